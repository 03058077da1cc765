/*
 * Connects form data objects from the server's retrieval and storage proxies to the client-side
 * form wrappers kept in the site's form cache. Every read asks a proxy for the stored form. When
 * access control is on and the current user holds the checkout, the checked-out copy replaces it,
 * and only then is it wrapped by createObject. Saves, deletes and access-control calls send the
 * form's key together with a transaction time and transaction info built from the caller's
 * privilege. Storage failures are logged to the event log, and every failure is rethrown as an
 * MESException.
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

public class FormManager extends ObjectManager implements
    IAuditManager, IAccessControlManager {

    /**
     * Hands the form cache from the server's site cache to the base manager, so cache operations
     * such as addObjectToCache in this class refer to it.
     */
    public FormManager(ServerImpl server) {
        super(server, server.getSiteCache().getFormCache());
    }

    /**
     * Only DForm data can be wrapped. A null input gives null, so a lookup that finds nothing
     * returns null instead of failing. Any other type throws IllegalArgumentException with the
     * class name as its message.
     */
    protected Keyed createObject(Object o) {
        if (o instanceof DForm) {
            return ManagerSupport.createDeAnzaForm((DForm)o, getServer());
        } else if (o == null) {
            return null;
        } else {
            throw new IllegalArgumentException(o.getClass().getName());
        }
    }

    /**
     * This is true only when all three hold: access control is enabled, the object is non-null,
     * and its checkout user key equals the logged-in user. With access control off it returns
     * false even for a form that is checked out.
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
     * Falls back to the form it was given when the proxy has no checkout copy, so callers always
     * get back a non-null form to wrap.
     */
    private DForm _retrieveCheckoutObject(DForm form) throws Exception {
        DForm checkoutForm =
            getServer().getProxyFactory().getObjectRetrievalProxy().
            getCheckoutFormByKey(form.getKey(), null);

        return checkoutForm != null ? checkoutForm : form;
    }

    /**
     * Copies the data of the new wrapper into the existing old wrapper, so anything holding the
     * old instance sees the new data. If either argument is not a DeAnzaForm, nothing happens.
     */
    protected void updateObject(Keyed oldObj, Keyed newObj) {
        if ((oldObj instanceof DeAnzaForm) &&
          (newObj instanceof DeAnzaForm)) {
           DForm data = ManagerSupport.getData((DeAnzaForm)newObj);
           DeAnzaForm form = (DeAnzaForm)oldObj;
           ManagerSupport.setData(form, data);
        }
    }

    protected Keyed retrieveObjectFromDB(long key) throws MESException {
        try {
            DForm form = getServer().getProxyFactory().
                getObjectRetrievalProxy().getFormByKey(key, null);

            // isCheckedOut accepts null, so a key with no stored form reaches createObject as null
            // and comes back as null.
            if (isCheckedOut(form)) {
                form = _retrieveCheckoutObject(form);
            }
            return createObject(form);

        } catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(e);
        }
    }

    /**
     * Same flow as the key lookup, but the proxy is asked for the form by name.
     */
    protected Keyed retrieveObjectFromDB(String name) throws MESException {
        try {
            DForm form = getServer().getProxyFactory().
                getObjectRetrievalProxy().getFormByName(
                    name, 1, null);

            if (isCheckedOut(form)) {
                form = _retrieveCheckoutObject(form);
            }
            return createObject(form);

        } catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(e);
        }
    }

    private Filter createFormFilter() {
        return new FormFilter(getServer());
    }

    /**
     * A null or empty key list returns an empty Vector without querying the proxy. Otherwise the
     * keys become one search criterion on a default form filter, and the filter overload below
     * does the query.
     */
    protected Vector retrieveObjectsFromDB(List keys) throws MESException {
        if (keys == null || keys.isEmpty()) {
            return new Vector();
        } else {
            Filter filter = createFormFilter();
            filter.addSearchBy((short) 2,
                               (short) 2,
                               keys);
            return retrieveObjectsFromDB(filter);
        }
    }

    /**
     * The data object is stamped with type 1 before it is stored. The key returned by storage is
     * then written back onto that same data object, so a form created with a temporary key carries
     * its stored key afterwards.
     */
    protected long saveToDB(Keyed obj,
                            Calendar trxTime,
                            String comment,
                            AccessPrivilege accessPrivilege) throws MESException {
        try {
            DForm dform = ManagerSupport.getData((DeAnzaForm) obj);
            dform.setType(1);
            long key = getServer().getProxyFactory().
                getObjectStorageProxy().
                saveForm(dform,
                         toTimestamp(trxTime),
                         comment,
                         getCurrentTrxInfo(accessPrivilege));
            dform.setKey(key);
            return key;
        } catch (Exception e) {
            EventLog.logException(e, this, "saveToDB(" + obj.getName() + ")");
            throw toMESException(e, obj);
        }
    }

    protected void deleteFromDB(Keyed obj,                                Calendar trxTime,                                String comment,                                AccessPrivilege accessPrivilege) throws MESException {
        try {
            getServer().getProxyFactory().
                getObjectStorageProxy().
                removeForm(obj.getKey(),
                           toTimestamp(trxTime),
                           comment,
                           getCurrentTrxInfo(accessPrivilege));
        } catch (Exception e) {
            EventLog.logException(e, this, "deleteFromDB(" + obj.getKey() + ")");
            throw toMESException(e, obj);
        }
    }

    /**
     * A null filter is replaced by a default form filter, so the count covers whatever that
     * default filter matches.
     */
    public long getCount(Filter filter) throws MESException {
        long count = 0;
        if (filter == null) {
            filter = createFormFilter();
        }
        try {
            count = getServer().getProxyFactory().
                getObjectRetrievalProxy().getObjectCount(FilterSupport.getData(
                filter), null);
        } catch (Exception e) {
            EventLog.logException(e, this, "getCount(...)");
            throw toMESException(e, filter);
        }
        return count;
    }

    /**
     * The checkout swap is done in place in the returned array, one element at a time, so each
     * form held by the current user is wrapped from its checkout copy. A lookup for any form can
     * throw, and that aborts the whole call.
     */
    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
        try {
            if (filter == null) {
                filter = createFormFilter();
            }

            DForm[] forms = getServer().getProxyFactory().getObjectRetrievalProxy().getForms(
                FilterSupport.getData(filter), null);
            for (int i = 0; i < forms.length; i++) {
                if (isCheckedOut(forms[i])) {
                    forms[i] = _retrieveCheckoutObject(forms[i]);
                }
            }
            return createObjects(forms);
        } catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
            throw toMESException(e, filter);
        }
    }

    /**
     * The wrapper starts with no source data. It gets a key from getNextNewKey and the given name,
     * and is only added to the cache; nothing is sent to storage here.
     */
    public DeAnzaForm createForm(String name) {
        DeAnzaForm xform = ManagerSupport.createDeAnzaForm(null, getServer());
        ManagerSupport.getData(xform).setKey(getNextNewKey());
        xform.setName(name);
        addObjectToCache(xform);
        return xform;
    }

    public Class getType() {
        return DeAnzaForm.class;
    }

    /**
     * Uses type code 13, the same code that xref passes for cross-references.
     */
    public long getAuditRevisionCount(long key) throws MESException {
        return getObjectRevisionCount(key, (short) 13);
    }

    /**
     * Asks for up to numRows revisions of the given key and wraps each one. The swap loop stops at
     * the first active entry, so later active entries stay as freshly built wrappers.
     */
    public List getAuditRevisions(long key, int numRows) throws MESException {
        try {
            DForm[] forms = getServer().getProxyFactory().
                getObjectRevisionRetrievalProxy().
                getFormRevisions(key, (short) 1, numRows, null);
            List v = createObjects(forms);

            // Replace the first active revision in the list with the
            // existing copy from the cache.
            for (int i = 0; i < v.size(); i++) {
                Keyed k = (Keyed) v.get(i);
                if (k.isActive()) {
                    v.set(i, getObject(key));
                    break;
                }
            }
            return v;
        } catch (Exception e) {
            throw toMESException(e);
        }
    }

    /**
     * Unlike the storage methods, this passes a null calendar to toTimestamp instead of a
     * caller-supplied time, and it does not log failures before converting them.
     */
    public void changeAccessLevel(Keyed obj,
                                  short accessLevel,
                                  AccessPrivilege accessPrivilege) throws
        MESException {
        try {
            getServer().getProxyFactory().
                getAccessControlProxy().
                changeAccessLevelForm(obj.getKey(),
                                      toTimestamp( (Calendar) null),
                                      accessLevel,
                                      getCurrentTrxInfo(accessPrivilege));
        } catch (Exception e) {
            throw toMESException(e);
        }
    }

    /**
     * The proxy returns the form data as it is after check-in. It is copied into the caller's
     * wrapper only when bRefresh is true; otherwise the wrapper keeps its earlier data.
     */
    public void checkIn(Keyed obj,                        boolean bRefresh,                        AccessPrivilege accessPrivilege) throws
        MESException {
        try {
            DForm form = getServer().getProxyFactory().
                getAccessControlProxy().
                checkinForm(obj.getKey(),
                            toTimestamp( (Calendar) null),
                            getCurrentTrxInfo(accessPrivilege));

            if (bRefresh) {
                com.lorvetro.compatibility.client.ManagerSupport.setData(
                    (DeAnzaForm)obj, form);
            }
        } catch (Exception e) {
            throw toMESException(e);
        }
    }

    /**
     * Mirrors checkIn: the returned data replaces the wrapper's data only when bRefresh is true.
     */
    public void checkOut(Keyed obj,                         boolean bRefresh,                         AccessPrivilege accessPrivilege) throws
        MESException {
        try {
            DForm form = getServer().getProxyFactory().
                getAccessControlProxy().
                checkoutForm(obj.getKey(),
                             toTimestamp( (Calendar) null),
                             getCurrentTrxInfo(accessPrivilege));

            if (bRefresh) {
                com.lorvetro.compatibility.client.ManagerSupport.setData(
                    (DeAnzaForm)obj, form);
            }
        } catch (Exception e) {
            throw toMESException(e);
        }
    }

    /**
     * Unlike checkIn and checkOut, this always copies the returned data into the wrapper, whatever
     * the caller wants.
     */
    public void undoCheckOut(Keyed obj, AccessPrivilege accessPrivilege) throws
        MESException {
        try {
            DForm form = getServer().getProxyFactory().
                getAccessControlProxy().
                undoCheckoutForm(obj.getKey(), toTimestamp( (Calendar) null),
                                 getCurrentTrxInfo(accessPrivilege));
            com.lorvetro.compatibility.client.ManagerSupport.setData(
                (DeAnzaForm)obj, form);
        } catch (Exception e) {
            throw toMESException(e);
        }
    }

    public XRefResults xref(Keyed f) throws MESException {
        return getCrossReferences(f.getKey(), (short) 13);
    }
}
