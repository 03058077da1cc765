/*
 * Adapts work-order data from the server's retrieval, handling and compatibility proxies into
 * Order and OrderItem wrappers kept in the site's order cache. The protected methods supply lookup
 * by key, name, key list or filter, plus wrapper creation, in-place update, save and delete, all
 * built on createObject and the proxies. The public transactions send an order's key, a timestamp,
 * a comment and the transaction info from getCurrentTrxInfo to a proxy. They copy the returned
 * DWorkOrder into the caller's Order with ManagerSupport.setData and then refresh its loaded lots.
 * Order items are fetched through filters of type 55, which is also the one dependent type this
 * manager reports.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.Order;
import com.lorvetro.compatibility.client.OrderFilter;
import com.lorvetro.compatibility.client.OrderItem;
import com.lorvetro.compatibility.client.OrderItemFilter;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DWorkOrder;
import com.lorvetro.shopflow.common.dataobjects.DWorkOrderItem;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class OrderManager extends ObjectManager {
	
	// -----------------------
	// Constructor
	// -----------------------
	
	public OrderManager(ServerImpl server) {
		// The base manager is bound to the site cache's order cache, so every cache lookup and
		// unload in this class works on that one collection.
		super(server, server.getSiteCache().getOrderCache());
	}

	// -----------------------
	// Abstract Method Implementation
	// -----------------------

	protected Keyed createObject(Object data) {
		// Dispatches on the data object's runtime type. Null data yields a null wrapper, which the
		// retrieve methods pass straight back when the server finds nothing. Any other type throws
		// IllegalArgumentException naming its class.
		if (data instanceof DWorkOrder) {
			return ManagerSupport.createOrder((DWorkOrder)data, getServer());
		}
		if (data instanceof DWorkOrderItem) {
			return ManagerSupport.createOrderItem((DWorkOrderItem)data, getServer());
		}
		if (data != null) {
			throw new IllegalArgumentException(data.getClass().getName());
		}
		return null;
	}
	
	/**
	 * Only an Order-to-Order pair is merged, by moving the new wrapper's data into the old one so
	 * that references to the old wrapper see the fresh state. Any other pair, including
	 * OrderItems, is left unchanged.
	 */
	protected void updateObject(Keyed oldObj, Keyed newObj) {
		if (oldObj instanceof Order) {
			if (newObj instanceof Order) {
				DWorkOrder data = ManagerSupport.getData((Order)newObj);
				ManagerSupport.setData((Order)oldObj, data);
			}
		}
	}

	/**
	 * Exceptions from the proxy or from createObject are logged with the key and rethrown as
	 * MESException. A missing order surfaces as null rather than as an error.
	 */
	protected Keyed retrieveObjectFromDB(long key) throws MESException {
		try {
			
			// Get the data object from the server
			
			DWorkOrder companyData = getServer().getProxyFactory().getObjectRetrievalProxy().getWorkOrderByKey(key, (short) 2, null);
			
			// Create and return the wrapper
			
			return createObject(companyData);
		} catch (Exception ex) {
			EventLog.logException(ex,this,"retrieveObjectFromDB("+key+")");
			throw toMESException(ex);
		}
	}
	
	/**
	 * Same flow as the key lookup, but the order is matched by name, and the name is what gets
	 * logged on failure.
	 */
	protected Keyed retrieveObjectFromDB(String name) throws MESException {
		try {
			
			// Get the data object from the server
			
			DWorkOrder companyData = getServer().getProxyFactory().getObjectRetrievalProxy().getWorkOrderByName(name, (short) 2, null);
			
			// Create and return the wrapper
			
			return createObject(companyData);
		} catch (Exception ex) {
			EventLog.logException(ex,this,"retrieveObjectFromDB("+name+")");
			throw toMESException(ex);
		}
	}
	
	protected Vector retrieveObjectsFromDB(List keys) throws MESException {

		// Verify whether we have any key to look for

		if (keys == null || keys.isEmpty()) {
			
			// Nothing to look for. Return empty list
			
			return new Vector();
			
		} else {
			
			// Create filter

			Filter filter = new OrderFilter(getServer());
			// Builds one search over all the given keys, so the whole list costs a single round
			// trip through the filter overload below.
			filter.addSearchBy((short) 2, (short) 2, keys);

			// Retrieve the orders
			
			return retrieveObjectsFromDB(filter);
		}
	}
	
	/**
	 * A null filter skips the type check and is passed through FilterSupport.getData as is.
	 */
	protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
		
		try {
			
			// Check the filter to have same type

			if (filter != null) {
				// Only filters whose object type is 54 are accepted. The exception is thrown
				// inside the try, so it is logged and reaches the caller converted by
				// toMESException together with the filter.
				if (filter.getObjectType() != 54) {
					throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
				}
			}
			
			// Get the data objects from the server
			
			DWorkOrder[] companyDataArray = getServer().getProxyFactory().getObjectRetrievalProxy().getWorkOrders(FilterSupport.getData(filter), (short) 2, null);
			
			// Create and return the wrappers
			
			return createObjects(companyDataArray);
		} catch (Exception ex) {
			EventLog.logException(ex,this,"retrieveObjectsFromDB(...)");
			throw toMESException(ex,filter);
		}
	}
	
	/**
	 * The wrapper must be an Order; an OrderItem would fail the cast and come back as
	 * MESException. The proxy returns the saved data object, which replaces the wrapper's data, so
	 * the returned key is the server's key rather than whatever key the wrapper held before.
	 */
	protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
		// Save the data object

		try {
			DWorkOrder dworkorder = ManagerSupport.getData((Order)obj);
			dworkorder = getServer().getProxyFactory().getWorkOrderHandlingProxy().saveWorkOrder(dworkorder, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData((Order) obj, dworkorder);
			return dworkorder.getKey();
		} catch (Exception ex) {
			EventLog.logException(ex,this,"saveToDB("+obj.toString()+")");
			throw toMESException(ex,obj);
		}
	}
	
	/**
	 * Only the object's key is sent; the cached wrapper is not touched here. Failures are logged
	 * and rethrown as MESException carrying the object.
	 */
	protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {

		try {
			getServer().getProxyFactory().getWorkOrderHandlingProxy().removeWorkOrder(obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
		} catch (Exception ex) {
			EventLog.logException(ex,this,"deleteFromDB("+obj.getKey()+")");
			throw toMESException(ex,obj);
		}
		
	}
	
	// -----------------------
	// Transactions
	// -----------------------

	public Response addOrderItem(Time trxTime, Order order, OrderItem orderItem, String comment) {
		// Same as the full overload with a null AccessPrivilege. The other short transaction
		// overloads below follow the same pattern.
		return addOrderItem(trxTime, order, orderItem, comment, null);
	}

	/**
	 * Unlike the save and delete hooks, transactions never throw. A fresh Response means success,
	 * and any exception is logged and replaced by toResponse(ex, order). On success the server's
	 * item data is written back into the caller's OrderItem.
	 */
	public Response addOrderItem(Time trxTime, Order order, OrderItem orderItem, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();

		try {
			DWorkOrderItem dorderItem = (DWorkOrderItem)ManagerSupport.getData(orderItem);
			DWorkOrderItem result = getServer().getProxyFactory().getWorkOrderHandlingProxy().addWorkOrderItem(order.getKey(), dorderItem, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(orderItem, result);
		} catch (Exception ex) {
			EventLog.logException(ex,this,"addOrderItem("+order.getKey()+")");
			r = toResponse(ex,order);
		}
		return r;
	}
	
	/**
	 * Each one-line overload in this section delegates with a null AccessPrivilege, leaving
	 * getCurrentTrxInfo to decide what that means.
	 */
	public Response changePriority(Time trxTime, Order order, int priority, String comment) {
		return changePriority(trxTime, order, priority, comment, null);
	}

	public Response changePriority(Time trxTime, Order order, int priority, String comment, AccessPrivilege accessPrivilege) {
		
		Response r = new Response();

		try {
			
			// The Time is unwrapped to a Calendar first, and a null Time gives a null Calendar
			// rather than a NullPointerException.
			Calendar time = (trxTime==null? null: trxTime.getCalendar());
			DWorkOrder result = getServer().getProxyFactory().getWorkOrderHandlingProxy().changePriority(order.getKey(), priority, toTimestamp(time), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			// The wrapper takes the server's returned order before refreshLotsIfLoaded runs, so
			// any lot reload happens after the order already reflects the priority change. The
			// later transactions use the same two steps in the same order.
			ManagerSupport.setData(order, result);
			order.refreshLotsIfLoaded();
			
		} catch (Exception ex) {
			EventLog.logException(ex,this,"changePriority("+order.getKey()+")");
			r = toResponse(ex,order);
		}

		return r;
	}

	public Response close(Time trxTime, Order order, String reason, String comment, boolean validateRouteEnforcement) {	
		return close(trxTime, order, reason, comment, validateRouteEnforcement, null);
	}

	/**
	 * The flag is negated on its way to the proxy. Passing validateRouteEnforcement true sends
	 * false, and false sends true.
	 */
	public Response close(Time trxTime, Order order, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) {
		Response r = new Response();

		try {
			DWorkOrder result = getServer().getProxyFactory().getWorkOrderHandlingProxy().close(order.getKey(), reason, !validateRouteEnforcement, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(order, result);
			order.refreshLotsIfLoaded();
		} catch (Exception ex) {
			EventLog.logException(ex,this,"close("+order.getKey()+")");
			r = toResponse(ex,order);
		}

		return r;
	}
	
	public Response completeAtOperation(Time trxTime, Order order, String operationName, String reason, String comment, boolean validateRouteEnforcement) {
		return completeAtOperation(trxTime, order, operationName, reason, comment, validateRouteEnforcement, null);
	}

	/**
	 * Unlike the route-step variant, this goes through the compatibility proxy. It still returns a
	 * DWorkOrder that replaces the order's data.
	 */
	public Response completeAtOperation(Time trxTime, Order order, String operationName, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) {

		Response r = new Response();

		try {
			
			DWorkOrder result = getServer().getProxyFactory().getCompatibilityProxy().completeAtOperationForOrder(order.getKey(), operationName, reason, !validateRouteEnforcement, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(order, result);
			order.refreshLotsIfLoaded();
			
		} catch (Exception ex) {
			EventLog.logException(ex,this,"completeAtOperation("+order.getKey()+")");
			r = toResponse(ex,order);
		}

		return r;

	}

	public Response completeAtRouteStep(Time trxTime, Order order, String routeStepName, String reason, String comment, boolean validateRouteEnforcement) {
		return completeAtRouteStep(trxTime, order, routeStepName, reason, comment, validateRouteEnforcement, null);
	}

	/**
	 * Same shape as completeAtOperation, but it is addressed by route step name on the handling
	 * proxy.
	 */
	public Response completeAtRouteStep(Time trxTime, Order order, String routeStepName, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) {

		Response r = new Response();

		try {
			
			DWorkOrder result = getServer().getProxyFactory().getWorkOrderHandlingProxy().completeAtRouteStep(order.getKey(), routeStepName, reason, !validateRouteEnforcement, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(order, result);
			order.refreshLotsIfLoaded();
			
		} catch (Exception ex) {
			EventLog.logException(ex,this,"completeAtRouteStep("+order.getKey()+")");
			r = toResponse(ex,order);
		}

		return r;

	}
	
	/**
	 * The order is built only on the client: a wrapper around empty data, a key from
	 * getNextNewKey, the given name, and an entry in the cache. Nothing is sent to the server
	 * here, so getOrderIfLoaded can find it by number before any save.
	 */
	public Order createOrder(String orderNumber) {
		Order order = ManagerSupport.createOrder(null, getServer());
		DWorkOrder dorder = ManagerSupport.getData(order);
		dorder.setKey(getNextNewKey());
		dorder.setName(orderNumber);
		dorder.setName(orderNumber);
		addObjectToCache(order);
		return order;
	}
	
	public Response finish(Time trxTime, Order order, String reason, String comment, boolean validateRouteEnforcement) {
		return finish(trxTime, order, reason, comment, validateRouteEnforcement, null);
	}

	public Response finish(Time trxTime, Order order, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) {
		Response r = new Response();

		try {
			DWorkOrder result = getServer().getProxyFactory().getWorkOrderHandlingProxy().finish(order.getKey(), reason, !validateRouteEnforcement, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(order, result);
			order.refreshLotsIfLoaded();
		} catch (Exception ex) {
			EventLog.logException(ex,this,"finish("+order.getKey()+")");
			r = toResponse(ex,order);
		}

		return r;
	}
	
	/**
	 * Combines three conditions on one item filter: the part number, a fixed attribute comparison,
	 * and a status other than "Closed". The filter is item-typed, so it passes the type check in
	 * getOrderItems.
	 */
	public Vector getIncompleteOrderItems(String partNumber) throws MESException {
		OrderItemFilter filter = new OrderItemFilter(getServer());
		filter.forPartNumberEqualTo(partNumber);
		filter.addAttributeComparison((short) 22, (short) 4, (short) 21);
        filter.forStatusNotEqualTo("Closed");
        return getOrderItems(filter);
	}
	
	/**
	 * Same incomplete-item criteria as the part-number overload, but the items are selected by BOM
	 * name and revision together.
	 */
	public Vector getIncompleteOrderItems(String bomName, String bomRevision) throws MESException {
		OrderItemFilter filter = new OrderItemFilter(getServer());
		filter.forBomNameEqualTo(bomName);
		filter.forBomRevisionEqualTo(bomRevision);
		filter.addAttributeComparison((short) 22, (short) 4, (short) 21);
        filter.forStatusNotEqualTo("Closed");
        return getOrderItems(filter);
	}
	
	/**
	 * Scans the cache in order and returns the first Order with a matching key; every cached
	 * object is cast to Order. Keys of zero or below return null without scanning.
	 */
	public Order getOrderIfLoaded(long orderKey) {
		if (orderKey > 0) {
			List cacheObjects = getCachedObjects();
			Iterator iterator = cacheObjects.iterator();
			while (iterator.hasNext()) {
				Order order = (Order)iterator.next();
				if (order.getKey() == orderKey) {
					return order;
				}
			}
		}
		return null;
	}
	
	/**
	 * A null number returns null at once. Calling equals on the argument lets cached orders with a
	 * null name simply not match.
	 */
	public Order getOrderIfLoaded(String orderNumber) {
		if (orderNumber != null) {
			List cacheObjects = getCachedObjects();
			Iterator iterator = cacheObjects.iterator();
			while (iterator.hasNext()) {
				Order order = (Order)iterator.next();
				if (orderNumber.equals(order.getName())) {
					return order;
				}
			}
		}
		return null;
	}
	
	/**
	 * The filter searches on the single key, and only the first returned element is wrapped. An
	 * empty or null result gives null instead of an exception, while proxy failures become
	 * MESException with the filter.
	 */
	public OrderItem getOrderItem(long orderItemKey) throws MESException {
		OrderItem result = null;
        OrderItemFilter filter = new OrderItemFilter(getServer());
        filter.addSearchBy((short) 2, (short) 1, orderItemKey);
        try {
            DWorkOrderItem[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getWorkOrderItems(FilterSupport.getData(filter), null);
            if (data != null && data.length > 0) {
                result = (OrderItem)createObject(data[0]);
            }
        } catch (Exception ex) {
            EventLog.logException(ex,this,"getOrderItem("+orderItemKey+")");
            throw toMESException(ex,filter);
        }
        return result;
	}
	
	/**
	 * Counterpart of the order filter retrieval, except that it requires object type 55. A wrong
	 * type is logged and converted like any other failure.
	 */
	private Vector getOrderItems(Filter filter) throws MESException {
        try {
            if (filter != null) {
                if (filter.getObjectType() != 55) {
                    throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
                }
            }
            DWorkOrderItem[] companyDataArray = getServer().getProxyFactory().getObjectRetrievalProxy().getWorkOrderItems(FilterSupport.getData(filter), null);
            return createObjects(companyDataArray);
        } catch (Exception ex) {
            EventLog.logException(ex,this,"getOrderItems(...)");
            throw toMESException(ex,filter);
        }
	    
	}

	public Response hold(Time trxTime, Order order, String reason, String comment) {
		return hold(trxTime, order, reason, comment, null);
	}

	/**
	 * As in changePriority, the Time is turned into a possibly null Calendar before conversion to
	 * a timestamp.
	 */
	public Response hold(Time trxTime, Order order, String reason, String comment, AccessPrivilege accessPrivilege) {

		Response r = new Response();

		try {
			
			Calendar time = (trxTime==null? null: trxTime.getCalendar());
			DWorkOrder result = getServer().getProxyFactory().getWorkOrderHandlingProxy().hold(order.getKey(), reason, toTimestamp(time), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(order, result);
			order.refreshLotsIfLoaded();
			
		} catch (Exception ex) {
			EventLog.logException(ex,this,"hold("+order.getKey()+")");
			r = toResponse(ex,order);
		}

		return r;
	}

	public Response open(Time trxTime, Order order, String reason, String comment) {
		return open(trxTime, order, reason, comment, null);
	}

	/**
	 * Same as the other transactions, except that no route enforcement flag is involved.
	 */
	public Response open(Time trxTime, Order order, String reason, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();

		try {
			DWorkOrder result = getServer().getProxyFactory().getWorkOrderHandlingProxy().open(order.getKey(), reason, toTimestamp(trxTime), comment, (short) 2,getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(order, result);
			order.refreshLotsIfLoaded();
		} catch (Exception ex) {
			EventLog.logException(ex,this,"open("+order.getKey()+")");
			r = toResponse(ex,order);
		}

		return r;
	}

	public Response quarantine(Time trxTime, Order order, String reason, String comment) {
		return quarantine(trxTime, order, reason, comment, null);
	}

	public Response quarantine(Time trxTime, Order order, String reason, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();

		try {
			DWorkOrder result = getServer().getProxyFactory().getWorkOrderHandlingProxy().quarantine(order.getKey(), reason, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(order, result);
			order.refreshLotsIfLoaded();
		} catch (Exception ex) {
			EventLog.logException(ex,this,"quarantine("+order.getKey()+")");
			r = toResponse(ex,order);
		}

		return r;
	}
	
	/**
	 * Only an order already in the cache is refreshed, so an unknown key causes no server lookup.
	 * Every exception is caught and dropped, so this method never reports a failure.
	 */
	public void refreshIfLoaded(long orderKey) {
		try {
			Order order = getOrderIfLoaded(orderKey);
			if (order != null) {
				refresh(order);
			}
		} catch (Exception ex) {}
	}
	
	/**
	 * Name-based twin of the key version, with the same silent handling of failures.
	 */
	public void refreshIfLoaded(String orderNumber) {
		try {
			Order order = getOrderIfLoaded(orderNumber);
			if (order != null) {
				refresh(order);
			}
		} catch (Exception ex) {}
	}
	
	public Response release(Time trxTime, Order order, String reason, String comment) {
		return release(trxTime, order, reason, comment, null);
	}

	public Response release(Time trxTime, Order order, String reason, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();

		try {
			DWorkOrder result = getServer().getProxyFactory().getWorkOrderHandlingProxy().release(order.getKey(), reason, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(order, result);
			order.refreshLotsIfLoaded();
		} catch (Exception ex) {
			EventLog.logException(ex,this,"release("+order.getKey()+")");
			r = toResponse(ex,order);
		}

		return r;
	}
	
	public Response removeOrderItem(Time trxTime, Order order, OrderItem orderItem, String comment) {
		return removeOrderItem(trxTime, order, orderItem, comment, null);
	}

	/**
	 * Only the order key and the item's key go to the proxy. Neither the Order nor the OrderItem
	 * wrapper is updated afterwards, and the order's lots are not refreshed.
	 */
	public Response removeOrderItem(Time trxTime, Order order, OrderItem orderItem, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();

		try {
			DWorkOrderItem dorderItem = (DWorkOrderItem)ManagerSupport.getData(orderItem);
			getServer().getProxyFactory().getWorkOrderHandlingProxy().removeWorkOrderItem(order.getKey(), dorderItem.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
		} catch (Exception ex) {
			EventLog.logException(ex,this,"removeOrderItem("+order.getKey()+")");
			r = toResponse(ex,order);
		}
		return r;
	}
	
	public Response ship(Time trxTime, Order order, String reason, String comment, boolean validateRouteEnforcement) {	
		return ship(trxTime, order, reason, comment, validateRouteEnforcement, null);
	}

	/**
	 * Combines the Calendar unwrapping of hold with the negated enforcement flag of close.
	 */
	public Response ship(Time trxTime, Order order, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) {
		Response r = new Response();

		try {
			Calendar time = (trxTime==null? null: trxTime.getCalendar());
			DWorkOrder result = getServer().getProxyFactory().getWorkOrderHandlingProxy().ship(order.getKey(), reason, !validateRouteEnforcement, toTimestamp(time), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(order, result);
			order.refreshLotsIfLoaded();
		} catch (Exception ex) {
			EventLog.logException(ex,this,"ship("+order.getKey()+")");
			r = toResponse(ex,order);
		}

		return r;
	}
	
	public Response startAtOperation(Time trxTime, Order order, String operationName, String comment, boolean validateRouteEnforcement) {
		return startAtOperation(trxTime, order, operationName, comment, validateRouteEnforcement, null);
	}
	
	/**
	 * Goes through the compatibility proxy like completeAtOperation, and negates the enforcement
	 * flag before sending it.
	 */
	public Response startAtOperation(Time trxTime, Order order, String operationName, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) {
		Response r = new Response();

		try {

			DWorkOrder result = getServer().getProxyFactory().getCompatibilityProxy().startAtOperationForOrder(order.getKey(), operationName, !validateRouteEnforcement, toTimestamp(trxTime),comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(order, result);
			order.refreshLotsIfLoaded();
			
		} catch (Exception ex) {
			EventLog.logException(ex,this,"startAtOperation("+order.getKey()+")");
			r = toResponse(ex,order);
		}

		return r;
	}


	public Response startAtRouteStep(Time trxTime, Order order, String routeStepName, String comment, boolean validateRouteEnforcement) {
		return startAtRouteStep(trxTime, order, routeStepName, comment, validateRouteEnforcement, null);
	}
	
	/**
	 * Route-step counterpart of startAtOperation, sent through the handling proxy.
	 */
	public Response startAtRouteStep(Time trxTime, Order order, String routeStepName, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) {
		Response r = new Response();

		try {

			DWorkOrder result = getServer().getProxyFactory().getWorkOrderHandlingProxy().startAtRouteStep(order.getKey(), routeStepName, !validateRouteEnforcement, toTimestamp(trxTime),comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(order, result);
			order.refreshLotsIfLoaded();
			
		} catch (Exception ex) {
			EventLog.logException(ex,this,"startAtRouteStep("+order.getKey()+")");
			r = toResponse(ex,order);
		}

		return r;
	}
	
	/**
	 * Unlike most transactions, failures here throw MESException tied to thisOrder instead of
	 * returning a Response.
	 */
	public void substituteUnits(Time trxTime, User user, Order thisOrder, Order otherOrder, String comment, AccessPrivilege accessPrivilege) throws MESException {
	    try {
	        DWorkOrder[] dOrders = getServer().getProxyFactory().getWorkOrderHandlingProxy().substituteUnits(thisOrder.getKey(), otherOrder.getKey(), toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
	        // Both wrappers are updated only when exactly two orders come back: the first goes
	        // into thisOrder and the second into otherOrder. Any other result leaves both
	        // unchanged, and no lots are refreshed.
	        if (dOrders != null && dOrders.length == 2) {
	            ManagerSupport.setData(thisOrder, dOrders[0]);
	            ManagerSupport.setData(otherOrder, dOrders[1]);
	        }
	    } catch (Exception ex) {
	        EventLog.logException(ex,this,"substituteUnits("+thisOrder.getKey()+")");
			throw toMESException(ex,thisOrder);
	    }
    }
	

	public Response undoClose(Time trxTime, Order order, String reason, String comment) {
		return undoClose(trxTime, order, reason, comment, null);
	}

	/**
	 * Same structure as close, but there is no enforcement flag.
	 */
	public Response undoClose(Time trxTime, Order order, String reason, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();

		try {
			DWorkOrder result = getServer().getProxyFactory().getWorkOrderHandlingProxy().undoClose(order.getKey(), reason, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(order, result);
			order.refreshLotsIfLoaded();
		} catch (Exception ex) {
			EventLog.logException(ex,this,"undoClose("+order.getKey()+")");
			r = toResponse(ex,order);
		}

		return r;
	}

	// -----------------------
	// Object Unloading
	// -----------------------
	
	public boolean unloadObject(Order order) {
		// Returns true only when the cache held and removed something for this order. An order
		// that was never loaded gives false.
		if (getAndRemoveObjectFromCache(order) != null) {
			return true;
		} else {
			return false;
		}
	}
	
	// -----------------------
	// Dependants
	// -----------------------
	
	protected short[] getDependentTypes() {
		// A new array is built on each call, so a caller that changes it cannot alter later
		// results. Code 55 matches the type required by getOrderItems and handled by
		// getDependentObject.
		short[] dependentsTypes = { 55 };
		return dependentsTypes;
	}
	
	protected Keyed getDependentObject(long key, short objectType) throws MESException {
		// Only type 55 resolves, and it goes through getOrderItem. A missing item returns null,
		// while any other type throws IllegalArgumentException.
		switch (objectType) {
		case 55:
			return getOrderItem(key);
		default:
			throw new IllegalArgumentException("Invalid dependent class : " + objectType);
		}
	}
}
