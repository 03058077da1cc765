package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.MeasuredValue;
import com.lorvetro.compatibility.client.StorageUnit;
import com.lorvetro.compatibility.client.StorageUnitFilter;
import com.lorvetro.compatibility.client.Sublot;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.Converter;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DMeasuredValue;
import com.lorvetro.shopflow.common.dataobjects.DStorageUnit;
import com.lorvetro.shopflow.common.utility.DataObjectUtility;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * Performs the server-side functions of retrieving, storing and deleting the
 * StorageUnit objects.
 */
public class StorageUnitManager extends ObjectManager
	implements IAuditManager {

	/**
	 * Constructor.
	 * 
	 * @param server server for this manager
	 * @pre server != null
	 */
	public StorageUnitManager(ServerImpl server) {
		// The site cache supplies the store for this manager, so cached storage units are shared
		// across callers.
		super(server, server.getSiteCache().getStorageUnitCache());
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
		// Null data maps to a null result, so a lookup that finds nothing returns null instead of
		// throwing.
		if (data instanceof DStorageUnit) {
			// Create the appropriate type of object based upon the data
			return ManagerSupport.createStorageUnit((DStorageUnit) data, getServer());
		}
		else if (data != null) { // should never get here
			// Any other non-null type points to a wiring error between the proxy and this manager,
			// so it fails loudly.
			throw new IllegalArgumentException(data.getClass().getName());
		}
		else { // data == null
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
		if (oldObj instanceof StorageUnit && newObj instanceof StorageUnit) {
			StorageUnit storageUnit = (StorageUnit) oldObj;
			StorageUnit newStorageUnit = (StorageUnit) newObj;

			DStorageUnit data = ManagerSupport.getData(newStorageUnit);
			// After this call both objects wrap the same data object, so the cached instance
			// reflects the new values.
			ManagerSupport.setData(storageUnit, data);
		}
	}


	/**
	 * Retrieves the StorageUnit with the given key from the database.
	 * @param   key key of the object to be retrieved
	 * @return  unloaded object
	 */
	protected Keyed retrieveObjectFromDB(long key) throws MESException {

		try {

			DStorageUnit data = getServer().getProxyFactory()
				.getObjectRetrieval2Proxy().getStorageUnitByKey(key, null);

			// createObject returns null when no record exists.
			return createObject(data);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
			throw toMESException(ex);
		}
	}
	
	/**
	 * Retrieves the StorageUnit with the given name from the database.
	 * @param   name name of the object to be retrieved
	 * @return  unloaded object
	 */
	protected Keyed retrieveObjectFromDB(String name) throws MESException {

		try {

			DStorageUnit data = getServer().getProxyFactory()
				.getObjectRetrieval2Proxy().getStorageUnitByName(name, null);

			return createObject(data);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
			throw toMESException(ex);
		}
	}


	protected Vector retrieveObjectsFromDB(List keysList) throws MESException {
		// A null or empty key list returns an empty Vector without a database call.
		if ((keysList != null) && !keysList.isEmpty()) {
			Filter filter = new StorageUnitFilter(getServer());
			filter.addSearchBy((short) 2,
				(short) 2, keysList);
			return retrieveObjectsFromDB(filter);
		}
		return new Vector();
	}

	protected long saveToDB(Keyed obj, Calendar trxTime,
		String trxComment, AccessPrivilege accessPrivilege)
			throws MESException {

		try {

			// A non-StorageUnit argument fails the cast. That error is caught and converted like
			// any storage failure.
			DStorageUnit dStorageUnit = ManagerSupport.getData((StorageUnit) obj);
			DStorageUnit savedSU = getServer().getProxyFactory()
				.getObjectStorage2Proxy()
				.saveStorageUnit(dStorageUnit, toTimestamp(trxTime), trxComment,
					this.getCurrentTrxInfo(accessPrivilege));

			// Server-assigned values, including the permanent key of a new object, are copied back
			// into the same instance.
			ManagerSupport.setData((StorageUnit) obj, savedSU);

			// This must follow setData so that the key returned is the saved one.
			return obj.getKey();

		} catch (Exception ex) {
			EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
			throw toMESException(ex, obj);
		}
	}


	protected void deleteFromDB(Keyed obj, Calendar trxTime,
		String trxComment, AccessPrivilege accessPrivilege)
			throws MESException {
		try {
			getServer().getProxyFactory().getObjectStorage2Proxy().
				removeStorageUnit(obj.getKey(), toTimestamp(trxTime), trxComment,
					this.getCurrentTrxInfo(accessPrivilege));
		} catch (Exception ex) {
			EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
			throw toMESException(ex, obj);
		}
	}

	/**
	 * Returns the storage unit objects in the database that match the filter.
	 *
	 * @return a Vector of storage units objects
	 */
	protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
		try {

			// A null filter is passed through to the proxy. A filter for another object type is
			// rejected.
			if ((filter != null) &&
				(filter.getObjectType() != 208)) {
				throw new IllegalArgumentException("Invalid type: " +
					filter.getObjectType());
			}

			DStorageUnit[] data = getServer().getProxyFactory()
				.getObjectRetrieval2Proxy().getStorageUnits(
					FilterSupport.getData(filter), null);

			return createObjects(data);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
			throw toMESException(ex, filter);
		}
	}


//:Sublot Container Methods
	/**
	 * Adds the given sublots to the storage unit and refreshes them.
	 */
	public void addSublots(Time trxTime, User user, StorageUnit storageUnit,
		Sublot[] sublots, String comment, AccessPrivilege accessPrivilege)
		throws MESException {

		try {
			// Validation runs before any server call, so a null, empty or unsaved sublot causes no
			// change on the server.
			this.validateAddOrRemoveSublots(sublots);

			DStorageUnit dStorageUnit = getServer().getProxyFactory().getCarrierHandlingProxy()
				.addSublotsToStorageUnit(storageUnit.getKey(), Converter.getKeys(sublots),
					 toTimestamp(trxTime), comment,
					 (short) 2, getCurrentTrxInfo(accessPrivilege));

			// The storage unit takes the server's returned state, which lists its new contents.
			ManagerSupport.setData(storageUnit, dStorageUnit);

			// Each sublot is refreshed because the server changed its container. Without this,
			// cached sublots would keep stale location data.
			for (Sublot sublot : sublots) {
				sublot.refresh();
			}
		}
		catch (Exception ex) {
			// storageUnit must not be null, or this handler itself throws and hides the original
			// error.
			EventLog.logException(ex, this, "addSublot(" + storageUnit.getName() + ")");
			throw toMESException(ex, storageUnit);
		}
	}

//:Miscellaneous methods

	/**
	 * Creates a new in-memory StorageUnit with the name specified and adds
	 * it to the cache.
	 */
	public StorageUnit createStorageUnit(String name) {
		StorageUnit result = ManagerSupport.createStorageUnit(null, this.getServer());
		result.setName(name);
		// The key comes from getNextNewKey and must be set before caching, so the object is stored
		// under that key.
		ManagerSupport.getData(result).setKey(this.getNextNewKey());
		this.addObjectToCache(result);

		return result;
	}

	/**
	 * Returns the class of objects handled by this manager.
	 * @return the Class of StorageUnit
	 */
	public Class getType() {
		return StorageUnit.class;
	}

	/**
	 * @see com.lorvetro.compatibility.manager.IAuditManager#getAuditRevisionCount
	 */
	public long getAuditRevisionCount(long objectKey) throws MESException {
		// This type code must match the one in xref and in the filter check in
		// retrieveObjectsFromDB.
		return this.getObjectRevisionCount(objectKey, (short) 208);
	}

	/**
	 * @see com.lorvetro.compatibility.manager.IAuditManager#getAuditRevisions
	 */
	public List getAuditRevisions(long objectKey, int numRows) throws MESException  {
		try {
			DStorageUnit data[] = getServer().getProxyFactory()
				.getObjectRevisionRetrievalProxy().getStorageUnitRevisions(
					objectKey, (short) 1, numRows, null);

			List result = createObjects(data);

			// If one of the returned revisions is the active one, return
			// our in-memory version of the object in its place.
			for (int i=0; i < result.size(); i++) {
				// At most one revision is expected to be active. The first one found is replaced
				// by the cached instance, and the method returns.
				if (((Keyed)result.get(i)).isActive()) {
					result.set(i, getObject(objectKey));
					return result;
				}
			}

			return result;
		} catch (Exception ex) {
			throw toMESException(ex);
		}
	}

	/**
	 * Returns the total quantity of the sublots contained in the storage unit,
	 * or null if no storage unit is given.
	 */
	public MeasuredValue getContainedTotalSublotQuantity(StorageUnit storageUnit)
		throws MESException {

		try {
			// This null check is inside the try block, so a null input returns null and never
			// reaches the handler below.
			if (storageUnit == null) {
				return null;
			}

				DMeasuredValue totalQuantity = getServer().getProxyFactory()
					.getObjectRetrieval2Proxy().getStorageUnitTotalSublotQuantity(storageUnit.getKey(), null);

				// The server total is wrapped as a client MeasuredValue. Units and arithmetic are
				// left to the server.
				return ManagerSupport.createMeasuredValue(totalQuantity, getServer());

		} catch (Exception ex) {
			EventLog.logException(ex, this, "getContainedTotalSublotQuantity(" +
				storageUnit.getKey() + ")");
			throw toMESException(ex);
		}
	}


	/**
	 * Returns the storage units of the given storage unit class, taken from
	 * the cache where possible.
	 */
	public Vector<StorageUnit> getStorageUnitsByStorageUnitClassKey(long storageUnitClassKey)
		throws MESException {

		try {

				DStorageUnit[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy()
					.getStorageUnitsByStorageUnitClassKey(storageUnitClassKey, null);

				// The capacity is sized to the result count. A null array gives an empty Vector.
				Vector<StorageUnit> result = new Vector<StorageUnit>(data != null ? data.length : 0);

				if (data != null) {
					for (int i = 0; i < data.length; i++) {
						StorageUnit o = null;

						// Look in cache first
						if (this.isCacheEnabled()) {
							// The cache is keyed by Long key, so a cached instance is reused and
							// any unsaved changes to it are kept instead of being overwritten.
							o = (StorageUnit) this.cache.getFromCache(new Long(data[i].getKey()));
						}

						// Not cached yet: create the storage unit and hand it to the cache.
						if (o == null) {
							// A newly created object is put in the cache, and the value returned
							// by addObjectToCache is used, so the result always holds the instance
							// the cache keeps.
							o = (StorageUnit) addObjectToCache(createObject(data[i]));
						}

						result.add(o);
					}
				}

				return result;
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "getStorageUnitsByStorageUnitClassKey(" + storageUnitClassKey + ")");
			throw toMESException(ex);
		}
	}

	/**
	 * Removes all sublots from the storage unit and refreshes the sublots
	 * that were loaded.
	 */
	public void removeAll(Time trxTime, User user, StorageUnit storageUnit,
		String comment, AccessPrivilege accessPrivilege) throws MESException {

		try {
			// The loaded sublots are captured before the call, because afterwards the storage
			// unit's data no longer lists them. Sublots that were never loaded are not refreshed.
			Vector<Sublot> cachedSublots = storageUnit.getLoadedSublots();

				DStorageUnit dStorageUnit = getServer().getProxyFactory()
					.getCarrierHandlingProxy().removeAllFromStorageUnit(
					 storageUnit.getKey(), toTimestamp(trxTime),
					 comment, (short) 2,
					 getCurrentTrxInfo(accessPrivilege));

				// The storage unit takes the server's state, which is now empty of sublots.
				ManagerSupport.setData(storageUnit, dStorageUnit);

				for (Sublot sublot : cachedSublots) {
					sublot.refresh();
				}
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "removeAll(" + storageUnit.getKey() + ")");
			throw toMESException(ex, storageUnit);
		}
	}

	/**
	 * Removes the given sublots from the storage unit and refreshes them.
	 */
	public void removeSublots(Time trxTime, User user, StorageUnit storageUnit,
		Sublot[] sublots, String comment, AccessPrivilege accessPrivilege) throws MESException {

		try {

			// The same checks as for adding apply: at least one sublot, no null entries, and none
			// still unsaved.
			this.validateAddOrRemoveSublots(sublots);

			DStorageUnit dStorageUnit = getServer().getProxyFactory().getCarrierHandlingProxy()
				.removeSublotsFromStorageUnit(storageUnit.getKey(), Converter.getKeys(sublots),
					toTimestamp(trxTime), comment, (short) 2,
					getCurrentTrxInfo(accessPrivilege));

			// The storage unit takes the server's returned state before the sublots are refreshed.
			ManagerSupport.setData(storageUnit, dStorageUnit);

			for (Sublot sublot : sublots) {
				sublot.refresh();
			}
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "removeSublot(" + storageUnit.getName() + ")");
			throw toMESException(ex, storageUnit);
		}
	}

	/**
	 * Returns the cross references to the given object.
	 */
	public XRefResults xref(Keyed target) throws MESException {
		return this.getCrossReferences(target.getKey(), (short) 208);
	}

//:Private methods

	private void validateAddOrRemoveSublots(Sublot[] sublots) throws MESException {
		// A null or empty array is rejected with the same error as a null entry.
		if ((sublots == null) || (sublots.length == 0)) {
			String[] args = {"Sublot"};
			throw ErrorHandling.createMESException("0127", args, this.getServer());
		}
		else {
			for (Sublot sublot : sublots) {
				if (sublot == null) {
					String[] args = {"Sublot"};
					throw ErrorHandling.createMESException("0127", args, this.getServer());
				}
				else if (sublot.isNew()) {
					String[] args = {"Sublot(name=" + sublot.getName() + ")"};
					throw ErrorHandling.createMESException("0415", args, this.getServer());
				}
			}
		}
	}
	
	protected StorageUnit refreshStorageUnit(DStorageUnit returnDStorageUnit) throws Exception {
		// Null data returns null, so callers must handle a missing result.
		if (returnDStorageUnit == null) {
			return null;
		}

		// The cached object is found by comparing getKey as a string with the returned key.
		StorageUnit cachedStorageUnit = (StorageUnit) DataObjectUtility.findObject(
				this.getCachedObjects(), "getKey", String.valueOf(returnDStorageUnit.getKey()));

		if (cachedStorageUnit == null) {
			// An object not yet cached is created and added, so later lookups return this same
			// instance.
			cachedStorageUnit = (StorageUnit) this.createKeyedObject(returnDStorageUnit);
			addObjectToCache(cachedStorageUnit);
		} else {
			// An existing instance is updated in place, so every holder of it sees the server's
			// state.
			ManagerSupport.setData(cachedStorageUnit, returnDStorageUnit);
		}
		// The object is marked unchanged because its data now matches the server exactly.
		ManagerSupport.markUnchanged(cachedStorageUnit);
		return cachedStorageUnit;
	}
}
