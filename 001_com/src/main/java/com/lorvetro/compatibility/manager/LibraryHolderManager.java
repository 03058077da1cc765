/*
 * Backs LibraryHolder client objects with DAddOn data. Reads go through the object-retrieval
 * proxy, while saves and removals go through the object-storage proxy. Key-list and null-filter
 * queries both use a freshly created LibraryHolderFilter. Audit support comes from the same data:
 * revision counts and cross-references use type code 147, and revision lists substitute the
 * current client object for the active revision.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.LibraryHolder;
import com.lorvetro.compatibility.client.LibraryHolderFilter;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DAddOn;
import com.lorvetro.shopflow.common.utility.GUID;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class LibraryHolderManager extends ObjectManager implements IAuditManager {

  public LibraryHolderManager(ServerImpl server) {
    super(server, server.getSiteCache().getLibraryHolderCache());
  }

  /**
   * Wraps DAddOn data in a new LibraryHolder. Null data yields null, and any other type throws an
   * IllegalArgumentException naming the class.
   */
  protected Keyed createObject(Object data) {
    if (data instanceof DAddOn) {
      return ManagerSupport.createLibraryHolder((DAddOn) data, getServer());

    } else if (data != null) {
      throw new IllegalArgumentException(data.getClass().getName());
    }
    return null;
  }
  
  @Override
  protected void updateObject(Keyed oldObj, Keyed newObj) {
    // Copies newObj's data into oldObj so existing references see the refreshed state. If either
    // object is not a LibraryHolder, nothing happens and nothing is logged.
    if (oldObj instanceof LibraryHolder && newObj instanceof LibraryHolder) {
      DAddOn dAddOn = ManagerSupport.getData((LibraryHolder) newObj);
      ManagerSupport.setData((LibraryHolder) oldObj, dAddOn);
    }
  }
  

  protected Keyed retrieveObjectFromDB(long key) throws MESException {
    try {
      DAddOn data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getAddOnByKey(key, null);
      return createObject(data);
    } catch (Exception ex) {
      EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
      throw toMESException(ex);
    }
  }

  protected Keyed retrieveObjectFromDB(String name) throws MESException {
    try {
      // Looks up the name directly on the server, unlike labels, whose names must first be split
      // into parts.
      DAddOn data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getAddOnByName(name, null);
      return createObject(data);
    } catch (Exception ex) {
      EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
      throw toMESException(ex);
    }
  }

  /**
   * An empty or null key list returns an empty Vector without a server call. Otherwise the keys
   * become a search-by condition (codes 2 and 2).
   */
  protected Vector retrieveObjectsFromDB(List keys) throws MESException {
    if (keys == null || keys.isEmpty()) {
      return new Vector();
    }
    Filter filter = createLibraryHolderFilter();
    filter.addSearchBy((short) 2, (short) 2, keys);
    return retrieveObjectsFromDB(filter);
  }

  protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
    try {
      // A null filter is replaced by a new LibraryHolderFilter with no conditions added. Unlike in
      // the label managers, the object type of a supplied filter is not checked.
      if (filter == null) {
        filter = createLibraryHolderFilter();
      }

      DAddOn data[] = getServer().getProxyFactory().getObjectRetrieval2Proxy()
          .getAddOns(FilterSupport.getData(filter), null);
      return createObjects(data);
    } catch (Exception ex) {
      EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
      throw toMESException(ex, filter);
    }
  }

  /**
   * The storage proxy returns the stored key, which is written back into the holder's data so a
   * newly created holder takes the server key. The same key is returned.
   */
  protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege)
      throws MESException {
    try {
      DAddOn dAddOn = ManagerSupport.getData((LibraryHolder) obj);

      long key = getServer().getProxyFactory().getObjectStorage2Proxy().saveAddOn(dAddOn, toTimestamp(trxTime),
          comment, getCurrentTrxInfo(accessPrivilege));
      dAddOn.setKey(key);
      return key;
    } catch (Exception ex) {
      EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
      throw toMESException(ex, obj);
    }
  }

  /**
   * Only the key is sent for removal; none of the holder's other state goes to the server.
   */
  protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege)
      throws MESException {
    try {
      getServer().getProxyFactory().getObjectStorage2Proxy().removeAddOn(obj.getKey(), toTimestamp(trxTime), comment,
          getCurrentTrxInfo(accessPrivilege));
    } catch (Exception ex) {
      EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
      throw toMESException(ex, obj);
    }
  }

  public long getAuditRevisionCount(long objectKey) throws MESException {
    return getObjectRevisionCount(objectKey, (short) 147);
  }

  /**
   * Fetches up to numRows stored revisions and replaces the first active one with the object from
   * getObject, so callers receive the live client instance. Failures are converted without being
   * logged.
   */
  @SuppressWarnings("unchecked")
  public List getAuditRevisions(long objectKey, int numRows) throws MESException {
    try {
      DAddOn[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy()
          .getAddOnRevisions(objectKey, (short) 1, numRows, null);
      List result = createObjects(data);
      for (int i = 0; i < result.size(); i++) {
        if (((Keyed) result.get(i)).isActive()) {
          // The active revision is replaced by the current client object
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
   * Creates an unsaved holder with a key from getNextNewKey and the given name. A GUID failure is
   * ignored silently, leaving the GUID unset, and the holder is cached either way.
   */
  public LibraryHolder createLibraryHolder(String name) {
    LibraryHolder libraryHolder = ManagerSupport.createLibraryHolder(null, getServer());
    ManagerSupport.getData(libraryHolder).setKey(getNextNewKey());
    libraryHolder.setName(name);

    try {
      String guid = new GUID().toString();
      libraryHolder.setGuid(guid);
    } catch (Exception e) {
      // do nothing
    }

    addObjectToCache(libraryHolder);
    return libraryHolder;
  }
  
  private Filter createLibraryHolderFilter() {
    return new LibraryHolderFilter(getServer());
  }

  /**
   * Looks up cross-references by the target's key, with the same type code 147 used for audit
   * revision counts.
   */
  public XRefResults xref(Keyed target) throws MESException {
    return getCrossReferences(target.getKey(), (short) 147);
  }

}
