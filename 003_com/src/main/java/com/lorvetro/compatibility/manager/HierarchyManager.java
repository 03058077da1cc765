package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Hierarchy;
import com.lorvetro.compatibility.client.HierarchyFilter;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DHierarchy;
import com.lorvetro.shopflow.common.dataobjects.IAccessControlled;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * Use the HierarchyManager object to handle obtain, save and
 * inquire about objects of this type in the system.  The methods
 * of the HierarchyManager operate within the context of the
 * security privileges by which this object was obtain.
 * This tracks all the Hierarchys in the current (i.e. "local") partition.
 * To obtain an instance of this object, see Server.getHierarchyManager.
 *
 * @see Server#getHierarchyManager
 * @see Hierarchy
 */
public class HierarchyManager extends ObjectManager  implements IAccessControlManager {
//-------------------------------------------------------------------------------------------------//
//----- Constructors
//-------------------------------------------------------------------------------------------------//

	/**
	 * Instantiate a new HierarchyManager assigned to the specified Server object.
	 *
	 * @param server Indicates the Server in which this manager will operate.
	 * @see Server#getHierarchyManager
	 */
	public HierarchyManager(ServerImpl server) {
		// The manager shares the site-wide Hierarchy cache, so objects it creates or retrieves are
		// visible to every other user of that cache.
		super(server, server.getSiteCache().getHierarchyCache());
	}

//-------------------------------------------------------------------------------------------------//
//----- Methods
//-------------------------------------------------------------------------------------------------//

	/**
	 * <b>For internal use only!!</b>
	 *
	 * @see com.lorvetro.compatibility.manager.ObjectManager#createObject(Object)
	 */
	protected Keyed createObject(Object data) {
		// Only DHierarchy data can be wrapped; any other non-null type fails with its class name,
		// and null maps to null so a missing row reads as "not found".
		if (data instanceof DHierarchy) {
			return ManagerSupport.createHierarchy((DHierarchy) data, getServer());
		}
		else if (data != null) {
			throw new IllegalArgumentException(data.getClass().getName());
		}
		else {
			return null;
		}
	}

	/** Whether access control is on and the object is checked out by the logged-in user. */
	private boolean isCheckedOut(IAccessControlled data) {
		// Compares keys by identity with ==, so this relies on both sides being primitive keys;
		// null data or access control being off always means not checked out.
		return getServer().isAccessControlEnabled() && data != null &&
				data.getAccessControlInfo().getCheckoutUserKey() == getServer().loggedInUser;
	}

	/**
	 * Swaps in the logged-in user's checked-out copy when one exists, otherwise keeps the data
	 * already read, so the result is never null for non-null input.
	 */
	private DHierarchy _retrieveCheckoutObject(DHierarchy data) throws Exception {
		DHierarchy result = getServer().getProxyFactory().getObjectRetrievalProxy().getCheckoutHierarchyByKey(data.getKey(), null);
		return result != null ? result : data;
	}

	/**
	 * <b>For internal use only!!</b>
	 *
	 * @see com.lorvetro.compatibility.manager.ObjectManager#updateObject(Keyed, Keyed)
	 */
	@Override
	protected void updateObject(Keyed oldObj, Keyed newObj) {
		if (oldObj instanceof Hierarchy && newObj instanceof Hierarchy) {
			DHierarchy data = ManagerSupport.getData((Hierarchy) newObj);
			ManagerSupport.setData((Hierarchy) oldObj, data);
		}
	}

	/**
	 * <b>For internal use only!!</b>
	 *
	 * @see com.lorvetro.compatibility.manager.ObjectManager#retrieveObjectFromDB(long)
	 */
	protected Keyed retrieveObjectFromDB(long key) throws MESException {
		try {
			// Reads the stored copy first; the checked-out working copy replaces it only when the
			// current user holds the checkout.
			DHierarchy data = getServer().getProxyFactory().getObjectRetrievalProxy().getHierarchyByKey(key, null);
			if (isCheckedOut(data)) {
				data = _retrieveCheckoutObject(data);
			}
			// A key with no row yields null data, which createObject turns into a null result
			// rather than an error.
			return createObject(data);
		}
		catch (Exception ex) {
			// Every failure is logged with the key before being rethrown as an MESException, so
			// callers see a single exception type.
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
			throw toMESException(ex);
		}
	}

	/**
	 * <b>For internal use only!!</b>
	 *
	 * @see com.lorvetro.compatibility.manager.ObjectManager#retrieveObjectFromDB(String)
	 */
	protected Keyed retrieveObjectFromDB(String name) throws MESException {
		try {
			// Same lookup order as the key variant: stored copy, then the current user's checkout
			// if any.
			DHierarchy data = getServer().getProxyFactory().getObjectRetrievalProxy().getHierarchyByName(name, null);
			if (isCheckedOut(data)) {
				data = _retrieveCheckoutObject(data);
			}
			return createObject(data);
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
			throw toMESException(ex);
		}
	}

	/**
	 * <b>For internal use only!!</b>
	 *
	 * @see com.lorvetro.compatibility.manager.ObjectManager#retrieveObjectsFromDB(List)
	 */
	protected Vector retrieveObjectsFromDB(List keys) throws MESException {
		// Null or empty key lists return an empty Vector without a server call.
		if (keys != null && !keys.isEmpty()) {
			Filter filter = new HierarchyFilter(getServer());
			// Turns the key list into one filter query, so a single round trip covers all keys.
			filter.addSearchBy((short) 2, (short) 2, keys);
			return retrieveObjectsFromDB(filter);
		}
		else {
			return new Vector();
		}
	}

	/**
	 * <b>For internal use only!!</b>
	 *
	 * @see com.lorvetro.compatibility.manager.ObjectManager#saveToDB(Keyed, Calendar, String, com.lorvetro.compatibility.client.AccessPrivilege)
	 */
	protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
		try {
			// The cast means only Hierarchy objects may be saved here; anything else fails inside
			// the try and is reported as an MESException.
			DHierarchy data = ManagerSupport.getData((Hierarchy) obj);
			long key = getServer().getProxyFactory().getObjectStorageProxy().saveHierarchy(
					data, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
			// The server may assign a new key on first save, replacing the temporary key from
			// getNextNewKey, so the local data takes the returned key.
			if (data.getKey() != key) {
				data.setKey(key);
			}
			return key;
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
			throw toMESException(ex, obj);
		}
	}

	/**
	 * <b>For internal use only!!</b>
	 *
	 * @see com.lorvetro.compatibility.manager.ObjectManager#deleteFromDB(Keyed, Calendar, String, com.lorvetro.compatibility.client.AccessPrivilege)
	 */
	protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
		try {
			getServer().getProxyFactory().getObjectStorageProxy().removeHierarchy(
					obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
			throw toMESException(ex, obj);
		}
	}

	/**
	 * <b>For internal use only!!</b>
	 *
	 * @see com.lorvetro.compatibility.manager.ObjectManager#retrieveObjectsFromDB(Filter)
	 */
	protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
		try {
			// A null filter passes this check; any filter for another object type is rejected
			// before reaching the server.
			if (filter != null && filter.getObjectType() != 15) {
				throw new IllegalArgumentException(
						"Invalid type: " + filter.getObjectType());
			}
			DHierarchy[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getHierarchies(
					FilterSupport.getData(filter), null);
			// Each row is checked on its own, so one result set can mix stored copies and the
			// user's checked-out copies.
			for (int i = 0; i < data.length; ++i) {
				if (isCheckedOut(data[i])) {
					data[i] = _retrieveCheckoutObject(data[i]);
				}
			}
			return createObjects(data);
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
			throw toMESException(ex, filter);
		}
	}

	protected void validateObjectNameLength(Keyed obj) throws MESException {
		String objName = getObjectName(obj);
		// Null, empty and whitespace-only names are all rejected with the same error before the
		// length check.
		if (objName == null || objName != null && objName.trim().length() == 0) {
			throw ErrorHandling.createMESException(obj, "9104", null);
		}
		// The limit counts the untrimmed name, so padding spaces count toward the 26 characters: a
		// 27-character name fails even if it ends in a space.
		int maxSize = 26;
		if (objName.length() > maxSize) {
			throw ErrorHandling.createMESException(obj, "0432", new String[]{objName, "" + maxSize});
		}
	}

	/**
	 * Instantiate a new, empty Hierarchy and assign the specified
	 * name to it.  This method adds the new Hierarchy to the local
	 * Hierarchy cache.  The object is not persistent until it is
	 * committed to the database by invoking its save method.
	 *
	 * @param name Indicate the name to be assigned to the new Hierarchy.
	 * @return A reference to the new Hierarchy.
	 * @see com.lorvetro.compatibility.client.Hierarchy#save()
	 */
	public Hierarchy createHierarchy(String name) {
		// Starts from null data, so the new object is empty until a name and temporary key are
		// set.
		Hierarchy hierarchy = ManagerSupport.createHierarchy(null, getServer());
		// The key must be set before caching, since the cache indexes objects by key.
		ManagerSupport.getData(hierarchy).setKey(getNextNewKey());
		hierarchy.setName(name);
		// The object is cached but not stored; it only reaches the database when saved.
		addObjectToCache(hierarchy);
		return hierarchy;
	}

	/**
	 * Obtain a named Hierarchy from an External Historical System.
	 * This is currently unimplemented and always returns null.
	 *
	 * @param hierarchyName Indicate the name of the Hierarchy in an External Historical System.
	 * @return Always null.
	 */
	public Hierarchy transferHierarchyFromHistorical(String hierarchyName) {
		return null;
	}

	/**
	 * Obtain a Vector containing the names of all of the Hierarchies
	 * this Server can obtain from an External Historical System.
	 * This is currently unimplemented and always returns an empty Vector.
	 *
	 * @return An empty Vector.
	 */
	public Vector getHistoricalHierarchyNames() throws MESException {
		return new Vector();
	}

	/**
	 * Saves a Hierarchy back to an External Historical System.
	 * This is currently unimplemented.
	 *
	 * @param target Indicates the target of the save operation.
	 * @return Always true.
	 */
	public boolean saveHistoricalHierarchy(Keyed target) {
		Hierarchy hierarchy = (Hierarchy) target;
		boolean saved = true; //this is currently unimplemented
		return saved;

	}

	/**
	 * The timestamp is passed as a null Calendar through toTimestamp rather than taken from the
	 * caller.
	 */
	public void changeAccessLevel(Keyed object, short value, AccessPrivilege accessPrivilege) throws MESException {
		try {
			getServer().getProxyFactory().getAccessControlProxy().changeAccessLevelHierarchy(
					object.getKey(), toTimestamp((Calendar) null), value, getCurrentTrxInfo(accessPrivilege));
		}
		catch (Exception ex) {
			throw toMESException(ex);
		}
	}

	public void checkIn(Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege) throws MESException {
		try {
			DHierarchy data = getServer().getProxyFactory().getAccessControlProxy().checkinHierarchy(
					object.getKey(), toTimestamp((Calendar) null), getCurrentTrxInfo(accessPrivilege));
			// Without bRefresh the server's returned data is dropped and the local object keeps
			// its pre-checkin state.
			if (bRefresh) {
				ManagerSupport.setData((Hierarchy) object, data);
			}
		}
		catch (Exception ex) {
			throw toMESException(ex);
		}
	}

	public void checkOut(Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege) throws MESException {
		try {
			DHierarchy data = getServer().getProxyFactory().getAccessControlProxy().checkoutHierarchy(
					object.getKey(), toTimestamp((Calendar) null), getCurrentTrxInfo(accessPrivilege));
			// Without bRefresh the local object does not reflect the checkout returned by the
			// server.
			if (bRefresh) {
				ManagerSupport.setData((Hierarchy) object, data);
			}
		}
		catch (Exception ex) {
			throw toMESException(ex);
		}
	}

	public void undoCheckOut(Keyed object, AccessPrivilege accessPrivilege) throws MESException {
		try {
			DHierarchy data = getServer().getProxyFactory().getAccessControlProxy().undoCheckoutHierarchy(
					object.getKey(), toTimestamp((Calendar) null), getCurrentTrxInfo(accessPrivilege));
			// Undo always refreshes the local object, discarding local edits made while checked
			// out.
			ManagerSupport.setData((Hierarchy) object, data);
		}
		catch (Exception ex) {
			throw toMESException(ex);
		}
	}

	/**
	 * Utility method used to find Hierarchy's cross references.
	 *
	 * @param target Indicates the Hierarchy to be analyzed for cross reference.
	 * @return An XRefResults containing all cross references to this object.
	 */
	public XRefResults xref(Keyed target) throws MESException {
		// Cross references are looked up by key under object type 15, the same type the filter
		// check requires.
		return getCrossReferences(target.getKey(), (short) 15);
	}
}
