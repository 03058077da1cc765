/*
 * Manages event sheet holders through an ObjectManager-backed cache. Retrieval, save, delete and
 * access-control calls go through the server's proxy factory using DForm data, and createObject
 * wraps each DForm in an EventSheetHolder. Filtered queries convert the client Filter to a
 * DFilter, set its object type to 13 for the proxy call, and set it to 87 in a finally block, so
 * the type ends at 87 whether the call succeeds or throws. When access control is enabled and the
 * logged-in user holds a form's checkout, retrieval replaces the form with its checked-out copy.
 * Saving first walks the sheet's containers to enforce a 64-character name limit.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.EventSheetHolder;
import com.lorvetro.compatibility.client.EventSheetHolderFilter;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.eventmanager.sheet.EventComponent;
import com.lorvetro.eventmanager.sheet.EventContainer;
import com.lorvetro.eventmanager.sheet.EventSheet;
import com.lorvetro.manager.Saveable;
import com.lorvetro.shopflow.common.dataobjects.DAttribute;
import com.lorvetro.shopflow.common.dataobjects.DDataSet;
import com.lorvetro.shopflow.common.dataobjects.DFilter;
import com.lorvetro.shopflow.common.dataobjects.DForm;
import com.lorvetro.shopflow.common.dataobjects.DRow;
import com.lorvetro.shopflow.common.dataobjects.IAccessControlled;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

//
// the Event Sheet manager
//
public class EventSheetManager extends ObjectManager implements IAuditManager, IAccessControlManager {

    public EventSheetManager(ServerImpl server) {
        super(server, server.getSiteCache().getEventSheetCache());
    }

    /**
     * Returns one Vector entry per row. When the metadata lists more than one attribute, each
     * entry is the row's whole value array; otherwise it is only the row's first value. For
     * example, three rows of two attributes give three arrays, and three rows of one attribute
     * give three bare values. A null data set or null rows gives an empty Vector.
     */
    public Vector getObjectAttributes(DAttribute[] attributes, Filter f) throws MESException {
        DDataSet ds = null;
        Vector vArrayData = new java.util.Vector();

        DFilter dfilter = FilterSupport.getData(f);
        try {
            dfilter.setObjectType((short) 13);

            ds = getServer().getProxyFactory().getObjectRetrievalProxy().getObjectAttributes(attributes, dfilter, null);
            if(ds != null) {
                DRow[] rows = ds.getDataRows();
                // Missing metadata counts as zero attributes, which sends the rows down the
                // single-value branch.
                int attrCount = (ds.getMetaData() != null) ? ds.getMetaData().length : 0;

                if(rows != null) {
                    if(attrCount > 1) {
                        for(int i = 0; i < rows.length; i++) {
                            vArrayData.add(rows[i].getValues());
                        }
                    } else {
                        // Only one attribute: add the bare value of each row
                        for(int i = 0; i < rows.length; i++) {
                            vArrayData.add(rows[i].getValues()[0]);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            EventLog.logException( ex, this, "getObjectAttributes(...)" );
            throw toMESException(ex, f);
        } finally {
            // Runs after success and after failure, so the DFilter always ends with object type 87
            // once this method returns.
            dfilter.setObjectType((short) 87);
        }

        return vArrayData;
    }

    /**
     * Counts revisions through the revision retrieval proxy, while getCount counts current objects
     * through the object retrieval proxy.
     */
    public long getVersionCount(Filter f) throws MESException {
        DFilter dfilter = FilterSupport.getData(f);
        try {
            dfilter.setObjectType((short) 13);
            return ( getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getObjectCount(dfilter, null));
        }
        catch (Exception ex) {
            throw toMESException(ex);
        }
        finally {
            dfilter.setObjectType((short) 87);
        }
    }

    /**
     * The inner try converts any failure, and the outer finally still sets the object type back to
     * 87 afterwards.
     */
    public List getVersionSummaries(Filter f) throws MESException {
        DFilter dfilter = FilterSupport.getData(f);
        try {
            try {
                dfilter.setObjectType((short) 13);
                DRow[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getObjectSummaries(dfilter, null);
                List l = new Vector();
                // A null result from the proxy gives an empty list, not null.
                if (data != null) {
                    for (int i=0; i<data.length; i++) {
                        l.add(data[i].getValues());
                    }
                }
                return l;
            }
            catch (Exception ex) {
                throw toMESException(ex);
            }
        }
        finally {
            dfilter.setObjectType((short) 87);
        }
    }

    @Override
    protected Keyed createObject(Object data) {
        if (data instanceof DForm) {
            return (ManagerSupport.createEventSheetHolder((DForm) data, getServer()));
        } else if (data != null) {
            throw new IllegalArgumentException(data.getClass().getName());
        } else
            return null;
    }

    private boolean isCheckedOut(IAccessControlled data) {
        // The checks short-circuit from left to right, so a null form is never dereferenced and
        // nothing is checked while access control is off.
        return (getServer().isAccessControlEnabled() && data != null && data.getAccessControlInfo().getCheckoutUserKey() == getServer().loggedInUser);
    }

    @Override
    protected void updateObject(Keyed oldObj, Keyed newObj) {
        if (oldObj instanceof EventSheetHolder &&
            newObj instanceof EventSheetHolder)
        {
            DForm dform = ManagerSupport.getData((EventSheetHolder) newObj);
            ManagerSupport.setData((EventSheetHolder) oldObj, dform);
        }
    }

    @Override
    protected Keyed retrieveObjectFromDB(long key) throws MESException {
        try {
            DForm data = getServer().getProxyFactory().getObjectRetrievalProxy().getFormByKey(key, null);
            // If the current user holds the checkout, the checked-out version is wrapped in place
            // of the stored form.
            if (isCheckedOut(data)) {
                data = _retrieveCheckoutObject(data);
            }
            return createObject(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(ex);
        }
    }

    @Override
    protected Keyed retrieveObjectFromDB(String name) throws MESException {
        try {
            // The name lookup passes form type 3, the same value that saveToDB sets on every form
            // it stores.
            DForm data = getServer().getProxyFactory().getObjectRetrievalProxy().getFormByName(name, 3, null);
            if (isCheckedOut(data)) {
                data = _retrieveCheckoutObject(data);
            }
            return createObject(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(ex);
        }
    }

    private Filter createEventSheetFilter() {
        return new EventSheetHolderFilter(getServer());
    }

    @Override
    protected Vector retrieveObjectsFromDB(List keys) throws MESException {
        // A null or empty key list returns an empty Vector without any server call.
        if (keys == null || keys.isEmpty())
            return new Vector();

        Filter f = createEventSheetFilter();
        // The keys become a search-by clause on a fresh event sheet filter, and the Filter
        // overload below runs the query.
        f.addSearchBy(
            (short) 2,   // predicate class
            (short) 2,   // predicate operator
            keys
        );
        return retrieveObjectsFromDB(f);
    }

    @Override
    protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        // Runs outside the try, so an over-long name throws its own MESException and is not logged
        // or rewrapped by the catch below.
        checkNameLength (obj);
        try {
            DForm dform = ManagerSupport.getData((EventSheetHolder) obj);
            dform.setType(3);
            long key = getServer().getProxyFactory().getObjectStorageProxy().saveForm(dform, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
            // Writes the key returned by the server into the DForm obtained from the holder before
            // returning that key.
            dform.setKey(key);
            return key;
        } catch (Exception ex) {
            EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
            throw toMESException(ex, obj);
        }
    }

    private void checkNameLength (Keyed obj) throws MESException {
        // Only holders whose Saveable is an EventSheet are checked, starting from the sheet's
        // top-level children.
        Saveable saveable = ((EventSheetHolder) obj).getSaveable ();
        if (saveable instanceof EventSheet) {
            EventSheet eventSheet = (EventSheet) saveable;
            checkObjsNameLength (eventSheet.getChildren (), obj);
        }
    }

    private void checkObjsNameLength (EventComponent [] components, Keyed obj) throws MESException {
        if (components == null)
            return;
        int length = components.length;
        for (int i=0; i < length; i++)
            checkObjNameLength (components [i], obj);
    }

    private void checkObjNameLength (EventComponent component, Keyed obj) throws MESException {
        // Together with checkObjsNameLength, this recursion goes depth first through nested
        // containers. Non-container components are skipped together with anything beneath them.
        if (component instanceof EventContainer) {
            EventContainer eventContainer = (EventContainer) component;
            // For example, a 65-character container name throws error 0432 with the name and 64 as
            // arguments, which stops the save.
            if (eventContainer.getName ().length () > 64)
                throw ErrorHandling.createMESException (obj, "0432", new String [] { eventContainer.getName (), String.valueOf (64) });
            if (eventContainer.getChildCount () > 0)
                checkObjsNameLength (eventContainer.getChildren (), obj);
        }
    }

    @Override
    protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            getServer().getProxyFactory().getObjectStorageProxy().removeForm(obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
        } catch (Exception ex) {
            EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
            throw toMESException(ex, obj);
        }
    }

    public long getCount(Filter f) throws MESException {
        long count = 0;
        // A null filter is replaced by a new EventSheetHolderFilter before it is converted.
        if (f == null) {
            f = createEventSheetFilter();
        }
        DFilter dfilter = FilterSupport.getData(f);
        try {
            dfilter.setObjectType((short) 13);
            count = getServer().getProxyFactory().getObjectRetrievalProxy().getObjectCount(dfilter, null);
        }
        catch (Exception ex) {
            EventLog.logException( ex, this, "getCount(...)" );
            throw toMESException(ex, f);
        }
        finally {
            dfilter.setObjectType((short) 87);
        }
        return count;
    }

    @Override
    protected Vector retrieveObjectsFromDB(Filter f) throws MESException {
        if (f == null) {
            f = createEventSheetFilter();
        }
        DFilter dfilter = FilterSupport.getData(f);
        try {
            dfilter.setObjectType((short) 13);
            DForm[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getForms(dfilter, null);
            // Each form whose checkout the logged-in user holds is replaced in the array by its
            // checked-out copy before all the forms are wrapped as holders.
            for (int i = 0; i < data.length; i++) {
                if (isCheckedOut(data[i])) {
                    data[i] = _retrieveCheckoutObject(data[i]);
                }
            }
            return createObjects(data);
        } catch (Exception ex) {
            EventLog.logException( ex, this, "retrieveObjectsFromDB(...)" );
            throw toMESException(ex, f);
        }
        finally {
            dfilter.setObjectType((short) 87);
        }
    }

    private DForm _retrieveCheckoutObject(DForm data) throws Exception {
        DForm result = getServer().getProxyFactory().getObjectRetrievalProxy().getCheckoutFormByKey(data.getKey(), null);
        // Falls back to the form already read when the server returns no checked-out copy, so the
        // caller always gets a form back.
        return (result != null ? result : data);
    }

    public EventSheetHolder createEventSheetHolder (String name) {
        // Builds a holder with no DForm supplied by the caller, gives it the next new key and the
        // given name, and adds it to the cache. Nothing is sent to the server here.
        EventSheetHolder eventSheetHolder = ManagerSupport.createEventSheetHolder (null, getServer ());
        ManagerSupport.getData (eventSheetHolder).setKey (getNextNewKey ());
        eventSheetHolder.setName (name);
        addObjectToCache (eventSheetHolder);
        return eventSheetHolder;
    }

    //
    // For the audit/access control interfaces
    //
    public Class getType() {
        return EventSheetHolder.class;
    }

    //
    // methods that fulfill the IAuditManager interface
    //
    public long getAuditRevisionCount(long objectKey) throws MESException {
        return getObjectRevisionCount(objectKey, (short) 87);
    }
    public List getAuditRevisions(long objectKey, int numRows) throws MESException {
        try {
            // Fetches at most numRows revisions of the form, passing 1 as the second argument, and
            // wraps them as holders.
            DForm[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getFormRevisions(objectKey, (short) 1, numRows, null);
            return createObjects(data);
        } catch (Exception ex) {
            throw toMESException(ex);
        }
    }

    //
    // methods that fulfill the IAccessControlManager interface
    //
    public void changeAccessLevel(Keyed object, short value, AccessPrivilege accessPrivilege) throws MESException {
        try {
            getServer().getProxyFactory().getAccessControlProxy().changeAccessLevelForm(object.getKey(), toTimestamp((Calendar) null), value, getCurrentTrxInfo(accessPrivilege));
        } catch (Exception ex) {
            throw toMESException(ex);
        }
    }
    public void checkIn(Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DForm data = getServer().getProxyFactory().getAccessControlProxy().checkinForm(object.getKey(), toTimestamp((Calendar) null), getCurrentTrxInfo(accessPrivilege));
            // Only when bRefresh is set does the form returned by the check-in replace the
            // holder's data; otherwise the holder keeps its earlier state.
            if (bRefresh)
                ManagerSupport.setData((EventSheetHolder) object, data);
        } catch (Exception ex) {
            throw toMESException(ex);
        }
    }
    public void checkOut(Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DForm data = getServer().getProxyFactory().getAccessControlProxy().checkoutForm(object.getKey(), toTimestamp((Calendar) null), getCurrentTrxInfo(accessPrivilege));
            if (bRefresh)
                ManagerSupport.setData((EventSheetHolder) object, data);
        } catch (Exception ex) {
            throw toMESException(ex);
        }
    }
    public void undoCheckOut(Keyed object, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DForm data = getServer().getProxyFactory().getAccessControlProxy().undoCheckoutForm(object.getKey(), toTimestamp((Calendar) null), getCurrentTrxInfo(accessPrivilege));
            // Unlike checkIn and checkOut, this always sets the returned form on the holder.
            ManagerSupport.setData((EventSheetHolder) object, data);
        } catch (Exception ex) {
            throw toMESException(ex);
        }
    }

    public XRefResults xref(Keyed target) throws MESException {
        // Cross references are looked up by the target's key with object type 87.
        return getCrossReferences(target.getKey(), (short) 87);
    }
}
