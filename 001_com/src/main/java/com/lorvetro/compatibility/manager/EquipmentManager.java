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

/**
 * Manager of the equipment ( or processing tool) type.
 */
public class EquipmentManager extends ResourceManager
{
    public EquipmentManager(ServerImpl s)
    {
        super(s, s.getSiteCache().getEquipmentCache());
    }

    /** see "AbstractManager" docs */
    protected Keyed createObject(Object objectData)
    {
        if (objectData instanceof DEquipment) {
            return ManagerSupport.createEquipment((DEquipment) objectData,
                                                  getServer());
        } else if (objectData instanceof DResourceObjectHistory) {
            return
                ManagerSupport.createEquipmentHistory((DResourceObjectHistory) objectData,
                                                      getServer());
        } else if (objectData != null) {
            // Any other non-null data type is a programming error and is reported with its class
            // name; null is let through and yields null, which callers such as the key and name
            // lookups return unchanged when nothing is found.
            throw new IllegalArgumentException(objectData.getClass().getName());
        } else {
            return null;
        }
    }

    /** see "AbstractManager" docs */
    protected void updateObject(Keyed existingObj, Keyed newObj)
    {
        // Data is copied only when both sides are Equipment; any other pairing is silently ignored
        // and leaves the existing object untouched.
        if ((existingObj instanceof Equipment) && (newObj instanceof Equipment)) {
            DEquipment e = ManagerSupport.getData((Equipment)newObj);

            // The new object's data is set into the existing one, so references held to the
            // existing object see the update.
            ManagerSupport.setData((Equipment)existingObj, e);
        }
    }

    /** see "AbstractManager" docs */
    protected Keyed retrieveObjectFromDB(long key)
        throws MESException
    {
        try {
            DEquipment e = getServer().getProxyFactory()
                    .getObjectRetrievalProxy().getEquipmentByKey(key, null);

            return createObject(e);
        } catch (Exception ex) {
            EventLog.logException(ex, this,
                                  "retrieveObjectFromDB(" + key + ")");
            throw toMESException(ex);
        }
    }

    /** see "AbstractManager" docs */
    protected Keyed retrieveObjectFromDB(String name)
        throws MESException
    {
        try {
            DEquipment e = getServer().getProxyFactory()
                    .getObjectRetrievalProxy().getEquipmentByName(name, null);

            return createObject(e);
        } catch (Exception ex) {
            EventLog.logException(ex, this,
                                  "retrieveObjectFromDB(" + name + ")");
            throw toMESException(ex);
        }
    }

    /**
     * Looks up multiple object from the DB using their keys. Returned
     * results may be a subset because some of the specified keys might
     * not be valid.
     *
     * @param  keys  Keys of objects to look up
     * @return a vector of matching objects
     * @exception MESException  Retrieval failed
     */
    @Override
    protected Vector retrieveObjectsFromDB(List keys)
        throws MESException
    {
        // A null or empty key list returns an empty vector without building a filter or calling
        // the retrieval proxy.
        if ((keys == null) || keys.isEmpty()) {
            return new Vector();
        }

	Filter filter = new EquipmentFilter(getServer());
	// Both search arguments here are unexplained short codes; the key list is handed to the filter
	// as given, so keys with no match simply drop out and the result may be shorter than the
	// input.
	filter.addSearchBy((short) 2, (short) 2, keys);
        return retrieveObjectsFromDB(filter);
    }

    /**
     * Saves this object to the DB.
     *
     * @return the key of new or updated object.
     *
     * @exception MESException  save/update failed
     */
    public long saveToDB(Keyed obj,
                         Calendar trxTimestamp, String comment, AccessPrivilege accessPrivilege)
        throws MESException
    {
        try {
            DEquipment equipmentData = ManagerSupport.getData((Equipment)obj);
            long newKey = getServer()
                    .getProxyFactory()
                    .getObjectStorageProxy()
                    .saveEquipment(equipmentData, toTimestamp(trxTimestamp), comment,
                                   getCurrentTrxInfo(accessPrivilege));

            // make sure our new data obj has the new key
            if (equipmentData.getKey() != newKey) {
                equipmentData.setKey(newKey);
            }

            // if no errors, the update succeded so let's mark unchanged
            if (equipmentData.getModificationFlag() == 0) {
                ManagerSupport.markUnchanged(obj);
                ((Equipment) obj).refresh();
            }

            return newKey;
        } catch (Exception ex) {
            EventLog.logException(ex, this,
                                  "saveToDB(" + obj.getName() + ")");
            throw toMESException(ex, obj);
        }
    }

    /**
     * Deletes this object from the database.
     *
     * @exception MESException  Delete failed.
     */
    protected void deleteFromDB(Keyed obj,
                                Calendar trxTimestamp, String comment, AccessPrivilege accessPrivilege)
        throws MESException
    {
        try {
            getServer()
                    .getProxyFactory()
                    .getObjectStorageProxy()
                    .removeEquipment(obj.getKey(), toTimestamp(trxTimestamp), comment,
                                     getCurrentTrxInfo(accessPrivilege));
        } catch (Exception ex) {
            EventLog.logException(ex, this,
                                  "deleteFromDB(" + obj.getKey() + ")");
            throw toMESException(ex, obj);
        }
    }

    /**
     * Retrieves the results for a given "Filter".
     *
     * @param filter  provides all choices of filtering.
     *      Must return all objects of the 'manager' type, if null.
     *
     * @return a vector of objects.
     *
     * @exception MESException   Retrieval failed
     */
    protected Vector retrieveObjectsFromDB(Filter filter)
        throws MESException
    {
        try {
            // A null filter passes this check and is forwarded as is, which per the contract above
            // means all equipment is returned. A non-null filter must carry object type 12, the
            // same code used for revision counts and cross references in this class.
            if ((filter != null) && (filter.getObjectType() != 12)) {
                throw new
                    IllegalArgumentException("Invalid type: " + filter.getObjectType());
            }

            DEquipment[] equipments = getServer().getProxyFactory()
                    .getObjectRetrievalProxy()
                    .getEquipment(FilterSupport.getData(filter), null);

            return createObjects(equipments);
        } catch (Exception ex) {
            EventLog.logException(ex, this,
                                  "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }

    /**
     * Changes this equipment's resource condition (like moving it to
     * partial PM).
     *
     * @param trxTimestamp  Transaction timestamp.
     * @param user   User responsible for the change.
     * @param equipment  Equipment.
     * @param resourceConditionName  Name of the resourceCondition to enter
     *                               on the equipment object.
     * @param completedReason        Reason why we complete the condition we
     *                               leave.
     * @param startReason            Reason why we start the new condition.
     * @param comment  Transaction comment.
     * @param validateRouteEnforcement  determines whether we must validate.
     *                Employment will be validated, if <code>true</code>. 
     * @exception MESException  Change failed
     */
    public void changeResourceCondition(Time trxTimestamp, User user,
                                        Equipment equipment,
                                        String resourceConditionName,
                                        String completedReason,
                                        String startReason, String comment,
                                        boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
        throws MESException
    {
        try {
            DEquipment returnObj = getServer().getProxyFactory()
                    .getEquipmentHandlingProxy()
                    .changeResourceCondition(equipment.getKey(),
                               resourceConditionName, completedReason, startReason,
                               !validateRouteEnforcement, toTimestamp(trxTimestamp),
                               comment, (short) 1,
                               getCurrentTrxInfo(accessPrivilege));

            // The equipment handed in by the caller receives the data returned by the server, so
            // the caller sees the new condition without a refetch.
            ManagerSupport.setData(equipment, returnObj); // Update caller obj
        } catch (Exception x) {
            EventLog.logException(x, this,
                                  "changeResourceCondition(...)");
            throw toMESException(x, equipment);
        }
    }

    /**
     * Changes priority for this equipment.
     *
     * @param trxTimestamp  Transaction timestamp.
     * @param user   User responsible for the change.
     * @param equipment  Equipment.
     * @param priority  The communicated dispatching priority.
     * @param comment  Transaction comment.
     * @exception MESException  Change failed
     */
    public void changePriority(Time trxTimestamp, User user,
                               Equipment equipment, int priority, String comment, AccessPrivilege accessPrivilege)
        throws MESException
    {
        try {
            DEquipment returnObj = getServer().getProxyFactory()
                    .getEquipmentHandlingProxy()
                    .changePriority(equipment.getKey(), priority,
                                    toTimestamp(trxTimestamp), comment,
                                    (short) 1, getCurrentTrxInfo(accessPrivilege));

            // As with the other handling calls, the caller's equipment object is updated in place
            // from the returned data.
            ManagerSupport.setData(equipment, returnObj); // Update caller obj
        } catch (Exception x) {
            EventLog.logException(x, this,
                                  "changePriority(...)");
            throw toMESException(x, equipment);
        }
    }

    /**
     * Creates a new equipment with the given name.
     * 
     * @param name name of the new equipment
     * @return a newly created equipment with the given name
     */
    public Equipment createEquipment(String name)
    {
        // Creating from null data yields a fresh object; the name is set on it before the key is
        // assigned.
        Equipment e = ManagerSupport.createEquipment(null, getServer());
        e.setName(name);

        DEquipment dEquMain = (DEquipment)ManagerSupport.getData(e);
        // A provisional key from getNextNewKey lets the new object be cached before it exists in
        // the DB; saveToDB later replaces it with the key the storage proxy returns.
        dEquMain.setKey(getNextNewKey());

        addObjectToCache(e);

        return e;
    }

    /**
     * Looks up tools at a given location.
     *
     * @param locationKey   Location key
     * @param includeLowerLocations  true means to search in child locations,
     *                                too.
     * @return  a vector of tools at or below location.
     * @exception MESException  Could not check status.
     */
    public Vector getToolsAtLocation(long locationKey,
                                     boolean includeLowerLocations)
        throws MESException
    {
        try {

            DEquipment[] returnData = getServer().getProxyFactory()
                    .getObjectRetrievalProxy()
                    .getEquipmentsAtLocation(locationKey,
                                             includeLowerLocations, null);

            Vector v = new Vector();
            if (returnData != null) {
                for (int i = 0; i < returnData.length; i++) {
                    // Entries that are not tools are dropped, so the result may be shorter than
                    // what the location query returned.
                    if (returnData[i].isTool()) {
                        v.add(createObject(returnData[i])); 
                    }
                }
            }

            // The objects are passed through addObjectsToCache, and the returned vector is what
            // the caller gets.
            return (Vector) addObjectsToCache(v);
        } catch (Exception ex) {
            EventLog.logException(ex, this,
                                  "getToolsAtLocation(...)");
            throw toMESException(ex);
        }
    }

    /**
     * Looks up equipments by equipmentClass.
     *
     * @param equipmentClassKey   equipmentClass key
     * @return  a vector of equipments by equipmentClass.
     * @exception MESException  Could not check status.
     */
    public Vector<Equipment> getEquipmentsByEquipmentClassKey(long equipmentClassKey)
        throws MESException
    {
        try {
            DEquipment[] returnData = getServer().getProxyFactory()
                    .getObjectRetrievalProxy().
                     getEquipmentsByEquipmentClassKey(equipmentClassKey,
                                                               null);

            // Capacity is presized from the result count, with zero when the proxy returns null.
            Vector<Equipment> result = 
                new Vector<Equipment>(returnData != null ? returnData.length : 0);
            // Check cache and add missing stuff if any.
            if (returnData != null) {
                for (int i = 0; i < returnData.length; i++) {
                    // Our vector can only contain equipment objects.
                    Equipment o = null;
                    // With the cache enabled an existing cached instance is reused, so callers
                    // share one object per key; otherwise a new object is built and added to the
                    // cache.
                    if (isCacheEnabled()) {
                        o = (Equipment)
                                cache.getFromCache(new Long(returnData[i].getKey()));
                    }
                    if (o == null) {
                        o = (Equipment)
                                addObjectToCache(createObject(returnData[i]));
                    }
                    result.add(o);
                }
            }
            return result;
        } catch (Exception ex) {
            EventLog.logException(ex, this,
                                  "getEquipmentsByEquipmentClassKey(" +
                                  equipmentClassKey + ")");
            throw toMESException(ex);
        }
    }

    /**
     * Changes the equipment's status code to paused.
     *
     * @param trxTimestamp  transaction timestamp.
     * @param user   User responsible for the change.
     * @param equipment  Equipment.
     * @param sysCode  reason for the pause.
     * @param comment  Transaction comment.
     * @exception MESException  Change failed
     */
    public void pause(Time trxTimestamp, User user, Equipment equipment,
                      String sysCode, String comment, AccessPrivilege accessPrivilege)
        throws MESException
    {
        try {
            DEquipment returnObj = getServer().getProxyFactory()
                    .getEquipmentHandlingProxy()
                    .pause(equipment.getKey(), sysCode, toTimestamp(trxTimestamp),
                           comment, (short) 1, getCurrentTrxInfo(accessPrivilege));
	    // The paused state comes back from the server and replaces the caller's equipment data.
	    ManagerSupport.setData(equipment, returnObj); // Update caller obj
        } catch (Exception x) {
            EventLog.logException(x, this,
				  "pause(...)");
            throw toMESException(x, equipment);
        }
    }
    
    /**
     * Restarts the equipment after a pause.
     *
     * @param trxTimestamp  transaction timestamp.
     * @param user   User responsible for the change.
     * @param equipment  Equipment.
     * @param comment  Transaction comment.
     * @exception MESException  Change failed
     */
    public void restart(Time trxTimestamp, User user, Equipment equipment, 
                        String comment, AccessPrivilege accessPrivilege)
        throws MESException
    {
        try {
            DEquipment returnObj = getServer().getProxyFactory()
                .getEquipmentHandlingProxy()
                .restart(equipment.getKey(), toTimestamp(trxTimestamp),
                         comment, (short) 1, getCurrentTrxInfo(accessPrivilege));
            // The restarted state from the server replaces the caller's equipment data.
            ManagerSupport.setData(equipment, returnObj); // Update caller obj
        } catch (Exception x) {
            EventLog.logException(x, this,
                                  "restart(...)");
            throw toMESException(x, equipment);
        }
    }

    /** 
     * Returns the type this manager is responsible for.
     *
     * @return the type this manager is responsible for.
     */
    public Class getType()
    {
        return Equipment.class;
    }
    
    public long getAuditRevisionCount(long objectKey) throws MESException
    {
        // Type code 12 matches the object type accepted by retrieveObjectsFromDB(Filter).
        return getObjectRevisionCount(objectKey, (short) 12);
    }
    
    public List getAuditRevisions(long objectKey, int numberOfRows) throws MESException
    {
        try
        {
            // Revisions are fetched up to numberOfRows; the short argument is passed through
            // unexplained.
            DEquipment[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().
                    getEquipmentRevisions(objectKey, (short) 1, numberOfRows, null);
            
            List result = createObjects(data);
            
            for (int i=0; i < result.size(); i++)
            {
                Keyed object = (Keyed)result.get(i);
                
                // Replace the first active revision with the current object.
                if (object.isActive())
                {
                    result.set(i, getObject(objectKey));
                    break;
                }
            }

            return result;
        }
        catch(Exception e)
        {
            // Unlike the other DB methods, failures here are converted without being written to
            // the event log.
            throw toMESException(e);
        }
    }
    
    public XRefResults xref(Keyed target) throws MESException
    {
        return getCrossReferences(target.getKey(), (short) 12);
    }

    /**
     * Removes the specified the sublots from the specified equipment
     * <br>
     * @param trxTimestamp transaction timestamp
     * @param user the user to check privileges
     * @param equipmentLine the source equipment the sublots come from
     * @param sublots the sublots to remove from the equipment
     * @param comment optional comment about transaction
     * @exception MESException Errors removing the specified sublots
     */
    public void removeSublots(Time trxTimestamp, User user, Equipment equipmentLine, Sublot[] sublots, String comment, AccessPrivilege accessPrivilege)
        throws MESException
    {
        try
        {
            // Validation runs before any server call, so a null, empty or unsaved sublot aborts
            // without touching the equipment.
            validateAddOrRemoveSublots(sublots);

            DAbstractResource returnObj = getServer().getProxyFactory()
                                                     .getCarrierHandlingProxy()
                                                     .removeSublotsFromEquipment(equipmentLine.getKey(),
                                                        Converter.getKeys(sublots),
                                                        toTimestamp(trxTimestamp), comment,
                                                        (short) 2, getCurrentTrxInfo(accessPrivilege));

            // The returned data is applied to the equipment before the sublots are refreshed.
            ManagerSupport.setData(equipmentLine, returnObj);

            // Each sublot is refreshed so its own view of its location matches the server after
            // the move.
            for (Sublot sublot : sublots)
            {
                sublot.refresh();
            }
        }
        catch(Exception ex)
        {
            EventLog.logException(ex, this, "removeSublot(" + equipmentLine.getName() + ")");
            throw toMESException(ex, equipmentLine);
        }
    }

    /**
     * Adds the specified the sublots to the specified equipment
     * <br>
     * @param trxTimestamp transaction timestamp
     * @param user the user to check privileges
     * @param equipmentLine the target equipment the sublots are added to
     * @param sublots the sublots to add to the equipment
     * @param comment optional comment about transaction
     * @exception MESException Errors adding the specified sublots
     */
    public void addSublots(Time trxTimestamp, User user, Equipment equipmentLine, Sublot[] sublots, String comment, AccessPrivilege accessPrivilege)
        throws MESException
    {
        try
        {
            validateAddOrRemoveSublots(sublots);

            // The returned resource is cast to DEquipment here, while removeSublots keeps it as
            // DAbstractResource.
            DEquipment equipment = (DEquipment) getServer().getProxyFactory()
                                                           .getCarrierHandlingProxy()
                                                           .addSublotsToEquipment(equipmentLine.getKey(),
                                                        Converter.getKeys(sublots),
                                                        toTimestamp(trxTimestamp), comment,
                                                        (short) 2, getCurrentTrxInfo(accessPrivilege));

            ManagerSupport.setData(equipmentLine, equipment);

            for (Sublot sublot : sublots)
            {
                sublot.refresh();
            }
        }
        catch(Exception ex)
        {
            EventLog.logException(ex, this, "addSublot(" + equipmentLine.getName() + ")");
            throw toMESException(ex, equipmentLine);
        }
    }

    /**
     * Removes all of the sublots from the specified equipment
     * <br>
     * @param trxTimestamp transaction timestamp
     * @param user the user to check privileges
     * @param equipment the source equipment the sublots come from
     * @param comment optional comment about transaction
     * @exception MESException Errors removing the specified sublots
     */
    public void removeAllSublotsFromEquipment(Time trxTimestamp, User user, Equipment equipment, String comment, AccessPrivilege accessPrivilege)
        throws MESException
    {
        try
        {
            // The contained sublots are read before the removal, while the server still reports
            // them in the equipment, so the removed sublots are the ones refreshed below.
            Vector<Sublot> containedSublots = equipment.getContainedSublots();
            DAbstractResource returnObj = getServer().getProxyFactory()
                                                     .getCarrierHandlingProxy()
                                                     .removeAllSublotsFromEquipment(equipment.getKey(),
                                                        toTimestamp(trxTimestamp), comment,
                                                        (short) 2, getCurrentTrxInfo(accessPrivilege));

            ManagerSupport.setData(equipment, returnObj);

            if (containedSublots.size() > 0)
            {
                for (Sublot sublot : containedSublots)
                    sublot.refresh();
            }
        }
        catch(Exception ex)
        {
            EventLog.logException(ex, this, "removeSublot(" + equipment.getName() + ")");
            throw toMESException(ex, equipment);
        }
    }

    private void validateAddOrRemoveSublots(Sublot[] sublots) throws MESException
    {
        // Error 0127 is raised for a null or empty array and again for any null element, each time
        // with the argument "Sublot".
        if (sublots == null || sublots.length == 0)
        {
            String[] args = {"Sublot"};
            throw ErrorHandling.createMESException("0127", args, getServer());
        }

        for (Sublot sublot : sublots)
        {
                            if (sublot == null)
                            {
                                String[] args = {"Sublot"};
                                throw ErrorHandling.createMESException("0127", args, getServer());
                            }
                            else if (sublot.isNew())
                            {
                                String[] args = {"Sublot(name=" + sublot.getName() + ")"};
                                throw ErrorHandling.createMESException("0415", args, getServer());
                            }
                        }
                    }

    /**
     * Returns null for null input. Otherwise it reuses the cached instance matched by key,
     * updating its data, or creates and caches a new one; either way the result is marked
     * unchanged because its data came from the server.
     */
    protected Equipment refreshEquipment(DEquipment returnDEquipment) throws Exception
    {
        if (returnDEquipment == null)
        {
            return null;
        }

        // The lookup compares keys by their string form, so the key is converted with
        // String.valueOf.
        Equipment cachedEquipment = (Equipment) DataObjectUtility.findObject(
                                        getCachedObjects(), 
                                        "getKey", 
                                        String.valueOf(returnDEquipment.getKey())
                                    );

        if (cachedEquipment == null)
        {
            cachedEquipment = (Equipment)createKeyedObject(returnDEquipment);
            addObjectToCache(cachedEquipment);
        }
        else
        {
            ManagerSupport.setData(cachedEquipment, returnDEquipment);
        }

        ManagerSupport.markUnchanged(cachedEquipment);

        return cachedEquipment;
    }
}
