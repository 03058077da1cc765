/*
 * Manages label history records. It builds LabelHistory client objects from DLabelHistory data
 * fetched through the object-retrieval proxy, and registers each one in the manager's cache.
 * Lookups by single key, by key list and by label key all end in the filter-based retrieval, which
 * rejects filters of another object type. History entries arise only as a side effect of
 * doLabelHistory, which sends a Label's data to the label-handling proxy and stores the returned
 * label data back on the Label. Direct save, delete and by-name lookup each log an error and
 * throw.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.Label;
import com.lorvetro.compatibility.client.LabelHistory;
import com.lorvetro.compatibility.client.LabelHistoryFilter;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.manager.ClientCache;
import com.lorvetro.shopflow.common.dataobjects.DLabel;
import com.lorvetro.shopflow.common.dataobjects.DLabelHistory;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class LabelHistoryManager extends ObjectManager {
  protected LabelHistoryManager(ServerImpl server, ClientCache cache) {
    super(server, cache);
  }

  protected LabelHistoryManager(ServerImpl server) {
    super(server, server.getSiteCache().getLabelHistoryCache());
  }

  /**
   * Wraps a DLabelHistory in a LabelHistory and adds it to the cache before returning it. Null
   * data yields null, and any other type throws an IllegalArgumentException that carries the class
   * name.
   */
  protected Keyed createObject(Object data) {
    if (data instanceof DLabelHistory) {
      LabelHistory obj = ManagerSupport.createLabelHistory((DLabelHistory) data, getServer());
      addObjectToCache(obj);
      return obj;
    } else if (data != null) {
      throw new IllegalArgumentException(data.getClass().getName());
    }
    return null;
  }

  /**
   * If the proxy returns null for the key, createObject passes that through, so the method returns
   * null. Any failure is logged and rethrown as an MESException.
   */
  protected Keyed retrieveObjectFromDB(long key) throws MESException {
    try {
      DLabelHistory data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getLabelHistoryByKey(key, null);
      return createObject(data);
    } catch (Exception ex) {
      EventLog.logException(ex, this, "retrieveObjectFromDB" + "(long " + key + ")");
      throw toMESException(ex);
    }
  }

  /**
   * An empty or null key list returns an empty Vector without contacting the server. Otherwise the
   * keys become a search-by condition (codes 10 and 2) on a new history filter.
   */
  protected Vector retrieveObjectsFromDB(List keys) throws MESException {
    if (keys == null || keys.isEmpty()) {
      return new Vector();
    }
    Filter filter = new LabelHistoryFilter(getServer());
    filter.addSearchBy((short) 10, (short) 2, keys);
    return retrieveObjectsFromDB(filter);
  }

  /**
   * Fetches every history record of one label by adding the label key as a search-by condition
   * (codes 5 and 2) and running the filter query.
   */
  protected Vector retrieveObjectsFromDBAttachedToLabel(long labelKey) throws MESException {
    Filter filter = new LabelHistoryFilter(getServer());
    filter.addSearchBy((short) 5, (short) 2, labelKey);
    return retrieveObjectsFromDB(filter);
  }

  public Vector retrieveObjectsFromDB(Filter filter) throws MESException {
    try {
      // A null filter passes this check. A filter whose object type is not 122 is rejected, and
      // the resulting IllegalArgumentException is logged and converted like any server error.
      if (filter != null && filter.getObjectType() != 122) {
        throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
      }
      DLabelHistory data[] = getServer().getProxyFactory().getObjectRetrieval2Proxy()
          .getLabelHistory(FilterSupport.getData(filter), null);
      return createObjects(data);
    } catch (Exception ex) {
      EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
      throw toMESException(ex, filter);
    }
  }

  /**
   * Sends the Label's current data and the given details to the label-handling proxy, which
   * returns updated label data. That data replaces the Label's own, so the caller's object
   * reflects the server state. The returned key is the key of that updated label data.
   */
  public long doLabelHistory(Keyed obj, Calendar trxTime, String type, String result, String printer,
      String workstation, String guid, String comment, byte data[], AccessPrivilege accessPrivilege)
      throws MESException {
    try {
      // Anything other than a Label is rejected before any server call is made.
      if (!(obj instanceof Label)) {
        throw new IllegalArgumentException(
            "Keyed object of type \"Label\" expected " + "(recieved: " + obj.getClass() + ").");
      }
      DLabel oldDLabel = (DLabel) ManagerSupport.getData((Label) obj);
      DLabel dLabel = getServer().getProxyFactory().getLabelHandlingProxy().doLabelHistory(oldDLabel, type, result,
          printer, workstation, guid, comment, toTimestamp(trxTime), data, getCurrentTrxInfo(accessPrivilege));

      // Update Object with results from server
      ManagerSupport.setData((Label) obj, dLabel);
      return dLabel.getKey();
    } catch (Exception ex) {
      EventLog.logException(ex, this, "saveToDB(" + obj.toString() + ")");
      throw toMESException(ex, obj);
    }
  }

  /**
   * Always fails, because history records come into being only through doLabelHistory; the attempt
   * is logged and turned into an MESException.
   */
  public long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
    Exception ex = new Exception("LabelHistory objects are generated by the server "
        + "and could not be saved manually.");
    EventLog.logException(ex, this, "saveToDB" + "(" + obj.getName() + ")");
    throw toMESException(ex, obj);
  }

  protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege)
      throws MESException {
    Exception ex = new Exception("LabelHistory objects are generated by the server "
        + "and could not be deleted manually.");
    EventLog.logException(ex, this, "deleteFromDB(" + obj.getName() + ")");
    throw toMESException(ex, obj);
  }

  /**
   * Refreshes a cached entry in place by copying newObj's data into oldObj, so existing references
   * see the new state. A type mismatch is only logged and leaves oldObj unchanged.
   */
  protected void updateObject(Keyed oldObj, Keyed newObj) {
    if (!(oldObj instanceof LabelHistory) || !(newObj instanceof LabelHistory)) {
      Exception e = new IllegalArgumentException(
          oldObj.getClass().getName() + " or " + newObj.getClass().getName() + " is not instance of LabelHistory.");
      EventLog.logException(e, this, "updateObject((Keyed " + oldObj + ", Keyed" + newObj + ")");
    } else {
      DLabelHistory data = (DLabelHistory) ManagerSupport.getData((LabelHistory) newObj);
      ManagerSupport.setData((LabelHistory) oldObj, data);
    }
  }

  protected Keyed retrieveObjectFromDB(String name) throws MESException {
    Exception ex = new Exception("History objects got no name.");
    EventLog.logException(ex, this, "retrieveObjectFromDB" + "(String " + name + ")");
    throw toMESException(ex);
  }

}
