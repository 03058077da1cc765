/*
 * Manages master recipe objects on top of ObjectManager by turning the retrieval proxy's
 * DMasterRecipe data into client MasterRecipe objects and writing changes back through the storage
 * proxy. Every retrieval path swaps in the checkout copy when access control is on and the
 * logged-in user holds the checkout. After a save, the keys the server assigns are copied back
 * into the recipe, its MFC and step capacity items, and the MFC successor links. Check-in,
 * check-out, access level, audit revision and cross-reference calls go to their proxies, and the
 * lookups by extended revision or validity time try cached objects before running a one-row filter
 * query.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.MasterRecipe;
import com.lorvetro.compatibility.client.MasterRecipeFilter;
import com.lorvetro.compatibility.client.VersionHierarchyRoot;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DKeySet;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.DMFC;
import com.lorvetro.shopflow.common.dataobjects.DMasterRecipe;
import com.lorvetro.shopflow.common.dataobjects.IAccessControlled;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class MasterRecipeManager extends ObjectManager implements IAuditManager, IAccessControlManager {

	/**
	 * MasterRecipeManager constructor.
	 * @param server
	 */
	public MasterRecipeManager(ServerImpl server) {
		// The site cache's master recipe cache is handed to the base class, which backs
		// addObjectToCache and getCachedObjects here.
		super(server, server.getSiteCache().getMasterRecipeCache());
	}

	/**
	 * A null input gives null, so a row the server does not return reaches callers as null, while
	 * any type other than DMasterRecipe fails with its class name.
	 */
	protected Keyed createObject(Object data) {
		if (data instanceof DMasterRecipe) {
			return ManagerSupport.createMasterRecipe((DMasterRecipe) data, getServer());
		} else if (data != null) {
			throw new IllegalArgumentException(data.getClass().getName());
		} else {
			return null;
		}
	}

	/**
	 * The new recipe takes a key from getNextNewKey and is cached at once, so it can be found
	 * before it is ever saved; saveToDB later refreshes any object whose key is zero or below.
	 */
	public MasterRecipe createMasterRecipe(String name) {
		MasterRecipe result = ManagerSupport.createMasterRecipe(null, getServer());

		result.setName(name);
		ManagerSupport.getData(result).setKey(getNextNewKey());
		addObjectToCache(result);
		return result;
	}

	/**
	 * Gives an already built recipe the same new key and cache entry that createMasterRecipe gives
	 * a fresh one.
	 */
	public void registerMasterRecipeCreatedFromTemplateRecipe(MasterRecipe masterRecipe) {
		ManagerSupport.getData(masterRecipe).setKey(getNextNewKey());
		addObjectToCache(masterRecipe);
	}

	/**
	 * All three conditions must hold: access control on, data present, and the checkout user key
	 * matching the logged-in user; null data therefore never triggers a checkout lookup.
	 */
	private boolean isCheckedOut(IAccessControlled data) {
		if (getServer().isAccessControlEnabled() && data != null && data.getAccessControlInfo().getCheckoutUserKey() == getServer().loggedInUser)
			return true;
		else
			return false;
	}

	/**
	 * Falls back to the data passed in when the server has no checkout copy, so callers never lose
	 * the row they already had.
	 */
	private DMasterRecipe _retrieveCheckoutObject(DMasterRecipe data) throws Exception {
		DMasterRecipe result = getServer().getProxyFactory().getObjectRetrieval2Proxy().getCheckoutMasterRecipeByKey(data.getKey(), null);
		return result != null ? result: data;
	}

	/**
	 * Failures are logged with the key and rethrown as MESException carrying the object for
	 * context.
	 */
	protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
		try {
			getServer().getProxyFactory().getObjectStorage2Proxy().removeMasterRecipe(obj.getKey(), toTimestamp(trxTime), comment,
					getCurrentTrxInfo(accessPrivilege));
		} catch (Exception ex) {
			EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
			throw toMESException(ex, obj);
		}
	}

	/**
	 * The order is fetch, then checkout substitution, then wrapping, so the client object is built
	 * from the user's checked-out copy when one applies.
	 */
	protected Keyed retrieveObjectFromDB(long key) throws MESException {
		try {
			DMasterRecipe data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getMasterRecipeByKey(key, null);

			if (isCheckedOut(data))
				data = _retrieveCheckoutObject(data);

			return createObject(data);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
			throw toMESException(ex);
		}
	}

	/**
	 * The IllegalArgumentException is raised inside the try, so it too is logged and converted by
	 * toMESException rather than escaping unchanged.
	 */
	protected Keyed retrieveObjectFromDB(String name) throws MESException {
		try {
			DMasterRecipe data = null;

			if (name == null || name.length() == 0) {
				throw new IllegalArgumentException("ActivitySet name cannot be null or empty.");
			}

			// Element 0 is used as the bare name and element 1 as the revision, which may be
			// empty.
			String[] nameParts = ManagerSupport.splitName(name);

			// no revision in the name: look up by name only.
			if (nameParts[1].length() == 0) {
				data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getMasterRecipeByName(name, null);
			}
			else {
				// This overload returns raw DMasterRecipe data, so both branches share the
				// checkout check and wrapping below.
				data = retrieveObjectFromDB(nameParts[0], nameParts[1]);
			}
			if (isCheckedOut(data))
				data = _retrieveCheckoutObject(data);

			return createObject(data);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
			throw toMESException(ex);
		}
	}

	/**
	 * Matches name and revision exactly and keeps only the first row; it returns the row's data,
	 * or null when nothing matches.
	 */
	protected DMasterRecipe retrieveObjectFromDB(String name, String revision) throws MESException {
		MasterRecipeFilter filter = new MasterRecipeFilter(getServer());

		filter.setMaxRows(1);
		filter.forNameEqualTo(name);
		filter.forRevisionEqual(revision);

		DMasterRecipe part = null;
		try {
			List results = getObjects(filter);
			if (results != null && results.size() > 0) {
				part = ManagerSupport.getData((MasterRecipe) results.get(0));
			}
			return part;
		} catch (Exception ex) {
			EventLog.logException(ex, this, "getMasterRecipeWithVPVersion(" + name + "," + revision + ")");
			throw toMESException(ex, filter);
		}
	}

	/**
	 * A null filter passes the type check and is sent as is; a non-null filter must report object
	 * type 107.
	 */
	protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
		try {
			if (filter != null && filter.getObjectType() != 107)
				throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
			DMasterRecipe[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getMasterRecipes(FilterSupport.getData(filter), null);

			// Each row is checked on its own and replaced in place in the array before
			// createObjects wraps them all.
			for (int i = 0; i < data.length; i++) {
				if (isCheckedOut(data[i]))
					data[i] = _retrieveCheckoutObject(data[i]);
			}

			return createObjects(data);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
			throw toMESException(ex, filter);
		}
	}

	/**
	 * A null or empty key list returns an empty Vector without a server call; otherwise the keys
	 * go into a filter so the filter path's checkout substitution also applies.
	 */
	protected java.util.Vector retrieveObjectsFromDB(List keys) throws MESException {
		if (keys == null || keys.isEmpty())
			return new Vector();
		else {
			Filter filter = new MasterRecipeFilter(getServer());
			filter.addSearchBy((short) 2, (short) 2, keys);
			return retrieveObjectsFromDB(filter);
		}
	}

	/**
	 * Keys are assigned by position only when both arrays exist and have equal lengths; otherwise
	 * nothing changes and the map is empty. The map holds, under each item's old key, only the
	 * items whose key changed. Example: item keys [-1, 5] with server keys [11, 5] give item 0 key
	 * 11 and a map of {-1 → item 0}; item 1 stays out of the map.
	 */
	private java.util.Hashtable setKeys(DKeyed[] items, long[] keys) {
		Hashtable map = new Hashtable();
		if (items != null && keys != null && items.length == keys.length) {
			for (int i = 0; i < keys.length; i++) {
				if (items[i].getKey() != keys[i]) {
					map.put(new Long(items[i].getKey()), items[i]);
					items[i].setKey(keys[i]);
				}
			}
		}
		return map;
	}

	protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
		// This check sits outside the try, so a wrong type is neither logged nor converted.
		if (!(obj instanceof MasterRecipe)) {
			throw new RuntimeException("Invalid type in saveToDB");
		}

		try {
			boolean needRefresh = false;

            // Read before saving because the save overwrites the key, and the refresh at the end
            // depends on whether the object was new.
            if (obj != null && obj.getKey() <= 0)
                needRefresh = true;

			DMasterRecipe data = ManagerSupport.getData((MasterRecipe) obj);

			DKeySet keySet = getServer().getProxyFactory().getObjectStorage2Proxy().saveMasterRecipe(data, toTimestamp(trxTime), comment,
					getCurrentTrxInfo(accessPrivilege));
            // Item key array 0 belongs to the MFCs and array 1 to the step capacities; nothing is
            // rewritten unless the server returned a positive object key.
            if (keySet != null && keySet.getObjectKey() > 0) {
                data.setKey(keySet.getObjectKey());

                Hashtable map = setKeys(data.getMfc(), keySet.getItemKeys()[0] != null ? keySet.getItemKeys()[0].getLongArray(): null);
                // We need to update the MFC successor keys as well.
                for (int i = 0; i < data.getMfc().length; i++) {
                    DMFC target = data.getMfc()[i];
                    // Example: an MFC whose successor key is -1 finds the item that moved from -1
                    // to 11 and now points at 11; successors whose keys did not change are absent
                    // from the map and stay as they were.
                    DMFC successor = (DMFC) map.get(new Long(target.getSuccessorKey()));
                    if (successor != null)
                        target.setSuccessorKey(successor.getKey());
                }

                setKeys(data.getStepCapacities(), keySet.getItemKeys()[1] != null ? keySet.getItemKeys()[1].getLongArray(): null);
            }
            // Runs after the keys are copied back, so the refresh uses the server-assigned key.
            if (needRefresh)
                refresh(obj);

			// This is the server key when one came back, otherwise the key the recipe already had.
			return data.getKey();
		} catch (Exception ex) {
			EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
			throw toMESException(ex, obj);
		}
	}

	/**
	 * Moves the new object's data into the old instance so existing references see the new state;
	 * any pair that is not two MasterRecipes is ignored.
	 */
	protected void updateObject(Keyed oldObj, Keyed newObj) {
		if (oldObj instanceof MasterRecipe && newObj instanceof MasterRecipe) {
			DMasterRecipe data = ManagerSupport.getData((MasterRecipe) newObj);
			ManagerSupport.setData((MasterRecipe) oldObj, data);
		}
	}

	public Class getType() {
		return MasterRecipe.class;
	}

	/**
	 * Implementation for IAuditManager interface.
	 */
	public long getAuditRevisionCount(long objectKey) throws MESException {

		return getObjectRevisionCount(objectKey, 
								(short) 107);
	}
	
	/**
	 * At most one entry, the first active one, is swapped for the live object from getObject, and
	 * the list is returned at once; unlike the retrieval methods, errors here are not logged.
	 */
	public List getAuditRevisions(long objectKey, int numRows)
				throws MESException {
		
		try {
			DMasterRecipe[] data = getServer()
					.getProxyFactory()
					.getObjectRevisionRetrievalProxy()
					.getMasterRecipeRevisions(objectKey,(short) 1,numRows,null);			

			List result = createObjects(data);

			for (int i = 0; i < result.size(); i++) {
				if (((Keyed) result.get(i)).isActive()) {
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
	 * The object is not updated locally; a fresh retrieval is needed to see the new level.
	 */
	public void changeAccessLevel(Keyed object, short value, AccessPrivilege accessPrivilege) throws MESException {
		try {
			getServer().getProxyFactory().getAccessControlProxy().changeAccessLevelMasterRecipe(object.getKey(), toTimestamp((Calendar) null), value,
					getCurrentTrxInfo(accessPrivilege));
		} catch (Exception ex) {
			throw toMESException(ex);
		}

	}

	/**
	 * The returned data is copied into the object only when bRefresh is true; otherwise the object
	 * keeps its local state.
	 */
	public void checkIn(Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege) throws MESException {
		try {
			DMasterRecipe data = getServer().getProxyFactory().getAccessControlProxy().checkinMasterRecipe(object.getKey(),
					toTimestamp((Calendar) null), getCurrentTrxInfo(accessPrivilege));
			if (bRefresh)
				ManagerSupport.setData((MasterRecipe) object, data);
		} catch (Exception ex) {
			throw toMESException(ex);
		}
	}

	public void checkOut(Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege) throws MESException {
		try {
			DMasterRecipe data = getServer().getProxyFactory().getAccessControlProxy().checkoutMasterRecipe(object.getKey(),
					toTimestamp((Calendar) null), getCurrentTrxInfo(accessPrivilege));
			if (bRefresh)
				ManagerSupport.setData((MasterRecipe) object, data);
		} catch (Exception ex) {
			throw toMESException(ex);
		}
	}

	/**
	 * Unlike checkIn and checkOut, the server's data always replaces the object's data.
	 */
	public void undoCheckOut(Keyed object, AccessPrivilege accessPrivilege) throws MESException {
		try {
			DMasterRecipe data = getServer().getProxyFactory().getAccessControlProxy().undoCheckoutMasterRecipe(object.getKey(),
					toTimestamp((Calendar) null), getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData((MasterRecipe) object, data);
		} catch (Exception ex) {
			throw toMESException(ex);
		}
	}

	public XRefResults xref(Keyed target) throws MESException {
		return getCrossReferences(target.getKey(), (short) 107);
	}

	/**
	 * concatName joins name and revision into a single name for getObject, and the result goes
	 * through addObjectToCache before it is returned.
	 */
	public MasterRecipe getMasterRecipeWithRevision(String name, String revision) throws MESException {
		return (MasterRecipe) addObjectToCache(getObject(ManagerSupport.concatName(name, revision)));
	}

	public MasterRecipe getMasterRecipeWithExtendedRevision(String name, String extendedRevision) throws MESException {
		if (name == null || name.length() == 0) {
			throw new IllegalArgumentException("name cannot be null or empty.");
		}

		// check cache .
		for (ListIterator iter = getCachedObjects().listIterator(); iter.hasNext();) {
			MasterRecipe obj = (MasterRecipe) iter.next();
			if (equals(name, obj.getName()) && obj.getExtendedRevision().equals(extendedRevision)) {
				return obj;
			}
		}

		// check database.
		MasterRecipeFilter filter = new MasterRecipeFilter(getServer());

		filter.setMaxRows(1);
		filter.forNameEqualTo(name);
		filter.forExtendedRevisionEqual(extendedRevision);

		MasterRecipe result = null;
		try {
			List results = getObjects(filter);
			if (results != null && results.size() > 0) {
				result = (MasterRecipe) results.get(0);
			}
			return result;
		} catch (Exception ex) {
			EventLog.logException(ex, this, "getMasterRecipeWithVPVersion(" + name + "," + extendedRevision + ")");
			throw toMESException(ex, filter);
		}
	}
	
	public VersionHierarchyRoot getVPHierarchy(long key, short type) throws MESException {
		return super.getVPHierarchy(key, type);
	}

	/**
	 * The cached match uses inclusive bounds in milliseconds: with an effectivity start of 1000
	 * and an end of 2000, a time of 2000 still matches. The query then runs only when no cached
	 * recipe covers the time, and it keeps the first row.
	 */
	public MasterRecipe getMasterRecipeByValidityTime(String name, Time time) throws MESException {
		if (name == null || name.length() == 0) {
			throw new IllegalArgumentException("name cannot be null or empty.");
		}

		// check cache .
		for (ListIterator iter = getCachedObjects().listIterator(); iter.hasNext();) {
			MasterRecipe obj = (MasterRecipe) iter.next();
			if (equals(name, obj.getName()) && time.getCalendar().getTimeInMillis() >= obj.getEffectivityStart().getCalendar().getTimeInMillis()
					&& time.getCalendar().getTimeInMillis() <= obj.getEffectivityEnd().getCalendar().getTimeInMillis()) {
				return obj;
			}
		}

		// check database.
		MasterRecipeFilter filter = new MasterRecipeFilter(getServer());

		filter.setMaxRows(1);
		filter.forNameEqualTo(name);
		// The database check is the same name and time-within-effectivity match as the cache
		// search above.
		// Effectivity start (10) at or before the time (16); the filter has no named call for it.
		filter.addSearchBy((short) 10, (short) 16, time);
		filter.forEffectivityEndTimeOfDayGreaterThanOrEqualTo(time);

		MasterRecipe result = null;
		try {
			List results = getObjects(filter);
			if (results != null && results.size() > 0) {
				result = (MasterRecipe) results.get(0);
			}
			return result;
		} catch (Exception ex) {
			EventLog.logException(ex, this, "getMasterRecipeByValidityTime(" + name + "," + time.toString() + ")");
			throw toMESException(ex, filter);
		}
	}
}
