/*
 * Manages master recipes for a server: it caches wrapper objects built from DMasterRecipe data,
 * and it loads, saves, deletes, audits and checks them in or out through the server's proxy
 * factory. Each read path passes the fetched data through isCheckedOut and
 * _retrieveCheckoutObject, then wraps it with createObject. When access control is on and the
 * logged-in user holds the checkout, that swap gives them the checkout copy. saveToDB writes the
 * data and then copies the keys the store returns onto the recipe, its MFC items and its step
 * capacities. It also relinks MFC successor keys that pointed at the old keys. Lookups by extended
 * revision or validity time scan the cache first and fall back to a one-row filter query.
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

public class MasterRecipeManager extends ObjectManager implements IAuditManager, com.lorvetro.compatibility.manager.IAccessControlManager
{
	/**
	 * Binds the base manager to the site cache's master recipe cache, so every cached lookup and
	 * addObjectToCache call here works on that shared store.
	 */
	public MasterRecipeManager(ServerImpl server)
	{
		super(server, server.getSiteCache().getMasterRecipeCache());
	}

	/**
	 * Null input yields null, so a read that found nothing returns null instead of failing. Any
	 * non-recipe type throws with its class name as the message.
	 */
	protected Keyed createObject(Object impl)
	{
		if (impl instanceof DMasterRecipe)
		{
			return ManagerSupport.createMasterRecipe((DMasterRecipe)impl, getServer());
		}
		else if (impl != null)
		{
			throw new IllegalArgumentException(impl.getClass().getName());
		}

		return null;
	}

	/**
	 * The key from getNextNewKey is set before the recipe is cached, so the cached entry already
	 * carries a key when it is added.
	 */
	public MasterRecipe createMasterRecipe(String name)
	{
		MasterRecipe result = ManagerSupport.createMasterRecipe(null, getServer());
		result.setName(name);
		ManagerSupport.getData(result).setKey(getNextNewKey());
		addObjectToCache(result);
		return result;
	}

	/**
	 * Repeats the key-and-cache steps of createMasterRecipe for a recipe built elsewhere. Each
	 * call assigns a fresh key, so calling it twice for one recipe re-keys it.
	 */
	public void registerMasterRecipeCreatedFromTemplateRecipe(MasterRecipe masterRecipe)
	{
		ManagerSupport.getData(masterRecipe).setKey(getNextNewKey());
		addObjectToCache(masterRecipe);
	}

	/**
	 * Null data counts as not checked out, so a failed lookup passes through unchanged and
	 * createObject turns it into null.
	 */
	private boolean isCheckedOut(IAccessControlled data)
	{
		return getServer().isAccessControlEnabled() && data != null && data.getAccessControlInfo().getCheckoutUserKey() == getServer().loggedInUser;
	}

	/**
	 * Falls back to the given data when the store has no checkout copy, so the caller never loses
	 * the record it already had.
	 */
	private DMasterRecipe _retrieveCheckoutObject(DMasterRecipe data) throws Exception
	{
		DMasterRecipe result = getServer().getProxyFactory().getObjectRetrieval2Proxy().getCheckoutMasterRecipeByKey(data.getKey(), null);
		return result != null ? result : data;
	}

	protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			getServer().getProxyFactory().getObjectStorage2Proxy().removeMasterRecipe(obj.getKey(), toTimestamp(trxTime), comment,
					getCurrentTrxInfo(accessPrivilege));
		}
		catch (Exception ex)
		{
			// Logs with the key and rethrows as an MESException tied to the object, so callers see
			// one exception type whatever the proxy threw.
			EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
			throw toMESException(ex, obj);
		}
	}

	protected Keyed retrieveObjectFromDB(long key) throws MESException
	{
		try
		{
			DMasterRecipe data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getMasterRecipeByKey(key, null);
			if (isCheckedOut(data)) data = _retrieveCheckoutObject(data);
			return createObject(data);
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
			throw toMESException(ex);
		}
	}

	/**
	 * A name whose split second part is empty is looked up as a plain name. Otherwise the two
	 * parts go through the name-and-revision filter query. Both paths then get the same checkout
	 * swap.
	 */
	protected Keyed retrieveObjectFromDB(String name) throws MESException
	{
		try
		{
			DMasterRecipe data = null;
			if (name == null || name.length() == 0) { throw new IllegalArgumentException("ActivitySet name cannot be null or empty."); }

			String[] nameParts = ManagerSupport.splitName(name);
			if (nameParts[1].length() == 0)
			{
				data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getMasterRecipeByName(name, null);
			}
			else
			{
				data = retrieveObjectFromDB(nameParts[0], nameParts[1]);
			}

			if (isCheckedOut(data)) data = _retrieveCheckoutObject(data);
			return createObject(data);
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
			throw toMESException(ex);
		}
	}

	/**
	 * Returns the data of the first filter match, or null when nothing matches. The filter is
	 * capped at one row, so duplicates beyond the first are never fetched.
	 */
	protected DMasterRecipe retrieveObjectFromDB(String name, String revision) throws MESException
	{
		MasterRecipeFilter filter = new MasterRecipeFilter(getServer());
		filter.setMaxRows(1);
		filter.forNameEqualTo(name);
		filter.forRevisionEqual(revision);

		DMasterRecipe part = null;
		try
		{
			List results = getObjects(filter);
			if (results != null && results.size() > 0)
			{
				part = ManagerSupport.getData((MasterRecipe)results.get(0));
			}
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "getMasterRecipeWithVPVersion(" + name + "," + revision + ")");
			throw toMESException(ex, filter);
		}

		return part;
	}

	protected Vector retrieveObjectsFromDB(Filter filter) throws MESException
	{
		try
		{
			// A null filter skips the type check and is passed on as it is. Any non-null filter
			// whose type is not 107 is rejected before the store is called.
			if (filter != null && filter.getObjectType() != 107) { throw new IllegalArgumentException("Invalid type: " + filter.getObjectType()); }

			DMasterRecipe[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getMasterRecipes(FilterSupport.getData(filter), null);
			// Swaps each record for its checkout copy in place in the array, before createObjects
			// wraps the whole batch.
			for (int i = 0; i < data.length; i++)
			{
				if (isCheckedOut(data[i])) data[i] = _retrieveCheckoutObject(data[i]);
			}

			return createObjects(data);
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
			throw toMESException(ex, filter);
		}
	}

	protected Vector retrieveObjectsFromDB(List keys) throws MESException
	{
		// An empty or null key list returns an empty Vector without calling the store. Otherwise a
		// key filter is built, and the filter path, including its checkout swap, is reused.
		if (keys == null || keys.isEmpty()) return new Vector();

		Filter filter = new MasterRecipeFilter(getServer());
		filter.addSearchBy((short)2, (short)2, keys);

		return retrieveObjectsFromDB(filter);
	}

	/**
	 * Overwrites each item's key with the store key at the same index and returns a map from each
	 * changed item's old key to that item. Items whose key already matched are left out of the
	 * map. If either array is null or their lengths differ, nothing changes and the map is empty.
	 * Example: items keyed -1 and -2 with store keys 501 and 502 yield the map {-1→item0,
	 * -2→item1}, and the items become 501 and 502.
	 */
	private Hashtable setKeys(DKeyed[] items, long[] keys)
	{
		Hashtable map = new Hashtable();
		if (items != null && keys != null && items.length == keys.length)
		{
			for (int i = 0; i < keys.length; i++)
			{
				if (items[i].getKey() != keys[i])
				{
					map.put(new Long(items[i].getKey()), items[i]);
					items[i].setKey(keys[i]);
				}
			}
		}
		return map;
	}

	protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		// instanceof fails on null, so a null object throws here too. That is why the later null
		// test in the refresh check always passes.
		if (!(obj instanceof MasterRecipe)) { throw new RuntimeException("Invalid type in saveToDB"); }

		try
		{
			boolean needRefresh = false;
			// A key of zero or below marks a recipe the store has not yet seen, and such a recipe
			// is refreshed after saving.
			if (obj != null && obj.getKey() <= 0) needRefresh = true;

			DMasterRecipe data = ManagerSupport.getData((MasterRecipe)obj);
			DKeySet keySet = getServer().getProxyFactory().getObjectStorage2Proxy().saveMasterRecipe(data, toTimestamp(trxTime), comment,
					getCurrentTrxInfo(accessPrivilege));
			// Keys are applied only when the store reports a positive object key. Item key array 0
			// holds the MFC keys and array 1 the step capacity keys.
			if (keySet != null && keySet.getObjectKey() > 0)
			{
				data.setKey(keySet.getObjectKey());
				Hashtable map = setKeys(data.getMfc(), (keySet.getItemKeys()[0] != null ? keySet.getItemKeys()[0].getLongArray() : null));
				// Successor keys still hold the pre-save keys, and the map from setKeys translates
				// them. Example: MFC A has successor -2, and MFC B changed from -2 to 502, so A's
				// successor becomes 502. Successor keys that are not in the map stay as they are.
				for (int i = 0; i < data.getMfc().length; i++)
				{
					DMFC target = data.getMfc()[i];
					DMFC successor = (DMFC)map.get(new Long(target.getSuccessorKey()));
					if (successor != null) target.setSuccessorKey(successor.getKey());
				}

				setKeys(data.getStepCapacities(), (keySet.getItemKeys()[1] != null ? keySet.getItemKeys()[1].getLongArray() : null));
			}

			// Runs only after the new keys have been written onto data, so the refresh works with
			// the stored key.
			if (needRefresh) refresh(obj);

			return data.getKey();
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
			throw (toMESException(ex, obj));
		}
	}

	/**
	 * The old cached wrapper takes the new data, so code holding the old object sees the update.
	 * Pairs that are not both recipes are ignored.
	 */
	protected void updateObject(Keyed oldObj, Keyed newObj)
	{
		if (oldObj instanceof MasterRecipe && newObj instanceof MasterRecipe)
		{
			DMasterRecipe data = ManagerSupport.getData((MasterRecipe)newObj);
			ManagerSupport.setData((MasterRecipe)oldObj, data);
		}
	}

	public Class getType()
	{
		return MasterRecipe.class;
	}

	// IAuditManager
	public long getAuditRevisionCount(long objectKey) throws MESException
	{
		return getObjectRevisionCount(objectKey, (short)107);
	}

	public List getAuditRevisions(long objectKey, int numRows) throws MESException
	{
		try
		{
			// Revisions come back as new wrappers. The first active one is replaced by the object
			// from getObject, so the current record in the list is the managed object and not a
			// separate copy. Only that first active entry is replaced.
			DMasterRecipe[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getMasterRecipeRevisions(objectKey,
					(short)1, numRows, null);
			List result = createObjects(data);
			for (int i = 0; i < result.size(); i++)
			{
				if (((Keyed)result.get(i)).isActive())
				{
					// current record
					result.set(i, getObject(objectKey));
					break;
				}
			}

			return result;
		}
		catch (Exception ex)
		{
			throw toMESException(ex);
		}
	}

	// IAccessControlManager
	public void changeAccessLevel(Keyed object, short value, AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			// Unlike checkIn and checkOut, this call does not apply any returned data to the local
			// object.
			getServer().getProxyFactory().getAccessControlProxy().changeAccessLevelMasterRecipe(object.getKey(), toTimestamp((Calendar)null), value,
					getCurrentTrxInfo(accessPrivilege));
		}
		catch (Exception ex)
		{
			throw toMESException(ex);
		}
	}

	/**
	 * With bRefresh the object takes the data the store returns from check-in. Without it, the
	 * local wrapper keeps its prior state.
	 */
	public void checkIn(Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			DMasterRecipe data = getServer().getProxyFactory().getAccessControlProxy().checkinMasterRecipe(object.getKey(),
					toTimestamp((Calendar)null), getCurrentTrxInfo(accessPrivilege));
			if (bRefresh) ManagerSupport.setData((MasterRecipe)object, data);
		}
		catch (Exception ex)
		{
			throw toMESException(ex);
		}
	}

	public void checkOut(Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			DMasterRecipe data = getServer().getProxyFactory().getAccessControlProxy().checkoutMasterRecipe(object.getKey(),
					toTimestamp((Calendar)null), getCurrentTrxInfo(accessPrivilege));
			if (bRefresh) ManagerSupport.setData((MasterRecipe)object, data);
		}
		catch (Exception ex)
		{
			throw toMESException(ex);
		}
	}

	/**
	 * Always overwrites the object with the store's returned data, whatever is held in the
	 * wrapper.
	 */
	public void undoCheckOut(Keyed object, AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			DMasterRecipe data = getServer().getProxyFactory().getAccessControlProxy().undoCheckoutMasterRecipe(object.getKey(),
					toTimestamp((Calendar)null), getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData((MasterRecipe)object, data);
		}
		catch (Exception ex)
		{
			throw toMESException(ex);
		}
	}

	public XRefResults xref(Keyed target) throws MESException
	{
		// Uses the same type code 107 that the filter check and the audit count use.
		return getCrossReferences(target.getKey(), (short)107);
	}

	public MasterRecipe getMasterRecipeWithRevision(String name, String revision) throws MESException
	{
		// Joins name and revision into one lookup name and passes the result through
		// addObjectToCache, so the recipe ends up cached whichever way getObject found it.
		return (MasterRecipe)addObjectToCache(getObject(ManagerSupport.concatName(name, revision)));
	}

	public MasterRecipe getMasterRecipeWithExtendedRevision(String name, String extendedRevision) throws MESException
	{
		if (name == null || name.length() == 0) { throw new IllegalArgumentException("name cannot be null or empty."); }

		// Returns the first cached recipe with a matching name and extended revision, so a cache
		// hit never reaches the store.
		ListIterator e = getCachedObjects().listIterator();
		while (e.hasNext())
		{
			MasterRecipe part = (MasterRecipe)e.next();
			if (equals(name, part.getName()) && part.getExtendedRevision().equals(extendedRevision)) return part;
		}

		MasterRecipeFilter filter = new MasterRecipeFilter(getServer());
		filter.setMaxRows(1);
		filter.forNameEqualTo(name);
		filter.forExtendedRevisionEqual(extendedRevision);

		MasterRecipe part = null;
		try
		{
			// On a cache miss, returns the first row of the one-row query, or null when the store
			// has no match.
			List results = getObjects(filter);
			if (results != null && results.size() > 0)
			{
				part = (MasterRecipe)results.get(0);
			}
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "getMasterRecipeWithVPVersion(" + name + "," + extendedRevision + ")");
			throw toMESException(ex, filter);
		}

		return part;
	}

	public VersionHierarchyRoot getVPHierarchy(long key, short type) throws MESException
	{
		return super.getVPHierarchy(key, type);
	}

	public MasterRecipe getMasterRecipeByValidityTime(String name, Time time) throws MESException
	{
		if (name == null || name.length() == 0) { throw new IllegalArgumentException("name cannot be null or empty."); }

		ListIterator e = getCachedObjects().listIterator();
		while (e.hasNext())
		{
			MasterRecipe part = (MasterRecipe)e.next();
			// Both bounds are inclusive. Example: with effectivity 08:00 to 17:00, a time of
			// exactly 17:00 matches and 17:01 does not.
			if (equals(name, part.getName())
					&& time.getCalendar().getTimeInMillis() >= part.getEffectivityStart().getCalendar().getTimeInMillis()
					&& time.getCalendar().getTimeInMillis() <= part.getEffectivityEnd().getCalendar().getTimeInMillis())
				return part;
		}

		MasterRecipeFilter filter = new MasterRecipeFilter(getServer());
		filter.setMaxRows(1);
		filter.forNameEqualTo(name);
		// Effectivity start (10) at or before the time (16); the filter has no named call for it.
		filter.addSearchBy((short) 10, (short) 16, time);
		// The store query compares the end bound by time of day. The cache scan above compares
		// full millisecond instants, so the two paths may disagree on the same recipe.
		filter.forEffectivityEndTimeOfDayGreaterThanOrEqualTo(time);

		MasterRecipe part = null;
		try
		{
			List results = getObjects(filter);
			if (results != null && results.size() > 0)
			{
				part = (MasterRecipe)results.get(0);
			}
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "getMasterRecipeByValidityTime(" + name + "," + time.toString() + ")");
			throw toMESException(ex, filter);
		}

		return part;
	}	
}
