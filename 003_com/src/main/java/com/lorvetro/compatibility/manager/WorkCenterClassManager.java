/*
 * Keeps client-side work center class objects in step with the server by way of the work center
 * class cache that the constructor hands to ObjectManager. retrieveObjectFromDB(long) and
 * retrieveObjectFromDB(String) fetch data objects through a retrieval proxy and pass them to
 * createObject. retrieveObjectsFromDB(List) turns a key list into a filter, and
 * retrieveObjectsFromDB(Filter) fetches the data objects for that filter. saveToDB and
 * deleteFromDB send changes through a storage proxy, and saveToDB copies the keys the server
 * returns back into the data object and its work center entries. Each DB method logs a failure to
 * EventLog before converting it with toMESException. Revision counts, cross references and filter
 * checks all use the type code 166.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.WorkCenterClass;
import com.lorvetro.compatibility.client.WorkCenterClassFilter;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DKeySet;
import com.lorvetro.shopflow.common.dataobjects.DWorkCenterClass;
import com.lorvetro.shopflow.common.dataobjects.DWorkCenterClassWorkCenter;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class WorkCenterClassManager extends ObjectManager implements IAuditManager
{
    public WorkCenterClassManager(ServerImpl server)
    {
        // The superclass receives the site's work center class cache, so every inherited cache
        // operation of this manager works on that cache.
        super(server, server.getSiteCache().getWorkCenterClassCache());
    }

    /**
     * Builds a client WorkCenterClass from a DWorkCenterClass. A null input yields null, which
     * lets a retrieval that found nothing return null. Any other type throws
     * IllegalArgumentException naming the class.
     */
    protected Keyed createObject(Object data)
    {
        if (data instanceof DWorkCenterClass)
        {
            return ManagerSupport.createWorkCenterClass((DWorkCenterClass)data, getServer());
        }
        else if (data != null)
        {
            throw new IllegalArgumentException(data.getClass().getName());
        }
        return null;
    }

    /**
     * Copies the data of newObj into oldObj so that existing references to oldObj see the new
     * state. If either argument is not a WorkCenterClass, nothing happens.
     */
    protected void updateObject(Keyed oldObj, Keyed newObj)
    {
        if (oldObj instanceof WorkCenterClass && newObj instanceof WorkCenterClass)
        {
            DWorkCenterClass data = ManagerSupport.getData((WorkCenterClass)newObj);
            ManagerSupport.setData((WorkCenterClass)oldObj, data);
        }
    }

    public long getAuditRevisionCount(long objectKey) throws MESException
    {
        // Uses the same type code 166 that retrieveObjectsFromDB(Filter) requires of filters.
        return getObjectRevisionCount(objectKey, (short)166);
    }

    public List getAuditRevisions(long objectKey, int numRows) throws MESException
    {
        try
        {
            // numRows and the constant 1 are passed straight to the revision proxy.
            DWorkCenterClass[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getWorkCenterClassRevisions(objectKey, (short)1, numRows, null);
            List result = createObjects(data);
            for (int i = 0; i < result.size(); i++)
            {
                // Only the first active revision is swapped for the manager's object from
                // getObject(objectKey), after which the loop returns at once. With revisions
                // [inactive, active, inactive], index 1 is replaced and index 2 stays as built.
                if (((Keyed)result.get(i)).isActive())
                {
                    // Return the manager cache object as the active revision.
                    result.set(i, getObject(objectKey));
                    return result;
                }
            }
            return result;
        }
        catch (Exception ex)
        {
            // Failures here are converted without an EventLog entry, unlike the retrieval and
            // storage methods below.
            throw toMESException(ex);
        }
    }

    public XRefResults xref(Keyed target) throws MESException
    {
        // The cross references are looked up by the target's key under type code 166.
        return getCrossReferences(target.getKey(), (short)166);
    }

    public Class getType()
    {
        return WorkCenterClass.class;
    }

    protected Keyed retrieveObjectFromDB(long key) throws MESException
    {
        try
        {
            DWorkCenterClass data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getWorkCenterClassByKey(key, null);
            // If the proxy returns null for an unknown key, createObject passes that null back
            // instead of throwing.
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
            DWorkCenterClass data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getWorkCenterClassByName(name, null);
            return createObject(data);
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(ex);
        }
    }

    protected Vector retrieveObjectsFromDB(List keys) throws MESException
    {
        // A null or empty key list returns an empty Vector without any remote call.
        if (keys != null && !keys.isEmpty())
        {
            Filter filter = new WorkCenterClassFilter(getServer());
            // The two search codes are passed together with the whole key list, so one filtered
            // query fetches all the keys.
            filter.addSearchBy((short)2, (short)2, keys);
            return retrieveObjectsFromDB(filter);
        }
        return new Vector();
    }

    public long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
    {
        try
        {
            // The cast requires obj to be a WorkCenterClass; a ClassCastException is caught below
            // and converted like any other failure.
            DWorkCenterClass dWorkCenterClass = ManagerSupport.getData((WorkCenterClass)obj);

            DKeySet keySet = getServer().getProxyFactory().getObjectStorage2Proxy().saveWorkCenterClass(dWorkCenterClass, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));

            // Keys are copied back only when the server returns a key set with a positive object
            // key. Otherwise the data object keeps the key it already had, and that key is
            // returned.
            if (keySet != null && keySet.getObjectKey() > 0L)
            {
                dWorkCenterClass.setKey(keySet.getObjectKey());

                // The first item-key group is read as the keys of the work center entries, in
                // order. Keys [501, 502] set entry 0 to 501 and entry 1 to 502. The entries array
                // must hold at least as many elements as there are keys.
                if (keySet.getItemKeys() != null && keySet.getItemKeys().length > 0 && keySet.getItemKeys()[0] != null)
                {
                    long[] keys = keySet.getItemKeys()[0].getLongArray();
                    DWorkCenterClassWorkCenter[] ccc = dWorkCenterClass.getWorkCenterClassWorkCenters();
                    for (int i = 0; keys != null && i < keys.length; i++)
                    {
                        ccc[i].setKey(keys[i]);
                    }
                }
            }
            return dWorkCenterClass.getKey();
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
            throw toMESException(ex, obj);
        }
    }

    protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
    {
        try
        {
            getServer().getProxyFactory().getObjectStorage2Proxy().removeWorkCenterClass(obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
            throw toMESException(ex, obj);
        }
    }

    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException
    {
        try
        {
            // A null filter skips the type check. A filter of any other type throws
            // IllegalArgumentException inside the try, so the caller receives it converted with
            // the filter attached.
            if (filter != null && filter.getObjectType() != 166)
            {
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            }

            DWorkCenterClass[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getWorkCenterClasses(FilterSupport.getData(filter), null);
            return createObjects(data);
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }

    public WorkCenterClass createWorkCenterClass(String name)
    {
        // The object starts with null data. It gets a key from getNextNewKey before
        // addObjectToCache, so it already carries that key when it enters the cache.
        WorkCenterClass workCenterClass = ManagerSupport.createWorkCenterClass(null, getServer());

        ManagerSupport.getData(workCenterClass).setKey(getNextNewKey());
        workCenterClass.setName(name);

        addObjectToCache(workCenterClass);

        return workCenterClass;
    }

    public boolean unloadObject(WorkCenterClass workCenterClass)
    {
        // Returns true only if the object was found in the cache and removed.
        return getAndRemoveObjectFromCache(workCenterClass) != null;
    }
}
