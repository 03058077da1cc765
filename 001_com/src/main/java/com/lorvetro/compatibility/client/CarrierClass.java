package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.event.ITransitionEventListener;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DCarrierClass;
import com.lorvetro.shopflow.common.dataobjects.DCarrierClassCarrier;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

public class CarrierClass extends Categorical implements IBoundObject, INamedUDA, Serializable, ILinkObject, IUpdateDeleteAccessControlled, IStatefulObject, ISublotContainerClass {
  public static final int TOTAL_UDA_COLUMN = 5;
  private DCarrierClass dcarrierClass;
  /**
   * temporary transient members
   */
  private transient UDAInstance     udaSupport;
  private transient CarrierItemSupport   carrierSupport;
  private transient KeyedSupport carrierItemSupport;
	private boolean lazyFetch = false;

  /**
   * Constructor
   * There should be no public constructor for an object that
   * is server bound.
   */
  protected CarrierClass (Server server) {
    this( new DCarrierClass(), server);
    // set this instance new
    markNew();
  }
  protected CarrierClass (DCarrierClass dcarrierClass, Server server) {
    super(dcarrierClass, server);
    this.dcarrierClass = dcarrierClass;
	initialize();
  }
  /**
   * Runs on deserialization: the UDA and carrier helpers are transient, so they are rebuilt from
   * the restored data object, and the instance is re-registered in the carrier class manager's
   * cache.
   */
  private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
    // always perform the default de-serialization first
    aInputStream.defaultReadObject();
    initialize();
    // Registration happens after initialize() so the cached instance already has its transient
    // helpers.
    ServerImpl.getDefaultServer().getCarrierClassManager().addObjectToCache(this);
  }
  /**
  * This is the default implementation of writeObject.
  * Customize if necessary
  */
  private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
    // Called for its side effect: it copies the UDA and carrier helper state back into
    // dcarrierClass, which is the serialized field, so pending edits are not lost.
    getInnerData();
    // perform the default serialization for all non-transient, non-static fields
    aOutputStream.defaultWriteObject();
  }
/**
   * delete the AbstractClient
   * @param	trxTime			the transaction time of the delete
   * @param	comment			user comment
   */
  public Response delete(Time trxTime, String comment) {
    return delete(trxTime, comment, null);
  }
  /**
   * delete the Server Object
   * @param	trxTime			the transaction time of the delete
   * @param	comment			user comment
   * @param accessPrivilege the user defined privilege allowed to perform the delete manipulation
   */
  public Response delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) {
    Response r = new Response();
    try {
       Delete(trxTime,comment, accessPrivilege);
    } catch(MESException e) {
        r = e.getResponse();
    }
    return r;
  }
  /**
   * delete the AbstractClient.
   * If the delete operation is not successful, then MESException
   * will be thrown.
   * @param	trxTime			the transaction time of the delete
   * @param	comment			user comment
   */
  public void Delete(Time trxTime, String comment) throws MESException {
    Delete(trxTime, comment, null);
  }
  /**
   * Delete the Server Object using the delete privilege resolved
   * with CUD support.
   * @param	trxTime			the transaction time of the delete
   * @param	comment			user comment
   */
  public void DeleteWithCUDSupport(Time trxTime, String comment) throws MESException {
    Delete(trxTime, comment, getDeletePrivilegeWithCUDSupport());
  }
  /**
   * The delete goes through the manager first; listeners are notified only if that call did not
   * throw.
   */
  public synchronized void Delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
    delete_(trxTime, comment, accessPrivilege);
    fireDeleted();
  }
  protected synchronized void delete_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
    getServerImpl().getCarrierClassManager().delete(this, time, comment, accessPrivilege);
  }
  /**
   * Get the linked object.
   * @exclude
   */
  public void getLinkedObject(List result) {
    appendLinks(result, getCarriers());
    appendLinks(result, getCurrentStates());
  }
  /**
  * Used by the store to determine if object represent the same concept
  * For the carrier class, if this object is persistent, it's assumed to be
  * unique for a given key, otherwise only if this object and the other object
  * represent the same object instance.
  * @return <code>true</code> if this object represents the
  *         same <code>CarrierClass</code> object.
  */
  public synchronized boolean equals(Object obj) {
    boolean result = false;
    if (obj instanceof CarrierClass ) {
      if (getKey() <= 0) {
        //compare object reference
        result = (this == (CarrierClass)obj);
      }
      else {
        //compare object key
        result = (getKey() == ((CarrierClass)obj).getKey());
      }
    }
    return result;
  }
  /**
   * To be implemented by subclasses. It will be used
   * for acl check. Subclasses should return the classType
   * (entity name).
   * @exclude
   */
  public String getClassType() {
    return "CarrierClass";
  }
  /**
   * Get the underlying database object.
   * @exclude
   */
  protected synchronized Object getInnerData() {
    super.getInnerData();
		// The carrier helper is built lazily, so it may still be null here even though the UDA
		// helper always exists.
		if (carrierSupport == null) {
			carrierSupport = new CarrierItemSupport(this, dcarrierClass.getCarrierClassCarriers() ) ;
		}
    // The order matters: each helper writes its current state into the data object before it is
    // returned, and the changed flag tells the save path whether the carrier links need writing.
    dcarrierClass.setUserDefinedAttributes(udaSupport.getInnerData());
		dcarrierClass.setCarrierClassCarriers( (DCarrierClassCarrier[])carrierSupport.getInnerData() );
		dcarrierClass.setCarrierClassCarriersChanged( carrierSupport.isChanged() );
    return dcarrierClass;
  }
  /**
   * Set the underlying database object.
   * @exclude
   */
  protected synchronized void setInnerData(DCarrierClass innerData) {
    super.setInnerData(innerData);
	// The old UDA helper is released only when a previous data object existed; on the first call
	// there is nothing to clean up.
	if (dcarrierClass != null) {
      udaSupport.cleanup();
      udaSupport = null;
    }
    dcarrierClass = innerData;
    if (dcarrierClass != null) {
      // The lazy-fetch flag makes initialize() also rebuild the carrier helper, so it matches the
      // new data instead of the stale links. The flag is cleared on every path afterwards.
      setLazyFetch(true);
		initialize();
      fireRefreshed();
    }
    setLazyFetch(false);
  }

  // rebuilds the UDA support; the carrier support only while lazy fetching
  private void initialize(){
    udaSupport = new UDAInstance(this, dcarrierClass.getUserDefinedAttributes());
    if (isLazyFetch()) {
	  	// The old carrier helper is cleaned up before it is replaced, so it does not outlive its
	  	// data.
	  	if(carrierSupport != null) {
      	carrierSupport.cleanup();
		}
		carrierSupport = new CarrierItemSupport(this, dcarrierClass.getCarrierClassCarriers());
    }
  }

  
	private void setLazyFetch(boolean isLazyFetch) {
lazyFetch = isLazyFetch;  
	}

	private boolean isLazyFetch(){
return lazyFetch;
	}

  
  /**
   * Refresh the object state. Subclass must implement
   * this to do the server-specific logic and the Keyed.refresh
   * needs to invoke this.
   */
  protected synchronized void refresh_() throws MESException {
    getServerImpl().getCarrierClassManager().refresh(this);
  }
  /**
   * Save this object to persistent storage.
   */
  protected synchronized void save_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
    getServerImpl().getCarrierClassManager().save(this, time, comment, accessPrivilege);
  }
  /*
   * Save this object with no transaction time, comment or privilege.
   */
  public Response save() {
 	return save(null, null, null);
  }
	/**
   * unregisters this instance from the store, removes it from the cache.
   * @return true if the object was actually unloaded
   *	from the cache
   */
  public synchronized boolean unload() {
    return getServerImpl().getCarrierClassManager().unloadObject(this);
  }
  /**
   * return all objects related to this master object
   */
  public Response xref() {
    Response r = new Response();
    try {
      XRefResults results = xref_();
      r.setResult(results);
    } catch(MESException e) {
        r = e.getResponse();
    }
    return r;
  }
  protected synchronized XRefResults xref_() throws MESException {
    return getServerImpl().getCarrierClassManager().xref(this);
  }
  synchronized UDAInstance getUDA() {
    return udaSupport;
  }
  // <start UDA interface methods>
  /**
   * Gets the value of a user defined attribute entry.
   *
   * @param key a String object that identifies the user defined attribute key.
   * @return an Object instance
   *
   * @exception MESException is thrown if the the key is not available.
   */
  public synchronized Object getUDA(String key) throws MESException {
    return udaSupport.getUDA(key);
  }
  /**
   * Sets the value of a user defined attribute entry.
   *
   * @param value an Object that represents the UDA value.
   * @param key a String object that represents the UDA key
   *
   * @exception MESException is thrown if either parameter is null
   */
  public synchronized void setUDA(Object value, String key) throws MESException {
    udaSupport.setUDA(value, key);
  }
  /**
   * Returns the specified user definable attribute (UDA) string.
   *
   * @param index a zero-based index to one of the available UDA slots
   * @return String contents of the specified UDA slot, may be null
   * @exception ArrayIndexOutOfBoundsException is thrown if the index is invalid
   */
  public synchronized String getUDA(int index) {
    return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index));
  }
  /**
   * Sets the specified user definable attribute (UDA) string.
   *
   * @param value new contents of the specified UDA slot, may be set to null
   * @param index a zero-based index to one of the available UDA slots
   * @exception ArrayIndexOutOfBoundsException is thrown if the index is invalid
   */
  public synchronized void setUDA(String value, int index) {
    udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index), value);
  }
  public int getUDACount() {
    return TOTAL_UDA_COLUMN;
  }
  // <end UDA interfance methods>
  public synchronized void addCarrier(Carrier carrier) throws MESException {
    // A null carrier is rejected with error 0127. An unsaved carrier is rejected with 0415,
    // because the link stores the carrier's key and a new carrier has none yet.
    if (carrier == null) {
      throw ErrorHandling.createMESException(this, "0127", new String[]{"Carrier"});
    }
    if (carrier.isNew()) {
      throw ErrorHandling.createMESException(this, "0415", new String[]{carrier.toString()});
    }
    if (carrierSupport == null) {
      carrierSupport = new CarrierItemSupport(this, dcarrierClass.getCarrierClassCarriers());
    }
    carrierSupport.addObject(carrier);
  }
  
    /**
   * Returns the keys of the bound Carrier
   * objects as an array of longs.
   */
  public synchronized long[] getCarrierKeys() {
    if (carrierSupport == null) {
      carrierSupport = new CarrierItemSupport(this, dcarrierClass.getCarrierClassCarriers());
    }
    return listToLongArray(carrierSupport.extractObjectKeys() );
  }
  /**
   * Returns the names of the bound Carrier
   * objects as a vector.
   */
  public synchronized Vector getCarrierNames() {
    if (carrierSupport == null) {
      carrierSupport = new CarrierItemSupport(this, dcarrierClass.getCarrierClassCarriers());
    }
     return carrierSupport.extractObjectNames();
  }

 /**
   * Returns the Carrier objects as a Vector
   */
  public synchronized Vector getCarriers(){
	if (carrierSupport == null) {
      carrierSupport = new CarrierItemSupport(this, dcarrierClass.getCarrierClassCarriers());
	}
    return carrierSupport.extractObjects();
  }
	public synchronized void removeCarrier(Carrier carrier) {
		if (carrierSupport == null) {
		  carrierSupport = new CarrierItemSupport(this, dcarrierClass.getCarrierClassCarriers());
		}
		carrierSupport.removeObject(carrier);
	}
	public synchronized void removeCarrier(long carrierKey) {
		if (carrierSupport == null) {
		  carrierSupport = new CarrierItemSupport(this, dcarrierClass.getCarrierClassCarriers());
		}
		carrierSupport.removeObject(carrierKey);
	}
	public synchronized void removeCarrier(String carrierName) {
		if (carrierSupport == null) {
		  carrierSupport = new CarrierItemSupport(this, dcarrierClass.getCarrierClassCarriers());
		}
		 carrierSupport.removeObject(carrierName);
	}
  /**
   * Maps between DCarrierClassCarrier link records and ClassItem wrappers. Each wrapper holds the
   * resolved Carrier when one can be found.
   */
  class CarrierItemSupport extends ClassItemSupport {
    CarrierItemSupport(AbstractClient owner, DCarrierClassCarrier[] objects) {
      super(owner, objects);
    }
    protected Class getInnerType() {
      return DCarrierClassCarrier.class;
    }
    protected Object toInnerData(Object target) {
      return (DCarrierClassCarrier)((ClassItem)target).getInnerData();
    }
    protected Object fromInnerData(Object data) {
      ClassItem cItem = new ClassItem((DCarrierClassCarrier) data);
      populateItemObject(cItem);
      return cItem;
    }
    protected ClassItem addObject(Keyed keyed) {
      return super.addObject(keyed, new DCarrierClassCarrier());
    }
    protected void setInnerData(Object[] objects) {
      // A null array leaves the current list untouched; it does not clear it.
      if (objects == null) return;
      this.objects = new Vector(objects.length);
      // The candidate carriers are loaded once and then searched for every link record. This may
      // be null when the class has no name.
      Vector         carriers  = getInnerCarriers();
      for (int i = 0; i < objects.length; i++) {
        Object      data  = objects[i];
        ClassItem   cItem = new ClassItem((DCarrierClassCarrier)data);
        if (cItem.getItemObject() == null) {
          Object obj = getCarrier(carriers, (DCarrierClassCarrier)data);
          if (obj != null) {
            cItem.setItemObject(obj);
          }
        }
        // Null entries in the array are skipped, so the list can be shorter than the input array.
        if (objects[i] != null) this.objects.add(cItem);
      }
    }
    private Object getCarrier(Vector carriers, DCarrierClassCarrier data) {
      // This is a linear search by key through the preloaded carriers. It is skipped if carriers
      // is null, which happens when the class name is null or the lookup failed.
      for (int i = 0; carriers != null && i < carriers.size(); i++) {
        Carrier   carrier = (Carrier) carriers.get(i);
        if (data.getObjectKey() == carrier.getKey()) {
          return carrier;
        }
      }
      try{
        //to make sure this can still read from database even though the cache
        //is not populated
        List       list  = getServerImpl().getCarrierManager().getAuditRevisions(data.getObjectKey(), Integer.MAX_VALUE);
        return list.isEmpty() ? null : list.get(0);
      }
      catch(MESException e) {
        return null;
      }
    }
  }
	// Add/remove user defined privilege
 	public synchronized void setUpdatePrivilege(AccessPrivilege privilege) {
    long     oldUpdatePrivlegeKey = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
    // A null privilege is stored as key -1, which clears the restriction. Listeners receive the
    // old and new keys.
    long     privilegeKey  = (privilege == null) ? -1 : privilege.getKey();
    ((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(privilegeKey);
    fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);  
  }
  public synchronized void setDeletePrivilege(AccessPrivilege privilege) {
    long     oldDeletePrivlegeKey = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
    long     privilegeKey  = (privilege == null) ? -1 : privilege.getKey();
    ((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(privilegeKey);
    fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);  
  }
  public synchronized AccessPrivilege getUpdatePrivilege() {
    AccessPrivilege privilege = null;
    try{
      // A failed lookup is logged and null is returned, so callers cannot tell an unset privilege
      // from a lookup error.
      privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
    }catch (MESException e){ EventLog.logException(e, this, "getUpdatePrivilege()"); }
    return privilege;      
  }
  public synchronized AccessPrivilege getDeletePrivilege() {
    AccessPrivilege privilege = null;
    try{
      privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey());
    }catch (MESException e){ EventLog.logException(e, this, "getDeletePrivilege()");}
    return privilege;    
  }
  /**
   * When the modification flag is 0, carriers come from the in-memory helper. Otherwise they are
   * fetched from the carrier manager by this class's key. If that fetch fails, the stack trace is
   * printed and null is returned.
   */
  private Vector getInnerCarriers() {
	  
	  Vector carriers = null;
    // No lookup is attempted for an unnamed class, so the result is null.
    if (getName() != null) {
 		if (dcarrierClass.getModificationFlag() == 0) {
			if (carrierSupport == null) {
			  carrierSupport = new CarrierItemSupport(this, dcarrierClass.getCarrierClassCarriers());
			}
			carriers = (Vector)carrierSupport.getAllObjects();
		} else {
			try {
				carriers = getServerImpl().getCarrierManager().getCarriersByCarrierClassKey(getKey());
			} catch (MESException e) {
				e.printStackTrace();
			}
		}
    }
    return carriers;
  }
  public Response applyTransition(Time trxTime, String relationshipName, String transitionName, String comment, AccessPrivilege accessPrivilege) {
    // The STAInstance argument is cast to null so the call picks the overload that takes a
    // state-transition instance, rather than one with a different parameter type.
    return applyTransition(trxTime, relationshipName, transitionName, (STAInstance)null, comment, accessPrivilege);
  }
  public synchronized Response applyTransition(Time trxTime, String relationshipName, String transitionName, STAInstance staInstance, String comment, AccessPrivilege accessPrivilege) {
    return super.applyTransition(trxTime, relationshipName, transitionName, staInstance, comment, accessPrivilege);
  }
  public Response changeState(Time trxTime, String relationshipName, String stateName, String comment, AccessPrivilege accessPrivilege) {
    return changeState(trxTime, relationshipName, stateName, (STAInstance)null, comment, accessPrivilege);
  }
  public synchronized Response changeState(Time trxTime, String relationshipName, String stateName, STAInstance staInstance, String comment, AccessPrivilege accessPrivilege) {
    return super.changeState(trxTime, relationshipName, stateName, staInstance, comment, accessPrivilege);
  }
  public synchronized Response changeFSM(Time trxTime, String relationshipName, FlexibleStateModel fsm, String comment, AccessPrivilege accessPrivilege) {
    return super.changeFSM(trxTime, relationshipName, fsm, comment, accessPrivilege);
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
  public synchronized void addTransitionEventListener(ITransitionEventListener listener) {
    super.addTransitionEventListener(listener);
  }
  
  public synchronized void removeTransitionEventListener(ITransitionEventListener listener) {
    super.removeTransitionEventListener(listener);
  }
  public Response testPreTransitionEventListeners(String relationshipName, String transitionName) {
    return super.testPreTransitionEventListeners(relationshipName, transitionName, null);
  }
  public Response testPreTransitionEventListeners(String relationshipName, String transitionName, STAInstance staInstance) {
    return super.testPreTransitionEventListeners(relationshipName, transitionName, staInstance);
  }
  public synchronized FlexibleStateModel getFlexibleStateModel(String relationshipName) {
    return super.getFlexibleStateModel(relationshipName);
  }
  public synchronized boolean isSemanticPropertyDefinedForCurrentState(String relationshipName, SemanticProperty semanticProperty) {
    return super.isSemanticPropertyDefinedForCurrentState(relationshipName, semanticProperty);
  }
}
