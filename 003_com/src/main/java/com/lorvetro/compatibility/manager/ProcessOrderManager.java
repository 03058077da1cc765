/*
 * Keeps process orders in the site's process order cache and moves them to and from the server:
 * lookups by key, name or filter go through the object retrieval proxy, while saves and deletes go
 * through the process order handling proxy. Server data objects are wrapped into client objects by
 * createObject, and updateObject copies fresh data into an existing instance so references already
 * held to it stay valid. Order items are found by querying for the order that contains them,
 * caching that whole order and reading the item from it. Cache-only helpers look up loaded orders
 * by key or order number, and refreshIfLoaded reloads an order only when it is already cached.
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

public class ProcessOrderManager extends ObjectManager
	{

	public ProcessOrderManager(ServerImpl server)
	{
		super(server,server.getSiteCache().getProcessOrderCache());
		}

	/**
	 * Creates new process order objects out of given data.
	 */
	@Override
	protected Keyed createObject(Object data)
	{
		// Both order data and order item data are wrapped, so item arrays such as the one
		// getOrderItems fetches become ProcessOrderItem objects; null data yields null and any
		// other type fails with its class name.
		if (data instanceof DProcessOrder)
			return ManagerSupport.createProcessOrder((DProcessOrder)data,getServer());
		else if (data instanceof DProcessOrderItem)
			return ManagerSupport.createProcessOrderItem((DProcessOrderItem)data,getServer());
		else if(data != null)
			throw new IllegalArgumentException(data.getClass().getName());
		return null;
		}

	/**
	 * Returns order items for the given partNumber.
	 */
	public Vector getIncompleteOrderItems(String partNumber) throws MESException
		{
		ProcessOrderItemFilter filter = new ProcessOrderItemFilter(getServer());

		// The item filter carries only the part-number condition; getOrderItems then checks its
		// object type and runs it on the server.
		filter.forPartNumberEqualTo(partNumber);

		
		return getOrderItems(filter);		
		}

	/**
	 * Updates this process order with data from the given process order
	 * but preserving cached references.
	 */
	@Override
	protected void updateObject(Keyed oldObj,Keyed newObj)
		{
		// If either object is not a ProcessOrder this does nothing. Otherwise the new object's
		// data is moved into the old instance rather than swapping instances.
		if(oldObj instanceof ProcessOrder && newObj instanceof ProcessOrder)
			{
			DProcessOrder data = ManagerSupport.getData((ProcessOrder)newObj);
			ManagerSupport.setData((ProcessOrder)oldObj,data);
			}
		}

	/**
	 * Retrieves a process order by key.
	 */
        @Override
	protected Keyed retrieveObjectFromDB(long key) throws MESException
	{
		try  {

                    // The same short argument 2 is passed to every order retrieval call in this
                    // class and to saveProcessOrder.
                    DProcessOrder data = getServer().getProxyFactory().
                            getObjectRetrieval2Proxy(). 
                            getProcessOrderByKey(key,(short)2,null);

			return createObject(data);
			} 
                catch (Exception ex) 
                    {
                    EventLog.logException(ex,this,"retrieveObjectFromDB(" + key + ")");
                    // Each failure is logged with the call and its argument, then rethrown as an
                    // MESException.
                    throw toMESException(ex);
                    }
		}

	/**
	 * Retrieves a process order by name.
	 */
        @Override
	protected Keyed retrieveObjectFromDB(String name) throws MESException
	{
		try  {
                       DProcessOrder data = getServer().getProxyFactory().
                               getObjectRetrieval2Proxy().
                       getProcessOrderByName(name,(short)2,null);
			return createObject(data);
		} catch (Exception ex) 
                {
                    EventLog.logException(ex,this,"retrieveObjectFromDB(" + name + ")");
                    throw toMESException(ex);
                }
	}

	/**
	 * Retrieves process orders by key.
	 */
        @Override
	protected Vector retrieveObjectsFromDB(List keys) throws MESException
	{
		// A null or empty key list returns an empty Vector without any server call.
		if (keys == null || keys.isEmpty()) {
			return new Vector();
		}

		Filter filter = new ProcessOrderFilter(getServer());
		filter.addSearchBy((short)2,(short)2,keys);
		return retrieveObjectsFromDB(filter);
	}

	/**
	 * Retrieves process orders that match the given filter.
	 */
        @Override
	protected Vector retrieveObjectsFromDB(Filter filter) throws MESException
		{
		try  {
			// A null filter skips this check and goes to FilterSupport as it is. A filter whose
			// object type is not 111 raises IllegalArgumentException, which the catch below logs
			// and converts like any server error.
			if(filter != null && filter.getObjectType() !=
			111) 
                        {
				throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
			}
			DProcessOrder[] data = getServer().
			getProxyFactory().getObjectRetrieval2Proxy().
				getProcessOrders(FilterSupport.getData(filter), (short)2,null);
			return createObjects(data);
			} 
                    catch (Exception ex) 
			{
			EventLog.logException(ex,this,"retrieveObjectsFromDB(...)");
			throw toMESException(ex,filter);
			}
		}

	/**
	 * Creates or updates the given process order in the database.
	 */
        @Override
	protected long saveToDB(Keyed obj,Calendar trxTime,String comment,
			AccessPrivilege AccessPrivilege) throws MESException
		{
		try  {
			DProcessOrder dProcessOrder = ManagerSupport.getData((ProcessOrder) obj);
			// The data object returned by the save call replaces the object's own data, so
			// afterwards both the object and the returned key reflect what the server sent back
			// rather than what was sent.
			dProcessOrder = getServer().getProxyFactory().
				getProcessOrderHandlingProxy().saveProcessOrder
				(dProcessOrder,toTimestamp(trxTime),comment,
				(short)2,getCurrentTrxInfo(AccessPrivilege));
			ManagerSupport.setData((ProcessOrder) obj,dProcessOrder);
			return dProcessOrder.getKey();
			} 
                catch (Exception ex) 
                {
                    EventLog.logException(ex,this,"saveToDB(" + obj.toString() + ")");
                    throw toMESException(ex,obj);
                }
	}

	/**
	 * Delete the given process order from the database.
	 */
        @Override
	protected void deleteFromDB(Keyed obj,Calendar trxTime,String comment,
		AccessPrivilege AccessPrivilege) throws MESException
		{
		try  {
			getServer().getProxyFactory().getProcessOrderHandlingProxy().
                        removeProcessOrder(obj.getKey(),
			toTimestamp(trxTime),comment,getCurrentTrxInfo(AccessPrivilege));

			} catch (Exception ex) {

			EventLog.logException(ex,this,"deleteFromDB(" + obj.getKey()
				+ ")");

			throw toMESException(ex,obj);
			}
		}

	/**
	 * Creates new process order.
	 */
	public ProcessOrder createOrder(String orderNumber)
		{
		ProcessOrder order = ManagerSupport.createProcessOrder(null,getServer());
		DProcessOrder dorder = ManagerSupport.getData(order);
		// The new order gets a key from getNextNewKey and goes straight into the cache, so it can
		// be found there before it is ever saved.
		dorder.setKey(getNextNewKey());
		dorder.setName(orderNumber);
		dorder.setName(orderNumber);
		addObjectToCache(order);
		return order;
	}

	/**
	 * Gets the order if it is loaded in the cache. If loaded returns the
	 * reference.
	 */
	public ProcessOrder getOrderIfLoaded(long orderKey)
	{
		// Keys of zero or less return null without scanning; otherwise the cache is searched
		// linearly and the first order with an equal key wins.
		if (orderKey > 0) 
                {
			List cacheObjects = getCachedObjects();
			Iterator iterator = cacheObjects.iterator();
			
			while (iterator.hasNext()) {
				ProcessOrder order = (ProcessOrder) iterator.next();
				if (order.getKey() == orderKey) {
					return order;
					}
				}
			}
		return null;
		}

	/**
	 * Gets the order if it is loaded in the cache. If loaded returns the
	 * reference.
	 */
	public ProcessOrder getOrderIfLoaded(String orderNumber)
	{
		if (orderNumber != null) 
                {
			List cacheObjects = getCachedObjects();
			Iterator iterator = cacheObjects.iterator();
			
			while (iterator.hasNext()) 
                        {
				ProcessOrder order = (ProcessOrder) iterator.next();
				// Calling equals on the given number means a cached order with a null name is
				// simply not matched.
				if(orderNumber.equals(order.getName())) 
                                {
					return order;
					}
				}
			}
		return null;
		}

	/**
	 * Retrieves an order item with the given orderItem key from DB,
	 * then add it to the cache.
	 */
	public ProcessOrderItem getOrderItem(long orderItemKey) throws MESException
	{
		try 
                {
			// The cache is not consulted here; each call asks the server for the order whose items
			// include this key, by nesting an item-key filter inside an order filter.
			ProcessOrderItemFilter itemFilter = 
                                new ProcessOrderItemFilter(getServer());
			itemFilter.addSearchBy((short)2,(short)1,
                                orderItemKey);

			ProcessOrderFilter orderFilter = 
                                new ProcessOrderFilter(getServer());
			orderFilter.addSearchBy((short)2,
                                (short)2,(short)9,itemFilter);

			DProcessOrder[] data = getServer().getProxyFactory().
                                getObjectRetrieval2Proxy().
				getProcessOrders(FilterSupport.getData(orderFilter),
                                (short)2,null);

			ProcessOrderItem returnData = null;

			if(data != null && data.length > 0) 
                        {
				// Only the first returned order is used. It is passed through addObjectToCache,
				// and the item is read from the object that call returns; if no order comes back,
				// or the order lacks the item, the result is null.
				ProcessOrder po = (ProcessOrder) addObjectToCache(
					createObject(data[0]));
				returnData = po.getOrderItem(orderItemKey);
				}
			return returnData;
			} 
                catch (Exception ex) 
                {
			EventLog.logException(
				ex,this,"getOrderItem(" + orderItemKey + ")");
			throw toMESException(ex);
			}
		}

	/**
	 * Retrieves from the database order items that match the filter.
	 */
	public Vector getOrderItems(Filter filter) throws MESException
		{
		try  {
			// Only filters of object type 112 (order items) are accepted; null passes through as
			// in retrieveObjectsFromDB.
			if(filter != null && filter.getObjectType() !=
			112) 
                        {
				throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
			}
			DProcessOrderItem[] data = getServer().getProxyFactory().
				getObjectRetrieval2Proxy().getProcessOrderItems
				(FilterSupport.getData(filter),null);
			return createObjects(data);
			} 
                catch (Exception ex) 
                    {
			EventLog.logException(ex,this,"getOrderItems(...)");
			throw toMESException(ex,filter);
			}
		}

	/**
	 * Returns the types of dependent objects (order items).
	 */
        @Override
	protected short[] getDependentTypes()
		{
		// 112 matches the item type that getOrderItems accepts and that getDependentObject
		// dispatches.
		short[] dependentsTypes =
		  {112};
		return dependentsTypes;
		}

	/**
	 * Retrieve the dependent object by key and type.
	 */
        @Override
	protected Keyed getDependentObject(long key, short objectType)throws MESException
		{
		switch(objectType)  
                {
		  case 112: 
                      return getOrderItem(key);
		    // Any other type is rejected, since order items are the only dependents declared.
		    default: throw new IllegalArgumentException("Invalid dependent class : " + objectType);
		}
		}

	/**
	 * Refresh this process order from database if loaded in the cache.
	 */
	public void refreshIfLoaded(long orderKey)
		{
		// Any exception from the lookup or the refresh is swallowed, so callers get no sign of
		// failure; an order that is not cached is never loaded.
		try {
			ProcessOrder order = getOrderIfLoaded(orderKey);
			
			if (order != null) {
				refresh(order);
				}
				
			} catch (Exception e) {
			// do nothing
			}
		}

	/**
	 * Refresh this process order from database if loaded in the cache.
	 */
	public void refreshIfLoaded(String orderNumber)
		{
		try {
			ProcessOrder order = getOrderIfLoaded(orderNumber);
			
			if (order != null) {
				refresh(order);
				}
				
			} catch (Exception e) {
			// do nothing
			}
		}

	/**
	 * Removes the given process order from the cache.
	 */

	public boolean unloadObject(ProcessOrder order)
	{
		// True only when the order was actually in the cache and has now been taken out.
		return getAndRemoveObjectFromCache(order) != null;
	}
}
