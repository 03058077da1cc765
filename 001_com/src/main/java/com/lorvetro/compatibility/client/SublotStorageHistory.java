package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DSublotStorageHistory;

import java.io.Serializable;

/**
 * The storage history for the sublot
 * 
 */
public class SublotStorageHistory extends Keyed implements Serializable
{
    /**
     * the inner data object
     */
    private DSublotStorageHistory innerData = null;

    /* ************************************************************* */
    /* ************************constructor************************** */
    /* ************************************************************* */
    /**
     * A SublotStorageHistorysite constructor.
     * 
     * @param dSublotStorageHistory
     *            the inner data object
     */
    protected SublotStorageHistory(DSublotStorageHistory dSublotStorageHistory, Server server)
    {
	super(dSublotStorageHistory, server);
	this.innerData = dSublotStorageHistory;
	initialize(innerData);
    }

    /**
     * A SublotStorageHistoryConstructor.
     * 
     */
    protected SublotStorageHistory(Server server)
    {
	// New histories start from an empty data object and are flagged new after construction
	// completes.
	this(new DSublotStorageHistory(), server);
	markNew();
    }

    /**
     * Called whenever a sublot storage history object is deserialized
     */
    private void readObject(java.io.ObjectInputStream aInputStream)
	    throws ClassNotFoundException, java.io.IOException
    {
	aInputStream.defaultReadObject();
	// deserialization does not call constructor of keyed class so call initialize
	// directly
	initialize(innerData);
    }

    /* ************************************************************* */
    /* ***************writes object to output stream**************** */
    /* ************************************************************* */
    /**
     * Called whenever a sublot storage history object is serialized
     * 
     * @param aOutputStream
     *            the output stream
     */
    private void writeObject(java.io.ObjectOutputStream aOutputStream)
	    throws java.io.IOException
    {
	// call getInnerData so innerDate is updated before being serialized
	getInnerData();
	aOutputStream.defaultWriteObject();
    }

    /* ************************************************************* */
    /* ****************for initializing within constructor*********** */
    /* ************************************************************* */
    /**
     * Called whenever a sublot storage history object is instantiated
     * 
     * @param innerData
     *            the inner data object
     */
    private void initialize(DSublotStorageHistory innerData)
    {
    }

    /* ************************************************************* */
    /* *************************innerdata*************************** */
    /* ************************************************************* */
    /**
     * @return java.lang.Object
     */
    protected Object getInnerData()
    {
	super.getInnerData();
	return innerData;
    }

    /**
     * Set the inner data object for this object
     * 
     * @param newInnerData
     *            dSublotStorageHistory
     */
    protected void setInnerData(DSublotStorageHistory newInnerData)
    {
	super.setInnerData(newInnerData);
	this.innerData = newInnerData;
	// A null inner data is accepted and skips initialization; later getters dereference innerData
	// and would then fail.
	if (innerData != null)
	{
	    initialize(innerData);
	}
    }

    /**
     * @return the carrier of the sublot history
     */
    public Carrier getCarrier()
    {
	// Returns a carrier only when the recorded container type is exactly "Carrier"; any other
	// type, including null, gives null.
	if ("Carrier".equals(innerData.getInventoryContainerType()))
	{
	    return (Carrier) getInventoryContainer();
	}
	return null;
    }

    /**
     * @return The class type of this object
     */
    public String getClassType()
    {
	return "SublotStorageHistory";
    }

    /**
     * @return the entry shift of the sublot history
     */
    public Shift getEntryShift()
    {
	try
	{
	    // Lookup failures of any kind are logged and return null, as with the exit shift below.
	    return (Shift) getServerImpl().getShiftManager().getObject(innerData.getEntryShiftKey());
	}
	catch (Exception e)
	{
	    EventLog.logException(e, this, "getEntryShift()");
	    return null;
	}
    }

    /**
     * @return the entry time of the sublot history
     */
    public Time getEntryTime()
    {
	Time t = toTime(innerData.getEntryTime());
	return t;
    }

    /**
     * @return the entry user name of the sublot history
     */
    public String getEntryUserName()
    {
	return innerData.getEntryUserName();
    }

    /**
     * @return the exit shift of the sublot history
     */
    public Shift getExitShift()
    {
	try
	{
	    return (Shift) getServerImpl().getShiftManager().getObject(innerData.getExitShiftKey());
	}
	catch (Exception e)
	{
	    EventLog.logException(e, this, "getExitShift()");
	    return null;
	}
    }

    /**
     * @return the exit time of the sublot history
     */
    public Time getExitTime()
    {
	Time t = toTime(innerData.getExitTime());
	return t;
    }

    /**
     * @return the exit user name of the sublot history
     */
    public String getExitUserName()
    {
	return innerData.getExitUserName();
    }

    /**
     * @return the inventory container of the sublot history
     */
    public Categorical getInventoryContainer()
    {
	try
	{
	    // The container type string selects which manager resolves the key; types other than
	    // "StorageUnit" or "Carrier" yield null without a lookup.
	    if ("StorageUnit".equals(innerData.getInventoryContainerType()))
	    {
		return (Categorical) getServerImpl().getStorageUnitManager().getObject(
			innerData.getInventoryContainerKey());
	    }

	    else if ("Carrier".equals(innerData.getInventoryContainerType()))
	    {
		return (Categorical) getServerImpl().getCarrierManager().getObject(
			innerData.getInventoryContainerKey());
	    }

	    return null;

	}
	catch (MESException e)
	{
	    EventLog.logException(e, this, "getStorageUnit()");
	    return null;
	}
    }

    /**
     * @return the inventory container type of the sublot history
     */
    public String getInventoryContainerType()
    {
	return innerData.getInventoryContainerType();
    }

    /**
     * @return the name of the sublot history
     */
    public String getName()
    {
	// A null or blank name falls back to a generated label with the key, e.g. key 42 gives
	// SublotStorageHistory(42).
	if (innerData.getName() == null || innerData.getName().trim().length() == 0)
	    return "SublotStorageHistory(" + innerData.getKey() + ")";

	return innerData.getName();
    }

    /**
     * @return the storage unit of the sublot history
     */
    public StorageUnit getStorageUnit()
    {
	if ("StorageUnit".equals(innerData.getInventoryContainerType()))
	{
	    return (StorageUnit) getInventoryContainer();
	}
	return null;
    }

    /**
     * @return the sublot of the sublot history
     */
    public Sublot getSublot()
    {
	try
	{
	    return (Sublot) getServerImpl().getSublotManager().getObject(innerData.getSublotKey());
	}
	catch (MESException e)
	{
	    EventLog.logException(e, this, "getSublot()");
	    return null;
	}
    }
}
