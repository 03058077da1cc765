/*
 * Gives read-only access to sublot storage history records. A lookup by key becomes a single-key
 * filter, the filter query calls the remote retrieval proxy, and the returned data objects are
 * wrapped as SublotStorageHistory instances. Lookup by name or by key list, saving and deleting
 * all throw RuntimeException.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.SublotStorageHistory;
import com.lorvetro.compatibility.client.SublotStorageHistoryFilter;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DSublotStorageHistory;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class SublotStorageHistoryManager extends ObjectManager{

    public SublotStorageHistoryManager(ServerImpl server) {
        // Passes null as the cache, where SublotManager passes a site cache.
        super(server, null);
    }

    @Override
    protected Keyed createObject(Object data) {
        // Only DSublotStorageHistory is accepted. Null yields null, and other types throw with
        // their class name as the message.
        if (data instanceof DSublotStorageHistory)
            return ManagerSupport.createSublotStorageHistory((DSublotStorageHistory) data,
                                                    getServer());
        else
            if (data != null)
                throw new IllegalArgumentException(data.getClass().getName());
        return null;
    }
    

    @Override
    protected void updateObject(Keyed oldObj, Keyed newObj) {
        // Copies the new object's data into the existing one, so references already held see the
        // update. Pairs of other types are ignored.
        if (oldObj instanceof SublotStorageHistory && newObj instanceof SublotStorageHistory) {
            DSublotStorageHistory dSublotStorageHistory = ManagerSupport.getData((SublotStorageHistory)newObj);
            ManagerSupport.setData((SublotStorageHistory)oldObj, dSublotStorageHistory);
        }        
    }

    @Override
    protected Keyed retrieveObjectFromDB(long key) throws MESException{
        SublotStorageHistoryFilter filter = new SublotStorageHistoryFilter(getServer());
        // Builds a filter for one key and returns the first match, or null when the query finds
        // nothing. Any further matches are ignored.
        filter.forSublotStorageHistoryKeyEqualTo(key);
        Vector sublotStorageHistories = retrieveObjectsFromDB(filter);
        return (SublotStorageHistory) (sublotStorageHistories.isEmpty() ? null : sublotStorageHistories.get(0));
    }

    @Override
    protected Keyed retrieveObjectFromDB(String name) throws MESException{
        throw new RuntimeException("This method was not implemented.  Call getObjectStateHistoryByKey or getSTAInstanceByKey instead.");
    }

    @Override
    protected Vector retrieveObjectsFromDB(List keys) throws MESException{
        throw new RuntimeException("This method was not implemented.");
    }

    @Override
    protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException{
        throw new RuntimeException("This method was not implemented.");
    }

    @Override
    protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException{
        throw new RuntimeException("This method was not implemented.");
    }

    @Override
    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException{
        try {
            // The filter must report object type 226, and a null filter passes straight to
            // FilterSupport.getData. A mismatch is caught by the handler below, logged and
            // rethrown as MESException.
            if (filter != null && filter.getObjectType() != 226) {
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            }
            DSublotStorageHistory[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getSublotStorageHistories(
                    FilterSupport.getData(filter),
                    null);

            return createObjects(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }
}
