/*
 * Keeps bills of materials in a site cache and reads and writes them through the server's proxy
 * objects. Server data (DBom) is wrapped into BillOfMaterials objects by createObject. Saves copy
 * the server-assigned keys back onto the BOM and onto its nested items and their alternates,
 * consumption plans and production plans. Lookups of a nested item, alternate, consumption plan or
 * production plan first scan every cached BOM. If nothing matches, they query for the single BOM
 * that owns the key and search that BOM. Audit revisions, cross-references and dependent lookups
 * go through inherited ObjectManager helpers using this manager's object type code.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.AlternateBomItem;
import com.lorvetro.compatibility.client.AlternateBomItemFilter;
import com.lorvetro.compatibility.client.BillOfMaterials;
import com.lorvetro.compatibility.client.BomFilter;
import com.lorvetro.compatibility.client.BomItem;
import com.lorvetro.compatibility.client.BomItemFilter;
import com.lorvetro.compatibility.client.ConsumptionPlan;
import com.lorvetro.compatibility.client.ConsumptionPlanFilter;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.ProductionPlan;
import com.lorvetro.compatibility.client.ProductionPlanFilter;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DAbstractConsumptionPlan;
import com.lorvetro.shopflow.common.dataobjects.DAbstractProductionPlan;
import com.lorvetro.shopflow.common.dataobjects.DBom;
import com.lorvetro.shopflow.common.dataobjects.DBomItem;
import com.lorvetro.shopflow.common.dataobjects.DFilter;
import com.lorvetro.shopflow.common.dataobjects.DFilterSearchConstraint;
import com.lorvetro.shopflow.common.dataobjects.DKeySet;
import com.lorvetro.shopflow.common.dataobjects.DKeySetItem;
import com.lorvetro.shopflow.common.dataobjects.DKeySetItemArray;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeConsumptionPlan;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeProductionPlan;
import com.lorvetro.shopflow.common.utility.DataObjectUtility;

import java.util.Calendar;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class BomManager extends ObjectManager implements IAuditManager {

  /**
   * The cache handed to the superclass is the BOM cache from the server's site cache, so cached
   * lookups below share it with anything else using that cache.
   */
  public BomManager(ServerImpl server) {
    // set the server and the cache manager of this
    // manager
    super(server, server.getSiteCache().getBomCache());
  }

  /**
   * A null input returns null rather than failing, so a missing server record reaches callers as
   * null. Any non-null value that is not a DBom throws IllegalArgumentException naming its class.
   */
  protected Keyed createObject(Object data) {
    if (data instanceof DBom) {
      return ManagerSupport.createBom((DBom) data, getServer());
    }
    else if (data != null) {
      throw new IllegalArgumentException(data.getClass().getName());
    }
    else {
      return null;
    }
  }

  /**
   * Copies the new object's data into the old instance, so references already holding the cached
   * object see the new content. If either object is not a BillOfMaterials, nothing happens.
   */
  protected void updateObject(Keyed oldObj, Keyed newObj) {
    if (oldObj instanceof BillOfMaterials && newObj instanceof BillOfMaterials) {
      DBom dbom = (DBom) ManagerSupport.getData((BillOfMaterials) newObj);
      ManagerSupport.setData((BillOfMaterials) oldObj, dbom);
    }
  }

  protected Keyed retrieveObjectFromDB(long key) throws MESException {
    try {
      // A null result from the proxy passes through createObject and comes back as null. Any
      // exception is logged and rethrown as an MESException.
      DBom data = getServer().getProxyFactory().getObjectRetrievalProxy().getBOMByKey(key, null);
      return createObject(data);
    }
    catch (Exception ex) {
      EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
      throw toMESException(ex);
    }
  }

  protected Keyed retrieveObjectFromDB(String name) throws MESException {
    try {
      // The name is split into two parts, used as BOM name and revision. The lookup goes through
      // getBillOfMaterials, so the cache is checked before the server.
      String[] nameParts = ManagerSupport.splitName(name);
      return getBillOfMaterials(nameParts[0], nameParts[1]);
    }
    catch (Exception ex) {
      EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
      throw toMESException(ex);
    }
  }

  protected Vector retrieveObjectsFromDB(List keys) throws MESException {
    // A null or empty key list returns an empty Vector without calling the server.
    if (keys != null && !keys.isEmpty()) {
      Filter filter = new BomFilter(getServer());
      filter.addSearchBy((short) 2, (short) 2, keys);
      return retrieveObjectsFromDB(filter);
    }
    else {
      return new Vector();
    }
  }

  /**
   * Keys are matched to items by position, so item i gets the key of key-set entry i. If either
   * array is null or the lengths differ, no key is assigned at all.
   */
  private void setKeys(DKeyed[] items, DKeySetItem[] keySetItems) {
    if (items != null && keySetItems != null && items.length == keySetItems.length) {
      for (int i = 0; i < keySetItems.length; i++) {
        items[i].setKey(keySetItems[i].getObjectKey());
      }
    }
  }

  /**
   * Like the generic overload, this matches keys by position and skips everything when lengths
   * differ. It also passes each item's nested key arrays down to that item's child arrays.
   */
  private void setKeys(DBomItem[] items, DKeySetItem[] keySetItems) {
    if (items != null && keySetItems != null && items.length == keySetItems.length) {
      for (int i = 0; i < keySetItems.length; i++) {
        DKeySetItemArray[] itemArrays = keySetItems[i].getKeySetItemArrays();
        items[i].setKey(keySetItems[i].getObjectKey());
        if (itemArrays != null) {
          for (int j = 0; j < itemArrays.length; j++) {
            // The object-type code of each nested key array chooses which child array (alternates,
            // consumption plans or production plans) gets its keys. Unrecognised codes are
            // ignored.
            switch (itemArrays[j].getObjectType()) {
              case 72:
                setKeys(items[i].getAlternateBomItems(), itemArrays[j].getKeySetItems());
                break;
              case 75:
                setKeys(items[i].getConsumptionPlans(), itemArrays[j].getKeySetItems());
                break;
              case 78:
                setKeys(items[i].getProductionPlans(), itemArrays[j].getKeySetItems());
                break;
              default:
            }
          }
        }
      }
    }
  }

  /**
   * Unlike getBillOfMaterials, this skips the cache scan and goes through getObjectsFromDB. The
   * one-row limit makes it return the first match or null.
   */
  private BillOfMaterials getBomFromDB(String bomName, String bomRevision) throws MESException {
    BomFilter filter = new BomFilter(getServer());
    filter.setMaxRows(1);
    filter.forBomNameEqualTo(bomName);
    filter.forBomRevisionEqualTo(bomRevision);

    try {
      Vector v = getObjectsFromDB(filter);
      if (v != null && v.size() > 0) {
        return (BillOfMaterials) v.get(0);
      }
      else {
        return null;
      }
    }
    catch (Exception ex) {
      EventLog.logException(ex, this, "getBomFromDB(" + bomName + "," + bomRevision + ")");
      throw toMESException(ex, filter);
    }
  }

  /**
   * The server returns a key set for the saved BOM. When its key is positive, that key and the
   * nested item keys are written into the same DBom instance the object holds. If the key set is
   * null or its key is zero or less, the BOM keeps and returns the key it already had.
   */
  public long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
    try {
      DBom dbom = (DBom) ManagerSupport.getData((BillOfMaterials) obj);
      DKeySet keySet = getServer().getProxyFactory().getObjectStorageProxy().saveBOM(dbom, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
      if (keySet != null && keySet.getObjectKey() > 0) {
        DKeySetItemArray[] itemArrays = keySet.getKeySetItemArrays();
        dbom.setKey(keySet.getObjectKey());
        if (itemArrays != null) {
          for (int i = 0; i < itemArrays.length; i++) {
            // Only arrays with type code 3 are applied, to the BOM items. Other codes at this
            // level are ignored.
            switch (itemArrays[i].getObjectType()) {
              case 3:
                setKeys(dbom.getBomItems(), itemArrays[i].getKeySetItems());
                break;
              default:
            }
          }
        }
      }
      return dbom.getKey();
    }
    catch (Exception ex) {
      EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
      throw toMESException(ex, obj);
    }
  }

  protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
    try {
      getServer().getProxyFactory().getObjectStorageProxy().removeBOM(obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
    }
    catch (Exception ex) {
      EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
      throw toMESException(ex, obj);
    }
  }

  protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
    try {
      // A null filter passes this check and is handed to the proxy. A filter of any other object
      // type is rejected before the server is called.
      if (filter != null && filter.getObjectType() != 2) {
        throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
      }
      DBom[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getBOMs(FilterSupport.getData(filter), null);
      return createObjects(data);
    }
    catch (Exception ex) {
      EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
      throw toMESException(ex, filter);
    }
  }

  protected String getObjectName(Keyed obj) {
    return ((BillOfMaterials) obj).getBomName();
  }

  /**
   * The BOM gets a key from getNextNewKey and is added to the cache straight away, before any
   * save. Later name or key lookups can therefore find it without a server round trip.
   */
  public BillOfMaterials createBillOfMaterials(String name, String revision) {
    BillOfMaterials billOfMaterials = ManagerSupport.createBom(null, getServer());
    billOfMaterials.setBomName(name);
    billOfMaterials.setBomRevision(revision);
    ManagerSupport.getData(billOfMaterials).setKey(getNextNewKey());
    addObjectToCache(billOfMaterials);
    return billOfMaterials;
  }

  public BillOfMaterials getBillOfMaterials(long bomKey) throws MESException {
    return (BillOfMaterials) getObject(bomKey);
  }

  public BillOfMaterials getBillOfMaterials(String bomName, String bomRevision) throws MESException {
    // The linear scan over cached BOMs matches on both name and revision.
    ListIterator e = getCachedObjects().listIterator();
    while (e.hasNext()) {
      BillOfMaterials bom = (BillOfMaterials) e.next();
      if (equals(bomName, bom.getBomName()) && equals(bomRevision, bom.getBomRevision())) {
        return bom;
      }
    }

    BomFilter filter = new BomFilter(getServer());
    // On a cache miss, the filter query is limited to one row, so only the first matching BOM is
    // returned. An empty result gives null.
    filter.setMaxRows(1);
    filter.forBomNameEqualTo(bomName);
    filter.forBomRevisionEqualTo(bomRevision);

    try {
      List v = getObjects(filter);
      if (v != null && v.size() > 0) {
        return (BillOfMaterials) v.get(0);
      }
      else {
        return null;
      }
    }
    catch (Exception ex) {
      EventLog.logException(ex, this, "getBillOfMaterials(" + bomName + "," + bomRevision + ")");
      throw toMESException(ex, filter);
    }
  }

  public BomItem getBomItem(long key) throws MESException {
    return getBomItem(key, false);
  }

  /**
   * The one-argument overload passes false, so it queries runtime data. getDependentObject passes
   * true for buildtime data. The flag only affects the server query, not the cache scan.
   */
  public BomItem getBomItem(long key, boolean isBuildtime) throws MESException {
    ListIterator e = getCachedObjects().listIterator();
    while (e.hasNext()) {
      BomItem bi = ((BillOfMaterials) e.next()).getBomItem(key);
      if (bi != null) {
        return bi;
      }
    }

    // The item-key filter is nested inside a BOM filter. The server therefore returns the owning
    // BOM, and the item is then taken from that BOM's items.
    BomItemFilter bif = new BomItemFilter(getServer());
    bif.addSearchBy((short) 2, (short) 1, key);
    if (isBuildtime) {
      bif.setBuildtime();
    }
    else {
      bif.setRuntime();
    }
    BomFilter bf = new BomFilter(getServer());
    bf.addSearchBy((short) 2, (short) 2, (short) 12, bif);
    try {
      List v = getObjects(bf);
      // Exactly one owning BOM is required. Zero or several results return null.
      if (v != null && v.size() == 1) {
        BillOfMaterials bom = (BillOfMaterials) v.get(0);
        return bom != null ? bom.getBomItem(key) : null;
      }
      return null;
    }
    catch (Exception ex) {
      EventLog.logException(ex, this, "getBomItem(" + key + ")");
      throw toMESException(ex, bf);
    }
  }

  /**
   * A cache scan over every item of every cached BOM comes first. On a miss, the owning BOM is
   * fetched with a nested alternate-item filter and searched the same way.
   */
  public AlternateBomItem getAlternateBomItem(long key) throws MESException {
    ListIterator e = getCachedObjects().listIterator();
    while (e.hasNext()) {
      ListIterator ee = ((BillOfMaterials) e.next()).getBomItems().listIterator();
      while (ee.hasNext()) {
        AlternateBomItem abi = ((BomItem) ee.next()).getAlternateBomItem(key);
        if (abi != null) {
          return abi;
        }
      }
    }

    AlternateBomItemFilter abif = new AlternateBomItemFilter(getServer());
    abif.addSearchBy((short) 2, (short) 1, key);
    BomFilter bf = new BomFilter(getServer());
    bf.addSearchBy((short) 2, (short) 2, (short) 6, abif);
    try {
      List v = getObjects(bf);
      // As with BOM items, only a single owning BOM is searched. Any other result count returns
      // null.
      if (v != null && v.size() == 1) {
        BillOfMaterials bom = (BillOfMaterials) v.get(0);
        if (bom != null) {
          ListIterator e1 = bom.getBomItems().listIterator();
          while (e1.hasNext()) {
            AlternateBomItem abi = ((BomItem) e1.next()).getAlternateBomItem(key);
            if (abi != null) {
              return abi;
            }
          }
        }
      }
      return null;
    }
    catch (Exception ex) {
      EventLog.logException(ex, this, "getAlternateBomItem(" + key + ")");
      throw toMESException(ex, bf);
    }
  }

  /**
   * Follows the same cache-then-owning-BOM pattern as getAlternateBomItem, with a nested
   * consumption plan filter.
   */
  public ConsumptionPlan getConsumptionPlan(long key) throws MESException {
    ListIterator e = getCachedObjects().listIterator();
    while (e.hasNext()) {
      ListIterator ee = ((BillOfMaterials) e.next()).getBomItems().listIterator();
      while (ee.hasNext()) {
        ConsumptionPlan cp = ((BomItem) ee.next()).getConsumptionPlan(key);
        if (cp != null) {
          return cp;
        }
      }
    }

    ConsumptionPlanFilter cpf = new ConsumptionPlanFilter(getServer());
    cpf.addSearchBy((short) 2, (short) 1, key);
    BomFilter bf = new BomFilter(getServer());
    bf.addSearchBy((short) 2, (short) 2, (short) 6, cpf);
    try {
      List v = getObjects(bf);
      if (v != null && v.size() == 1) {
        BillOfMaterials bom = (BillOfMaterials) v.get(0);
        if (bom != null) {
          ListIterator e1 = bom.getBomItems().listIterator();
          while (e1.hasNext()) {
            ConsumptionPlan cp = ((BomItem) e1.next()).getConsumptionPlan(key);
            if (cp != null) {
              return cp;
            }
          }
        }
      }
      return null;
    }
    catch (Exception ex) {
      EventLog.logException(ex, this, "getConsumptionPlan(" + key + ")");
      throw toMESException(ex, bf);
    }
  }

  /**
   * This builds a raw DFilter with one constraint whose value is the item key as text. It calls
   * the second retrieval proxy directly, without the cache or BomFilter. Each returned plan is
   * rescaled to decimalScale in place. A null array from the server is returned as null. Failures
   * are converted but, unlike the other lookups, not logged.
   */
  public DAbstractConsumptionPlan[] getConsumptionPlans(long bomItemkey, int decimalScale) throws MESException {
    try {
      DFilterSearchConstraint fsc = new DFilterSearchConstraint();
      fsc.setAttribute((short) 5);
      fsc.setComparisonOperator((short) 1);
      fsc.setValues(new String[]{Long.toString(bomItemkey)});
      DFilter f = new DFilter();
      f.setObjectSource((short) 1);
      f.setObjectType((short) 76);
      f.setSearchConstraints(new DFilterSearchConstraint[]{fsc});
      DRuntimeConsumptionPlan[] plans = getServer().getProxyFactory().getObjectRetrieval2Proxy().getBomItemConsumptionPlans(f, null);
      for (int i = 0; plans != null && i < plans.length; i++)
        DataObjectUtility.scaleRuntimeConsumptionPlanDecimalValues(plans[i], decimalScale);
      return plans;
    }
    catch (Exception ex) {
      throw toMESException(ex);
    }
  }

  /**
   * Follows the same cache-then-owning-BOM pattern as getConsumptionPlan, with a nested production
   * plan filter.
   */
  public ProductionPlan getProductionPlan(long key) throws MESException {
    ListIterator e = getCachedObjects().listIterator();
    while (e.hasNext()) {
      ListIterator ee = ((BillOfMaterials) e.next()).getBomItems().listIterator();
      while (ee.hasNext()) {
        ProductionPlan pp = ((BomItem) ee.next()).getProductionPlan(key);
        if (pp != null) {
          return pp;
        }
      }
    }

    ProductionPlanFilter ppf = new ProductionPlanFilter(getServer());
    ppf.addSearchBy((short) 2, (short) 1, key);
    BomFilter bf = new BomFilter(getServer());
    bf.addSearchBy((short) 2, (short) 2, (short) 6, ppf);
    try {
      List v = getObjects(bf);
      if (v != null && v.size() == 1) {
        BillOfMaterials bom = (BillOfMaterials) v.get(0);
        if (bom != null) {
          ListIterator e1 = bom.getBomItems().listIterator();
          while (e1.hasNext()) {
            ProductionPlan pp = ((BomItem) e1.next()).getProductionPlan(key);
            if (pp != null) {
              return pp;
            }
          }
        }
      }
      return null;
    }
    catch (Exception ex) {
      EventLog.logException(ex, this, "getProductionPlan(" + key + ")");
      throw toMESException(ex, bf);
    }
  }

  /**
   * Mirrors getConsumptionPlans for production plans. It uses its own object type code and scaling
   * routine, returns null when the server returns null, and converts failures without logging
   * them.
   */
  public DAbstractProductionPlan[] getProductionPlans(long bomItemkey, int decimalScale) throws MESException {
    try {
      DFilterSearchConstraint fsc = new DFilterSearchConstraint();
      fsc.setAttribute((short) 5);
      fsc.setComparisonOperator((short) 1);
      fsc.setValues(new String[]{Long.toString(bomItemkey)});
      DFilter f = new DFilter();
      f.setObjectSource((short) 1);
      f.setObjectType((short) 79);
      f.setSearchConstraints(new DFilterSearchConstraint[]{fsc});
      DRuntimeProductionPlan[] plans = getServer().getProxyFactory().getObjectRetrieval2Proxy().getBomItemProductionPlans(f, null);
      for (int i = 0; plans != null && i < plans.length; i++)
        DataObjectUtility.scaleRuntimeProductionPlanDecimalValues(plans[i], decimalScale);
      return plans;
    }
    catch (Exception ex) {
      throw toMESException(ex);
    }
  }

  // returns the data type (class) of the objects managed by this manager
  public Class getType() {
    return BillOfMaterials.class;
  }

  /**
   * Returns true only when the BOM was actually in the cache and has been removed.
   */
  public boolean unloadObject(BillOfMaterials billOfMaterials) {
    return getAndRemoveObjectFromCache(billOfMaterials) != null;
  }

  public long getAuditRevisionCount(long objectKey) throws MESException {
    return getObjectRevisionCount(objectKey, (short) 2);
  }

  public List getAuditRevisions(long objectKey, int numRows) throws MESException {
    try {
      // Revisions come back as new objects built by createObjects.
      DBom[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getBOMRevisions(objectKey, (short) 1, numRows, null);
      List result = createObjects(data);
      // Only the first active revision is replaced, with the object from getObject. For that entry
      // the caller gets the same instance the manager hands out, not a detached copy.
      for (int i = 0; i < result.size(); i++) {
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

  public XRefResults xref(Keyed target) throws MESException {
    return getCrossReferences(target.getKey(), (short) 2);
  }

  /**
   * Lists one dependent type, 3, which is the only case getDependentObject accepts.
   */
  protected short[] getDependentTypes() {
    short[] dependentsTypes = {3};
    return dependentsTypes;
  }

  // returns the dependent object of the given type with the given key
  protected Keyed getDependentObject(long key, short objectType) throws MESException {
    // Dependent BOM items are looked up in buildtime mode. Any other type code throws
    // IllegalArgumentException.
    switch (objectType) {
      case 3:
        return getBomItem(key, true);
    }
    throw new IllegalArgumentException("Invalid dependent class : " + objectType);
  }

}
