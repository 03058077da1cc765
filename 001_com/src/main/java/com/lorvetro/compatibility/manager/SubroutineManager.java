/*
 * Bridges Subroutine client objects to DLibrary records held by the server proxies by filling in
 * the ObjectManager cache hooks for creating, refreshing, loading, saving and deleting. Every read
 * path fetches a DLibrary and swaps in the checked-out copy when access control is enabled and the
 * logged-in user holds the checkout. It then wraps the record with ManagerSupport. Saves go
 * through the storage proxy and write the returned key back into the wrapped data. Audit,
 * access-level and checkout methods call their own proxies, and checkIn, checkOut and undoCheckOut
 * can replace the Subroutine's data with what the server returns.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.Subroutine;
import com.lorvetro.compatibility.client.SubroutineFilter;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DLibrary;
import com.lorvetro.shopflow.common.dataobjects.IAccessControlled;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * Implementation of SubroutineManager.
 */
public class SubroutineManager extends ObjectManager
    implements IAuditManager, IAccessControlManager
{
    /**
     * Create a SubroutineManager object.
     * 
     * @param server The server this Manager is contacted with.
     * @throws NullPointerException if server is null
     */
    public SubroutineManager(ServerImpl server)
    {
        // The subroutine cache taken from the server's site cache is the cache this manager keeps
        // filled; server is dereferenced before the super call runs.
        super(server, server.getSiteCache().getSubroutineCache());
    }
    
    @Override // com.lorvetro.compatibility.manager.ObjectManager
    protected Keyed createObject(Object data)
    {
        // Only DLibrary data is wrapped. A null input yields null, so a lookup that found nothing
        // produces no object, and any other type is refused with its class name as the message.
        if (data instanceof DLibrary)
        {
            return ManagerSupport.createSubroutine(
                (DLibrary)data, getServer());
        }
        else if (data != null)
        {
            throw new IllegalArgumentException(data.getClass().getName());
        }
        return null;
    }
    
    public Subroutine createSubroutine(String name)
    {
        // Passing null data has ManagerSupport build a Subroutine with no existing record. Its
        // DLibrary is then fetched back so it can take a provisional key from getNextNewKey before
        // the object is cached; saveToDB later overwrites that key with the one the server
        // returns.
        Subroutine sub = ManagerSupport.createSubroutine(null, getServer());
        
        DLibrary dLib = ManagerSupport.getData(sub);
        dLib.setKey(getNextNewKey());
        
        sub.setName(name);
        
        addObjectToCache(sub);
        
        return sub;
    }
    
    /**
     * A null record or disabled access control counts as not checked out, so callers keep the
     * record they already hold.
     */
    private boolean isCheckedOut(IAccessControlled data)
    {
        if (getServer().isAccessControlEnabled() && data != null)
        {
            // The record counts as checked out only when its checkout user key is identical to the
            // server's loggedInUser; a checkout held by another user leaves the stored record in
            // place.
            if (data.getAccessControlInfo().getCheckoutUserKey() == 
                getServer().loggedInUser)
            {
                return true;
            }
        }
        
        return false;
    }
    
    private DLibrary _retrieveCheckoutObject(DLibrary data) throws Exception
    {
        // Asks for the checkout copy under the same key. When the server returns none, the
        // original record is kept, so a non-null input always gives a non-null DLibrary back.
        DLibrary result = getServer().getProxyFactory().
            getObjectRetrievalProxy().getCheckoutLibraryByKey(
                data.getKey(), null);
        
        if (result != null)
        {
            return result;
        }
        
        return data;
    }
    
    @Override // com.lorvetro.compatibility.manager.ObjectManager
    protected void updateObject(Keyed oldObj, Keyed newObj)
    {        
        // The old object takes over the new object's DLibrary only when both are Subroutines, so
        // references to the cached object see the refreshed data. Mixed types are left untouched.
        if (oldObj instanceof Subroutine && newObj instanceof Subroutine)
        {
            DLibrary dlibrary = 
                ManagerSupport.getData(((Subroutine)newObj));                
            ManagerSupport.setData(((Subroutine)oldObj), dlibrary);
        }
    }
    
    @Override // com.lorvetro.compatibility.manager.ObjectManager
    protected Keyed retrieveObjectFromDB(long key) throws MESException
    {
        DLibrary library = null;
        try 
        {    
            // Looks up by key; if the current user holds the checkout, that user's working copy is
            // returned instead of the stored record. A null result passes through createObject as
            // null.
            library = getServer().getProxyFactory().
                getObjectRetrievalProxy().getLibraryByKey(key, null);
            
            if (isCheckedOut(library))
            {
                library = _retrieveCheckoutObject(library);
            }
            
            return createObject(library);
        } 
        catch (Exception ex) 
        {
            // Any failure, including checked proxy exceptions, is logged with the key and rethrown
            // as MESException.
            EventLog.logException(ex,this,
                "retrieveObjectFromDB(" + key + ")");
            
            throw toMESException(ex);                
        }
    }
    
    @Override // com.lorvetro.compatibility.manager.ObjectManager
    protected Keyed retrieveObjectFromDB(String name) throws MESException
    {       
        DLibrary library = null;
        try 
        {    
            // Name lookup passes the fixed argument 1 and then applies the same checkout
            // substitution as the key lookup.
            library = getServer().getProxyFactory().
                getObjectRetrievalProxy().getLibraryByName(name, 
                    1, null);
            
            if (isCheckedOut(library))
            {
                library = _retrieveCheckoutObject(library);
            }
            
            return createObject(library);
        } 
        catch (Exception ex) 
        {
            EventLog.logException(ex,this,
                "retrieveObjectFromDB(" + name + ")");
            
            throw toMESException(ex);                
        }
    }
    
    private Filter createLibraryFilter() 
    {
        return new SubroutineFilter(getServer());
    }
    
    @Override // com.lorvetro.compatibility.manager.ObjectManager
    protected Vector retrieveObjectsFromDB(List keys) throws MESException 
    {
        // A null or empty key list returns an empty Vector without a server call.
        if ((keys == null) || keys.isEmpty()) 
        {
            return new Vector();
        }
        
        Filter filter = createLibraryFilter();      
        // The keys become a search criterion with codes (2, 2). The filter variant then does the
        // fetch, so key-list loads also get checkout substitution and the type check.
        filter.addSearchBy((short) 2, (short) 2, keys);
        return retrieveObjectsFromDB(filter);      
    } 
    
    @Override // com.lorvetro.compatibility.manager.ObjectManager
    protected long saveToDB(Keyed obj, Calendar trxTime, String comment, 
        AccessPrivilege accessPrivilege) throws MESException
    {
        try 
        {
            // The cast means any Keyed that is not a Subroutine fails here with
            // ClassCastException, which is then logged and converted like any proxy error. Type is
            // forced to 1 on every save before the record is sent.
            DLibrary dlibrary = ManagerSupport.getData(((Subroutine)obj));
            dlibrary.setType(1);
            long key = getServer().getProxyFactory().getObjectStorageProxy().
                saveLibrary(dlibrary, toTimestamp(trxTime), comment, 
                getCurrentTrxInfo(accessPrivilege));
            
            // The server's key replaces whatever key the data held, including a provisional one
            // from createSubroutine, so later key lookups and deletes use the stored key.
            dlibrary.setKey(key);
            
            return key;
        } 
        catch (Exception ex) 
        {            
            EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
            throw toMESException(ex, obj);            
        }
    }
    
    @Override // com.lorvetro.compatibility.manager.ObjectManager
    protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, 
        AccessPrivilege accessPrivilege) throws MESException 
    {
        try 
        {
            // Removal is by key only. The cached object is not touched here.
            getServer().getProxyFactory().getObjectStorageProxy().
                removeLibrary(obj.getKey(), toTimestamp(trxTime), comment, 
                    getCurrentTrxInfo(accessPrivilege));
        } 
        catch(Exception ex) 
        {
            EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + 
                ")");
            throw toMESException(ex, obj);
        }
       
    }
    
    @Override // com.lorvetro.compatibility.manager.ObjectManager
    public long getCount(Filter filter) throws MESException
    {
        long count = 0;
        
        // A null filter is replaced by a new SubroutineFilter before counting.
        if (filter == null)
        {
            filter = createLibraryFilter();
        }
               
        try
        {
            count = getServer().getProxyFactory().getObjectRetrievalProxy().
                getObjectCount(FilterSupport.getData(filter), null);
        }
        catch (Exception ex)
        {
            EventLog.logException(ex,this,"getCount(...)");
            throw toMESException(ex, filter);
        }
        
        return count;
    }
    
    @Override // com.lorvetro.compatibility.manager.ObjectManager
    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException
    {
        try 
        {
            // A filter for any object type other than 16 is rejected. The IllegalArgumentException
            // is thrown inside the try, so it is also logged and converted by toMESException. A
            // null filter is replaced by a new SubroutineFilter.
            if (filter != null && 
                filter.getObjectType() != 16)
            {
                throw new IllegalArgumentException("Invalid type: " + 
                    filter.getObjectType());
            }
            else if(filter == null)
            {
                filter = createLibraryFilter();
            }
            
            DLibrary[] data = getServer().getProxyFactory().
                getObjectRetrievalProxy().getLibraries(
                FilterSupport.getData(filter), null);
            
            // Each record is replaced in place by the current user's checkout copy where one
            // applies, before the array is wrapped.
            for (int i=0; i<data.length; i++)
            {
                if (isCheckedOut(data[i]))
                {
                    data[i] = _retrieveCheckoutObject(data[i]);
                }
            }
            
            return createObjects(data);
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this,"retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }
    
    @Override // com.lorvetro.compatibility.manager.ObjectManager
    public Class getType()
    {
        return Subroutine.class;
    }
    
    @Override
    public long getAuditRevisionCount(long objectKey) throws MESException
    {
        // Counts revisions with the same type code 16 that retrieveObjectsFromDB requires of a
        // filter.
        return getObjectRevisionCount(objectKey, (short) 16);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public java.util.List getAuditRevisions(long objectKey, int numRows) 
        throws MESException
    {
        try
        {      
            // Fetches up to numRows revisions with the fixed argument 1. Only the first revision
            // marked active is swapped, and the list is returned right after, so at most one entry
            // changes. If none is active, the wrapped revisions are returned as they came.
            DLibrary[] data = getServer().getProxyFactory().
                getObjectRevisionRetrievalProxy().getLibraryRevisions(
                objectKey, (short) 1, numRows, null);
            java.util.List result = createObjects(data);
            for (int i=0; i<result.size(); i++)
            {
                if (((Keyed)result.get(i)).isActive())
                {
                    // The active revision is replaced by the current object
                    result.set(i, getObject(objectKey));
                    return result;
                }
            }
            return result;
        }
        catch (Exception e)
        {
            throw toMESException(e);
        }
    }
    
    @Override
    public void changeAccessLevel(Keyed object, short value, 
        AccessPrivilege accessPrivilege) throws MESException 
    {
        try
        {      
            // No transaction time is supplied: toTimestamp receives a null Calendar. The local
            // object's data is not refreshed after the level change.
            getServer().getProxyFactory().getAccessControlProxy().
                changeAccessLevelLibrary(object.getKey(), toTimestamp(
                (Calendar)null), value, getCurrentTrxInfo(accessPrivilege));
        }
        catch (Exception e)
        {
            throw toMESException(e);
        }
    }
    
    @Override
    public void checkIn(Keyed object, boolean bRefresh, 
        AccessPrivilege accessPrivilege) throws MESException 
    {
        try
        {      
            DLibrary data = getServer().getProxyFactory().
                getAccessControlProxy().checkinLibrary(object.getKey(), 
                toTimestamp((Calendar)null), getCurrentTrxInfo(
                accessPrivilege));
            
            // bRefresh decides whether the Subroutine takes the DLibrary the server returned; when
            // false, the local object keeps its previous data.
            if (bRefresh)
            {
                ManagerSupport.setData(((Subroutine)object), data);
            }
        }
        catch (Exception e)
        {
            throw toMESException(e);
        }
    }
    
    @Override
    public void checkOut(Keyed object, boolean bRefresh, 
        AccessPrivilege accessPrivilege) throws MESException 
    {
        try
        {      
            DLibrary data = getServer().getProxyFactory().
                getAccessControlProxy().checkoutLibrary(object.getKey(), 
                toTimestamp((Calendar)null), getCurrentTrxInfo(
                accessPrivilege));
            
            if (bRefresh)
            {
                ManagerSupport.setData(((Subroutine)object), data);
            }
        }
        catch (Exception e)
        {
            throw toMESException(e);
        }
    }
    
    @Override
    public void undoCheckOut(Keyed object, AccessPrivilege accessPrivilege) 
        throws MESException 
    {
        try
        {      
            DLibrary data = getServer().getProxyFactory().
                getAccessControlProxy().undoCheckoutLibrary(object.getKey(), 
                toTimestamp((Calendar)null), getCurrentTrxInfo(
                accessPrivilege));
            
            // Unlike checkIn and checkOut, the returned data always replaces the object's data.
            ManagerSupport.setData(((Subroutine)object), data);
        }
        catch (Exception e)
        {
            throw toMESException(e);
        }
    }
    
    public XRefResults xref(Keyed target) throws MESException 
    {
        // Cross references are requested with the type code 16 used throughout this manager.
        return getCrossReferences(target.getKey(), 
            (short) 16);
    }
}
