/*
 * Loads, caches, saves and removes process orders through ObjectManager hooks and remote proxies,
 * and reaches order items either directly by filter or through the order that owns them. Fetching
 * orders and saving them both pass the constant 2 to the proxy. A save replaces the object's data
 * with the data the handling proxy returns. Cache-only helpers find loaded orders by key or by
 * number, and refreshIfLoaded uses them to reload an order only when it is already cached,
 * ignoring any failure. Order items are the dependent type 112, resolved through getOrderItem.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.ProcessOrder;
import com.lorvetro.compatibility.client.ProcessOrderFilter;
import com.lorvetro.compatibility.client.ProcessOrderItem;
import com.lorvetro.compatibility.client.ProcessOrderItemFilter;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DProcessOrder;
import com.lorvetro.shopflow.common.dataobjects.DProcessOrderItem;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ProcessOrderManager extends ObjectManager {

	public ProcessOrderManager(ServerImpl server) {
		super(server, server.getSiteCache().getProcessOrderCache());
	}
	
	@Override
	protected Keyed createObject(Object data) {
		// Both orders and order items are accepted, because getOrderItems builds item objects
		// through createObjects from DProcessOrderItem data; null data gives null.
		if (data instanceof DProcessOrder) {
			return ManagerSupport.createProcessOrder((DProcessOrder)data, getServer());
		}
		if (data instanceof DProcessOrderItem) {
			return ManagerSupport.createProcessOrderItem((DProcessOrderItem)data, getServer());
		}
		if (data != null) {
			throw new IllegalArgumentException(data.getClass().getName());
		}
		return null;
	}
	
	public Vector getIncompleteOrderItems(String partNumber) throws MESException {
        // The only criterion is the part number, passed to getOrderItems as given.
        ProcessOrderItemFilter filter = new ProcessOrderItemFilter(getServer());
        filter.forPartNumberEqualTo(partNumber);
        return getOrderItems(filter);
    }

	@Override
	protected void updateObject(Keyed oldObj, Keyed newObj) {
		if (oldObj instanceof ProcessOrder && newObj instanceof ProcessOrder) {
			DProcessOrder data = ManagerSupport.getData((ProcessOrder)newObj);
			ManagerSupport.setData((ProcessOrder)oldObj, data);
		}
	}
	
	@Override
	protected Keyed retrieveObjectFromDB(long key)
			throws MESException 
	{
		try {
			DProcessOrder data =
				getServer().getProxyFactory().getObjectRetrieval2Proxy()
					.getProcessOrderByKey(key, (short) 2, null);
			return createObject(data);
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
			throw toMESException(ex);
		}
	}
	
	@Override
	protected Keyed retrieveObjectFromDB(String name)
		throws MESException 
	{
		try {
			DProcessOrder data =
				getServer().getProxyFactory().getObjectRetrieval2Proxy()
					.getProcessOrderByName(name, (short) 2, null);
			return createObject(data);
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
			throw toMESException(ex);
		}
	}

	@Override
	protected Vector retrieveObjectsFromDB(List keys)
		throws MESException
	{
		// A null or empty key list returns an empty vector without a server call.
		if(keys == null || keys.isEmpty()) {
			return new Vector();
		}
		else {
			Filter filter = new ProcessOrderFilter(getServer());
			filter.addSearchBy((short) 2, (short) 2, keys);
			return retrieveObjectsFromDB(filter);
		}
	}

	@Override
	protected Vector retrieveObjectsFromDB(Filter filter)
		throws MESException 
	{
		try {
			// The filter must have object type 111; a null filter skips this check.
			if (filter != null && filter.getObjectType() != 111) {
				throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
			}
	
			DProcessOrder[] data = 
				getServer().getProxyFactory().getObjectRetrieval2Proxy()
					.getProcessOrders(FilterSupport.getData(filter), (short) 2, null);
			return createObjects(data);
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
			throw toMESException(ex, filter);
		}
	}

	@Override
	protected long saveToDB(Keyed obj, Calendar trxTime, String comment,
			AccessPrivilege accessPrivilege)
			throws MESException {
		try {
			DProcessOrder dProcessOrder = ManagerSupport.getData((ProcessOrder)obj);
			// The handling proxy returns the stored data, which replaces the object's data so the
			// caller sees server-set values; the key returned by this method comes from that
			// returned data.
			dProcessOrder = getServer().getProxyFactory().getProcessOrderHandlingProxy()
					.saveProcessOrder(dProcessOrder, toTimestamp(trxTime), comment, (short) 2
										, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData((ProcessOrder)obj, dProcessOrder);
			return dProcessOrder.getKey();
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "saveToDB(" + obj.toString() + ")");
			throw toMESException(ex, obj);
		}
	}
	
	@Override
	protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment,
			AccessPrivilege accessPrivilege)
			throws MESException {
		try {
			getServer().getProxyFactory().getProcessOrderHandlingProxy()
					.removeProcessOrder(obj.getKey(), toTimestamp(trxTime), comment,
							getCurrentTrxInfo(accessPrivilege));
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
			throw toMESException(ex, obj);
		}
		
	}

	public ProcessOrder createOrder(String orderNumber) {
		ProcessOrder order = ManagerSupport.createProcessOrder(null, getServer());
		DProcessOrder dorder = ManagerSupport.getData((ProcessOrder)order);
		// The new order gets its key from getNextNewKey and exists only in the cache until
		// saveToDB stores it.
		dorder.setKey(getNextNewKey());
		dorder.setName(orderNumber);
		dorder.setName(orderNumber);
		addObjectToCache(order);
		return order;
	}

	public ProcessOrder getOrderIfLoaded(long orderKey) {
		// Keys of zero or less return null without scanning the cache.
		if (orderKey > 0) {
			List cacheObjects = getCachedObjects();
			for (Iterator i = cacheObjects.iterator(); i.hasNext(); ) {
				ProcessOrder order = (ProcessOrder)i.next();
				if (order.getKey() == orderKey) {
					return order;
				}
			}
			return null;
		}
		else {
			return null;
		}
	}

	public ProcessOrder getOrderIfLoaded(String orderNumber) {
		// A null number returns null; because the comparison runs on orderNumber.equals, cached
		// orders with a null name simply never match.
		if (orderNumber != null) {
			List cacheObjects = getCachedObjects();
			for (Iterator i = cacheObjects.iterator(); i.hasNext(); ) {
				ProcessOrder order = (ProcessOrder)i.next();
				if (orderNumber.equals(order.getName())) {
					return order;
				}
			}
			return null;
		}
		else {
			return null;
		}
	}

	/**
	 * To get order item of a process order.
	 */
	public ProcessOrderItem getOrderItem(long orderItemKey) 
		throws MESException
	{
		try {
			ProcessOrderItemFilter itemFilter = new ProcessOrderItemFilter(getServer());
			// The item-key filter is nested inside an order filter, so the server returns the
			// owning order. The first such order is put into the cache, and the item is taken from
			// the cached instance; if no order is found, the result is null.
			itemFilter.addSearchBy((short) 2, (short) 1, orderItemKey);
			ProcessOrderFilter orderFilter = new ProcessOrderFilter(getServer());
			orderFilter.addSearchBy((short) 2, (short) 2, 
					(short) 9, itemFilter);
			DProcessOrder[] data =
				getServer().getProxyFactory().getObjectRetrieval2Proxy()
					.getProcessOrders(FilterSupport.getData(orderFilter), (short) 2, null);
			ProcessOrderItem returnData = null;
			
			if (data != null && data.length > 0) {
				ProcessOrder po = (ProcessOrder)addObjectToCache(createObject(data[0]));
				returnData = po.getOrderItem(orderItemKey);
			}
			
			return returnData;
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "getOrderItem(" + orderItemKey + ")" );
			throw toMESException(ex);
		}
	}
	
	public Vector getOrderItems(Filter filter) 
		throws MESException
	{
		try {
			// The filter must have object type 112; a null filter skips the check and is passed on
			// to FilterSupport.getData.
			if (filter != null && filter.getObjectType() != 112) {
				throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
			}
			DProcessOrderItem[] data =
				getServer().getProxyFactory().getObjectRetrieval2Proxy()
					.getProcessOrderItems(FilterSupport.getData(filter), null);
			return createObjects(data);
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "getOrderItems(...)");
			throw toMESException(ex, filter);
		}
	}

	@Override
	protected short[] getDependentTypes() {
		short[] dependentsTypes = {112};
		return dependentsTypes;
	}
	
	@Override
	protected Keyed getDependentObject(long key, short objectType) throws MESException {
		switch(objectType) {
		case 112:
			return getOrderItem(key);
		default:
			throw new IllegalArgumentException("Invalid dependent class : " + objectType);
		}
	}

	public void refreshIfLoaded(long orderKey) {
		// Any exception from the lookup or the refresh is swallowed, so callers can ask for a
		// refresh without handling errors and get no signal when it fails.
		try {
			ProcessOrder order = getOrderIfLoaded(orderKey);
			if (order != null) {
				refresh(order);
			}
		}
		catch (Exception e) {
			// Nothing to do
		}
	}

	public void refreshIfLoaded(String orderNumber) {
		try {
			ProcessOrder order = getOrderIfLoaded(orderNumber);
			if (order != null) {
				refresh(order);
			}
		}
		catch (Exception e) {
			// Nothing to do
		}
	}
	
	public boolean unloadObject(ProcessOrder order) {
		// Returns true only when the order was actually in the cache and has now been removed.
		if(getAndRemoveObjectFromCache(order) != null)
			return true;
		return false;
	}

}
