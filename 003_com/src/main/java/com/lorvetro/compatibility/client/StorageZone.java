package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DStorageZone;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * The StorageZone class presents the dynamic attributes of a Storage Zone object. It designates a
 * generic area or group of storage units and carriers. Locally caches its data until explicitly
 * refreshed or saved.
 */
public class StorageZone extends StatefulConnectable implements Serializable {

	private DStorageZone dStorageZone;

	/**
	 * The support helpers are transient and are rebuilt from dStorageZone by initialize after
	 * construction, deserialization or setInnerData.
	 */
	private transient LocationSupport locationSupport;
	private transient StorageUnitListSupport storageUnitSupport;
	private transient CarrierListSupport carrierSupport;

	protected StorageZone(Server server) {
		this(new DStorageZone(), server);
		// Only the no-data constructor marks the object new and sets up default ports; the data
		// constructor wraps an existing record.
		markNew();

		setUpDefaultPorts();
	}

	protected StorageZone(DStorageZone innerData, Server server) {
		super(innerData, server);
		dStorageZone = innerData;

		initialize(dStorageZone);
	}

	/**
	 * Rebuilds the transient helpers from the deserialized data and registers the object in the
	 * default server's storage zone cache.
	 */
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
		this.initialize(dStorageZone);
		ServerImpl.getDefaultServer().getStorageZoneManager().addObjectToCache(this);
	}

	/**
	 * getInnerData copies the helpers' state into dStorageZone first, because the helpers
	 * themselves are transient and not written.
	 */
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	/**
	 * Inquire the object's class type.
	 * 
	 * @return the class type of this domain object.
	 */
	public String getClassType() {
		return "StorageZone";
	}
	
	/**
	 * Gets the data object for this domain object.
	 * 
	 * @return the data object for this domain object.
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
	 * Set the inner data of this domain object.
	 * 
	 * @param innerData the new inner data.
	 */
	protected synchronized void setInnerData(DStorageZone innerData) {
		super.setInnerData(innerData);

		// The old helpers are cleaned up and dropped only when there was earlier data.
		// locationSupport is nulled but has no cleanup call.
		if (dStorageZone != null) {
			udaSupport.cleanup();
			storageUnitSupport.cleanup();
			carrierSupport.cleanup();

			udaSupport = null;
			locationSupport = null;
			storageUnitSupport = null;
			carrierSupport = null;
		}

		dStorageZone = innerData;

		// A null innerData leaves all helpers null, and later calls that use them would throw
		// NullPointerException.
		if (dStorageZone != null) {
			initialize(dStorageZone);
			fireRefreshed();
		}
	}

	/**
	 * Initialize internal data. Do this after change in any local data.
	 * 
	 * @param innerData the data object to build the support helpers from
	 */
	private void initialize(DStorageZone innerData) {
		udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
		locationSupport = new LocationSupport(this, innerData.getLocationKey());
		storageUnitSupport = new StorageUnitListSupport(this, innerData.getStorageUnitKeys());
		carrierSupport = new CarrierListSupport(this, innerData.getCarrierKeys());
	}

	/**
	 * Delete object in the persistent store.
	 * 
	 * @return response information.
	 */
	public Response delete(Time trxTime, String comment) {
		return delete(trxTime, comment, null);
	}

	/**
	 * Delete object in the persistent store.
	 * 
	 * @param accessPrivilege single authorization access rule controlling permission to perform this operation
	 * @return response information.
	 */
	public Response delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) {
		// An empty Response means success; on MESException it is replaced by the exception's
		// response instead of rethrowing.
		Response r = new Response();

		try {
			Delete(trxTime, comment, accessPrivilege);
		} catch (MESException e) {
			r = e.getResponse();
		}

		return r;
	}

	/**
	 * Delete object in the persistent store.
	 */
	public void Delete(Time trxTime, String comment) throws MESException {
		Delete(trxTime, comment, null);
	}

	/**
	 * Delete object in the persistent store using the CUD support delete privilege.
	 */
	public void DeleteWithCUDSupport(Time trxTime, String comment) throws MESException {
		Delete(trxTime, comment, getDeletePrivilegeWithCUDSupport());
	}

	/**
	 * Delete object in the persistent store.
	 */
	public synchronized void Delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
		// Listeners are notified only after the manager delete returns without throwing.
		delete_(trxTime, comment, accessPrivilege);
		fireDeleted();
	}

	/**
	 * Delete object in the persistent store.
	 */
	protected synchronized void delete_(Time time, String comment, AccessPrivilege accessPrivilege)
			throws MESException {

		getServerImpl().getStorageZoneManager().delete(this, time, comment, accessPrivilege);
	}

	/**
	 * Refresh object data from persistent store implementation to native cache.
	 * 
	 */
	protected synchronized void refresh_() throws MESException {
		getServerImpl().getStorageZoneManager().refresh(this);
	}

	/**
	 * Save object data from native cache to persistent store implementation.
	 * 
	 * @param accessPrivilege single authorization access rule controlling permission to perform this operation
	 */
	protected synchronized void save_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
		getServerImpl().getStorageZoneManager().save(this, time, comment, accessPrivilege);
	}

	/**
	 * Provides a cross-reference of this Resource object related to other Resource objects.
	 * 
	 * @return Response Contains an object of type XRefResults (in the result field)
	 */
	public Response xref() {
		Response r = new Response();

		try {
			XRefResults results = xref_();
			r.setResult(results);
		} catch (MESException e) {
			r = e.getResponse();
		}

		return r;
	}

	/**
	 * Provides a cross-reference of this Resource object related to other Resource objects.
	 * 
	 * @return the cross-reference results
	 */
	protected synchronized XRefResults xref_() throws MESException {
		return getServerImpl().getStorageZoneManager().xref(this);
	}

	/**
	 * Save object data from native cache to persistent store implementation.
	 * 
	 * @return response information.
	 */
	public Response save() {
		return this.save(null, null, null);
	}

	/**
	 * Save object data from native cache to persistent store implementation.
	 * 
	 * @param accessPrivilege single authorization access rule controlling permission to perform this operation
	 * @return response information.
	 */
	public Response save(AccessPrivilege accessPrivilege) {
		return save(null, null, accessPrivilege);
	}

	/**
	 * StorageZone uses KEY as the comparison basis.
	 * 
	 * @param obj object to be compared against
	 */
	public synchronized boolean equals(Object obj) {
		boolean result = false;

		if (obj instanceof StorageZone) {
			if (dStorageZone.getKey() <= 0) {
				// -- this is comparing two objects never being saved
				// -- perform system level comparing
				result = (this == (StorageZone) obj);
			} else {
				result = (dStorageZone.getKey() == ((StorageZone) obj).getKey());
			}
		}

		return result;
	}

	/**
	 * Removes the specified object from this storage zone's relationships.
	 * 
	 * @param object object to be removed
	 */
	public synchronized void removeObject(Keyed object) throws MESException {
		// Types other than StorageUnit, Carrier or Location are silently ignored. A Location is
		// cleared whatever its identity.
		if (object instanceof StorageUnit) {
			storageUnitSupport.removeObject(object);
		} else if (object instanceof Carrier) {
			carrierSupport.removeObject(object);
		} else if (object instanceof Location) {
			locationSupport.setObject(null);
		}
		return;
	}

	/**
	 * Reach into all referenced objects to gather their object names.
	 * 
	 * @param result vector to be loaded
	 */
	public void getLinkedObject(List result) {
		appendLinks(result, getCurrentStates());
		appendLinks(result, getLocation());
		appendLinks(result, getCarriers());
		appendLinks(result, getStorageUnits());

	}

	/**
	 * Adds a carrier to this storage zone. Automatically adds the object to this storage
	 * zone/Carrier object relationship.
	 * 
	 * @param object the Carrier to be added to the storage zone. The Carrier must be of Inventory type.
	 * @throws java.lang.IllegalArgumentException if the specified object is null or not of Inventory type
	 */
	public void addCarrier(Carrier object) throws IllegalArgumentException {
		if (object == null) {
			throw new IllegalArgumentException("The specified Carrier cannot be null.");
		} else if (!object.isTypeInventory()) {
			throw new IllegalArgumentException("The specified Carrier is not of Inventory type.");
		}

		carrierSupport.addObject(object);
		return;
	}

	/**
	 * Removes the object from the storage zone object relationship, together with its connections.
	 * 
	 * @param object the Carrier to be removed from the storage zone object.
	 */
	public void removeCarrier(Carrier object) throws Exception {

		for (Object element : getConnections(object)) {
			Connection c = (Connection) element;
			removeConnection(c);
		}

		carrierSupport.removeObject(object);
		return;
	}

	/**
	 * Returns all the Carrier objects referenced by this storage zone object.
	 * 
	 * @return a Vector of Carrier objects
	 */
	public Vector getCarriers() {
		return (Vector) carrierSupport.getAllObjects();
	}

	/**
	 * Updates the Carrier objects internally.
	 * 
	 * @param objects a List of Carrier objects
	 */
	protected void setCarriers(List objects) {
		carrierSupport.setObjects(objects);
	}

	/**
	 * Adds the relationship of the Storage Zone to the storage unit.
	 * 
	 * @param object the storage unit
	 */
	public synchronized void addStorageUnit(StorageUnit object) throws IllegalArgumentException {
		storageUnitSupport.addObject(object);
	}

	/**
	 * Removes the relationship of the Storage Zone to the storage unit, together with its connections.
	 * 
	 * @param object the storage unit
	 */
	public synchronized void removeStorageUnit(StorageUnit object) throws Exception {

		for (Object element : getConnections(object)) {
			Connection c = (Connection) element;
			removeConnection(c);
		}

		storageUnitSupport.removeObject(object);
		return;
	}

	/**
	 * Returns all the StorageUnit objects referenced by this storage zone object.
	 * 
	 * @return a Vector of StorageUnit objects
	 */
	public synchronized Vector getStorageUnits() {
		return (Vector) storageUnitSupport.getAllObjects();
	}

	/**
	 * Updates the StorageUnit objects internally.
	 * 
	 * @param objects a List of StorageUnit objects
	 */
	protected synchronized void setStorageUnits(List objects) {
		storageUnitSupport.setObjects(objects);
	}

	/**
	 * @return location object.
	 */
	public synchronized Location getLocation() {
		return (Location) locationSupport.getObject();
	}

	/**
	 * Updates the Location Object to the Storage Zone.
	 * 
	 * @param location the Location object.
	 */
	public synchronized void setLocation(Location location) {
		locationSupport.setObject(location);
	}

	/**
	 * Gets the name of the storage zone object.
	 * 
	 * @return the name of the object
	 */
	public String getName() {
		return super.getName();
	}

	/**
	 * Sets the name of the storage zone object.
	 * 
	 * @param name the name of the object
	 */
	public void setName(String name) {
		// The old value is read before the change so listeners get both values.
		String oldValue = getName();
		dStorageZone.setName(name);
		firePropertyChange("name", oldValue, getName());
	}

	/**
	 * Returns the Area objects related to this Storage Zone.
	 */
	public synchronized Vector getAreas() {
		long[] keys = getAreaKeys(Integer.MAX_VALUE);
		if (keys != null && keys.length > 0) {
			try {
				return (Vector) getServerImpl().getAreaManager().getObjects(keys);
			} catch (Throwable x) {
				EventLog.dispatchException(x, this, "getAreas()");
			}
		}
		return new Vector();
	}

	// Getting all AREA.area_key related to this StorageZone object
	// @param maxRows the maximum number of keys to return
	// @return an array of keys or null if an error occurs
	private long[] getAreaKeys(int maxRows) {
		AreaStorageZoneFilter subFilter = new AreaStorageZoneFilter(getServer());
		subFilter.forStorageZoneKeyEqualTo(getKey());
		AreaFilter filter = new AreaFilter(getServer());
		filter.addSearchBy((short) 2,
		(short) 2, // relationship
		(short) 2, // based on Area to AreaStorageZone table
				subFilter); // AreaStorageZoneFilter object
		filter.setMaxRows(maxRows);
		// Historical objects search the historical tables of both filters, restricted to this
		// object's site number.
		if (isHistorical()) {
			subFilter.setHistorical(true);
			subFilter.forSiteNumberEqualTo(getSiteNumber());
			filter.setHistorical(true);
			filter.forSiteNumberEqualTo(getSiteNumber());
		}
		try {
			Vector rows = filter.getArrayData(new String[] { "AREA.area_key" });
			long[] result = new long[rows.size()];
			for (int i = 0; i < result.length; i++) {
				// Each row is expected to be the key as a decimal string; a value that cannot be
				// parsed makes the method return null.
				result[i] = Long.parseLong((String) rows.get(i));
			}
			return result;
		} catch (Throwable x) {
			EventLog.dispatchException(x, this, "getAreaKeys(" + maxRows + ")");
			return null;
		}
	}
}
