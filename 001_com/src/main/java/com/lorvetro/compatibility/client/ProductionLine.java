/*
 * Client-side model of a production line that keeps its persistent state in a DProductionLine data
 * object. Related objects (work centers, production queues, location, work schedule, storage
 * units, carriers, both capacities) are exposed through transient support objects built from that
 * data object's keys and values. initialize builds the supports, getInnerData copies their current
 * state back into the data object before it is written or saved, and setInnerData swaps in a new
 * data object and rebuilds them. Save, delete, pause, restart and sublot moves go to the server's
 * production line manager, while inventory transactions go through
 * SublotContainerInventoryFunctions. Most public entry points do not throw: they return an
 * MESException's Response, or log it and return null or an empty Vector.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DProductionLine;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

public class ProductionLine extends AccessResource implements Serializable{

	/**
	 * Both counts are fixed for the class and returned unchanged by getUDACount and getUDTCount;
	 * they are not read from the data object.
	 */
	public final static int TOTAL_UDA_COLUMN = 5;
	public final static int TOTAL_UDT_COLUMN = 3;

	/**
	 * The supports are transient because their state lives in dProductionLine: writeObject pushes
	 * it there through getInnerData, and readObject rebuilds every support through initialize.
	 */
	private transient MeasuredValueSupport capacitySupport;
	private transient Connectable.WorkCenterListSupport workCenterSupport;
	private transient Connectable.ProductionQueueListSupport productionQueueSupport;
	private transient Connectable.LocationSupport locationSupport;
	private transient Connectable.WorkScheduleSupport workScheduleSupport;
	private transient Connectable.StorageUnitListSupport storageUnitSupport;
	private transient Connectable.CarrierListSupport carrierSupport;
	private transient MeasuredValueSupport sublotCapacitySupport;
	
	/**
	 * The same instance is handed to the superclass constructor, so both levels read and write one
	 * data object; it is the only state of this class that default serialization carries.
	 */
	private DProductionLine dProductionLine;
	/**
	 * Lazily filled cache for getProductionLineHistory; being transient, a deserialized line
	 * starts with null and fetches again on first use.
	 */
	private transient Vector m_productionLineHistoryVector = null;

	/**
	 * Creates a new Production Line with default ports.
	 */
	protected ProductionLine(Server server) {
		// Chaining first runs initialize, so the supports exist before the default access type is
		// written into the new data object and before markNew and setUpDefaultPorts run.
		this(new DProductionLine(), server);
		
		// default sublot access type
        setSublotAccessType((short) 1);

		markNew();
		setUpDefaultPorts();
        
	}

	protected ProductionLine(DProductionLine dProductionLine, Server server) {
		super(dProductionLine, server);
		this.dProductionLine = dProductionLine;
		// The field must be assigned before this call because getters such as getSublotAccessType
		// read dProductionLine directly, and the default constructor calls setSublotAccessType
		// right after.
		initialize(dProductionLine);
	}

		private void readObject(ObjectInputStream aInputStream)
		throws ClassNotFoundException, IOException {
		//always perform the default de-serialization first
		aInputStream.defaultReadObject();
		// defaultReadObject has restored dProductionLine but left every transient support null, so
		// initialize must run before any getter is used; the rebuilt line is then registered in
		// the cache of the default server's production line manager.
		initialize(dProductionLine);
		ServerImpl.getDefaultServer().getProductionLineManager().addObjectToCache(this);
	}

	private void writeObject(ObjectOutputStream aOutputStream)
		throws IOException {
		// The returned object is ignored; the call is made for its side effect of copying support
		// state into dProductionLine, without which edits held only in the supports would not
		// reach the stream.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

    /**
     * Reads through the support built by initialize, so it reflects changes made with setCapacity
     * that have not been saved yet.
     */
    public synchronized MeasuredValue getCapacity(){
    	return capacitySupport.getObject();
    }

    public String getClassType(){
    	return ("ProductionLine");
    }

	public short getObjectType() {
		// The same type code is used as the container type in the sublot filter built by
		// initSublotSupport, tying contained sublots to production lines.
		return (23);
	}

	/**
	 * The superclass copies its own state first; each support then writes its current value or key
	 * list into the shared data object. The location name is taken from the resolved Location, or
	 * null when none is set, so the stored name follows the stored key.
	 */
	protected synchronized Object getInnerData(){
		super.getInnerData();
		dProductionLine.setCapacity(capacitySupport.getInnerData());
		dProductionLine.setWorkCenterKeys(workCenterSupport.getInnerData());
		dProductionLine.setProductionQueueKeys(productionQueueSupport.getInnerData());
		
		dProductionLine.setLocationKey(locationSupport.getInnerData());
		dProductionLine.setLocationName(getLocation() != null ? getLocation().getName() : null);
		dProductionLine.setWorkScheduleKey(workScheduleSupport.getInnerData());
		dProductionLine.setStorageUnitKeys(storageUnitSupport.getInnerData());
		dProductionLine.setCarrierKeys(carrierSupport.getInnerData());
        dProductionLine.setSublotCapacity(sublotCapacitySupport.getInnerData());
		return dProductionLine;
	}

    public boolean isEmpty() {
        // Emptiness is judged by the inventory helper according to the current sublot access type,
        // not by the local sublot support.
        return SublotContainerInventoryFunctions.isEmpty(getSublotAccessType(), this);
    }
    
	/**
	 * The superclass is updated first. The old supports are then released, with cleanup called on
	 * the four list supports before every support field is nulled, and new ones are built for the
	 * incoming data object. With a null argument the supports stay null and no refresh event
	 * fires.
	 */
	protected synchronized void setInnerData(DProductionLine innerData) {
		super.setInnerData(innerData);
		if (dProductionLine != null) {
			workCenterSupport.cleanup();
			productionQueueSupport.cleanup();
			storageUnitSupport.cleanup();
			carrierSupport.cleanup();
			capacitySupport = null;
			workCenterSupport = null;
			productionQueueSupport = null;
			locationSupport = null;
			workScheduleSupport =null;
			storageUnitSupport = null;
			carrierSupport = null;
			sublotCapacitySupport = null; 
			
		}
		dProductionLine = innerData;
		if (dProductionLine != null) {
			initialize(dProductionLine);
			fireRefreshed();
		}
	}

	/**
	 * For initializing supports of this object
	 */
	private void initialize(DProductionLine innerData) {
		// Each support starts from the keys or values already stored in the data object, so a line
		// loaded from the server starts with its saved relations.
		capacitySupport = new MeasuredValueSupport(this, innerData.getCapacity());
		workCenterSupport = new Connectable.WorkCenterListSupport(this, innerData.getWorkCenterKeys());
		productionQueueSupport = new Connectable.ProductionQueueListSupport(this, innerData.getProductionQueueKeys());
		locationSupport = new Connectable.LocationSupport(this, innerData.getLocationKey());
		workScheduleSupport = new Connectable.WorkScheduleSupport(this, innerData.getWorkScheduleKey());
		storageUnitSupport = new Connectable.StorageUnitListSupport(this, innerData.getStorageUnitKeys());
		carrierSupport = new Connectable.CarrierListSupport(this, innerData.getCarrierKeys());
        sublotCapacitySupport = new MeasuredValueSupport(this, innerData.getSublotCapacity());
        
        // Initialize sublot related fields
        initSublotSupport();
	}

	public Response delete(Time trxTime, String comment){
		// Response form of deletion with no access privilege; failures come back inside the
		// Response instead of as an exception.
		return delete(trxTime, comment, null);
	}

	public Response delete(Time trxTime, String comment, AccessPrivilege accessPrivilege){
   		Response r = new Response();

			try{
				Delete(trxTime, comment, accessPrivilege);
			}catch(MESException e){
		 		// On failure the empty success Response is replaced by the one carried by the
		 		// exception.
		 		r = e.getResponse();
			}

	   	return(r);
		}

	public void Delete(Time trxTime, String comment) throws MESException{

   		Delete(trxTime, comment, null);

		}
	public void DeleteWithCUDSupport(Time trxTime, String comment) throws MESException{

		// Same as the two-argument Delete, but with the privilege returned by
		// getDeletePrivilegeWithCUDSupport.
		Delete(trxTime, comment, getDeletePrivilegeWithCUDSupport());

		}
		
	public synchronized void Delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException{
		// fireDeleted runs only when the manager delete returns normally, so listeners are not
		// told about a deletion that threw.
		delete_(trxTime, comment, accessPrivilege);
		fireDeleted();
	}

	protected synchronized void delete_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException{

		getServerImpl().getProductionLineManager().delete(this, time, comment, accessPrivilege);

	}

	protected synchronized void refresh_()throws MESException{
		getServerImpl().getProductionLineManager().refresh(this);
	}

	public Response save(){
	   // Passes no time, comment or privilege to the three-argument save.
	   return save(null, null, null);
	}

	protected synchronized void save_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException{
        // The guard runs before the manager call, so if it throws nothing is saved.
        disallowTransactionIfHistorical();

        getServerImpl().getProductionLineManager().save(this, time, comment, accessPrivilege);
	}

	public Response xref(){
		Response r = new Response();

		try {
			// Cross-reference results travel as the Response result; on MESException the
			// exception's Response is returned instead.
			XRefResults results = xref_();
			r.setResult(results);
			}
		catch(MESException e){
	 		r = e.getResponse();
		}

		return(r);
	}

	protected synchronized XRefResults xref_() throws MESException{

		return getServerImpl().getProductionLineManager().xref(this);
		}

	public int getUDACount(){
		return TOTAL_UDA_COLUMN;
	}

	public int getUDTCount(){
		return TOTAL_UDT_COLUMN;
	}

	public synchronized void removeObject(Keyed object) throws MESException{
		// Dispatches on the runtime type of the object, and the first match wins; an object of any
		// other type is ignored without error. Single-valued relations (resource route, location,
		// work schedule) are set to null without comparing, so they are cleared even when the
		// given object is not the one currently set.
		if(object instanceof Connection)
			getConnectionListSupport().removeObject(object);
		else if(object instanceof ResourceRoute)
			setResourceRoute(null);
		else if(object instanceof Location)
			setLocation(null);
		else if(object instanceof Port)
			getPortListSupport().removeObject(object);
		else if(object instanceof WorkInstruction)
			wiSupport.removeObject(object);
		else if(object instanceof WorkCenter)
			workCenterSupport.removeObject(object);
		else if(object instanceof ProductionQueue)
			productionQueueSupport.removeObject(object);
		else if(object instanceof WorkSchedule)
			workScheduleSupport.setObject(null);
		else if(object instanceof StorageUnit)
			storageUnitSupport.removeObject(object);
		else if(object instanceof Carrier)
			carrierSupport.removeObject(object);
	}

	/**
	 * Accepts every queue; because it is protected, a subclass may override it and throw
	 * IllegalArgumentException to stop addProductionQueue before the support is changed.
	 */
	protected void canAddProductionQueue(ProductionQueue object) throws IllegalArgumentException {
		
	}

	private void canRemoveProductionQueue(ProductionQueue pq) throws Exception  {
		// Any exception from the cross-reference lookup propagates and also stops the removal;
		// only references from Route objects block it.
		XRefResults xr = pq.xref_();
		
		if (xr.hasReferences(Route.class))
			throw new IllegalArgumentException("Cannot remove " + pq.toString());
	}

	public synchronized void addProductionQueue(ProductionQueue object)  throws IllegalArgumentException {
		canAddProductionQueue(object);
		productionQueueSupport.addObject(object);
		}

	public synchronized void removeProductionQueue(ProductionQueue object) throws Exception {
		// The check runs first, so a refused queue stays attached.
		canRemoveProductionQueue(object);
		productionQueueSupport.removeObject(object);
	}

	/**
	 * Accepts every work center, in the same way canAddProductionQueue accepts every queue.
	 */
	protected void canAddWorkCenter(WorkCenter object) throws IllegalArgumentException {
		
	}

	private void canRemoveWorkCenter(WorkCenter wc) throws Exception  {
		XRefResults xr = wc.xref_();
		
		if (xr.hasReferences(Route.class))
			throw new IllegalArgumentException("Cannot remove " + wc.toString());
	}

	public synchronized void addWorkCenter(WorkCenter object) throws IllegalArgumentException {
		canAddWorkCenter(object);
		workCenterSupport.addObject(object);
		}

	public synchronized void removeWorkCenter(WorkCenter object) throws Exception {
		// Order matters here. The route check comes first, so a refused work center keeps its
		// connections, and the connections attached to it are removed before the work center
		// itself leaves the support.
		canRemoveWorkCenter(object);
		
		// remove the connections to the work center first
		List<Connection> conns = getConnections(object);
		for (Connection c : conns) {
			removeConnection(c);
		}

		workCenterSupport.removeObject(object);
	}

	/**
	 * Gets the Area that contains this MES object.
	 * 
	 * @return Vector of Areas
	 */
	public synchronized Vector getAreas() {
		// Integer.MAX_VALUE means no practical row limit. A null key array (the lookup failed) and
		// an empty one both give an empty Vector, as does any error from the area manager, which
		// is logged.
		long[] keys = getAreaKeys(Integer.MAX_VALUE);
		if (keys != null && keys.length > 0) {
			try {
				return (Vector) getServerImpl().getAreaManager().getObjects(keys);
			} catch (Throwable x) {
				EventLog.dispatchException(x, this, "getAreas()");
			}
		}

		return new Vector();
	}

    /**
     * Returns the top <code>maxRows</code> Area keys of
     * Areas that reference this MES object.
     * 
     * @return long[] Array of Area keys
     */
    private long[] getAreaKeys(int maxRows) {
        // Builds an Area query joined to a sub-filter on this line's key; the numeric search-by
        // arguments are passed as they stand. For a historical line, both filters are switched to
        // historical data and limited to this line's site number.
        AreaProductionLineFilter subFilter = new AreaProductionLineFilter(getServer());
        subFilter.forProductionLineKeyEqualTo(getKey());
        AreaFilter filter = new AreaFilter(this.getServer());
        filter.addSearchBy((short) 2, (short) 2, (short) 2, subFilter);
        filter.setMaxRows(maxRows);
        if (this.isHistorical()) {
        	subFilter.setHistorical(true);
        	subFilter.forSiteNumberEqualTo(this.getSiteNumber());
            filter.setHistorical(true);
            filter.forSiteNumberEqualTo(this.getSiteNumber());
        }

        try {
            // Each row is expected to hold the area key as a string, so rows "17" and "42" become
            // {17, 42}. A non-numeric row or any query error is logged and makes the method return
            // null, which getAreas treats like no areas.
            Vector rows = filter.getArrayData(new String[] { "WORKSHOP.area_key" });

            long[] result = new long[rows.size()];

            for (int i = 0; i < result.length; i++) {
                result[i] = Long.parseLong((String) rows.get(i));
            }

            return result;
        } catch (Throwable x) {
            EventLog.dispatchException(x, this, "getAreaKeys(" + maxRows + ")");
            return null;
        }
    }
    
	protected synchronized void changeResourceCondition_(Time time, String resourceConditionName, String completeReason, String startReason, String comment, boolean validateRouteEnforcement) throws MESException{
        // The historical guard precedes the lookup of the current user, who is passed to the
        // manager with the change; the final null argument is passed as is.
        disallowTransactionIfHistorical();

        User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getProductionLineManager().changeResourceCondition(time, user, this, resourceConditionName, completeReason, startReason, comment, validateRouteEnforcement, null);
	}

	protected synchronized void changePriority_(Time time, int priority, String comment) throws MESException{
        // Same order as changeResourceCondition_: guard, then current user, then the manager call
        // with a trailing null.
        disallowTransactionIfHistorical();

        User user = getServerImpl().getUserManager().getCurrentUser();
        getServerImpl().getProductionLineManager().changePriority(time, user, this, priority, comment, null);
	}
	
	public void getLinkedObject(List result) {
		// Adds this line's related objects after the superclass's links. The units of measure of
		// both capacities are added only when the corresponding capacity is set.
		super.getLinkedObject(result);
		appendLinks(result, getLocation());
		appendLinks(result, getWorkCenters());
		appendLinks(result, getProductionQueues());
		appendLinks(result, getCurrentStates());
		appendLinks(result, getWorkSchedule());
		appendLinks(result, getCarriers());
		appendLinks(result, getStorageUnits());
		if (getCapacity() != null) {
		    appendLinks(result, ((UnitOfMeasure)getCapacity().getUnitOfMeasure()));
		}
		if (getSublotCapacity() != null) {
		    appendLinks(result, ((UnitOfMeasure)getSublotCapacity().getUnitOfMeasure()));
		}
	}

	/**
	 * Check the equality of two ProductionLines.  Unsaved objects (key not
	 * positive) are only equal to themselves; otherwise the keys are compared.
	 * @param obj the specified object to compare to
	 * @return true if two object equal, else false
	 */
	public synchronized boolean equals(Object obj) {
		// A null argument, or one of another class, fails the instanceof test and yields false. A
		// saved line with key 5 equals every ProductionLine whose key is 5, even a separate
		// instance loaded later.
		boolean result = false;

		if (obj instanceof ProductionLine) {
			if (getKey() <= 0) {
				result = (this == (ProductionLine) obj);
			} else {
				result = (getKey() == ((ProductionLine) obj).getKey());
			}
		}

		return result;
	}

	/**
	 * Fetches the ResourceHistory records for this particular ProductionLine.
	 */
	private void fetchProductionLineHistory() {
		try {
			// The query is by key; for a historical line the filter's object source is set to the
			// value 3 as given. With no server implementation the field is left unchanged, and if
			// anything throws it is set to null. Either way the final check leaves at least an
			// empty Vector, so the field is never null after this method.
			ProductionLineHistoryFilter lhf = new ProductionLineHistoryFilter(getServer());
			lhf.forProductionLineKeyEqualTo(getKey());
			if (isHistorical()) {
				lhf.setObjectSource((short) 3);
			}

			if (getServerImpl() != null) {
				m_productionLineHistoryVector = getServerImpl().getProductionLineManager().retrieveFilteredResourceHistory(lhf);
			}
		} catch (Exception e) {
			// set null upon exception, we catch it later and
			// set it to a new vector
			m_productionLineHistoryVector = null;
		}

		if (m_productionLineHistoryVector == null) {
			m_productionLineHistoryVector = new Vector();
		}
	}

	/**
     * This method retrieves a list of the boxes that are on this
     * production line.
     * @return Vector of Boxes
     */
    public synchronized Vector getBoxes() {
        // Boxes are matched by this line's name, not its key, so the result follows the current
        // name; any failure is logged and yields an empty Vector.
        try {
            BoxFilter bf = new BoxFilter(getServer());
            bf.forProductionLineNameEqualTo(getName());
            return (Vector) getServerImpl().getBoxManager().getObjects(bf);
        } catch (Exception x) {
            EventLog.logException(x, this, "getBoxes()");
			return new Vector();
        }
    }
    
    /**
     * Returns the name of the current resource condition, if specified.
     */
    public synchronized String getCurrentResourceConditionName(){
        // Read straight from the data object, not through a support, so it reflects whatever data
        // object setInnerData last installed.
        return (dProductionLine.getResourceConditionName());
    }

    /**
     * Returns the current status.
     */
    public synchronized String getCurrentStatus(){
        return (dProductionLine.getStatus());
    }

	public Location getLocation(){
		// Not synchronized, unlike getLocationKey, although both read the same location support.
		return (Location) locationSupport.getObject();
	}
    
	public synchronized long getLocationKey(){
		return (locationSupport.getInnerData());
	}

    public synchronized WorkSchedule getWorkSchedule(){
		return (WorkSchedule) workScheduleSupport.getObject();
	}
    
	public synchronized long getWorkScheduleKey(){
		return (workScheduleSupport.getInnerData());
	}

	/**
	 * Unlike setCapacity, no property change event is fired here.
	 */
	public synchronized void setWorkSchedule(WorkSchedule workSchedule){
		this.workScheduleSupport.setObject(workSchedule);
	}
	
	/**
     * This method retrieves a list of the lots that are on this
     * production line.
     * @return Vector of Lots
     */
    public synchronized Vector getLots() {
        // Lots are found by line name, as in getBoxes and getUnits.
        try {
            LotFilter lf = new LotFilter(getServer());
            lf.forProductionLineNameEqualTo(getName());
            return (Vector) getServerImpl().getLotManager().getObjects(lf);
        } catch (Exception x) {
            EventLog.logException(x, this, "getLots()");
			return new Vector();
        }
    }
	
	public synchronized Vector getProductionLineHistory() {
		// History is fetched at most once per instance. Later calls return the same cached Vector,
		// even if new history has been written, until a new instance is created, for example by
		// deserialization.
		if (m_productionLineHistoryVector == null) {
			fetchProductionLineHistory();
		}

		return m_productionLineHistoryVector;
	}


	public long getProductionLineKey(){
		return (getKey());
	}

	public synchronized Time getPauseTime(){
		// The three time getters read raw values from the data object and convert them with the
		// inherited toTime on each call.
		return (toTime(dProductionLine.getPauseTime()));
	}
    
	public synchronized Time getResourceStepStartTime(){
		return (toTime(dProductionLine.getStartTime()));
	}
    
	public synchronized Time getResourceStepCompletedTime(){
		return (toTime(dProductionLine.getCompleteTime()));
	}
    
    public synchronized String getTrxState(){
        return (dProductionLine.getState());
    }
	
	protected synchronized Vector getProductionQueueKeys() {
		// Boxes the support's key array into a Vector of Long: keys {3, 9} give [3, 9]. A null
		// array gives an empty Vector, so callers never get null.
		long[] keys = productionQueueSupport.getInnerData();
		Vector result = new Vector(keys != null ? keys.length : 0);
		if (keys != null) {
			for (int i = 0; i < keys.length; i++) {
				result.add(new Long(keys[i]));
			}
			return result;
		} else {
			return result;
		}
	}

	public Vector getProductionQueues() {
		return (Vector) productionQueueSupport.getAllObjects();
	}

	/**
     * This method retrieves a list of the Units that are on this
     * production line.
     * @return Vector of Units
     */
    public synchronized Vector getUnits() {
        try {
            UnitFilter uf = new UnitFilter(getServer());
            uf.forProductionLineNameEqualTo(getName());
            return (Vector) getServerImpl().getUnitManager().getObjects(uf);
        } catch (Exception x) {
            EventLog.logException(x, this, "getUnits()");
			return new Vector();
        }
    }

    protected synchronized Vector getWorkCenterKeys() {
		// Same conversion as getProductionQueueKeys, here for work center keys.
		long[] keys = workCenterSupport.getInnerData();
		Vector result = new Vector(keys != null ? keys.length : 0);
		if (keys != null) {
			for (int i = 0; i < keys.length; i++) {
				result.add(new Long(keys[i]));
			}
			return result;
		} else {
			return result;
		}
	}

	public Vector getWorkCenters() {
		return (Vector) workCenterSupport.getAllObjects();
	}

	public Response pause(String reason){
		// Shortcut with no transaction time and no comment.
		return(pause(null, reason, null));
	}

	public synchronized Response pause(Time trxTime, String reason, String comment){

		Response r=new Response();
		
		try
		{
			// On success the Response stays as constructed; an MESException is reported through
			// its own Response.
			pause_(trxTime, reason, comment);
		}
		catch(MESException de)
		{
			r=de.getResponse();
		}
	
		return(r);
	}
	
	private void pause_(Time time, String reason, String comment) throws MESException {
		// Guard first; then the current user is sent to the manager with the reason and comment.
		disallowTransactionIfHistorical();

		User user = getServerImpl().getUserManager().getCurrentUser();

		getServerImpl().getProductionLineManager().pause(time, user, this, reason, comment, null);
	}

	public Response restart(){
		return(restart(null, null));
	}

	public synchronized Response restart(Time trxTime, String comment){

		Response r=new Response();
		
		try
		{
			restart_(trxTime, comment);
		}
		catch(MESException de)
		{
			r=de.getResponse();
		}
	
		return(r);
	}
	
	private void restart_(Time time, String comment) throws MESException {
		// Same guard-then-user order as pause_.
		disallowTransactionIfHistorical();

		User user = getServerImpl().getUserManager().getCurrentUser();

		getServerImpl().getProductionLineManager().restart(time, user, this, comment, null);
	}

	public synchronized void setCapacity(MeasuredValue value) throws Exception {
		// The old value is read before the support changes, so listeners receive the real before
		// and after values.
		MeasuredValue oldValue = getCapacity();
		capacitySupport.setObject(value);
		firePropertyChange("capacity", oldValue, value);

		
	}

	public synchronized void setLocation(Location location){
		// Unlike setCapacity, no property change is fired for the location.
		locationSupport.setObject(location);
	}

	protected synchronized void setProductionQueues(List objects) {
		// Replaces the whole list at once and bypasses canAddProductionQueue.
		productionQueueSupport.setObjects(objects);
	}

	protected synchronized void setWorkCenters(List objects) {
		workCenterSupport.setObjects(objects);
	}

	protected void setupDCInstance(DCInstance target){
		// Fills the target with the route, the step and, as the operation name, the current
		// resource condition name. A missing location becomes an empty string rather than null.
		super.setupDCInstance(target);

		target.setRouteName(getResourceRouteName());
		target.setRouteStepName(getResourceStepName());
		target.setOperationName(getCurrentResourceConditionName());

		target.setLocation(getLocation() != null ? getLocation().toString() : "");
	}
	
	public String toString(){
		// The display string is the name, so two lines with equal names print the same even when
		// their keys differ.
		return (getName());
	}
	
	public String getName(){
		return super.getName();
	}
	
	/**
	 * Adds an inventory type carrier to this production line.
	 * @param object A Carrier to be added to this production line
	 */
	public void addCarrier(Carrier object) throws IllegalArgumentException {
		// Null and non-inventory carriers are refused before the support is touched; unlike
		// addStorageUnit, this method is not synchronized.
		if (object == null) {
			throw new IllegalArgumentException("The specified Carrier cannot be null.");
		} else {
			if (!object.isTypeInventory()) {
				throw new IllegalArgumentException("The specified Carrier is not of Inventory type.");
			}
		}
		carrierSupport.addObject(object);
	}

	/**
	 * Removes a Carrier from this production line if it is in this production line.
	 * 
	 * @param object the carrier to be removed
	 */
	public void removeCarrier(Carrier object) throws Exception{
		// remove the connections to the carrier first
		List<Connection> conns = getConnections(object);
		for (Connection c : conns) {
			removeConnection(c);
		}

		carrierSupport.removeObject(object);
	}
	
	/**
	 * Gets all Carriers that are on this production line.
	 * @return Vector list of Carriers
	 */
	public Vector getCarriers() {
		return (Vector) carrierSupport.getAllObjects();
	}

	protected void setCarriers(List objects) {
		carrierSupport.setObjects(objects);
	}

	/**
	 * Adds a storageunit to this production line.
	 * 
	 * @param object A StorageUnit to be added to this production line
	 */
	public synchronized void addStorageUnit(StorageUnit object) throws IllegalArgumentException {
		if (object == null) {
			// Only null is refused; there is no type check like the one for carriers.
			throw new IllegalArgumentException("The specified StorageUnit cannot be null.");
		}
		storageUnitSupport.addObject(object);
	}

	/**
	 * Removes a StorageUnit from this production line if it is in this production line.
	 * 
	 * @param object the unit to be removed
	 */
	public synchronized void removeStorageUnit(StorageUnit object) throws Exception{
		// remove the connections to the storage unit first
		List<Connection> conns = getConnections(object);
		// Connections go first, as in removeCarrier, before the storage unit leaves the support.
		for (Connection c : conns) {
			removeConnection(c);
		}

		storageUnitSupport.removeObject(object);
	}
	
	/**
	 * @return Vector of StorageUnits
	 */
	public synchronized Vector getStorageUnits() {
		return (Vector) storageUnitSupport.getAllObjects();
	}

	protected synchronized void setStorageUnits(List objects) {
		storageUnitSupport.setObjects(objects);
	}

	
	
	private Vector getProductionLineClasses() {
    	return null;
    }


	public Vector<ISublotContainerClass> getContainerClasses() throws MESException { 
		Vector plClasses = getProductionLineClasses();
		Vector<ISublotContainerClass> plclasses = (Vector<ISublotContainerClass>) plClasses;
		return (plclasses);
	}




	// SUBLOT related 
        
	@Override
	public Vector<Sublot> getContainedSublots() {
		try {
			// The filter is rebuilt on every call, so a key that has changed since construction is
			// picked up. A count query runs first, and objects load only when the count is
			// positive; a zero count or any error gives an empty Vector.
			initSublotSupport();
			long cnt = sublotSupport.getFilter().getCount();
			if (cnt > 0) {
				sublotSupport.reset();
				return (Vector<Sublot>) sublotSupport.getAllObjects();
			}
		} catch (Exception x) {
			EventLog.logException(x, this, "getContainedSublots(" + getKey() + ")");
		}
		return new Vector<Sublot>();
	}
        
    private void initSublotSupport() {
        // Selects sublots whose container key is this line's key and whose container type is 23,
        // the value getObjectType returns. The support is created on the first call; later calls
        // replace its filter and reset it. initialize calls this at construction, when a new line
        // may not have its key yet.
        SublotFilter filter = new SublotFilter(this.getServer());
        filter.forContainerKeyEqualTo(this.getKey());
        filter.forContainerTypeEqualTo((short) 23);
        if (sublotSupport == null) {
            sublotSupport = new KeyedSupport(Sublot.class, this, filter );
        } else {
            sublotSupport.setFilter(filter);
            sublotSupport.reset();
        }
    }
        
    
	@Override
	public Response addSublot(Time trxTime, Sublot sublot, String comment, AccessPrivilege ap) {
		Response r = new Response();
		try {
			// Wraps the single sublot in an array and shares addSublots_ with addSublots; unlike
			// addSublots, this method is not synchronized.
			addSublots_(trxTime, new Sublot[] { sublot }, comment, ap);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}
	
	private void addSublots_(Time time, Sublot[] sublots, String comment, AccessPrivilege accessPrivilege) throws MESException {
		// The manager call comes first, and the local support is updated only if it returns
		// normally, so a refused add leaves the cached list unchanged.
		User user = getServerImpl().getUserManager().getCurrentUser();
		// send to manager
		getServerImpl().getProductionLineManager().addSublots(time, user, this, sublots, comment, accessPrivilege);
		sublotSupport.addObjects(sublots);
	}

	public synchronized Response addSublots(Time trxTime, Sublot[] sublots, String comment, AccessPrivilege ap) {
		Response r = new Response();
		try {
			addSublots_(trxTime, sublots, comment, ap);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}
	
	@Override
	public Response removeSublot(Time trxTime, Sublot sublot, String comment, AccessPrivilege ap) {
		Response r = new Response();
		try {
			removeSublots_(trxTime, new Sublot[] { sublot }, comment, ap);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}
	
	private void removeSublots_(Time time, Sublot[] sublots, String comment, AccessPrivilege ap) throws MESException {
		// Same order as addSublots_: server first, then local removal only after the server call
		// succeeds.
		User user = getServerImpl().getUserManager().getCurrentUser();
		// send to manager
		getServerImpl().getProductionLineManager().removeSublots(time, user, this, sublots, comment, ap);
		sublotSupport.removeObjects(sublots);
	}
	
	@Override
	public Response removeAllSublots(Time time, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			// After the server call the support is reset rather than emptied item by item.
			User user = getServerImpl().getUserManager().getCurrentUser();
			// send to manager
			getServerImpl().getProductionLineManager().removeAllSublotsFromProductionLine(time, user, this, comment, accessPrivilege);
			sublotSupport.reset();
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}
	
	@Override
	public Response removeLogicallyEmptySublot(Vector<Sublot> sublots) {
		// Each sublot whose quantity is at or below its logically empty quantity is removed: 0.2
		// kg against a threshold of 0.5 kg is removed, 3 kg is kept, and a sublot with no
		// threshold is never removed. The returned Response is that of the last removal tried, or
		// a fresh one when nothing qualified, so a later success can overwrite an earlier failure.
		Response res = new Response();
		// Iterate over a copy of the sublot list since sublots may be removed while iterating
		Vector<Sublot> tmpSublots = (Vector) sublots.clone();
		for (Sublot sublot : tmpSublots) {
			MeasuredValue lemv = sublot.getLogicallyEmptyQuantity();
			try {
	    		if (lemv != null && sublot.getQuantity().compareTo(lemv)<=0) {
                    // remove logically empty Sublot
	    			res = removeSublot(null, sublot, null, null);
	    		}
			} catch (Exception e) {
				EventLog.logException(e, this, "removeLogicallyEmptySublot");
			}
		}
		return res;
	}
	
	
	// **************** Material container related properties ******
	
    /**
     * Returns the capacity of the container in containable quantity
     * 
     * @return MeasuredValue of the capacity
     */
	@Override
	public MeasuredValue getSublotCapacity() {
        // Kept separately from getCapacity; this is the sublot capacity held by its own support.
        return sublotCapacitySupport.getObject();
    }
    
    public void setSublotCapacity(MeasuredValue value) {
        MeasuredValue oldValue = getSublotCapacity();
        sublotCapacitySupport.setObject(value);
        firePropertyChange("sublotCapacity", oldValue, value);
    }

	@Override
    public short getSublotAccessType() {
        // Read from the data object directly; the default constructor sets it to 1.
        return dProductionLine.getSublotAccessType();
    }

    public void setSublotAccessType(short value) {
        short oldValue = getSublotAccessType();
        dProductionLine.setSublotAccessType(value);
        // The new value is re-read from the data object for the event, so listeners see what was
        // actually stored.
        firePropertyChange("sublotAccessType", oldValue, getSublotAccessType());
    }
	
	/** ********************************************************
	 Implementation of the New Inventory Functions
	 ***********************************************************/

	@Override
	public synchronized InventoryBatch createInventoryBatch(
			Time trxTime,
			String name,
			Part part,
			short managementStyle,
			boolean isNameGenerated,
			String comment,
			AccessPrivilege aAccessPrivilege) 
	{
		try {
			// The batch is created by the inventory helper for this container. On MESException the
			// error is logged and null is returned, so a null result signals failure.
			return SublotContainerInventoryFunctions.getInstance(this).createInventoryBatch(
					trxTime,
					name,
					part,
					managementStyle,
					isNameGenerated,
					comment,
					aAccessPrivilege);
		} catch (MESException e) {
			EventLog.logException(e, this, "createInventoryBatch");
			return null;
		}
	}

	@Override
	public synchronized InventoryBatch getInventoryBatch() {
		try {
			// Same null-on-failure handling as createInventoryBatch.
			return SublotContainerInventoryFunctions.getInstance(this).getInventoryBatch();
		} catch (MESException e) {
			EventLog.logException(e, this, "getInventoryBatch");
			return null;
		}
	}

	@Override
	public Response completeReceive(
			Time trxTime,
			SublotRelation relationship,
			MeasuredValue actualReceiveQuantity,
			boolean isNameGenerated,
			String comment,
			AccessPrivilege aAccessPrivilege) 
	{
		// The prepared Response is used only on failure; on success the helper's Response is
		// returned directly.
		Response r = new Response();
		try {
			return SublotContainerInventoryFunctions.getInstance(this).completeReceive(
					trxTime,
					relationship,
					actualReceiveQuantity,
					isNameGenerated,
					comment,
					aAccessPrivilege);
		} catch (MESException e) {
			EventLog.logException(e, this, "completeReceive");
			r = e.getResponse();
			return r;
		}
	}

	@Override
	public Response completeShip(Time trxTime, String batchName, String sublotName,
								 MeasuredValue actualSourceShipQuantity,
								 MeasuredValue actualTargetShipQuantity,
								 boolean isNameGenerated, String comment,
								 AccessPrivilege aAccessPrivilege) {
		Response r = new Response();
		try {
			// Here the helper's Response is assigned to r and returned after the try, which gives
			// the same result as the direct return in completeReceive.
			r = SublotContainerInventoryFunctions.getInstance(this).
						completeShip(trxTime, batchName, sublotName, actualSourceShipQuantity, actualTargetShipQuantity,
						isNameGenerated, comment, aAccessPrivilege);
		} catch (MESException e) {
			EventLog.logException(e, this, "completeShip");
			r = e.getResponse();
		}
		return r;
	}

	@Override
	public Response completeShip(Time trxTime, Sublot sublot,
								 MeasuredValue actualSourceShipQuantity,
								 MeasuredValue actualTargetShipQuantity,
								 boolean isNameGenerated,
								 String comment,
								 AccessPrivilege aAccessPrivilege) {
		Response r = new Response();
		try {
			 r = SublotContainerInventoryFunctions.getInstance(this).
					completeShip(trxTime, sublot, actualSourceShipQuantity, actualTargetShipQuantity,
					isNameGenerated, comment, aAccessPrivilege);
		} catch (MESException e) {
			EventLog.logException(e, this, "completeShip");
			r = e.getResponse();
		}
		return r;
	}

	@Override
	public Response completeTransfer(Time trxTime,
									 ISublotContainer sourceISublotContainer,
									 MeasuredValue actualSourceTransferQuantity,
									 MeasuredValue actualTargetTransferQuantity,
									 boolean isNameGenerated, String comment,
									 AccessPrivilege aAccessPrivilege) {
		Response r = new Response();
		try {
			// Both transfer quantities are passed through unchanged; errors are logged and
			// returned in the exception's Response.
			r = SublotContainerInventoryFunctions.getInstance(this).
					completeTransfer(trxTime, sourceISublotContainer,
										   actualSourceTransferQuantity,
										   actualTargetTransferQuantity,
										   isNameGenerated, comment, aAccessPrivilege);
		} catch (MESException e) {
			EventLog.logException(e, this, "completeTransfer");
			r = e.getResponse();
		}
		return r;
	}

	@Override
    public Response completeTransform(Time trxTime,
											ISublotContainer sourceISublotContainer,
						 					MeasuredValue actualSourceTransferQuantity,
						 					MeasuredValue actualTargetTransferQuantity,
						 					MeasuredValue actualTransformQuantity,
						 					boolean isNameGenerated, String comment,
						 					AccessPrivilege aAccessPrivilege) {
		Response r = new Response();
		try {
			// Same as completeTransfer, with an extra transform quantity.
			r = SublotContainerInventoryFunctions.getInstance(this).
					completeTransform(trxTime, sourceISublotContainer,
											 actualSourceTransferQuantity,
											 actualTargetTransferQuantity,
											 actualTransformQuantity,
											 isNameGenerated, comment, aAccessPrivilege);
		} catch (MESException e) {
			EventLog.logException(e, this, "completeTransform");
			r = e.getResponse();
		}
		return r;
	}

	@Override
	public Vector<ISublotContainer> getInProgressIncomingTransfer() {
		try {
			// A failure is logged and reported as an empty Vector, which looks the same as having
			// no transfers in progress.
			return SublotContainerInventoryFunctions.getInstance(this).getInProgressIncomingTransfer();
		} catch(MESException e) {
			EventLog.logException(e, this, "getInProgressIncomingTransfer");
			return new Vector<ISublotContainer>();
		}
	}

	@Override
	public Vector<ISublotContainer> getInProgressIncomingTransform() {
		try {
			return SublotContainerInventoryFunctions.getInstance(this).getInProgressIncomingTransform();
		} catch(MESException e) {
			EventLog.logException(e, this, "getInProgressIncomingTransform");
			return new Vector<ISublotContainer>();
		}
	}

	@Override
	public Vector<ISublotContainer> getInProgressOutgoinTransfer() {
		try {
			// Delegates to the helper's getInProgressOutgoingTransfer, with the same
			// empty-on-failure rule as the incoming queries.
			return SublotContainerInventoryFunctions.getInstance(this).getInProgressOutgoingTransfer();
		} catch(MESException e) {
			EventLog.logException(e, this, "getInProgressOutgoinTransfer");
			return new Vector<ISublotContainer>();
		}
	}

	@Override
	public Vector<ISublotContainer> getInProgressOutgoinTransform() {
		try {
			return SublotContainerInventoryFunctions.getInstance(this).getInProgressOutgoingTransform();
		} catch(MESException e) {
			EventLog.logException(e, this, "getInProgressOutgoinTransform");
			return new Vector<ISublotContainer>();
		}
	}

	@Override
	public Vector<SublotRelation> getInProgressReceive() {
		try {
			// Same empty-Vector fallback, here for receive relations.
			return SublotContainerInventoryFunctions.getInstance(this).getInProgressReceive();
		} catch(MESException e) {
			EventLog.logException(e, this, "getInProgressReceive");
			return new Vector<SublotRelation>();
		}
	}

	@Override
	public Vector<Sublot> getInProgressShip() {
		try {
			return SublotContainerInventoryFunctions.getInstance(this).getInProgressShip();
		} catch(MESException e) {
			EventLog.logException(e, this, "getInProgressShip");
			return new Vector<Sublot>();
		}
	}

	@Override
	public Response receive(Time trxTime,
							Sublot sublot,
							MeasuredValue actualReceiveQuantity,
							String batchName, boolean isNameGenerated,
							String comment,
							AccessPrivilege aAccessPrivilege) {
		Response r = new Response();
		try {
			// Receives an existing sublot; the overload below receives a part with a contributor
			// id instead.
			return SublotContainerInventoryFunctions.getInstance(this).receive(trxTime,
																		sublot,
																		actualReceiveQuantity,
																		batchName,
																		isNameGenerated,
																		comment,
																		aAccessPrivilege);
		} catch (MESException e) {
			EventLog.logException(e, this, "receive");
			r = e.getResponse();
			return r;
		}
	}

	@Override
	public Response receive(Time trxTime,
							Part part,
							String contributorId,
							MeasuredValue actualReceiveQuantity,
							String batchName, boolean isNameGenerated,
							String comment,
							AccessPrivilege aAccessPrivilege) {
		Response r = new Response();
		try {
			return SublotContainerInventoryFunctions.getInstance(this).receive(trxTime,
																		part,
																		contributorId,
																		actualReceiveQuantity,
																		batchName,
																		isNameGenerated,
																		comment,
																		aAccessPrivilege);
		} catch (MESException e) {
			EventLog.logException(e, this, "receive");
			r = e.getResponse();
			return r;
		}
	}

	@Override
	public Response ship(Time trxTime, String batchName,
						 String sublotName,
						 MeasuredValue actualSourceShipQuantity,
						 MeasuredValue actualTargetShipQuantity,
						 boolean isNameGenerated, String comment,
						 AccessPrivilege aAccessPrivilege) {
		Response r = new Response();
		try {
			// Logs the error and returns the exception's Response on failure, like the other
			// inventory transactions.
			return SublotContainerInventoryFunctions.getInstance(this).ship(trxTime, batchName, sublotName,
																	   actualSourceShipQuantity,
																	   actualTargetShipQuantity,
																	   isNameGenerated, comment,
																	   aAccessPrivilege);
		} catch (MESException e) {
			EventLog.logException(e, this, "ship");
			r = e.getResponse();
			return r;
		}
	}

	@Override
	public Response startReceive(Time trxTime, Sublot sublot,
								 MeasuredValue goalReceiveQuantity,
								 boolean isNameGenerated, String comment,
								 AccessPrivilege aAccessPrivilege) {
		Response r = new Response();
		try {
			// Starts a receive with a goal quantity, the counterpart of completeReceive.
			return SublotContainerInventoryFunctions.getInstance(this).startReceive(trxTime, sublot, goalReceiveQuantity,
																				isNameGenerated, comment, aAccessPrivilege);
		} catch (MESException e) {
			EventLog.logException(e, this, "startReceive");
			r = e.getResponse();
			return r;
		}
	}

	@Override
	public Response startReceive(Time trxTime, Part part,
								 String contributorId,
								 MeasuredValue goalReceiveQuantity,
							  	 boolean isNameGenerated, String comment,
							  	 AccessPrivilege aAccessPrivilege) {
		Response r = new Response();
		try {
			return SublotContainerInventoryFunctions.getInstance(this).startReceive(trxTime, part, contributorId, goalReceiveQuantity,
																		 isNameGenerated, comment, aAccessPrivilege);
		} catch (MESException e) {
			EventLog.logException(e, this, "startReceive");
			r = e.getResponse();
			return r;
		}
	}

	@Override
	public Response startShip(Time trxTime, String batchName,
				 		      String sublotName, 
				 		      MeasuredValue goalShipQuantity,
				 		      boolean isNameGenerated, String comment,
				 		      AccessPrivilege aAccessPrivilege) {
		Response r = new Response();
		try {
			// Starting a ship takes one goal quantity, while completeShip takes actual source and
			// target quantities.
			return SublotContainerInventoryFunctions.getInstance(this).startShip(trxTime, batchName, sublotName, goalShipQuantity,
																	 isNameGenerated, comment, aAccessPrivilege);
		} catch (MESException e) {
			EventLog.logException(e, this, "startShip");
			r = e.getResponse();
			return r;
		}
	}

	@Override
	public Response startTransfer(Time trxTime,
								  ISublotContainer sourceISublotContainer,
								  MeasuredValue goalTransferQuantity,
								  String withdrawalBatchName, String withdrawalSublotName,
								  boolean isNameGenerated,
								  NamedPath namedPath, String comment,
								  AccessPrivilege aAccessPrivilege) {
		Response r = new Response();
		try {
			// The named path and the withdrawal batch and sublot names are forwarded unchanged to
			// the helper.
			return SublotContainerInventoryFunctions.getInstance(this).
											startTransfer(trxTime, sourceISublotContainer,
												   		  goalTransferQuantity,
															  withdrawalBatchName, withdrawalSublotName,
															  isNameGenerated, namedPath, comment,
															  aAccessPrivilege);
		} catch (MESException e) {
			EventLog.logException(e, this, "startTransfer");
			r = e.getResponse();
			return r;
		}
	}

	@Override
	public Response transfer(Time trxTime,
							 ISublotContainer sourceISublotContainer,
							 MeasuredValue actualSourceTransferQuantity,
							 MeasuredValue actualTargetTransferQuantity,
							 String withdrawalBatchName, String withdrawalSublotName,
							 String destinationBatchName, boolean isNameGenerated,
							 NamedPath namedPath, String comment,
							 AccessPrivilege aAccessPrivilege) {
		Response r = new Response();
		try {
			return SublotContainerInventoryFunctions.getInstance(this).
						transfer(trxTime, sourceISublotContainer,
										  actualSourceTransferQuantity,
										  actualTargetTransferQuantity,
										  withdrawalBatchName, withdrawalSublotName,
										  destinationBatchName, isNameGenerated,
										  namedPath, comment,
										  aAccessPrivilege);
		} catch (MESException e) {
			EventLog.logException(e, this, "transfer");
			r = e.getResponse();
			return r;
		}
	}

	@Override
	public Response startTransform(Time trxTime,
								   ISublotContainer sourceISublotContainer,
								   MeasuredValue goalSourceTransferQuantity,
								   MeasuredValue goalTransformQuantity,
								   String withdrawalBatchName, String withdrawalSublotName,
								   Part targetTransformPart, boolean isNameGenerated,
								   NamedPath namedPath, String comment,
								   AccessPrivilege aAccessPrivilege) {
		Response r = new Response();
		try {
			// Same as startTransfer, plus a goal transform quantity and a target part.
			return SublotContainerInventoryFunctions.getInstance(this).
											startTransform(trxTime, sourceISublotContainer,
											   		  	   goalSourceTransferQuantity,
												  	   	   goalTransformQuantity,
														   withdrawalBatchName, withdrawalSublotName,
														   targetTransformPart, isNameGenerated,
														   namedPath, comment,
														   aAccessPrivilege);
		} catch (MESException e) {
			EventLog.logException(e, this, "startTransform");
			r = e.getResponse();
			return r;
		}
	}

	@Override
	public Response transform(Time trxTime,
							  ISublotContainer sourceISublotContainer,
							  MeasuredValue actualSourceTransferQuantity,
							  MeasuredValue actualTargetTransferQuantity,
							  MeasuredValue actualTransformQuantity,
							  String withdrawalBatchName, String withdrawalSublotName,
							  String destinationBatchName, Part targetTransformPart,
							  boolean isNameGenerated, NamedPath namedPath,
							  String comment,
							  AccessPrivilege aAccessPrivilege) {
		Response r = new Response();
		try {
			return SublotContainerInventoryFunctions.getInstance(this).
						transform(trxTime, sourceISublotContainer,
										   actualSourceTransferQuantity,
										   actualTargetTransferQuantity,
										   actualTransformQuantity,
										   withdrawalBatchName, withdrawalSublotName,
										   destinationBatchName, targetTransformPart,
										   isNameGenerated, namedPath, comment, aAccessPrivilege);
		} catch (MESException e) {
			EventLog.logException(e, this, "transform");
			r = e.getResponse();
			return r;
		}
	}

	@Override
	public Response removeInventoryBatch(Time trxTime,
										  String batchName,
										  String batchNewName,
										  boolean isNameGenerated,
										  String comment,
										  AccessPrivilege aAccessPrivilege) {
		Response r = new Response();
		try {
			// Batch removal, with an optional new batch name, goes through the helper like the
			// other inventory operations.
			return SublotContainerInventoryFunctions.getInstance(this).removeInventoryBatch(trxTime, batchName, batchNewName,
				    isNameGenerated, comment, aAccessPrivilege);
		} catch (MESException e) {
			EventLog.logException(e, this, "removeInventoryBatch");
			r = e.getResponse();
			return r;
		}
	}

	@Override
	public MeasuredValue getContainerQuantity() {
		// Computed by the helper for this container on each call; nothing is cached here.
		return SublotContainerInventoryFunctions.getCurrentQuantity(this);
	}

}
