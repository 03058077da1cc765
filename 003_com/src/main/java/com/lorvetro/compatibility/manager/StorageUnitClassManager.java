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
 * Performs the server-side functions of retrieving, storing and deleting the
 * StorageUnitClass objects.
 */
public class StorageUnitClassManager
	extends ObjectManager
	implements IAuditManager {

	/**
	 * Constructor.
	 * 
	 * @param server server for this manager
	 * @pre server != null
	 */
	public StorageUnitClassManager(ServerImpl server) {
		// The site cache supplies the store for this manager, so objects handed out here are
		// shared with every other user of that cache.
		super(server, server.getSiteCache().getStorageUnitClassCache());
	}

	/**
	 * Creates an object of the appropriate type based upon the data object
	 * provided.
	 *
	 * @param  data the data object with which to create the keyed object.
	 * @return the newly created keyed object
	 * @throws IllegalArgumentException if the data object is of the wrong type
	 */
	protected Keyed createObject(Object data) {
		// Create the appropriate type of object based upon the data provided
		if (data instanceof DStorageUnitClass) {
			// Data from a retrieval is wrapped in a new client object. It is not yet in the cache,
			// so callers that need caching add it themselves.
			return ManagerSupport.createStorageUnitClass(
			(DStorageUnitClass) data, getServer());
		}
		else if (data != null) { // should never get here
			// Any other non-null type points to a wiring error between the proxy and this manager,
			// so it fails loudly rather than returning a wrong object.
			throw new IllegalArgumentException(data.getClass().getName());
		}
		else {
			// A null data object means nothing was found, and the retrieve methods pass that null
			// straight back to their callers.
			return null;
		}
	}

	/**
	 * Updates an existing keyed object with the data of an in-memory
	 * representation of the object.
	 * 
	 * @param  oldObj the old keyed object to be modified
	 * @param  newObj the new keyed object with the changes
	 */
	protected void updateObject(Keyed oldObj, Keyed newObj) {
		// Check to see the types of the objects being updated
		if (oldObj instanceof StorageUnitClass && newObj instanceof StorageUnitClass) {
			// Objects of other types are left untouched without an error, so a mismatched pair is
			// silently ignored.
			StorageUnitClass storageUnitClass = (StorageUnitClass) oldObj;
			StorageUnitClass newStorageUnitClass = (StorageUnitClass) newObj;

			DStorageUnitClass data = ManagerSupport.getData(newStorageUnitClass);
			// The old object takes over the new object's data object. Afterwards both wrap the
			// same data, so the cached instance shows the changes.
			ManagerSupport.setData(storageUnitClass, data);
		}
	}

	/**
	 * @see com.lorvetro.compatibility.manager.IAuditManager#getAuditRevisionCount
	 */
	public long getAuditRevisionCount(long objectKey) throws MESException {
		// This type code must match the one used in xref and in the filter check in
		// retrieveObjectsFromDB, or revision counts would come from another object type.
		return getObjectRevisionCount(objectKey, (short) 209);
	}

	/**
	 * @see com.lorvetro.compatibility.manager.IAuditManager#getAuditRevisions
	 */
	public List getAuditRevisions(long objectKey, int numRows) throws MESException  {
		try {
			// Only the first matching revision is replaced. The loop returns right away, assuming
			// at most one active revision.
			DStorageUnitClass data[] = getServer().getProxyFactory()
				.getObjectRevisionRetrievalProxy().getStorageUnitClassRevisions(
				objectKey, (short) 1, numRows, null);

			List result = createObjects(data);

			// If one of the returned revisions is the active one, return
			// our in-memory version of the object in its place.
			for (int i=0; i < result.size(); i++) {
				if (((Keyed)result.get(i)).isActive()) {
					// The active revision is swapped for the cached instance, so callers see
					// unsaved in-memory changes and share identity with other holders of the
					// object.
					result.set(i, getObject(objectKey));
					return result;
				}
			}

			return result;
		} catch (Exception ex) {
			// Unlike the other retrieval methods, failures here are converted without being
			// written to the event log.
			throw toMESException(ex);
		}
	}

	/**
	 * Returns the cross references to the given object.
	 */
	public XRefResults xref(Keyed target) throws MESException {
		// The target must not be null, because its key is read before any check.
		return getCrossReferences(target.getKey(),
			(short) 209);
	}

	/**
	 * Returns the class of objects handled by this manager.
	 * @return the Class of StorageUnitClass
	 */
	public Class getType() {
		return StorageUnitClass.class;
	}

	/**
	 * Retrieves the StorageUnitClass with the given key from the database.
	 * @param   key key of the object to be retrieved
	 * @return  unloaded object
	 */
	protected Keyed retrieveObjectFromDB(long key) throws MESException {

		try {

			DStorageUnitClass data = getServer().getProxyFactory()
				.getObjectRetrieval2Proxy().getStorageUnitClassByKey(key, null);

			// A missing record gives null from createObject rather than an exception.
			return createObject(data);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
			throw toMESException(ex);
		}
	}
	
	/**
	 * Retrieves the StorageUnitClass with the given name from the database.
	 * @param   name name of the object to be retrieved
	 * @return  unloaded object
	 */
	protected Keyed retrieveObjectFromDB(String name) throws MESException {

		try {

			DStorageUnitClass data = getServer().getProxyFactory()
				.getObjectRetrieval2Proxy().getStorageUnitClassByName(name, null);

			return createObject(data);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
			throw toMESException(ex);
		}
	}


	/**
	 * A null or empty key list returns an empty Vector without a database call.
	 */
	protected Vector retrieveObjectsFromDB(List keysList) throws MESException {
		if ((keysList != null) && !keysList.isEmpty()) {
			Filter filter = new StorageUnitClassFilter(getServer());
			filter.addSearchBy(
				(short) 2, (short) 2, keysList);
			// The filter built here carries this manager's own type, so it passes the type check
			// in the filter overload.
			return retrieveObjectsFromDB(filter);
		}
		return new Vector();
	}

	public long saveToDB(Keyed obj, Calendar trxTime, String trxComment, AccessPrivilege accessPrivilege)
		throws MESException {

		try {

			// The object must be a StorageUnitClass, or the cast throws. That exception is caught
			// and reported like a storage failure.
			DStorageUnitClass dStorageUnitClass = ManagerSupport.getData((StorageUnitClass) obj);
			DStorageUnitClass savedSUClass = getServer().getProxyFactory()
				.getObjectStorage2Proxy()
				.saveStorageUnitClass(dStorageUnitClass, toTimestamp(trxTime), trxComment,
										this.getCurrentTrxInfo(accessPrivilege));

			// The saved data replaces the in-memory data, so keys and other values the server
			// assigns on save, such as a new key for a new object, become visible on the object.
			ManagerSupport.setData((StorageUnitClass) obj, savedSUClass);

			// The key is read after setData so that it is the key the server returned, not the
			// temporary one from getNextNewKey.
			return obj.getKey();


		} catch (Exception ex) {
			// obj must not be null. Otherwise this logging line throws a NullPointerException
			// inside the handler, and the original failure is lost.
			EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
			throw toMESException(ex, obj);
		}
	}


	protected void deleteFromDB(Keyed obj, Calendar trxTime, String trxComment, AccessPrivilege accessPrivilege)
		throws MESException {

		try {
			getServer().getProxyFactory().getObjectStorage2Proxy().
				removeStorageUnitClass(obj.getKey(), toTimestamp(trxTime), trxComment,
									   this.getCurrentTrxInfo(accessPrivilege));
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
			throw toMESException(ex, obj);
		}
	}

	/**
	 * Returns the StorageUnitClass objects in the database that match the filter.
	 *
	 * @return a Vector of StorageUnitClass objects
	 */
	protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
		try {
			/* Validate filter */
			if ((filter != null) &&
				(filter.getObjectType() != 209)) {
				// A null filter is allowed and passed on to the proxy. Only a filter for another
				// object type is rejected, and that rejection is then converted to an MESException
				// below.
				throw new IllegalArgumentException("Invalid type: " +
					filter.getObjectType());
			}

			DStorageUnitClass[] data = getServer()
				.getProxyFactory()
				.getObjectRetrieval2Proxy()
				.getStorageUnitClasses(FilterSupport.getData(filter), null);

			return createObjects(data);
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
			throw toMESException(ex, filter);
		}
	}


	/**
	 * Creates a new in-memory StorageUnitClass with the name specified
	 * and adds it to the cache.
	 *
	 * @param name the name of the StorageUnitClass
	 * @return a StorageUnitClass
	 */
	public StorageUnitClass createStorageUnitClass(String name) {
		// Passing null data makes ManagerSupport create an empty object, which is then given a
		// temporary key and a name.
		StorageUnitClass equipmentClass = ManagerSupport.createStorageUnitClass(null, getServer());

		// The key must be set before addObjectToCache so the object is cached under its new key.
		ManagerSupport.getData(equipmentClass).setKey(getNextNewKey());
		equipmentClass.setName(name);
		addObjectToCache(equipmentClass);

		return equipmentClass;
	}

	/**
	 * Removes the given storage unit class from the cache, so that it has to
	 * be retrieved again the next time it is used.
	 *
	 * @return true if unloading was successful, false otherwise
	 */
	public boolean unloadObject(StorageUnitClass equipmentClass) {
		// Returns false when the object was not in the cache.
		return getAndRemoveObjectFromCache(equipmentClass) != null;
	}
}
