package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DSublotQuantityHistory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The SublotQuantityHistory is a class designed to contain the historical
 * quantity and time interval of a value on a sublot.
 */
public class SublotQuantityHistory
    extends AbstractClient
    implements Serializable
{
    /**
     * Backing data object; every accessor reads from it, and the constructor sets it to the same
     * instance handed to the superclass.
     */
    private DSublotQuantityHistory dSublotQuantityHistory;

    /**
     * Gets the sublot this quantity history belongs to.
     *
     * @return the sublot, or null if it could not be loaded
     */
    public synchronized Sublot getSublot()
    {
        // Loads the sublot from the server on every call; nothing is cached.
        return getSublotFromKey(dSublotQuantityHistory.getSublotKey());
    }

    /**
     * Gets the name of the transaction that created the quantity history.
     *
     * @return the transaction name
     */
    public synchronized String getTrxName()
    {
        return dSublotQuantityHistory.getTrxName();
    }

    public synchronized long getSublotKey()
    {
        return dSublotQuantityHistory.getSublotKey();
    }

    private Sublot getSublotFromKey(long sublotKey)
    {
        try
        {
            return getServerImpl().getSublotManager().getSublot(sublotKey);
        }
        catch (MESException ex)
        {
            // Failures are logged and turned into null, so callers must check for null instead of
            // catching MESException.
            EventLog.logException(ex, this, "getSublot()");
            return null;
        }
    }

    /**
     * <p>Dont call me: Initializes a new instance of the SublotQuantityHistory class.
     *
     * @param server is the server interface to which the object belongs.
     */
    protected SublotQuantityHistory(Server server)
    {
        // Starts from an empty data object, so accessors return whatever that object holds by
        // default.
        this(new DSublotQuantityHistory(), server);
    }

    /**
     * <p>Dont call me: Initializes a new instance of the SublotQuantityHistory class.
     *          | Stores the given data object in the dSublotQuantityHistory property.
     *
     * @param server is the server interface to which the object belongs.
     */
    protected SublotQuantityHistory(DSublotQuantityHistory dSublotQuantityHistory, Server server)
    {
        super(dSublotQuantityHistory, server);
        this.dSublotQuantityHistory = dSublotQuantityHistory;
    }

    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
    {
        aInputStream.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException
    {
        // Called before default serialization; here it only returns null.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    @Override
    public synchronized String getClassType()
    {
        // Reports the owning class type rather than a type of its own.
        return "Sublot";
    }

    public synchronized MeasuredValue getQuantity()
    {
        return toMeasuredValue(dSublotQuantityHistory.getQuantity());
    }

    @Override
    public String getName()
    {
        // History entries have no name, so toString also returns null.
        return null;
    }

    @Override
    public String toString()
    {
        return this.getName();
    }

    public synchronized Time getBeginTime()
    {
        return toTime(dSublotQuantityHistory.getBeginTime());
    }

    public synchronized Time getEndTime()
    {
        return toTime(dSublotQuantityHistory.getEndTime());
    }

    /**
     * Two histories are equal when quantity, begin time and end time match.
     *
     * @param    obj       the object to compare.
     *
     * @return   true if the objects are equal otherwise false.
     */
    @Override
    public synchronized boolean equals(Object obj)
    {
        // Sublot key and transaction name are not compared. hashCode is not overridden in this
        // class, so equal objects can hash differently.
        boolean result = false;

        if (obj instanceof SublotQuantityHistory)
        {
            SublotQuantityHistory sublotQuantityHistory = (SublotQuantityHistory) obj;
            // Throws NullPointerException if this object's quantity, begin time or end time is
            // null.
            if (!this.getQuantity().equals(sublotQuantityHistory.getQuantity()))
            {
                result = false;
            }
            else if (!this.getBeginTime().equals(sublotQuantityHistory.getBeginTime()))
            {
                result = false;
            }
            else if (!this.getEndTime().equals(sublotQuantityHistory.getEndTime()))
            {
                result = false;
            }
            else
            {
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean isAudit() {
        return false;
    }

    @Override
    public boolean isHistorical() {
        return false;
    }

    @Override
    protected Object getInnerData() {
        return null;
    }
}
