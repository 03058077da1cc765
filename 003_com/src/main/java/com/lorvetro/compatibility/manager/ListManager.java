package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.DsList;
import com.lorvetro.compatibility.client.DsListFilter;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DList;
import com.lorvetro.shopflow.common.dataobjects.IAccessControlled;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * Server side manager of Lists.
 */
public class ListManager extends ObjectManager implements IAuditManager, IAccessControlManager {

  //------------------------------------------------------------------------
  /**
   * Construct a ListManager.
   *
   * @param server Reference to the server.
   */
  public ListManager(ServerImpl server /* in */) {
      // The list cache from the site cache is what this manager reads and fills, so objects added
      // here land in that shared cache.
      super(server, server.getSiteCache().getListCache());
  }

  //------------------------------------------------------------------------
  /**
   * Create and initialize an DsList from a DList.
   *
   * @param obj The DList object.
   * @return The initialized DsList.
   */
  protected Keyed createObject(Object obj) {
      // Only DList data is accepted; any other non-null type is a caller error and fails fast with
      // the class name, while null passes through as null so a "not found" lookup stays null.
      if (obj instanceof DList) return ManagerSupport.createDsList((DList)obj, getServer());
      if (obj != null) throw new IllegalArgumentException(obj.getClass().getName());
      return null;
  }

  //------------------------------------------------------------------------
  /**
   * Create and initialize a List.
   *
   * @return The newly created List.
   */
  public DsList createList(String newName /* in */) {
      // Passing null builds a DsList around fresh empty data; the key is assigned afterwards from
      // getNextNewKey, and the object is cached before it is ever saved.
      DsList tmp = ManagerSupport.createDsList(null, getServer());
      tmp.setName(newName);
      ManagerSupport.getData(tmp).setKey(getNextNewKey());
      addObjectToCache(tmp);
      return tmp;
  }

  //------------------------------------------------------------------------
  private boolean isCheckedOut(IAccessControlled ac) {
      // A list counts as checked out only when access control is on, the object exists, and its
      // checkout user key equals the logged-in user; keys are compared as values with ==.
      return (getServer().isAccessControlEnabled()
              && (ac != null)
              && (ac.getAccessControlInfo().getCheckoutUserKey() == getServer().loggedInUser));
  }

  //------------------------------------------------------------------------
  private DList _retrieveCheckoutObject(DList obj) throws Exception {
      // The checkout copy is looked up by the same key; when none comes back the original object
      // is kept, so callers never receive null from here.
      DList tmp = getServer().getProxyFactory().getObjectRetrievalProxy().getCheckoutListByKey(obj.getKey(), null);
      return (tmp != null) ? tmp : obj;
  }
  
  //------------------------------------------------------------------------
  /**
   * Delete a list from the database.
   *
   * @param obj Object to be deleted.
   * @param trxTime Transaction time.
   * @param comment Audit comment.
   */
  protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege)
          throws MESException {
      try {
          getServer().getProxyFactory().getObjectStorageProxy().removeList(obj.getKey(),
                  toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
      } catch (Exception e) {
          EventLog.logException(e, this, "deleteFromDB(" + obj.getKey() + ")");
          throw toMESException(e, obj);
      }
  }

  //------------------------------------------------------------------------
  /**
   * Get the specified list from the database.
   *
   * @return The list, or null if it was not found.
   */
  protected Keyed retrieveObjectFromDB(long key /* in */) throws MESException {
      try {
          DList tmp = getServer().getProxyFactory().getObjectRetrievalProxy().getListByKey(key, null);
          // When the current user holds the checkout, the checked-out copy replaces the stored
          // one, so that user sees their pending edits rather than the stored version.
          if (isCheckedOut(tmp)) tmp = _retrieveCheckoutObject(tmp);
          return createObject(tmp);
      } catch (Exception e) {
          EventLog.logException(e, this, "retrieveObjectFromDB(" + key + ")");
          throw toMESException(e);
      }
  }

  //------------------------------------------------------------------------
  /**
   * Gets the specified List from the database.
   *
   * @return List, or null if it was not found.
   */
  protected Keyed retrieveObjectFromDB(String name /* in */) throws MESException {
      try {
          DList tmp = getServer().getProxyFactory().getObjectRetrievalProxy().getListByName(name, null);
          if (isCheckedOut(tmp)) tmp = _retrieveCheckoutObject(tmp);
          return createObject(tmp);
      } catch (Exception e) {
          EventLog.logException(e, this, "retrieveObjectFromDB(" + name + ")");
          throw toMESException(e);
      }
  }

  //------------------------------------------------------------------------
  /**
   * Get all lists matching the filter.
   *
   * @param filter List filter.
   * @return Vector of List.
   */
  protected Vector retrieveObjectsFromDB(Filter filter /* in */) throws MESException {
      try {
          // A null filter is allowed and passed through to the retrieval proxy; a filter of any
          // other object type than 17 is rejected, and that rejection is logged and converted like
          // any other failure.
          if (filter != null && filter.getObjectType() != 17)
              throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
          DList[] tmp = ((getServer().getProxyFactory().getObjectRetrievalProxy()).getLists(
                  (FilterSupport.getData(filter)), null));
          // Each element is swapped for its checkout copy in place, so the returned order matches
          // the order the proxy returned.
          for (int i = 0; i < tmp.length; i++)
              if (isCheckedOut(tmp[i])) tmp[i] = _retrieveCheckoutObject(tmp[i]);
          return createObjects(tmp);
      } catch (Exception e) {
          EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
          throw toMESException(e, filter);
      }
  }

  //------------------------------------------------------------------------
  /**
   * Get all lists with the specified keys.
   *
   * @param ary List of keys.
   * @return Vector of List, empty if no keys were given.
   */
  protected Vector retrieveObjectsFromDB(List ary /* in */) throws MESException {
      // An empty or null key list returns an empty Vector without a database call.
      if (ary == null || ary.isEmpty()) return new Vector();
      Filter filter = new DsListFilter(getServer());
      // The keys are turned into a list filter and passed to the filter overload, so the checkout
      // substitution above also applies to key lookups.
      filter.addSearchBy((short) 2, (short) 2, ary);
      return retrieveObjectsFromDB(filter);
  }

  //------------------------------------------------------------------------
  /**
   * Save a list in the database.
   *
   * @param obj Object to save.
   * @param trxTime Transaction time.
   * @param comment Audit comment.
   * @return Key of the newly saved list, or -1 if error.
   */
  protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege)
          throws MESException {
      // Only DsList can be saved; another type fails before any storage call and outside the
      // exception conversion below.
      if (!(obj instanceof DsList)) throw new RuntimeException("Invalid type in saveToDB");
      long res = -1;
      try {
          DList tmp = ManagerSupport.getData((DsList)obj);
          res = getServer().getProxyFactory().getObjectStorageProxy().saveList(tmp, toTimestamp(trxTime), comment,
                  getCurrentTrxInfo(accessPrivilege));
          // The storage call may assign a new key, for example when a new list is first saved, and
          // the local data is updated to that key so later lookups use it.
          if (tmp.getKey() != res) tmp.setKey(res);
      } catch (Exception e) {
          EventLog.logException(e, this, "saveToDB(" + obj.getName() + ")");
          throw toMESException(e, obj);
      }
      return res;
  }

  //------------------------------------------------------------------------
  /**
   * Update a list in the cache.
   *
   * @param oldObj Object exists in the cache.
   * @param newObj Object to replace the cached one.
   */
  protected void updateObject(Keyed oldObj, Keyed newObj /* in */) {
      if (!(oldObj instanceof DsList) || !(newObj instanceof DsList)) return;
      DList tmp = ManagerSupport.getData((DsList)newObj);
      ManagerSupport.setData((DsList)oldObj, tmp);
  }

  //------------------------------------------------------------------------
  /**
   * Get the type of object this manager manages.
   *
   * @return The "List" class.
   */
  public Class getType() {
      return DsList.class;
  }

  //------------------------------------------------------------------------
  /**
   * Gets how many revisions of a list are available for audit.
   */
  public long getAuditRevisionCount(long listKey /* in */) throws MESException {
      // Revision counts are read with object type 17, the same type the filter check above accepts
      // for lists.
      return getObjectRevisionCount(listKey, (short) 17);
  }

  //------------------------------------------------------------------------
  /**
   * Gets N revisions of a list
   *
   * @param rows number of rows to return, 0 for all rows
   *
   * TODO different version where you can specify the revision #s you want
   */
  public List getAuditRevisions(long listKey /* in */, int rows /* in */) throws MESException {
      try {
          DList[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getListRevisions(listKey,
                  (short) 1, rows, null);
          // The revision entry marked active is replaced by the object from getObject, so callers
          // get the live instance instead of a detached revision copy; only the first active entry
          // is replaced.
          List result = createObjects(data);
          for (int i = 0; i < result.size(); i++)
              if (((Keyed)result.get(i)).isActive()) {
                  // replace the active revision with the current object
                  result.set(i, getObject(listKey));
                  break;
              }
          return result;
      } catch (Exception e) {
          throw toMESException(e);
      }
  }

  //------------------------------------------------------------------------
  /**
   * Change the access level of a list.
   */
  public void changeAccessLevel(Keyed obj, short accessLevel, AccessPrivilege accessPrivilege) throws MESException {
      try {
          getServer().getProxyFactory().getAccessControlProxy().changeAccessLevelList(obj.getKey(),
                  toTimestamp((Calendar) null),
                  accessLevel, getCurrentTrxInfo(accessPrivilege));
      } catch (Exception e) {
          throw toMESException(e);
      }
  }

  //------------------------------------------------------------------------
  /**
   * Check-in a list explicitly.
   */
  public void checkIn(Keyed obj, boolean refresh /* in */, AccessPrivilege accessPrivilege) throws MESException {
      try {
          DList tmp = getServer().getProxyFactory().getAccessControlProxy().checkinList(obj.getKey(),
                  toTimestamp((Calendar) null),
                  getCurrentTrxInfo(accessPrivilege));
          // With refresh false the caller's object keeps its pre-checkin data even though the
          // server state has changed.
          if (refresh) ManagerSupport.setData((DsList)obj, tmp);
      } catch (Exception e) {
          throw toMESException(e);
      }
  }

  // ------------------------------------------------------------------------
  /**
   * Check out a list explicitly.
   */
  public void checkOut(Keyed obj, boolean refresh /* in */, AccessPrivilege accessPrivilege) throws MESException {
      try {
          DList tmp = getServer().getProxyFactory().getAccessControlProxy().checkoutList(obj.getKey(),
                  toTimestamp((Calendar) null),
                  getCurrentTrxInfo(accessPrivilege));
          if (refresh) ManagerSupport.setData((DsList)obj, tmp);
      } catch (Exception e) {
          throw toMESException(e);
      }
  }

  // ------------------------------------------------------------------------
  /**
   * Undo check out of the list explicitly.
   */
  public void undoCheckOut(Keyed obj, AccessPrivilege accessPrivilege) throws MESException {
      try {
          DList tmp = getServer().getProxyFactory().getAccessControlProxy().undoCheckoutList(obj.getKey(),
                  toTimestamp((Calendar) null),
                  getCurrentTrxInfo(accessPrivilege));
          // Unlike checkIn and checkOut, undo always overwrites the object's data with what the
          // server returned.
          ManagerSupport.setData((DsList)obj, tmp);
      } catch (Exception e) {
          throw toMESException(e);
      }
  }

  //------------------------------------------------------------------------
  /**
   * Cross reference a list.
   * 
   * @param obj The list to xref.
   * @return Cross reference to the list.
   */
  public XRefResults xref(Keyed obj) throws MESException {
      return getCrossReferences(obj.getKey(), (short) 17);
  }
}
