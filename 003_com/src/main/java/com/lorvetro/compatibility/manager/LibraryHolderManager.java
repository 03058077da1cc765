package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.LibraryHolder;
import com.lorvetro.compatibility.client.LibraryHolderFilter;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DAddOn;
import com.lorvetro.shopflow.common.utility.GUID;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * Manager for LibraryHolder objects, stored on the server as DAddOn records. It also provides
 * audit revisions and cross-references under object type 147.
 */
public class
LibraryHolderManager
    extends ObjectManager
    implements IAuditManager
{

    public
    LibraryHolderManager(ServerImpl server)
    {
        super(server, server.getSiteCache().getLibraryHolderCache());
    }
    
    /**
     * Creates a LibraryHolder from the specified data object.
     * @param data data object
     * @return newly created Keyed instance, or null if data is null.
     */
    @Override
    protected Keyed
    createObject(Object data)
    {
        if (data instanceof DAddOn)
        {
            return ManagerSupport.createLibraryHolder((DAddOn)data, getServer());
        }
        else if (data != null)
        {
            throw new IllegalArgumentException(data.getClass().getName());
        }
        return null;
    }
    
    /**
     * Updates the specified keyed class instance from the given new instance.
     * @param oldObj the object to update
     * @param newObj the object providing the new data
     */
    @Override
    protected void
    updateObject(Keyed oldObj, Keyed newObj)
    {
        
        // A type mismatch is silently ignored here, unlike the label managers, which log it.
        if ((oldObj instanceof LibraryHolder) && (newObj instanceof LibraryHolder))
        {
            DAddOn dAddOn = ManagerSupport.getData((LibraryHolder)newObj);
            ManagerSupport.setData((LibraryHolder)oldObj, dAddOn);
        }
    }
    
    /**
     * Retrieves the object from the database by the specified key.
     * Note: This method must not add the retrieved object to the cache.
     * @param key the object's unique key
     * @return Keyed object.
     */
    @Override
    protected Keyed
    retrieveObjectFromDB(long key)
        throws MESException
    {
        try
        {
            DAddOn data = getServer()
                .getProxyFactory()
                .getObjectRetrieval2Proxy().getAddOnByKey(key, null);
            
            return createObject(data);
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(ex);
        }
    }
    
    /**
     * Retrieves the object from the database by the specified name.
     * Note: This method must not add the retrieved object to the cache.
     * @param name the object's unique name
     * @return Keyed object.
     */
    @Override
    protected Keyed
    retrieveObjectFromDB(String name)
        throws MESException
    {
        try
        {
            DAddOn data = getServer()
                .getProxyFactory()
                .getObjectRetrieval2Proxy().getAddOnByName(name, null);
            
            return createObject(data);
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(ex);
        }
    }
    
    /**
     * Retrieves the objects from the database by the given keys.
     * Note: The objects retrieved must not be added to the cache.
     * @param keys List of unique object keys
     * @return Vector of Keyed objects
     */
    @Override
    protected Vector
    retrieveObjectsFromDB(List keys)
        throws MESException
    {
        if (keys == null || keys.isEmpty())
        {
            return new Vector();
        }
        
        Filter filter = createLibraryHolderFilter();
        filter.addSearchBy((short)2, (short)2, keys);
        return retrieveObjectsFromDB(filter);
    }
    
    @Override
    protected Vector
    retrieveObjectsFromDB(Filter filter)
        throws MESException
    {
        try
        {
            // A null filter is replaced by an empty LibraryHolderFilter, so a null filter fetches
            // without criteria instead of failing the type check.
            if (filter == null)
            {
                filter = createLibraryHolderFilter();
            }
            DAddOn[] data = getServer()
                .getProxyFactory()
                .getObjectRetrieval2Proxy().getAddOns(FilterSupport.getData(filter), null);
            
            return createObjects(data);
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }
    
    @Override
    protected long
    saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege)
        throws MESException
    {
        try
        {
            // The server returns only the key. The local DAddOn gets that key written back, and
            // the rest of its data stays as it was sent.
            DAddOn dAddOn = ManagerSupport.getData((LibraryHolder)obj);
            
            long key = getServer()
                .getProxyFactory()
                .getObjectStorage2Proxy()
                .saveAddOn(dAddOn, toTimestamp(trxTime), comment,
                    getCurrentTrxInfo(accessPrivilege));
            
            dAddOn.setKey(key);
            
            return key;
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
            throw toMESException(ex, obj);
        }
    }
    
    @Override
    protected void
    deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege)
        throws MESException
    {
        try
        {
            getServer()
                .getProxyFactory()
                .getObjectStorage2Proxy().removeAddOn(obj.getKey(), toTimestamp(trxTime), comment,
                    getCurrentTrxInfo(accessPrivilege));
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
            throw toMESException(ex, obj);
        }
    }
    
    @Override
    public long
    getAuditRevisionCount(long objectKey)
        throws MESException
    {
        return getObjectRevisionCount(objectKey, (short)147);
    }
    
    /**
     * Fetches up to numRows revisions. The first active revision is swapped for the cached live
     * object, so callers edit the same instance as the cache.
     */
    @Override
    public List
    getAuditRevisions(long objectKey, int numRows)
        throws MESException
    {
        try
        {
            DAddOn[] data = getServer()
                .getProxyFactory()
                .getObjectRevisionRetrievalProxy()
                .getAddOnRevisions(objectKey, (short)1, numRows, null);
            
            List result = createObjects(data);
            
            for (int i=0; i < result.size(); i++)
            {
                if (((Keyed)result.get(i)).isActive()) // active?
                {
                    result.set(i, getObject(objectKey)); // get from cache
                    // Returns right after the first active entry, so at most one entry is
                    // replaced.
                    return result;
                }
            }
            
            return result;
        }
        catch (Exception ex)
        {
            // Unlike the other methods, errors here are wrapped without being logged first.
            throw toMESException(ex);
        }
    }
    
    /**
     * Builds an unsaved holder with a new local key and a fresh GUID, and caches it before it is
     * saved.
     */
    public LibraryHolder
    createLibraryHolder(String name)
    {
        LibraryHolder libraryHolder = ManagerSupport.createLibraryHolder(null, getServer());
        ManagerSupport.getData(libraryHolder).setKey(getNextNewKey());
        libraryHolder.setName(name);
        
        try
        {
            String guid = new GUID().toString();
            libraryHolder.setGuid(guid);
        }
        catch (Exception e)
        {
            // the holder is kept without a GUID
        }
        
        addObjectToCache(libraryHolder);
        
        return libraryHolder;
    }
    
    private Filter
    createLibraryHolderFilter()
    {
        return new LibraryHolderFilter(getServer());
    }
    
    public XRefResults
    xref(Keyed target)
        throws MESException
    {
        return getCrossReferences(target.getKey(), (short)147);
    }
}
