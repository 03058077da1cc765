package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.constants.IRouteQueueTypes;
import com.lorvetro.shopflow.common.dataobjects.DRouteQueue;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 *	A Queue represents a waiting area for lots or units at a location within a route.
 * @see Dependent
 */
public class Queue
	extends Dependent
	implements	IBoundObject, ILinkObject, INamedUDA, IRouteQueueTypes, Serializable
{
	/**
	 * Width and height in pixels of the square that getBounds builds at the queue's pixel
	 * position, so hit tests cover a RADIUS x RADIUS box anchored at its top-left corner, not a
	 * circle.
	 */
	public static final int RADIUS = 7;

	/**
	 * Queue type codes held in the inner data's type field and written by setType as a short.
	 */
	public static final int NORMAL = 0;
	public static final int ENTRY = 1;
	public static final int EXIT = 2;

	private DRouteQueue			dRouteQueue;

	// degenerate properties
	private transient UDAInstance udaSupport;
	/**
	 * Transient like udaSupport: neither is serialized, and readObject rebuilds both from
	 * dRouteQueue, so writeObject must copy their state into dRouteQueue first.
	 */
	private transient ProductionQueueListSupport prodQueueSupport;

	/**
	 * Creates a new DRouteQueue, then a Queue wrapper with the specified dRouteQueue (innerData).
	 * @param parent container the queue will be held in.
	 */
	protected Queue(	Categorical parent)
	{
		// A fresh queue has no server record yet, so it is marked new after the wrapper and its
		// supports are built.
		this(	new DRouteQueue(), parent);
		markNew();
	}
	/**
	 * Creates a Queue wrapper with the specified dRouteQueue (innerData).
	 * @param dRouteQueue queue innerData.
	 * @param parent container the queue will be held in.
	 */
	protected Queue(	DRouteQueue dRouteQueue, Categorical parent)
	{
		// The field must be set before initialize, which reads the UDA and production queue keys
		// from the same object.
		super(	dRouteQueue, parent);
		this.dRouteQueue = dRouteQueue;
		initialize(dRouteQueue);
	}

	/**
	 * Initializes all degenerate properties of the object.
	 * @param aInputStream ObjectInputStream.
	 * @throws ClassNotFoundException
	 * @throws IOException
	 */
	private void readObject(	ObjectInputStream aInputStream)
		throws ClassNotFoundException, IOException
	{
		aInputStream.defaultReadObject();

		// The transient supports come back null after default deserialization; rebuilding them
		// here keeps every later call from failing on a null support.
		initialize(dRouteQueue);
	}
	/**
	 * Synchronizes innerData and degenerate list tables before serialization.
	 * @param aOutputStream ObjectOutputStream.
	 * @throws IOException
	 */
	private void writeObject(	ObjectOutputStream aOutputStream)
		throws IOException
	{
		// Called only for its side effect: it copies UDA values and production queue keys from the
		// transient supports into dRouteQueue, which is the only state that gets serialized.
		getInnerData();

		aOutputStream.defaultWriteObject();
	}

	/**
	 * Returns the class type name for the object.
	 * @return the class type name for the object.
	 */
	public String getClassType()
	{
		return "Queue";
	}

	/**
	 * Updates and returns the inner data object.
	 * (DRouteQueue)
	 * @return the inner data object.
	 */
	protected Object getInnerData()
	{
		synchronized (getRootLockObject())
		{
			super.getInnerData();

			// Both supports must be set here, since any non-null inner data has them built by
			// initialize.
			dRouteQueue.setUserDefinedAttributes(udaSupport.getInnerData());
			dRouteQueue.setProductionQueueKeys(prodQueueSupport.getInnerData());
			// getDefaultKeys returns parallel arrays, [0] production line keys and [1] their
			// default production queue keys, matched index by index. Each call walks the map
			// again, so the two calls only agree if the map does not change between them, which
			// the root lock is meant to ensure.
			dRouteQueue.setProductionLineKeys(prodQueueSupport.getDefaultKeys()[0]);
			dRouteQueue.setDefaultProductionQueueKeysForProductionLines(prodQueueSupport.getDefaultKeys()[1]);

			return dRouteQueue;
		}
	}
	/**
	 * Updates the inner data object (dRouteQueue).
	 * If dRouteQueue != null then initialize().
	 * The specified dRouteQueue can be null.
	 * @param innerData a DRouteQueue object, or null.
	 */
	protected void setInnerData(	DRouteQueue innerData)
	{
		synchronized (getRootLockObject())
		{
			super.setInnerData(innerData);

			// Old supports are released only when there was previous inner data; otherwise they
			// were never built.
			if (dRouteQueue != null)
			{
				udaSupport.cleanup();
				prodQueueSupport.cleanup();

				udaSupport = null;
				prodQueueSupport = null;
			}

			dRouteQueue = innerData;

			// Passing null leaves both supports null, so later UDA or production queue calls fail
			// until non-null inner data is set again. A refresh event fires only for non-null
			// data.
			if (dRouteQueue != null)
			{
				initialize(dRouteQueue);
				fireRefreshed();
			}
		}
	}

	/**
	 * Initializes the UDAInstance and ReferenceListSupports from the DRouteQueue object.
	 * @param innerData
	 */
	private void initialize(	DRouteQueue innerData)
	{
		udaSupport =
			new UDAInstance(this, innerData.getUserDefinedAttributes());
		prodQueueSupport =
			new ProductionQueueListSupport(this, innerData.getProductionQueueKeys(), innerData.getProductionLineKeys(), innerData.getDefaultProductionQueueKeysForProductionLines());
	}

	/**** ****/
	/*  UDA   */
	/**** ****/

	/**
	 * INamedUDA implementation.
	 * @return interface to UDA attributes.
	 * @see com.lorvetro.compatibility.client.UDAInstance
	 * @see com.lorvetro.compatibility.client.INamedUDA
	 */
	protected UDAInstance getUDA()
	{
		synchronized (getRootLockObject())
		{
			return udaSupport;
		}
	}
	/**
	 * Relays to UDAInstance.
	 * @param key attributeName.
	 * @return Object containing the UDA value.
	 * @throws com.lorvetro.compatibility.client.MESException
	 * @see com.lorvetro.compatibility.client.UDAInstance#getUDA(String)
	 */
	public Object getUDA(	String key)
		throws com.lorvetro.compatibility.client.MESException
	{
		synchronized (getRootLockObject())
		{
			return udaSupport.getUDA(key);
		}
	}
	/**
	 * Relays to UDAInstance.
	 * @param value object containing the UDA value.
	 * @param key attributeName.
	 * @throws com.lorvetro.compatibility.client.MESException
	 * @see com.lorvetro.compatibility.client.UDAInstance#setUDA(Object, String)
	 */
	public void setUDA(	Object value, String key)
		throws com.lorvetro.compatibility.client.MESException
	{
		synchronized (getRootLockObject())
		{
			udaSupport.setUDA(value, key);
		}
	}

	/**** ****/
	/**** List ****/
	/**** ****/

	/**
	 * Removes the specified object from the queue if it is a ProductionQueue.
	 * @param object object to remove.
	 * @see #removeProductionQueue(ProductionQueue)
	 */
	protected void removeObject(	Keyed object)
	{
		if (object instanceof ProductionQueue)
		{
			removeProductionQueue((ProductionQueue)object);
		}
	}

	/**
	 * Adds the specified production queue to the production queue ReferenceListSupport,
	 * provided the parent route lists it as valid.
	 * @see ReferenceListSupport#addObject(MESObject)
	 * @see #setDefaultProductionQueueKeys()
	 */
	public void addProductionQueue(ProductionQueue object)
	{
		// A production queue the parent route does not list as valid is dropped without notice.
		// The cast assumes the parent is always a Route.
		if (!((Route) getParent()).getValidProductionQueues().contains(object))
		{
			return;
		}

		// Every change to the production queue list recomputes the per-line defaults, so a removed
		// queue never stays the default for a line.
		prodQueueSupport.addObject(object);

		setDefaultProductionQueueKeys();
	}
	/**
	 * Removes the specified production queue from the production queue ReferenceListSupport.
	 * @see ReferenceListSupport#removeObject(MESObject)
	 * @see #setDefaultProductionQueueKeys()
	 */
	public void removeProductionQueue(ProductionQueue object)
	{
		prodQueueSupport.removeObject(object);

		setDefaultProductionQueueKeys();
	}
	/**
	 * Specifies the set of production queues for the Queue to store.
	 * @see ReferenceListSupport#setObjects(List)
	 * @see #setDefaultProductionQueueKeys()
	 */
	protected void setProductionQueues(	List objects)
	{
		prodQueueSupport.setObjects(objects);
		setDefaultProductionQueueKeys();
	}

	public void getLinkedObject(	List result)
	{
		appendLinks(result, getProductionQueues());
	}

	/**
	 * Releases the hold on the listed units at this queue.
	 * @param unitVector the names of the units to be cancel-held.
	 * @param reason the reason the units are being cancel-held.
	 * @return response object.
	 * @see #cancelHoldUnits(Time, Vector, String, String)
	 */
	public Response cancelHoldUnits(	Vector unitVector, String reason)
	{
		return cancelHoldUnits(null, unitVector, reason, null);
	}
	/**
	 * Releases the hold on the listed units at this queue.
	 * @param unitVector the names of the units to be cancel-held.
	 * @param reason the reason the units are being cancel-held.
	 * @return response object.
	 * @see #cancelHoldUnits_(Time, Vector, String, String)
	 */
	public Response cancelHoldUnits(	Time trxTime, Vector unitVector, String reason, String comment)
	{
		return cancelHoldUnits_(trxTime, unitVector, reason, comment);
	}

	/**
	 * Releases the hold on units in this queue.
	 * Derives the current user needed for the server based on the current session.
	 * @param unitVector names of units to un-hold.
	 * @param reason Reason for un-holding units.
	 */
	private Response cancelHoldUnits_(	Time time, Vector unitVector, String reason, String comment)
	{
		Response r = new Response();
		try
		{
			// Historical objects refuse transactions by throwing MESException, which comes back to
			// the caller as the exception's Response, the same as a server failure.
			disallowTransactionIfHistorical();

			User user = getServerImpl().getUserManager().getCurrentUser();

			// The server finds the queue by route name (the parent's toString) and queue name, not
			// by key. A null time is passed through unchanged.
			r = getServerImpl().getUnitManager().cancelHoldAtQueueByName(time, user, unitVector, getParent().toString(), getName(), reason, comment, null);
		}
		catch (MESException de)
		{
			r = de.getResponse();
		}
		return r;
	}

	/**
	 * A null key array counts as empty. The key must not be null, since it is unboxed with
	 * longValue.
	 */
	private boolean contains(	long[] keys, Number key)
	{
		if (keys != null)
		{
			for (int i = 0; i < keys.length; i++)
			{
				if (keys[i] == key.longValue())
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the auto start flag.
	 * @return auto start.
	 */
	public boolean getAutoStart()
	{
		synchronized (getRootLockObject())
		{
			return dRouteQueue.isAutoStart();
		}
	}

	/**
	 * Gets the bounds of the queue as a Rectangle.
	 * @return bounds of the queue as a Rectangle.
	 */
	public Rectangle getBounds()
	{
		synchronized (getRootLockObject())
		{
			// Only the top-left corner is stored. For example, pixel (40, 25) gives the rectangle
			// from (40, 25) to (47, 32).
			return new Rectangle(	dRouteQueue.getPixelX(), dRouteQueue.getPixelY(), RADIUS, RADIUS);
		}
	}

	/**
	 * Queries the server for boxes in the queue.
	 * @return Vector of Box objects contained in the queue.
	 * @see #getBoxes(String)
	 * @see #getLots()
	 * @see #getLots(String)
	 * @see #getUnits()
	 * @see #getUnits(String)
	 */
	public Vector getBoxes()
	{
		BoxFilter bf = new BoxFilter( getServer());
		bf.forRouteNameEqualTo(getParent().toString());
		bf.forQueueNameEqualTo(getName());
		try
		{
			// Query failures of any kind are logged and turned into an empty Vector, so callers
			// cannot tell an empty queue from a failed query.
			return(Vector) getServerImpl().getBoxManager().getObjects(bf);
		}
		catch (Exception x)
		{
			EventLog.logException(x, this, "getBoxes()");
		}
		return new Vector();
	}
	/**
	 * Queries the server for boxes in the queue with the specified status.
	 * @param status status of boxes to retrieve.
	 * @return Vector of Box objects contained in the queue.
	 * @see #getBoxes()
	 * @see #getLots()
	 * @see #getLots(String)
	 * @see #getUnits()
	 * @see #getUnits(String)
	 */
	public Vector getBoxes(	String status)
	{
		BoxFilter bf = new BoxFilter(getServer());
		bf.forRouteNameEqualTo(getParent().toString());
		bf.forQueueNameEqualTo(getName());
		bf.forStatusEqualTo(status);
		try
		{
			return (Vector)getServerImpl().getBoxManager().getObjects(bf);
		}
		catch (Exception x)
		{
			EventLog.logException(x, this, "getBoxes()");
		}
		return new Vector();
	}

	/**
	 * Returns the default production queue for the named production line.
	 * @param productionLineName name of the production line to get the production queue for.
	 * @return production queue for the production line, or null.
	 */
	public ProductionQueue getDefaultProductionQueue(	String productionLineName)
	{
		try
		{
			// Any lookup failure, including a missing production line, is logged and returns null.
			return getDefaultProductionQueue((ProductionLine)_getObject(ProductionLine.class, productionLineName));
		}
		catch (Exception x)
		{
			EventLog.logException(
				x, this, "getDefaultProductionQueue(" + productionLineName + ")");
		}

		return null;
	}
	/**
	 * Returns the default production queue for the production line.
	 * @param productionLine the production line to get the production queue for.
	 * @return production queue for the production line, or null.
	 */
	public ProductionQueue getDefaultProductionQueue(	ProductionLine productionLine)
	{
		synchronized (getRootLockObject())
		{
			return(productionLine != null) ? getDefaultProductionQueue(productionLine.getKey()) : null;
		}
	}
	/**
	 * Returns the default production queue for the production line key.
	 * @param productionLineKey key of the production line to get the production queue for.
	 * @return production queue for the production line, or null.
	 */
	private ProductionQueue getDefaultProductionQueue(	long productionLineKey)
	{
		try
		{
			// A production line with no default gives key 0 from getDefaultKey. The result of
			// looking up key 0 depends on _getProductionQueue, and any exception is logged and
			// returns null.
			return _getProductionQueue(prodQueueSupport.getDefaultKey(productionLineKey));
		}
		catch (Exception x)
		{
			EventLog.logException(x, this, "getDefaultProductionQueue(" + productionLineKey + ")");
		}

		return null;
	}

	/**
	 * Gets the default production queues per production line.
	 * @return Hashtable keyed by ProductionLine (the default ProductionQueue is the value).
	 * @see #getProductionQueues()
	 * @see #getValidProductionQueues(ProductionLine)
	 */
	public Hashtable getDefaultProductionQueues()
	{
		synchronized (getRootLockObject())
		{
			long[][] keys = prodQueueSupport.getDefaultKeys();
			long[] plKeys = keys[0];
			long[] pqKeys = keys[1];

			Hashtable result = new Hashtable();
			// plKeys[i] and pqKeys[i] come from one walk of the default map, so the same index is
			// one pair. Pairs where either object can't be resolved are skipped, so the table may
			// have fewer entries than the map.
			for (int i = 0; i < plKeys.length; i++)
			{
				try
				{
					Object key = _getObject(ProductionLine.class, plKeys[i]);
					Object value = _getObject(ProductionQueue.class, pqKeys[i]);
					if (key != null && value != null)
					{
						result.put(key, value);
					}
				}
				catch (Exception x)
				{
					EventLog.logException(x, this, "getDefaultProductionQueues(" + plKeys[i] + ", " + pqKeys[i] + ")");
				}
			}

			return result;
		}
	}

	/**
	 * Gets the production queues allowed in the Queue that are linked in the ProductionLine,
	 * in the order that they are set in the ProductionLine.
	 * @param target production line to get the production queue for.
	 * @return vector of production queues that are available in the queue (empty if none).
	 */
	protected List getValidProductionQueues(	ProductionLine target)
	{
		synchronized (getRootLockObject())
		{
			List result = new Vector();
			List objects = getProductionQueues();

			// The result follows the production line's order, not this queue's, so "first valid"
			// in setDefaultProductionQueueKeys means first in the line's order. The target must
			// not be null.
			for (ListIterator e = target.getProductionQueues().listIterator(); e.hasNext(); )
			{
				Object o = e.next();
				if (objects.contains(o))
				{
					result.add(o);
				}
			}

			return result;
		}
	}

	/**
	 * getEstDurationToCompletion.
	 * @return estimated duration to completion.
	 */
	protected int getEstDurationToCompletion()
	{
		synchronized (getRootLockObject())
		{
			return dRouteQueue.getEstDurationToCompletion();
		}
	}

	/**
	 * Asks the parent route for all the Arcs that enter the current queue.
	 * @return Vector of Arc objects.
	 * @see #getOutgoingArcs()
	 */
	public Vector<Arc> getIncomingArcs()
	{
		return (Vector)((Route)getParent()).getIncomingArcs(this);
	}

	/**
	 * Returns whether specific production queues have been assigned.
	 * @return production queue is assigned.
	 */
	public boolean isProductionQueueAssigned()
	{
		synchronized (getRootLockObject())
		{
			return dRouteQueue.isProductionQueueAssigned();
		}
	}

	/**
	 * Gets the location of the queue as a Point.
	 * @return location of the queue as a Point.
	 */
	public Point getLocation()
	{
		synchronized (getRootLockObject())
		{
			return new Point(dRouteQueue.getPixelX(), dRouteQueue.getPixelY());
		}
	}

	/**
	 * Queries the server for lots in the queue.
	 * @return Vector of Lot objects contained in the queue.
	 * @see #getBoxes()
	 * @see #getBoxes(String)
	 * @see #getLots(String)
	 * @see #getUnits()
	 * @see #getUnits(String)
	 */
	public Vector getLots()
	{
		LotFilter lf = new LotFilter(getServer());
		lf.forRouteNameEqualTo(getParent().toString());
		lf.forQueueNameEqualTo(getName());
		try
		{
			return (Vector)getServerImpl().getLotManager().getObjects(lf);
		}
		catch (Exception x)
		{
			EventLog.logException(x, this, "getLots()");
		}
		return new Vector<>();
	}
	/**
	 * Queries the server for lots in the queue with the specified status.
	 * @param status status of lots to retrieve.
	 * @return Vector of Lot objects contained in the queue.
	 * @see #getBoxes()
	 * @see #getBoxes(String)
	 * @see #getLots()
	 * @see #getUnits()
	 * @see #getUnits(String)
	 */
	public Vector getLots(	String status)
	{
		LotFilter lf = new LotFilter(getServer());
		lf.forRouteNameEqualTo(getParent().toString());
		lf.forQueueNameEqualTo(getName());
		lf.forStatusEqualTo(status);
		try
		{
			return (Vector) getServerImpl().getLotManager().getObjects(lf);
		}
		catch (Exception x)
		{
			EventLog.logException(x, this, "getLots()");
		}
		return new Vector<>();
	}

	/**
	 * Returns the outgoing Arc marked as main path, or null if none is marked.
	 * @return Arc marked as main path.
	 * @see #getIncomingArcs()
	 * @see #getOutgoingArcs()
	 * @see #getStep()
	 */
	public Arc getMainPath()
	{
		// Returns the first arc flagged as main path in outgoing arc order. If none is flagged,
		// the result is null.
		for (Enumeration e = getOutgoingArcs().elements(); e.hasMoreElements(); )
		{
			Arc arc = (Arc)e.nextElement();
			if (arc.isMainPath())
			{
				return arc;
			}
		}
		return null;
	}

	/**
	 * Asks the parent route for all the Arcs that leave the current queue.
	 * @return Vector of Arc objects.
	 * @see #getIncomingArcs()
	 */
	public Vector<Arc> getOutgoingArcs()
	{
		return (Vector)((Route)getParent()).getOutgoingArcs(this);
	}

	/**
	 * Gets the associated production queues for the queue.
	 * @return vector of valid production queues.
	 * @see #getDefaultProductionQueues()
	 * @see #getValidProductionQueues(ProductionLine)
	 * @see #isProductionQueueAssigned
	 */
	public Vector getProductionQueues()
	{
		synchronized (getRootLockObject())
		{
			return (Vector) prodQueueSupport.getAllObjects();
		}
	}

	/**
	 * Returns the queue capacity.
	 * @return queue capacity.
	 */
	public int getQueueCapacity()
	{
		synchronized (getRootLockObject())
		{
			return dRouteQueue.getQueueCapacity();
		}
	}

	/**
	 * Returns the queue duration.
	 * @return queue duration.
	 */
	public int getQueueDuration()
	{
		synchronized (getRootLockObject())
		{
			return dRouteQueue.getQueueDuration();
		}
	}

	/**
	 * Returns the Step that this queue starts.
	 * If the outgoing arcs lead to a single step, that step is returned. If they lead to
	 * more than one step, the step at the end of the main path is returned when the main
	 * path ends in a step; otherwise the first step is returned.
	 * @return Step or null if no outgoing arc ends in a step.
	 * @see #getIncomingArcs()
	 * @see #getOutgoingArcs()
	 * @see #getSteps()
	 */
	public Step getStep()
	{
		Vector v = getSteps();
		// When there are several steps and no main path ending at a step, this keeps the first
		// step in outgoing arc order.
		Step result = (v.size() > 0) ? (Step) v.firstElement() : null;

		if (v.size() > 1)
		{
			Arc arc = getMainPath();
			if (arc != null && arc.getTo() instanceof Step)
			{
				result = (Step) arc.getTo();
			}
		}

		return result;
	}

	/**
	 * Returns all the steps reached by the outgoing arcs of the current queue.
	 * @return a Vector of Step objects.
	 * @see #getIncomingArcs()
	 * @see #getOutgoingArcs()
	 * @see #getStep()
	 */
	public Vector getSteps()
	{
		Vector result = new Vector();
		for (Enumeration e = getOutgoingArcs().elements(); e.hasMoreElements(); )
		{
			Object object = ((Arc) e.nextElement()).getTo();
			if (object instanceof Step)
			{
				result.addElement(object);
			}
		}
		return result;
	}

	/**
	 * Returns the Queue's type from the inner data object.
	 * @return the type of queue (NORMAL, ENTRY or EXIT).
	 */
	public int getType()
	{
		synchronized (getRootLockObject())
		{
			return dRouteQueue.getType();
		}
	}

	/**
	 * Queries the server for units in the queue.
	 * @return Vector of Unit objects contained in the queue.
	 * @see #getBoxes()
	 * @see #getBoxes(String)
	 * @see #getLots()
	 * @see #getLots(String)
	 * @see #getUnits(String)
	 */
	public Vector getUnits()
	{
		UnitFilter uf = new UnitFilter(getServer());
		uf.forRouteNameEqualTo(getParent().toString());
		uf.forQueueNameEqualTo(getName());
		try
		{
			return (Vector) getServerImpl().getUnitManager().getObjects(uf);
		}
		catch (Exception x)
		{
			EventLog.logException(x, this, "getUnits()");
		}
		return new Vector();
	}
	/**
	 * Queries the server for units in the queue with the specified status.
	 * @param status status of units to retrieve.
	 * @return Vector of units contained in the queue.
	 * @see #getBoxes()
	 * @see #getBoxes(String)
	 * @see #getLots()
	 * @see #getLots(String)
	 * @see #getUnits()
	 */
	public Vector getUnits(	String status)
	{
		UnitFilter uf = new UnitFilter( getServer());
		uf.forRouteNameEqualTo(getParent().toString());
		uf.forQueueNameEqualTo(getName());
		uf.forStatusEqualTo(status);
		try
		{
			return(Vector)getServerImpl().getUnitManager().getObjects(uf);
		}
		catch (Exception x)
		{
			EventLog.logException(x, this, "getUnits()");
		}
		return new Vector();
	}

	/**
	 * Places the units in Hold at this queue.
	 * @param unitVector Vector of unit names.
	 * @param reason Reason for the transaction.
	 * @return response object.
	 * @see #holdUnits(Time, Vector, String, String)
	 */
	public Response holdUnits(	Vector unitVector, String reason)
	{
		return holdUnits(null, unitVector, reason, null);
	}
	/**
	 * Places the units in Hold at this queue.
	 * @param unitVector Vector of unit names.
	 * @param reason Reason for the transaction.
	 * @return response object.
	 * @see #holdUnits_(Time, Vector, String, String)
	 */
	public Response holdUnits(	Time trxTime, Vector unitVector, String reason, String comment)
	{
		return holdUnits_(trxTime, unitVector, reason, comment);
	}

	/**
	 * Places units in Hold at this queue.
	 * Derives the current user needed for the server based on the current session.
	 * @param unitVector names of units to hold (Vector).
	 * @param reason Reason for holding units.
	 */
	private Response holdUnits_(	Time time, Vector unitVector, String reason, String comment)
	{
		Response r = new Response();
		try
		{
			disallowTransactionIfHistorical();

			User user = getServerImpl().getUserManager().getCurrentUser();

			r = getServerImpl().getUnitManager().holdAtQueueByName(time, user, unitVector, getParent().toString(), getName(), reason, comment, null);
		}
		catch (MESException de)
		{
			r = de.getResponse();
		}
		return r;
	}

	/**
	 * Sets the auto start flag.
	 * @param value new auto start.
	 */
	public void setAutoStart(  boolean value)
	{
		//parallel steps are not supported
		if (value && getOutgoingArcs().size() > 1)
		{
			return;
		}

		boolean oldValue = getAutoStart();
		// Unlike the other setters, this one runs without holding the root lock.
		dRouteQueue.setAutoStart(value);
		firePropertyChange("autoStart", oldValue, getAutoStart());
	}

	/**
	 * determine the set of production queues eligible to be associated with
	 * this queue (which is driven by the production lines specified by the route);
	 * an existing default is kept if it is still valid, otherwise the first valid
	 * production queue becomes the default.
	 */
	private void setDefaultProductionQueueKeys()
	{
		Route route = (Route) getParent();
		// A queue with no parent route keeps its existing defaults unchanged.
		if (route == null)
			return;

		// go through the production lines and compute the intersection
		Hashtable map = new Hashtable();

		for (ListIterator e = route.getProductionLines().listIterator(); e.hasNext(); )
		{
			ProductionLine pl = (ProductionLine) e.next();
			// Lines with no valid production queue in this queue get no entry, so their old
			// default is dropped when the map is replaced below.
			List v = getValidProductionQueues(pl);
			if (v.size() > 0)
			{
				ProductionQueue pq = getDefaultProductionQueue(pl);
				//does the production line contain the default?
				if (pq != null && !v.contains(pq))
					pq = null;
				if (pq == null)
				{
					pq = (ProductionQueue) v.get(0);
				}
				map.put(new Long(pl.getKey()), new Long(pq.getKey()));
			}
		}
		// Replaces the whole default map rather than merging into it, so only lines processed here
		// keep a default.
		prodQueueSupport.setDefaults(map);
	}

	/**
	 * Sets the estimated duration to completion.
	 * @param value new estimated duration to completion.
	 */
	protected void setEstDurationToCompletion(	int value)
	{
		synchronized (getRootLockObject())
		{
			int oldValue = getEstDurationToCompletion();
			dRouteQueue.setEstDurationToCompletion(value);
			firePropertyChange("estDurationToCompletion", oldValue, getEstDurationToCompletion());
		}
	}

	/**
	 * Specifies the default production queue to use for the production line.
	 * Fires a property change on the ProductionLine name.
	 * @param productionLine production line to set the default for.
	 * @param productionQueue default production queue.
	 */
	public void setDefaultProductionQueue(	ProductionLine productionLine, ProductionQueue productionQueue)
	{
		synchronized (getRootLockObject())
		{
			Object oldValue = getDefaultProductionQueue(productionLine);
			// Fails on a null production line or production queue. The production queue is not
			// checked against the valid set here; the next list change recomputes and may replace
			// it.
			prodQueueSupport.setDefaultKey(productionLine.getKey(), productionQueue.getKey());
			// The event's property name is the production line's toString, so listeners must match
			// on each line's name rather than on a fixed name.
			firePropertyChange(productionLine.toString(), oldValue, getDefaultProductionQueue(productionLine));
		}
	}

	/**
	 * Sets the pixel x and y of the queue with the specified values.
	 * Will not set a negative pixelX or pixelY value.
	 * @param value the new location; ignored if null.
	 */
	public void setLocation(	Point value)
	{
		synchronized (getRootLockObject())
		{
			if (value == null)
				return;

			Point oldValue = getLocation();

			// Negative coordinates are clamped to 0. For example, (-5, 12) is stored as (0, 12).
			dRouteQueue.setPixelX(Math.max(value.x, 0));
			dRouteQueue.setPixelY(Math.max(value.y, 0));

			firePropertyChange("location", oldValue, getLocation());
		}
	}

	/**
	 * Sets the productionQueueAssigned flag on the object. This flag indicates whether specific
	 * production queues have been assigned to the queue.
	 * Fires property change "productionQueueAssigned".
	 * @param value whether to enable specific ProductionQueue assignment for the Queue.
	 */
	protected void setProductionQueueAssigned(	boolean value)
	{
		synchronized (getRootLockObject())
		{
			boolean oldValue = isProductionQueueAssigned();
			dRouteQueue.setProductionQueueAssigned(value);
			firePropertyChange("productionQueueAssigned", oldValue, isProductionQueueAssigned());
		}
	}

	/**
	 * Sets the queue capacity.
	 * @param value new queue capacity.
	 */
	public void setQueueCapacity(	int value)
	{
		synchronized (getRootLockObject())
		{
			int oldValue = getQueueCapacity();
			dRouteQueue.setQueueCapacity(value);
			firePropertyChange("queueCapacity", oldValue, getQueueCapacity());
		}
	}

	/**
	 * Sets the queue duration.
	 * @param value new queue duration.
	 */
	public void setQueueDuration(	int value)
	{
		synchronized (getRootLockObject())
		{
			int oldValue = getQueueDuration();
			dRouteQueue.setQueueDuration(value);
			firePropertyChange("queueDuration", oldValue, getQueueDuration());
		}
	}

	/**
	 * Updates the type attribute of the inner data object.
	 * Fires a "type" property change.
	 * @param value new type of the object (NORMAL, ENTRY or EXIT).
	 */
	public void setType(	int value)
	{
		synchronized (getRootLockObject())
		{
			int oldValue = getType();
			// Values outside the short range are truncated by the cast. The event reports the
			// value read back, not the argument.
			dRouteQueue.setType((short)value);
			firePropertyChange("type", oldValue, getType());
		}
	}

	/**
	 * Helper method to initialize the object to refer to the parent route.
	 * @param target instance to receive the parent route's name and key.
	 */
	protected void setupDCInstance(	DCInstance target)
	{
		super.setupDCInstance(target);
		// Assumes the parent is non-null; both the route name and key come from it.
		target.setRouteName(getParent().getName());
		target.setRouteKey(getParent().getKey());
	}

	/**
	 * if one of the outgoing arcs is already the main path, do nothing;
	 * otherwise, mark the first one as main path.
	 */
	private void updateMainPath()
	{
		Arc arcMainPath = null;
		for (Enumeration e = getOutgoingArcs().elements(); e.hasMoreElements(); )
		{
			Arc arc = (Arc)e.nextElement();

			//the main path is already set
			if (arc.isMainPath())
			{
				return;
			}

			if (arcMainPath == null)
			{
				arcMainPath = arc;
			}
		}

		//none of the out-going arcs is the main path, set the first arc to be the new main path
		if (arcMainPath != null)
		{
			arcMainPath.setMainPath(true);
			// Only marks this queue changed, not the arc, even though the arc's flag is what
			// changed.
			markChanged();
		}
	}

	/**
	 * The ProductionQueueListSupport class extends ReferenceListSupport
	 * with a default production queue key per production line key.
	 */
	class ProductionQueueListSupport
		extends ReferenceListSupport
	{
		/**
		 * Maps each production line key to the key of its default production queue, both boxed as
		 * Long. setDefaults can swap in a different map, which is used directly rather than
		 * copied.
		 */
		Hashtable mapDefault = new Hashtable();

		ProductionQueueListSupport(	AbstractClient owner, long[] values, long[] keys, long[] defaultKeys)
		{
			super(ProductionQueue.class, owner, values);
			setDefaultKeys(keys, defaultKeys);
		}

	    long[][] getDefaultKeys() 
	    {
	        // Both arrays are sized from the same map and filled in one pass, so result[0][i] is
	        // the line whose default is result[1][i]. The order follows the Hashtable's key order,
	        // not insertion order.
	        long[][] result = new long[][] { new long[mapDefault.size()], new long[mapDefault.size()] };
	        
	        int i = 0;
	        for (Enumeration e = mapDefault.keys(); e.hasMoreElements(); )
	        {
				Number key = (Number)e.nextElement();
				Number value = (Number)mapDefault.get(key);
				result[0][i] = key.longValue();
				result[1][i] = value.longValue();
				i++;
	        }
	        
	        return result;
	    }

		void setDefaultKeys(long[] keys, long[] defaultKeys) 
		{ int cnt1 = keys != null ? keys.length : 0;
		  int cnt2 = defaultKeys != null ? defaultKeys.length : 0;

		  // The two arrays are parallel, so their lengths must match. Null counts as length 0, so
		  // two nulls are accepted and leave the map empty.
		  if (cnt1 != cnt2)
		  { throw new IllegalArgumentException(cnt1 + " vs. " + cnt2);
		  }
		  
		  for (int i = 0; i < cnt1; i++)
		  { setDefaultKey(keys[i], defaultKeys[i]);
		  }
		}

		long getDefaultKey(long key)
		{
			Long result = (Long)mapDefault.get(new Long(key));
			// Key 0 is returned when the line has no default.
			return (result != null ? result.longValue() : 0L);
		}
		void setDefaultKey(long key, long value)
		{
			// Setting a default again for the same line overwrites the old one.
			mapDefault.put(new Long(key), new Long(value));
		}
		void setDefaults(Hashtable map)
		{
			mapDefault = map;
		}
	}
}
