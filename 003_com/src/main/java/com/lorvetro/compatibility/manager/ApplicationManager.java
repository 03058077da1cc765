/*
 * Loads, caches, saves, deletes and access-controls Application objects by wrapping DApplication
 * data objects that come from the server's proxy factory. Single-object and filtered retrievals
 * check whether the current user has the record checked out and, if so, swap in the checked-out
 * copy before wrapping. Saves replace the in-memory data with the data object the storage proxy
 * returns and then refresh, so callers keep the same Application instance. The check-in, check-out
 * and access-level methods call the access control proxy, and the lookup methods search the cache
 * before querying by filter.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Application;
import com.lorvetro.compatibility.client.ApplicationFilter;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DApplication;
import com.lorvetro.shopflow.common.dataobjects.DApplicationItem;
import com.lorvetro.shopflow.common.dataobjects.DApplicationLogItem;
import com.lorvetro.shopflow.common.dataobjects.DConfigurationProperty;
import com.lorvetro.shopflow.common.dataobjects.DKeySetItem;
import com.lorvetro.shopflow.common.dataobjects.DKeySetItemArray;
import com.lorvetro.shopflow.common.dataobjects.IAccessControlled;

import java.util.Calendar;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Manages Application objects in the site's application cache, passing through the ObjectManager
 * hooks and adding audit and access-control operations. Object type code 93 is used consistently
 * for filter validation, revision counts and cross references.
 */
public class ApplicationManager extends ObjectManager
    implements IAuditManager, IAccessControlManager {

    public ApplicationManager(ServerImpl server) {
        super(server, server.getSiteCache().getApplicationCache());
    }

    /**
     * The new application gets a key from getNextNewKey and goes into the cache right away, before
     * anything is stored. It becomes visible to cache lookups such as getApplication(String) while
     * still unsaved.
     */
    public Application create(String name) {
        Application application =
            ManagerSupport.createApplication(null, getServer());
        application.setName(name);
        ManagerSupport.getData(application).setKey(getNextNewKey());
        addObjectToCache(application);
        return application;
    }

    /**
     * Wraps a DApplication in an Application. Null input yields null, and any other type throws
     * IllegalArgumentException naming the offending class.
     */
    protected Keyed createObject(Object data) {
        if (data instanceof DApplication) {
            return
                ManagerSupport.createApplication((DApplication)data, getServer());
        }
        else if (data != null) {
            throw new IllegalArgumentException(data.getClass().getName());
        }
        return null;
    }

    /**
     * Removes the application by key with the transaction time, comment and current transaction
     * info. Any failure is logged and rethrown as an MESException tied to the object.
     */
    protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            getServer().getProxyFactory().getObjectStorage2Proxy().
                removeApplication(obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
        } catch (Exception ex) {
            EventLog.logException(ex, this, "deleteFromDB("+obj.getKey()+")");
            throw(toMESException(ex, obj));
        }
    }

    /**
     * Reads the stored row by key. If the current user holds the checkout, the checked-out copy is
     * wrapped instead, so the user sees their pending edits.
     */
    protected Keyed retrieveObjectFromDB(long key) throws MESException {
        try {
            DApplication data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getApplicationByKey(key, null);
            // isCheckedOut is false for null data, so a missing row goes straight to createObject
            // and comes back as null.
            if(isCheckedOut(data))
                data = _retrieveCheckoutObject(data);
            return createObject(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB("+key+")");
            throw(toMESException(ex));
        }
    }

    /**
     * Same flow as the key lookup but by name, including the checkout substitution.
     */
    protected Keyed retrieveObjectFromDB(String name) throws MESException {
        try {
            DApplication data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getApplicationByName(name, null);
            if(isCheckedOut(data))
                data = _retrieveCheckoutObject(data);
            return createObject(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + name +")");
            throw(toMESException(ex));
        }
    }

    /**
     * Fetches every application matching the filter, swapping each entry for its checked-out copy
     * where the current user holds the checkout.
     */
    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
        try {
            // A null filter passes this check, and only a non-null filter whose object type is not
            // 93 is rejected. The rejection is thrown inside the try, so it is logged and
            // converted like any other failure.
            if((filter != null) && (filter.getObjectType() != 93))
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            DApplication[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getApplications(FilterSupport.getData(filter), null);
            // Elements are replaced in place before wrapping, so checked-out and normal rows can
            // be mixed in one result.
            for(int i = 0; i < data.length; i++)
                if(isCheckedOut(data[i]))
                    data[i] = _retrieveCheckoutObject(data[i]);

            return createObjects(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(...)");
            throw(toMESException(ex, filter));
        }
    }

    /**
     * Null or empty key lists return an empty Vector without a server call. Otherwise the keys
     * become one search clause on a new ApplicationFilter and go through the filter-based
     * retrieval.
     */
    protected Vector retrieveObjectsFromDB(List keys) throws MESException {
        if (keys != null && !keys.isEmpty()) {
            Filter filter = new ApplicationFilter(getServer());
            filter.addSearchBy((short) 2, (short) 2, keys);
            return retrieveObjectsFromDB(filter);
        }
        return new Vector();
    }

    /**
     * Sends the object's data to storage and installs the returned data object in the same
     * Application, so cached references stay valid.
     */
    protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DApplication dApplication = ManagerSupport.getData((Application) obj);
            DApplication savedDApplication = getServer().getProxyFactory().getObjectStorage2Proxy().
                    saveApplicationAndReturnDataObject(dApplication, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));

            ManagerSupport.setData((Application) obj, savedDApplication);
            // Refresh runs after setData, so whatever it reloads starts from the saved state
            // rather than the pre-save data.
            refresh(obj);

            // The key is read after the saved data is installed, so it reflects the object's state
            // after the save.
            return obj.getKey();
        } catch (Exception ex) {
            EventLog.logException(ex, this, "saveToDB("+obj.getName()+")");
            throw(toMESException(ex, obj));
        }
    }

    /**
     * Copies storage-assigned keys onto log items by array position and sets each item's parent
     * key to ownerKey. Nested key arrays tagged 222 recurse into that item's own log items.
     * Nothing is assigned if either array is null or their lengths differ.
     */
    private void setItemKeys(long ownerKey, DApplicationLogItem [] dApplicationItems, DKeySetItem [] keySetItems) {
        DKeySetItemArray [] itemArrays;
        // Index pairing relies on equal lengths: with two items and two key entries, item 0 takes
        // entry 0's object key and item 1 takes entry 1's.
        if (dApplicationItems != null && keySetItems != null && dApplicationItems.length == keySetItems.length) {
            for (int i = 0; i < keySetItems.length; i++) {
                itemArrays = keySetItems[i].getKeySetItemArrays();
                dApplicationItems[i].setKey(keySetItems[i].getObjectKey());
                dApplicationItems[i].setParentKey(ownerKey);
                if (itemArrays != null) {
                    for (int j = 0; j < itemArrays.length; j++) {
                        switch (itemArrays[j].getObjectType()) {
                            case 222:
                                setItemKeys(dApplicationItems[i].getKey(), dApplicationItems[i].getDApplicationLogItems(), itemArrays[j].getKeySetItems());
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies keys by position onto application items and sets their owner key. Each nested key
     * array is then routed by its object type. Type 94 recurses into child items, 95 assigns keys
     * to configuration properties, and 222 goes to the log-item overload.
     */
    private void setItemKeys(long ownerKey, DApplicationItem [] dApplicationItems, DKeySetItem [] keySetItems) {
        DKeySetItemArray [] itemArrays;
        if (dApplicationItems != null && keySetItems != null && dApplicationItems.length == keySetItems.length) {
            for (int i = 0; i < keySetItems.length; i++) {
                itemArrays = keySetItems[i].getKeySetItemArrays();
                dApplicationItems[i].setKey(keySetItems[i].getObjectKey());
                dApplicationItems[i].setOwnerKey(ownerKey);
                if (itemArrays != null) {
                    for (int j = 0; j < itemArrays.length; j++) {
                        // A nested array type with no matching case is skipped, so those children
                        // keep their current keys.
                        switch (itemArrays[j].getObjectType()) {
                            case 94:
                                setItemKeys(dApplicationItems[i].getKey(), dApplicationItems[i].getDApplicationItems(), itemArrays[j].getKeySetItems());
                                break;
                            case 95:
                                setPropertyKeys(dApplicationItems[i].getKey(), dApplicationItems[i].getDConfigurationProperties(), itemArrays[j].getKeySetItems());
                                break;
                            case 222:
                                setItemKeys(dApplicationItems[i].getKey(), dApplicationItems[i].getDApplicationLogItems(), itemArrays[j].getKeySetItems());
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Assigns keys and owner key to configuration properties by position, under the same null and
     * equal-length guard as the item methods.
     */
    private void setPropertyKeys(long ownerKey, DConfigurationProperty [] properties, DKeySetItem [] keySetItems) {
        if (properties != null && keySetItems != null && properties.length == keySetItems.length) {
            for (int i = 0; i < keySetItems.length; i++) {
                properties[i].setKey(keySetItems[i].getObjectKey());
                properties[i].setOwnerKey(ownerKey);
            }
        }
    }

    /**
     * True only when access control is enabled and the checkout user key equals the logged-in
     * user. Null data or missing access control info counts as not checked out.
     */
    private boolean isCheckedOut(IAccessControlled data) {
        boolean answer = false;
        if (data !=null && data.getAccessControlInfo()!=null ) {
            answer = getServer().isAccessControlEnabled() &&
                data.getAccessControlInfo().getCheckoutUserKey() ==
                getServer().loggedInUser;
        }
        return answer;
    }

    /**
     * Fetches the checked-out version by key and falls back to the given data when the proxy
     * returns null, so the caller always has something to wrap.
     */
    private DApplication _retrieveCheckoutObject(DApplication data) throws Exception {
        DApplication result = getServer().getProxyFactory().
                getObjectRetrieval2Proxy().getCheckoutApplicationByKey(
                data.getKey(), null);
        return (result !=null ? result : data);
    }

    /**
     * Moves the new object's data into the existing instance only when both are Applications,
     * keeping the old object's identity for holders of that reference. Other pairs are ignored.
     */
    protected void updateObject(Keyed oldObj, Keyed newObj) {
        if(oldObj instanceof Application && newObj instanceof Application) {
            DApplication data = ManagerSupport.getData((Application) newObj);
            ManagerSupport.setData((Application) oldObj, data);
        }
    }

    /**
     * Get the number of revisions that exist for the audited object with the specified ID.
     * 
     * @param      objectKey The key of the desired audited object.
     *
     * @return The number of revisions for the audited object with the specified ID.
     */
    public long getAuditRevisionCount(long objectKey) throws MESException {
        return getObjectRevisionCount(objectKey, (short) 93);
    }

    /**
     * Get up to the specified number of the specific revisions of an audited object.
     *
     * @param objectKey The key of the desired audited object.
     * @param numRows The number audited versions requested.
     *
     * @return A list of up to 'numRows' revisions of the audited object. The revisions will be of the
     *          type implementing the MESAuditiable interface.
     */
    public List getAuditRevisions(long objectKey, int numRows) throws MESException {
        // Loads up to numRows stored revisions and wraps them.
        try {
            DApplication[] data = getServer().
                getProxyFactory().getObjectRevisionRetrievalProxy().
                getApplicationRevisions(objectKey,
                                        (short) 1,
                                        numRows, null);
            List result = createObjects(data);
            // Only the first active revision is replaced with the live object from getObject, so
            // callers editing it work on the managed instance rather than a detached copy.
            for (int i = 0; i < result.size(); i++) {
                if (((Keyed)result.get(i)).isActive()) {
                    result.set(i, getObject(objectKey));
                    break;
                }
            }
            return result;
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "getAuditRevisions(" + objectKey +")");
            throw (toMESException(ex));
        }
    }

    /**
     * Change the access level on the selected object.
     *
     * @param      object the object whose access level needs to be changed.
     * @param      accessLevel the new access level.
     *
     */
    public void changeAccessLevel(Keyed object,
                                  short accessLevel, AccessPrivilege accessPrivilege) throws MESException {
        // Passes a null Calendar as the transaction time, leaving the timestamp to toTimestamp and
        // the server.
        try {
            getServer().getProxyFactory().getAccessControlProxy().
                changeAccessLevelApplication(object.getKey(),
                                         toTimestamp((Calendar)null),
                                         accessLevel,
                                         getCurrentTrxInfo(accessPrivilege));
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "changeAccessLevel(...)");
            throw (toMESException(ex, object));
        }
    }

    /**
     * Check-in the selected object.
     *
     * @param      object The object to be checked in.
     * @param      refresh If true then the object is re-read from the DB.
     *
     */
    public void checkIn(Keyed object, boolean refresh,
                        AccessPrivilege accessPrivilege) throws MESException {
        try {
            DApplication data = getServer().getProxyFactory().
               getAccessControlProxy().checkinApplication(object.getKey(),
                toTimestamp((Calendar)null), getCurrentTrxInfo(accessPrivilege));
            // When refresh is false, the data returned by check-in is discarded and the caller's
            // object keeps its previous state.
            if (refresh) {
                ManagerSupport.setData((Application) object, data);
            }
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "checkIn(...)");
            throw (toMESException(ex, object));
        }
    }

    /**
     * Check-out the selected object.
     *
     * @param      object The object to be checked out.
     * @param      refresh If true then the object is re-read from the DB.
     *
     */
    public void checkOut(Keyed object, boolean refresh,
                         AccessPrivilege accessPrivilege) throws MESException {
        try {
            DApplication data = getServer().getProxyFactory().getAccessControlProxy().
                 checkoutApplication(object.getKey(),
                toTimestamp((Calendar)null), getCurrentTrxInfo(accessPrivilege));
            // As with check-in, the returned checked-out data is applied only when refresh is
            // true.
            if (refresh) {
                ManagerSupport.setData((Application) object, data);
            }
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "checkOut(...)");
            throw (toMESException(ex, object));
        }
    }

    /**
     * Undo Check-out the selected object.
     *
     * @param      object The object to undo check out.
     *
     */
    public void undoCheckOut(Keyed object, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DApplication data = getServer().getProxyFactory().getAccessControlProxy().
                 undoCheckoutApplication(object.getKey(),
                toTimestamp((Calendar)null), getCurrentTrxInfo(accessPrivilege));
            // Unlike check-in and check-out, undoing a checkout always installs the returned data,
            // which discards any local edits.
            ManagerSupport.setData((Application) object, data);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "undoCheckOut(...)");
            throw (toMESException(ex, object));
        }
    }

    /**
     * Cross reference.
     *
     * @return XRefResults
     */
    public XRefResults xref(Keyed target) throws MESException {
        return getCrossReferences(target.getKey(), (short) 93);
    }

    /**
     * Get the application that has the specified name in the database.
     *
     * @param      applicationName The name of the application to get.
     *
     * @return The stored application or 'null' of no such application exists.
     */
    public Application getApplication(String applicationName) throws MESException {
        // Scans cached applications first, so a named object that exists only in the cache (for
        // example one from create) is found without a query. A database match only fills the gap
        // when the cache has none.
        ListIterator iterator = getCachedObjects().listIterator();
        while (iterator.hasNext()) {
            Application application = (Application) iterator.next();
            if (equals(applicationName, application.getName())) {
                return application;
            }
        }
        ApplicationFilter filter = new ApplicationFilter(getServer());
        // One row is enough, since only the first match is returned.
        filter.setMaxRows(1);
        filter.forNameEqualTo(applicationName);
        try {
            List objects = getObjects(filter);
            if (objects != null && objects.size() > 0) {
                return (Application) objects.get(0);
            } else {
                return null;
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getApplication(" + applicationName + ")");
            throw toMESException(ex, filter);
        }
    }

    /**
     * Get the application that has the specified key in the database.
     *
     * @param      applicationKey The key of the application to get.
     *
     * @return The stored application or 'null' of no such application exists.
     */
    public Application getApplicationByKey(long applicationKey) throws MESException {
        // Same cache-then-database order as the name lookup, but it compares keys, so cached
        // objects with keys from getNextNewKey are also found.
        ListIterator iterator = getCachedObjects().listIterator();
        while (iterator.hasNext()) {
            Application application = (Application) iterator.next();
            if (applicationKey == application.getKey()) {
                return application;
            }
        }
        ApplicationFilter filter = new ApplicationFilter(getServer());
        filter.setMaxRows(1);
        filter.forKeyEqualTo(applicationKey);
        try {
            List objects = getObjects(filter);
            if (objects != null && objects.size() > 0) {
                return (Application) objects.get(0);
            } else {
                return null;
            }
        } catch (Exception ex) {
            // The log label says getApplication even though this method looks up by key.
            EventLog.logException(ex, this, "getApplication(" + applicationKey + ")");
            throw toMESException(ex, filter);
        }
    }
}
