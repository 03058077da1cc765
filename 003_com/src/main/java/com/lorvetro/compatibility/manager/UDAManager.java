/*
 * Manages UDA definitions, each keyed by a short type code, against the site's UDA definition
 * cache. Retrieval by key asks the retrieval proxy for one type code, while filter and key-list
 * lookups fetch every code in ALL_TYPES. Saving stores the definition and, for key 107, also
 * refreshes definition 221. It also builds blank attribute instances from a definition, reports
 * whether data exists for a definition, reads revision history, and enforces a blank and length
 * check on names.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.UDADefinition;
import com.lorvetro.shopflow.common.dataobjects.DUDADefinition;
import com.lorvetro.shopflow.common.dataobjects.DUDADefinitionItem;
import com.lorvetro.shopflow.common.dataobjects.DUDAInstance;
import com.lorvetro.shopflow.common.dataobjects.DUDAInstanceItem;
import com.lorvetro.shopflow.common.utility.DataObjectUtility;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * This is a dictionary to bind an object type to a UDADefinition object.
 * UDADefinition object contains collection of data types.
 * UDAInstance is a collection of instance data being entered on client application
 */

public class UDAManager extends ObjectManager implements IAuditManager {

    // Named UDA definition types; the whole collection is always retrieved at once
    private static final short[] ALL_TYPES = DataObjectUtility.getValidNamedUDADefinitionTypes();

    /**
     * Constructor
     */
    public UDAManager(ServerImpl server) {
        super(server, server.getSiteCache().getUDADefinitionCache());
    }

    /**
     * Do actual creation of implementation of business object.
     */
    protected Keyed createObject(Object data) {
        // A DUDADefinition is wrapped, null yields null, and any other type is rejected with its
        // class name.
        if (data instanceof DUDADefinition) {
            return ManagerSupport.createUDADefinition((DUDADefinition) data, getServer());
        }
        if (data != null) {
            throw new IllegalArgumentException(data.getClass().getName());
        }
        return null;
    }

    /**
     * Do actual update of data object
     */
    protected void updateObject(Keyed oldObj, Keyed newObj) {
        // The old cached instance takes over the new object's data object; pairs that are not both
        // UDADefinition are ignored.
        if (oldObj instanceof UDADefinition && newObj instanceof UDADefinition) {
            DUDADefinition data = ManagerSupport.getData((UDADefinition) newObj);
            ManagerSupport.setData((UDADefinition) oldObj, data);
        }
    }

    /**
     * Do actual retrieval of data object from database
     */
    protected Keyed retrieveObjectFromDB(long key) throws MESException {
        try {
            // The object key is cast to short and used as the single type code to fetch.
            DUDADefinition[] data =
                    getServer().getProxyFactory().getObjectRetrievalProxy().getUDADefinitions(new short[]{(short) key}, null);
            // Any result other than exactly one definition yields null rather than an error.
            return (data != null && data.length == 1 ? createObject(data[0]) : null);
        } catch (Exception ex) {
            com.lorvetro.core.eventlog.EventLog.logException(ex, this,
                    "retrieveObjectFromDB(" + key + ")");
            throw toMESException(ex);
        }
    }

    /**
     * Do actual retrieval of data object by name from database
     */
    protected Keyed retrieveObjectFromDB(String name) throws MESException {
        throw new RuntimeException("NotImplemented");
    }

    /**
     * @see ObjectManager#retrieveObjectsFromDB(List)
     */

    protected Vector retrieveObjectsFromDB(List keys) throws MESException {
        try {
            // Quick return if invalid
            if (keys == null || keys.isEmpty()) {
                return new Vector();
            }

            // All definitions are retrieved regardless of the keys
            return retrieveObjectsFromDB((Filter) null);
        } catch (Exception ex) {
            com.lorvetro.core.eventlog.EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex);
        }
    }

    /**
     * Do actual save of data object to database
     */
    protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DUDADefinition data = ManagerSupport.getData((UDADefinition) obj);
            // Nothing from the storage call is used, so the returned key is the object's key as it
            // stood before the save.
            getServer().getProxyFactory().getObjectStorageProxy().saveUDADefinition(data,
                    toTimestamp(trxTime),
                    comment,
                    getCurrentTrxInfo(accessPrivilege));
            long udaKey = obj.getKey();
            if (udaKey == 107L) {
                // Refresh the template recipe UDA definition as well.
                UDADefinition tmplRecipeUDA = (UDADefinition) getObject(221L);
                // When getObject returns null for 221, no refresh is attempted.
                if (tmplRecipeUDA != null)
                    tmplRecipeUDA.refresh();
            }
        } catch (Exception ex) {
            com.lorvetro.core.eventlog.EventLog.logException(ex, this,
                    "saveToDB(" + ((UDADefinition) obj).getName() + ")");
            throw toMESException(ex, obj);
        }

        return obj.getKey();
    }

    /**
     * Do actual deletion of data object from database
     */
    protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        throw new RuntimeException("NotImplemented");
    }

    /**
     * Do actual retrieval of data objects from database
     */
    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
        try {
            // The filter argument plays no part; every type in ALL_TYPES is requested.
            DUDADefinition[] data =
                    getServer().getProxyFactory().getObjectRetrievalProxy().getUDADefinitions(ALL_TYPES, null);
            // create persistent objects from data objects
            return createObjects(data);
        } catch (Exception ex) {
            com.lorvetro.core.eventlog.EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex);
        }
    }

    /**
     * Checks that the object has a non-blank name of at most 28 characters.
     *
     * @param obj object to validate, implementation should use getObjectName() to retrieve the object
     */
    protected void validateObjectNameLength(Keyed obj) throws MESException {
        String objName = getObjectName(obj);
        // Null or whitespace-only names raise error 9104.
        if (objName == null || (objName != null && objName.trim().length() == 0))
            throw com.lorvetro.compatibility.utility.ErrorHandling.createMESException(obj, "9104", null);

        final int maxSize = 28;

        // The limit applies to the untrimmed name, so " abc " counts as 5 characters; a
        // 29-character name raises error 0432 with the name and "28" as its arguments.
        if (objName.length() > maxSize)
            throw com.lorvetro.compatibility.utility.ErrorHandling.createMESException(obj, "0432",
                    new String[]{objName, maxSize + ""});
    }

    /**
     * Returns the number of named UDA definition types.
     */
    public long getCount(Filter filter) throws MESException {
        // The filter is ignored here, just as retrieveObjectsFromDB(Filter) ignores it.
        return ALL_TYPES.length;
    }

    /**
     * Builds an empty instance with one item per definition item, copying each item's name and
     * type. If the proxy returns no definition, the index into the result throws; that failure,
     * like any other, is logged and the method returns null instead of throwing.
     */
    public DUDAInstance getUserDefinedAttributes(short objectType) {
        DUDAInstance dUDAInstance = null;
        try {
            DUDADefinition[] dUDADefinition =
                    getServer().getProxyFactory().getObjectRetrievalProxy().getUDADefinitions(new short[]{objectType},
                            null);
            DUDADefinitionItem[] dUDADefinitionItems = dUDADefinition[0].getItems();
            DUDAInstanceItem[] dUDAInstanceItems = new DUDAInstanceItem[dUDADefinitionItems.length];

            for (int i = 0; i < dUDADefinitionItems.length; i++) {
                dUDAInstanceItems[i] = new DUDAInstanceItem();
                dUDAInstanceItems[i].setName(dUDADefinitionItems[i].getName());
                dUDAInstanceItems[i].setType(dUDADefinitionItems[i].getType());
                // Only items of type 8 carry an object type; all others leave it unset.
                if (dUDADefinitionItems[i].getType() == 8)
                    dUDAInstanceItems[i].setObjectType(dUDADefinitionItems[i].getObjectType());
            }
            dUDAInstance = new DUDAInstance();
            dUDAInstance.setDataItems(dUDAInstanceItems);
        } catch (Exception ex) {
            com.lorvetro.core.eventlog.EventLog.logException(ex, this,
                    "getUserDefinedAttributes(" + objectType + ")");
        }
        return dUDAInstance;
    }

    public long getAuditRevisionCount(long objectKey) throws MESException {
        // Revisions are counted under type code 46.
        return getObjectRevisionCount(objectKey, (short) 46);
    }

    public List getAuditRevisions(long objectKey, int numRows) throws MESException {
        try {
            DUDADefinition[] data =
                    getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getUDADefinitionRevisions(objectKey,
                            (short) 1,
                            numRows,
                            null);
            List result = createObjects(data);
            for (int i = 0; i < result.size(); i++) {
                // Only the first active revision is swapped for the live object from getObject.
                if (((Keyed) result.get(i)).isActive()) {
                    result.set(i, getObject(objectKey));
                    break;
                }
            }
            return result;
        } catch (Exception ex) {
            throw toMESException(ex);
        }
    }

    public boolean hasData(Keyed object) throws MESException {
        try {
            // The key is cast to short as the type code, and a null result reads as false;
            // otherwise the first flag answers.
            boolean[] result =
                    getServer().getProxyFactory().getObjectRetrievalProxy().hasUDAData(new short[]{(short) object.getKey()},
                            null);
            return (result != null ? result[0] : false);
        } catch (Exception ex) {
            throw toMESException(ex);
        }
    }
}
