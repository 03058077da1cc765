package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.EquipmentClass;
import com.lorvetro.compatibility.client.EquipmentClassFilter;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DEquipmentClass;
import com.lorvetro.shopflow.common.dataobjects.DEquipmentClassEquipment;
import com.lorvetro.shopflow.common.dataobjects.DKeySet;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * The EquipmentClass manager manages all data collaboration with the database
 * and server regarding EquipmentClasses.
 */
public class EquipmentClassManager extends ObjectManager implements IAuditManager
{

/**
 * Creates a EquipmentClass manager.
 * 
 * @param server The server.
 */
public EquipmentClassManager(ServerImpl server) {
	super(server, server.getSiteCache().getEquipmentClassCache());
}

/**
 * Creates and returns a new Keyed object. The Keyed value is built from the
 * specified data.
 * 
 * @param data The object to build the Keyed value from.
 */
protected Keyed createObject(Object data) {
	if (data instanceof DEquipmentClass) {
		return ManagerSupport.createEquipmentClass((DEquipmentClass)data, getServer());
	} else if (data != null) {
		throw new IllegalArgumentException(data.getClass().getName());
	} else {
		return null;
	}
}

/**
 * Set the data from the newObj into the oldObj.
 * 
 * @param oldObj Was previously in the cache and will be updated.
 * @param newObj The new (latest) values from the database. Temporary objects.
 */
protected void updateObject(Keyed oldObj, Keyed newObj) {
	if (oldObj instanceof EquipmentClass && newObj instanceof EquipmentClass) {
		DEquipmentClass data = ManagerSupport.getData((EquipmentClass)newObj);
		ManagerSupport.setData((EquipmentClass)oldObj, data);
	}
}

/**
 * The number of revisions to the specified audit object.
 */
public long getAuditRevisionCount(long objectKey) throws MESException {
	// Type code 68 is shared by the revision count, xref and the filter check in this class.
	return getObjectRevisionCount(objectKey, (short) 68);
}

/**
 * The revisions of the specified audit object. The first element should be the active revision.
 */
public List getAuditRevisions(long objectKey, int numRows) throws MESException {
	try {
		DEquipmentClass[] data = 
			getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getEquipmentClassRevisions(objectKey, (short) 1, numRows, null);
		List result = createObjects(data);
		for (int i = 0; i < result.size(); i++) {
			// Replace the active revision with the actual object.
			if (((Keyed)result.get(i)).isActive()) {
				result.set(i, getObject(objectKey));
				break;
			}
		}
		return result;
	} catch (Exception ex) {
		throw toMESException(ex);
	}
}

/**
 * Gets the xref results for the given object.
 */
public XRefResults xref(Keyed target) throws MESException {
	return getCrossReferences(target.getKey(), (short) 68);
}

/**
 * Identifies the type that supports the ITypeID. The given
 * type is used for equality comparisons
 */
public Class getType() {
	return EquipmentClass.class;
}

/**
 * Retrieve a EquipmentClass from the database by the key.
 * 
 * @param key The key of the data object to load.
 * @return The Keyed object.
 */
protected Keyed retrieveObjectFromDB(long key) throws MESException {
	try {
		DEquipmentClass data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getEquipmentClassByKey(key, null);
		return createObject(data);
	} catch (Exception ex) {
		EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
		throw toMESException(ex);
	}
}

/**
 * Retrieve a EquipmentClass from the database by the name.
 * 
 * @param name The unique name of the EquipmentClass to load.
 * @return The Keyed object.
 */
protected Keyed retrieveObjectFromDB(String name) throws MESException {
	try {
		DEquipmentClass data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getEquipmentClassByName(name, null);
		return createObject(data);
	} catch (Exception ex) {
		EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
		throw toMESException(ex);
	}
}

/**
 * Retrieves multiple EquipmentClass classes from the database, given a list
 * of keys.
 * 
 * @param keys A list of keys that identifies existing EquipmentClass objects.
 */
protected Vector retrieveObjectsFromDB(List keys) throws MESException {
	// An empty or null key list returns nothing, because a filter with no search criteria would
	// return every equipment class.
	if (keys != null && !keys.isEmpty()) {
		Filter filter = new EquipmentClassFilter(getServer());
        filter.addSearchBy((short) 2, (short) 2, keys);
		return retrieveObjectsFromDB(filter);
	} else {
		// Return an empty vector. Otherwise we get all objects!
		return new Vector();
	}
}

/**
 * Save in the database. If the object does not already exist, it is created;
 * otherwise it is updated.
 * 
 * @param obj The object to store in the database.
 * @param comment The comment to associate with the revision.
 * @return The key of the object (that was passed in, or one that was generated
 *  if it didn't exist already).
 */
public long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
{
	try {
		DEquipmentClass dEquipmentClass = ManagerSupport.getData((EquipmentClass)obj);
		// Update the object with the required data. Get back a key set that
		// contains the generated keys
		DKeySet keySet = getServer().getProxyFactory().getObjectStorage2Proxy().saveEquipmentClass(dEquipmentClass, toTimestamp(trxTime), comment,
				getCurrentTrxInfo(accessPrivilege));
		
		// A null key set, or an object key of 0 or less, leaves every key unchanged, including
		// temporary ones.
		if (keySet != null && keySet.getObjectKey() > 0) {
			dEquipmentClass.setKey(keySet.getObjectKey());
			// Only the first item key array is used; it is taken as the keys for the equipment
			// entries.
			if (keySet.getItemKeys() != null && keySet.getItemKeys().length > 0 && keySet.getItemKeys()[0] != null) {
				// The first item key set holds the keys of the equipment entries
				long[] keys = keySet.getItemKeys()[0].getLongArray();
                DEquipmentClassEquipment[] ece = dEquipmentClass.getEquipmentClassEquipment();
				// Keys are assigned by index, so the returned keys must be in the same order as
				// getEquipmentClassEquipment, and there must be no more keys than entries or an
				// index error follows.
				for (int i = 0; keys != null && i < keys.length; i++) {
					ece[i].setKey(keys[i]);
				}
			}			
		}
		return dEquipmentClass.getKey();
	} catch (Exception ex) {
		EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
		throw toMESException(ex, obj);
	}
}

/**
 * Delete from the database (the object is a temporary "just use me for the
 * primary key" object).
 * 
 * @param obj The object to delete.
 */
protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
{
	try {
		getServer().getProxyFactory().getObjectStorage2Proxy().removeEquipmentClass(obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
	} catch (Exception ex) {
		EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
		throw toMESException(ex, obj);
	}
}

/**
 * Retrieves the equipment classes matching the filter.
 */
protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
	try {
		if (filter != null && filter.getObjectType() != 68) {
			throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
		}
		DEquipmentClass[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getEquipmentClasses(FilterSupport.getData(filter), null);
		return createObjects(data);
	} catch (Exception ex) {
		EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
		throw toMESException(ex, filter);
	}
}

/**
 * Creates a new EquipmentClass
 * 
 * @param name The name of the EquipmentClass.
 * @return the new EquipmentClass
 */
public EquipmentClass createEquipmentClass(String name) {
	EquipmentClass equipmentClass = ManagerSupport.createEquipmentClass(null, getServer());
	// Set key to new temporary key object
	ManagerSupport.getData(equipmentClass).setKey(getNextNewKey());
	equipmentClass.setName(name);
	addObjectToCache(equipmentClass);
	return equipmentClass;
}

/**
 * Unloads the object specified (without doing a save).
 * @param equipmentClass The equipment class to remove from the cache.
 * @return true if the object was in the cache.
 */
public boolean unloadObject(EquipmentClass equipmentClass)
{
	// Removes the object from the cache only; nothing is written to or deleted from the database.
	return getAndRemoveObjectFromCache(equipmentClass) != null;
}
}
