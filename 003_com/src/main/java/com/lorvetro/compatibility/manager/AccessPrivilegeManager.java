/*
 * Connects client-side AccessPrivilege objects to the remote retrieval, storage and revision
 * proxies, using the cache hooks of ObjectManager. New privileges get a key from getNextNewKey and
 * go into the cache; saveToDB later sends their data to the storage proxy and copies the keys the
 * server returns back into that data. The single-object and filter reads hand proxy results to
 * createObject or createObjects, so a missing row becomes null rather than an error. Most proxy
 * failures are logged through EventLog and then rethrown as MESException. Audit and
 * cross-reference calls identify this object type to the server with the code 98.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.AccessPrivilegeFilter;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DAccessPrivilege;
import com.lorvetro.shopflow.common.dataobjects.DKeySet;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class AccessPrivilegeManager extends ObjectManager implements IAuditManager {

    /**
     * Hands the site's access-privilege cache to ObjectManager, so addObjectToCache and
     * getAndRemoveObjectFromCache below work on that cache.
     */
    public AccessPrivilegeManager(ServerImpl server) {
        super(server, server.getSiteCache().getAccessPrivilegeCache());
    }

    /**
     * Builds an unsaved privilege, names it and gives it the next key from getNextNewKey, then
     * caches it so lookups can find it before saveToDB stores it and replaces that key.
     */
    public AccessPrivilege createAccessPrivilege(String name) {
        AccessPrivilege obj = ManagerSupport.createAccessPrivilege(null, getServer());
        obj.setName(name);
        ManagerSupport.getData(obj).setKey(getNextNewKey());
        addObjectToCache(obj);
        return obj;
    }

    /**
     * Calls the retrieval proxy directly instead of going through createObject, so the proxy
     * result, null included, goes straight to ManagerSupport.createAccessPrivilege and a new
     * wrapper is built on every call.
     */
    public AccessPrivilege getAccessPrivilegeFromDB(long accessPrivilegeKey)
        throws MESException {
        try {
            DAccessPrivilege dto =
                getServer().getProxyFactory().getObjectRetrieval2Proxy().getAccessPrivilegeByKey(accessPrivilegeKey, null);
            return ManagerSupport.createAccessPrivilege(dto, getServer());
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getAccessPrivilegeFromDB(" + accessPrivilegeKey + ")");
            throw toMESException(ex);
        }
    }

    public AccessPrivilege getAccessPrivilegeFromDB(String accessPrivilegeName)
        throws MESException {
        try {
            DAccessPrivilege dto =
                getServer().getProxyFactory().getObjectRetrieval2Proxy().getAccessPrivilegeByName(accessPrivilegeName, null);
            return ManagerSupport.createAccessPrivilege(dto, getServer());
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getAccessPrivilegeFromDB(" + accessPrivilegeName + ")");
            throw toMESException(ex);
        }
    }

    /**
     * Object factory used by ObjectManager: a null row gives null, so a missing record is not an
     * error, while any non-DAccessPrivilege input throws IllegalArgumentException naming its
     * class.
     */
    protected Keyed createObject(Object data) {
        if (data instanceof DAccessPrivilege) {
            return ManagerSupport.createAccessPrivilege((DAccessPrivilege)data, getServer());
        } else if (data == null) {
            return null;
        } else {
            throw new IllegalArgumentException(data.getClass().getName());
        }
    }

    /**
     * Moves the fresh data object into the existing instance, so code holding the cached object
     * sees the new state; if either argument is not an AccessPrivilege, nothing happens.
     */
    protected void updateObject(Keyed oldObj, Keyed newObj) {
        if ((oldObj instanceof AccessPrivilege) && (newObj instanceof AccessPrivilege)) {
            DAccessPrivilege data = ManagerSupport.getData((AccessPrivilege) newObj);
            ManagerSupport.setData((AccessPrivilege)oldObj, data);
        }
    }

    protected Keyed retrieveObjectFromDB(long key) throws MESException {
        try {
            DAccessPrivilege data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getAccessPrivilegeByKey(key, null);
            return createObject(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(ex);
        }
    }

    protected Keyed retrieveObjectFromDB(String name) throws MESException {
        try {
            DAccessPrivilege data = getServer().getProxyFactory().getObjectRetrieval2Proxy().
                getAccessPrivilegeByName(name, null);
            return createObject(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(ex);
        }
    }

    /**
     * A null or empty key list returns an empty Vector with no remote call; otherwise the keys go
     * into a filter search using codes 2 and 2, and the filter overload does the fetch.
     */
    protected Vector retrieveObjectsFromDB(List keys) throws MESException {
        if (keys == null || keys.isEmpty()) {
            return new Vector();
        }
        Filter fil = new AccessPrivilegeFilter(getServer());
        fil.addSearchBy((short) 2, (short) 2, keys);
        return retrieveObjectsFromDB(fil);
    }

    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
        try {
            DAccessPrivilege[] data = getServer().getProxyFactory().
                getObjectRetrieval2Proxy().getAccessPrivileges(FilterSupport.getData(filter), null);
            return createObjects(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            // Passes the filter along, so the MESException can carry it with the error.
            throw toMESException(ex, filter);
        }
    }

    /**
     * The server's reply sets the object key, and item-key slots 0 and 1 hold the new keys of the
     * performed-by and verified-by signatures. For example, object key 42 with slot 0 holding [7]
     * and slot 1 null sets the data key to 42 and the performer key to 7, marks the performer
     * signature unchanged, leaves the verifier alone and returns 42.
     */
    protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DAccessPrivilege data = ManagerSupport.getData((AccessPrivilege)obj);
            DKeySet keys = getServer().getProxyFactory().getObjectStorage2Proxy().
                saveAccessPrivilege(data, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
            data.setKey(keys.getObjectKey());
            if (keys.getItemKeys()[0] != null) {
                long performerKey = keys.getItemKeys()[0].getLongArray()[0];
                data.getPerformedBy().setKey(performerKey);
                ManagerSupport.markUnchanged(((AccessPrivilege)obj).getPerformedBySignature());
            }
            if (keys.getItemKeys()[1] != null) {
                long verifierKey = keys.getItemKeys()[1].getLongArray()[0];
                data.getVerifiedBy().setKey(verifierKey);
                ManagerSupport.markUnchanged(((AccessPrivilege)obj).getVerifiedBySignature());
            }
            return data.getKey();
        } catch (Exception ex) {
            EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ')');
            throw toMESException(ex, obj);
        }
    }

    /**
     * Removes the record by key alone; the transaction info comes from the privilege that was
     * passed in, not from obj.
     */
    protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            getServer().getProxyFactory().getObjectStorage2Proxy().removeAccessPrivilege(obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
        } catch (Exception ex) {
            EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ')');
            throw toMESException(ex, obj);
        }
    }

    public long getAuditRevisionCount(long objectKey) throws MESException {
        return getObjectRevisionCount(objectKey, (short) 98);
    }

    /**
     * Fetches up to numRows revisions, then replaces only the first active one with the instance
     * from getObject(objectKey), so callers get the live object for that entry. Unlike the other
     * calls, failures here are rethrown without being logged.
     */
    public List getAuditRevisions(long objectKey, int numRows) throws MESException {
        try {
            DAccessPrivilege[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().
                getAccessPrivilegeRevisions(objectKey, (short) 1, numRows, null);
            List result = createObjects(data);
            for (int i = 0; i < result.size(); i++) {
                if (((Keyed)result.get(i)).isActive()) {
                    result.set(i, getObject(objectKey));
                    break;
                }
            }
            return result;
        } catch (Exception ex) {
            throw toMESException(ex);
        }
    }

    /**
     * This method unloads an instance of an item from the client cache.
     * @param obj the item to unload
     * @return whether the item being unloaded was previously loaded
     */
    public boolean unloadObject(AccessPrivilege obj) {
        return getAndRemoveObjectFromCache(obj) != null;
    }

    /**
     * Looks up references by the target's key alone, with type code 98 as in
     * getAuditRevisionCount.
     */
    public XRefResults xref(Keyed target) throws MESException {
        return getCrossReferences(target.getKey(), (short) 98);
    }

}
