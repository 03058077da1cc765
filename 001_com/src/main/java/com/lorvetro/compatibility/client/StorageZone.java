package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DStorageZone;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A storage zone wrapping a DStorageZone data object; the location, storage unit and carrier
 * supports are transient and are rebuilt from that data object after construction, deserialization
 * or replacement.
 */
public class StorageZone extends StatefulConnectable implements Serializable {

	private DStorageZone dStorageZone;
	private transient LocationSupport locationSupport;
	private transient StorageUnitListSupport storageUnitSupport;
	private transient CarrierListSupport carrierSupport;
	
	protected StorageZone(Server server) {
		
		// A fresh zone starts from an empty DStorageZone and is marked new, so the first save
		// creates it rather than updating it.
		this(new DStorageZone(), server);
		
		markNew();
		setUpDefaultPorts();
	}

	protected StorageZone(DStorageZone dStorageZone, Server server) {
		
		super(dStorageZone, server);
		
		this.dStorageZone = dStorageZone;
		initialize(dStorageZone);
	}

	/**
	 * This method allows the custom deserialization of this object.
	 * 
	 * @param aInputStream java.io.ObjectInputStream
	 */
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, java.io.IOException {

		aInputStream.defaultReadObject();
		
		// The transient supports come back null from deserialization, so they are rebuilt from the
		// restored data object before any other use.
		initialize(dStorageZone);
		
        // Be sure a deserialized object get cached
        ((ServerImpl) ServerImpl.getDefaultServer()).getStorageZoneManager().addObjectToCache(this);
    }
	/**
	 * This method allows the custom serialization of this object.
	 * 
	 * @param aOutputStream java.io.ObjectOutputStream
	 */
	private void writeObject(ObjectOutputStream aOutputStream) throws java.io.IOException {

		// Pushes the current support state into dStorageZone first, so the serialized data object
		// holds the latest attributes, location and keys.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	public String getClassType() {
		
		return "StorageZone";
	}

	/**
	 * Copies the live state of each support back into the data object; the supports hold the
	 * working values until this is called.
	 */
	protected synchronized Object getInnerData() {
		
		super.getInnerData();
		
		dStorageZone.setUserDefinedAttributes(udaSupport.getInnerData());
		dStorageZone.setLocationKey(locationSupport.getInnerData());
		dStorageZone.setStorageUnitKeys(storageUnitSupport.getInnerData());
		dStorageZone.setCarrierKeys(carrierSupport.getInnerData());

		return dStorageZone;
	}
	/**
	 * @param innerData com.lorvetro.shopflow.common.dataobjects.DStorageZone
	 */
	protected synchronized void setInnerData(DStorageZone innerData) {
		
		super.setInnerData(innerData);
		
		// The old supports are cleaned up and dropped only when a previous data object exists;
		// during construction no supports exist yet. The location support is dropped without a
		// cleanup call.
		if (this.dStorageZone != null) {
			udaSupport.cleanup();
			storageUnitSupport.cleanup();
			carrierSupport.cleanup();
			
			udaSupport = null;
			locationSupport = null;
			storageUnitSupport = null;
			carrierSupport = null;
		}
		
		this.dStorageZone = innerData;
		
		// A null innerData leaves the zone with no supports and fires no refresh event.
		if (dStorageZone != null) {
		
			initialize(dStorageZone);
			
			fireRefreshed();
		}
	}
	/**
	 *
	 * This method can be used to initialize the supports
	 * using the specified inner data object.
	 *
	 */
	private void initialize(DStorageZone innerData) {

		udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
		locationSupport = new LocationSupport(this, innerData.getLocationKey());
		storageUnitSupport = new StorageUnitListSupport(this, innerData.getStorageUnitKeys());
		carrierSupport = new CarrierListSupport(this, innerData.getCarrierKeys());
	}
	/**
	 * This method has been added for convenience only.
	 */
	public Response delete(Time trxTime, String comment) {

		return delete(trxTime, comment, null);
	}
	/**
	 * This method has been added for convenience only.
	 */
	public Response delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) {

		Response r = new Response();
		
		try {
			// Any MESException is turned into the returned Response instead of being thrown; a
			// Response with no error means the delete went through.
			Delete(trxTime, comment, accessPrivilege);	 
		}
		catch (MESException e) {
			r = e.getResponse();
		}
			
		return r;
	}

	public void Delete(Time trxTime, String comment) throws MESException {

		Delete(trxTime, comment, null);
	}

	public void DeleteWithCUDSupport(Time trxTime, String comment) throws MESException {

		Delete(trxTime, comment, getDeletePrivilegeWithCUDSupport());
	}

	public synchronized void Delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
		
		delete_(trxTime, comment, accessPrivilege);
		
		// The deleted event fires only after the manager delete returns normally; a thrown
		// MESException skips it.
		fireDeleted();
	}

	protected synchronized void delete_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		((ServerImpl) getServerImpl()).getStorageZoneManager().delete(this, time, comment, accessPrivilege);
	}

	protected synchronized void refresh_() throws MESException {

		((ServerImpl) getServerImpl()).getStorageZoneManager().refresh(this);
	}

	protected synchronized void save_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
	
		((ServerImpl) getServerImpl()).getStorageZoneManager().save(this, time, comment, accessPrivilege);
	}

	public Response xref() {

		Response r = new Response();
			
		try {
			// Errors come back in the Response rather than as exceptions, as in delete.
			XRefResults results = xref_();
			r.setResult(results);
		}
		catch (MESException e) {
			r = e.getResponse();
		}
			
		return r;
	}

	protected synchronized XRefResults xref_() throws MESException {
		
		return ((ServerImpl) getServerImpl()).getStorageZoneManager().xref(this);
	}

	/**
	 * This method has been added for convenience only.
	 */
	public Response save() {
		
		return save(null, null, null);
	}

	/**
	 * This method has been added for convenience only.
	 */
	public Response save(AccessPrivilege accessPrivilege) {
		
		return save(null, null, accessPrivilege);
	}
	
	/* -----------------------------------------------
	 * P U B L I C   M E T H O D S 
	 * ----------------------------------------------- */

	/**
	 * @return boolean
	 * @param obj java.lang.Object
	 */

	public synchronized boolean equals(Object obj) {
		
		boolean result = false;
		
		if (obj instanceof StorageZone) {
			
			// A zone with no positive key, such as one not yet saved, equals only itself. Once it
			// has a key, any StorageZone with the same key is equal.
			if (dStorageZone.getKey() <= 0) {
				
				result = (this == (StorageZone) obj);
			}
			else {
				result = (dStorageZone.getKey() == ((StorageZone) obj).getKey());
			}
		}
		
		return result;
	}

	public synchronized void removeObject(com.lorvetro.compatibility.client.Keyed object) throws MESException {
		
		if (object instanceof StorageUnit) {
			
			storageUnitSupport.removeObject(object);
		}
		else if (object instanceof Carrier) {
			
			carrierSupport.removeObject(object);
		}		
		else if (object instanceof Location) {
			
			// A zone has at most one Location, so removing it clears the reference rather than
			// removing from a list.
			locationSupport.setObject(null);
		}
	}

	/**
	 * @param result java.util.List
	 */
	public void getLinkedObject(List result) {
		
		// Appends the states, location, carriers and storage units to the caller's list in this
		// order.
		appendLinks(result, getCurrentStates());
		appendLinks(result, getLocation());
		appendLinks(result, getCarriers());
		appendLinks(result, getStorageUnits());
	}

	/* -----------------------------------------------
	 * I N V E N T O R Y  M E T H O D S 
	 * ----------------------------------------------- */

	/**
	 * @param object Carrier
	 */
	public void addCarrier(Carrier object) throws IllegalArgumentException {

		// Only non-null carriers of inventory type may be held by a zone.
		if (object == null) {
			throw new IllegalArgumentException("The specified Carrier cannot be null.");
		}
		else {
			if (! object.isTypeInventory()) {
				throw new IllegalArgumentException("The specified Carrier is not of Inventory type.");
			}
		}
		
		carrierSupport.addObject(object);
	}
	/**
	 * @param object Carrier
	 */
	public void removeCarrier(Carrier object) throws Exception {

		// Connections to the carrier are removed before the carrier itself, so no connection is
		// left pointing at a member that is gone.
		Iterator it = getConnections(object).iterator();
		Connection c = null;
		
		while (it.hasNext()) {
			c = (Connection) it.next();
			removeConnection(c);
		}
		
		carrierSupport.removeObject(object);
	}
	/**
	 * @return java.util.Vector
	 */
	public Vector getCarriers() {
		
		return (Vector) carrierSupport.getAllObjects();
	}
	
	/**
	 * @param objects java.util.List
	 */
	protected void setCarriers(List objects) {
		
		carrierSupport.setObjects(objects);
	}
	/**
	 * @param object StorageUnit
	 * @exception java.lang.IllegalArgumentException
	 */
	public synchronized void addStorageUnit(StorageUnit object) throws IllegalArgumentException {
		
		storageUnitSupport.addObject(object);
	}
	/**
	 * @param object StorageUnit
	 */
	public synchronized void removeStorageUnit(StorageUnit object) throws Exception {

		// As with carriers, connections to the storage unit are removed before the unit.
		Iterator it = getConnections(object).iterator();
		Connection c = null;
		
		while (it.hasNext()) {
			c = (Connection) it.next();
			removeConnection(c);
		}
		
		storageUnitSupport.removeObject(object);
	}
	/**
	 * @return java.util.Vector
	 */
	public synchronized Vector getStorageUnits() {
		return (Vector) storageUnitSupport.getAllObjects();
	}
	/**
	 * @param objects java.util.List
	 */
	protected synchronized void setStorageUnits(List objects) {

		storageUnitSupport.setObjects(objects);
	}

	/* -----------------------------------------------
	 * L O C A T I O N  M E T H O D S 
	 * ----------------------------------------------- */

	/** 
	 * 
	 * This method returns the Location associated with
	 * this StorageZone.
	 * 
	 */
	public synchronized Location getLocation() {

		return (Location) locationSupport.getObject();
	}
	/** 
	 * 
	 * This method sets the Location associated with this
	 * StorageZone.
	 *
	 * @param location The Location to assign to this StorageZone.
	 * 
	 */
	public synchronized void setLocation(Location location) {

		locationSupport.setObject(location);
	}

	/* -----------------------------------------------
	 * S T O R A G E Z O N E  M E T H O D S 
	 * ----------------------------------------------- */

	/**
	 * This method can be used to get the name of this 
	 * StorageZone. 
	 * 
	 */
	public String getName() {
		
		return super.getName();
	}
	/**
	 * This method can be used to set the the name of this 
	 * StorageZone. 
	 * 
	 * @param name The StorageZone name.
	 */
	public void setName(String name) {
		String oldValue = getName();
		
		dStorageZone.setName(name);
		
		firePropertyChange("name", oldValue, getName());
	}

	/**
	 * This method returns the Areas to which this StorageZone is assigned.
	 * 
	 * @return A Vector with Area objects.
	 */
	public synchronized Vector getAreas() {

		// Integer.MAX_VALUE places no practical row limit on the area lookup.
		long[] keys = getAreaKeys(Integer.MAX_VALUE);
		
		// A null key array, which getAreaKeys returns after a logged failure, and an empty one
		// both give an empty Vector.
		if (keys != null && keys.length > 0) {
			try {
				return (Vector) ((ServerImpl) getServerImpl()).getAreaManager().getObjects(keys);
			}
			catch (Throwable x) {
				// Errors are logged and an empty Vector is returned instead of being thrown.
				EventLog.dispatchException(x, this, "getAreas()");
			}
		}

		return new Vector();
	}

	/*
	 * This method returns the primary keys of the Areas to which this StorageZone is assigned.
	 */
	private long[] getAreaKeys(int maxRows) {
		
		AreaStorageZoneFilter subFilter = new AreaStorageZoneFilter(getServer());
		subFilter.forStorageZoneKeyEqualTo(getKey());

		AreaFilter filter = new AreaFilter(getServer());
		// join the area filter with the area/storage zone sub filter
		filter.addSearchBy((short) 2, (short) 2, (short) 2, (Filter) subFilter);
		filter.setMaxRows(maxRows);

		// Historical zones also limit both filters to this zone's site number, so history rows
		// from other sites are left out.
		if (isHistorical()) {
			subFilter.setHistorical(true);
			subFilter.forSiteNumberEqualTo(getSiteNumber());
			filter.setHistorical(true);
			filter.forSiteNumberEqualTo(getSiteNumber());
		}

		try {
			Vector rows = filter.getArrayData( 
				new String[] { "WORKSHOP.area_key" });
	
			long[] result = new long[rows.size()];
	
			for (int i = 0; i < result.length; ++i) {
				// Each row holds one area key as a String; a value that does not parse ends the
				// whole lookup, which logs the error and returns null.
				result[i] = Long.parseLong((String) rows.get(i));
			}
	
			return result;
		}		
		catch (Throwable x) {
			EventLog.dispatchException(x, this, "getAreaKeys(" + maxRows + ")");
		}
		
		return null;
	}
}
