/*
 * Wraps a DWorkFlow data object for client code, reading names, status and route fields straight
 * from it and keeping two transient helpers, one for attached objects and one for user-defined
 * attributes, that initialize rebuilds from the data object whenever it is replaced or
 * deserialized. The add, remove, change, close and undo-close operations share one shape: short
 * public overloads pass null for time, comment or privilege, a synchronized wrapper turns an
 * MESException into the returned Response, and a private method ending in an underscore checks
 * local state before calling the server's work flow manager with the current user. History is
 * fetched lazily into a cached Vector that condition and route changes clear. Serialization copies
 * helper state into the data object before writing it, and reading rebuilds the helpers and
 * registers the instance in the default server's cache.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DWorkFlow;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The same DWorkFlow instance is handed to the superclass and kept here, so changes made through
 * either side act on one shared data object.
 */
public class WorkFlow extends Categorical
	implements IBoundObject, INamedUDA, Serializable {

	/**
	 * Number of indexed string attribute slots; the int-indexed getUDA and setUDA turn an index
	 * into a key through UDADefinition using this count, and getUDACount reports it.
	 */
	public static final int TOTAL_UDA_COLUMN = 10;
	/**
	 * Number of indexed time attribute slots, used the same way by getUDT, setUDT and getUDTCount.
	 */
	public static final int TOTAL_UDT_COLUMN = 3;

	/**
	 * The only non-transient field declared here, so it is what writeObject stores; the attached
	 * objects and attributes are copied into it by getInnerData.
	 */
	private DWorkFlow dworkFlow;
	/**
	 * Transient helpers built by initialize from the data object; they are not serialized and must
	 * be rebuilt after reading.
	 */
	private transient WorkFlowObjectSupport workFlowObjectSupport;
	private transient UDAInstance udaSupport;

	/**
	 * Lazily filled history cache; null means not yet fetched, so getWorkFlowHistory will fetch it
	 * on the next call.
	 */
	private transient Vector m_historyVector = null;

	/**
	 * Starts from an empty data object, and markNew runs only after the other constructor has
	 * built the helpers.
	 */
	protected WorkFlow(Server server) {
		this(new DWorkFlow(), server);
		markNew();
	}

	/**
	 * initialize reads the object list and attributes from dworkFlow, so a null data object fails
	 * here.
	 */
	protected WorkFlow(DWorkFlow dworkFlow, Server server) {
		super(dworkFlow, server);
		this.dworkFlow = dworkFlow;
		initialize(dworkFlow);
	}

	/**
	 * defaultReadObject restores only dworkFlow, leaving both helpers null, so initialize must run
	 * before the instance is put into the default server's cache for other code to find.
	 */
	private void readObject(ObjectInputStream aInputStream)
			throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
		initialize(dworkFlow);

		// register the deserialized instance with the default server's cache
		ServerImpl.getDefaultServer().getWorkFlowManager().addObjectToCache(this);
	}

	/**
	 * getInnerData runs first so the data object written by defaultWriteObject carries the current
	 * objects and attributes held in the transient helpers.
	 */
	private void writeObject(ObjectOutputStream aOutputStream)
			throws IOException {
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	public String getName() {
		return dworkFlow.getName();
	}

	public String getClassType() {
		return "WorkFlow";
	}

	/**
	 * Refreshes the superclass data, then pushes the helpers' lists into dworkFlow and returns
	 * that same object rather than a copy.
	 */
	protected synchronized Object getInnerData() {
		super.getInnerData();
		dworkFlow.setWorkFlowObjects(workFlowObjectSupport.getInnerData());
		dworkFlow.setUserDefinedAttributes(udaSupport.getInnerData());
		return dworkFlow;
	}

	/**
	 * The old attribute helper is cleaned up and both helpers dropped before the new data is
	 * taken; with a null argument the helpers stay null and no refresh event is fired.
	 */
	protected synchronized void setInnerData(DWorkFlow innerData) {
		super.setInnerData(innerData);
		if (dworkFlow != null) {
			udaSupport.cleanup();
			workFlowObjectSupport = null;
			udaSupport = null;
		}
		dworkFlow = innerData;
		if (dworkFlow != null) {
			initialize(dworkFlow);

			fireRefreshed();
		}
	}

	/**
	 * Both helpers receive this instance as owner together with the lists taken from the given
	 * data object.
	 */
	private void initialize(DWorkFlow innerData) {
		workFlowObjectSupport = new WorkFlowObjectSupport(this, innerData.getWorkFlowObjects());
		udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
	}

	/**
	 * Historical instances are refused before the save is passed to the work flow manager.
	 */
	protected synchronized void save_(Time time, String comment,
			AccessPrivilege accessPrivilege) throws MESException {
		disallowTransactionIfHistorical();
		getServerImpl().getWorkFlowManager().save(
			this, time, comment, accessPrivilege);
	}

	protected synchronized void refresh_() throws MESException {
		getServerImpl().getWorkFlowManager().refresh(this);
	}

	 /**
	  * Package-level access to the attribute helper itself, as opposed to the key- or index-based
	  * accessors below.
	  */
	 synchronized UDAInstance getUDA() {
		return udaSupport;
	}

	public synchronized Object getUDA(String key) throws MESException {
		return udaSupport.getUDA(key);
	}

	public synchronized void setUDA(Object value, String key) throws MESException {
		udaSupport.setUDA(value, key);
	}
	
	/**
	 * The index is turned into a string attribute key with TOTAL_UDA_COLUMN as the slot count.
	 */
	public synchronized String getUDA(int index) {
		return udaSupport.getUDAString(
			UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index));
	}

	public synchronized void setUDA(String value, int index) {
		udaSupport.setUDAString(
			UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index), value);
	}

	/**
	 * The index is turned into a time attribute key with TOTAL_UDT_COLUMN as the slot count.
	 */
	public synchronized Time getUDT(int index) {
		return udaSupport.getUDATime(
			UDADefinition.getUDTKeyFromIndex(TOTAL_UDT_COLUMN, index));
	}

	public synchronized void setUDT(Time value, int index) {
		udaSupport.setUDATime(
			UDADefinition.getUDTKeyFromIndex(TOTAL_UDT_COLUMN, index), value);
	}	

	public int getUDACount() {
		return TOTAL_UDA_COLUMN;
	}

	public int getUDTCount() {
		return TOTAL_UDT_COLUMN;
	}

	/**
	 * Passes null time and comment to the three-argument form, which in turn passes a null
	 * privilege.
	 */
	public Response addObject(Keyed object) {
		return addObject(null, object, null);
	}	

	public Response addObject(Keyed object, AccessPrivilege accessPrivelege) {
		return addObject(null, object, null, accessPrivelege);
	}	

	/**
	 * A fresh Response means success; only an MESException is turned into its carried Response,
	 * and any other exception reaches the caller.
	 */
	public synchronized Response addObject(Time trxTime, Keyed object, String comment) {
		Response r = new Response();
		try {
			addObject_(trxTime, object, comment, null);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}	

	public synchronized Response addObject(Time trxTime, Keyed object, String comment, 
										   AccessPrivilege accessPrivelege) {
		Response r = new Response();
		try {
			addObject_(trxTime, object, comment, accessPrivelege);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * An object that is already attached returns at once with no server call, so the wrapper
	 * reports success.
	 */
	private void addObject_(Time trxTime, Keyed object,
		String comment, AccessPrivilege accessPrivelege) 
	throws MESException {
		// The membership check comes first, so an already attached object is never type-checked; a
		// null object fails every instanceof test and, if not found, is reported as error 0253
		// with a null name and empty type.
		if (findObject(object)) {
			return;
		}
		if (!isValidObject(object)) {
			throw ErrorHandling.createMESException(
				this,
         	   "0253",
				new String[]{ 
					"addObject",
					getObjectName(object),
					getObjectType(object)
				}
				);
		}
		// The current user is looked up only after both local checks pass.
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getWorkFlowManager().addObject(
			trxTime, user, this, object, comment, accessPrivelege);
	}	
	
	public Response addObjects(Vector objects) {
		return addObjects(null, objects, null);
	}	

	public Response addObjects(Vector objects, AccessPrivilege accessPrivelege) {
		return addObjects(null, objects, null, accessPrivelege);
	}	

	public synchronized Response addObjects(Time trxTime, Vector objects, String comment) {
		Response r = new Response();
		try {
			addObjects_(trxTime, objects, comment, null);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}	

	public synchronized Response addObjects(Time trxTime, Vector objects, String comment,
											AccessPrivilege accessPrivelege) {
		Response r = new Response();
		try {
			addObjects_(trxTime, objects, comment, accessPrivelege);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * Every element is checked before any server call, and the first element of an unsupported
	 * type aborts the whole batch with error 0253.
	 */
	private void addObjects_(Time trxTime, Vector objects,
		String comment, AccessPrivilege accessPrivelege) 
	throws MESException {
		Vector newObjects = new Vector();
		Enumeration e = objects.elements();
		while (e.hasMoreElements()) {
			// An element that is not Keyed raises ClassCastException, which the public wrappers do
			// not catch.
			Keyed object = (Keyed) e.nextElement();
			if (findObject(object)) {
				continue;
			}
			if (!isValidObject(object)) {
				throw ErrorHandling.createMESException(
					this,
					"0253",
					new String[]{ 
						"addObjects",
						getObjectName(object),
						getObjectType(object)
					}
					);
			}
			newObjects.addElement(object);
		}
		// If objects is {A, B} with A already attached, the manager receives {B}; if both are
		// attached, nothing is sent; an empty input skips this return and the manager is called
		// with an empty vector.
		if (newObjects.isEmpty() && !objects.isEmpty()) {
			return;
		}
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getWorkFlowManager().addObjects(
			trxTime, user, this, newObjects, comment, accessPrivelege);

		// Marks this instance changed only after the manager call succeeds.
		markChanged();
	}

	/**
	 * Short overloads always ask for route-enforcement validation by passing true.
	 */
	public Response changeResourceCondition(
		ResourceCondition object, String reason) {
		return changeResourceCondition(null, object, reason, null, true);
	}	

	public Response changeResourceCondition(
		ResourceCondition object, String reason, AccessPrivilege accessPrivelege) {
		return changeResourceCondition(null, object, reason, null, true, accessPrivelege);
	}	

	public synchronized Response changeResourceCondition(
		Time trxTime, ResourceCondition object, String reason, String comment,
		boolean validateRouteEnforcement) {
		Response r = new Response();
		try {
			changeResourceCondition_(
				trxTime, object, reason, 
				comment, validateRouteEnforcement, null);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}	

	public synchronized Response changeResourceCondition(
		Time trxTime, ResourceCondition object, String reason, String comment,
		boolean validateRouteEnforcement, AccessPrivilege accessPrivelege) {
		Response r = new Response();
		try {
			changeResourceCondition_(
				trxTime, object, reason, 
				comment, validateRouteEnforcement, accessPrivelege);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}	

	/**
	 * History is cleared only when the manager call returns normally, so the next
	 * getWorkFlowHistory refetches it; if the call throws, the old cache is kept.
	 */
	private void changeResourceCondition_(
		Time trxTime, ResourceCondition object, String reason,
		String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivelege) 
	throws MESException {
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getWorkFlowManager().changeResourceCondition(
			trxTime, user, this, object, reason, 
			comment, validateRouteEnforcement, accessPrivelege);
		clearWorkFlowHistory();
	}	

	public Response changeResourceRoute(ResourceRoute object) {
		return changeResourceRoute(null, object, null, null);
	}	

	public Response changeResourceRoute(
		ResourceRoute object, AccessPrivilege accessPrivelege) {
		return changeResourceRoute(null, object, null, null, accessPrivelege);
	}	

	public synchronized Response changeResourceRoute(
		Time trxTime, ResourceRoute object, String reason, String comment) {
		Response r = new Response();
		try {
			changeResourceRoute_(trxTime, object, reason, comment, null);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;

	}	

	public synchronized Response changeResourceRoute(
		Time trxTime, ResourceRoute object, String reason, String comment, 
		AccessPrivilege accessPrivelege) {
		Response r = new Response();
		try {
			changeResourceRoute_(trxTime, object, reason, comment, accessPrivelege);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;

	}	

	/**
	 * As with condition changes, the cached history is dropped only after a successful route
	 * change.
	 */
	private void changeResourceRoute_(
		Time trxTime, ResourceRoute object, String reason, String comment,
		AccessPrivilege accessPrivelege) 
	throws MESException {
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getWorkFlowManager().changeResourceRoute(
			trxTime, user, this, object, reason, comment, accessPrivelege);
		clearWorkFlowHistory();
	}	

	/**
	 * Public so other code can force the next getWorkFlowHistory call to fetch from the server.
	 */
	public synchronized void clearWorkFlowHistory() {
		m_historyVector = null;
	}	

	public Response close(String reason) {
		return close(null, reason, null);
	}	

	public Response close(String reason, AccessPrivilege accessPrivelege) {
		return close(null, reason, null, accessPrivelege);
	}	

	public synchronized Response close(Time trxTime, String reason, String comment) {
		Response r = new Response();
		try {
			close_(trxTime, reason, comment, null);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}	

	public synchronized Response close(Time trxTime, String reason, 
									   String comment, AccessPrivilege accessPrivelege) {
		Response r = new Response();
		try {
			close_(trxTime, reason, comment, accessPrivelege);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}	

	/**
	 * The historical check runs before the user lookup, so a historical instance throws without
	 * contacting the manager.
	 */
	private void close_(
		Time trxTime, String reason, String comment, AccessPrivilege accessPrivelege) 
	throws MESException {
		disallowTransactionIfHistorical();

		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getWorkFlowManager().close(
			trxTime, user, this, reason, comment, accessPrivelege);
	}	

	/**
	 * A key of zero or below compares by identity, otherwise by key: two distinct instances with
	 * key 0 are unequal, while two with key 42 are equal.
	 */
	public synchronized boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof WorkFlow) {
			if (getKey() <= 0) {
				result = this == (WorkFlow) obj;
			} else {
				result = getKey() == ((WorkFlow) obj).getKey();
			}
		}
		return result;
	}	

	/**
	 * The filter asks for this work flow's key only; if the server is absent, the fetch throws, or
	 * the manager returns null, the cache becomes an empty Vector, and that empty result stays
	 * cached until cleared.
	 */
	private void fetchHistory() {
		try {
		WorkFlowHistoryFilter wfhf = new WorkFlowHistoryFilter(getServer());
			wfhf.forWorkFlowKeyEqualTo(getKey());
			if (isHistorical()) {
				// historical objects read their history from object source 3
				wfhf.setObjectSource((short) 3);
			}

			if (getServerImpl() != null) {

				m_historyVector =
						getServerImpl().getWorkFlowManager().retrieveFilteredResourceHistory(wfhf);
			}
		} catch (MESException e) {
			m_historyVector = null;
		}
		if (m_historyVector == null) {
			m_historyVector = new Vector();
		}
	}	

	/**
	 * Membership is decided entirely by the object helper's hasObject.
	 */
	private boolean findObject(Keyed object) {
		return workFlowObjectSupport.hasObject(object);
	}	

	public synchronized String getCurrentResourceConditionName() {
		return dworkFlow.getResourceConditionName();
	}	

	public synchronized String getCurrentStatus() {
		return dworkFlow.getStatus();
	}	

	/**
	 * The cached Vector itself is returned, so changes a caller makes to it alter the cache.
	 */
	public synchronized Vector getWorkFlowHistory() {
		if (m_historyVector == null) {
			fetchHistory();
		}
		return m_historyVector;
	}	

	/**
	 * Maps a type name to the matching manager lookup by key; ATRow and DCInstance also use the
	 * name argument, while DsReportLayout and unknown types give null.
	 */
	private Keyed getObject(long key, String type, String name) {
		try	{
			if (type.equals("AccessPrivilege")) {
				return _getAccessPrivilege(key);
			}
			else if (type.equals("Account")) {
				return _getAccount(key);
			}
			else if (type.equals("ATDefinition")) {
				return getServerImpl().getATDefinitionManager().getObject(key);
			}
			else if (type.equals("ATRow")) {
				// For ATRow the name selects the AT definition whose manager then resolves the row
				// key.
				ATDefinition atDef = (ATDefinition) getServerImpl().getATDefinitionManager().getObject(name);
				return getServerImpl().getATManager(atDef).getObject(key);
			}
			else if (type.equals("BillOfMaterials")) {
				return getServerImpl().getBomManager().getObject(key);
			}
			else if (type.equals("BomItem")) {
				return getServerImpl().getBomManager().getBomItem(key);
			}
			else if (type.equals("Box")) {
				return getServerImpl().getBoxManager().getObject(key);
			}
			else if (type.equals("Carrier")) {
				return getServerImpl().getCarrierManager().getObject(key);
			}
			else if (type.equals("Checklist")) {
				return _getChecklist(key);
			}
			else if (type.equals("DataCollectionSet")) {
				return getServerImpl().getDcsManager().getObject(key);
			}
			else if (type.equals("DCInstance")) {
				return getServerImpl().getDcsManager().getDCInstance(name, key);
			}
			else if (type.equals("DefectRepairEntry")) {
				// IllegalArgumentException is not an MESException, so it passes the catch below
				// and reaches the caller.
				throw new IllegalArgumentException("object type " + type + " is not supported.");
			}
			else if (type.equals("Equipment")) {
				return _getEquipment(key);
			}
			else if (type.equals("DeAnzaForm")) {
				return getServerImpl().getFormManager().getObject(key);
			}
			else if (type.equals("Hierarchy")) {
				return getServerImpl().getHierarchyManager().getObject(key);
			}
			else if (type.equals("DsImage")) {
				return getServerImpl().getImageManager().getObject(key);
			}
			else if (type.equals("DsList")) {
				return getServerImpl().getListManager().getObject(key);
			}
			else if (type.equals("Location")) {
				return _getLocation(key);
			}
			else if (type.equals("Lot")) {
				return getServerImpl().getLotManager().getObject(key);
			}
			else if (type.equals("DsMessages")) {
				return getServerImpl().getMessagesManager().getObject(key);
			}
			else if (type.equals("NamedFilter")) {
				return getServerImpl().getNamedFilterManager().getObject(key);
			}
			else if (type.equals("Operation")) {
				return _getOperation(key);
			}
			else if (type.equals("Order")) {
				return getServerImpl().getOrderManager().getObject(key);
			}
			else if (type.equals("OrderItem")) {
				return getServerImpl().getOrderManager().getOrderItem(key);
			}
			else if (type.equals("Part")) {
				return getServerImpl().getPartManager().getObject(key);
			}
			else if (type.equals("ProductionLine")) {
				return _getProductionLine(key);
			}
			else if (type.equals("ProductionQueue")) {
				return _getProductionQueue(key);
			}
			else if (type.equals("Queue")) {
				return getServerImpl().getRouteManager().getQueue(key);
			}
			else if (type.equals("DsReportLayout")) {
				return null;
			}
			else if (type.equals("ResourceCondition")) {
				return _getResourceCondition(key);
			}
			else if (type.equals("ResourceRoute")) {
				return _getResourceRoute(key);
			}
			else if (type.equals("Route")) {
				return _getRoute(key);
			}
			else if (type.equals("Station")) {
				return getServerImpl().getStationManager().getObject(key);
			}
			else if (type.equals("Step")) {
				return getServerImpl().getRouteManager().getStep(key);
			}
			else if (type.equals("Subroutine")) {
				return getServerImpl().getSubroutineManager().getObject(key);
			}
			else if (type.equals("TestDefinition")) {
				return getServerImpl().getTestDefinitionManager().getObject(key);
			}
			else if (type.equals("TestInstance")) {
				return getServerImpl().getTestDefinitionManager().getTestInstance(key);
			}
			else if (type.equals("TestResult")) {
				return getServerImpl().getTestDefinitionManager().getTestResult(key);
			}
			else if (type.equals("Unit")) {
				return getServerImpl().getUnitManager().getObject(key);
			}
			else if (type.equals("User")) {
				return _getUser(key);
			}
			else if (type.equals("UserGroup")) {
				return _getUserGroup(key);
			}
			else if (type.equals("WorkCenter")) {
				return _getWorkCenter(key);
			}
			else if (type.equals("WorkFlow")) {
				return getServerImpl().getWorkFlowManager().getObject(key);
			}
			else if (type.equals("WorkInstruction")) {
				return _getWorkInstruction(key);
			}
			else {
				return null;
			}
		} catch (MESException x) {
			EventLog.logException(x, this, "getObject()");
			return null;
		}
	}

	/**
	 * Null-tolerant helper used to build error message arguments.
	 */
	private String getObjectName(Keyed object) {
		return (object != null)	? object.getName() : null;
	}	

	/**
	 * Gives the class name after stripClassName, or an empty string for null, for error message
	 * arguments.
	 */
	private String getObjectType(Keyed object) {
		return (object != null) ?
			com.lorvetro.core.utility.Utility.stripClassName(object.getClass().getName()) : "";
	}		

	/**
	 * The helper's collection is cast to Vector and returned as given.
	 */
	public synchronized Vector getObjects() {
		return (Vector) workFlowObjectSupport.getObjects();
	}	

	public synchronized String getPreviousState() {
		return dworkFlow.getPreviousState();
	}	

	public synchronized String getPreviousStatus() {
		return dworkFlow.getPreviousStatus();
	}	

	public synchronized String getReason() {
		return dworkFlow.getReason();
	}	

	/**
	 * Resolves the condition by its stored name; any exception during the lookup is logged and
	 * gives null.
	 */
	public synchronized ResourceCondition getResourceCondition() {
		String name = dworkFlow.getResourceConditionName();
		if (name != null) {
			try {
				return _getResourceCondition(name);
			} catch (Exception x) {
				EventLog.logException(x, this, "getResourceCondition()");
				return null;
			}
		} else {
			return null;
		}
	}	

	public synchronized String getResourceConditionName() {
		return dworkFlow.getResourceConditionName();
	}	

	/**
	 * Returns -1 when no condition can be resolved.
	 */
	public synchronized long getResourceConditionKey() {
		ResourceCondition rc = getResourceCondition();
		return ((rc != null) ? rc.getKey() : -1);
	}	

	public synchronized ResourceRoute getResourceRoute() {
		String name = getResourceRouteName();
		if (name != null) {
			try {
				return _getResourceRoute(name);
			} catch (Exception x) {
				EventLog.logException(x, this, "getResourceRoute()");
				return null;
			}
		} else {
			return null;
		}
	}	

	/**
	 * Returns -1 when no route can be resolved.
	 */
	public synchronized long getResourceRouteKey() {
		ResourceRoute rr = getResourceRoute();
		return (rr != null) ? rr.getKey() : -1;
	}	

	public synchronized String getResourceRouteName() {
		return dworkFlow.getResourceRouteName();
	}	

	protected synchronized void setResourceRouteName(String	name) {
		dworkFlow.setResourceRouteName(name);
	}

	/**
	 * A step is looked up only when both the step name and its route resolve; otherwise null.
	 */
	public synchronized ResourceStep getResourceStep() {
		ResourceStep step = null;
		String stepName = getResourceStepName();
		ResourceRoute resourceRoute = getResourceRoute();
		if (stepName != null && resourceRoute != null) {
			step = resourceRoute.getResourceStep(stepName);
		}
		return step;
	}

	public synchronized String getResourceStepName() {
		return dworkFlow.getResourceStepName();
	}	

	/**
	 * The raw stored start time is converted through the inherited toTime.
	 */
	public synchronized Time getResourceStepStartTime() {
		return toTime(dworkFlow.getStartTime());
	}	

	public synchronized Time getResourceStepCompletedTime() {
		return toTime(dworkFlow.getCompleteTime());
	}	

	public synchronized String getTrxState() {
		return dworkFlow.getState();
	}	

	/**
	 * Allow-list of attachable types; it includes Area, Site, Shift and WorkSchedule, which
	 * getObject has no branch for, and a null object always fails it.
	 */
	private boolean isValidObject(Keyed object) {
		if (!(	object instanceof AccessPrivilege || 
				object instanceof Account || 
				object instanceof Area || 
				object instanceof ATDefinition ||
				object instanceof ATRow ||
				object instanceof BillOfMaterials ||
				object instanceof BomItem ||
				object instanceof Box ||
				object instanceof Carrier ||
				object instanceof Checklist ||
				object instanceof DataCollectionSet ||
				object instanceof DCInstance ||
				object instanceof DefectRepairEntry ||
				object instanceof Equipment ||
				object instanceof DeAnzaForm ||
				object instanceof Hierarchy ||
				object instanceof DsImage ||
				object instanceof DsList ||
				object instanceof Location ||
				object instanceof Lot ||
				object instanceof DsMessages ||
				object instanceof NamedFilter ||
				object instanceof Operation ||
				object instanceof Order ||
				object instanceof OrderItem ||
				object instanceof Part ||
				object instanceof ProductionLine ||
				object instanceof ProductionQueue ||
				object instanceof Queue ||
				object instanceof ResourceCondition ||
				object instanceof ResourceRoute ||
				object instanceof Route ||
				object instanceof Site ||
				object instanceof Shift ||
				object instanceof Station ||
				object instanceof Step ||
				object instanceof Subroutine ||
				object instanceof TestDefinition ||
				object instanceof TestInstance ||
				object instanceof TestResult ||
				object instanceof Unit ||
				object instanceof User ||
				object instanceof UserGroup ||
				object instanceof WorkCenter ||
				object instanceof WorkFlow ||
				object instanceof WorkInstruction ||
				object instanceof WorkSchedule ))
				{
			return false;
		}
		else {
			return true;
		}
	}	

	public Response removeObject(Keyed object) {
		return removeObject(null, object, null);
	}	

	public Response removeObject(Keyed object, AccessPrivilege accessPrivelege) {
		return removeObject(null, object, null, accessPrivelege);
	}	

	public synchronized Response removeObject(Time trxTime, Keyed object, String comment) {
		Response r = new Response();
		try {
			removeObject_(trxTime, object, comment, null);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}	

	public synchronized Response removeObject(Time trxTime, Keyed object, String comment,
											  AccessPrivilege accessPrivelege) {
		Response r = new Response();
		try {
			removeObject_(trxTime, object, comment, accessPrivelege);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}	

	/**
	 * An object that is not attached returns without a server call, so the wrapper reports
	 * success.
	 */
	private void removeObject_(Time trxTime, Keyed object,
		String comment, AccessPrivilege accessPrivelege) 
		throws MESException {
		if (!findObject(object)) {
			return;
		}
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getWorkFlowManager().removeObject(trxTime, user, this, 
															 object, comment, accessPrivelege);
	}	

	public Response removeObjects(Vector objects) {
		return removeObjects(null, objects, null);
	}	

	public Response removeObjects(Vector objects, AccessPrivilege accessPrivelege) {
		return removeObjects(null, objects, null, accessPrivelege);
	}	

	public synchronized Response removeObjects(Time trxTime, Vector objects, String comment) {
		Response r = new Response();
		try {
			removeObjects_(trxTime, objects, comment, null);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}	

	public synchronized Response removeObjects(Time trxTime, Vector objects, String comment,
											   AccessPrivilege accessPrivelege) {
		Response r = new Response();
		try {
			removeObjects_(trxTime, objects, comment, accessPrivelege);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}	

	/**
	 * Every element is checked before the manager is called, so one bad element leaves all
	 * attachments unchanged; the whole original vector is then sent.
	 */
	private void removeObjects_(Time trxTime, Vector objects,
		String comment, AccessPrivilege accessPrivelege) 
	throws MESException {
		Enumeration e = objects.elements();
		while (e.hasMoreElements()) {
			Keyed keyObject = (Keyed) e.nextElement();
			// A null element is rejected with error 0127.
			if (keyObject == null) {
				throw ErrorHandling.createMESException(
					this,
					"0127",
					new String[]{"object in vector"}
				);
			}
			// Unlike the single-object form, an unattached element is an error (0111) here rather
			// than skipped.
			if (!findObject(keyObject)) {
				String[] nameRevision = AbstractClient.Utility.splitName(keyObject.getName());
				// The revision is appended with a dot only when present: {"W1", "2"} gives "W1.2",
				// while {"W1", ""} gives "W1".
				String name = nameRevision[0] + 
								((nameRevision[1] == null) || nameRevision[1].length() == 0 ? "" :
								("." + nameRevision[1]));
		 		throw ErrorHandling.createMESException(
		 			this,
		 			"0111",
		 			new String[]{
		 				keyObject.getClassType(),
		 				name    
		 			}
				);
			}
		}

		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getWorkFlowManager().removeObjects(
			trxTime, user, this, objects, comment, accessPrivelege);
	}	

	/**
	 * Both overloads end in the inherited three-argument save with null time and comment.
	 */
	public Response save() {
		return save(null);
	}	

	public Response save(AccessPrivilege accessPrivilege) {
		return save(null, null, accessPrivilege);
	}	

	/**
	 * The event carries getName before and after the change, so listeners see the stored values.
	 */
	public void setName(String name) {
		String oldValue = getName();
		dworkFlow.setName(name);
	firePropertyChange("name", oldValue, getName());
	}	

	/**
	 * After the superclass setup, the route, step and operation names are overwritten from this
	 * work flow, the operation name taking the resource condition name, and the location is
	 * cleared.
	 */
	protected void setupDCInstance(DCInstance target) {
		super.setupDCInstance(target);
		target.setRouteName(getResourceRouteName());
		target.setRouteStepName(getResourceStepName());
		target.setOperationName(getCurrentResourceConditionName());
		target.setLocation(null);
	}

	public String toString() {
		return getName();
	}	

	public Response undoClose(String reason) {
		return undoClose(null, reason, null);
	}	

	public Response undoClose(String reason, AccessPrivilege accessPrivelege) {
		return undoClose(null, reason, null, accessPrivelege);
	}	

	public synchronized Response undoClose(Time trxTime, String reason, String comment) {
		Response r = new Response();
		try {
			undoClose_(trxTime, reason, comment, null);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	public synchronized Response undoClose(Time trxTime, String reason, String comment, 
										   AccessPrivilege accessPrivelege) {
		Response r = new Response();
		try {
			undoClose_(trxTime, reason, comment, accessPrivelege);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * Like close_, historical instances are refused before the user lookup and the manager call.
	 */
	private void undoClose_(
		Time trxTime, String reason, String comment, AccessPrivilege accessPrivelege) 
	throws MESException {
		disallowTransactionIfHistorical();

		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getWorkFlowManager().undoClose(
			trxTime, user, this, reason, comment, accessPrivelege);
	}
}
