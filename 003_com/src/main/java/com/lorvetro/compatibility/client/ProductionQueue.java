package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.event.ITransitionEventListener;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DProductionQueue;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
* A queue used to stage work on a production line
* prior to processing. */
public class ProductionQueue extends Categorical
    implements IBoundObject, ILinkObject, INamedUDA, IWorkInstruction,
    IUpdateDeleteAccessControlled, IStatefulObject, Serializable
{
    /**
     * The data object is the only serialized state; the support objects below are rebuilt from it
     * after construction, deserialization or setInnerData.
     */
    private DProductionQueue dProductionQueue;

    /**
     * Transient because each support object is rebuilt by initialize from the keys and attributes
     * stored in dProductionQueue.
     */
    private transient UDAInstance udaSupport;
    private transient WorkInstructionListSupport wiSupport;
    private transient LocationSupport locationSupport;
    
 /**
   * <code>ProductionQueue</code> constructor
     @param server The server instance
   */
  protected ProductionQueue(Server server)
  {
    // The resource type is set after delegation, so the two-argument constructor never sees it;
    // markNew flags the object as not yet stored.
    this(new DProductionQueue(), server);
    dProductionQueue.setResourceType((short) 23);
  markNew();
  }
  
  /**
   * <code>ProductionQueue</code> constructor
     @param dProductionQueue The data instance
       @param server The server instance
   */
  protected ProductionQueue(DProductionQueue dProductionQueue, Server server)
  {
  super(dProductionQueue, server);
  this.dProductionQueue = dProductionQueue;
  // Must run after the field is assigned, since initialize reads attributes and keys from the data
  // object.
  initialize(this.dProductionQueue);
  }
  
  	/**
  	 * Rebuilds the transient support objects, which defaultReadObject leaves null, then registers
  	 * the copy with the default server's production queue cache.
  	 */
  	private void readObject(ObjectInputStream aInputStream)
    	throws ClassNotFoundException, IOException {
        //always perform the default de-serialization first
        aInputStream.defaultReadObject();
        initialize(dProductionQueue);
		// Registration uses the default server, not the server the object was written from.
		ServerImpl.getDefaultServer().getProductionQueueManager().addObjectToCache(this);

    }

    // syncs the transient support objects into the data object before writing
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
		// The return value is ignored; the call is made only to copy support state into
		// dProductionQueue before it is written, or pending changes would be lost.
		this.getInnerData();
        aOutputStream.defaultWriteObject();
    }

  public String getClassType()
  {
    return "ProductionQueue";
  }

  /**
   * Copies the current UDA, location and work instruction state from the support objects into the
   * data object and returns it, so callers always get an up-to-date snapshot.
   */
  protected synchronized Object getInnerData()
  {
  super.getInnerData();
  dProductionQueue.setUserDefinedAttributes(udaSupport.getInnerData());
  dProductionQueue.setLocationKey(locationSupport.getInnerData());
  dProductionQueue.setWorkInstructionKeys(wiSupport.getInnerData());
  // The changed flag travels with the keys so the manager can tell whether the work instruction
  // list was edited.
  dProductionQueue.setWorkInstructionKeysChanged(wiSupport.isChanged());
    return dProductionQueue;
  }

  /**
   * Replaces the data object; the old support objects are cleaned up first so they stop tracking
   * the previous data. A null argument leaves all supports null, and later calls that use them
   * will then fail.
   */
  protected synchronized void setInnerData(DProductionQueue dProductionQueue)
  {
  super.setInnerData(dProductionQueue);
  // Skipped on first assignment, when no supports exist yet.
  if (this.dProductionQueue != null)
  {
    udaSupport.cleanup();
    wiSupport.cleanup();
    udaSupport = null;
    wiSupport = null;
    locationSupport = null;
  }
  this.dProductionQueue = dProductionQueue;
  if (this.dProductionQueue != null)
  {
    initialize(this.dProductionQueue);
    // Listeners are notified only when new data was installed.
    fireRefreshed();
  }
  }

  /**
   * Creates fresh support objects over the given data; any previous ones are discarded without
   * cleanup, so callers that replace data must clean up first.
   */
  private void initialize(DProductionQueue dProductionQueue)
  {
    udaSupport = new UDAInstance(this, dProductionQueue.getUserDefinedAttributes());
    wiSupport = new WorkInstructionListSupport(this, dProductionQueue.getWorkInstructionKeys());
  	locationSupport = new LocationSupport(this, dProductionQueue.getLocationKey());
  }

  /** 
   * Apply a transition without a STA instance
   @param  trxTime The time the transaction occured
   @param  relationshipName The relationship for the FSM to transition
   @param  transitionName The name of the transition to apply
   @param  comment The comment (saved for a STA Instance, if one is created)
   @param  accessPrivilege The access privilege
     @return Response Returns access denied or transition pending if the transaction fails
   @see #applyTransition(Time,String,String,STAInstance,String,AccessPrivilege)
    */
  public Response applyTransition(Time trxTime, String relationshipName, String transitionName,
                                  String comment, AccessPrivilege accessPrivilege)
  {
    return applyTransition(trxTime, relationshipName, transitionName, null, comment, accessPrivilege);
  }

  /** 
   * Apply a transition. The STAInstance is used if one is created 
   * for this transition. 
   * @param  trxTime The time the transaction occured
   @param  relationshipName The relationship for the FSM to transition
   @param  transitionName The name of the transition to apply
   @param  staInstance The STA instance
   @param  comment The comment
   @param  accessPrivilege The access privilege
     @return Response Returns access denied or a transition pending if transaction fails
    */
  public synchronized Response applyTransition(Time trxTime, 
      String relationshipName, String transitionName, STAInstance staInstance, 
      String comment, AccessPrivilege accessPrivilege)
  {
    // Overrides exist only to add synchronization on this object around the inherited state
    // operations.
    return super.applyTransition(trxTime, relationshipName, transitionName,
                                 staInstance, comment, accessPrivilege);
  }

  /** 
   * Change the state of this Categorical based on the specified 
   * Flexible State Model. This method merely sets the 
   * specified state. 
   @param  trxTime The time the transaction occured
   @param  relationshipName The relationship for the FSM
   @param  stateName The new state
   @param  comment The transaction comment
   @param  accessPrivilege The access privilege
     @return Response Returns access denied if transaction fails
   */
  public Response changeState(Time trxTime, String relationshipName, String stateName,
                              String comment, AccessPrivilege accessPrivilege)
  {
    return changeState(trxTime, relationshipName, stateName, null, comment, accessPrivilege);
  }

  /** 
   * Change the state of this Categorical based on the specified 
   * Flexible State Model. This method merely sets the 
   * specified state. 
   @param  trxTime The time the transaction occured
   @param  relationshipName The relationship for the FSM
   @param  stateName The new state
   @param  staInstance The STA instance
   @param  comment The transaction comment
   @param  accessPrivilege The access privilege
     @return Response Returns access denied if transaction fails
   */
  public synchronized Response changeState(Time trxTime, 
      String relationshipName, String stateName, STAInstance staInstance, 
      String comment, AccessPrivilege accessPrivilege)
  {
    return super.changeState(trxTime, relationshipName, stateName, staInstance,
                             comment, accessPrivilege);
  }

  /** 
   * Set the Flexible State Model for the specified FSM 
   * relationship name 
   @param  trxTime The time the transaction occured
      @param  relationshipName The relationship name fo the FSM
      @param  fsm The Flexible State Model
      @param  comment The comment for the transaction
      @param  accessPrivilege The access privilege
   */
  public synchronized Response changeFSM(Time trxTime, String relationshipName, 
                                 FlexibleStateModel fsm, String comment, 
                                 AccessPrivilege accessPrivilege)
  {
    return super.changeFSM(trxTime, relationshipName, fsm, comment, accessPrivilege);
  }

  /** 
   * Get all of the current states
     @return A vector of state objects
   */
  public synchronized Vector getCurrentStates()
  {
    return super.getCurrentStates();
  }

  /** 
   * Get the current state for the specified FSM relationship name
     @param  relationshipName The relationship name fo the FSM
     @return ObjectState The current state
   */
  public synchronized ObjectState getCurrentState(String relationshipName)
  {
    return super.getCurrentState(relationshipName);
  }

  /** 
   * Get the current state name for the specified FSM relationship name
     @param  relationshipName The relationship name fo the FSM
     @return String The current state name
   */
  public synchronized String getCurrentStateName(String relationshipName)
  {
    return super.getCurrentStateName(relationshipName);
  }

  /** 
   * Get the localized current state name for the specified FSM relationship name
     @param  relationshipName The relationship name fo the FSM
     @return String The localized current state name
   */
  public synchronized String getCurrentLocalizedStateName(String relationshipName)
  {
    return super.getCurrentLocalizedStateName(relationshipName);
  }

  /** 
   * Add a transition event listener to this IStatefulObject. 
   * Transition event listeners are used to control transitions. 
      @param listener The transition event listener
   */
  public synchronized void addTransitionEventListener(ITransitionEventListener listener)
  {
    super.addTransitionEventListener(listener);
  }

  /** 
   * Remove a transition event listener from this IStatefulObject. 
      @param listener The transition event listener
   */
  public synchronized void removeTransitionEventListener(ITransitionEventListener listener)
  {
    super.removeTransitionEventListener(listener);
  }

  /** 
   * Test if the transition will will be vetoed by any transition event 
   * listeners that test the STA instance 
   * during a pre-transition. 
      @param relationshipName The relationship name
      @param transitionName The transition name 
      @return Response This Response, if returned from this method, represents a transition 
     pending with any event listeners that have an associated transition
   * pending. If the Response is new and is a transition pending,  
   * then no listeners have an outstanding transition pending. If 
   * the Response has an access denied response object an event listener 
   * has vetoed this transition.
   */
  public Response testPreTransitionEventListeners(String relationshipName, 
                                                  String transitionName)
  {
    // Not synchronized, unlike the other state methods; the null STA instance means no instance is
    // tested.
    return super.testPreTransitionEventListeners(relationshipName, transitionName, null);
  }

  /** 
   * Test if the transition will will be vetoed by any transition event 
   * listeners that test the STA instance 
   * during a pre-transition. 
      @param relationshipName The relationship name
      @param transitionName The transition name 
      @param staInstance The STA instance 
      @return Response This Response, if returned from this method, represents a transition 
     pending with any event listeners that have an associated transition
   * pending. If the Response is new and is a transition pending,  
   * then no listeners have an outstanding transition pending. If 
   * the Response has an access denied response object an event listener 
   * has vetoed this transition.
   */
  public Response testPreTransitionEventListeners(String relationshipName, 
                                                  String transitionName, 
                                                  STAInstance staInstance)
  {
    return super.testPreTransitionEventListeners(relationshipName, transitionName, staInstance);
  }

  /** 
   * Get the Flexible State Model for this IStatefulObject. 
      @param relationshipName The relationship name
      @return FlexibleStateModel The Flexible State Model
   */
  public synchronized FlexibleStateModel getFlexibleStateModel(String relationshipName)
  {
    return super.getFlexibleStateModel(relationshipName);
  }

  /** 
   * Determine if the current state defines the semantic property
     @param  relationshipName The relationship name for the FSM holding the state to 
     *               transition to
     @param  semanticProperty The semantic property
     @return boolean true if the current state defines this property
   */
  public synchronized boolean isSemanticPropertyDefinedForCurrentState(String relationshipName, 
                                                            SemanticProperty semanticProperty)
  {
    return super.isSemanticPropertyDefinedForCurrentState(relationshipName, semanticProperty);
  }

  /** 
   * Deletes the ProductionQueue from the database. 
   * Clients are notified if the ProductionQueue delete is 
   * successful. 
     @param trxTime The transaction time
     @param comment The Transaction Comment
     @return Response A <code>Response</code> object that indicates if the 
   * method was successful. 
     @see #delete(Time, String, AccessPrivilege)
   */
  public Response delete(Time trxTime, String comment)
  {
      return delete(trxTime, comment, null);
  }

  /** 
   * Deletes the ProductionQueue from the database. 
   * Clients are notified if the ProductionQueue delete is 
   * successful. 
     
     @param trxTime The transaction time
     @param comment The Transaction Comment
     @param accessPrivilege The access privilege
   * @return Response A <code>Response</code> object that indicates if the 
   * method was successful. If the delete is not successful the 
   * response of the <code>MESException</code> is returned. 
   * @see MESException
     @see #Delete(Time, String, AccessPrivilege)
   */
  public Response delete(Time trxTime, String comment, AccessPrivilege accessPrivilege)
  {
  // A fresh Response means success; on failure it is replaced by the exception's response.
  Response r = new Response();
    try
    {
      Delete(trxTime, comment, accessPrivilege);
    }
    catch (MESException e) { r = e.getResponse(); }
    return r;
  }

  /**
   * Deletes the ProductionQueue from the database.
   * Clients are notified if the ProductionQueue delete is
   * successful.
   *
   * @param trxTime The transaction time
   * @param comment The Transaction Comment
   * @throws MESException if this method was invoked on
   * a client that is not connected to a server or the delete
   * is not successful.
   * @see MESException
   * @see #delete(Time, String, AccessPrivilege)
   */
  public void Delete(Time trxTime, String comment) throws MESException
  {
    Delete(trxTime, comment, null);
  }

  /**
   * Uses the delete privilege supplied by the CUD support lookup instead of a caller-supplied one.
   */
  public void DeleteWithCUDSupport(Time trxTime, String comment) throws MESException
  {
    Delete(trxTime, comment, getDeletePrivilegeWithCUDSupport());
  }

  /**
   * Deletes the ProductionQueue from the database.
   * Clients are notified if the ProductionQueue delete is
   * successful.

   @param trxTime The transaction time
   @param comment The Transaction Comment
   * @param accessPrivilege The access privilege
   * @throws MESException if this method was invoked on
   * a client that is not connected to a server or the delete
   * is not successful.
   * @see MESException
   * @see #Delete(Time, String)
   */
  public synchronized void Delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
  {
    // Listeners are notified only if the manager delete does not throw.
    delete_(trxTime, comment, accessPrivilege);
    fireDeleted();
  }

  protected synchronized void delete_(Time time, String comment,
                                      AccessPrivilege ap) throws MESException
  {
    getServerImpl().getProductionQueueManager().delete(this, time, comment, ap);
  }

  protected synchronized void refresh_() throws MESException
  {
    getServerImpl().getProductionQueueManager().refresh(this);
  }

  /** 
   * Saves the ProductionQueue to the database. 
   * Clients are notified of the ProductionQueue set after the 
   * save is successful at the database and the transaction 
   * has been cleared. 
   @return <code>Response</code> An object that 
   * indicates whether save was successful or not. If the response 
   * contains an instance of <code>Response</code> then the 
   * operation was successful. If the instance is a <code>MESException</code> then 
   * the call was not successful.
   */
  public Response save()
  {
      return save(null, null, null);
  }

  protected synchronized void save_(Time time, String comment, AccessPrivilege ap) throws MESException
  {
      // Saving a historical record is rejected before reaching the manager.
      disallowTransactionIfHistorical();
      getServerImpl().getProductionQueueManager().save(this, time, comment, ap);
  }

  /** 
   * Test for cross reference problems with references to/from this object (and 
   * its keyed/bound objects). The returned <code>Response</code> holds an 
   * <code>XRefResults</code> object as its result. 
   * This object contains a list of references, or an empty list if none exist. 
     @return Response Holds the results of the cross reference
   */
  public synchronized Response xref()
  {
    Response r = new Response();
    try {
      XRefResults results = xref_();
      r.setResult(results);
    } catch (MESException e) { r = e.getResponse(); }
    return r;
  }

  protected XRefResults xref_() throws MESException
  {
    return getServerImpl().getProductionQueueManager().xref(this);
  }

    /** 
   * Retrieve the UDA Instance container. 
     @return UDAInstance object
   */
  synchronized UDAInstance getUDA()
  {
    return udaSupport;
  }

  /** 
   * Get a user defined attribute using the attribute name (key) 
     @return Object An object representing the value
      @param key The attribute name
     @throws MESException Thrown if the attribute is not defined
   */
  public synchronized Object getUDA(java.lang.String key) throws MESException
  {
  return udaSupport.getUDA(key);
  }

  /** 
   * Set a user defined attribute 
     @param value The new value
     @param key The name of the user defined attribute key
     @throws MESException Thrown if the attribute is not defined
     @see UserDefinedAttribute
   */
  public synchronized void setUDA(Object value, java.lang.String key)
          throws MESException
  {
    udaSupport.setUDA(value,key);
  }

  /** 
   * Remove an object reference from the bean model
     @param object The object reference to remove
     @see ILinkObject
     @see ILinkObject#removed(IBoundObject)
   */
  public synchronized void removeObject(Keyed object)
  {
  // Location is cleared rather than removed, as it is a single reference; other types are ignored.
  if (object instanceof Location)
    locationSupport.setObject(null);
  else if (object instanceof WorkInstruction)
  {
    wiSupport.removeObject(object);
  }
  }

  /** 
   * Add a work instruction
     @param object WorkInstruction object
   */
  public synchronized void addWorkInstruction(WorkInstruction object)
  {
    wiSupport.addObject((Keyed) object);
  }

  /** 
   * Remove a work instruction
     @param object WorkInstruction object
   */
  public synchronized void removeWorkInstruction(WorkInstruction object)
  {
    wiSupport.removeObject((Keyed) object);
  }

  /** 
   * Set the work instructions
   * listed on this categorical
     @param objects The list of objects
   */
  public final synchronized void setWorkInstructions(List objects)
  {
    wiSupport.setObjects(objects);
  }

    /** 
   * Retrieve all objects referenced by this keyed object
     @param result List of objects
   */
  public void getLinkedObject(List result)
  {
    // States are included so that linked objects cover current state objects as well as
    // references.
    appendLinks(result, getWorkInstructions());
    appendLinks(result, getLocation());
    appendLinks(result, getCurrentStates());
  }

  /** 
   * Test for equality of Keyed objects
     @param  obj The object to compare
     @return boolean True if objects are equivalent
   */
  public synchronized boolean equals(Object obj)
  {
    // Unsaved objects (key 0 or below) are equal only to themselves, since they share no stored
    // key; saved ones compare by key. hashCode is not overridden here.
    boolean result = false;
    if (obj instanceof ProductionQueue)
    {
      if (this.getKey() <= 0)
    result = (this == (ProductionQueue)obj);
      else
        result = (this.getKey() == ((ProductionQueue)obj).getKey());
    }
    return result;
  }

  /** 
   * Get a vector of all referenced boxes
     @return A vector of boxes
   */
  public synchronized Vector getBoxes()
  {
    try
    {
      BoxFilter bf = new BoxFilter(getServer());
      // Boxes are matched by queue name, not key, so renaming the queue changes the result.
      bf.forProductionQueueNameEqualTo(this.getName());
      return (Vector)getServerImpl().getBoxManager().getObjects(bf);
    }
    catch (Exception x)
    {
      EventLog.logException(x,this,"getBoxes()");
      // Errors are logged and yield an empty vector, so callers cannot tell failure from no boxes.
      return new Vector();
    }
  }

  /** 
   * Get the location reference if one exists
     @return Location A location object
   */
  public Location getLocation()
  {
    return (Location)locationSupport.getObject();
  }

  /** 
   * Get a vector of all referenced lots
     @return A vector of lots
   */
  public synchronized Vector getLots()
  {
    try
    {
      LotFilter lf = new LotFilter(getServer());
      lf.forProductionQueueNameEqualTo(this.getName());
      return (Vector)getServerImpl().getLotManager().getObjects(lf);
    }
    catch (Exception x)
    {
      EventLog.logException(x,this,"getLots()");
      return new Vector();
    }
  }

  /**
   * Get the production lines associated with this production queue
   *
   * @return A vector of references to ProductionLine
   */
  public synchronized Vector getProductionLines()
  {
    // Integer.MAX_VALUE effectively removes the row limit.
    long[] keys = getProductionLineKeys(Integer.MAX_VALUE);
    // A null array means the key query failed, already reported by getProductionLineKeys.
    if (keys != null && keys.length > 0)
    {
      try
      {
        return (Vector)getServerImpl().getProductionLineManager().getObjects(keys);
      }
      catch (Throwable x)
      {
        EventLog.dispatchException(x, this, "getProductionLines()");
      }
    }
    return new Vector();
  }

  /**
   * Get the referenced productionLine for this ProductionQueue
   *
   * @return productionLine The productionLine object
   */
  public synchronized ProductionLine getProductionLine()
  {
    long key = getProductionLineKey();
    // The missing-line value is -1, so any key of 0 or below is treated as no line.
    if (key > 0)
    {
      try
      {
        return (ProductionLine)getServerImpl().getProductionLineManager().getObject(key);
      }
      catch (Throwable x)
      {
        EventLog.dispatchException(x, this, "getProductionLine(" + key + ")");
        return null;
      }
    }
    return null;
  }

  /**
   * Get the key of the first production line that this production queue is assigned to.
   * @return The key, or -1 if there is no production line
   */
  private long getProductionLineKey()
  {
    // Only one row is fetched; which line comes first depends on the query's ordering.
    long[] keys = getProductionLineKeys(1);
    return (keys != null && keys.length > 0) ? keys[0] : -1L;
  }

  /**
   * Get the keys of all production lines that this queue is 
   * associated with 
   * @param maxRows The maximum number of rows 
   * @return The array of keys (may be null on error)
   */
  private long[] getProductionLineKeys(int maxRows)
  {
    // Lines are found through the link table filtered by this queue's key and attached as a
    // sub-search of the line filter.
    ProductionLineProductionQueueFilter subFilter = 
        new ProductionLineProductionQueueFilter(this.getServer());
    subFilter.forProductionQueueKeyEqualTo(this.getKey());
    ProductionLineFilter filter = new ProductionLineFilter(this.getServer());
    filter.addSearchBy((short) 2, 
        (short) 2, 
        (short) 2, 
        subFilter);
    filter.setMaxRows(maxRows);
    // For a historical queue both filters must search history at the same site, or live rows would
    // be matched.
    if (this.isHistorical())
    {
      subFilter.setHistorical(true);
      subFilter.forSiteNumberEqualTo(this.getSiteNumber());
      filter.setHistorical(true);
      filter.forSiteNumberEqualTo(this.getSiteNumber());
    }
    try
    {
      Vector  rows = filter.getArrayData(new String[]
          {"PRODUCTION_LINE.p_line_key"});
      long[] result = new long[rows.size()];
      for (int i = 0; i < result.length; i++)
        result[i] = Long.parseLong((String)rows.get(i));
      return result;
    }
    catch (Throwable x)
    {
      EventLog.dispatchException(x, this, "getProductionLineKeys(" + maxRows + ")");
      return null;
    }
  }
  
  /**
   * Get a vector of all referenced units
     @return A vector of units
   */
  public synchronized Vector getUnits()
  {
    try
    {
      UnitFilter uf = new UnitFilter(getServer());
      uf.forProductionQueueNameEqualTo(this.getName());
      return (Vector)getServerImpl().getUnitManager().getObjects(uf);
    }
    catch (Exception x)
    {
      EventLog.logException(x,this,"getUnits()");
      return new Vector();
    }
  }

  /** 
   * Get the priority property
     @return int The priority
   */
  public synchronized int getPriority()
  {
    return dProductionQueue.getPriority();
  }
  
  /** 
   * Get the work instruction list
     @return Vector A vector of WorkInstruction objects
   */
  public synchronized Vector getWorkInstructions()
  {
    return (Vector)wiSupport.getAllObjects();
  }

  /** 
   * The location where the production queue is assigned 
     @param location The location
   */
  public synchronized void setLocation(Location location)
  {
    locationSupport.setObject(location);
  }

  /** 
   * Set the priority property
     @param priority The priority
   */
  public synchronized void setPriority(int priority)
  {
    int old = getPriority();
    dProductionQueue.setPriority(priority);
    firePropertyChange("priority", old, priority);
  }

    protected void setupDCInstance(DCInstance dc)
  {
    super.setupDCInstance(dc);
    // An absent location is recorded as an empty string rather than null.
    dc.setLocation(getLocation() != null ? getLocation().toString() : "");
  }

    public synchronized void setUpdatePrivilege(AccessPrivilege updatePrivilege)
    {
        // getInnerData syncs the supports first; the old key is captured before the change for the
        // event.
        long oldUpdatePrivlegeKey = ((IUDAccessControlled)this.getInnerData()).getUpdatePrivilegeKey();
        // -1 is stored when the privilege is cleared.
        long key = (updatePrivilege == null) ? -1 : updatePrivilege.getKey();
        ((IUDAccessControlled)this.getInnerData()).setUpdatePrivilegeKey(key);
        fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, key);
    }

    public synchronized void setDeletePrivilege(AccessPrivilege deletePrivilege)
    {
        long oldDeletePrivlegeKey = ((IUDAccessControlled)this.getInnerData()).getDeletePrivilegeKey();
        long key = (deletePrivilege == null) ? -1 : deletePrivilege.getKey();
        ((IUDAccessControlled)this.getInnerData()).setDeletePrivilegeKey(key);
        fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, key);
    }

    public synchronized AccessPrivilege getUpdatePrivilege()
    {
        AccessPrivilege privilege = null;
        try {
            // The lookup error is logged and null returned, the same as when no privilege is set.
            privilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
        } catch (MESException e) {
            EventLog.logException(e, this, "getUpdatePrivilege()");
        }
        return privilege;
    }

    public synchronized AccessPrivilege getDeletePrivilege()
    {
        AccessPrivilege privilege = null;
        try {
            privilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey());
        } catch (MESException e) {
            EventLog.logException(e, this, "getDeletePrivilege()");
        }
        return privilege;
    }

  /**
   * Holds the single Location reference by key.
   */
  class LocationSupport extends ReferenceObjectSupport
  {
    LocationSupport(AbstractClient owner, long objectKey)
    {
      super(Location.class, owner, objectKey);
    }
  }  
}
