/*
 * Manages checklist definitions, including audit revisions and access control through check-out,
 * check-in and access levels. Reads go through the object-retrieval proxy; when access control is
 * on and a definition is checked out by the logged-in user, the checked-out copy replaces the
 * stored one, so that user sees their pending edits. Saves, deletes and access-control changes go
 * through the storage and access-control proxies, and each failure is turned into an MESException.
 * New definitions get a key from getNextNewKey and are cached until saved.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.ChecklistDefinition;
import com.lorvetro.compatibility.client.ChecklistFilter;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DChecklistDefinition;
import com.lorvetro.shopflow.common.dataobjects.IAccessControlled;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class ChecklistManager extends ObjectManager implements IAuditManager, IAccessControlManager
{
    public ChecklistManager(ServerImpl server)
    {
        super(server, server.getSiteCache().getChecklistCache());
    }

    /**
     * Creates an unsaved definition from null data, then names it, gives it the next new key and
     * caches it so lookups find it before saveToDB runs.
     */
    public ChecklistDefinition create(String name)
    {
        ChecklistDefinition result = ManagerSupport.createChecklistDefinition(null, getServer());
        result.setName(name);
        ManagerSupport.getData(result).setKey(getNextNewKey());
        addObjectToCache(result);
        return result;
    }

    /**
     * Turns a proxy data object into a ChecklistDefinition; null gives null for a missed lookup,
     * and any other type is rejected with its class name.
     */
    protected Keyed createObject(Object data)
    {
        if (data instanceof DChecklistDefinition)
        {
            return ManagerSupport.createChecklistDefinition((DChecklistDefinition)data, getServer());
        }
        else if (data != null)
        {
            // unknown class encountered
            throw new IllegalArgumentException(data.getClass().getName());
        }
        return null;
    }

    /**
     * True only when access control is enabled, the data is non-null and its check-out user key
     * equals the logged-in user; the order of the tests means the access-control info is read only
     * for non-null data when access control is enabled.
     */
    private boolean isCheckedOut(IAccessControlled data)
    {
        if (getServer().isAccessControlEnabled() && (data != null) && ((data.getAccessControlInfo().getCheckoutUserKey() == getServer().loggedInUser)))
        {
            return true;
        }
        return false;
    }

    /**
     * Fetches the checked-out version by the same key; if the proxy returns null the stored data
     * is kept, so a found definition is never turned into null.
     */
    private DChecklistDefinition _retrieveCheckoutObject(DChecklistDefinition data) throws Exception
    {
        DChecklistDefinition result = getServer().getProxyFactory().getObjectRetrievalProxy().getCheckoutChecklistDefinitionByKey(data.getKey(), null);
        return (result != null) ? result : data;
    }

    /**
     * Delete an object
     * @throws MESException
     */
    protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
    {
        try
        {
            getServer().getProxyFactory().getObjectStorageProxy().removeChecklistDefinition(obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
            throw toMESException(ex, obj);
        }
    }

    /**
     * Get the runtime type of the objects supported by this manager.
     *
     * @return the type
     */
    public Class getType()
    {
        return ChecklistDefinition.class;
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
            DChecklistDefinition data = getServer().getProxyFactory().getObjectRetrievalProxy().getChecklistDefinitionByKey(key, null);
            // Only a definition checked out by the current user is swapped; any other definition
            // keeps its stored version.
            if (isCheckedOut(data))
            {
                data = _retrieveCheckoutObject(data);
            }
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
            DChecklistDefinition data = getServer().getProxyFactory().getObjectRetrievalProxy().getChecklistDefinitionByName(name, null);
            if (isCheckedOut(data))
            {
                data = _retrieveCheckoutObject(data);
            }
            return createObject(data);
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(ex);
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
            // A null filter means all definitions; any object type other than 6 is rejected, and
            // because that is inside the try it is logged and converted like a proxy error.
            if ((filter != null) && (filter.getObjectType() != 6))
            {
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            }

            DChecklistDefinition[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getChecklistDefinitions(FilterSupport.getData(filter), null);
            // Each returned definition is checked on its own, so every one checked out by the
            // current user costs one more proxy call.
            for (int i = 0; i < data.length; i++)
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
            EventLog.logException(ex, this, "retrieveObjectFromDB(...)");
            throw toMESException(ex, filter);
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
        // A null or empty key list returns an empty Vector without querying the proxy.
        if ((keys == null) || keys.isEmpty())
        {
            return new Vector();
        }

        Filter filter = new ChecklistFilter(getServer());
        filter.addSearchBy((short) 2, (short) 2, keys);
        return retrieveObjectsFromDB(filter);
    }

    /**
     * Save the object to the db and set the key in the specified object to the
     * new key in the database.
     * @throws MESException
     */
    public long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
    {
        // -1 is only the starting value: every path either returns the proxy's key or throws.
        long result = -1L;
        try
        {
            DChecklistDefinition data = ManagerSupport.getData((ChecklistDefinition)obj);
            result = getServer().getProxyFactory().getObjectStorageProxy().saveChecklistDefinition(data, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
            // The storage proxy returns the stored key directly; it is written back only when it
            // differs, e.g. a new definition holding a temporary key gets the stored key, while a
            // resave of key 42 that returns 42 leaves data untouched.
            if (data.getKey() != result)
            {
                data.setKey(result);
            }
            return result;
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
            throw toMESException(ex, obj);
        }
    }

    /**
     * Update the cached object.
     */
    protected void updateObject(Keyed oldObj, Keyed newObj)
    {
        // Refreshes a cached definition in place by giving the old instance the newer object's
        // data; pairs that are not both ChecklistDefinition are ignored.
        if ((oldObj instanceof ChecklistDefinition) && (newObj instanceof ChecklistDefinition))
        {
            DChecklistDefinition data = ManagerSupport.getData((ChecklistDefinition)newObj);
            ManagerSupport.setData((ChecklistDefinition)oldObj, data);
        }
    }

    public long getAuditRevisionCount(long objectKey) throws MESException
    {
        // Counts revisions for object type 6, the same type code the filter check and xref use.
        return getObjectRevisionCount(objectKey, (short) 6);
    }

    public List getAuditRevisions(long objectKey, int numRows) throws MESException
    {
        try
        {
            // Fetches up to numRows revisions; the first active one is replaced by the object from
            // getObject, so callers get that object rather than a second copy of the current
            // revision, and the break stops after one replacement.
            DChecklistDefinition[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getChecklistDefinitionRevisions(objectKey, (short) 1, numRows, null);
            List result = createObjects(data);
            for (int i = 0; i < result.size(); i++)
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

    public void changeAccessLevel(Keyed object, short value, AccessPrivilege accessPrivilege) throws MESException
    {
        try
        {
            // Only the server's access level is changed; unlike checkIn and checkOut, the local
            // object's data is not refreshed here.
            getServer().getProxyFactory().getAccessControlProxy().changeAccessLevelChecklist(object.getKey(), toTimestamp((Calendar)null), value, getCurrentTrxInfo(accessPrivilege));
        }
        catch (Exception ex)
        {
            throw toMESException(ex);
        }
    }

    public void checkIn(Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege) throws MESException
    {
        try
        {
            DChecklistDefinition data = getServer().getProxyFactory().getAccessControlProxy().checkinChecklist(object.getKey(), toTimestamp((Calendar)null), getCurrentTrxInfo(accessPrivilege));
            // Check-in always returns the server's data, but it replaces the object's data only
            // when bRefresh is true; otherwise the local object keeps its previous state.
            if (bRefresh)
            {
                ManagerSupport.setData((ChecklistDefinition)object, data);
            }
        }
        catch (Exception ex)
        {
            throw toMESException(ex);
        }
    }

    public void checkOut(Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege) throws MESException
    {
        try
        {
            DChecklistDefinition data = getServer().getProxyFactory().getAccessControlProxy().checkoutChecklist(object.getKey(), toTimestamp((Calendar)null), getCurrentTrxInfo(accessPrivilege));
            // As with checkIn, the checked-out data from the proxy replaces the object's data only
            // when bRefresh is true.
            if (bRefresh)
            {
                ManagerSupport.setData((ChecklistDefinition)object, data);
            }
        }
        catch (Exception ex)
        {
            throw toMESException(ex);
        }
    }

    public void undoCheckOut(Keyed object, AccessPrivilege accessPrivilege) throws MESException
    {
        try
        {
            DChecklistDefinition data = getServer().getProxyFactory().getAccessControlProxy().undoCheckoutChecklist(object.getKey(), toTimestamp((Calendar)null), getCurrentTrxInfo(accessPrivilege));
            // Undo always refreshes the object with the data the proxy returns, with no bRefresh
            // option.
            ManagerSupport.setData((ChecklistDefinition)object, data);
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
        // Cross-references are looked up by key under object type 6, the type this manager's
        // filters must carry.
        return getCrossReferences(target.getKey(), (short) 6);
    }
}
