/*
 * Shared base for managers of generic data objects. Each subclass passes in the cache it works
 * against. This class does the retrieval by key, by name or by filter, the swap to a checkout copy
 * when the current user holds one, and deletion by key. Wrapping the returned data is left to
 * createObject from the class hierarchy. Storage failures are logged and rethrown as MESException.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.manager.ClientCache;
import com.lorvetro.shopflow.common.dataobjects.DGeneric;
import com.lorvetro.shopflow.common.dataobjects.IAccessControlled;

import java.util.Calendar;
import java.util.Vector;

abstract class GenericManager extends ObjectManager implements
    IAccessControlManager {

    /**
     * The cache is chosen by the concrete subclass and passed straight to the base manager.
     */
    protected GenericManager(ServerImpl server, ClientCache cache) {
        super(server, cache);
    }

    /**
     * This is true only when access control is enabled, the object is non-null, and the current
     * user holds its checkout. With access control off, checked-out objects are read as stored.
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
     * Returns the original object when no checkout copy exists, so the result is never null for a
     * non-null input.
     */
    private DGeneric _retrieveCheckoutObject(DGeneric generic) throws Exception {
        DGeneric checkoutGeneric =
            getServer().getProxyFactory().getObjectRetrievalProxy().
            getCheckoutGenericByKey(generic.getKey(), null);

        return checkoutGeneric != null ? checkoutGeneric : generic;
    }

    /**
     * Only the key of the given object is sent to storage; its other data is not used.
     */
    protected void deleteFromDB(Keyed obj,                                Calendar trxTime,                                String comment,                                AccessPrivilege accessPrivilege) throws MESException {
        try {
            getServer().getProxyFactory().
                getObjectStorageProxy().
                removeGeneric(obj.getKey(),
                              toTimestamp(trxTime),
                              comment,
                              getCurrentTrxInfo(accessPrivilege));
        } catch (Exception e) {
            EventLog.logException(e, this, "deleteFromDB(" + obj.getKey() + ")");
            throw toMESException(e, obj);
        }
    }

    protected Keyed retrieveObjectFromDB(long key) throws MESException {
        try {
            DGeneric generic = getServer().getProxyFactory().
                getObjectRetrievalProxy().getGenericByKey(key, null);

            // A missing object reaches createObject as null, because isCheckedOut returns false
            // for null.
            if (isCheckedOut(generic)) {
                generic = _retrieveCheckoutObject(generic);
            }
            return createObject(generic);

        } catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(e);
        }
    }

    protected Keyed retrieveObjectFromDB(String name) throws MESException {
        try {
            DGeneric generic = getServer().getProxyFactory().
                getObjectRetrievalProxy().
                getGenericByName(name, null);
            if (isCheckedOut(generic)) {
                generic = _retrieveCheckoutObject(generic);
            }
            return createObject(generic);

        } catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(e);
        }
    }

    /**
     * A filter for any object type other than 14 is rejected with IllegalArgumentException. That
     * exception is caught by the catch below, logged, and rethrown as MESException. A null filter
     * skips the check and is passed on to FilterSupport.getData as it is.
     */
    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
        try {
            if (filter != null && filter.getObjectType() != 14) {
                throw new IllegalArgumentException(
                    "Invalid type: " + filter.getObjectType());
            }

            DGeneric[] generics = getServer().getProxyFactory().
                getObjectRetrievalProxy().getGenerics(FilterSupport.getData(
                    filter), null);

            // Checkout copies replace entries in place before wrapping, one proxy lookup per
            // object held by the current user.
            for (int i = 0; i < generics.length; i++) {
                if (isCheckedOut(generics[i])) {
                    generics[i] = _retrieveCheckoutObject(generics[i]);
                }
            }
            return createObjects(generics);

        } catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
            throw toMESException(e, filter);
        }
    }
}
