/*
 * Wraps box transactions and queries so callers work with Box, Lot and Unit objects while the work
 * is done through remote proxies from the server's proxy factory. The cache-facing overrides turn
 * DBox and history records into Keyed objects, copy fresh data into cached boxes and map keys,
 * names and filters to retrieval calls. Each transaction sends the box key, a timestamp from
 * toTimestamp, the comment and getCurrentTrxInfo to a handling proxy, stores the returned DBox on
 * the box with ManagerSupport.setData, then refreshes the affected objects. Every failure is
 * logged through EventLog and rethrown as an MESException built by toMESException.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Box;
import com.lorvetro.compatibility.client.BoxFilter;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.Lot;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.Queue;
import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.client.Unit;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.Converter;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DBox;
import com.lorvetro.shopflow.common.dataobjects.DBoxContents;
import com.lorvetro.shopflow.common.dataobjects.DLiteLot;
import com.lorvetro.shopflow.common.dataobjects.DLot;
import com.lorvetro.shopflow.common.dataobjects.DTrackedObjectQueueHistory;
import com.lorvetro.shopflow.common.dataobjects.DTrackedObjectStepHistory;
import com.lorvetro.shopflow.common.dataobjects.DUnit;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * @stereotype manager
 */
public class BoxManager extends TrackableManager
{
	/**
	 * Hands the superclass the box cache taken from the server's site cache, so the inherited
	 * cache methods used below all work on that cache.
	 */
	public BoxManager(ServerImpl server)
	{
		super(server, server.getSiteCache().getBoxCache());
	}

	/**
	 * Picks the wrapper by the runtime type of the record: box data gives a Box, step history
	 * gives a box history and queue history gives a box queue history. A null record gives null,
	 * and any other type raises IllegalArgumentException carrying that class name.
	 */
	@Override
	protected Keyed createObject(Object data)
	{
		// Both retrieveObjectFromDB overloads pass the proxy result straight here, so a null
		// result from the proxy comes back to the caller as null.
		if(data instanceof DBox)
		{
			return ManagerSupport.createBox((DBox) data, getServer());
		}
		else if(data instanceof DTrackedObjectStepHistory)
		{
			return ManagerSupport.createBoxHistory((DTrackedObjectStepHistory) data, getServer());
		}
		else if(data instanceof DTrackedObjectQueueHistory)
		{
			return ManagerSupport.createBoxQueueHistory((DTrackedObjectQueueHistory) data, getServer());
		}
		else if(data != null)
			throw new IllegalArgumentException(data.getClass().getName());
		else
			return null;
	}

	/**
	 * Called with a cached object and a newer copy; only when both are Box is the newer data
	 * copied onto the cached instance, so existing references to that instance see the update. Any
	 * other pair leaves the cached object unchanged.
	 */
	@Override
	protected void updateObject(Keyed oldObj, Keyed newObj)
	{
		if((oldObj instanceof Box) && (newObj instanceof Box))
		{
			DBox data = ManagerSupport.getData((Box) newObj);
			ManagerSupport.setData((Box) oldObj, data);
		}
	}

	/**
	 * Looks a box up by key; any failure, including one raised in createObject, is logged with the
	 * key and rethrown as an MESException.
	 */
	@Override
	protected Keyed retrieveObjectFromDB(long key) throws MESException
	{
		try
		{
			DBox data = getServer().getProxyFactory().getObjectRetrievalProxy().getBoxByKey(key, (short) 2, null);
			return createObject(data);
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
			throw toMESException(ex);
		}
	}

	/**
	 * Same flow as the key lookup, but asks the retrieval proxy for the box by name.
	 */
	@Override
	protected Keyed retrieveObjectFromDB(String name) throws MESException
	{
		try
		{
			DBox data = getServer().getProxyFactory().getObjectRetrievalProxy().getBoxByName(name, (short) 2, null);
			return createObject(data);
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
			throw toMESException(ex);
		}
	}

	/**
	 * A null or empty key list returns a new empty Vector without a remote call. Otherwise the
	 * keys go into a BoxFilter as a search criterion, and the query runs through the filter
	 * overload below.
	 */
	@Override
	protected Vector retrieveObjectsFromDB(List keys) throws MESException
	{
		if((keys == null) || keys.isEmpty())
			return new Vector();
		else
		{
			Filter filter = new BoxFilter(getServer());
			filter.addSearchBy((short) 2, (short) 2, keys);
			return retrieveObjectsFromDB(filter);
		}
	}

	/**
	 * Saves the box's data through the box handling proxy and returns the key the proxy reports.
	 * The object must be a Box, because the cast on the first line of the try happens before any
	 * call.
	 */
	@Override
	public long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			DBox dBox = ManagerSupport.getData((Box) obj);
			long key = getServer().getProxyFactory().getBoxHandlingProxy().saveBox(dBox, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));

			// If the stored key differs from the key the data carried, the data is given the
			// returned key, so the in-memory box and the store agree from then on.
			if(dBox.getKey() != key)
				dBox.setKey(key);

			return key;
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "saveToDB(" + obj.toString() + ")");
			throw toMESException(ex, obj);
		}
	}

	/**
	 * Removes the box by its key only; the Keyed object itself is not touched here. Errors are
	 * logged with the key and converted against the object.
	 */
	@Override
	protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			getServer().getProxyFactory().getBoxHandlingProxy().removeBox(obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
			throw toMESException(ex, obj);
		}
	}

	/**
	 * Runs a box query from a filter and turns each returned record into an object with
	 * createObjects.
	 */
	@Override
	protected Vector retrieveObjectsFromDB(Filter filter) throws MESException
	{
		try
		{
			// A null filter passes this check and goes to FilterSupport.getData as null. A filter
			// whose object type is not 4 throws here, but because the throw is inside the try it
			// is logged and comes back as an MESException built with the filter.
			if((filter != null) && (filter.getObjectType() != 4))
				throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());

			DBox[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getBoxes(FilterSupport.getData(filter), (short) 2, null);

			return createObjects(data);
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
			throw toMESException(ex, filter);
		}
	}

	/**
	 * Checks the box name before it is stored: a null or blank name fails with error "9104", and a
	 * longer one fails with "0432".
	 */
	@Override
	protected void validateObjectNameLength(Keyed obj) throws MESException
	{
		String objName = getObjectName(obj);

		// trim() is used only for the blank test, so a name of three spaces fails here while a
		// name with leading spaces is measured with those spaces included.
		if((objName == null) || (objName.trim().length() == 0))
			throw ErrorHandling.createMESException(obj, "9104", null);
		else
		{
			// The length test uses the untrimmed name; a 129-character name fails with arguments {
			// name, "128" }, while a name of exactly 128 characters passes.
			int maxSize = 128;

			if(objName.length() > maxSize)
				throw ErrorHandling.createMESException(obj, "0432", new String[]
				{ objName, Integer.toString(maxSize) });
		}
	}

	// Trackable Management
	public void addBoxToBox(Time trxTime, User user, Box container, Box box, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		// Nests one box inside another on the server. The returned DBox is the container's new
		// state; the moved box is not rebuilt from it, so it reloads itself with refresh().
		try
		{
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().addBoxToBox(container.getKey(), box.getKey(), toTimestamp(trxTime), comment,
					(short) 2, getCurrentTrxInfo(accessPrivilege));

			// setData must come before the refresh so the container holds the server's state; if
			// the refresh then fails, the catch still reports it as an MESException for the
			// container even though the container's data is already replaced.
			ManagerSupport.setData(container, dBox);

			box.refresh();
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "addBoxToBox(" + container.getKey() + ")");
			throw toMESException(ex, container);
		}
	}

	/**
	 * Lots are sent as a DLiteLot built by Converter from the Lot, not by key as boxes and units
	 * are. The container takes the returned data and the lot reloads its own state.
	 */
	public void addLotToBox(Time trxTime, User user, Box container, Lot lot, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			// The conversion is inside the try, so a failure in Converter is logged and converted
			// against the container like a proxy error.
			DLiteLot liteLot = Converter.toDLiteLot(lot);

			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().addLotToBox2(container.getKey(), liteLot, toTimestamp(trxTime), comment, (short) 2,
					getCurrentTrxInfo(accessPrivilege));

			ManagerSupport.setData(container, dBox);

			// Only the lot is refreshed; the container's contents are not reloaded here, unlike
			// the state changes further down.
			lot.refresh();
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "addLotToBox2(" + container.getKey() + ")");
			throw toMESException(ex, container);
		}
	}

	/**
	 * Works like addLotToBox but also passes the quantity to move, so part of a lot can go into
	 * the box; the lot is refreshed afterwards to pick up what the server left in it.
	 */
	public void addLotQuantityToBox(Time trxTime, User user, Box container, Lot lot, BigDecimal quantity, String comment, AccessPrivilege accessPrivilege)
			throws MESException
	{
		try
		{
			DLiteLot liteLot = Converter.toDLiteLot(lot);

			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().addLotQuantityToBox(container.getKey(), liteLot, quantity, toTimestamp(trxTime), comment,
					(short) 2, getCurrentTrxInfo(accessPrivilege));

			ManagerSupport.setData(container, dBox);

			lot.refresh();
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "addLotQuantityToBox(" + container.getKey() + ")");
			throw toMESException(ex, container);
		}
	}

	// refresh unit data for unit to box action
	public void addUnitToBox(Time trxTime, User user, Box container, Unit unit, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		// Adds a unit by its key; the container takes the returned data and the unit reloads
		// itself so its own view of where it sits is current.
		try
		{
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().addUnitToBox(container.getKey(), unit.getKey(), toTimestamp(trxTime), comment,
					(short) 2, getCurrentTrxInfo(accessPrivilege));

			ManagerSupport.setData(container, dBox);

			unit.refresh();
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "addUnitToBox(" + container.getKey() + ")");
			throw toMESException(ex, container);
		}
	}

	/**
	 * The queue is sent by name, not by key. After the box takes the returned data,
	 * refreshContents reloads what it holds, which is the pattern every state change from here on
	 * follows except open.
	 */
	public void addToQueue(Time trxTime, User user, Box box, Queue queue, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().addToQueue(box.getKey(), queue.getName(), toTimestamp(trxTime), comment, (short) 2,
					getCurrentTrxInfo(accessPrivilege));

			ManagerSupport.setData(box, dBox);

			box.refreshContents();
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "addToQueue(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	/**
	 * Moves the box to another production line named by a string, then stores the result and
	 * reloads contents.
	 */
	public void changeProductionLine(Time trxTime, User user, Box box, String newProductionLineName, String comment, AccessPrivilege accessPrivilege)
			throws MESException
	{
		try
		{
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().changeProductionLine(box.getKey(), newProductionLineName, toTimestamp(trxTime), comment,
					(short) 2, getCurrentTrxInfo(accessPrivilege));

			ManagerSupport.setData(box, dBox);

			box.refreshContents();
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "changeProductionLine(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	/**
	 * Route given by name; the force flag is passed through unchanged before the timestamp.
	 */
	public void changeRoute(Time trxTime, User user, Box box, String newRouteName, String comment, boolean forceChangeRoute, AccessPrivilege accessPrivilege)
			throws MESException
	{
		try
		{
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().changeRoute(box.getKey(), newRouteName, forceChangeRoute, toTimestamp(trxTime), comment,
					(short) 2, getCurrentTrxInfo(accessPrivilege));

			ManagerSupport.setData(box, dBox);

			box.refreshContents();
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "changeRoute(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	// takes a Route object and changes the route by its route key
	public void changeRoute(Time trxTime, User user, Box box, Route route, String comment, boolean forceChangeRoute, AccessPrivilege accessPrivilege)
			throws MESException
	{
		// Route given as a Route object; its route key, not its name, is sent, through the same
		// key-based proxy call as the overload that takes a raw key.
		try
		{
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().changeRouteWithRouteKey(box.getKey(), route.getRouteKey(), forceChangeRoute,
					toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));

			ManagerSupport.setData(box, dBox);

			box.refreshContents();
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "changeRoute(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	// takes the route key as input param
	public void changeRoute(Time trxTime, User user, Box box, long routeKey, String comment, boolean forceChangeRoute, AccessPrivilege accessPrivilege)
			throws MESException
	{
		// Route given as a raw key; identical to the Route overload except that the caller
		// supplies the key directly.
		try
		{
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().changeRouteWithRouteKey(box.getKey(), routeKey, forceChangeRoute, toTimestamp(trxTime),
					comment, (short) 2, getCurrentTrxInfo(accessPrivilege));

			ManagerSupport.setData(box, dBox);

			box.refreshContents();
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "changeRoute(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	/**
	 * The proxy receives !validateRouteEnforcement, so a caller asking for enforcement (true)
	 * sends false. Every method below with this flag inverts it the same way.
	 */
	public void close(Time trxTime, User user, Box box, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
			throws MESException
	{
		try
		{
			// The reason travels before the inverted flag in this call, a parameter order shared
			// by finish, ship and completeRoute.
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().close(box.getKey(), reason, !validateRouteEnforcement, toTimestamp(trxTime), comment,
					(short) 2, getCurrentTrxInfo(accessPrivilege));

			ManagerSupport.setData(box, dBox);

			box.refreshContents();
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "close(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	// calls completeAtOperationForBox() on the compatibility proxy
	public void completeAtOperation(Time trxTime, User user, Box box, String operationName, String reason, String comment, boolean validateRouteEnforcement,
			AccessPrivilege accessPrivilege) throws MESException
	{
		// Unlike the other state changes, this one goes through the compatibility proxy rather
		// than the box handling proxy; the returned DBox is handled the same way.
		try
		{
			DBox dbox = getServer().getProxyFactory().getCompatibilityProxy().completeAtOperationForBox(box.getKey(), operationName, reason, !validateRouteEnforcement,
					toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));

			ManagerSupport.setData(box, dbox);

			box.refreshContents();
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "completeAtOperation(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	/**
	 * Completes at a named route step; the same inverted enforcement flag and store-then-refresh
	 * order apply.
	 */
	public void completeAtRouteStep(Time trxTime, User user, Box box, String routeStepName, String reason, String comment, boolean validateRouteEnforcement,
			AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().completeAtRouteStep(box.getKey(), routeStepName, reason, !validateRouteEnforcement,
					toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));

			ManagerSupport.setData(box, dBox);

			box.refreshContents();
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "completeAtRouteStep(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	// convert a vector of equipments into long array
	public void completeAtStepAtWorkCenter(Time trxTime, User user, Box box, String routeStepName, String workCenterName, Vector equipments,
			String productionQueueName, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) throws MESException
	{
		// The equipment Vector is turned into an array of keys by Converter before the call; that
		// conversion is inside the try, so a failure there is logged and converted against the
		// box.
		try
		{
			long[] equipmentKeys = null;

			// The earlier null is overwritten at once, so equipmentKeys always holds whatever the
			// converter returns.
			equipmentKeys = Converter.keyedVectorToLongArray(equipments);

			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().completeAtStepAtWorkCenter(box.getKey(), routeStepName, workCenterName, equipmentKeys,
					productionQueueName, reason, !validateRouteEnforcement, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));

			ManagerSupport.setData(box, dBox);

			box.refreshContents();
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "completeAtStepAtWorkCenter(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	/**
	 * Completes the box's whole route; flow matches the other route transactions.
	 */
	public void completeRoute(Time trxTime, User user, Box box, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
			throws MESException
	{
		try
		{
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().completeRoute(box.getKey(), reason, !validateRouteEnforcement, toTimestamp(trxTime),
					comment, (short) 2, getCurrentTrxInfo(accessPrivilege));

			ManagerSupport.setData(box, dBox);

			box.refreshContents();
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "completeRoute(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	/**
	 * Builds a box only in memory: the wrapper is created with null data and this method makes no
	 * proxy call. saveToDB stores it later.
	 */
	public Box createBox(String name)
	{
		Box box = ManagerSupport.createBox(null, getServer());

		// The key from getNextNewKey is set on the data object before the name, so the box already
		// has a key when addObjectToCache indexes it.
		ManagerSupport.getData(box).setKey(getNextNewKey());
		box.setBoxName(name);

		// Caching here lets later cache lookups in this manager find the new box before it has
		// been saved.
		addObjectToCache(box);

		return box;
	}

	/**
	 * Marks the box finished; same parameter order and refresh sequence as close.
	 */
	public void finish(Time trxTime, User user, Box box, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
			throws MESException
	{
		try
		{
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().finish(box.getKey(), reason, !validateRouteEnforcement, toTimestamp(trxTime), comment,
					(short) 2, getCurrentTrxInfo(accessPrivilege));

			ManagerSupport.setData(box, dBox);

			box.refreshContents();
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "finish(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	/**
	 * Fetches the box's contents of one kind and wraps them in a new Vector; nothing here is added
	 * to the cache.
	 */
	public Vector getContentsByType(Box box, short contentType) throws MESException
	{
		try
		{
			Vector v = new Vector();

			boolean includeBoxes = false;
			boolean includeLots = false;
			boolean includeUnits = false;

			// Exactly one include flag is set: 4 sets includeBoxes, 19 sets includeLots and 47
			// sets includeUnits. For any other value all three stay false and the query still
			// runs.
			if(contentType == 4)
			{
				includeBoxes = true;
			}
			else if(contentType == 19)
			{
				includeLots = true;
			}
			else if(contentType == 47)
			{
				includeUnits = true;
			}

			// The three flags choose what the retrieval proxy fills in; with all false, none of
			// the branches below runs.
			DBoxContents dboxContents = getServer().getProxyFactory().getObjectRetrievalProxy().getContentsByType(box.getKey(), includeBoxes, includeLots, includeUnits,
					null);

			// A null result, or a non-null result with all flags false, falls through to the final
			// return of the empty Vector. The arrays read in each branch are indexed without a
			// null check.
			if(dboxContents != null)
			{
				if(includeBoxes)
				{
					DBox[] dboxes = dboxContents.getBoxes();

					for(int i = 0; i < dboxes.length; i++)
					{
						v.add(ManagerSupport.createBox(dboxes[i], getServer()));
					}

					return v;
				}
				else if(includeLots)
				{
					DLot[] dlots = dboxContents.getLots();

					for(int i = 0; i < dlots.length; i++)
					{
						v.add(ManagerSupport.createLot(dlots[i], getServer()));
					}

					return v;
				}
				else if(includeUnits)
				{
					DUnit[] dunits = dboxContents.getUnits();

					for(int i = 0; i < dunits.length; i++)
					{
						v.add(ManagerSupport.createUnit(dunits[i], getServer()));
					}

					return v;
				}
			}

			// Reached only when no branch returned, so the Vector here is always empty.
			return v;
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "getContentsByType(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	/**
	 * Finds the boxes holding the content object given by key and type string. Each result goes
	 * through addObjectsToCache, and the returned collection is cast to Vector.
	 */
	public Vector getContainerBoxes(long contentTObjKey, String contentTObjType) throws MESException
	{
		try
		{
			DBox[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getContainerBoxes(contentTObjKey, contentTObjType, null);

			// createObjects turns the records into boxes before caching; the cast relies on
			// addObjectsToCache returning a Vector.
			return (Vector) addObjectsToCache(createObjects(data));
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "getContainerBoxes(" + contentTObjKey + "," + contentTObjType + ")");
			throw toMESException(ex);
		}
	}

	/**
	 * Gets the container-box step history for a content object. The records become history objects
	 * through createObjects and, unlike getContainerBoxes, are not passed to addObjectsToCache.
	 */
	public Vector getContainerBoxHistory(long contentTObjKey, String contentTObjType) throws MESException
	{
		try
		{
			DTrackedObjectStepHistory[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getContainerBoxHistory(contentTObjKey, contentTObjType, null);

			return createObjects(data);
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "getContainerBoxHistory(" + contentTObjKey + "," + contentTObjType + ")");
			throw toMESException(ex);
		}
	}

	/**
	 * Reports Box as the object type this manager serves.
	 */
	@Override
	public Class getType()
	{
		return Box.class;
	}

	/**
	 * Puts the box on hold with a reason; no enforcement flag is involved.
	 */
	public void hold(Time trxTime, User user, Box box, String reason, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().hold(box.getKey(), reason, toTimestamp(trxTime), comment, (short) 2,
					getCurrentTrxInfo(accessPrivilege));

			ManagerSupport.setData(box, dBox);

			box.refreshContents();
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "hold(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	/**
	 * Returns the proxy's answer directly; a failure is logged with the key and rethrown as an
	 * MESException with no object attached.
	 */
	public boolean isContainerBoxHistoryPresent(long contentTObjKey) throws MESException
	{
		try
		{
			boolean exists = getServer().getProxyFactory().getObjectRetrievalProxy().isContainerBoxHistoryPresent(contentTObjKey, null);

			return exists;
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "isContainerBoxHistoryPresent(" + contentTObjKey + ")");
			throw toMESException(ex);
		}
	}

	/**
	 * Unlike the other state changes, open only stores the returned data and does not call
	 * refreshContents.
	 */
	public void open(Time trxTime, User user, Box box, String reason, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().open(box.getKey(), reason, toTimestamp(trxTime), comment, (short) 2,
					getCurrentTrxInfo(accessPrivilege));

			// The box's contents are left as they were before the call; callers needing them
			// current must refresh the box themselves.
			ManagerSupport.setData(box, dBox);
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "open(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	/**
	 * Pauses the box; stores the returned state and reloads contents.
	 */
	public void pause(Time trxTime, User user, Box box, String reason, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().pause(box.getKey(), reason, toTimestamp(trxTime), comment, (short) 2,
					getCurrentTrxInfo(accessPrivilege));

			ManagerSupport.setData(box, dBox);

			box.refreshContents();
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "pause(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	/**
	 * Quarantines the box; same flow as hold.
	 */
	public void quarantine(Time trxTime, User user, Box box, String reason, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().quarantine(box.getKey(), reason, toTimestamp(trxTime), comment, (short) 2,
					getCurrentTrxInfo(accessPrivilege));

			ManagerSupport.setData(box, dBox);

			box.refreshContents();
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "quarantine(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	/**
	 * Releases the box; same flow as hold.
	 */
	public void release(Time trxTime, User user, Box box, String reason, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().release(box.getKey(), reason, toTimestamp(trxTime), comment, (short) 2,
					getCurrentTrxInfo(accessPrivilege));

			ManagerSupport.setData(box, dBox);

			box.refreshContents();
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "release(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	/**
	 * Empties the container on the server and stores the result. Contents are not refreshed; only
	 * the lots the caller lists are reloaded.
	 */
	public void removeAll(Time trxTime, User user, Box container, String comment, Vector lotsToRefresh, AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().removeAll(container.getKey(), toTimestamp(trxTime), comment, (short) 2,
					getCurrentTrxInfo(accessPrivilege));

			ManagerSupport.setData(container, dBox);

			// A null lotsToRefresh skips all refreshing; an empty Vector does the same through the
			// loop.
			if(lotsToRefresh != null)
			{
				for(Enumeration e = lotsToRefresh.elements(); e.hasMoreElements();)
				{
					// Each element is cast to Lot, so a non-Lot element throws ClassCastException.
					// It is caught below and converted against the container after earlier lots in
					// the list have been refreshed.
					Lot lot = (Lot) e.nextElement();
					lot.refresh();
				}
			}
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "removeAll(" + container.getKey() + ")");
			throw toMESException(ex, container);
		}
	}

	/**
	 * Mirror of addBoxToBox: the container takes the returned state and the removed box refreshes
	 * itself.
	 */
	public void removeBoxFromBox(Time trxTime, User user, Box container, Box box, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().removeBoxFromBox(container.getKey(), box.getKey(), toTimestamp(trxTime), comment,
					(short) 2, getCurrentTrxInfo(accessPrivilege));

			ManagerSupport.setData(container, dBox);

			box.refresh();
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "removeBoxFromBox(" + container.getKey() + ")");
			throw toMESException(ex, container);
		}
	}

	/**
	 * Mirror of addLotToBox, sending a DLiteLot built from the lot and refreshing the lot
	 * afterwards.
	 */
	public void removeLotFromBox(Time trxTime, User user, Box container, Lot lot, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			DLiteLot liteLot = Converter.toDLiteLot(lot);

			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().removeLotFromBox2(container.getKey(), liteLot, toTimestamp(trxTime), comment,
					(short) 2, getCurrentTrxInfo(accessPrivilege));

			ManagerSupport.setData(container, dBox);

			lot.refresh();
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "removeLotFromBox(" + container.getKey() + ")");
			throw toMESException(ex, container);
		}
	}

	/**
	 * Removes only the given quantity of the lot; the lot refreshes to reflect what is left with
	 * it.
	 */
	public void removeLotQuantityFromBox(Time trxTime, User user, Box container, Lot lot, BigDecimal quantity, String comment, AccessPrivilege accessPrivilege)
			throws MESException
	{
		try
		{
			DLiteLot liteLot = Converter.toDLiteLot(lot);

			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().removeLotQuantityFromBox(container.getKey(), liteLot, quantity, toTimestamp(trxTime),
					comment, (short) 2, getCurrentTrxInfo(accessPrivilege));

			ManagerSupport.setData(container, dBox);

			lot.refresh();
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "removeLotQuantityFromBox(" + container.getKey() + ")");
			throw toMESException(ex, container);
		}
	}

	// refresh unit data for unit remove box action
	public void removeUnitFromBox(Time trxTime, User user, Box container, Unit unit, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		// Removes a unit by key; the container takes the returned data and the unit reloads
		// itself.
		try
		{
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().removeUnitFromBox(container.getKey(), unit.getKey(), toTimestamp(trxTime), comment,
					(short) 2, getCurrentTrxInfo(accessPrivilege));

			ManagerSupport.setData(container, dBox);

			unit.refresh();
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "removeUnitFromBox(" + container.getKey() + ")");
			throw toMESException(ex, container);
		}
	}

	/**
	 * Restarts the box; takes no reason, unlike most other state changes.
	 */
	public void restart(Time trxTime, User user, Box box, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().restart(box.getKey(), toTimestamp(trxTime), comment, (short) 2,
					getCurrentTrxInfo(accessPrivilege));

			ManagerSupport.setData(box, dBox);

			box.refreshContents();
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "restart(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	/**
	 * Scraps the box with a reason; same flow as hold.
	 */
	public void scrap(Time trxTime, User user, Box box, String reason, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().scrap(box.getKey(), reason, toTimestamp(trxTime), comment, (short) 2,
					getCurrentTrxInfo(accessPrivilege));

			ManagerSupport.setData(box, dBox);

			box.refreshContents();
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "scrap(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	/**
	 * Ships the box; the enforcement flag is inverted as in close.
	 */
	public void ship(Time trxTime, User user, Box box, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
			throws MESException
	{
		try
		{
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().ship(box.getKey(), reason, !validateRouteEnforcement, toTimestamp(trxTime), comment,
					(short) 2, getCurrentTrxInfo(accessPrivilege));

			ManagerSupport.setData(box, dBox);

			box.refreshContents();
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "ship(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	// calls startAtOperationForBox() on the compatibility proxy
	public void startAtOperation(Time trxTime, User user, Box box, String operationName, String comment, boolean validateRouteEnforcement,
			AccessPrivilege accessPrivilege) throws MESException
	{
		// Like completeAtOperation, this goes through the compatibility proxy, here with no reason
		// argument.
		try
		{
			DBox dbox = getServer().getProxyFactory().getCompatibilityProxy().startAtOperationForBox(box.getKey(), operationName, !validateRouteEnforcement,
					toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));

			ManagerSupport.setData(box, dbox);

			box.refreshContents();
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "startAtOperation(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	/**
	 * Starts the box at a named route step with the inverted enforcement flag.
	 */
	public void startAtRouteStep(Time trxTime, User user, Box box, String routeStepName, String comment, boolean validateRouteEnforcement,
			AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().startAtRouteStep(box.getKey(), routeStepName, !validateRouteEnforcement,
					toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));

			ManagerSupport.setData(box, dBox);

			box.refreshContents();
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "startAtRouteStep(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	/**
	 * Adds a work center name to the route step; unlike completeAtStepAtWorkCenter, no equipment
	 * keys are sent.
	 */
	public void startAtStepAtWorkCenter(Time trxTime, User user, Box box, String routeStepName, String workCenterName, String comment, boolean validateRouteEnforcement,
			AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().startAtStepAtWorkCenter(box.getKey(), routeStepName, workCenterName, !validateRouteEnforcement,
					toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));

			ManagerSupport.setData(box, dBox);

			box.refreshContents();
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "startAtStepAtWorkCenter(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	/**
	 * A null Route is allowed and sends a null route name to the proxy; what that means is decided
	 * on the server.
	 */
	public void startRoute(Time trxTime, User user, Box box, Route route, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
			throws MESException
	{
		try
		{
			// Only the route's name is sent, not its key as in the key-based changeRoute
			// overloads.
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().startRoute(box.getKey(), route == null ? null : route.getName(), !validateRouteEnforcement,
					toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));

			ManagerSupport.setData(box, dBox);

			box.refreshContents();
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "startRoute(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	/**
	 * Here the boolean is passed as given, not inverted, and it comes before the reason, unlike
	 * the enforcement flags above.
	 */
	public void undoClose(Time trxTime, User user, Box box, String reason, String comment, boolean bPropagateTransaction, AccessPrivilege accessPrivilege)
			throws MESException
	{
		try
		{
			// bPropagateTransaction goes second in the argument list, just after the box key.
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().undoClose(box.getKey(), bPropagateTransaction, reason, toTimestamp(trxTime), comment,
					(short) 2, getCurrentTrxInfo(accessPrivilege));

			ManagerSupport.setData(box, dBox);

			box.refreshContents();
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "undoClose(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	/**
	 * Reverses a finish; stores the returned state and reloads contents.
	 */
	public void undoFinish(Time trxTime, User user, Box box, String reason, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().undoFinish(box.getKey(), reason, toTimestamp(trxTime), comment, (short) 2,
					getCurrentTrxInfo(accessPrivilege));

			ManagerSupport.setData(box, dBox);

			box.refreshContents();
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "undoFinish(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	/**
	 * Reverses a scrap; same flow as undoFinish.
	 */
	public void undoScrap(Time trxTime, User user, Box box, String reason, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().undoScrap(box.getKey(), reason, toTimestamp(trxTime), comment, (short) 2,
					getCurrentTrxInfo(accessPrivilege));

			ManagerSupport.setData(box, dBox);

			box.refreshContents();
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "undoScrap(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	/**
	 * Reverses a shipment; same flow as undoFinish.
	 */
	public void undoShip(Time trxTime, User user, Box box, String reason, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().undoShip(box.getKey(), reason, toTimestamp(trxTime), comment, (short) 2,
					getCurrentTrxInfo(accessPrivilege));

			ManagerSupport.setData(box, dBox);

			box.refreshContents();
		}
		catch(Exception ex)
		{
			EventLog.logException(ex, this, "undoShip(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	/**
	 * Drops the box from the cache only, with no proxy call. Returns true when the cache held the
	 * box and false when it was not there.
	 */
	public boolean unloadObject(Box box, AccessPrivilege accessPrivilege)
	{
		if(getAndRemoveObjectFromCache(box) != null)
			return true;
		else
			return false;
	}
}
