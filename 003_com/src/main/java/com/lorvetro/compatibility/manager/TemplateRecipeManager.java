/*
 * Connects template recipe business objects to the server's storage, retrieval, revision and
 * access-control proxies, keeping them in the site's template recipe cache. Lookups by key, by
 * name, by filter and by key list all fetch data objects, swap in the checked-out copy when the
 * logged-in user holds the checkout, and wrap the results through createObject. Saving sends the
 * recipe's data object to storage and copies the keys the server returns back onto the recipe and
 * its child items, then remaps successor links between template MFC items to the new keys.
 * Failures are converted to MESException, and most paths also log them first.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.TemplateRecipe;
import com.lorvetro.compatibility.client.TemplateRecipeFilter;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.shopflow.common.dataobjects.DKeySet;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.DTemplateMFC;
import com.lorvetro.shopflow.common.dataobjects.DTemplateRecipe;
import com.lorvetro.shopflow.common.dataobjects.IAccessControlled;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Manages remote objects
 */
public class TemplateRecipeManager extends ObjectManager implements IAuditManager, IAccessControlManager {

    /**
     * Constructor
     */
    public TemplateRecipeManager(ServerImpl server) {
        // The site's template recipe cache is handed to the superclass, and it is the cache that
        // addObjectToCache and getObject work against for this manager.
        super(server, server.getSiteCache().getTemplateRecipeCache());
    }

    /**
     * Do actual creation of implementation of business object.
     */
    protected Keyed createObject(Object data) {
        // A DTemplateRecipe is wrapped in a business object, null yields null, and any other type
        // is rejected with its class name as the message.
        if (data instanceof DTemplateRecipe) {
            return ManagerSupport.createTemplateRecipe((DTemplateRecipe) data, getServer());
        }
        if (data != null) {
            throw new IllegalArgumentException(data.getClass().getName());
        }
        return null;
    }

    /**
     * The recipe is built from null data, named, and given a key from getNextNewKey so that it can
     * sit in the cache before its first save.
     */
    public TemplateRecipe createTemplateRecipe(String name) {
        TemplateRecipe result = ManagerSupport.createTemplateRecipe(null, getServer());
        result.setName(name);
        ManagerSupport.getData(result).setKey(getNextNewKey());
        addObjectToCache(result);
        return result;
    }

    /**
     * This is true only when access control is enabled, the data is present and its checkout user
     * key equals the logged-in user, so other users keep seeing the stored version.
     */
    private boolean isCheckedOut(IAccessControlled data) {
        return getServer().isAccessControlEnabled() && data != null &&
                data.getAccessControlInfo().getCheckoutUserKey() == getServer().loggedInUser;
    }

    /**
     * The checkout copy is fetched by the data's key, and when the proxy returns null the given
     * data is returned instead, so a non-null input never yields null.
     */
    private DTemplateRecipe _retrieveCheckoutObject(DTemplateRecipe data) throws Exception {
        DTemplateRecipe result =
                getServer().getProxyFactory().getObjectRetrieval2Proxy().getCheckoutTemplateRecipeByKey(data.getKey(), null);
        return result != null ? result : data;
    }

    protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            // Removal is requested by key alone, together with the transaction time, comment and
            // current transaction info; a failure is logged and rethrown as an MESException tied
            // to the object.
            getServer().getProxyFactory().getObjectStorage2Proxy().removeTemplateRecipe(obj.getKey(), toTimestamp(trxTime),
                    comment,
                    getCurrentTrxInfo(accessPrivilege));
        } catch (Exception ex) {
            com.lorvetro.core.eventlog.EventLog.logException(ex, this,
                    "deleteFromDB(" + obj.getKey() + ")");
            throw toMESException(ex, obj);
        }
    }

    protected Keyed retrieveObjectFromDB(long key) throws MESException {
        try {
            DTemplateRecipe data =
                    getServer().getProxyFactory().getObjectRetrieval2Proxy().getTemplateRecipeByKey(key, null);
            if (isCheckedOut(data)) {
                data = _retrieveCheckoutObject(data);
            }
            // A null result from the proxy becomes a null business object, because createObject
            // returns null for null data.
            return createObject(data);
        } catch (Exception ex) {
            com.lorvetro.core.eventlog.EventLog.logException(ex, this,
                    "retrieveObjectFromDB(" + key + ")");
            throw toMESException(ex);
        }
    }

    /**
     * Do actual retrieval of data object by name from database
     */
    protected Keyed retrieveObjectFromDB(String name) throws MESException {
        try {
            //Good to enforce contract.
            if (name == null || name.length() == 0) {
                // This exception is caught by the handler below and converted like any other
                // failure, so callers receive an MESException rather than an
                // IllegalArgumentException.
                throw new IllegalArgumentException("TemplateRecipe name cannot be null or empty.");
            }
            DTemplateRecipe data =
                    getServer().getProxyFactory().getObjectRetrieval2Proxy().getTemplateRecipeByName(name, null);
            if (isCheckedOut(data)) {
                data = _retrieveCheckoutObject(data);
            }
            return createObject(data);
        } catch (Exception ex) {
            com.lorvetro.core.eventlog.EventLog.logException(ex, this,
                    "retrieveObjectFromDB(" + name + ")");
            throw toMESException(ex);
        }
    }

    /**
     * Do actual retrieval of data objects from database
     */
    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
        try {
            // A null filter passes this check and is sent on as is, while a filter for any type
            // code other than 221 is rejected and surfaces as an MESException through the catch.
            if (filter != null && filter.getObjectType() != 221)
                throw new IllegalArgumentException("Invalid type: "
                        + filter.getObjectType());
            DTemplateRecipe[] data =
                    getServer().getProxyFactory().getObjectRetrieval2Proxy()
                            .getTemplateRecipes(FilterSupport.getData(filter), null);
            // Elements are replaced in place, so the array passed to createObjects mixes stored
            // and checked-out copies according to each element's checkout holder.
            for (int i = 0; i < data.length; i++) {
                if (isCheckedOut(data[i])) {
                    data[i] = _retrieveCheckoutObject(data[i]);
                }
            }
            return createObjects(data);
        } catch (Exception ex) {
            com.lorvetro.core.eventlog.EventLog.logException(ex, this,
                    "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }

    /**
     * @see com.lorvetro.compatibility.manager.ObjectManager#retrieveObjectsFromDB(List)
     */
    protected Vector retrieveObjectsFromDB(List keys) throws MESException {
        // Quick return if invalid
        if (keys == null || keys.isEmpty()) {
            return new Vector();
        }
        Filter filter = new TemplateRecipeFilter(getServer());
        // The key list becomes a search on a new TemplateRecipeFilter, so lookup by keys goes
        // through the same type check and checkout handling as filtered retrieval.
        filter.addSearchBy((short) 2, (short) 2, keys);
        return retrieveObjectsFromDB(filter);
    }

    /**
     * Overwrites each item's key with the server key at the same index and returns a map from
     * every replaced old key to its item; items whose key already matches are left out of the map.
     * For example, items keyed -1 and -2 with keys 501 and 502 end up keyed 501 and 502, with the
     * map holding -1 and -2. A null array or mismatched lengths changes nothing and gives an empty
     * map.
     */
    private Hashtable setKeys(DKeyed[] items, long[] keys) {
        Hashtable map = new Hashtable();
        if (items == null || keys == null || items.length != keys.length) {
            return map;
        }
        for (int i = 0; i < keys.length; i++) {
            if (items[i].getKey() != keys[i]) {
                map.put(new Long(items[i].getKey()), items[i]);
                items[i].setKey(keys[i]);
            }
        }
        return map;
    }

    /**
     * Do actual save of data object to database
     */
    protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        if (!(obj instanceof TemplateRecipe)) {
            throw new RuntimeException("Invalid type in saveToDB");
        }
        try {
            boolean needRefresh = false;
            // Whether the object was unsaved (key zero or below) is recorded before the save,
            // because the key is overwritten from the server's result further down.
            if (obj != null && obj.getKey() <= 0)
                needRefresh = true;
            DTemplateRecipe data = ManagerSupport.getData((TemplateRecipe) obj);
            DKeySet keySet = getServer().getProxyFactory().getObjectStorage2Proxy().saveTemplateRecipe(data,
                    toTimestamp(trxTime), comment,
                    getCurrentTrxInfo(accessPrivilege));
            // Keys are copied back only when the server reports a positive object key; item key
            // slot 0 holds the template MFC keys and slot 1 holds the step capacity keys.
            if (keySet != null && keySet.getObjectKey() > 0) {
                data.setKey(keySet.getObjectKey());
                Hashtable map = setKeys(data.getTemplateMfc(), (keySet.getItemKeys()[0] != null ? keySet.getItemKeys()[0].getLongArray() : null));
                for (int i = 0; i < data.getTemplateMfc().length; i++) {
                    DTemplateMFC target = data.getTemplateMfc()[i];
                    // Successor keys still hold the old keys, so each one is looked up among the
                    // replaced keys and repointed. For example, if item A has successor -2 and
                    // item B was renumbered from -2 to 502, A's successor becomes 502. Successors
                    // whose key was not replaced are left unchanged.
                    DTemplateMFC successor = (DTemplateMFC) map.get(new Long(target.getSuccessorKey()));
                    if (successor != null)
                        target.setSuccessorKey(successor.getKey());
                }
                setKeys(data.getStepCapacities(), (keySet.getItemKeys()[1] != null ? keySet.getItemKeys()[1].getLongArray() : null));
            }

            if (needRefresh) {
                // Only objects that were unsaved before this call are refreshed after the keys are
                // assigned.
                refresh(obj);
            }
            // This is the server's key when one was returned, otherwise the key the data already
            // had.
            return data.getKey();
        } catch (Exception ex) {
            com.lorvetro.core.eventlog.EventLog.logException(ex, this,
                    "saveToDB(" + ((TemplateRecipe) obj).getName() + ")");
            throw toMESException(ex, obj);
        }
    }

    /**
     * Do actual update of data object
     */
    protected void updateObject(Keyed oldObj, Keyed newObj) {
        // The old cached instance receives the new object's data object, so anything holding the
        // cached instance sees the updated state; mismatched types are ignored.
        if (oldObj instanceof TemplateRecipe && newObj instanceof TemplateRecipe) {
            DTemplateRecipe data = ManagerSupport.getData((TemplateRecipe) newObj);
            ManagerSupport.setData((TemplateRecipe) oldObj, data);
        }
    }

    /**
     * Returns the business object class held by this manager.
     */
    public Class getType() {
        return TemplateRecipe.class;
    }

    public long getAuditRevisionCount(long objectKey) throws MESException {
        // Revisions are counted under type code 221, the same code the filter check accepts.
        return getObjectRevisionCount(objectKey, (short) 221);
    }

    public List getAuditRevisions(long objectKey, int numRows) throws MESException {
        try {
            DTemplateRecipe[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy()
                    .getTemplateRecipeRevisions(objectKey, (short) 1, numRows, null);
            List result = createObjects(data);
            for (int i = 0; i < result.size(); i++) {
                // Only the first active revision is replaced, and it is replaced with the object
                // from getObject, so callers get the live instance in place of a plain revision
                // copy.
                if (((Keyed) result.get(i)).isActive()) {
                    result.set(i, getObject(objectKey));
                    break;
                }
            }
            return result;
        } catch (Exception ex) {
            throw toMESException(ex);
        }
    }

    public void changeAccessLevel(Keyed object, short value, AccessPrivilege accessPrivilege) throws MESException {
        try {
            // Only the key is sent; the passed object's data is not updated afterwards.
            getServer().getProxyFactory().getAccessControlProxy().changeAccessLevelTemplateRecipe(object.getKey(),
                    toTimestamp((Calendar) null),
                    value,
                    getCurrentTrxInfo(accessPrivilege));
        } catch (Exception ex) {
            throw toMESException(ex);
        }
    }

    public void checkIn(Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DTemplateRecipe data = getServer().getProxyFactory().getAccessControlProxy().checkinTemplateRecipe(object.getKey(),
                    toTimestamp((Calendar) null),
                    getCurrentTrxInfo(accessPrivilege));
            // When bRefresh is false, the object keeps its data from before the check-in and the
            // server's returned copy is dropped.
            if (bRefresh) {
                ManagerSupport.setData((TemplateRecipe) object, data);
            }
        } catch (Exception ex) {
            throw toMESException(ex);
        }
    }

    public void checkOut(Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DTemplateRecipe data = getServer().getProxyFactory().getAccessControlProxy().checkoutTemplateRecipe(object.getKey(),
                    toTimestamp((Calendar) null),
                    getCurrentTrxInfo(accessPrivilege));
            // When bRefresh is false, the object keeps its data from before the checkout and the
            // server's returned copy is dropped.
            if (bRefresh) {
                ManagerSupport.setData((TemplateRecipe) object, data);
            }
        } catch (Exception ex) {
            throw toMESException(ex);
        }
    }

    public void undoCheckOut(Keyed object, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DTemplateRecipe data = getServer().getProxyFactory().getAccessControlProxy().undoCheckoutTemplateRecipe(object.getKey(),
                    toTimestamp((Calendar) null),
                    getCurrentTrxInfo(accessPrivilege));
            // Unlike checkIn and checkOut, the server's copy always replaces the object's data
            // here, so any unsaved local changes on the object are no longer visible through it.
            ManagerSupport.setData((TemplateRecipe) object, data);
        } catch (Exception ex) {
            throw toMESException(ex);
        }
    }

    public XRefResults xref(Keyed target) throws MESException {
        // Cross references are looked up by the target's key under type code 221.
        return getCrossReferences(target.getKey(), (short) 221);
    }


}
