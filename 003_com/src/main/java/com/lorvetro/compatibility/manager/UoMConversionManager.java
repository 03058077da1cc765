package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.UoMConversion;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DUoMConversion;
import com.lorvetro.shopflow.common.measuredvalue.IUoMConversion;
import com.lorvetro.shopflow.common.measuredvalue.IUoMConversionManager;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * UoMConversionManager stores UoMs and conversions between them.
 */

public class UoMConversionManager
        extends ObjectManager
        implements IUoMConversionManager {

    /**
     * Create a new instance.  The cache is obtained from the SiteCache for
     * this site.
     */
    public UoMConversionManager(ServerImpl server) {
        super(server, server.getSiteCache().
                getUoMConversionCache());
    }

    /**
     * Get UoMConversion by source measured value unit of measure.
     */
    public IUoMConversion getUoMConversionBySourceSymbol(String symbol) throws MESException {
        // The cache is keyed here by the source symbol, and the database is asked only on a miss
        // or when caching is off.
        IUoMConversion conversion = null;
        if (isCacheEnabled())
            conversion = (IUoMConversion)getObjectFromCache(symbol);
        if (conversion == null) {
            conversion = retrieveUoMConversionBySourceSymbolFromDB(symbol);
            // A found conversion is cached only while caching is enabled, so repeated misses
            // always go back to the database.
            if (conversion != null && isCacheEnabled())
                addObjectToCache((Keyed)conversion);
        }
        return conversion;
    }
    /**
     * Results bypass the cache. Any non-null result of the expected type is wrapped, otherwise
     * null is returned.
     */
    public IUoMConversion retrieveUoMConversionBySourceSymbolFromDB(String symbol) throws MESException {
        try {
            DUoMConversion data = getServer().getProxyFactory().getObjectRetrieval2Proxy().
                    getUoMConversionBySourceSymbol(symbol, null);
            return (data instanceof DUoMConversion) ? new UoMConversion(data, getServer(), true) : null;
        } catch(Exception ex) {
            throw toMESException(ex);
        }
    }

    /**
     * Returns all Unit of Measure Conversions.
     */
    public IUoMConversion[] getUoMConversions() throws MESException {
        // A null array from storage gives an empty array, and these results are never added to the
        // cache.
        try {
            DUoMConversion[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getAllUoMConversions(null);
            Vector conversions = new Vector();
            if (data != null) {
                for (int i = 0; i < data.length; i++) {
                    IUoMConversion uoMConversion = new UoMConversion(data[i], getServer(), true);
                    conversions.addElement(uoMConversion);
                }
            }
            return (IUoMConversion[])conversions.toArray(new IUoMConversion[conversions.size()]);
        } catch(Exception ex) {
            throw toMESException(ex);
        }
    }

    /**
     * Instantiate a UoMConversion of the proper type.
     * It's type is determined by the data object class.
     *
     * @param data the data object containing the UoMConversion data
     *
     * @return a UoMConversion, or null
     */
    @Override
    protected Keyed createObject(Object data) {
        // Any other non-null data type throws IllegalArgumentException; null gives null.
        if (data instanceof DUoMConversion)
            return ManagerSupport.createUoMConversion((DUoMConversion)data, getServer());
        if (data != null)
            throw new IllegalArgumentException(data.getClass().getName());
        return null;
    }

    /**
     * Deleting a UoMConversion is not supported.
     */
    @Override
    protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        // Any delete through the base manager fails here with an unchecked exception, not an
        // MESException.
        throw new RuntimeException("NotImplemented");
    }

    /**
     * Retrieve a UoMConversion from the database, by UoMConversion key,
     * and returns the equivalent Keyed object.
     *
     * @param key the key of the UoMConversion to retrieve
     *
     * @return the object, null if not found
     *
     * @exception MESException if an error occurs
     */
    @Override
    protected Keyed retrieveObjectFromDB(long key) throws MESException {
        try {
            DUoMConversion data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getUoMConversionByKey(key, null);
            return createObject(data);
        } catch(Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + key +")");
            throw toMESException(ex);
        }
    }

    /**
     * Retrieve a UoMConversion from the database, by its name. UoMConversion has no name and thus no access by name.
     */
    @Override
    protected Keyed retrieveObjectFromDB(String name)
            throws MESException {
        // UoMConversion has no name;
        return null;
    }

    /**
     * Retrieve a collection of UoMConversions from the database, by Filter,
     * and returns the equivalent Keyed object.
     *
     * @param filter the Filter of the UoMConversion to retrieve
     *
     * @return a Vector of matching objects
     *
     * @exception MESException if an error occurs
     */
    @Override
    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
        try {
            // Only filters of object type 92 are accepted, and a null filter passes through.
            if (filter != null && filter.getObjectType() != 92)
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            DUoMConversion data[] = getServer().getProxyFactory().getObjectRetrieval2Proxy().getUoMConversions(FilterSupport.getData(filter), null);
            return createObjects(data);
        } catch(Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }

    /**
     * Retrieval by keys is not supported; returns null.
     */
    @Override
    protected Vector retrieveObjectsFromDB(List keys) throws MESException {
        // The base class receives null rather than an empty Vector from this method.
        return null;
    }

    /**
     * Saving a UoMConversion is not supported.
     */
    @Override
    protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege)
            throws MESException {
        // Any save through this manager fails with an unchecked exception, so conversions are
        // stored only as part of saving a unit of measure.
        throw new RuntimeException("NotImplemented");
    }

    /**
     * Update the client reference with the contents of another. Does not copy the cache reference.
     */
    @Override
    protected void updateObject(Keyed oldObj, Keyed newObj) {
        // The old object ends up sharing the new object's data instance; mismatched types are
        // ignored.
        if (oldObj instanceof UoMConversion && newObj instanceof UoMConversion) {
            DUoMConversion data = ManagerSupport.getData((UoMConversion)newObj);
            ManagerSupport.setData((UoMConversion)oldObj, data);
        }
    }
}
