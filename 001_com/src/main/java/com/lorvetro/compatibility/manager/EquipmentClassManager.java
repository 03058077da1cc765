/*
 * Connects EquipmentClass client objects to the server for retrieval, save, delete, audit
 * revisions and cross-references, using the site's equipment class cache. Lookups by key, name,
 * key list or filter all end in createObject, which turns null data into a null result. Saving
 * writes the class through the storage2 proxy and then copies the server-assigned keys back onto
 * the class and its equipment entries. createEquipmentClass and unloadObject add classes to or
 * remove them from the cache without a server call.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.EquipmentClass;
import com.lorvetro.compatibility.client.EquipmentClassFilter;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DEquipmentClass;
import com.lorvetro.shopflow.common.dataobjects.DEquipmentClassEquipment;
import com.lorvetro.shopflow.common.dataobjects.DKeySet;

import java.util.List;
import java.util.Vector;

public class EquipmentClassManager extends ObjectManager implements IAuditManager
{

    public EquipmentClassManager(ServerImpl server)
    {
        super(server, server.getSiteCache().getEquipmentClassCache());
    }

    /**
     * Only DEquipmentClass data is accepted. Null maps to null so a missed lookup returns null,
     * and any other type throws with its class name.
     */
    protected Keyed createObject(Object data)
    {
        if (data instanceof DEquipmentClass)
        {
            return ManagerSupport.createEquipmentClass((DEquipmentClass) data, getServer());
        }
        else if (data == null)
        {
            return null;
        }
        else
        {
            throw new IllegalArgumentException(data.getClass().getName());
        }
    }

    /**
     * Copies the new object's data into the old one so existing references see it. Mismatched
     * types are ignored.
     */
    protected void updateObject(Keyed oldObj, Keyed newObj)
    {
        if (oldObj instanceof EquipmentClass && newObj instanceof EquipmentClass)
        {
            DEquipmentClass data = ManagerSupport.getData((EquipmentClass) newObj);
            ManagerSupport.setData((EquipmentClass) oldObj, data);
        }
    }

    /////////////////////////////////////////////////////////////////
    //
    // IAuditManager Interface Implementation
    //
    /////////////////////////////////////////////////////////////////
    public long getAuditRevisionCount(long objectKey) throws MESException
    {
        // Type code 68 is shared with xref and with the filter check in retrieveObjectsFromDB.
        return getObjectRevisionCount(objectKey, (short) 68);
    }

    public List getAuditRevisions(long objectKey, int numRows) throws MESException
    {
        try
        {
            DEquipmentClass[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getEquipmentClassRevisions(objectKey, (short) 1, numRows, null);

            List result = createObjects(data);

            for (int i = 0; i < result.size(); i++)
            {
                // The first active revision is swapped for the cached object by key, and the
                // method returns immediately. Without an active revision the list is returned as
                // built.
                if (((Keyed) result.get(i)).isActive())
                {
                    result.set(i, this.getObject(objectKey));
                    return result;
                }
            }
            return result;
        }
        catch (Exception ex)
        {
            throw toMESException(ex);
        }
    }

    /////////////////////////////////////////////////////////////////
    //
    // IXRefManager Interface Implementation
    //
    /////////////////////////////////////////////////////////////////
    public XRefResults xref(Keyed target) throws MESException
    {
        return getCrossReferences(target.getKey(), (short) 68);
    }

    @Override
    public Class getType()
    {
        return EquipmentClass.class;
    }

    protected Keyed retrieveObjectFromDB(long key) throws MESException
    {
        try
        {
            DEquipmentClass data = null;
            // An unknown key yields null data, so createObject returns null.
            data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getEquipmentClassByKey(key, null);
            return createObject(data);

        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(ex);
        }
    }

    protected Keyed retrieveObjectFromDB(String name) throws MESException
    {
        try
        {
            DEquipmentClass data = null;
            data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getEquipmentClassByName(name, null);
            return createObject(data);
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(ex);
        }
    }

    /**
     * A null or empty list returns an empty Vector with no server call. Otherwise the keys become
     * a search criterion on an EquipmentClassFilter.
     */
    protected Vector retrieveObjectsFromDB(List keys) throws MESException
    {
        if (keys == null || keys.isEmpty())
        {
            return new Vector();
        }

        Filter filter = new EquipmentClassFilter(getServer());
        filter.addSearchBy((short) 2, (short) 2, keys);
        return retrieveObjectsFromDB(filter);

    }

    public long saveToDB(Keyed obj, java.util.Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
    {
        try
        {
            DEquipmentClass dEquipmentClass = ManagerSupport.getData((EquipmentClass) obj);
            DKeySet keySet = getServer().getProxyFactory().getObjectStorage2Proxy().saveEquipmentClass(
                    dEquipmentClass,
                    toTimestamp(trxTime),
                    comment, getCurrentTrxInfo(accessPrivilege));

            // Keys are copied only when a key set came back with an object key above 0. Example:
            // object key 40 with item keys [101, 102] sets the class key to 40, equipment entry 0
            // to 101 and entry 1 to 102.
            if (keySet != null && keySet.getObjectKey() > 0)
            {
                dEquipmentClass.setKey(keySet.getObjectKey());
                if (keySet.getItemKeys() != null && keySet.getItemKeys().length > 0 && keySet.getItemKeys()[0] != null)
                {
                    long[] keys = keySet.getItemKeys()[0].getLongArray();
                    DEquipmentClassEquipment[] equipmentItems = dEquipmentClass.getEquipmentClassEquipment();
                    // Item keys are applied by index, so the equipment array must have at least as
                    // many entries as keys, in the same order the server assigned them.
                    for (int i=0; keys != null && i < keys.length; ++i)
                    {
                        equipmentItems[i].setKey(keys[i]);
                    }
                }
            }

            // If the server returned no key set or a key of 0 or less, this is the key the class
            // held before the save.
            return dEquipmentClass.getKey();
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
            throw toMESException(ex, obj);
        }
    }

    protected void deleteFromDB(Keyed obj, java.util.Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
    {
        try
        {
            getServer().getProxyFactory().getObjectStorage2Proxy().removeEquipmentClass(obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
            throw toMESException(ex, obj);
        }
    }

    /**
     * Retrieves a list of objects from the DB matching the criteria
     * specified in the filter.
     */
    @Override
    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException
    {
        try
        {
            // Type code 68 is required. A null filter skips the check and is passed on unchanged.
            if (filter != null && filter.getObjectType() != 68)
            {
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            }

            DEquipmentClass[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getEquipmentClasses(FilterSupport.getData(filter), null);
            return createObjects(data);
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }

    /**
     * Creates a new equipment class in the cache and returns it as
     * a convenience to the caller
     *
     * @param name	The name of the new equipment class
     *
     */
    public EquipmentClass createEquipmentClass(String name)
    {
        // The key from getNextNewKey is set before the class is added to the cache. No server call
        // is made, so the class is stored only through saveToDB.
        EquipmentClass equipmentClass = ManagerSupport.createEquipmentClass(null, getServer());

        ManagerSupport.getData(equipmentClass).setKey(this.getNextNewKey());
        equipmentClass.setName(name);
        this.addObjectToCache(equipmentClass);

        return equipmentClass;
    }

    /**
     * Removes the specified equipment class from the cache. Returns true
     * if it was present in the cache.
     */
    public boolean unloadObject(EquipmentClass equipmentClass)
    {
        // True only when the cache removal returns an object. A class that was not cached yields
        // false.
        if (this.getAndRemoveObjectFromCache(equipmentClass) != null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
