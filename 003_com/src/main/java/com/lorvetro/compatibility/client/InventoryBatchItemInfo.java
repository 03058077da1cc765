/*
 * Presents one inventory batch item record as an InventoryBatch, reading names, keys and container
 * details from the wrapped DInventoryBatchItemInfo. Related sublot, batch, part and process step
 * objects are looked up through the server's managers on each call. Those lookups log any
 * MESException and return null, so callers must handle null. The constructor stores the record and
 * then builds the container reference, which getContainer resolves later.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DInventoryBatchItemInfo;
import com.lorvetro.shopflow.common.dataobjects.DSublot;
import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;
import com.lorvetro.shopflow.common.utility.ISO8601CalendarFormat;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 
 * This class wraps DInventoryBatchItemInfo objects.  
 *  
 */
public class InventoryBatchItemInfo extends InventoryBatch 
{
	/**
	 * Ties a container key to the object type obtained from the outer instance's server object
	 * manager. As an inner class, it is created in initialize, which runs after the superclass
	 * constructor has finished.
	 */
	class SublotContainerSupport extends ReferenceObjectSupport
	{
		protected SublotContainerSupport (short containerType, AbstractClient owner, long key)
		{
		    super (InventoryBatchItemInfo.this.getServerImpl ().getObjectManager (containerType).getType (), owner, key);
		}
	}
	
	/**
	 * Transient, so Java serialization skips it; only initialize assigns it.
	 */
	transient private SublotContainerSupport sublotContainerSupport;

    /**
     * Constuctor for InventoryBatchItemInfo
     * 
     * @param batchItemInfo DInventoryBatchItemInfo
     */
    protected InventoryBatchItemInfo (DInventoryBatchItemInfo batchItemInfo, Server server)
    {
        super(batchItemInfo, server);
		// Must be assigned before initialize runs, because initialize reads the container type and
		// key from this field.
		dInventoryBatchItemInfo = batchItemInfo;

        initialize();
    }

    /**
     * Gets the sublot name.
     * 
     * @return The sublot name.
     */
    public String getSublotName()
    {
        return dInventoryBatchItemInfo.getSublotName();
    }

    /**
     * Gets the batch's corresponding Sublot.
     * 
     * @return The batch's corresponding Sublot.
     */
    public Sublot getSublot()
    {
		try
		{
		    // Fetched through the sublot manager on each call rather than cached. A failure is
		    // logged with the method name and yields null.
		    return getServerImpl().getSublotManager().getSublot(dInventoryBatchItemInfo.getSublotKey());
		}
		catch (MESException ex)
		{
		    EventLog.logException(ex, this, "getSublot()");
			return null;
		}
	}

    public MeasuredValue getSublotQuantity()
    {
        MeasuredValue sublotQuantity = null;
        // Both getSublotQuantity and getContainerEntryTime go through getSublot, so a failed
        // lookup makes them return null instead of throwing.
        Sublot sublot = getSublot();
        if (null != sublot)
        {
            sublotQuantity = sublot.getQuantity();
        }

        return sublotQuantity;
    }

    public Time getContainerEntryTime()
    {
        Time time = null;
        Sublot sublot = getSublot();
        if (null != sublot)
        {
            // The inner data is cast to DSublot, and its container entry timestamp is converted by
            // the overridden toTime below.
            time = toTime(((DSublot)sublot.getInnerData()).getContainerEntryTime());
        }

        return time;
    }

    /**
     * Gets the batch name.
     * 
     * @return The batch name.
     */
    public String getBatchName()
    {
        return dInventoryBatchItemInfo.getBatchName();
    }

    /**
     * Gets the batch's corresponding Batch.
     * 
     * @return The batch's corresponding Batch.
     */
    public Batch getBatch ()
    {
		try
		{
		    return getServerImpl().getBatchManager().getBatch(dInventoryBatchItemInfo.getBatchKey());
		}
		catch (MESException ex)
		{
		    EventLog.logException(ex, this, "getBatch()");
			return null;
		}
	}
    
    @Override
    public Part getPart()
    {
        try
        {
            return getServerImpl().getPartManager().getPart(dInventoryBatchItemInfo.getPartKey());
        }
        catch (MESException ex)
        {
            EventLog.logException(ex, this, "getPart()");
            return null;
        }
    }

    /**
     * Gets the container name.
     * 
     * @return The container name.
     */
    public String getContainerName()
    {
        return dInventoryBatchItemInfo.getContainerName();
    }

    /**
     * Gets the container type.
     * 
     * @return The container type.
     */
    public String getContainerType()
    {
        return dInventoryBatchItemInfo.getContainerType();
    }
    
    @Override
    public ISublotContainer getContainer ()
    {
    	// Delegates to the support object built in initialize; the cast requires the resolved
    	// object to implement ISublotContainer.
    	return (ISublotContainer)sublotContainerSupport.getObject();
    }
    
    public ProcessStep getProcessStep()
    {
        long[] keys = dInventoryBatchItemInfo.getOrderStepKeys();
        try  
        {  
            // Only the first order step key is used; an empty array skips the lookup and returns
            // null.
            if (keys.length > 0)
            {
                return (ProcessStep)(getServerImpl().getOrderStepManager().getObject(keys[0]));
            }
        }
        catch (MESException ex)
        {
            EventLog.logException(ex, this, "getProcessStep()");
        }
        return null;
    }
    
    @Override
    protected Time toTime(DTimestamp value)
    {
    	if(value != null && value.getTimestamp() != null)
    	{
    		try 
    		{
    			// The timestamp is parsed with its own recorded zone, and the result is wrapped in
    			// a Time carrying the server time zone; a null Calendar yields null.
    			Calendar c = ISO8601CalendarFormat.parse(value.getTimestamp(), value.getTimezone());
    			return c != null ? new Time(c, getTimeZone()) : null;
    		}
    		catch(Exception x)
    		{
    			// The logged context joins the timestamp and zone with a semicolon, as in
    			// toTime(ts;zone), and the method then falls through to return null.
    			String t = (value.getTimestamp() != null ? value.getTimestamp() : "") + ";" + value.getTimezone();
    			EventLog.logException(x, this, "toTime(" + t + ")");
    		}
    	}
    	return null;
    }
    
    private TimeZone getTimeZone()
	{
		return getServerImpl().getTimeZone();
	}

    @Override
    public String getClassType()
    {
        return "InventoryBatchItemInfo";
    }
    
    private void initialize()
    {
    	String containerType = dInventoryBatchItemInfo.getContainerType();
    	long containerKey = dInventoryBatchItemInfo.getContainerKey();
    	// Maps the container type string to a short object type code, which SublotContainerSupport
    	// uses to pick the server's object manager.
    	short ContainerType = DataTypeMapper.getObjectTypeByClassName(containerType);
    	sublotContainerSupport = new SublotContainerSupport (ContainerType, this, containerKey);
    }
    
    private DInventoryBatchItemInfo dInventoryBatchItemInfo;
}
