/*
 * Base for managers backed by DGeneric records. It provides lookup by key, by name and by filter,
 * plus deletion through the storage proxy. Every read path wraps records with createObject, after
 * first swapping in the checked-out copy when access control is on and the logged-in user holds
 * the checkout. Subclasses pass in the cache they work against. Errors are logged and turned into
 * MESException.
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

abstract class GenericManager extends ObjectManager implements IAccessControlManager {
    protected GenericManager(final ServerImpl server, final ClientCache cache) {
       super(server, cache);
    }

    /**
     * Same rule as for forms: enabled access control, a non-null record, and a checkout user key
     * equal to the logged-in user.
     */
    private boolean isCheckedOut(final IAccessControlled data) {
        return getServer().isAccessControlEnabled() &&
               data != null &&
               data.getAccessControlInfo().getCheckoutUserKey() == getServer().loggedInUser;
    }

    /**
     * Falls back to the stored record when no checkout copy is returned.
     */
    private DGeneric _retrieveCheckoutObject(final DGeneric data) throws Exception {
        final DGeneric result = getServer().getProxyFactory().getObjectRetrievalProxy().getCheckoutGenericByKey(data.getKey(), null);

        return result != null ? result : data;
    }

    @Override
    protected void deleteFromDB(final Keyed obj, final Calendar trxTime, final String comment, final AccessPrivilege accessPrivilege) throws MESException {
        try {
            getServer().getProxyFactory().getObjectStorageProxy().
                removeGeneric(obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");

            throw toMESException(ex, obj);
        }
    }

    @Override
    protected Keyed retrieveObjectFromDB(final long key) throws MESException {
        try {
            DGeneric data = getServer().getProxyFactory().getObjectRetrievalProxy().getGenericByKey(key, null);

            if (isCheckedOut(data)) {
                data = _retrieveCheckoutObject(data);
            }

            return createObject(data);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");

            throw toMESException(ex);
        }
    }

    @Override
    protected Keyed retrieveObjectFromDB(final String name) throws MESException {
        try {
            DGeneric data = getServer().getProxyFactory().getObjectRetrievalProxy().getGenericByName(name, null);

            if (isCheckedOut(data)) {
                data = _retrieveCheckoutObject(data);
            }

            return createObject(data);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");

            throw toMESException(ex);
        }
    }

    @Override
    protected Vector retrieveObjectsFromDB(final Filter filter) throws MESException {
        try {
            // A filter whose object type is not 14 is rejected. The exception is thrown inside the
            // try, so it is logged and reaches callers as MESException. A null filter is not
            // replaced with a default here; it is passed through FilterSupport.getData as is.
            if (filter != null && filter.getObjectType() != 14) {
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            }

            final DGeneric[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getGenerics(FilterSupport.getData(filter), null);

            // Each element is checked and replaced in place, as in the form manager.
            for (int i = 0; i < data.length; i++) {
                if (isCheckedOut(data[i])) {
                    data[i] = _retrieveCheckoutObject(data[i]);
                }
            }

            return createObjects(data);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");

            throw toMESException(ex, filter);
        }
    }
}
