package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.ReportDesign;
import com.lorvetro.compatibility.client.ReportDesignFilter;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DReportDesign;
import com.lorvetro.shopflow.common.dataobjects.IAccessControlled;

import java.util.Calendar;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Manager class for ReportDesign objects.
 */
public class ReportDesignManager extends ObjectManager implements IAuditManager, IAccessControlManager {

    /**
     * Constructor.
     *
     * @param server Server object.
     */
    public ReportDesignManager(ServerImpl server) {
        super(server, server.getSiteCache().getReportDesignCache());
    }

    /**
     * Gets a managed Saved Report Design object from a datum class object.
     *
     * @param data DReportDesign object or null.
     *
     * @return ReportDesign object or null if data was null.
     */
    @Override
    protected com.lorvetro.compatibility.client.Keyed createObject(java.lang.Object data) {
        if (data instanceof DReportDesign) {
            return ManagerSupport.createReportDesign((DReportDesign) data, getServer());

        } else if (data != null) {
            throw new IllegalArgumentException(data.getClass().getName());
        }

        return null;
    }

    /**
     * Returns true only when access control is on and the record is checked out by the logged-in
     * user. A null record or a disabled access control always gives false.
     */
    private boolean isCheckedOut(IAccessControlled data) {
        if (getServer().isAccessControlEnabled() &&
            data != null &&
            data.getAccessControlInfo().getCheckoutUserKey() == getServer().loggedInUser) {
            return true;
        }
        return false;
    }

    /**
     * Swaps in the checked-out working copy of a design when one exists. If the server returns
     * null, the stored record passed in is kept, so the caller never gets null back for non-null
     * input.
     */
    private DReportDesign _retrieveCheckoutObject(DReportDesign data) throws Exception {
        DReportDesign rdco = getServer().getProxyFactory().getObjectRetrieval2Proxy().getCheckoutReportDesignByKey(data.getKey(), null);
        return rdco != null ? rdco : data;
    }

    /**
     * Updates an existing ReportDesign object from another.
     *
     * @param oldObj Old ReportDesign object.
     * @param newObj New ReportDesign object.
     */
    @Override
    protected void updateObject(
        com.lorvetro.compatibility.client.Keyed oldObj,
        com.lorvetro.compatibility.client.Keyed newObj) {

        if (oldObj instanceof  ReportDesign && newObj instanceof ReportDesign) {
            DReportDesign dReportDesign = ManagerSupport.getData((ReportDesign) newObj);
            ManagerSupport.setData((ReportDesign)oldObj, dReportDesign);
        }
    }

    /**
     * Retrieves a Saved Report Design from the database.
     *
     * @param key Saved Report Design key.
     *
     * @return ReportDesign object.
     *
     * @throws MESException DATABASE_ERROR.
     */
    @Override
    protected com.lorvetro.compatibility.client.Keyed retrieveObjectFromDB(long key)
        throws MESException {

        try {
            DReportDesign data =
                getServer().getProxyFactory().getObjectRetrieval2Proxy().
                    getReportDesignByKey(key, null);

            // The user who holds the checkout sees their own working copy, not the last checked-in
            // version. Other users keep seeing the stored record.
            if (isCheckedOut(data)) {
                data = _retrieveCheckoutObject(data);
            }

            return createObject(data);

        } catch (Exception ex) {
            EventLog.logException(ex, this,
                ("retrieveObjectFromDB(" + key + ")"));
            throw toMESException(ex);
        }
    }

    /**
     * Retrieves a Saved Report Design by its combined name and revision.
     */
    @Override
    protected com.lorvetro.compatibility.client.Keyed retrieveObjectFromDB(String name)
        throws MESException {

        try {
            // The combined string is split into name and revision. The lookup below reads both
            // parts, so splitName must return at least two elements.
            String[] nameParts = ManagerSupport.splitName(name);
            // This goes through getReportDesign, so a design already in the cache is found without
            // a database round trip.
            return getReportDesign(nameParts[0], nameParts[1]);

        } catch (Exception ex) {
            EventLog.logException(ex, this,
                ("retrieveObjectFromDB(" + name + ")"));
            throw toMESException(ex);
        }
    }
    /**
     * Creates a Report Design Filter object.
     *
     * @return Filter object.
     */
    private Filter createReportDesignFilter() {
        return new ReportDesignFilter(getServer());
    }

    /**
     * Finds Saved Report Design objects in the database based on an
     * array of Saved Report Design keys.
     *
     * @param keys Array of Saved Report Design keys.
     *
     * @return List of ReportDesign objects.
     *
     * @throws MESException DATABASE_ERROR.
     *
     */
    @Override
    protected java.util.Vector retrieveObjectsFromDB(List keys)
        throws MESException {
        if (keys != null && !keys.isEmpty()) {
            Filter filter = createReportDesignFilter();
            // The search codes are the same ones ReportManager uses for its key lookup. An empty
            // or null key list returns an empty Vector and skips the query.
            filter.addSearchBy((short) 2, (short) 2, keys);
            return retrieveObjectsFromDB(filter);
        }
        return new Vector();
    }

    /**
     * Saves a Saved Report Design into the database.
     *
     * @param obj ReportDesign object.
     *
     * @return Saved Report Design key.
     *
     * @throws MESException DATABASE_ERROR, DUPLICATE_ENTRY.
     */
    @Override
    protected long saveToDB(Keyed obj, Calendar trxTime, String trxComment, AccessPrivilege accessPriv)
            throws MESException {
       try {
            DReportDesign dReportDesign =
                ManagerSupport.getData((ReportDesign) obj);

            long key =
                getServer().getProxyFactory().getObjectStorage2Proxy().saveReportDesign(
                    dReportDesign, toTimestamp(trxTime), trxComment, getCurrentTrxInfo(accessPriv));

            // A design created with a temporary key from getNextNewKey gets the key assigned by
            // storage here, so later saves and deletes point at the stored row.
            if (dReportDesign.getKey() != key) {
                dReportDesign.setKey(key);
            }

            // The object is marked unchanged and refreshed only when storage reports no pending
            // modification. Otherwise its local state is left as it is.
            if (dReportDesign.getModificationFlag() == 0) {
                ManagerSupport.markUnchanged(obj);
                ((ReportDesign)obj).refresh();
            }

            return key;

        } catch (Exception ex) {
            EventLog.logException(ex, this,
                ("saveToDB(" + obj.getName() + ")"));
            throw toMESException(ex, obj);
        }
    }

    /**
     * Deletes a Saved Report Design from the database.
     *
     * @param obj ReportDesign object.
     *
     * @throws MESException DATABASE_ERROR.
     */
    @Override
    protected void deleteFromDB(Keyed obj, Calendar trxTime, String trxComment, AccessPrivilege accessPriv)
            throws MESException {
        try {
            getServer().getProxyFactory().getObjectStorage2Proxy().removeReportDesign(
                obj.getKey(), toTimestamp(trxTime), trxComment, getCurrentTrxInfo(accessPriv));

        } catch (Exception ex) {
            EventLog.logException(ex, this,
                ("deleteFromDB(" + obj.getKey() + ")"));
            throw toMESException(ex, obj);
        }
    }

    /**
     * Retrieves the name from any Saved Report Design object.
     *
     * @param obj Saved Report Design object.
     *
     * @return Report Design name.
     */
    @Override
    protected String getObjectName(Keyed obj) {
        return ((ReportDesign) obj).getReportDesignName();
    }


    /**
     * Gets the number of Saved Report Design objects using the specified filter.
     *
     * @param filter Filter object for which to return count.
     *
     * @return Count of Saved Report Design objects.
     *
     * @throws MESException DATABASE_ERROR.
     */
    @Override
    public long getCount(Filter filter) throws MESException {
        long count = 0;
        // A null filter counts every report design, because the default filter adds no conditions.
        if (filter == null) {
            filter = createReportDesignFilter();
        }

        try {
            count = getServer().getProxyFactory().
                        getObjectRetrievalProxy().getObjectCount(FilterSupport.getData(filter), null);

        } catch (Exception ex) {
            EventLog.logException(ex, this, "getCount(...)");
            throw toMESException(ex, filter);
        }
        return count;
    }


    /**
     * Finds Saved Report Design objects using a Filter object.
     *
     * @param filter Filter to find objects to mirror.
     *
     * @return Vector of mirrored objects.
     *
     * @throws MESException DATABASE_ERROR.
     */
    @Override
    protected java.util.Vector retrieveObjectsFromDB(Filter filter)
         throws MESException {

         try {
            if (filter == null) {
                filter = createReportDesignFilter();
            }
            DReportDesign[] data =
                getServer().getProxyFactory().getObjectRetrieval2Proxy().getReportDesigns(
                    FilterSupport.getData(filter), null);

            // The same checkout substitution as the single-key retrieval is applied to each row in
            // place, before any managed object is created.
            for (int i = 0; i < data.length; i++) {
                if (isCheckedOut(data[i])) {
                    data[i] = _retrieveCheckoutObject(data[i]);
                }
            }
            return createObjects(data);
         } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }

    /**
     * Creates a new ReportDesign.
     *
     * @param rptDesignName Report design name.
     * @param rptDesignRevision Report design revision.
     */
    public ReportDesign createReportDesign(String rptDesignName, String rptDesignRevision) {
        // A new design gets a temporary key and is cached straight away, so a name and revision
        // lookup can find it before it is saved.
        ReportDesign reportDesign  = ManagerSupport.createReportDesign(null, getServer());
        ManagerSupport.getData(reportDesign).setKey(getNextNewKey());
        reportDesign.setReportDesignName(rptDesignName);
        reportDesign.setReportDesignRevision(rptDesignRevision);
        addObjectToCache(reportDesign);

        return reportDesign;
    }

    /**
     * Gets a specific Saved Report Design object by name and revision.
     *
     * @param rptDesignName  Report design name.
     * @param rptDesignRev Revision to return.
     *
     * @return Saved Report Design object.
     *
     * @throws MESException DATABASE_ERROR.
     */
    public ReportDesign getReportDesign(String rptDesignName, String rptDesignRev)
        throws MESException{

        // Objects in the cache are checked first, which includes unsaved designs from
        // createReportDesign. The first entry whose name and revision both match wins.
        ListIterator cachedObjects =
            getCachedObjects().listIterator();
        ReportDesign rptDesignObj;

        while (cachedObjects.hasNext()) {
            rptDesignObj = (ReportDesign) cachedObjects.next();
            // equals(a, b) is the inherited helper, not Object.equals, and it takes two arguments.
            // It is presumably null-aware, so that a null revision can match a null revision.
            if (equals(rptDesignName, rptDesignObj.getReportDesignName()) &&
                equals(rptDesignRev, rptDesignObj.getReportDesignRevision())) {
                return rptDesignObj;
            }
        }

        ReportDesignFilter filter = new ReportDesignFilter(getServer());
        // Only one row is requested, because name plus revision is expected to pick out a single
        // design.
        filter.setMaxRows(1);
        filter.forReportDesignNameEqualTo(rptDesignName);
        filter.forReportDesignRevisionEqualTo(rptDesignRev);

        try {
            List rptDesignList =
               getObjects(filter);
           if (rptDesignList != null && rptDesignList.size() > 0) {
               return (ReportDesign)rptDesignList.get(0);
           }
        } catch (Exception ex) {
            EventLog.logException(ex, this,
                ("getReportDesign(" + rptDesignName + "," + rptDesignRev + ")"));
            throw toMESException(ex, filter);
        }

        // Returns null when neither the cache nor the database has a match; no exception is thrown
        // for that case.
        return null;
    }


    /**
     * Gets the type of object.
     *
     * @return Object type.
     */
    @Override
    public java.lang.Class getType() {
        return ReportDesign.class;
    }

    @Override
    public long getAuditRevisionCount(long objectKey) throws MESException {
        // The same object type code is used here and in xref below.
        return getObjectRevisionCount(objectKey, (short) 117);

    }
    @Override
    public List getAuditRevisions(long objectKey, int numRows) throws MESException {
        try {

            DReportDesign[] data =
                getServer().getProxyFactory().getObjectRevisionRetrievalProxy().
                    getReportDesignRevisions(objectKey, (short)1, numRows, null);

            List result = createObjects(data);
            for (int i = 0; i < result.size(); i++) {
                Keyed k = (Keyed) result.get(i);
                // The active revision is swapped for the managed cached instance of the object, so
                // callers edit the live object rather than a detached copy. At most one entry is
                // replaced.
                if (k.isActive()) {
                    result.set(i, getObject(objectKey));
                    break;
                }
            }
            return result;
        } catch (Exception ex) {
            throw toMESException(ex);
        }

    }

    @Override
    public void changeAccessLevel(Keyed object, short value, AccessPrivilege accessPriv) throws MESException {

        try {
            getServer().getProxyFactory().getAccessControlProxy().
                changeAccessLevelReportDesign(object.getKey(), toTimestamp((Calendar) null), value, getCurrentTrxInfo(accessPriv));
        } catch (Exception ex) {
            throw toMESException(ex);
        }
    }

    @Override
    public void checkIn(Keyed object, boolean bRefresh, AccessPrivilege accessPriv) throws MESException {

        try {
            DReportDesign data = getServer().getProxyFactory().getAccessControlProxy().
                    checkinReportDesign(object.getKey(), toTimestamp((Calendar) null), getCurrentTrxInfo(accessPriv));
            // When bRefresh is false, the server state is not copied back, and the local object
            // may not show the new checkout state.
            if (bRefresh) {
                ManagerSupport.setData((ReportDesign) object, data);
            }
        } catch (Exception ex) {
            throw toMESException(ex);
        }
    }


    @Override
    public void checkOut(Keyed object, boolean bRefresh, AccessPrivilege accessPriv) throws MESException {

        try {
            DReportDesign data = getServer().getProxyFactory().getAccessControlProxy().
                    checkoutReportDesign(object.getKey(), toTimestamp((Calendar) null), getCurrentTrxInfo(accessPriv));
            if (bRefresh) {
               ManagerSupport.setData((ReportDesign) object, data);
            }
        } catch (Exception ex) {
            throw toMESException(ex);
        }
    }

    @Override
    public void undoCheckOut(Keyed object, AccessPrivilege accessPriv) throws MESException {

        try {
            DReportDesign data = getServer().getProxyFactory().getAccessControlProxy().
                    undoCheckoutReportDesign(object.getKey(), toTimestamp((Calendar) null), getCurrentTrxInfo(accessPriv));
            // Unlike checkIn and checkOut, this always copies the server state back, throwing away
            // local edits to the working copy.
            ManagerSupport.setData((ReportDesign) object, data);
        } catch (Exception ex) {
            throw toMESException(ex);
        }
    }

    /**
     *
     * @param target The Report Design to examine cross-references.
     * @return The list of any objects that reference the specified object.
     * @throws MESException Any exception.
     */
    public XRefResults xref(Keyed target) throws MESException {
        return getCrossReferences(target.getKey(), (short) 117);
    }
}
