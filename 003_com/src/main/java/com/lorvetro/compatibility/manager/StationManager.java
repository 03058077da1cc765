/*
 * Loads, saves, deletes and creates stations for ObjectManager, converting between Station client
 * objects and DStation data from the retrieval and storage proxies, and also answers audit and
 * cross-reference queries for them. The site's station cache is handed to the superclass. Batch
 * key lookups are rewritten as a StationFilter and run through the filter query. Object type 38
 * ties the filter check, the revision count and the cross-reference call to stations. Failures are
 * converted to MESException, most of them after being logged.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.Station;
import com.lorvetro.compatibility.client.StationFilter;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DStation;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class StationManager extends ObjectManager implements IAuditManager
{
    public StationManager(ServerImpl server)
    {
        // Unlike StateProxyManager, this hands the superclass the site's station cache.
        super(server,server.getSiteCache().getStationCache());
    }

    /**
     * Same contract as in StateProxyManager: DStation data is wrapped, null yields null, and any
     * other type throws IllegalArgumentException.
     */
    protected Keyed createObject(Object data)
    {
        if (data instanceof DStation)
        {
            return ManagerSupport.createStation((DStation)data, getServer());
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

    protected void updateObject(Keyed oldObj, Keyed newObj)
    {
        // Merges only when both objects are Station objects; the old one receives the new one's
        // data.
        if (oldObj instanceof Station && newObj instanceof Station)
        {
            DStation data = ManagerSupport.getData((Station)newObj);
            ManagerSupport.setData((Station)oldObj, data);
        }
    }

    protected Keyed retrieveObjectFromDB(long key) throws MESException
    {
        try
        {
            DStation data = getServer().getProxyFactory().getObjectRetrievalProxy().getStationByKey(key, null);
            return createObject(data);
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this,   "retrieveObjectFromDB(" + key + ")");
            throw toMESException(ex);
        }
    }

    protected Keyed retrieveObjectFromDB(String name) throws MESException
    {
        try
        {
            DStation data = getServer().getProxyFactory().getObjectRetrievalProxy().getStationByName(name, null);
            return createObject(data);
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this,   "retrieveObjectFromDB(" + name + ")");
            throw toMESException(ex);
        }
    }

    protected Vector retrieveObjectsFromDB(List keys) throws MESException
    {
        // A null or empty list returns an empty Vector without calling the store. Otherwise the
        // keys become one filter condition, and the query runs through
        // retrieveObjectsFromDB(Filter).
        if (keys != null && !keys.isEmpty())
        {
            Filter filter = new StationFilter(getServer());
            filter.addSearchBy((short) 2, (short) 2, keys);
            return retrieveObjectsFromDB(filter);
        }
        return new Vector();
    }

    protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
    {
        try
        {
            DStation dStation = ManagerSupport.getData((Station)obj);
            // saveStation returns only a key, not a new data object, so the data already held by
            // obj stays in place.
            long key = getServer().getProxyFactory().getObjectStorageProxy().
                    saveStation(dStation, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
            // Writes the returned key back when it differs. If the data holds 5 and the store
            // returns 12, for example, the data then holds 12 and 12 is returned.
            if (dStation.getKey() != key)
            {
                dStation.setKey(key);
            }
            return key;
        }
        catch(Exception ex)
        {
            EventLog.logException(ex, this,   "saveToDB(" + obj.getName() + ")");
            throw toMESException(ex, obj);
        }
    }

    protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
    {
        try
        {
            // There is no type check here; any Keyed object is removed by its key.
            getServer().getProxyFactory().getObjectStorageProxy().
                    removeStation(obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this,   "deleteFromDB(" + obj.getKey() + ")");
            throw toMESException(ex, obj);
        }
    }

    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException
    {
        try
        {
            // 38 is the Station object type
            if (filter == null || filter.getObjectType() == 38)
            {
                DStation[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getStations(FilterSupport.getData(filter), null);
                return createObjects(data);
            }
            else
            {
                // Caught below, logged, and passed to toMESException with the filter.
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            }
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this,   "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }

    /**
     * Unlike createStateProxy, a null name is set as given. The station gets the next new key and
     * is cached, not saved.
     */
    public Station createStation(String name)
    {
        Station result = ManagerSupport.createStation(null, getServer());
        result.setName(name);
        ManagerSupport.getData(result).setKey(getNextNewKey());
        addObjectToCache(result);
        return result;
    }

    public Class getType()
    {
        return Station.class;
    }

    public long getAuditRevisionCount(long objectKey) throws MESException
    {
        // The revision count is looked up under the station object type.
        return getObjectRevisionCount(objectKey, (short) 38);
    }

    public List getAuditRevisions(long objectKey, int numRows) throws MESException
    {
        try
        {
            DStation[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getStationRevisions(objectKey, (short) 1, numRows, null);
            // createObjects builds one Station for each returned revision, in the order the proxy
            // returned them.
            List result = createObjects(data);
            for(int i = 0; i < result.size(); i++)
            {
                // Only the first active revision is replaced by the object from getObject, so the
                // caller gets the managed instance for that entry, while the other revisions stay
                // as newly built objects.
                if(((Keyed)result.get(i)).isActive())
                {
                    result.set(i, getObject(objectKey));
                    break;
                }
            }
            return result;
        }
        catch(Exception ex)
        {
            // Converted without being logged.
            throw toMESException(ex);
        }
    }

    public XRefResults xref(Keyed target) throws MESException
    {
        // Cross-references are looked up by this key under the station object type 38.
        return getCrossReferences(target.getKey(), (short) 38);
    }
}
