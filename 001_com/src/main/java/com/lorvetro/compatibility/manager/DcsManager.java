/*
 * Connects data-collection-set definitions and their instances between the client object model and
 * the server proxies, using the site's DCS definition cache for definitions. Definitions go
 * through the hooks createObject, retrieveObjectFromDB, saveToDB, deleteFromDB and updateObject.
 * When access control is on and the logged-in user holds a checkout, each definition retrieval
 * swaps the stored definition for the checked-out copy. Instance counts, fetches, saves, blobs and
 * revisions go straight to the proxies, and the instance and definition queries validate their
 * filter for historical queries first. Most failures are logged through EventLog and rethrown as
 * MESException, but the two blob readers log the failure and return null.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.DCInstance;
import com.lorvetro.compatibility.client.DCInstanceFilter;
import com.lorvetro.compatibility.client.DataCollectionSet;
import com.lorvetro.compatibility.client.DataCollectionSetFilter;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.compatibility.utility.FilterUtility;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DBlobData;
import com.lorvetro.shopflow.common.dataobjects.DDCSDefinition;
import com.lorvetro.shopflow.common.dataobjects.DDCSDefinitionItem;
import com.lorvetro.shopflow.common.dataobjects.DDCSInstance;
import com.lorvetro.shopflow.common.dataobjects.DError;
import com.lorvetro.shopflow.common.dataobjects.IAccessControlled;
import com.lorvetro.shopflow.common.exceptions.MESClientException;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class DcsManager extends ObjectManager implements IAuditManager, IAccessControlManager {

    /**
     * Object type string for which saveDCInstances skips the check that the owning object is
     * already stored.
     */
    protected static final String STANDALONE_TYPE = "StandAlone";

    public DcsManager(ServerImpl server) {
        // Binds this manager to the site cache's DCS definition cache, which the inherited cache
        // calls such as addObjectToCache and getObject work against.
        super(server, server.getSiteCache().getDCSDefinitionCache());
    }

    /**
     * Builds a set with no definition data, names it, gives it a key from getNextNewKey and adds
     * it to the cache. No server call is made here, so the set reaches the database only through
     * saveToDB.
     */
    public DataCollectionSet create(String name) {
        DataCollectionSet result = ManagerSupport.createDCS(null, getServer());
        result.setName(name);
        ManagerSupport.getData(result).setKey(getNextNewKey());
        addObjectToCache(result);
        return result;
    }

    /**
     * Accepts both definition and instance data, so the same createObjects path serves definition
     * queries and instance queries. Null data maps to null, so a lookup that finds nothing yields
     * null rather than an exception. Any other type throws with its class name.
     */
    protected Keyed createObject(Object data) {
        if (data instanceof DDCSDefinition) {
            return ManagerSupport.createDCS((DDCSDefinition) data, getServer());
        } else if (data instanceof DDCSInstance) {
            return ManagerSupport.createDCInstance((DDCSInstance) data, getServer());
        } else if (data == null) {
            return null;
        } else {
            throw new IllegalArgumentException(data.getClass().getName());
        }
    }

    /**
     * True only when access control is enabled, the data is non-null and its checkout user key
     * equals the server's loggedInUser. Every other case returns false, including null data.
     */
    private boolean isCheckedOut(IAccessControlled data) {
        if (this.getServer().isAccessControlEnabled()) {
            if (data != null) {
                if (data.getAccessControlInfo().getCheckoutUserKey() == this.getServer().loggedInUser) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Fetches the checkout copy by the definition's key and falls back to the given data when the
     * server has none, so this step never turns a found definition into null.
     */
    private DDCSDefinition _retrieveCheckoutObject(DDCSDefinition data) throws Exception {

        DDCSDefinition result = this.getServer().getProxyFactory().getObjectRetrievalProxy().getCheckoutDCSDefinitionByKey(data.getKey(), null);
        if (result != null) {
            return result;
        } else {
            return data;
        }
    }

    /**
     * Copies the new object's definition data into the old object, so references that already hold
     * the old object see the new data. Mismatched types are ignored without error.
     */
    protected void updateObject(Keyed oldObj, Keyed newObj) {
        if (oldObj instanceof DataCollectionSet && newObj instanceof DataCollectionSet) {
            DDCSDefinition ddcsDefinition = ManagerSupport.getData((DataCollectionSet) newObj);
            ManagerSupport.setData((DataCollectionSet) oldObj, ddcsDefinition);
        }
    }

    protected Keyed retrieveObjectFromDB(long key) throws MESException {
        try {
            DDCSDefinition data = null;
            data = getServer().getProxyFactory().getObjectRetrievalProxy().getDCSDefinitionByKey(key, null);
            // For an unknown key the data is null, isCheckedOut returns false, and createObject
            // then returns null.
            if (isCheckedOut(data)) {
                data = _retrieveCheckoutObject(data);
            }
            return createObject(data);

        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(ex);
        }
    }

    protected Keyed retrieveObjectFromDB(String name) throws MESException {
        try {
            DDCSDefinition data = null;
            data = getServer().getProxyFactory().getObjectRetrievalProxy().getDCSDefinitionByName(name, null);
            if (isCheckedOut(data)) {
                data = _retrieveCheckoutObject(data);
            }
            return createObject(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(ex);
        }
    }

    /**
     * A null or empty list returns an empty Vector without a server call. Otherwise the keys
     * become a search criterion on a DataCollectionSetFilter and run through the filter overload,
     * so checkout copies are swapped in there too.
     */
    protected Vector retrieveObjectsFromDB(List keys) throws MESException {
        if (keys == null || keys.isEmpty()) {
            return new Vector();
        }

        Filter filter = new DataCollectionSetFilter(getServer());
        filter.addSearchBy((short) 2, (short) 2, keys);
        return retrieveObjectsFromDB(filter);
    }

    protected long saveToDB(Keyed obj, java.util.Calendar trxTime,
            String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DDCSDefinition data = ManagerSupport.getData((DataCollectionSet) obj);

            //---check if dcs has items. If not, throw error------
            String dcsName = data.getName();
            // Example: item flags [3, 3] leave hasItem false and the save fails; flags [3, 1] set
            // it at the second item and stop the loop. An empty item array also leaves it false.
            boolean hasItem = false;
            DDCSDefinitionItem[] items = data.getDefinitionItems();
            if (items.length > 0) {
                for (int i = 0; i < items.length; i++) {
                    //--- returns true if an item exists that is not marked for delete
                    if (items[i].getModificationFlag() != 3) {
                        hasItem = true;
                        break;
                    }
                }
            }

            if (!hasItem) {
                DError derror = new DError();
                derror.setFormattedMessage("At least one item must be specified in " + dcsName);
                // This throw is inside the try, so the catch below logs it and converts it with
                // toMESException(ex, obj) like any server failure.
                throw new com.lorvetro.shopflow.common.exceptions.MESClientException(derror);
            }
            //-----------------------------------------------------------

            long key = getServer().getProxyFactory().getObjectStorageProxy().saveDCSDefinition(
                    data,
                    toTimestamp(trxTime),
                    comment, getCurrentTrxInfo(accessPrivilege));

            //Take over the key assigned by the server if it differs
            if (data.getKey() != key) {
                data.setKey(key);
            }
            // Returns the server's key, which after the step above is also stored on the
            // definition data.
            return key;
        } catch (Exception ex) {
            EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
            throw toMESException(ex, obj);
        }
    }

    protected void deleteFromDB(Keyed obj, java.util.Calendar trxTime,
            String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            // The definition is removed by key alone; its in-memory data is not sent.
            getServer().getProxyFactory().getObjectStorageProxy().removeDCSDefinition(obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
        } catch (Exception ex) {
            EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
            throw toMESException(ex, obj);
        }
    }

    @Override
    protected Vector retrieveObjectsFromDB(Filter filter)
            throws MESException {
        try {
            // A null filter skips this type check and is passed on unchanged. Type code 8 is the
            // same code used by getAuditRevisionCount and xref.
            if (filter != null && filter.getObjectType() != 8) {
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            }
            //Validate the filter for a historical query
            FilterUtility.validateFilterForHistoricalQuery(filter, this.getServer().getDBInfo().getSiteNumber());

            DDCSDefinition[] data = null;
            data = getServer().getProxyFactory().getObjectRetrievalProxy().getDCSDefinitions(FilterSupport.getData(filter), null);

            // Elements are replaced in place, so the result keeps the server's order.
            for (int i = 0; i < data.length; i++) 
			{
                if (isCheckedOut(data[i])) 
				{
                    data[i] = _retrieveCheckoutObject(data[i]);
                }
            }

            return createObjects(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }

    @Override
    protected void validateObjectNameLength(Keyed obj) throws MESException {
        String objName = getObjectName(obj);
        // Only a null or all-whitespace name is rejected, with error code 9104. For example, "  "
        // trims to length 0 and fails.
        if (objName == null || (objName != null && objName.trim().length() == 0)) {
            throw ErrorHandling.createMESException(obj, "9104", null);
        }
    }

    /////////////////////////////////////////////////////////////////
    //
    // DC Instance operations
    //
    /////////////////////////////////////////////////////////////////
    /**
     * Gets an empty DCInstance for the specified DC Definition
     */
    public DCInstance createDCInstance(DDCSDefinition ddcsDefinition) {
        // Wraps the given definition without a server call. The instance gets no key and is not
        // added to the cache.
        DCInstance instance = ManagerSupport.createDCInstance(ddcsDefinition, getServer());

        return instance;
    }

    /**
     * Retrieves the DC Instance Value BLob for the specified blob key
     */
    public byte[] getDataBlob(long blobKey) {
        byte[] bytes = null;

        try {
            // Requests a single blob. Exceptions are logged and swallowed, so a null result means
            // either no blob was found or the call failed.
            DBlobData[] dBlobData = getServer().getProxyFactory().getObjectRetrievalProxy().getDCSInstanceBlobs(new long[]{blobKey}, (short) 1, false, null);
            if (dBlobData != null && dBlobData.length > 0) {
                if (dBlobData[0] != null) {
                    bytes = dBlobData[0].getBlobData();
                }
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getDataBlob(" + blobKey + ")");
        }

        return bytes;
    }

    /**
     * Determines if DC Instance data exists for the given object
     *
     * @throws MESException
     */
    public boolean hasData(Keyed object) throws MESException {
        try {
            // Looks up instance data by the object's name, not its key.
            return getServer().getProxyFactory().getObjectRetrievalProxy().hasDCSInstanceData(object.getName(), null);
        } catch (Exception ex) {
            throw toMESException(ex);
        }
    }

    /**
     * Determines the # of DC Instances who match the criteria specified in
     * the filter.
     *
     * @throws MESException
     */
    public int getDCInstanceCount(Filter filter) throws MESException {
        try {
            //Validate the filter for a historical query
            FilterUtility.validateFilterForHistoricalQuery(filter, this.getServer().getDBInfo().getSiteNumber());

            long count;
            count = getServer().getProxyFactory().getObjectRetrievalProxy().getDCSInstanceCount(FilterSupport.getData(filter), null);
            // The long count is narrowed to int, so a count above Integer.MAX_VALUE would wrap.
            return (int) count;
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getDCInstanceCount(...)");
            throw toMESException(ex, filter);
        }
    }

    /**
     * Retrieves the DC Instance for a given numeric key and DC Definition
     *
     * @throws MESException
     */
    public DCInstance getDCInstance(String dcsName, long key) throws MESException {
        try {
            // The filter is scoped to dcsName and then narrowed to the key. Only the first match
            // is returned, and null is returned when nothing matches.
            DCInstanceFilter filter = new DCInstanceFilter(dcsName, getServer());

            //Add the key condition
            filter = filter.forDCInstanceKeyEqualTo(key);

            //Do a search by this filter
            DDCSInstance[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getDCSInstances(FilterSupport.getData(filter), null);

            // createObject dispatches DDCSInstance data to createDCInstance, so this cast holds.
            return (data != null && data.length > 0) ? (DCInstance) createObject(data[0]) : null;
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getDCInstance(" + dcsName + "," + key + ")");
            throw toMESException(ex);
        }
    }

    /**
     * Retrieves all DC Instances that match the criteria specified in
     * the filter.
     *
     * @param filter
     * @return
     * @throws MESException
     */
    public Vector getDCInstances(Filter filter) throws MESException {
        try {
            // Instance filters must carry type code 9. A null filter passes this check. Unlike the
            // definition query, no checkout substitution is applied to instances.
            if (filter != null && filter.getObjectType() != 9) {
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            }
            //Validate the filter for a historical query
            FilterUtility.validateFilterForHistoricalQuery(filter, this.getServer().getDBInfo().getSiteNumber());

            DDCSInstance[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getDCSInstances(FilterSupport.getData(filter), null);
            return createObjects(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getDCInstances(...)");
            // Unlike the other queries, the error is converted without passing the filter.
            throw toMESException(ex);
        }
    }

    public Class getType() {
        return DataCollectionSet.class;
    }

    /**
     * Processes a list of added, changed, and deleted DC Instances
     * Note: This does not add or remove any list elements after the call to the db.
     * It instead changes the objects add/delete state to no change. This insures
     * that if the method is called again then the same items are not retransmitted.
     * Any changed objects are also marked as no change so that if they are retransmitted
     * no change will occur.
     *
     * @param dcInstances	List of existing DC Instances to process
     *
     * @throws MESException
     */
    public void saveDCInstances(Time trxTime,
            User user,
            Vector dcInstances,
            String reason,
            String comment,
            AccessPrivilege accessPrivilege) throws MESException {
        try {

            // A null Vector becomes a zero-length array, which is still sent to saveDCSInstances.
            DDCSInstance[] ddcsInstances = new DDCSInstance[(dcInstances != null) ? dcInstances.size() : 0];
            //Convert the MES List to an Array
            for (int i = 0; i < ddcsInstances.length; i++) {
                ddcsInstances[i] = ManagerSupport.getData((DCInstance) dcInstances.get(i));
                // Example: an instance whose object type is not "StandAlone", with object key 0
                // and a non-null name and type, is rejected before any server call. An instance
                // with a null type or a null name passes, because the inner condition needs both.
                if (!STANDALONE_TYPE.equals(ddcsInstances[i].getObjectType())) {
                    if (ddcsInstances[i].getObjectKey() < 1 && (ddcsInstances[i].getObjectName() != null && ddcsInstances[i].getObjectType() != null)) {
                        String msg = "The " + ddcsInstances[i].getObjectType() + " object named " + "'" + ddcsInstances[i].getObjectName() + "'" + " must be stored in the database before saving a DC instance for it.";
                        throw new Exception(msg);
                    }
                }
            }
            // The returned keys are read as parallel to ddcsInstances, index by index.
            long[] keys = getServer().getProxyFactory().getObjectStorageProxy().saveDCSInstances(
                    ddcsInstances,
                    reason,
                    toTimestamp(trxTime),
                    comment, getCurrentTrxInfo(accessPrivilege));

            //Update each newly added object with the proper key and no change state
            if (keys != null && keys.length == ddcsInstances.length) {
                for (int i = 0; i < keys.length; i++) {
                    // Entries flagged 3 keep their data. Every other entry takes the server key at
                    // its index and flag 1, and setData writes that data back into the DCInstance
                    // at the same position of the Vector.
                    if (ddcsInstances[i].getModificationFlag() != 3) {
                        ddcsInstances[i].setKey(keys[i]);
                        ddcsInstances[i].setModificationFlag((short) 1);
                        ManagerSupport.setData((DCInstance) dcInstances.get(i), ddcsInstances[i]);
                    }
                }
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this, "saveDCInstances(...)");
            throw toMESException(ex);
        }
    }

    /**
     * gets the total number of audit revisions for the specified object key
     */
    public long getAuditRevisionCount(long objectKey) throws MESException {
        // Uses type code 8, the same code as the definition filter check and xref.
        return getObjectRevisionCount(objectKey, (short) 8);
    }

    /**
     * gets the list of audit revisions for the specified object key
     */
    public List getAuditRevisions(long objectKey, int numRows) throws MESException {
        try {
            // Requests at most numRows revisions of the definition with this key.
            DDCSDefinition[] data = getServer().getProxyFactory().
                    getObjectRevisionRetrievalProxy().getDCSDefinitionRevisions(objectKey,
                    (short) 1, numRows, null);

            List result = createObjects(data);

            //Replace the active revision with the object from the cache
            //to remove any ambiguity during selection
            for (int i = 0; i < result.size(); i++) {
                // Only the first active revision is replaced, and the method returns right away.
                // If no revision is active, the list is returned unchanged.
                if (((Keyed) result.get(i)).isActive()) {
                    result.set(i, this.getObject(objectKey));
                    return result;
                }
            }
            return result;

        } catch (Exception ex) {
            throw toMESException(ex);
        }
    }

    /////////////////////////////////////////////////////////////////
    //
    // ACCESS CONTROL INTERFACE METHODS
    //
    /////////////////////////////////////////////////////////////////
    public void changeAccessLevel(Keyed object, short value, AccessPrivilege accessPrivilege) throws MESException {
        try {
            // No transaction time is supplied (a null Calendar), and the access level value is
            // forwarded as given.
            this.getServer().getProxyFactory().getAccessControlProxy().changeAccessLevelDCSDefinition(object.getKey(), toTimestamp((Calendar) null), value, getCurrentTrxInfo(accessPrivilege));
        } catch (Exception ex) {
            throw toMESException(ex);
        }
    }

    public void checkIn(Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege) throws MESException {
        try {
            // The server returns the definition as it stands after check-in, and that data is
            // applied only when bRefresh is true.
            DDCSDefinition data = this.getServer().getProxyFactory().getAccessControlProxy().checkinDCSDefinition(object.getKey(), toTimestamp((Calendar) null), getCurrentTrxInfo(accessPrivilege));
            // If we need to refresh the object with the new data from the db
            if (bRefresh) {
                ManagerSupport.setData((DataCollectionSet) object, data);
            }
        } catch (Exception ex) {
            throw toMESException(ex);
        }
    }

    public void checkOut(Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege) throws MESException {
        try {
            // The checked-out definition returned by the server replaces the wrapper's data only
            // when bRefresh is true.
            DDCSDefinition data = this.getServer().getProxyFactory().getAccessControlProxy().checkoutDCSDefinition(object.getKey(), toTimestamp((Calendar) null), getCurrentTrxInfo(accessPrivilege));
            // If we need to refresh the object with the new data from the db
            if (bRefresh) {
                ManagerSupport.setData((DataCollectionSet) object, data);
            }
        } catch (Exception ex) {
            throw toMESException(ex);
        }
    }

    public void undoCheckOut(Keyed object, AccessPrivilege accessPrivilege) throws MESException {
        try {
            // The server's definition unconditionally replaces the wrapper's data, so any unsaved
            // local changes in that object are overwritten.
            DDCSDefinition data = this.getServer().getProxyFactory().getAccessControlProxy().undoCheckoutDCSDefinition(object.getKey(), toTimestamp((Calendar) null), getCurrentTrxInfo(accessPrivilege));
            // Always refresh the object with the data from the db
            ManagerSupport.setData((DataCollectionSet) object, data);
        } catch (Exception ex) {
            throw toMESException(ex);
        }
    }

//*****************************************************************************
//
// IXRefManager Interface Implementation
//
//*****************************************************************************
    public XRefResults xref(Keyed target) throws MESException {
        // Cross-references are looked up by key under type code 8.
        return getCrossReferences(target.getKey(), (short) 8);
    }

/////////////////////////////////////////////////////////////////
//
// HDB INTERFACE METHODS
//
/////////////////////////////////////////////////////////////////
    /**
     * Retrieves the DC Instance Value BLob for the specified blob key / site
     * in History
     */
    public byte[] getHdbDataBlob(long blobKey, String siteId) {
        byte[] bytes = null;

        try {
            // Works like getDataBlob but passes retrieval mode 3. siteId is used only in the log
            // message.
            DBlobData[] dBlobData = getServer().getProxyFactory().getObjectRetrievalProxy().getDCSInstanceBlobs(new long[]{blobKey}, (short) 3, false, null);

            if (dBlobData[0] != null) {
                bytes = dBlobData[0].getBlobData();
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getHdbDataBlob(" + blobKey + "," + siteId + ")");
        }

        return bytes;
    }

    /**
     * Retrieves the DC Instance revisions matching the filter
     *
     * @throws MESException
     */
    public Vector getDCInstanceObjectRevisions(DCInstanceFilter filter) throws MESException {
        try {
            //Validate the filter for a historical query
            FilterUtility.validateFilterForHistoricalQuery(filter, this.getServer().getDBInfo().getSiteNumber());

            // Revisions are wrapped directly with createDCInstance instead of going through
            // createObject.
            DDCSInstance[] data = getServer().getProxyFactory().
                    getObjectRevisionRetrievalProxy().getDCSInstanceRevisions(FilterSupport.getData(filter), null);

            Vector instances = new Vector();
            // A null result from the server yields an empty Vector, so callers never receive null
            // here.
            if (data != null) {
                for (int i = 0; i < data.length; i++) {
                    instances.add(ManagerSupport.createDCInstance(data[i], getServer()));
                }
                return instances;
            } else {
                return instances;
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getDCInstanceObjectRevisions(...)");
            throw toMESException(ex, filter);
        }
    }
}
