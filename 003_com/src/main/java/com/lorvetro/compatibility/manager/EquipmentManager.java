package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Equipment;
import com.lorvetro.compatibility.client.EquipmentFilter;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.Sublot;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.Converter;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DAbstractResource;
import com.lorvetro.shopflow.common.dataobjects.DEquipment;
import com.lorvetro.shopflow.common.dataobjects.DResourceObjectHistory;
import com.lorvetro.shopflow.common.utility.DataObjectUtility;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class EquipmentManager extends ResourceManager {
    /**
     * Constructs an EquipmentManager.
     */
    public EquipmentManager(ServerImpl server) {
        super(server, server.getSiteCache().getEquipmentCache());
    }

    /**
     * Returns an Equipment for the given DEquipment, or an Equipment history
     * object for the given DResourceObjectHistory.
     *
     * @param data the data object to convert; may be null
     * @return the created object; null if data is null
     * @throws IllegalArgumentException if data is of any other type
     */
    @Override
    protected Keyed createObject(Object data) {
        // A DEquipment becomes a live Equipment, a DResourceObjectHistory becomes a history
        // object, null yields null, and any other type is rejected with its class name as the
        // message.
        if (data instanceof DEquipment) {
            return ManagerSupport.createEquipment((DEquipment) data, getServer());
        }
        
        if (data instanceof DResourceObjectHistory) {
            return ManagerSupport.createEquipmentHistory((DResourceObjectHistory) data, getServer());
        }
        if (data != null) {
            throw (new IllegalArgumentException(data.getClass().getName()));
        }
        return null;        
    }

    /**
     * Updates the DEquipment within the Equipment.
     */
    @Override
    protected void updateObject(Keyed oldObj, Keyed newObj) {
        // The data is moved only when both arguments are Equipment; any other combination is
        // ignored without error.
        if ((oldObj instanceof Equipment) && (newObj instanceof Equipment)) {
            DEquipment data = ManagerSupport.getData((Equipment) newObj);
            ManagerSupport.setData((Equipment) oldObj, data);
        }
    }    
    
    /**
     * Retrieves the Equipment from the database by key, or null if no such
     * Equipment exists.
     *
     * @param key the Equipment's key
     * @return the Equipment; null if key refers to no Equipment
     * @throws MESException
     */
    @Override
    protected Keyed retrieveObjectFromDB(long key) throws MESException {
        try {
            // The proxy may return null for an unknown key, and createObject turns that into a
            // null result.
            DEquipment data = getServer().getProxyFactory().getObjectRetrievalProxy().getEquipmentByKey(key, null);
            return createObject(data);
        } catch (Exception ex) {
            // Every failure is logged here and then rethrown as an MESException, so callers only
            // ever see that type.
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(ex);
        }
    }
    
    /**
     * Retrieves the Equipment from the database by name, or null if no such
     * Equipment exists.
     * <br>
     * <span style="font-weight: bold">Name-based Retrieval Exceptions</span>
     *      <ul>
     *          <li>none</li>
     *      </ul>
     *
     * @param name the Equipment's name
     * @return the Equipment; null if name refers to no Equipment
     * @throws MESException
     */
    @Override
    protected Keyed retrieveObjectFromDB(String name) throws MESException {
        try {
            // An unknown name also yields null through createObject rather than an exception.
            DEquipment data = getServer().getProxyFactory().getObjectRetrievalProxy().getEquipmentByName(name, null);
            return createObject(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(ex);
        }
    }
    
    /**
     * Retrieves the Equipments referred to by keys.
     *
     * @param keys a list of keys of the Equipments to retrieve
     * @return a Vector with the Equipments with the given keys; empty if
     *      no Equipments were found for the given list of keys
     * @throws MESException thrown if an unexpected exception occurs in the
     *      implementation
     */
    @Override
    protected Vector retrieveObjectsFromDB(List keys) throws MESException {
        // An empty or null key list returns an empty Vector without a database call.
        if ((keys == null) || keys.isEmpty()) {
            return new Vector();
        }
        Filter filter = new EquipmentFilter(getServer());
        // The keys are turned into a filter search so that all of them are fetched in one query.
        filter.addSearchBy((short) 2, (short) 2, keys);
        return retrieveObjectsFromDB(filter);
    }
     
    /** Saves changes to a Equipment to database.
      * @param obj The object to save
      * @param trxTime The time the change occurred
      * @param comment A comment to expliain the change
      * @param accessPrivilege The access privilege with which to make the change
      *
      * @exception MESException Error while saving
      */
    @Override
    public long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DEquipment dEquipment = ManagerSupport.getData((Equipment) obj);
            long key = getServer().getProxyFactory().getObjectStorageProxy().saveEquipment(
                   dEquipment, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
            
            // The storage call may assign a new key, for example when a new Equipment created with
            // a temporary key is saved for the first time, so the returned key is written back to
            // the data object.
            if (dEquipment.getKey() != key) {
                dEquipment.setKey(key);
            }
            
            // Only when the stored data reports no pending modification is the wrapper marked
            // unchanged and refreshed; otherwise the object keeps its dirty state after the save.
            if (dEquipment.getModificationFlag() == 0) {
                ManagerSupport.markUnchanged(obj);
                ((Equipment) obj).refresh();
            }
            
            return key;
        } catch (Exception ex) {
            EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
            throw toMESException(ex, obj);
        }
    }
    
    /**
     * Removes the Equipment from the database.
     *
     * @param obj the Equipment to delete
     * @throws MESException
     */
    @Override
    protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            getServer().getProxyFactory().getObjectStorageProxy().removeEquipment(
                    obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
        } catch (Exception ex) {
            EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
            throw toMESException(ex, obj);
        }
    }
    
    /**
     * Retrieves Equipments using the given filter.
     *
     * @param filter the filter to use, or null for no filter
     * @return a vector of the Equipments retrieved
     * @throws MESException
     */
    @Override
    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
        try {
            // A null filter passes this check and is handed on, so retrieval runs with no search
            // criteria; any other filter must be of object type 12, the same code used for
            // Equipment audit counts and cross references.
            if ((filter != null) && (filter.getObjectType() != 12)) {
                throw (new IllegalArgumentException("Invalid type: " +
                        filter.getObjectType()));
            }
            DEquipment[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getEquipment(
                    FilterSupport.getData(filter), null);
            return createObjects(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }
    
    // =========================================================================
    // Specific calls
    // =========================================================================
    
    /** Change the ResourceCondition of an Equipment
     *
     * @param trxTime Time of transaction
     * @param user The User making the change
     * @param equipment The Equipment for which the change is made
     * @param resourceConditionName The Name of the new ResourceCondition
     * @param completeReason Reason this ResourceCondition is completed
     * @param startReason Reason this Equipment starts the new ResourceCondition
     * @param comment A comment about the change
     * @param validateRouteEnforcement Indicates if RouteEnforcement check should
     *      be performed in auto transfer group
     * @param accessPrivilege The access privilege with which to make the change
     *
     * @exception MESException Error while changing the condition
     */
    public void changeResourceCondition(Time trxTime, User user,
            Equipment equipment, String resourceConditionName,
            String completeReason, String startReason, String comment,
            boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
                throws MESException
    {
        try {
            DEquipment data = getServer().getProxyFactory().getEquipmentHandlingProxy().changeResourceCondition(
                    equipment.getKey(), resourceConditionName, completeReason,
                    startReason, !validateRouteEnforcement, toTimestamp(trxTime), comment,
                    (short) 1, getCurrentTrxInfo(accessPrivilege));
            
            // put the returned data into the old object.
            ManagerSupport.setData(equipment, data);
        } catch (Exception x) {
            EventLog.logException(x, this, "changeResourceCondition(...)");
            throw toMESException(x, equipment);
        }
    }
    
    /** Change the priority of an Equipment
     *
     * @param trxTime Time of transaction
     * @param user The User making the change
     * @param equipment The Equipment for which the change is made
     * @param priority The new priority
     * @param comment A comment about the change
     * @param accessPrivilege The access privilege with which to make the change
     *
     * @exception MESException Error while changing the priority
     */
    public void changePriority(Time trxTime, User user, Equipment equipment,
            int priority, String comment, AccessPrivilege accessPrivilege)
                throws MESException
    {
        try {
            DEquipment data =
                    getServer().getProxyFactory().getEquipmentHandlingProxy().changePriority(
                    equipment.getKey(), priority, toTimestamp(trxTime), comment,
                    (short) 1, getCurrentTrxInfo(accessPrivilege));
            
            // put the returned data into the old object.
            ManagerSupport.setData(equipment, data);
        } catch (Exception x) {
            EventLog.logException(x, this, "changePriority(...)");
            throw toMESException(x, equipment);
        }    
    }
    
    /** Create an Equipment
     *
     * @param name The name of the Equipment to be created
     * @return Equipment The new Equipment - not saved to the db until
     *      it is persisted
     */
    public Equipment createEquipment(String name) {
        Equipment result = ManagerSupport.createEquipment(
                (DEquipment) null, getServer());
        result.setName(name);
        // The new Equipment takes a temporary key from getNextNewKey so it can be cached and
        // looked up before it is saved; saveToDB replaces that key with the stored one.
        ManagerSupport.getData(result).setKey(getNextNewKey());
        // The object is cached immediately, so it can be found through this manager even though
        // nothing has been written to the database yet.
        this.addObjectToCache(result);
        return result;
    }
    
    /**
     * Returns a Vector of the tool Equipment at a location.
     * @param locationKey the key of the location to check
     * @param recursive true to search the location recursively
     * @return the Vector of tools
     * @exception MESException thrown if an error occurs in the implementation;
     *      could occur if the location is invalid
     */
    public Vector getToolsAtLocation(long locationKey, boolean recursive)
            throws MESException {
        try {
            DEquipment[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getEquipmentsAtLocation(
                    locationKey, recursive, null);
            Vector v = new Vector();
            if (data != null) {
                for (int i = 0; i < data.length; i++) {
                    // Only entries flagged as tools are kept; other equipment at the location is
                    // skipped.
                    if (data[i].isTool()) {
                        v.add(createObject(data[i]));
                    }
                }        
            }
            // The result of addObjectsToCache is returned rather than v itself, so callers receive
            // whatever that call gives back for these objects, not necessarily the instances just
            // created.
            return (Vector) addObjectsToCache(v);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getToolsAtLocation(...)");
            throw toMESException(ex);
        }
    }
    
    /**
     * Returns the equipment of the given equipment class, using cached
     * objects where available.
     *
     * @param equipmentClassKey is the equipment class key
     * @return a list of equipment with given equipment class
     * @throws MESException Error while retrieving the entities
     */
    @SuppressWarnings("unchecked")
    public Vector<Equipment> getEquipmentsByEquipmentClassKey(long equipmentClassKey) throws MESException {
        try {
            DEquipment[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getEquipmentsByEquipmentClassKey(
                    equipmentClassKey, null);
            
            // The initial capacity matches the number of rows returned, or zero when the proxy
            // returns null.
            Vector<Equipment> result = new Vector<Equipment>((data != null) ? data.length : 0);
            if (data != null) {
                for (int i = 0; i < data.length; i++) {
                    Equipment o = null;
                    // An instance already held in the cache is reused so callers share one object
                    // per key; a new object is built only when the cache is disabled or has no
                    // entry for that key.
                    if (isCacheEnabled()) {
                        o = (Equipment)cache.getFromCache(new Long(data[i].getKey()));
                    }
                    if (o == null) {
                        o = (Equipment)addObjectToCache(createObject(data[i]));
                    }
                    result.add(o);
                }
            }
            return result;
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getEquipmentsByEquipmentClassKey(" + equipmentClassKey + ")");
            throw toMESException(ex);
        }
    }
    
    /** Pause an Equipment
     *
     * @param trxTime Time of transaction
     * @param user The User doing the change
     * @param equipment The equipment to pause
     * @param reason The reason for pausing this equipment
     * @param comment A comment for the change
     * @param accessPrivilege The access privilege with which to make the change
     *
     * @exception MESException Error while pausing
     */
    public void pause(Time trxTime, User user, Equipment equipment, String reason, String comment, AccessPrivilege accessPrivilege) 
    throws MESException
    {
        try {
            DEquipment data = getServer().getProxyFactory().getEquipmentHandlingProxy().pause(
                    equipment.getKey(), reason, toTimestamp(trxTime), comment, 
                    (short) 1, getCurrentTrxInfo(accessPrivilege));
            
            // put the returned data into the old object.
            ManagerSupport.setData(equipment, data);
        } catch (Exception x) {
            EventLog.logException(x, this, "pause(...)");
            throw toMESException(x, equipment);
        }
    }
    
    /** Restart an Equipment
     *
     * @param trxTime Time of transaction
     * @param user The user making the change
     * @param equipment The Equipment to restart
     * @param comment The comment for this change
     * @param accessPrivilege The access privilege with which to make the change
     *
     * @exception MESException Error while restarting
     */
    public void restart(Time trxTime, User user, Equipment equipment,
            String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DEquipment data = getServer().getProxyFactory().getEquipmentHandlingProxy().restart(
                    equipment.getKey(), toTimestamp(trxTime), comment,
                    (short) 1, getCurrentTrxInfo(accessPrivilege));
            
            // put the returned data into the old object.
            ManagerSupport.setData(equipment, data);
        } catch (Exception x) {
            EventLog.logException(x, this, "restart(...)");
            throw toMESException(x, equipment);
        }
    }
    
    /**
     * Returns Equipment.class;
     */
    @Override
    public Class getType() {
        return Equipment.class;
    }    
    
    /**
     * Returns (unfiltered) the number of audit trails for this object.
     *
     * @param objectKey the key of the object to check
     * @return the total number of audit trails stored for this object
     * @throws MESException
     */
    @Override
    public long getAuditRevisionCount(long objectKey) throws MESException {
        // Type code 12 selects Equipment audit records.
        return getObjectRevisionCount(objectKey, (short) 12);
    }
    
    /**
     * Returns Equipment audit revisions for an Equipment. The active revision
     * is replaced by the current Equipment object.
     *
     * @param objectKey the Equipment's key
     * @param numRows maximum number of results to return
     * @return a List of Equipment revisions
     * @throws MESException thrown if an error occurs in the implementation;
     *      could occur if the equipment key is invalid
     */
    @Override
    public List getAuditRevisions(long objectKey, int numRows) throws MESException {
        try {
            DEquipment[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getEquipmentRevisions(
                    objectKey, (short) 1, numRows, null);
            List result = createObjects(data);
            for (int i = 0; i < result.size(); i++) {
                if (((Keyed) result.get(i)).isActive()) {
                    // Only the first active revision is swapped for the live object from
                    // getObject, and the loop returns at once, so any later entries are left as
                    // the stored revisions.
                    result.set(i, getObject(objectKey));
                    return result;
                }
            }
            return result;
        } catch (Exception ex) {
            throw toMESException(ex);
        }
    }

    /** Get the cross reference of an Equipment
     *
     * @param target The Equipment for which to find cross references
     *
     * @return The XRefResults for this Equipment
     */
    public XRefResults xref(Keyed target) throws MESException {
        // Type code 12 selects Equipment cross references, matching the type check on filters.
        return (getCrossReferences(target.getKey(), (short) 12));
    }
    
    /** Remove Sublots from this equipment
     *
     * @param trxTime Time transaction occurred
     * @param user User making the removal
     * @param equipmentLine Equipment to remove from
     * @param sublots Sublots to remove
     * @param comment A comment about the removal
     * @param accessPrivilege The access privilege with which to make the removal
     *
     * @exception MESException Error while removing
     */
    public void removeSublots(Time trxTime, User user, Equipment equipmentLine,
            Sublot[] sublots, String comment, AccessPrivilege accessPrivilege)
                throws MESException {
        try {
            // Validation runs before the proxy call, so an empty array, a null entry or an unsaved
            // sublot fails without any change on the server.
            validateAddOrRemoveSublots(sublots);
            DAbstractResource dAbstractResource = getServer().getProxyFactory().getCarrierHandlingProxy().removeSublotsFromEquipment(
                    equipmentLine.getKey(), Converter.getKeys(sublots), toTimestamp(trxTime), comment,
                    (short) 2, getCurrentTrxInfo(accessPrivilege));
            
            // The proxy returns the updated resource data, which replaces the data inside the
            // caller's Equipment so it reflects the removal.
            ManagerSupport.setData(equipmentLine, dAbstractResource);
            // Each sublot is refreshed because its containment changed on the server.
            for (Sublot sublot : sublots) {
                sublot.refresh();
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this, "removeSublot(" + equipmentLine.getName() + ")");
            throw toMESException(ex, equipmentLine);
        }
    }
    
    /** Add Sublots to this equipment
     *
     * @param trxTime Time transaction occurred
     * @param user User making the addition
     * @param equipmentLine Equipment to add to
     * @param sublots Sublots to add
     * @param comment A comment about the addition
     * @param accessPrivilege The access privilege
     *
     * @exception MESException Error while adding
     */
    public void addSublots(Time trxTime, User user, Equipment equipmentLine, 
            Sublot[] sublots, String comment, AccessPrivilege accessPrivilege) 
        throws MESException {
        try {
            // The same validation as removal applies: the array must be non-empty, with no null
            // entries and no unsaved sublots.
            validateAddOrRemoveSublots(sublots);
            DEquipment dEquipment = getServer().getProxyFactory().getCarrierHandlingProxy().addSublotsToEquipment(
                    equipmentLine.getKey(), Converter.getKeys(sublots), toTimestamp(trxTime),
                    comment, (short) 2, getCurrentTrxInfo(accessPrivilege));

            // The data returned by the proxy replaces the caller's Equipment data so it shows the
            // added sublots.
            ManagerSupport.setData(equipmentLine, dEquipment);
            for (Sublot sublot : sublots) {
                sublot.refresh();
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this, "addSublot(" + equipmentLine.getName() + ")");
            throw toMESException(ex, equipmentLine);

        }
    }
    
    /**
     * Remove all Sublots from an Equipment
     *
     * @param trxTime Time transaction occurred
     * @param user User making the removal
     * @param equipment The Equipment from which to remove the Sublots
     * @param comment A comment about the removeal
     * @param accessPrivilege The access privilege with which to make the change
     *
     * @exception MESException Error while removing Sublots
     */
    public void removeAllSublotsFromEquipment(Time trxTime, User user, 
        Equipment equipment, String comment, AccessPrivilege accessPrivilege) 
            throws MESException {
        try {
            // The contained sublots are read before the removal, while the server still reports
            // them in the equipment, so the removed sublots are the ones refreshed below.
            Vector<Sublot> sublots = equipment.getContainedSublots();
            DAbstractResource dAbstractResource = getServer().getProxyFactory().getCarrierHandlingProxy().removeAllSublotsFromEquipment(
                    equipment.getKey(), toTimestamp(trxTime), comment, (short) 2,
                    getCurrentTrxInfo(accessPrivilege));
            
            // The Equipment data is replaced with the returned data.
            ManagerSupport.setData(equipment, dAbstractResource);
            if (sublots.size() > 0) {
                for (Sublot sublot : sublots) {
                    sublot.refresh();
                }
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this, "removeSublot(" + equipment.getName() + ")");
            throw toMESException(ex, equipment);
        }        
    }
    
    // Rejects a missing or empty array, null entries and unsaved sublots.
    private void validateAddOrRemoveSublots(Sublot[] sublots) throws MESException {
        // A null or empty array and a null entry produce the same error, 0127; a sublot not yet
        // saved produces error 0415, which names the sublot.
        if ((sublots == null) || (sublots.length == 0)) {
            String[] args = { "Sublot" };
            throw ErrorHandling.createMESException("0127", args, getServer());
        }
        for (Sublot sublot : sublots) {
            if (sublot == null) {
                String[] args = { "Sublot" };
                throw ErrorHandling.createMESException("0127", args, getServer());
            }
            if (sublot.isNew()) {
                String[] args = { "Sublot(name=" + sublot.getName() + ")" };
                throw ErrorHandling.createMESException("0415", args, getServer());
            }
        }
    }
    
    /** Updates the cached equipment instance with data from a DEquipment.  If
     *  the equipment doesn't currently exist in cached objects, creates a new one.
     *  No changes are saved to the db.
     *
     * @param returnDEquipment DEquipment containing contents of returned data from the server
     * @return Equipment the refreshed keyed object; null if returnDEquipment is null
     */
    protected Equipment refreshEquipment(DEquipment returnDEquipment) throws Exception {
        if (returnDEquipment == null) {
            return (null);
        }
        
        Equipment cachedEquipment = null;

        // The cache lookup compares getKey as a string, so the key is converted with
        // String.valueOf before matching.
        cachedEquipment = (Equipment) DataObjectUtility.findObject(getCachedObjects(),
                "getKey", String.valueOf(returnDEquipment.getKey()));

        if (cachedEquipment == null) {
            // When no cached instance exists, a new one is built from the returned data and
            // cached; otherwise the cached instance's data is replaced, so existing references see
            // the update.
            cachedEquipment = (Equipment) createKeyedObject(returnDEquipment);
            addObjectToCache(cachedEquipment);
        } else {
            ManagerSupport.setData(cachedEquipment, returnDEquipment);
        }
        
        // tag this as having been refreshed
        ManagerSupport.markUnchanged(cachedEquipment);

        return (cachedEquipment);
    }
}
