package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Application;
import com.lorvetro.compatibility.client.ApplicationFilter;
import com.lorvetro.compatibility.client.ApplicationItem;
import com.lorvetro.compatibility.client.ApplicationLogItem;
import com.lorvetro.compatibility.client.ApplicationLogItemFilter;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DApplicationLogItem;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * Manager for ApplicationLogItem objects, backed by the site's application log item cache. Items
 * can be read, created in memory and audited here, but never saved or deleted on their own:
 * saveToDB and deleteFromDB always throw.
 */
public class ApplicationLogItemManager extends ObjectManager
        implements IAuditManager {
    public ApplicationLogItemManager(ServerImpl server) {
        super(server, server.getSiteCache().getApplicationLogItemCache());
    }

    /**
     * A null data object yields null, so a lookup that finds nothing returns null rather than
     * throwing. Any other non-DApplicationLogItem type is a programming error and throws with the
     * offending class name.
     */
    protected Keyed createObject(Object data) {
        if (data instanceof DApplicationLogItem) {
            return ManagerSupport.createApplicationLogItem((DApplicationLogItem) data, getServer());
        } else if (data != null) {
            throw new IllegalArgumentException(data.getClass().getName());
        }
        return null;
    }

    /**
     * Copies the new object's data into the existing instance, so references already held to the
     * cached object see the refreshed state. If either side is not an ApplicationLogItem, nothing
     * happens.
     */
    protected void updateObject(Keyed oldObj, Keyed newObj) {
        if (oldObj instanceof ApplicationLogItem &&
            (newObj instanceof ApplicationLogItem)) {
            DApplicationLogItem data = (DApplicationLogItem) ManagerSupport.getData((ApplicationLogItem) newObj);
            ManagerSupport.setData((ApplicationLogItem) oldObj, data);
        }
    }

    /**
     * Every failure, including a server error, is logged with the key and rethrown as
     * MESException. A missing row becomes null through createObject.
     */
    protected Keyed retrieveObjectFromDB(long key) throws MESException {
        try {
            DApplicationLogItem data = getServer().getProxyFactory().getObjectRetrieval2Proxy().
                getApplicationLogItemByKey(key, null);
            return createObject(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(ex);
        }
    }

    protected Keyed retrieveObjectFromDB(String name) throws MESException {
        try {
            DApplicationLogItem data = getServer().getProxyFactory().getObjectRetrieval2Proxy().
                getApplicationLogItemByName(name, null);
            return createObject(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(ex);
        }
    }

    protected Vector retrieveObjectsFromDB(List keys) throws MESException {
        // A null or empty key list returns an empty Vector without a server call, so callers never
        // get null back.
        if (keys != null && !keys.isEmpty()) {
            Filter filter = new ApplicationLogItemFilter(getServer());
            // Searches on the key list with the same (2, 2) search-by pair that ApplicationManager
            // uses for its key lookup.
            filter.addSearchBy((short) 2, (short) 2, keys);
            return retrieveObjectsFromDB(filter);
        }
        return new Vector();
    }

    /**
     * This is not supported since ApplicationLogItems can only be saved as part of the saving the applicatcation it is a part of.
     *
     * @param obj The object to save to the database.
     */
    protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        throw new UnsupportedOperationException("ApplicationLogItem can only be saved by saving the applicatcation containing it.");
    }

    /**
     * This is not supported since ApplicationLogItems can only be deleted as part of saving the applicatcation it is a part of.
     *
     * @param obj The object to delete from the database.
     */
    protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        throw new UnsupportedOperationException("ApplicationLogItem can only be deleted by saving the applicatcation containing it.");
    }

    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
        try {
            // A null filter is accepted and passed through as is. A filter of another object type
            // is rejected. That rejection is thrown inside the try, so callers receive it as a
            // MESException, not an IllegalArgumentException.
            if (filter == null || filter.getObjectType() == 222) {
                DApplicationLogItem[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().
                    getApplicationLogItems(FilterSupport.getData(filter), null);
                return createObjects(data);
            }
            throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }

    public ApplicationLogItem createApplicationLogItem(String name) {
        // The new item starts with no data object and takes a key from getNextNewKey. It is cached
        // right away so later lookups by that key find it before anything is stored; it only
        // reaches the database when its application is saved.
        ApplicationLogItem result = ManagerSupport.createApplicationLogItem(null, getServer());
        result.setName(name);
        ManagerSupport.getData(result).setKey(getNextNewKey());
        addObjectToCache(result);
        return result;
    }

    public Class getType() {
        return ApplicationLogItem.class;
    }

    /**
     * Get the number of revisions that exist for the audited object with the specified ID.
     *
     * @param      objectKey The key of the desired audited object.
     *
     * @return The number of revisions for the audited object with the specified ID.
     */
    public long getAuditRevisionCount(long objectKey) throws MESException {
        return getObjectRevisionCount(objectKey, (short) 222);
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
        try {
            DApplicationLogItem[] data = getServer().
                getProxyFactory().getObjectRevisionRetrievalProxy().
                getApplicationLogItemRevisions(objectKey,
                                               (short) 1,
                                               numRows, null);
            // Only the first active revision is replaced, and it is replaced with the current
            // object from getObject. Callers then get the live instance for that entry rather than
            // a detached copy; inactive revisions stay as they were built.
            List result = createObjects(data);
            for (int i = 0; i < result.size(); i++) {
                if (((Keyed)result.get(i)).isActive()) {
                    result.set(i, getObject(objectKey));
                    break;
                }
            }
            return result;
        } catch (Exception ex) {
            throw(toMESException(ex));
        }
    }

    /**
     * Cross reference.
     *
     * @return XRefResults
     */
    public XRefResults xref(Keyed target) throws MESException {
        // Cross references are looked up with the same object type code 222 used for filters and
        // revision counts in this class.
        return getCrossReferences(target.getKey(), (short) 222);
    }

    /**
     * Get the application log item that has the specified key in the database.
     *
     * @param      applicationLogItemKey The key of the application log item to get.
     *
     * @return The stored application log item or 'null' of no such application log item exists.
     */
    public ApplicationLogItem getApplicationLogItem(long applicationLogItemKey) throws MESException {
        // At most one row is requested. An empty or null result gives null, and failures are
        // logged and rethrown with the filter attached.
        ApplicationLogItemFilter filter = new ApplicationLogItemFilter(getServer());
        filter.setMaxRows(1);
        filter.forKeyEqualTo(applicationLogItemKey);
        try {
            List objects = getObjects(filter);
            if (objects != null && objects.size() > 0) {
                return (ApplicationLogItem) objects.get(0);
            } else {
                return null;
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getApplicationLogItem(" + applicationLogItemKey + ")");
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
    public Application getApplication(long applicationKey) throws MESException {
        ApplicationFilter filter = new ApplicationFilter(getServer());
        filter.setMaxRows(1);
        filter.forKeyEqualTo(applicationKey);
        try {
            List objects = getServer().getApplicationManager().getObjects(filter);
            if (objects != null && objects.size() > 0) {
                return (Application) objects.get(0);
            } else {
                return null;
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getApplication(" + applicationKey + ")");
            throw toMESException(ex, filter);
        }
    }


    /**
     * Get the application item by keys in the database.
     *
     * @param      applicationKey The key of the application parent of the application item the application item to get.
     * @param      applicationItemKey The key of the application item to get.
     *
     * @return The stored application or 'null' of no such application item exists.
     */
    public ApplicationItem getApplicationItem(long applicationKey, long applicationItemKey) throws MESException {
        // The application is fetched through the application manager, and the item is then taken
        // from that application. No matching application gives null. A missing item gives whatever
        // Application.getApplicationItem returns.
        ApplicationFilter filter = new ApplicationFilter(getServer());
        filter.setMaxRows(1);
        filter.forKeyEqualTo(applicationKey);
        try {
            List objects = getServer().getApplicationManager().getObjects(filter);
            if (objects != null && objects.size() > 0) {
                Application application = (Application) objects.get(0);
                return application.getApplicationItem(applicationItemKey);
            } else {
                return null;
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getApplication(" + applicationKey + ")");
            throw toMESException(ex, filter);
        }
    }

    /**
     * Sets the logEnabled variable to true.
     *
     * @param      applicationLogItem The application log item which needs to be enabled.
     */
    public void enableLoggingForApplicationLogItem(ApplicationLogItem applicationLogItem) {
        // This only changes the in-memory flag. Nothing is stored until the owning application is
        // saved.
        applicationLogItem.setLogEnabled(true);
    }

    /**
     * Sets the logEnabled variable to false.
     *
     * @param      applicationLogItem The application log item which needs to be disabled.
     */
    public void disableLoggingForApplicationLogItem(ApplicationLogItem applicationLogItem) {
        // This only changes the in-memory flag. It is stored with the owning application, as for
        // enabling.
        applicationLogItem.setLogEnabled(false);
    }
    
    /**
     * Get a vector of all application log items which need be logged.
     *
     * @param      applicationLogItem The application log item.
     * @param      enabledApplicationLogItems The vector which will accumulate the application log items.
     */
    public Vector getEnabledApplicationLogItems(ApplicationLogItem applicationLogItem, Vector enabledApplicationLogItems) {
        // Delegates to the item itself. The caller supplies the Vector that accumulates results,
        // and the item decides what is added.
        return applicationLogItem.getEnabledApplicationLogItems(applicationLogItem, enabledApplicationLogItems);
    }

}
