/*
 * Manages add-ons through the shared ObjectManager pattern: proxy retrieval by key, name, filter
 * or key list, storage and removal, audit revisions, and cross-references under type code 96. Each
 * save and delete also updates ActivityList, so it stays in step with what is stored. Blob content
 * is fetched separately by key through the system proxy. Unlike the activity set manager, lookups
 * are not wrapped in cache locks and there is no checkout substitution.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.activity.ActivityList;
import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.AddOn;
import com.lorvetro.compatibility.client.AddOnFilter;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DAddOn;
import com.lorvetro.shopflow.common.dataobjects.DBlobData;
import com.lorvetro.shopflow.common.utility.GUID;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class AddOnManager extends ObjectManager implements IAuditManager
{
	public AddOnManager(ServerImpl server)
	{
		super(server, server.getSiteCache().getAddOnCache());
	}

	/**
	 * The key comes from getNextNewKey, and the add-on is cached before any save. A GUID failure
	 * is ignored, leaving the add-on without a GUID.
	 */
	public AddOn createAddOn(String name)
	{
		AddOn addOn = (AddOn) ManagerSupport.createAddOn(null, getServer());
		ManagerSupport.getData((AddOn)addOn).setKey(getNextNewKey());
		addOn.setName(name);
		try
		{
			String guid = new GUID().toString();
			addOn.setGuid(guid);
		}
		catch (Exception e)
		{
			// ignore
		}

		addObjectToCache(addOn);
		
		return addOn;
	}
	
	private Filter createAddOnFilter()
	{
		return new AddOnFilter(getServer());
	}

	protected Keyed createObject(Object data)
	{
		if (data instanceof DAddOn)
		{
			return ManagerSupport.createAddOn((DAddOn) data, getServer());
		}
		else if (data == null)
		{
			return null;
		}
		else
		{
			throw new IllegalArgumentException(data.getClass().getName());
		}
	}

	/**
	 * ActivityList is updated only after the storage removal returns. If the removal throws, the
	 * list keeps the add-on.
	 */
	protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			getServer().getProxyFactory().getObjectStorage2Proxy().removeAddOn(obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));		
			
			ActivityList.remove((AddOn)obj, getServer());
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
			throw toMESException(ex, obj);
		}
	}

	/**
	 * Queries the system proxy for every add-on, bypassing the filter path and
	 * retrieveObjectsFromDB.
	 */
	public Vector getAllAddOns() throws MESException
	{
		try
		{
			DAddOn data[] = getServer().getProxyFactory().getSystemProxy().getAllAddOns(null);
			return createObjects(data);
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
			throw toMESException(ex);
		}
	}

	public long getAuditRevisionCount(long objectKey) throws MESException
	{
		return getObjectRevisionCount(objectKey, (short) 96);
	}

	/**
	 * Of up to numRows revisions, only the first one marked active is replaced by the live object
	 * from getObject.
	 */
	public List getAuditRevisions(long objectKey, int numRows) throws MESException
	{
		try
		{
			DAddOn data[] = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getAddOnRevisions(objectKey, (short) 1, numRows, null);

			List result = createObjects(data);
			for(int i = 0; i < result.size(); ++i)
			{
				if (((Keyed)result.get(i)).isActive())
				{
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

	public Class getType()
	{
		return AddOn.class;
	}

	/**
	 * Key 0 returns null without a query. Otherwise it returns the first blob's bytes, or null
	 * when none came back.
	 */
	public byte[] retrieveBlobFromDB(long addonKey) throws MESException
	{
		try
		{	
			byte[] bytes = null;
			// nothing to load
			if (addonKey == 0)
				return bytes;			
	
			DBlobData[] dBlobData = getServer().getProxyFactory().getSystemProxy().getAddOnBlobs(new long[]{addonKey}, false, null);
			
			
			
			if (dBlobData != null && dBlobData.length > 0 && dBlobData[0] != null)
				bytes = dBlobData[0].getBlobData();
	
			return bytes;
		}
		catch (Exception ex)
		{			
			EventLog.logException(ex, this, "retrieveBlobFromDB(" + addonKey + ")");
			
			throw toMESException(ex);
		}
	}

	protected Keyed retrieveObjectFromDB(long key) throws MESException
	{
		try
		{
			DAddOn data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getAddOnByKey(key, null);
			return createObject(data);
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
			throw toMESException(ex);
		}
	}

	protected Keyed retrieveObjectFromDB(String name) throws MESException
	{
		try
		{
			DAddOn data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getAddOnByName(name, null);
			return createObject(data);
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
			throw toMESException(ex);
		}
	}

	/**
	 * A null filter is replaced by a default AddOnFilter, so the proxy always gets filter data.
	 */
	protected Vector retrieveObjectsFromDB(Filter filter) throws MESException
	{
		try
		{
			if (filter == null)
			{
				filter = createAddOnFilter();
			}

			DAddOn data[] = getServer().getProxyFactory().getObjectRetrieval2Proxy().getAddOns(FilterSupport.getData(filter), null);
			return createObjects(data);
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
			throw toMESException(ex, filter);
		}
	}

	/**
	 * A null or empty key list returns an empty Vector without a DB query.
	 */
	protected Vector retrieveObjectsFromDB(List keys) throws MESException
	{
		if (keys != null && !keys.isEmpty())
		{ // do not query DB if nothing to query
			Filter filter = createAddOnFilter();
			filter.addSearchBy((short)2,(short)2, keys);
			return retrieveObjectsFromDB(filter);
		}
		else
		{
			return new Vector();
		}
	}

	/**
	 * Stores the returned key in the data before ActivityList is updated. New add-ons are added to
	 * the list and existing ones updated.
	 */
	protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			DAddOn dAddOn = ManagerSupport.getData((AddOn) obj);
			long key = getServer().getProxyFactory().getObjectStorage2Proxy().saveAddOn(dAddOn, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
			dAddOn.setKey(key);
			
			if (obj.isNew())
				ActivityList.add((AddOn)obj, getServer());
			else
				ActivityList.update((AddOn)obj, getServer());
			
			return key;
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
			throw toMESException(ex, obj);
		}
	}

	/**
	 * Copies the fresh data into the existing cached instance in place, with no full-load check.
	 */
	protected void updateObject(Keyed oldObj, Keyed newObj)
	{
		if (oldObj instanceof AddOn && newObj instanceof AddOn)
		{
			DAddOn dAddOn = (DAddOn) ManagerSupport.getData((AddOn) newObj);
			ManagerSupport.setData((AddOn) oldObj, dAddOn);
		}
	}

	public XRefResults xref(Keyed target) throws MESException
	{
		return getCrossReferences(target.getKey(), (short) 96);
	}
}
