/*
 * Client-side batch object that wraps a DBatch record held in dBatch and hands saving, renaming,
 * expiration changes and sublot creation and transfer to the batch manager reached through
 * getServerImpl(). Both constructors and deserialization go through initialize, which builds the
 * transient UDA and part helpers from the current record. setInnerData swaps in a new record,
 * disposes of the old helpers, drops the sublot cache and fires a refresh event. Sublots are
 * fetched from the sublot manager with a filter pinned to this batch's key and cached until
 * cleared or the record is replaced. The state-model overrides add locking on this object and pass
 * through to the superclass.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.event.ITransitionEventListener;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DBatch;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

/**
 * An object that represents a Batch
 * 
 */
public class Batch extends Categorical implements IBoundObject, INamedUDA, IStatefulObject {
	/**
	 * Resolves the Part that this batch refers to from the part key in the record; a new one is
	 * built by initialize for each record, and getPart reads through it.
	 */
	class PartSupport extends ReferenceObjectSupport {
		protected PartSupport(AbstractClient owner, long key) {
			super(Part.class, owner, key);
		}
	}

	public static final int TOTAL_UDA_COLUMN = 0;
	public static final int TOTAL_UDT_COLUMN = 0;

	/**
	 * The record that the getters and setters read and write; setInnerData replaces it whole, and
	 * unlike the two transient helpers it is written out with the object.
	 */
	private DBatch dBatch = null;
	/**
	 * Null means not loaded; getSublots fills it on first use and then returns this same Vector,
	 * so every caller shares one list.
	 */
	private Vector cachedSublots = null;

	/**
	 * Transient because readObject rebuilds both helpers from dBatch through initialize after the
	 * default fields are restored.
	 */
	private transient UDAInstance udaSupport;
	private transient PartSupport partSupport;

	/** Creates a new instance of Batch */
	protected Batch(Server server) {
		this(new DBatch(), server);
		// The delegated constructor's initialize already applies this type when the fresh record's
		// type is not positive; this line sets it whatever the record started with, and markNew
		// then flags the object as not yet stored.
		dBatch.setObjectType((short) 105);
		markNew();
	}

	/** Creates a new instance of Batch */
	protected Batch(DBatch dBatch, Server server) {
		// The superclass is built first, and dBatch must be assigned before initialize, which
		// dereferences it.
		super(dBatch, server);
		this.dBatch = dBatch;
		initialize();
	}

	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		// always perform the default de-serialization first
		aInputStream.defaultReadObject();

		// Must follow defaultReadObject: the transient helpers come back null, and dBatch is only
		// available once the default fields are read.
		initialize();

		// Register the de-serialized batch with the batch manager's cache
		ServerImpl.getDefaultServer().getBatchManager().addObjectToCache(this);
	}

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {

		// Force all information to be known
		getInnerData();

		// always perform the default serialization first
		aOutputStream.defaultWriteObject();
	}

	///////////////////////////////////////////////////////////////////////////
	// IStatefulObject Implementation Methods
	///////////////////////////////////////////////////////////////////////////
	@Override
	public Response applyTransition(
		Time trxTime,
		String relationshipName,
		String transitionName,
		String comment,
		AccessPrivilege accessPrivilege) {
		// Passes a null STAInstance to the fuller overload, which is the one that takes the lock.
		return applyTransition(trxTime, relationshipName, transitionName, null, comment, accessPrivilege);
	} /* applyTransition */

	@Override
	synchronized public Response applyTransition(
		Time trxTime,
		String relationshipName,
		String transitionName,
		STAInstance staInstance,
		String comment,
		AccessPrivilege accessPrivilege) {
		// Synchronized so a state change cannot interleave with other locked members such as
		// setInnerData replacing the record.
		return super.applyTransition(trxTime, relationshipName, transitionName, staInstance, comment, accessPrivilege);
	} /* applyTransition */

	@Override
	public Response changeState(
		Time trxTime,
		String relationshipName,
		String stateName,
		String comment,
		AccessPrivilege accessPrivilege) {
		return changeState(trxTime, relationshipName, stateName, null, comment, accessPrivilege);
	} /* changeState */

	@Override
	synchronized public Response changeState(
		Time trxTime,
		String relationshipName,
		String stateName,
		STAInstance staInstance,
		String comment,
		AccessPrivilege accessPrivilege) {
		return super.changeState(trxTime, relationshipName, stateName, staInstance, comment, accessPrivilege);
	} /* changeState */

	@Override
	synchronized public Response changeFSM(
		Time trxTime,
		String relationshipName,
		FlexibleStateModel fsm,
		String comment,
		AccessPrivilege accessPrivilege) {
		return super.changeFSM(trxTime, relationshipName, fsm, comment, accessPrivilege);
	} /* changeFSM */

	@Override
	synchronized public Vector getCurrentStates() {
		return super.getCurrentStates();
	} /* getCurrentStates */

	@Override
	synchronized public ObjectState getCurrentState(String relationshipName) {
		return super.getCurrentState(relationshipName);
	} /* getCurrentState */

	@Override
	synchronized public String getCurrentStateName(String relationshipName) {
		return super.getCurrentStateName(relationshipName);
	} /* getCurrentStateName */

	@Override
	synchronized public String getCurrentLocalizedStateName(String relationshipName) {
		return super.getCurrentLocalizedStateName(relationshipName);
	} /* getCurrentLocalizedStateName(String relationshipName) */

	@Override
	synchronized public void addTransitionEventListener(ITransitionEventListener listener) {
		super.addTransitionEventListener(listener);
	} /* addTransitionEventListener */

	@Override
	synchronized public void removeTransitionEventListener(ITransitionEventListener listener) {
		super.removeTransitionEventListener(listener);
	} /* removeTransitionEventListener */

	@Override
	public Response testPreTransitionEventListeners(String relationshipName, String transitionName) {
		// Unlike most state methods here, neither testPreTransitionEventListeners overload is
		// synchronized.
		return super.testPreTransitionEventListeners(relationshipName, transitionName, null);
	} /* testPreTransitionEventListeners */

	@Override
	public Response testPreTransitionEventListeners(String relationshipName, String transitionName, STAInstance staInstance) {
		return super.testPreTransitionEventListeners(relationshipName, transitionName, staInstance);
	} /* testPreTransitionEventListeners */

	@Override
	synchronized public FlexibleStateModel getFlexibleStateModel(String relationshipName) {
		return super.getFlexibleStateModel(relationshipName);
	} /* getFlexibleStateModel(String relationshipName) */

	@Override
	synchronized public boolean isSemanticPropertyDefinedForCurrentState(String relationshipName, SemanticProperty semanticProperty) {
		return super.isSemanticPropertyDefinedForCurrentState(relationshipName, semanticProperty);
	} /* isSemanticPropertyDefinedForCurrentState */


	/**
	 * The next getSublots call queries the sublot manager again.
	 */
	synchronized public void clearSublotCache() {
		cachedSublots = null;
	}

	///////////////////////////////////////////////////////////////////////////
	// REFRESHABLE METHODS
	///////////////////////////////////////////////////////////////////////////
	@Override
	public String getClassType() {
		return "Batch";
	}


	@Override
	synchronized protected Object getInnerData() {
		// The superclass runs first, then the record's UDA attributes are overwritten with the
		// helper's current values; the live dBatch instance is returned, not a copy.
		super.getInnerData();
		dBatch.setUserDefinedAttributes(udaSupport.getInnerData());
		return dBatch;
	}

	synchronized protected void setInnerData(DBatch innerData) {
		super.setInnerData(innerData);

		// Old helpers are cleaned up only when a previous record existed; udaSupport is nulled
		// after cleanup, and the sublot cache is dropped because it belonged to the old data.
		if (dBatch != null) {
			udaSupport.cleanup();
			udaSupport = null;
			clearSublotCache();
		}

		dBatch = innerData;

		// A null innerData leaves the batch with no record and no udaSupport, and no refresh event
		// is fired in that case.
		if (dBatch != null) {
			initialize();
			fireRefreshed();
		}
	}

	private void initialize() {
		// A record carrying zero or a negative type gets the default type; a positive type is
		// kept.
		if (dBatch.getObjectType() <= 0) {
			dBatch.setObjectType((short) 105);
		}
		// Fresh helpers are created on each call, so references to an earlier udaSupport are not
		// updated when the record changes.
		udaSupport = new UDAInstance(this, dBatch.getUserDefinedAttributes());
		partSupport = new PartSupport(this, dBatch.getPartKey());
	}

	@Override
	synchronized protected void refresh_() throws MESException {
		getServerImpl().getBatchManager().refresh(this);
	}

	public Response save() {
		return save(null, null, null);
	}

	@Override
	synchronized protected void save_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {

		// Historical batches are rejected before the batch manager is contacted.
		disallowTransactionIfHistorical();

		getServerImpl().getBatchManager().save(this, time, comment, accessPrivilege);
	}

	/**
	 * Package-private access to the live UDA helper, not a copy.
	 */
	synchronized UDAInstance getUDA() {
		return udaSupport;
	}

	@Override
	synchronized public Object getUDA(String key) throws MESException {
		return udaSupport.getUDA(key);
	}

	@Override
	synchronized public void setUDA(Object value, String key) throws MESException {
		udaSupport.setUDA(value, key);
	}

	@Override
	synchronized public boolean equals(Object obj) {
		boolean result = false;

		if (obj instanceof Batch) {
			// A batch with key -1 equals only itself; otherwise equality compares keys, so two
			// separately loaded objects both with key 42 are equal.
			if (getKey() == -1) {
				result = (this == (Batch) obj);
			} else {
				result = (this.getKey() == ((Batch) obj).getKey());
			}
		}

		return result;
	}

	@Override
	public String toString() {
		// The name is also what appears in the log messages of the total-quantity methods below.
		return getName();
	}


	///////////////////////////////////////////////////////////////////////////
	// METHODS
	///////////////////////////////////////////////////////////////////////////
	synchronized public boolean unload() {
		// Historical batches report success without asking the batch manager to unload anything.
		if (isHistorical()) {
			return true;
		}

		boolean bFlag = getServerImpl().getBatchManager().unloadObject(this);
		return bFlag;
	}

	synchronized public Response createSublots(
		Time trxTime,
		Vector creationSublotInfoItems,
		String comment,
		AccessPrivilege accessPrivilege) {

		// The manager's Response is returned as is; cachedSublots is not touched here, so
		// getSublots keeps returning the earlier list until clearSublotCache or a new record.
		Response r = getServerImpl().getBatchManager().createSublots(trxTime, this, creationSublotInfoItems, comment, accessPrivilege);
		return r;
	} /* createSublots */

	@Deprecated
	public Response transferSublots(
		Time trxTime,
		Vector transferSublotInfoItems,
		String targetSublotName,
		MeasuredValue targetSublotQuantity,
		Carrier carrier,
		String comment,
		AccessPrivilege accessPrivilege) {

		// This overload takes a Carrier as the target, the one below an ISublotContainer; both
		// hand off to the batch manager's matching transferSublots.
		Response r = getServerImpl().getBatchManager()
			.transferSublots(trxTime, this, transferSublotInfoItems, targetSublotName, targetSublotQuantity, carrier, comment, accessPrivilege);
		return r;
	} /* transferSublots */

	public Response transferSublots(
		Time trxTime,
		Vector transferSublotInfoItems,
		String targetSublotName,
		MeasuredValue targetSublotQuantity,
		ISublotContainer container,
		String comment,
		AccessPrivilege accessPrivilege) {

		Response r = getServerImpl().getBatchManager()
			.transferSublots(
				trxTime,
				this,
				transferSublotInfoItems,
				targetSublotName,
				targetSublotQuantity,
				container,
				comment,
				accessPrivilege);
		return r;
	} /* transferSublots */

	synchronized public Response changeName(Time trxTime, String name, String comment, AccessPrivilege accessPrivilege) {
		// A fresh Response stands for success; an MESException from the manager is turned into its
		// own Response instead of propagating.
		Response r = new Response();

		try {
			getServerImpl().getBatchManager().changeBatchName(trxTime, this, name, comment, accessPrivilege);
		} catch (MESException ex) {
			r = ex.getResponse();
		}
		return r;
	} /* changeName */

	synchronized public Response changeExpirationTime(Time trxTime, Time expirationTime, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();

		try {
			// Same pattern as changeName: errors come back as the exception's Response.
			getServerImpl().getBatchManager().changeExpirationTime(trxTime, this, expirationTime, comment, accessPrivilege);
		} catch (MESException ex) {
			r = ex.getResponse();
		}
		return r;
	} /* changeExpirationTime */

	synchronized public Response getNextSublotSequenceValues(int numValues, AccessPrivilege accessPrivilege) {
		// numValues is passed to the manager without any check here.
		return getServerImpl().getBatchManager().getNextSublotSequenceValues(this, numValues, accessPrivilege);
	} /* getNextSublotSequenceValues */

	synchronized public Vector getSublots() {
		if (cachedSublots == null) {
			// The default filter has no batch condition yet; getFilteredSublots adds the key
			// restriction.
			SublotFilter sublotFilter = (SublotFilter) FilterSupport.createFilter(Sublot.class, getServerImpl());
			cachedSublots = getFilteredSublots(sublotFilter);
		}
		return cachedSublots;
	} /* getSublots */

	synchronized public Vector getFilteredSublots(SublotFilter sublotFilter) {
		// This alters the caller's filter object by adding the batch-key condition.
		sublotFilter.forBatchKeyEqualTo(getKey());
		Vector result = new Vector();
		try {
			result.addAll(getServerImpl().getSublotManager().getObjects(sublotFilter));
		} catch (MESException ex) {
			// On failure the error is logged and an empty Vector is returned, which getSublots
			// would then cache until cleared.
			EventLog.logException(ex, this, "getFilteredSublots()");
		}
		return result;
	} /* getFilteredSublots */

	synchronized public MeasuredValue getQuantity() {
		// The stored quantity is turned into a MeasuredValue by the inherited converter on each
		// call.
		return toMeasuredValue(dBatch.getQuantity());
	} /* getQuantity */

	public MeasuredValue getPotency() {
		return toMeasuredValue(dBatch.getPotency());
	} /* getPotency */

	public Time getExpirationTime() {
		return toTime(dBatch.getExpirationTime());
	} /* getExpirationTime */

	public short getObjectType() {
		return dBatch.getObjectType();
	} /* getObjectType */

	synchronized public Part getPart() {
		return (Part) partSupport.getObject();
	}

	public String getPartNumber() {
		// Each part getter returns null when the part reference resolves to nothing.
		Part part = getPart();
		if (part != null) {
			return part.getPartNumber();
		}
		return null;
	} /* getPartNumber */

	public String getPartRevision() {
		Part part = getPart();
		if (part != null) {
			return part.getPartRevision();
		}
		return null;
	} /* getPartRevision */

	public String getPartName() {
		Part part = getPart();
		if (part != null) {
			return part.getName();
		}
		return null;
	}

	public String getPartDescription() {
		Part part = getPart();
		if (part != null) {
			return part.getDescription();
		}
		return null;
	}

	///////////////////////////////////////////////////////////////////////////
	// FIELDS
	///////////////////////////////////////////////////////////////////////////
	synchronized public void setPotency(MeasuredValue potency) {
		// The old value is read before the write so listeners receive both the old and new
		// converted values under the name potency.
		MeasuredValue oldValue = getPotency();

		dBatch.setPotency(toMeasuredValue(potency));

		firePropertyChange("potency", oldValue, getPotency());
	} /* setPotency */


	synchronized public void setComplete(boolean value) {
		// Writes straight to the record; unlike setPotency, no property-change event is fired.
		dBatch.setComplete(value);
	}

	//not having any effect....

	@Override
	public void setName(String name) {

	}

	public void setExpirationTime(Time expirationTime) {
		// The Time is converted to a timestamp for the record, with no property-change event.
		dBatch.setExpirationTime(toTimestamp(expirationTime));
	} /* setExpirationTime */

	public MeasuredValue getTotalQuantityConsumed() {

		// Starts as null, so a batch with no sublots yields null.
		MeasuredValue mv = null;

		Vector sublots = getSublots();

		try {
			for (int i = 0; i < sublots.size(); i++) {
				Sublot sublot = (Sublot) sublots.get(i);
				// The first sublot's value becomes the running total, and add is called on it with
				// each later sublot's value.
				if (mv == null) {
					mv = sublot.getQuantityConsumed();
				} else {
					mv.add(sublot.getQuantityConsumed());
				}
			}
			return mv;
		} catch (Exception e) {
			// Any exception is logged with the batch name, and whatever total was built so far is
			// returned.
			EventLog.logException(e, this, "getTotalQuantityConsumed(" + toString() + ")");
		}
		return mv;
	}

	public MeasuredValue getTotalQuantityScrappedConsumed() {

		// Same accumulation as getTotalQuantityConsumed, but over the scrapped-consumed
		// quantities; no sublots yield null.
		MeasuredValue mv = null;

		Vector sublots = getSublots();

		try {
			for (int i = 0; i < sublots.size(); i++) {
				Sublot sublot = (Sublot) sublots.get(i);
				if (mv == null) {
					mv = sublot.getQuantityScrappedConsumed();
				} else {
					mv.add(sublot.getQuantityScrappedConsumed());
				}
			}
			return mv;
		} catch (Exception e) {
			// On an exception the partial total reached before the failing sublot is returned
			// after logging.
			EventLog.logException(e, this, "getTotalQuantityScrappedConsumed(" + toString() + ")");
		}
		return mv;
	}


}
