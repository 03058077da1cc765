/*
 * Serves unit-of-measure conversion objects for one server, backed by the site cache's conversion
 * cache. Lookup by source symbol checks the cache first when caching is enabled, falls back to the
 * retrieval proxy, and caches what it finds. Listing all conversions builds new UoMConversion
 * wrappers on every call and does not use the cache. Retrieval by key and by filter goes through
 * the proxy and createObject, and a non-null filter must carry object type code 92.
 */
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

public class UoMConversionManager extends ObjectManager implements IUoMConversionManager
{
    public UoMConversionManager(ServerImpl server)
    {
        super(server, server.getSiteCache().getUoMConversionCache());
    }

    /**
     * With caching disabled, every call goes to the server and nothing is cached; a symbol the
     * server does not know yields null, and that null result is never added to the cache.
     */
    public IUoMConversion getUoMConversionBySourceSymbol(String sourceSymbol) throws MESException 
    {
        IUoMConversion result = null;

        if (isCacheEnabled()) {
            result = (IUoMConversion)getObjectFromCache(sourceSymbol);
        }

        if (result == null) {
            result = retrieveUoMConversionBySourceSymbolFromDB(sourceSymbol);
            if (result != null && isCacheEnabled()) {
                addObjectToCache((Keyed)result);
            }
        }

        return result;
    }

    public IUoMConversion retrieveUoMConversionBySourceSymbolFromDB(String sourceSymbol) throws MESException 
    {
        try {
            // ask the server for the object
            DUoMConversion uomConversion = getServer().getProxyFactory().getObjectRetrieval2Proxy().getUoMConversionBySourceSymbol(sourceSymbol, null);

            // A null record fails the instanceof test, so an unknown symbol yields null instead of
            // a wrapper.
            return uomConversion instanceof DUoMConversion ? new UoMConversion(uomConversion, getServer(), true): null;
        }
        catch (Exception ex) {
            // Errors are converted to MESException here without the EventLog call that the key and
            // filter retrievals make.
            throw toMESException(ex);
        }
    }

    public IUoMConversion[] getUoMConversions() throws MESException 
    {
        try {
            // ask the server for the objects
            DUoMConversion[] dConversions = getServer().getProxyFactory().getObjectRetrieval2Proxy().getAllUoMConversions(null);

            Vector v = new Vector();
            // A null array from the server produces an empty result array rather than null.
            if (dConversions != null) {
                for (int i = 0; i < dConversions.length; i++) {
                    IUoMConversion iConversion = new UoMConversion(dConversions[i], getServer(), true);
                    v.addElement(iConversion);
                }
            }
            return (IUoMConversion[])v.toArray(new IUoMConversion[v.size()]);
        }
        catch (Exception ex) {
            throw toMESException(ex);
        }
    }

    /**
     * A null record maps to null so that a missing key yields null, and any other type is rejected
     * with its class name as the message.
     */
    protected Keyed createObject(Object data)
    {
        if (data instanceof DUoMConversion) {
            return ManagerSupport.createUoMConversion((DUoMConversion)data, getServer());
        }
        else if (data != null) {
            // must be unexpected type
            throw new IllegalArgumentException(data.getClass().getName());
        }
        else {
            // can't create one from null
            return null;
        }
    }

    protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
    {
        // not implemented
        throw new RuntimeException("NotImplemented");
    }

    protected Keyed retrieveObjectFromDB(long key) throws MESException
    {
        try {
            DUoMConversion obj = getServer().getProxyFactory().getObjectRetrieval2Proxy().getUoMConversionByKey(key, null);
            return createObject(obj);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(ex);
        }
    }

    protected Keyed retrieveObjectFromDB(String name) throws MESException
    {
        // no-op
        return null;
    }

    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException
    {
        try {
            // make sure this is one of our kind of object
            if (filter != null && filter.getObjectType() != 92) {
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType()); 
            }
            DUoMConversion[] objs = getServer().getProxyFactory().getObjectRetrieval2Proxy().getUoMConversions(FilterSupport.getData(filter), null);
            return createObjects(objs);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }

    protected Vector retrieveObjectsFromDB(List keys) throws MESException
    {
        // no-op
        return null;
    }

    protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
    {
        // not implemented
        throw new RuntimeException("NotImplemented");
    }

    protected void updateObject(Keyed oldObj, Keyed newObj)
    {
        // The cached instance is kept and only its data record is swapped, so existing references
        // to it see the new values.
        if (oldObj instanceof UoMConversion && newObj instanceof UoMConversion) {
            // the new data should be saved in the old object
            DUoMConversion data = ManagerSupport.getData((UoMConversion)newObj);
            // maintain object state
            ManagerSupport.setData((UoMConversion)oldObj, data);
        }
    }


}
