package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.Report;
import com.lorvetro.compatibility.client.ReportDesign;
import com.lorvetro.compatibility.client.ReportFilter;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DReport;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * Manager class for Report objects.
 */
public class ReportManager extends ObjectManager {

    /**
     * Constructor.
     *
     * @param server Server object.
     */
    public ReportManager(ServerImpl server) {
        super(server, server.getSiteCache().getReportCache());
    }

    /**
     * Gets a managed Saved Report object from a datum class object.
     *
     * @param data DReport object or null.
     *
     * @return Report object or null if data was null.
     */
    @Override
    protected com.lorvetro.compatibility.client.Keyed createObject(java.lang.Object data) {
        // Anything non-null that is not a DReport is rejected with its class name. Null maps to
        // null.
        if (data instanceof DReport) {
            return ManagerSupport.createReport((DReport) data, getServer());

        } else if (data != null) {
            throw new IllegalArgumentException(data.getClass().getName());
        }

        return null;
    }

    /**
     * Updates an existing Report object from another.
     *
     * @param oldObj Old Saved Report object.
     * @param newObj New Saved Report object.
     */
    @Override
    protected void updateObject(
        com.lorvetro.compatibility.client.Keyed oldObj,
        com.lorvetro.compatibility.client.Keyed newObj) {

        if (oldObj instanceof Report && newObj instanceof Report) {
            DReport dReport = ManagerSupport.getData((Report) newObj);

            ManagerSupport.setData((Report)oldObj, dReport);
       }

    }

    /**
     * Retrieves a Report from the database.
     *
     * @param key Report key.
     *
     * @return Report object.
     *
     * @throws MESException DATABASE_ERROR.
     */
    @Override
    protected com.lorvetro.compatibility.client.Keyed retrieveObjectFromDB(long key)
        throws MESException {

        try {
            DReport data =
                getServer().getProxyFactory().getObjectRetrieval2Proxy().
                    getReportByKey(key, null);

            return createObject(data);

        } catch (Exception ex) {
            EventLog.logException(ex, this,
                ("retrieveObjectFromDB(" + key + ")"));
            throw toMESException(ex);
        }
    }

    /**
     * Overload of base class abstract method - not supported for Report class.
     *
     * @param name Object name.
     *
     * @throws MESException always, lookup by name is not supported.
     */
    @Override
    protected com.lorvetro.compatibility.client.Keyed retrieveObjectFromDB(String name)
        throws MESException {
        // Reports have no unique name, so a name lookup always logs and then throws.
        Exception ex = new Exception("Method Report.retrieveObjectFromDB not supported for String!");
        EventLog.logException(ex , this,
                ("retrieveObjectFromDB(" + name + ")"));
        throw toMESException(ex);
    }

    /**
     * Creates a Report Filter object.
     *
     * @return Filter object.
     */
    private Filter createReportFilter() {
        return new ReportFilter(getServer());
    }

    /**
     * Finds Report objects in the database based on an
     * array of Report keys.
     *
     * @param keys Array of Report keys.
     *
     * @return List of Report objects.
     *
     * @throws MESException DATABASE_ERROR.
     */
    @Override
    protected java.util.Vector retrieveObjectsFromDB(List keys)
        throws MESException {
        if (keys != null && !keys.isEmpty()) {
            Filter filter = createReportFilter();
            // An empty or null key list returns an empty Vector without running a query.
            filter.addSearchBy((short) 2, (short) 2, keys);
            return retrieveObjectsFromDB(filter);
        }
        return new Vector();
    }

    /**
     * Saves a Saved Report into the database.
     *
     * @param obj Report object.
     *
     * @return Saved Report key.
     *
     * @throws MESException DATABASE_ERROR, DUPLICATE_ENTRY.
     */
    @Override
    protected long saveToDB(Keyed obj, Calendar trxTime, String trxComment, AccessPrivilege accessPriv)
            throws MESException {
       try {
            DReport dReport =
                ManagerSupport.getData((Report) obj);

            long key =
                getServer().getProxyFactory().getObjectStorage2Proxy().saveReport(
                    dReport, toTimestamp(trxTime), trxComment, getCurrentTrxInfo(accessPriv));

            // The key from storage always replaces the local key, so a report that has never been
            // saved takes on its stored key. Unlike design saves, no unchanged marking or refresh
            // is done here.
            dReport.setKey(key);
            return key;

        } catch (Exception ex) {
            EventLog.logException(ex, this,
                ("saveToDB(" + obj.getName() + ")"));
            throw toMESException(ex, obj);
        }
    }

    /**
     * Deletes a Saved Report from the database.
     *
     * @param obj Report object.
     *
     * @throws MESException DATABASE_ERROR.
     */
    @Override
    protected void deleteFromDB(Keyed obj, Calendar trxTime, String trxComment, AccessPrivilege accessPriv)
            throws MESException {
        try {
            getServer().getProxyFactory().getObjectStorage2Proxy().removeReport(
                obj.getKey(), toTimestamp(trxTime), trxComment, getCurrentTrxInfo(accessPriv));

        } catch (Exception ex) {
            EventLog.logException(ex, this,
                ("deleteFromDB(" + obj.getKey() + ")"));
            throw toMESException(ex, obj);
        }
    }

    /**
     * Gets the number of Saved Report objects using the specified filter.
     *
     * @param filter Filter object for which to return count.
     *
     * @return Count of Saved Report objects.
     *
     * @throws MESException DATABASE_ERROR.
     */
    @Override
    public long getCount(Filter filter) throws MESException {
        long count = 0;
        // A null filter counts every report, because the default filter adds no conditions.
        if (filter == null) {
            filter = createReportFilter();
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
     * Finds Saved Report objects using a Filter object.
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
                filter = createReportFilter();
            }
            DReport[] data =
                getServer().getProxyFactory().getObjectRetrieval2Proxy().getReports(
                    FilterSupport.getData(filter), null);

            // Reports have no checkout handling, so rows are wrapped exactly as they were
            // retrieved.
            return createObjects(data);
         } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }

   /**
     * Creates a new Saved Report object
     *
     * @param rptDesign Report Design the report is based on.
     *
     * @return Saved Report object
     */
    public Report createReport(ReportDesign rptDesign) {
        // Unlike createReportDesign, no temporary key is assigned and the new report is not added
        // to the cache here.
        return ManagerSupport.createReport(rptDesign, getServer());
    }


    /**
     * Gets the type of object.
     *
     * @return Object type.
     */
    @Override
    public java.lang.Class getType() {
        return Report.class;
    }

   /**
     *
     * @param target The Report to examine cross-references.
     * @return The list of any objects that reference the specified object.
     * @throws MESException Any exception.
     */
    public XRefResults xref(Keyed target) throws MESException {
        // The object type code here is different from the one ReportDesignManager uses.
        return getCrossReferences(target.getKey(), (short) 118);
    }
}
