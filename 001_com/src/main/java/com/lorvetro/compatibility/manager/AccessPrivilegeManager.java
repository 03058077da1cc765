/*
 * Keeps access privilege objects in a site cache and reads and writes them through the server's
 * proxies. New objects get a provisional key from getNextNewKey and go into the cache before any
 * DB write; saveToDB later replaces that key with the one the storage proxy returns. The protected
 * hooks convert DB records with createObject, apply a fresh record to an existing object with
 * updateObject, and wrap every proxy failure as MESException, most of them after logging to
 * EventLog. The audit methods read revision history and put the current object in place of the
 * active revision.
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

/**
 * AccessPrivilege管理，从ObjectManager继承。
 */
public class AccessPrivilegeManager extends ObjectManager implements IAuditManager {
    /**
     * Binds this manager to the access-privilege cache of the server's site cache, so every cache
     * add and removal here goes to that cache.
     */
    public AccessPrivilegeManager(ServerImpl server) {
        super(server, server.getSiteCache().getAccessPrivilegeCache());
    }

    /**
     * Builds an object with no data record, names it, gives it the next new key and caches it;
     * nothing reaches the DB until it is saved.
     */
    public AccessPrivilege createAccessPrivilege(String name) {
        AccessPrivilege obj = ManagerSupport.createAccessPrivilege(null, getServer());
        obj.setName(name);

        ManagerSupport.getData(obj).setKey(getNextNewKey());
        addObjectToCache(obj);
        return obj;
    }

    /**
     * 根据key，在DB中申请AccessPrivilege。
     */
    public AccessPrivilege getAccessPrivilegeFromDB(long key) throws MESException {
        // The record goes straight to ManagerSupport.createAccessPrivilege, the call
        // createAccessPrivilege(name) makes with null data, rather than through createObject, and
        // the result is not added to the cache here.
        try {
            DAccessPrivilege data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getAccessPrivilegeByKey(key, null);
            return ManagerSupport.createAccessPrivilege(data, getServer());
        } catch (Exception e) {
            // Any exception from the proxy or the wrapping is logged with the key and rethrown as
            // MESException, so callers see one exception type.
            EventLog.logException(e, this, "getAccessPrivilegeFromDB(" + key + ")");
            throw toMESException(e);
        }
    }

    /**
     * 根据名称，在DB中申请AccessPrivilege。
     */
    public AccessPrivilege getAccessPrivilegeFromDB(String name) throws MESException {
        try {
            DAccessPrivilege data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getAccessPrivilegeByName(name, null);
            return ManagerSupport.createAccessPrivilege(data, getServer());
        } catch (Exception e) {
            EventLog.logException(e, this, "getAccessPrivilegeFromDB(" + name + ")");
            throw toMESException(e);
        }
    }

    /**
     * A DAccessPrivilege is wrapped, null yields null so a missing row reads as null, and any
     * other type throws IllegalArgumentException naming its class.
     */
    protected Keyed createObject(Object data) {
        if (data instanceof DAccessPrivilege)
            return ManagerSupport.createAccessPrivilege((DAccessPrivilege) data, getServer());
        else if (null == data)
            return null;
        else
            throw new IllegalArgumentException(data.getClass().getName());
    }

    /**
     * Hands obj the data record of otherObj so references to obj see the fresh state; if either is
     * not an AccessPrivilege nothing changes.
     */
    protected void updateObject(Keyed obj, Keyed otherObj) {
        if (obj instanceof AccessPrivilege && otherObj instanceof AccessPrivilege) {
            DAccessPrivilege data = ManagerSupport.getData((AccessPrivilege) otherObj);
            ManagerSupport.setData((AccessPrivilege) obj, data);
        }
    }

    /**
     * 在DB以key为唯一标识符，获取信息。
     */
    protected Keyed retrieveObjectFromDB(long key) throws MESException {
        try {
            DAccessPrivilege data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getAccessPrivilegeByKey(key, null);
            return createObject(data);
        } catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(e);
        }
    }

    /**
     * 在DB中以名称为唯一标识符，获取信息。
     */
    protected Keyed retrieveObjectFromDB(String name) throws MESException {
        try {
            DAccessPrivilege data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getAccessPrivilegeByName(name, null);
            return createObject(data);
        } catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(e);
        }
    }

    protected Vector retrieveObjectsFromDB(List keys) throws MESException {
        // A null or empty key list returns an empty Vector without calling the proxy.
        if (keys == null || keys.isEmpty())
            return new Vector();
        Filter filter = new AccessPrivilegeFilter(getServer());
        // All keys go into one search criterion, so a batch of keys is fetched by a single proxy
        // call in the filter overload.
        filter.addSearchBy((short) 2, (short) 2, keys);
        return retrieveObjectsFromDB(filter);
    }

    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
        try {
            DAccessPrivilege[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getAccessPrivileges(
                FilterSupport.getData(filter), null);
            return createObjects(data);
        } catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
            // The filter is passed along so the MESException can carry it.
            throw toMESException(e, filter);
        }
    }

    /**
     * 将数据存入DB，并更新内存数据信息。
     */
    protected long saveToDB(Keyed o, Calendar calendar, String syncKey, AccessPrivilege trxInfo) throws MESException {
        try {
            DAccessPrivilege data = ManagerSupport.getData((AccessPrivilege) o);
            // The DKeySet holds the object key plus one entry per signature: slot 0 for
            // performed-by and slot 1 for verified-by.
            DKeySet keyset = getServer().getProxyFactory().getObjectStorage2Proxy().saveAccessPrivilege(data, toTimestamp(calendar), syncKey,
                getCurrentTrxInfo(trxInfo));
            // Replaces the provisional key from getNextNewKey with the key assigned by the DB.
            data.setKey(keyset.getObjectKey());
            // Each signature key is copied only when its slot is set, and the client signature is
            // then marked unchanged; for example, with slot 0 set and slot 1 null only the
            // performed-by signature gets a key.
            if (keyset.getItemKeys()[0] != null) {
                long signatureKey = keyset.getItemKeys()[0].getLongArray()[0];
                data.getPerformedBy().setKey(signatureKey);
                ManagerSupport.markUnchanged(((AccessPrivilege) o).getPerformedBySignature());
            }
            if (keyset.getItemKeys()[1] != null) {
                long signatureKey = keyset.getItemKeys()[1].getLongArray()[0];
                data.getVerifiedBy().setKey(signatureKey);
                ManagerSupport.markUnchanged(((AccessPrivilege) o).getVerifiedBySignature());
            }

            return data.getKey();
        } catch (Exception e) {
            EventLog.logException(e, this, "saveToDB(" + o.getName() + ")");
            throw toMESException(e, o);
        }
    }

    /**
     * 从DB中删除AccessPrivilege。
     */
    protected void deleteFromDB(Keyed o, Calendar calendar, String syncKey, AccessPrivilege trxInfo) throws MESException {
        try {
            // Only the key is sent, so the object's unsaved field values play no part in the
            // removal.
            getServer().getProxyFactory().getObjectStorage2Proxy().removeAccessPrivilege(o.getKey(), toTimestamp(calendar), syncKey,
                getCurrentTrxInfo(trxInfo));
        } catch (Exception e) {
            EventLog.logException(e, this, "deleteFromDB(" + o.getKey() + ")");
            throw toMESException(e, o);
        }
    }

    public long getAuditRevisionCount(long key) throws com.lorvetro.compatibility.client.MESException {
        // Uses type code 98, the same code xref passes for cross references.
        return getObjectRevisionCount(key, (short) 98);
    }

    public List getAuditRevisions(long key, int rows) throws com.lorvetro.compatibility.client.MESException {
        try {
            // Fetches up to rows revisions and wraps each record with createObject.
            DAccessPrivilege[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getAccessPrivilegeRevisions(key,
                (short) 1, rows, null);
            List revisions = createObjects(data);

            int tripIndex = -1;
            for (int i = 0; i < revisions.size(); ++i) {
                Keyed revision = (Keyed) revisions.get(i);
                // Stops at the first active revision; with [inactive, active, active] the index is
                // 1 and only that entry is replaced.
                if (revision.isActive()) {
                    tripIndex = i;
                    break;
                }
            }
            // the active revision is replaced by the current object
            if (-1 != tripIndex) {
                // getObject supplies the current object, so the list holds the live instance
                // instead of a second copy from the revision record; with no active revision the
                // list is returned as fetched.
                revisions.set(tripIndex, getObject(key));
            }
            return revisions;
        } catch (Exception e) {
            // Unlike the other DB methods, failures here are wrapped without an EventLog entry.
            throw toMESException(e);
        }
    }

    /**
     * Removes the object from the cache only, leaving the DB untouched; returns true when the
     * cache held it.
     */
    public boolean unloadObject(AccessPrivilege object) {
        Object keyed = getAndRemoveObjectFromCache(object);
        if (null != keyed) {
            return true;
        }
        return false;
    }

    public XRefResults xref(Keyed object) throws com.lorvetro.compatibility.client.MESException {
        // Looks up references by key under type code 98.
        return getCrossReferences(object.getKey(), (short) 98);
    }
}
