/*
 * Turns DForm records from the remote retrieval and storage proxies into DeAnzaForm client objects
 * kept in the site's form cache. Each read path (by key, by name, by key list, by filter) fetches
 * the stored record and wraps it with createObject. Before wrapping, it swaps in the checked-out
 * copy when access control is on and the current user holds the checkout. Saves, deletes and the
 * check-in/check-out calls pass transaction info built from the caller's AccessPrivilege. Failures
 * become MESException, and most paths log them first.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.DeAnzaForm;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.FormFilter;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DForm;
import com.lorvetro.shopflow.common.dataobjects.IAccessControlled;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class FormManager extends ObjectManager implements IAuditManager, IAccessControlManager {
    public FormManager(final ServerImpl server) {
        super(server, server.getSiteCache().getFormCache());
    }

    @Override
    protected Keyed createObject(final Object data) {
        // A DForm is wrapped as a DeAnzaForm. A null record (for example a key that matched
        // nothing) yields null rather than an error. Any other type throws
        // IllegalArgumentException carrying its class name.
        if (data instanceof DForm) {
            return ManagerSupport.createDeAnzaForm((DForm)data, getServer());
        }
        else if (data != null) {
            throw new IllegalArgumentException(data.getClass().getName());
        }
        else {
            return null;
        }
    }

    /**
     * True only when access control is enabled, the record exists, and its checkout user key
     * equals the logged-in user (compared with ==). The null test comes before the dereference, so
     * a missing record never reaches getAccessControlInfo.
     */
    private boolean isCheckedOut(final IAccessControlled data) {
        return getServer().isAccessControlEnabled() &&
               data != null &&
               data.getAccessControlInfo().getCheckoutUserKey() == getServer().loggedInUser;
    }

    /**
     * If the proxy has no checkout copy for this key, the stored record passed in is returned
     * unchanged, so callers always get a non-null DForm back.
     */
    private DForm _retrieveCheckoutObject(final DForm data) throws Exception {
        final DForm result = getServer().getProxyFactory().getObjectRetrievalProxy().getCheckoutFormByKey(data.getKey(), null);

        return result != null ? result : data;
    }

    @Override
    protected void updateObject(final Keyed oldObj, final Keyed newObj) {
        // Copies the new object's data into the existing instance, so code holding the old
        // reference sees the fresh state. Pairs that are not both DeAnzaForm are silently ignored.
        if (oldObj instanceof DeAnzaForm &&
            newObj instanceof DeAnzaForm) {
            final DForm dform = ManagerSupport.getData((DeAnzaForm)newObj);
            ManagerSupport.setData((DeAnzaForm)oldObj, dform);
        }
    }

    @Override
    protected Keyed retrieveObjectFromDB(final long key) throws MESException {
        try {
            DForm data = getServer().getProxyFactory().getObjectRetrievalProxy().getFormByKey(key, null);

            // Example: if the current user has this form checked out, they get their working copy
            // instead of the last stored revision; other users get the stored one.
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
            DForm data = getServer().getProxyFactory().getObjectRetrievalProxy().getFormByName(name, 1, null);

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

    private Filter createFormFilter() {
        return new FormFilter(getServer());
    }

    @Override
    protected Vector retrieveObjectsFromDB(final List keys) throws MESException {
        // A null or empty key list returns an empty Vector without any remote call.
        if (keys == null || keys.isEmpty()) {
            return new Vector();
        }

        final Filter filter = createFormFilter();
        // Delegates to the filter overload, so bulk lookups by key also get the checkout
        // substitution.
        filter.addSearchBy((short) 2, (short) 2, keys);

        return retrieveObjectsFromDB(filter);
    }

    @Override
    protected long saveToDB(final Keyed obj, final Calendar trxTime, final String comment, final AccessPrivilege accessPrivilege) throws MESException {
        try {
            DForm dform = ManagerSupport.getData((DeAnzaForm)obj);
            // Overwrites the type field on the object's own data before every save; the caller's
            // object is mutated.
            dform.setType(1);

            final long key = getServer().getProxyFactory().getObjectStorageProxy().
                saveForm(dform, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));

            // The key returned by storage is written back, replacing whatever key the object held
            // before, such as one assigned by createForm.
            dform.setKey(key);

            return key;
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");

            throw toMESException(ex, obj);
        }
    }

    @Override
    protected void deleteFromDB(final Keyed obj, final Calendar trxTime, final String comment, final AccessPrivilege accessPrivilege) throws MESException {
        try {
            getServer().getProxyFactory().getObjectStorageProxy().
                removeForm(obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");

            throw toMESException(ex, obj);
        }
    }

    @Override
    public long getCount(Filter filter) throws MESException {
        long count = 0;

        // A null filter is replaced by a default FormFilter instead of being passed to the proxy.
        if (filter == null)
            filter = createFormFilter();

        try {
            count = getServer().getProxyFactory().getObjectRetrievalProxy().getObjectCount(FilterSupport.getData(filter), null);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "getCount(...)");

            throw toMESException(ex, filter);
        }

        return count;
    }

    @Override
    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
        try {
            if (filter == null)
                filter = createFormFilter();

            final DForm[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getForms(FilterSupport.getData(filter), null);

            // Each element is checked on its own and replaced in place, so one result list can mix
            // stored and checked-out records.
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

    /**
     * Builds a form with no backing record, gives it a key from getNextNewKey, names it and caches
     * it; nothing is written to storage here.
     */
    public DeAnzaForm createForm(final String name) {
        final DeAnzaForm form = ManagerSupport.createDeAnzaForm(null, getServer());

        ManagerSupport.getData(form).setKey(getNextNewKey());
        form.setName(name);

        addObjectToCache(form);

        return form;
    }

    public Class getType() {
        return DeAnzaForm.class;
    }

    public long getAuditRevisionCount(final long objectKey) throws MESException {
        return getObjectRevisionCount(objectKey, (short) 13);
    }

    public List getAuditRevisions(final long objectKey, final int numRows) throws MESException {
        try {
            final DForm[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getFormRevisions(objectKey, (short) 1, numRows, null);
            final List result = createObjects(data);

            //
            // Replace the active revision with the cached object.
            //
            for (int i = 0; i < result.size(); i++)
            {
                // Only the first active revision is swapped for the object from getObject, because
                // of the break; callers therefore receive that object in place of the revision
                // record.
                if (((Keyed)result.get(i)).isActive())
                {
                    result.set(i, getObject(objectKey));

                    break;
                }
            }

            return result;
        }
        catch (Exception ex) {
            // Unlike the retrieval paths, failures here are converted without an EventLog entry.
            throw toMESException(ex);
        }
    }

    @Override
    public void changeAccessLevel(final Keyed object, final short value, final AccessPrivilege accessPrivilege) throws MESException {
        try {
            // The cast selects the Calendar overload of toTimestamp for the null argument.
            getServer().getProxyFactory().getAccessControlProxy().
                changeAccessLevelForm(object.getKey(), toTimestamp((Calendar) null), value, getCurrentTrxInfo(accessPrivilege));
        }
        catch (Exception ex) {
            throw toMESException(ex);
        }
    }

    @Override
    public void checkIn(final Keyed object, final boolean bRefresh, final AccessPrivilege accessPrivilege) throws MESException {
        try {
            final DForm data = getServer().getProxyFactory().getAccessControlProxy().
                checkinForm(object.getKey(), toTimestamp((Calendar) null), getCurrentTrxInfo(accessPrivilege));

            // With bRefresh false, the client object keeps its old data even though the server's
            // access-control state has changed.
            if (bRefresh) {
                ManagerSupport.setData((DeAnzaForm)object, data);
            }
        }
        catch (Exception ex) {
            throw toMESException(ex);
        }
    }

    @Override
    public void checkOut(final Keyed object, final boolean bRefresh, final AccessPrivilege accessPrivilege) throws MESException {
        try {
            final DForm data = getServer().getProxyFactory().getAccessControlProxy().
                checkoutForm(object.getKey(), toTimestamp((Calendar) null), getCurrentTrxInfo(accessPrivilege));

            if (bRefresh) {
                ManagerSupport.setData((DeAnzaForm)object, data);
            }
        }
        catch (Exception ex) {
            throw toMESException(ex);
        }
    }

    @Override
    public void undoCheckOut(final Keyed object, final AccessPrivilege accessPrivilege) throws MESException {
        try {
            final DForm data = getServer().getProxyFactory().getAccessControlProxy().
                undoCheckoutForm(object.getKey(), toTimestamp((Calendar) null), getCurrentTrxInfo(accessPrivilege));

            // Unlike checkIn and checkOut, the returned data is always applied to the client
            // object.
            ManagerSupport.setData((DeAnzaForm)object, data);
        }
        catch (Exception ex) {
            throw toMESException(ex);
        }
    }

    public XRefResults xref(final Keyed target) throws MESException {
        return getCrossReferences(target.getKey(), (short) 13);
    }
}
