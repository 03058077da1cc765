/*
 * Connects the generic ObjectManager to the persistent-object retrieval and storage proxies.
 * DPersistentObject records from the store become DsPersistentObject instances through
 * createObject, and saves and deletes go back through the storage proxy. Lookups by key or name
 * make one retrieval call each, while key lists become a filter routed through the filter-based
 * lookup. Each proxy failure is logged to EventLog with the method and argument, then rethrown as
 * MESException.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.DsPersistentObject;
import com.lorvetro.compatibility.client.DsPersistentObjectFilter;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DPersistentObject;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class PersistentObjectManager extends ObjectManager {
    public PersistentObjectManager(ServerImpl server) {
        super(server, server.getSiteCache().getPersistentObjectCache());
    }

    /**
     * Null data yields null, so an empty lookup becomes a null result. DPersistentObject data is
     * wrapped via ManagerSupport, and any other type is rejected with its class name.
     */
    protected Keyed createObject(Object data) {
        if (data instanceof DPersistentObject) {
            return ManagerSupport.createDsPersistentObject((DPersistentObject) data, getServer());
        } else {
            // if the reference was not null then we have a problem
            if (data != null) {
                throw new IllegalArgumentException(data.getClass().getName());
            }
            return null;
        }
    }

    /**
     * Copies the newer object's data into the cached instance so existing references see the new
     * state; if either argument is not a DsPersistentObject, nothing happens.
     */
    protected void updateObject(Keyed oldObj, Keyed newObj) {
        if (oldObj instanceof DsPersistentObject && newObj instanceof DsPersistentObject) {
            DPersistentObject data = ManagerSupport.getData((DsPersistentObject) newObj);
            ManagerSupport.setData((DsPersistentObject) oldObj, data);
        }
    }

    /**
     * Starts from a null data reference, then names the object and gives it the next new key from
     * the base manager. It is cached before any save, and saveToDB later writes back the key the
     * store assigns if that key differs.
     */
    public DsPersistentObject createDsPersistentObject(String name) {
        DsPersistentObject result = ManagerSupport.createDsPersistentObject(null, getServer());
        result.setName(name);
        ManagerSupport.getData(result).setKey(getNextNewKey());
        addObjectToCache(result);
        return result;
    }

    protected Keyed retrieveObjectFromDB(long key) throws MESException {
        try {
            DPersistentObject data =
                    getServer().getProxyFactory().getObjectRetrievalProxy().getPersistentObjectByKey(key, null);
            return createObject(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(ex);
        }
    }

    protected Keyed retrieveObjectFromDB(String name) throws MESException {
        try {
            DPersistentObject data =
                    getServer().getProxyFactory().getObjectRetrievalProxy().getPersistentObjectByName(name, null);
            return createObject(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(ex);
        }
    }

    /**
     * A null or empty key list returns an empty Vector without contacting the store; otherwise all
     * keys go into one search criterion.
     */
    protected Vector retrieveObjectsFromDB(List keys) throws MESException {
        if (keys == null || keys.isEmpty())
            return new Vector();
        Filter filter = new DsPersistentObjectFilter(getServer());
        filter.addSearchBy((short) 2, (short) 2, keys);
        return retrieveObjectsFromDB(filter);
    }

    protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DPersistentObject data = ManagerSupport.getData((DsPersistentObject) obj);
            long key =
                    getServer().getProxyFactory().getObjectStorageProxy().savePersistentObject(data, toTimestamp(trxTime), comment,
                            getCurrentTrxInfo(accessPrivilege));
            // check if the key is different and correct the object
            if (data.getKey() != key) {
                data.setKey(key);
            }
            return key;
        } catch (Exception ex) {
            EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
            throw toMESException(ex, obj);
        }
    }

    protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            getServer().getProxyFactory().getObjectStorageProxy().removePersistentObject(obj.getKey(), toTimestamp(trxTime),
                    comment, getCurrentTrxInfo(accessPrivilege));
        } catch (Exception ex) {
            EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
            throw toMESException(ex, obj);
        }
    }

    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
        try {
            // A null filter is passed on as is. Any other object type than 22 is refused, and that
            // refusal is itself caught below, logged and rethrown as MESException.
            if (filter == null || filter.getObjectType() == 22) {
                DPersistentObject[] data =
                        getServer().getProxyFactory().getObjectRetrievalProxy().getPersistentObjects(FilterSupport.getData(filter), null);
                return createObjects(data);
            }
            throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }

    public void removeLocalPersistentObjectByName(String className, String objectName, AccessPrivilege accessPrivilege)
            throws MESException {
        Filter filter = new DsPersistentObjectFilter(getServer());
        filter.addSearchBy((short) 7, (short) 1, className);
        filter.addSearchBy((short) 3, (short) 1, objectName);
        try {
            DPersistentObject[] data =
                    getServer().getProxyFactory().getObjectRetrievalProxy().getPersistentObjects(FilterSupport.getData(filter), null);
            // Deletes only when exactly one record matches the class and object name; no match or
            // several matches change nothing and raise no error.
            if (data != null && data.length == 1) {
                // The removal passes a null transaction time and a null comment, unlike
                // deleteFromDB.
                getServer().getProxyFactory().getObjectStorageProxy().removePersistentObject(data[0].getKey(), null, null,
                        getCurrentTrxInfo(accessPrivilege));
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this, "removeLocalPersistentObjectByName(" + className + "," + objectName + ")");
            throw toMESException(ex, filter);
        }

    }
}
