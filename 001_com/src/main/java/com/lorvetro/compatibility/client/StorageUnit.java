/*
 * Client-side model of a storage unit that keeps its stored fields in a DStorageUnit data object
 * and exposes them as properties that fire change events. Save, refresh, delete, cross-reference
 * and sublot add or remove calls go to the server's storage unit manager. Receive, ship, transfer
 * and transform operations go to SublotContainerInventoryFunctions for this container. Location,
 * part class, user-defined attributes and sublots live in transient support objects that
 * initialize builds from the data object. These must be rebuilt after deserialization and whenever
 * the data object is replaced, and getInnerData copies their keys back before the data object is
 * written or read.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DStorageUnit;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * Acts as a sublot container whose sublots are found on the server by this unit's key plus a
 * container type code. initSublotSupport uses the same code that getObjectType returns, so the two
 * values must stay equal.
 */
public class StorageUnit extends StatefulConnectable implements Serializable, ISublotContainer {

	/**
	 * Stored state of the unit, serialized by default with this object. The support objects below
	 * are transient and are rebuilt from this object.
	 */
	private DStorageUnit dStorageUnit;
	/**
	 * Holds the location reference and its key. getInnerData writes that key back into
	 * dStorageUnit.
	 */
	private transient StorageUnit.LocationSupport locationSupport;
	private transient PartClassSupport partClassSupport;
	//Inner data cache for sublots in the StorageUnit.
	private transient KeyedSupport sublotSupport;
	ISublotContainer container = null;
	/**
	 * Creates a new, unsaved unit around an empty data object. It marks the unit new, then applies
	 * default sublot access, durability and mobility types through the normal setters, so each
	 * default also fires a property change. Default ports are set up last.
	 */
	protected StorageUnit(Server server) {
		this(new DStorageUnit(), server);
		markNew();
		setSublotAccessType((short) 1);
		setDurabilityType((short) 0);
		setMobilityType((short) 0);
		setUpDefaultPorts();
	}

	/**
	 * Wraps an existing data object. initialize must run here, because the transient supports are
	 * not created anywhere else during construction.
	 */
	protected StorageUnit(DStorageUnit dStorageUnit, Server server) {
		super(dStorageUnit, server);
		this.dStorageUnit = dStorageUnit;
		initialize(dStorageUnit);
	}

	/**
	 * Default deserialization restores only the non-transient state, so the supports are rebuilt
	 * from dStorageUnit. The restored instance is then registered in the default server's storage
	 * unit manager cache.
	 */
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
		initialize(dStorageUnit);
		ServerImpl.getDefaultServer().getStorageUnitManager().addObjectToCache(this);
	}

	/**
	 * getInnerData is called only for its side effect. It copies the current location, part class
	 * and attribute keys from the transient supports into dStorageUnit; without it, the serialized
	 * data object could carry keys that no longer match the supports.
	 */
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        this.getInnerData();
        aOutputStream.defaultWriteObject();
    }
	@Override
	public String getClassType() {
		return "StorageUnit";
	}
	
	@Override 
	public short getObjectType() { 
		return 208;
	} 

	/**
	 * Writes the support objects' current keys and attributes into dStorageUnit and returns it.
	 * getDeletePrivilege and serialization read the data object directly, so they depend on this
	 * step.
	 */
	protected synchronized Object getInnerData() {
		super.getInnerData();
		dStorageUnit.setLocationKey(locationSupport.getInnerData());
		dStorageUnit.setPartClassKey(partClassSupport.getInnerData());
		dStorageUnit.setUserDefinedAttributes(udaSupport.getInnerData());
		return dStorageUnit;
	}

	
	/**
	 * The emptiness rule is chosen by the current sublot access type, so changing that type can
	 * change the result for the same contents.
	 */
	@Override
	public boolean isEmpty() {
		return com.lorvetro.compatibility.client.SublotContainerInventoryFunctions.isEmpty(
				getSublotAccessType(), this);
	}
	
	/**
	 * Replaces the data object, for example after a refresh. The old supports are cleaned up and
	 * dropped first, then new ones are built from the new data. With null, no supports are rebuilt
	 * and no refresh event fires.
	 */
	protected synchronized void setInnerData(DStorageUnit innerData) {
        super.setInnerData(innerData);

        // With no current data object there are no supports to clean up.
        if (dStorageUnit != null) {
            udaSupport.cleanup();
            locationSupport = null;
            partClassSupport = null;
            udaSupport = null;
        }

        dStorageUnit = innerData;

        if (dStorageUnit != null) {
            initialize(dStorageUnit);
            // The refresh event fires only after the supports are rebuilt, so listeners read
            // references that match the new data.
            fireRefreshed();
        }
    }

	/**
	 * Builds every transient support from the keys and attributes stored in the data object.
	 * initSublotSupport builds its filter from the key the unit has at the moment of this call.
	 */
	private void initialize(DStorageUnit innerData) {
		locationSupport = new LocationSupport(this, innerData.getLocationKey());
		partClassSupport = new PartClassSupport(this, innerData.getPartClassKey());
		udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
		initSublotSupport();
	}

    
    /**
     * In this Response-returning form, a failure is returned as the MESException's response
     * instead of being thrown.
     */
    public Response delete(Time trxTime, String comment) {
    	return delete(trxTime, comment, null);
    }
    
	public Response delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			Delete(trxTime, comment, accessPrivilege);

		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}
	
	public void Delete(Time trxTime, String comment) throws MESException {
		Delete(trxTime, comment, null);
	}

	/**
	 * Delete and gain access via the delete privilege of this object.
	 * 
	 * @param trxTime
	 * @param comment
	 * @throws MESException
	 */
	public void DeleteWithCUDSupport(Time trxTime, String comment) throws MESException {
		Delete(trxTime, comment, getDeletePrivilegeWithCUDSupport());
	}


	/**
	 * Deletes through the manager and fires the deleted event only after that call returns. If the
	 * call throws, no event fires and the exception propagates to the caller.
	 */
	public synchronized void Delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
		delete_(trxTime, comment, accessPrivilege);
		fireDeleted();
	}

	/**
	 * This hook and the refresh and save hooks below each forward to the storage unit manager,
	 * with this unit as the subject.
	 */
	protected synchronized void delete_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
		getServerImpl().getStorageUnitManager().delete(this, time, comment, accessPrivilege);
	}

	protected synchronized void refresh_() throws MESException {
		getServerImpl().getStorageUnitManager().refresh(this);
	}

	protected synchronized void save_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
		getServerImpl().getStorageUnitManager().save(this, time, comment, accessPrivilege);
	}

	/**
	 * On success, the cross-reference results are stored as the Response result.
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

	protected synchronized XRefResults xref_() throws MESException {
		return getServerImpl().getStorageUnitManager().xref(this);
	}

	/**
	 * Forwards with a null transaction time and comment. The three-argument save decides how those
	 * nulls are handled.
	 */
	public Response save() {
		return save(null, null, null);
	}

	public Response save(AccessPrivilege accessPrivilege) {
		return save(null, null, accessPrivilege);
	}

	/**
	 * A unit without a positive key is unsaved and equals only itself. Saved units are equal when
	 * their keys match, even as different instances. Example: two instances both with key 42 are
	 * equal; two new instances with key 0 are not.
	 */
	public synchronized boolean equals(Object obj) {
		boolean result = false;
	
		if (obj instanceof com.lorvetro.compatibility.client.StorageUnit) {
			if (dStorageUnit.getKey() <= 0)
				result = this == (com.lorvetro.compatibility.client.StorageUnit) obj;
			else
				result = dStorageUnit.getKey() == ((com.lorvetro.compatibility.client.StorageUnit) obj).getKey();
		}

		return result;
	}
    
	/**
	 * Clears the reference that matches the removed object's type. Objects of any other type are
	 * ignored.
	 */
	public synchronized void removeObject(Keyed object) throws MESException {
	    if (object instanceof com.lorvetro.compatibility.client.Location)
	        locationSupport.setObject(null);
	    else if (object instanceof PartClass)
	        partClassSupport.setObject(null);
	}
	
    /**
     * Returns the location followed by the part class.
     */
    public List getChildren() {
		List result = new Vector();
		result.add(getLocation());
		result.add(getPartClass());
		return result;
	}

	/**
	 * Appends links for the current states, the location and the part class, in that order, to the
	 * caller's list.
	 */
	public void getLinkedObject(List result) {
		appendLinks(result, getCurrentStates());
		appendLinks(result, getLocation());
		appendLinks(result, getPartClass());
	}

	public String getName() {
		return super.getName();
	}

	/**
	 * getInnerData runs before the delete privilege key is read, so the key comes from up-to-date
	 * data. A lookup failure is logged and null is returned.
	 */
	public synchronized AccessPrivilege getDeletePrivilege() {
		AccessPrivilege privilege = null;
		try {
			privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(
					((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey());
		}
		catch (MESException e) {
			EventLog.logException(e, this, "getDeletePrivilege()");
		}
		return privilege;
	}

	/**
	 * The old and new values are both read through getName, so listeners see the same form that
	 * the getter returns.
	 */
	public void setName(String name) {
		String oldValue = getName();
		dStorageUnit.setName(name);
		firePropertyChange("name", oldValue, getName());
	}
	
	public short getDurabilityType() {
		return dStorageUnit.getDurabilityType();
	}

	/**
	 * Each setter of this kind reads the old value, writes the data object, then fires a property
	 * change with the old value and the value read back.
	 */
	public void setDurabilityType(short value) {
		short oldValue = getDurabilityType();
		dStorageUnit.setDurabilityType(value);
		firePropertyChange("durabilityType", oldValue, getDurabilityType());
	}
	
	public synchronized com.lorvetro.compatibility.client.Location getLocation() {
		return (com.lorvetro.compatibility.client.Location) locationSupport.getObject();
	}
	
	public long getLocationKey() {
		return locationSupport.getInnerData();
	}

	/**
	 * A positive key is resolved to a Location and set; zero or a negative key clears the
	 * location. Any exception is logged, not thrown.
	 */
	public void setLocationKey(long key) {
	    try {
	        setLocation(key > 0 ? (Location) _getObject(com.lorvetro.compatibility.client.Location.class, key) : null);
	    } catch (Exception x) {
	        EventLog.logException(x, this, "setLocationKey("+key+")");
	    }
	}
	
	public synchronized void setLocation(Location location) {
	    locationSupport.setObject(location);
	}
	
	/**
	 * Returns true only when all of these hold: a logically-empty threshold is set, the server
	 * returns a total sublot quantity, the two units are convertible, and the threshold is
	 * strictly greater than the total. Example: a 5 kg threshold with a 3 kg total gives true; a 5
	 * kg total gives false. Any error is logged and gives false.
	 */
	public boolean isLogicallyEmpty() {
		try {
			MeasuredValue logicallyEmptyQty = getLogicallyEmptyQuantity();
			if (logicallyEmptyQty == null) {
				return false;
			}
			Response r = getContainedTotalSublotQuantity();
			if (r.isOk() && r.getResult() != null) {
				MeasuredValue sumOfSublotQty = (MeasuredValue)r.getResult();
				if (sumOfSublotQty != null) {
					if (logicallyEmptyQty.isConvertable(sumOfSublotQty)) {
						if (logicallyEmptyQty.compareTo(sumOfSublotQty) > 0) {
							return true;
						}
					}
				}
			}
		}
		catch (Exception e) {
			EventLog.logException(e, this, "isLogicallyEmpty");
		}
		return false;
	}

	public MeasuredValue getLogicallyEmptyQuantity() {
		return this.toMeasuredValue(dStorageUnit.getLogicallyEmptyQuantity());
	}
	
	/**
	 * Besides storing the value, marks the threshold as changed in the data object. The flag is
	 * set even when the new value equals the old one.
	 */
	public void setLogicallyEmptyQuantity(MeasuredValue value) {
		MeasuredValue oldValue = getLogicallyEmptyQuantity();
		dStorageUnit.setLogicallyEmptyQuantity(this.toMeasuredValue(value));
		dStorageUnit.setLogicallyEmptyQtyChanged(true);
		firePropertyChange("logicallyEmptyQuantity", oldValue, getLogicallyEmptyQuantity());
	}
	
	public int getMinimumStorageDuration() {
		return dStorageUnit.getMinimumStorageDuration();
	}

	public void setMinimumStorageDuration(int value) {
		int oldValue = getMinimumStorageDuration();
		dStorageUnit.setMinimumStorageDuration(value);
		firePropertyChange(
			"minimumStorageDuration",
			oldValue,
			getMinimumStorageDuration());
	}
	
	public int getMaximumStorageDuration() {
		return dStorageUnit.getMaximumStorageDuration();
	}

	public void setMaximumStorageDuration(int value) {
		int oldValue = getMaximumStorageDuration();
		dStorageUnit.setMaximumStorageDuration(value);
		firePropertyChange(
			"maximumStorageDuration",
			oldValue,
			getMaximumStorageDuration());
	}
	
	public short getMobilityType() {
		return dStorageUnit.getMobilityType();
	}

	public void setMobilityType(short value) {
		short oldValue = getMobilityType();
		dStorageUnit.setMobilityType(value);
		firePropertyChange(
			"mobilityType",
			oldValue,
			getMobilityType());
	}

	public synchronized PartClass getPartClass() {
	    return (PartClass)partClassSupport.getObject();
	}
	
	public long getPartClassKey() {
	    return partClassSupport.getInnerData();
	}
	
	/**
	 * Same key rule as setLocationKey. However, setPartClass ignores the resolved value while any
	 * sublots are cached.
	 */
	public void setPartClassKey(long key) {
	    try {
	        setPartClass(key > 0 ? (PartClass)_getObject(PartClass.class, key) : null);
	    } catch (Exception x) {
	        EventLog.logException(x, this, "setPartClassKey("+key+")");
	    }
	}
	
	/**
	 * The part class changes only while the local sublot cache is empty; otherwise the call
	 * returns with no change and no signal. The check uses cached sublots, not a fresh server
	 * query. When the change is allowed, the data object is flagged as changed, but no property
	 * change event fires.
	 */
	public synchronized void setPartClass(PartClass partClass) {
		Vector sublots = getLoadedSublots() ;
		if (sublots.size() == 0) {
			partClassSupport.setObject(partClass);
			dStorageUnit.setPartClassChanged(true);
		}	
	}

	public short getSublotAccessType() {
		return dStorageUnit.getSublotAccessType();
	}

	public void setSublotAccessType(short value) {
		short oldValue = getSublotAccessType();
		dStorageUnit.setSublotAccessType(value);
		firePropertyChange(
			"sublotAccessType",
			oldValue,
			getSublotAccessType());
	}

	/**
	 * Each call converts the stored data form into a MeasuredValue.
	 */
	public MeasuredValue getSublotCapacity() {
		return this.toMeasuredValue(dStorageUnit.getSublotCapacity());
	}

	/**
	 * Uses the same guard as setPartClass. Capacity is stored, flagged and announced only while
	 * the sublot cache is empty; otherwise the new value is dropped without notice.
	 */
	public void setSublotCapacity(MeasuredValue value) {
		Vector sublots = getLoadedSublots();
		if (sublots.size() == 0) {
			MeasuredValue oldValue = getSublotCapacity();
			dStorageUnit.setSublotCapacity(this.toMeasuredValue(value));
			dStorageUnit.setSublotCapacityChanged(true);
			firePropertyChange("sublotCapacity", oldValue, getSublotCapacity());
		}
	}
	/**
	 * Wraps the sublot in a one-element array and follows the same path as addSublots.
	 */
	public synchronized Response addSublot(Time trxTime, Sublot sublot, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			addSublots_(trxTime, new Sublot[] { sublot }, comment, accessPrivilege);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	public synchronized Response addSublots(Time trxTime, Sublot[] sublots, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			addSublots_(trxTime, sublots, comment, accessPrivilege);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * The server records the addition under the current user first. The local cache is updated
	 * only if that call returns, so a failed add leaves the cache as it was.
	 */
	private void addSublots_(Time time, Sublot[] sublots, String comment, AccessPrivilege accessPrivilege) throws MESException {
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getStorageUnitManager().addSublots(time, user, this, sublots, comment, accessPrivilege);
		sublotSupport.addObjects(sublots);
	}

	/**
	 * Rebuilds the sublot filter from the current key and asks for a count. All matching sublots
	 * are loaded only when the count is positive; a zero count or any error returns a new empty
	 * Vector.
	 */
	public synchronized Vector getContainedSublots() {
		try {
			initSublotSupport();
			long cnt = sublotSupport.getFilter().getCount();
			if (cnt > 0)
			{
				sublotSupport.reset();
				return sublotSupport.getAllObjects();
			}
		} catch (Exception x) {
			EventLog.logException(x, this, "getContainedSublots("+getKey()+")");
		}
		return new Vector();
	}

	/**
	 * Returns only what the sublot cache already holds, with no server query, so the result can
	 * differ from getContainedSublots.
	 */
	public synchronized Vector getLoadedSublots() {
		return sublotSupport.getCachedObjects();
	}
	
	/**
	 * Returns the server-computed total quantity of this unit's sublots as the Response result.
	 */
	public synchronized Response getContainedTotalSublotQuantity() {
		Response r = new Response();
		try {
			MeasuredValue totalQuantity = getServerImpl().getStorageUnitManager().getContainedTotalSublotQuantity(this);
			r.setResult(totalQuantity);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	
	
	/**
	 * Filters sublots by this unit's key and the container type code. The first call creates the
	 * cache; later calls swap in the new filter and reset the cache.
	 */
	private void initSublotSupport() {
		  SublotFilter filter = new SublotFilter(getServer());
		  filter.forContainerKeyEqualTo(getKey());
		  filter.forContainerTypeEqualTo((short) 208);
		  if (sublotSupport == null) {
				sublotSupport = new KeyedSupport(com.lorvetro.compatibility.client.Sublot.class, this, filter);
			} else {
				sublotSupport.setFilter(filter);
				sublotSupport.reset();
			}
	}
	
	/**
	 * Goes through the deprecated removeAll_. removeAllSublots makes the same server call and
	 * cache reset without holding this object's lock.
	 */
	public synchronized Response removeAll(Time trxTime, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			removeAll_(trxTime, comment, accessPrivilege);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	@Override
	public synchronized Response removeSublot(Time trxTime, Sublot sublot, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			removeSublots_(trxTime, new Sublot[] { sublot }, comment, accessPrivilege);
		} 
		catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	public synchronized Response removeSublots(Time trxTime, Sublot[] sublots, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			removeSublots_(trxTime, sublots, comment, accessPrivilege);
		} 
		catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * After a bulk removal, the whole cache is reset rather than edited, because no list of
	 * removed sublots is passed in.
	 */
	@Deprecated
	private void removeAll_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getStorageUnitManager().removeAll(time, user, this, comment, accessPrivilege);
		sublotSupport.reset();
	}

	@Override
	public Response removeAllSublots(Time time, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			User user = getServerImpl().getUserManager().getCurrentUser();
			getServerImpl().getStorageUnitManager().removeAll(time, user, this, comment, accessPrivilege);
			sublotSupport.reset();
		}
		catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * As with adding, the server removal comes first, and the cached sublots are removed only
	 * after that call succeeds.
	 */
	private void removeSublots_(Time time, Sublot[] sublots, String comment, AccessPrivilege accessPrivilege) throws MESException {
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getStorageUnitManager().removeSublots(time, user, this, sublots, comment, accessPrivilege);
		sublotSupport.removeObjects(sublots);
	}

	public String toString() {
        return getName();
    }
    
    /**
     * Resolves the zone keys, then loads all zones in one manager call. A null or empty key array,
     * or any error, returns an empty Vector.
     */
    public synchronized java.util.Vector getStorageZones() {
        long[] keys = getStorageZoneKeys(Integer.MAX_VALUE);
        if (keys != null && keys.length > 0) try {
            return (java.util.Vector)getServerImpl().getStorageZoneManager().getObjects(keys);
        } catch (Throwable x) {EventLog.dispatchException(x,this,"getStorageZones()");}
        return new Vector();
    }

    /**
     * Queries zones through the zone-to-unit association, filtered on this unit's key and limited
     * to maxRows. For historical units, both filters also switch to historical data and this
     * unit's site number. Each row comes back as a string and is parsed to a long; for example,
     * rows "12" and "40" give {12, 40}. Any failure is sent to the event log and null is returned.
     */
    private long[] getStorageZoneKeys(int maxRows) {
    	StorageZoneStorageUnitFilter subFilter = new StorageZoneStorageUnitFilter(getServer());
    	subFilter.forStorageUnitKeyEqualTo(getKey());
        
        StorageZoneFilter filter = new StorageZoneFilter(getServer());
        filter.addSearchBy((short) 2,
        		   (short) 2,
        		   (short) 2,
        		   subFilter);
        
        filter.setMaxRows(maxRows);
        if (isHistorical()) {
            subFilter.setHistorical(true);
            subFilter.forSiteNumberEqualTo(getSiteNumber());
            filter.setHistorical(true);
            filter.forSiteNumberEqualTo(getSiteNumber());
        }
        try {
            Vector rows= filter.getArrayData(
                new String[] { "STORAGE_ZONE.storage_zone_key" }
            );
            long[] result = new long[rows.size()];
            for (int i=0; i<result.length; i++)
                result[i] = Long.parseLong((String)rows.get(i));
            return result;
        } 
        catch (Throwable x) 
        {
        	EventLog.dispatchException(x,this,"getStorageZoneKeys("+maxRows+")");
            return null;
        }
    }
    
    /**
     * Follows the same pattern as getStorageZones, but for production lines.
     */
    public synchronized java.util.Vector getProductionLines() {
        long[] keys = getProductionLineKeys(Integer.MAX_VALUE);
        if (keys != null && keys.length > 0) try {
            return (java.util.Vector)getServerImpl().getProductionLineManager().getObjects(keys);
        } catch (Throwable x) {EventLog.dispatchException(x,this,"getProductionLines()");}
        return new Vector();
    }

    /**
     * Same query shape as getStorageZoneKeys, using the line-to-unit association and the line key
     * column.
     */
    private long[] getProductionLineKeys(int maxRows) {
        ProductionLineStorageUnitFilter subFilter = new ProductionLineStorageUnitFilter(getServer());
        subFilter.forStorageUnitKeyEqualTo(getKey());
        
        ProductionLineFilter filter = new ProductionLineFilter(getServer());
        filter.addSearchBy((short) 2,
        		   (short) 2,
        		   (short) 2,
        		   subFilter);
        
        filter.setMaxRows(maxRows);
        if (isHistorical()) {
            subFilter.setHistorical(true);
            subFilter.forSiteNumberEqualTo(getSiteNumber());
            filter.setHistorical(true);
            filter.forSiteNumberEqualTo(getSiteNumber());
        }
        try {
            Vector rows= filter.getArrayData(
                new String[] { "LINE.p_line_key" }
            );
            long[] result = new long[rows.size()];
            for (int i=0; i<result.length; i++)
                result[i] = Long.parseLong((String)rows.get(i));
            return result;
        } catch (Throwable x) {EventLog.dispatchException(x,this,"getProductionLineKeys("+maxRows+")");return null;}
    }
    
    /**
     * Follows the same pattern as getStorageZones, but for work centers.
     */
    public synchronized java.util.Vector getWorkCenters() {
        long[] keys = getWorkCenterKeys(Integer.MAX_VALUE);
        if (keys != null && keys.length > 0) try {
            return (java.util.Vector)getServerImpl().getWorkCenterManager().getObjects(keys);
        } catch (Throwable x) {EventLog.dispatchException(x,this,"getWorkCenters()");}
        return new Vector();
    }

    /**
     * Same query shape as getStorageZoneKeys, using the work-center-to-unit association and the
     * work center key column.
     */
    private long[] getWorkCenterKeys(int maxRows) {
        WorkCenterStorageUnitFilter subFilter = new WorkCenterStorageUnitFilter(getServer());
        subFilter.forStorageUnitKeyEqualTo(getKey());
        
        WorkCenterFilter filter = new WorkCenterFilter(getServer());
        filter.addSearchBy((short) 2,
        		   (short) 2,
        		   (short) 2,
        		   subFilter);
        filter.setMaxRows(maxRows);
        if (isHistorical()) {
            subFilter.setHistorical(true);
            subFilter.forSiteNumberEqualTo(getSiteNumber());
            filter.setHistorical(true);
            filter.forSiteNumberEqualTo(getSiteNumber());
        }
        try {
            Vector rows= filter.getArrayData(
                new String[] { "CELL.wc_key" }
            );
            long[] result = new long[rows.size()];
            for (int i=0; i<result.length; i++)
                result[i] = Long.parseLong((String)rows.get(i));
            return result;
        } catch (Throwable x) {EventLog.dispatchException(x,this,"getWorkCenterKeys("+maxRows+")");return null;}
    }
    
	/**
	 * Loads the classes linked to this unit's key. On error, the empty Vector created at the start
	 * is returned.
	 */
	public synchronized Vector<StorageUnitClass> getStorageUnitClasses() {
		Vector<StorageUnitClass> storageUnitClassVector = new Vector<StorageUnitClass>();
		try {
			StorageUnitClassFilter sucFilter = new StorageUnitClassFilter(getServerImpl());
			sucFilter.forStorageUnitEqualTo(getKey());
			
			storageUnitClassVector = (Vector<StorageUnitClass>) getServerImpl().getStorageUnitClassManager().getObjects(sucFilter);
		} catch (MESException e) {
			EventLog.logException(e, this, "getStorageUnitClasses");
		}
		return storageUnitClassVector;
	}
    
    /**
     * Binds the generic reference holder to the Location class for the given owner and key.
     */
    class LocationSupport extends ReferenceObjectSupport {
        LocationSupport(com.lorvetro.compatibility.client.AbstractClient owner, long key) {
            super(com.lorvetro.compatibility.client.Location.class, owner, key);
        }
    }
    
    /**
     * Binds the generic reference holder to the PartClass class for the given owner and key.
     */
    class PartClassSupport extends ReferenceObjectSupport {
        PartClassSupport(com.lorvetro.compatibility.client.AbstractClient owner, long key) {
            super(com.lorvetro.compatibility.client.PartClass.class, owner, key);
        }
    }

	/**
	 * Returns the storage unit classes as container classes through an unchecked raw Vector.
	 */
	@Override
	public Vector<ISublotContainerClass> getContainerClasses() throws MESException {
		Vector suClasses = getStorageUnitClasses();
		return suClasses;
	}


	@Override
	public Response removeLogicallyEmptySublot(Vector<Sublot> sublots) {
		Response res = new Response();
		Vector<Sublot> tmpSublots = (Vector<Sublot>)sublots.clone();
		for (Sublot sublot : tmpSublots) {
			MeasuredValue lemv = sublot.getLogicallyEmptyQuantity();
			try {
				if( lemv == null ) continue;
				if( sublot.getQuantity().compareTo(lemv) <= 0){
					// Removes with a null time, comment and privilege.
					res = removeSublot(null, sublot, null, null);
				}
			} catch (Exception e) {
				// An error on one sublot is logged, and the loop moves on to the next sublot.
				EventLog.logException(e, this, "removeLogicallyEmptySublot");
			}
			
		}
		return res;
	}


	/**
	 * Returns null when the inventory helper throws, after logging the error.
	 */
	@Override
	public synchronized InventoryBatch createInventoryBatch(Time trxTime, String name,
			Part part, short managementStyle, boolean refreshObjects, String comment,
			AccessPrivilege accessPrivilege) {
		try {
			return SublotContainerInventoryFunctions.getInstance(this).createInventoryBatch(trxTime, name, part, managementStyle, refreshObjects, comment, accessPrivilege);
		} catch (MESException e) {
			EventLog.logException(e, this, "createInventoryBatch");
		}
		return null;
	}


	@Override
	public synchronized InventoryBatch getInventoryBatch() {
		try {
			return SublotContainerInventoryFunctions.getInstance(this).getInventoryBatch();
		} catch (MESException e) {
			EventLog.logException(e, this, "getInventoryBatch");
		}
		return null;
	}


	/**
	 * In this and similar operations below, success returns the helper's Response directly from
	 * inside the try. The local r is used only to carry the exception's response after logging.
	 */
	@Override
	public com.lorvetro.compatibility.client.Response completeReceive(Time time,
			SublotRelation receiveSublotRelation, MeasuredValue actualReceiveQuantity,
			boolean refreshObjects, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			return SublotContainerInventoryFunctions.getInstance(this).completeReceive(
					time, receiveSublotRelation, actualReceiveQuantity, refreshObjects, comment, accessPrivilege);
		} catch (MESException e) {
			EventLog.logException(e, this, "completeReceive");
			r = e.getResponse();
		}
		return r;
	}


	/**
	 * This overload assigns the helper's Response to r instead of returning inside the try.
	 * Callers get the same result either way.
	 */
	@Override
	public com.lorvetro.compatibility.client.Response completeShip(Time time, String shipBatchName,
			String shipSublotName, MeasuredValue actualSourceShipQuantity,
			MeasuredValue actualTargetShipQuantity, boolean refreshObjects, String comment,
			AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			r = SublotContainerInventoryFunctions.getInstance(this).completeShip(
					time, shipBatchName, shipSublotName, actualSourceShipQuantity,
					actualTargetShipQuantity, refreshObjects, comment, accessPrivilege);
		} catch (MESException e) {
			EventLog.logException(e, this, "completeShip");
			r = e.getResponse();
		}
		return r;
	}


	@Override
	public com.lorvetro.compatibility.client.Response completeShip(Time time, Sublot shipSublot,
			MeasuredValue actualSourceShipQuantity, MeasuredValue actualTargetShipQuantity,
			boolean refreshObjects, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			r = SublotContainerInventoryFunctions.getInstance(this).completeShip(
					time, shipSublot, actualSourceShipQuantity, actualTargetShipQuantity, 
					refreshObjects, comment, accessPrivilege);
		} catch (MESException e) {
			EventLog.logException(e, this, "completeShip");
			r = e.getResponse();
		}
		return r;
	}


	@Override
	public com.lorvetro.compatibility.client.Response completeTransfer(Time time,
			ISublotContainer sourceISublotContainer, MeasuredValue actualSourceTransferQuantity,
			MeasuredValue actualTargetTransferQuantity, boolean refreshObjects, String comment,
			AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			r = SublotContainerInventoryFunctions.getInstance(this).completeTransfer(
					time, sourceISublotContainer, actualSourceTransferQuantity,
					actualTargetTransferQuantity, refreshObjects, comment, accessPrivilege);
		} catch (MESException e) {
			EventLog.logException(e, this, "completeTransfer");
			r = e.getResponse();
		}
		return r;
	}


	@Override
	public com.lorvetro.compatibility.client.Response completeTransform(Time time,
			ISublotContainer sourceISublotContainer, MeasuredValue actualSourceTransferQuantity,
			MeasuredValue actualTargetTransferQuantity, MeasuredValue actualTransformQuantity,
			boolean refreshObjects, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			r = SublotContainerInventoryFunctions.getInstance(this).completeTransform(
					time, sourceISublotContainer, actualSourceTransferQuantity,
					actualTargetTransferQuantity, actualTransformQuantity, refreshObjects, comment, accessPrivilege);
		} catch (MESException e) {
			EventLog.logException(e, this, "completeTransform");
			r = e.getResponse();
		}
		return r;
	}


	/**
	 * This and the other in-progress queries return an empty Vector, not null, when the helper
	 * throws.
	 */
	@Override
	public Vector<ISublotContainer> getInProgressIncomingTransfer() {
		try {
			return SublotContainerInventoryFunctions.getInstance(this).getInProgressIncomingTransfer();
		} catch (MESException e) {
			EventLog.logException(e, this, "getInProgressIncomingTransfer");
		}
		return new Vector<ISublotContainer>();
	}


	@Override
	public Vector<ISublotContainer> getInProgressIncomingTransform() {
		try {
			return SublotContainerInventoryFunctions.getInstance(this).getInProgressIncomingTransform();
		} catch (MESException e) {
			EventLog.logException(e, this, "getInProgressIncomingTransform");
		}
		return new Vector<ISublotContainer>();
	}


	@Override
	public Vector<ISublotContainer> getInProgressOutgoinTransfer() {
		try {
			return SublotContainerInventoryFunctions.getInstance(this).getInProgressOutgoingTransfer();
		} catch (MESException e) {
			EventLog.logException(e, this, "getInProgressOutgoinTransfer");
		}
		return new Vector<ISublotContainer>();
	}


	@Override
	public Vector<ISublotContainer> getInProgressOutgoinTransform() {
		try {
			return SublotContainerInventoryFunctions.getInstance(this).getInProgressOutgoingTransform();
		} catch (MESException e) {
			EventLog.logException(e, this, "getInProgressOutgoinTransform");
		}
		return new Vector<ISublotContainer>();
	}


	@Override
	public Vector<SublotRelation> getInProgressReceive() {
		try {
			return SublotContainerInventoryFunctions.getInstance(this).getInProgressReceive();
		} catch (MESException e) {
			EventLog.logException(e, this, "getInProgressReceive");
		}
		return new Vector<SublotRelation>();
	}


	@Override
	public Vector<Sublot> getInProgressShip() {
		try {
			return SublotContainerInventoryFunctions.getInstance(this).getInProgressShip();
		} catch (MESException e) {
			EventLog.logException(e, this, "getInProgressShip");
		}
		return new Vector<Sublot>();
	}


	@Override
	public com.lorvetro.compatibility.client.Response receive(Time time, Sublot sourceSublot,
			MeasuredValue actualReceiveQuantity, String receivedSublotName, boolean refreshObjects,
			String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			return SublotContainerInventoryFunctions.getInstance(this).receive(
					time, sourceSublot, actualReceiveQuantity, receivedSublotName, refreshObjects, comment, accessPrivilege);
		} catch (MESException e) {
			EventLog.logException(e, this, "receive");
			r = e.getResponse();
		}
		return r;
	}


	@Override
	public com.lorvetro.compatibility.client.Response receive(Time time, Part material,
			String contributorId, MeasuredValue actualReceiveQuantity, String receivedSublotName,
			boolean refreshObjects, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			return SublotContainerInventoryFunctions.getInstance(this).receive(
					time, material, contributorId, actualReceiveQuantity, receivedSublotName, refreshObjects, comment, accessPrivilege);
		} catch (MESException e) {
			EventLog.logException(e, this, "receive");
			r = e.getResponse();
		}
		return r;
	}


	@Override
	public com.lorvetro.compatibility.client.Response ship(Time time, String shipBatchName,
			String shipSublotName, MeasuredValue actualSourceShipQuantity,
			MeasuredValue actualTargetShipQuantity, boolean refreshObjects, String comment,
			AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			return SublotContainerInventoryFunctions.getInstance(this).ship(
					time, shipBatchName, shipSublotName, actualSourceShipQuantity,
					actualTargetShipQuantity, refreshObjects, comment, accessPrivilege);
		} catch (MESException e) {
			EventLog.logException(e, this, "ship");
			r = e.getResponse();
		}
		return r;
	}


	@Override
	public com.lorvetro.compatibility.client.Response startReceive(Time time, Sublot sourceSublot,
			MeasuredValue goalReceiveQuantity, boolean refreshObjects, String comment,
			AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			return SublotContainerInventoryFunctions.getInstance(this).startReceive(
					time, sourceSublot, goalReceiveQuantity, refreshObjects, comment, accessPrivilege);
		} catch (MESException e) {
			EventLog.logException(e, this, "startReceive");
			r = e.getResponse();
		}
		return r;
	}


	@Override
	public com.lorvetro.compatibility.client.Response startReceive(Time time, Part material,
			String contributorId, MeasuredValue goalReceiveQuantity, boolean refreshObjects,
			String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			return SublotContainerInventoryFunctions.getInstance(this).startReceive(
					time, material, contributorId, goalReceiveQuantity, refreshObjects, comment, accessPrivilege);
		} catch (MESException e) {
			EventLog.logException(e, this, "startReceive");
			r = e.getResponse();
		}
		return r;
	}


	@Override
	public com.lorvetro.compatibility.client.Response startShip(Time time, String shipBatchName,
			String shipSublotName, MeasuredValue goalShipQuantity, boolean refreshObjects,
			String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			return SublotContainerInventoryFunctions.getInstance(this).startShip(
					time, shipBatchName, shipSublotName, goalShipQuantity, refreshObjects, comment, accessPrivilege);
		} catch (MESException e) {
			EventLog.logException(e, this, "startShip");
			r = e.getResponse();
		}
		return r;
	}


	@Override
	public com.lorvetro.compatibility.client.Response startTransfer(Time time,
			ISublotContainer sourceISublotContainer, MeasuredValue goalTransferQuantity,
			String withdrawalBatchName, String withdrawalSublotName, boolean refreshObjects,
			NamedPath namedPath, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			return SublotContainerInventoryFunctions.getInstance(this).startTransfer(
					time, sourceISublotContainer, goalTransferQuantity,
					withdrawalBatchName, withdrawalSublotName, refreshObjects,
					namedPath, comment, accessPrivilege);
		} catch (MESException e) {
			EventLog.logException(e, this, "startTransfer");
			r = e.getResponse();
		}
		return r;
	}


	@Override
	public com.lorvetro.compatibility.client.Response transfer(Time time,
			ISublotContainer sourceISublotContainer, MeasuredValue actualSourceTransferQuantity,
			MeasuredValue actualTargetTransferQuantity, String withdrawalBatchName,
			String withdrawalSublotName, String destinationSublotName, boolean refreshObjects,
			NamedPath namedPath, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			return SublotContainerInventoryFunctions.getInstance(this).transfer(
					time, sourceISublotContainer, actualSourceTransferQuantity,
					actualTargetTransferQuantity, withdrawalBatchName,
					withdrawalSublotName, destinationSublotName, refreshObjects,
					namedPath, comment, accessPrivilege);
		} catch (MESException e) {
			EventLog.logException(e, this, "transfer");
			r = e.getResponse();
		}
		return r;
	}


	@Override
	public com.lorvetro.compatibility.client.Response startTransform(Time time,
			ISublotContainer sourceISublotContainer,
			MeasuredValue goalSourceTransferQuantity, MeasuredValue goalTransformQuantity,
			String withdrawalBatchName, String withdrawalSublotName,
			Part targetTransformPart, boolean refreshObjects, NamedPath namedPath, String comment,
			AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			return SublotContainerInventoryFunctions.getInstance(this).startTransform(
					time, sourceISublotContainer, goalSourceTransferQuantity, goalTransformQuantity,
					withdrawalBatchName, withdrawalSublotName,
					targetTransformPart, refreshObjects, namedPath, comment, accessPrivilege);
		} catch (MESException e) {
			EventLog.logException(e, this, "startTransform");
			r = e.getResponse();
		}
		return r;
	}


	@Override
	public com.lorvetro.compatibility.client.Response transform(Time time,
			ISublotContainer sourceISublotContainer, MeasuredValue actualSourceTransferQuantity,
			MeasuredValue actualTargetTransferQuantity, MeasuredValue actualTransformQuantity,
			String withdrawalBatchName, String withdrawalSublotName, String destinationSublotName,
			Part targetTransformPart, boolean refreshObjects, NamedPath namedPath, String comment,
			AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			return SublotContainerInventoryFunctions.getInstance(this).transform(
					time, sourceISublotContainer, actualSourceTransferQuantity,
					actualTargetTransferQuantity, actualTransformQuantity,
					withdrawalBatchName, withdrawalSublotName, destinationSublotName,
					targetTransformPart, refreshObjects, namedPath, comment, accessPrivilege);
		} catch (MESException e) {
			EventLog.logException(e, this, "transform");
			r = e.getResponse();
		}
		return r;
	}


	@Override
	public com.lorvetro.compatibility.client.Response removeInventoryBatch(Time time,
			String relationshipName, String transitionName, boolean refreshObjects, String comment,
			AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			return SublotContainerInventoryFunctions.getInstance(this).removeInventoryBatch(
					time, relationshipName, transitionName, refreshObjects, comment, accessPrivilege);
		} catch (MESException e) {
			EventLog.logException(e, this, "removeInventoryBatch");
			r = e.getResponse();
		}
		return r;
	}


	/**
	 * The current quantity comes from the inventory helper, not from the cached sublots.
	 */
	@Override
	public MeasuredValue getContainerQuantity() {
		return SublotContainerInventoryFunctions.getCurrentQuantity(this);
	}

}
