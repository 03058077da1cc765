package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DStation;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
    The Station object.
*/
public class Station extends Categorical implements IBoundObject, ILinkObject, INamedUDA, IWorkInstruction, 
                                                        IUpdateDeleteAccessControlled, Serializable {
	/**
	 * Number of UDA slots exposed by index; the index-based getUDA and setUDA map an index to a
	 * key through this count, and getUDACount reports it.
	 */
	public final static int TOTAL_UDA_COLUMN = 5;
	private DStation dStation;

    /**
     * The support objects are transient and rebuilt from dStation by initialize, so dStation is
     * the only state that survives serialization.
     */
    private transient UDAInstance udaSupport;
    private transient FormSupport formSupport;
    private transient LocationSupport locationSupport;
    private transient WorkCenterSupport wcSupport;
    private transient WorkInstructionListSupport wiSupport;

    /**
        Creates a new instance.
    */
    protected Station(Server server) {
        // Builds on an empty data object and then marks the instance new, so a later save treats
        // it as a creation rather than an update.
        this(new DStation(), server);
        markNew();
    }
    
    /**
        Creates a new instance using the specified data object.
        
        @param dStation The data object containing values for the new instance.
    */
    protected Station(DStation dStation, Server server) {
        super(dStation, server);
        this.dStation = dStation;
        // Must run after dStation is assigned, since every support object is built from the values
        // held in the data object.
        initialize(dStation);
    }
    
    /**
        Re-initializes transient fields after a de-serialization operation.
    */
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        // Restores dStation first; the transient support objects are null until initialize
        // rebuilds them from it.
        aInputStream.defaultReadObject();
        initialize(dStation);       
        
        // place this station back into the station manager's cache
        ServerImpl.getDefaultServer().getStationManager().addObjectToCache(this);
    }
    
    /**
        Saves any transient data into the inner data object.
    */
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        // Copies the state held in the transient support objects back into dStation before it is
        // written; without this, unsaved edits would be lost in the serialized form.
        getInnerData();
        aOutputStream.defaultWriteObject();        
    }
    
    @Override
    public String getClassType() {
    	return "Station";
    }
    
    @Override
    protected synchronized Object getInnerData() {
    	super.getInnerData();
        dStation.setUserDefinedAttributes(udaSupport.getInnerData());
        dStation.setInitialFormKey(formSupport.getInnerData());
        dStation.setLocationKey(locationSupport.getInnerData());
        dStation.setWorkCenterKey(wcSupport.getInnerData());
        dStation.setWorkInstructionKeys(wiSupport.getInnerData());
        // The work instruction change flag travels with the keys so the receiver can tell whether
        // the list was edited.
        dStation.setWorkInstructionKeysChanged(wiSupport.isChanged());
        return dStation;
    }
    
    /**
     * Replaces the data object. The old support objects are cleaned up and dropped first so they
     * stop acting on the previous data; passing null leaves the station with no support objects
     * and fires no refresh.
     */
    protected synchronized void setInnerData(DStation innerData) {
        super.setInnerData(innerData);        
        // The guard skips cleanup on the first call, when no data object has been set yet.
        if (dStation != null) {
            udaSupport.cleanup();
            wiSupport.cleanup();
            
            udaSupport = null;
            formSupport = null;
            locationSupport = null;
            wcSupport = null;            
            wiSupport = null;
        }
        dStation = innerData;
        if (dStation != null) {
            initialize(dStation);
            // Listeners are told only after the new support objects exist, so any reads they make
            // see the new data.
            fireRefreshed();
        }
    }

    /**
     * Holds the station's location reference as a key and resolves it to a Location object.
     */
    class LocationSupport extends ReferenceObjectSupport {
        LocationSupport(AbstractClient owner, long key) {
            super(Location.class, owner, key);
        }
    }
    
    class WorkCenterSupport extends ReferenceObjectSupport {
        WorkCenterSupport(AbstractClient owner, long key) {
            super(WorkCenter.class, owner, key);
        }
    }

    /**
     * Rebuilds all five support objects from the given data object, replacing any existing ones.
     */
    private void initialize(DStation innerData) {
        udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
        formSupport = new FormSupport(this, innerData.getInitialFormKey());
        locationSupport = new LocationSupport(this, innerData.getLocationKey());
        wcSupport = new WorkCenterSupport(this, innerData.getWorkCenterKey());
        wiSupport = new WorkInstructionListSupport(this, innerData.getWorkInstructionKeys());        
    }
    
    /**
        Deletes the data object. 
        <br>The instance is not usable after delete is called.
        @param trxTime The transaction time of the updates.
        @param comment The comment for the transaction log message.
        @return A Response containing the results of the operation.
    */
    public Response delete(Time trxTime, String comment) {
        return delete(trxTime, comment, null);
    }

    /**
        Deletes the data object. 
        <br>The instance is not usable after delete is called.
        @param trxTime The transaction time of the updates.
        @param comment The comment for the transaction log message.
        @param accessPrivilege A value for access privilege that overrides the default privilege if not null.
        @return A Response containing the results of the operation.
    */
    public Response delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) {
        Response r = new Response();
        try {
            Delete(trxTime, comment, accessPrivilege);
        } catch (MESException e) {
            r = e.getResponse();
        }
        return r;
    }
    
    /**
        Deletes the data object. 
        <br>The instance is not usable after delete is called.
        @param trxTime The transaction time of the updates.
        @param comment The comment for the transaction log message.
        @throws MESException if the operation failed.
    */
    public void Delete(Time trxTime, String comment) throws MESException {
        Delete(trxTime, comment, null);
    }

    /**
        Deletes the data object using the delete privilege with CUD support.
        <br>The instance is not usable after delete is called.
        @param trxTime The transaction time of the updates.
        @param comment The comment for the transaction log message.
        @throws MESException if the operation failed.
    */
    public void DeleteWithCUDSupport(Time trxTime, String comment) throws MESException {
        // Same as Delete, but overrides the default privilege with the delete privilege that has
        // CUD support.
        Delete(trxTime, comment, getDeletePrivilegeWithCUDSupport());
    }

    /**
        Deletes the data object.
        <br>The instance is not usable after delete is called.
        @param trxTime The transaction time of the updates.
        @param comment The comment for the transaction log message.
        @param accessPrivilege A value for access privilege that overrides the default privilege if not null.
        @throws MESException if the operation failed.
    */
    public synchronized void Delete(Time trxTime, String comment,
            AccessPrivilege accessPrivilege) throws MESException {
        // Deleted listeners are notified only after the manager delete succeeds; if it throws, no
        // event is fired.
        delete_(trxTime, comment, accessPrivilege);
        fireDeleted();
    }

    protected synchronized void delete_(Time time, String comment,
            AccessPrivilege accessPrivilege) throws MESException {
        getServerImpl().getStationManager().delete(this, time, comment, accessPrivilege);
    }

    /**
        Reverts changes up to the last save.
        
        @throws MESException if the operation failed.
    */
    @Override
    protected synchronized void refresh_() throws MESException {
        getServerImpl().getStationManager().refresh(this);
    }

    /**
        Saves the data object using default arguments.
        @return A Response containing the results of the operation.
    */
    public  Response save() {
        return save(null, null, null);
    }

    @Override
    protected synchronized void save_(Time time, String comment,
            AccessPrivilege accessPrivilege) throws MESException {
        getServerImpl().getStationManager().save(this, time, comment, accessPrivilege);
    }	

    /**
        Performs a cross references of the data object.
        @return A Response containing the results of the operation.
    */
    public synchronized Response xref() {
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
        return getServerImpl().getStationManager().xref(this);
    }

    synchronized UDAInstance getUDA() {
        return udaSupport;
    }

    /**
        Returns an object representing a user defined attribute.
        
        @param key reference (ReferenceKey of UDAReference).
        @return An immutable value. This value can typically be cast to Integer Float or Boolean. The value can
            also be cast to a reference type such as User, Feature or Category.
            A null is returned if the value is not set.
            A java.util.List is returned if the value is an iterative reference.
    */
    @Override
    public synchronized Object getUDA(String key) throws com.lorvetro.compatibility.client.MESException {
        return udaSupport.getUDA(key);
    }
	
    /**
        Sets an object representing a user defined attribute.
        
        @param key reference (ReferenceKey of UDAReference).
        @param value An immutable value. This value can typically be cast to Integer, Float or Boolean. The value can
            also be cast to a reference type such as User, Feature or Category.
            Or a java.util.List is allowed if the value is an iterative reference.
    */
    @Override
    public synchronized void setUDA(Object value, String key) throws com.lorvetro.compatibility.client.MESException {
        udaSupport.setUDA(value, key);
    }

    public synchronized String getUDA(int index) {
		// Converts the slot index into a UDA key using TOTAL_UDA_COLUMN slots.
		return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index));
	}

	public synchronized void setUDA(String value, int index) {
		udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index), value);
	}

	public int getUDACount() {
		return TOTAL_UDA_COLUMN;
	}

	/**
	 * Clears whichever reference matches the type of the removed object; objects of any other type
	 * are ignored.
	 */
	public synchronized void removeObject (Keyed object) { 
        if (object instanceof Location) {
            locationSupport.setObject(null);
        } else if (object instanceof DeAnzaForm) {
            formSupport.setObject(null);
        } else if (object instanceof WorkCenter) {
            wcSupport.setObject(null);
        } else if (object instanceof WorkInstruction) {
            wiSupport.removeObject(object);
        }
	}    

    @Override
    public synchronized void addWorkInstruction(WorkInstruction object) {
        wiSupport.addObject(object);
    }

    @Override
    public synchronized void removeWorkInstruction(WorkInstruction object) {
        wiSupport.removeObject(object);
    }

    public final synchronized void setWorkInstructions(java.util.List objects) {
        wiSupport.setObjects(objects);
    }

    @Override
    public void getLinkedObject(List result) {
        appendLinks(result, getForm());
        appendLinks(result, getLocation());
        appendLinks(result, getWorkCenter());
        appendLinks(result, getWorkInstructions());
    }

    @Override
    public synchronized boolean equals(Object obj) {
    	boolean result = false;
        if (obj instanceof Station) {
            // A key of zero or less means the station has not been saved yet, so identity is used;
            // saved stations compare by key alone.
            if (getKey() <= 0) {
                result = (this == (Station) obj); //use equal reference if key is not set
            } else {
                result = getKey() == ((Station) obj).getKey();
            }
        }
        return result;
    }

    public synchronized Location getLocation() {
        return (Location) locationSupport.getObject();
    }

    private long getLocationKey() {
        return locationSupport.getInnerData();
    }

  /**
    Returns the initial form for this station.

    @return The form.
  */

  public synchronized DeAnzaForm getForm() {
    return (DeAnzaForm) formSupport.getObject(); 
  }

    public synchronized WorkCenter getWorkCenter() {
        return (WorkCenter) wcSupport.getObject();
    }

    private long getWorkCenterKey() {
        return wcSupport.getInnerData();
    }

    @Override
    public synchronized Vector getWorkInstructions() {
        return (Vector) wiSupport.getAllObjects();
    }

    public synchronized void setForm(DeAnzaForm form) {
        formSupport.setObject(form);
    }

    public synchronized void setLocation(Location location) {
        locationSupport.setObject(location);
    }

    public synchronized void setWorkCenter(WorkCenter wc) {
        wcSupport.setObject(wc);
    }
    
    /**************************************************************************
     *  setupDCInstance()
     *    Extends parent method to add the name of the location.
     **************************************************************************/
    
    @Override
    protected void setupDCInstance(DCInstance target) {
       
        super.setupDCInstance(target);

        // Set the location...
        
        target.setLocation(getLocation() != null ? getLocation().toString() : "");
        
    } // setupDCInstance()
     
    /**
        Gets the string representation of the Station.
        @return Returns the name of the Station.
    */
    @Override
    public String toString() {
        return getName();
    }

    @Override
    public synchronized void setUpdatePrivilege(AccessPrivilege privilege) {
        // The old key is read before the change so the event can report both old and new values.
        long oldUpdatePrivlegeKey = ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey();
        // A null privilege is stored as key -1.
        long privilegeKey = (privilege == null) ? -1: privilege.getKey(); 
        ((IUDAccessControlled) getInnerData()).setUpdatePrivilegeKey(privilegeKey);
        fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);
    }

    @Override
    public synchronized void setDeletePrivilege(AccessPrivilege privilege) {
        long oldDeletePrivlegeKey = ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey();
        long privilegeKey = (privilege == null) ? -1: privilege.getKey(); 
        ((IUDAccessControlled) getInnerData()).setDeletePrivilegeKey(privilegeKey);
        fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);
    }
    
    @Override
    public synchronized AccessPrivilege getUpdatePrivilege() {
        AccessPrivilege privilege = null;
        try {
            // Lookup failures are logged and reported as null, so a null result can mean either no
            // privilege set or a failed lookup.
            privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey());
        } catch (MESException e){
            EventLog.logException(e, this, "getUpdatePrivilege()");
        }
        return privilege;
    }

    @Override
    public synchronized AccessPrivilege getDeletePrivilege() {
        AccessPrivilege privilege = null;
        try {
            privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey());
        } catch (MESException e){
            EventLog.logException(e, this, "getDeletePrivilege()");
        }
        return privilege;
    }

}
