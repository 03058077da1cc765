/*
 * Keeps ActivitySet objects in the site's activity set cache through the ObjectManager base class
 * and moves their data to and from the server through the proxy factory. Sets are loaded by key,
 * by name, by name plus revision, by a key list or by a filter. Each of these load paths swaps in
 * the checked-out copy when access control is on and the logged-in user holds the checkout. The
 * public getObject and getObjects overrides hold the cache monitor while the base class works.
 * After a save, the keys the server assigns are written back into the set's steps, links,
 * variables, transitions and step blobs. Check-in, check-out, undo and access level changes go
 * through the access control proxy and can copy the returned data into the given object.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.ActivitySetFilter;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.VersionHierarchyRoot;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DActivitySet;
import com.lorvetro.shopflow.common.dataobjects.DActivitySetLink;
import com.lorvetro.shopflow.common.dataobjects.DActivitySetStep;
import com.lorvetro.shopflow.common.dataobjects.DActivitySetTransition;
import com.lorvetro.shopflow.common.dataobjects.DActivitySetVariable;
import com.lorvetro.shopflow.common.dataobjects.DKeySet;
import com.lorvetro.shopflow.common.dataobjects.IAccessControlled;
import com.lorvetro.shopflow.common.utility.GUID;

import java.util.Calendar;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class ActivitySetManager extends ObjectManager
implements IAuditManager, IAccessControlManager {
	
	public ActivitySetManager(ServerImpl server) {
		// Hands the base class the site's activity set cache, which is the cache this manager
		// creates objects into and locks.
		super(server, server.getSiteCache().getActivitySetCache());
	}
	
	@Override
	protected Keyed createObject(Object data) {
		// Null data gives null, so a lookup that finds no row yields null rather than an
		// exception; any other data type is rejected with its class name.
		if (data instanceof DActivitySet) {
			return ManagerSupport.createActivitySet((DActivitySet)data, getServer());
		} else if (data != null) {
			throw new IllegalArgumentException(data.getClass().getName());
		}
		return null;
	}

	/**
	 * The new set gets a temporary key from getNextNewKey and a fresh GUID, and is cached before
	 * it is ever saved; if GUID creation fails the error is only logged and the set has no GUID.
	 */
	public ActivitySet createActivitySet(String name) {
		ActivitySet result = ManagerSupport.createActivitySet((DActivitySet)null, getServer());
		result.setName(name);
		DActivitySet dActivetySet = ManagerSupport.getData(result);
		dActivetySet.setKey(getNextNewKey());
		try {
			String guid = new GUID().toString();
			dActivetySet.setGuid(guid);
		} catch (Exception e) {
			EventLog.logException(e, this, "createActivitySet(...) " +
			"generate GUID for new ActivitySet");
		}
		addObjectToCache(result);
		return result;
	}
	
	private boolean isCheckedOut(IAccessControlled data) {
		// True only when access control is enabled, the data exists and its checkout user key
		// matches the logged-in user.
		return getServer().isAccessControlEnabled() && data != null
		&& data.getAccessControlInfo().getCheckoutUserKey()  ==
			getServer().loggedInUser;
	}

	private DActivitySet _retrieveCheckoutObject(DActivitySet data) throws Exception {
		DActivitySet result = getServer().getProxyFactory()
		.getObjectRetrieval2Proxy().getCheckoutActivitySetByKey(
				data.getKey(), null);
		// Falls back to the public data when the server returns no checked-out copy.
		return result != null ? result : data;
	}
	
	/**
	 * If the cached activity set was fully loaded but the new one is not,
	 * the full activity set is retrieved again before the data is copied.
	 */
	@Override
	protected void updateObject(Keyed oldObj, Keyed newObj) {
		// Sets built without contained objects are marked not fully loaded, so a cached full set
		// is never overwritten by a partial one; if the reload fails, the error is dispatched and
		// the partial data is copied anyway.
		if (oldObj instanceof ActivitySet && newObj instanceof ActivitySet) {
			if (((ActivitySet)oldObj).isFullLoaded() && ! ((ActivitySet)newObj).isFullLoaded()) {
				try {
					newObj = retrieveObjectFromDB(newObj.getKey());
				}
				catch(Exception x) {
					EventLog.dispatchException(x, this, "updateObject(" + oldObj.getName() +")");
				}
			}
			DActivitySet data = ManagerSupport.getData((ActivitySet)newObj);
			ManagerSupport.setData((ActivitySet)oldObj, data);
		}
	}
	@Override
	public Keyed getObject(long key) throws MESException {
		Keyed object;
		// The whole base lookup, including any load from the server, runs under the cache lock, so
		// concurrent lookups on this manager are serialized.
		synchronized (cache) {
			object =  super.getObject(key);
		}
		return object;
	}

	@Override
	protected Keyed retrieveObjectFromDB(long key) throws MESException {
		try {
			DActivitySet data = getServer().getProxyFactory().
			getObjectRetrieval2Proxy().getActivitySetByKey(key, null);
			
			// A user who holds the checkout sees their own working copy instead of the public
			// version.
			if (isCheckedOut(data))
				data = _retrieveCheckoutObject(data);

			return createObject(data);
		} 
		catch (Exception ex) {
			EventLog.logException
			(ex, this, "retrieveObjectFromDB(" + key + ")");
			throw toMESException(ex);
		}
	}
	@Override
	public Keyed getObject(String name) throws MESException {
		Keyed object;
		synchronized (cache) {
			object =  super.getObject(name);
		}
		return object;
	}

	@Override
	protected Keyed retrieveObjectFromDB(String name) throws MESException {
		try {
			DActivitySet data = null;
			// The check sits inside the try, so the IllegalArgumentException is logged and
			// converted by toMESException like a server error.
			if (name == null || name.length() == 0)
				throw new IllegalArgumentException
				("ActivitySet name cannot be null or empty.");
			String[] nameParts = ManagerSupport.splitName(name);
			// An empty second part means the name carried no revision and is looked up as a whole;
			// otherwise the name and revision parts are queried separately.
			if (nameParts[1].length() == 0) {
				data = getServer().getProxyFactory()
				.getObjectRetrieval2Proxy().getActivitySetByName(name, null);
			} else {
				data = retrieveObjectFromDB(nameParts[0], nameParts[1]);
			}
			
			if (isCheckedOut(data))
				data = _retrieveCheckoutObject(data);
			
			return createObject(data);
		} 
		catch (Exception ex) {
			EventLog.logException
			(ex, this, "retrieveObjectFromDB(" + name + ")");
			throw toMESException(ex);
		}
	}
	/**
	 * Goes through getObjects(filter), so the result is cached and has already had the checkout
	 * swap applied; returns null when no row matches.
	 */
	private DActivitySet retrieveObjectFromDB(String name, String revision)
	throws MESException {
		ActivitySetFilter filter = new ActivitySetFilter(getServer());
		filter.setMaxRows(1);
		filter.forNameEqualTo(name);
		filter.forRevisionEqual(revision);
		DActivitySet part = null;
		try {
			List results = getObjects(filter);
			if (results != null && results.size() > 0)
				part = ManagerSupport.getData((ActivitySet)results.get(0));
		} catch (Exception ex) {
			EventLog.logException(ex, this,
					"getActivitySetWithVPVersion(" + name + "," + revision + ")");
			throw toMESException(ex, filter);
		}
		return part;
	}
	@Override
	public List getObjects(long[] keys) throws MESException {
		List objects;
		synchronized (cache) {
			objects = super.getObjects(keys);
		}
		return objects;
	}

	@Override
	protected Vector retrieveObjectsFromDB(List keys) throws MESException {
		// An empty or null key list returns an empty vector without a server call.
		if (keys == null || keys.isEmpty())
			return new Vector();
		Filter filter = new ActivitySetFilter(getServer());
		filter.addSearchBy((short) 2, (short) 2, keys);
		return retrieveObjectsFromDB(filter);
	}

	@Override
	protected long saveToDB(Keyed obj,
			Calendar trxTime, String comment, AccessPrivilege accessPrivilege)
	throws MESException {
		try {
			// A key of zero or less marks a set that has not been stored yet, so it is refreshed
			// after the save.
			boolean needRefresh = false;
			if (obj != null) {
				if (obj.getKey() <= 0) {
					needRefresh = true;
				}
			}
			DActivitySet dActivitySet = ManagerSupport.getData((ActivitySet)obj);
			DKeySet keySet = getServer()
			.getProxyFactory().getObjectStorage2Proxy().saveActivitySet(
					dActivitySet, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
			
			// Keys are written back only when the server returns a positive object key; each key
			// array is matched to the data arrays by position.
			if (keySet != null && keySet.getObjectKey() > 0) {
				dActivitySet.setKey(keySet.getObjectKey());
				
				DActivitySetStep[] steps = dActivitySet.getSteps();
				DActivitySetLink[] links = dActivitySet.getLinks();
				DActivitySetVariable[] variables = dActivitySet.getVariables();
				DActivitySetTransition[] transitions = dActivitySet.getTransitions();
				
				// Item keys: 0 links, 1 steps, 2 variables, 3 transitions, 4 + i blobs of step i
				long[] linkKeys = keySet.getItemKeys()[0] == null ? null : keySet.getItemKeys()[0].getLongArray();
				long[] stepKeys = keySet.getItemKeys()[1] == null ? null : keySet.getItemKeys()[1].getLongArray();
				long[] variableKeys = keySet.getItemKeys()[2] == null ? null : keySet.getItemKeys()[2].getLongArray();
				long[] transitionKeys = keySet.getItemKeys()[3] == null ? null : keySet.getItemKeys()[3].getLongArray();
				
				// For step i the blob keys come from group 4 + i, holding input mapping, output
				// mapping and activity blob keys at positions 0, 1 and 2; step 0 reads group 4 and
				// step 2 reads group 6.
				for (int i = 0; stepKeys != null && i < stepKeys.length; i ++) {
					steps[i].setKey(stepKeys[i]);
					
					long[] stepBlobKeys = keySet.getItemKeys()[4 + i] == null ? null : keySet.getItemKeys()[4 + i].getLongArray();
					
					if (steps[i].getInputMappingBlob() != null) {
						steps[i].getInputMappingBlob().setKey(stepBlobKeys[0]);
					}
					if (steps[i].getOutputMappingBlob() != null) {
						steps[i].getOutputMappingBlob().setKey(stepBlobKeys[1]);
					}
					if (steps[i].getActivityBlob() != null) {
						steps[i].getActivityBlob().setKey(stepBlobKeys[2]);
					}
				}
				
				for (int i = 0; linkKeys != null && i < linkKeys.length; i ++) {
					links[i].setKey(linkKeys[i]);
				}
				for (int i = 0; transitionKeys != null && i < transitionKeys.length; i ++) {
					transitions[i].setKey(transitionKeys[i]);
				}
				for (int i = 0; variableKeys != null && i < variableKeys.length; i ++) {
					variables[i].setKey(variableKeys[i]);
				}
			}
			
			// Runs after the new keys are in place so the refresh uses the stored key.
			if (needRefresh)
				refresh(obj);
			return dActivitySet.getKey();
		} 
		catch (Exception ex) {
			EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
			throw toMESException(ex, obj);
		}
	}

	@Override
	protected void deleteFromDB(Keyed obj,
			Calendar trxTime, String comment, AccessPrivilege accessPrivilege)
			throws MESException {
		try {
			getServer().getProxyFactory().getObjectStorage2Proxy()
					.removeActivitySet(obj.getKey(), toTimestamp(trxTime),
							comment, getCurrentTrxInfo(accessPrivilege));
		} catch (Exception ex) {
			EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
			throw toMESException(ex, obj);
		}
	}
	@Override
	public List getObjects(Filter filter) throws MESException {
		List objects;
		synchronized (cache) {
			objects =  super.getObjects(filter);
		}
		return objects;
	}

	@Override
	protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
		try {
			// A filter must report object type 123, the same code used for revision counts and
			// cross references; a null filter is allowed.
			if (filter != null
					&& filter.getObjectType() != 123)
				throw new IllegalArgumentException("Invalid type: "
						+ filter.getObjectType());
			DActivitySet[] data = getServer().getProxyFactory()
					.getObjectRetrieval2Proxy().getActivitySets(
							FilterSupport.getData(filter), null);
			// Each returned row is checked separately, so a result list can mix public data and
			// the user's checked-out copies.
			for (int i = 0; i < data.length; i ++) {
				if (isCheckedOut(data[i]))
					data[i] = _retrieveCheckoutObject(data[i]);
			}
			// A null filter or one asking for contained objects builds full sets; otherwise the
			// sets are marked not fully loaded, which updateObject later uses to decide on a
			// reload.
			if (filter == null || filter.isWithContainedOjbect() == true)
				return createObjects(data);
			else
				return createObjectsWithoutContainedObjects(data);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
			throw toMESException(ex, filter);
		}
	}
	@Override
	public Class getType() {
		return ActivitySet.class;
	}
	@Override
	public long getAuditRevisionCount(long objectKey) throws MESException {
		return getObjectRevisionCount(objectKey, (short) 123);
	}
	@Override
	public List getAuditRevisions(long objectKey, int numRows) throws MESException {
		// Fetches up to numRows revisions; the first active one is replaced by the cached current
		// object, so callers get the same instance the cache hands out.
		try {
			DActivitySet[] data = getServer().getProxyFactory()
			.getObjectRevisionRetrievalProxy().getActivitySetRevisions(
					objectKey, (short) 1, numRows, null);
			List result = createObjects(data);
			// The active revision is replaced by the current object.
			for (int i = 0; i < result.size(); i ++)
				if (((Keyed)result.get(i)).isActive()) {
					result.set(i, getObject(objectKey));
					break;
				}
			return result;
		} catch (Exception ex) {
			throw toMESException(ex);
		}
	}
	@Override
	public void changeAccessLevel(Keyed object,
			short value, AccessPrivilege accessPrivilege) throws MESException {
		try {
			// Passes no transaction time; the new level is the given value.
			getServer().getProxyFactory().getAccessControlProxy().
				changeAccessLevelActivitySet(
					object.getKey(), toTimestamp((Calendar)null), value,
					getCurrentTrxInfo(accessPrivilege));
		} catch (Exception ex) {
			throw toMESException(ex);
		} 
	}
	/**
	 * @param	object	The ActivitySet to be checked-in.
	 * @param	bRefresh	If true, refresh the checked-in object
	 *					with the data returned by the check-in.
	 */
	@Override
	public void checkIn(Keyed object, boolean bRefresh,
			AccessPrivilege accessPrivilege) throws MESException {
		try {
			// The server returns the set's data after check-in, which is copied into the object
			// only when bRefresh is true.
			DActivitySet data = getServer().getProxyFactory()
					.getAccessControlProxy().checkinActivitySet
					(object.getKey(), toTimestamp((Calendar)null),
							getCurrentTrxInfo(accessPrivilege));
			if (bRefresh)
				ManagerSupport.setData((ActivitySet)object, data);
		} catch (Exception ex) {
			throw toMESException(ex);
		}
	}

	/**
	 * @param	object	The ActivitySet to be checked-out.
	 * @param	bRefresh	If true, refresh the checked-out object
	 *					to show the effect of check-out.
	 */
	@Override
	public void checkOut(Keyed object, boolean bRefresh,
			AccessPrivilege accessPrivilege) throws MESException {
		try {
			DActivitySet data = getServer().getProxyFactory()
					.getAccessControlProxy().checkoutActivitySet(
							object.getKey(), toTimestamp((Calendar)null),
							getCurrentTrxInfo(accessPrivilege));
			if (bRefresh)
				ManagerSupport.setData((ActivitySet)object, data);
		} catch (Exception ex) {
			throw toMESException(ex);
		}
	}


	/**
	 * @param	object	The ActivitySet whose check-out is undone.
	 */
	@Override
	public void undoCheckOut(Keyed object, AccessPrivilege accessPrivilege)
			throws MESException {
		try {
			DActivitySet data = getServer().getProxyFactory()
					.getAccessControlProxy().undoCheckoutActivitySet(
							object.getKey(), toTimestamp((Calendar)null),
							getCurrentTrxInfo(accessPrivilege));
			// Unlike checkIn and checkOut, the returned data is always copied back into the
			// object.
			ManagerSupport.setData((ActivitySet)object, data);
		} catch (Exception ex) {
			throw toMESException(ex);
		}
	}
	public XRefResults xref(Keyed target) throws MESException {
		return getCrossReferences(target.getKey(), (short) 123);
	}
	
	/**
	 * @param	name		the name of activity set.
	 * @param	revision	the activity set's revision.
	 * @return	the ActivitySet with the given revision.
	 */
	public ActivitySet getActivitySetWithRevision(String name, String revision)
	throws MESException {
		// The joined name is split again by getObject(String), which sends it to the
		// name-and-revision query; the result is added to the cache before it is returned.
		return (ActivitySet)addObjectToCache(getObject(
				ManagerSupport.concatName(name, revision)));
	}
	@Override
	public VersionHierarchyRoot getVPHierarchy(long key, short type) throws MESException {
		return super.getVPHierarchy(key, type);
	}
	public ActivitySet getActivitySetByEffectivityTime(String name, Time time) 
	throws MESException {
		if (name == null || name.length() == 0)
			throw new IllegalArgumentException("name cannot be null or empty.");
		
		// Cached sets are tried first: a set matches when its name is equal and the time lies
		// inclusively between its effectivity start and end, so with start 08:00, end 17:00 and
		// time 17:00 it matches.
		for (ListIterator e = getCachedObjects().listIterator(); e.hasNext(); ) {
			ActivitySet part = (ActivitySet)e.next();
			if (equals(name, part.getName())
					&& time.getCalendar().getTimeInMillis() 
					>= part.getEffectivityStart().getCalendar().getTimeInMillis()
					&& time.getCalendar().getTimeInMillis() 
					<= part.getEffectivityEnd().getCalendar().getTimeInMillis())
				return part;
		}

		// Otherwise the server is asked for one set whose effectivity start and end time of day
		// enclose the time; null when none is found.
		ActivitySetFilter filter = new ActivitySetFilter(getServer());
		filter.setMaxRows(1);
		filter.forNameEqualTo(name);
		filter.forEffectivityStartTimeOfDayLessThanOrEqualTo(time);
		filter.forEffectivityEndTimeOfDayGreaterThanOrEqualTo(time);
		ActivitySet part = null;
		try {
			List results = getObjects(filter);
			if (results != null && results.size() > 0)
				part = (ActivitySet)results.get(0);
		} catch (Exception ex) {
			EventLog.logException(ex, this,
					"getActivitySetByEffectivityTime(" + name + "," 
							+ time.toString() + ")");
			throw toMESException(ex, filter);
		}
		return part;
	}
	
	/**
	 * A null array gives an empty vector; each element is built by
	 * createObjectWithoutContainedObjects.
	 */
	protected Vector createObjectsWithoutContainedObjects(Object[] data) {
		Vector l = new Vector(data != null ? data.length : 0);
		if (data != null) {
			for(int i = 0; i < data.length; i ++) { 
				l.add(createObjectWithoutContainedObjects(data[i]));
			}
		}
		return l;
	}

	protected Keyed createObjectWithoutContainedObjects(Object data) {
		if (data instanceof DActivitySet) {
			ActivitySet set = ManagerSupport.createActivitySet((DActivitySet)data, getServer());
			// Marks the set as partial so a later update against a full cached set triggers a
			// reload.
			set.setFullLoaded(false);
			return set;
		} else if (data != null) {
			throw new IllegalArgumentException(data.getClass().getName());
		}
		return null;
	}
}
