/*
 * Maps locations between server data objects (DLocation) and client Location objects, and keeps
 * them in the site cache's location cache. Reads go through the object-retrieval proxy, and saves
 * and deletes go through the object-storage proxy. Most methods handle a failure the same way:
 * they log it with the call's arguments and rethrow it as an MESException. Single-object reads
 * turn raw data into objects through createObject. The manager also answers child-location,
 * part-quantity, audit-revision and cross-reference queries, and the last two pass the same type
 * code, 18.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.Location;
import com.lorvetro.compatibility.client.LocationFilter;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DLocation;
import com.lorvetro.shopflow.common.dataobjects.DPartQuantityOnHand;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class LocationManager extends ObjectManager implements IAuditManager
{
    public LocationManager(ServerImpl server)
    {
        super(server, server.getSiteCache().getLocationCache());
    }

    /**
     * Returns null for null data, so a lookup that finds nothing yields null. Any type other than
     * DLocation is rejected with an IllegalArgumentException that names its class.
     */
    protected Keyed createObject(Object data)
    {
        if (data instanceof DLocation)
        	return ManagerSupport.createLocation((DLocation)data, getServer());
        else if (data == null)
        	return null;
        else
        	throw new IllegalArgumentException(data.getClass().getName());
    }

    /**
     * Copies the new object's data into the existing instance rather than replacing it, so
     * anything holding oldObj sees the new state. If either argument is not a Location, nothing
     * changes.
     */
    protected void updateObject(Keyed oldObj, Keyed newObj)
    {
        if (oldObj instanceof Location && newObj instanceof Location)
        {
            DLocation data = ManagerSupport.getData((Location)newObj);
            ManagerSupport.setData((Location)oldObj, data);
        }
    }

	protected Keyed retrieveObjectFromDB(long key) throws MESException
	{
		try
		{
			DLocation data = getServer().getProxyFactory().getObjectRetrievalProxy().getLocationByKey(key, null);
			return createObject(data);
		}
		catch (Exception ex)
		{
			// The IllegalArgumentException that createObject can throw is also caught here, so
			// every failure leaves as a logged MESException carrying the key.
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
			throw toMESException(ex);
		}
	}

	protected Keyed retrieveObjectFromDB(String name) throws MESException
	{
		try
		{
			DLocation data = getServer().getProxyFactory().getObjectRetrievalProxy().getLocationByName(name, null);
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
        // A null or empty key list returns an empty Vector without any database call.
        if (keys==null || keys.isEmpty())
            return new Vector();
        else
        {
            Filter filter = new LocationFilter(getServer());
            // Delegates to the filter overload, which does the type check and the proxy call.
            filter.addSearchBy((short) 2, (short) 2, keys);
            return retrieveObjectsFromDB(filter);
        }
    }

    protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
    {
        long key;        
        try
        {
            DLocation dLocation = ManagerSupport.getData((Location)obj);            
            // The storage proxy can return a key that differs from the one the object carried,
            // such as one assigned by getNextNewKey in createLocation. The returned key is written
            // back so the object matches what was stored.
            key = getServer().getProxyFactory().getObjectStorageProxy().saveLocation(dLocation, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));                        
            if (dLocation.getKey() != key)
                dLocation.setKey(key);            
            // The object is marked unchanged and refreshed only when the data's modification flag
            // is zero after the save. Otherwise it keeps its changed state.
            if (dLocation.getModificationFlag() == 0)
            {
                ManagerSupport.markUnchanged(obj);                
                ((Location)obj).refresh();
            }
        }
        catch (Exception ex)
        {
        	EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
            throw toMESException(ex, obj);
        }
        
        return key;
    }

    protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
    {
        try
        {
            getServer().getProxyFactory().getObjectStorageProxy().removeLocation(obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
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
            // A null filter is passed through to the proxy. A filter of any other type fails here,
            // and because that exception is caught below, it is logged and converted to an
            // MESException.
            if (filter==null || filter.getObjectType()==18)
            {
            	DLocation[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getLocations(FilterSupport.getData(filter), null);
                return createObjects(data);
            }
            throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }

    public Location createLocation(String name)
    {
        // Built with no data, then named and given a key from getNextNewKey before caching, so the
        // cache entry already has its key. Nothing reaches the database until saveToDB runs.
        Location result = ManagerSupport.createLocation(null, getServer());
        result.setName(name);
        ManagerSupport.getData(result).setKey(getNextNewKey());
        
        addObjectToCache(result);

        return result;
    }
	
	public Vector getChildLocations(long locationKey) throws MESException
	{
		try
		{
			DLocation[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getChildLocations(locationKey, null);
			// Unlike the retrieveObjectsFromDB paths, this adds the children to the cache. The
			// cast requires addObjectsToCache to return a Vector.
			return (Vector)addObjectsToCache(createObjects(data));
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "getChildLocations(" + locationKey + ")");
			throw toMESException(ex);
		}
	}
	
	public Response getPartQuantityOnHandAtLocation(long locationKey, String partNumber, String partRevision) throws MESException
	{		
		Response response = new Response();
		try
		{
			Vector v = new Vector();
			DPartQuantityOnHand[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getPartQuantityOnHandAtLocation(locationKey, partNumber, partRevision, null);
            // A null array yields a Response holding an empty Vector. Otherwise each record
            // becomes one entry, so three records give a Vector of three.
            if (data != null)
			{
				for (int i = 0; i < data.length; i++)
					v.add(ManagerSupport.createPartQuantityOnHand(data[i], getServer()));
			}
			response.setResult(v);
			return response;
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "getPartQuantityOnHandAtLocation(" + locationKey + "," + partNumber + "," + partRevision + ")");
			throw toMESException(ex);
		}
	}

	public Class getType() {
		return Location.class;
	}
	public long getAuditRevisionCount(long objectKey) throws MESException {
		return getObjectRevisionCount(objectKey, (short) 18);
	}
	
	public List getAuditRevisions(long objectKey, int numRows) throws MESException {
		try {
			DLocation data[] = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getLocationRevisions(objectKey,(short) 1,numRows,null);
			List list = createObjects(data);
			// Because of the break, only the first active entry is swapped for the current object.
			// For entries [inactive, active, active], index 1 is replaced and index 2 stays a
			// revision record.
			for (int i=0; i<list.size(); i++) {
				Keyed keyed = (Keyed)list.get(i);
				if (keyed.isActive()) {
					// if there is a current version, get it!
					list.set(i, getObject(objectKey));
					break;
				}
			}		
			return list;
		}
		catch (Exception e) {
			throw toMESException(e);
		}
	}
	public XRefResults xref(Keyed target) throws MESException {
		// Uses the same type code as getAuditRevisionCount.
		return getCrossReferences(target.getKey(), (short) 18);
	}
}
