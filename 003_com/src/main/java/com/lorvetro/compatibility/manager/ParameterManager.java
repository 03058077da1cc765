/*
 * Fetches Parameter data from the server with no cache: getObjects and getCount send a filter
 * straight to the retrieval proxies on every call. createObjects wraps the returned DParameter
 * array as Parameter objects. The two per-parent methods return raw DParameter arrays and choose
 * the data source from the target's state. They check audit first, then historical, and otherwise
 * ask for the parent's current parameters. Failures are logged and rethrown as MESException
 * through ExceptionHandling, with the filter or target attached.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.Categorical;
import com.lorvetro.compatibility.client.ClassUtility;
import com.lorvetro.compatibility.client.Dependent;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.Parameter;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DParameter;

import java.util.List;
import java.util.Vector;

/**
 * The ParameterManager is used to perform a filter-specific retrieval of Parameter objects.
 */
public class ParameterManager {

    private ServerImpl server = null;

    public ParameterManager(ServerImpl server) {
        this.server = server;
    }

    public ServerImpl getServer() {
        return server;
    }

    /**
     * Returns null for null or non-DParameter input instead of throwing.
     */
    protected Parameter createObject(Object data) {
        if (data instanceof DParameter) {
            return ManagerSupport.createParameter((DParameter) data, getServer());
        }
        return null;
    }

    protected final Vector createObjects(Object[] data) {
        // The output keeps the input's length and order, null slots included. For example, [d1,
        // null] gives [Parameter, null], and a null array gives an empty Vector.
        Vector l = new Vector((data != null ? data.length : 0));
        if (data != null) {
            for (int i = 0; i < data.length; i++) {
                l.add(createObject(data[i]));
            }
        }
        return l;
    }

    public long getCount(Filter filter) throws MESException {
        long count = 0;
        try {
            // Counts through the general object-retrieval proxy, not the parameter proxy that
            // retrieveObjectsFromDB uses.
            count = getServer().getProxyFactory().getObjectRetrievalProxy().getObjectCount(FilterSupport.getData(filter), null);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getCount(...)");
            throw toMESException(ex, filter);
        }
        return count;
    }

    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
        try {
            // Accepts a null filter or one of object type 70, the type the per-parent methods
            // build. Any other type throws inside the try, so callers see a MESException.
            if (filter == null || filter.getObjectType() == 70) {
                DParameter[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getParameters(FilterSupport.getData(filter), null);
                return createObjects(data);
            } else {
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }

    public final List getObjects(Filter filter) throws MESException {
        return retrieveObjectsFromDB(filter);
    }

    public DParameter[] getParametersForParent(Keyed target) throws MESException {

        DParameter[] result = new DParameter[0];
        try {
            short parentObjectType = ClassUtility.toObjectType(target);
            String auditTrxId = null;

            // Audit is tested before historical, so a target that reports both takes the audit
            // branch.
            if (target.isAudit()) { // AUDIT

                // auditTrxId stays null if the target is neither Categorical nor Dependent, and
                // that null is still added to the filter below. A Dependent uses its parent's
                // audit transaction id.
                if (target instanceof Categorical) { // VALUED-OBJECT
                    auditTrxId = ((Categorical) target).getAuditTrxId();
                } else if (target instanceof Dependent) { // DEPENDANT-OBJECT
                    auditTrxId = ((Dependent) target).getParent().getAuditTrxId();
                }

                // The audit query filters on three things: the target key, the parent object type
                // from ClassUtility, and the audit transaction id.
                Filter filter = FilterSupport.createFilter((short) 70,
                                                           getServer());

                filter.setObjectSource((short) 2); // SO USE AUDIT-DB

                // FILTER WITH DATA

                filter.addSearchBy((short) 9, (short) 1, target.getKey());
                filter.addSearchBy((short) 10, (short) 1, parentObjectType);
                filter.addSearchBy((short) 23, (short) 1, auditTrxId);

                result = getServer().getProxyFactory().getObjectRetrieval2Proxy().getParameters(FilterSupport.getData(filter), null);

            } else if (target.isHistorical()) { // HISTORY

                Filter filter = FilterSupport.createFilter((short) 70, getServer());

                // Besides the key and object type, the historical query is narrowed to the
                // target's site number.
                filter.setObjectSource((short) 3); // SO USE H
                filter.addSearchBy((short) 4, (short) 1, target.getSiteNumber());

                // FILTER WITH DATA

                filter.addSearchBy((short) 9, (short) 1, target.getKey());
                filter.addSearchBy((short) 10, (short) 1, parentObjectType);

                result = getServer().getProxyFactory().getObjectRetrieval2Proxy().getParameters(FilterSupport.getData(filter), null);

            } else { // CURRENT

                // Current data needs no filter; the proxy is asked directly by parent key and
                // object type.
                result = getServer().getProxyFactory().getObjectRetrieval2Proxy().getParametersForParent(target.getKey(), parentObjectType,
                                                                                                         null);
            }
            return result;
        } catch (Exception x) {
            EventLog.logException(x, this, "getParametersForParent(" + target.toString() + ")");
            throw toMESException(x, target);
        }
    }

    /**
     * Both overloads only forward to ExceptionHandling; the one called depends on whether a filter
     * or a target is at hand.
     */
    protected MESException toMESException(Throwable x, Filter obj) {
        return ExceptionHandling.toMESException(x, obj);
    }

    protected MESException toMESException(Throwable x, Keyed obj) {
        return ExceptionHandling.toMESException(x, obj);
    }

    /**
     * Works like getParametersForParent, but for Categorical targets it also pins the revision
     * time. Other kinds of target get exactly the filters that getParametersForParent builds.
     */
    public DParameter[] getParametersForSublotRevision(Keyed target) throws MESException {
        DParameter[] result = new DParameter[0];
        try {
            short parentObjectType = ClassUtility.toObjectType(target);
            String auditTrxId = null;

            if (target.isAudit()) { // AUDIT

                if (target instanceof Categorical) { // VALUED-OBJECT
                    auditTrxId = ((Categorical) target).getAuditTrxId();
                } else if (target instanceof Dependent) { // DEPENDANT-OBJECT
                    auditTrxId = ((Dependent) target).getParent().getAuditTrxId();
                }

                Filter filter = FilterSupport.createFilter((short) 70, getServer());
                filter.setObjectSource((short) 2); // SO USE AUDIT-DB

                // FILTER WITH DATA

                filter.addSearchBy((short) 9, (short) 1, target.getKey());
                filter.addSearchBy((short) 10, (short) 1, parentObjectType);
                filter.addSearchBy((short) 23, (short) 1, auditTrxId);
                if (target instanceof Categorical) { // VALUED-OBJECT
                    // For a Categorical target, the audit query also matches the target's audit
                    // time, using search (8, 5).
                    filter.addSearchBy((short) 8, (short) 5, ((Categorical) target).getAuditTime());
                }
                result = getServer().getProxyFactory().getObjectRetrieval2Proxy().getParameters(FilterSupport.getData(filter), null);

            } else if (target.isHistorical()) { // HISTORY

                Filter filter = FilterSupport.createFilter((short) 70, getServer());
                filter.setObjectSource((short) 3); // SO USE H
                filter.addSearchBy((short) 4, (short) 1, target.getSiteNumber());

                // FILTER WITH DATA

                filter.addSearchBy((short) 9, (short) 1, target.getKey());
                filter.addSearchBy((short) 10, (short) 1, parentObjectType);

                if (target instanceof Categorical) { // VALUED-OBJECT

                    // The historical query instead uses the target's last-modified time, with
                    // search (8, 6).
                    filter.addSearchBy((short) 8, (short) 6,
                                       ((Categorical) target).getLastModifiedTime());
                }
                result = getServer().getProxyFactory().getObjectRetrieval2Proxy().getParameters(FilterSupport.getData(filter), null);

            } else { // CURRENT

                // Current targets ignore revision time and get the same result as
                // getParametersForParent.
                result = getServer().getProxyFactory().getObjectRetrieval2Proxy().getParametersForParent(target.getKey(), parentObjectType,
                                                                                                         null);
            }
            return result;
        } catch (Exception x) {
            EventLog.logException(x, this, "getParametersForParent(" + target.toString() + ")");
            throw toMESException(x, target);
        }
    }
    
}
