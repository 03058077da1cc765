/*
 * Extends InventoryBatch with sublot, batch, part, container and process-step details taken from a
 * DInventoryBatchItemInfo. Names come straight from the data object. Related objects are fetched
 * by key from the server's managers on each call, and a MESException is logged and turned into
 * null. The container is resolved through an inner ReferenceObjectSupport that initialize builds
 * from the container's type name and key, so initialize must run in the constructor before
 * getContainer is used. Timestamps are parsed from ISO 8601 text into Time values in the server's
 * time zone.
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

public class InventoryBatchItemInfo extends InventoryBatch {
    private DInventoryBatchItemInfo dInventoryBatchItemInfo;

    /**
     * Transient, so serialization does not carry it; only initialize assigns it.
     */
    private transient SublotContainerSupport sublotContainerSupport;

      /** Helper class to resolve the ISublotContainer for a Sublot. */
    class SublotContainerSupport extends ReferenceObjectSupport {
        protected SublotContainerSupport(short typ, AbstractClient owner, long key) {
            // Turns the short type code into the object manager's type before handing it to
            // ReferenceObjectSupport with the owner and key.
            super(InventoryBatchItemInfo.this.getServerImpl().getObjectManager(typ).getType(), owner, key);
        }
    }
    
    

    protected InventoryBatchItemInfo(DInventoryBatchItemInfo data, Server owner) {
        super(data, owner);
        dInventoryBatchItemInfo = data;
        initialize();
    }
    
    public String getSublotName() {
        return dInventoryBatchItemInfo.getSublotName();    
    }

    public Sublot getSublot() {
        try {
            return this.getServerImpl().getSublotManager().getSublot(dInventoryBatchItemInfo.getSublotKey());
        } catch (MESException e) {
            EventLog.logException(e, this, "getSublot()");
            return null;
        }
    }
    
    /**
     * Null whenever getSublot returned null, including when its lookup threw and was logged.
     */
    public MeasuredValue getSublotQuantity() {
        Sublot sublot = this.getSublot();
        if (sublot != null) {
            return sublot.getQuantity();
        } else {
            return null;
        }
    }    
    
    public Time getContainerEntryTime() {
        Sublot sublot = this.getSublot();
        if (sublot != null) {
            // The sublot's inner data is cast to DSublot to read its container entry time, which
            // toTime converts.
            return toTime(((DSublot)sublot.getInnerData()).getContainerEntryTime());
        } else {
            return null;
        }
    }    
    
    public String getBatchName() {
        return dInventoryBatchItemInfo.getBatchName();
    }

    public Batch getBatch() {
        try {
            return this.getServerImpl().getBatchManager().getBatch(dInventoryBatchItemInfo.getBatchKey());
        } catch (MESException e) {
            EventLog.logException(e, this, "getBatch()");
            return null;
        }
    }

    public Part getPart() {
        try {
            return this.getServerImpl().getPartManager().getPart(dInventoryBatchItemInfo.getPartKey());
        } catch (MESException e) {
            EventLog.logException(e, this, "getPart()");
            return null;
        }    
    }
    
    public String getContainerName() {
        return dInventoryBatchItemInfo.getContainerName();    
    }

    public String getContainerType() {
        return dInventoryBatchItemInfo.getContainerType();    
    }

    
    public ISublotContainer getContainer() {
        return (ISublotContainer)sublotContainerSupport.getObject();
    }
    
    public ProcessStep getProcessStep() {
        // Only the first order step key is used; an empty array returns null without calling the
        // manager.
        long[] keys = dInventoryBatchItemInfo.getOrderStepKeys();
        try {
            if (keys.length > 0) {
                return (ProcessStep) getServerImpl().getOrderStepManager().getObject(keys[0]);
            } else {
                return null;
            }
        } catch (MESException e) {
            EventLog.logException(e, this, "getProcessStep()");
            return null;
        }
    }   
    
    
    public String getClassType() {
        return "InventoryBatchItemInfo"; 
    }
    /**
     * Returns null for a missing timestamp, a null parse result or a parse that throws. A failure
     * is logged with the timestamp and timezone joined by a semicolon, so timestamp T and zone Z
     * log as toTime(T;Z).
     */
    protected Time toTime(DTimestamp value)
    {
        if(value == null || value.getTimestamp() == null)
            return null;
        try
        {
            Calendar c = ISO8601CalendarFormat.parse(value.getTimestamp()
                , value.getTimezone());
            return c != null ? new Time(c, getTimeZone()) : null;
        }
        catch(Exception x)
        {
            String t = (value.getTimestamp() != null ? value.getTimestamp() : "") + ";" + value.getTimezone();
            EventLog.logException(x, this, "toTime(" + t + ")");
        }
        return null;
    }

    private TimeZone getTimeZone()
    {
        return getServerImpl().getTimeZone();
    }


    private void initialize(){


        String containerType = dInventoryBatchItemInfo.getContainerType();
        long containerKey = dInventoryBatchItemInfo.getContainerKey();     
        // Maps the container type name to the short code that SublotContainerSupport expects.
        short containerTypeCode=DataTypeMapper.getObjectTypeByClassName(containerType);
        sublotContainerSupport = new SublotContainerSupport(containerTypeCode,this,containerKey);        
        
    
    
    }

}
