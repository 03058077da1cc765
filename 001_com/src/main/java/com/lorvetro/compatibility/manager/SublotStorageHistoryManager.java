/*
 * Fetches sublot storage history records from the server through the object-retrieval proxy and
 * wraps each returned data object as a client object. Lookup by key goes through a key filter and
 * the filter-based retrieval. Lookup by name, retrieval by key list, saving and deleting all throw
 * RuntimeException, so this manager only reads.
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

public class SublotStorageHistoryManager extends ObjectManager {

  public SublotStorageHistoryManager(ServerImpl server) {
    // Passes null where SublotManager passes a site cache to the base class.
    super(server, null);
  }
  
  /**
   * Null data gives null instead of an exception. Any other type that does not match throws
   * IllegalArgumentException naming its class.
   */
  protected Keyed createObject(Object data) {
    if (data instanceof DSublotStorageHistory)
      return ManagerSupport.createSublotStorageHistory((DSublotStorageHistory) data, getServer());
    else if (data != null)
      throw new IllegalArgumentException(data.getClass().getName());
    else
      return null;   
  }
  
  protected void updateObject(Keyed oldObj, Keyed newObj) {
    if (oldObj instanceof SublotStorageHistory || newObj instanceof SublotStorageHistory) {
      DSublotStorageHistory data = ManagerSupport.getData((SublotStorageHistory) newObj);
      ManagerSupport.setData((SublotStorageHistory) oldObj, data);
    }
  }
  
  protected Keyed retrieveObjectFromDB(long objectKey) throws MESException {         
    // Key lookup reuses the filter-based retrieval. When nothing matches it returns null, and when
    // several records match only the first is returned.
    SublotStorageHistoryFilter filterSublotStorageHistoryKeyEqualTo = new SublotStorageHistoryFilter(getServer());
    filterSublotStorageHistoryKeyEqualTo.forSublotStorageHistoryKeyEqualTo(objectKey);
    Vector objects = retrieveObjectsFromDB(filterSublotStorageHistoryKeyEqualTo);
    SublotStorageHistory sublotStorageHistory = (SublotStorageHistory) (objects.isEmpty() ? null : (SublotStorageHistory) objects.get(0));
    return sublotStorageHistory;
  }

  /**
   * Lookup by name is not supported, so every call fails with a RuntimeException instead of
   * returning null.
   */
  protected Keyed retrieveObjectFromDB(String name) throws MESException {
    throw new RuntimeException("This method was not implemented.  Call getObjectStateHistoryByKey or getSTAInstanceByKey instead.");
  }
  
  protected Vector retrieveObjectsFromDB(List keys) throws MESException {
    throw new RuntimeException("This method was not implemented.");
  }
  
  protected long saveToDB(Keyed obj, Calendar trxTime, String comment,
                          AccessPrivilege accessPrivilege) throws MESException {
    throw new RuntimeException("This method was not implemented.");
  }

  protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment,
                              AccessPrivilege accessPrivilege) throws MESException {
    throw new RuntimeException("This method was not implemented.");
  }
  
  protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
    Vector retval = null;
    try {
      // The type check runs inside the try block. A filter of the wrong type is therefore logged
      // and leaves as a MESException, not as a raw IllegalArgumentException.
      if (filter != null && filter.getObjectType() != 226) {
        throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
      }
      DSublotStorageHistory[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getSublotStorageHistories(FilterSupport.getData(filter), null);
      retval = createObjects(data);
    } catch(Exception ex) {
      EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
      throw toMESException(ex, filter);
    }    
    return retval;
  }
}
