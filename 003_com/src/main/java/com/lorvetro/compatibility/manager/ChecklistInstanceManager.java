/*
 * Handles checklist instances, which are built from checklist definitions and kept in the site's
 * checklist cache. Lookups by key, by name and by key list are all expressed as
 * ChecklistInstanceFilter searches and run through retrieveObjectsFromDB(Filter). That method
 * accepts only type 57 and turns the returned DChecklistInstance records into client objects
 * through createObject. createChecklistInstance fetches a definition, copies its headings and
 * items into a new instance, and keys, names and caches it. saveToDB later stores the instance and
 * writes the server's keys onto it and its items. Deleting an instance is refused.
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

public class ChecklistInstanceManager extends ObjectManager {
    public ChecklistInstanceManager(ServerImpl server) {
        // This is the site's checklist cache, the same cache ChecklistManager is given.
        super(server, server.getSiteCache().getChecklistCache());
    }

    //--------------------------------------------------------------------------
	protected Keyed createObject(Object obj) {
        if (obj instanceof DChecklistInstance) {
            // Null data yields null, and any other type than DChecklistInstance is rejected with
            // its class name.
            return ManagerSupport.createChecklistInstance((DChecklistInstance) obj, getServer());
        }
        else if (obj == null) {
            return null;
        }
        else {
            throw new IllegalArgumentException(obj.getClass().getName());
        }
    }

    //--------------------------------------------------------------------------
	protected void updateObject(Keyed dst, Keyed src) {
        if ((dst instanceof Checklist) && (src instanceof Checklist)) {
            // Gives dst the data held by src. If either one is not a Checklist, nothing happens.
            DChecklistInstance data = ManagerSupport.getData((Checklist) src);
            ManagerSupport.setData((Checklist) dst, data);
        }
    }

    //--------------------------------------------------------------------------
	protected Keyed retrieveObjectFromDB(long key) throws MESException {
        // A key lookup is a one-criterion filter search. The first match is returned, or null when
        // nothing matched.
        Filter filter = new ChecklistInstanceFilter(getServer());
        filter.addSearchBy((short) 2, (short) 1, key);
        Vector objects = retrieveObjectsFromDB(filter);
        return (objects.size() > 0)? (Keyed) objects.get(0) : null;
    }

    //--------------------------------------------------------------------------
	protected Keyed retrieveObjectFromDB(String name) throws MESException {
        // The name lookup works the same way. If several instances match, only the first in the
        // returned order is used.
        Filter filter = new ChecklistInstanceFilter(getServer());
        filter.addSearchBy((short) 3, (short) 1, name);
        Vector objects = retrieveObjectsFromDB(filter);
        return (objects.size() > 0)? (Keyed) objects.get(0) : null;
    }

    //--------------------------------------------------------------------------
	protected Vector retrieveObjectsFromDB(List keys) throws MESException {
        // A null or empty key list returns an empty Vector with no server call.
        if ((keys == null) || (keys.isEmpty() == true)) {
            return new Vector();
        }
        Filter filter = new ChecklistInstanceFilter(getServer());
        filter.addSearchBy((short) 2, (short) 2, keys);
        return retrieveObjectsFromDB(filter);
    }

    //--------------------------------------------------------------------------
	public long saveToDB(Keyed object, Calendar timestamp, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            // The cast requires a Checklist. Any other Keyed fails here, and the catch converts
            // that failure.
            DChecklistInstance checklistInstance = ManagerSupport.getData((Checklist) object);
            DKeySet keys = getServer().getProxyFactory().getObjectStorageProxy().saveChecklistInstance(checklistInstance, null,
                toTimestamp(timestamp), comment, getCurrentTrxInfo(accessPrivilege));

            // Keys are written back only when the server returns a positive object key. In that
            // case the instance gets the object key, and item i gets the i-th key from the first
            // item-key array.
            if ((keys != null) && (keys.getObjectKey() > 0)) {
                checklistInstance.setKey(keys.getObjectKey());

                DChecklistInstanceItem[] checklistItems = checklistInstance.getChecklistItems();
                long[] itemKeys = ((keys.getItemKeys())[0] == null ? null : keys.getItemKeys()[0].getLongArray());

                // For example, three items with returned item keys [11, 12, 13] end up keyed 11,
                // 12 and 13, in item order.
                for (int i = 0; ((checklistItems != null) && (i < checklistItems.length)); i++) {
                     checklistItems[i].setKey(itemKeys[i]);
                }
            }

            // Returns the server's key after a successful save, otherwise the key the instance
            // already had.
            return checklistInstance.getKey();
        }
        catch (Exception e) {
            // The failure is logged with the object's toString before being converted with the
            // object attached.
            EventLog.logException(e, this, "saveToDB(" + object.toString() + ")");
            throw toMESException(e, object);
        }
    }

    //--------------------------------------------------------------------------
	protected void deleteFromDB(Keyed object, Calendar timestamp, String comment, AccessPrivilege accessPrivilege) throws MESException {
        // Every delete attempt ends in an unchecked UnsupportedOperationException rather than an
        // MESException, so code that catches only MESException will not catch it.
        throw new UnsupportedOperationException("checklist instance cannot be deleted");
    }

    //--------------------------------------------------------------------------
	protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
        try {
            // A null filter passes and goes to the proxy as is. Any type other than 57 is refused,
            // and the catch below wraps that refusal.
            if ((filter != null) && (filter.getObjectType() != 57)) {
               throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            }

            DChecklistInstance[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getChecklistInstances(
               FilterSupport.getData(filter), null);

            return createObjects(data);
        }
        catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
            throw toMESException(e, filter);
        }
    }

    //--------------------------------------------------------------------------
	public Checklist createChecklistInstance(long checklistDefinitionKey, String checklistInstanceName) throws MESException {
        try {
            DChecklistInstance dChecklist = null;
            // The definition is read fresh from the retrieval proxy rather than from the cache.
            DChecklistDefinition dChecklistDefn = getServer().getProxyFactory().getObjectRetrievalProxy()
                    .getChecklistDefinitionByKey(checklistDefinitionKey, null);
            // A missing definition becomes MESException 0102 with the arguments "Checklist" and
            // the key. It is then logged in the catch and passed to toMESException like any other
            // failure.
            if (dChecklistDefn == null) {
                String[] args = new String[] { "Checklist", Long.toString(checklistDefinitionKey)};
                throw ErrorHandling.createMESException("0102", args, getServer());
            }
            dChecklist = getChecklistInstanceFromDefinition(dChecklistDefn);

            // The new instance gets a local key from getNextNewKey and the requested name, and is
            // cached immediately. Until saveToDB runs, it exists only in the cache.
            Checklist checklistInstance = ManagerSupport.createChecklistInstance(dChecklist, getServer());
            ManagerSupport.getData(checklistInstance).setKey(getNextNewKey());
            checklistInstance.setName(checklistInstanceName);
            addObjectToCache(checklistInstance);
            return checklistInstance;
        }
        catch (Exception e) {
            EventLog.logException(e, this, "createChecklistInstance(" + checklistDefinitionKey + "," + checklistInstanceName + ")");
            throw toMESException(e);
        }

    }

     //--------------------------------------------------------------------------
	private DChecklistInstance getChecklistInstanceFromDefinition(DChecklistDefinition checklistDefn) {

        // Builds a new instance by copying the definition's name, counts and headings field by
        // field. Each definition item becomes a new instance item with the same data item name,
        // description, order and name, and a modification flag of 0. No keys are copied, so the
        // items stay unkeyed until saveToDB assigns them.
        DChecklistInstance checklistInstance = null;

        checklistInstance = new DChecklistInstance();

        // set the checklistName
        checklistInstance.setChecklistName(checklistDefn.getName());

        checklistInstance.setCheckboxCount(checklistDefn.getCheckboxCount());
        checklistInstance.setCheckboxHeadings(checklistDefn.getCheckboxHeadings());
        checklistInstance.setCommentHeading(checklistDefn.getCommentHeading());
        checklistInstance.setDataItemCount(checklistDefn.getDataItemCount());
        checklistInstance.setDataItemHeadings(checklistDefn.getDataItemHeadings());
        checklistInstance.setDescriptionHeading(checklistDefn.getDescriptionHeading());
        checklistInstance.setItemHeading(checklistDefn.getItemHeading());

        // setting checklist items
        DChecklistDefinitionItem[] defnItems = checklistDefn.getChecklistItems();

        // A definition with no item array produces an instance whose items and modification flag
        // are both left unset. Only definitions with items get these set.
        if (defnItems != null) {
            DChecklistInstanceItem[] instanceItems = new DChecklistInstanceItem[defnItems.length];

            for (int i = 0; i < defnItems.length; i++) {
                instanceItems[i] = new DChecklistInstanceItem();
                instanceItems[i].setDataItemName(defnItems[i].getDataItemName());
                instanceItems[i].setDescription(defnItems[i].getDescription());
                instanceItems[i].setItemOrder(defnItems[i].getItemOrder());
                instanceItems[i].setName(defnItems[i].getName());

                // set the item modification flag
                instanceItems[i].setModificationFlag((short) 0);
            }

            // Instance item i corresponds to definition item i, so item order follows the
            // definition's array order.
            checklistInstance.setChecklistItems(instanceItems);

            // set the instance modification flag
            checklistInstance.setModificationFlag((short) 0);

        }
        return checklistInstance;
    }

    //--------------------------------------------------------------------------
	public Class getType() {
        return Checklist.class;
    }

    //--------------------------------------------------------------------------
	public Vector xref(Checklist checklist) {
        Vector result = new Vector();


        return result;
    }
}
