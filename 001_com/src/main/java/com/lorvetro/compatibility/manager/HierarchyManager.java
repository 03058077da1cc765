/*
 * Connects hierarchy data objects from the server proxies to the client-side hierarchy wrappers
 * kept in the site's hierarchy cache. Reads fetch by key, name, key list or filter, and replace
 * each hierarchy checked out by the current user with its checkout copy before wrapping. Saves,
 * deletes and access-control calls send the key together with a transaction time and transaction
 * info built from the caller's privilege. Names are validated as non-blank and at most 26
 * characters long. Storage failures are logged and rethrown as MESException.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Hierarchy;
import com.lorvetro.compatibility.client.HierarchyFilter;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DHierarchy;
import com.lorvetro.shopflow.common.dataobjects.IAccessControlled;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class HierarchyManager extends ObjectManager implements
    IAccessControlManager {

    /**
     * Hands the hierarchy cache from the server's site cache to the base manager.
     */
    public HierarchyManager(ServerImpl server) {
        super(server, server.getSiteCache().getHierarchyCache());
    }

    /**
     * Wraps DHierarchy data only. Null gives null, and any other type throws
     * IllegalArgumentException naming the class.
     */
    protected Keyed createObject(Object o) {
        if (o instanceof DHierarchy) {
            return ManagerSupport.createHierarchy((DHierarchy)o, getServer());
        } else if (o == null) {
            return null;
        } else {
            throw new IllegalArgumentException(o.getClass().getName());
        }
    }

    /**
     * This is true only when access control is enabled, the object is non-null, and its checkout
     * user key equals the logged-in user.
     */
    private boolean isCheckedOut(IAccessControlled iac) {
        if (getServer().isAccessControlEnabled()) {
            if ((iac != null) &&
                (iac.getAccessControlInfo().getCheckoutUserKey()
                 == getServer().loggedInUser)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Falls back to the given hierarchy when no checkout copy exists, so the caller never gets
     * null for a non-null input.
     */
    private DHierarchy _retrieveCheckoutObject(DHierarchy h) throws Exception {
        DHierarchy checkoutHierarchy =
            getServer().getProxyFactory().getObjectRetrievalProxy().
            getCheckoutHierarchyByKey(h.getKey(), null);

        return checkoutHierarchy != null ? checkoutHierarchy : h;
    }

    /**
     * Moves the new wrapper's data into the old wrapper, so existing references see the update. If
     * either argument is not a Hierarchy, nothing happens.
     */
    protected void updateObject(Keyed oldObj, Keyed newObj) {
        if ((oldObj instanceof Hierarchy) &&
            (newObj instanceof Hierarchy)) {
            DHierarchy data = ManagerSupport.getData((Hierarchy)newObj);
            Hierarchy h = (Hierarchy)oldObj;
            ManagerSupport.setData(h, data);
        }
    }

    protected Keyed retrieveObjectFromDB(long key) throws MESException {
        try {
            DHierarchy hierarchy = getServer().getProxyFactory().
                getObjectRetrievalProxy().getHierarchyByKey(key, null);

            // isCheckedOut returns false for null, so a key that is not found yields null from
            // createObject.
            if (isCheckedOut(hierarchy)) {
                hierarchy = _retrieveCheckoutObject(hierarchy);
            }

            return createObject(hierarchy);

        } catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(e);
        }
    }

    protected Keyed retrieveObjectFromDB(String name) throws MESException {
        try {
            DHierarchy hierarchy = getServer().getProxyFactory().
                getObjectRetrievalProxy().getHierarchyByName(name, null);
            if (isCheckedOut(hierarchy)) {
                hierarchy = _retrieveCheckoutObject(hierarchy);
            }
            return createObject(hierarchy);

        } catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(e);
        }
    }

    /**
     * Null or empty keys return an empty Vector with no query. Otherwise the keys are added as a
     * search criterion and the filter overload does the lookup.
     */
    protected Vector retrieveObjectsFromDB(List keys) throws MESException {
        if (keys == null || keys.isEmpty()) {
            return new Vector();
        } else {
            Filter filter = new HierarchyFilter(getServer());
            filter.addSearchBy((short) 2,
                               (short) 2,
                               keys);
            return retrieveObjectsFromDB(filter);
        }
    }

    /**
     * Stores the hierarchy's data object and returns the key that storage assigns.
     */
    protected long saveToDB(Keyed obj,
                            Calendar trxTime,
                            String comment,
                            AccessPrivilege accessPrivilege) throws MESException {
        try {
            DHierarchy hierarchy = ManagerSupport.getData((Hierarchy) obj);
            long key = getServer().getProxyFactory().
                getObjectStorageProxy().
                saveHierarchy(hierarchy,
                              toTimestamp(trxTime),
                              comment,
                              getCurrentTrxInfo(accessPrivilege));
            // Writes the stored key back when it differs, so a hierarchy saved with a temporary
            // key afterwards carries its stored key.
            if (hierarchy.getKey() != key) {
                hierarchy.setKey(key);
            }

            return key;
        } catch (Exception e) {
            EventLog.logException(e,
                                  this,
                                  "saveToDB(" + obj.getName() + ")");
            throw toMESException(e, obj);
        }
    }

    /**
     * Only the key of the given object is sent for removal.
     */
    protected void deleteFromDB(Keyed obj,                                Calendar trxTime,                                String comment,                                AccessPrivilege accessPrivilege) throws MESException {
        try {
            getServer().getProxyFactory().
                getObjectStorageProxy().
                removeHierarchy(obj.getKey(),
                                toTimestamp(trxTime),
                                comment,
                                getCurrentTrxInfo(accessPrivilege));
        } catch (Exception e) {
            EventLog.logException(e, this, "deleteFromDB(" + obj.getKey() + ")");
            throw toMESException(e, obj);
        }
    }

    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
        try {
            // Filters for an object type other than 15 are rejected. The IllegalArgumentException
            // is caught below, logged and rethrown as MESException. A null filter passes the check
            // and is handed on as it is.
            if (filter != null && filter.getObjectType() != 15) {
                throw new IllegalArgumentException(
                    "Invalid type: " + filter.getObjectType());
            }

            DHierarchy[] hierarchies = getServer().getProxyFactory().
                getObjectRetrievalProxy().getHierarchies(
                    FilterSupport.getData(filter), null);

            // Each hierarchy held by the current user is replaced in place by its checkout copy,
            // one proxy call per match.
            for (int i = 0; i < hierarchies.length; i++) {
                if (isCheckedOut(hierarchies[i])) {
                    hierarchies[i] = _retrieveCheckoutObject(hierarchies[i]);
                }
            }

            return createObjects(hierarchies);
        } catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
            throw toMESException(e, filter);
        }
    }

    /**
     * A null name, or one that is empty after trimming, raises error 9104. A name longer than 26
     * characters raises 0432, with the name and the limit as message arguments. The length is
     * measured before trimming, so surrounding spaces count: 26 characters pass and 27 fail.
     */
    protected void validateObjectNameLength(Keyed obj) throws MESException {
        String objName = getObjectName(obj);
        if (objName == null ||
            (objName != null && objName.trim().length() == 0)) {
            throw ErrorHandling.createMESException(obj, "9104", null);
        }
        int maxSize = 26;
        if (objName != null && objName.length() > maxSize) {
            throw ErrorHandling.createMESException(obj, "0432",
                                                   new String[] { objName,
                                                   "" + maxSize });
        }
    }

    /**
     * Builds a wrapper with no source data, gives it a key from getNextNewKey and the given name,
     * and only adds it to the cache.
     */
    public Hierarchy createHierarchy(String name) {
        Hierarchy xhierarchy =
            ManagerSupport.createHierarchy(null, getServer());
        ManagerSupport.getData(xhierarchy).setKey(getNextNewKey());
        xhierarchy.setName(name);
        addObjectToCache(xhierarchy);
        return xhierarchy;
    }

    public Hierarchy transferHierarchyFromHistorical(String hierarchyName) {
        Hierarchy xhierarchy = null;

        return xhierarchy;
    }

    public Vector getHistoricalHierarchyNames() throws MESException {
        Vector hierarchyNames = new Vector();

        return hierarchyNames;
    }

    public boolean saveHistoricalHierarchy(Keyed target) {
        Hierarchy h = (Hierarchy)target;
        return true;
    }

    /**
     * Passes a null calendar to toTimestamp instead of a caller-supplied time, and converts
     * failures without logging them.
     */
    public void changeAccessLevel(Keyed obj,
                                  short accessLevel,
                                  AccessPrivilege accessPrivilege) throws
        MESException {
        try {
            getServer().getProxyFactory().
                getAccessControlProxy().
                changeAccessLevelHierarchy(obj.getKey(),
                                           toTimestamp( (Calendar) null),
                                           accessLevel,
                                           getCurrentTrxInfo(accessPrivilege));
        } catch (Exception e) {
            throw toMESException(e);
        }
    }

    /**
     * The hierarchy data returned after check-in replaces the wrapper's data only when bRefresh is
     * true.
     */
    public void checkIn(Keyed obj,                        boolean bRefresh,                        AccessPrivilege accessPrivilege) throws
        MESException {
        try {
            DHierarchy hie = getServer().getProxyFactory().getAccessControlProxy().checkinHierarchy(obj.getKey(), toTimestamp( (Calendar)null), getCurrentTrxInfo(accessPrivilege));
            if (bRefresh) {
                com.lorvetro.compatibility.client.ManagerSupport.setData(
                    (Hierarchy)obj, hie);
            }
        } catch (Exception e) {
            throw toMESException(e);
        }
    }

    /**
     * Mirrors checkIn: the returned data is copied into the wrapper only when bRefresh is true.
     */
    public void checkOut(Keyed obj,                         boolean bRefresh,                         AccessPrivilege accessPrivilege) throws
        MESException {
        try {
            DHierarchy hie = getServer().getProxyFactory().getAccessControlProxy().checkoutHierarchy(obj.getKey(), toTimestamp( (Calendar)null), getCurrentTrxInfo(accessPrivilege));
            if (bRefresh) {
                com.lorvetro.compatibility.client.ManagerSupport.setData(
                    (Hierarchy)obj, hie);
            }
        } catch (Exception e) {
            throw toMESException(e);
        }
    }

    /**
     * Always copies the returned data into the wrapper, so the caller's object reflects the state
     * after the undo.
     */
    public void undoCheckOut(Keyed obj,
                             AccessPrivilege accessPrivilege) throws MESException {
        try {
            DHierarchy hie = getServer().getProxyFactory().
                getAccessControlProxy().undoCheckoutHierarchy(obj.getKey(),
                toTimestamp( (Calendar)null),
                getCurrentTrxInfo(accessPrivilege));
            com.lorvetro.compatibility.client.ManagerSupport.setData(
                (Hierarchy)obj, hie);
        } catch (Exception e) {
            throw toMESException(e);
        }
    }

    /**
     * Looks up cross-references by key with type code 15, the same code the filter check in
     * retrieveObjectsFromDB requires.
     */
    public XRefResults xref(Keyed h) throws MESException {
        return getCrossReferences(h.getKey(), (short) 15);
    }
}
