/*
 * Represents one piece of equipment on the client by wrapping a DEquipment record. Transient
 * support objects hold its links and measured values, and getInnerData copies their state back
 * into the record before serialization or whenever the record is requested. Deletes, saves,
 * pauses, restarts, condition and priority changes and sublot moves go to the server's equipment
 * manager, most of them with the current user. The public wrappers turn an MESException into the
 * Response it carries instead of throwing it. Lookups of work centers, parent equipment, classes,
 * history and test instances build filters, with site and historical constraints added when the
 * object is historical, and inventory work is forwarded to SublotContainerInventoryFunctions.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DEquipment;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * Serializable even though most of its helpers are transient: only dEquipment and the fields
 * handled by default serialization are written, and readObject rebuilds the rest from the restored
 * record.
 */
public class Equipment extends AccessResource implements Serializable {

    /**
     * Returned by getUDACount, so every instance reports this fixed number of user-defined
     * attribute columns whatever the record holds.
     */
    public static final int TOTAL_UDA_COLUMN = 5;
    /**
     * Returned by getUDTCount, the fixed number of user-defined time columns for every instance.
     */
    public static final int TOTAL_UDT_COLUMN = 3;

    /**
     * The persisted record. The same instance is handed to the superclass constructor, so both
     * levels read and write one object, and every support field below is seeded from it in
     * initialize.
     */
    private DEquipment dEquipment;

    /**
     * Not serialized; readObject and setInnerData rebuild it through initialize. Its edits reach a
     * stream only because writeObject calls getInnerData first, which folds the child equipment
     * keys back into dEquipment.
     */
    private transient Connectable.EquipmentListSupport equipmentSupport;
    /**
     * Holds the location link as a key, read back into dEquipment's location key and location name
     * by getInnerData.
     */
    private transient Connectable.LocationSupport locationSupport;
    /**
     * Holds the capacity measured value; getCapacity and setCapacity read and write through it,
     * and getInnerData copies it into the record.
     */
    private transient MeasuredValueSupport capacitySupport;
    private transient Connectable.WorkScheduleSupport workScheduleSupport;
    /**
     * Kept apart from capacitySupport: it backs getSublotCapacity and setSublotCapacity and is
     * copied into the record's sublot capacity field.
     */
    private transient MeasuredValueSupport sublotCapacitySupport;
    /**
     * Lazy cache for getEquipmentHistory. Null means not fetched yet; after a fetch it is never
     * null, because a failed fetch stores an empty Vector, and only clearEquipmentHistory or a new
     * instance makes it load again.
     */
    private transient Vector m_equipmentHistoryVector = null;

    /**
     * Builds a brand-new, unsaved object. It delegates to the record constructor with an empty
     * DEquipment so that the supports exist before setSublotAccessType fires its property change,
     * then marks the object new and adds the default ports.
     */
    protected Equipment(Server server) {
        this(new DEquipment(), server);
        setSublotAccessType((short) 1);
        markNew();
        setUpDefaultPorts();
    }

    /**
     * Wraps an existing record. initialize must run after super so that every getter below finds
     * non-null support fields.
     */
    protected Equipment(DEquipment dEquipment, Server server) {
        super(dEquipment, server);
        this.dEquipment = dEquipment;
        initialize(dEquipment);
    }

    /**
     * Default deserialization restores dEquipment but leaves every transient support null, so
     * initialize rebuilds them from the restored record. The object is then put into the default
     * server's equipment manager cache, so a deserialized copy is registered there like any
     * fetched one.
     */
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException,IOException{
		aInputStream.defaultReadObject();
		initialize( dEquipment );
        ServerImpl.getDefaultServer().getEquipmentManager().addObjectToCache(this);
	}
    /**
     * getInnerData runs before defaultWriteObject; without it, unsaved changes held only in the
     * transient supports (location, schedule, child keys, capacities) would be missing from the
     * stream.
     */
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    public String getClassType() {
        return "Equipment";
    }
	@Override
    protected synchronized Object getInnerData() {
        super.getInnerData();
        dEquipment.setCapacity(capacitySupport.getInnerData());
        dEquipment.setLocationKey(locationSupport.getInnerData());
        dEquipment.setLocationName((getLocation() != null) ? getLocation().getName() : null);
        dEquipment.setEquipmentKeys(equipmentSupport.getInnerData());
        dEquipment.setWorkScheduleKey(workScheduleSupport.getInnerData());
        dEquipment.setSublotCapacity(sublotCapacitySupport.getInnerData());
        return dEquipment;
    }
    /**
     * Emptiness depends on the sublot access type; the rule itself lives in
     * SublotContainerInventoryFunctions.
     */
    public boolean isEmpty() {
    	return SublotContainerInventoryFunctions.isEmpty(getSublotAccessType(),this);
    }
    /**
     * Replaces the backing record. When a record was already present, the child-equipment support
     * is cleaned up and all five supports are dropped before the swap. A non-null new record gets
     * fresh supports and a refreshed event; with null, the supports stay null and no event fires.
     */
    protected synchronized void setInnerData(DEquipment innerData) {
        super.setInnerData(innerData);
        if (dEquipment != null) {
        	equipmentSupport.cleanup();
            capacitySupport = null;
            equipmentSupport = null;
            locationSupport = null;
            workScheduleSupport = null;        
            sublotCapacitySupport = null;
        }

        dEquipment = innerData;
        if (dEquipment != null) {
            initialize(dEquipment);
            fireRefreshed();
        }
    }
    /**
     * Creates one support per linked field from the record's stored keys and values, then rebuilds
     * the sublot filter from getKey(). Any code that swaps dEquipment must call it again so the
     * supports do not describe the old record.
     */
    private void initialize(DEquipment innerData) {
       capacitySupport = new MeasuredValueSupport(this, innerData.getCapacity());
       locationSupport = new Connectable.LocationSupport(this, innerData.getLocationKey());
       equipmentSupport = new Connectable.EquipmentListSupport(this, innerData.getEquipmentKeys());
       workScheduleSupport = new Connectable.WorkScheduleSupport(this, innerData.getWorkScheduleKey());
       sublotCapacitySupport = new MeasuredValueSupport(this, innerData.getSublotCapacity());
       initSublotSupport();
    }
    /**
     * Response form of Delete with no privilege. A failure comes back as the exception's Response
     * instead of being thrown.
     */
    public Response delete(Time trxTime,String comment) {
    	return delete(trxTime,comment,null);
    }
    /**
     * Catches only MESException; any other exception still propagates to the caller.
     */
    public Response delete(Time trxTime,String comment, AccessPrivilege accessPrivilege) {
       Response r = new Response();
       try {
            Delete(trxTime,comment, accessPrivilege);
       } catch (MESException e) {
          r = e.getResponse();       
       }
       return r;
    }
    /**
     * Throwing form that passes a null privilege; DeleteWithCUDSupport below supplies one instead.
     */
    public void Delete(Time trxTime,String comment) throws MESException {
    	Delete(trxTime,comment,null);
    }
    /**
     * Same delete, but with the privilege given by getDeletePrivilegeWithCUDSupport instead of
     * null.
     */
    public void DeleteWithCUDSupport(Time trxTime,String comment) throws MESException {
    	Delete(trxTime,comment, getDeletePrivilegeWithCUDSupport());
    }
    /**
     * fireDeleted runs only after the manager's delete returns; when delete_ throws, listeners are
     * not told of a deletion.
     */
    public synchronized void Delete(Time trxTime,String comment, AccessPrivilege accessPrivilege) throws MESException {
       delete_(trxTime,comment, accessPrivilege);
       fireDeleted();
    }
    protected synchronized void delete_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
       getServerImpl().getEquipmentManager().delete(this, time,comment, accessPrivilege);
    }
    /**
     * Asks the equipment manager to reload this object's state from the server.
     */
    protected synchronized void refresh_() throws MESException {
		getServerImpl().getEquipmentManager().refresh(this);
	}
    /**
     * Saves with null time, comment and privilege, leaving those choices to save_ and the manager.
     */
    public Response save() {
    	return save(null, null, null);
    }
    /**
     * A historical object is rejected before anything reaches the manager.
     */
    protected synchronized void save_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
        disallowTransactionIfHistorical();
        getServerImpl().getEquipmentManager().save(this, time, comment, accessPrivilege);
    }
    /**
     * Wraps the cross-reference results in a Response; an MESException yields that exception's
     * Response with no result set.
     */
    public Response xref() {
       Response r = new Response();
       try {
            XRefResults results = xref_();
            r.setResult(results);
       } catch (MESException e) {
          r = e.getResponse();       
       }
       return r;
    }
    protected synchronized XRefResults xref_() throws MESException {
       return getServerImpl().getEquipmentManager().xref(this);
    }

    public int getUDACount() {
       return TOTAL_UDA_COLUMN;
    }
    public int getUDTCount() {
       return TOTAL_UDT_COLUMN;
    }

     /**
      * Dispatches on the runtime type. A WorkSchedule clears the schedule link whichever schedule
      * was passed, and any other Keyed type is ignored.
      */
     public synchronized void removeObject(Keyed object) {
        if (object instanceof Connection) {
            getConnectionListSupport().removeObject(object);
        } else if (object instanceof Port) {
            getPortListSupport().removeObject(object);
        } else if (object instanceof WorkSchedule) {
            workScheduleSupport.setObject(null);
        }
    }
    @Override
    public void getLinkedObject(List result) {
       super.getLinkedObject(result);
       appendLinks(result, getLocation());
       appendLinks(result, getEquipment());
       appendLinks(result, getCurrentStates());
       appendLinks(result, getWorkSchedule());
       if (getCapacity() != null)  appendLinks(result, (UnitOfMeasure) getCapacity().getUnitOfMeasure());
       if (getSublotCapacity() != null)  appendLinks(result, (UnitOfMeasure) getSublotCapacity().getUnitOfMeasure());
	}
    
    /**
     * @return Whether the two objects are equal.
     * @param obj Object to compare to.
     * 
     * An object without a key yet compares by identity. This helps with
     * objects that are in a set and have not been written yet. 
     */
    public synchronized boolean equals(Object obj) {
        // Stays false for null or any non-Equipment argument, because instanceof fails on both.
        boolean result = false;
        if (obj instanceof Equipment) {
            if (getKey() <= 0) {
                result = (this == (Equipment) obj);
            } else {
                // Once saved, two distinct instances with the same key (for example both 42) are
                // equal. Only this object's key is checked for being unsaved, so the argument's
                // key may be anything.
                result = (getKey() == ((Equipment) obj).getKey());
            }
        }
        return result;
    }
    /**
     * Rejects historical objects, then has the manager change the condition in the name of the
     * current user; the trailing argument is always null from here.
     */
    protected synchronized void changeResourceCondition_(Time time, 
            String resourceConditionName, 
            String completeReason,
            String startReason, 
            String comment, 
            boolean validateRouteEnforcement) throws MESException {
    	disallowTransactionIfHistorical();
    	
    	User user = getServerImpl().getUserManager().getCurrentUser();
       getServerImpl().getEquipmentManager().changeResourceCondition(time, user, this,
            resourceConditionName, completeReason, startReason,
            comment, validateRouteEnforcement, null);
    }
    /**
     * Same pattern as the condition change: historical check, current user, null trailing
     * argument.
     */
    protected synchronized void changePriority_(Time time, int priority, String comment) throws MESException {
        disallowTransactionIfHistorical();
        
        User user = getServerImpl().getUserManager().getCurrentUser();
        getServerImpl().getEquipmentManager().changePriority(time, user, this, priority, comment, null);
    }
   /**
    * Only drops the cache; the next getEquipmentHistory fetches again.
    */
   public synchronized void clearEquipmentHistory() {
        m_equipmentHistoryVector = null;
    }
   /**
    * A definition that cannot be found, or whose lookup throws (the exception is logged), yields
    * null instead of an exception. A definition at the wrong level throws IllegalArgumentException
    * instead.
    */
   public synchronized TestInstance createTestInstance(String testDefinitionName) throws IllegalArgumentException{
       TestDefinition testDefinition = null;

       try {
           testDefinition = _getTestDefinition(testDefinitionName);
       }
       catch (Exception x) {
           EventLog.logException(x, this, "createTestInstance()");
       }

       if (testDefinition == null) {
           return null;
       }

       // level 3 is the equipment collection level
       if (testDefinition.getLevel() != 3) {
           throw new IllegalArgumentException("Owner type doesn't match collection level");
       }

       return new TestInstance(testDefinition, this);
   }
   /**
    * Filters history by this equipment's key, using object source 3 for historical objects. Any
    * exception, or a missing server, leaves the field null, and the last line replaces that with
    * an empty Vector, so failures are cached as "no history".
    */
   private void fetchEquipmentHistory() {
       try {
           EquipmentHistoryFilter ehf = new EquipmentHistoryFilter(getServer());
           ehf.forEquipmentKeyEqualTo(getKey());

           if (isHistorical()) {
               ehf.setObjectSource((short) 3);
           }
           if (getServerImpl() != null) {
               m_equipmentHistoryVector = getServerImpl().getEquipmentManager().retrieveFilteredResourceHistory(ehf);
           }
       } catch (Exception e) {
         m_equipmentHistoryVector = null;
       }
       if (m_equipmentHistoryVector == null) m_equipmentHistoryVector = new Vector();
   }

    /**
     * Valid instances that did not pass; getAllPassedTestInstances differs only in the passed
     * flag.
     */
    public synchronized Vector getAllFailedTestInstances(String testDefinitionName){
        TestInstanceFilter tif = new TestInstanceFilter(testDefinitionName,getServer());
        tif.forTestValidEqualTo(true);
        tif.forTestPassedEqualTo(false);
        return getFilteredInstances(tif);
    }

    public synchronized Vector getAllPassedTestInstances(String testDefinitionName) {
        TestInstanceFilter tif = new TestInstanceFilter(testDefinitionName,getServer());
        tif.forTestValidEqualTo(true);
        tif.forTestPassedEqualTo(true);
        return getFilteredInstances(tif);
    }

    /**
     * No validity or pass constraints, so the result also includes invalid instances.
     */
    public synchronized Vector getAllTestInstances(String testDefinitionName){
        TestInstanceFilter tif = new TestInstanceFilter(testDefinitionName,getServer());
        return getFilteredInstances(tif);
    }

    /**
     * Only the validity flag is set, so both passed and failed valid instances are returned.
     */
    public synchronized Vector getAllValidTestInstances(String testDefinitionName) {
        TestInstanceFilter tif = new TestInstanceFilter(testDefinitionName,getServer());
        tif.forTestValidEqualTo(true);
        return getFilteredInstances(tif);
    }

    /**
     * Shared by the four queries above: adds the historical flag and site number when needed,
     * restricts to this equipment's key, and takes the collection level from the definition,
     * falling back to 3 when none is found. Any exception is logged and yields an empty Vector.
     */
    protected synchronized Vector getFilteredInstances(TestInstanceFilter filter) {
        Vector result = new Vector();
        try {
            if (isHistorical()) {
                filter.setHistorical(true);
                filter.forSiteNumberEqualTo(getSiteNumber());
            }
            filter.forObjectKeyEqualTo(getEquipmentKey());

            TestDefinition td = _getTestDefinition(filter.getTestDefinitionName());
            int level = ((td != null) ? td.getLevel() : 3);
            result = getServerImpl().getTestDefinitionManager().getTestInstances(filter.getTestDefinitionName(), filter, level);
        } catch (Exception e) {
            EventLog.logException(e, this, "getFilteredInstances()");
        }

        return result;
    }
    /**
     * Resolved through capacitySupport, so it reflects unsaved edits made with setCapacity.
     */
    public synchronized MeasuredValue getCapacity() {
       return capacitySupport.getObject();
    }
    public synchronized String getCurrentResourceConditionName() {
       return dEquipment.getResourceConditionName();
    }
    public synchronized String getCurrentStatus() {
       return dEquipment.getStatus();
    }
    public synchronized Location getLocation() {
       return (Location) locationSupport.getObject();
    }
    /**
     * Read from the support rather than from dEquipment, so it reflects setLocation before a save.
     */
    public synchronized long getLocationKey() {
       return locationSupport.getInnerData();
    }
    public synchronized WorkSchedule getWorkSchedule() {
       return (WorkSchedule) workScheduleSupport.getObject();
    }
    public synchronized long getWorkScheduleKey() {
       return workScheduleSupport.getInnerData();
    }  
    public synchronized void setWorkSchedule(WorkSchedule workSchedule) {
       workScheduleSupport.setObject(workSchedule);
    }
    public synchronized boolean getTool() {
       return dEquipment.isTool();
    }
    
    /**
     * Asks for every linked work center key. No keys, a failed key query or a failed load all give
     * an empty Vector; load failures are dispatched to the event log.
     */
    public synchronized Vector getWorkCenters() {
       long[] keys = getWorkCenterKeys(Integer.MAX_VALUE);
       if (keys != null && keys.length > 0) {
           try {
               return (Vector) getServerImpl().getWorkCenterManager().getObjects(keys);
           }
           catch (Throwable x) {
               EventLog.dispatchException(x, this, "getWorkCenters()");
           }
       }
       return new Vector();
    }
       /**
        * Resolves only the first work center key. A key of -1 (none found or query failed) returns
        * null without touching the manager.
        */
       public synchronized WorkCenter getWorkCenter() {
        long key = getWorkCenterKey();
        if (key > 0) {
            try {
                return (WorkCenter) getServerImpl().getWorkCenterManager().getObject(key);
            }
            catch (Throwable x) {
                EventLog.dispatchException(x, this, "getWorkCenter(" + key + ")");
            }
        }
        return null;
    }

    /**
     * Fetches at most one row; -1 stands for both "no work center" and "query failed".
     */
    public synchronized long getWorkCenterKey() {
        long[] keys = getWorkCenterKeys(1);
        return (keys != null && keys.length > 0)? keys[0] : -1;
    }

    /**
     * Builds an inner filter on the work-center/equipment link for this key and nests it in a
     * work-center filter capped at maxRows. In historical mode both filters get the flag and site
     * number. Each row is a String holding the wc_key column value, parsed to long; any failure,
     * including a parse error, is logged and returns null.
     */
    private long[] getWorkCenterKeys(int maxRows) {
        WorkCenterEquipmentFilter subFilter = new WorkCenterEquipmentFilter(getServer());
        subFilter.forEquipmentKeyEqualTo(getKey());

        WorkCenterFilter filter = new WorkCenterFilter(getServer());
        filter.addSearchBy((short) 2, (short) 2, (short) 2, subFilter);
        filter.setMaxRows(maxRows);

        if (isHistorical()) {
            subFilter.setHistorical(true);
            subFilter.forSiteNumberEqualTo(getSiteNumber());

            filter.setHistorical(true);
            filter.forSiteNumberEqualTo(getSiteNumber());
        }

        try {
            Vector rows = filter.getArrayData(new String[] {"CELL.wc_key"});
            long[] result = new long[rows.size()];
            for (int i = 0; i< result.length; i++) {
                result[i] = Long.parseLong((String)rows.get(i));
            }
            return result;
        }
        catch (Throwable x) {
            EventLog.dispatchException(x, this, "getWorkCenterKeys(" + maxRows + ")");
        }
        return null;
    }

    public synchronized String getWorkCenterName() {
        WorkCenter o = getWorkCenter();
        return (o != null ? o.getName() : null);
    }
    
    public String getName() {
		return super.getName();
	}

    /**
     * Derived through getWorkCenter, so each call runs a fresh work-center query.
     */
    public ProductionLine getProductionLine() {
       WorkCenter wc = getWorkCenter();
       return (wc != null ? wc.getProductionLine() : null);
    }

    /**
     * -1 when no work center is found, matching getWorkCenterKey's convention.
     */
    public long getProductionLineKey() {
        WorkCenter wc = getWorkCenter();
        return (wc != null ? wc.getProductionLineKey() : -1);
    }

    public String getProductionLineName() {
       ProductionLine pd = getProductionLine();
       return (pd != null ? pd.getName() : null);
    }
    /**
     * The three time getters convert the record's raw values with toTime.
     */
    public synchronized Time getPauseTime() {
       return toTime(dEquipment.getPauseTime());
    }
    public synchronized Time getResourceStepStartTime() {
       return toTime(dEquipment.getStartTime());
    }
    public synchronized Time getResourceStepCompletedTime() {
       return toTime(dEquipment.getCompleteTime());
    }
    public synchronized String getTrxState() {
       return dEquipment.getState();
    }
    /**
     * First call (or first after clearEquipmentHistory) fetches; later calls return the same
     * cached Vector.
     */
    public synchronized Vector getEquipmentHistory() {
        if (m_equipmentHistoryVector == null) {
            fetchEquipmentHistory();
        }
        return m_equipmentHistoryVector;
    }
    public long getEquipmentKey() {
	       return getKey();
   }
	/**
	 * Same value as getTool, but protected; addEquipment uses it for the tool checks.
	 */
	protected synchronized boolean isTool() {
	       return dEquipment.isTool();
	}
    /**
     * Pauses with null time and comment.
     */
    public Response pause(String reason) {
       return pause(null, reason, null);
    }
    public Response pause(Time trxTime, String reason, String comment) {
       Response r = new Response();
       try {
          pause_(trxTime, reason, comment);
       } catch (MESException de) {
          r = de.getResponse();
       }
       return r;
    }
    /**
     * Rejects historical objects, then pauses in the current user's name through the manager.
     */
    protected synchronized void pause_(Time time, String reason, String comment) throws MESException {
       disallowTransactionIfHistorical();
       
       User user = getServerImpl().getUserManager().getCurrentUser();
       getServerImpl().getEquipmentManager().pause(time, user, this, reason, comment, null);
    }
    /**
     * Restarts with null time and comment.
     */
    public Response restart() {
    	return restart(null, null);
    }
     public Response restart(Time trxTime,String comment) {
         Response r = new Response();
         try {
             restart_(trxTime,comment);
         } catch (MESException de) {
            r = de.getResponse();
         }
         return r;
     }
     /**
      * Same historical check and current-user pattern as pause_.
      */
     protected synchronized void restart_(Time time,String comment) throws MESException {
        disallowTransactionIfHistorical();
        
        User user = getServerImpl().getUserManager().getCurrentUser();
        getServerImpl().getEquipmentManager().restart(time, user, this, comment, null);
     }
     /**
      * The old value is captured before the support changes so the property change event carries
      * both values.
      */
     public synchronized void setCapacity(MeasuredValue value) throws Exception {
        MeasuredValue oldValue = getCapacity();
        capacitySupport.setObject(value);
        firePropertyChange("capacity", oldValue, value);
     }
     public synchronized void setLocation(Location location) {
        locationSupport.setObject(location);
     }
     /**
      * Returns false only when all three hold: the object is saved, a WorkCenter references it,
      * and it has at least one child equipment key. A new object always returns true without
      * running the cross-reference query; xref_ may throw MESException.
      */
     public synchronized boolean canSetTool() throws MESException {
         if (!isNew() && xref_().hasReferences(WorkCenter.class) &&
            dEquipment.getEquipmentKeys() != null && dEquipment.getEquipmentKeys().length != 0) {
             return false;
         }
         return true;
     }
     /**
      * Throws IllegalStateException when canSetTool refuses. The event's new value is read back
      * from the record after setting it.
      */
     public synchronized void setTool(boolean value) throws Exception {
        if (!canSetTool()) {
            throw new IllegalStateException("setTool(" + value + ")");
        }
        boolean oldValue = getTool();
        dEquipment.setTool(value);
        firePropertyChange("tool", oldValue, getTool());
     }
     protected synchronized void setWorkCenterKey(long key) {
        dEquipment.setWorkCenterKey(key);
     }   
   
    /**
     * Adds route, step, condition and location to the data-collection instance; with no location
     * it uses an empty string rather than null.
     */
    protected void setupDCInstance(DCInstance target) {
    	super.setupDCInstance(target);
    
        target.setRouteName(getResourceRouteName());
        target.setRouteStepName(getResourceStepName());
        target.setOperationName(getCurrentResourceConditionName());
        target.setLocation((getLocation() != null) ? getLocation().toString() : "");
    }  
       /**
        * Rejects null, any addition to a tool, and adding a tool as a child. Only then is the
        * child handed to the support, so a rejected call changes nothing.
        */
       public synchronized void addEquipment(Equipment object) throws IllegalArgumentException {
        if (object == null) {
            throw new IllegalArgumentException("The specified Equipment cannot be null.");
        }
        if (this.isTool()){
            throw new IllegalArgumentException("Cannot add Equipment to Tool.");
        }
        if (object.isTool()) {
            throw new IllegalArgumentException("Cannot add Tool to Equipment.");
        }
        equipmentSupport.addObject(object);
    }
    /**
     * Connections to the child are removed before the child itself, so none are left pointing at
     * equipment no longer listed.
     */
    public synchronized void removeEquipment(Equipment object) {
        // Also remove any connections that reference this equipment.
       for (Connection c : getConnections(object)) {
            removeConnection(c);
       }
       equipmentSupport.removeObject(object);
    }
    @SuppressWarnings("unchecked")
	public synchronized Vector getEquipment(){
    	return (Vector<Equipment>) equipmentSupport.getAllObjects();
    }

    /**
     * Queries classes linked to this key; on MESException it logs and returns an empty Vector.
     */
    public synchronized Vector<EquipmentClass> getEquipmentClasses() {
        Vector<EquipmentClass> equipmentClassVector = new Vector();
        try {
            EquipmentClassFilter ecFilter = new EquipmentClassFilter(this.getServerImpl());
            ecFilter.forEquipmentEqualTo(this.getKey());
            equipmentClassVector = (Vector<EquipmentClass>) this.getServerImpl().getEquipmentClassManager().getObjects(ecFilter);
        } catch (MESException e) {
            EventLog.logException(e, this, "getEquipmentClasses");
        }
        return equipmentClassVector;
    }
    /**
     * Replaces the whole child list in one step.
     */
    protected synchronized void setEquipment(List objects) {
        equipmentSupport.setObjects(objects);
    }     
    /**
     * Inverse of getEquipment: finds equipment listing this one as a child. Empty Vector when
     * there are none or the query or load fails.
     */
    public synchronized Vector getParentEquipment() {
       long[] keys = getParentEquipmentKeys(Integer.MAX_VALUE);
       if (keys != null && keys.length > 0) {
           try {
               return (Vector) getServerImpl().getEquipmentManager().getObjects(keys);
           }
           catch (Throwable x) {
               EventLog.dispatchException(x, this, "getParentEquipment()");
           }
       }
       return new Vector();
    }  
    /**
     * Same shape as getWorkCenterKeys, with this key as the child in the link filter and the
     * equip_key column parsed per row. Returns null on any failure.
     */
    private synchronized long[] getParentEquipmentKeys(int maxRows) {
        EquipmentEquipmentFilter subFilter = new EquipmentEquipmentFilter(getServer());
        subFilter.forChildKeyEqualTo(getKey());
 
        EquipmentFilter filter = new EquipmentFilter(getServer());
        filter.addSearchBy((short) 2, (short) 2, (short) 2, subFilter);
        filter.setMaxRows(maxRows);

        if (isHistorical()) {
	         subFilter.setHistorical(true);
	         subFilter.forSiteNumberEqualTo(getSiteNumber());

	         filter.setHistorical(true);
	         filter.forSiteNumberEqualTo(getSiteNumber());
        }

        try {
            Vector rows = filter.getArrayData(new String[] {"FACILITY.equip_key"});
            long[] result = new long[rows.size()];
            for (int i = 0; i< result.length; i++) {
                result[i] = Long.parseLong((String)rows.get(i));
            }
            return result;
        }
        catch (Throwable x) {
            EventLog.dispatchException(x, this, "getParentEquipmentKeys(" + maxRows + ")");
        }
        return null;
    }	    

	@Override
	public long getObjectKey() {
		return getKey();
	}	
	
	// sublot functionality support


	// ISublotContainer implementation
	@SuppressWarnings("unchecked")
	public Vector<ISublotContainerClass> getContainerClasses() throws MESException {
		// The equipment classes serve as the container classes; getEquipmentClasses catches
		// MESException itself and returns an empty Vector on failure.
		Vector eqClasses = getEquipmentClasses();
		return eqClasses;
	}

	@SuppressWarnings("unchecked")
	public Vector<Sublot> getContainedSublots() {
		// The filter is rebuilt first so it uses the current key. The count query avoids loading
		// anything when there are no sublots, and reset forces a fresh load otherwise. A count of
		// 0 or any exception (logged) returns an empty Vector.
		try {
			initSublotSupport();
			long cnt = sublotSupport.getFilter().getCount();
			if (cnt > 0) {
				sublotSupport.reset();
			    return sublotSupport.getAllObjects();
			}
		} catch (Exception x) {
	       EventLog.logException(x, this, "getContainedSublots(" + getKey() + ")");
		}
        return new Vector();		
	}

	/**
	 * Container type 12 matches getObjectType, so the filter selects sublots held by this
	 * equipment. The support is created once and afterwards only gets a new filter and a reset.
	 */
	private void initSublotSupport() {
		SublotFilter filter = new SublotFilter(getServer());
		filter.forContainerKeyEqualTo(getKey());
		filter.forContainerTypeEqualTo((short) 12);
		if (sublotSupport == null ) {
		    sublotSupport =	new KeyedSupport(Sublot.class,this,filter);
		} else {
			sublotSupport.setFilter(filter);
			sublotSupport.reset();
		}
	}
	/**
	 * Fixed type code 12, the same code initSublotSupport uses in its container filter.
	 */
	public short getObjectType() {
		return 12;
	}

	/**
	 * Single-sublot form of addSublots; an MESException comes back as its Response.
	 */
	public Response addSublot(Time trxTime, Sublot sublot,String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			addSublots_(trxTime,new Sublot[] {sublot},comment, accessPrivilege);
		} catch (MESException e) {
	        r = e.getResponse();       
		}
		return r;
	}
	/**
	 * The server-side add runs first; if it throws, the local sublot list is left unchanged.
	 */
	private void addSublots_(Time time, Sublot[] sublots,String comment, AccessPrivilege accessPrivilege) throws MESException {
	    User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getEquipmentManager().addSublots(time,user,this,sublots,comment, accessPrivilege);
		sublotSupport.addObjects(sublots);
	}


	public synchronized Response addSublots(Time trxTime, Sublot[] sublots,String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			addSublots_(trxTime,sublots,comment, accessPrivilege);
		} catch (MESException e) {
	        r = e.getResponse();       
		}
		return r;
	}

	public Response removeSublot(Time trxTime,Sublot sublot,String comment, AccessPrivilege ap) {
		Response r = new Response();
		try {
			removeSublots_(trxTime,new Sublot[] {sublot},comment, ap);
		} catch (MESException e) {
	        r = e.getResponse();       
		}
		return r;
	}
	/**
	 * Same order as addSublots_: the local list is updated only after the manager succeeds.
	 */
	private void removeSublots_(Time time, Sublot[] sublots,String comment, AccessPrivilege accessPrivilege) throws MESException {
	    User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getEquipmentManager().removeSublots(time,user,this,sublots,comment, accessPrivilege);
		sublotSupport.removeObjects(sublots);
	}

	/**
	 * Uses the bulk manager call instead of listing sublots, then resets the support so the next
	 * read reloads from the server.
	 */
	public Response removeAllSublots(Time time,String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			User user = getServerImpl().getUserManager().getCurrentUser();
			getServerImpl().getEquipmentManager().removeAllSublotsFromEquipment(time,user,this,comment, accessPrivilege);
			sublotSupport.reset();
		} catch (MESException e) {
	        r = e.getResponse();       
		}
		return r;
	}

	/**
	 * Iterates a clone of the argument, so changes to the caller's Vector cannot disturb the loop.
	 * A sublot is removed when its logically-empty quantity is set and its quantity is at or below
	 * it (for example 0.5 against 1 is removed). The result is the last removal's Response, or a
	 * fresh Response when none ran; per-sublot exceptions are logged and skipped.
	 */
	public Response removeLogicallyEmptySublot(Vector<Sublot> sublots) {
    	Response res = new Response();
    	Vector<Sublot> tmpSublots = (Vector<Sublot>)sublots.clone();
    	for(Object obj:tmpSublots){
	            Sublot sublot = (Sublot) obj;
        		MeasuredValue lemv = sublot.getLogicallyEmptyQuantity();
        		try {
		        	if (lemv!=null&&sublot.getQuantity().compareTo(lemv)<=0){
		        		res = removeSublot(null, sublot, null, null);
		        	}
        		} catch (Exception e) {
    				EventLog.logException(e,this,"removeLogicallyEmptySublot");
        		}
	    }
		return res;
	}

	/**
	 * Returns null when the inventory functions throw MESException; the exception is logged, not
	 * rethrown.
	 */
	public synchronized InventoryBatch createInventoryBatch(Time trxTime, String name, Part part, short managementStyle, boolean refreshObjects, String comment, AccessPrivilege accessPrivilege) {
		try {
			return SublotContainerInventoryFunctions.getInstance(this).createInventoryBatch(trxTime,name, part, managementStyle, refreshObjects, comment, accessPrivilege);
		} catch (MESException e) {
			EventLog.logException(e, this, "createInventoryBatch");
		}
		return null;
	}

	/**
	 * Null means either no batch or a logged MESException; the caller cannot tell the two apart.
	 */
	public synchronized InventoryBatch getInventoryBatch() {
		try {
			return SublotContainerInventoryFunctions.getInstance(this).getInventoryBatch();
		} catch (MESException e) {
			EventLog.logException(e, this, "getInventoryBatch");
		}
		return null;
	}

	// ISublotContainer implementation, end

    public MeasuredValue getSublotCapacity() {
        // Read through its own support, apart from getCapacity.
        return sublotCapacitySupport.getObject();
    }
    /**
     * Captures the old value first so the sublotCapacity event carries both values.
     */
    public void setSublotCapacity(MeasuredValue value) {
       MeasuredValue oldValue = getSublotCapacity();
       sublotCapacitySupport.setObject(value);
       firePropertyChange("sublotCapacity", oldValue, value);
    }

    public short getSublotAccessType() {
        return dEquipment.getSublotAccessType();
    }

    /**
     * Fires the event with the value read back from the record rather than the argument.
     */
    public void setSublotAccessType(short value) {
    	short oldValue = getSublotAccessType();
    	dEquipment.setSublotAccessType(value);
        firePropertyChange("sublotAccessType",oldValue,getSublotAccessType());
    }

	/**
	 * This and the inventory wrappers below follow one pattern: forward to
	 * SublotContainerInventoryFunctions, and on MESException log it and return the exception's
	 * Response.
	 */
	public Response completeReceive(Time time, SublotRelation receiveSublotRelation, MeasuredValue actualReceiveQuantity, boolean refreshObjects, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			return SublotContainerInventoryFunctions.getInstance(this).completeReceive(time,receiveSublotRelation,actualReceiveQuantity, refreshObjects, comment, accessPrivilege);
		} catch (MESException e) {
			EventLog.logException(e, this, "completeReceive");
			r = e.getResponse();		
		}
		return r;
	}

	public Response completeShip(Time time, String shipBatchName, String shipSublotName, MeasuredValue actualSourceShipQuantity, MeasuredValue actualTargetShipQuantity, boolean refreshObjects, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			r = SublotContainerInventoryFunctions.getInstance(this).completeShip(time, shipBatchName, shipSublotName, actualSourceShipQuantity, actualTargetShipQuantity, refreshObjects, comment, accessPrivilege);
		} catch (MESException e) {
			EventLog.logException(e, this, "completeShip");
			r = e.getResponse();		
		}
		return r;
	}

	public Response completeShip(Time time, Sublot shipSublot, MeasuredValue actualSourceShipQuantity, MeasuredValue actualTargetShipQuantity, boolean refreshObjects, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			r = SublotContainerInventoryFunctions.getInstance(this).completeShip(time, shipSublot, actualSourceShipQuantity, actualTargetShipQuantity, refreshObjects, comment, accessPrivilege);
		} catch (MESException e) {
			EventLog.logException(e, this, "completeShip");
			r = e.getResponse();		
		}
		return r;
	}

	public Response completeTransfer(Time time, ISublotContainer sourceISublotContainer, MeasuredValue actualSourceTransferQuantity, MeasuredValue actualTargetTransferQuantity, boolean refreshObjects, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			r = SublotContainerInventoryFunctions.getInstance(this).completeTransfer(time, sourceISublotContainer, actualSourceTransferQuantity, actualTargetTransferQuantity, refreshObjects, comment, accessPrivilege);
		} catch (MESException e) {
			EventLog.logException(e, this, "completeTransfer");
			r = e.getResponse();		
		}
		return r;
	}

	public Response completeTransform(Time time, ISublotContainer sourceISublotContainer, MeasuredValue actualSourceTransferQuantity, MeasuredValue actualTargetTransferQuantity, MeasuredValue actualTransformQuantity, boolean refreshObjects, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			r = SublotContainerInventoryFunctions.getInstance(this).completeTransform(time, sourceISublotContainer, actualSourceTransferQuantity, actualTargetTransferQuantity, actualTransformQuantity, refreshObjects, comment, accessPrivilege);
		} catch (MESException e) {
			EventLog.logException(e, this, "completeTransform");
			r = e.getResponse();		
		}
		return r;
	}

	/**
	 * This and the other in-progress queries log any MESException and return an empty Vector,
	 * never null.
	 */
	public Vector<ISublotContainer> getInProgressIncomingTransfer() {
		try {
			return SublotContainerInventoryFunctions.getInstance(this).getInProgressIncomingTransfer();
		} catch (MESException e) {
			EventLog.logException(e, this, "getInProgressIncomingTransfer");
			return new Vector<ISublotContainer>();
		}
	}

	public Vector<ISublotContainer> getInProgressIncomingTransform() {
		try {
			return SublotContainerInventoryFunctions.getInstance(this).getInProgressIncomingTransform();
		} catch (MESException e) {
			EventLog.logException(e, this, "getInProgressIncomingTransform");
			return new Vector<ISublotContainer>();
		}
	}

	public Vector<ISublotContainer> getInProgressOutgoinTransfer() {
		try {
			return SublotContainerInventoryFunctions.getInstance(this).getInProgressOutgoingTransfer();
		} catch (MESException e) {
				EventLog.logException(e, this, "getInProgressOutgoinTransfer");
				return new Vector<ISublotContainer>();
			}
	}

	public Vector<ISublotContainer> getInProgressOutgoinTransform() {
		try {
			return SublotContainerInventoryFunctions.getInstance(this).getInProgressOutgoingTransform();
		} catch (MESException e) {
			EventLog.logException(e, this, "getInProgressOutgoinTransform");
			return new Vector<ISublotContainer>();
		}
	}

	public Vector<SublotRelation> getInProgressReceive() {
		try {
			return SublotContainerInventoryFunctions.getInstance(this).getInProgressReceive();
		} catch (MESException e) {
			EventLog.logException(e, this, "getInProgressReceive");
			return new Vector<SublotRelation>();
		}
	}

	public Vector<Sublot> getInProgressShip() {
		try {
			return SublotContainerInventoryFunctions.getInstance(this).getInProgressShip();
		} catch (MESException e) {
			EventLog.logException(e, this, "getInProgressShip");
			return new Vector<Sublot>();
		}
	}

	public Response receive(Time time, Sublot sourceSublot, MeasuredValue actualReceiveQuantity, String receivedSublotName, boolean refreshObjects, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			return SublotContainerInventoryFunctions.getInstance(this).receive(time,sourceSublot, actualReceiveQuantity, receivedSublotName, refreshObjects, comment, accessPrivilege);
		} catch (MESException e) {
			EventLog.logException(e, this, "receive");
			r = e.getResponse();		
		}
		return r;
	}

	public Response receive(Time time, Part material, String contributorId, MeasuredValue actualReceiveQuantity, String receivedSublotName, boolean refreshObjects, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			return SublotContainerInventoryFunctions.getInstance(this).receive(time,material, contributorId, actualReceiveQuantity, receivedSublotName, refreshObjects, comment, accessPrivilege);
		} catch (MESException e) {
			EventLog.logException(e, this, "receive");
			r = e.getResponse();		
		}
		return r;
	}

	public Response ship(Time time, String shipBatchName, String shipSublotName, MeasuredValue actualSourceShipQuantity, MeasuredValue actualTargetShipQuantity, boolean refreshObjects, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			return SublotContainerInventoryFunctions.getInstance(this).ship(time, shipBatchName, shipSublotName, actualSourceShipQuantity, actualTargetShipQuantity, refreshObjects, comment, accessPrivilege);
		} catch (MESException e) {
			EventLog.logException(e, this, "ship");
			r = e.getResponse();		
		}
		return r;
	}

	public Response startReceive(Time time, Sublot sourceSublot, MeasuredValue goalReceiveQuantity, boolean refreshObjects, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			return SublotContainerInventoryFunctions.getInstance(this).startReceive(time, sourceSublot, goalReceiveQuantity, refreshObjects, comment, accessPrivilege);
		} catch (MESException e) {
			EventLog.logException(e, this, "startReceive");
			r = e.getResponse();		
		}
		return r;
	}

	public Response startReceive(Time time, Part material, String contributorId, MeasuredValue goalReceiveQuantity, boolean refreshObjects, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			return SublotContainerInventoryFunctions.getInstance(this).startReceive(time, material, contributorId, goalReceiveQuantity, refreshObjects, comment, accessPrivilege);
		} catch (MESException e) {
			EventLog.logException(e, this, "startReceive");
			r = e.getResponse();		
		}
		return r;
	}

	public Response startShip(Time time, String shipBatchName, String shipSublotName, MeasuredValue goalShipQuantity, boolean refreshObjects, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			return SublotContainerInventoryFunctions.getInstance(this).startShip(time, shipBatchName, shipSublotName, goalShipQuantity, refreshObjects, comment, accessPrivilege);
		} catch (MESException e) {
			EventLog.logException(e, this, "startShip");
			r = e.getResponse();		
		}
		return r;
	}

	public Response startTransfer(Time time, ISublotContainer sourceISublotContainer, MeasuredValue goalTransferQuantity, String withdrawalBatchName, String withdrawalSublotName, boolean refreshObjects, NamedPath namedPath, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			return SublotContainerInventoryFunctions.getInstance(this).startTransfer(time, sourceISublotContainer, goalTransferQuantity, withdrawalBatchName, withdrawalSublotName, refreshObjects, namedPath, comment, accessPrivilege);
		} catch (MESException e) {
			EventLog.logException(e, this, "startTransfer");
			r = e.getResponse();		
		}
		return r;
	}

	public Response transfer(Time time, ISublotContainer sourceISublotContainer, MeasuredValue actualSourceTransferQuantity, MeasuredValue actualTargetTransferQuantity, String withdrawalBatchName, String withdrawalSublotName, String destinationSublotName, boolean refreshObjects, NamedPath namedPath, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			return SublotContainerInventoryFunctions.getInstance(this).transfer(time, sourceISublotContainer, actualSourceTransferQuantity, actualTargetTransferQuantity, withdrawalBatchName, withdrawalSublotName, destinationSublotName, refreshObjects, namedPath, comment, accessPrivilege);
		} catch (MESException e) {
			EventLog.logException(e, this, "transfer");
			r = e.getResponse();		
		}
		return r;
	}

	public Response startTransform(Time time, ISublotContainer sourceISublotContainer, MeasuredValue goalSourceTransferQuantity, MeasuredValue goalTransformQuantity, String withdrawalBatchName, String withdrawalSublotName, Part targetTransformPart, boolean refreshObjects, NamedPath namedPath, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			return SublotContainerInventoryFunctions.getInstance(this).startTransform(time, sourceISublotContainer, goalSourceTransferQuantity, goalTransformQuantity, withdrawalBatchName, withdrawalSublotName, targetTransformPart, refreshObjects, namedPath, comment, accessPrivilege);
		} catch (MESException e) {
			EventLog.logException(e, this, "startTransform");
			r = e.getResponse();		
		}
		return r;
	}

	public Response transform(Time time, ISublotContainer sourceISublotContainer, MeasuredValue actualSourceTransferQuantity, MeasuredValue actualTargetTransferQuantity, MeasuredValue actualTransformQuantity, String withdrawalBatchName, String withdrawalSublotName, String destinationSublotName, Part targetTransformPart, boolean refreshObjects, NamedPath namedPath, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			return SublotContainerInventoryFunctions.getInstance(this).transform(time, sourceISublotContainer, actualSourceTransferQuantity, actualTargetTransferQuantity, actualTransformQuantity, withdrawalBatchName, withdrawalSublotName, destinationSublotName, targetTransformPart, refreshObjects, namedPath, comment, accessPrivilege);
		} catch (MESException e) {
			EventLog.logException(e, this, "transform");
			r = e.getResponse();		
		}
		return r;
	}
	public Response removeInventoryBatch(Time time, String relationshipName, String transitionName, boolean refreshObjects, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			return SublotContainerInventoryFunctions.getInstance(this).removeInventoryBatch(time, relationshipName, transitionName, refreshObjects, comment, accessPrivilege);
		} catch (MESException e) {
			EventLog.logException(e, this, "removeInventoryBatch");
			r = e.getResponse();		
		}
		return r;
	}
	
	/**
	 * Computed by SublotContainerInventoryFunctions from this container on each call.
	 */
	public MeasuredValue getContainerQuantity() {
		return SublotContainerInventoryFunctions.getCurrentQuantity(this);
	}
}
