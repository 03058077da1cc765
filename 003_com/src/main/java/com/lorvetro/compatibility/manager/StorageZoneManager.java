package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.StorageZone;
import com.lorvetro.compatibility.client.StorageZoneFilter;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DStorageZone;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * Performs the server-side functions of retrieving, storing and deleting the
 * StorageZone objects.
 */
public class StorageZoneManager extends ObjectManager
	implements IAuditManager {

	/**
	 * Constructor.
	 * 
	 * @param server server for this manager
	 * @pre server != null
	 */
	public StorageZoneManager(ServerImpl server) {
		// The site cache supplies the store for this manager, so zone objects are shared among
		// callers.
		super(server, server.getSiteCache().getStorageZoneCache());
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
		if (data instanceof DStorageZone) {
			// A null data object gives a null result. Any other type is a wiring error and throws.
			return ManagerSupport.createStorageZone(
			(DStorageZone) data, this.getServer());
		}
		else if (data != null) { // should never get here
			throw new IllegalArgumentException(data.getClass().getName());
		}
		else {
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
		if (oldObj instanceof StorageZone && newObj instanceof StorageZone) {
			StorageZone storageZone = (StorageZone) oldObj;
			StorageZone newStorageZone = (StorageZone) newObj;

			DStorageZone data = ManagerSupport.getData(newStorageZone);
			// Both objects then share one data object, which is how the cached instance picks up
			// the changes.
			ManagerSupport.setData(storageZone, data);
		}
	}

	/**
	 * Retrieves the StorageZone with the given key from the database.
	 * @param   key key of the object to be retrieved
	 * @return  unloaded object
	 */
	protected Keyed retrieveObjectFromDB(long key) throws MESException {

		try {

			DStorageZone data = getServer().getProxyFactory().getObjectRetrieval2Proxy().
				getStorageZoneByKey(key, null);

			// A missing record returns null rather than throwing.
			return createObject(data);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
			throw toMESException(ex);
		}
	}
	
	/**
	 * Retrieves the StorageZone with the given name from the database.
	 * @param   name name of the object to be retrieved
	 * @return  unloaded object
	 */
	protected Keyed retrieveObjectFromDB(String name) throws MESException {

		try {

			DStorageZone data = getServer().getProxyFactory().getObjectRetrieval2Proxy().
				getStorageZoneByName(name, null);

			return createObject(data);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
			throw toMESException(ex);
		}
	}

	protected Vector retrieveObjectsFromDB(List keysList) throws MESException {
		// A null or empty key list returns an empty Vector without a database call.
		if ((keysList != null) && !keysList.isEmpty()) {
			Filter filter = new StorageZoneFilter(getServer());
			filter.addSearchBy((short) 2,
				(short) 2, keysList);
			// The filter carries this manager's type, so it passes the type check in the filter
			// overload.
			return retrieveObjectsFromDB(filter);
		}
		return new Vector();
	}

	protected long saveToDB(Keyed obj, Calendar trxTime, String trxComment, AccessPrivilege accessPrivilege)
		throws MESException {

		try {

			// The object must be a StorageZone. A wrong type fails the cast, and that failure is
			// reported through the handler.
			DStorageZone dStorageZone = ManagerSupport.getData((StorageZone) obj);
			DStorageZone savedSZ = getServer().getProxyFactory()
				.getObjectStorage2Proxy()
				.saveStorageZone(dStorageZone, toTimestamp(trxTime), trxComment,
										this.getCurrentTrxInfo(accessPrivilege));

			// Server-assigned values, including a permanent key for new zones, are copied back
			// into the instance.
			ManagerSupport.setData((StorageZone) obj, savedSZ);

			// This is read after setData so that the key returned is the one the server saved.
			return obj.getKey();


		} catch (Exception ex) {
			// obj must not be null, or this handler throws and hides the original failure.
			EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
			throw toMESException(ex, obj);
		}
	}


	protected void deleteFromDB(Keyed obj, Calendar trxTime, String trxComment, AccessPrivilege accessPrivilege)
		throws MESException {

		try {
			getServer().getProxyFactory().getObjectStorage2Proxy().
				removeStorageZone(obj.getKey(), toTimestamp(trxTime), trxComment,
									  this.getCurrentTrxInfo(accessPrivilege));
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
			throw toMESException(ex, obj);
		}
	}

	/**
	 * Returns the StorageZone objects in the database that match the filter.
	 *
	 * @return a Vector of StorageZone objects
	 */
	protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
		try {
			// A null filter is allowed. A filter for a different object type is rejected, and the
			// rejection is wrapped as an MESException below.
			if ((filter != null) &&
					(filter.getObjectType() != 211)) {
				throw new IllegalArgumentException("Invalid type: " +
					filter.getObjectType());
			}

			DStorageZone[] data = getServer()
				.getProxyFactory()
				.getObjectRetrieval2Proxy()
				.getStorageZones(FilterSupport.getData(filter), null);

			return createObjects(data);
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
			throw toMESException(ex, filter);
		}
	}


	/**
	 * Creates a new in-memory StorageZone with the name specified and adds
	 * it to the cache.
	 *
	 * @param name the name of the StorageZone
	 * @return a StorageZone
	 */
	public StorageZone createStorageZone(String name) {
		StorageZone result = ManagerSupport.createStorageZone(null, this.getServer());
		result.setName(name);
		// The key must be set before caching so the zone is stored under it. Until saved, the key
		// is only temporary.
		ManagerSupport.getData(result).setKey(this.getNextNewKey());
		this.addObjectToCache(result);
		return result;
	}

	/**
	 * Returns the class of objects handled by this manager.
	 * @return the Class for StorageZone
	 */
	public Class getType() {
		return StorageZone.class;
	}

	/**
	 * @see com.lorvetro.compatibility.manager.IAuditManager#getAuditRevisionCount
	 */
	public long getAuditRevisionCount(long objectKey) throws MESException {
		// This type code must match the ones in xref and in the filter check.
		return this.getObjectRevisionCount(objectKey, (short) 211);
	}

	/**
	 * @see com.lorvetro.compatibility.manager.IAuditManager#getAuditRevisions
	 */
	public List getAuditRevisions(long objectKey, int numRows) throws MESException  {
		try {
			DStorageZone data[] = getServer().getProxyFactory()
				.getObjectRevisionRetrievalProxy().getStorageZoneRevisions(
				objectKey, (short) 1, numRows, null);

			List result = createObjects(data);

			// If one of the returned revisions is the active one, return
			// our in-memory version of the object in its place.
			for (int i=0; i < result.size(); i++) {
				// Only the first active revision is replaced with the cached instance, and the
				// method then returns.
				if (((Keyed)result.get(i)).isActive()) {
					result.set(i, getObject(objectKey));
					return result;
				}
			}

			return result;
		} catch (Exception ex) {
			// This failure is converted without being written to the event log, unlike the
			// retrieve methods.
			throw toMESException(ex);
		}
	}

	/**
	 * Returns the cross references to the given object.
	 */
	public XRefResults xref(Keyed target) throws MESException {
		// The target must not be null, because its key is read directly.
		return this.getCrossReferences(target.getKey(), (short) 211);
	}
}
