package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.event.ITransitionEventListener;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DInventoryBatch;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

/**
 * An accumulation of "raw" MES.Part's at a given Inventory Container.
 * An Inventory Batch is a sub-class of Categorical, and contains objects
 * of type Sublot.
 *
 * @see Categorical
 * @see Sublot
 * @see MeasuredValue
 */

public class InventoryBatch extends Categorical implements IBoundObject, INamedUDA, IStatefulObject {
	public static final int TOTAL_UDA_COLUMN = 0;
	public static final int TOTAL_UDT_COLUMN = 0;

	class SublotContainerSupport extends ReferenceObjectSupport {
		/**
		 * The referenced class is not fixed. It is the type served by the object manager for the
		 * given container type, so one batch can point at different kinds of container.
		 */
		protected SublotContainerSupport(short containerType, AbstractClient owner, long key) {
			// InventoryBatch.this.getServerImpl() is called while the enclosing batch is still
			// being initialized, so the server must already be set by the superclass constructor.
			super(InventoryBatch.this.getServerImpl().getObjectManager(containerType).getType(),
				   owner, key);
		}
	}

	class PartSupport extends ReferenceObjectSupport {
		protected PartSupport(AbstractClient owner, long key) {
			super(Part.class, owner, key);
		}
	}

	private Vector cachedSublots = null;
	private transient UDAInstance udaSupport;
	private transient PartSupport partSupport;
	private DInventoryBatch dInventoryBatch = null;
	private transient SublotContainerSupport sublotContainerSupport;

	protected InventoryBatch(DInventoryBatch dInventoryBatch, Server server) {
		super(dInventoryBatch, server);
		this.dInventoryBatch = dInventoryBatch;
		initialize();
	}

	protected InventoryBatch(Server server) {
		// Delegates so that the same initialize() runs, and the new data object gets the default
		// object type there.
		this(new DInventoryBatch(), server);
		// Flags the instance as not yet stored. setManagementStyle only takes effect while this
		// flag holds.
		markNew();
	}

	private void initialize() {
		// A value of zero or below is treated as unset. This happens for data objects made through
		// the no-argument constructor, so only those get the fixed inventory batch type; a
		// positive type from the server is kept.
		if (dInventoryBatch.getObjectType() <= 0) {
			// object type of an inventory batch
			dInventoryBatch.setObjectType((short) 233);
		}
		udaSupport = new UDAInstance(this, dInventoryBatch.getUserDefinedAttributes());
		partSupport = new PartSupport(this, dInventoryBatch.getPartKey());
		// The container type is stored as a class name and mapped back to an object type code,
		// which selects the object manager and reference type for the container lookup.
		short containerType = DataTypeMapper.getObjectTypeByClassName(dInventoryBatch.getContainerType());
		// The container support is built even when the container type is null. getContainer and
		// getSublotContainer therefore check the type first and return null, instead of resolving
		// a reference.
		sublotContainerSupport = new SublotContainerSupport(containerType, this, dInventoryBatch.getContainerKey());
	}

	private void readObject(ObjectInputStream aInputStream)
			throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
		// The UDA, part and container support fields are transient and come back null from
		// defaultReadObject, so they must be rebuilt from the restored data object before any
		// accessor is called.
		initialize();
		// After initialize() the support objects are rebuilt, but other code may still hold a
		// different copy of the same batch, so the deserialized instance is registered with the
		// default server's inventory batch manager cache. This uses the default server, not the
		// server the object was written from.
		ServerImpl.getDefaultServer().getInventoryBatchManager().addObjectToCache(this);
	}

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
		// The UDA values live in udaSupport, which is transient, so they are copied into
		// dInventoryBatch first; without this step, UDA edits made since the last sync would be
		// missing from the stream.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	public synchronized void clearSublotCache() {
		cachedSublots = null;
	}

	/**
	 * Returns the DInventoryBatch data object supporting this object,
	 * with the current UDA values written into it.
	 * @return The actual data object being wrapped by this object.
	 */
	protected synchronized Object getInnerData() {
		// The superclass writes its own fields into the shared data first.
		super.getInnerData();
		// The UDA values are written into the data object on every call, so the returned object
		// always carries the current UDA edits.
		dInventoryBatch.setUserDefinedAttributes(udaSupport.getInnerData());
		return dInventoryBatch;
	}

	/**
	 * Overloaded method takes an DInventoryBatch data object and sets it
	 * inside this server object.
	 * @param innerData The DInventoryBatch data object to set into this
	 * server object.
	 */
	protected synchronized void setInnerData(DInventoryBatch innerData) {
		// The superclass is updated first so that its state matches the new data before listeners
		// are told about the refresh below.
		super.setInnerData(innerData);
		// A null old data object means there is nothing to release. Otherwise the old UDA instance
		// is cleaned up and dropped, and the sublot cache is cleared, because the cached sublots
		// were looked up for the previous data.
		if (dInventoryBatch != null) {
			udaSupport.cleanup();
			udaSupport = null;
			clearSublotCache();
		}
		// The new data object must be in place before initialize(), which reads the part key,
		// container type, container key and UDAs from it.
		dInventoryBatch = innerData;
		// Passing null leaves the supports cleared and fires no refresh event, so accessors that
		// use udaSupport or dInventoryBatch must not be called until non-null data is set again.
		if (dInventoryBatch != null) {
			initialize();
			fireRefreshed();
		}
	}

	/**
	 * Refreshes this server object by asking the server-side object manager
	 * to refresh the server object and return the changes.
	 * @throws MESException An exception occurred on the server.
	 */
	protected synchronized void refresh_() throws MESException {
		// The manager pushes fresh data back into this object, which goes through setInnerData and
		// clears the sublot cache.
		getServerImpl().getInventoryBatchManager().refresh(this);
	}

	public Response save() {
		// All three arguments are null, so no time, comment or signature is recorded with the
		// save.
		return save(null,null,null);
	}

	/**
	 * Saves the object data to the data source.
	 * @param time - the transaction time
	 * @param comment - Comment associated with the change transition
	 * @param accessPrivilege - Signature privilege information
	 * @throws MESException A MESException occurred on the server.
	 */
	protected synchronized void save_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
		// Historical instances show a past state and must not be saved. This check runs before the
		// manager is contacted.
		disallowTransactionIfHistorical();
		// The manager writes the batch together with the transaction time, comment and signature.
		// Any server change arrives through setInnerData.
		getServerImpl().getInventoryBatchManager().save(this, time, comment, accessPrivilege);
	}

	synchronized UDAInstance getUDA() {
		return udaSupport;
	}

	/**
	 * Returns an object which represents the value of the User Defined Field identified by the
	 * <b>key</b> parameter
	 * @param key The UDA name
	 * @return An Object value representing a value in whatever domain.
	 * @throws MESException A MESException occurred on the server.
	 */
	public synchronized Object getUDA(String key) throws MESException {
		return udaSupport.getUDA(key);
	}

	/**
	 * Sets the User Defined Field identified by the <b>key</b> parameter with a value.
	 * @param value The value to set the UDA to.
	 * @param key The name of the UDA to set the value of.
	 * @throws MESException A MESException occurred on the server.
	 */
	public synchronized void setUDA(Object value, String key) throws MESException {
		udaSupport.setUDA(value, key);
	}

	/**
	 * Overridden method to compare two objects on the client.
	 * Objects without a key (-1) are only equal to themselves.
	 * @param obj The object to compare to this object.
	 */
	public synchronized boolean equals(Object obj) {
		boolean result = false;

		// Any object that is not an InventoryBatch, including null, compares unequal.
		if ( obj instanceof InventoryBatch) {
			// A key of -1 means the batch has no key yet, so only identity counts. Two unsaved
			// batches are never equal, even if their data match.
			if (this.getKey() == -1) {
				result = (this == (InventoryBatch) obj);
			}
			else {
				// Once this batch has a key, equality is by key alone. A reference to an unsaved
				// batch (key -1) is therefore unequal unless this key is also -1, which was
				// handled above.
				result = (this.getKey() == ((InventoryBatch) obj).getKey());
			}
		}

		return result;
	}

	/**
	 * Overridden method to return the String representation of the object
	 * to the client.
	 * @return The String descriptor of this object.
	 */
	public String toString() {
		// Null if the batch has no name, since getName is returned unchanged.
		return (getName());
	}

	public synchronized boolean unload() {
		// Historical instances are not held by the manager, so unloading counts as done without
		// contacting it.
		if (isHistorical()) {
			return true;
		}
		// The result for a live batch does not depend on what the manager does with the unload
		// request.
		boolean bFlag = false;
		getServerImpl().getInventoryBatchManager().unloadObject(this);
		return bFlag;
	}

	/**
	 * Apply a transition that exists in this object's default FSM which goes from the current
	 * state to another state specified by the transition's "next" property.
	 *
	 * @param trxTime time at which the transition is applied
	 * @param relationshipName symbolic name of the relationship in the default FSM
	 * in which the transition occurs
	 * @param transitionName the symbolic name of the transition to apply
	 * @param comment comment associated with the transition
	 * @param accessPrivilege Signature privilege information
	 *
	 * @return a Response containing the original FSM (if a change of FSM occurred)
	 * and an updated version of this object with a new state (if the object was refreshed).
	 *
	 */
	public Response applyTransition(Time trxTime, String relationshipName, String transitionName, String comment,
									AccessPrivilege accessPrivilege) {
		// No shared transition action is passed.
		return applyTransition(trxTime, relationshipName, transitionName, null, comment, accessPrivilege);
	}

	/**
	 * Apply a transition that exists in this object's default FSM which goes from the current
	 * state to another state specified by the transition's "next" property.
	 *
	 * @param trxTime time at which the transition is applied
	 * @param relationshipName symbolic name of the relationship in the default FSM
	 * in which the transition occurs; must be null for objects that do not support relationships
	 * @param transitionName the symbolic name of the transition to apply
	 * @param staInstance instance of the SharedTransitionAction class to apply, can be null
	 * @param comment comment associated with the transition
	 * @param accessPrivilege Signature privilege information
	 *
	 * @return a Response containing the original FSM (if a change of FSM occurred)
	 * and an updated version of this object with a new state (if the object was refreshed).
	 *
	 */
	public synchronized Response applyTransition(Time trxTime, String relationshipName,
								   String transitionName, STAInstance staInstance, String comment,
								   AccessPrivilege accessPrivilege) {
		// Overridden only to add this object's lock around the inherited transition.
		return super.applyTransition(trxTime, relationshipName, transitionName, staInstance, comment, accessPrivilege);
	}

	/**
	 * Change the state of the specified relationship if there is a "default" transition in the
	 * default FSM whose "next" property matches the desired state.
	 *
	 * @param trxTime time at which the transition is applied
	 * @param relationshipName name of the relationship whose state is being changed;
	 * must be null for objects that do not support relationships
	 * @param stateName target state; must be the "next" value for a transition in the default FSM
	 * @param comment comment associated with the transition
	 * @param accessPrivilege Signature privilege information
	 *
	 * @return a Response containing the original FSM (if a change of FSM occurred)
	 * and an updated version of this object with a new state (if the object was refreshed).
	 */
	public Response changeState(Time trxTime, String relationshipName, String stateName,
								   String comment, AccessPrivilege accessPrivilege)
	{
		// No shared transition action is passed.
		return changeState(trxTime, relationshipName, stateName, null, comment, accessPrivilege);
	}

	/**
	 * Change the state of the specified relationship if there is a "default" transition in the
	 * default FSM whose "next" property matches the desired state.
	 *
	 * @param trxTime time at which the transition is applied
	 * @param relationshipName name of the relationship whose state is being changed;
	 * must be null for objects that do not support relationships
	 * @param stateName target state; must be the "next" value for a transition in the default FSM
	 * @param staInstance instance of the SharedTransitionAction class to apply, can be null
	 * @param comment comment associated with the transition
	 * @param accessPrivilege Signature privilege information
	 *
	 * @return a Response containing the original FSM (if a change of FSM occurred)
	 * and an updated version of this object with a new state (if the object was refreshed).
	 */
	public synchronized Response changeState(Time trxTime, String relationshipName, String stateName,
								   STAInstance staInstance, String comment, AccessPrivilege accessPrivilege)
	{
		return super.changeState(trxTime, relationshipName, stateName, staInstance, comment, accessPrivilege);
	}

	/**
	 * Change the FSM associated with this relationship to another FSM.
	 * A "default" transition in the new FSM must exist whose initial
	 * state matches the current state.
	 *
	 * @param trxTime time at which the transition is applied
	 * @param relationshipName name of the relationship whose FSM is being changed;
	 * must be null for objects that do not support relationships
	 * @param fsm target FSM; must have a "default" transition whose
	 * initial state matches the current relationship's state
	 * @param comment comment associated with the transition
	 * @param accessPrivilege Signature privilege information
	 *
	 * @return a Response containing the original FSM (if a change of FSM occurred)
	 * and an updated version of this object with a new state (if the object was refreshed).
	 */
	public synchronized Response changeFSM(Time trxTime, String relationshipName,
										   FlexibleStateModel fsm, String comment,
										   AccessPrivilege accessPrivilege) {
		return super.changeFSM(trxTime, relationshipName, fsm, comment, accessPrivilege);
	}

	/**
	 * Returns the current state for all of this object's relationships.
	 */
	public synchronized Vector getCurrentStates() {
		return super.getCurrentStates();
	}

	/**
	 * Return the current state for the specified relationship.
	 * @param relationshipName the symbolic name of the relationship whose
	 * current state is desired
	 * A null value must be specified if this object does not support
	 * relationships, or the current state in any relationship will be returned
	 * if they are all the same state.
	 * @return the object's current state in the specified relationship
	 */
	public synchronized ObjectState getCurrentState(String relationshipName) {
		return super.getCurrentState(relationshipName);
	}

	/**
	 * Return the current state for the specified relationship.
	 *
	 * @param relationshipName the symbolic name of the relationship whose
	 * current state is desired
	 * A null value must be specified if this object does not support
	 * relationships, or the current state in any relationship will be returned
	 * if they are all the same state.
	 *
	 * @return the name of object's current state in the specified relationship
	 */
	public synchronized String getCurrentStateName(String relationshipName) {
		return super.getCurrentStateName(relationshipName);
	}

	/**
	 * Return the localized current state for the specified relationship.
	 *
	 * @param relationshipName the symbolic name of the relationship whose
	 * current state is desired
	 * A null value must be specified if this object does not support
	 * relationships, or the current state in any relationship will be returned
	 * if they are all the same state.
	 *
	 * @return the name of object's current state in the specified relationship
	 */
	public synchronized String getCurrentLocalizedStateName(String relationshipName) {
		return super.getCurrentLocalizedStateName(relationshipName);
	}

	/**
	 * Adds a transition event listener for this object.
	 * @param listener new transition event listener instance
	 */
	public synchronized void addTransitionEventListener(ITransitionEventListener listener) {
		 super.addTransitionEventListener(listener);
	}

	/**
	 * Removes a transition event listener from this object.
	 * @param listener existing listener instance
	 */
	public synchronized void removeTransitionEventListener(ITransitionEventListener listener) {
		super.removeTransitionEventListener(listener);
	}

	/**
	 * Test if any of the transition event listeners that are associated with the
	 * specified transition will cancel a subsequent attempt to apply that
	 * transition using this object's default FSM.
	 *
	 * @param relationshipName name of the relationship in the default FSM where
	 * the transition is to occur
	 * @param transitionName the symbolic name of the transition to test
	 * @return the Response of the test
	 */
	public Response testPreTransitionEventListeners(String relationshipName, String transitionName) {
		// Passes a null action instance.
		return super.testPreTransitionEventListeners(relationshipName, transitionName, null);
	}

	/**
	 * Test if any of the transition event listeners that are associated with the
	 * specified transition will cancel a subsequent attempt to apply that
	 * transition using this object's default FSM.
	 *
	 * @param relationshipName name of the relationship in the default FSM where
	 * the transition is to occur
	 * @param transitionName the symbolic name of the transition to test
	 * @param staInstance instance of the SharedTransitionAction class that should be
	 * applied via this transition
	 * @return the Response of the test
	 */
	public Response testPreTransitionEventListeners(String relationshipName, String transitionName, STAInstance staInstance) {
		return super.testPreTransitionEventListeners(relationshipName, transitionName, staInstance);
	}

	/**
	 * Returns the FlexibleStateModel associated with this object in the specified relationship.
	 *
	 * @param relationshipName name of the relationship in which the FlexibleStateModel
	 * participates
	 *
	 * @return the FlexibleStateModel instance for this object and relationship
	 */
	public synchronized FlexibleStateModel getFlexibleStateModel(String relationshipName) {
		return super.getFlexibleStateModel(relationshipName);
	}

	/**
	 * Returns true if this object's current state has explicitly defined
	 * the specified semantic property.
	 *
	 * @param relationshipName name of the relationship whose state is to be applied
	 * @param sp SemanticProperty to check
	 *
	 * @return <b>true</b> if the specified object has a state that explicitly
	 * defines the specified semantic property
	 */
	public synchronized boolean isSemanticPropertyDefinedForCurrentState(String relationshipName, SemanticProperty sp) {
		return super.isSemanticPropertyDefinedForCurrentState(relationshipName, sp);
	}

	public synchronized Response changeName(Time trxTime, String name, String comment, AccessPrivilege accessPrivilege) {
		// The default empty Response means success. A server failure is reported through the
		// exception's Response rather than thrown.
		Response r = new Response();

		try {
			getServerImpl().getInventoryBatchManager().changeInventoryBatchName(trxTime, this, name, comment, accessPrivilege);
		}
		catch (MESException ex) {
			r = ex.getResponse();
		}

		return r;
	}

	public synchronized Response changeExpirationTime(Time trxTime, Time expirationTime, String comment, AccessPrivilege accessPrivilege) {
		// Errors come back in the returned Response, not as exceptions.
		Response r = new Response();

		try {
			getServerImpl().getInventoryBatchManager().changeExpirationTime(trxTime, this, expirationTime, comment, accessPrivilege);
		}
		catch (MESException ex) {
			r = ex.getResponse();
		}

		return r;
	}

	/**
	 * allocate numValues sublot sequence values for inventory batch
	 *
	 * @param numValues &gt;= 0 returns a range of sublot sequence values
	 */
	public synchronized Response getNextSublotSequenceValues(int numValues, AccessPrivilege ap) {
		// The count and signature go straight to the manager, and the range comes back in its
		// Response.
		return getServerImpl().getInventoryBatchManager().getNextSublotSequenceValues(this, numValues, ap);
	}

	public short getObjectType() {
		return dInventoryBatch.getObjectType();
	}

	/**
	 * Retrieves the sublots from this inventory batch.
	 * @return Vector of Sublot objects.
	 * The inventory batch must be retrieved for use of this method.
	 */
	public synchronized Vector getSublots() {
		// The first call fills the cache with all sublots of this batch. Later calls return the
		// same Vector instance until clearSublotCache or setInnerData clears it, so callers that
		// change the Vector change the cache too.
		if (cachedSublots == null)  {
			// This is a fresh unrestricted filter; getFilteredSublots limits it to this batch's
			// key.
			SublotFilter sublotFilter = (SublotFilter) FilterSupport.createFilter(Sublot.class,getServerImpl());
			// If the lookup fails, an empty Vector is cached, and further calls return it without
			// retrying until the cache is cleared.
			cachedSublots = getFilteredSublots(sublotFilter);
		}
		return (cachedSublots);
	}

	/**
	 * Retrieves the sublots from this inventory batch, using the filter parameter.
	 * @return Vector of Sublot objects.
	 * @param sublotFilter The filter for the sublots; it is restricted to this batch.
	 * The inventory batch must be retrieved for use of this method.
	 */
	public synchronized Vector getFilteredSublots(SublotFilter sublotFilter) {
		// The caller's filter is changed in place to add the batch key condition, so reusing the
		// filter for another batch keeps this condition. An unsaved batch (key -1) normally
		// matches nothing.
		sublotFilter.forBatchKeyEqualTo(getKey());
		Vector result = new Vector();
		try {
			result.addAll(getServerImpl().getSublotManager().getObjects(sublotFilter));
		}
		catch (MESException ex) {
			EventLog.logException(ex,this,"getFilteredSublots()");
		}
		return result;
	}

	/**
	 * Returns the quantity of this inventory batch, e.g. "1000 grams".
	 * @return MeasuredValue The MeasuredValue instance describing the current quantity and unit of measure.
	 */
	public synchronized MeasuredValue getQuantity() {
		return toMeasuredValue(dInventoryBatch.getQuantity());
	}

	/**
	 * Retrieve the potency of the material in this inventory batch, e.g. "86%".
	 * This represents the percentage of "potent" material compared to the entire
	 * quantity.
	 * @return MeasuredValue the potency of this inventory batch
	 */
	public MeasuredValue getPotency() {
		return toMeasuredValue(dInventoryBatch.getPotency());
	}

	/**
	 * Retrieve the expiration date/time of this inventory batch.  If set, the batch should be used
	 * before this date/time.  If not set, the date/time will be returned as null.
	 * @return Time when this inventory batch expires
	 */
	public Time getExpirationTime() {
		return toTime(dInventoryBatch.getExpirationTime());
	}

	/**
	 * Returns the part of this inventory batch.
	 * @return Part instance describing the material, part number and revision.
	 */
	public synchronized Part getPart() {
		// The part is resolved through the part key captured at the last initialize(). Callers
		// below check for null.
		return (Part)partSupport.getObject();
	}

	/**
	 * Get the part number associated with this inventory batch (Material).
	 * @return String The part number of the batch.
	 * @see #getPart
	 */
	public String getPartNumber() {
		// Null when the batch has no resolvable part.
		String s = null;
		Part part = getPart();
		if (part != null) {
			s = part.getPartNumber();
		}
		return s;
	}

	/**
	 * Get the part revision associated with this inventory batch (Material).
	 * @return String the part revision of the batch.
	 * @see #getPart
	 */
	public String getPartRevision() {
		String s = null;
		Part part = getPart();
		if (part != null) {
			s = part.getPartRevision();
		}
		return s;
	}

	/**
	 * Get the part name associated with this inventory batch (Material).
	 * @return String The part name of the batch.
	 * @see #getPart
	 */
	public String getPartName() {
		String s = null;
		Part part = getPart();
		if (part != null) {
			s = part.getName();
		}
		return s;
	}

	/**
	 * Get the part description associated with this inventory batch (Material).
	 * @return String the part description of the batch.
	 * @see #getPart
	 */
	public String getPartDescription() {
		String s = null;
		Part part = getPart();
		if (part != null) {
			s = part.getDescription();
		}
		return s;
	}


	/**
	 * Change the potency of this inventory batch.  Note that this change will only
	 * be applied locally to this inventory batch and should not be used unless
	 * specific synchronization with the server is not required.
	 * @see #getPotency
	 * @param potency The new potency.
	 */
	public synchronized void setPotency(MeasuredValue potency) {
		// The old value is read before the change so that the property change event carries both
		// values.
		MeasuredValue oldValue = getPotency();
		// The value is converted to the data object's form and stored only on this client copy;
		// nothing is sent to the server until a save.
		dInventoryBatch.setPotency(toMeasuredValue(potency));
		// The new value is read back from the data object, so listeners get the stored value
		// rather than the argument.
		firePropertyChange("potency", oldValue, getPotency());
	}

	/**
	 * Change the completeness of this batch to true or false.  Note that this change will only
	 * be applied locally to this inventory batch and should not be used unless
	 * specific synchronization with the server is not required.
	 * @see #getQuantity
	 * @param value set to true to indicate that this inventory batch is complete.
	 */
	public synchronized void setComplete(boolean value) {
		// Changes only the local data object, and no property change event is fired.
		dInventoryBatch.setComplete(value);
	}

	/**
	 * inventory batch names are generated and cannot be changed.
	 */
	public void setName(String value) {
	}

	/**
	 * Sets the expiration time of this inventory batch.  Note that this change will only
	 * be applied locally to this inventory batch and should not be used unless
	 * specific synchronization with the server is not required.
	 * @param expirationTime The date and time the batch expires.
	 * @see #getExpirationTime
	 * @see #save
	 */
	public void setExpirationTime(Time expirationTime) {
		// Stored locally as a timestamp, with no event fired, until the batch is saved.
		dInventoryBatch.setExpirationTime(toTimestamp(expirationTime));
	}

	/**
	 * Returns the total quantity consumed for this inventory batch.
	 * @return MeasuredValue The total quantity of materials consumed
	 * for this batch.
	 */
	public MeasuredValue getTotalQuantityConsumed() {
		// With no sublots the result stays null, not a zero quantity.
		MeasuredValue mv = null;
		Vector sublots = getSublots();
		try {
			for (int i = 0; i < sublots.size(); i++) {
				Sublot sublot = (Sublot)sublots.get(i);
				// The first sublot's value is taken as the starting total, and each later value is
				// added onto that same object. Example: sublots consuming 5 kg, 3 kg and 2 kg give
				// 10 kg.
				if (mv == null) {
					mv = sublot.getQuantityConsumed();
				}
				else {
					// Adding is done through MeasuredValue.add, so differing units or a null value
					// from a sublot end up in the catch below.
					mv.add(sublot.getQuantityConsumed());
				}
			}
			return mv;
		}
		catch (Exception e) {
			EventLog.logException(e,this,"getTotalQuantityConsumed("+this.toString()+")");
		}
		return mv;
	}

	/**
	 * Returns the total quantity scrapped consumed for this inventory batch.
	 * @return MeasuredValue The total quantity of scrapped material
	 * consumed from this batch
	 */
	public MeasuredValue getTotalQuantityScrappedConsumed() {
		// Works like getTotalQuantityConsumed but sums the scrapped consumed quantities. With no
		// sublots the result is null.
		MeasuredValue mv = null;
		Vector sublots = getSublots();
		try {
			for (int i = 0; i < sublots.size(); i++) {
				Sublot sublot = (Sublot)sublots.get(i);
				// The first sublot's value starts the total and later values are added onto it.
				// Example: 1 kg plus 0.5 kg gives 1.5 kg.
				if (mv == null) {
					mv = sublot.getQuantityScrappedConsumed();
				}
				else {
					mv.add(sublot.getQuantityScrappedConsumed());
				}
			}
			return mv;
		}
		catch (Exception e) {
			EventLog.logException(e,this,"getTotalQuantityScrappedConsumed("+this.toString()+")");
		}
		return mv;
	}

	/**
	 * Change the current inventory batch quantity.
	 * If refreshObjects == true, refresh affected objects on client.
	 * @param trxTime The time at which the transaction occurs
	 * @param newQuantity The new batch quantity
	 * @param refreshObjects If true, refresh objects on client
	 * @param comment Comment associated with the change of quantity
	 * @param accessPriviege Signature privilege information
	 */
	public synchronized Response changeQuantity(Time trxTime, MeasuredValue newQuantity, boolean refreshObjects, String comment, AccessPrivilege accessPriviege) {
		// A failure is reported through the exception's Response. When refreshObjects is set, the
		// manager updates the affected client objects.
		Response r = new Response();

		try {
			getServerImpl().getInventoryBatchManager().changeQuantity(trxTime, this, newQuantity, refreshObjects, comment, accessPriviege);
		}
		catch (MESException e) {
			r = e.getResponse();
		}

		return r;
	}

	/**
	 * @param time The time at which the transaction occurs
	 * @param receiveSublotRelation the in-progress receive relation to complete
	 * @param actualReceiveQuantity In received quantity
	 * @param refreshObjects If true, refresh affected objects on client
	 * @param comment comment Comment associated with the receive
	 */
	public synchronized Response completeReceive(Time time, SublotRelation receiveSublotRelation,
			   MeasuredValue actualReceiveQuantity, boolean refreshObjects, String comment,
			   AccessPrivilege accessPrivilege) {
		// Errors, including refusal on a historical instance, come back in the Response.
		Response r = new Response();
		try {
			this.completeReceive_(time, receiveSublotRelation, actualReceiveQuantity, refreshObjects, comment, accessPrivilege);
		}
		catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * @param trxTime The time at which the transaction occurs
	 * @param receiveSublotRelation the in-progress receive relation to complete
	 * @param actualReceiveQuantity In received quantity
	 * @param refreshObjects If true, refresh affected objects on client
	 * @param comment comment Comment associated with the receive
	 */
	private void completeReceive_(Time trxTime, SublotRelation receiveSublotRelation,
			   MeasuredValue actualReceiveQuantity, boolean refreshObjects, String comment,
			   AccessPrivilege accessPrivilege) throws MESException {
		// Refused for historical instances before the server is contacted.
		disallowTransactionIfHistorical();
		getServerImpl().getInventoryBatchManager().completeReceive(trxTime, this, receiveSublotRelation, actualReceiveQuantity, refreshObjects, comment, accessPrivilege);
	}

	/**
	 *
	 * @param time The time at which the transaction occurs
	 * @param shipBatchName     Destination batch name
	 * @param shipSublotName    Destination sublot of <b>this</b> transfer
	 * @param actualSourceShipQuantity In quantity that left the source batch (this batch)
	 * @param actualTargetShipQuantity In quantity that was sent to the target batch
	 * @param refreshObjects If true, refresh affected objects on client
	 * @param comment comment Comment associated with the confirmation
	 */
	public synchronized Response completeShip(Time time, String shipBatchName, String shipSublotName,
			   MeasuredValue actualSourceShipQuantity, MeasuredValue actualTargetShipQuantity,
			   boolean refreshObjects, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();

		try {
			// The sublot is looked up by batch and sublot name first. A lookup failure returns
			// that error and no completion is attempted.
			Sublot shipSublot = getServerImpl().getSublotManager().
					getSublotByName(shipBatchName, shipSublotName);
			// Completion is done by the overload that takes a Sublot, so both paths run the same
			// checks.
			r = this.completeShip(time, shipSublot, actualSourceShipQuantity,
					actualTargetShipQuantity, refreshObjects, comment, accessPrivilege);
		}
		catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * @param time The time at which the transaction occurs
	 * @param shipSublot     Destination sublot of <b>this</b> transfer
	 * @param actualSourceShipQuantity In quantity that left the source batch (this batch)
	 * @param actualTargetShipQuantity In quantity that was sent to the target batch
	 * @param refreshObjects If true, refresh affected objects on client
	 * @param comment comment Comment associated with the confirmation
	 */
	public synchronized Response completeShip(Time time, Sublot shipSublot,
			   MeasuredValue actualSourceShipQuantity, MeasuredValue actualTargetShipQuantity,
			   boolean refreshObjects, String comment, AccessPrivilege accessPrivilege) {
		// Wraps completeShip_ so that errors come back in the Response.
		Response r = new Response();
		try {
			this.completeShip_(time, shipSublot, actualSourceShipQuantity, actualTargetShipQuantity, refreshObjects, comment, accessPrivilege);
		}
		catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	/**
	 *
	 * @param trxTime The time at which the transaction occurs
	 * @param shipSublot     Destination sublot of <b>this</b> transfer
	 * @param actualSourceShipQuantity In quantity that left the source batch (this batch)
	 * @param actualTargetShipQuantity In quantity that was sent to the target batch
	 * @param refreshObjects If true, refresh affected objects on client
	 * @param comment comment Comment associated with the confirmation
	 */
	private void completeShip_(Time trxTime, Sublot shipSublot,
			   MeasuredValue actualSourceShipQuantity, MeasuredValue actualTargetShipQuantity,
			   boolean refreshObjects, String comment, AccessPrivilege accessPrivilege) throws MESException {
		// Historical instances cannot complete shipments.
		disallowTransactionIfHistorical();
		getServerImpl().getInventoryBatchManager().completeShip(trxTime, this, shipSublot, actualSourceShipQuantity, actualTargetShipQuantity,refreshObjects, comment, accessPrivilege);
	}

	/**
	 *
	 * @param time The time at which the transaction occurs
	 * @param sourceBatch Source batch
	 * @param actualSourceTransferQuantity In quantity that left the source batch
	 * @param actualTargetTransferQuantity In quantity that was sent to the target batch (this batch)
	 * @param refreshObjects If true, refresh affected objects on client
	 * @param comment comment Comment associated with the confirmation.
	 */
	public synchronized Response completeTransfer(Time time, InventoryBatch sourceBatch, MeasuredValue actualSourceTransferQuantity, MeasuredValue actualTargetTransferQuantity, boolean refreshObjects, String comment, AccessPrivilege accessPrivilege) {
		// This batch is the target of the transfer. Errors come back in the Response.
		Response r = new Response();
		try {
			this.completeTransfer_(time, sourceBatch, actualSourceTransferQuantity, actualTargetTransferQuantity, refreshObjects, comment, accessPrivilege);
		}
		catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	/**
	 *
	 * @param time The time at which the transaction occurs
	 * @param sourceBatch Source batch
	 * @param actualSourceTransferQuantity In quantity that left the source batch
	 * @param actualTargetTransferQuantity In quantity that was sent to the target batch (this batch)
	 * @param refreshObjects If true, refresh affected objects on client
	 * @param comment comment Comment associated with the confirmation.
	 */
	private void completeTransfer_(Time time, InventoryBatch sourceBatch, MeasuredValue actualSourceTransferQuantity, MeasuredValue actualTargetTransferQuantity, boolean refreshObjects, String comment, AccessPrivilege accessPrivilege) throws MESException {
		// Only the target batch is checked for being historical here. Any check on the source
		// batch is left to the manager.
		disallowTransactionIfHistorical();
		getServerImpl().getInventoryBatchManager().completeTransfer(time, this, sourceBatch, actualSourceTransferQuantity, actualTargetTransferQuantity, refreshObjects, comment, accessPrivilege);
	}

	/**
	 *
	 * @param time The time at which the transaction occurs
	 * @param sourceBatch Source batch
	 * @param actualSourceTransferQuantity
	 * @param actualTargetTransferQuantity Quantity between source and target batch
	 * @param actualTransformQuantity Quantity created by transformation
	 * @param refreshObjects If true, refresh affected objects on client
	 * @param comment comment Comment associated with the confirmation
	 */
	public synchronized Response completeTransform(Time time, InventoryBatch sourceBatch, MeasuredValue actualSourceTransferQuantity, MeasuredValue actualTargetTransferQuantity, MeasuredValue actualTransformQuantity, boolean refreshObjects, String comment, AccessPrivilege accessPrivilege) {
		// This batch is the target. Errors come back in the Response.
		Response r = new Response();
		try {
			this.completeTransform_(time, sourceBatch, actualSourceTransferQuantity, actualTargetTransferQuantity, actualTransformQuantity, refreshObjects, comment, accessPrivilege);
		}
		catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	/**
	 *
	 * @param time The time at which the transaction occurs
	 * @param sourceBatch Source batch
	 * @param actualSourceTransferQuantity
	 * @param actualTargetTransferQuantity Quantity between source and target batch
	 * @param actualTransformQuantity Quantity created by transformation
	 * @param refreshObjects If true, refresh affected objects on client
	 * @param comment comment Comment associated with the confirmation
	 */
	private void completeTransform_(Time time, InventoryBatch sourceBatch, MeasuredValue actualSourceTransferQuantity, MeasuredValue actualTargetTransferQuantity, MeasuredValue actualTransformQuantity, boolean refreshObjects, String comment, AccessPrivilege accessPrivilege) throws MESException {
		// Historical instances cannot complete transforms.
		disallowTransactionIfHistorical();
		getServerImpl().getInventoryBatchManager().completeTransform(time, this, sourceBatch, actualSourceTransferQuantity, actualTargetTransferQuantity, actualTransformQuantity, refreshObjects, comment, accessPrivilege);
	}

	/**
	 * Retrieve the class type for this object.  For this class, it always returns "InventoryBatch".
	 * @return String the class type.
	 */
	public String getClassType() {
		// The fixed class type, independent of the data object's type code.
		return "InventoryBatch";
	}

	/**
	 * Returns the container of this inventory batch, or null if it has none.
	 * @return ISublotContainer
	 */
	public ISublotContainer getContainer() {
		// The container type is checked before the reference is resolved, because a batch without
		// a container still has a support object built from a null type.
		if (dInventoryBatch.getContainerType() == null) {
			return null;
		}
		return (ISublotContainer) sublotContainerSupport.getObject();
	}

	/**
	 * Returns the vector of incoming inventory batch that transfer to this inventory batch, but
	 * have not yet been completed.
	 * @return Vector of InventoryBatch objects.
	 */
	public synchronized Vector<InventoryBatch> getInProgressIncomingTransfer() {
		Vector<InventoryBatch> batches = new Vector<InventoryBatch>();
		try {
			InventoryBatchOperationFilter operationFilter = new InventoryBatchOperationFilter(getServer());
			operationFilter.forTargetBatchKeyEqualTo(this.getKey());
			// Status strings must match the stored operation status exactly. Only transfers still
			// in progress whose target is this batch are picked, oldest start first.
			operationFilter.forStatusEqualTo("TransferInProgress");
			operationFilter.orderByStartTime(true);
			InventoryBatchFilter batchFilter = new InventoryBatchFilter(getServer());
			// Returns the source batches of the matching operations, so each result is a batch
			// feeding into this one.
			batchFilter.forInventoryBatchOperationSourceBatchesIn(operationFilter);
			// The batches are read from the database, not the manager cache. On failure the empty
			// Vector built above is returned.
			batches= getServerImpl().getInventoryBatchManager().getObjectsFromDB(batchFilter);
		}
		catch (MESException e) {
			EventLog.logException(e, this, "getInProgressIncomingTransfer");
		}
		return batches;
	}

	/**
	 * Returns the vector of incoming inventory batch that transform to this inventory batch, but
	 * have not yet been completed.
	 * @return Vector of InventoryBatch objects.
	 */
	public synchronized Vector<InventoryBatch> getInProgressIncomingTransform() {
		Vector<InventoryBatch> batches = new Vector<InventoryBatch>();
		try {
			InventoryBatchOperationFilter operationFilter = new InventoryBatchOperationFilter(getServer());
			operationFilter.forTargetBatchKeyEqualTo(this.getKey());
			// Same query as the incoming transfer lookup, with the transform status instead.
			operationFilter.forStatusEqualTo("TransformInProgress");
			operationFilter.orderByStartTime(true);
			InventoryBatchFilter batchFilter = new InventoryBatchFilter(getServer());
			batchFilter.forInventoryBatchOperationSourceBatchesIn(operationFilter);
			batches= getServerImpl().getInventoryBatchManager().getObjectsFromDB(batchFilter);
		}
		catch (MESException e) {
			EventLog.logException(e, this, "getInProgressIncomingTransform");
		}
		return batches;
	}

	/**
	 * Returns the vector of outgoing inventory batch that receive from this inventory batch, but
	 * have not yet been completed.
	 * @return Vector of InventoryBatch objects.
	 */
	public synchronized Vector<InventoryBatch> getInProgressOutgoingTransfer() {
		Vector<InventoryBatch> batches = new Vector<InventoryBatch>();
		try {
			InventoryBatchOperationFilter operationFilter = new InventoryBatchOperationFilter(getServer());
			// For outgoing lookups this batch is the source, and the target batches of the
			// operations are returned.
			operationFilter.forSourceBatchKeyEqualTo(this.getKey());
			operationFilter.forStatusEqualTo("TransferInProgress");
			operationFilter.orderByStartTime(true);
			InventoryBatchFilter batchFilter = new InventoryBatchFilter(getServer());
			// Selects the target side of each matching operation.
			batchFilter.forInventoryBatchOperationTargetBatchesIn(operationFilter);
			batches= getServerImpl().getInventoryBatchManager().getObjectsFromDB(batchFilter);
		}
		catch (MESException e) {
			EventLog.logException(e, this, "getInProgressOutgoingTransfer");
		}
		return batches;
	}

	/**
	 * Returns the vector of outgoing inventory batch that transform from this inventory batch, but
	 * have not yet been completed.
	 * @return Vector of InventoryBatch objects.
	 */
	public synchronized Vector<InventoryBatch> getInProgressOutgoingTransform() {
		Vector<InventoryBatch> batches = new Vector<InventoryBatch>();
		try {
			InventoryBatchOperationFilter operationFilter = new InventoryBatchOperationFilter(getServer());
			operationFilter.forSourceBatchKeyEqualTo(this.getKey());
			// Outgoing transforms use the same source key, with the transform status.
			operationFilter.forStatusEqualTo("TransformInProgress");
			operationFilter.orderByStartTime(true);
			InventoryBatchFilter batchFilter = new InventoryBatchFilter(getServer());
			batchFilter.forInventoryBatchOperationTargetBatchesIn(operationFilter);
			batches= getServerImpl().getInventoryBatchManager().getObjectsFromDB(batchFilter);
		}
		catch (MESException e) {
			EventLog.logException(e, this, "getInProgressOutgoingTransform");
		}
		return batches;
	}

	/**
	 * Returns the vector of sublot relations that are received into this inventory batch, but
	 * have not yet been completed.
	 * @return Vector of SublotRelation objects.
	 */
	public synchronized Vector<SublotRelation> getInProgressReceive() {
		// Unlike the other in-progress lookups this one has no try block. It returns the relations
		// themselves, not batches, and any failure reaches the caller.
		InventoryBatchOperationFilter operationFilter = new InventoryBatchOperationFilter(getServer());
		operationFilter.forTargetBatchKeyEqualTo(this.getKey());
		operationFilter.forStatusEqualTo("ReceiveInProgress");
		operationFilter.orderByStartTime(true);
		SublotRelationFilter filter3 = new SublotRelationFilter(getServer());
		// Selects sublot relations tied to receive operations that are still open into this batch.
		filter3.forInventoryBatchOperationIn(operationFilter);
		return getServerImpl().getSublotManager().getSublotRelationsByFilter(filter3);
	}

	/**
	 * Returns the vector of sublots that are scheduled to ship from this inventory batch, but
	 * have not yet been completed.
	 * @return Vector of Sublot objects.
	 */
	public synchronized Vector<Sublot> getInProgressShip() {
		Vector<Sublot> sublots = new Vector<Sublot>();
		try {
			InventoryBatchOperationFilter operationFilter = new InventoryBatchOperationFilter(getServer());
			operationFilter.forSourceBatchKeyEqualTo(this.getKey());
			operationFilter.forStatusEqualTo("ShipInProgress");
			operationFilter.orderByStartTime(true);
			SublotFilter sublotFilter = new SublotFilter(getServer());
			// Returns the target sublots of ship operations started from this batch, not the
			// batches.
			sublotFilter.forInventoryBatchOperationTargetSublotsIn(operationFilter);
			// The manager's result is cast unchecked to a Vector of Sublot, so it must actually be
			// a Vector. On failure the empty Vector above is returned.
			sublots = (Vector) getServerImpl().getSublotManager().getObjects(sublotFilter);
		}
		catch (MESException e) {
			EventLog.logException(e, this, "getInProgressShip");
		}
		return sublots;
	}

	/**
	 *
	 * @return ISublotContainer container of this inventory batch, same as getContainer().
	 */
	public synchronized ISublotContainer getSublotContainer() {
		// Same rule as getContainer: a null container type gives null, and the result is the same
		// object.
		if (dInventoryBatch.getContainerType() == null) return null;
		return (ISublotContainer) this.sublotContainerSupport.getObject();
	}

	/**
	 *
	 * @return Date time the empty inventory batch was removed
	 */
	public synchronized Time getRemovedTime() {
		return toTime(dInventoryBatch.getRemovedTime());
	}

	/**
	 * Get the current withdrawal batch name.
	 * @return String The current withdrawal batch name.
	 */
	public synchronized String getWithdrawalBatchName() {
		return dInventoryBatch.getWithdrawalBatchName();
	}

	/**
	 * Get the current withdrawal sublot prefix.
	 * @return String The current withdrawal sublot prefix.
	 */
	public synchronized String getWithdrawalSublotPrefix() {
		return dInventoryBatch.getWithdrawalSublotPrefix();
	}

	/**
	 * Get the current working sublot prefix.
	 * @return String The current working sublot prefix.
	 */
	public synchronized String getWorkingSublotPrefix() {
		return dInventoryBatch.getWorkingSublotPrefix();
	}


	/**
	 * Retrieve the working sublots.
	 * If this inventory batch is joined managed, this
	 * method returns the sublot that is currently joined to this batch
	 * (ie. sublot has a joined start time, but has no joined end time).
	 * Otherwise it returns the sublots in this batch that have
	 * the "isWorkingSublot" attribute set to true, ordered by loaded time.
	 * @return Vector of working sublots
	 */
	public synchronized Vector<Sublot> getWorkingSublots() {
		SublotFilter filter = new SublotFilter(this.getServer());
		filter.forBatchKeyEqualTo(this.getKey());
		// management style 2: joined
		if (dInventoryBatch.getManagementStyle() == 2) {
			filter.forJoinedStartTimeIsNull(false);
			filter.forJoinedEndTimeIsNull(true);
		}
		else {
			// Every style other than joined selects flagged working sublots.
			filter.forIsWorkingSublot(true);

			// management style 0: oldest loaded sublot first
			if (dInventoryBatch.getManagementStyle() == 0) {
				filter.orderByLoadedTimeLong(true);
			}
			else {
				filter.orderByLoadedTimeLong(false);
			}
		}

		// Using getFilteredSublots adds the batch key again and turns lookup failures into an
		// empty result; the sublot cache is not used.
		return this.getFilteredSublots(filter);
	}

	/**
	 *
	 * @param time The time at which the transaction occurs
	 * @param material Part being received into this inventory batch
	 * @param contributorId Contributor unique ID
	 * @param actualReceiveQuantity In received quantity
	 * @param receivedSublotName Name of the received sublot
	 * @param refreshObjects If true, refresh affected objects on client
	 * @param comment comment Comment associated with the receive
	 * @param accessPrivilege Signature privilege information
	 */
	public synchronized Response receive(Time time, Part material, String contributorId,
			   MeasuredValue actualReceiveQuantity, String receivedSublotName,
			   boolean refreshObjects, String comment, AccessPrivilege accessPrivilege) {
		// A receive of a part is passed to receiveMaterial, while a receive from a sublot uses the
		// other overload.
		Response r = new Response();
		try {
			this.receive_(time, material, contributorId, actualReceiveQuantity, receivedSublotName, refreshObjects, comment, accessPrivilege);
		}
		catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	/**
	 *
	 * @param time The time at which the transaction occurs
	 * @param sourceSublot sublot from where the quantity is received
	 * @param actualReceiveQuantity In received quantity
	 * @param receivedSublotName Name of the received sublot
	 * @param refreshObjects If true, refresh affected objects on client
	 * @param comment comment Comment associated with the receive
	 * @param accessPrivilege Signature privilege information
	 */
	public synchronized Response receive(Time time, Sublot sourceSublot,
			   MeasuredValue actualReceiveQuantity, String receivedSublotName,
			   boolean refreshObjects, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			this.receive_(time, sourceSublot, actualReceiveQuantity, receivedSublotName, refreshObjects, comment, accessPrivilege);
		}
		catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	/**
	 *
	 * @param trxTime The time at which the transaction occurs
	 * @param material Part being received into this inventory batch
	 * @param contributorId Contributor unique ID
	 * @param actualReceiveQuantity In received quantity
	 * @param receivedSublotName Name of the received sublot
	 * @param refreshObjects If true, refresh affected objects on client
	 * @param comment comment Comment associated with the receive
	 * @param accessPrivilege Signature privilege information
	 */
	private void receive_(Time trxTime, Part material, String contributorId,
			   MeasuredValue actualReceiveQuantity, String receivedSublotName,
			   boolean refreshObjects, String comment, AccessPrivilege accessPrivilege) throws MESException {
		// Historical instances cannot receive material.
		disallowTransactionIfHistorical();

		getServerImpl().getInventoryBatchManager().receiveMaterial(trxTime, this, material, contributorId, actualReceiveQuantity, receivedSublotName, refreshObjects, comment, accessPrivilege);

	}
	/**
	 *
	 * @param trxTime The time at which the transaction occurs
	 * @param sourceSublot sublot from where the quantity is received
	 * @param actualReceiveQuantity In received quantity
	 * @param receivedSublotName Name of the received sublot
	 * @param refreshObjects If true, refresh affected objects on client
	 * @param comment comment Comment associated with the receive
	 * @param accessPrivilege Signature privilege information
	 */
	private void receive_(Time trxTime, Sublot sourceSublot,
			   MeasuredValue actualReceiveQuantity, String receivedSublotName,
			   boolean refreshObjects, String comment, AccessPrivilege accessPrivilege) throws MESException {
		// Historical instances cannot receive from a sublot.
		disallowTransactionIfHistorical();
		getServerImpl().getInventoryBatchManager().receive(trxTime, this, sourceSublot, actualReceiveQuantity, receivedSublotName, refreshObjects, comment, accessPrivilege);
	}

	/**
	 * Set the management style of this inventory batch.  Note that this change will only
	 * be applied locally to this inventory batch, and only while the inventory batch is new.
	 * @see #getManagementStyle
	 * @see #save
	 * @param managementStyle The new management style
	 */
	public synchronized void setManagementStyle(short managementStyle) {
		// The change is ignored without notice once the batch is no longer new, so the style can
		// only be chosen before the first save.
		if (isNew()) {
			dInventoryBatch.setManagementStyle(managementStyle);
		}
	}

	/**
	 * Change the current withdrawal batch name.
	 * @param withdrawalBatchName The new withdrawal batch name
	 */
	public synchronized void setWithdrawalBatchName(String withdrawalBatchName) {
		// A local change to the data object only, with no event fired.
		dInventoryBatch.setWithdrawalBatchName(withdrawalBatchName);
	}

	/**
	 * Change the current withdrawal sublot prefix.
	 * @param withdrawalSublotPrefix The new withdrawal sublot prefix
	 */
	public synchronized void setWithdrawalSublotPrefix(String withdrawalSublotPrefix) {
		// A local change to the data object only, with no event fired.
		dInventoryBatch.setWithdrawalSublotPrefix(withdrawalSublotPrefix);
	}

	/**
	 * Change the current working sublot prefix.
	 * @param workingSublotPrefix The new working sublot prefix
	 */
	public synchronized void setWorkingSublotPrefix(String workingSublotPrefix) {
		// A local change to the data object only, with no event fired.
		dInventoryBatch.setWorkingSublotPrefix(workingSublotPrefix);
	}

	/**
	 * Quantity will be removed from this inventory batch and received on the
	 * inventory batch named <b>shipBatchName</b> and the sublot named <b>shipSublotName</b>.
	 *
	 * @param time The time at which the transaction occurs
	 * @param shipBatchName     Destination batch name
	 * @param shipSublotName    Destination sublot of this transfer
	 * @param actualSourceShipQuantity In quantity that left the source batch (this batch)
	 * @param actualTargetShipQuantity In quantity that was sent to the target batch
	 * @param refreshObjects If true, refresh affected objects on client
	 * @param comment comment Comment associated with the confirmation
	 * @param accessPrivilege Signature privilege information
	 */
	public synchronized Response ship(Time time, String shipBatchName, String shipSublotName,
			   MeasuredValue actualSourceShipQuantity, MeasuredValue actualTargetShipQuantity,
			   boolean refreshObjects, String comment, AccessPrivilege accessPrivilege) {
		// Errors come back in the Response. Nothing is returned on success.
		Response r = new Response();
		try {
			this.ship_(time, shipBatchName, shipSublotName, actualSourceShipQuantity, actualTargetShipQuantity, refreshObjects, comment, accessPrivilege);
		}
		catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * Quantity will be removed from this inventory batch and received on the
	 * inventory batch named <b>shipBatchName</b> and the sublot named <b>shipSublotName</b>.
	 *
	 * @param trxTime The time at which the transaction occurs
	 * @param shipBatchName     Destination batch name
	 * @param shipSublotName    Destination sublot of this transfer
	 * @param actualSourceShipQuantity In quantity that left the source batch (this batch)
	 * @param actualTargetShipQuantity In quantity that was sent to the target batch
	 * @param refreshObjects If true, refresh affected objects on client
	 * @param comment comment Comment associated with the confirmation
	 * @param accessPrivilege Signature privilege information
	 */
	private void ship_(Time trxTime, String shipBatchName, String shipSublotName,
			   MeasuredValue actualSourceShipQuantity, MeasuredValue actualTargetShipQuantity,
			   boolean refreshObjects, String comment, AccessPrivilege accessPrivilege) throws MESException {
		// Historical instances cannot ship.
		disallowTransactionIfHistorical();
		getServerImpl().getInventoryBatchManager().ship(trxTime, this, shipBatchName, shipSublotName, actualSourceShipQuantity, actualTargetShipQuantity, refreshObjects, comment, accessPrivilege);
	}

	/**
	 * Starts receiving material into this inventory batch.
	 * @param time The time at which the transaction occurs
	 * @param material Part being received into this inventory batch
	 * @param contributorId Contributor unique ID
	 * @param goalReceiveQuantity In goal quantity
	 * @param refreshObjects If true, refresh affected objects on client
	 * @param comment comment Comment associated with the receive
	 * @param accessPrivilege Signature privilege information
	 * @return Response holding the created SublotRelation
	 */
	public synchronized Response startReceive(Time time, Part material, String contributorId,
			   MeasuredValue goalReceiveQuantity, boolean refreshObjects, String comment,
			   AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			// On success the created relation is put into the Response result, so callers read it
			// with getResult.
			SublotRelation sublotRelation = this.startReceive_(time, material, contributorId, goalReceiveQuantity, refreshObjects, comment, accessPrivilege);
			// Only reached when no exception was thrown, so an error Response never carries a
			// relation.
			r.setResult(sublotRelation);
		}
		catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * Starts receiving quantity from a sublot into this inventory batch.
	 * @param time The time at which the transaction occurs.
	 * @param sourceSublot sublot from where the quantity is received.
	 * @param goalReceiveQuantity In goal quantity.
	 * @param refreshObjects If true, refresh affected objects on client.
	 * @param comment comment Comment associated.
	 * @param accessPrivilege Signature privilege information.
	 * @return Response holding the created SublotRelation
	 */
	public synchronized Response startReceive(Time time, Sublot sourceSublot,
			   MeasuredValue goalReceiveQuantity, boolean refreshObjects, String comment,
			   AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			// Same pattern as the part overload, but the manager's startReceive is used with a
			// source sublot.
			SublotRelation sublotRelation = this.startReceive_(time, sourceSublot, goalReceiveQuantity, refreshObjects, comment, accessPrivilege);
			r.setResult(sublotRelation);
		}
		catch (MESException e) {
			r = e.getResponse();
		}

		return r;
	}

	/**
	 * Starts receiving material into this inventory batch.
	 * @param trxTime The time at which the transaction occurs
	 * @param material Part being received into this inventory batch
	 * @param contributorId Contributor unique ID
	 * @param goalReceiveQuantity In goal quantity
	 * @param refreshObjects If true, refresh affected objects on client
	 * @param comment comment Comment associated with the receive
	 * @param accessPrivilege Signature privilege information
	 */
	private SublotRelation startReceive_(Time trxTime, Part material,
												String contributorId,
									   MeasuredValue goalReceiveQuantity,
									   boolean refreshObjects, String comment,
									   AccessPrivilege accessPrivilege) throws MESException {
		// Historical instances cannot start receiving.
		disallowTransactionIfHistorical();
		SublotRelation sublotRelation = getServerImpl().getInventoryBatchManager().startReceiveMaterial(trxTime, this, material, contributorId, goalReceiveQuantity, refreshObjects, comment, accessPrivilege);
		return sublotRelation;
	}

	/**
	 * Starts receiving quantity from a sublot into this inventory batch.
	 * @param trxTime The time at which the transaction occurs.
	 * @param sourceSublot sublot from where the quantity is received.
	 * @param goalReceiveQuantity In goal quantity.
	 * @param refreshObjects If true, refresh affected objects on client.
	 * @param comment comment Comment.
	 * @param accessPrivilege Signature privilege information.
	 */
	private SublotRelation startReceive_(Time trxTime, Sublot sourceSublot,
									   MeasuredValue goalReceiveQuantity,
									   boolean refreshObjects, String comment,
									   AccessPrivilege accessPrivilege) throws MESException {
		// Historical instances cannot start receiving from a sublot.
		disallowTransactionIfHistorical();
		SublotRelation sublotRelation = getServerImpl().getInventoryBatchManager().startReceive(trxTime, this, sourceSublot, goalReceiveQuantity, refreshObjects, comment, accessPrivilege);
		return sublotRelation;
	}

	/**
	 * Starts shipping quantity from this inventory batch to the batch named
	 * <b>shipBatchName</b> and the sublot named <b>shipSublotName</b>.
	 * @param shipBatchName      Destination batch name
	 * @param shipSublotName       Name of the shipping sublot at the remote location
	 * @param goalShipQuantity In quantity
	 * @return Response holding the shipped sublot
	 */
	public synchronized Response startShip(Time time, String shipBatchName,
			   String shipSublotName, MeasuredValue goalShipQuantity,
			   boolean refreshObjects, String comment, AccessPrivilege accessPrivilege) {

		Response r = new Response();
		try {
			// The shipped sublot becomes the Response result.
			Sublot sublot = startShip_(time, shipBatchName, shipSublotName, goalShipQuantity, refreshObjects, comment, accessPrivilege);
			r.setResult(sublot);
		}
		catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * Starts shipping quantity from this inventory batch to the batch named
	 * <b>shipBatchName</b> and the sublot named <b>shipSublotName</b>.
	 * @param shipBatchName      Destination batch name
	 * @param shipSublotName       Name of the shipping sublot at the remote location
	 * @param goalShipQuantity In quantity
	 * @return Shipped sublot
	 */
	private Sublot startShip_(Time trxTime, String shipBatchName,
			   String shipSublotName, MeasuredValue goalShipQuantity,
			   boolean refreshObjects, String comment, AccessPrivilege accessPrivilege) throws MESException {
		// Historical instances cannot start shipping.
		disallowTransactionIfHistorical();
		return getServerImpl().getInventoryBatchManager().startShip(trxTime, this, shipBatchName, shipSublotName, goalShipQuantity, refreshObjects, comment, accessPrivilege);
	}

	/**
	 * Starts a transfer from <b>sourceBatch</b> into this inventory batch.
	 * @param sourceBatch Source batch
	 * @param goalTransferQuantity In quantity
	 * @param withdrawalBatchName Name of the withdrawal batch
	 * @param withdrawalSublotName Name of the withdrawal sublot
	 * @param namedPath Named path for this transaction
	 */
	public synchronized Response startTransfer(Time time, InventoryBatch sourceBatch,
			   MeasuredValue goalTransferQuantity, String withdrawalBatchName, String withdrawalSublotName,
			   boolean refreshObjects, NamedPath namedPath, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			// Unlike startTransform, no result is put into the Response.
			this.startTransfer_(time, sourceBatch, goalTransferQuantity, withdrawalBatchName, withdrawalSublotName, refreshObjects, namedPath, comment, accessPrivilege);
		}
		catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * Starts a transfer from <b>sourceBatch</b> into this inventory batch.
	 * @param sourceBatch Source batch
	 * @param goalTransferQuantity In quantity
	 * @param withdrawalBatchName Name of the withdrawal batch
	 * @param withdrawalSublotName Name of the withdrawal sublot
	 * @param namedPath Named path for this transaction
	 */
	private void startTransfer_(Time time, InventoryBatch sourceBatch,
			   MeasuredValue goalTransferQuantity, String withdrawalBatchName,
			   String withdrawalSublotName, boolean refreshObjects,
			   NamedPath namedPath, String comment, AccessPrivilege accessPrivilege)  throws MESException {
		// Only this target batch is checked for being historical.
		disallowTransactionIfHistorical();
		getServerImpl().getInventoryBatchManager().startTransfer(time, this, sourceBatch, goalTransferQuantity, withdrawalBatchName, withdrawalSublotName, refreshObjects, namedPath, comment, accessPrivilege);
	}

	/**
	 * Starts a transform from <b>sourceBatch</b> into this inventory batch.
	 * @param sourceBatch Source batch
	 * @param goalSourceTransferQuantity In quantity
	 * @param goalTransformQuantity Quantity out after transform
	 * @param withdrawalBatchName Name of the withdrawal batch
	 * @param withdrawalSublotName Name of the withdrawal sublot
	 * @param targetTransformPart Part that is generated by transform, can be null
	 * @param namedPath Named path for this transaction
	 * @return Response holding the transform batch
	 */
	public synchronized Response startTransform(Time time, InventoryBatch sourceBatch,
			   MeasuredValue goalSourceTransferQuantity, MeasuredValue goalTransformQuantity,
			   String withdrawalBatchName, String withdrawalSublotName, Part targetTransformPart,
			   boolean refreshObjects, NamedPath namedPath, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			// The transform batch from the manager is returned as the Response result.
			InventoryBatch transformBatch = this.startTransform_(time, sourceBatch, goalSourceTransferQuantity, goalTransformQuantity, withdrawalBatchName, withdrawalSublotName, targetTransformPart, refreshObjects, namedPath, comment, accessPrivilege);
			r.setResult(transformBatch);
		}
		catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * Starts a transform from <b>sourceBatch</b> into this inventory batch.
	 * @param sourceBatch Source batch
	 * @param goalSourceTransferQuantity In quantity
	 * @param goalTransformQuantity Quantity out after transform
	 * @param withdrawalBatchName Name of the withdrawal batch
	 * @param withdrawalSublotName Name of the withdrawal sublot
	 * @param targetTransformPart Part that is generated by transform, can be null
	 * @param namedPath Named path for this transaction
	 */
	private InventoryBatch startTransform_(Time time, InventoryBatch sourceBatch,
			   MeasuredValue goalSourceTransferQuantity, MeasuredValue goalTransformQuantity,
			   String withdrawalBatchName, String withdrawalSublotName, Part targetTransformPart,
			   boolean refreshObjects, NamedPath namedPath, String comment, AccessPrivilege accessPrivilege)  throws MESException {
		// Historical instances cannot start transforms.
		disallowTransactionIfHistorical();
		return getServerImpl().getInventoryBatchManager().startTransform(time, this, sourceBatch, goalSourceTransferQuantity, goalTransformQuantity, withdrawalBatchName, withdrawalSublotName, targetTransformPart, refreshObjects, namedPath, comment, accessPrivilege);
	}

	/**
	 * Quantity will be removed from the inventory batch <b>sourceBatch</b>
	 * and added to <b>this</b> inventory batch.
	 * @param sourceBatch Source batch
	 * @param actualSourceTransferQuantity In quantity consumed from the source batch
	 * @param actualTargetTransferQuantity In quantity added to this batch
	 * @param namedPath Named path for this transaction
	 */
	public synchronized Response transfer(Time time, InventoryBatch sourceBatch,
			   MeasuredValue actualSourceTransferQuantity, MeasuredValue actualTargetTransferQuantity,
			   String withdrawalBatchName, String withdrawalSublotName, String destinationSublotName,
			   boolean refreshObjects, NamedPath namedPath, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			// Moves quantity from the source batch into this batch. Errors come back in the
			// Response.
			this.transfer_(time, sourceBatch, actualSourceTransferQuantity, actualTargetTransferQuantity, withdrawalBatchName, withdrawalSublotName, destinationSublotName, refreshObjects, namedPath, comment, accessPrivilege);
		}
		catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * Quantity will be removed from the inventory batch <b>sourceBatch</b>
	 * and added to <b>this</b> inventory batch.
	 * @param sourceBatch Source batch
	 * @param actualSourceTransferQuantity In quantity consumed from the source batch
	 * @param actualTargetTransferQuantity In quantity added to this batch
	 * @param namedPath Named path for this transaction
	 */
	private void transfer_(Time time, InventoryBatch sourceBatch,
			   MeasuredValue actualSourceTransferQuantity, MeasuredValue actualTargetTransferQuantity,
			   String withdrawalBatchName, String withdrawalSublotName,
			   String destinationSublotName, boolean refreshObjects,
			   NamedPath namedPath, String comment, AccessPrivilege accessPrivilege) throws MESException {
		// Historical instances cannot receive transfers.
		disallowTransactionIfHistorical();
		getServerImpl().getInventoryBatchManager().transfer(time, this, sourceBatch, actualSourceTransferQuantity, actualTargetTransferQuantity, withdrawalBatchName, withdrawalSublotName, destinationSublotName, refreshObjects, namedPath, comment, accessPrivilege);
	}

	/**
	 * Quantity will be removed from the inventory batch <b>sourceBatch</b>,
	 * transformed and added to <b>this</b> inventory batch.
	 * @param sourceBatch Source batch
	 * @param actualSourceTransferQuantity
	 * @param actualTargetTransferQuantity
	 * @param actualTransformQuantity Transform quantity created
	 * @param targetTransformPart Part that is generated by transform, can be null
	 * @return Response holding the transform batch
	 */
	public synchronized Response transform(Time time, InventoryBatch sourceBatch,
			   MeasuredValue actualSourceTransferQuantity, MeasuredValue actualTargetTransferQuantity, MeasuredValue actualTransformQuantity,
			   String withdrawalBatchName, String withdrawalSublotName, String destinationSublotName,
			   Part targetTransformPart, boolean refreshObjects, NamedPath namedPath, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			// The batch made by the transform is returned as the Response result.
			InventoryBatch targetTransformBatch = this.transform_(time, sourceBatch, actualSourceTransferQuantity, actualTargetTransferQuantity, actualTransformQuantity, withdrawalBatchName, withdrawalSublotName, destinationSublotName, targetTransformPart, refreshObjects, namedPath, comment, accessPrivilege);
			r.setResult(targetTransformBatch);
		}
		catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * Quantity will be removed from the inventory batch <b>sourceBatch</b>,
	 * transformed and added to <b>this</b> inventory batch.
	 * @param sourceBatch Source batch
	 * @param actualSourceTransferQuantity
	 * @param actualTargetTransferQuantity
	 * @param actualTransformQuantity Transform quantity created
	 * @param targetTransformPart Part that is generated by transform, can be null
	 */
	private InventoryBatch transform_(Time time, InventoryBatch sourceBatch,
			   MeasuredValue actualSourceTransferQuantity, MeasuredValue actualTargetTransferQuantity, MeasuredValue actualTransformQuantity,
			   String withdrawalBatchName, String withdrawalSublotName, String destinationSublotName,
			   Part targetTransformPart, boolean refreshObjects, NamedPath namedPath, String comment, AccessPrivilege accessPrivilege) throws MESException {
		// Historical instances cannot receive transforms.
		disallowTransactionIfHistorical();
		return getServerImpl().getInventoryBatchManager().
			transform(time, this, sourceBatch, actualSourceTransferQuantity, actualTargetTransferQuantity, actualTransformQuantity, withdrawalBatchName, withdrawalSublotName, destinationSublotName, targetTransformPart, refreshObjects, namedPath, comment, accessPrivilege);
	}

	/**
	 * Returns the list of InventoryBatchRelation which end inventory batch is
	 * this inventory batch and that are in progress.
	 *
	 * @return Vector of InventoryBatchRelation.
	 */
	public synchronized Vector<InventoryBatchRelation> getInProgressInventoryBatchRelations() throws MESException {
		// The key is read from the data object, not from getKey(). The declared MESException
		// reaches the caller unchanged.
		return getServerImpl().getInventoryBatchManager().getInProgressInventoryBatchRelations(dInventoryBatch.getKey());
	}

	/**
	 * Returns the list of outgoing InventoryBatchRelation of this inventory batch for a time window.
	 *
	 * @param startTime start of the time window
	 * @param endTime end of the time window
	 *
	 * @return Vector of InventoryBatchRelation.
	 *
	 */
	public synchronized Vector<InventoryBatchRelation> getOutgoingInventoryBatchRelations(Time startTime, Time endTime) {
		// The time window ends are converted to timestamps before the call. A null Time is passed
		// on as whatever toTimestamp returns for it.
		return getServerImpl().getInventoryBatchManager().getOutgoingInventoryBatchRelations(dInventoryBatch.getKey(), toTimestamp(startTime), toTimestamp(endTime));
	}

	/**
	 * Withdraws quantity from this inventory batch into the withdrawal batch
	 * and sublot with the given names.
	 * @return Response holding the withdrawal sublot
	 */
	public synchronized Response withdraw(Time time, String withdrawalBatchName, String withdrawalSublotName,
			   MeasuredValue actualSourceWithdrawalQuantity, MeasuredValue actualTargetWithdrawalQuantity,
			   boolean refreshObjects, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			// The withdrawal sublot becomes the Response result.
			Sublot withdrawalSublot = withdraw_(time, withdrawalBatchName, withdrawalSublotName, actualSourceWithdrawalQuantity, actualTargetWithdrawalQuantity, refreshObjects, comment, accessPrivilege);
			r.setResult(withdrawalSublot);
		}
		catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * Withdraws quantity from this inventory batch into the withdrawal batch
	 * and sublot with the given names.
	 * @return the withdrawal sublot
	 */
	private Sublot withdraw_(Time trxTime, String withdrawalBatchName, String withdrawalSublotName,
			   MeasuredValue actualSourceWithdrawalQuantity, MeasuredValue actualTargetWithdrawalQuantity,
			   boolean refreshObjects, String comment, AccessPrivilege accessPrivilege)  throws MESException {
		// Historical instances cannot be withdrawn from.
		disallowTransactionIfHistorical();
		return getServerImpl().getInventoryBatchManager().withdraw(trxTime, this, withdrawalBatchName, withdrawalSublotName, actualSourceWithdrawalQuantity, actualTargetWithdrawalQuantity, refreshObjects, comment, accessPrivilege);
	}

	/**
	 * Retrieve management style of this inventory batch.
	 * @return The management style
	 */
	public short getManagementStyle() {
		return dInventoryBatch.getManagementStyle();
	}
}
