/*
 * Keeps AddOn objects in the site's add-on cache through the ObjectManager base class and moves
 * their data through server proxies. Add-ons are loaded by key, by name, by a key list or by a
 * filter, and can also be fetched all at once or read as blob bytes. Saving and deleting also
 * update ActivityList, so that list follows what has been stored. Audit revisions and cross
 * references use type code 96.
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

public class AddOnManager extends ObjectManager implements IAuditManager {

	public AddOnManager(ServerImpl server) {
		super(server, server.getSiteCache().getAddOnCache());
	}
	
	public AddOn createAddOn(String name) {
		// The new add-on gets a temporary key from getNextNewKey and a fresh GUID and is cached
		// before any save; a GUID failure is ignored, leaving the add-on without a GUID.
		AddOn addOn = ManagerSupport.createAddOn((DAddOn)null, getServer());
		ManagerSupport.getData(addOn).setKey(getNextNewKey());
		addOn.setName(name);
		try {
			String guid = new GUID().toString();
			addOn.setGuid(guid);
		} catch (Exception e) {}
		addObjectToCache(addOn);
		return addOn;
	}
	
	/**
	 * Gives the default filter used when no filter is passed and for key-list lookups.
	 */
	private Filter createAddOnFilter() {
		return new AddOnFilter(getServer());
	}

	@Override
	protected Keyed createObject(Object data) {
		// Null data gives null, so a lookup that finds no row yields null; any other type is
		// rejected with its class name.
		if (data instanceof DAddOn) {
			return ManagerSupport.createAddOn((DAddOn)data, getServer());
		} else if (data != null) {
			throw new IllegalArgumentException(data.getClass().getName());
		}
		return null;
	}

	@Override
	protected void deleteFromDB(Keyed obj,
			Calendar trxTime, String comment, AccessPrivilege accessPrivilege)
			throws MESException {
		try {
			getServer().getProxyFactory().getObjectStorage2Proxy()
					.removeAddOn(obj.getKey(), toTimestamp(trxTime), comment,
							getCurrentTrxInfo(accessPrivilege));
			// ActivityList is changed only after the server removal returns without error; if
			// removal throws, the list is left as it was.
			ActivityList.remove((AddOn)obj, getServer());
		} catch (Exception ex) {
			EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
			throw toMESException(ex, obj);
		}
	}

	public Vector getAllAddOns() throws MESException {
		try {
			// Goes through the system proxy rather than a filter query.
			com.lorvetro.shopflow.common.dataobjects.DAddOn[] data = 
				getServer().getProxyFactory().getSystemProxy().getAllAddOns(null);
			return createObjects(data);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
			throw toMESException(ex);
		}
	}

	@Override
	public long getAuditRevisionCount(long objectKey) throws MESException {
		return getObjectRevisionCount(objectKey, (short) 96);
	}
	@Override
	public List getAuditRevisions(long objectKey, int numRows) throws MESException {
		try {
			// Fetches up to numRows revisions; the first active one is replaced by the cached
			// current object.
			DAddOn[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy()
					.getAddOnRevisions(objectKey, (short) 1,  
							numRows, null);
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
	public Class getType() {
		return AddOn.class;
	}
	
	public byte[] retrieveBlobFromDB(long addonKey) throws MESException {
		try {
			byte[] bytes = null;
			// A key of zero returns null without a server call; null is also returned when the
			// server gives no blob.
			if (addonKey == 0)
				return bytes;
			
			DBlobData[] dBlobData = getServer().getProxyFactory().getSystemProxy()
			.getAddOnBlobs(new long[]{addonKey}, false, null);
			
			if (dBlobData != null && dBlobData.length > 0 && dBlobData[0] != null)
				bytes = dBlobData[0].getBlobData();

			return bytes;
		}
		catch(Exception ex) {
			EventLog.logException(ex, this, "retrieveBlobFromDB(" + addonKey + ")");
			throw toMESException(ex);
		}
	}

	@Override
	protected Keyed retrieveObjectFromDB(long key) throws MESException {
		try {
			DAddOn data = getServer().getProxyFactory().
			getObjectRetrieval2Proxy().getAddOnByKey(key, null);
			return createObject(data);
		} catch (Exception ex) {
			EventLog.logException
			(ex, this, "retrieveObjectFromDB(" + key + ")");
			throw toMESException(ex);
		}
	}

	@Override
	protected Keyed retrieveObjectFromDB(String name) throws MESException {
		try {
			DAddOn data = getServer().getProxyFactory().
				getObjectRetrieval2Proxy().getAddOnByName(name, null);
			return createObject(data);
		} catch (Exception ex) {
			EventLog.logException
				(ex, this, "retrieveObjectFromDB(" + name + ")");
			throw toMESException(ex);
		}
	}

	@Override
	protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
		try {
			// A null filter is replaced by the default add-on filter, so the query always has
			// filter data.
			if (filter == null)
				filter = createAddOnFilter();
			com.lorvetro.shopflow.common.dataobjects.DAddOn[] data = 
				getServer().getProxyFactory().getObjectRetrieval2Proxy()
					.getAddOns(FilterSupport.getData(filter), null);
			return createObjects(data);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
			throw toMESException(ex, filter);
		}
	}
	
	@Override
	protected Vector retrieveObjectsFromDB(List keys) throws MESException {
		// An empty or null key list returns an empty vector without a server call.
		if (keys == null || keys.isEmpty())
			return new Vector();
		Filter filter = createAddOnFilter();
		filter.addSearchBy((short) 2, (short) 2, keys);
		return retrieveObjectsFromDB(filter);
	}

	@Override
	protected long saveToDB(Keyed obj,
			Calendar trxTime, String comment, AccessPrivilege accessPrivilege)
	throws MESException {
		try {
			DAddOn dAddOn = ManagerSupport.getData((AddOn)obj);
			long key = getServer().getProxyFactory().getObjectStorage2Proxy()
				.saveAddOn(dAddOn, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
			// The key from the server is stored in the data before ActivityList is told about the
			// add-on; isNew decides whether the list adds it or updates its entry.
			dAddOn.setKey(key);
			if (obj.isNew())
				ActivityList.add((AddOn)obj, getServer());
			else
				ActivityList.update((AddOn)obj, getServer());
			return key;
		} catch (Exception ex) {
			EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
			throw toMESException(ex, obj);
		}
	}

	@Override
	protected void updateObject(Keyed oldObj, Keyed newObj) {
		// Copies the new data into the cached instance, so existing references to it see the
		// update.
		if (oldObj instanceof AddOn && newObj instanceof AddOn) {
			DAddOn dAddOn = ManagerSupport.getData((AddOn)newObj);
			ManagerSupport.setData((AddOn)oldObj, dAddOn);
		}
	}
	public XRefResults xref(Keyed target) throws MESException {
		return getCrossReferences(target.getKey(), (short) 96);
	}

}
