/*
 * Manages build-table definitions, client UTDefinition objects wrapping DATDefinition data: it
 * creates them in memory, loads them through the object retrieval proxy, saves and removes them
 * through the storage proxy, and serves audit revisions and check-in and check-out. Every load
 * path passes the data through isCheckedOut, so when access control is on and the logged-in user
 * holds the checkout, the checked-out copy replaces the stored one. Saving first checks that the
 * definition and its dependents keep a non-deleted column, then refreshes the object when children
 * were unsaved or the parent lost its last dependent.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.UTDefinition;
import com.lorvetro.compatibility.client.UTDefinitionFilter;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DATColumnDefinition;
import com.lorvetro.shopflow.common.dataobjects.DATDefinition;
import com.lorvetro.shopflow.common.dataobjects.DError;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.IAccessControlled;
import com.lorvetro.shopflow.common.exceptions.MESClientException;

import java.util.Calendar;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class ATDefinitionManager extends ObjectManager implements IAuditManager, IAccessControlManager {

  /* Class Methods: ----------------------------------------- */

  /**
   * Constructor.
   *
   * @param aServer The server.
   */
  public ATDefinitionManager(ServerImpl aServer) {
    // Objects this manager creates and loads are held in the site cache's ATDefinition cache,
    // which is handed to ObjectManager here.
    super(aServer, aServer.getSiteCache().getATDefinitionCache());
  }

  /**
   * Create a new ATDefinition object in memory on the common cache.
   *
   * @param name The name of the new ATDefinition object.
   *
   * @return The new ATDefinition (in memory).
   */
  public UTDefinition create(String name) {

    UTDefinition obj = ManagerSupport.createATDefinition(null, getServer());
    DATDefinition datDef = ManagerSupport.getData(obj);

    // The key comes from getNextNewKey and the object only goes into the cache; nothing reaches
    // the database until saveToDB, which writes back the key the server returns.
    datDef.setKey(getNextNewKey());
    datDef.setName(name);

    addObjectToCache(obj);

    return obj;
  }

  @Override
  protected Keyed createObject(Object data) {

    // Null data yields null, so a null result from the retrieval proxy becomes a null object; any
    // non-null type other than DATDefinition raises IllegalArgumentException naming its class.
    if (data instanceof DATDefinition) {
      return ManagerSupport.createATDefinition((DATDefinition) data, getServer());
    }

    if (data != null) {
      throw new IllegalArgumentException(data.getClass().getName());
    }

    return null;
  }

  /**
   * Return if the object is checked out by the current user.
   */
  private boolean isCheckedOut(IAccessControlled data) {

    // if access control enabled, and object checked out by current user.
    if (getServer().isAccessControlEnabled() && (data != null) && (data.getAccessControlInfo().getCheckoutUserKey() == getServer().loggedInUser)) {
      // True only when access control is enabled, data is non-null and its checkout user key
      // equals the logged-in user; the null check comes before getAccessControlInfo is called.
      return true;
    }

    return false;
  }

  /**
   * Retrieves the checked out version of the ATDefinition, falling back to the given data
   * if none is found.
   */
  private DATDefinition _retrieveCheckoutObject(DATDefinition data) throws Exception {
    // The checkout copy is fetched by the same key; if the proxy returns null the original data is
    // kept, so a non-null argument always gives a non-null result.
    DATDefinition checkoutObject = getServer().getProxyFactory().getObjectRetrievalProxy().getCheckoutATDefinitionByKey(data.getKey(), null);

    return checkoutObject != null ? checkoutObject : data;
  }

  /**
   * Update contents of oldObj using contents of newObj. Both must be UTDefinition objects.
   */
  @Override
  protected void updateObject(Keyed oldObj, Keyed newObj) {

    // If either object is not a UTDefinition nothing changes; otherwise the old instance takes the
    // new one's data, so holders of the old instance see the new content.
    if ((oldObj instanceof UTDefinition) && (newObj instanceof UTDefinition)) {

      DATDefinition newData = ManagerSupport.getData((UTDefinition) newObj);
      ManagerSupport.setData((UTDefinition) oldObj, newData);
    }
  }

  @Override
  protected Keyed retrieveObjectFromDB(long key) throws MESException {
    try {
      // A fetch by key, swapped for the user's checked-out copy when isCheckedOut holds; the name
      // variant below follows the same steps.
      DATDefinition data = getServer().getProxyFactory().getObjectRetrievalProxy().getATDefinitionByKey(key, null);

      if (isCheckedOut(data)) {
        // re-get, since checkout session is new
        data = _retrieveCheckoutObject(data);
      }

      return createObject(data);
    }
    catch (Exception e) {
      EventLog.logException(e, this, "retrieveObjectFromDB(" + key + ")");
      throw toMESException(e);
    }
  }

  @Override
  protected Keyed retrieveObjectFromDB(String name) throws MESException {
    try {
      DATDefinition data = getServer().getProxyFactory().getObjectRetrievalProxy().getATDefinitionByName(name, null);

      if (isCheckedOut(data)) {
        // re-get, since checkout session is new
        data = _retrieveCheckoutObject(data);
      }

      return createObject(data);
    }
    catch (Exception e) {
      EventLog.logException(e, this, "retrieveObjectFromDB(" + name + ")");
      throw toMESException(e);
    }
  }

  @Override
  protected Vector retrieveObjectsFromDB(List keys) throws MESException {
    // Null or empty key lists return an empty Vector without a server call.
    if (keys == null || keys.isEmpty()) {
      return new Vector();
    }

    // A non-empty list becomes a key search on a UTDefinitionFilter and goes through the Filter
    // overload, so checked-out copies are substituted there too.
    Filter f = new UTDefinitionFilter(this.getServer());
    f.addSearchBy((short) 2, (short) 2, keys);
    return retrieveObjectsFromDB(f);
  }

  public void refresh_(Keyed object) throws MESException {
    try {
      // A wrong type throws IllegalArgumentException inside the try, so it is logged and converted
      // like any retrieval error.
      if (!(object instanceof UTDefinition)) {
        throw new IllegalArgumentException("ATDefinitionFactory can only refresh UTDefinition objects");
      }

      long key = object.getKey();
      DATDefinition datDef = getServer().getProxyFactory().getObjectRetrievalProxy().getATDefinitionByKey(key, null);

      if (isCheckedOut(datDef)) {
        // re-get, since checkout session is new
        datDef = _retrieveCheckoutObject(datDef);
      }

      ManagerSupport.setData((UTDefinition) object, datDef);
    }
    catch (Exception e) {
      EventLog.logException(e, this, "refresh_()");
      throw toMESException(e);
    }
  }

  @Override
  public long saveToDB(Keyed object, Calendar trxTime, String comment, AccessPrivilege privileges) throws MESException {
    long objKey = -1L;

    try {
      DATDefinition datObject = ManagerSupport.getData((UTDefinition) object);
      String atName = datObject.getName();

      //validation check whether columns being added to build table.
      boolean bHasColumn = false;
      boolean bHasDependentColumn = false;
      boolean bCanSave = false;
      // bHasColumn becomes true at the first column whose modification flag is not 3; with no
      // columns, or all flagged 3, it stays false.
      DATColumnDefinition[] cds = datObject.getAtColumnDefinitions();

      if (cds.length > 0) {
        for (int cd = 0; cd < cds.length; cd++) {
          int modType = cds[ cd ].getModificationFlag();

          // 3 marks a deleted column
          if (modType != 3) {
            bHasColumn = true;

            break;
          }
        }
      }

      DATDefinition[] depObjects = datObject.getDependentATDefinitions();

      // Dependents are scanned only when the definition itself has a live column. A dependent with
      // a live column clears the flag unless it is the last; the first one without a live column
      // leaves the flag false, puts its name in atName and ends the loop. For A with a live column
      // and B with all columns deleted, the message names B.
      if (bHasColumn && (depObjects != null)) {
        for (int d = 0; d < depObjects.length; d++) {
          DATColumnDefinition[] depCds = depObjects[ d ].getAtColumnDefinitions();

          if (depCds.length > 0) {
            for (int dcd = 0; dcd < depCds.length; dcd++) {
              int depCdModType = depCds[ dcd ].getModificationFlag();

              if (depCdModType != 3) {
                bHasDependentColumn = true;

                break;
              }
            }
          }

          if (!bHasDependentColumn) {
            atName = depObjects[ d ].getName();

            break;
          } else if (bHasDependentColumn && (d < (depObjects.length - 1))) {
            // reset for the next dependent table
            bHasDependentColumn = false;
          }
        }
      }

      // With no dependents the definition's own columns decide; otherwise bHasDependentColumn is
      // true only when every dependent had a live column, since a failing dependent breaks out
      // with it false.
      if ((depObjects == null) || (depObjects.length == 0)) {
        bCanSave = bHasColumn;
      } else {
        // the table and its checked dependent must both have columns
        bCanSave = bHasColumn && bHasDependentColumn;
      }

      // When the definition itself lacks a live column, atName is still its own name. The
      // exception is caught below and converted, and the storage proxy is not called.
      if (!bCanSave) {
        // at least one column must be present on each level
        DError err = new DError();
        err.setFormattedMessage("At least one column must be specified in " + atName);
        throw new MESClientException(err);
      }

      // The storage proxy returns the stored key, which may differ from the in-memory key set by
      // create; it is written back so the data carries it.
      objKey = getServer().getProxyFactory().getObjectStorageProxy().saveATDefinition(datObject, toTimestamp(trxTime), comment, getCurrentTrxInfo(privileges));

      // update obj(datDef) with updated key
      if (datObject.getKey() != objKey) {
        datObject.setKey(objKey);
      }

      // A refresh is needed when any column, index or dependent definition on the client object
      // has a key of zero or less. All three loops test !refresh, so once one finds such an entry
      // the later loops do not iterate.
      boolean refresh = false;

      for (ListIterator ltIt = ((UTDefinition) object).getUTColumnDefinitions().listIterator(); !refresh && ltIt.hasNext();) {
        if (((Keyed) ltIt.next()).getKey() <= 0) {
          refresh = true;
        }
      }

      for (ListIterator ltIt = ((UTDefinition) object).getUTIndexDefinitions().listIterator(); !refresh && ltIt.hasNext();) {
        if (((Keyed) ltIt.next()).getKey() <= 0) {
          refresh = true;
        }
      }

      for (ListIterator ltIt = ((UTDefinition) object).getDependentUTDefinitions().listIterator(); !refresh && ltIt.hasNext();) {
        if (((Keyed) ltIt.next()).getKey() <= 0) {
          refresh = true;
        }
      }

      // if last sub-at is changed and make the parent to top-leave
      if (!refresh && isChangeParentToStandAlone(datObject)) {
        refresh = true;
      }

      // refresh re-reads the definition after the save; without it, children whose keys were zero
      // or less would stay as they were in memory.
      if (refresh) {
        refresh(object);
      }

      return objKey;
    }
    catch (Exception e) {
      EventLog.logException(e, this, "save(" + object.getName() + ")");
      throw toMESException(e, object);
    }
  }

  @Override
  protected void deleteFromDB(Keyed object, Calendar trxTime, String comment, AccessPrivilege privileges) throws MESException {
    try {
      getServer().getProxyFactory().getObjectStorageProxy().removeATDefinition(object.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(privileges));
    }
    catch (Exception e) {
      EventLog.logException(e, this, "remove(" + object.getKey() + ")");
      throw toMESException(e, object);
    }
  }

  @Override
  protected Vector retrieveObjectsFromDB(Filter f) throws MESException {
    try {
      // The filter's data goes to the retrieval proxy; each result that isCheckedOut accepts is
      // replaced in place by the checked-out copy before objects are built.
      DATDefinition[] datDefs = getServer().getProxyFactory().getObjectRetrievalProxy().getATDefinitions(FilterSupport.getData(f), null);

      // may need to re-get checked out data defs if checked out before but checkout session is new
      for (int i = 0; i < datDefs.length; i++) {
        if (isCheckedOut(datDefs[ i ])) {
          datDefs[ i ] = _retrieveCheckoutObject(datDefs[ i ]);
        }
      }

      return createObjects(datDefs);
    }
    catch (Exception e) {
      EventLog.logException(e, this, "retrieveObjectFromDBs(...)");
      throw toMESException(e, f);
    }
  }

  @Override
  protected long getObjectRevisionCount(long key, short objectType) throws MESException {
    try {
      return getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getObjectRevisionCount(key, objectType, (short) 1,
                                                                                                    null);
    }
    catch (Exception e) {
      EventLog.logException(e, this, "getObjectRevisionCount(" + key + ")");
      throw toMESException(e);
    }
  }

  @Override
  protected void validateObjectNameLength(Keyed obj) throws MESException {
    String name = getObjectName(obj);

    // Null or all-whitespace names are rejected with error 9104.
    if ((name == null) || ((name != null) && (name.trim().length() == 0))) {
      throw ErrorHandling.createMESException(obj, "9104", null);
    }

    int maxChars = 26; // maximum length of a build table name

    // The limit is tested on the untrimmed name, so a 25-character name with two trailing spaces
    // (27 characters) fails with error 0432, reporting the name and 26.
    if (name.length() > maxChars) {
      throw ErrorHandling.createMESException(obj, "0432", new String[]{name, maxChars + ""});
    }
  }

  // IAuditManager Interface
  //----------------------------------------------------------------------------------------------
  @Override
  public long getAuditRevisionCount(long objectKey) throws MESException {
    // Audit counts use object type 60, the same type xref passes for cross references.
    return getObjectRevisionCount(objectKey, (short) 60);
  }

  @Override
  public List getAuditRevisions(long objectKey, int maxRows) throws MESException {
    try {
      DATDefinition[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getATDefinitionRevisions(objectKey, (short) 1,
                                                                                                                      maxRows, null);

      // Only the first active revision is replaced by the object getObject returns for this key;
      // the others stay as built from revision data, and with no active revision the list is
      // returned as built.
      List lt = createObjects(data);

      // Replace the first active revision with the cached object.
      for (int i = 0; i < lt.size(); i++) {
        if (((Keyed) lt.get(i)).isActive()) {
          lt.set(i, getObject(objectKey));

          break;
        }
      }

      return lt;
    }
    catch (Exception e) {
      EventLog.logException(e, this, "getAuditRevisions(" + objectKey + ")");
      throw toMESException(e);
    }
  }

  // IAccessControlManager Interface
  //----------------------------------------------------------------------------------------------
  @Override
  public void changeAccessLevel(Keyed object, short newAccessLevel, AccessPrivilege privileges) throws MESException {
    try {
      // The (Calendar) null cast selects the Calendar overload of toTimestamp; the same call
      // appears in the check-in and check-out methods.
      getServer().getProxyFactory().getAccessControlProxy().changeAccessLevelATDefinition(object.getKey(), toTimestamp((Calendar) null), newAccessLevel, getCurrentTrxInfo(privileges));
    }
    catch (Exception e) {
      EventLog.logException(e, this, "getAuditRevisions(...)");
      throw toMESException(e, object);
    }
  }

  @Override
  public void checkIn(Keyed datObject, boolean overwrite, AccessPrivilege privileges) throws MESException {
    try {
      DATDefinition dataDef = getServer().getProxyFactory().getAccessControlProxy().checkinATDefinition(datObject.getKey(), toTimestamp((Calendar) null),
                                                                                                        getCurrentTrxInfo(privileges));

      // When overwrite is false the check-in still happens on the server but the client object
      // keeps its old data.
      if (overwrite) {  // the object is overwritten by the new checked in data
        ManagerSupport.setData((UTDefinition) datObject, dataDef);
      }
    }
    catch (Exception e) {
      EventLog.logException(e, this, "checkIn(...)");
      throw toMESException(e, datObject);
    }
  }

  @Override
  public void checkOut(Keyed datObject, boolean overwrite, AccessPrivilege privileges) throws MESException {
    try {
      DATDefinition dataDef = getServer().getProxyFactory().getAccessControlProxy().checkoutATDefinition(datObject.getKey(), toTimestamp((Calendar) null),
                                                                                                         getCurrentTrxInfo(privileges));

      if (overwrite) { // the object is overwritten by the new checked out data
        ManagerSupport.setData((UTDefinition) datObject, dataDef);
      }
    }
    catch (Exception e) {
      EventLog.logException(e, this, "checkOut(...)");
      throw toMESException(e, datObject);
    }
  }

  @Override
  public void undoCheckOut(Keyed datObject, AccessPrivilege privileges) throws MESException {
    try {
      DATDefinition dataDef = getServer().getProxyFactory().getAccessControlProxy().undoCheckoutATDefinition(datObject.getKey(), toTimestamp((Calendar) null),
                                                                                                              getCurrentTrxInfo(privileges));
      // Unlike checkIn and checkOut, undoing a checkout always writes the returned data into the
      // object.
      ManagerSupport.setData((UTDefinition) datObject, dataDef);
    }
    catch (Exception e) {
      EventLog.logException(e, this, "undoCheckOut(...)");
      throw toMESException(e, datObject);
    }
  }

  public XRefResults xref(Keyed targetObj) throws MESException {
    return getCrossReferences(targetObj.getKey(), (short) 60);
  }

  public boolean hasData(Keyed targetObj) throws MESException {
    try {
      return getServer().getProxyFactory().getObjectRetrievalProxy().hasATRowData(targetObj.getName(), null);
    }
    catch (Exception e) {
      EventLog.logException(e, this, "hasData(...)");
      throw toMESException(e, targetObj);
    }
  }

  // Retrieves attribute values, excluding dependent definitions.
  @Override
  public Vector getObjectAttributes(String[] attributeNames, Filter filter) throws MESException {
    // Only a UTDefinitionFilter is narrowed to exclude dependent definitions, on the filter object
    // passed in; other filters reach the superclass unchanged.
    if (filter instanceof UTDefinitionFilter) {
      ((UTDefinitionFilter) filter).forTypeNotEqualToDependent();
    }

    return super.getObjectAttributes(attributeNames, filter);
  }

  private boolean isChangeParentToStandAlone(DKeyed obj) {
    DATDefinition atDefinition = (DATDefinition) obj;

    // Only a definition of type 2 can qualify; it does when each dependent carries modification
    // flag 3, which includes having no dependents at all (null or empty).
    if (atDefinition.getType() != 2) {
      return false;
    }

    DATDefinition[] dependentDefs = atDefinition.getDependentATDefinitions();

    for (int i = 0; dependentDefs != null && i < dependentDefs.length; i++) {
      if (dependentDefs[ i ].getModificationFlag() != 3) {
        return false;
      }
    }

    return true;
  }
}
