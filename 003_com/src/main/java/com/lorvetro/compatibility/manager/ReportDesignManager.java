/*
 * Bridges ReportDesign client objects to the server proxies. Reads come back as DReportDesign
 * data, which createObject wraps into ReportDesign entities. Writes send that data with a
 * transaction time, comment and transaction info. When access control is on and the logged-in user
 * holds the checkout, key and filter reads swap the stored data for the checked-out copy, so that
 * user sees pending edits. Lookups by name and revision scan the cached objects before querying
 * with a one-row filter. Audit history, access level, check-in, check-out and undo all act on the
 * object's key.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.ReportDesign;
import com.lorvetro.compatibility.client.ReportDesignFilter;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DReportDesign;
import com.lorvetro.shopflow.common.dataobjects.IAccessControlled;

import java.util.Calendar;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Manager for ReportDesign objects.
*/
public class ReportDesignManager extends ObjectManager
  implements IAuditManager, IAccessControlManager
{

  public ReportDesignManager(ServerImpl server) {
    // Binds this manager to the site cache's report design cache.
    super(server, server.getSiteCache().getReportDesignCache());
  }

  /**
   * Create an entity object from the specified data.
   */
  protected Keyed createObject(Object data) {
    // Null data yields null instead of an exception, so a key lookup that finds nothing returns
    // null. Any other non-DReportDesign type is rejected with its class name as the message.
    if (data instanceof DReportDesign)
      return ManagerSupport.createReportDesign((DReportDesign) data, getServer());
    else if (data != null)
      throw new IllegalArgumentException(data.getClass().getName());
    else
      return null;
  }

  /**
   * The null check comes after the enabled flag and before getAccessControlInfo, so a missing row
   * never reaches the checkout-user comparison.
   */
  private boolean isCheckedOut(IAccessControlled data) {
    return getServer().isAccessControlEnabled() && data != null
      && data.getAccessControlInfo().getCheckoutUserKey() == getServer().loggedInUser;
  }

  /**
   * Retrieve the checked-out copy of an object.
   */
  private DReportDesign _retrieveCheckoutObject(DReportDesign data) throws Exception {
    // When the server has no checkout copy for this key, the original data is returned, so a
    // non-null input always gives a non-null result.
    DReportDesign result = getServer().getProxyFactory().getObjectRetrieval2Proxy().getCheckoutReportDesignByKey(data.getKey(), null);
    return result != null ? result : data;
  }

  /**
   * Update an existing object's settings.
   */
  protected void updateObject(Keyed oldObj, Keyed newObj) {
    // Copies the new object's data into the existing instance instead of replacing it, so anyone
    // holding oldObj sees the new settings. Mismatched types are ignored without error.
    if (oldObj instanceof ReportDesign && newObj instanceof ReportDesign) {
      DReportDesign dReportDesign = ManagerSupport.getData((ReportDesign) newObj);
      ManagerSupport.setData((ReportDesign) oldObj, dReportDesign);
    }
  }

  /**
   * Retrieve an entity object from the db by its key.
   */
  protected Keyed retrieveObjectFromDB(long key) throws MESException {
  	DReportDesign data = null;
    try {
      data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getReportDesignByKey(key, null);
      // For example, if the logged-in user has checked out design key 42, the stored row for 42 is
      // replaced by the checkout copy of 42 before wrapping.
      if (isCheckedOut(data))
        data = _retrieveCheckoutObject(data);
      return createObject(data);
    }
    catch (Exception ex) {
      EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
      throw toMESException(ex);
    }
  }

  /**
   * Retrieve an entity object from the db by its name.
   */
  protected Keyed retrieveObjectFromDB(String name) throws MESException {
    try {
      // The name is split into two parts, used as design name and revision, and resolved through
      // getReportDesign, which tries the cache first. Any exception from splitting or the lookup
      // is logged and converted to MESException.
      String[] nameParts = ManagerSupport.splitName(name);
      return getReportDesign(nameParts[0], nameParts[1]);
    }
    catch (Exception ex) {
      EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
      throw toMESException(ex);
    }
  }

  private Filter createReportDesignFilter() {
  	return new ReportDesignFilter(getServer());
  }

  protected Vector retrieveObjectsFromDB(List keys) throws MESException {
    // A null or empty key list returns an empty Vector without any proxy call.
    if (keys != null && !keys.isEmpty()) {
      Filter filter = createReportDesignFilter();
      // The keys become a search criterion on a fresh filter, so the filter path below also
      // applies checkout substitution to key-list reads.
      filter.addSearchBy((short) 2, (short) 2, keys);
      return retrieveObjectsFromDB(filter);
    }
    else
      return new Vector();
  }

  protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
    try {
      DReportDesign dReportDesign = ManagerSupport.getData((ReportDesign) obj);
      // The save returns the key under which the design is stored.
      long key = getServer().getProxyFactory().getObjectStorage2Proxy().saveReportDesign(
        dReportDesign, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
      // An object made by createReportDesign carries a key from getNextNewKey, and the key
      // returned by the save replaces it when they differ.
      if (dReportDesign.getKey() != key)
        dReportDesign.setKey(key);
      // The object is marked unchanged and refreshed only when the saved data's modification flag
      // is zero. Any other flag value leaves its changed state as it was.
      if (dReportDesign.getModificationFlag() == 0) {
        ManagerSupport.markUnchanged(obj);
        ((ReportDesign) obj).refresh();
      }
      return key;
    }
    catch (Exception ex) {
      EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
      throw toMESException(ex, obj);
    }
  }

  protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
    try {
      getServer().getProxyFactory().getObjectStorage2Proxy().removeReportDesign(obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
    }
    catch (Exception ex) {
      EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
      throw toMESException(ex, obj);
    }
  }

  /**
   * Retrieve the name of the object to be audited.
   */
  protected String getObjectName(Keyed obj) {
    // The audited name is the design name alone, without the revision.
    return ((ReportDesign) obj).getReportDesignName();
  }

  public long getCount(Filter filter) throws MESException {
    long count = 0;
    // A null filter is replaced by a default report design filter with no criteria added here.
    if (filter == null)
      filter = createReportDesignFilter();
    try {
      count = getServer().getProxyFactory().getObjectRetrievalProxy().getObjectCount(FilterSupport.getData(filter), null);
    }
    catch (Exception ex) {
      EventLog.logException(ex, this, "getCount(...)");
      throw toMESException(ex, filter);
    }
    return count;
  }

  protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
    try {
      if (filter == null)
        filter = createReportDesignFilter();
      // Each element is checked for checkout and replaced in place in the array before the whole
      // array is wrapped.
      DReportDesign[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getReportDesigns(FilterSupport.getData(filter), null);
      for (int i=0; i<data.length; i++) {
        if (isCheckedOut(data[i]))
          data[i] = _retrieveCheckoutObject(data[i]);
      }
      return createObjects(data);
    }
    catch (Exception ex) {
      EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
      throw toMESException(ex, filter);
    }
  }

  /**
   * Builds a design with no source data, gives it the next new key, sets name and revision, and
   * caches it. getReportDesign can then find it before it is saved, and nothing reaches the db
   * until saveToDB runs.
   */
  public ReportDesign createReportDesign(String name, String revision) {
    ReportDesign reportDesign = ManagerSupport.createReportDesign((DReportDesign)null, getServer());
    ManagerSupport.getData(reportDesign).setKey(getNextNewKey());
    reportDesign.setReportDesignName(name);
    reportDesign.setReportDesignRevision(revision);
    addObjectToCache(reportDesign);
    return reportDesign;
  }

  public ReportDesign getReportDesign(String rptDesignName, String rptDesignRevision) throws MESException {
  	ListIterator cachedObjects = getCachedObjects().listIterator();
  	// Check if already in cache
  	while (cachedObjects.hasNext()) {
  		ReportDesign rptDesignObj = (ReportDesign) cachedObjects.next();
  		// Both name and revision must match through the inherited equals helper, and the first
  		// cached match is returned.
  		if( equals(rptDesignName, rptDesignObj.getReportDesignName()) && equals(rptDesignRevision, rptDesignObj.getReportDesignRevision()) ) {
  			return rptDesignObj;
  		}
  	}

  	// not in cache, then get from db
  	ReportDesignFilter filter = (ReportDesignFilter) createReportDesignFilter();
  	// Only one row is requested, because the first match is the only one used.
  	filter.setMaxRows(1);
  	filter.forReportDesignNameEqualTo(rptDesignName);
  	filter.forReportDesignRevisionEqualTo(rptDesignRevision);

  	try {
  	  List rptDesignList = getObjects(filter);
  	  if (rptDesignList != null && rptDesignList.size() > 0) {
  		return (ReportDesign) rptDesignList.get(0);
  	  }
  	}
  	catch (Exception ex) {
      EventLog.logException(ex, this, "getReportDesign(" + rptDesignName + "," + rptDesignRevision + ")");
      throw toMESException(ex, filter);
    }

    // Returns null when neither the cache nor the db has a matching name and revision.
    return null;
  }

  /**
   * Get the type of objects this manager handles.
   */
  public Class getType() {
    return ReportDesign.class;
  }

  public long getAuditRevisionCount(long objectKey) throws MESException {
    // Uses type code 117, the same code xref passes for cross-references.
    return getObjectRevisionCount(objectKey, (short) 117);
  }

  public List getAuditRevisions(long objectKey, int numRows) throws MESException {
    try {
      DReportDesign[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getReportDesignRevisions(objectKey, (short) 1, numRows, null);
      List result = createObjects(data);
      for (int i=0; i<result.size(); i++) {
        // The first active entry in the revision list is replaced by the live object from
        // getObject, so the current revision is the managed instance. The break stops after one
        // replacement.
        if (((Keyed) result.get(i)).isActive()) {
          result.set(i, getObject(objectKey));
          break;
        }
      }
      return result;
    }
    catch (Exception ex) {
      throw toMESException(ex);
    }
  }

  public void changeAccessLevel(Keyed object, short value, AccessPrivilege accessPrivilege) throws MESException {
    try {
      // Only the server is changed; the local object keeps its current data.
      getServer().getProxyFactory().getAccessControlProxy().changeAccessLevelReportDesign(object.getKey(), toTimestamp((Calendar) null), value, getCurrentTrxInfo(accessPrivilege));
    }
    catch (Exception ex) {
      throw toMESException(ex);
    }
  }

  public void checkIn(Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege) throws MESException {
    try {
      DReportDesign data = getServer().getProxyFactory().getAccessControlProxy().checkinReportDesign(object.getKey(), toTimestamp((Calendar) null), getCurrentTrxInfo(accessPrivilege));
      // When bRefresh is false, the server state changes but the local object keeps its old data.
      if (bRefresh)
        ManagerSupport.setData((ReportDesign) object, data);
    }
    catch (Exception ex) {
      throw toMESException(ex);
    }
  }

  public void checkOut(Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege) throws MESException {
    try {
      DReportDesign data = getServer().getProxyFactory().getAccessControlProxy().checkoutReportDesign(object.getKey(), toTimestamp((Calendar) null), getCurrentTrxInfo(accessPrivilege));
      if (bRefresh)
        ManagerSupport.setData((ReportDesign) object, data);
    }
    catch (Exception ex) {
      throw toMESException(ex);
    }
  }

  public void undoCheckOut(Keyed object, AccessPrivilege accessPrivilege) throws MESException {
    try {
      DReportDesign data = getServer().getProxyFactory().getAccessControlProxy().undoCheckoutReportDesign(object.getKey(), toTimestamp((Calendar) null), getCurrentTrxInfo(accessPrivilege));
      // Unlike checkIn and checkOut, undo always copies the returned data back into the object.
      ManagerSupport.setData((ReportDesign) object, data);
    }
    catch (Exception ex) {
      throw toMESException(ex);
    }
  }

  public XRefResults xref(Keyed target) throws MESException {
    return getCrossReferences(target.getKey(), (short) 117);
  }

}
