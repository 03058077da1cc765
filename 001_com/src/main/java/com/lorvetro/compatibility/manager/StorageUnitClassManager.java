/*
 * Bridges storage unit class objects between the server's proxy services and the site cache's
 * storage unit class cache, which the constructor hands to ObjectManager. Reads by key, name, key
 * list or filter fetch data objects from the retrieval proxy and wrap them through createObject.
 * Saves and deletes go through the storage proxy, and a save copies the returned data back into
 * the caller's object. New classes get a key from getNextNewKey and enter the cache without any
 * server call. Audit and cross-reference lookups pass the value 209, the same value
 * retrieveObjectsFromDB requires as a filter's object type.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.StorageUnitClass;
import com.lorvetro.compatibility.client.StorageUnitClassFilter;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DStorageUnitClass;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * StorageUnitClassManager
 *
 * Manages StorageUnitClassObjects
 *
 *
 */
public class StorageUnitClassManager extends ObjectManager implements IAuditManager {

	public StorageUnitClassManager(ServerImpl server) {
		super(server, server.getSiteCache().getStorageUnitClassCache());
	}

	/**
	 * Wraps a data object in a client StorageUnitClass. Null data, as a lookup may return, yields
	 * null, and any other type throws with its class name as the message.
	 */
	protected Keyed createObject(Object dataObject) {
		if (dataObject instanceof DStorageUnitClass) {
			return ManagerSupport.createStorageUnitClass((DStorageUnitClass) dataObject, getServer());
		} else if (dataObject != null) {
			throw new IllegalArgumentException(dataObject.getClass().getName());
		}

		return null;
	}
	protected void updateObject(Keyed oldObj, Keyed newObj) {
		// Copies the new object's data into the existing instance instead of swapping instances,
		// so references held to oldObj see the new values; if either argument is not a
		// StorageUnitClass, oldObj is left untouched.
		if ((oldObj instanceof StorageUnitClass) && (newObj instanceof StorageUnitClass)) {
			DStorageUnitClass data = ManagerSupport.getData((StorageUnitClass) newObj);
			ManagerSupport.setData((StorageUnitClass) oldObj, data);
		}
    }
	public long getAuditRevisionCount(long objectKey) throws MESException {
        return getObjectRevisionCount(objectKey, (short) 209);
    }
	public List getAuditRevisions(long objectKey, int numRows) throws MESException {
        try {
            DStorageUnitClass[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getStorageUnitClassRevisions(objectKey, (short) 1, numRows, null);
            List result = createObjects(data);
            // Only the first active revision is swapped for the instance from getObject, so the
            // list shares that object with the rest of the manager; for example, if index 1 of
            // three revisions is active, index 1 is replaced and the loop stops.
            for (int i = 0; i < result.size(); i++) {
            	if (((Keyed) result.get(i)).isActive()) {
	            	// overwrite the latest with the already created one from getByKey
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
		return getCrossReferences(target.getKey(), (short) 209);
	}
    public Class getType() {
		return StorageUnitClass.class;
	}
	protected Keyed retrieveObjectFromDB(long key) throws MESException {
        try {
            DStorageUnitClass sClass = getServer().getProxyFactory().getObjectRetrieval2Proxy().getStorageUnitClassByKey(key, null);
            return createObject(sClass);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this,"retrieveObjectFromDB(" + key + ")");
        	throw toMESException(ex);
        }
	}
	protected Keyed retrieveObjectFromDB(String name) throws MESException {
        try {
            DStorageUnitClass sClass = getServer().getProxyFactory().getObjectRetrieval2Proxy().getStorageUnitClassByName(name, null);
            return createObject(sClass);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this,"retrieveObjectFromDB(" + name + ")");
            throw toMESException(ex);
        }
	}
	protected Vector retrieveObjectsFromDB(List keys) throws MESException {
        // A null or empty list returns an empty Vector without a server call; otherwise the keys
        // become a filter search, and the filter overload does the fetch and the wrapping.
        if (keys != null && !keys.isEmpty()) {
            Filter filter = new StorageUnitClassFilter(getServer());
            filter.addSearchBy((short) 2, (short) 2, keys);

            return retrieveObjectsFromDB(filter);
        }
        else
            return new Vector();
	}
	public long saveToDB(Keyed obj, Calendar trxTime, String trxComment,AccessPrivilege accessPrivilege) throws MESException {
        try {

            DStorageUnitClass dStorageUnitClass = ManagerSupport.getData((StorageUnitClass) obj);

            DStorageUnitClass savedSUClass = getServer().getProxyFactory().getObjectStorage2Proxy().saveStorageUnitClass(dStorageUnitClass,
		                                                       toTimestamp(trxTime),trxComment,getCurrentTrxInfo(accessPrivilege));

            // The server's returned data replaces the object's data, and the key is read only
            // after this, so it comes from the saved data.
            ManagerSupport.setData((StorageUnitClass) obj, savedSUClass);

            return obj.getKey();
        }
        catch (Exception ex) {
            EventLog.logException(ex, this,"saveToDB(" + obj.getName() + ")");
        	throw toMESException(ex, obj);
        }
	}
	protected void deleteFromDB(Keyed obj, Calendar trxTime, String trxComment,AccessPrivilege accessPrivilege) throws MESException {
        try {
		  getServer().getProxyFactory().getObjectStorage2Proxy().removeStorageUnitClass(obj.getKey(), toTimestamp(trxTime), trxComment,getCurrentTrxInfo(accessPrivilege));
        }
        catch (Exception ex) {
            EventLog.logException(ex, this,"deleteFromDB(" + obj.getKey() + ")");
        	throw toMESException(ex, obj);
        }
	}
	protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
        try {
            if (filter != null) {
                // A null filter skips the type check and is passed on as it is; any other filter
                // must have object type 209, and the IllegalArgumentException thrown otherwise is
                // caught below, logged and converted.
                if (filter.getObjectType() != 209)
                    throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            }

            DStorageUnitClass[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getStorageUnitClasses(FilterSupport.getData(filter), null);
            return createObjects(data);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
        	throw toMESException(ex, filter);
        }
	}

	/**
	 * createStorageUnitClass
	 *
	 * @param    name
	 * @return   StorageUnitClass
	 *
	 */
	public StorageUnitClass createStorageUnitClass(String name) {
		StorageUnitClass equipmentClass = ManagerSupport.createStorageUnitClass(null, getServer());

		// The key from getNextNewKey is set before addObjectToCache, since the cache holds objects
		// by key; nothing is sent to the server here, so the class exists only in memory until
		// saveToDB runs.
		ManagerSupport.getData(equipmentClass).setKey(getNextNewKey());
		equipmentClass.setName(name);

		addObjectToCache(equipmentClass);

		return equipmentClass;
	}

	/**
	 * unloadObject
	 *
	 * @param    equipmentClass
	 * @return   true if the object was removed from the cache
	 *
	 */
	public boolean unloadObject(StorageUnitClass equipmentClass) {

		// Returns true only when the cache held this object and removed it; the database is not
		// touched.
		if (getAndRemoveObjectFromCache(equipmentClass) != null)
			return true;
		else
			return false;
	}
}
