/*
 * Manages bills of materials on top of the inherited ObjectManager caching, turning DBom data
 * objects from the retrieval proxy into BillOfMaterials client objects and writing them back
 * through the storage proxy. Lookups of a BOM, or of a bom item, alternate item, consumption plan
 * or production plan inside one, first scan the cached BOMs. On a miss they run a BomFilter query
 * that loads the owning BOM and then search within it. Saving sends the whole DBom tree and copies
 * the keys returned in the DKeySet back onto the BOM, its bom items and their nested lists,
 * matched by array position.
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
     * The server's site-level BOM cache is handed to the base class as this manager's cache.
     */
    public BomManager(ServerImpl server) {
        super(server, server.getSiteCache().getBomCache());
    }

    /**
     * A DBom is wrapped as a client BOM and null data gives null rather than an error; any other
     * type is rejected with an IllegalArgumentException that carries its class name.
     */
    protected Keyed createObject(Object data) {
        if (data instanceof DBom) {
            return (ManagerSupport.createBom((DBom) data, getServer()));
        } else if (data != null) {
            throw new IllegalArgumentException(data.getClass().getName());
        } else {
            return (null);
        }
    }

    /**
     * Refreshes an existing object in place by moving the new object's data into it, so references
     * already held to oldObj see the new state; pairs that are not both BillOfMaterials are
     * ignored.
     */
    protected void updateObject(Keyed oldObj, Keyed newObj) {
        if ((oldObj instanceof BillOfMaterials) && (newObj instanceof BillOfMaterials)) {
            DBom data = (DBom) ManagerSupport.getData((BillOfMaterials) newObj);
            ManagerSupport.setData((BillOfMaterials) oldObj, data);
        }
    }

    protected Keyed retrieveObjectFromDB(long key) throws MESException {
        try {
            // If the proxy returns null for the key, createObject turns that into a null result
            // rather than an exception.
            DBom data = getServer().getProxyFactory().getObjectRetrievalProxy().getBOMByKey(key, null);
            return (createObject(data));
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
            // Any failure, including a bad cast, is logged with the key and rethrown as an
            // MESException.
            throw toMESException(ex);
        }
    }

    protected Keyed retrieveObjectFromDB(String name) throws MESException {
        try {
            // Element 0 of the split name is used as the bom name and element 1 as the revision,
            // then resolved through getBillOfMaterials, which checks the cache before querying.
            String[] nameParts = ManagerSupport.splitName(name);
            return (getBillOfMaterials(nameParts[0], nameParts[1]));
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(ex);
        }
    }

    protected Vector retrieveObjectsFromDB(List keys) throws MESException {
        // A null or empty key list returns an empty Vector without a query; otherwise all keys go
        // into one BomFilter so a single getBOMs call loads them.
        if (keys == null || keys.isEmpty()) {
            return (new Vector());
        }
        Filter filter = new BomFilter(getServer());
        filter.addSearchBy(
                (short) 2, (short) 2, keys);
        return (retrieveObjectsFromDB(filter));
    }

    /**
     * Copies database keys onto data objects pairwise by index. When either array is null or their
     * lengths differ it returns at once, so a mismatched key set leaves every key untouched.
     */
    private void setKeys(DKeyed[] items, DKeySetItem[] keySetItems) {
        if (items == null || keySetItems == null || items.length != keySetItems.length) {
            return;
        }
        for (int i = 0; i < keySetItems.length; i++) {
            items[i].setKey(keySetItems[i].getObjectKey());
        }
    }

    /**
     * Assigns each bom item its key, then applies each nested key array by its object type: 72 to
     * the item's alternate items, 75 to its consumption plans, 78 to its production plans. Arrays
     * of other types are skipped. The same null and length guard as the other overload applies.
     */
    private void setKeys(DBomItem[] items, DKeySetItem[] keySetItems) {
        if (items == null || keySetItems == null || items.length != keySetItems.length) {
            return;
        }
        for (int i = 0; i < keySetItems.length; i++) {
            DKeySetItemArray[] keySetItemArrays = keySetItems[i].getKeySetItemArrays();
            items[i].setKey(keySetItems[i].getObjectKey());
            if (keySetItemArrays != null) {
                for (int j = 0; j < keySetItemArrays.length; j++) {
                    switch (keySetItemArrays[j].getObjectType()) {
                        case 72:
                            setKeys(items[i].getAlternateBomItems(), keySetItemArrays[j].getKeySetItems());
                            break;
                        case 75:
                            setKeys(items[i].getConsumptionPlans(), keySetItemArrays[j].getKeySetItems());
                            break;
                        case 78:
                            setKeys(items[i].getProductionPlans(), keySetItemArrays[j].getKeySetItems());
                            break;
                    }
                }
            }
        }
    }

    /**
     * Queries through getObjectsFromDB, while getBillOfMaterials(String, String) scans the cache
     * first and uses getObjects. At most one row is requested, and a null or empty result gives
     * null.
     */
    private BillOfMaterials getBomFromDB(String bomName, String bomRevision) throws MESException {
        BomFilter filter = new BomFilter(getServer());
        filter.setMaxRows(1);
        filter.forBomNameEqualTo(bomName);
        filter.forBomRevisionEqualTo(bomRevision);
        try {
            Vector results = getObjectsFromDB(filter);
            return ((results == null || results.size() <= 0) ? null : (BillOfMaterials) results.get(0));
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getBomFromDB(" + bomName + "," + bomRevision + ")");
            throw toMESException(ex, filter);
        }
    }

    /**
     * Sends the BOM's data tree to the storage proxy, then writes the returned keys back so a
     * newly stored BOM and its children carry database keys instead of the temporary key from
     * createBillOfMaterials.
     */
    public long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege currentAccessPrivilege) throws MESException {
        try {
            DBom bom = (DBom) ManagerSupport.getData((BillOfMaterials) obj);
            DKeySet keySet = getServer().getProxyFactory().getObjectStorageProxy().saveBOM(bom, toTimestamp(trxTime), comment, getCurrentTrxInfo(currentAccessPrivilege));
            // A null key set or a non-positive object key leaves every key unchanged, and the
            // BOM's existing key is returned.
            if (keySet != null && keySet.getObjectKey() > 0) {
                DKeySetItemArray[] keySetItemArrays = keySet.getKeySetItemArrays();
                bom.setKey(keySet.getObjectKey());
                if (keySetItemArrays != null) {
                    for (int i = 0; i < keySetItemArrays.length; i++) {
                        switch (keySetItemArrays[i].getObjectType()) {
                            // Only key arrays of type 3 are applied at this level, to the bom
                            // items; setKeys handles the levels nested under them.
                            case 3:
                                setKeys(bom.getBomItems(), keySetItemArrays[i].getKeySetItems());
                                break;
                        }
                    }
                }
            }
            return (bom.getKey());
        } catch (Exception ex) {
            EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
            // Failures are logged with the object's name and wrapped with the object itself.
            throw toMESException(ex, obj);
        }
    }

    protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege currentAccessPrivilege) throws MESException {
        try {
            // Removal is by key only; nothing else of the in-memory object is read.
            getServer().getProxyFactory().getObjectStorageProxy().removeBOM(obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(currentAccessPrivilege));
        } catch (Exception ex) {
            EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
            throw toMESException(ex, obj);
        }
    }

    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
        try {
            // A null filter passes the check. A filter of any object type other than 2 is rejected
            // before reaching the proxy, and that IllegalArgumentException is logged and wrapped
            // like any other failure.
            if (filter != null && filter.getObjectType() != 2) {
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            }
            DBom[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getBOMs(FilterSupport.getData(filter), null);
            return (createObjects(data));
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }

    protected String getObjectName(Keyed obj) {
        return ((BillOfMaterials) obj).getBomName();
    }

    /**
     * Creates an unsaved BOM with no backing data and adds it to the cache before returning it.
     * Its key comes from getNextNewKey, not the database.
     */
    public BillOfMaterials createBillOfMaterials(String name, String revision) {
        BillOfMaterials billOfMaterials = ManagerSupport.createBom(null, getServer());
        billOfMaterials.setBomName(name);
        billOfMaterials.setBomRevision(revision);
        ManagerSupport.getData(billOfMaterials).setKey(getNextNewKey());
        addObjectToCache(billOfMaterials);
        return (billOfMaterials);
    }

    public BillOfMaterials getBillOfMaterials(long bomKey) throws MESException {
        return ((BillOfMaterials) getObject(bomKey));
    }

    /**
     * Cached BOMs are compared by name and revision with the inherited equals helper; on a miss a
     * one-row query runs through getObjects. Example: with only A, revision 2 cached, a call for
     * A, revision 3 goes to the query.
     */
    public BillOfMaterials getBillOfMaterials(String bomName, String bomRevision) throws MESException {
        for (ListIterator iterator = getCachedObjects().listIterator();iterator.hasNext();) {
            BillOfMaterials bom = (BillOfMaterials) iterator.next();
            if (equals(bomName, bom.getBomName()) && equals(bomRevision, bom.getBomRevision())) {
                return (bom);
            }
        }
        BomFilter filter = new BomFilter(getServer());
        filter.setMaxRows(1);
        filter.forBomNameEqualTo(bomName);
        filter.forBomRevisionEqualTo(bomRevision);
        try {
            List results = getObjects(filter);
            return ((results == null || results.size() <= 0) ? null : (BillOfMaterials) results.get(0));
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getBillOfMaterials(" + bomName + "," + bomRevision + ")");
            throw toMESException(ex, filter);
        }
    }

    public BomItem getBomItem(long key) throws MESException {
        return (getBomItem(key, false));
    }

    /**
     * The cache scan asks each cached BOM for the item. On a miss, a BomItemFilter on the key, set
     * to buildtime or runtime by isBuildtime, is nested inside a BomFilter so the query returns
     * the owning BOM, which is then asked for the item.
     */
    public BomItem getBomItem(long key, boolean isBuildtime) throws MESException {
        for (ListIterator iterator = getCachedObjects().listIterator();iterator.hasNext();) {
            BomItem bi = ((BillOfMaterials) iterator.next()).getBomItem(key);
            if (bi != null) {
                return (bi);
            }
        }
        BomItemFilter bif = new BomItemFilter(getServer());
        bif.addSearchBy((short) 2, (short) 1, key);
        if (isBuildtime)
            bif.setBuildtime();
        else
            bif.setRuntime();
        BomFilter bf = new BomFilter(getServer());
        bf.addSearchBy((short) 2, (short) 2, (short) 12, bif);
        try {
            List results = getObjects(bf);
            // Anything other than exactly one BOM, so no match or several, gives null rather than
            // guessing.
            if (results == null || results.size() != 1) {
                return (null);
            }
            BillOfMaterials bom = (BillOfMaterials) results.get(0);
            return ((bom != null) ? bom.getBomItem(key) : null);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getBomItem(" + key + ")");
            throw toMESException(ex, bf);
        }
    }

    /**
     * Two-stage lookup one level below getBomItem: every bom item of every cached BOM is asked for
     * the alternate item. On a miss the owning BOM is fetched through a nested
     * AlternateBomItemFilter and its items are searched the same way.
     */
    public AlternateBomItem getAlternateBomItem(long key) throws MESException {
        for (ListIterator iterator = getCachedObjects().listIterator();iterator.hasNext();) {
            for (ListIterator bomItemIterator = ((BillOfMaterials) iterator.next()).getBomItems().listIterator();bomItemIterator.hasNext();) {
                AlternateBomItem abi = ((BomItem) bomItemIterator.next()).getAlternateBomItem(key);
                if (abi != null) {
                    return (abi);
                }
            }
        }
        AlternateBomItemFilter abif = new AlternateBomItemFilter(getServer());
        abif.addSearchBy((short) 2, (short) 1, key);
        BomFilter bf = new BomFilter(getServer());
        bf.addSearchBy((short) 2, (short) 2, (short) 6, abif);
        try {
            List results = getObjects(bf);
            // Zero or several matching BOMs give null; a single BOM whose items hold no such key
            // also falls through to null below.
            if (results == null || results.size() != 1) {
                return (null);
            }
            BillOfMaterials bom = (BillOfMaterials) results.get(0);
            if (bom != null) {
                for (ListIterator bomItemIterator = bom.getBomItems().listIterator();bomItemIterator.hasNext();) {
                    AlternateBomItem abi = ((BomItem) bomItemIterator.next()).getAlternateBomItem(key);
                    if (abi != null) {
                        return (abi);
                    }
                }
            }
            return (null);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getAlternateBomItem(" + key + ")");
            throw toMESException(ex, bf);
        }
    }

    /**
     * Same cache-then-query pattern as getAlternateBomItem, with the nested filter keyed on the
     * consumption plan key and each bom item asked for that plan.
     */
    public ConsumptionPlan getConsumptionPlan(long key) throws MESException {
        for (ListIterator iterator = getCachedObjects().listIterator();iterator.hasNext();) {
            for (ListIterator bomItemIterator = ((BillOfMaterials) iterator.next()).getBomItems().listIterator();bomItemIterator.hasNext();) {
                ConsumptionPlan cp = ((BomItem) bomItemIterator.next()).getConsumptionPlan(key);
                if (cp != null) {
                    return (cp);
                }
            }
        }
        ConsumptionPlanFilter cpf = new ConsumptionPlanFilter(getServer());
        cpf.addSearchBy((short) 2, (short) 1, key);
        BomFilter bf = new BomFilter(getServer());
        bf.addSearchBy((short) 2, (short) 2, (short) 6, cpf);
        try {
            List results = getObjects(bf);
            if (results == null || results.size() != 1) {
                return (null);
            }
            BillOfMaterials bom = (BillOfMaterials) results.get(0);
            if (bom != null) {
                for (ListIterator bomItemIterator = bom.getBomItems().listIterator();bomItemIterator.hasNext();) {
                    ConsumptionPlan cp = ((BomItem) bomItemIterator.next()).getConsumptionPlan(key);
                    if (cp != null) {
                        return (cp);
                    }
                }
            }
            return (null);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getConsumptionPlan(" + key + ")");
            throw toMESException(ex, bf);
        }
    }

    /**
     * Reads runtime consumption plans for one bom item from the second retrieval proxy with a
     * hand-built DFilter, without using the BOM cache. Each plan's decimal values are rescaled to
     * decimalScale before return. Errors are wrapped but not logged here.
     */
    public DAbstractConsumptionPlan[] getConsumptionPlans(long bomItemkey, int decimalScale) throws MESException {
        try {
            DFilterSearchConstraint searchConstraint = new DFilterSearchConstraint();
            searchConstraint.setAttribute((short) 5);
            searchConstraint.setComparisonOperator((short) 1);
            searchConstraint.setValues(new String[]{Long.toString(bomItemkey)});

            DFilter dFilter = new DFilter();
            dFilter.setObjectSource((short) 1);
            dFilter.setObjectType((short) 76);
            dFilter.setSearchConstraints(new DFilterSearchConstraint[]{searchConstraint});

            DRuntimeConsumptionPlan[] plans = getServer().getProxyFactory().getObjectRetrieval2Proxy().getBomItemConsumptionPlans(dFilter, null);
            // The null check in the loop condition lets a null result from the proxy skip scaling
            // and be returned as null.
            for (int i = 0; plans != null && i < plans.length; i++) {
                DataObjectUtility.scaleRuntimeConsumptionPlanDecimalValues(plans[i], decimalScale);
            }
            return (plans);

        } catch (Exception ex) {
            throw toMESException(ex);
        }
    }

    /**
     * Same cache-then-query pattern as getConsumptionPlan, searching bom items for the production
     * plan key.
     */
    public ProductionPlan getProductionPlan(long key) throws MESException {
        for (ListIterator iterator = getCachedObjects().listIterator();iterator.hasNext();) {
            for (ListIterator bomItemIterator = ((BillOfMaterials) iterator.next()).getBomItems().listIterator();bomItemIterator.hasNext();) {
                ProductionPlan pp = ((BomItem) bomItemIterator.next()).getProductionPlan(key);
                if (pp != null) {
                    return (pp);
                }
            }
        }
        ProductionPlanFilter ppf = new ProductionPlanFilter(getServer());
        ppf.addSearchBy((short) 2, (short) 1, key);
        BomFilter bf = new BomFilter(getServer());
        bf.addSearchBy((short) 2, (short) 2, (short) 6, ppf);
        try {
            List results = getObjects(bf);
            if (results == null || results.size() != 1) {
                return (null);
            }
            BillOfMaterials bom = (BillOfMaterials) results.get(0);
            if (bom != null) {
                for (ListIterator bomItemIterator = bom.getBomItems().listIterator();bomItemIterator.hasNext();) {
                    ProductionPlan pp = ((BomItem) bomItemIterator.next()).getProductionPlan(key);
                    if (pp != null) {
                        return (pp);
                    }
                }
            }
            return (null);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getProductionPlan(" + key + ")");
            throw toMESException(ex, bf);
        }
    }

    /**
     * Counterpart of getConsumptionPlans for production plans; only the filter's object type, the
     * proxy call and the scaling routine differ.
     */
    public DAbstractProductionPlan[] getProductionPlans(long bomItemkey, int decimalScale) throws MESException {
        try {
            DFilterSearchConstraint searchConstraint = new DFilterSearchConstraint();
            searchConstraint.setAttribute((short) 5);
            searchConstraint.setComparisonOperator((short) 1);
            searchConstraint.setValues(new String[]{Long.toString(bomItemkey)});

            DFilter dFilter = new DFilter();
            dFilter.setObjectSource((short) 1);
            dFilter.setObjectType((short) 79);
            dFilter.setSearchConstraints(new DFilterSearchConstraint[]{searchConstraint});

            DRuntimeProductionPlan[] plans = getServer().getProxyFactory().getObjectRetrieval2Proxy().getBomItemProductionPlans(dFilter, null);
            for (int i = 0; plans != null && i < plans.length; i++) {
                DataObjectUtility.scaleRuntimeProductionPlanDecimalValues(plans[i], decimalScale);
            }
            return (plans);

        } catch (Exception ex) {
            throw toMESException(ex);
        }
    }

    public Class getType() {
        return (BillOfMaterials.class);
    }

    /**
     * Returns true only when the BOM was found in the cache and removed from it.
     */
    public boolean unloadObject(BillOfMaterials billOfMaterials) {
        if (getAndRemoveObjectFromCache(billOfMaterials) != null) {
            return (true);
        }
        return (false);
    }

    public long getAuditRevisionCount(long objectKey) throws MESException {
        // Revision counts are requested for object type 2, the same type this manager's filters
        // are checked against.
        return (getObjectRevisionCount(objectKey, (short) 2));
    }

    /**
     * Fetches up to numRows stored revisions and replaces the first one flagged active with the
     * object from getObject, so callers see the current BOM instead of a stored copy. At most one
     * entry is replaced.
     */
    public List getAuditRevisions(long objectKey, int numRows) throws MESException {
        try {
            DBom[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getBOMRevisions(objectKey, (short) 1, numRows, null);
            List result = createObjects(data);
            // the active revision is replaced by the current object
            for (int i = 0; i < result.size(); i++) {
                if (((Keyed) result.get(i)).isActive()) {
                    result.set(i, getObject(objectKey));
                    break;
                }
            }
            return (result);
        } catch (Exception ex) {
            throw toMESException(ex);
        }
    }

    public XRefResults xref(Keyed target) throws MESException {
        // Cross references are looked up by the target's key under object type 2.
        return (getCrossReferences(target.getKey(), (short) 2));
    }

    protected short[] getDependentTypes() {
        // Type 3 is the only dependent type listed, and getDependentObject below resolves it
        // through getBomItem.
        short[] dependentsTypes = {3};
        return (dependentsTypes);
    }

    /**
     * Dependents are looked up as buildtime bom items; any type other than 3 is rejected with an
     * IllegalArgumentException.
     */
    protected Keyed getDependentObject(long key, short objectType) throws MESException {
        switch (objectType) {
            case 3:
                return (getBomItem(key, true));
            default:
                throw new IllegalArgumentException("Invalid dependent class : " + objectType);
        }
    }
}
