package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.event.ITransitionEventListener;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DStorageUnitClass;
import com.lorvetro.shopflow.common.dataobjects.DStorageUnitClassStorageUnit;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * A storage unit class 
 */

public class StorageUnitClass extends Categorical
    implements IBoundObject, INamedUDA, Serializable, ILinkObject, IUpdateDeleteAccessControlled, IStatefulObject ,ISublotContainerClass
{
    private DStorageUnitClass dStorageUnitClass ; 
    private transient UDAInstance udaSupport;
    private transient StorageUnitItemSupport storageUnitSupport;
    private boolean lazyFetch = false;

    /**
     * Creates a new, unsaved storage unit class.
     * @param server The server
     */
    protected StorageUnitClass(Server server) {
        this(new DStorageUnitClass(), server);
        markNew();
    }

    /**
	 * @param dStorageUnitClass The underlying data object
	 * @param SubContextServer The server
	 */  
    protected StorageUnitClass(DStorageUnitClass dStorageUnitClass, Server SubContextServer)
    {
        super (dStorageUnitClass, SubContextServer);
        
        this.dStorageUnitClass = dStorageUnitClass;
        initialize();
    }
    
    /**
	 * Reads this object from a serialized stream
	 * @param aInputStream
	 */
    private void readObject(ObjectInputStream aInputStream) 
	    throws ClassNotFoundException, IOException
    {
        // The helper fields are transient, so they are null after defaultReadObject. initialize
        // must run before any UDA or storage unit call on the restored object.
        aInputStream.defaultReadObject();
        initialize();
        
        // The deserialized instance is registered with the default server's storage unit class
        // cache, not with the server it was saved from.
        ServerImpl.getDefaultServer().getStorageUnitClassManager().addObjectToCache(this);
    }
    
    /**
	 * Write this object to a serialized stream
	 * @param aOutputStream
	 */
    private void writeObject(ObjectOutputStream aOutputStream) 
        throws IOException
    { 
        // The return value is ignored. The call is made so the transient UDA and storage unit
        // helpers copy their pending changes into dStorageUnitClass before it is written; without
        // it, unsaved edits would be lost on serialization.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }     

    /**
     * Does a delete with no access pirivilage.
     * @param trxTime The transaction time.
     * @param comment The comment for this transaction.
     * @return status Returns response object with status; a non-null status indicates an error.
     */
    public Response  delete (Time trxTime, String comment) {
          return delete(trxTime, comment, null);
    }
    
    /**
     * Deletes the object.
     * @param trxTime The transaction time.
     * @param comment The comment for this transaction.
     * @param accessPrivilege The access privilege to perform the operation.
     * @return status Returns response object with status; a non-null status indicates an error.
     */
    public Response  delete (Time trxTime, String comment, AccessPrivilege accessPrivilege){
        Response r = new Response();
        try 
		{
			// The exception is turned into the returned Response, so callers of this overload must
			// check its status instead of catching.
			Delete(trxTime, comment, accessPrivilege);
		}
        catch (MESException e) 
		{
			// Return a Response object with the same status code that caused the exception
			r = e.getResponse();
		}
		return r;
    }
    
    /**
     * Deletes the object with no access privilege.
     * @param trxTime The transaction time.
     * @param comment The comment for this transaction.
     * @throws MESException If the delete fails
     */
    public void Delete (Time trxTime, String comment) throws MESException
    {
        Delete (trxTime, comment, null);
    }

    /**
     * Deletes the object using the CUD support delete privilege.
     * @param trxTime The transaction time.
     * @param comment The comment for this transaction.
     * @throws MESException If the delete fails
     */
    public void DeleteWithCUDSupport (Time trxTime, String comment) throws MESException{
        // This uses the privilege from getDeletePrivilegeWithCUDSupport, where the other overloads
        // take the caller's privilege or null.
        Delete (trxTime, comment, getDeletePrivilegeWithCUDSupport());
    }

    /**
     * Deletes the object and notifies listeners.
     * @param trxTime The transaction time.
     * @param comment The comment for this transaction.
     * @param accessPrivilege The access privilege to perform the operation.
     * @throws MESException If the delete fails
     */
    public synchronized void Delete (Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
    {
        // Listeners are told of the delete only after the manager call returns. If delete_ throws,
        // fireDeleted is not reached.
        delete_(trxTime, comment, accessPrivilege);        
        fireDeleted();
    }

	protected synchronized void delete_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
	    getServerImpl().getStorageUnitClassManager().delete(this, time, comment, accessPrivilege);
	}
	
    /**
	 * @see ILinkObject#getLinkedObject(List)
	 */

	public void getLinkedObject(List result) {
		appendLinks(result, getStorageUnits());
	}

    
    /**
     * Returns true if this is equal to obj; false otherwise.
     *
     * @return <code>true</code> if this is equal to obj; <code>false</code> otherwise.
     * @param obj The object to test for equality.
     */
    public synchronized boolean equals(Object obj)
    {
	    boolean result = false;
		if(obj instanceof StorageUnitClass) 
		{
			// A key of zero or less means the object has not been saved yet, so two such objects
			// are equal only if they are the same instance. Saved objects compare by key alone.
			// hashCode is not overridden here.
			if (this.getKey() <= 0)
                result = (this == (StorageUnitClass)obj);
            else 
                result = (this.getKey() == ((StorageUnitClass)obj).getKey());
		}
		return result;
    }
    
    /**
     * This method is used by the framework to determine the class of the object.
     * Because of how serialization works, we cannot use instanceof().
     * @return java.lang.String The name of the Class this object is an instance of.
     */
    public String getClassType() {
        // This is a fixed literal, not derived from the runtime class, so subclasses return the
        // same value unless they override it.
        return "StorageUnitClass";
    }    
    
    /**
     * This copies the helper state back into the data object and returns it. The storage unit
     * helper is built on demand first, so the storage unit array and its changed flag are always
     * written, even if no storage unit call has been made yet.
     */
    protected synchronized Object getInnerData() {
        super.getInnerData();
        if (storageUnitSupport == null) {
            storageUnitSupport = 
                new StorageUnitItemSupport(
                    this, dStorageUnitClass.getStorageUnitClassStorageUnits());
        }
        // udaSupport is dereferenced without a check, so this relies on initialize having run from
        // the constructor, readObject or setInnerData.
        this.dStorageUnitClass.setUserDefinedAttributes(udaSupport.getInnerData());
        dStorageUnitClass.setStorageUnitClassStorageUnits( 
            (DStorageUnitClassStorageUnit[]) storageUnitSupport.getInnerData());
        // The changed flag is passed along with the array, so the manager can tell an untouched
        // list apart from an edited one.
        dStorageUnitClass.setStorageUnitClassStorageUnitsChanged(storageUnitSupport.isChanged());
        return this.dStorageUnitClass;
    }
    
    /**
     * This swaps in a freshly loaded data object. The old UDA helper is cleaned up only if there
     * was a previous data object.
     */
    protected synchronized void setInnerData(DStorageUnitClass innerData) {
        super.setInnerData(innerData);
        if (this.dStorageUnitClass != null) {
            udaSupport.cleanup();
            udaSupport = null;
        }
        this.dStorageUnitClass = innerData;
        if (this.dStorageUnitClass != null) {
            // While lazyFetch is true, initialize also rebuilds the storage unit helper from the
            // new data. Otherwise the helper would keep the storage units of the previous data
            // object.
            setLazyFetch(true);
            initialize();
            // Listeners are notified only after both helpers reflect the new data.
            this.fireRefreshed();
        }
        // The flag is reset on both paths, so constructor and readObject calls to initialize never
        // rebuild the storage unit helper.
        setLazyFetch(false);
    }
    
    /**
     * This always creates a new UDA helper. The storage unit helper is replaced only during
     * setInnerData; on other paths it stays null and is built lazily on first use.
     */
    private void initialize() {
        udaSupport = 
            new UDAInstance (this, dStorageUnitClass.getUserDefinedAttributes());
        if (isLazyFetch() ) {
            if (storageUnitSupport != null) {
                // The old helper is cleaned up before being replaced so it does not stay attached
                // to this owner.
                storageUnitSupport.cleanup();
            }
            storageUnitSupport = 
                new StorageUnitItemSupport(
                    this, dStorageUnitClass.getStorageUnitClassStorageUnits());
        }
    }

    private void setLazyFetch(boolean isLazyFetch) {
        this.lazyFetch = isLazyFetch;
    }

    private boolean isLazyFetch() {
        return lazyFetch;
    }

    
    /**
     * Refresh the object data from the model.
     * This method updates this instances attributes to what they should be from the 
     * last save.
     * Throws MESException - <p>Status codes: RemoteExcetion<p>
     */
    protected synchronized void refresh_() throws MESException {
        getServerImpl().getStorageUnitClassManager().refresh(this);               
    }    
    
    protected synchronized void save_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException 
    {
        getServerImpl().getStorageUnitClassManager().save(this, time, comment, accessPrivilege);
    }

    public Response save() {
        return save(null, null, null);
    }
    
    public synchronized boolean unload() {
        return getServerImpl().getStorageUnitClassManager().unloadObject(this);
    }

    /**
     * Performs XREF of this StorageUnitClass
     *
     * @return A Response whose result is the XRefResults which contain the superior objects that reference the target
     */
    public Response  xref (){
          Response r = new Response();
          try
          {
            XRefResults results =  xref_ ();
            r.setResult(results);
          }
          catch(MESException e)
          {
              // Return a Response object with the same status code that caused the exception
              r = e.getResponse();
          }
          return r;

    }

    protected synchronized XRefResults xref_() throws MESException {
        return getServerImpl().getStorageUnitClassManager().xref(this);
    }


    synchronized UDAInstance getUDA() {
        return udaSupport;
    }     
    
    /**
     * Returns the value associated with the user defined attribute with <code>key</code>
     * <BR>
     * Status codes: ULA_NOTFOUND
     * @param key The user defined attribute ID (must not be null)
     * @return Returns the value associated with the user defined attribute with <code>key</code>
     * @throws MESException If the user defined attribute does not exist in this class
     */
    public synchronized Object getUDA(String key) throws MESException {
        return udaSupport.getUDA(key);
    }

    /**
     * Set the user defined attributes value for the user defined attribute with the ID 
     * <code>key</code> to <code>value</code>
     * <BR>
     * Status codes: ULA_NOSUCH, ULA_LEN_EXCED, ULA_DATE, ULA_STRING, ULA_NUMBER, ULA_FLAG, 
     * ULA_ACCESS
     * @param value The value for the user defined attribute.
     * @param key The user defined attribute ID (must not be null)
     * @throws MESException If the user defined attribute does not exist in this class
     */
    public synchronized void setUDA(Object value, String key) throws MESException {
        udaSupport.setUDA(value, key);
    }

    /**
     * Adds a storage unit to the StorageUnitClass 
     * @param storageUnit The storage unit to add (must not be null or new)
     * @throws MESException If the storage unit is null or new
     */
    public synchronized void addStorageUnit(StorageUnit storageUnit) throws MESException
    {
        // Both checks run before the helper is touched, so a rejected storage unit leaves the list
        // unchanged.
        if (storageUnit == null) {
            throw (ErrorHandling.createMESException(
                       this, "0127", 
                       new String [] {"StorageUnit"}));
        }

        // Storage units must already be saved, because links are kept by object key.
        if (storageUnit.isNew()) {
            throw (ErrorHandling.createMESException(
                       this, "0415", 
                       new String [] {storageUnit.toString()}));
        }

        // This lazy build is repeated in every accessor because storageUnitSupport is transient
        // and is only built eagerly during setInnerData.
        if (storageUnitSupport == null) {
            storageUnitSupport = 
                new StorageUnitItemSupport(
                    this, dStorageUnitClass.getStorageUnitClassStorageUnits());
        }
        
        storageUnitSupport.addObject(storageUnit);
    }

    /**
     * Gets keys of all StorageUnits in this StorageUnitClass.
     *
     * @return Array of keys for all StorageUnits in this StorageUnitClass
     */
    public synchronized long[] getStorageUnitKeys() {
        if (storageUnitSupport == null) {
            storageUnitSupport = 
                new StorageUnitItemSupport(
                    this, dStorageUnitClass.getStorageUnitClassStorageUnits());
        }

        // Keys come from the helper's current list, so unsaved additions and removals are
        // included.
        return listToLongArray(storageUnitSupport.extractObjectKeys());
    }

    /**
     * Gets the names of the StorageUnits in this StorageUnitClass
     *
     * @return <code>Vector</code> of names
     */      
    public synchronized Vector<String> getStorageUnitNames() {
        if (storageUnitSupport == null) {
            storageUnitSupport = 
                new StorageUnitItemSupport(
                    this, dStorageUnitClass.getStorageUnitClassStorageUnits());
        }

        return storageUnitSupport.extractObjectNames();        
    }    

    /**
     * Gets StorageUnits in this StorageUnitClass
     *
     * @return Vector of StorageUnits in this StorageUnitClass
     */
    public synchronized Vector<StorageUnit> getStorageUnits() {
        if (storageUnitSupport == null) {
            storageUnitSupport = 
                new StorageUnitItemSupport(
                    this, dStorageUnitClass.getStorageUnitClassStorageUnits());
        }
        return storageUnitSupport.extractObjects();
    }


    /**
     * Removes a storageUnit from the StorageUnitClass 
     * @param storageUnit The storageUnit to be removed
     */
    public synchronized void removeStorageUnit(StorageUnit storageUnit)
    {
        if (storageUnitSupport == null) {
            storageUnitSupport = 
                new StorageUnitItemSupport(
                    this, dStorageUnitClass.getStorageUnitClassStorageUnits());
        }

        storageUnitSupport.removeObject(storageUnit);
    }
    
    /**
     * Removes a storageUnit from the StorageUnitClass 
     * @param storageUnitKey The key of the storageUnit to be removed
     */
    public synchronized void removeStorageUnit(long storageUnitKey)
    {
        if (storageUnitSupport == null) {
            storageUnitSupport = 
                new StorageUnitItemSupport(
                    this, dStorageUnitClass.getStorageUnitClassStorageUnits());
        }

        storageUnitSupport.removeObject(storageUnitKey);
    }

    /**
     * Removes a storageUnit from the StorageUnitClass 
     * @param storageUnitName The name of the storageUnit to be removed
     */
    public synchronized void removeStorageUnit(String storageUnitName)
    {
        if (storageUnitSupport == null) {
            storageUnitSupport = 
                new StorageUnitItemSupport(
                    this, dStorageUnitClass.getStorageUnitClassStorageUnits());
        }

        storageUnitSupport.removeObject(storageUnitName);
    }
     
   /**
    * Set the update privilege FK of the underlying data object.
    * @param privilege The privilege to set this objects update privilege to.
    */
    public synchronized void setUpdatePrivilege (AccessPrivilege privilege)
    {
        // getInnerData is called so the privilege key is read from, and written to, data that
        // already includes the pending helper changes.
        long oldUpdatePrivlegeKey =  ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey();
        // A null privilege is stored as key -1.
        long privilegeKey = (privilege == null) ? -1 : privilege.getKey();
        ((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(privilegeKey);
        // Listeners get the old and new keys, for example 12 and -1 when the privilege is cleared.
        fireAccessPrivilegeChanged("updatePrivilegeKey",  oldUpdatePrivlegeKey, privilegeKey);
    }
    
   /**
    * Set the delete privilege FK of the underlying data object.
    * @param privilege The privilege to set this objects delete privilege to.
    */
    public synchronized void setDeletePrivilege (AccessPrivilege privilege){
        long oldDeletePrivlegeKey =  ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey();
        long privilegeKey = (privilege == null) ? -1 : privilege.getKey();
        ((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(privilegeKey);
        fireAccessPrivilegeChanged("deletePrivilegeKey",  oldDeletePrivlegeKey, privilegeKey);    
    }    
    
    public synchronized AccessPrivilege getUpdatePrivilege () {
        AccessPrivilege privilege = null; 
        try {
            // A failed lookup is logged and gives null, so callers cannot tell a lookup error from
            // a missing privilege.
            privilege = 
                (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(
                    ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
        } catch (MESException e) {
            EventLog.logException(e, this, "getUpdatePrivilege()");
        }                    
        return privilege;                
    }
    
    public synchronized AccessPrivilege getDeletePrivilege (){
        AccessPrivilege privilege = null; 
        try {
            privilege = 
                (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(
                    ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey());
        } catch (MESException e) {
            EventLog.logException(e, this, "getDeletePrivilege()");
        }                    
        return privilege;                                
    }

    class StorageUnitItemSupport extends ClassItemSupport {
        StorageUnitItemSupport(AbstractClient owner, DStorageUnitClassStorageUnit[]objects) {
            super(owner, objects);
        }
        
        protected Class<DStorageUnitClassStorageUnit> getInnerType() {
            return DStorageUnitClassStorageUnit.class;
        }
        
        protected Object toInnerData(Object target) {
            return (DStorageUnitClassStorageUnit) ((ClassItem)target).getInnerData();
        }
        
        protected Object fromInnerData(Object data) {
            ClassItem cItem = new ClassItem ((DStorageUnitClassStorageUnit)data);
            populateItemObject(cItem);
            return cItem;
        }
        
        /**
         * This replaces the item list from raw link data. A null array leaves the current list as
         * it is.
         */
        protected void setInnerData(Object[] objects) {
            if (objects == null) {
                return;
            }
            this.objects = new Vector<ClassItem>(objects.length);
            // The storage units are fetched once up front, so each link is matched against this
            // list instead of triggering a lookup per link.
            Vector<StorageUnit> storageUnits = getInnerStorageUnits();
            // this loop here is to avoid getting the storage unit once we have it
            for (int i = 0 ; i < objects.length; i++) {
                Object data = objects[i]; 
                ClassItem cItem = new ClassItem((DStorageUnitClassStorageUnit)data);
                if (cItem.getItemObject() == null) {
                    Object obj = getStorageUnit(storageUnits, (DStorageUnitClassStorageUnit) data);
                    if (obj != null) {
                        cItem.setItemObject(obj);
                    }
                }
                // The null check happens after the ClassItem is built, so a null entry in the
                // array is not added. The ClassItem constructor is still called with that null.
                if (objects[i] != null) {
                    this.objects.add(cItem);
                }
            }
        }
        
        //// this is a helper method for getting all the storage units at once
        protected List getAllObjects() {
            // The items are unwrapped to their storage units. An item whose object was never
            // resolved adds null to the list.
            List<StorageUnit> storageUnits = new Vector<StorageUnit>();
            List<ClassItem> allObjects = super.getAllObjects();
            for (ClassItem classItem : allObjects){
               storageUnits.add((StorageUnit)classItem.getItemObject());
            }
            return storageUnits;
        }
        
        private Object getStorageUnit(
            Vector<StorageUnit> storageUnits, DStorageUnitClassStorageUnit data) {
            for (int i = 0; storageUnits != null && i < storageUnits.size(); i++) {
                StorageUnit storageUnit = storageUnits.get(i);
                // Matching is by object key against the preloaded list. This is a linear scan per
                // link.
                if (data.getObjectKey() == storageUnit.getKey()) {
                    return storageUnit;
                }    
            }
            // not in the loaded list: fall back to the latest audit revision
            try {
                // If the unit is not in the preloaded list, the audit revision lookup is used. A
                // lookup failure gives null, so the link is left without its object.
                List list = getServerImpl().getStorageUnitManager().getAuditRevisions(
                data.getObjectKey(), Integer.MAX_VALUE);
                return list.isEmpty() ? null : list.get(0);
            } catch (MESException e) {
                return null;
            }
        }
        
        protected ClassItem addObject (Keyed keyed) {
            // Each new link gets a fresh DStorageUnitClassStorageUnit data object as its inner
            // data.
            return super.addObject(keyed, new DStorageUnitClassStorageUnit());
        }        
    };


    private Vector<StorageUnit> getInnerStorageUnits() {
        Vector<StorageUnit> storageUnits = null;
        // An object with a null name gets null here. setInnerData in the helper then passes a null
        // list to getStorageUnit.
        if(getName() != null){
            // With a modification flag of 0 the in-memory helper list is used. Any other value
            // reloads the storage units from the server by this class's key. On failure only a
            // stack trace is printed and null is returned.
            if (dStorageUnitClass.getModificationFlag() == 0){
                if (storageUnitSupport == null) {
                    storageUnitSupport = 
                        new StorageUnitItemSupport(
                            this, dStorageUnitClass.getStorageUnitClassStorageUnits());
                }
                // This runs while the helper may still be under construction. Calling
                // getAllObjects here relies on storageUnitSupport already being set when the
                // nested setInnerData runs.
                storageUnits = (Vector) storageUnitSupport.getAllObjects();                 
            }
            else {
                try {
                    storageUnits = 
                         getServerImpl().getStorageUnitManager().getStorageUnitsByStorageUnitClassKey(getKey());
                } catch (MESException e) {
                    e.printStackTrace();
                }
            }
        }
        return storageUnits;
    };

    /**
     * Applies a transition without a state transition action instance.
     * @param trxTime The transaction time
     * @param relationshipName The relationship associated with the transition
     * @param transitionName The name of the transition
     * @param comment A comment detailing the reason why the transition is being applied
     * @param accessPrivilege The access privilege for the transition
     * @return A Response object containing the state of the outcome.
     */    
    public Response applyTransition(
        Time trxTime, String relationshipName, String transitionName, 
        String comment, AccessPrivilege accessPrivilege) 
    {
        return applyTransition(trxTime, relationshipName, transitionName, 
            null, comment, accessPrivilege);
    }
    
    /**
     * Applies a transition.
     * @param trxTime The transaction time
     * @param relationshipName The relationship associated with the transition
     * @param transitionName The name of the transition
     * @param staInstance The state transition action instance containing details of the transition
     * @param comment A comment detailing the reason why the transition is being applied
     * @param accessPrivilege The access privilege for the transition
     * @return A Response object containing the state of the outcome.
     */
    public synchronized Response applyTransition(
        Time trxTime, String relationshipName, String transitionName, 
        STAInstance staInstance, String comment, AccessPrivilege accessPrivilege) 
    {
        // These overrides only add this object's monitor around the inherited state model calls,
        // so state changes are serialized with saves, deletes and helper updates on this instance.
        return super.applyTransition(
            trxTime, relationshipName, transitionName, staInstance, comment, accessPrivilege);
    }
    /**
     * Sets the current state of the specified relationship to newState 
     * (which must be a valid next state of the current state). 
     * @param trxTime The transaction time
     * @param relationshipName The relationship associated with the transition
     * @param newStateName The name of the state being transitioned to
     * @param comment A comment detailing the reason why the state is changed
     * @param accessPrivilege The access privilege for the state change
     * @return A Response object containing the state of the outcome.
     */
    public Response changeState(
        Time trxTime, String relationshipName, String newStateName, 
        String comment, AccessPrivilege accessPrivilege) 
    {
        return changeState(trxTime, relationshipName, newStateName, 
            null, comment, accessPrivilege);
    };    
    
    /**
     * Sets the current state of the specified relationship to newState 
     * (which must be a valid next state of the current state). 
     * @param trxTime The transaction time
     * @param relationshipName The relationship associated with the transition
     * @param newStateName The name of the state being transitioned to
     * @param staInstance The state transition action instance containing details of the transition
     * @param comment A comment detailing the reason why the state is changed
     * @param accessPrivilege The access privilege for the state change
     * @return A Response object containing the state of the outcome.
     */
    public synchronized Response changeState(
        Time trxTime, String relationshipName, String newStateName, STAInstance staInstance, 
        String comment, AccessPrivilege accessPrivilege) 
    {
        return super.changeState(
            trxTime, relationshipName, newStateName, staInstance, comment, accessPrivilege);
    }

    public synchronized Response changeFSM(
        Time trxTime, String relationshipName, 
        FlexibleStateModel fsm, String comment, AccessPrivilege accessPrivilege) 
    {
        return super.changeFSM(
            trxTime, relationshipName, fsm, comment, accessPrivilege);
    }


    public synchronized Vector getCurrentStates() { 
        return super.getCurrentStates();
    }
    
    public synchronized ObjectState getCurrentState(String relationshipName) {
        return super.getCurrentState(relationshipName);
    }    
    
    public synchronized String getCurrentStateName(String relationshipName) {
        return super.getCurrentStateName(relationshipName);
    }
    
    public synchronized String getCurrentLocalizedStateName(String relationshipName) {
        return super.getCurrentLocalizedStateName(relationshipName);
    }
    
    public synchronized void addTransitionEventListener(ITransitionEventListener eventListener) {
        super.addTransitionEventListener(eventListener);
    }         
    
    public synchronized void removeTransitionEventListener(ITransitionEventListener eventListener) {
        super.removeTransitionEventListener(eventListener);
    }
    
    public Response testPreTransitionEventListeners(String relationshipName, String newStateName) {
        // The cast to STAInstance picks the three-argument overload of the superclass. This call
        // is not synchronized, unlike the other state methods.
        return super.testPreTransitionEventListeners(relationshipName, newStateName, (STAInstance)null);
    }    
    
    public Response testPreTransitionEventListeners(
        String relationshipName, String newStateName, STAInstance staInstance) 
    {
        return super.testPreTransitionEventListeners(relationshipName, newStateName, staInstance);
    }    
    
    public synchronized FlexibleStateModel getFlexibleStateModel(String relationshipName) { 
        return super.getFlexibleStateModel(relationshipName);
    }

    public synchronized boolean isSemanticPropertyDefinedForCurrentState(
        String relationshipName, SemanticProperty semanticProperty) 
    {
        return super.isSemanticPropertyDefinedForCurrentState(relationshipName, semanticProperty);
    }

}
