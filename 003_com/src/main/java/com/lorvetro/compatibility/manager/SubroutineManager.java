/*
 * Wraps stored library records as Subroutine objects in the site's subroutine cache, and reads,
 * saves, deletes, counts and audits them through the server's proxy factory. Every read path first
 * fetches the stored record. When access control is enabled and the logged-in user holds the
 * checkout, it swaps in the checked-out copy before wrapping. Check-in, check-out and undo calls
 * go to the access-control proxy, and can copy the returned record onto the cached object. Every
 * save forces the record type to 1.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.Subroutine;
import com.lorvetro.compatibility.client.SubroutineFilter;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DLibrary;
import com.lorvetro.shopflow.common.dataobjects.IAccessControlled;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * Builds on ObjectManager, whose cache is the subroutine cache taken from the server's site cache,
 * and adds audit and access-control operations.
 */
public class SubroutineManager extends ObjectManager implements
		IAuditManager, IAccessControlManager
{
	public SubroutineManager(ServerImpl server)
	{
		super(server, server.getSiteCache().getSubroutineCache());
	}

	/**
	 * Null data yields null rather than an exception, so a lookup that finds nothing returns null
	 * to the caller. Any non-DLibrary input throws IllegalArgumentException naming its class.
	 */
	protected Keyed createObject(Object data)
	{
		if (data instanceof DLibrary)
			return ManagerSupport.createSubroutine((DLibrary) data, getServer());
		else if (data != null)
			throw new IllegalArgumentException(data.getClass().getName());
		else
			return null;
	}

	/**
	 * Creates an unsaved subroutine with a key from getNextNewKey and puts it in the cache
	 * immediately; saveToDB later replaces that key with the stored one.
	 */
	public Subroutine createSubroutine(String name)
	{
		Subroutine sub = ManagerSupport.createSubroutine(null, getServer());
		ManagerSupport.getData(sub).setKey(getNextNewKey());
		sub.setName(name);
		addObjectToCache(sub);
		return sub;
	}

	/**
	 * True only when all three hold: access control is enabled, the record exists, and its
	 * checkout user key equals the server's logged-in user.
	 */
	private boolean isCheckedOut(IAccessControlled data)
	{
		return getServer().isAccessControlEnabled() && (data != null)
				&& (data.getAccessControlInfo().getCheckoutUserKey() == this
						.getServer().loggedInUser);
	}

	/**
	 * Falls back to the stored record when the proxy has no checkout copy for the key, so callers
	 * never receive null from here.
	 */
	private DLibrary _retrieveCheckoutObject(DLibrary data) throws Exception
	{

		DLibrary result = getServer().getProxyFactory()
				.getObjectRetrievalProxy()
				.getCheckoutLibraryByKey(data.getKey(), null);

		return (result != null) ? result : data;
	}

	/**
	 * Moves the fresh record into the existing cached object, so references already held to it see
	 * the new data; mismatched types are ignored.
	 */
	protected void updateObject(Keyed oldObj, Keyed newObj)
	{
		if ((oldObj instanceof Subroutine) && (newObj instanceof Subroutine))
		{
			DLibrary dlibrary = ManagerSupport.getData((Subroutine) newObj);
			ManagerSupport.setData((Subroutine) oldObj, dlibrary);
		}
	}

	protected Keyed retrieveObjectFromDB(long key) throws MESException
	{
		try
		{
			DLibrary data = getServer().getProxyFactory()
					.getObjectRetrievalProxy().getLibraryByKey(key, null);

			if (isCheckedOut(data))
			{
				data = _retrieveCheckoutObject(data);
			}

			// A null record from the proxy passes through createObject and comes back as null.
			return createObject(data);
		}
		catch (Exception ex)
		{
			// Every failure is logged with the requested key and rethrown as MESException.
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
			throw toMESException(ex);
		}
	}

	protected Keyed retrieveObjectFromDB(String name) throws MESException
	{
		try
		{
			DLibrary data = getServer().getProxyFactory()
					.getObjectRetrievalProxy().getLibraryByName(name,
							1, null);
			if (isCheckedOut(data))
			{
				data = _retrieveCheckoutObject(data);
			}
			return createObject(data);
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + name
					+ ")");
			throw toMESException(ex);
		}
	}

	private Filter createLibraryFilter()
	{
		return new SubroutineFilter(getServer());
	}

	/**
	 * A null or empty key list returns an empty Vector without calling the proxy; otherwise the
	 * keys become a search criterion on a default subroutine filter.
	 */
	protected Vector retrieveObjectsFromDB(List keys) throws MESException
	{
		if (keys != null && !keys.isEmpty())
		{
			Filter filter = createLibraryFilter();
			filter.addSearchBy((short) 2, (short) 2, keys);
			return retrieveObjectsFromDB(filter);
		}
		else
		{
			return new Vector();
		}
	}

	protected long saveToDB(Keyed obj, Calendar trxTime, String comment,
			AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			DLibrary dlibrary = ManagerSupport.getData((Subroutine) obj);
			// The type is overwritten on every save, whatever the caller set.
			dlibrary.setType(1);
			long key = getServer().getProxyFactory().getObjectStorageProxy()
					.saveLibrary(dlibrary, toTimestamp(trxTime), comment,
							getCurrentTrxInfo(accessPrivilege));
			// Writes the stored key back so a new object created with a temporary key now carries
			// its database key.
			dlibrary.setKey(key);
			return key;
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
			throw toMESException(ex, obj);
		}
	}

	protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment,
			AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			getServer().getProxyFactory()
					.getObjectStorageProxy()
					.removeLibrary(obj.getKey(), toTimestamp(trxTime), comment,
							getCurrentTrxInfo(accessPrivilege));
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this,
					"deleteFromDB(" + obj.getKey() + ")");
			throw toMESException(ex, obj);
		}
	}

	public long getCount(Filter filter) throws MESException
	{
		long count = 0L;
		if (filter == null)
		{
			// With no filter, the default subroutine filter counts all subroutines.
			filter = createLibraryFilter();
		}
		try
		{
			count = getServer()
					.getProxyFactory()
					.getObjectRetrievalProxy()
					.getObjectCount(FilterSupport.getData(filter),
							null);
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "getCount(...)");
			throw toMESException(ex, filter);
		}
		return count;
	}

	protected Vector retrieveObjectsFromDB(Filter filter) throws MESException
	{
		try
		{
			// The type check runs before the null default and inside the try, so a filter for
			// another type is logged and surfaces as MESException rather than
			// IllegalArgumentException.
			if ((filter != null)
					&& (filter.getObjectType() != 16))
			{
				throw new IllegalArgumentException("Invalid type: "
						+ filter.getObjectType());
			}
			if (filter == null)
			{
				filter = createLibraryFilter();
			}

			DLibrary[] data = getServer().getProxyFactory()
					.getObjectRetrievalProxy().getLibraries(
							FilterSupport.getData(filter),
							null);

			for (int i = 0; i < data.length; i++)
			{
				if (isCheckedOut(data[i]))
				{
					// Replaces the array element in place, so the checked-out copy is what
					// createObjects wraps.
					data[i] = _retrieveCheckoutObject(data[i]);
				}
			}

			return createObjects(data);
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
			throw toMESException(ex, filter);
		}
	}

	public Class getType()
	{
		return Subroutine.class;
	}

	public long getAuditRevisionCount(long objectKey) throws MESException
	{
		// Uses object type 16, the same code the filter check and xref use for subroutines.
		return getObjectRevisionCount(objectKey,
				(short) 16);
	}

	public List getAuditRevisions(long objectKey, int numRows)
			throws MESException
	{
		try
		{
			DLibrary[] data = getServer().getProxyFactory()
					.getObjectRevisionRetrievalProxy().getLibraryRevisions(
							objectKey, (short) 1, numRows,
							null);
			List result = createObjects(data);
			// replace the first active revision with the current object
			// from the server.
			for (int i = 0; i < result.size(); i++)
			{
				if (((Keyed) result.get(i)).isActive())
				{
					// getObject supplies the current object from the manager, so the active entry
					// reflects any checkout swap; later active entries stay as revision copies.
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

	public void changeAccessLevel(Keyed object, short value,
			AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			// The timestamp comes from a null Calendar, and the cached object's data is left
			// unchanged.
			getServer()
					.getProxyFactory()
					.getAccessControlProxy()
					.changeAccessLevelLibrary(object.getKey(),
							toTimestamp((Calendar) null), value,
							getCurrentTrxInfo(accessPrivilege));
		}
		catch (Exception ex)
		{
			throw toMESException(ex);
		}
	}

	public void checkIn(Keyed object, boolean bRefresh,
			AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			DLibrary data = getServer()
					.getProxyFactory()
					.getAccessControlProxy()
					.checkinLibrary(object.getKey(),
							toTimestamp((Calendar) null),
							getCurrentTrxInfo(accessPrivilege));
			// Without refresh the cached object keeps its pre-check-in data.
			if (bRefresh)
			{
				ManagerSupport.setData((Subroutine) object, data);
			}
		}
		catch (Exception ex)
		{
			throw toMESException(ex);
		}
	}

	public void checkOut(Keyed object, boolean bRefresh,
			AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			DLibrary data = getServer()
					.getProxyFactory()
					.getAccessControlProxy()
					.checkoutLibrary(object.getKey(),
							toTimestamp((Calendar) null),
							getCurrentTrxInfo(accessPrivilege));
			if (bRefresh)
			{
				ManagerSupport.setData((Subroutine) object, data);
			}
		}
		catch (Exception ex)
		{
			throw toMESException(ex);
		}
	}

	public void undoCheckOut(Keyed object, AccessPrivilege accessPrivilege)
			throws MESException
	{
		try
		{
			DLibrary data = getServer()
					.getProxyFactory()
					.getAccessControlProxy()
					.undoCheckoutLibrary(object.getKey(),
							toTimestamp((Calendar) null),
							getCurrentTrxInfo(accessPrivilege));
			// Always refreshes, unlike checkIn and checkOut, so the cached object holds the record
			// the proxy returns after the undo.
			ManagerSupport.setData((Subroutine) object, data);
		}
		catch (Exception ex)
		{
			throw toMESException(ex);
		}
	}

	public XRefResults xref(Keyed target) throws MESException
	{
		return getCrossReferences(target.getKey(),
				(short) 16);
	}

}
