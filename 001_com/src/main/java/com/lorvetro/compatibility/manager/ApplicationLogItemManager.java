/*
 * Connects application log item client objects to the server's retrieval and revision proxies, on
 * top of the ObjectManager base and the site's application log item cache. Reads go through the
 * retrieveObjectFromDB and retrieveObjectsFromDB overrides. These fetch DApplicationLogItem data
 * objects and wrap them with createObject, and the key-list variant builds a filter and hands it
 * to the filter variant. Direct saves and deletes are refused, so items change only through the
 * application that contains them. The lookup helpers build one-row key filters and run them
 * through getObjects, either here or on the server's ApplicationManager, while the logging toggles
 * delegate to the item itself.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Application;
import com.lorvetro.compatibility.client.ApplicationFilter;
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

public class ApplicationLogItemManager extends ObjectManager implements IAuditManager {

    /**
     *  Constructor, called only by server implementation object
     *
     * @param server
     *        server implementation provides data caches, etc
     */
    public ApplicationLogItemManager(ServerImpl server) {
        // The base class is given the site's application log item cache, which is also where
        // createApplicationLogItem places its new items.
        super(server, server.getSiteCache().getApplicationLogItemCache());
    }

    @Override
    protected Keyed createObject(Object data) {
        // Null data gives a null result, so a lookup that finds nothing returns null instead of
        // throwing. Data of any other class raises IllegalArgumentException carrying that class
        // name.
        if (data instanceof DApplicationLogItem) {
            return ManagerSupport.createApplicationLogItem((DApplicationLogItem) data, getServer());
        } else if (data == null) {
            return null;
        } else {
            throw new IllegalArgumentException(data.getClass().getName());
        }
    }

    @Override
    protected void updateObject(Keyed oldObj, Keyed newObj) {
        // Copies the new object's data object into the old instance, so callers still holding the
        // old reference see the refreshed state. If either argument is not an ApplicationLogItem,
        // nothing changes.
        if (oldObj instanceof com.lorvetro.compatibility.client.ApplicationLogItem &&
                newObj instanceof com.lorvetro.compatibility.client.ApplicationLogItem) {
            DApplicationLogItem data =
                    (DApplicationLogItem) ManagerSupport.getData((com.lorvetro.compatibility.client.ApplicationLogItem)
                            newObj);

            // set the data object
            ManagerSupport.setData((com.lorvetro.compatibility.client.ApplicationLogItem) oldObj, data);
        }
    }

    @Override
    protected Keyed retrieveObjectFromDB(long key) throws MESException {
        // Any failure, including the IllegalArgumentException from createObject, is logged with
        // the key and rethrown as an MESException through toMESException.
        try {
            DApplicationLogItem data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getApplicationLogItemByKey(key, null);
            return createObject(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(ex);
        }
    }

    @Override
    protected Keyed retrieveObjectFromDB(String name) throws MESException {
        try {
            DApplicationLogItem data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getApplicationLogItemByName(name, null);
            return createObject(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(ex);
        }
    }

    @Override
    protected Vector retrieveObjectsFromDB(List keys) throws MESException {
        // A null or empty key list returns an empty Vector without any remote call. Otherwise the
        // keys become a search condition with codes 2 and 2, and the filter variant below does the
        // work.
        if ((keys != null) && !keys.isEmpty()) {
            Filter filter = new ApplicationLogItemFilter(getServer());
            filter.addSearchBy((short) 2,
                    (short) 2,
                    keys);
            return retrieveObjectsFromDB(filter);
        } else {
            return new Vector();
        }
    }

    @Override
    protected long saveToDB(Keyed obj, Calendar trxTime, String
            comment, AccessPrivilege accessPrivilege) throws MESException {
        // Always throws, for every input, so this manager never writes a log item by itself.
        throw new UnsupportedOperationException("ApplicationLogItem can only be saved by saving the applicatcation containing it.");
    }

    @Override
    protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        throw new UnsupportedOperationException("ApplicationLogItem can only be deleted by saving the applicatcation containing it.");
    }

    @Override
    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
        try {
            // A null filter passes this check and is handed on unchanged to FilterSupport.getData.
            // A filter whose object type is not 222 raises IllegalArgumentException, which the
            // catch below logs and converts together with the filter.
            if ((filter != null) && (filter.getObjectType() != 222)) {
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            } else {
                DApplicationLogItem[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().
                        getApplicationLogItems(FilterSupport.getData(filter), null);
                return createObjects(data);
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }

    /**
     * Create an application log item
     *
     * @param name of application log item to be created
     * @return the new application log item
     */
    public com.lorvetro.compatibility.client.ApplicationLogItem createApplicationLogItem(String name) {
        // The item is created from null data and named. It then gets a temporary key from
        // getNextNewKey, so it can be cached and looked up before any save gives it a stored key.
        com.lorvetro.compatibility.client.ApplicationLogItem result = ManagerSupport.createApplicationLogItem(null, getServer());
        result.setName(name);

        // generate a new client side key for temporary reference
        ManagerSupport.getData(result).setKey(getNextNewKey());

        // and into the local cache
        addObjectToCache(result);

        return result;
    }

    /* (non-Javadoc)
     * @see com.lorvetro.compatibility.manager.ObjectManager#getType()
     */
    @Override
    public Class getType() {
        return com.lorvetro.compatibility.client.ApplicationLogItem.class;
    }

    /* (non-Javadoc)
      * @see com.lorvetro.compatibility.manager.IAuditManager#getAuditRevisionCount(long)
      */
    @Override
    public long getAuditRevisionCount(long objectKey) throws MESException {
        // Uses the same type code 222 that retrieveObjectsFromDB requires of its filters.
        return getObjectRevisionCount(objectKey, (short) 222);
    }

    /* (non-Javadoc)
      * @see com.lorvetro.compatibility.manager.IAuditManager#getAuditRevisions(long, int)
      */
    @Override
    public List getAuditRevisions(long objectKey, int numRows) throws MESException {
        // Fetches up to numRows revisions, passing the short 1 through as given, and wraps them as
        // client objects. Failures are converted to MESException here without being logged.
        try {
            // fetch data from DAO
            DApplicationLogItem[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().
                    getApplicationLogItemRevisions(objectKey, (short) 1, numRows, null);

            // convert to client object array
            List result = createObjects(data);

            // there may be an update revisition - that has the same owner base key as a revision loaded into the cache
            // repleace it, if it exists
            for (int i = 0; i < result.size(); i++) {
                // Only the first active revision is replaced, by the managed object from
                // getObject, and the method returns at once. For example, with revisions
                // [inactive, active, active], index 1 is swapped and index 2 is left as fetched.
                if (((Keyed) result.get(i)).isActive()) {
                    result.set(i, getObject(objectKey));
                    return result;
                }
            }

            return result;
        } catch (Exception ex) {
            throw toMESException(ex);
        }
    }

    public XRefResults xref(Keyed target) throws MESException {
        // Cross references are looked up by the target's key with type code 222, so target must
        // not be null.
        return getCrossReferences(target.getKey(), (short) 222);
    }

    /**
     * Get an applicationLogItem by key
     *
     * @param applicationLogItemKey
     * @return the application log item, or null if not found
     */
    public com.lorvetro.compatibility.client.ApplicationLogItem getApplicationLogItem(long applicationLogItemKey) throws MESException {
        // Builds a one-row filter on the key and runs it through the inherited getObjects. It
        // returns the first element, or null when the list is null or empty; failures are logged
        // and converted along with the filter.
        ApplicationLogItemFilter filter = new ApplicationLogItemFilter(getServer());
        filter.setMaxRows(1);
        filter.forKeyEqualTo(applicationLogItemKey);

        try {
            List v = getObjects(filter);

            if (v != null && v.size() > 0) {
                return (com.lorvetro.compatibility.client.ApplicationLogItem) v.get(0);
            } else {
                return null;
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getApplicationLogItem(" + applicationLogItemKey + ")");
            throw toMESException(ex, filter);
        }
    }

    /**
     * Get an application by key
     *
     * @param applicationKey
     * @return Application
     */
    public com.lorvetro.compatibility.client.Application getApplication(long applicationKey) throws MESException {
        // Returns an Application through the application manager using a filter of the application
        // type; no cache scan is done first.
        ApplicationFilter filter = new ApplicationFilter(getServer());
        // The same one-row key lookup as above, but it runs on the server's ApplicationManager, so
        // the result comes from that manager's objects.
        filter.setMaxRows(1);
        filter.forKeyEqualTo(applicationKey);

        try {
            List v = getServer().getApplicationManager().getObjects(filter);

            if (v != null && v.size() > 0) {
                return (com.lorvetro.compatibility.client.Application) v.get(0);
            } else {
                return null;
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getApplication(" + applicationKey + ")");
            throw toMESException(ex, filter);
        }
    }

    /**
     * Gets an application item by application key and item key
     *
     * @param applicationKey
     * @param applicationItemKey
     * @return ApplicationItem, or null if the application is not found
     */
    public com.lorvetro.compatibility.client.ApplicationItem getApplicationItem(long applicationKey, long applicationItemKey) throws MESException {
        // Loads the application as getApplication does and asks it for the item. A null result
        // here covers only a missing application; otherwise whatever
        // Application.getApplicationItem returns is passed back unchanged.
        ApplicationFilter filter = new ApplicationFilter(getServer());
        filter.setMaxRows(1);
        filter.forKeyEqualTo(applicationKey);

        try {
            List v = getServer().getApplicationManager().getObjects(filter);

            if (v != null && v.size() > 0) {
                Application application = (com.lorvetro.compatibility.client.Application) v.get(0);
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
     * @param applicationLogItem
     */
    public void enableLoggingForApplicationLogItem(com.lorvetro.compatibility.client.ApplicationLogItem applicationLogItem) {
        // Only sets the flag on the given item; the manager keeps no state of its own for it.
        applicationLogItem.setLogEnabled(true);
    }

    /**
     * @param applicationLogItem
     */
    public void disableLoggingForApplicationLogItem(com.lorvetro.compatibility.client.ApplicationLogItem applicationLogItem) {
        // Only clears the flag on the given item; it has the same shape as the enable method
        // above.
        applicationLogItem.setLogEnabled(false);
    }

    /**
     * @param applicationLogItem
     * @param enabledApplicationLogItems Vector of enabled ApplicationLogItems
     * @return Vector of ApplicationLogitem
     */
    public Vector getEnabledApplicationLogItems(com.lorvetro.compatibility.client.ApplicationLogItem applicationLogItem, Vector enabledApplicationLogItems) {
        // Delegates to the item, passing the item itself as the first argument along with the
        // caller's vector, and returns whatever the item returns.
        return applicationLogItem.getEnabledApplicationLogItems(applicationLogItem, enabledApplicationLogItems);
    }

}
