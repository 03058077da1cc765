/*
 * Client-side carrier object that holds a DCarrier record and hands every material, routing and
 * inventory action to the server's carrier manager or to SublotContainerInventoryFunctions. Public
 * overloads fill in null times, comments and privileges or default flags and funnel into one
 * synchronized method per action; that method calls a private underscore method and turns any
 * MESException into the returned Response. After a server call returns normally, the matching
 * KeyedSupport for boxes, carriers, lots, units or sublots is updated so the local content lists
 * follow the server. The transient supports are rebuilt by initialize after construction,
 * deserialization and setInnerData. getInnerData copies the sublot capacity and UDA values held by
 * those supports back into the DCarrier before the record is serialized or handed out.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.Converter;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.constants.ICarrierTypes;
import com.lorvetro.shopflow.common.dataobjects.DCarrier;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Represents a carrier entity.
 */
public class Carrier extends StatefulConnectable implements Serializable, ICarrierTypes, ISublotContainer
{

	/**
	 * Number of user defined attribute slots for a carrier; getUDACount returns the same value 5
	 * as a literal rather than through this constant.
	 */
	public static final int TOTAL_UDA_COLUMN = 5;

	/**
	 * Record behind this carrier; the simple getters and setters read and write it directly. It is
	 * the only carrier state serialized by this class, since every support is transient and is
	 * rebuilt from it by initialize.
	 */
	private DCarrier dcarrier;

	/**
	 * The support for the list of Boxes contained by this Carrier.
	 */
	private transient KeyedSupport boxSupport;

	/**
	 * The support for the list of Carriers contained by this Carrier.
	 */
	private transient KeyedSupport carrierSupport;

	/**
	 * The support for the list of Lots contained by this Carrier.
	 */
	private transient KeyedSupport lotSupport;

	/**
	 * The support for the list of Units contained by this Carrier.
	 */
	private transient KeyedSupport unitSupport;

	/**
	 * The support for the list of Sublots contained by this Carrier.
	 */
	private transient KeyedSupport sublotSupport;

	/**
	 * Wraps the DCarrier's sublot capacity; setSublotCapacity writes through it, getSublotCapacity
	 * reads from it, and getInnerData copies its value back into the DCarrier.
	 */
	private transient MeasuredValueSupport sublotCapacitySupport;

	private String udaName;

	private Object value;

	/**
	 * Method for setting the transient vars up.
	 */
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
	{
		// defaultReadObject must run first so that dcarrier is restored before initialize reads
		// its sublot capacity, UDAs, name and key to rebuild the transient supports.
		aInputStream.defaultReadObject();
		initialize();

		// Add the deserialized carrier to the cache.
		ServerImpl.getDefaultServer().getCarrierManager().addObjectToCache(this);
	}

	// Syncs the transient support data into the inner data before serializing.
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException
	{
		// Without this call, values set through setSublotCapacity or setUDA since the last sync
		// would live only in the transient supports and would not be written with the DCarrier.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	/**
	 * Starts from an empty DCarrier and marks the carrier new; setType only changes the type while
	 * isNew holds, so setTypeBin, setTypeInventory and setTypeNormal take effect on a carrier
	 * created this way.
	 */
	protected Carrier(Server server)
	{
		this(new DCarrier(), server);
		markNew();
	}

	protected Carrier(DCarrier dcarrier, Server server)
	{
		// The base class receives the record first; the field is assigned afterwards, and
		// initialize must follow the assignment because it dereferences dcarrier for capacity,
		// UDAs, name and key.
		super(dcarrier, server);

		this.dcarrier = dcarrier;
		initialize();
	}

	/**
	 * Returns the class type name of {@link Carrier}.
	 */
	public String getClassType()
	{
		return "Carrier";
	}

	/**
	 * Returns the object type of a carrier.
	 */
	public short getObjectType()
	{
		// Fixed object type code; getUDA and setUDA pass the same literal 5 to UDADefinition when
		// mapping an index to a key.
		return 5;
	}

	/**
	 * Returns the distributable carrier data belonging to the local container.
	 */
	protected synchronized Object getInnerData()
	{
		// The base-class state is synced first; then the capacity and UDA values held by the
		// supports are copied into the DCarrier, and that same DCarrier instance is returned.
		super.getInnerData();
		dcarrier.setSublotCapacity(sublotCapacitySupport.getInnerData());
		dcarrier.setUserDefinedAttributes(udaSupport.getInnerData());
		return dcarrier;
	}

	/**
	 * Replaces the inner carrier data and re-initializes the transient data of
	 * this object.
	 */
	protected synchronized void setInnerData(DCarrier innerData)
	{
		// The base class gets the new record before the old supports are torn down here.
		super.setInnerData(innerData);

		// Only when an old record exists is its UDA support cleaned up and the capacity and UDA
		// supports dropped; the box, carrier, lot, unit and sublot supports are kept and only
		// re-filtered by initialize.
		if (dcarrier != null)
		{
			// clear attached transients of old inner carrier data
			udaSupport.cleanup();
			sublotCapacitySupport = null;
			udaSupport = null;
		}

		dcarrier = innerData;

		// With a null record the capacity and UDA supports stay null and no refresh event fires,
		// so getSublotCapacity, getUDA and getInnerData need a non-null record set again first.
		if (dcarrier != null)
		{
			initialize();
			// Listeners are told only after initialize, so anything they read already comes from
			// the new record's supports.
			fireRefreshed();
		}
	}

	/**
	 * Builds all transient helpers from dcarrier, which must be non-null. The capacity and UDA
	 * supports are always fresh objects, while the five contained-object supports are created on
	 * the first call and on later calls only receive a new filter and a reset.
	 */
	private void initialize()
	{
		// sublot capacity support will be changed/reset...
		sublotCapacitySupport = new MeasuredValueSupport(this, dcarrier.getSublotCapacity());

		// aggregate initializations
		udaSupport = new UDAInstance(this, dcarrier.getUserDefinedAttributes());

		// contained objects
		initBoxSupport();
		initCarrierSupport();
		initLotSupport();
		initUnitSupport();
		initSublotSupport();
	}

	/**
	* Returns the user defined attribute at the specified index (0-based).
	*/
	public synchronized String getUDA(int index) throws MESException
	{
		// The 0-based index becomes a UDA key through UDADefinition with the literal 5; the value
		// comes from the UDA support, not straight from the DCarrier.
		return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(5, index));
	}

	/**
	* Sets the user defined attribute at the specified index (0-based).
	*/
	public synchronized void setUDA(String value, int index) throws MESException
	{
		// Writes into the UDA support only; the DCarrier receives the value when getInnerData
		// copies it, for example during serialization.
		udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(5, index), value);
	}

	/**
	 * Returns the literal 5, the same count as TOTAL_UDA_COLUMN.
	 */
	public int getUDACount()
	{
		return 5;
	}

	protected synchronized void refresh_() throws MESException
	{
		// This carrier's own record is refreshed through the manager first; the contained objects
		// follow in refreshContents.
		this.getServerImpl().getCarrierManager().refresh(this);

		// update contained objects, etc.
		this.refreshContents();
	}

	/** 
	 * Recursively refreshes state of all loaded contained objects.
	 */
	public synchronized void refreshContents() throws MESException
	{
		// Historical carriers return at once, so their contents are never re-queried.
		if (this.isHistorical())
		{
			return;
		}

		// Only objects already cached are considered, gathered recursively through cached inner
		// carriers; nothing unloaded is fetched. Each kind with at least one entry is re-read
		// through its manager in a single filtered query built from the collected keys.
		Vector carriers = this.getAllLoadedCarriers();
		if (carriers != null && carriers.size() > 0)
		{
			// The keys of the cached carriers are turned into a list for the filter; the
			// collection that getObjects returns is not kept here.
			List carrierkeys = Converter.longArrayToLongVector(Converter.keyedVectorToLongArray(carriers));
			CarrierFilter carrierFilter = new CarrierFilter(this.getServer());
			carrierFilter.addSearchBy((short) 2, (short) 2, carrierkeys);
			this.getServerImpl().getCarrierManager().getObjects(carrierFilter);
		}

		// Same pattern for cached boxes, queried through the box manager.
		Vector boxes = this.getAllLoadedBoxes();
		if (boxes != null && boxes.size() > 0)
		{
			List boxkeys = Converter.longArrayToLongVector(Converter.keyedVectorToLongArray(boxes));
			BoxFilter boxFilter = new BoxFilter(this.getServer());
			boxFilter.addSearchBy((short) 2, (short) 2, boxkeys);
			this.getServerImpl().getBoxManager().getObjects(boxFilter);
		}

		// Same pattern for cached lots, queried through the lot manager.
		Vector lots = this.getAllLoadedLots();
		if (lots != null && lots.size() > 0)
		{
			List lotkeys = Converter.longArrayToLongVector(Converter.keyedVectorToLongArray(lots));
			LotFilter lotFilter = new LotFilter(this.getServer());
			lotFilter.addSearchBy((short) 2, (short) 2, lotkeys);
			this.getServerImpl().getLotManager().getObjects(lotFilter);
		}

		// Same pattern for cached units, queried through the unit manager.
		Vector units = this.getAllLoadedUnits();
		if (units != null && units.size() > 0)
		{
			List unitkeys = Converter.longArrayToLongVector(Converter.keyedVectorToLongArray(units));
			UnitFilter unitFilter = new UnitFilter(this.getServer());
			unitFilter.addSearchBy((short) 2, (short) 2, unitkeys);
			this.getServerImpl().getUnitManager().getObjects(unitFilter);
		}
	}

	protected synchronized void save_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		// A historical carrier is refused before the manager save runs; time, comment and
		// privilege go to the manager unchanged.
		this.disallowTransactionIfHistorical();
		this.getServerImpl().getCarrierManager().save(this, time, comment, accessPrivilege);
	}

	public String getName()
	{
		return dcarrier.getName();
	}

	/**
	 * Add a box to this carrier.
	 */
	public Response addBox(Box box)
	{
		// The short overloads pass null for time, comment and privilege; only the four-argument
		// synchronized form does the work.
		return addBox(box, (AccessPrivilege) null);
	}

	public Response addBox(Box box, AccessPrivilege accessPrivilege)
	{
		return addBox((Time) null, box, (String) null, accessPrivilege);
	}

	/**
	 * Add a box to this carrier.
	 */
	public Response addBox(Time trxTime, Box box, String comment)
	{
		return addBox(trxTime, box, comment, (AccessPrivilege) null);
	}

	/**
	 * Add a box to this carrier.
	 */
	public synchronized Response addBox(Time trxTime, Box box, String comment, AccessPrivilege accessPrivilege)
	{
		// A new Response is the default result; on MESException it is replaced by the exception's
		// own Response, so no exception escapes to the caller.
		Response r = new Response();
		try
		{
			this.addBox_(trxTime, box, comment, accessPrivilege);
		}
		catch (MESException e)
		{
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * Add a box to this carrier.
	 */
	private void addBox_(Time time, Box box, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		// The acting user is looked up on every call. The server records the move first, and the
		// box reaches the local box support only when that call returns without an exception.
		User user = this.getServerImpl().getUserManager().getCurrentUser();
		this.getServerImpl().getCarrierManager().addBoxToCarrier(time, user, this, box, comment, accessPrivilege);
		this.boxSupport.addObject(box);
	}

	/**
	 * Add a carrier to this carrier.
	 */
	public Response addCarrier(Carrier carrier)
	{
		// No location is given, so the manager receives null for it.
		return addCarrier(carrier, (Location) null, (AccessPrivilege) null);
	}

	/**
	 * Add a carrier to this carrier.
	 */
	public Response addCarrier(Carrier carrier, AccessPrivilege accessPrivilege)
	{
		return addCarrier((Time) null, carrier, (Location) null, (String) null, accessPrivilege);
	}

	/**
	 * Add a carrier to this carrier.
	 */
	public Response addCarrier(Carrier carrier, Location location)
	{
		return addCarrier(carrier, location, (AccessPrivilege) null);
	}

	/**
	 * Add a carrier to this carrier.
	 */
	public Response addCarrier(Carrier carrier, Location location, AccessPrivilege accessPrivilege)
	{
		return addCarrier((Time) null, carrier, location, (String) null, accessPrivilege);
	}

	/**
	 * Add a carrier to this carrier.
	 */
	public Response addCarrier(Time trxTime, Carrier carrier, String comment)
	{
		return addCarrier(trxTime, carrier, comment, (AccessPrivilege) null);
	}

	/**
	 * Add a carrier to this carrier.
	 */
	public Response addCarrier(Time trxTime, Carrier carrier, String comment, AccessPrivilege accessPrivilege)
	{
		return addCarrier(trxTime, carrier, (Location) null, comment, accessPrivilege);
	}

	/**
	 * Add a carrier to this carrier.
	 */
	public Response addCarrier(Time trxTime, Carrier carrier, Location location, String comment)
	{
		return addCarrier(trxTime, carrier, location, comment, (AccessPrivilege) null);
	}

	/**
	 * Add a carrier to this carrier.
	 */
	public synchronized Response addCarrier(Time trxTime, Carrier carrier, Location location, String comment, AccessPrivilege accessPrivilege)
	{
		// Same exception-to-Response conversion as addBox; this is the form every addCarrier
		// overload ends in.
		Response r = new Response();
		try
		{
			this.addCarrier_(trxTime, carrier, location, comment, accessPrivilege);
		}
		catch (MESException e)
		{
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * Add a carrier to this carrier.
	 */
	private void addCarrier_(Time time, Carrier carrier, Location location, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		User user = this.getServerImpl().getUserManager().getCurrentUser();
		// Server first, then the inner carrier is added to the local carrier support; a thrown
		// MESException skips the local update.
		this.getServerImpl().getCarrierManager().addCarrierToCarrier(time, user, this, carrier, location, comment, accessPrivilege);
		this.carrierSupport.addObject(carrier);
	}

	/**
	 * Add a lot to this carrier.
	 */
	public Response addLot(Lot lot)
	{
		return addLot(lot, (AccessPrivilege) null);
	}

	/**
	 * Add a lot to this carrier.
	 */
	public Response addLot(Lot lot, AccessPrivilege accessPrivilege)
	{
		return addLot((Time) null, lot, (String) null, accessPrivilege);
	}

	/**
	 * Add a lot to this carrier.
	 */
	public Response addLot(Time trxTime, Lot lot, String comment)
	{
		return addLot(trxTime, lot, comment, (AccessPrivilege) null);
	}

	/**
	 * Add a lot to this carrier.
	 */
	public synchronized Response addLot(Time trxTime, Lot lot, String comment, AccessPrivilege accessPrivilege)
	{

		// Same pattern as addBox: a fresh Response unless addLot_ throws.
		Response r = new Response();
		try
		{
			this.addLot_(trxTime, lot, comment, accessPrivilege);
		}
		catch (MESException e)
		{
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * Add a lot to this carrier.
	 */
	private void addLot_(Time time, Lot lot, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		User user = this.getServerImpl().getUserManager().getCurrentUser();
		// The lot support is updated only after the manager accepts the lot.
		this.getServerImpl().getCarrierManager().addLotToCarrier(time, user, this, lot, comment, accessPrivilege);
		this.lotSupport.addObject(lot);
	}

	/**
	 * Add quantity of a lot to this carrier.
	 */
	public Response addLotQuantity(Time trxTime, Lot lot, BigDecimal quantity, String comment)
	{

		return addLotQuantity(trxTime, lot, quantity, comment, (AccessPrivilege) null);
	}

	/**
	 * Add quantity of a lot to this carrier.
	 */
	public synchronized Response addLotQuantity(Time trxTime, Lot lot, BigDecimal quantity, String comment, AccessPrivilege accessPrivilege)
	{

		Response r = new Response();
		try
		{
			// Unlike the other add methods the work sits inline instead of in a private method;
			// the lot is added to the lot support only after the manager call returns without an
			// exception.
			User user = this.getServerImpl().getUserManager().getCurrentUser();
			this.getServerImpl().getCarrierManager().addLotQuantityToCarrier(trxTime, user, this, lot, quantity, comment, accessPrivilege);
			this.lotSupport.addObject(lot);
		}
		catch (MESException e)
		{
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * Add this carrier to a queue.
	 */
	public Response addToQueue(Queue queue)
	{
		return addToQueue(queue, (AccessPrivilege) null);
	}

	/**
	 * Add this carrier to a queue.
	 */
	public Response addToQueue(Queue queue, AccessPrivilege accessPrivilege)
	{
		return addToQueue(null, queue, null, accessPrivilege);
	}

	/**
	 * Add this carrier to a queue.
	 */
	public Response addToQueue(Time trxTime, Queue queue, String comment)
	{
		return addToQueue(trxTime, queue, comment, (AccessPrivilege) null);
	}

	/**
	 * Add this carrier to a queue.
	 */
	public synchronized Response addToQueue(Time trxTime, Queue queue, String comment, AccessPrivilege accessPrivilege)
	{
		// Same exception-to-Response conversion; the queue change itself is recorded only on the
		// server.
		Response r = new Response();
		try
		{
			this.addToQueue_(trxTime, queue, comment, accessPrivilege);
		}
		catch (MESException de)
		{
			r = de.getResponse();
		}
		return r;
	}

	/**
	 * Add this carrier to a queue.
	 */
	private void addToQueue_(Time time, Queue queue, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		// A historical carrier is refused before any user lookup or server call, and no local
		// support changes afterwards.
		this.disallowTransactionIfHistorical();
		User user = this.getServerImpl().getUserManager().getCurrentUser();
		this.getServerImpl().getCarrierManager().addToQueue(time, user, this, queue, comment, accessPrivilege);
	}

	/**
	 * Add a Unit to this carrier.
	 */
	public Response addUnit(Unit unit)
	{
		return addUnit(unit, (AccessPrivilege) null);
	}

	/**
	 * Add a Unit to this carrier.
	 */
	public Response addUnit(Unit unit, AccessPrivilege accessPrivilege)
	{
		return addUnit((Time) null, unit, (String) null, accessPrivilege);
	}

	/**
	 * Add a unit to this carrier.
	 */
	public Response addUnit(Time trxTime, Unit unit, String comment)
	{
		return addUnit(trxTime, unit, comment, (AccessPrivilege) null);
	}

	/**
	 * Add a unit to this carrier.
	 */
	public synchronized Response addUnit(Time trxTime, Unit unit, String comment, AccessPrivilege accessPrivilege)
	{

		// Same pattern as addBox, for units.
		Response r = new Response();
		try
		{
			this.addUnit_(trxTime, unit, comment, accessPrivilege);
		}
		catch (MESException e)
		{
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * Add a unit to this carrier.
	 */
	private void addUnit_(Time time, Unit unit, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		User user = this.getServerImpl().getUserManager().getCurrentUser();
		// Server first, then the unit joins the local unit support; a thrown exception skips the
		// local update.
		this.getServerImpl().getCarrierManager().addUnitToCarrier(time, user, this, unit, comment, accessPrivilege);
		this.unitSupport.addObject(unit);
	}

	/**
	 * Add a Sublot to this carrier.
	 */
	public Response addSublot(Sublot sublot)
	{
		// A null sublot returns a fresh Response without contacting the server; a non-null one is
		// wrapped in a one-element array so all single-sublot forms share the batch path.
		if (sublot == null)
		{
			/** @todo log message */
			return new Response();
		}

		return addSublots(null, new Sublot[] { sublot }, null, null);
	}

	/**
	 * Add a Sublot to this carrier.
	 */
	public Response addSublot(Sublot sublot, AccessPrivilege accessPrivilege)
	{
		// Same null guard and one-element wrapping as addSublot(Sublot).
		if (sublot == null)
		{
			/** @todo log message */
			return new Response();
		}

		return addSublots(null, new Sublot[] { sublot }, null, accessPrivilege);
	}

	/**
	 * Add a sublot to this carrier.
	 */
	public Response addSublot(Time trxTime, Sublot sublot, String comment)
	{
		// Same null guard; time and comment are passed on to the batch form.
		if (sublot == null)
		{
			/** @todo log message */
			return new Response();
		}

		return addSublots(trxTime, new Sublot[] { sublot }, comment, null);
	}

	/**
	 * Add a sublot to this carrier.
	 */
	public Response addSublot(Time trxTime, Sublot sublot, String comment, AccessPrivilege accessPrivilege)
	{
		// Same null guard, with every argument passed on.
		if (sublot == null)
		{
			/** @todo log message */
			return new Response();
		}

		return addSublots(trxTime, new Sublot[] { sublot }, comment, accessPrivilege);
	}

	/**
	 * Add Sublots to this carrier.
	 */
	public Response addSublots(Sublot[] sublots)
	{
		// The array is passed on unchanged; there is no null check on this path, unlike the
		// single-sublot forms.
		return addSublots(null, sublots, null, null);
	}

	/**
	 * Add Sublots to this carrier.
	 */
	public Response addSublots(Sublot[] sublots, AccessPrivilege accessPrivilege)
	{
		return addSublots(null, sublots, null, accessPrivilege);
	}

	/**
	 * Add Sublots to this carrier.
	 */
	public Response addSublots(Time trxTime, Sublot[] sublots, String comment)
	{

		return addSublots(trxTime, sublots, comment, null);
	}

	/**
	 * Add Sublots to this carrier.
	 */
	public synchronized Response addSublots(Time trxTime, Sublot[] sublots, String comment, AccessPrivilege accessPrivilege)
	{
		// Every sublot add ends here, with the usual exception-to-Response conversion.
		Response r = new Response();
		try
		{
			addSublots_(trxTime, sublots, comment, accessPrivilege);
		}
		catch (MESException e)
		{
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * Add Sublots to this carrier.
	 */
	private void addSublots_(Time time, Sublot[] sublots, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		User user = this.getServerImpl().getUserManager().getCurrentUser();
		// All sublots go to the server in one call; only when it returns normally are they added
		// to the sublot support together.
		this.getServerImpl().getCarrierManager().addSublotsToCarrier(time, user, this, sublots, comment, accessPrivilege);
		this.sublotSupport.addObjects(sublots);
	}

	/**
	 * Set the carrier's location.
	 */
	public Response changeLocation(Location location)
	{
		// No privilege given; time and comment also end up null.
		return changeLocation(location, null);
	}

	/**
	 * Set the carrier's location.
	 */
	public Response changeLocation(Location location, AccessPrivilege accessPrivilege)
	{
		return changeLocation(null, location, null, accessPrivilege);
	}

	/**
	 * Set the carrier's location.
	 */
	public Response changeLocation(Time trxTime, Location location, String comment)
	{
		return changeLocation(trxTime, location, comment, (AccessPrivilege) null);
	}

	/**
	 * Set the carrier's location.
	 */
	public synchronized Response changeLocation(Time trxTime, Location location, String comment, AccessPrivilege accessPrivilege)
	{
		// Same exception-to-Response conversion; the location is recorded by the manager only, and
		// no local support is touched.
		Response r = new Response();
		try
		{
			this.changeLocation_(trxTime, location, comment, accessPrivilege);
		}
		catch (MESException e)
		{
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * Set the carrier's location.
	 */
	private void changeLocation_(Time time, Location location, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		User user = this.getServerImpl().getUserManager().getCurrentUser();
		// No historical check is made on this path, unlike changeRoute_ or changeProductionLine_.
		this.getServerImpl().getCarrierManager().changeLocation(time, user, this, location, comment, accessPrivilege);
	}

	/**
	 * Change the production line that this carrier is running on
	 */
	public Response changeProductionLine(String productionLineName)
	{
		return changeProductionLine(productionLineName, null);
	}

	/**
	 * Change the production line that this carrier is running on
	 */
	public Response changeProductionLine(String productionLineName, AccessPrivilege accessPrivilege)
	{
		// Defaults: null time and comment.
		return changeProductionLine(null, productionLineName, null, accessPrivilege);
	}

	/**
	 * Change the production line that this carrier is running on
	 */
	public Response changeProductionLine(Time trxTime, String productionLineName, String comment)
	{

		return changeProductionLine(trxTime, productionLineName, comment, (AccessPrivilege) null);
	}

	/**
	 * Change the production line that this carrier is running on
	 */
	public synchronized Response changeProductionLine(Time trxTime, String productionLineName, String comment, AccessPrivilege accessPrivilege)
	{
		// Same exception-to-Response conversion for the production line change.
		Response r = new Response();
		try
		{
			this.changeProductionLine_(trxTime, productionLineName, comment, accessPrivilege);
		}
		catch (MESException e)
		{
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * Change the production line that this carrier is running on
	 */
	private void changeProductionLine_(Time time, String productionLineName, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		// A historical carrier is refused before the user lookup and manager call.
		this.disallowTransactionIfHistorical();
		User user = this.getServerImpl().getUserManager().getCurrentUser();
		this.getServerImpl().getCarrierManager().changeProductionLine(time, user, this, productionLineName, comment, accessPrivilege);
	}

	/**
	 * Change the carrier's current route.
	 */
	public Response changeRoute(String routeName)
	{
		// The route-name overloads end in the five-argument synchronized form with route
		// enforcement override false unless a flag is given.
		return changeRoute(routeName, (AccessPrivilege) null);
	}

	/**
	 * Change the carrier's current route.
	 */
	public Response changeRoute(String routeName, AccessPrivilege accessPrivilege)
	{
		return changeRoute((Time) null, routeName, (String) null, accessPrivilege);
	}

	/**
	 * Change the carrier's current route.
	 */
	public Response changeRoute(String routeName, boolean overrideRouteEnforcement)
	{
		// Passes the override flag through with a null privilege.
		return changeRoute(routeName, overrideRouteEnforcement, (AccessPrivilege) null);
	}

	/**
	 * Change the carrier's current route.
	 */
	public Response changeRoute(String routeName, boolean overrideRouteEnforcement, AccessPrivilege accessPrivilege)
	{
		// Null time and comment, with the caller's override flag.
		return changeRoute(null, routeName, null, overrideRouteEnforcement, accessPrivilege);
	}

	/**
	 * Change the carrier's current route.
	 */
	public Response changeRoute(Time trxTime, String routeName, String comment)
	{
		return changeRoute(trxTime, routeName, comment, (AccessPrivilege) null);
	}

	/**
	 * Change the carrier's current route.
	 */
	public Response changeRoute(Time trxTime, String routeName, String comment, AccessPrivilege accessPrivilege)
	{
		// Without an explicit flag the route enforcement override is false.
		return changeRoute(trxTime, routeName, comment, false, accessPrivilege);
	}

	/**
	 * Change the carrier's current route.
	 */
	public Response changeRoute(Time trxTime, Route route, String comment, AccessPrivilege accessPrivilege)
	{
		// Same default of false for the override when a Route object is given instead of a name.
		return changeRoute(trxTime, route, comment, false, accessPrivilege);
	}

	/**
	 * Change the carrier's current route.
	 */
	public Response changeRoute(boolean overrideRouteEnforcement, Time trxTime, Route route, String comment, AccessPrivilege accessPrivilege)
	{
		// Only reorders the arguments into the Route-based synchronized form.
		return changeRoute(trxTime, route, comment, overrideRouteEnforcement, accessPrivilege);
	}

	/**
	 * Change the carrier's current route.
	 */
	public Response changeRoute(Time trxTime, String routeName, String comment, boolean overrideRouteEnforcement)
	{

		return changeRoute(trxTime, routeName, comment, overrideRouteEnforcement, (AccessPrivilege) null);
	}

	/**
	 * Change the carrier's current route.
	 */
	public synchronized Response changeRoute(Time trxTime, String routeName, String comment, boolean overrideRouteEnforcement, AccessPrivilege accessPrivilege)
	{
		// Route-name variant; exceptions become the returned Response.
		Response r = new Response();
		try
		{
			this.changeRoute_(trxTime, routeName, comment, overrideRouteEnforcement, accessPrivilege);
		}
		catch (MESException e)
		{
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * Change the carrier's current route.
	 */
	public synchronized Response changeRoute(Time trxTime, Route route, String comment, boolean overrideRouteEnforcement, AccessPrivilege accessPrivilege)
	{
		// Route-object variant; exceptions become the returned Response.
		Response r = new Response();
		try
		{
			this.changeRoute_(trxTime, route, comment, overrideRouteEnforcement, accessPrivilege);
		}
		catch (MESException e)
		{
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * Change the carrier's current route.
	 */
	private void changeRoute_(Time time, String routeName, String comment, boolean overrideRouteEnforcement, AccessPrivilege accessPrivilege) throws MESException
	{
		// Both private forms refuse historical carriers first; this one sends the route name to
		// the manager, the other a Route object.
		this.disallowTransactionIfHistorical();
		User user = this.getServerImpl().getUserManager().getCurrentUser();
		this.getServerImpl().getCarrierManager().changeRoute(time, user, this, routeName, comment, overrideRouteEnforcement, accessPrivilege);
	}

	/**
	 * Change the carrier's current route.
	 */
	private void changeRoute_(Time time, Route route, String comment, boolean overrideRouteEnforcement, AccessPrivilege accessPrivilege) throws MESException
	{
		this.disallowTransactionIfHistorical();
		User user = this.getServerImpl().getUserManager().getCurrentUser();
		// Same as the name-based form, with the Route object passed to the manager.
		this.getServerImpl().getCarrierManager().changeRoute(time, user, this, route, comment, overrideRouteEnforcement, accessPrivilege);
	}

	/**
	 * Complete this Carrier at an operation (on that Carrier's current Route).
	 */
	public Response completeAtOperation(String operationName, String reason)
	{

		// Privilege null; the chain goes on through the three-argument form.
		return completeAtOperation(operationName, reason, null);
	}

	/**
	 * Complete this Carrier at an operation (on that Carrier's current Route).
	 */
	public Response completeAtOperation(String operationName, String reason, AccessPrivilege accessPrivilege)
	{

		// Passes a null comment into the five-argument form, which switches route enforcement
		// validation on.
		return completeAtOperation(null, operationName, reason, null, accessPrivilege);
	}

	/**
	 * Complete this Carrier at an operation (on that Carrier's current Route).
	 */
	public Response completeAtOperation(String operationName, String reason, boolean validateRouteEnforcement)
	{
		// Keeps the caller's validation flag, with null privilege.
		return completeAtOperation(operationName, reason, validateRouteEnforcement, null);
	}

	/**
	 * Complete this Carrier at an operation (on that Carrier's current Route).
	 */
	public Response completeAtOperation(String operationName, String reason, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
	{

		// Null time and comment with the caller's validation flag.
		return completeAtOperation(null, operationName, reason, null, validateRouteEnforcement, accessPrivilege);
	}

	/**
	 * Complete this Carrier at an operation (on that Carrier's current Route).
	 */
	public Response completeAtOperation(Time trxTime, String operationName, String reason, String comment)
	{

		return completeAtOperation(trxTime, operationName, reason, comment, null);
	}

	/**
	 * Complete this Carrier at an operation (on that Carrier's current Route).
	 */
	public Response completeAtOperation(Time trxTime, String operationName, String reason, String comment, AccessPrivilege accessPrivilege)
	{
		// Route enforcement validation defaults to true whenever the caller gives no flag.
		return completeAtOperation(trxTime, operationName, reason, comment, true, accessPrivilege);
	}

	/**
	 * Complete this Carrier at an operation (on that Carrier's current Route).
	 */
	public Response completeAtOperation(Time trxTime, String operationName, String reason, String comment, boolean validateRouteEnforcement)
	{
		return completeAtOperation(trxTime, operationName, reason, comment, validateRouteEnforcement, null);
	}

	/**
	 * Complete this Carrier at an operation (on that Carrier's current Route).
	 */
	public synchronized Response completeAtOperation(Time trxTime, String operationName, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
	{
		// Every completeAtOperation overload ends here; exceptions become the returned Response.
		Response r = new Response();
		try
		{
			this.completeAtOperation_(trxTime, operationName, reason, comment, validateRouteEnforcement, accessPrivilege);
		}
		catch (MESException e)
		{
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * Complete this Carrier at an operation (on that Carrier's current Route).
	 */
	private void completeAtOperation_(Time time, String operationName, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) throws MESException
	{
		User user = this.getServerImpl().getUserManager().getCurrentUser();
		// Operation name, reason, comment and validation flag go to the manager unchanged; nothing
		// local is updated.
		this.getServerImpl().getCarrierManager().completeAtOperation(time, user, this, operationName, reason, comment, validateRouteEnforcement, accessPrivilege);
	}

	/**
	 * Complete this Carrier at a route step.
	 */
	public Response completeAtRouteStep(String routeStepName, String reason)
	{

		return completeAtRouteStep(routeStepName, reason, (AccessPrivilege) null);
	}

	/**
	 * Complete this Carrier at a route step.
	 */
	public Response completeAtRouteStep(String routeStepName, String reason, AccessPrivilege accessPrivilege)
	{

		// Null time and comment; the five-argument form then turns validation on.
		return completeAtRouteStep((Time) null, routeStepName, reason, null, accessPrivilege);
	}

	/**
	 * Complete this Carrier at a route step.
	 */
	public Response completeAtRouteStep(String routeStepName, String reason, boolean validateRouteEnforcement)
	{
		return completeAtRouteStep(routeStepName, reason, validateRouteEnforcement, null);
	}

	/**
	 * Complete this Carrier at a route step.
	 */
	public Response completeAtRouteStep(String routeStepName, String reason, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
	{

		return completeAtRouteStep(null, routeStepName, reason, null, validateRouteEnforcement, accessPrivilege);
	}

	/**
	 * Complete this Carrier at a route step.
	 */
	public Response completeAtRouteStep(Time trxTime, String routeStepName, String reason, String comment)
	{

		return completeAtRouteStep(trxTime, routeStepName, reason, comment, null);
	}

	/**
	 * Complete this Carrier at a route step.
	 */
	public Response completeAtRouteStep(Time trxTime, String routeStepName, String reason, String comment, AccessPrivilege accessPrivilege)
	{
		// Validation defaults to true here as well.
		return completeAtRouteStep(trxTime, routeStepName, reason, comment, true, accessPrivilege);
	}

	/**
	 * Complete this Carrier at a route step.
	 */
	public Response completeAtRouteStep(Time trxTime, String routeStepName, String reason, String comment, boolean validateRouteEnforcement)
	{
		return completeAtRouteStep(trxTime, routeStepName, reason, comment, validateRouteEnforcement, null);
	}

	/**
	 * Complete this Carrier at a route step.
	 */
	public synchronized Response completeAtRouteStep(Time trxTime, String routeStepName, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
	{
		// Every completeAtRouteStep overload ends here, with the usual exception-to-Response
		// conversion.
		Response r = new Response();
		try
		{
			this.completeAtRouteStep_(trxTime, routeStepName, reason, comment, validateRouteEnforcement, accessPrivilege);
		}
		catch (MESException e)
		{
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * Complete this Carrier at a route step.
	 */
	private void completeAtRouteStep_(Time time, String routeStepName, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) throws MESException
	{
		User user = this.getServerImpl().getUserManager().getCurrentUser();
		// Route step name and reason go to the manager unchanged; no local state is touched.
		this.getServerImpl().getCarrierManager().completeAtRouteStep(time, user, this, routeStepName, reason, comment, validateRouteEnforcement, accessPrivilege);
	}

	/**
	 * Complete this Carrier at a route step (on the specified work center).
	 */
	public Response completeAtStepAtWorkCenter(String routeStepName, String workCenterName, String reason)
	{

		return completeAtStepAtWorkCenter(routeStepName, workCenterName, reason, (AccessPrivilege) null);
	}

	/**
	 * Complete this Carrier at a route step (on the specified work center).
	 */
	public Response completeAtStepAtWorkCenter(String routeStepName, String workCenterName, String reason, AccessPrivilege accessPrivilege)
	{

		// Null time and comment; validation then defaults to true through the six-argument form.
		return completeAtStepAtWorkCenter((Time) null, routeStepName, workCenterName, reason, null, accessPrivilege);
	}

	/**
	 * Complete this Carrier at a route step (on the specified work center).
	 */
	public Response completeAtStepAtWorkCenter(String routeStepName, String workCenterName, String reason, boolean validateRouteEnforcement)
	{
		return completeAtStepAtWorkCenter(routeStepName, workCenterName, reason, validateRouteEnforcement, null);
	}

	/**
	 * Complete this Carrier at a route step (on the specified work center).
	 */
	public Response completeAtStepAtWorkCenter(String routeStepName, String workCenterName, String reason, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
	{

		return completeAtStepAtWorkCenter(null, routeStepName, workCenterName, reason, null, validateRouteEnforcement, accessPrivilege);
	}

	/**
	 * Complete this Carrier at a route step (on the specified work center).
	 */
	public Response completeAtStepAtWorkCenter(String routeStepName, String workCenterName, Vector equipments, String reason, boolean validateRouteEnforcement)
	{
		return completeAtStepAtWorkCenter(routeStepName, workCenterName, equipments, reason, validateRouteEnforcement, null);
	}

	/**
	 * Complete this Carrier at a route step (on the specified work center).
	 */
	public Response completeAtStepAtWorkCenter(String routeStepName, String workCenterName, Vector equipments, String reason, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
	{

		// Null time and comment, with the caller's equipment vector kept.
		return completeAtStepAtWorkCenter(null, routeStepName, workCenterName, equipments, null, reason, validateRouteEnforcement, accessPrivilege);
	}

	/**
	 * Complete this Carrier at a route step (on the specified work center).
	 */
	public Response completeAtStepAtWorkCenter(Time trxTime, String routeStepName, String workCenterName, String reason, String comment)
	{

		return completeAtStepAtWorkCenter(trxTime, routeStepName, workCenterName, reason, comment, null);
	}

	/**
	 * Complete this Carrier at a route step (on the specified work center).
	 */
	public Response completeAtStepAtWorkCenter(Time trxTime, String routeStepName, String workCenterName, String reason, String comment, AccessPrivilege accessPrivilege)
	{
		// Validation defaults to true when the caller gives no flag.
		return completeAtStepAtWorkCenter(trxTime, routeStepName, workCenterName, reason, comment, true, accessPrivilege);
	}

	/**
	 * Complete this Carrier at a route step (on the specified work center).
	 */
	public Response completeAtStepAtWorkCenter(Time trxTime, String routeStepName, String workCenterName, String reason, String comment, boolean validateRouteEnforcement)
	{
		return completeAtStepAtWorkCenter(trxTime, routeStepName, workCenterName, reason, comment, validateRouteEnforcement, null);
	}

	/**
	 * Complete this Carrier at a route step (on the specified work center).
	 */
	public Response completeAtStepAtWorkCenter(Time trxTime, String routeStepName, String workCenterName, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
	{
		// In this chain both the equipment vector and the production queue name are null; every
		// overload ends in the nine-argument form.
		return completeAtStepAtWorkCenter(trxTime, routeStepName, workCenterName, null, (String) null, reason, comment, validateRouteEnforcement, accessPrivilege);
	}

	/**
	 * Complete this Carrier at a route step (on the specified work center).
	 */
	public Response completeAtStepAtWorkCenter(Time trxTime, String routeStepName, String workCenterName, String productionQueueName, String reason, String comment, boolean validateRouteEnforcement)
	{
		return completeAtStepAtWorkCenter(trxTime, routeStepName, workCenterName, productionQueueName, reason, comment, validateRouteEnforcement, null);
	}

	/**
	 * Complete this Carrier at a route step (on the specified work center).
	 */
	public Response completeAtStepAtWorkCenter(Time trxTime, String routeStepName, String workCenterName, String productionQueueName, String reason, String comment, boolean validateRouteEnforcement,
			AccessPrivilege accessPrivilege)
	{
		// Only the equipment vector is null here; the production queue name is kept.
		return completeAtStepAtWorkCenter(trxTime, routeStepName, workCenterName, null, productionQueueName, reason, comment, validateRouteEnforcement, accessPrivilege);
	}

	/**
	 * Complete this Carrier at a route step (on the specified work center).
	 */
	public Response completeAtStepAtWorkCenter(Time trxTime, String routeStepName, String workCenterName, Vector equipments, String reason, String comment, boolean validateRouteEnforcement)
	{
		return completeAtStepAtWorkCenter(trxTime, routeStepName, workCenterName, equipments, reason, comment, validateRouteEnforcement, null);
	}

	/**
	 * Complete this Carrier at a route step (on the specified work center).
	 */
	public Response completeAtStepAtWorkCenter(Time trxTime, String routeStepName, String workCenterName, Vector equipments, String reason, String comment, boolean validateRouteEnforcement,
			AccessPrivilege accessPrivilege)
	{
		// Only the production queue name is null here; the equipment vector is kept.
		return completeAtStepAtWorkCenter(trxTime, routeStepName, workCenterName, equipments, null, reason, comment, validateRouteEnforcement, accessPrivilege);
	}

	/**
	 * Complete this Carrier at a route step (on the specified work center).
	 */
	public Response completeAtStepAtWorkCenter(Time trxTime, String routeStepName, String workCenterName, Vector equipments, String productionQueueName, String reason, String comment, boolean validateRouteEnforcement)
	{
		return completeAtStepAtWorkCenter(trxTime, routeStepName, workCenterName, equipments, productionQueueName, reason, comment, validateRouteEnforcement, null);
	}

	/**
	 * Complete this Carrier at a route step (on the specified work center).
	 */
	public synchronized Response completeAtStepAtWorkCenter(Time trxTime, String routeStepName, String workCenterName, Vector equipments, String productionQueueName, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
	{
		// Single end point of all completeAtStepAtWorkCenter overloads; exceptions become the
		// returned Response.
		Response r = new Response();
		try
		{
			this.completeAtStepAtWorkCenter_(trxTime, routeStepName, workCenterName, equipments, productionQueueName, reason, comment, validateRouteEnforcement, accessPrivilege);
		}
		catch (MESException e)
		{
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * Complete this Carrier at a route step (on the specified work center).
	 */
	private void completeAtStepAtWorkCenter_(Time time, String routeStepName, String workCenterName, Vector equipments, String pQueueName, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
			throws MESException
	{
		User user = this.getServerImpl().getUserManager().getCurrentUser();
		// The equipment vector and queue name, either possibly null, go to the manager unchanged.
		this.getServerImpl().getCarrierManager().completeAtStepAtWorkCenter(time, user, this, routeStepName, workCenterName, equipments, pQueueName, reason, comment, validateRouteEnforcement, accessPrivilege);
	}

	/**
	 * Complete the Route that is currently a part of this Carrier.
	 */
	public Response completeRoute(String reason)
	{

		return completeRoute(reason, (AccessPrivilege) null);
	}

	/**
	 * Complete the Route that is currently a part of this Carrier.
	 */
	public Response completeRoute(String reason, AccessPrivilege accessPrivilege)
	{

		// Defaults: null time and comment, route enforcement validation on.
		return completeRoute((Time) null, reason, null, true, accessPrivilege);
	}

	/**
	 * Complete the Route that is currently a part of this Carrier.
	 */
	public Response completeRoute(Time trxTime, String reason, String comment, boolean validateRouteEnforcement)
	{

		return completeRoute(trxTime, reason, comment, validateRouteEnforcement, null);
	}

	/**
	 * Complete the Route that is currently a part of this Carrier.
	 */
	public synchronized Response completeRoute(Time trxTime, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
	{

		// Same exception-to-Response conversion for completing the route.
		Response r = new Response();
		try
		{
			this.completeRoute_(trxTime, reason, comment, validateRouteEnforcement, accessPrivilege);
		}
		catch (MESException e)
		{
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * Complete the Route that is currently a part of this Carrier.
	 */
	private void completeRoute_(Time time, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) throws MESException
	{
		// A historical carrier is refused before the manager completes the route.
		this.disallowTransactionIfHistorical();
		User user = this.getServerImpl().getUserManager().getCurrentUser();
		this.getServerImpl().getCarrierManager().completeRoute(time, user, this, reason, comment, validateRouteEnforcement, accessPrivilege);
	}

	/**
	 * Satisfy the required subclass contract.
	 */
	public synchronized boolean equals(Object obj)
	{
		boolean result = false;

		// Anything that is not a Carrier, including null, is unequal.
		if (obj instanceof Carrier)
		{
			// Unsaved carriers (key 0 or less) are equal only to themselves; saved ones are equal
			// whenever their keys match, even as separate instances. Example: two loaded copies
			// with key 42 are equal, while two new carriers with key 0 are not.
			if (this.getKey() <= 0)
			{
				result = (this == (Carrier) obj);
			}
			else
			{
				result = (this.getKey() == ((Carrier) obj).getKey());
			}
		}

		return result;
	}

	/**
	 * Retrieves all the lots owned by this carrier.
	 */
	public synchronized Vector getAllLots()
	{
		// Starts from this carrier's direct lots and appends each inner carrier's full lot list
		// depth-first. There is no duplicate check here, unlike getAllLoadedLots, and inner
		// carriers are loaded through getContainedCarriers.
		Vector lots = this.getContainedLots(); // first add all local Lots...
		// getContainedCarriers returns an empty Vector when the DCarrier's carrier count is 0,
		// which is what ends the recursion.
		Vector carriers = this.getContainedCarriers();
		for (int i = 0; i < carriers.size(); i++)
		{
			Carrier carrier = (Carrier) carriers.get(i);
			Vector innerLots = carrier.getAllLots();
			for (int j = 0; j < innerLots.size(); j++)
			{
				lots.add(innerLots.get(j));
			}
		}

		return lots;
	}

	/**
	 * Retrieves the sublots of this carrier and, recursively, of all
	 * contained carriers.
	 */
	public synchronized Vector getAllSublots()
	{
		// first get Sublots in this container
		Vector sublots = this.getContainedSublots();

		// Each inner carrier contributes its own recursive sublot list through addAll, with no
		// duplicate check.
		Vector carriers = this.getContainedCarriers();
		for (int i = 0; i < carriers.size(); i++)
		{
			// now for sublots in container within this container
			Carrier carrier = (Carrier) carriers.get(i);
			sublots.addAll(carrier.getAllSublots());
		}

		return sublots;
	}

	/**
	 * Retrieves all the units owned by this carrier.
	 */
	public synchronized Vector getAllUnits()
	{
		// Same depth-first collection as getAllLots, for units, without a duplicate check.
		Vector units = this.getContainedUnits(); // first add all local
		// Units...

		Vector carriers = this.getContainedCarriers();
		for (int i = 0; i < carriers.size(); i++)
		{
			Carrier carrier = (Carrier) carriers.get(i);
			Vector innerUnits = carrier.getAllUnits();
			for (int j = 0; j < innerUnits.size(); j++)
			{
				units.add(innerUnits.get(j));
			}
		}

		return units;
	}

	/**
	 * Retrieves all loaded carriers in the container and does the same
	 * recursively for loaded carriers.
	 */
	public synchronized Vector getAllLoadedCarriers()
	{
		// A new Vector collects the result; direct children are added without a contains check,
		// while objects found deeper are added only when not already present.
		Vector allLoadedCarriers = new Vector();
		Vector carriers = this.getContainedCarriersIfLoaded();
		for (int i = 0; i < carriers.size(); i++)
		{
			Carrier carrier = (Carrier) carriers.get(i);
			allLoadedCarriers.add(carrier);
			Vector innerCarriers = carrier.getAllLoadedCarriers();
			for (int j = 0; j < innerCarriers.size(); j++)
			{
				Object o = innerCarriers.get(j);
				// contains relies on equals, so two instances with the same positive key are
				// counted once.
				if (!allLoadedCarriers.contains(o))
				{
					allLoadedCarriers.add(o);
				}

			}
		}

		return allLoadedCarriers;
	}

	/**
	 * Retrieves all loaded boxes owned by this carrier.
	 */
	public synchronized Vector getAllLoadedBoxes()
	{
		// Starts from this carrier's cached boxes and adds boxes cached in cached inner carriers,
		// skipping any already present by equals; nothing is loaded from the server.
		Vector boxes = this.getContainedBoxesIfLoaded();
		Vector carriers = this.getContainedCarriersIfLoaded();
		for (int i = 0; i < carriers.size(); i++)
		{
			Carrier carrier = (Carrier) carriers.get(i);
			Vector innerBoxes = carrier.getAllLoadedBoxes();
			for (int j = 0; j < innerBoxes.size(); j++)
			{
				Object o = innerBoxes.get(j);
				if (!boxes.contains(o))
				{
					boxes.add(o);
				}
			}
		}

		return boxes;
	}

	/**
	 * Retrieves all loaded lots owned by this carrier.
	 */
	public synchronized Vector getAllLoadedLots()
	{
		// Cached lots only; deeper results are merged with a contains check, so a lot seen twice
		// is listed once.
		Vector lots = this.getContainedLotsIfLoaded(); // first add all local
		// Lots...

		Vector carriers = this.getContainedCarriersIfLoaded();
		for (int i = 0; i < carriers.size(); i++)
		{
			Carrier carrier = (Carrier) carriers.get(i);
			Vector innerLots = carrier.getAllLoadedLots();
			for (int j = 0; j < innerLots.size(); j++)
			{
				Object o = innerLots.get(j);
				if (!lots.contains(o))
				{
					lots.add(o);
				}
			}
		}
		return lots;
	}

	/**
	 * Retrieves all loaded Sublots owned by this carrier.
	 */
	public synchronized Vector getAllLoadedSublots()
	{
		// first add all local Sublots...
		Vector sublots = this.getContainedSublotsIfLoaded();

		// Cached sublots are merged the same way, recursing only into inner carriers that are
		// already cached.
		Vector carriers = this.getContainedCarriersIfLoaded();
		for (int i = 0; i < carriers.size(); i++)
		{
			Carrier carrier = (Carrier) carriers.get(i);
			Vector innerSublots = carrier.getAllLoadedSublots();
			for (int j = 0; j < innerSublots.size(); j++)
			{
				Object o = innerSublots.get(j);
				if (!sublots.contains(o))
				{
					sublots.add(o);
				}
			}
		}

		return sublots;
	}

	/**
	 * Retrieves all loaded units owned by this carrier.
	 */
	public synchronized Vector getAllLoadedUnits()
	{
		// Same merge for cached units; addElement behaves like add here.
		Vector units = this.getContainedUnitsIfLoaded(); // first add all local
		// Units...

		Vector carriers = this.getContainedCarriersIfLoaded();
		for (int i = 0; i < carriers.size(); i++)
		{
			Carrier carrier = (Carrier) carriers.get(i);
			Vector innerUnits = carrier.getAllLoadedUnits();
			for (int j = 0; j < innerUnits.size(); j++)
			{
				Object o = innerUnits.get(j);
				if (!units.contains(o))
				{
					units.addElement(o);
				}
			}
		}

		return units;
	}

	public synchronized int getCapacity()
	{
		return dcarrier.getCapacity();
	}

	public synchronized Vector<CarrierClass> getCarrierClasses()
	{
		Vector<CarrierClass> carrierClassVector = new Vector<CarrierClass>();
		try
		{
			// Asks the carrier class manager for classes linked to this carrier's key.
			CarrierClassFilter ccFilter = new CarrierClassFilter(getServerImpl());
			ccFilter.forCarrierEqualTo(getKey());
			carrierClassVector = (Vector) getServerImpl().getCarrierClassManager().getObjects(ccFilter);
		}
		catch (MESException e)
		{
			// On MESException the error is logged and the empty Vector is returned, so a failure
			// looks the same as no classes.
			EventLog.logException(e, this, "getCarrierClasses");
		}
		return carrierClassVector;
	}

	public long getCarrierKey()
	{
		return getKey();
	}

	public String getCarrierName()
	{
		return getName();
	}

	public synchronized String getComment()
	{
		return dcarrier.getComment();
	}

	public synchronized Vector getContainedBoxes()
	{
		// The DCarrier's box count guards the query: with 0 boxes an empty Vector is returned
		// without touching the support; otherwise the support is reset and then read in full.
		if (dcarrier.getBoxCount() > 0)
		{
			this.boxSupport.reset();
			return boxSupport.getAllObjects();
		}

		return new Vector();
	}

	private Vector getContainedBoxesIfLoaded()
	{
		// Only boxes already cached in the support; no server query is made.
		return boxSupport.getCachedObjects();
	}

	public synchronized Vector getContainedCarriers()
	{
		// Same count guard as getContainedBoxes, using the carrier count.
		if (dcarrier.getCarrierCount() > 0)
		{
			this.carrierSupport.reset();
			return this.carrierSupport.getAllObjects();
		}

		return new Vector();
	}

	private Vector getContainedCarriersIfLoaded()
	{
		return this.carrierSupport.getCachedObjects();
	}

	public synchronized Vector getContainedLots()
	{
		// Lots are looked up when either the full lot count or the partial lot count is positive.
		if ((dcarrier.getLotCount() > 0) || (dcarrier.getPartialLotCount() > 0))
		{
			this.lotSupport.reset();
			return this.lotSupport.getAllObjects();
		}

		return new Vector();
	}

	private Vector getContainedLotsIfLoaded()
	{
		return this.lotSupport.getCachedObjects();
	}

	/**
	 * Satisfy the required subclass contract.
	 */
	public synchronized Vector getContainedUnits()
	{
		// Same count guard, using the unit count.
		if (dcarrier.getUnitCount() > 0)
		{
			this.unitSupport.reset();
			return this.unitSupport.getAllObjects();
		}

		return new Vector();
	}

	private Vector getContainedUnitsIfLoaded()
	{
		return this.unitSupport.getCachedObjects();
	}

	/**
	 * Retrieves Sublots in the container (if any).
	 */
	public synchronized Vector getContainedSublots()
	{
		try
		{
			// The DCarrier holds no sublot count, so the support's filter is rebuilt for the
			// current key and asked for a count first. Any exception, including from the count
			// query, is logged and yields an empty Vector.
			this.initSublotSupport();
			long cnt = sublotSupport.getFilter().getCount();
			if (cnt > 0)
			{
				this.sublotSupport.reset();
				return this.sublotSupport.getAllObjects();
			}
		}
		catch (Exception anyEx)
		{
			EventLog.logException(anyEx, this, "getContainedSublots(" + this.getKey() + ")");
		}

		return new Vector();
	}

	private Vector getContainedSublotsIfLoaded()
	{
		return this.sublotSupport.getCachedObjects();
	}

	public synchronized String getLocation()
	{
		// A carrier without its own location takes its parent's, recursing up the chain; for
		// example, a carrier with no location inside a parent at "Dock A" returns "Dock A". A
		// parent key of 0 or less, or a parent that fails to load (logged), gives null.
		String location = dcarrier.getLocationName();
		if (location == null)
		{
			long parentKey = this.getParentKey();

			if (parentKey > 0L)
			{
				try
				{
					Carrier parentCarrier = (Carrier) this.getServerImpl().getCarrierManager().getObject(parentKey);
					location = parentCarrier.getLocation();
				}
				catch (Exception any)
				{
					EventLog.logException(any, this, "getLocation");
				}

			}
		}
		return location;
	}

	public synchronized long getParentKey()
	{
		return dcarrier.getParentKey();
	}

	public synchronized String getParentName()
	{
		return dcarrier.getParentName();
	}

	public synchronized int getQuantity()
	{
		return dcarrier.getQuantity();
	}

	public short getSublotAccessType()
	{
		return dcarrier.getSublotAccessType();
	}

	public MeasuredValue getSublotCapacity()
	{
		return sublotCapacitySupport.getObject();
	}

	private short getType()
	{
		return dcarrier.getType();
	}

	public String getCarrierTypeString()
	{
		// Code 1 maps to Bin and 2 to Inventory; every other code, including 0, yields Normal.
		if (this.isTypeBin())
		{
			return "Bin";
		}
		else if (this.isTypeInventory())
		{
			return "Inventory";
		}
		else
		{
			return "Normal";
		}
	}

	public void setCarrierTypeString(String carrierType)
	{
		// carrierType must not be null, since equals is called on it. Unrecognized strings leave
		// the type unchanged, and on a carrier that is not new the setters change nothing either.
		if (carrierType.equals("Bin"))
		{
			this.setTypeBin();
		}
		else if (carrierType.equals("Inventory"))
		{
			this.setTypeInventory();
		}
		else if (carrierType.equals("Normal"))
		{
			this.setTypeNormal();
		}

	}

	/**
	 * Return a localized string that represents the carrier type.
	 */
	public synchronized String getLocalizedCarrierTypeString()
	{
		// Stays null when the type is none of codes 0, 1 or 2.
		String result = null;

		try
		{
			// The Bin branch is a separate if; its result stands because the Inventory and Normal
			// checks are both false for code 1.
			if (isTypeBin())
			{
				result = this.getServerImpl().getMessagesManager().getLocalizedTrxMessage("CARRIER_TYPE_BIN");
			}

			if (isTypeInventory())
			{
				result = this.getServerImpl().getMessagesManager().getLocalizedTrxMessage("CARRIER_TYPE_INVENTORY");
			}
			else if (isTypeNormal())
			{
				result = this.getServerImpl().getMessagesManager().getLocalizedTrxMessage("CARRIER_TYPE_NORMAL");

			}
		}
		catch (Exception e)
		{
			// Any failure while fetching a localized message falls back to the plain Bin,
			// Inventory or Normal string.
			result = this.getCarrierTypeString();
		}

		return result;
	}

	public Response hold(String reason)
	{
		// Null time, comment and privilege in the end.
		return hold(reason, null);
	}

	/**
	 * Place a carrier on hold.
	 */
	public Response hold(String reason, AccessPrivilege accessPrivilege)
	{
		return hold(null, reason, null, accessPrivilege);
	}

	/**
	 * Place a carrier on hold.
	 */
	public Response hold(Time trxTime, String reason, String comment)
	{
		return hold(trxTime, reason, comment, null);
	}

	/**
	 * Place a carrier on hold.
	 */
	public synchronized Response hold(Time trxTime, String reason, String comment, AccessPrivilege accessPrivilege)
	{
		// Same exception-to-Response conversion for hold; no local state changes.
		Response r = new Response();
		try
		{
			this.hold_(trxTime, reason, comment, accessPrivilege);
		}
		catch (MESException e)
		{
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * Place a carrier on hold.
	 */
	private void hold_(Time time, String reason, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		User user = this.getServerImpl().getUserManager().getCurrentUser();
		// Reason and comment go to the manager unchanged.
		this.getServerImpl().getCarrierManager().hold(time, user, this, reason, comment, accessPrivilege);
	}

	private void initBoxSupport()
	{
		// The container key condition is added only once the carrier has a name; a carrier with a
		// null name gets a filter without it. The filter is rebuilt on every call, so a key known
		// by the next initialize is picked up then.
		BoxFilter boxFilter = new BoxFilter(this.getServer());
		if (this.getName() != null)
		{
			boxFilter.forContainerCarrierKeyEqualTo(getKey());
		}

		if (this.boxSupport == null)
		{
			// The first call creates the support; later calls keep the same support object, swap
			// in the new filter and reset it.
			this.boxSupport = new KeyedSupport(Box.class, this, boxFilter);
		}
		else
		{
			this.boxSupport.setFilter(boxFilter);
			this.boxSupport.reset();
		}
	}

	private void initCarrierSupport()
	{
		// Same name guard and create-or-refilter pattern as initBoxSupport, filtering by parent
		// carrier key.
		CarrierFilter carrierFilter = new CarrierFilter(this.getServer());
		if (this.getName() != null)
		{
			carrierFilter.forParentCarrierKeyEqualTo(getKey());
		}

		if (this.carrierSupport == null)
		{
			this.carrierSupport = new KeyedSupport(Carrier.class, this, carrierFilter);
		}
		else
		{
			this.carrierSupport.setFilter(carrierFilter);
			this.carrierSupport.reset();
		}
	}

	private void initLotSupport()
	{
		// Same pattern, filtering lots by carrier key.
		LotFilter lotFilter = new LotFilter(this.getServer());
		if (this.getName() != null)
		{
			lotFilter.forCarrierKeyEqualTo(getKey());
		}

		if (this.lotSupport == null)
		{
			this.lotSupport = new KeyedSupport(Lot.class, this, lotFilter);
		}
		else
		{
			this.lotSupport.setFilter(lotFilter);
			this.lotSupport.reset();
		}
	}

	private void initUnitSupport()
	{
		// Same pattern, filtering units by carrier key.
		UnitFilter unitFilter = new UnitFilter(this.getServer());
		if (this.getName() != null)
		{
			unitFilter.forCarrierKeyEqualTo(getKey());
		}

		if (this.unitSupport == null)
		{
			this.unitSupport = new KeyedSupport(Unit.class, this, unitFilter);
		}
		else
		{
			this.unitSupport.setFilter(unitFilter);
			this.unitSupport.reset();
		}
	}

	private void initSublotSupport()
	{
		// Unlike the other supports, the key condition is added even when the name is null;
		// getContainedSublots calls this before every read.
		SublotFilter filter = new SublotFilter(getServer());
		filter.forCarrierKeyEqualTo(getKey());

		if (sublotSupport == null)
		{
			sublotSupport = new KeyedSupport(Sublot.class, this, filter);
		}
		else
		{
			this.sublotSupport.setFilter(filter);
			this.sublotSupport.reset();
		}
	}

	public synchronized boolean isTypeNormal()
	{
		// Type code 0.
		if (getType() == 0)
			return true;
		return false;
	}

	public synchronized boolean isTypeBin()
	{
		// Type code 1.
		if (getType() == 1)
			return true;
		return false;
	}

	public boolean isTypeInventory()
	{
		// Type code 2; this check is not synchronized, unlike the two above.
		if (getType() == 2)
			return true;
		return false;
	}

	public Response pause(String reason)
	{
		// Null time, comment and privilege in the end.
		return pause(reason, null);
	}

	public Response pause(String reason, AccessPrivilege accessPrivilege)
	{
		return pause(null, reason, null, accessPrivilege);
	}

	public Response pause(Time trxTime, String reason, String comment)
	{
		return pause(trxTime, reason, comment, null);
	}

	public synchronized Response pause(Time trxTime, String reason, String comment, AccessPrivilege accessPrivilege)
	{
		// Same exception-to-Response conversion for pause.
		Response r = new Response();
		try
		{
			this.pause_(trxTime, reason, comment, accessPrivilege);
		}
		catch (MESException de)
		{
			r = de.getResponse();
		}
		return r;
	}

	private void pause_(Time time, String reason, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		User user = this.getServerImpl().getUserManager().getCurrentUser();
		// Reason and comment go to the manager unchanged; nothing local changes.
		this.getServerImpl().getCarrierManager().pause(time, user, this, reason, comment, accessPrivilege);
	}

	public Response quarantine(String reason)
	{
		// Null time, comment and privilege in the end.
		return quarantine(reason, null);
	}

	public Response quarantine(String reason, AccessPrivilege accessPrivilege)
	{
		return quarantine(null, reason, null, accessPrivilege);
	}

	public Response quarantine(Time trxTime, String reason, String comment)
	{
		return quarantine(trxTime, reason, comment, null);
	}

	public synchronized Response quarantine(Time trxTime, String reason, String comment, AccessPrivilege accessPrivilege)
	{
		// Same exception-to-Response conversion for quarantine.
		Response r = new Response();
		try
		{
			this.quarantine_(trxTime, reason, comment, accessPrivilege);
		}
		catch (MESException e)
		{
			r = e.getResponse();
		}
		return r;
	}

	private void quarantine_(Time time, String reason, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		User user = this.getServerImpl().getUserManager().getCurrentUser();
		// Quarantine is recorded by the manager only.
		this.getServerImpl().getCarrierManager().quarantine(time, user, this, reason, comment, accessPrivilege);
	}

	public Response release(String reason)
	{
		// Null time, comment and privilege in the end.
		return release(reason, null);
	}

	public Response release(String reason, AccessPrivilege accessPrivilege)
	{
		return release(null, reason, null, accessPrivilege);
	}

	public Response release(Time trxTime, String reason, String comment)
	{
		return release(trxTime, reason, comment, null);
	}

	public synchronized Response release(Time trxTime, String reason, String comment, AccessPrivilege accessPrivilege)
	{
		// Same exception-to-Response conversion for release.
		Response r = new Response();
		try
		{
			this.release_(trxTime, reason, comment, accessPrivilege);
		}
		catch (MESException e)
		{
			r = e.getResponse();
		}
		return r;
	}

	private void release_(Time time, String reason, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		User user = this.getServerImpl().getUserManager().getCurrentUser();
		// Release is recorded by the manager only.
		this.getServerImpl().getCarrierManager().release(time, user, this, reason, comment, accessPrivilege);
	}

	/**
	 * Remove all material from this carrier.
	 */
	public Response removeAll()
	{
		// Null time, comment and privilege in the end.
		return removeAll((AccessPrivilege) null);
	}

	/**
	 * Remove all material from this carrier.
	 */
	public Response removeAll(AccessPrivilege accessPrivilege)
	{
		return removeAll((Time) null, (String) null, accessPrivilege);
	}

	/**
	 * Remove all material from this carrier.
	 */
	public Response removeAll(Time trxTime, String comment)
	{

		return removeAll(trxTime, comment, (AccessPrivilege) null);
	}

	/**
	 * Remove all material from this carrier.
	 */
	public synchronized Response removeAll(Time trxTime, String comment, AccessPrivilege accessPrivilege)
	{
		// Same exception-to-Response conversion for removing all material.
		Response r = new Response();
		try
		{
			this.removeAll_(trxTime, comment, accessPrivilege);
		}
		catch (MESException e)
		{
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * Remove all material from this carrier.
	 */
	private void removeAll_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		User user = this.getServerImpl().getUserManager().getCurrentUser();
		this.getServerImpl().getCarrierManager().removeAll(time, user, this, comment, accessPrivilege);
		// After the server clears the carrier, all five supports are reset so the next read of any
		// content list goes through the support again; a thrown MESException skips every reset.
		this.boxSupport.reset();
		this.carrierSupport.reset();
		this.lotSupport.reset();
		this.unitSupport.reset();
		this.sublotSupport.reset();
	}

	public Response removeAllSublots(Time time, String comment, AccessPrivilege accessPrivilege)
	{
		// Not synchronized itself; getContainedSublots takes the lock for its read. A MESException
		// from the user lookup or the manager becomes the returned Response.
		Response r = new Response();
		try
		{
			User user = this.getServerImpl().getUserManager().getCurrentUser();
			// Only the sublots contained in this carrier are removed on the server, so only the
			// sublot support is reset locally.
			Vector contained = this.getContainedSublots();
			// The contained sublots are copied into a typed array, which may be empty, for the
			// manager call.
			Sublot[] sublots = (Sublot[]) contained.toArray(new Sublot[contained.size()]);
			this.getServerImpl().getCarrierManager().removeSublotsFromCarrier(time, user, this, sublots, comment, accessPrivilege);
			this.sublotSupport.reset();
		}
		catch (MESException e)
		{
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * Remove a box from this carrier.
	 */
	public Response removeBox(Box box)
	{
		// Null time, comment and privilege in the end.
		return removeBox(box, (AccessPrivilege) null);
	}

	/**
	 * Remove a box from this carrier.
	 */
	public Response removeBox(Box box, AccessPrivilege accessPrivilege)
	{
		return removeBox((Time) null, box, (String) null, accessPrivilege);
	}

	/**
	 * Remove a box from this carrier.
	 */
	public Response removeBox(Time trxTime, Box box, String comment)
	{
		return removeBox(trxTime, box, comment, (AccessPrivilege) null);
	}

	/**
	 * Remove a box from this carrier.
	 */
	public synchronized Response removeBox(Time trxTime, Box box, String comment, AccessPrivilege accessPrivilege)
	{
		// Same exception-to-Response conversion for removing a box.
		Response r = new Response();
		try
		{
			this.removeBox_(trxTime, box, comment, accessPrivilege);
		}
		catch (MESException e)
		{
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * Remove a box from this carrier.
	 */
	private void removeBox_(Time time, Box box, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		User user = this.getServerImpl().getUserManager().getCurrentUser();
		// Server first; the box leaves the local support only when the manager call returns
		// normally.
		this.getServerImpl().getCarrierManager().removeBoxFromCarrier(time, user, this, box, comment, accessPrivilege);
		this.boxSupport.removeObject(box);
	}

	/**
	 * Remove a carrier from this carrier.
	 */
	public Response removeCarrier(Carrier carrier)
	{
		// Null time, comment and privilege in the end.
		return removeCarrier(carrier, (AccessPrivilege) null);
	}

	/**
	 * Remove a carrier from this carrier.
	 */
	public Response removeCarrier(Carrier carrier, AccessPrivilege accessPrivilege)
	{
		return removeCarrier((Time) null, carrier, (String) null, accessPrivilege);
	}

	/**
	 * Remove a carrier from this carrier.
	 */
	public Response removeCarrier(Time trxTime, Carrier carrier, String comment)
	{
		return removeCarrier(trxTime, carrier, comment, (AccessPrivilege) null);
	}

	/**
	 * Remove a carrier from this carrier.
	 */
	public synchronized Response removeCarrier(Time trxTime, Carrier carrier, String comment, AccessPrivilege accessPrivilege)
	{
		// Same exception-to-Response conversion for removing an inner carrier.
		Response r = new Response();
		try
		{
			this.removeCarrier_(trxTime, carrier, comment, accessPrivilege);
		}
		catch (MESException e)
		{
			r = e.getResponse();
		}
		return r;

	}

	/**
	 * Remove a carrier from this carrier.
	 */
	private void removeCarrier_(Time time, Carrier carrier, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		User user = this.getServerImpl().getUserManager().getCurrentUser();
		// The inner carrier leaves the local carrier support only after the manager accepts the
		// removal.
		this.getServerImpl().getCarrierManager().removeCarrierFromCarrier(time, user, this, carrier, comment, accessPrivilege);
		this.carrierSupport.removeObject(carrier);
	}

	/**
	 * Remove a lot from this carrier.
	 */
	public Response removeLot(Lot lot)
	{
		return removeLot(lot, (AccessPrivilege) null);
	}

	/**
	 * Remove a lot from this carrier.
	 */
	public Response removeLot(Lot lot, AccessPrivilege accessPrivilege)
	{
		return removeLot((Time) null, lot, (String) null, accessPrivilege);
	}

	/**
	 * Remove a lot from this carrier.
	 */
	public Response removeLot(Time trxTime, Lot lot, String comment)
	{
		return removeLot(trxTime, lot, comment, (AccessPrivilege) null);
	}

	/**
	 * Remove a lot from this carrier.
	 */
	public synchronized Response removeLot(Time trxTime, Lot lot, String comment, AccessPrivilege accessPrivilege)
	{

		// Same exception-to-Response conversion for removing a lot.
		Response r = new Response();
		try
		{
			this.removeLot_(trxTime, lot, comment, accessPrivilege);
		}
		catch (MESException e)
		{
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * Remove a lot from this carrier.
	 */
	private void removeLot_(Time time, Lot lot, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		User user = this.getServerImpl().getUserManager().getCurrentUser();
		// The lot leaves the local lot support only after the manager accepts the removal.
		this.getServerImpl().getCarrierManager().removeLotFromCarrier(time, user, this, lot, comment, accessPrivilege);
		this.lotSupport.removeObject(lot);
	}

	/**
	 * Remove quantity of a lot from this carrier.
	 */
	public Response removeLotQuantity(Time trxTime, Lot lot, BigDecimal quantity, String comment)
	{
		return removeLotQuantity(trxTime, lot, quantity, comment, (AccessPrivilege) null);
	}

	/**
	 * Remove quantity of a lot from this carrier.
	 */
	public synchronized Response removeLotQuantity(Time trxTime, Lot lot, BigDecimal quantity, String comment, AccessPrivilege accessPrivilege)
	{

		Response r = new Response();
		try
		{
			// Done inline, like addLotQuantity; the lot support is touched only after the manager
			// call returns without an exception.
			User user = this.getServerImpl().getUserManager().getCurrentUser();
			this.getServerImpl().getCarrierManager().removeLotQuantityFromCarrier(trxTime, user, this, lot, quantity, comment, accessPrivilege);
			this.lotSupport.addObject(lot);
		}
		catch (MESException e)
		{
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * Remove a Unit from this carrier.
	 */
	public Response removeUnit(Unit unit)
	{
		return removeUnit(unit, (AccessPrivilege) null);
	}

	/**
	 * Remove a Unit from this carrier.
	 */
	public Response removeUnit(Unit unit, AccessPrivilege accessPrivilege)
	{
		return removeUnit((Time) null, unit, (String) null, accessPrivilege);
	}

	/**
	 * Remove a unit from this carrier.
	 */
	public Response removeUnit(Time trxTime, Unit unit, String comment)
	{
		return removeUnit(trxTime, unit, comment, (AccessPrivilege) null);
	}

	/**
	 * Remove a unit from this carrier.
	 */
	public synchronized Response removeUnit(Time trxTime, Unit unit, String comment, AccessPrivilege accessPrivilege)
	{

		// Same exception-to-Response conversion for removing a unit.
		Response r = new Response();
		try
		{
			this.removeUnit_(trxTime, unit, comment, accessPrivilege);
		}
		catch (MESException e)
		{
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * Remove a unit from this carrier.
	 */
	private void removeUnit_(Time time, Unit unit, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		User user = this.getServerImpl().getUserManager().getCurrentUser();
		// The unit leaves the local unit support only after the manager accepts the removal.
		this.getServerImpl().getCarrierManager().removeUnitFromCarrier(time, user, this, unit, comment, accessPrivilege);
		this.unitSupport.removeObject(unit);
	}

	/**
	 * Remove a Sublot from this carrier.
	 */
	public Response removeSublot(Sublot sublot)
	{
		// Same null guard as addSublot: a fresh Response and no server call, otherwise a
		// one-element array for the batch path.
		if (sublot == null)
		{
			/** @todo log message */
			return new Response();
		}

		return removeSublots(null, new Sublot[] { sublot }, null, null);
	}

	/**
	 * Remove a Sublot from this carrier.
	 */
	public Response removeSublot(Sublot sublot, AccessPrivilege accessPrivilege)
	{
		// Same null guard and one-element wrapping.
		if (sublot == null)
		{
			/** @todo log message */
			return new Response();
		}

		return removeSublots(null, new Sublot[] { sublot }, null, accessPrivilege);
	}

	/**
	 * Remove a sublot from this carrier.
	 */
	public Response removeSublot(Time trxTime, Sublot sublot, String comment)
	{
		// Same null guard; time and comment are passed on.
		if (sublot == null)
		{
			/** @todo log message */
			return new Response();
		}

		return removeSublots(trxTime, new Sublot[] { sublot }, comment, null);
	}

	/**
	 * Remove a sublot from this carrier.
	 */
	public Response removeSublot(Time trxTime, Sublot sublot, String comment, AccessPrivilege accessPrivilege)
	{
		// Same null guard, with every argument passed on.
		if (sublot == null)
		{
			/** @todo log message */
			return new Response();
		}

		return removeSublots(trxTime, new Sublot[] { sublot }, comment, accessPrivilege);
	}

	/**
	 * Remove Sublots from this carrier.
	 */
	public Response removeSublots(Sublot[] sublots)
	{
		// The array is passed on unchanged, with no null check on this path.
		return removeSublots(null, sublots, null, null);
	}

	/**
	 * Remove Sublots from this carrier.
	 */
	public Response removeSublots(Sublot[] sublots, AccessPrivilege accessPrivilege)
	{
		return removeSublots(null, sublots, null, accessPrivilege);
	}

	/**
	 * Remove Sublots from this carrier.
	 */
	public Response removeSublots(Time trxTime, Sublot[] sublots, String comment)
	{

		return removeSublots(trxTime, sublots, comment, null);
	}

	/**
	 * Remove Sublots from this carrier.
	 */
	public synchronized Response removeSublots(Time trxTime, Sublot[] sublots, String comment, AccessPrivilege accessPrivilege)
	{
		// Every sublot removal ends here, with the usual exception-to-Response conversion.
		Response r = new Response();
		try
		{
			this.removeSublots_(trxTime, sublots, comment, accessPrivilege);
		}
		catch (MESException e)
		{
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * Remove Sublots from this carrier.
	 */
	private void removeSublots_(Time time, Sublot[] sublots, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		User user = this.getServerImpl().getUserManager().getCurrentUser();
		// All sublots go to the server in one call; on a normal return they leave the sublot
		// support together.
		this.getServerImpl().getCarrierManager().removeSublotsFromCarrier(time, user, this, sublots, comment, accessPrivilege);
		this.sublotSupport.removeObjects(sublots);
	}

	/**
	 * Restart this carrier.
	 */
	public Response restart()
	{
		// Null time, comment and privilege in the end.
		return restart((AccessPrivilege) null);
	}

	/**
	 * Restart this carrier.
	 */
	public Response restart(AccessPrivilege accessPrivilege)
	{

		return restart((Time) null, (String) null, accessPrivilege);
	}

	/**
	 * Restart this carrier.
	 */
	public Response restart(Time trxTime, String comment)
	{

		return restart(trxTime, comment, (AccessPrivilege) null);
	}

	/**
	 * Restart this carrier.
	 */
	public synchronized Response restart(Time trxTime, String comment, AccessPrivilege accessPrivilege)
	{
		// Same exception-to-Response conversion for restart.
		Response r = new Response();
		try
		{
			this.restart_(trxTime, comment, accessPrivilege);
		}
		catch (MESException de)
		{
			r = de.getResponse();
		}
		return r;
	}

	/**
	 * Restart this carrier.
	 */
	private void restart_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		User user = this.getServerImpl().getUserManager().getCurrentUser();
		// Restart is recorded by the manager only.
		this.getServerImpl().getCarrierManager().restart(time, user, this, comment, accessPrivilege);
	}

	public Response save()
	{
		// Delegates to the inherited three-argument save with null time, comment and privilege.
		return save(null, null, null);
	}

	public synchronized void setCapacity(int capacity)
	{
		// Old and new values are both read through getCapacity, so listeners get what the DCarrier
		// actually holds after the write.
		int oldValue = getCapacity();
		dcarrier.setCapacity(capacity);
		firePropertyChange("capacity", oldValue, getCapacity());
	}

	public void setCarrierName(String carrierName)
	{
		this.setName(carrierName);
	}

	public synchronized void setComment(String comment)
	{
		// Same old-and-reread pattern as setCapacity, for the comment.
		String oldValue = getComment();
		dcarrier.setComment(comment);
		firePropertyChange("comment", oldValue, getComment());
	}

	public void setSublotAccessType(short value)
	{
		// Not synchronized, unlike setCapacity and setComment; the event carries the value re-read
		// from the DCarrier.
		short oldValue = getSublotAccessType();
		dcarrier.setSublotAccessType(value);
		firePropertyChange("sublotAccessType", oldValue, getSublotAccessType());
	}

	public void setSublotCapacity(MeasuredValue value)
	{
		// Unlike the other setters, the event carries the passed value rather than one read back
		// from the support.
		MeasuredValue oldValue = getSublotCapacity();
		sublotCapacitySupport.setObject(value);
		firePropertyChange("sublotCapacity", oldValue, value);
	}

	// The type can only be changed while the carrier is new.
	private void setType(short type) throws MESException
	{
		// Only a new carrier changes type; otherwise the call returns without an event. Inventory
		// (2) sets sublot access type 1 and then sets up default ports; any other type removes
		// default ports first and then sets access type 0, so listeners see a sublotAccessType
		// change before the type change.
		if (isNew())
		{
			short oldValue = getType();
			dcarrier.setType(type);
			if (type == 2)
			{
				setSublotAccessType((short) 1);
				setUpDefaultPorts();
			}
			else
			{
				removeDefaultPorts();
				setSublotAccessType((short) 0);
			}
			firePropertyChange("type", oldValue, getType());
		}
	}

	public synchronized void setTypeBin()
	{
		try
		{
			// A MESException from setType is printed to the standard error stream and not returned
			// or rethrown.
			setType((short) 1);
		}
		catch (MESException e)
		{
			e.printStackTrace();
		}
	}

	public void setTypeInventory()
	{
		try
		{
			// Same handling as setTypeBin; this method is not synchronized.
			setType((short) 2);
		}
		catch (MESException e)
		{
			e.printStackTrace();
		}
	}

	public synchronized void setTypeNormal()
	{
		try
		{
			// Same handling as setTypeBin, for type code 0.
			setType((short) 0);
		}
		catch (MESException e)
		{
			e.printStackTrace();
		}
	}

	protected void setupDCInstance(DCInstance target)
	{
		// Base setup runs first; the location added here may come from a parent carrier through
		// getLocation.
		super.setupDCInstance(target);

		target.setLocation(this.getLocation());
	}

	public Response startAtOperation(String operationName)
	{

		// Null time, comment and privilege in the end; validation then defaults to true.
		return startAtOperation(operationName, (AccessPrivilege) null);
	}

	public Response startAtOperation(String operationName, AccessPrivilege accessPrivilege)
	{

		return startAtOperation((Time) null, operationName, (String) null, accessPrivilege);
	}

	public Response startAtOperation(String operationName, boolean validateRouteEnforcement)
	{

		return startAtOperation(operationName, validateRouteEnforcement, null);
	}

	public Response startAtOperation(String operationName, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
	{

		return startAtOperation(null, operationName, null, validateRouteEnforcement, accessPrivilege);
	}

	public Response startAtOperation(Time trxTime, String operationName, String comment)
	{
		return startAtOperation(trxTime, operationName, comment, (AccessPrivilege) null);
	}

	public Response startAtOperation(Time trxTime, String operationName, String comment, AccessPrivilege accessPrivilege)
	{
		// Route enforcement validation defaults to true when no flag is given.
		return startAtOperation(trxTime, operationName, comment, true, accessPrivilege);
	}

	public Response startAtOperation(Time trxTime, String operationName, String comment, boolean validateRouteEnforcement)
	{
		return startAtOperation(trxTime, operationName, comment, validateRouteEnforcement, null);
	}

	/**
	 * starts the process on the carrier at the named operation.
	 */
	public synchronized Response startAtOperation(Time trxTime, String operationName, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
	{
		// Every startAtOperation overload ends here; exceptions become the returned Response.
		Response r = new Response();
		try
		{
			this.startAtOperation_(trxTime, operationName, comment, validateRouteEnforcement, accessPrivilege);
		}
		catch (MESException e)
		{
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * starts the process on the carrier at the named operation.
	 */
	private void startAtOperation_(Time time, String operationName, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) throws MESException
	{
		User user = this.getServerImpl().getUserManager().getCurrentUser();
		// Operation name, comment and validation flag go to the manager unchanged.
		this.getServerImpl().getCarrierManager().startAtOperation(time, user, this, operationName, comment, validateRouteEnforcement, accessPrivilege);
	}

	public Response startAtRouteStep(String routeStepName)
	{
		return startAtRouteStep(routeStepName, (AccessPrivilege) null);
	}

	public Response startAtRouteStep(String routeStepName, AccessPrivilege accessPrivilege)
	{
		// Null time and comment; validation then defaults to true.
		return startAtRouteStep(null, routeStepName, null, accessPrivilege);
	}

	public Response startAtRouteStep(String routeStepName, boolean validateRouteEnforcement)
	{
		return startAtRouteStep(routeStepName, validateRouteEnforcement, null);
	}

	public Response startAtRouteStep(String routeStepName, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
	{
		return startAtRouteStep(null, routeStepName, null, validateRouteEnforcement, accessPrivilege);
	}

	public Response startAtRouteStep(Time trxTime, String routeStepName, String comment)
	{
		return startAtRouteStep(trxTime, routeStepName, comment, (AccessPrivilege) null);
	}

	public Response startAtRouteStep(Time trxTime, String routeStepName, String comment, AccessPrivilege accessPrivilege)
	{
		// Validation defaults to true when no flag is given.
		return startAtRouteStep(trxTime, routeStepName, comment, true, accessPrivilege);
	}

	public Response startAtRouteStep(Time trxTime, String routeStepName, String comment, boolean validateRouteEnforcement)
	{
		return startAtRouteStep(trxTime, routeStepName, comment, validateRouteEnforcement, null);
	}

	/**
	 * starts the process on the carrier at the named routestep.
	 */
	public synchronized Response startAtRouteStep(Time trxTime, String routeStepName, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
	{
		// Every startAtRouteStep overload ends here; exceptions become the returned Response.
		Response r = new Response();
		try
		{
			this.startAtRouteStep_(trxTime, routeStepName, comment, validateRouteEnforcement, accessPrivilege);
		}
		catch (MESException e)
		{
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * starts the process on the carrier at the named routestep.
	 */
	private void startAtRouteStep_(Time time, String routeStepName, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) throws MESException
	{
		User user = this.getServerImpl().getUserManager().getCurrentUser();
		// Route step name and validation flag go to the manager unchanged.
		this.getServerImpl().getCarrierManager().startAtRouteStep(time, user, this, routeStepName, comment, validateRouteEnforcement, accessPrivilege);
	}

	public Response startAtStepAtWorkCenter(String routeStepName, String workCenterName)
	{
		return startAtStepAtWorkCenter(routeStepName, workCenterName, (AccessPrivilege) null);
	}

	public Response startAtStepAtWorkCenter(String routeStepName, String workCenterName, AccessPrivilege accessPrivilege)
	{
		// Null time and comment; validation then defaults to true.
		return startAtStepAtWorkCenter(null, routeStepName, workCenterName, null, accessPrivilege);
	}

	public Response startAtStepAtWorkCenter(String routeStepName, String workCenterName, boolean validateRouteEnforcement)
	{
		return startAtStepAtWorkCenter(routeStepName, workCenterName, validateRouteEnforcement, null);
	}

	public Response startAtStepAtWorkCenter(String routeStepName, String workCenterName, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
	{
		return startAtStepAtWorkCenter(null, routeStepName, workCenterName, null, validateRouteEnforcement, accessPrivilege);
	}

	public Response startAtStepAtWorkCenter(Time trxTime, String routeStepName, String workCenterName, String comment)
	{
		return startAtStepAtWorkCenter(trxTime, routeStepName, workCenterName, comment, (AccessPrivilege) null);
	}

	public Response startAtStepAtWorkCenter(Time trxTime, String routeStepName, String workCenterName, String comment, AccessPrivilege accessPrivilege)
	{
		// Validation defaults to true when no flag is given.
		return startAtStepAtWorkCenter(trxTime, routeStepName, workCenterName, comment, true, accessPrivilege);
	}

	public Response startAtStepAtWorkCenter(Time trxTime, String routeStepName, String workCenterName, String comment, boolean validateRouteEnforcement)
	{
		return startAtStepAtWorkCenter(trxTime, routeStepName, workCenterName, comment, validateRouteEnforcement, null);
	}

	/**
	 * starts the process on the carrier at the named route step on the named
	 * work center.
	 */
	public synchronized Response startAtStepAtWorkCenter(Time trxTime, String routeStepName, String workCenterName, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
	{
		// Every startAtStepAtWorkCenter overload ends here; exceptions become the returned
		// Response.
		Response r = new Response();
		try
		{
			this.startAtStepAtWorkCenter_(trxTime, routeStepName, workCenterName, comment, validateRouteEnforcement, accessPrivilege);
		}
		catch (MESException e)
		{
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * starts the process on the carrier at the named route step on the named
	 * work center.
	 */
	private void startAtStepAtWorkCenter_(Time time, String routeStepName, String workCenterName, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) throws MESException
	{
		User user = this.getServerImpl().getUserManager().getCurrentUser();
		// Route step and work center names go to the manager unchanged; nothing local is updated.
		this.getServerImpl().getCarrierManager().startAtStepAtWorkCenter(time, user, this, routeStepName, workCenterName, comment, validateRouteEnforcement, accessPrivilege);
	}

	/**
	 * Use the specified route at this carrier.
	 */
	public Response startRoute(Route route)
	{
		return startRoute(route, (AccessPrivilege) null);
	}

	/**
	 * Use the specified route at this carrier.
	 */
	public Response startRoute(Route route, AccessPrivilege accessPrivilege)
	{
		// Defaults: null time and comment, route enforcement validation on.
		return startRoute((Time) null, route, (String) null, true, accessPrivilege);
	}

	/**
	 * Use the specified route at this carrier.
	 */
	public Response startRoute(Time trxTime, Route route, String comment, boolean validateRouteEnforcement)
	{
		return startRoute(trxTime, route, comment, validateRouteEnforcement, (AccessPrivilege) null);
	}

	/**
	 * Use the specified route at this carrier.
	 */
	public synchronized Response startRoute(Time trxTime, Route route, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
	{
		// Same exception-to-Response conversion for starting a route.
		Response r = new Response();
		try
		{
			this.startRoute_(trxTime, route, comment, validateRouteEnforcement, accessPrivilege);
		}
		catch (MESException de)
		{
			r = de.getResponse();
		}
		return r;
	}

	/**
	 * Use the specified route at this carrier.
	 */
	private void startRoute_(Time time, Route route, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) throws MESException
	{
		// A historical carrier is refused before the manager starts the route.
		this.disallowTransactionIfHistorical();
		User user = this.getServerImpl().getUserManager().getCurrentUser();
		this.getServerImpl().getCarrierManager().startRoute(time, user, this, route, comment, validateRouteEnforcement, accessPrivilege);
	}

	public String toString()
	{
		// Returns the DCarrier name, which is null for a carrier not yet named.
		return (this.getName());
	}

	/**
	 * Transfers a lot into this carrier.
	 */
	public Response transferLot(Lot lot)
	{

		return transferLot(lot, (AccessPrivilege) null);
	}

	/**
	 * Transfers a lot into this carrier.
	 */
	public Response transferLot(Lot lot, AccessPrivilege accessPrivilege)
	{

		// create Vector of a single lot
		Vector lotVector = new Vector(1);
		// The single lot goes into a one-element Vector so it shares the batch transfer path.
		lotVector.addElement(lot);
		return transferLots(lotVector, accessPrivilege);
	}

	/**
	 * Transfers lots into this carrier.
	 */
	public Response transferLots(Vector lotVector)
	{
		return transferLots(lotVector, (AccessPrivilege) null);
	}

	/**
	 * Transfers lots into this carrier.
	 */
	public synchronized Response transferLots(Vector lotVector, AccessPrivilege accessPrivilege)
	{

		// Time and comment are always null on this path.
		return transferLots_(null, lotVector, null, accessPrivilege);
	}

	/**
	 * Transfers lots into this carrier.
	 */
	private Response transferLots_(Time time, Vector lotVector, String comment, AccessPrivilege accessPrivilege)
	{
		User user = this.getServerImpl().getUserManager().getCurrentUser();
		// The manager reports failure in its Response instead of throwing. Only when isOk holds
		// are the lots added to the lot support one by one, each cast to Lot, so the vector must
		// hold only Lot objects.
		Response result = this.getServerImpl().getCarrierManager().transferLots(time, user, this, lotVector, comment, accessPrivilege);
		if (result.isOk())
		{
			for (int i = 0; i < lotVector.size(); i++)
			{
				this.lotSupport.addObject((Lot) lotVector.get(i));
			}
			return result;
		}
		else
		{
			return result;
		}

	}

	/**
	 * Transfers quantity of a lot into this carrier.
	 */
	public Response transferLotQuantity(Time trxTime, Lot lot, BigDecimal quantity, String comment)
	{
		return transferLotQuantity(trxTime, lot, quantity, comment, (AccessPrivilege) null);
	}

	/**
	 * Transfers quantity of a lot into this carrier.
	 */
	public synchronized Response transferLotQuantity(Time trxTime, Lot lot, BigDecimal quantity, String comment, AccessPrivilege accessPrivilege)
	{
		// Same success check as transferLots, for one lot and a quantity.
		User user = this.getServerImpl().getUserManager().getCurrentUser();
		Response result = this.getServerImpl().getCarrierManager().transferLotQuantity(trxTime, user, this, lot, quantity, comment, accessPrivilege);
		if (result.isOk())
		{
			this.lotSupport.addObject(lot);
		}

		return result;
	}

	/**
	 * Transfers a Unit into this carrier.
	 */
	public Response transferUnit(Unit unit)
	{
		return transferUnit(unit, (AccessPrivilege) null);
	}

	/**
	 * Transfers a Unit into this carrier.
	 */
	public Response transferUnit(Unit unit, AccessPrivilege accessPrivilege)
	{

		// create Vector of a single Unit
		Vector unitVector = new Vector(1);
		// The single unit goes into a one-element Vector so it shares the batch transfer path.
		unitVector.addElement(unit);
		return transferUnits(unitVector, accessPrivilege);
	}

	/**
	 * Transfers Units into this carrier.
	 */
	public Response transferUnits(Vector unitVector)
	{
		return transferUnits(unitVector, (AccessPrivilege) null);
	}

	/**
	 * Transfers Units into this carrier.
	 */
	public synchronized Response transferUnits(Vector unitVector, AccessPrivilege accessPrivilege)
	{

		// Time and comment are always null on this path.
		return transferUnits_(null, unitVector, null, accessPrivilege);
	}

	/**
	 * Transfers Units into this carrier.
	 */
	private Response transferUnits_(Time time, Vector unitVector, String comment, AccessPrivilege accessPrivilege)
	{
		User user = this.getServerImpl().getUserManager().getCurrentUser();
		// Units are added to the unit support one by one only when the manager's Response reports
		// isOk; each element is cast to Unit.
		Response result = this.getServerImpl().getCarrierManager().transferUnits(time, user, this, unitVector, comment, accessPrivilege);
		if (result.isOk())
		{
			for (int i = 0; i < unitVector.size(); i++)
			{
				this.unitSupport.addObject((Unit) unitVector.get(i));
			}
			return result;
		}
		else
		{
			return result;
		}
	}

	/**
	 * Transfers Sublots into this carrier.
	 */
	public Response transferSublot(Sublot sublot)
	{
		// A null sublot returns a fresh Response without a server call; otherwise a one-element
		// array goes to the batch form.
		if (sublot == null)
		{
			/** @todo log message */
			return new Response();
		}

		return transferSublots(new Sublot[] { sublot }, null);
	}

	/**
	 * Transfers Sublots into this carrier.
	 */
	public Response transferSublot(Sublot sublot, AccessPrivilege accessPrivilege)
	{
		// Same null guard and wrapping, with the caller's privilege.
		if (sublot == null)
		{
			/** @todo log message */
			return new Response();
		}

		return transferSublots(new Sublot[] { sublot }, accessPrivilege);
	}

	/**
	 * Transfers Sublots into this carrier.
	 */
	public Response transferSublots(Sublot[] sublots)
	{
		// The array is passed on unchanged, with no null check.
		return transferSublots(sublots, (AccessPrivilege) null);
	}

	/**
	 * Transfers Sublots into this carrier.
	 */
	public synchronized Response transferSublots(Sublot[] sublots, AccessPrivilege accessPrivilege)
	{

		// Time and comment are always null on this path.
		return transferSublots_(null, sublots, null, accessPrivilege);
	}

	/**
	 * Transfers Sublots into this carrier.
	 */
	private Response transferSublots_(Time time, Sublot[] sublots, String comment, AccessPrivilege accessPrivilege)
	{
		User user = this.getServerImpl().getUserManager().getCurrentUser();
		// On isOk the whole array is added to the sublot support in one call; a failed Response
		// leaves the support as it was.
		Response result = this.getServerImpl().getCarrierManager().transferSublots(time, user, this, sublots, comment, accessPrivilege);
		if (result.isOk())
		{
			this.sublotSupport.addObjects(sublots);
		}
		return result;
	}

	/**
	 * Removes this managed object from the local cache.
	 */
	public boolean unload(boolean bUnloadContainedObjects)
	{
		// result starts true and is ANDed with each unload, so one failure makes it false, while
		// every remaining object is still unloaded because &= does not short-circuit.
		boolean result = true;

		if (bUnloadContainedObjects)
		{
			// this Carrier is being forcibly unloaded, unload sub objects...
			ListIterator e = this.getContainedCarriersIfLoaded().listIterator();
			while (e.hasNext())
			{
				result &= ((Carrier) e.next()).unload(true);
			}
			this.carrierSupport.reset();

			e = this.getContainedBoxesIfLoaded().listIterator();
			while (e.hasNext())
			{
				result &= ((Box) e.next()).unload(true);
			}
			this.boxSupport.reset();

			e = this.getContainedLotsIfLoaded().listIterator();
			while (e.hasNext())
			{
				result &= ((Lot) e.next()).unload(true);
			}
			this.lotSupport.reset();

			e = this.getContainedUnitsIfLoaded().listIterator();
			while (e.hasNext())
			{
				result &= ((Unit) e.next()).unload();
			}
			this.unitSupport.reset();

			e = this.getContainedSublotsIfLoaded().listIterator();
			while (e.hasNext())
			{
				result &= ((Sublot) e.next()).unload();
			}
			this.sublotSupport.reset();
		}
		// This carrier leaves the manager's cache last, whether or not the child unloads
		// succeeded.
		result &= this.getServerImpl().getCarrierManager().unloadObject(this);

		return result;
	}

	/**
	 * Performs cross referencing of this Carrier. Returns a Response holding
	 * the XRefResults.
	 */
	public Response xref()
	{
		// The manager's cross-reference results are wrapped in the Response; on MESException the
		// exception's Response is returned instead, without results.
		Response r = new Response();

		try
		{
			XRefResults results = this.xref_();
			r.setResult(results);
		}
		catch (MESException e)
		{
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * Performs cross referencing of this Carrier.
	 */
	protected synchronized XRefResults xref_() throws MESException
	{
		// Synchronized on this carrier; xref itself is not, so the lock is taken only here.
		return this.getServerImpl().getCarrierManager().xref(this);
	}

	public Response delete(Time trxTime, String comment)
	{
		// Same path as Delete, but failures come back as a Response instead of an exception.
		return delete(trxTime, comment, null);
	}

	public Response delete(Time trxTime, String comment, AccessPrivilege accessPrivilege)
	{
		// A fresh Response on success; on MESException the exception's Response is returned.
		Response r = new Response();
		try
		{
			Delete(trxTime, comment, accessPrivilege);
		}
		catch (MESException e)
		{
			r = e.getResponse();
		}
		return r;
	}

	public void Delete(Time trxTime, String comment) throws MESException
	{
		// Null privilege is passed to the three-argument Delete.
		Delete(trxTime, comment, null);
	}

	/**
	 * Same as {@link #Delete(Time, String)}, except this method uses the
	 * delete privilege with CUD support.
	 */
	public void DeleteWithCUDSupport(Time trxTime, String comment) throws MESException
	{
		// The privilege comes from getDeletePrivilegeWithCUDSupport; everything else matches
		// Delete(Time, String).
		Delete(trxTime, comment, getDeletePrivilegeWithCUDSupport());
	}

	public synchronized void Delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		// fireDeleted runs only when delete_ returns normally; a thrown MESException skips the
		// event and propagates to the caller.
		delete_(trxTime, comment, accessPrivilege);
		this.fireDeleted();
	}

	protected synchronized void delete_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		// The manager performs the deletion with this carrier, time, comment and privilege.
		this.getServerImpl().getCarrierManager().delete(this, time, comment, accessPrivilege);
	}

	public void getLinkedObject(List result)
	{
		// Current states are always appended; the sublot capacity's unit of measure only when a
		// capacity is set.
		appendLinks(result, getCurrentStates());
		if (getSublotCapacity() != null)
		{
			appendLinks(result, (UnitOfMeasure) getSublotCapacity().getUnitOfMeasure());
		}
	}

	/**
	 * Carriers are never editable; always returns false.
	 * 
	 * @return boolean
	 */
	public boolean isEditable()
	{
		return false;
	}

	public synchronized Vector getProductionLines()
	{
		// Only inventory carriers report production lines; other types, a failed key lookup (null)
		// or zero keys give an empty Vector, and any Throwable while loading is dispatched to the
		// event log.
		if (this.isTypeInventory())
		{
			// Integer.MAX_VALUE as the row limit means no practical cap on the key query.
			long[] keys = this.getProductionLineKeys(Integer.MAX_VALUE);
			if (keys != null && keys.length > 0)
			{
				try
				{
					return (Vector) this.getServerImpl().getProductionLineManager().getObjects(keys);
				}
				catch (Throwable x)
				{
					EventLog.dispatchException(x, this, "getProductionLines()");
				}
			}
		}
		return new Vector();
	}

	private long[] getProductionLineKeys(int maxRows)
	{
		// A sub-filter on the production-line-to-carrier link for this key is nested inside a
		// production line filter. For a historical carrier both filters switch to historical data
		// and are limited to this carrier's site number.
		ProductionLineCarrierFilter subFilter = new ProductionLineCarrierFilter(getServer());
		subFilter.forCarrierKeyEqualTo(getKey());
		ProductionLineFilter filter = new ProductionLineFilter(getServer());
		filter.addSearchBy((short) 2, (short) 2, (short) 2, subFilter);
		filter.setMaxRows(maxRows);
		if (this.isHistorical())
		{
			subFilter.setHistorical(true);
			subFilter.forSiteNumberEqualTo(this.getSiteNumber());

			filter.setHistorical(true);
			filter.forSiteNumberEqualTo(this.getSiteNumber());
		}

		try
		{
			// Each row is read as a string and parsed as a long; for example rows "101" and "205"
			// give {101, 205}. Any Throwable, such as a non-numeric value, is dispatched and null
			// is returned.
			Vector rows = filter.getArrayData(new String[] { "LINE.p_line_key" });
			long[] result = new long[rows.size()];
			for (int i = 0; i < result.length; i++)
			{
				result[i] = Long.parseLong((String) rows.get(i));
			}
			return result;
		}
		catch (Throwable x)
		{
			EventLog.dispatchException(x, this, "getProductionLineKeys(" + maxRows + ")");
			return null;
		}
	}

	public synchronized Vector getWorkCenters()
	{
		// Same inventory-only rule and empty-Vector fallbacks as getProductionLines, for work
		// centers.
		if (this.isTypeInventory())
		{
			long[] keys = this.getWorkCenterKeys(Integer.MAX_VALUE);
			if (keys != null && keys.length > 0)
			{
				try
				{
					return (Vector) this.getServerImpl().getWorkCenterManager().getObjects(keys);
				}
				catch (Throwable x)
				{
					EventLog.dispatchException(x, this, "getWorkCenters()");
				}
			}
		}
		return new Vector();
	}

	private long[] getWorkCenterKeys(int maxRows)
	{
		// Same nested-filter construction as getProductionLineKeys, using the
		// work-center-to-carrier link and the same historical and site-number handling.
		WorkCenterCarrierFilter subFilter = new WorkCenterCarrierFilter(getServer());
		subFilter.forCarrierKeyEqualTo(getKey());
		WorkCenterFilter filter = new WorkCenterFilter(getServer());
		filter.addSearchBy((short) 2, (short) 2, (short) 2, subFilter);
		filter.setMaxRows(maxRows);
		if (this.isHistorical())
		{
			subFilter.setHistorical(true);
			subFilter.forSiteNumberEqualTo(this.getSiteNumber());

			filter.setHistorical(true);
			filter.forSiteNumberEqualTo(this.getSiteNumber());
		}

		try
		{
			// Rows are parsed to long keys; any Throwable is dispatched and null is returned.
			Vector rows = filter.getArrayData(new String[] { "CELL.wc_key" });
			long[] result = new long[rows.size()];
			for (int i = 0; i < result.length; i++)
			{
				result[i] = Long.parseLong((String) rows.get(i));
			}
			return result;
		}
		catch (Throwable x)
		{
			EventLog.dispatchException(x, this, "getWorkCenterKeys(" + maxRows + ")");
			return null;
		}
	}

	public synchronized Vector getStorageZones()
	{
		// Same inventory-only rule and empty-Vector fallbacks, for storage zones.
		if (this.isTypeInventory())
		{
			long[] keys = this.getStorageZoneKeys(Integer.MAX_VALUE);
			if (keys != null && keys.length > 0)
			{
				try
				{
					return (Vector) this.getServerImpl().getStorageZoneManager().getObjects(keys);
				}
				catch (Throwable x)
				{
					EventLog.dispatchException(x, this, "getStorageZones()");
				}
			}
		}
		return new Vector();
	}

	private long[] getStorageZoneKeys(int maxRows)
	{
		// Same nested-filter construction, using the storage-zone-to-carrier link and the same
		// historical and site-number handling.
		StorageZoneCarrierFilter subFilter = new StorageZoneCarrierFilter(getServer());
		subFilter.forCarrierKeyEqualTo(getKey());
		StorageZoneFilter filter = new StorageZoneFilter(getServer());
		filter.addSearchBy((short) 2, (short) 2, (short) 2, subFilter);
		filter.setMaxRows(maxRows);
		if (this.isHistorical())
		{
			subFilter.setHistorical(true);
			subFilter.forSiteNumberEqualTo(this.getSiteNumber());

			filter.setHistorical(true);
			filter.forSiteNumberEqualTo(this.getSiteNumber());
		}

		try
		{
			// Rows are parsed to long keys; any Throwable is dispatched and null is returned.
			Vector rows = filter.getArrayData(new String[] { "STORAGE_ZONE.storage_zone_key" });
			long[] result = new long[rows.size()];
			for (int i = 0; i < result.length; i++)
			{
				result[i] = Long.parseLong((String) rows.get(i));
			}
			return result;
		}
		catch (Throwable x)
		{
			EventLog.dispatchException(x, this, "getStorageZoneKeys(" + maxRows + ")");
			return null;
		}
	}

	public Vector<ISublotContainerClass> getContainerClasses()
			throws MESException
	{
		// Returns the carrier class vector itself under the container-class element type; no copy
		// is made.
		Vector<ISublotContainerClass> cclasses = null;
		Vector carrierClasses = getCarrierClasses();
		cclasses = carrierClasses;
		return cclasses;
	}

	public Response removeLogicallyEmptySublot(Vector<Sublot> sublots)
	{
		Response res = new Response();
		// The loop runs over a shallow clone of the caller's vector, not over the vector itself.
		Vector<Sublot> tmpSublots = (Vector<Sublot>) sublots.clone();

		for (Sublot sublot : tmpSublots)
		{
			// A sublot is removed only when it has a logically-empty quantity and its current
			// quantity is at or below it; with a threshold of 0.5, a quantity of 0.2 is removed
			// and 0.6 is kept. res holds only the last removal's Response, and an exception for
			// one sublot is logged without stopping the loop.
			MeasuredValue lemv = sublot.getLogicallyEmptyQuantity();
			try
			{
				if (lemv != null && (sublot.getQuantity().compareTo(lemv) <= 0))
					res = removeSublot((Time) null, sublot, (String) null, (AccessPrivilege) null);

			}
			catch (Exception e)
			{
				EventLog.logException(e, this, "removeLogicallyEmptySublot");
			}
		}
		return res;
	}

	public synchronized InventoryBatch createInventoryBatch(Time trxTime, String name, Part part, short managementStyle, boolean refreshObjects, String comment, AccessPrivilege accessPrivilege)
	{
		try
		{
			// Delegates to the shared inventory helper for this container; on MESException the
			// error is logged and null is returned instead of a batch.
			return SublotContainerInventoryFunctions.getInstance(this).createInventoryBatch(trxTime, name, part, managementStyle, refreshObjects, comment, accessPrivilege);
		}
		catch (MESException e)
		{
			EventLog.logException(e, this, "createInventoryBatch");
			return null;
		}
	}

	public synchronized InventoryBatch getInventoryBatch()
	{
		try
		{
			// Same delegation; a failure is logged and yields null.
			return SublotContainerInventoryFunctions.getInstance(this).getInventoryBatch();
		}
		catch (MESException e)
		{
			EventLog.logException(e, this, "getInventoryBatch");
			return null;
		}
	}

	public Response completeReceive(Time time, SublotRelation receiveSublotRelation, MeasuredValue actualReceiveQuantity, boolean refreshObjects, String comment, AccessPrivilege accessPrivilege)
	{
		Response r = new Response();
		try
		{
			// On success the helper's Response is returned directly; the local r is used only when
			// the helper throws, after logging.
			return SublotContainerInventoryFunctions.getInstance(this).completeReceive(time, receiveSublotRelation, actualReceiveQuantity, refreshObjects, comment, accessPrivilege);
		}
		catch (MESException e)
		{
			EventLog.logException(e, this, "completeReceive");
			r = e.getResponse();
		}
		return r;
	}

	public Response completeShip(Time time, String shipBatchName, String shipSublotName, MeasuredValue actualSourceShipQuantity, MeasuredValue actualTargetShipQuantity, boolean refreshObjects, String comment,
			AccessPrivilege accessPrivilege)
	{
		Response r = new Response();
		try
		{
			// The helper's Response is assigned to r rather than returned directly; the outcome is
			// the same as in completeReceive.
			r = SublotContainerInventoryFunctions.getInstance(this).completeShip(time, shipBatchName, shipSublotName, actualSourceShipQuantity, actualTargetShipQuantity, refreshObjects, comment, accessPrivilege);
		}
		catch (MESException e)
		{
			EventLog.logException(e, this, "completeShip");
			r = e.getResponse();
		}
		return r;
	}

	public Response completeShip(Time time, Sublot shipSublot, MeasuredValue actualSourceShipQuantity, MeasuredValue actualTargetShipQuantity, boolean refreshObjects, String comment, AccessPrivilege accessPrivilege)
	{
		Response r = new Response();
		try
		{
			// Same as the name-based completeShip, but the ship sublot is passed as an object.
			r = SublotContainerInventoryFunctions.getInstance(this).completeShip(time, shipSublot, actualSourceShipQuantity, actualTargetShipQuantity, refreshObjects, comment, accessPrivilege);
		}
		catch (MESException e)
		{
			EventLog.logException(e, this, "completeShip");
			r = e.getResponse();
		}
		return r;
	}

	public Response completeTransfer(Time time, ISublotContainer sourceISublotContainer, MeasuredValue actualSourceTransferQuantity, MeasuredValue actualTargetTransferQuantity, boolean refreshObjects, String comment,
			AccessPrivilege accessPrivilege)
	{
		Response r = new Response();
		try
		{
			// Source container and both actual quantities go to the helper; failures are logged
			// and returned as the exception's Response.
			r = SublotContainerInventoryFunctions.getInstance(this).completeTransfer(time, sourceISublotContainer, actualSourceTransferQuantity, actualTargetTransferQuantity, refreshObjects, comment, accessPrivilege);
		}
		catch (MESException e)
		{
			EventLog.logException(e, this, "completeTransfer");
			r = e.getResponse();
		}
		return r;
	}

	public Response completeTransform(Time time, ISublotContainer sourceISublotContainer, MeasuredValue actualSourceTransferQuantity, MeasuredValue actualTargetTransferQuantity, MeasuredValue actualTransformQuantity, boolean refreshObjects,
			String comment, AccessPrivilege accessPrivilege)
	{
		Response r = new Response();
		try
		{
			// Same as completeTransfer, plus the actual transform quantity.
			r = SublotContainerInventoryFunctions.getInstance(this).completeTransform(time, sourceISublotContainer, actualSourceTransferQuantity, actualTargetTransferQuantity, actualTransformQuantity, refreshObjects, comment,
					accessPrivilege);
		}
		catch (MESException e)
		{
			EventLog.logException(e, this, "completeTransform");
			r = e.getResponse();
		}
		return r;
	}

	public Vector<ISublotContainer> getInProgressIncomingTransfer()
	{
		try
		{
			// On MESException the error is logged and an empty Vector is returned, so a failure
			// looks the same as no transfers in progress.
			return SublotContainerInventoryFunctions.getInstance(this).getInProgressIncomingTransfer();
		}
		catch (MESException e)
		{
			EventLog.logException(e, this, "getInProgressIncomingTransfer");
			return new Vector<ISublotContainer>();
		}
	}

	public Vector<ISublotContainer> getInProgressIncomingTransform()
	{
		try
		{
			// Same logging and empty-Vector fallback, for incoming transforms.
			return SublotContainerInventoryFunctions.getInstance(this).getInProgressIncomingTransform();
		}
		catch (MESException e)
		{
			EventLog.logException(e, this, "getInProgressIncomingTransform");
			return new Vector<ISublotContainer>();
		}
	}

	public Vector<ISublotContainer> getInProgressOutgoinTransfer()
	{
		try
		{
			// Same logging and empty-Vector fallback, for outgoing transfers.
			return SublotContainerInventoryFunctions.getInstance(this).getInProgressOutgoingTransfer();
		}
		catch (MESException e)
		{
			EventLog.logException(e, this, "getInProgressOutgoinTransfer");
			return new Vector<ISublotContainer>();
		}
	}

	public Vector<ISublotContainer> getInProgressOutgoinTransform()
	{
		try
		{
			// Same logging and empty-Vector fallback, for outgoing transforms.
			return SublotContainerInventoryFunctions.getInstance(this).getInProgressOutgoingTransform();
		}
		catch (MESException e)
		{
			EventLog.logException(e, this, "getInProgressOutgoinTransform");
			return new Vector<ISublotContainer>();
		}
	}

	public Vector<SublotRelation> getInProgressReceive()
	{
		try
		{
			// Same logging and empty-Vector fallback, for receives in progress.
			return SublotContainerInventoryFunctions.getInstance(this).getInProgressReceive();
		}
		catch (MESException e)
		{
			EventLog.logException(e, this, "getInProgressReceive");
			return new Vector<SublotRelation>();
		}
	}

	public Vector<Sublot> getInProgressShip()
	{
		try
		{
			// Same logging and empty-Vector fallback, for shipments in progress.
			return SublotContainerInventoryFunctions.getInstance(this).getInProgressShip();
		}
		catch (MESException e)
		{
			EventLog.logException(e, this, "getInProgressShip");
			return new Vector<Sublot>();
		}
	}

	public boolean isEmpty()
	{
		// Emptiness is judged by the shared helper from the current sublot access type, which
		// setType sets to 1 for inventory carriers and 0 otherwise.
		return SublotContainerInventoryFunctions.isEmpty(this.getSublotAccessType(), this);
	}

	public Response receive(Time time, Sublot sourceSublot, MeasuredValue actualReceiveQuantity, String receivedSublotName, boolean refreshObjects, String comment, AccessPrivilege accessPrivilege)
	{
		Response r = new Response();
		try
		{
			// Receives from an existing source sublot; the helper's Response is returned directly
			// on success.
			return SublotContainerInventoryFunctions.getInstance(this).receive(time, sourceSublot, actualReceiveQuantity, receivedSublotName, refreshObjects, comment, accessPrivilege);
		}
		catch (MESException e)
		{
			EventLog.logException(e, this, "receive");
			r = e.getResponse();
		}
		return r;
	}

	public Response receive(Time time, Part material, String contributorId, MeasuredValue actualReceiveQuantity, String receivedSublotName, boolean refreshObjects, String comment, AccessPrivilege accessPrivilege)
	{
		Response r = new Response();
		try
		{
			// Receives from a part and contributor id instead of a source sublot; same error
			// handling.
			return SublotContainerInventoryFunctions.getInstance(this).receive(time, material, contributorId, actualReceiveQuantity, receivedSublotName, refreshObjects, comment, accessPrivilege);
		}
		catch (MESException e)
		{
			EventLog.logException(e, this, "receive");
			r = e.getResponse();
		}
		return r;
	}

	public Response ship(Time time, String shipBatchName, String shipSublotName, MeasuredValue actualSourceShipQuantity, MeasuredValue actualTargetShipQuantity, boolean refreshObjects, String comment,
			AccessPrivilege accessPrivilege)
	{
		Response r = new Response();
		try
		{
			// Ships by batch and sublot names; the helper's Response is returned directly on
			// success.
			return SublotContainerInventoryFunctions.getInstance(this).ship(time, shipBatchName, shipSublotName, actualSourceShipQuantity, actualTargetShipQuantity, refreshObjects, comment, accessPrivilege);
		}
		catch (MESException e)
		{
			EventLog.logException(e, this, "ship");
			r = e.getResponse();
		}
		return r;
	}

	public Response startReceive(Time time, Sublot sourceSublot, MeasuredValue goalReceiveQuantity, boolean refreshObjects, String comment, AccessPrivilege accessPrivilege)
	{
		Response r = new Response();
		try
		{
			// Starts a receive from a source sublot toward a goal quantity; failures are logged
			// and returned as the exception's Response.
			return SublotContainerInventoryFunctions.getInstance(this).startReceive(time, sourceSublot, goalReceiveQuantity, refreshObjects, comment, accessPrivilege);
		}
		catch (MESException e)
		{
			EventLog.logException(e, this, "startReceive");
			r = e.getResponse();
		}
		return r;
	}

	public Response startReceive(Time time, Part material, String contributorId, MeasuredValue goalReceiveQuantity, boolean refreshObjects, String comment, AccessPrivilege accessPrivilege)
	{
		Response r = new Response();
		try
		{
			// Starts a receive from a part and contributor id; same error handling.
			return SublotContainerInventoryFunctions.getInstance(this).startReceive(time, material, contributorId, goalReceiveQuantity, refreshObjects, comment, accessPrivilege);
		}
		catch (MESException e)
		{
			EventLog.logException(e, this, "startReceive");
			r = e.getResponse();
		}
		return r;
	}

	public Response startShip(Time time, String shipBatchName, String shipSublotName, MeasuredValue goalShipQuantity, boolean refreshObjects, String comment, AccessPrivilege accessPrivilege)
	{
		Response r = new Response();
		try
		{
			// Starts a shipment toward a goal quantity; same error handling.
			return SublotContainerInventoryFunctions.getInstance(this).startShip(time, shipBatchName, shipSublotName, goalShipQuantity, refreshObjects, comment, accessPrivilege);
		}
		catch (MESException e)
		{
			EventLog.logException(e, this, "startShip");
			r = e.getResponse();
		}
		return r;
	}

	public Response startTransfer(Time time, ISublotContainer sourceISublotContainer, MeasuredValue goalTransferQuantity, String withdrawalBatchName, String withdrawalSublotName, boolean refreshObjects, NamedPath namedPath,
			String comment, AccessPrivilege accessPrivilege)
	{
		Response r = new Response();
		try
		{
			// Starts a transfer from the source container along the named path; the withdrawal
			// batch and sublot names go to the helper unchanged.
			return SublotContainerInventoryFunctions.getInstance(this).startTransfer(time, sourceISublotContainer, goalTransferQuantity, withdrawalBatchName, withdrawalSublotName, refreshObjects, namedPath, comment,
					accessPrivilege);
		}
		catch (MESException e)
		{
			EventLog.logException(e, this, "startTransfer");
			r = e.getResponse();
		}
		return r;
	}

	@Override
	public Response transfer(Time time, ISublotContainer sourceISublotContainer, MeasuredValue actualSourceTransferQuantity, MeasuredValue actualTargetTransferQuantity, String withdrawalBatchName, String withdrawalSublotName, String destinationSublotName,
			boolean refreshObjects, NamedPath namedPath, String comment, AccessPrivilege accessPrivilege)
	{
		Response r = new Response();
		try
		{
			// Performs a full transfer in one call, including the destination sublot name;
			// failures are logged and returned as the exception's Response.
			return SublotContainerInventoryFunctions.getInstance(this).transfer(time, sourceISublotContainer, actualSourceTransferQuantity, actualTargetTransferQuantity, withdrawalBatchName, withdrawalSublotName, destinationSublotName, refreshObjects, namedPath,
					comment, accessPrivilege);
		}
		catch (MESException e)
		{
			EventLog.logException(e, this, "transfer");
			r = e.getResponse();
		}
		return r;
	}

	public Response startTransform(Time time, ISublotContainer sourceISublotContainer, MeasuredValue goalSourceTransferQuantity, MeasuredValue goalTransformQuantity, String withdrawalBatchName, String withdrawalSublotName, Part targetTransformPart,
			boolean refreshObjects, NamedPath namedPath, String comment, AccessPrivilege accessPrivilege)
	{
		Response r = new Response();
		try
		{
			// Starts a transform into the target part with goal quantities; same error handling.
			return SublotContainerInventoryFunctions.getInstance(this).startTransform(time, sourceISublotContainer, goalSourceTransferQuantity, goalTransformQuantity, withdrawalBatchName, withdrawalSublotName, targetTransformPart, refreshObjects, namedPath,
					comment, accessPrivilege);
		}
		catch (MESException e)
		{
			EventLog.logException(e, this, "startTransform");
			r = e.getResponse();
		}
		return r;
	}

	public Response transform(Time time, ISublotContainer sourceISublotContainer, MeasuredValue actualSourceTransferQuantity, MeasuredValue actualTargetTransferQuantity, MeasuredValue actualTransformQuantity, String withdrawalBatchName,
			String withdrawalSublotName, String destinationSublotName, Part targetTransformPart, boolean refreshObjects, NamedPath namedPath, String comment, AccessPrivilege accessPrivilege)
	{
		Response r = new Response();
		try
		{
			// Performs a full transform in one call with actual quantities; same error handling.
			return SublotContainerInventoryFunctions.getInstance(this).transform(time, sourceISublotContainer, actualSourceTransferQuantity, actualTargetTransferQuantity, actualTransformQuantity, withdrawalBatchName, withdrawalSublotName,
					destinationSublotName, targetTransformPart, refreshObjects, namedPath, comment, accessPrivilege);
		}
		catch (MESException e)
		{
			EventLog.logException(e, this, "transform");
			r = e.getResponse();
		}
		return r;
	}

	public Response removeInventoryBatch(Time time, String relationshipName, String transitionName, boolean refreshObjects, String comment, AccessPrivilege accessPrivilege)
	{
		Response r = new Response();
		try
		{
			// Relationship and transition names go to the helper unchanged; failures are logged
			// and returned as the exception's Response.
			return SublotContainerInventoryFunctions.getInstance(this).removeInventoryBatch(time, relationshipName, transitionName, refreshObjects, comment, accessPrivilege);
		}
		catch (MESException e)
		{
			EventLog.logException(e, this, "removeInventoryBatch");
			r = e.getResponse();
		}
		return r;
	}

	public MeasuredValue getContainerQuantity()
	{
		// Delegates to the helper's static getCurrentQuantity for this container.
		return SublotContainerInventoryFunctions.getCurrentQuantity(this);
	}
	

}
