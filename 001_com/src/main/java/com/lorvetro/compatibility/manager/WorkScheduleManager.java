/*
 * Bridges client-side WorkSchedule objects and the remote storage and retrieval proxies for a
 * cached object manager. Lookups by key, name, key list or filter call the retrieval proxy and
 * turn each returned DWorkSchedule into a client object through createObject. Saves and deletes go
 * through the storage proxy with a transaction time, comment and transaction info. Each method
 * here that calls a proxy directly converts failures to MESException, and all but the revision
 * lookup log them first. The same type code 199 ties the filter check, cross-references and
 * revision counts to this object kind.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.WorkSchedule;
import com.lorvetro.compatibility.client.WorkScheduleFilter;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DWorkSchedule;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class WorkScheduleManager extends ObjectManager implements IAuditManager {
    public WorkScheduleManager(ServerImpl server) {
        super(server, server.getSiteCache().getWorkScheduleCache());
    }

    /**
     * Null data yields null rather than an error, so a null record from a proxy call becomes a
     * null result; any type other than DWorkSchedule is rejected, with its class name as the
     * message.
     */
    protected Keyed createObject(Object data) {
        if (data instanceof DWorkSchedule)
            return ManagerSupport.createWorkSchedule((DWorkSchedule) data, getServer());
        else if (data != null)
            throw new IllegalArgumentException(data.getClass().getName());
        else
            return null;
    }

    /**
     * Builds a schedule with no backing data, names it, and gives it a key from getNextNewKey
     * before caching it; this method makes no storage call, so the object lives only in the cache.
     */
    public WorkSchedule createWorkSchedule(String name) {
        WorkSchedule result = ManagerSupport.createWorkSchedule(null, getServer());
        result.setName(name);

        ManagerSupport.getData(result).setKey(getNextNewKey());
        addObjectToCache(result);
        return result;
    }

    protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            // Removes the record by key; any failure is logged with the key and rethrown as a
            // MESException tied to the object.
            getServer().getProxyFactory().getObjectStorage2Proxy().removeWorkSchedule(obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
        } catch (Exception ex) {
            EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
            throw toMESException(ex, obj);
        }
    }
    
    protected Keyed retrieveObjectFromDB(long key) throws MESException {
        try {
            DWorkSchedule data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getWorkScheduleByKey(key, null);
            return createObject(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(ex);
        }
    }
    
    protected Keyed retrieveObjectFromDB(String name) throws MESException {
        try {
            DWorkSchedule data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getWorkScheduleByName(name, null);
            return createObject(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(ex);
        }
    }
    

    protected Vector retrieveObjectsFromDB(List keys) throws MESException {
        // A null or empty key list returns an empty Vector without any remote call; otherwise the
        // keys become a search condition on a WorkScheduleFilter and the filter overload does the
        // lookup.
        if (keys == null || keys.isEmpty()) {
            return new Vector();
        } else {
            Filter filter = new WorkScheduleFilter(getServer());
            filter.addSearchBy((short) 2, (short) 2, keys);
            return retrieveObjectsFromDB(filter);
        }
    }     

    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
        try {
            // A filter of another object type raises IllegalArgumentException inside the try, so
            // the caller receives it logged and converted to MESException; a null filter passes
            // this check.
            if (filter != null && filter.getObjectType() != 199)
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());

            DWorkSchedule[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getWorkSchedules(FilterSupport.getData(filter), null);
            return createObjects(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }
     
    protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DWorkSchedule dWorkSchedule = ManagerSupport.getData((WorkSchedule) obj);

            // The data returned by the proxy replaces the object's data before the key is read, so
            // the returned key comes from the saved data.
            DWorkSchedule savedWorkSchedule = getServer().getProxyFactory().getObjectStorage2Proxy().saveWorkSchedule(dWorkSchedule,
                                    toTimestamp(trxTime), comment, (short) 1, getCurrentTrxInfo(accessPrivilege));

            // Update the client object with persisted data
            ManagerSupport.setData((WorkSchedule) obj, savedWorkSchedule);
            return obj.getKey();
        } catch (Exception ex) {
            EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
            throw toMESException(ex, obj);
        }
    }


    /**
     * Copies the new object's data into the old instance so code already holding the old object
     * sees the new state; if either is not a WorkSchedule, nothing happens.
     */
    protected void updateObject(Keyed oldObj, Keyed newObj) {
        if (oldObj instanceof WorkSchedule && newObj instanceof WorkSchedule) {
            DWorkSchedule data = ManagerSupport.getData((WorkSchedule) newObj);
            ManagerSupport.setData((WorkSchedule) oldObj, data);
        }
    }

    public XRefResults xref(Keyed target) throws MESException {
        return getCrossReferences(target.getKey(), (short) 199);
    }
    
    //============= IAuditManager Implementation ================
    
    public long getAuditRevisionCount(long objectKey) throws MESException {
        return getObjectRevisionCount(objectKey, (short) 199);
    }
    
    public List getAuditRevisions(long objectKey, int numRows) throws MESException {
        try {
            DWorkSchedule data[] = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getWorkScheduleRevisions(objectKey, (short) 1, numRows, null);
            List result = createObjects(data);
            
            // Make sure the current one reflects the actual state in the cache
            for (int i=0; i < result.size(); i++) {
                if (((Keyed) result.get (i)).isActive()) {
                    result.set(i, getObject(objectKey));
                    break;
                }
            }
            
            return result;
        } catch (Exception ex) {
            // Unlike the other proxy calls here, failures are rethrown without being logged.
            throw toMESException(ex);
        }
    }
    
}
