/*
 * Wraps one DRouteStep record as a step in a Route graph and keeps the record's key fields as live
 * references. initialize builds one support object per key field: UDAs, checklist, initial form,
 * data collection sets, operation, work centers and work instructions. getInnerData writes their
 * state back into the record before it is returned or serialized. Graph queries go through the
 * parent Route's incoming and outgoing arcs. Server queries build filters from the route name and
 * this step's name, log any failure and fall back to an empty vector, or to null for the
 * in-process queries. Most methods lock on getRootLockObject, so the record and its supports
 * change together.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.constants.IRouteStepCycleDurationTypes;
import com.lorvetro.shopflow.common.dataobjects.DRouteStep;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A <code>Step</code> is the door to the <code>Operation</code> design
 * that plays out when an item is in the <code>Step</code>.  Includes
 * <code>Checklist</code>, <code>DataCollectionSet</code>,
 * <code>WorkCenter</code>, <code>WorkInstruction</code>
 * and an <code>InitialForm</code>.
 */
public class Step
		extends Dependent
		implements IBoundObject, IDataCollection, ILinkObject, INamedUDA,
		IRouteStepCycleDurationTypes, IWorkInstruction, Serializable {
	/**
	 * getDependentSteps splits the dependencies string on this delimiter. StringTokenizer skips
	 * empty tokens, so "A|B||C" yields A, B and C.
	 */
	public static final String DEPENDENTSEPERATOR = "|";
	public static final int FINISH_NOT_ALLOWED = 0;
	/**
	 * getAllowFinish returns only FINISH_NOT_ALLOWED or FINISH_ALLOWED_COMPLETE_TRX, and
	 * isFinishAllowed treats any nonzero value as allowed.
	 */
	public static final int FINISH_ALLOWED_START_TRX = 1;
	/**
	 * An item gets a final disposition by proceeding in the routing.
	 */
	public static final int FINISH_ALLOWED_COMPLETE_TRX = 2;
	/**
	 * Display labels indexed by the FINISH_* values, so ALLOW_FINISH[FINISH_ALLOWED_COMPLETE_TRX]
	 * is "Allowed Complete Trx". Keep the order in step with those constants.
	 */
	protected static final String[] ALLOW_FINISH = {"Not Allowed",
			"Allowed Start Trx", "Allowed Complete Trx"};
	/**
	 * Number of indexed UDA slots. getUDACount reports it, and the index-based UDA accessors pass
	 * it with the index to UDADefinition to derive the key.
	 */
	protected static final int TOTAL_UDA_COLUMN = 5;
	/**
	 * The current data.
	 */
	protected DRouteStep dRouteStep;
	// support
	private transient UDAInstance udaSupport;
	/**
	 * Every support is built from the matching field of dRouteStep in initialize and copied back
	 * in getInnerData. They are transient, so they are null after default deserialization until
	 * readObject rebuilds them.
	 */
	private transient ChecklistSupport checklistSupport;
	private transient FormSupport formSupport;
	private transient DCSDefinitionListSupport dcsSupport;
	private transient OperationSupport operationSupport;
	private transient WorkCenterListSupport workCenterSupport;
	private transient WorkInstructionListSupport wiSupport;

	/**
	 * Cache for getUnitHistory. Null means not fetched yet, so the first read queries the server
	 * and clearUnitHistory forces the next read to query again. It is transient and is not
	 * serialized.
	 */
	private transient java.util.Vector m_unitHistory = null;

	/**
	 * Creates a new Step.
	 */
	protected Step(Categorical parent, final Operation operation) {
		// The delegated constructor builds every support from the fresh record, so
		// operationSupport exists before setOperation runs below.
		this(new DRouteStep(), parent); // calls initialize()
		markNew();
		dRouteStep.setType((short) 1);
		setOperation(operation);
		// Ties the step to its operation. When the operation is deleted, this step asks its parent
		// Route to remove it, while save and refresh events are ignored.
		operation.addKeyedStatusListener(new KeyedStatusListener() {
			public void objectSaved(KeyedStatusEvent e) {
			}

			public void objectRefreshed(KeyedStatusEvent e) {
			}

			public void objectDeleted(KeyedStatusEvent e) {
				((Route) getParent()).remove(Step.this);
			}
		});
	}

	/**
	 * Creates a new Step.
	 */
	protected Step(DRouteStep dRouteStep, Categorical parent) {
		super (dRouteStep, parent);
		// initialize reads this field's record to build the supports, so the field and the
		// supports start from the same record.
		this.dRouteStep = dRouteStep;
		initialize(dRouteStep);
	}

	/**
	 * Custom deserialization is needed.
	 */
	private void readObject(java.io.ObjectInputStream aInputStream) throws ClassNotFoundException, java.io.IOException {
		//always perform the default de-serialization first
		aInputStream.defaultReadObject();
		// The transient supports come back null from defaultReadObject and must be rebuilt from
		// the restored record before any accessor runs.
		initialize(dRouteStep);
	}

	/**
	 * Custom serialization is needed.
	 */
	private void writeObject(java.io.ObjectOutputStream aOutputStream) throws java.io.IOException {
		// ensure the current data is cached
		getInnerData();
		// Only dRouteStep carries state across serialization. The getInnerData call above is what
		// puts the supports' current keys into it, and without it stale keys would be written.
		aOutputStream.defaultWriteObject();
	}

	/**
	 * Get the type of this client object as defined by the server model.
	 * return Object type.
	 */
	public String getClassType() {
		return "Step"; // not I18N
	}

	protected Object getInnerData() {
		// Copies each support's current keys into the record and returns that same record, not a
		// copy. getDefaultKeys yields parallel arrays: index 0 holds production line keys and
		// index 1 the default work center key for the line at the same position.
		synchronized (getRootLockObject()) { // required for server as inner object
			super.getInnerData();
			dRouteStep.setUserDefinedAttributes(udaSupport.getInnerData());
			dRouteStep.setChecklistKey(checklistSupport.getInnerData());
			dRouteStep.setInitialFormKey(formSupport.getInnerData());
			dRouteStep.setOperationKey(operationSupport.getInnerData());
			dRouteStep.setWorkCenterKeys(workCenterSupport.getInnerData());
			dRouteStep.setProductionLineKeys(workCenterSupport.getDefaultKeys()[0]);
			dRouteStep.setDefaultWorkCenterKeysForProductionLines(workCenterSupport.getDefaultKeys()[1]);
			dRouteStep.setDcsKeys(dcsSupport.getInnerData());
			dRouteStep.setDcsKeysChanged(dcsSupport.isChanged());
			dRouteStep.setWorkInstructionKeys(wiSupport.getInnerData());
			dRouteStep.setWorkInstructionKeysChanged(wiSupport.isChanged());
			return dRouteStep;
		}
	}

	protected void setInnerData(DRouteStep innerData) {
		synchronized (getRootLockObject()) { // required for server as inner object
			super.setInnerData(innerData);
			// Skipped on first assignment, when there is no old record. cleanup runs on the UDA,
			// DCS, work center and work instruction supports before all seven references are
			// cleared.
			if (dRouteStep != null) { // unregister existing listeners
				udaSupport.cleanup();
				dcsSupport.cleanup();
				workCenterSupport.cleanup();
				wiSupport.cleanup();
				udaSupport = null;
				checklistSupport = null;
				formSupport = null;
				dcsSupport = null;
				operationSupport = null;
				workCenterSupport = null;
				wiSupport = null;
			}
			dRouteStep = innerData;
			// With a null record every support stays null, so accessors that use them fail until a
			// non-null record is set. Otherwise the supports are rebuilt and refresh listeners are
			// notified.
			if (dRouteStep != null) { // initiate new values
				initialize(dRouteStep);
				fireRefreshed();
			}
		}
	}

	/**
	 * Common initialization steps not in the constructor
	 */
	private void initialize(DRouteStep innerData) {
		// setDefaultWorkCenterKeys must come last because it reads workCenterSupport. It
		// recomputes each production line's default from the parent Route, so a stored default
		// that is no longer valid is replaced here.
		udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
		checklistSupport = new ChecklistSupport(this, innerData.getChecklistKey());
		formSupport = new FormSupport(this, innerData.getInitialFormKey());
		dcsSupport = new DCSDefinitionListSupport(this, innerData.getDcsKeys());
		operationSupport = new OperationSupport(this, innerData.getOperationKey());
		workCenterSupport = new WorkCenterListSupport(this, innerData.getWorkCenterKeys(),
				innerData.getProductionLineKeys(),
				innerData.getDefaultWorkCenterKeysForProductionLines());
		wiSupport = new WorkInstructionListSupport(this, innerData.getWorkInstructionKeys());
		setDefaultWorkCenterKeys();
	}

	protected UDAInstance getUDA() {
		synchronized (getRootLockObject()) {
			return udaSupport;
		}
	}

	public Object getUDA(String key)
			throws MESException {
		synchronized (getRootLockObject()) {
			return udaSupport.getUDA(key);
		}
	}

	public void setUDA(Object value,
					   String key)
			throws MESException {
		synchronized (getRootLockObject()) {
			udaSupport.setUDA(value, key);
		}
	}

	/**
	 * The index becomes a key through TOTAL_UDA_COLUMN and the value is handled as a string. The
	 * key-based overloads above pass objects and can throw MESException.
	 */
	public String getUDA(int index) {
		synchronized (getRootLockObject()) {
			return udaSupport.getUDAString(
					UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index));
		}
	}

	public void setUDA(String value,
					   int index) {
		synchronized (getRootLockObject()) {
			udaSupport.setUDAString(
					UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index),
					value);
		}
	}

	public int getUDACount() {
		return TOTAL_UDA_COLUMN;
	}

	/**
	 * Adds links in a fixed order: checklist, form, operation, work centers, work instructions,
	 * data collections. appendLinks receives single objects and vectors alike.
	 */
	public void getLinkedObject(java.util.List result) {
		appendLinks(result, getChecklist());
		appendLinks(result, getForm());
		appendLinks(result, getOperation());
		appendLinks(result, getWorkCenters());
		appendLinks(result, getWorkInstructions());
		appendLinks(result, getDataCollections());
	}

	/**
	 * Tests to see if this object equals the one provided based on attributes.
	 */
	public synchronized boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof Step) {
			// A step with a non-positive key equals only itself, so two fresh steps with key 0
			// differ. Otherwise keys decide, so two instances both carrying key 12 are equal.
			if (getKey() <= 0) {
				result = (this == (Step) obj);
			} else {
				result = (getKey() == ((Step) obj).getKey());
			}
		}
		return result;
	}

	/**
	 * Creates a test instance for the specified test definition to this step.
	 * @param testDefinitionName test definition name
	 * @return TestInstance
	 */
	public TestInstance createTestInstance(String testDefinitionName)
			throws IllegalArgumentException {
		synchronized (getRootLockObject()) {
			// A lookup failure is logged and then treated like a missing definition, which returns
			// null. A definition whose level is not 1 throws IllegalArgumentException, so only
			// level 1 definitions produce an instance owned by this step.
			TestDefinition testDefinition = null;
			try {
				testDefinition = _getTestDefinition(testDefinitionName);
			} catch (Exception x) {
				EventLog.logException(x, this, "createTestInstance()"); // not I18N
			}
			if (testDefinition == null) {
				return null;
			} else if (testDefinition.getLevel() != 1) {
				throw new IllegalArgumentException("Owner type doesn't match collection level");
			} else {
				return new TestInstance(testDefinition, this);
			}
		}
	}

	public void addDataCollection(DataCollectionSet object) {
		synchronized (getRootLockObject()) {
			dcsSupport.addObject(object);
		}
	}

	public void removeDataCollection(DataCollectionSet object) {
		synchronized (getRootLockObject()) {
			dcsSupport.removeObject(object);
		}
	}

	/**
	 * @return Vector
	 */
	public java.util.Vector getDataCollections() {
		synchronized (getRootLockObject()) {
			return (java.util.Vector) dcsSupport.getAllObjects();
		}
	}

	public void addWorkCenter(WorkCenter object) {
		synchronized (getRootLockObject()) {
			// A work center outside the parent Route's valid list is ignored without notice. After
			// an add, defaults are recomputed because the new center may be the first valid one
			// for a line that had none.
			if (!((Route) getParent()).getValidWorkCenters().contains(object)) {
				return;
			}
			workCenterSupport.addObject(object);
			setDefaultWorkCenterKeys();
		}
	}

	public void removeWorkCenter(WorkCenter object) {
		synchronized (getRootLockObject()) {
			// The recompute swaps a default that pointed at the removed center for the first
			// remaining valid center. A line with no valid center left loses its entry.
			workCenterSupport.removeObject(object);
			setDefaultWorkCenterKeys();
		}
	}

	public void addWorkInstruction(WorkInstruction object) {
		synchronized (getRootLockObject()) {
			wiSupport.addObject(object);
		}
	}

	public void removeWorkInstruction(WorkInstruction object) {
		synchronized (getRootLockObject()) {
			wiSupport.removeObject(object);
		}
	}

	/**
	 * @return boolean
	 * @param keys long[]
	 * @param key Object
	 */
	private boolean contains(long[] keys,
							  Number key) {
		// Linear scan comparing each element with key.longValue(). A null array gives false, and
		// key itself must be non-null.
		if (keys != null) {
			for (int i = 0; i < keys.length; i++) {
				if (keys[i] == key.longValue()) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	public void clearUnitHistory() {
		synchronized (getRootLockObject()) {
			// Dropping the cache makes the next getUnitHistory call query the server again.
			m_unitHistory = null;
		}
	}

	/**
	 * this method does a fetch to the database for the unit's history at this step
	 */
	protected void fetchUnitHistory() {
		synchronized (getRootLockObject()) {
			// Filters by the parent's toString and this step's name. On failure the cache holds an
			// empty vector rather than null, so getUnitHistory does not retry until
			// clearUnitHistory is called.
			UnitHistoryFilter uhf = new UnitHistoryFilter(getServer());
			uhf.forRouteNameEqualTo(getParent().toString());
			uhf.forRouteStepNameEqualTo(this.getName());
			try {
				m_unitHistory = getServerImpl().getUnitManager().retrieveFilteredStepHistory(uhf);
			} catch (Exception e) {
				EventLog.logException(e, this, "fetchUnitHistory()"); // not I18N
				m_unitHistory = new java.util.Vector();
			}
		}
	}

	/**
	 * Remove references to the managed object, not the client object.
	 * @param object
	 */
	protected void removeObject(Keyed object) {
		// Chooses the action by runtime type. Checklist and form references are cleared, and data
		// collection sets are removed from dcsSupport directly. Work instructions and work centers
		// go through the public removers, so work center defaults get recomputed. Other types are
		// ignored.
		synchronized (getRootLockObject()) {
			if (object instanceof Checklist) {
				checklistSupport.setObject(null);
			} else if (object instanceof DeAnzaForm) {
				formSupport.setObject(null);
			} else if (object instanceof DataCollectionSet) {
				dcsSupport.removeObject(object);
			} else if (object instanceof WorkInstruction) {
				removeWorkInstruction((WorkInstruction) object);
			} else if (object instanceof WorkCenter) {
				removeWorkCenter((WorkCenter) object);
			}
		}
	}

	public boolean getAllowNewStart() {
		synchronized (getRootLockObject()) {
			// Returns true at the first incoming queue whose type is 1. A step with no incoming
			// queues returns false.
			java.util.Enumeration e = getIncomingQueues().elements();
			while (e.hasMoreElements()) {
				Queue queue = (Queue) e.nextElement();
				if (queue.getType() == 1) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * @return int One of the ALLOW_FINISH static variable.
	 */
	public int getAllowFinish() {
		synchronized (getRootLockObject()) {
			int result = FINISH_NOT_ALLOWED;
			// check to see if the parent route permits finish transactioning
			if (((Route) getParent()).getPostProcess() != 0) {
				java.util.Enumeration e = getOutgoingArcs().elements();
				while (e.hasMoreElements()) {
					Arc arc = (Arc) e.nextElement();
					Object object = arc.getTo();
					if (object instanceof Queue) {
						if (((Queue) object).getType() == 2) {
							result = FINISH_ALLOWED_COMPLETE_TRX;
						}
					}
				}
			}
			return result;
		}
	}

	/**
	 * Get all filtered failed test instances.
	 * Failed test instances are defined as those that are valid and not passed.
	 *
	 * @param testDefinitionName test definition name.
	 * @return Vector
	 */
	public java.util.Vector getAllFailedTestInstances(String testDefinitionName) {
		synchronized (getRootLockObject()) {
			// The two flags narrow the query to valid, failed instances. getFilteredInstances then
			// adds the site, route, step and operation conditions.
			TestInstanceFilter tif = new TestInstanceFilter(testDefinitionName, getServer());
			tif.forTestValidEqualTo(true);
			tif.forTestPassedEqualTo(false);
			return getFilteredInstances(tif);
		}
	}

	/**
	 * Get all filtered passed test instances.
	 * Passed test instances are defined as those that are valid and passed.
	 *
	 * @param testDefinitionName test definition name.
	 * @return Vector
	 */
	public java.util.Vector getAllPassedTestInstances(String testDefinitionName) {
		synchronized (getRootLockObject()) {
			TestInstanceFilter tif = new TestInstanceFilter(testDefinitionName, getServer());
			tif.forTestValidEqualTo(true);
			tif.forTestPassedEqualTo(true);
			return getFilteredInstances(tif);
		}
	}

	/**
	 * Get all filtered test instances.
	 * All test instances are defined as those that are valid and invalid.
	 *
	 * @param testDefinitionName test definition name
	 * @return Vector
	 */
	public java.util.Vector getAllTestInstances(String testDefinitionName) {
		synchronized (getRootLockObject()) {
			TestInstanceFilter tif = new TestInstanceFilter(testDefinitionName, getServer());
			// No validity or pass condition is set, so instances of either validity come back.
			return getFilteredInstances(tif);
		}
	}

	/**
	 * Get all filtered valid test instances.
	 * Valid test instances are defined as those that are valid.
	 *
	 * @param testDefinitionName test definition name
	 * @return Vector
	 */
	public java.util.Vector getAllValidTestInstances(String testDefinitionName) {
		synchronized (getRootLockObject()) {
			TestInstanceFilter tif = new TestInstanceFilter(testDefinitionName, getServer());
			tif.forTestValidEqualTo(true);
			return getFilteredInstances(tif);
		}
	}

	/**
	 * Get all filtered test instances of a particular definition name.
	 * A test value defined at the Step object level may become one of these test values.
	 *
	 * @param filter existing filter to get test instances by owner footprint
	 * @return Vector
	 */
	protected java.util.Vector getFilteredInstances(TestInstanceFilter filter) {
		synchronized (getRootLockObject()) {
			java.util.Vector result = null;
			try {
				// Adds this step's footprint to the caller's filter, changing that filter. A
				// definition that is not found defaults to level 1, the step level required by
				// createTestInstance. Any exception is logged and gives an empty vector instead of
				// propagating.
				filter.setHistorical(isHistorical());
				filter.forSiteIdEqualTo(getSiteId());
				filter.forRouteNameEqualTo(getParent().toString());
				filter.forRouteStepNameEqualTo(getName());
				filter.forOperationNameEqualTo(getOperationName());
				TestDefinition td = _getTestDefinition(filter.getTestDefinitionName());
				int level = (td != null) ? td.getLevel() : 1;
				result = getServerImpl().getTestDefinitionManager().
						getTestInstances(filter.getTestDefinitionName(), filter, level);
			} catch (Exception e) {
				EventLog.logException(e, this, "getFilteredInstances()"); // not I18N
				result = new java.util.Vector();
			}
			return result;
		}
	}

	public boolean getBorder() {
		synchronized (getRootLockObject()) {
			return dRouteStep.isBorder();
		}
	}

	/**
	 * Returns the border around the step
	 * @return Rectangle
	 */
	public Rectangle getBounds() {
		synchronized (getRootLockObject()) {
			// The position comes from the stored pixel coordinates and the size from the parent
			// Route's step size.
			return new Rectangle(getLocation(), ((Route) getParent()).getStepSize());
		}
	}

	public java.util.Vector getBoxes() {
		synchronized (getRootLockObject()) {
			try {
				// As with getLots and getUnits, a server failure is logged and an empty vector is
				// returned.
				BoxFilter bf = new BoxFilter(getServer());
				bf.forRouteNameEqualTo(getParent().toString());
				bf.forRouteStepNameEqualTo(getName());
				return (java.util.Vector) getServerImpl().getBoxManager().getObjects(bf);
			} catch (Exception x) {
				EventLog.logException(x, this, "getBoxes()"); // not I18N
				return new java.util.Vector();
			}
		}
	}

	public String getCategory() {
		synchronized (getRootLockObject()) {
			return ((Route) getParent()).getCategory();
		}
	}

	/**
	 * @return Vector
	 */
	public java.util.Vector getCollections() {
		synchronized (getRootLockObject()) {
			return (java.util.Vector) dcsSupport.getAllObjects();
		}
	}

	/**
	 * @return WorkCenter
	 * @param productionLineName String
	 */
	public WorkCenter getDefaultWorkCenter(String productionLineName) {
		synchronized (getRootLockObject()) {
			try {
				// Resolves the line by name, then delegates to the ProductionLine overload, which
				// returns null for a null line. Lookup exceptions are logged and give null.
				return getDefaultWorkCenter((ProductionLine) _getObject(ProductionLine.class, productionLineName));
			} catch (Exception x) {
				EventLog.logException(x, this, "getDefaultWorkCenter(" + productionLineName + ")"); // not I18N
				return null;
			}
		}
	}

	/**
	 * @return WorkCenter
	 * @param productionLineKey long
	 */
	private WorkCenter getDefaultWorkCenter(long productionLineKey) {
		try {
			// getDefaultKey gives 0 for a line without an entry, and that 0 is passed on to
			// _getWorkCenter unchanged. Exceptions are logged and give null.
			return _getWorkCenter(workCenterSupport.getDefaultKey(productionLineKey));
		} catch (Exception x) {
			EventLog.logException(x, this, "getDefaultWorkCenter(" + productionLineKey + ")");
			return null;
		}
	}

	/**
	 * @return WorkCenter
	 * @param productionLine ProductionLine
	 */
	public WorkCenter getDefaultWorkCenter(ProductionLine productionLine) {
		synchronized (getRootLockObject()) {
			return (productionLine != null) ? getDefaultWorkCenter(productionLine.getKey()) : null;
		}
	}

	/**
	 * @return java.util.Hashtable (K=ProductionLine,V=WorkCenter)
	 */
	public Hashtable getDefaultWorkCenters() {
		synchronized (getRootLockObject()) {
			long[][] keys = workCenterSupport.getDefaultKeys();
			long[] plKeys = keys[0];
			long[] wcKeys = keys[1];
			Hashtable result = new Hashtable();
			for (int i = 0; i < plKeys.length; i++) {
				try {
					Object key = (Object) _getObject(ProductionLine.class, plKeys[i]);
					Object value = (Object) _getObject(WorkCenter.class , wcKeys[i]);
					if (key != null && value != null) {
						result.put(key, value);
					}
				}
				catch (Exception x) {
					EventLog.logException(x, this, "getDefaultWorkCenters(" + plKeys[i] + ", " + wcKeys[i] + ")"); // not I18N
				}
			}
			return result;
		}
	}

	/**
	 * Return the names of the steps that must be satisfied before this is valid.
	 * @return		java.util.Vector
	 */
	public java.util.Vector getDependentSteps() {
		synchronized (getRootLockObject()) {
			java.util.Vector result = new java.util.Vector();
			// A null or empty dependencies string gives an empty vector.
			if (getDependencies() != null && getDependencies().length() > 0) {
				StringTokenizer st = new StringTokenizer(getDependencies(), DEPENDENTSEPERATOR);
				while (st.hasMoreTokens()) {
					result.addElement(st.nextElement());
				}
			}
			return result;
		}
	}

	/**
	 * Return a concatenated string of the steps that must be satisfied before this is valid.
	 * @return		String
	 */
	public String getDependencies() {
		synchronized (getRootLockObject()) {
			return dRouteStep.getDependencies();
		}
	}

	public String getDescription() {
		synchronized (getRootLockObject()) {
			return dRouteStep.getDescription();
		}
	}

	public int getCycleDuration() {
		synchronized (getRootLockObject()) {
			return dRouteStep.getCycleDuration();
		}
	}

	public int getCycleDurationType() {
		synchronized (getRootLockObject()) {
			return dRouteStep.getCycleDurationType();
		}
	}

	public ChecklistDefinition getChecklist() {
		synchronized (getRootLockObject()) {
			return (ChecklistDefinition)checklistSupport.getObject();
		}
	}

	protected long getChecklistKey() {
		synchronized (getRootLockObject()) {
			return dRouteStep.getChecklistKey();
		}
	}

	/**
	 * Return the enforcement.
	 */
	public int getEnforcement() {
		synchronized (getRootLockObject()) {
			return dRouteStep.getEnforcement();
		}
	}

	public java.util.Vector getEntryReasons() {
		synchronized (getRootLockObject()) {
			return new java.util.Vector();
		}
	}

	public java.util.Vector getExitReasons() {
		synchronized (getRootLockObject()) {
			// The union of the distinct reasons on every outgoing arc, in arc order, with
			// duplicates removed by equals. Arcs with reasons [A, B] and [B, C] give [A, B, C].
			java.util.Vector result = new java.util.Vector();
			java.util.Enumeration e = getOutgoingArcs().elements();
			while (e.hasMoreElements()) {
				Arc arc = (Arc) e.nextElement();
				java.util.Vector reasons = getUniqueArcReasons(arc);
				for (int i = 0; i < reasons.size(); i++) {
					String reason = (String) reasons.elementAt(i);
					if (result.indexOf(reason) < 0) {
						result.addElement(reason);
					}
				}
			}
			return result;
		}
	}

	public boolean getFailure() {
		synchronized (getRootLockObject()) {
			return dRouteStep.isFailure();
		}
	}

	public DeAnzaForm getForm() {
		synchronized (getRootLockObject()) {
			return (DeAnzaForm)formSupport.getObject();
		}
	}

	public Vector<Arc> getIncomingArcs() {
		synchronized (getRootLockObject()) {
			return (Vector)((Route)getParent()).getIncomingArcs(this);
		}
	}

	public Vector<Queue> getIncomingQueues() {
		synchronized (getRootLockObject()) {
			// Only arcs whose source is a Queue count. The order follows the Route's arc list, and
			// getQueue takes the first entry.
			Vector<Queue> result = new Vector<Queue>();
			java.util.Enumeration e = getIncomingArcs().elements();
			while (e.hasMoreElements()) {
				Arc arc = (Arc)e.nextElement();
				Object from = arc.getFrom();
				if (from instanceof Queue) {
					result.addElement((Queue)from);
				}
			}
			return result;
		}
	}

	public int getLabelWidth() {
		synchronized (getRootLockObject()) {
			return dRouteStep.getLabelWidth();
		}
	}

	public java.util.Vector getLots() {
		synchronized (getRootLockObject()) {
			try {
				LotFilter lf = new LotFilter(getServer());
				lf.forRouteNameEqualTo(getParent().toString());
				lf.forRouteStepNameEqualTo(getName());
				return (java.util.Vector) getServerImpl().getLotManager().getObjects(lf);
			} catch (Exception x) {
				EventLog.logException(x, this, "getLots()"); // not I18N
				return new java.util.Vector();
			}
		}
	}

	/**
	 * @return		java.util.Vector
	 * @param		includeInputQueues		Boolean
	 */
	public java.util.Vector getLotsInProcess(boolean includeInputQueues) {
		// The base branch matches lots at this route step with queue key 0 or less that are not
		// Closed, not Scrap and of the listed lot types. A server failure is logged and returns
		// null, not an empty vector.
		synchronized (getRootLockObject()) {
			java.util.Vector v = null;
			LotFilter filter = new LotFilter(getServer());
			filter.forRouteNameEqualTo(getParent().toString());
			filter.forRouteStepNameEqualTo(getName());
			filter.forQueueKeyLessThanOrEqualTo(0L);
			filter.forStatusNotEqualTo("Closed");
			filter.forStateNotEqualTo("Scrap");
			filter.forLotTypeUnserialized();
			filter.forLotTypeBulk();
			filter.forLotTypePartial();
			if (includeInputQueues) {
				// With includeInputQueues and at least one incoming queue, a second filter built
				// from the queue keys as strings is OR-ed onto the base filter. It repeats the
				// status, state and lot type conditions for that branch.
				Vector queues = getIncomingQueues();
				if (queues != null && queues.size() > 0) {
					String[] queueKeys = new String[queues.size()];
					for (int i = 0; i < queues.size(); i++) {
						queueKeys[i] = String.valueOf(((Queue) queues.get(i)).getKey());
					}
					LotFilter filter2 = new LotFilter(getServer());
					filter2.addSearchBy(
							(short) 22,
							(short) 2,
							queueKeys);
					filter2.forStatusNotEqualTo("Closed");
					filter2.forStateNotEqualTo("Scrap");
					filter2.forLotTypeUnserialized();
					filter2.forLotTypeBulk();
					filter2.forLotTypePartial();
					filter.addOr(filter2);
				}
			}
			try {
				java.util.List lots = getServerImpl().getLotManager().getObjects(filter);
				v = new java.util.Vector(lots);
			} catch (Exception e) {
				EventLog.logException(e, this, "getLotsInProcess(" + includeInputQueues + ")"); // not i18n
			}
			return v;
		}
	}

	/**
	 * The first distinct reason on the main-path arc. Null when no arc is main path or that arc
	 * has no rules.
	 */
	public String getMainExitReason() {
		synchronized (getRootLockObject()) {
			Arc arc = getMainPath();
			if (arc != null) {
				java.util.Vector reasons = getUniqueArcReasons(arc);
				if (reasons.size() > 0) {
					return (String) reasons.elementAt(0);
				}
			}
			return null;
		}
	}

	/**
	 * The first outgoing arc flagged as main path. updateMainPath flags one when none is set.
	 */
	public Arc getMainPath() {
		synchronized (getRootLockObject()) {
			java.util.Enumeration e = getOutgoingArcs().elements();
			while (e.hasMoreElements()) {
				Arc arc = (Arc)e.nextElement();
				if (arc.isMainPath()) {
					return arc;
				}
			}
			return null;
		}
	}

	/**
	 * Runs without the root lock. Collects the steps of every queue an outgoing arc leads to
	 * without removing duplicates, so a step reached through two queues appears twice. Arcs to
	 * targets that are not queues add nothing.
	 */
	public java.util.Vector getNextSteps() {
		java.util.Vector result = new java.util.Vector();
		java.util.Enumeration e = getOutgoingArcs().elements();
		while (e.hasMoreElements()) {
			Arc arc = (Arc)e.nextElement();
			Object to = arc.getTo();
			if (to instanceof Queue) {
				java.util.Enumeration ee = ((Queue)to).getSteps().elements();
				while (ee.hasMoreElements()) {
					result.addElement(ee.nextElement());
				}
			}
		}
		return result;
	}

	public Operation getOperation() {
		synchronized (getRootLockObject()) {
	  		return (Operation)operationSupport.getObject();
		}
	}

	public String getOperationName() {
		synchronized (getRootLockObject()) {
			Operation o = getOperation();
			return (o != null) ? o.getName() : null;
		}
	}

	public Vector<Arc> getOutgoingArcs() {
		return (Vector)((Route)getParent()).getOutgoingArcs(this);
	}

	/**
	 * Walks back two hops: incoming queues, then the arcs feeding each queue. Every source step
	 * except this one is kept, so a loop back through a queue does not list the step itself.
	 * Duplicates are not removed.
	 */
	public java.util.Vector getPreviousSteps() {
		synchronized (getRootLockObject()) {
			java.util.Vector result = new java.util.Vector();
			java.util.Enumeration e = getIncomingQueues().elements();
			while (e.hasMoreElements()) {
				Queue q = (Queue)e.nextElement();
				java.util.Enumeration ee = q.getIncomingArcs().elements();
				while (ee.hasMoreElements()) {
					Arc arc = (Arc)ee.nextElement();
					Object object = arc.getFrom();
					if (object instanceof Step) {
						if (object != this) {
							result.addElement(object);
						}
					}
				}
			}
			return result;
		}
	}

	/**
	 * The first incoming queue in arc order, or null when there is none.
	 */
	public Queue getQueue() {
		synchronized (getRootLockObject()) {
			Vector<Queue> result = getIncomingQueues();
			return (result.size() > 0) ? result.elementAt(0) : null;
		}
	}

	public java.util.Vector getReasons() {
		synchronized (getRootLockObject()) {
			return Utility.toVector(dRouteStep.getReasons());
		}
	}

	public Point getLocation() {
		synchronized (getRootLockObject()) {
			return new Point(dRouteStep.getPixelX(), dRouteStep.getPixelY());
		}
	}

	/**
	 * @return String
	 */
	public String getRouteStepAndOperationName() {
		// Without an operation the result ends in empty parentheses, e.g. "S1 ()". With operation
		// O1 it is "S1 (O1)".
		synchronized (getRootLockObject()) {
			String stepName = this.getName();
			String opName = getOperation() != null ? this.getOperation().getName() : "";
			return stepName + " (" + opName + ")"; // not I18N 
		}
	}

	/**
	 * Returns the reason of the first rule on the first outgoing arc that ends at a type 2 queue.
	 * The inner loop returns on its first element. Such an arc with no rules is passed over, and
	 * null is returned when nothing matches.
	 */
	protected String getTerminalReasonCode() {
		synchronized (getRootLockObject()) {
			java.util.Enumeration e = getOutgoingArcs().elements();
			while (e.hasMoreElements()) {
				Arc arc = (Arc)e.nextElement();
				Object object = arc.getTo();
				if (object instanceof Queue) {
					if (((Queue)object).getType() == 2) {
						for(java.util.Iterator i = arc.getRules().iterator(); i.hasNext(); ) {
							ArcRule rule = (ArcRule)i.next();
							return rule.getReason();
						}
					}
				}
			}
			return null;
		}
	}

	public int getRouteStepType() {
		return dRouteStep.getType();
	}

	/**
	 * Copies the rules into a Vector and keeps each distinct reason once, in first-seen order. A
	 * null reason is kept once as well.
	 */
	private java.util.Vector getUniqueArcReasons(Arc arc) {
		java.util.Vector reasons = new java.util.Vector();
		java.util.Vector rules = new java.util.Vector(arc.getRules());
		for (int i = 0; i < rules.size(); i++) {
			ArcRule rule = (ArcRule) rules.elementAt(i);
			String reason = rule.getReason();
			if (reasons.indexOf(reason) < 0) {
				reasons.addElement(reason);
			}
		}
		return reasons;
	}

	public java.util.Vector getUnitHistory() {
		synchronized (getRootLockObject()) {
			// Loads lazily and returns the cached vector itself, so changes made by a caller show
			// up in later calls until clearUnitHistory.
			if (m_unitHistory == null) {
				fetchUnitHistory();
			}
			return this.m_unitHistory;
		}
	}

	public java.util.Vector getUnits() {
		synchronized (getRootLockObject()) {
			UnitFilter uf = new UnitFilter(getServer());
			uf.forRouteNameEqualTo(getParent().toString());
			uf.forRouteStepNameEqualTo(this.getName());
			try {
				return (java.util.Vector) getServerImpl().getUnitManager().getObjects(uf);
			} catch (Exception x) {
				EventLog.logException(x, this, "getUnits()"); // not I18N
				return new java.util.Vector();
			}
		}
	}

	public java.util.Vector getUnits(String status) {
		synchronized (getRootLockObject()) {
			UnitFilter uf = new UnitFilter(getServer());
			uf.forRouteNameEqualTo(getParent().toString());
			uf.forRouteStepNameEqualTo(this.getName());
			// Same query as getUnits() plus an exact status match. Failures are logged and give an
			// empty vector.
			uf.forStatusEqualTo(status);
			try {
				return (java.util.Vector) getServerImpl().getUnitManager().getObjects(uf);
			} catch (Exception x) {
				EventLog.logException(x, this, "getUnits()"); // not I18N
				return new java.util.Vector();
			}
		}
	}

	/**
	 * @return		java.util.Vector
	 * @param		includeInputQueues		Boolean
	 */
	public java.util.Vector getUnitsInProcess(boolean includeInputQueues) {
		synchronized (getRootLockObject()) {
			java.util.Vector v = null;
			// Unlike getLotsInProcess, no queue key, status, state or type conditions are set, so
			// the base branch matches every unit at this step. A failure is logged and returns
			// null.
			UnitFilter filter = new UnitFilter(getServer());
			filter.forRouteNameEqualTo(getParent().toString());
			filter.forRouteStepNameEqualTo(getName());
			if (includeInputQueues) {
				Vector queues = getIncomingQueues();
				if (queues != null && queues.size() > 0) {
					String[] queueKeys = new String[queues.size()];
					for (int i = 0; i < queues.size(); i++) {
						queueKeys[i] = String.valueOf(((Queue) queues.get(i)).getKey());
					}
					UnitFilter filter2 = new UnitFilter(getServer());
					filter2.addSearchBy(
							(short) 22,
							(short) 2,
							queueKeys);
					filter.addOr(filter2);
				}
			}
			try {
				java.util.List units = getServerImpl().getUnitManager().getObjects(filter);
				v = new java.util.Vector(units);
			} catch (Exception e) {
				EventLog.logException(e, this, "getUnitsInProcess(" + includeInputQueues + ")"); // not I18N
			}
			return v;
		}
	}

	/**
	 * @return java.util.List
	 * @param target com.lorvetro.compatibility.client.ProductionLine
	 */
	protected java.util.List getValidWorkCenters(ProductionLine target) {
		// The intersection of the line's work centers and this step's, ordered as in the line's
		// list, using equals for matching.
		synchronized (getRootLockObject()) {
			java.util.List result = new java.util.Vector();
			java.util.List objects = getWorkCenters();
			for (java.util.ListIterator e = target.getWorkCenters().listIterator(); e.hasNext(); ) {
				Object o = e.next();
				if (objects.contains (o)) {
					result.add(o);
				}
			}
			return result;
		}
	}

	public boolean getValueAdded() {
		synchronized (getRootLockObject()) {
			return dRouteStep.isValueAdded();
		}
	}

	public java.util.Vector getWorkCenters() {
		synchronized (getRootLockObject()) {
			return (java.util.Vector) workCenterSupport.getAllObjects();
		}
	}

	/**
	 * @return Vector
	 */
	public java.util.Vector getWorkInstructions() {
		synchronized (getRootLockObject()) {
			return (java.util.Vector) wiSupport.getAllObjects();
		}
	}

	public boolean getWorkCenterAssigned() {
		synchronized (getRootLockObject()) {
			return dRouteStep.isWorkCenterAssigned();
		}
	}

	public boolean isFinishAllowed() {
		synchronized (getRootLockObject()) {
			return getAllowFinish() != 0;
		}
	}

	public boolean isNewStartAllowed() {
		return getAllowNewStart();
	}

	public void setBorder(boolean value) {
		synchronized (getRootLockObject()) {
			boolean oldValue = dRouteStep.isBorder();
			dRouteStep.setBorder(value);
			firePropertyChange ("border", oldValue, value);
		}
	}

	public void setChecklist(ChecklistDefinition object) {
		synchronized (getRootLockObject()) {
			checklistSupport.setObject(object);
		}
	}

	public void setCycleDuration(int value) {
		synchronized (getRootLockObject()) {
			// The old value is read through the getter before the write and the new value after
			// it, so the property change event reports what the record now holds. The other simple
			// setters follow the same pattern.
			int oldValue = getCycleDuration ();
			dRouteStep.setCycleDuration(value);
			firePropertyChange ("cycleDuration", oldValue, getCycleDuration());
		}
	}

	public void setCycleDurationType(int value) {
		synchronized (getRootLockObject()) {
			int oldValue = getCycleDurationType ();
			dRouteStep.setCycleDurationType(value);
			firePropertyChange ("cycleDurationType", oldValue, getCycleDurationType());
		}
	}

	public void setDescription(String value) {
		synchronized (getRootLockObject()) {
			String oldValue = getDescription();
			dRouteStep.setDescription(value);
			firePropertyChange ("description", oldValue, getDescription());
		}
	}

	protected void setDataCollections(List objects) {
		synchronized (getRootLockObject()) {
			dcsSupport.setObjects(objects);
		}
	}

	public void setDefaultWorkCenter(ProductionLine productionLine, WorkCenter workCenter) {
		synchronized (getRootLockObject()) {
			// The key pair is stored as given. The next setDefaultWorkCenterKeys run keeps it only
			// while workCenter is among this step's valid centers for the line. The event's
			// property name is the line's string form.
			Object oldValue = getDefaultWorkCenter(productionLine);
			workCenterSupport.setDefaultKey(productionLine.getKey(), workCenter.getKey());
			firePropertyChange (productionLine.toString(), oldValue, getDefaultWorkCenter(productionLine));
		}
	}

	private void setDefaultWorkCenterKeys() {
		Route route = (Route) getParent();
		if (route == null) {
			return;  // this is fast fail
		}
		Hashtable map = new Hashtable();
		java.util.ListIterator e = route.getProductionLines().listIterator();
		while (e.hasNext()) {
			ProductionLine pl = (ProductionLine) e.next();
			java.util.List v = getValidWorkCenters(pl);
			if (v.size() > 0) {
				WorkCenter wc = getDefaultWorkCenter(pl);
				if (wc != null && !v.contains(wc)) {
					wc = null;
				}
				if (wc == null) {
					wc = (WorkCenter) v.get(0);
				}
				map.put(new Long(pl.getKey()), new Long(wc.getKey()));
			}
		}
		// Replaces the map instead of merging into it, so entries for lines no longer valid
		// disappear.
		workCenterSupport.setDefaults(map);
	}

	public void setEnforcement(int value) {
		synchronized (getRootLockObject()) {
			int oldValue = getEnforcement ();
			dRouteStep.setEnforcement(value);
			firePropertyChange ("enforcement", oldValue, getEnforcement());
		}
	}

	public void setFailure(boolean value) {
		synchronized (getRootLockObject()) {
			boolean oldValue = getFailure();
			dRouteStep.setFailure(value);
			firePropertyChange ("failure", oldValue, getFailure());
		}
	}

	public void setForm(DeAnzaForm object) {
		synchronized (getRootLockObject()) {
			formSupport.setObject(object);
		}
	}

	public void setLabelWidth(int value) {
		synchronized (getRootLockObject()) {
			int oldValue = getLabelWidth();
			dRouteStep.setLabelWidth(value);
			firePropertyChange ("labelWidth", oldValue, getLabelWidth());
		}
	}

	/**
	 * Sets the location of a ShopStep on the graphic representation of a Route.
	 * @param point Point
	 */
	public void setLocation(Point point) {
		synchronized (getRootLockObject()) {
			// Null is ignored, and negative coordinates are clamped to zero, so (-5, 30) is stored
			// as (0, 30).
			if (point == null) {
				return;
			}
			Point oldValue = getLocation();
			dRouteStep.setPixelX(java.lang.Math.max(point.x, 0));
			dRouteStep.setPixelY(java.lang.Math.max(point.y, 0));
			firePropertyChange("location", oldValue, getLocation());
		}
	}

	private void setOperation(Operation operation) {
		operationSupport.setObject(operation);
	}

	public void setReasons(java.util.Vector reasons) {
		synchronized (getRootLockObject()) {
			java.util.Vector oldValue = getReasons();
			// Stored as a String[] in the record. getReasons converts back, so the event carries
			// vectors on both sides.
			String[] value = (String[])Utility.toArray(String.class, reasons);
			dRouteStep.setReasons(value);
			firePropertyChange("reasons", oldValue, getReasons());
		}
	}

	/**
	 * This method is invoked by the implementation of getDataCollectionInstance
	 * and setDataCollectionInstance to all subclasses to fill in attributes.
	 */
	protected void setupDCInstance(DCInstance target) {
		super.setupDCInstance(target);
		target.setRouteName(getParent().getName());
		// This sets the route key from the parent route's key.
		target.setRouteKey(((Route) getParent()).getKey());
		target.setRouteStepName(getName());
		target.setOperationName(getOperationName());
		// Runs after the superclass fills the instance, so any location it set is cleared and
		// step-level instances carry route, step and operation names only.
		target.setLocation(null);
	}

	/**
	 * This method is invoked by the implementation of getDataCollectionInstances
	 * to allow subclasses to further refine the filter.
	 */
	protected void setupDCInstanceFilter(DCInstanceFilter target) {
		// Narrows data collection queries to this object type at this route and step name.
		target.forObjectTypeEqualTo(this);
		target.forRouteNameEqualTo(getParent().toString());
		target.forRouteStepNameEqualTo(getName());
	}

	public void setValueAdded(boolean value) {
		synchronized (getRootLockObject()) {
			boolean oldValue = getValueAdded();
			dRouteStep.setValueAdded(value);
			firePropertyChange ("valueAdded", oldValue, getValueAdded());
		}
	}

	protected void setWorkCenterAssigned(boolean value) {
		synchronized (getRootLockObject()) {
			// Unlike the public setters, this fires no property change event.
			dRouteStep.setWorkCenterAssigned(value);
		}
	}

	protected void setWorkCenters(List objects) {
		synchronized (getRootLockObject()) {
			workCenterSupport.setObjects(objects);
			// Replacing the list can invalidate current defaults, so they are recomputed right
			// after.
			setDefaultWorkCenterKeys();
		}
	}

	/**
	 * @param objects java.util.List
	 */
	protected void setWorkInstructions(List objects) {
		synchronized (getRootLockObject()) {
			wiSupport.setObjects(objects);
		}
	}

	/**
	 * Marks the first outgoing arc as the main path if no outgoing arc is one yet.
	 */
	protected void updateMainPath() {
		// Returns as soon as any arc is already main path. Otherwise the first arc in order is
		// flagged and the step is marked changed. With no outgoing arcs nothing happens.
		synchronized (getRootLockObject()) {
			Arc arcMainPath = null;
			java.util.Enumeration e = getOutgoingArcs().elements();
			while (e.hasMoreElements()) {
				Arc arc = (Arc)e.nextElement();
				if (arc.isMainPath()) {
					return;
				}
				if (arcMainPath == null) {
					arcMainPath = arc;
				}
			}
			if (arcMainPath != null) {
				arcMainPath.setMainPath(true);
				markChanged();
			}
		}
	}

	/**
	 * @return WorkCenter
	 * @param workCenterName String
	 */
	protected WorkCenter getWorkCenter(String workCenterName) {
		// A linear search by exact, case-sensitive name that returns the first match, or null when
		// none matches.
		synchronized (getRootLockObject()) {
			java.util.Vector wcenters = getWorkCenters();
			for (int i = 0; i < wcenters.size(); i++) {
				WorkCenter wc = (WorkCenter)wcenters.elementAt(i);
				if (wc.getName().equals(workCenterName)) {
					return wc;
				}
			}
			return null;
		}
	}

	/**
	 * Reference support bound to ChecklistDefinition with the stored checklist key.
	 */
	class ChecklistSupport extends ReferenceObjectSupport {

		ChecklistSupport(AbstractClient owner, long key) {
			super(ChecklistDefinition.class, owner, key);
		}
	}

	/**
	 * Reference support bound to Operation with the stored operation key.
	 */
	class OperationSupport extends ReferenceObjectSupport {

		OperationSupport(AbstractClient owner, long key) {
			super(Operation.class, owner, key);
		}
	}

	/**
	 * This class uses Long as its keys into the Hashtable.
	 */
	class WorkCenterListSupport extends ReferenceListSupport {
		/**
		 * Maps a Long production line key to a Long default work center key. setDefaults replaces
		 * the whole table with the one passed in, which this support then holds directly.
		 */
		Hashtable mapDefault = new Hashtable(); // lookup the default for a production line

		WorkCenterListSupport(AbstractClient owner, long[] keys, long[] prodLinekeys, long[] defaultKeys) {
			super(WorkCenter.class, owner, keys);
			// Default pairs are loaded after the superclass has taken the work center keys.
			setDefaultKeys(prodLinekeys, defaultKeys);
		}

		/**
		 * Fills both arrays in one pass, so result[0][i] and result[1][i] always come from the
		 * same entry. The order follows Hashtable enumeration and is not sorted.
		 */
		long[][] getDefaultKeys() {
			long[][] result = {new long[mapDefault.size()], new long[mapDefault.size()]};
			int i = 0;
			for (java.util.Enumeration e = mapDefault.keys(); e.hasMoreElements(); i++) {
				Number key = (Number)e.nextElement();
				Number value = (Number)mapDefault.get(key);
				result[0][i] = key.longValue();
				result[1][i] = value.longValue();
			}
			return result;
		}

		void setDefaultKeys(long[] prodLineKeys, long[] defaultKeys) {
			// A null array counts as length zero. Unequal lengths throw with a message such as "3
			// vs. 2". Pairs are added to the existing map, so a repeated line key keeps its last
			// value.
			int cnt1 = (prodLineKeys != null) ? prodLineKeys.length : 0;
			int cnt2 = (defaultKeys != null) ? defaultKeys.length : 0;
			if (cnt1 != cnt2) {
				throw new IllegalArgumentException("" + cnt1 + " vs. " + cnt2); // not I18N
			}
			for (int i = 0; i < cnt1; i++) {
				setDefaultKey(prodLineKeys[i], defaultKeys[i]);
			}
		}

		long getDefaultKey(long prodLineKey) {
			Long key = (Long)mapDefault.get(new Long(prodLineKey));
			// Returns 0 when the line has no default.
			return (key != null) ? key.longValue() : 0;
		}

		void setDefaultKey(long prodLineKey, long defaultKey) {
			mapDefault.put(new Long(prodLineKey), new Long(defaultKey));
		}

		void setDefaults(Hashtable value) {
			mapDefault = value;
		}
	}

}
