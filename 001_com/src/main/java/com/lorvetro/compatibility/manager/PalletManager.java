/*
 * Moves pallet data between the server's pallet handling proxy and client-side Pallet objects.
 * Saves and the add and remove operations follow one pattern: take the DPallet out of a Pallet
 * with ManagerSupport.getData, or send only keys, call the proxy, then push the returned DPallet
 * back into the same Pallet with ManagerSupport.setData, so callers keep the object they passed
 * in. The protected retrieve, save and delete methods serve the ObjectManager base class. The
 * public add and remove methods move sublots or pallets into and out of a pallet and then refresh
 * each moved object. Every caught failure is rethrown as MESException, most of them after an
 * EventLog entry.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.Pallet;
import com.lorvetro.compatibility.client.PalletFilter;
import com.lorvetro.compatibility.client.Sublot;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.Converter;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DPallet;
import com.lorvetro.shopflow.common.dataobjects.DSTAInstance;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
* This is the manager class for the pallet object.
*/
public class PalletManager extends ObjectManager implements IAuditManager
{
  /** Constructor */
  public PalletManager(ServerImpl server) {
    // Hands the base class the pallet cache taken from the server's site cache.
    super(server, server.getSiteCache().getPalletCache());
  }

  /**
  * Create an object or update an existing object with the given dataObject
  */
  protected Keyed createObject(Object dataObject)
  {
    // Wraps a DPallet in a new Pallet. Null yields null, so a proxy lookup that returns nothing
    // gives a null result rather than an error. Any other type throws IllegalArgumentException
    // naming its class.
    if (dataObject instanceof DPallet)
      return ManagerSupport.createPallet((DPallet)dataObject, getServer());
    else if (dataObject != null)
      throw new IllegalArgumentException(dataObject.getClass().getName());
    else
      return null;
  }

  /**
  * Update an existing object with the dataObject from another object
  */
  protected void updateObject(Keyed objectToUpdate, Keyed dataObject) {
    // Copies the data of one Pallet into another; if either argument is not a Pallet the call does
    // nothing.
    if (objectToUpdate instanceof Pallet) {
      if (dataObject instanceof Pallet) {
        DPallet pallet      = ManagerSupport.getData(((Pallet)dataObject));
        ManagerSupport.setData(((Pallet)objectToUpdate), pallet);
      }
    }
  }

  /**
  * PalletManager retrieveObjectFromDB(long)
  */
  protected Keyed retrieveObjectFromDB(long key) throws MESException
  {
    try {
      // The proxy result goes straight to createObject, so a null DPallet comes back as a null
      // Keyed.
      DPallet pallet = getServer().getProxyFactory().getPalletHandlingProxy().getPalletByKey(key, null);
      return createObject(pallet);
    }
    catch ( Exception x ) {
      // Logs with the key in the context text, then converts, so callers only ever see
      // MESException.
      EventLog.logException(x, this, "retrieveObjectFromDB(" + key + ")");
      throw toMESException(x);
    }
  }

  /**
  * PalletManager retrieveObjectFromDB(String)
  */
  protected Keyed retrieveObjectFromDB(String name) throws MESException
  {
    try {
      // Same lookup by name; a null DPallet again becomes a null result through createObject.
      DPallet pallet = getServer().getProxyFactory().getPalletHandlingProxy().getPalletByName(name, null);
      return createObject(pallet);
    }
    catch ( Exception x ) {
      EventLog.logException(x, this, "retrieveObjectFromDB(" + name + ")");
      throw toMESException(x);
    }
  }

  /** PalletManager retrieveObjectsFromDB(List<keys>)
  */
  protected Vector retrieveObjectsFromDB(List keys) throws MESException {
    // A null or empty key list returns an empty Vector without calling the server.
    if ((keys != null) && (!keys.isEmpty())) {
      Filter filter = new PalletFilter(getServer());
      // Searches by the whole key list using the same search-by code pair that getHdbPallet uses
      // for its single key. It then reuses the filter-based retrieval, including its object type
      // check.
      filter.addSearchBy((short) 2, (short) 2, keys);

      return retrieveObjectsFromDB(filter);
    }
    else
      return new Vector();
  }

  /** PalletManager saveToDB()
  */
  protected long saveToDB(
      Keyed object,
      Calendar trxTime,
      String comment,
      AccessPrivilege accessPrivilege
    ) throws MESException
  {
    try {
      // The cast expects a Pallet; anything else throws ClassCastException, which the catch below
      // converts like any other failure.
      DPallet dPallet = ManagerSupport.getData((Pallet)object);

      // The server returns the saved record, which is written back into the same Pallet so the
      // caller's object reflects what was stored.
      DPallet savedPallet = getServer().getProxyFactory().getPalletHandlingProxy().savePallet(
                                        dPallet,
                                        toTimestamp( trxTime ),
                                        comment,
                                        super.getCurrentTrxInfo(accessPrivilege) );

      ManagerSupport.setData(((Pallet)object), savedPallet);
      // The key is read after setData, so it comes from the saved data rather than the data that
      // was sent.
      return object.getKey();
    }
    catch ( Exception x ) {
      EventLog.logException(x, this, "saveToDB(" + object.getName() + ")");
      throw toMESException(x, object);
    }
  }

  /** PalletManager deleteFromDB()
  */
  protected void deleteFromDB(
      Keyed object,
      Calendar trxTime,
      String comment,
      AccessPrivilege accessPrivilege
    ) throws MESException
  {
    try {
      // Deletion goes by key alone, together with the time, comment and transaction info; the
      // local Pallet object is not changed here.
      getServer().getProxyFactory().getPalletHandlingProxy().removePallet(
                      object.getKey(),
                      toTimestamp( trxTime ),
                      comment,
                      super.getCurrentTrxInfo(accessPrivilege) );
    }
    catch ( Exception x ) {
      EventLog.logException(x, this, "deleteFromDB(" + object.getKey() + ")");
      throw toMESException(x, object);
    }
  }

  protected Vector retrieveObjectsFromDB(Filter filter) throws MESException
  {
    try {
      // Only filters of object type 207 are accepted. The IllegalArgumentException is caught below
      // and rethrown as MESException. A null filter skips the check and is handed on through
      // FilterSupport.getData.
      if (filter != null && filter.getObjectType() != 207) {
        throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
      } else {
        DPallet[] data = getServer().getProxyFactory().getPalletHandlingProxy().getPallets(FilterSupport.getData(filter), null );
        // Wraps the returned records with the base class's createObjects.
        return createObjects(data);
      }
    }
    catch ( Exception x ) {
      EventLog.logException(x, this, "retrieveObjectsFromDB(...)");
      throw toMESException(x, filter);
    }
  }

  /**
  * Return a new Pallet object. This operation does
  * some initializations for required fields.
  */
  public Pallet createPallet (String sPalletName)
  {
    // Starts with no data, so the Pallet has only what ManagerSupport gives it until name, type
    // and key are set.
    Pallet pallet = ManagerSupport.createPallet(null, getServer());
    pallet.setName(sPalletName);
    pallet.setPalletType((short) 0);  // default for pallet
    // A key from getNextNewKey is written into the underlying data, so the unsaved pallet has a
    // key before it goes into the cache.
    ManagerSupport.getData(pallet).setKey(getNextNewKey());

    // The pallet enters the cache at once; nothing reaches the server until saveToDB runs.
    addObjectToCache((Pallet)pallet);
    return pallet;
  }

  /**
  * Return a new Pallet object of the given type.
  */
  public Pallet createPallet (String sPalletName, short palletType)
  {
    // Same steps as the single-argument createPallet, except the type comes from the caller
    // instead of 0.
    Pallet pallet = ManagerSupport.createPallet(null, getServer());
    pallet.setName(sPalletName);
    pallet.setPalletType(palletType);
    ManagerSupport.getData(pallet).setKey(getNextNewKey());

    addObjectToCache((Pallet)pallet);
    return pallet;
  }

  /** Returns the Class that this ObjectManager manages.
  */
  public Class getType()
  {
    // Tells the base class which client type this manager produces.
    return Pallet.class;
  }


  /** Audit Revision methods
  */
  public long getAuditRevisionCount(long objectKey) throws MESException {
    // Counts revisions under object type 207, the same code that xref and the filter check use.
    return getObjectRevisionCount(objectKey, (short) 207);
  }

  public List getAuditRevisions(long objectKey, int pageSize) throws MESException {
    try {
      // Fetches revisions for the key with a fixed (short) 1 argument and the caller's page size.
      DPallet[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getPalletRevisions(
                          objectKey, (short) 1, pageSize, null );

      List result = createObjects(data);

      // The active revision is replaced by the cached object
      for (int ds=0; ds<result.size(); ds++) {
        // Only the first active entry is swapped, because of the break. For example, revisions [r1
        // inactive, r2 active, r3 inactive] become [r1, getObject(objectKey), r3].
        if (((Keyed)result.get(ds)).isActive()) {
          result.set(ds, getObject(objectKey));
          break;
        }
      }
      return result;
    } catch (Exception x) {
      // Unlike the other methods, failures here are converted without an EventLog entry.
      throw toMESException(x);
    }
  }

  public XRefResults xref(Keyed obj) throws MESException
  {
    // Looks up cross references for the object's key under type 207.
    return getCrossReferences(obj.getKey(), (short) 207);
  }

  public void addSublotsToPallet(Time transactionTime, User user, Pallet pallet, Sublot[] sublots, String notes, AccessPrivilege accessPrivilege)
    throws MESException
  {
    // With nothing to add, the method returns before any server call and leaves the pallet
    // untouched.
    if ((sublots == null) || (sublots.length == 0)) return;

    try {
      // Only the sublot keys are sent. The server returns the pallet's updated data, which
      // replaces the local pallet's data.
      DPallet palletData = getServer().getProxyFactory().getPalletHandlingProxy().addSublotsToPallet(
                            pallet.getKey(),
                            Converter.getKeys(sublots),
                            toTimestamp( transactionTime ),
                            notes, (short) 2,
                            super.getCurrentTrxInfo(accessPrivilege) );

      ManagerSupport.setData(pallet, palletData);

      // Each sublot is refreshed in array order after the pallet has been updated. If one refresh
      // throws, the pallet already holds the new data, the later sublots are not refreshed, and
      // the failure still surfaces as MESException.
      for (int i=0; i<sublots.length; i++) {
         sublots[i].refresh();
      }
    }
    catch (Exception x) {
      EventLog.logException(x, this, "addSublotsToPallet(" + pallet.getKey() + ")");
      throw toMESException(x, pallet);
    }
  }
/**
* Adds the sublots to the pallet and applies the given transition.
*/
  public void addSublotsToPalletWithTransition(Time transactionTime, User user, Pallet pallet, Sublot[] sublots, String notes, AccessPrivilege accessPrivilege, 
                                          String relationshipName, String transitionName, DSTAInstance staInstance)
    throws MESException
  {
    if ((sublots == null) || (sublots.length == 0)) return;

    try {
      // Same call as addSublotsToPallet plus the relationship name, transition name and
      // staInstance, passed through without checks.
      DPallet palletData = getServer().getProxyFactory().getPalletHandlingProxy().addSublotsToPalletWithTransition(
                            pallet.getKey(),
                            Converter.getKeys(sublots),
                            toTimestamp( transactionTime ),
                            notes, (short) 2,
                            super.getCurrentTrxInfo(accessPrivilege),
                            relationshipName,
                            transitionName,
                            staInstance);

      ManagerSupport.setData(pallet, palletData);

      // Refreshes as addSublotsToPallet does, with the same partial-refresh behaviour on failure.
      for (int i=0; i<sublots.length; i++) {
         sublots[i].refresh();
      }
    }
    catch (Exception x) {
      EventLog.logException(x, this, "addSublotsToPallet(" + pallet.getKey() + ")");
      throw toMESException(x, pallet);
    }
  }
  public void addPalletsToPallet(Time transactionTime, User user, Pallet pallet, Pallet[] pallets, String notes, AccessPrivilege accessPrivilege)
    throws MESException
  {
    if ((pallets == null) || (pallets.length == 0)) return;

    try {
      // Nests the given pallets in the target by key. The target takes the returned data, and each
      // nested pallet is refreshed afterwards.
      DPallet palletData = getServer().getProxyFactory().getPalletHandlingProxy().addPalletsToPallet(
                           pallet.getKey(),
                           Converter.getKeys(pallets),
                           toTimestamp( transactionTime ),
                           notes,
                           (short) 2,
                           super.getCurrentTrxInfo(accessPrivilege) );

      ManagerSupport.setData(pallet, palletData);

      for (int i=0; i<pallets.length; i++) {
        pallets[i].refresh();
      }
    }
    catch (Exception x) {
      EventLog.logException(x, this, "addPalletsToPallet(" + pallet.getKey() + ")");
      throw toMESException(x, pallet);
    }
  }
/**
* Adds the pallets to the pallet and applies the given transition.
*/
  public void addPalletsToPalletWithTransition(Time transactionTime, User user, Pallet pallet, Pallet[] pallets, String notes, AccessPrivilege accessPrivilege, 
                                          String relationshipName, String transitionName, DSTAInstance staInstance)
    throws MESException
  {
    // A null or empty array returns early, so the transition is not applied either.
    if ((pallets == null) || (pallets.length == 0)) return;

    try {
      // Same call as addPalletsToPallet plus the relationship name, transition name and
      // staInstance.
      DPallet palletData = getServer().getProxyFactory().getPalletHandlingProxy().addPalletsToPalletWithTransition(
                           pallet.getKey(),
                           Converter.getKeys(pallets),
                           toTimestamp( transactionTime ),
                           notes,
                           (short) 2,
                           super.getCurrentTrxInfo(accessPrivilege),
                           relationshipName,
                           transitionName,
                           staInstance);

      ManagerSupport.setData(pallet, palletData);

      for (int i=0; i<pallets.length; i++) {
        pallets[i].refresh();
      }
    }
    catch (Exception x) {
      EventLog.logException(x, this, "addPalletsToPallet(" + pallet.getKey() + ")");
      throw toMESException(x, pallet);
    }
  }

  public void removeSublotsFromPallet(Time transactionTime, User user, Pallet pallet, Sublot[] sublots, String notes, AccessPrivilege accessPrivilege)
    throws MESException
  {
    if ((sublots == null) || (sublots.length == 0)) return;

    try {
      // Mirrors addSublotsToPallet, but detaches the sublots; the refresh step and its failure
      // handling are the same.
      DPallet palletData = getServer().getProxyFactory().getPalletHandlingProxy().removeSublotsFromPallet(
                           pallet.getKey(),
                           Converter.getKeys(sublots),
                           toTimestamp( transactionTime ),
                           notes,
                           (short) 2,
                           super.getCurrentTrxInfo(accessPrivilege));

      ManagerSupport.setData(pallet, palletData);

      for (int i=0; i<sublots.length; i++) {
         sublots[i].refresh();
      }
    }
    catch (Exception x) {
      EventLog.logException(x, this, "removeSublotsFromPallet(" + pallet.getKey() + ")");
      throw toMESException(x, pallet);
    }
  }
/**
* Removes the sublots from the pallet and applies the given transition.
*/
  public void removeSublotsFromPalletWithTransition(Time transactionTime, User user, Pallet pallet, Sublot[] sublots, String notes, AccessPrivilege accessPrivilege,
                                         String relationshipName, String transitionName, DSTAInstance staInstance)
    throws MESException
  {
    // With no sublots, the transition is not applied either.
    if ((sublots == null) || (sublots.length == 0)) return;

    try {
      DPallet palletData = getServer().getProxyFactory().getPalletHandlingProxy().removeSublotsFromPalletWithTransition(
                           pallet.getKey(),
                           Converter.getKeys(sublots),
                           toTimestamp( transactionTime ),
                           notes,
                           (short) 2,
                           super.getCurrentTrxInfo(accessPrivilege),
                           relationshipName,
                           transitionName,
                           staInstance);

      ManagerSupport.setData(pallet, palletData);

      for (int i=0; i<sublots.length; i++) {
         sublots[i].refresh();
      }
    }
    catch (Exception x) {
      EventLog.logException(x, this, "removeSublotsFromPallet(" + pallet.getKey() + ")");
      throw toMESException(x, pallet);
    }
  }
  public void removePalletsFromPallet(Time transactionTime, User user, Pallet pallet, Pallet[] pallets, String notes, AccessPrivilege accessPrivilege)
    throws MESException
  {
    if ((pallets == null) || (pallets.length == 0)) return;

    try {
      // Detaches the given pallets by key and takes back the target's updated data.
      DPallet palletData = getServer().getProxyFactory().getPalletHandlingProxy().removePalletsFromPallet(
                           pallet.getKey(),
                           Converter.getKeys(pallets),
                           toTimestamp( transactionTime ),
                           notes,
                           (short) 2,
                           super.getCurrentTrxInfo(accessPrivilege));

      ManagerSupport.setData(pallet, palletData);

      for (int i=0; i<pallets.length; i++) {
         pallets[i].refresh();
      }
    }
    catch (Exception x) {
      EventLog.logException(x, this, "removePalletsFromPallet(" + pallet.getKey() + ")");
      throw toMESException(x, pallet);
    }
  }
/**
* Removes the pallets from the pallet and applies the given transition.
*/
  public void removePalletsFromPalletWithTransition(Time transactionTime, User user, Pallet pallet, Pallet[] pallets, String notes, AccessPrivilege accessPrivilege,
                                         String relationshipName, String transitionName, DSTAInstance staInstance)
    throws MESException
  {
    // An empty array skips the transition as well.
    if ((pallets == null) || (pallets.length == 0)) return;

    try {
      DPallet palletData = getServer().getProxyFactory().getPalletHandlingProxy().removePalletsFromPalletWithTransition(
                           pallet.getKey(),
                           Converter.getKeys(pallets),
                           toTimestamp( transactionTime ),
                           notes,
                           (short) 2,
                           super.getCurrentTrxInfo(accessPrivilege),
                           relationshipName,
                           transitionName,
                           staInstance);

      ManagerSupport.setData(pallet, palletData);

      for (int i=0; i<pallets.length; i++) {
         pallets[i].refresh();
      }
    }
    catch (Exception x) {
      EventLog.logException(x, this, "removePalletsFromPallet(" + pallet.getKey() + ")");
      throw toMESException(x, pallet);
    }
  }

  //-------------------------------------------------------------------------
  // Generic retrieval
  //-------------------------------------------------------------------------
  /**
  * Get a Pallet object by key.
  *
  * @param palletKey The unique key of the Pallet object.
  * @return Pallet The pallet, or null if not found
  * @throws MESException Error in getting Pallet object.
  */
  public Pallet getPallet (long palletKey) throws MESException
  {
    // Delegates to the base class's getObject and casts the result.
    return (Pallet)getObject(palletKey);
  }
  //-------------------------------------------------------------------------
  /**
  * Get a Pallet object for the site number from the HDB
  *
  * @param palletKey The unique key of the Pallet object.
  * @param siteNumber Site number of where the data base is being queried.
  * @return Pallet The pallet, or null if not found
  * @throws MESException Error in getting Pallet object.
  */
  public Pallet getHdbPallet (long palletKey, int siteNumber) throws MESException
  {
    PalletFilter filter = new PalletFilter(getServer());
    // Object source 3 is the same value ParameterManager uses for its historical parameter query.
    filter.setObjectSource((short) 3);
    // The filter constrains both the site number and the pallet key.
    filter.forSiteNumberEqualTo(siteNumber);
    Vector keys = new Vector();
    keys.add(Long.valueOf(palletKey));
    filter.addSearchBy((short) 2, (short) 2, keys);
    // At most one row is requested, and only an exactly-one result is returned; zero rows or a
    // null list give null.
    filter.setMaxRows(1);

    List pallets = getObjects(filter);
    if (pallets != null && pallets.size() == 1)
      return (Pallet)pallets.get(0);
    else
      return null;
  }

}
