package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DMeasuredValue;
import com.lorvetro.shopflow.common.dataobjects.DOrderStepInput;
import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.utility.DataConverter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A ProcessStepConsumedSublotInfo is the record which describes the consumption transaction
 * for an Input during the Process Step's execution.
 *
 */
public class ProcessStepConsumedSublotInfo extends Dependent implements INamedUDA, Serializable
{

    /**
     * Consumption record data; the only non-transient field, so it is what serialization carries.
     */
    private DOrderStepInput dOrderStepInput;
    private transient UDAInstance udaSupport;


    /**
    * Constructor.
    * @param dOrderStepInput The contents of an OrderStepInput.
    * @param owner The owning object.
    */
    protected ProcessStepConsumedSublotInfo(DOrderStepInput dOrderStepInput,Categorical owner)
    {
        super(dOrderStepInput,owner);
        this.dOrderStepInput = dOrderStepInput;
        initialize();
    }

    /**
    * Constructor.
    * @param dOrderStepInput The contents of an OrderStepInput.
    * @param server The server.
    */
    protected ProcessStepConsumedSublotInfo(DOrderStepInput dOrderStepInput,Server server)
    {
        super(dOrderStepInput,server);
        this.dOrderStepInput = dOrderStepInput;
        initialize();
    }


    // Called during reading from serialization stream
    private void readObject(ObjectInputStream aInputStream)
        throws ClassNotFoundException, IOException
    {
        aInputStream.defaultReadObject();
        // Rebuilds the transient UDA helper, which is not serialized.
        initialize();
    }

    // Called during writing to serialization stream
    private void writeObject(ObjectOutputStream aOutputStream)
        throws IOException
    {
        // Copies UDA values into the data object so the default write includes them.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }


    private void initialize()
    {
        // This is set on every construction and deserialization, overwriting whatever type the
        // data carried.
        dOrderStepInput.setObjectType((short) 189);  // object type code of this record
        udaSupport = new UDAInstance(this, dOrderStepInput.getUserDefinedAttributes());
    }

    /**
    * ClassType must be the static class name of the implementing class.
    *
    * @return String - the class name excluding the package.
    */
    public String getClassType()
    {
        return "ProcessStepConsumedSublotInfo";
    }


    /**
    * This method provides a way to access the innerdata of the object,
    * with the UDA values written into it.
    *
    * @return Returns data as an Object.
    */
    protected Object getInnerData()
    {
        // Locks on the root object's lock so concurrent UDA edits through the owner cannot
        // interleave with the copy.
        synchronized(getRootLockObject())
        {
            dOrderStepInput.setUserDefinedAttributes(udaSupport.getInnerData());
            return dOrderStepInput;
        }
    }


    /**
    * This method sets the innerdata of the object.
    *
    * @param dOrderStepInput An object storing inner data.
    */
    protected void setInnerData(DOrderStepInput dOrderStepInput)
    {
        // The reference is replaced and udaSupport is rebuilt to wrap the new object's UDAs.
        this.dOrderStepInput = dOrderStepInput;
        udaSupport = new UDAInstance(this, dOrderStepInput.getUserDefinedAttributes());
    }

    public void setTime(Time time)
    {
        // A null time leaves the attach time unchanged.
        if (time != null)
        {
            try
            {
                DTimestamp dTime
                    = DataConverter.toTimestamp(time.getCalendar());
                this.dOrderStepInput.setAttachTime(dTime);
            }
            catch (Exception e)
            {
            };
        }
    }

    public synchronized Time getConsumptionTime()
    {
        return toTime(dOrderStepInput.getAttachTime());
    }

    public Part getPart()
    {
        synchronized(getRootLockObject())
        {
            Part result = null;
            try
            {
                long partKey = dOrderStepInput.getPartKey();
                // Keys of zero or less mean no part is linked, and null is returned without asking
                // the manager.
                if (partKey > 0)
                {
                    Object obj = getServerImpl().getPartManager().getObject(partKey);
                    if (obj != null)
                        result = (Part) obj;
                }
            }
            catch (Exception exc)
            {
                // Lookup failures are logged and return null, the same as when no part is linked.
                EventLog.logException(exc, this, "getPart()");
            };

            return result;
        }
    }

    /**
    * Get the part number of the material consumed
    * @return String
    */
    public String getPartNumber()
    {
        // Each of these part getters fetches the part again; callers needing several fields can
        // call getPart once.
        Part part = getPart();
        if (part  != null)
            return part.getPartNumber();
        else
            return null;
    }


    /**
    * Get the part revision of the material consumed
    * @return String
    */
    public String getPartRevision()
    {
        Part part = getPart();
        if (part  != null)
            return part.getPartRevision();
        else
            return null;
    }


    /**
    * Get the part name of the material consumed
    * @return String
    */
    public String getPartName()
    {
        Part part = getPart();
        if (part  != null)
            return part.getName();
        else
            return null;
    }


    /**
    * Get the part description of the material consumed
    * @return String
    */
    public String getPartDescription()
    {
        Part part = getPart();
        if (part  != null)
            return part.getDescription();
        else
            return null;
    }


    public Sublot getSublot()
    {
        synchronized(getRootLockObject())
        {
            Sublot result = null;
            try
            {
                long sublotKey = dOrderStepInput.getAttachSublotKey();
                // A key of zero or less means no whole sublot was attached.
                if (sublotKey > 0)
                {
                    Object obj = getServerImpl().getSublotManager().getObject(sublotKey);
                    if (obj != null)
                        result = (Sublot) obj;
                }
            }
            catch (Exception exc)
            {
                EventLog.logException(exc, this, "getSublot()");
            };
            return result;
        }
    }

    public MeasuredValue getQuantity()
    {
        synchronized (getRootLockObject())
        {
            DMeasuredValue dObj = dOrderStepInput.getActualQuantity();
            if(dObj != null)
                return toMeasuredValue(dObj);
            else
                return null;
        }
    }


    /**
    * This method returns the udaSupport instance
    * @return UDAInstance - the udaSupport instance
    */
    protected UDAInstance getUDA()
    {
        synchronized (getRootLockObject())
        {
            return udaSupport;
        }
    }

    /**
     * Returns the value of the UDA, where the UDA value is from the inner data
     * @param key String name
     * @return Object value of given name
     */
    public Object getUDA(String key) throws MESException
    {
        synchronized (getRootLockObject())
        {
          return udaSupport.getUDA(key);
        }
    }


    /**
     * Sets the value of the UDA, and update the inner data with the value
     *
     * @param key String name
     * @param value Object value
     */
    public void setUDA(Object value, String key) throws MESException
    {
        synchronized (getRootLockObject())
        {
            udaSupport.setUDA(value, key);
        }
    }




    /**
    * Return the process order that consumed this sublot
    *
    * @return ProcessOrder
    */
    public ProcessOrder getProcessOrder() throws MESException
    {
        // Null is returned when there is no control recipe key, the object is not a
        // ProcessStepControlRecipe, or it has no order item.
        ProcessOrder po = null;
        long controlRecipeKey = dOrderStepInput.getControlRecipeKey();
        if (controlRecipeKey > 0)
        {
            Object obj = getServerImpl().getProcessStepControlRecipeManager().getObject(controlRecipeKey);

            if (obj instanceof ProcessStepControlRecipe)
            {
                ProcessOrderItem poItem
                    = ((ProcessStepControlRecipe)obj).getProcessOrderItem();
                // The order item's parent is assumed to be a ProcessOrder; any other parent type
                // throws ClassCastException.
                po = (poItem == null) ? null : (ProcessOrder)poItem.getParent();
            }
        }
        return po;
    }




    /**
     * Get the entity that provided this resource to the process operation
     *
     * @return String
     */
    public String getContributorId()
    {
        synchronized(getRootLockObject())
        {
            return dOrderStepInput.getContributorID();
        }
    }




    /**
    * Identifies SLCSIs representing consumption of material
    * @return boolean
    */
    public boolean isMaterialConsumption()
    {
        // Material consumption is defined only as the absence of an attached sublot key.
        return ! isSublotConsumption();
    }


    /**
    * Identifies SLCSIs representing consumption of entire sublots
    * @return boolean
    */
    public boolean isSublotConsumption()
    {
        // A positive attach sublot key marks a whole-sublot consumption; zero or negative does
        // not.
        if (dOrderStepInput.getAttachSublotKey() > 0)
            return true;
        else
            return false;
    }
}
