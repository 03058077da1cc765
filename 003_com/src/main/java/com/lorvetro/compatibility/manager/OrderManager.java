/*
 * Bridges client-side Order and OrderItem objects to the server's work order proxies, and keeps
 * orders in the site's shared order cache. Cache misses and saves go through the inherited
 * retrieve, save and delete hooks. These call a retrieval or handling proxy and turn the returned
 * DWorkOrder or DWorkOrderItem data into objects through createObject. Each state-change method
 * sends the order's key to a proxy, copies the returned DWorkOrder back into the same Order
 * instance, and then calls refreshLotsIfLoaded. Those methods report failure in a returned
 * Response, while retrieval methods and substituteUnits log the failure and rethrow it as
 * MESException.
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



	/**
	 * Constructs an OrderManager using the OrderCache associated with the Server.
	*/
	public OrderManager(ServerImpl server) {
		// The order cache comes from the server's site cache, so the inherited cache helpers used
		// below (getCachedObjects, addObjectToCache, getAndRemoveObjectFromCache) all act on that
		// one shared cache.
		super(server, server.getSiteCache().getOrderCache());
	}//constructor


	/**
	 * Abstract method to create a new object
	 */
	@Override
	protected Keyed createObject(Object data) {

		// Dispatches on the runtime type of the transfer object: work orders become Order objects
		// and work order items become OrderItem objects. Null yields null, which is how the
		// lookups return null when the proxy finds nothing. Any other type fails with
		// IllegalArgumentException naming its class.
		if (data instanceof DWorkOrder)
			return ManagerSupport.createOrder((DWorkOrder)data, getServer());
		else if (data instanceof DWorkOrderItem)
			return ManagerSupport.createOrderItem((DWorkOrderItem)data, getServer());
		else if (data != null)
			throw new IllegalArgumentException(data.getClass().getName());
		else
			return null;

	}//createObject


	/**
	 * Abstract method to update an old object with new object
	 * values. Object ids are the same.
	 */
	@Override
	protected void updateObject(Keyed oldObj, Keyed newObj) {

		// Only order pairs are handled, and any other pair leaves oldObj unchanged. The data of
		// newObj is copied into oldObj, so code already holding the cached instance sees the new
		// values without replacing its reference.
		if ((oldObj instanceof Order) && (newObj instanceof Order)) {
			DWorkOrder data = ManagerSupport.getData((Order)newObj);
			ManagerSupport.setData((Order)oldObj, data);
		}//if

	}//updateObject


	/**
	 * Abstract method to delegate retrieving an object from
	 * the database using its key.
	 */
	@Override
	protected Keyed retrieveObjectFromDB(long key) throws MESException {

		try {
			// Fetches one work order by key. If nothing is returned, createObject receives null
			// and the method returns null rather than failing.
			DWorkOrder data = getServer().getProxyFactory().getObjectRetrievalProxy().getWorkOrderByKey(
				key,
				(short) 2,
				null
			);
			return createObject(data);
		}
		catch (Exception ex) {
			// Every failure, including an IllegalArgumentException from createObject, is logged
			// with the key and rethrown as MESException, so callers deal with a single exception
			// type.
			EventLog.logException(ex, this, "retrieveObjectFromDB(" +key + ")");
			throw toMESException(ex);
		}

	}//retrieveObjectFromDB


	/**
	 * Abstract method to delegate retrieving an object from
	 * the database using its id.
	 */
	@Override
	protected Keyed retrieveObjectFromDB(String name) throws MESException {

		try {
			// Follows the same path as the key lookup, but by order name. Null data again gives a
			// null result.
			DWorkOrder data = getServer().getProxyFactory().getObjectRetrievalProxy().getWorkOrderByName(
				name,
				(short) 2,
				null
			);
			return createObject(data);
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectFromDB("+name+")");
			throw toMESException(ex);
		}

	}//retrieveObjectFromDB


	/**
	 * Abstract method to delegate retrieving a collection of objects from
	 * the database using their keys.
	 */
	@Override
	protected Vector retrieveObjectsFromDB(List keys) throws MESException {

		// A null or empty key list returns an empty Vector without any proxy call. Otherwise the
		// keys become a search condition on a new OrderFilter, and the filter overload does the
		// fetch, so both paths share its type check and error handling.
		if (keys == null || keys.isEmpty())
			return new Vector();
		else {
			Filter filter = new OrderFilter(getServer());
			filter.addSearchBy((short) 2, (short) 2, keys);
			return retrieveObjectsFromDB(filter);
		}//if

	}//retrieveObjectsFromDB


	/**
	 * Abstract method to delegate retrieving a collection of objects from
	 * the database meeting the specified filter conditions.
	 */
	@Override
	protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {

		try {

			// Rejects filters built for another object type: only 54 passes here, whereas
			// getOrderItems accepts 55. A null filter skips this check and is passed to
			// FilterSupport.getData as is. The IllegalArgumentException is caught below and
			// wrapped like any proxy error.
			if (filter != null && filter.getObjectType() != 54)
				throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());

			DWorkOrder[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getWorkOrders(
				FilterSupport.getData(filter),
				(short) 2,
				null
			);

			// Each returned work order is turned into an object by the inherited createObjects
			// before the Vector is handed back.
			return createObjects(data);
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
			throw toMESException(ex, filter);
		}

	}//retrieveObjectsFromDB


	/**
	 * Abstract method to delegate saving a object to the database.
	 * If the object did not exist (i.e. the new flag was set), the method is
	 * required to update the new object's key prior to returning.
	 */
	@Override
	protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {

		try {

			// obj must be an Order. Any other Keyed fails this cast, and the catch block converts
			// that failure into MESException.
			DWorkOrder dworkorder = ManagerSupport.getData((Order)obj);

			// The proxy returns the saved work order, which replaces the local reference before it
			// is copied back.
			dworkorder = getServer().getProxyFactory().getWorkOrderHandlingProxy().saveWorkOrder(
				dworkorder,
				toTimestamp(trxTime),
				comment,
				(short) 2,
				getCurrentTrxInfo(accessPrivilege)
			);

			// Copying the returned data into obj and returning its key is how a new order gets its
			// persisted key. The temporary key that createOrder set is overwritten with whatever
			// key the server returns.
			ManagerSupport.setData((Order)obj, dworkorder);
			return dworkorder.getKey();
		}//try
		catch (Exception ex) {
			EventLog.logException(ex, this, "saveToDB("+obj.toString()+")");
			throw toMESException(ex,obj);
		}//catch

	}//saveToDB


	/**
	 * Abstract method to delegate removing a persisted object from the db.
	 */
	@Override
	protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {

		try {
			// Only the key is sent. The Order's local data and its cache entry are not touched
			// here.
			getServer().getProxyFactory().getWorkOrderHandlingProxy().removeWorkOrder(
				obj.getKey(),
				toTimestamp(trxTime),
				comment,
				getCurrentTrxInfo(accessPrivilege)
			);
		}//try
		catch (Exception ex) {
			EventLog.logException(ex, this, "deleteFromDB("+obj.getKey()+")");
			throw toMESException(ex,obj);
		}//catch

	}//deleteFromDB


	/**
	 * Shorthand that passes a null AccessPrivilege. Every short overload in this class does the
	 * same, leaving getCurrentTrxInfo to handle the null.
	 */
	public Response addOrderItem(Time trxTime, Order order, OrderItem orderItem, String comment) {
		return addOrderItem(trxTime, order, orderItem, comment, null);
	}

	public Response addOrderItem(
		Time trxTime,
		Order order,
		OrderItem orderItem,
		String comment,
		AccessPrivilege accessPrivilege)
	{

		// Starts as a default Response and is replaced only when the call fails, so callers
		// inspect the Response instead of catching exceptions.
		Response r = new Response();

		try {

			// The item's transfer data is sent together with the owning order's key.
			DWorkOrderItem dorderItem = (DWorkOrderItem)ManagerSupport.getData(orderItem);

			DWorkOrderItem result = getServer().getProxyFactory().getWorkOrderHandlingProxy().addWorkOrderItem(
				order.getKey(),
				dorderItem,
				toTimestamp(trxTime),
				comment,
				(short) 2,
				getCurrentTrxInfo(accessPrivilege)
			);

			// Only the item receives the returned data. The Order is neither updated nor asked to
			// refresh its lots, unlike in the status-change methods.
			ManagerSupport.setData(orderItem, result);
		}//try
		catch (Exception ex) {
			// The failure is logged under the order key, and the Response is built against the
			// order, not the item.
			EventLog.logException(ex, this, "addOrderItem("+order.getKey()+")");
			r = toResponse(ex, order);
		}//catch

		return r;

	}//addOrderItem


	public Response changePriority(Time trxTime, Order order, int priority, String comment) {
		return changePriority(trxTime, order, priority, comment, null);
	}

	public Response changePriority(
		Time trxTime,
		Order order,
		int priority,
		String comment,
		AccessPrivilege accessPrivilege)
	{

		Response r = new Response();

		try {

			// Converts the Time to a Calendar first and keeps a null time null. hold and ship do
			// the same, while the other methods pass the Time straight to toTimestamp.
			Calendar time = (trxTime == null)? null: trxTime.getCalendar();
			DWorkOrder result = getServer().getProxyFactory().getWorkOrderHandlingProxy().changePriority(
				order.getKey(),
				priority,
				toTimestamp(time),
				comment,
				(short) 2,
				getCurrentTrxInfo(accessPrivilege)
			);
			// Copies the server's updated work order into the same Order instance, then calls
			// refreshLotsIfLoaded. Every status method below repeats this two-step order.
			ManagerSupport.setData(order, result);
			order.refreshLotsIfLoaded();
		}//try
		catch (Exception ex) {
			EventLog.logException(ex, this, "changePriority("+order.getKey()+")");
			r = toResponse(ex, order);
		}//catch

		return r;

	}//changePriority


	public Response close(
		Time trxTime,
		Order order,
		String reason,
		String comment,
		boolean validateRouteEnforcement)
	{
		// Passes a null AccessPrivilege through to the full close overload.
		return close(trxTime, order, reason, comment, validateRouteEnforcement, null);
	}

	public Response close(
		Time trxTime,
		Order order,
		String reason,
		String comment,
		boolean validateRouteEnforcement,
		AccessPrivilege accessPrivilege)
	{

		Response r = new Response();

		try {

			// The proxy takes the inverse flag, so validateRouteEnforcement true is sent as false
			// and false as true. Every method with this parameter applies the same inversion.
			DWorkOrder result = getServer().getProxyFactory().getWorkOrderHandlingProxy().close(
				order.getKey(),
				reason,
				!validateRouteEnforcement,
				toTimestamp(trxTime),
				comment,
				(short) 2,
				getCurrentTrxInfo(accessPrivilege)
			);
			ManagerSupport.setData(order, result);
			order.refreshLotsIfLoaded();
		}//try
		catch (Exception ex) {
			EventLog.logException(ex, this, "close("+order.getKey()+")");
			r = toResponse(ex, order);
		}//catch

		return r;

	}//close


	public Response completeAtOperation(
		Time trxTime,
		Order order,
		String operationName,
		String reason,
		String comment,
		boolean validateRouteEnforcement)
	{
		return completeAtOperation(trxTime, order, operationName, reason, comment, validateRouteEnforcement, null);
	}

	public Response completeAtOperation(
		Time trxTime,
		Order order,
		String operationName,
		String reason,
		String comment,
		boolean validateRouteEnforcement,
		AccessPrivilege accessPrivilege)
	{

		Response r = new Response();

		try {

			// Unlike completeAtRouteStep, this call goes through the compatibility proxy and
			// targets an operation name instead of a route step.
			DWorkOrder result = getServer().getProxyFactory().getCompatibilityProxy().completeAtOperationForOrder(
				order.getKey(),
				operationName,
				reason,
				!validateRouteEnforcement,
				toTimestamp(trxTime),
				comment,
				(short) 2,
				getCurrentTrxInfo(accessPrivilege)
			);
			ManagerSupport.setData(order, result);
			order.refreshLotsIfLoaded();
		}//try
		catch (Exception ex) {
			EventLog.logException(ex, this, "completeAtOperation("+order.getKey()+")");
			r = toResponse(ex, order);
		}//catch

		return r;

	}//completeAtOperation


	public Response completeAtRouteStep(
		Time trxTime,
		Order order,
		String routeStepName,
		String reason,
		String comment,
		boolean validateRouteEnforcement)
	{
		return completeAtRouteStep(trxTime, order, routeStepName, reason, comment, validateRouteEnforcement, null);
	}

	public Response completeAtRouteStep(
		Time trxTime,
		Order order,
		String routeStepName,
		String reason,
		String comment,
		boolean validateRouteEnforcement,
		AccessPrivilege accessPrivilege)
	{

		Response r = new Response();

		try {

			// Same flow as completeAtOperation, but through the work order handling proxy with a
			// route step name.
			DWorkOrder result = getServer().getProxyFactory().getWorkOrderHandlingProxy().completeAtRouteStep(
				order.getKey(),
				routeStepName,
				reason,
				!validateRouteEnforcement,
				toTimestamp(trxTime),
				comment,
				(short) 2,
				getCurrentTrxInfo(accessPrivilege)
			);
			ManagerSupport.setData(order, result);
			order.refreshLotsIfLoaded();
		}//try
		catch (Exception ex) {
			EventLog.logException(ex, this, "completeAtRouteStep("+order.getKey()+")");
			r = toResponse(ex, order);
		}//catch

		return r;

	}//completeAtRouteStep


	/**
	 * Creates an Order in memory and adds it to the ObjectCache.
	 */
	public Order createOrder(String orderNumber) {

		// With null data, ManagerSupport builds an empty Order, and only its key and name are
		// filled in before it is cached. Nothing is persisted here; the order exists only in
		// memory until saveToDB stores it.
		Order order = ManagerSupport.createOrder(null, getServer());

		DWorkOrder dorder = ManagerSupport.getData(order);

		// getNextNewKey supplies a key for the unsaved order so it can sit in the cache. saveToDB
		// later replaces it with the key the server returns.
		dorder.setKey(getNextNewKey());

		// Set the id right away.
		dorder.setName(orderNumber);

		// Set the number
		dorder.setName(orderNumber);

		addObjectToCache(order);
		return order;

	}//createOrder


	public Response finish(
		Time trxTime,
		Order order,
		String reason,
		String comment,
		boolean validateRouteEnforcement)
	{
		return finish(trxTime, order, reason, comment, validateRouteEnforcement, null);
	}

	public Response finish(
		Time trxTime,
		Order order,
		String reason,
		String comment,
		boolean validateRouteEnforcement,
		AccessPrivilege accessPrivilege)
	{

		Response r = new Response();

		try {

			// Same flow as close, but through the proxy's finish call. The route-enforcement flag
			// is inverted in the same way.
			DWorkOrder result = getServer().getProxyFactory().getWorkOrderHandlingProxy().finish(
				order.getKey(),
				reason,
				!validateRouteEnforcement,
				toTimestamp(trxTime),
				comment,
				(short) 2,
				getCurrentTrxInfo(accessPrivilege)
			);
			ManagerSupport.setData(order, result);
			order.refreshLotsIfLoaded();
		}//try
		catch (Exception ex) {
			EventLog.logException(ex, this, "finish("+order.getKey()+")");
			r = toResponse(ex, order);
		}//catch

		return r;

	}//finish


	public Vector getIncompleteOrderItems(String partNumber) throws MESException {

		// Builds an item filter for one part number, adds an attribute comparison given as numeric
		// codes, and excludes items whose status is Closed. getOrderItems then fetches the
		// matching items.
		OrderItemFilter filter = new OrderItemFilter(getServer());
		filter.forPartNumberEqualTo(partNumber);
		filter.addAttributeComparison((short) 22, (short) 4, (short) 21);
		filter.forStatusNotEqualTo("Closed");

		return getOrderItems(filter);

	}//getIncompleteOrderItems


	public Vector getIncompleteOrderItems(String bomName, String bomRevision) throws MESException {

		// Applies the same conditions as the part-number variant, but matches on BOM name and
		// revision together.
		OrderItemFilter filter = new OrderItemFilter(getServer());
		filter.forBomNameEqualTo(bomName);
		filter.forBomRevisionEqualTo(bomRevision);
		filter.addAttributeComparison((short) 22, (short) 4, (short) 21);
		filter.forStatusNotEqualTo("Closed");

		return getOrderItems(filter);

	}//getIncompleteOrderItems


	/**
	 * Returns the object from the cache.
	 * Does not generate exceptions or cause network traffic.
	 */
	public Order getOrderIfLoaded(long orderKey) {

		// A key of zero or below returns null without scanning. Otherwise the cached objects are
		// walked in order and the first one with an equal key is returned. For example, key 0
		// returns null at once, while key 42 is found only if an order with key 42 is already
		// cached.
		if (orderKey > 0) {

			List cacheObjects = getCachedObjects();

			for (Iterator i = cacheObjects.iterator(); i.hasNext(); ) {

				// Each cached object is cast to Order, so this scan depends on the cache holding
				// only orders.
				Order order = (Order)i.next();

				if (order.getKey() == orderKey)
					return order;

			}//for

		}//if

		return null;

	}//getOrderIfLoaded(long)


	/**
	 * Returns the object from the cache.
	 * Does not generate exceptions or cause network traffic.
	 */
	public Order getOrderIfLoaded(String orderNumber) {

		// A null number returns null. equals is called on the argument, so a cached order whose
		// name is null simply fails to match.
		if (orderNumber != null) {

			List cacheObjects = getCachedObjects();

			for (Iterator i = cacheObjects.iterator(); i.hasNext(); ) {

				Order order = (Order)i.next();

				if (orderNumber.equals(order.getName()))
					return order;

			}//for

		}//if

		return null;

	}//getOrderIfLoaded(String)


	public OrderItem getOrderItem(long orderItemKey) throws MESException {

		OrderItemFilter filter = new OrderItemFilter(getServer());
		// The filter searches by the single item key, and the lookup returns one OrderItem or
		// null.
		filter.addSearchBy((short) 2, (short) 1, orderItemKey);

		try {

			DWorkOrderItem[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getWorkOrderItems(
				FilterSupport.getData(filter),
				null
			);

			// Only data[0] is used even if several items come back. A null or empty array yields
			// null.
			return (data == null || data.length <= 0)? null: (OrderItem)createObject(data[0]);

		}//try
		catch (Exception ex) {
			EventLog.logException(ex, this, "getOrderItem("+orderItemKey+")");
			throw toMESException(ex, filter);
		}//catch

	}//getOrderItem


	private Vector getOrderItems(Filter filter) throws MESException {

		try {

			// The same guard as in retrieveObjectsFromDB, applied to item filters. The
			// IllegalArgumentException is caught below and wrapped as MESException.
			if (filter != null && filter.getObjectType() != 55)
				throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());

			DWorkOrderItem[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getWorkOrderItems(
				FilterSupport.getData(filter),
				null
			);

			return createObjects(data);
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "getOrderItems(...)");
			throw toMESException(ex, filter);
		}

	}//getOrderItems


	public Response hold(
		Time trxTime,
		Order order,
		String reason,
		String comment)
	{
		return hold(trxTime, order, reason, comment, null);
	}

	public Response hold(
		Time trxTime,
		Order order,
		String reason,
		String comment,
		AccessPrivilege accessPrivilege)
	{

		Response r = new Response();

		try {

			// Converts Time to Calendar, with null kept null, in the same way as changePriority.
			Calendar time = (trxTime == null)? null: trxTime.getCalendar();
			DWorkOrder result = getServer().getProxyFactory().getWorkOrderHandlingProxy().hold(
				order.getKey(),
				reason,
				toTimestamp(time),
				comment,
				(short) 2,
				getCurrentTrxInfo(accessPrivilege)
			);
			ManagerSupport.setData(order, result);
			order.refreshLotsIfLoaded();
		}//try
		catch (Exception ex) {
			EventLog.logException(ex, this, "hold("+order.getKey()+")");
			r = toResponse(ex, order);
		}//catch

		return r;

	}//hold


	public Response open(
		Time trxTime,
		Order order,
		String reason,
		String comment)
	{
		return open(trxTime, order, reason, comment, null);
	}

	public Response open(
		Time trxTime,
		Order order,
		String reason,
		String comment,
		AccessPrivilege accessPrivilege)
	{

		Response r = new Response();

		try {

			// Passes the Time directly to toTimestamp, then updates the order in place and
			// refreshes its lots.
			DWorkOrder result = getServer().getProxyFactory().getWorkOrderHandlingProxy().open(
				order.getKey(),
				reason,
				toTimestamp(trxTime),
				comment,
				(short) 2,
				getCurrentTrxInfo(accessPrivilege)
			);
			ManagerSupport.setData(order, result);
			order.refreshLotsIfLoaded();
		}//try
		catch (Exception ex) {
			EventLog.logException(ex, this, "open("+order.getKey()+")");
			r = toResponse(ex, order);
		}//catch

		return r;

	}//open


	public Response quarantine(
		Time trxTime,
		Order order,
		String reason,
		String comment)
	{
		return quarantine(trxTime, order, reason, comment, null);
	}

	public Response quarantine(
		Time trxTime,
		Order order,
		String reason,
		String comment,
		AccessPrivilege accessPrivilege)
	{

		Response r = new Response();

		try {

			// Same flow as open, but calls the proxy's quarantine.
			DWorkOrder result = getServer().getProxyFactory().getWorkOrderHandlingProxy().quarantine(
				order.getKey(),
				reason,
				toTimestamp(trxTime),
				comment,
				(short) 2,
				getCurrentTrxInfo(accessPrivilege)
			);
			ManagerSupport.setData(order, result);
			order.refreshLotsIfLoaded();
		}//try
		catch (Exception ex) {
			EventLog.logException(ex, this, "quarantine("+order.getKey()+")");
			r = toResponse(ex, order);
		}//catch

		return r;

	}//quarantine


	/**
	 * Refreshes the order with the given key if it is loaded.
	 */
	public void refreshIfLoaded(long orderKey) {
		// Looks only in the cache, so an order that is not loaded causes no fetch. Any exception
		// from the lookup or the refresh is discarded, and the method returns normally.
		try {
			Order order = getOrderIfLoaded(orderKey);
			if (order != null)
				refresh(order);
		}
		catch (Exception ex) {}
	}//refreshIfLoaded(long)


	/**
	 * Refreshes the order with the given order number if it is loaded.
	 */
	public void refreshIfLoaded(String orderNumber) {
		try {
			// Matches by order number through the cache scan. Failures are discarded just as in
			// the key variant.
			Order order = getOrderIfLoaded(orderNumber);
			if (order != null)
				refresh(order);
		}
		catch (Exception ex) {}
	}//refreshIfLoaded(String)


	public Response release(
		Time trxTime,
		Order order,
		String reason,
		String comment)
	{
		return release(trxTime, order, reason, comment, null);
	}

	public Response release(
		Time trxTime,
		Order order,
		String reason,
		String comment,
		AccessPrivilege accessPrivilege)
	{

		Response r = new Response();

		try {

			// Same flow as open, but calls the proxy's release.
			DWorkOrder result = getServer().getProxyFactory().getWorkOrderHandlingProxy().release(
				order.getKey(),
				reason,
				toTimestamp(trxTime),
				comment,
				(short) 2,
				getCurrentTrxInfo(accessPrivilege)
			);
			ManagerSupport.setData(order, result);
			order.refreshLotsIfLoaded();
		}//try
		catch (Exception ex) {
			EventLog.logException(ex, this, "release("+order.getKey()+")");
			r = toResponse(ex, order);
		}//catch

		return r;

	}//release


	public Response removeOrderItem(
		Time trxTime,
		Order order,
		OrderItem orderItem,
		String comment)
	{
		return removeOrderItem(trxTime, order, orderItem, comment, null);
	}

	public Response removeOrderItem(
		Time trxTime,
		Order order,
		OrderItem orderItem,
		String comment,
		AccessPrivilege accessPrivilege)
	{

		Response r = new Response();

		try {

			// Only the item's key is sent. Afterwards neither the item nor the order gets updated
			// data, and no lot refresh happens.
			DWorkOrderItem dorderItem = (DWorkOrderItem)ManagerSupport.getData(orderItem);

			getServer().getProxyFactory().getWorkOrderHandlingProxy().removeWorkOrderItem(
				order.getKey(),
				dorderItem.getKey(),
				toTimestamp(trxTime),
				comment,
				getCurrentTrxInfo(accessPrivilege)
			);
		}//try
		catch (Exception ex) {
			EventLog.logException(ex, this, "removeOrderItem("+order.getKey()+")");
			r = toResponse(ex, order);
		}//catch

		return r;

	}//removeOrderItem


	public Response ship(
		Time trxTime,
		Order order,
		String reason,
		String comment,
		boolean validateRouteEnforcement)
	{
		return ship(trxTime, order, reason, comment, validateRouteEnforcement, null);
	}

	public Response ship(
		Time trxTime,
		Order order,
		String reason,
		String comment,
		boolean validateRouteEnforcement,
		AccessPrivilege accessPrivilege)
	{

		Response r = new Response();

		try {

			// Converts Time to Calendar, with null kept null, like changePriority and hold.
			Calendar time = (trxTime == null)? null: trxTime.getCalendar();
			DWorkOrder result = getServer().getProxyFactory().getWorkOrderHandlingProxy().ship(
				order.getKey(),
				reason,
				!validateRouteEnforcement,
				toTimestamp(time),
				comment,
				(short) 2,
				getCurrentTrxInfo(accessPrivilege)
			);
			ManagerSupport.setData(order, result);
			order.refreshLotsIfLoaded();
		}//try
		catch (Exception ex) {
			EventLog.logException(ex, this, "ship("+order.getKey()+")");
			r = toResponse(ex, order);
		}//catch

		return r;

	}//ship


	public Response startAtOperation(
		Time trxTime,
		Order order,
		String operationName,
		String comment,
		boolean validateRouteEnforcement)
	{
		return startAtOperation(trxTime, order, operationName, comment, validateRouteEnforcement, null);
	}

	public Response startAtOperation(
		Time trxTime,
		Order order,
		String operationName,
		String comment,
		boolean validateRouteEnforcement,
		AccessPrivilege accessPrivilege)
	{

		Response r = new Response();

		try {
			// Like completeAtOperation, this call goes through the compatibility proxy using an
			// operation name.
			DWorkOrder result = getServer().getProxyFactory().getCompatibilityProxy().startAtOperationForOrder(
				order.getKey(),
				operationName,
				!validateRouteEnforcement,
				toTimestamp(trxTime),
				comment,
				(short) 2,
				getCurrentTrxInfo(accessPrivilege)
			);
			ManagerSupport.setData(order, result);
			order.refreshLotsIfLoaded();
		}//try
		catch (Exception ex) {
			EventLog.logException(ex, this, "startAtOperation("+order.getKey()+")");
			r = toResponse(ex, order);
		}//catch

		return r;

	}//startAtOperation


	public Response startAtRouteStep(
		Time trxTime,
		Order order,
		String routeStepName,
		String comment,
		boolean validateRouteEnforcement)
	{
		return startAtRouteStep(trxTime, order, routeStepName, comment, validateRouteEnforcement, null);
	}

	public Response startAtRouteStep(
		Time trxTime,
		Order order,
		String routeStepName,
		String comment,
		boolean validateRouteEnforcement,
		AccessPrivilege accessPrivilege)
	{

		Response r = new Response();

		try {

			// Works like startAtOperation, but through the work order handling proxy with a route
			// step name.
			DWorkOrder result = getServer().getProxyFactory().getWorkOrderHandlingProxy().startAtRouteStep(
				order.getKey(),
				routeStepName,
				!validateRouteEnforcement,
				toTimestamp(trxTime),
				comment,
				(short) 2,
				getCurrentTrxInfo(accessPrivilege)
			);
			ManagerSupport.setData(order, result);
			order.refreshLotsIfLoaded();
		}//try
		catch (Exception ex) {
			EventLog.logException(ex, this, "startAtRouteStep("+order.getKey()+")");
			r = toResponse(ex, order);
		}//catch

		return r;

	}//startAtRouteStep


	public void substituteUnits(
		Time trxTime,
		User user,
		Order thisOrder,
		Order otherOrder,
		String comment,
		AccessPrivilege accessPrivilege)
		throws MESException
	{

		try {

			// A single proxy call returns the updated work orders for both orders.
			DWorkOrder[] dOrders = getServer().getProxyFactory().getWorkOrderHandlingProxy().substituteUnits(
				thisOrder.getKey(),
				otherOrder.getKey(),
				toTimestamp(trxTime),
				comment,
				(short) 2,
				getCurrentTrxInfo(accessPrivilege)
			);
			// Updated data is applied only when exactly two work orders come back, the first to
			// thisOrder and the second to otherOrder. Any other result leaves both local objects
			// unchanged and raises no error.
			if (dOrders != null && dOrders.length == 2) {
				ManagerSupport.setData(thisOrder, dOrders[0]);
				ManagerSupport.setData(otherOrder, dOrders[1]);
			}//if

		}//try
		catch (Exception ex) {
			// Unlike the Response-returning methods, failures here are thrown as MESException
			// built against thisOrder.
			EventLog.logException(ex, this, "substituteUnits("+thisOrder.getKey()+")");
			throw toMESException(ex,thisOrder);
		}//catch

	}//substituteUnits


	public Response undoClose(
		Time trxTime,
		Order order,
		String reason,
		String comment)
	{
		return undoClose(trxTime, order, reason, comment, null);
	}

	public Response undoClose(
		Time trxTime,
		Order order,
		String reason,
		String comment,
		AccessPrivilege accessPrivilege)
	{

		Response r = new Response();

		try {

			// Same flow as open, but calls the proxy's undoClose.
			DWorkOrder result = getServer().getProxyFactory().getWorkOrderHandlingProxy().undoClose(
				order.getKey(),
				reason,
				toTimestamp(trxTime),
				comment,
				(short) 2,
				getCurrentTrxInfo(accessPrivilege)
			);
			ManagerSupport.setData(order, result);
			order.refreshLotsIfLoaded();
		}//try
		catch (Exception ex) {
			EventLog.logException(ex, this, "undoClose("+order.getKey()+")");
			r = toResponse(ex, order);
		}//catch

		return r;

	}//undoClose


	public boolean unloadObject(Order order) {
		// Returns true only when the order was in the cache and has been removed from it.
		return (getAndRemoveObjectFromCache(order) != null);
	}//unloadObject


	/**
	 * return the dependent object types.
	 */
	@Override
	protected short[] getDependentTypes() {
		// Declares one dependent type, 55, the same code that getOrderItems accepts and
		// getDependentObject resolves. A new array is built on every call.
		short[] dependentsTypes = {
			55,
		};
		return dependentsTypes;
	}//getDependentTypes


	/**
	 * Abstract method to get the specified dependent object.
	 */
	@Override
	protected Keyed getDependentObject(long key, short objectType) throws MESException {

		// Only type 55 is resolved, through a fresh getOrderItem lookup that returns null if no
		// item matches. Any other type throws IllegalArgumentException, which is not wrapped as
		// MESException.
		switch (objectType) {
		case 55:
			return getOrderItem(key);

		default:
			throw new IllegalArgumentException("Invalid dependent class : " + objectType);

		}//switch

	}//getDependentObject



}//OrderManager
