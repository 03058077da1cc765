/*
 * Manages work center class objects for the server by turning DWorkCenterClass data records into
 * client WorkCenterClass objects, holding them in the site's work center class cache, and sending
 * reads, saves, deletions, audit-revision lookups and cross-reference queries through the server's
 * proxy factory. Lookups by key or name go through createObject, and key-list and filter lookups
 * go through createObjects. Saves copy the keys returned by the storage proxy back onto the data
 * record and its work center entries. New objects get a key from getNextNewKey and go into the
 * cache before any save.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.WorkCenterClass;
import com.lorvetro.compatibility.client.WorkCenterClassFilter;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DKeySet;
import com.lorvetro.shopflow.common.dataobjects.DWorkCenterClass;
import com.lorvetro.shopflow.common.dataobjects.DWorkCenterClassWorkCenter;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class WorkCenterClassManager extends ObjectManager implements IAuditManager {
    public WorkCenterClassManager(ServerImpl server) {
        // The superclass is given the site cache's work center class cache, so lookups,
        // createWorkCenterClass and unloadObject all work on that one cache.
        super(server, server.getSiteCache().getWorkCenterClassCache());
    }

    /**
     * Converts one data record into a WorkCenterClass: null in gives null out, and any other type
     * is rejected with its class name as the message.
     */
    protected Keyed createObject(Object obj) {
        if (obj instanceof DWorkCenterClass) {
            return ManagerSupport.createWorkCenterClass((DWorkCenterClass)obj, getServer());
        } else if (obj != null) {
            throw new IllegalArgumentException(obj.getClass().getName());
        } else {
            return null;
        }
    }

    /**
     * Keeps the oldObj instance and gives it newObj's data record; if either argument is not a
     * WorkCenterClass, nothing changes.
     */
    protected void updateObject(Keyed oldObj, Keyed newObj) {
        if (oldObj instanceof WorkCenterClass && newObj instanceof WorkCenterClass) {
            DWorkCenterClass data = ManagerSupport.getData((WorkCenterClass)newObj);
            ManagerSupport.setData((WorkCenterClass)oldObj, (DWorkCenterClass)data);
            return;
        }
    }

    /**
     * 166 is the same object type code that xref passes and that retrieveObjectsFromDB(Filter)
     * checks for.
     */
    public long getAuditRevisionCount(long objectKey) throws MESException {
        return getObjectRevisionCount(objectKey,
                                      (short) 166);
    }

    public List getAuditRevisions(long objectKey, int nbrToRetrieve) throws MESException {
        try {
            DWorkCenterClass[] workCenterClasses = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getWorkCenterClassRevisions(objectKey,
                                                                                                                                               (short) 1,
                                                                                                                                               nbrToRetrieve,
                                                                                                                                               null);

            // Every revision record is converted first, and the list is then scanned in order.
            List woList = createObjects(workCenterClasses);

            // The first active revision found is replaced by the object from getObject(objectKey),
            // and the list is returned at once; for revisions [inactive, active, active], only
            // index 1 is replaced and index 2 stays as converted. With no active entry, the list
            // comes back unchanged.
            for (int i = 0; i < woList.size(); ++ i) {
                if (((Keyed)woList.get(i)).isActive()) {
                    woList.set(i, getObject(objectKey));
                    return woList;
                }
            }


            return woList;
        } catch (Exception e) {
            // Any failure is wrapped by toMESException; unlike the retrieval methods, nothing is
            // logged here.
            throw toMESException(e);
        }
    }

    public XRefResults xref(Keyed target) throws com.lorvetro.compatibility.client.MESException {
        return getCrossReferences(target.getKey(), (short) 166);
    }

    public Class getType() {
        return WorkCenterClass.class;
    }

    protected Keyed retrieveObjectFromDB(long key) throws MESException {
        try {
            DWorkCenterClass data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getWorkCenterClassByKey(key, null);
            return createObject(data);
        } catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(e);
        }
    }

    protected Keyed retrieveObjectFromDB(String name) throws MESException {
        try {
            DWorkCenterClass data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getWorkCenterClassByName(name, null);
            return createObject(data);
        } catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(e);
        }
    }

    protected Vector retrieveObjectsFromDB(List keys) throws MESException {
        // A null or empty key list returns an empty Vector without calling the proxy.
        if (keys == null || keys.isEmpty()) {
            return new Vector();
        }

        // Builds a filter over the given keys and reuses the filter-based retrieval, so the type
        // check, logging and error conversion all happen there.
        WorkCenterClassFilter filter = new WorkCenterClassFilter(getServer());
        filter.addSearchBy ((short) 2,
                            (short) 2,
                            keys);

        return retrieveObjectsFromDB(filter);
    }

    public long saveToDB (Keyed obj,
                          Calendar trxDate,
                          String comment,
                          AccessPrivilege role) throws MESException {
        try {
            DWorkCenterClass dWorkCenterClass = ManagerSupport.getData((WorkCenterClass)obj);

            DKeySet keySet = getServer().getProxyFactory().getObjectStorage2Proxy().saveWorkCenterClass (dWorkCenterClass,
                                                                                                         toTimestamp(trxDate),
                                                                                                         comment,
                                                                                                         getCurrentTrxInfo(role));

            // Only a positive object key from the storage proxy is copied onto the record;
            // otherwise the method returns whatever key the record already had.
            if (keySet != null && keySet.getObjectKey() > 0) {
                dWorkCenterClass.setKey(keySet.getObjectKey());

                // Assign the returned item keys to the work center entries.
                if (keySet.getItemKeys() != null && keySet.getItemKeys().length > 0 && keySet.getItemKeys()[0] != null) {
                    // The first item-key array is matched by position to the work center entries,
                    // so keys {501, 502} go to entries 0 and 1.
                    long[] keys = keySet.getItemKeys()[0].getLongArray();
                    DWorkCenterClassWorkCenter[] ccc = dWorkCenterClass.getWorkCenterClassWorkCenters();
                    for (int i = 0; keys != null && i < keys.length; i++) {
                        ccc[i].setKey(keys[i]);
                    }
                }
            }
            // After a successful save, this is the key the storage proxy returned.
            return dWorkCenterClass.getKey();
        } catch (Exception e) {
            EventLog.logException(e, this, "saveToDB(" + obj.getName() + ")");
            // The saved object is passed along so the converted exception can refer to it.
            throw toMESException(e, obj);
        }
    }

    protected void deleteFromDB(Keyed obj,
                                Calendar trxDate,
                                String comment,
                                AccessPrivilege role) throws MESException  {
        try {
            // Removal is by key alone; obj is otherwise used only when reporting a failure.
            getServer().getProxyFactory().getObjectStorage2Proxy().removeWorkCenterClass(obj.getKey(),
                                                                                        toTimestamp(trxDate),
                                                                                        comment,
                                                                                        getCurrentTrxInfo(role));
        } catch (Exception e) {
            EventLog.logException(e, this, "deleteFromDB(" + obj.getKey() + ")");
            throw toMESException(e, obj);
        }
    }

    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
        try {
            // A null filter is accepted and passed to FilterSupport.getData; a filter of any other
            // object type raises IllegalArgumentException, which the catch below logs and converts
            // like a proxy failure.
            if (filter == null || filter.getObjectType() == 166) {
                DWorkCenterClass[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getWorkCenterClasses (FilterSupport.getData(filter),
                                                                                                                         null);
                return createObjects(data);
            }
            throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
        } catch (Exception e) {
            EventLog.logException (e, this, "retrieveObjectsFromDB(...)");
            throw toMESException(e, filter);
        }
    }

    public WorkCenterClass createWorkCenterClass(String name) {
        // The object is built without a data record; the record then read back from it gets a key
        // from getNextNewKey before the name is set.
        WorkCenterClass item = ManagerSupport.createWorkCenterClass ((DWorkCenterClass)null, getServer());
        ManagerSupport.getData(item).setKey(getNextNewKey());
        item.setName(name);

        // Caching the new object makes it visible to cache lookups before saveToDB runs.
        addObjectToCache (item);
        return item;
    }

    public boolean unloadObject (WorkCenterClass wcc) {
        // Returns true only when the object was in the cache and has now been removed, and false
        // when it was not cached.
        if (getAndRemoveObjectFromCache (wcc) != null)
            return true;
        else
            return false;
    }
}
