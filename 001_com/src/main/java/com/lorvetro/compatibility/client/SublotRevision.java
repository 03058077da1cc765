/*
 * Wraps a DSublot data object as a read-only sublot revision, exposing its quantities, potency,
 * user-defined attributes, lineage relations, parameters and state history. Linked batch, carrier,
 * pallet and part objects are fetched lazily through the server's managers and cached in transient
 * fields. When isHistorical() is true, each lookup switches to the historical variant keyed by
 * site number. The UDA helper is built from dSublot's attributes by initialize(), and
 * getInnerData() copies it back before serialization. Saving is refused outright by save_.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DParameter;
import com.lorvetro.shopflow.common.dataobjects.DSublot;
import com.lorvetro.shopflow.common.utility.DataConverter;

import java.io.Serializable;
import java.util.Vector;

/**
 * A physical portion of a Batch. For example, if the batch is an
 * amount of orange juice produced by a Line Run, the batch might be
 * "500 gallons of orange 'juice". A sublot of that might be "25
 * gallons of orange juice in the 500 gallons produced". Sublots can
 * be broken down further; for example 4.2 gallons of that 25 gallons
 * could have special potency. When the 4.2 gallons are removed from
 * the 25, it forms a new sublot. 
 * Sublots typically require little maintenance by the computer,
 * because if a known sublot requires a special state (such as hold or
 * being scrapped), the operator specifies this, and the MES system
 * adjusts in order to process the sublot with consideration of its
 * special status.
 */
public class SublotRevision extends Categorical implements IBoundObject, Serializable
{
    // Should be equal to the total UDA available for the extended classes
    public static final int TOTAL_UDA_COLUMN = 0; // for total user defined attribute keys

    /**
     * Both counts are zero here, so getUDACount() reports no indexed attributes.
     */
    public static final int TOTAL_UDT_COLUMN = 0; // for total user defined type keys


    /**
     * Also handed to the superclass; getInnerData() returns it after copying the current UDA
     * values into it.
     */
    private DSublot dSublot;

    /**
     * Transient, so readObject must rebuild it through initialize(); every UDA accessor
     * dereferences it without a null check.
     */
    private transient UDAInstance udaSupport;

    /**
     * Filled on the first call to getMadeOfSublotrelations() and reused afterwards; setInnerData()
     * drops it when replacing existing data.
     */
    private Vector cachedMadeOfSublots = null;

    /**
     * Same caching rule as cachedMadeOfSublots, but for the contributed-to relations.
     */
    private Vector cachedContributedSublots = null;

    /**
     * from and to bound only the historical contributed-to query; they stay null when the
     * two-argument constructor is used.
     */
    private Time from = null;

    private Time to = null;

    /* ************************************************************* */
    /* ************************constructor************************** */
    /* ************************************************************* */
    protected SublotRevision(Server server, Time from, Time to)
    {
	this(new DSublot(), server, from, to);
	// The new revision starts from an empty DSublot and is flagged as new after full construction.
	markNew();
    }

    protected SublotRevision(DSublot dSublot, Server server)
    {
	this(dSublot, server, null, null);
    }

    protected SublotRevision(DSublot dSublot, Server server, Time from, Time to)
    {
	super(dSublot, server);
	this.dSublot = dSublot;
	this.from = from;
	this.to = to;
	// Must run after dSublot is assigned, because initialize() reads its user-defined attributes.
	initialize();
    }

    private void readObject(java.io.ObjectInputStream aInputStream)
	    throws ClassNotFoundException, java.io.IOException
    {
	aInputStream.defaultReadObject();
	// defaultReadObject restores dSublot, but the transient UDA helper comes back null and needs
	// rebuilding; the transient batch, carrier, pallet and part fields also come back null and are
	// re-fetched on demand.
	initialize();
    }

    


    private void writeObject(java.io.ObjectOutputStream aOutputStream)
	    throws java.io.IOException
    {
	// Pushes the live UDA values into dSublot first, so the serialized copy carries any attribute
	// changes.
	getInnerData();
	aOutputStream.defaultWriteObject();
    }


    
    public synchronized Vector getCurrentStates()
    {	
	return super.getCurrentStates();
    }

    public ObjectState getCurrentState(String relationshipName)
    {	
	return super.getCurrentState(relationshipName);
    }

    /**
     * Returns null when no current state exists for the relationship; otherwise returns that
     * state's model.
     */
    public FlexibleStateModel getFlexibleStateModel(String relationshipName)
    {
	FlexibleStateModel fsm = null;
	ObjectState os = null;
	os = getCurrentState(relationshipName);
	if (os != null)
	{
	    fsm = os.getFlexibleStateModel();
	}
	return fsm;
    }
    
    public boolean isSemanticPropertyDefinedForCurrentState(String relationshipName, SemanticProperty semanticProperty)
    {
	return super.isSemanticPropertyDefinedForCurrentState(relationshipName, semanticProperty);
    }


    public String getClassType()
    {
	return "Sublot";
    }

    // userdefined attributes
    synchronized UDAInstance getUDA()
    {
	return udaSupport;
    }

    public synchronized Object getUDA(String key) throws MESException
    {
	return udaSupport.getUDA(key);
    }

    /**
     * The index is first turned into a key through UDADefinition with a first argument of 0; the
     * string form is then read from the helper.
     */
    public synchronized String getUDA(int index)
    {
	return udaSupport.getUDAString(com.lorvetro.compatibility.client.UDADefinition.getUDAKeyFromIndex(
		0, index));
    }

    public int getUDACount()
    {
	return TOTAL_UDA_COLUMN;
    }

    /* ************************************************************* */
    /* *************************innerdata*************************** */
    /* ************************************************************* */
    protected synchronized Object getInnerData()
    {
	super.getInnerData();
	// Relies on udaSupport being non-null, which the constructors and readObject guarantee.
	dSublot.setUserDefinedAttributes(udaSupport.getInnerData());
	return dSublot;
    }

    protected synchronized void setInnerData(DSublot innerData)
    {
	super.setInnerData(innerData);
	// Only when old data was present is the previous helper cleaned up and the relation caches
	// discarded, so the next calls re-query using the new sublot key.
	if (dSublot != null)
	{
	    udaSupport.cleanup();
	    udaSupport = null;
	    cachedMadeOfSublots = null;
	    cachedContributedSublots = null;
	}
	dSublot = innerData;
	// With null input, initialize() and fireRefreshed() are skipped, leaving udaSupport null if it
	// was cleared above.
	if (dSublot != null)
	{
	    initialize();
	    fireRefreshed();
	}
    }

    private void initialize()
    {
	udaSupport = new UDAInstance(this, dSublot.getUserDefinedAttributes());
    }

    /* ************************************************************* */
    /* ***********Operations: Retrieval Related Methods************* */
    /* ************************************************************* */
    protected synchronized void refresh_() throws MESException
    {
	getServerImpl().getSublotManager().refresh(this);
    }

    public synchronized long getBatchKey()
    {
	return dSublot.getBatchKey();
    }

    private transient Batch m_Batch = null;

    public synchronized com.lorvetro.compatibility.client.Batch getBatch()
    {
	// The root lock is taken on top of the method monitor; fetchBatch() takes the same lock again,
	// which Java monitors allow because they are re-entrant.
	synchronized (getRootLockObject())
	{
	    if (m_Batch == null)
	    {
		fetchBatch();
	    }
	    return m_Batch;
	}
    }

    protected void fetchBatch()
    {
	synchronized (getRootLockObject())
	{
	    try
	    {
		if (m_Batch == null)
		{

		    // Live sublots resolve the batch by key alone, while historical ones add the site
		    // number to reach the historical store.
		    if (!isHistorical())
		    {
			m_Batch = getServerImpl().getBatchManager().getBatch(dSublot.getBatchKey());

		    }
		    else
		    {
			m_Batch = getServerImpl().getBatchManager().getHdbBatch(
				getBatchKey(), getSiteNumber());
		    }
		}

	    }
	    catch (Exception ex)
	    {
		// On failure the error is only logged and m_Batch stays null, so getBatch() returns null
		// and the next call tries the fetch again.
		EventLog.logException(ex, this, "fetchBatch()");
	    }
	}
    }

    private transient Carrier m_Carrier = null;

    public synchronized com.lorvetro.compatibility.client.Carrier getCarrier()
    {
	synchronized (getRootLockObject())
	{
	    if (m_Carrier == null)
	    {
		fetchCarrier();
	    }
	    return m_Carrier;
	}
    }

    protected void fetchCarrier()
    {
	synchronized (getRootLockObject())
	{
	    try
	    {
		if (m_Carrier == null)
		{
		    if (!isHistorical())
		    {
			// Same lazy pattern as fetchBatch(), keyed by the sublot's carrier key.
			m_Carrier = getServerImpl().getCarrierManager().getCarrier(
				dSublot.getCarrierKey());
		    }
		    else
		    {
			m_Carrier = getServerImpl().getCarrierManager().getHdbCarrier(
				dSublot.getCarrierKey(), getSiteNumber());
		    }
		}
	    }
	    catch (Exception ex)
	    {
		EventLog.logException(ex, this, "fetchCarrier()");
	    }
	}
    }

    private transient Pallet m_Pallet = null;

    public synchronized com.lorvetro.compatibility.client.Pallet getPallet()
    {
	synchronized (getRootLockObject())
	{
	    if (m_Pallet == null)
	    {
		fetchPallet();
	    }
	    return m_Pallet;
	}
    }

    protected void fetchPallet()
    {
	synchronized (getRootLockObject())
	{
	    try
	    {
		if (m_Pallet == null)
		{
		    if (!isHistorical())
		    {
			// The pallet is resolved from the sublot's container key, not from a dedicated pallet
			// key.
			m_Pallet = getServerImpl().getPalletManager().getPallet(
				dSublot.getContainerKey());
		    }
		    else
		    {
			m_Pallet = getServerImpl().getPalletManager().getHdbPallet(
				dSublot.getContainerKey(), getSiteNumber());
		    }
		}
	    }
	    catch (Exception ex)
	    {
		EventLog.logException(ex, this, "fetchPallet()");
	    }
	}
    }

    private transient Part m_Part = null;

    protected void fetchPart()
    {
	synchronized (getRootLockObject())
	{
	    try
	    {
		if (m_Part == null)
		{
		    if (!isHistorical())
		    {
			// The part key comes through getBatch(); if the batch cannot be fetched, the resulting
			// exception is caught below and logged, and m_Part stays null.
			m_Part = getServerImpl().getPartManager().getPart(
				getBatch().getPart().getPartKey());
		    }
		    else
		    {
			m_Part = getServerImpl().getPartManager().getHdbPart(
				getBatch().getPart().getPartKey(), getSiteNumber());
		    }
		}
	    }
	    catch (Exception ex)
	    {
		EventLog.logException(ex, this, "fetchPart()");
	    }
	}
    }

    public synchronized MeasuredValue getQuantity()
    {
	return toMeasuredValue(dSublot.getQuantity());
    }

    /**
     * Returns the name of this sublot revision.
     */
    public String toString()
    {
	return getName();
    }

    public Part getPart()
    {
	return getBatch().getPart();
    }

    public synchronized MeasuredValue getPotency()
    {
	// A sublot-level potency overrides the batch's; with none set, the batch potency is returned
	// unchanged.
	return dSublot.getPotency() == null ? getBatch().getPotency() : toMeasuredValue(dSublot
		.getPotency());
    }

    /**
     * Returns the expiration time of the sublot, which is inherited from its batch.
     */
    public synchronized Time getExpirationTime()
    {
	return getBatch().getExpirationTime();
    }

    public synchronized MeasuredValue getLogicallyEmptyQuantity()
    {
	return toMeasuredValue(dSublot.getLogicallyEmptyQuantity());
    }

    public synchronized MeasuredValue getInitialQuantity()
    {
	return toMeasuredValue(dSublot.getInitialQuantity());
    }

    public synchronized Vector getMadeOfSublotrelations()
    {
	boolean historical = false;
	if (isHistorical())
	{
	    historical = true;
	}
	if (cachedMadeOfSublots == null)
	{
	    if (historical == true)
	    {
		    // The historical made-of query uses only the sublot key, unlike the contributed-to
		    // query, which also applies from and to.
		    cachedMadeOfSublots = getServerImpl().getSublotManager().getHistoricalMadeOfSublotRelations(
			    dSublot.getKey());
	    }
	    else
	    {
		cachedMadeOfSublots = getServerImpl().getSublotManager().getMadeOfSublotRelations(
			dSublot.getKey());
	    }
	}
	return cachedMadeOfSublots;
    }

    public synchronized Vector getContributedToSublotRelations()
    {
	boolean historical = false;
	if (isHistorical())
	{
	    historical = true;
	}
	if (cachedContributedSublots == null)
	{
	    if (historical == true)
	    {
		// from and to may both be null when this revision was built without a time frame.
		cachedContributedSublots = getServerImpl().getSublotManager()
			.getHistoricalContributedToSublotRelationsInTimeFrame(dSublot.getKey(), from, to);
	    }
	    else
	    {
		cachedContributedSublots = getServerImpl().getSublotManager()
			.getContributedToSublotRelations(dSublot.getKey());
	    }
	}
	return cachedContributedSublots;
    }

    /**
     * Whether or not this sublot is logically empty. This typically implies that zero units remain
     * in the sublot, however the computer may not be able to determine this, since some units can
     * be removed from the sublot without their record being entered into the computer (i.e. just
     * used without accounting for them).
     * 
     * @return True if this sublot is logically empty.
     */
    public synchronized boolean isLogicallyEmpty()
    {
	boolean value = false;
	try
	{
	    // Empty if the flag is set or the quantity is at or below the threshold; e.g. quantity 2
	    // against a threshold of 2 gives compareTo 0, so the result is true. Any exception, such
	    // as incomparable units or missing values, leaves the result false.
	    value = dSublot.isLogicallyEmpty()
		    || getQuantity().compareTo(getLogicallyEmptyQuantity()) <= 0;
	}
	catch (Exception e)
	{
	}
	return value;
    }

    // Overrides Object class
    public synchronized boolean equals(Object obj)
    {
	boolean result = false;
	if (obj instanceof SublotRevision)
	{
	    // An unsaved revision with key -1 equals only itself; saved revisions are equal when their
	    // keys match, regardless of identity.
	    if (getKey() == -1)
		result = (SublotRevision) this == (SublotRevision) obj;
	    else
		result = getKey() == ((SublotRevision) obj).getKey();
	}
	return result;
    }

    public synchronized MeasuredValue getQuantityConsumed()
    {
	return toMeasuredValue(dSublot.getQuantityConsumed());
    }

    public synchronized MeasuredValue getQuantityScrappedConsumed()
    {
	return toMeasuredValue(dSublot.getQuantityScrappedConsumed());
    }

    protected void save_(com.lorvetro.compatibility.ui.Time time, String comment,
	    AccessPrivilege accessPrivilege) throws MESException
    {
	// Revisions cannot be persisted through this path; every call fails with an unchecked
	// exception.
	throw new RuntimeException("Not allowed to do this operation.");
    }

    /* *************************************************************** */
    /* ****************Parameter Management Operations**************** */
    /* *************************************************************** */
    public synchronized Parameter[] getParameters() throws Exception
    {
	Parameter[] parameters = null;
	// Thrown outside the try block, so callers see the unsupported case, whereas failures inside
	// the try are dispatched and null is returned.
	if (!isParameterSupported())
	{
	    throw new NotSupportedException(this, "getParameters()");
	}

	try
	{
	    DParameter[] dParameters = getServerImpl().getParameterManager().getParametersForSublotRevision(this);
	    // The raw parameter data objects are wrapped so they can be converted into a typed
	    // Parameter array.
	    ParameterListSupport parameterListSupport = new ParameterListSupport(this, dParameters);
	    parameters = com.lorvetro.core.utility.Utility.toArray(Parameter.class, parameterListSupport
		    .getAllObjects());
	}
	catch (Exception x)
	{
	    EventLog.dispatchException(x, this, "getParametersSupport()");
	}
	return parameters;
    }

    /* ****************************************************************** */
    /* ****************Object State History Management Operations******* */
    /* ****************************************************************** */
    public synchronized Vector<ObjectStateHistory> getObjectStateHistories(
	    String relationshipName)
    {
	Vector<ObjectStateHistory> objectStateHistories = new Vector<ObjectStateHistory>();
	try
	{
	    ObjectStateHistoryFilter oshFilter = new ObjectStateHistoryFilter(getServer());
	    if (isHistorical())
	    {
		// historical source, restricted to this site
		oshFilter.setObjectSource((short) 3);
		oshFilter.addSearchBy((short) 4, (short) 1, getSiteNumber());
	    }
	    else
	    {
		oshFilter.setObjectSource((short) 1);
	    }
	    // A named relationship narrows the filter to that one state's history key; with no current
	    // state, an empty vector is returned without querying.
	    if (relationshipName != null)
	    {
		ObjectState objectState = getCurrentState(relationshipName);
		if (objectState == null)
		{
		    return objectStateHistories;
		}
		oshFilter.forObjectStateHistoryKeyEqualTo(objectState.getObjectStateHistoryKey());
	    }
	    else
	    {
		Vector objectStates = getCurrentStates();
		if (objectStates == null || objectStates.isEmpty())
		{
		    return objectStateHistories;
		}
		// Without a relationship name, the history keys of all current states are collected by
		// passing the accessor name to DataConverter, and the filter matches any of them.
		long[] oshKeys = DataConverter.toLongArray(objectStates.toArray(),
			"getObjectStateHistoryKey");
		oshFilter.forObjectStateHistoryKeyIn(oshKeys);
	    }

	    objectStateHistories = (Vector) getServerImpl().getObjectStateHistoryManager()
		    .getObjects(oshFilter);
	}
	catch (Exception e)
	{
	    // On error the vector built so far, normally empty, is returned after logging.
	    EventLog.logException(e, this, "getObjectStateHistory()");
	}

	return objectStateHistories;
    }

}
