package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.CarrierClass;
import com.lorvetro.compatibility.client.CarrierClassFilter;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DCarrierClass;
import com.lorvetro.shopflow.common.dataobjects.DCarrierClassCarrier;
import com.lorvetro.shopflow.common.dataobjects.DKeySet;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * Manager for carrier classes: reads them through the retrieval proxies, writes through the
 * storage proxy, keeps them in the site carrier class cache and answers audit and cross-reference
 * queries for object type 67.
 */
public class CarrierClassManager extends ObjectManager implements IAuditManager
{
    public CarrierClassManager(ServerImpl server)
    {
        super(server, server.getSiteCache().getCarrierClassCache());
    }

    /**
     * Turns a retrieved data object into a client CarrierClass; null data gives null (not found),
     * and any other data type is rejected with its class name.
     */
    protected Keyed createObject(Object data)
    {
        if (data instanceof DCarrierClass)
        {
            return ManagerSupport.createCarrierClass((DCarrierClass)data, getServer());
        }
        else if (data != null)
        {
            // unknown class encountered
            throw new IllegalArgumentException(data.getClass().getName());
        }
        return null;
    }

    protected void updateObject(Keyed oldObj, Keyed newObj)
    {
        // Only copies data when both sides are carrier classes, so the cached instance keeps its
        // identity and callers holding it see the new state.
        if ((oldObj instanceof CarrierClass) && (newObj instanceof CarrierClass))
        {
            DCarrierClass data = ManagerSupport.getData((CarrierClass)newObj);
            ManagerSupport.setData((CarrierClass)oldObj, data);
        }
    }

    public long getAuditRevisionCount(long objectKey) throws MESException
    {
        // Type code 67 is the carrier class type used throughout this manager; it must match the
        // code checked in the filter retrieval.
        return getObjectRevisionCount(objectKey, (short) 67);
    }
    
    public List getAuditRevisions(long objectKey, int numRows) throws MESException
    {
        try
        {
            // Revisions are fetched with numRows as the row limit; the active one is then replaced
            // by the cached current object.
            DCarrierClass[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getCarrierClassRevisions(objectKey, (short) 1, numRows, null);
            List result = createObjects(data);
            // At most one entry is replaced, the first active revision, so the list keeps one live
            // object and the rest stay as historical copies.
            for (int i=0; i<result.size(); i++)
            {
                if (((Keyed)result.get(i)).isActive())
                {
                    result.set(i, getObject(objectKey));
                    break;
                }
            }
            
            return result;
        }
        catch (Exception ex)
        {
            throw toMESException(ex);
        }        
    }
    
    /**
     * return a XRefResults object for the specified object
     */
    public XRefResults xref(Keyed target) throws MESException
    {
        return getCrossReferences(target.getKey(), (short) 67);
    }

    /**
     * Get the runtime type of the objects supported by this manager.
     *  
     * @return the type
     */
    public Class getType()
    {
        return CarrierClass.class;
    }

    /**
     * Retrieve the object with the specified key.
     * @param key object key
     * @return object with the specified key or null if not found.
     * @throws MESException
     */
    protected Keyed retrieveObjectFromDB(long key) throws MESException
    {
        try
        {
            DCarrierClass data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getCarrierClassByKey(key, null);
            return createObject(data);
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(ex); 
        }
    }

    /**
     * Retrieve the object with the specified name.
     * @param name object name
     * @return object or null if not found.
     * @throws MESException
     */
    protected Keyed retrieveObjectFromDB(String name) throws MESException
    {
        try
        {
            DCarrierClass data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getCarrierClassByName(name, null);
            return createObject(data);
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(ex); 
        }
    }

    /**
     * Retrieve the objects with the specified keys.
     * @param keys list of object keys
     * @return vector of objects with the specified keys
     * @throws MESException
     */
    protected Vector retrieveObjectsFromDB(List keys) throws MESException
    {
        // An empty or null key list returns an empty vector without a server round trip.
        if ((keys == null) || keys.isEmpty())
        {
            return new Vector();
        }

        Filter filter = new CarrierClassFilter(getServer());
        // Searches by the same criterion as the checklist managers' key-list lookups, passing the
        // whole list as one search value.
        filter.addSearchBy((short) 2, (short) 2, keys);
        return retrieveObjectsFromDB(filter);
    }

    /**
     * Save object persistently.
     * @param obj object to persist
     * @param trxTime transaction time or null
     * @param comment transaction comment or null
     * @param accessPrivilege access privilege or null
     * @return the object key
     * @throws MESException
     */
    public long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
    {
        try
        {
            DCarrierClass dCarrierClass = ManagerSupport.getData((CarrierClass)obj);
            DKeySet keySet = getServer().getProxyFactory().getObjectStorage2Proxy().saveCarrierClass(dCarrierClass, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
            // A missing key set or a key of zero or less leaves the local key unchanged, so the
            // returned key is whatever the object already had.
            if (keySet != null && keySet.getObjectKey() > 0)
            {
                dCarrierClass.setKey(keySet.getObjectKey());
                // Item keys are only applied when the first item-key entry exists; otherwise the
                // carriers keep their current keys.
                if (keySet.getItemKeys() != null && keySet.getItemKeys().length > 0 && keySet.getItemKeys()[0] != null)
                {
                    long[] keys = (keySet.getItemKeys()[0]).getLongArray();
                    // Apply the returned item keys to the carrier class carriers.
                    DCarrierClassCarrier[] ccc = dCarrierClass.getCarrierClassCarriers();
                    // Keys are matched to carriers by position, so the server must return them in
                    // the same order as getCarrierClassCarriers(); a key array longer than the
                    // carrier array would index past its end.
                    for (int i = 0; keys != null && i < keys.length; i++)
                    {
                        ccc[i].setKey(keys[i]);
                    }
                }
            }
            return dCarrierClass.getKey();
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
            throw toMESException(ex, obj);
        }
    }

    /**
     * Persistently delete an object.
     * @param obj object to delete
     * @param trxTime transaction time or null
     * @param comment transaction comment or null
     * @param accessPrivilege access privilege or null
     * @throws MESException
     */
    protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
    {
        try
        {
            getServer().getProxyFactory().getObjectStorage2Proxy().removeCarrierClass(obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
            throw toMESException(ex, obj);
        }
    }

    /**
     * Get the objects matching the filter.
     * @param filter filter to match objects.  If null, all objects are returned.
     * @return the found objects or an empty vector
     * @throws MESException
     */
    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException
    {
        try
        {
            // A null filter is allowed and returns all carrier classes; a filter of any other
            // object type is refused before calling the server.
            if ((filter != null) && (filter.getObjectType() != 67))
            {
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            }

            DCarrierClass[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getCarrierClasses(FilterSupport.getData(filter), null);
            return createObjects(data);
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }

    /**
     * The new object gets a temporary key from getNextNewKey() and is cached at once, so it can be
     * looked up before it is saved.
     */
    public CarrierClass createCarrierClass(String name)
    {
        CarrierClass carrierClass = ManagerSupport.createCarrierClass(null, getServer());
        ManagerSupport.getData(carrierClass).setKey(getNextNewKey());
        carrierClass.setName(name);
        addObjectToCache(carrierClass);
        return carrierClass;
    }

    /**
     * Returns true only when the object was actually in the cache and has been removed.
     */
    public boolean unloadObject(CarrierClass carrierClass)
    {
        if (getAndRemoveObjectFromCache(carrierClass) != null)
        {
            return true;
        }
        return false;        
    }
}
