/*
 * Manages checklist instances: it reads them through the object-retrieval proxy, wraps the
 * returned data objects via ManagerSupport, saves them through the storage proxy, and builds new
 * unsaved instances by copying a checklist definition. Key and name lookups both build a
 * ChecklistInstanceFilter and go through the filter-based retrieveObjectsFromDB, so every read
 * ends in one proxy call followed by createObjects. It is given the site cache's checklist cache,
 * the same cache ChecklistManager is given. New instances are added to that cache with a key from
 * getNextNewKey before any save, and deletion is refused.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Checklist;
import com.lorvetro.compatibility.client.ChecklistInstanceFilter;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DChecklistDefinition;
import com.lorvetro.shopflow.common.dataobjects.DChecklistDefinitionItem;
import com.lorvetro.shopflow.common.dataobjects.DChecklistInstance;
import com.lorvetro.shopflow.common.dataobjects.DChecklistInstanceItem;
import com.lorvetro.shopflow.common.dataobjects.DKeySet;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class ChecklistInstanceManager extends ObjectManager
{
    public ChecklistInstanceManager(ServerImpl server)
    {
        super(server, server.getSiteCache().getChecklistCache());
    }

    /**
     * Turns a proxy data object into a client Checklist; null yields null so a missed lookup stays
     * null, and any other type is rejected with its class name as the message.
     */
    protected Keyed createObject(Object data)
    {
        if (data instanceof DChecklistInstance)
        {
            return ManagerSupport.createChecklistInstance((DChecklistInstance)data, getServer());
        }
        else if (data != null)
        {
            // unknown class encountered
            throw new IllegalArgumentException(data.getClass().getName());
        }
        return null;
    }

    /**
     * Refreshes a cached object in place by giving the old instance the newer object's data, so
     * holders of the old reference see the new state; pairs that are not both Checklist are
     * ignored.
     */
    protected void updateObject(Keyed oldObj, Keyed newObj)
    {
        if ((oldObj instanceof Checklist) && (newObj instanceof Checklist))
        {
            DChecklistInstance data = ManagerSupport.getData((Checklist)newObj);
            ManagerSupport.setData((Checklist)oldObj, data);
        }
    }

    /**
     * Retrieve the object with the specified key.
     * @param key object key
     * @return object with the specified key or null if not found.
     * @throws MESException
     */
    protected Keyed retrieveObjectFromDB(long key) throws MESException
    {
        // The key lookup runs as a filter query rather than a direct by-key call; the first match
        // is returned and an empty result yields null.
        Filter filter = new ChecklistInstanceFilter(getServer());
        filter.addSearchBy((short) 2, (short) 1, key);
        Vector objects = retrieveObjectsFromDB(filter);
        return (objects.size() > 0) ? (Keyed)objects.get(0) : null;
    }

    /**
     * Retrieve the object with the specified name.
     * @param name object name
     * @return object or null if not found.
     * @throws MESException
     */
    protected Keyed retrieveObjectFromDB(String name) throws MESException
    {
        // Same pattern as the key lookup but with search field 3 and the name; if several
        // instances match, only the first one returned is used.
        Filter filter = new ChecklistInstanceFilter(getServer());
        filter.addSearchBy((short) 3, (short) 1, name);
        Vector objects = retrieveObjectsFromDB(filter);
        return (objects.size() > 0) ? (Keyed)objects.get(0) : null;
    }

    /**
     * Retrieve the objects with the specified keys.
     * @param keys list of object keys
     * @return vector of objects with the specified keys
     * @throws MESException
     */
    protected Vector retrieveObjectsFromDB(List keys) throws MESException
    {
        // A null or empty key list returns an empty Vector without any proxy call.
        if ((keys == null) || keys.isEmpty())
        {
            return new Vector();
        }

        // Uses search field 2 as the key lookup does, but with 2 as the second argument and the
        // whole list as the value, so one query fetches every key.
        Filter filter = new ChecklistInstanceFilter(getServer());
        filter.addSearchBy((short) 2, (short) 2, keys);
        return retrieveObjectsFromDB(filter);
    }

    /**
     * Save the object persistently and set the new object key in the local object
     * to the object key of the object stored.
     * @throws MESException
     */
    public long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
    {
        try
        {
            DChecklistInstance data = ManagerSupport.getData((Checklist)obj);
            DKeySet keySet = getServer().getProxyFactory().getObjectStorageProxy().saveChecklistInstance(data, null, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
            // Keys are written back only when the returned object key is positive; otherwise the
            // key already in data is returned unchanged.
            if ((keySet != null) && (keySet.getObjectKey() > 0))
            {
                data.setKey(keySet.getObjectKey());
                DChecklistInstanceItem[] items = data.getChecklistItems();
                // Item keys come from the first entry of the key set's item-key array and are
                // assigned by position, so with three items items[0], items[1] and items[2] get
                // itemKeys[0], itemKeys[1] and itemKeys[2].
                long[] itemKeys = keySet.getItemKeys()[0] == null? null : (keySet.getItemKeys()[0]).getLongArray();
                for (int i=0; (items != null) && i<items.length; i++)
                {
                    items[i].setKey(itemKeys[i]);
                }
            }
            return data.getKey();
        }
        catch (Exception ex)
        {
            // The failure is logged using the object's toString, then converted to an MESException
            // that carries the object.
            EventLog.logException(ex, this, "saveToDB(" + obj.toString() + ")");
            throw toMESException(ex, obj);
        }
    }

    /**
     * Checklist instances cannot be deleted.
     * @throws UnsupportedOperationException always
     */
    protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
    {
        throw new UnsupportedOperationException("checklist instance cannot be deleted");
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
            // A null filter is allowed and means all instances; any filter whose object type is
            // not 57 is rejected, and because that happens inside the try it is logged and
            // converted like a proxy error.
            if ((filter != null) && (filter.getObjectType() != 57))
            {
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            }

            DChecklistInstance[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getChecklistInstances(FilterSupport.getData(filter), null);
            return createObjects(data);
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }

    /**
     * Builds a new, unsaved instance from a stored definition: it fetches the definition by key,
     * copies its layout and items, wraps the result, gives it a key from getNextNewKey, names it
     * and caches it so lookups find it before saveToDB runs.
     */
    public Checklist createChecklistInstance(long checklistDefinitionKey, String checklistInstanceName)
        throws MESException
    {
        DChecklistInstance dChecklistInstance = null;
        try
        {
            DChecklistDefinition dChecklistDefn =
                getServer().getProxyFactory().getObjectRetrievalProxy().getChecklistDefinitionByKey(checklistDefinitionKey, null);
            // A missing definition raises message 0102 with the arguments "Checklist" and the key;
            // that exception then goes through the catch below, which logs it and passes it to
            // toMESException.
            if (dChecklistDefn == null)
            {
                String[] args = new String[2];
                args[0] = "Checklist";
                args[1] = Long.toString(checklistDefinitionKey);
                throw ErrorHandling.createMESException("0102", args, getServer());
            }
            dChecklistInstance = getChecklistInstanceFromDefinition(dChecklistDefn);
            Checklist checklistInstance = ManagerSupport.createChecklistInstance(dChecklistInstance, getServer());
            // The key is set after wrapping, on the data the wrapper holds, so the cached object
            // carries the new key.
            ManagerSupport.getData(checklistInstance).setKey(getNextNewKey());
            checklistInstance.setName(checklistInstanceName);
            addObjectToCache(checklistInstance);
            return checklistInstance;
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "createChecklistInstance(" + checklistDefinitionKey + ","
                + checklistInstanceName + ")");
            throw toMESException(ex);
        }
    }

    /**
     * Copies the definition's name, checkbox and data-item counts and all headings into a fresh
     * instance data object; each definition item becomes an instance item with the same name,
     * description, data item name and order.
     */
    private DChecklistInstance getChecklistInstanceFromDefinition(DChecklistDefinition checklistDefn)
    {
        DChecklistInstance checklistInstance = new DChecklistInstance();
        DChecklistDefinitionItem defnItems[] = null;
        DChecklistInstanceItem instanceItems[] = null;
        checklistInstance.setChecklistName(checklistDefn.getName());
        checklistInstance.setCheckboxCount(checklistDefn.getCheckboxCount());
        checklistInstance.setCheckboxHeadings(checklistDefn.getCheckboxHeadings());
        checklistInstance.setCommentHeading(checklistDefn.getCommentHeading());
        checklistInstance.setDataItemCount(checklistDefn.getDataItemCount());
        checklistInstance.setDataItemHeadings(checklistDefn.getDataItemHeadings());
        checklistInstance.setDescriptionHeading(checklistDefn.getDescriptionHeading());
        checklistInstance.setItemHeading(checklistDefn.getItemHeading());
        defnItems = checklistDefn.getChecklistItems();
        // With no definition items the instance gets no item array and its modification flag is
        // left as constructed; with items, each item and the instance itself get modification flag
        // 0.
        if (defnItems != null)
        {
            instanceItems = new DChecklistInstanceItem[defnItems.length];
            for (int i=0; i<defnItems.length; i++)
            {
                instanceItems[i] = new DChecklistInstanceItem();
                instanceItems[i].setDataItemName(defnItems[i].getDataItemName());
                instanceItems[i].setDescription(defnItems[i].getDescription());
                instanceItems[i].setItemOrder(defnItems[i].getItemOrder());
                instanceItems[i].setName(defnItems[i].getName());
                instanceItems[i].setModificationFlag((short) 0);
            }
            checklistInstance.setChecklistItems(instanceItems);
            checklistInstance.setModificationFlag((short) 0);
            return checklistInstance;
        }
        else
        {
            return checklistInstance;
        }
    }

    /**
     * Get the runtime type of the objects supported by this manager.
     *
     * @return the type
     */
    public Class getType()
    {
        return Checklist.class;
    }

    /**
     * Instances are not cross-referenced: an empty Vector is returned for any target.
     */
    public Vector xref(Checklist target)
    {
        return new Vector();
    }
}
