package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.event.ITransitionEventListener;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DSublot;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

/**
 * Sublot is the serializable Client object, which is used to encapsulate the data contained in the DSublot().
 * <br>
 * A sublot belongs either to a Batch or to an InventoryBatch, depending on its batch type.
 */
public class Sublot extends Categorical implements IBoundObject, INamedUDA, IStatefulObject, Serializable {
    /**
     * Transient, so it is null after deserialization and is never rebuilt by readObject().
     */
    private transient Vector< SublotRevision > m_SublotHistoryVector = null;

    // References
    private transient BatchSupport batchSupport;
    private transient InventoryBatchSupport inventoryBatchSupport;
    private transient PalletSupport palletSupport;
    private transient SublotContainerSupport sublotContainerSupport;
    private transient UDAInstance udaSupport;

    /**
     * Count of index-based user-defined attribute columns.
     */
    public final static int TOTAL_UDA_COLUMN = 0;
    /**
     * This constant is declared here but not referenced anywhere in this class.
     */
    public final static int TOTAL_UDT_COLUMN = 0;

    /**
     * The DSublot data object wrapped by this client object
     */
    private DSublot dSublot;

    private static final String RELATIONSHIP_NAME_SUBLOT = "CPG_Sublot";
    private static final String RELATIONSHIP_NAME_BATCH = "CPG_Batch";

    private static final String SUBLOT_UDA_LOADED_TIME = "CPG_IM_LOADED_TIME";

    /**
     * Dependent/Contained Class
     */
    class BatchSupport extends ReferenceObjectSupport {
	protected BatchSupport(final AbstractClient owner, final long key) {
	    super(Batch.class, owner, key);
	}
    }

    /**
     * Dependent/Contained Class
     */
    class InventoryBatchSupport extends ReferenceObjectSupport {
	protected InventoryBatchSupport(final AbstractClient owner, final long key) {
	    super(InventoryBatch.class, owner, key);
	}
    }

    /**
     * Dependent/Contained Class
     */
    class PalletSupport extends ReferenceObjectSupport {
	protected PalletSupport(final AbstractClient owner, final long key) {
	    super(Pallet.class, owner, key);
	}
    }

    /**
     * Dependent/Contained Class
     */
    class SublotContainerSupport extends ReferenceObjectSupport {
	protected SublotContainerSupport(final short containerType, final AbstractClient owner, final long key) {
	    // The referenced class is resolved at runtime from the container type, so this support can
	    // point at a Carrier, StorageUnit or other container class.
	    super(Sublot.this.getServerImpl().getObjectManager(containerType).getType(), owner, key);
	}
    }

    /*
     * Vector of cached made_of relations, see getMadeOfSublotrelations()
     */
    private Vector cachedMadeOfSublots = null;

    /*
     * Vector of cached contributed sublot relations, see getContributedToSublotRelations()
     */
    private Vector cachedContributedSublots = null;

    /**
     * Sublot constructor
     */
    protected Sublot(final Server server) {
	// A fresh DSublot has no saved key. markNew() flags the object so save() inserts it.
	this(new DSublot(), server);
	this.markNew();
    }

    protected Sublot(final DSublot dSublot, final Server server) {
	super(dSublot, server);
	this.dSublot = dSublot;
	this.initialize();
    }

    /**
     * 
     * readObject - serialization
     * 
     * @param aInputStream
     *            ObjectInputStream
     * @throws ClassNotFoundException
     * @throws IOException
     */
    private void readObject(final ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
	aInputStream.defaultReadObject();
	// The support references and UDA instance are transient, so they must be rebuilt from dSublot
	// before the object is used or cached.
	this.initialize();
	// Deserialization rebuilds the transient supports from the restored DSublot and registers this
	// instance in the default server's sublot cache, not the cache of the server it was written
	// from.
	ServerImpl.getDefaultServer().getSublotManager().addObjectToCache(this);
    }

    /**
     * 
     * writeObject - serialization
     * 
     * @param aOutputStream
     *            ObjectOutputStream
     * @throws IOException
     */
    private void writeObject(final ObjectOutputStream aOutputStream) throws IOException {
	// The UDA values live in udaSupport, which is transient, so they must be copied into dSublot
	// before the default write or pending UDA edits are lost.
	this.getInnerData(); // refresh UDAs.
	aOutputStream.defaultWriteObject();
    }

    /**
     * Gets the joined start time.
     * 
     * @return The joined start time.
     */
    public Time getJoinedStartTime() {
	return this.toTime(this.dSublot.getJoinedStartTime());
    }

    /**
     * Gets the joined end time.
     * 
     * @return The joined end time.
     */
    public Time getJoinedEndTime() {
	return this.toTime(this.dSublot.getJoinedEndTime());
    }

    /**
     * 
     * @return true if bound to Lot, or else false
     */
    public boolean isInBatch() {
	// Batch type 105 marks a sublot bound to a Batch; initialize() and getPart() test the same
	// value.
	if (this.dSublot.getBatchType() == 105) {
	    return true;
	} else {
	    return false;
	}
    }

    /**
     * 
     * @return true if bound to Inventory Lot, or else false
     */
    public boolean isInInventoryBatch() {
	// Batch type 233 marks a sublot bound to an InventoryBatch. initialize() treats every type
	// other than 105 this way, so a sublot can have inventoryBatchSupport set while this returns
	// false.
	if (this.dSublot.getBatchType() == 233) {
	    return true;
	} else {
	    return false;
	}
    }

    /**
     * Applies a transition without an STA instance. The Response object
     * denotes whether the execution is success or not.
     * 
     * @param trxTime
     * @param relationshipName
     * @param transitionName
     * @param comment
     * @param accessPrivilege
     * @return The compatibility layer response from the transition request.
     */
    @Override
    public Response applyTransition(final Time trxTime, final String relationshipName, final String transitionName,
	    final String comment, final AccessPrivilege accessPrivilege) {
	return this.applyTransition(trxTime, relationshipName, transitionName, null, comment, accessPrivilege);
    }

    /**
     * Applies a transition. The Response object denotes whether the execution
     * is success or not.
     * <p>
     * If we need to update the objects other than this object because of the
     * transition action, supply the STAInstance with the corresponding objects.
     * 
     * @param trxTime
     * @param relationshipName
     * @param transitionName
     * @param staInstance
     * @param comment
     * @param accessPrivilege
     * @return The compatibility layer response from the transition request.
     */
    @Override
    public synchronized Response applyTransition(final Time trxTime, final String relationshipName,
	    final String transitionName, final STAInstance staInstance, final String comment,
	    final AccessPrivilege accessPrivilege) {
	return super.applyTransition(trxTime, relationshipName, transitionName, staInstance, comment,
		accessPrivilege);
    }

    /**
     * See applyTransition(). This one is the state version of transition. The
     * Response object denotes the success or failure of the operation.
     * 
     * @param trxTime
     * @param relationshipName
     * @param stateName
     * @param comment
     * @param accessPrivilege
     * @return The response from the compatibility layer as a result of the
     *         change of state.
     */
    @Override
    public Response changeState(final Time trxTime, final String relationshipName, final String stateName,
	    final String comment, final AccessPrivilege accessPrivilege) {
	return this.changeState(trxTime, relationshipName, stateName, null, comment, accessPrivilege);
    }

    /**
     * See applyTransition(). This one is the state version of transition. Other
     * objects to be affected are supplied through the STAInstance object.
     * The Response object denotes the success or failure of the operation.
     * 
     * @param trxTime
     * @param relationshipName
     * @param stateName
     * @param staInstance
     *            - sta instance with the states / state machine
     * @param comment
     * @param accessPrivilege
     * @return The response from the compatibility layer as a result of the
     *         change of state.
     */
    @Override
    public synchronized Response changeState(final Time trxTime, final String relationshipName,
	    final String stateName, final STAInstance staInstance, final String comment,
	    final AccessPrivilege accessPrivilege) {
	return super.changeState(trxTime, relationshipName, stateName, staInstance, comment, accessPrivilege);
    }

    /**
     * Change the state machine of an object.
     * 
     * @param trxTime
     * @param relationshipName
     * @param fsm
     * @param comment
     * @param accessPrivilege
     * @return The response from the compatibility layer as a result of the
     *         state machine change.
     */
    @Override
    public synchronized Response changeFSM(final Time trxTime, final String relationshipName,
	    final FlexibleStateModel fsm, final String comment, final AccessPrivilege accessPrivilege) {
	return super.changeFSM(trxTime, relationshipName, fsm, comment, accessPrivilege);
    }

    /**
     * Get all the current states of all associated state machines
     */
    @Override
    public synchronized Vector getCurrentStates() {
	return super.getCurrentStates();
    }

    /**
     * Get the current states of an associated state machine.
     */
    @Override
    public synchronized ObjectState getCurrentState(final String relationshipName) {
	return super.getCurrentState(relationshipName);
    }

    public synchronized String getSublotStateName() {
	// Reads the state machine of the sublot's own relationship, "CPG_Sublot".
	return super.getCurrentStateName(Sublot.RELATIONSHIP_NAME_SUBLOT);
    }

    public synchronized String getLotStateName() {
	// getBatch() returns null for inventory sublots, so null is returned in that case.
	final Batch b = this.getBatch();
	return (b == null) ? null : b.getCurrentStateName(Sublot.RELATIONSHIP_NAME_BATCH);
    }

    public synchronized Time getLoadedTime() {
	return this.toTime(this.dSublot.getLoadedTime());
    }

    /**
     * Get the current state name of an associated state machine.
     * 
     * @param relationshipName
     *            - state machine
     * @return String - current state name
     */
    @Override
    public synchronized String getCurrentStateName(final String relationshipName) {
	return super.getCurrentStateName(relationshipName);
    }

    /**
     * Get the current localized state name of an associated state machine.
     * 
     * @param relationshipName
     *            - state machine
     * @return String - current state name
     */
    @Override
    public synchronized String getCurrentLocalizedStateName(final String relationshipName) {
	return super.getCurrentLocalizedStateName(relationshipName);
    }

    /**
     * add a transition event listener
     * 
     * @param tel
     */
    @Override
    public synchronized void addTransitionEventListener(final ITransitionEventListener tel) {
	super.addTransitionEventListener(tel);
    }

    /**
     * remove a transition event listener
     * 
     * @param tel
     */
    @Override
    public synchronized void removeTransitionEventListener(final ITransitionEventListener tel) {
	super.removeTransitionEventListener(tel);
    }

    /**
     * Test if applying transition could be successful. Returns a Response
     * object.
     * 
     * @param relationshipName
     * @param transitionName
     */
    @Override
    public Response testPreTransitionEventListeners(final String relationshipName, final String transitionName) {
	return super.testPreTransitionEventListeners(relationshipName, transitionName, (STAInstance) null);
    }

    /**
     * Test if applying transition could be successful. Returns a Response
     * object.
     * 
     * @param relationshipName
     * @param transitionName
     * @param staInstance
     *            for STA instance
     */
    @Override
    public Response testPreTransitionEventListeners(final String relationshipName, final String transitionName,
	    final STAInstance staInstance) {
	return super.testPreTransitionEventListeners(relationshipName, transitionName, staInstance);
    }

    /**
     * Returns the flexible state model of the given relationship.
     * 
     * @param relationshipName
     * @return FlexibleStateModel
     */
    @Override
    public synchronized FlexibleStateModel getFlexibleStateModel(final String relationshipName) {
	return super.getFlexibleStateModel(relationshipName);
    }

    /**
     * Determines if a given semantic property is defined against the current
     * state of an object for a given state machine.
     * 
     * @param relationshipName
     *            the relationship name for a given state machine
     * @param semanticProperty
     *            the semantic property to check
     * @return boolean
     */
    @Override
    public synchronized boolean isSemanticPropertyDefinedForCurrentState(final String relationshipName,
	    final SemanticProperty semanticProperty) {
	return super.isSemanticPropertyDefinedForCurrentState(relationshipName, semanticProperty);
    }

    // *****************************************************************
    // UDA methods
    // *****************************************************************

    /**
     * @return The class type.
     */
    @Override
    public String getClassType() {
	return "Sublot";
    }

    /**
     * @return The user defined attributes.
     */
    synchronized UDAInstance getUDA() {
	return this.udaSupport;
    }

    /**
     * Overriding getUDA.
     * 
     * @param key
     *            - Name of user-defined attribute.
     * @return The value of the user-defined attribute.
     */
    @Override
    public synchronized Object getUDA(final String key) throws MESException {
	return this.udaSupport.getUDA(key);
    }

    /**
     * Overriding setUDA.
     * 
     * @param value
     *            - The value of the user-defined attribute.
     * @param key
     *            - Name of user-defined attribute.
     */
    @Override
    public synchronized void setUDA(final Object value, final String key) throws MESException {
	this.udaSupport.setUDA(value, key);
    }

    /**
     * Get the value of a user-defined attribute using its index in the list of
     * its index/name pair.
     * 
     * @param index
     *            index of the user-defined attribute
     * @return The value of the user-defined attribute.
     */
    public synchronized String getUDA(final int index) {
	// The UDA key is resolved from the index with a category argument of 0. TOTAL_UDA_COLUMN is 0,
	// so getUDACount() reports no indexed columns.
	return this.udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(0, index));
    }

    /**
     * Set the value of a user-defined attribute using its index in the list of
     * its index/name pair.
     * 
     * @param udaValue
     *            the new value
     * @param index
     *            index of the user-defined attribute
     */
    public synchronized void setUDA(final String udaValue, final int index) {
	this.udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(0, index), udaValue);
    }

    /**
     * @return The total count of user-defined attributes.
     */
    public int getUDACount() {
	return Sublot.TOTAL_UDA_COLUMN;
    }

    // *****************************************************************
    // Implementations of AbstractClient.
    // *****************************************************************

    /**
     * See AbstractClient.getInnerData()
     */
    @Override
    protected synchronized Object getInnerData() {
	// The superclass data is synced first, then the UDA values are pushed into dSublot, so the
	// returned object is complete for saving or serialization.
	super.getInnerData();
	this.dSublot.setUserDefinedAttributes(this.udaSupport.getInnerData());
	return this.dSublot;

    }

    /**
     * Sets the expiration time of the object's data mapping.
     * 
     * @param newExpirationTime
     */
    public void setSublotExpirationTime(final Time newExpirationTime) {
	// The old and new values are both read through the getter, so the property-change event
	// carries converted Time values.
	final Time oldValue = this.getSublotExpirationTime();
	this.dSublot.setExpirationTime(this.toTimestamp(newExpirationTime));
	this.firePropertyChange("sublotExpirationTime", oldValue, this.getSublotExpirationTime());
    }

    /**
     * See AbstractClient.setInnerData()
     */
    protected synchronized void setInnerData(final DSublot dSublot) {
	super.setInnerData(dSublot);

	// The first call comes from the superclass constructor, before this.dSublot is assigned. The
	// null check skips the cleanup, because udaSupport does not exist yet.
	if (this.dSublot != null) {
	    this.udaSupport.cleanup();
	    this.udaSupport = null;
	    // Reset cached relations
	    this.cachedMadeOfSublots = null;
	    this.cachedContributedSublots = null;
	}
	// Assigned before initialize() so the new supports are built from the incoming data, not the
	// old data.
	this.dSublot = dSublot;

	if (this.dSublot != null) {
	    this.initialize();
	    // Listeners are notified only after the supports have been rebuilt, so they never see
	    // stale references.
	    this.fireRefreshed();
	}
    }

    private void initialize() {
	// UDAs
	this.udaSupport = new UDAInstance(this, this.dSublot.getUserDefinedAttributes());

	// Only one of batchSupport and inventoryBatchSupport is created. The other stays null, so
	// getBatchKey() or getInventoryBatchKey() returns -1 for it.
	if (this.dSublot.getBatchType() == 105) {
	    this.batchSupport = new BatchSupport(this, this.dSublot.getBatchKey());
	} else {
	    this.inventoryBatchSupport = new InventoryBatchSupport(this, this.dSublot.getBatchKey());
	}

	// palletSupport is always created from the container key, whatever the container type.
	// getPallet() checks the type before using it.
	this.palletSupport = new PalletSupport(this, this.dSublot.getContainerKey());

	// The container is referenced only when both its key and its type are known
	final short containerType = DataTypeMapper.getObjectTypeByClassName(this.dSublot.getContainerType());
	// A key of 0 or a type that maps to no object type leaves sublotContainerSupport null, so
	// getCarrier(), getStorageUnit() and getSublotContainer() must not be called then.
	if ((this.dSublot.getContainerKey() > 0) && (containerType > 0)) {
	    this.sublotContainerSupport = new SublotContainerSupport(containerType, this, this.dSublot.getContainerKey());
	}
    }

    /**
     * See AbstractClient.refresh_()
     */
    @Override
    protected synchronized void refresh_() throws MESException {
	this.getServerImpl().getSublotManager().refresh(this);
    }

    // *****************************************************************
    // Public accessors
    // *****************************************************************

    /**
     * Caches the given pallet as the container of this sublot.
     * 
     * @param pallet
     */
    protected synchronized void setPallet(final Pallet pallet) {
	// Here the pallet itself is the owner passed to the support, not this sublot.
	this.palletSupport = new PalletSupport(pallet, pallet.getKey());
	this.palletSupport.setObject(pallet);
    }

    /**
     * Uncaches the pallet and clears the container of this sublot.
     */
    protected synchronized void resetPallet() {
	// Clearing the type and key together keeps getPalletKey() and getSublotContainer() returning 0
	// or null. sublotContainerSupport is left unchanged.
	this.palletSupport = null;
	this.dSublot.setContainerType(null);
	this.dSublot.setContainerKey(0);
    }

    /**
     * Saves the sublot without a transaction time, comment or access
     * privilege.
     * 
     * @return The response from the compatibility layer as a result of the
     *         method invocation.
     */
    public Response save() {
	return this.save(null, null, null);
    }

    /**
     * See AbstractClient.save_()
     */
    @Override
    protected synchronized void save_(final Time time, final String comment, final AccessPrivilege accessPrivilege)
	    throws MESException {
	// Historical snapshots must never be written back, so the check runs before delegating to the
	// manager.
	this.disallowTransactionIfHistorical();
	this.getServerImpl().getSublotManager().save(this, time, comment, accessPrivilege);
    }

    // ============== Batch & Inventory Batch related Methods ===================================
    /**
     * Returns the key of the parent Batch, or -1 if there is none
     */
    public synchronized long getBatchKey() {
	if (this.batchSupport != null) {
	    // Resolves the referenced Batch to read its key, which can load the object.
	    return this.batchSupport.getObject().getKey();
	} else {
	    return -1L;
	}
    }

    /**
     * Returns the key of the parent Inventory Batch, or -1 if there is none
     */
    public synchronized long getInventoryBatchKey() {
	if (this.inventoryBatchSupport != null) {
	    return this.inventoryBatchSupport.getObject().getKey();
	} else {
	    return -1L;
	}
    }

    /**
     * Returns the Batch the sublot belongs to
     * 
     * Warning: this method may return null.
     */
    public synchronized Batch getBatch() {
	if (this.batchSupport != null) {
	    return (Batch) this.batchSupport.getObject();
	} else {
	    return null;
	}
    }

    public synchronized Keyed getParent() {
	// A Batch takes precedence. Because only one support is created, at most one of the two
	// lookups can be non-null.
	final Batch b = this.getBatch();
	if (b != null) {
	    return b;
	}

	final InventoryBatch ib = this.getInventoryBatch();
	if (ib != null) {
	    return ib;
	}

	return null;
    }

    /**
     * Returns the Inventory Batch the sublot belongs to
     * 
     * Warning: this method may return null.
     */
    public synchronized InventoryBatch getInventoryBatch() {
	if (this.inventoryBatchSupport != null) {
	    return (InventoryBatch) this.inventoryBatchSupport.getObject();
	} else {
	    return null;
	}
    }

    public String getBatchName() {
	final Batch batch = this.getBatch();
	if (batch == null) {
	    return null;
	} else {
	    return batch.getName();
	}
    }

    public String getInventoryBatchName() {
	final InventoryBatch ib = this.getInventoryBatch();
	if (ib == null) {
	    return null;
	} else {
	    return ib.getName();
	}
    }

    // ====================End of Batch & Inventory Batch stuff ==============================================

    /**
     * Returns the time that the sublot entered the inventory container.
     */
    public Time getInventoryContainerEntryTime() {
	return this.toTime(this.dSublot.getContainerEntryTime());
    }

    /**
     * Returns the quantity as a MeasuredValue.
     * 
     * @return The quantity
     */
    public synchronized MeasuredValue getQuantity() {
	return this.toMeasuredValue(this.dSublot.getQuantity());
    }

    /**
     * Marks all of the dependent/contained objects in the object graph as not
     * added, updated, or deleted instead of just this instance.
     */
    @Override
    protected synchronized void markUnchanged() {
	super.markUnchanged();
	// udaSupport is null briefly inside setInnerData(), so it is checked before use.
	if (this.udaSupport != null) {
	    this.udaSupport.markUnchanged();
	}
    }

    /**
     * Returns the Sublot name.
     * 
     * @return The name of the sublot.
     */
    @Override
    public String toString() {
	return this.getName();
    }

    // *****************************************************************
    // Command methods.
    // These command methods modify the sublot through the sublot manager
    // and return a Response describing the outcome.
    // *****************************************************************

    /**
     * Starts a request to change (rename) the name of this sublot.<br>
     * Stack: PL -> (Compatibilty Layer) Client Sublot.changeName() -> BL
     * SublotManager.changeSublotName() -> DB
     * 
     * @param trxTime
     * @param name
     * @param comment
     * @param accessPriviege
     * @return The response from the compatibility layer as a result of the
     *         method invocation.
     */
    public synchronized Response changeName(final Time trxTime, final String name, final String comment,
	    final AccessPrivilege accessPriviege) {
	// A default Response means success. A manager failure is returned as its Response instead of
	// being thrown to the caller.
	Response r = new Response();
	try {
	    this.getServerImpl().getSublotManager().changeSublotName(trxTime, this, name, comment, accessPriviege);
	} catch (final MESException e) {
	    r = e.getResponse();
	}
	return r;
    }

    /**
     * 
     * Adjusts the quantity of a sublot to the new quantity.<br>
     * Stack: PL -> (Compatibilty Layer) Client Sublot.changeQuantity() ->
     * BL SublotManager.changeQuantity() -> DB <br>
     * 
     * @param trxTime
     * @param newQuantity
     * @param comment
     * @param accessPriviege
     */
    public synchronized Response changeQuantity(final Time trxTime, final MeasuredValue newQuantity,
	    final String comment, final AccessPrivilege accessPriviege) {
	Response r = new Response();
	try {
	    this.getServerImpl().getSublotManager().changeQuantity(trxTime, this, newQuantity, comment, accessPriviege);
	} catch (final MESException e) {
	    r = e.getResponse();
	}
	return r;
    }

    public synchronized Response changeLogicallyEmptyQuantity(final Time trxTime,
	    final MeasuredValue newLogicallyEmptyQuantity, final String comment, final AccessPrivilege accessPriviege) {
	Response r = new Response();
	try {
	    this.getServerImpl().getSublotManager()
		    .changeLogicallyEmptyQuantity(trxTime, this, newLogicallyEmptyQuantity, comment, accessPriviege);
	} catch (final MESException e) {
	    r = e.getResponse();
	}
	return r;
    }

    public synchronized Response changeLogicallyEmptyFlag(final Time trxTime, final boolean value,
	    final String comment, final AccessPrivilege accessPriviege) {
	Response r = new Response();
	try {
	    this.getServerImpl().getSublotManager().changeLogicallyEmptyFlag(trxTime, this, value, comment,
		    accessPriviege);
	} catch (final MESException e) {
	    r = e.getResponse();
	}
	return r;
    }

    /**
     * Returns the parent pallet the sublot belongs to.
     */
    public synchronized Pallet getPallet() {
	// The type check keeps this from returning a non-pallet object held by palletSupport.
	if (!"Pallet".equals(this.dSublot.getContainerType())) {
	    return null;
	}

	// Relies on palletSupport not being null. resetPallet() clears it together with the container
	// type, so the check above covers that case.
	return (Pallet) this.palletSupport.getObject();
    }

    /**
     * Returns the Pallet key the sublot belongs to
     */
    private long getPalletKey() {
	if ("Pallet".equals(this.dSublot.getContainerType())) {
	    return this.dSublot.getContainerKey();
	}
	return 0;
    }

    public synchronized Carrier getCarrier() {
	if (!"Carrier".equals(this.dSublot.getContainerType())) {
	    return null;
	}

	return (Carrier) this.sublotContainerSupport.getObject();
    }

    private long getCarrierKey() {
	if ("Carrier".equals(this.dSublot.getContainerType())) {
	    return this.dSublot.getContainerKey();
	}
	return 0;
    }

    public synchronized StorageUnit getStorageUnit() {
	if (!"StorageUnit".equals(this.dSublot.getContainerType())) {
	    return null;
	}

	return (StorageUnit) this.sublotContainerSupport.getObject();
    }

    public synchronized ISublotContainer getSublotContainer() {
	// A type with a key of 0 leaves sublotContainerSupport null, so this line can then throw.
	if (this.dSublot.getContainerType() == null) {
	    return null;
	}

	return (ISublotContainer) this.sublotContainerSupport.getObject();
    }

    private long getStorageUnitKey() {
	if ("StorageUnit".equals(this.dSublot.getContainerType())) {
	    return this.dSublot.getContainerKey();
	}
	return 0;
    }

    public String getContainerName() {
	final Keyed container = (Keyed) this.getSublotContainer();
	if (container != null) {
	    return container.getName();
	} else {
	    return null;
	}
    }

    public String getContainerType() {
	return this.dSublot.getContainerType();
    }

    /**
     * Returns the Part the sublot belongs to. The part information is
     * retrieved from the parent batch
     */
    public Part getPart() {
	Part thePart = null;

	// Follows the same 105 rule as initialize(), so the branch always matches the support that
	// exists.
	if (this.dSublot.getBatchType() == 105) {
	    final Batch b = this.getBatch();
	    if (b != null) {
		thePart = b.getPart();
	    }
	} else {
	    final InventoryBatch ib = this.getInventoryBatch();
	    if (ib != null) {
		thePart = ib.getPart();
	    }
	}

	return thePart;
    }

    /**
     * Returns the PartNumber the sublot belongs to. The part number
     * is retrieved from the parent lot
     */
    public String getPartNumber() {
	final Part p = this.getPart();
	if (p != null) {
	    return p.getPartNumber();
	} else {
	    return null;
	}
    }

    /**
     * Returns the PartRevision the sublot belongs to. The part
     * Revision is retrieved from the parent lot
     */
    public String getPartRevision() {
	final Part p = this.getPart();
	if (p != null) {
	    return p.getPartRevision();
	} else {
	    return null;
	}
    }

    /**
     * Returns the PartName the sublot belongs to. The part Name is
     * retrieved from the parent lot
     */
    public String getPartName() {
	final Part p = this.getPart();
	if (p != null) {
	    return p.getName();
	} else {
	    return null;
	}
    }

    /**
     * Returns the PartDescription the sublot belongs to. The part
     * Description is retrieved from the parent lot
     */
    public String getPartDescription() {
	final Part p = this.getPart();
	if (p != null) {
	    return p.getDescription();
	} else {
	    return null;
	}
    }

    public synchronized MeasuredValue getPotency() {
	// If no potency set for the sublot, get from parent Batch
	return (this.dSublot.getPotency() == null) ? ((this.getBatch() == null) ? null : this.getBatch().getPotency())
		: this.toMeasuredValue(this.dSublot.getPotency());
    }

    public synchronized void setPotency(final MeasuredValue newPotency) {
	final MeasuredValue oldValue = this.getPotency();
	// The incoming MeasuredValue is converted through toMeasuredValue() into the form dSublot
	// stores.
	this.dSublot.setPotency(this.toMeasuredValue(newPotency));
	this.firePropertyChange("potency", oldValue, this.getPotency());
    }

    public synchronized Time getExpirationTime() {
	// This is the parent batch's expiry, not the sublot's own. Use getSublotExpirationTime() for
	// that value, which also fails without a batch.
	return this.getBatch().getExpirationTime();
    }

    public synchronized Time getSublotExpirationTime() {
	return this.toTime(this.dSublot.getExpirationTime());
    }

    /**
     * Returns logically empty quantity
     */
    public synchronized MeasuredValue getLogicallyEmptyQuantity() {
	return this.toMeasuredValue(this.dSublot.getLogicallyEmptyQuantity());
    }

    /**
     * Returns the initial quantity as a MeasuredValue.
     * 
     * @return The initial quantity of the sublot
     */
    public synchronized MeasuredValue getInitialQuantity() {
	return this.toMeasuredValue(this.dSublot.getInitialQuantity());
    }

    /**
     * Returns the made-of sublot relations, loading and caching them on first
     * use.
     * 
     * @return The made-of sublot relations
     */
    public synchronized Vector getMadeOfSublotrelations() {
	// Loaded once and reused until setInnerData() or clearSublotRelationsCache() resets the cache.
	if (this.cachedMadeOfSublots == null) {
	    this.cachedMadeOfSublots = this.getServerImpl().getSublotManager()
		    .getMadeOfSublotRelations(this.dSublot.getKey());
	}

	return this.cachedMadeOfSublots;
    }

    public synchronized Vector getContributedToSublotRelations() {
	if (this.cachedContributedSublots == null) {
	    this.cachedContributedSublots = this.getServerImpl().getSublotManager()
		    .getContributedToSublotRelations(this.dSublot.getKey());
	}

	return this.cachedContributedSublots;
    }

    /**
     * Transfers the quantities from the source sublots to this sublot<br>
     * Stack: PL -> (Compatibilty Layer) Client Sublot.transferSublots() -> BL
     * SublotManager.transferSublots() -> DB
     * 
     * @param trxTime
     * @param transferSublotInfoItems
     * @param targetSublotAdditionalQuantity
     * @param comment
     * @param accessPrivilege
     */
    public Response transferSublots(final Time trxTime, final Vector transferSublotInfoItems,
	    final MeasuredValue targetSublotAdditionalQuantity, final String comment,
	    final AccessPrivilege accessPrivilege) {
	// This method is not synchronized, unlike the other commands, and failure is reported through
	// the returned Response.
	final Response resp = this.getServerImpl().getSublotManager().transferSublots(trxTime, this,
		transferSublotInfoItems, targetSublotAdditionalQuantity, comment, accessPrivilege);

	// Nullify in cache
	if (resp.isOk()) {
	    // A successful transfer changes the relations, so the next read reloads them.
	    this.clearSublotRelationsCache();
	}

	return resp;
    }

    public synchronized boolean isLogicallyEmpty() {
	boolean value = false;
	try {
	    // The sublot is empty if the flag is set or the quantity is at or below the threshold, for
	    // example 0.5 kg against a 1 kg threshold. Any failure, such as a missing quantity, counts
	    // as not empty.
	    value = (this.dSublot.isLogicallyEmpty() || (this.getQuantity().compareTo(this.getLogicallyEmptyQuantity()) <= 0));
	} catch (final Exception e) {
	    value = false;
	}
	return value;
    }

    public synchronized boolean isWorkingSublot() {
	return this.dSublot.isWorkingSublot();
    }

    /**
     * Does nothing; the name is changed through changeName().
     */
    @Override
    public void setName(final String name) {}

    /**
     * Clear all cached relations of this sublot
     */
    public synchronized void clearSublotRelationsCache() {
	this.cachedMadeOfSublots = null;
	this.cachedContributedSublots = null;
    }

    /**
     * Checks for equality.
     * 
     * @param obj
     *            The object to be compared.
     * @return true if this and obj represents the same sublot
     */
    @Override
    public synchronized boolean equals(final Object obj) {
	boolean result = false;
	if (obj instanceof Sublot) {
	    // An unsaved sublot, with key -1, is equal only to itself. Otherwise two instances with
	    // the same key are equal. hashCode is not overridden here.
	    if (this.getKey() == -1) {
		result = (this == (Sublot) obj);
	    } else {
		result = (this.getKey() == ((Sublot) obj).getKey());
	    }
	}

	return result;
    }

    /**
     * Starts a request to change (modify) the initial quantity of this sublot.<br>
     * 
     * @return The response from the compatibility layer as a result of the
     *         method invocation.
     */
    public synchronized Response changeInitialQuantity(final Time trxTime, final MeasuredValue newInitialQuantity,
	    final String comment, final AccessPrivilege accessPriviege) {
	Response r = new Response();
	try {
	    this.getServerImpl().getSublotManager().changeInitialQuantity(trxTime, this, newInitialQuantity, comment,
		    accessPriviege);
	} catch (final MESException e) {
	    r = e.getResponse();
	}
	return r;
    }

    /**
     * Drops any data mapping information associated with this sublot which has
     * already been loaded into memory.
     * 
     * @return True
     *         <ul>
     *         <li>if successful</li>
     *         <li>if the sublot is historical</li>
     *         </ul>
     */
    public synchronized boolean unload() {
	// History snapshots are not held by the manager's cache, so unloading is treated as already
	// done.
	if (this.isHistorical()) {
	    return true;
	}

	return this.getServerImpl().getSublotManager().unloadObject(this);
    }

    public synchronized MeasuredValue getQuantityConsumed() {
	return this.toMeasuredValue(this.dSublot.getQuantityConsumed());
    }

    public synchronized MeasuredValue getQuantityScrappedConsumed() {
	return this.toMeasuredValue(this.dSublot.getQuantityScrappedConsumed());
    }

    /**
     * Gets the list of sublot history object satisfying for the from and to
     * dates.
     * 
     * @param from
     *            Data Time (inclusive) for starting the records to be searched.
     * @param to
     *            Data Time (exclusive) for ending the records to be searched.
     * @return Vector or audit logs on the sublot.
     */
    public synchronized Vector< SublotRevision > getSublotRevisions(final Time from, final Time to) {
	Vector< SublotRevision > sublotHistories = new Vector< SublotRevision >();

	try {
	    SublotFilter sublotFilter = new SublotFilter(this.getServer());
	    sublotFilter = sublotFilter.forKeyEqualTo(this.getKey());
	    // When from and to are equal, the filter selects the single revision that was valid at
	    // that instant: it was modified before the time and audited at or after it.
	    // getSublotRevision() relies on this.
	    if ((from != null) && (to != null) && from.equals(to)) {
		sublotFilter = sublotFilter.forLastModifiedTimeLessThan(from);
		sublotFilter = sublotFilter.forAuditTimeGreaterThanOrEqualTo(to);
	    } else {
		if (from != null) {
		    sublotFilter = sublotFilter.forLastModifiedTimeGreaterThanOrEqualTo(from);
		}
		if (to != null) {
		    sublotFilter = sublotFilter.forAuditTimeLessThan(to);
		}
	    }

	    // if the object is historical, the history lookup should look at the history tables
	    if (this.isHistorical()) {
		// Object source 3 is used when this sublot is a historical snapshot.
		sublotFilter.setObjectSource((short) 3);
	    }

	    if (this.getServerImpl() != null) {
		sublotHistories = this.getServerImpl().getSublotManager()
			.getSublotRevisions(this.getKey(), sublotFilter, from, to);
	    }
	} catch (final Exception e) {
	    // Errors are logged and an empty vector is returned, so callers cannot tell a failure from
	    // no history.
	    EventLog.logException(e, this, "getSublotRevisions()");
	}
	return sublotHistories;
    }

    /**
     * Get Sublot Revision of a sublot at the given time
     * 
     * @param timeOfInterest
     * @return SublotRevision
     */
    public synchronized SublotRevision getSublotRevision(final Time timeOfInterest) {
	if (timeOfInterest == null) {
	    return null;
	}

	SublotRevision sublotRevision = null;

	try {
	    final Vector< SublotRevision > sublotRevisions = this.getSublotRevisions(timeOfInterest, timeOfInterest);
	    // Only the first match is used. The equal-time filter is expected to yield at most one
	    // revision.
	    if ((sublotRevisions != null) && !sublotRevisions.isEmpty()) {
		sublotRevision = sublotRevisions.get(0);
	    }
	} catch (final Exception e) {
	    EventLog.logException(e, this, "getSublotRevision()");
	}

	return sublotRevision;
    }

    public synchronized Vector< Sublot > getBatchContributors() {
	return this.getServerImpl().getSublotManager().getBatchContributors(this.dSublot.getKey());
    }

    public synchronized Vector< Sublot > getInventoryBatchContributors() {
	return this.getServerImpl().getSublotManager().getInventoryBatchContributors(this.dSublot.getKey());
    }
}
