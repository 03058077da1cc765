/*
 * Maps log items between DLogItem data and client LogItem objects held in the site cache's
 * log-item cache. It reads them by key, by name or by filter through the system proxy, and each
 * read logs a failure and rethrows it as an MESException. Log items can be created locally and
 * cached with a key from getNextNewKey, but both save methods throw UnsupportedOperationException.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.LogItem;
import com.lorvetro.compatibility.client.LogItemFilter;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DLogItem;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class LogItemManager extends ObjectManager
{
	public LogItemManager(ServerImpl server)
	{
		super(server, server.getSiteCache().getLogItemCache());
	}
	
	/**
	 * Creates empty but new LogItem object.
	 * @param name name of LogItem object
	 * @return LogItem
	 */
	public LogItem createLogItem( String name )
	{
		// Created with no data, then named and keyed before it enters the cache. This manager
		// never writes it to the database, because saveToDB refuses.
		LogItem logItem = ManagerSupport.createLogItem(null, getServer());
		logItem.setName(name);		
		ManagerSupport.getData(logItem).setKey(getNextNewKey());		
		addObjectToCache(logItem);
		return logItem;
	}
	
	protected Keyed createObject(Object data)
	{
		// Null data maps to null, so a missing log item reads as null. Any other type raises an
		// IllegalArgumentException with its class name.
		if (data instanceof DLogItem)
			return ManagerSupport.createLogItem((DLogItem)data, getServer());
		else if (data == null)
			return null;
		else
			throw new IllegalArgumentException(data.getClass().getName());
	}
	
	public Class getType() {
		return LogItem.class;
	}

	protected Keyed retrieveObjectFromDB(long key) throws MESException
	{
		try
		{
			DLogItem data = getServer().getProxyFactory().getSystemProxy().getLogItemByKey(key, null);
			return createObject(data);
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
			throw toMESException(ex);
		}
	}

	protected Vector retrieveObjectsFromDB(Filter filter) throws MESException
	{
		try
		{
			// Only a null filter or one of object type 205 reaches the system proxy. Any other
			// type is rejected, and that rejection is itself caught, logged and converted to an
			// MESException.
			if (filter==null || filter.getObjectType()==205)
			{
				DLogItem[] data = getServer().getProxyFactory().getSystemProxy().getLogItems(FilterSupport.getData(filter), null);
				return createObjects(data);
			}
			throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "retrieveObjectFromDB(...)");
			throw toMESException(ex, filter);
		}
	}
	
	protected Vector retrieveObjectsFromDB(List keys) throws MESException
	{
		// A null or empty key list returns an empty Vector without a query. Otherwise the keys
		// become a LogItemFilter search handled by the filter overload.
		if (keys==null || keys.isEmpty())
			return new Vector();
		else
		{
			Filter filter = new LogItemFilter(getServer());
			filter.addSearchBy((short) 2, (short) 2, keys);
			return retrieveObjectsFromDB(filter);
		}
	}
	
	/**
	 * Saving through the generic path always throws UnsupportedOperationException.
	 */
	public long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		throw new UnsupportedOperationException();
	}
	
	public long saveToDB( DLogItem data )
	{	
		throw new UnsupportedOperationException();
	}

	protected void updateObject(Keyed oldObj, Keyed newObj)
	{
		// Replaces the cached instance's data in place, so existing references see the new state.
		// If either argument is not a LogItem, nothing changes.
		if (oldObj instanceof LogItem && newObj instanceof LogItem)
		{
			DLogItem data = (DLogItem)ManagerSupport.getData((LogItem)newObj);
			ManagerSupport.setData((LogItem)oldObj, data);
		}
	}
	
	public XRefResults xref(Keyed target) throws MESException {
		// Cross-references use the same type code, 205, as the filter check.
		return getCrossReferences(target.getKey(), (short) 205);
	}

	protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
	}

	protected Keyed retrieveObjectFromDB(String name) throws MESException
	{	
		try
		{
			// Follows the same contract as the key lookup: a missing name gives null, and any
			// failure is logged with the name and converted to an MESException.
			DLogItem data = getServer().getProxyFactory().getSystemProxy().getLogItemByName(name, null);
			return createObject(data);
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
			throw toMESException(ex);
		}
	}
}
