/*
 * Connects ResourceCondition client objects to the server through the first-generation retrieval
 * and storage proxies. Key, name and filter reads all pass through isCheckedOut. When access
 * control is on and the logged-in user holds the checkout, the checked-out copy replaces the
 * stored data before createObject wraps it. Filter reads reject any filter whose object type is
 * not 26, the same code used for audit counts and cross-references. Audit history, access level,
 * check-in, check-out and undo act on the object's key and can copy the returned data back into
 * the caller's object.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.ResourceCondition;
import com.lorvetro.compatibility.client.ResourceConditionFilter;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DResourceCondition;
import com.lorvetro.shopflow.common.dataobjects.IAccessControlled;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * Manager for ResourceCondition objects.
*/
public class ResourceConditionManager extends ObjectManager
  implements IAuditManager, IAccessControlManager
{

  public ResourceConditionManager(ServerImpl server) {
    // Binds this manager to the site cache's resource condition cache.
    super(server, server.getSiteCache().getResourceConditionCache());
  }

  /**
   * Create an entity object from the specified data.
   */
  protected Keyed createObject(Object data) {
    // Null data yields null, so a lookup with no row returns null. Any other
    // non-DResourceCondition type is rejected with its class name.
    if (data instanceof DResourceCondition)
      return ManagerSupport.createResourceCondition((DResourceCondition) data, getServer());
    else if (data != null)
      throw new IllegalArgumentException(data.getClass().getName());
    else
      return null;
  }


  /**
   * Builds a condition with no source data, names it, gives it the next new key and caches it. It
   * is not written to the db until saveToDB runs.
   */
  public ResourceCondition createResourceCondition(String name) {
    ResourceCondition result = ManagerSupport.createResourceCondition((DResourceCondition)null, getServer());
    result.setName(name);
    ManagerSupport.getData(result).setKey(getNextNewKey());
    addObjectToCache(result);
    return result;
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
  private DResourceCondition _retrieveCheckoutObject(DResourceCondition data) throws Exception {
    // When there is no checkout copy for this key, the original data is kept, so a non-null input
    // always gives a non-null result.
    DResourceCondition result = getServer().getProxyFactory().getObjectRetrievalProxy().getCheckoutResourceConditionByKey(data.getKey(), null);
    return result != null ? result : data;
  }

  /**
   * Update an existing object's settings.
   */
  protected void updateObject(Keyed oldObj, Keyed newObj) {
    // Copies the new data into the existing instance so references to oldObj see it. Mismatched
    // types are ignored.
    if (oldObj instanceof ResourceCondition && newObj instanceof ResourceCondition) {
      DResourceCondition data = ManagerSupport.getData((ResourceCondition) newObj);
      ManagerSupport.setData((ResourceCondition) oldObj, data);
    }
  }

  /**
   * Retrieve an entity object from the db by its key.
   */
  protected Keyed retrieveObjectFromDB(long key) throws MESException {
    DResourceCondition data = null;
    try {
      data = getServer().getProxyFactory().getObjectRetrievalProxy().getResourceConditionByKey(key, null);
      // For example, if the logged-in user has checked out condition key 7, the stored row for 7
      // is replaced by its checkout copy.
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
    DResourceCondition data = null;
    try {
      // The name goes to the proxy as given, with no splitting. The same checkout swap as the key
      // lookup then applies.
      data = getServer().getProxyFactory().getObjectRetrievalProxy().getResourceConditionByName(name, null);
      if (isCheckedOut(data))
        data = _retrieveCheckoutObject(data);
      return createObject(data);
    }
    catch (Exception ex) {
      EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
      throw toMESException(ex);
    }
  }

  protected Vector retrieveObjectsFromDB(List keys) throws MESException {
    // A null or empty key list returns an empty Vector without a proxy call.
    if (keys != null && !keys.isEmpty()) {
      // The filter is built here and routed through the filter path, so key-list reads get the
      // type check and checkout substitution.
      Filter filter = new ResourceConditionFilter(getServer());
      filter.addSearchBy((short) 2, (short) 2, keys);
      return retrieveObjectsFromDB(filter);
    }
    else
      return new Vector();
  }

  protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
    try {
      DResourceCondition dResourceCondition = ManagerSupport.getData((ResourceCondition) obj);
      long key = getServer().getProxyFactory().getObjectStorageProxy().saveResourceCondition(
        dResourceCondition, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
      // A key from getNextNewKey is replaced by the key the save returns when they differ. There
      // is no mark-unchanged step here.
      if (dResourceCondition.getKey() != key)
        dResourceCondition.setKey(key);
      return key;
    }
    catch (Exception ex) {
      EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
      throw toMESException(ex, obj);
    }
  }

  protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
    try {
      getServer().getProxyFactory().getObjectStorageProxy().removeResourceCondition(obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
    }
    catch (Exception ex) {
      EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
      throw toMESException(ex, obj);
    }
  }

  protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
    try {
      // A non-null filter that reports any type other than 26 is rejected. The catch below logs
      // and converts that rejection, and a null filter skips the check and is passed on as it is.
      if (filter != null && filter.getObjectType() != 26) {
        throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
	  }
      DResourceCondition[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getResourceConditions(FilterSupport.getData(filter), null);
      // Checked-out elements are replaced in place in the array before the array is wrapped.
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
   * Get the type of objects this manager handles.
   */
  public Class getType() {
    return ResourceCondition.class;
  }

  public long getAuditRevisionCount(long objectKey) throws MESException {
    // Uses type code 26, the same code the filter check and xref use.
    return getObjectRevisionCount(objectKey, (short) 26);
  }

  public List getAuditRevisions(long objectKey, int numRows) throws MESException {
    try {
      DResourceCondition[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getResourceConditionRevisions(objectKey, (short) 1, numRows, null);
      List result = createObjects(data);
      for (int i=0; i<result.size(); i++) {
        // The first active entry in the revision list is replaced by the live object from
        // getObject. The break stops after one replacement.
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
      getServer().getProxyFactory().getAccessControlProxy().changeAccessLevelResourceCondition(object.getKey(), toTimestamp((Calendar) null), value, getCurrentTrxInfo(accessPrivilege));
    }
    catch (Exception ex) {
      throw toMESException(ex);
    }
  }

  public void checkIn(Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege) throws MESException {
    try {
      DResourceCondition data = getServer().getProxyFactory().getAccessControlProxy().checkinResourceCondition(object.getKey(), toTimestamp((Calendar) null), getCurrentTrxInfo(accessPrivilege));
      // When bRefresh is false, the server state changes but the local object keeps its old data.
      if (bRefresh)
        ManagerSupport.setData((ResourceCondition) object, data);
    }
    catch (Exception ex) {
      throw toMESException(ex);
    }
  }

  public void checkOut(Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege) throws MESException {
    try {
      DResourceCondition data = getServer().getProxyFactory().getAccessControlProxy().checkoutResourceCondition(object.getKey(), toTimestamp((Calendar) null), getCurrentTrxInfo(accessPrivilege));
      if (bRefresh)
        ManagerSupport.setData((ResourceCondition) object, data);
    }
    catch (Exception ex) {
      throw toMESException(ex);
    }
  }

  public void undoCheckOut(Keyed object, AccessPrivilege accessPrivilege) throws MESException {
    try {
      DResourceCondition data = getServer().getProxyFactory().getAccessControlProxy().undoCheckoutResourceCondition(object.getKey(), toTimestamp((Calendar) null), getCurrentTrxInfo(accessPrivilege));
      // Unlike checkIn and checkOut, undo always copies the returned data back into the object.
      ManagerSupport.setData((ResourceCondition) object, data);
    }
    catch (Exception ex) {
      throw toMESException(ex);
    }
  }

  public XRefResults xref(Keyed target) throws MESException {
    // Cross-references use type code 26.
    return getCrossReferences(target.getKey(), (short) 26);
  }

}
