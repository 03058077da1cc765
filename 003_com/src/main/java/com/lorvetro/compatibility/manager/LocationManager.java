/*
 * Manages Location objects for the compatibility layer on top of ObjectManager, working against
 * the site's location cache. Reads go through the object retrieval proxy and come back as
 * DLocation records, which ManagerSupport wraps into Location objects through createObject. Saves
 * and deletes go through the object storage proxy with the transaction time, a comment and the
 * current transaction info. Each proxy call that fails is logged to EventLog and rethrown as an
 * MESException. Audit revisions, cross-references and the filter type check all use the same type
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

/**
 * @layer<i>compatibility.manager</i>
 */
public class LocationManager extends ObjectManager
    implements IAuditManager
{
    //==========================================================================
    //= Constructors
    
    public LocationManager(ServerImpl server) {
        
        // The base manager receives the server together with the location cache taken from the
        // server's site cache.
        super(server, server.getSiteCache().getLocationCache());
    }
    
    //==========================================================================
    //= ObjectManager implementation
    
    protected Keyed createObject(Object data) {
        
        // A DLocation is wrapped into a Location, null maps to null, and any other type is
        // rejected with its class name.
        if (data instanceof DLocation) {
            return ManagerSupport.createLocation((DLocation)data, getServer());
        }
        else if (data != null) {
            throw new IllegalArgumentException(data.getClass().getName());
        }
        else {
            return null;
        }
    }
    
    /**
     * Copies the new object's data into the existing instance, so references already held to
     * oldObj see the new values. Pairs that are not both Locations are ignored without error.
     */
    protected void updateObject(Keyed oldObj, Keyed newObj) {
        
        if (oldObj instanceof Location && newObj instanceof Location) {
            DLocation data = ManagerSupport.getData((Location)newObj);
            ManagerSupport.setData((Location)oldObj, data);
        }
    }
    
    //-- Retrieval Methods
    
    protected Keyed retrieveObjectFromDB(long key)
        throws MESException
    {
        // A lookup that finds nothing and returns null becomes a null result through createObject.
        try {
            DLocation data = getServer().getProxyFactory()
                .getObjectRetrievalProxy().getLocationByKey(key, null);
            
            return createObject(data);
        }
        catch (Exception ex) {
            // Every exception, including an IllegalArgumentException from createObject, is logged
            // with the key and then converted, so callers only see MESException.
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(ex);
        }
    }
    
    protected Keyed retrieveObjectFromDB(String name)
        throws MESException
    {
        try {
            DLocation data = getServer().getProxyFactory()
                .getObjectRetrievalProxy().getLocationByName(name, null);
            
            return createObject(data);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(ex);
        }
    }
    
    protected Vector retrieveObjectsFromDB(List keys)
        throws MESException
    {
        // A null or empty key list returns an empty Vector without calling the proxy.
        if (keys == null || keys.isEmpty()) {
            return new Vector();
        }
        
        // The keys become a filter condition, and the filter overload does the type check and the
        // proxy call.
        Filter filter = new LocationFilter(getServer());
        filter.addSearchBy((short)2, (short)2, keys);
        
        return retrieveObjectsFromDB(filter);
    }
    
    protected long saveToDB(
        Keyed obj, Calendar trxTime, String comment,
        AccessPrivilege accessPrivilege) throws MESException
    {
        try {
            // The cast is inside the try, so a non-Location object surfaces as an MESException
            // tied to obj.
            DLocation dLocation = ManagerSupport.getData((Location)obj);
            long key = getServer().getProxyFactory()
                .getObjectStorageProxy().saveLocation(
                dLocation, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
            
            // The store returns the key it saved under, and the data takes that key whenever it
            // differs from the one it carried.
            if (dLocation.getKey() != key) {
                dLocation.setKey(key);
            }
            
            // Only when the data reports a modification flag of 0 after the save is the object
            // marked unchanged and refreshed.
            if (dLocation.getModificationFlag() == 0) {
                ManagerSupport.markUnchanged(obj);
                ((Location)obj).refresh();
            }
            
            return key;
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
            throw toMESException(ex, obj);
        }
    }
    
    protected void deleteFromDB(
        Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege)
        throws MESException
    {
        try {
            getServer().getProxyFactory()
                .getObjectStorageProxy().removeLocation(obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
            throw toMESException(ex, obj);
        }
    }
    
    protected Vector retrieveObjectsFromDB(Filter filter)
        throws MESException
    {
        try {
            // A null filter is passed through to FilterSupport. A filter for another type throws
            // inside the try, so the caller gets an MESException built from the filter.
            if (filter != null && filter.getObjectType() != 18) {
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            }
            
            DLocation[] data = getServer().getProxyFactory()
                .getObjectRetrievalProxy().getLocations(FilterSupport.getData(filter), null);
            
            return createObjects(data);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }
    
    //==========================================================================
    //= Public methods
    
    public Location createLocation(String name) {
        // The location is built with no backing record, named, given a key from getNextNewKey and
        // put in the cache. It reaches the database only when it is saved.
        Location result = ManagerSupport.createLocation(null, getServer());
        result.setName(name);
        ManagerSupport.getData(result).setKey(getNextNewKey());
        addObjectToCache(result);
        return result;
    }
    
    
    public Vector getChildLocations(long locationKey)
        throws MESException
    {
        try {
            DLocation[] data = getServer().getProxyFactory().getObjectRetrievalProxy()
                .getChildLocations(locationKey, null);
            
            // Unlike the retrieval overloads, the children found are added to the cache before
            // they are returned.
            return (Vector)addObjectsToCache(createObjects(data));
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "getChildLocations(" + locationKey + ")");
            throw toMESException(ex);
        }
    }
    
    public Response getPartQuantityOnHandAtLocation(
        long locationKey, String partNumber, String partRevision)
        throws MESException
    {
        // The quantities are returned wrapped in a Response whose result is a Vector of
        // part-quantity objects.
        Response response = new Response();
        try {
            Vector v = new Vector();
            
            DPartQuantityOnHand[] data = getServer().getProxyFactory()
                .getObjectRetrievalProxy().getPartQuantityOnHandAtLocation(
                locationKey, partNumber, partRevision, null);
            
            // A null array from the proxy leaves the Vector empty, so the Response still carries
            // an empty result.
            if (data != null) {
                for (int i=0; i < data.length; i++) {
                    v.add(ManagerSupport.createPartQuantityOnHand(data[i], getServer()));
                }
            }
            
            response.setResult(v);
            return response;
        }
        catch (Exception ex) {
            EventLog.logException(ex, this,
                "getPartQuantityOnHandAtLocation(" + locationKey +
                "," + partNumber + "," + partRevision + ")");
            throw toMESException(ex);
        }
    }
    
    
    //==========================================================================
    //= IManager
    
    public Class getType() {
        return Location.class;
    }
    
    //==========================================================================
    //= IAuditManager implementation
    
    public long getAuditRevisionCount(long objectKey) throws MESException {
        // Uses the same type code, 18, that retrieveObjectsFromDB(Filter) requires of a filter.
        return getObjectRevisionCount(objectKey, (short)18);
    }
    
    public List getAuditRevisions(long objectKey, int numRows) throws MESException {
        try {
            // The numRows argument is passed straight to the revision proxy. Unlike the other
            // proxy calls, a failure here is converted without being logged.
            DLocation[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getLocationRevisions(objectKey, (short)1, numRows, null);
            List result = createObjects(data);
            
            // The first revision that reports itself active is replaced by the object from
            // getObject(objectKey), and the scan stops there. For example, with revisions
            // [inactive, active, active], only index 1 is replaced.
            for (int i=0; i < result.size(); i++) {
                if (((Keyed)result.get(i)).isActive()) {
                    result.set(i, getObject(objectKey));
                    break;
                }
            }
            
            return result;
        }
        catch (Exception ex) {
            throw toMESException(ex);
        }
    }
    
    public XRefResults xref(Keyed target) throws MESException {
        return getCrossReferences(target.getKey(), (short)18);
    }
}
