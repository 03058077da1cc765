/*
 * Wraps one DObjectStateHistory record for an owner object, with its entry and exit times, users,
 * shifts, state and visited count. Related objects (shifts, the flexible state model, the FSM
 * configuration, the neighbouring history entries and the owner) are fetched through the server's
 * managers on first use and cached in fields. Setters write into the record and fire
 * property-change events with the old and new values. save, delete and split pass the whole object
 * to the object state history manager and return any MESException as a Response. The only child it
 * holds is an optional STA instance; initialize rebuilds it from the record, and getInnerData
 * writes it back before serialization.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.OrderStepManager;
import com.lorvetro.compatibility.manager.ProcessOrderManager;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DObjectStateHistory;
import com.lorvetro.shopflow.common.dataobjects.DSTAInstance;
import com.lorvetro.shopflow.common.utility.DataConverter;
import com.lorvetro.shopflow.common.utility.DataObjectCopier;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

import java.io.Serializable;

public class ObjectStateHistory extends Keyed implements Serializable
{
  /**
   * The wrapped record that every getter and setter reads or writes directly; both constructors
   * set it.
   */
  private DObjectStateHistory innerData = null;
  /**
   * These lookup results are cached on the first successful read; clearCache and setInnerData
   * reset them to null.
   */
  private FlexibleStateModel fsm = null;
  private FSMConfiguration fsmConfig = null;
  private ObjectStateHistory previousObjectStateHistory = null;
  private ObjectStateHistory nextObjectStateHistory = null;
  private Shift entryShift = null;
  private Shift exitShift = null;
  private Keyed ownerObject = null;
  /**
   * Transient, so it is not serialized by itself; readObject rebuilds it from innerData, and
   * writeObject first copies it into innerData.
   */
  private transient STAInstance staInstance = null;

  /**
   * Builds an empty record and flags the object as new.
   */
  protected ObjectStateHistory(Server server)
  {
    this(new DObjectStateHistory(),server);
    markNew();
  }

  /**
   * Wraps an existing record; initialize creates the STA instance wrapper when the record carries
   * one.
   */
  protected ObjectStateHistory(DObjectStateHistory dObjectState, Server server)
  {
    super(dObjectState,server);
    innerData = dObjectState;
    initialize(innerData);
  }

  
	private void readObject(java.io.ObjectInputStream aInputStream) throws java.lang.ClassNotFoundException, java.io.IOException
	{
	    // The default read restores innerData but leaves the transient staInstance null, so
	    // initialize must run afterwards to recreate it.
	    aInputStream.defaultReadObject();
	    if (innerData != null)
	      initialize(innerData);
	}

	private void writeObject(java.io.ObjectOutputStream aOutputStream) throws java.io.IOException
	{
		// Called for its side effect: it copies the current STA instance's data into innerData so
		// that the default write includes it.
		getInnerData();
	    aOutputStream.defaultWriteObject();
	}

  protected Object getInnerData()
  {
    super.getInnerData();
    // A null staInstance leaves any STA record already in innerData unchanged.
    if (staInstance != null)
      innerData.setSTAInstance((DSTAInstance)staInstance.getInnerData());
    
    return innerData;
  }
  protected void setInnerData(DObjectStateHistory innerData)
  {
    super.setInnerData(innerData);
    
	// Caches are cleared only when an existing record is being replaced; on first assignment they
	// are still null.
	if(this.innerData != null)
    {
      fsm = null;
      fsmConfig = null;
      previousObjectStateHistory = null;
      nextObjectStateHistory = null;
      staInstance = null;
      entryShift = null;
      exitShift = null;
    }
    
    this.innerData = innerData;

    // After a replacement staInstance has just been cleared, so initialize builds a new wrapper
    // instead of reusing the old one.
    if(this.innerData != null) initialize(innerData);
  }

  
  private void initialize(DObjectStateHistory innerData)
  {
    if (innerData.getSTAInstance() != null)
    {
      if(staInstance == null)
        staInstance = new STAInstance(innerData.getSTAInstance(),this);
      else
        staInstance.setInnerData(innerData.getSTAInstance());        
    }
  }

  /**
   * Adds a copy of the given STA instance to this state history.
   * @param staInstance the STA instance to copy
   * @return the response of the operation
   */
  public Response addSTAInstance(STAInstance staInstance)
  {
    Response r = new Response();
    try
    {
      // Two cases are rejected before anything is copied: a null argument, or a history that
      // already holds an STA instance.
      if(staInstance == null)
        throw ErrorHandling.createMESException(this,"0127",new String[] { "STAInstance" });

      if(getSTAInstance() != null)
      {
        String[] args = new String[] {"ObjectStateHistory (key="+ getKey() +")",
          "a STAInstance object"};
        throw ErrorHandling.createMESException(this,"9011",args);
      }

      DSTAInstance srcSTAInstance = (DSTAInstance) staInstance.getInnerData();

      // A deep copy, so the attached instance shares no data object with the source.
      DSTAInstance newSTAInstance = (DSTAInstance) DataObjectCopier.deepCopy(srcSTAInstance);
      // The copy's modification flag is reset to 0, and its key is then forced non-positive: 42
      // becomes -42, -7 stays -7 and 0 stays 0.
      newSTAInstance.setModificationFlag((short) 0);

      // a negative key marks the copy as not yet persisted
      newSTAInstance.setKey(Math.abs(newSTAInstance.getKey()) * -1L);
      // Links the copy to this history by this history's key.
      newSTAInstance.setOwnerKey(this.getKey());
      this.staInstance = new STAInstance(newSTAInstance, this);

      // Marks this history changed, because its STA instance now differs from the loaded record.
      this.markChanged();
    }
    catch (Exception e)
    {
      // No failure propagates; each one becomes the returned Response, and with no failure r stays
      // the newly created Response.
      if(e instanceof MESException)
        r = ((MESException)e).getResponse();
      else
        r = ErrorHandling.createMESException(e).getResponse();
    }

    return r;
  }

  /**
   * Unlike setInnerData, this also drops the STA instance, and no getter reloads it:
   * getSTAInstance returns null until initialize runs again.
   */
  public void clearCache()
  {
    fsm = null;
    fsmConfig = null;
    previousObjectStateHistory = null;
    nextObjectStateHistory = null; 
    staInstance = null;
    entryShift = null;
    exitShift = null;
  }

  public Response delete(Time trxTime,String comment, AccessPrivilege accessPrivilege)
  {
    Response r = new Response();

    try
    {
      // A MESException from the manager becomes the returned Response.
      delete_(trxTime,comment, accessPrivilege);
    }
    catch (MESException e)
    {
      r = e.getResponse();
    }

    return r;
  }
  protected void delete_(Time trxTime, String comment, AccessPrivilege accessPrivilege)
      throws MESException
  {
    getServerImpl().getObjectStateHistoryManager().delete(this,trxTime,comment, accessPrivilege);
  }

  public void deleteSTAInstance()
  {
    // Does nothing when no STA instance is attached.
    if(getSTAInstance() != null)
      getSTAInstance().delete();
  }

  /**
   * @return The time that this entry event began
   */
  public Time getEntryTime()
  {
    return toTime(innerData.getEntryTime());
  }

  /**
   * @return The time that this exit event occured
   */
  public Time getExitTime()
  {
    return toTime(innerData.getExitTime());
  }

  /**
   * @return The username of the person that entered the object in some activity state
   */
  public String getEntryUserName()
  {
    return innerData.getEntryUserName();
  }

  /**
   * @return The shift when the entry event occured
   */
  public com.lorvetro.compatibility.client.Shift getEntryShift()
  {
    try
    {
      // A lookup runs only while the cache is null, so a failed or empty lookup is retried on the
      // next call; failures are logged and give null.
      if(entryShift == null)
        entryShift = (Shift) getServerImpl().getShiftManager().getObject(innerData.getEntryShiftKey());
    }
    catch(Exception e)
    {
      EventLog.logException(e,this,"getEntryShift()");
    }
    return entryShift;
  }

  /**
   * @return the username of the person that exit the object from some activity state
   */
  public String getExitUserName()
  {
    return innerData.getExitUserName();
  }

  /**
   * @return The shift when the exit event occured
   */
  public com.lorvetro.compatibility.client.Shift getExitShift()
  {
    try
    {
      // Uses the same caching and failure handling as getEntryShift.
      if(exitShift == null)
        exitShift = (Shift) getServerImpl().getShiftManager().getObject(innerData.getExitShiftKey());
    }
    catch(Exception e)
    {
      EventLog.logException(e,this,"getExitShift()");
    }
    return exitShift;
  }

  public com.lorvetro.compatibility.client.ObjectStateHistory getPredecessor()
  {
    if(previousObjectStateHistory == null)
    {
      try
      {
        // Only positive keys are looked up; a key of 0 or below means there is no predecessor, and
        // the method returns null.
        if(innerData.getPrevHistoryKey() > 0l)
          previousObjectStateHistory = getServerImpl().getObjectStateHistoryManager().getObjectStateHistoryByKey(innerData.getPrevHistoryKey());
      }
      catch(Exception e)
      {
        EventLog.logException(e,this,"getPredecessor()");
      }
    }

    return previousObjectStateHistory;
  }

  public com.lorvetro.compatibility.client.State getPreviousState()
  {
    // Returns null when the FSM cannot be resolved; the state is matched by its stored name, not
    // by its key.
    if(getFlexibleStateModel() != null)
    {
      return getFlexibleStateModel().getStateByName(innerData.getPreviousStateName());
    }
    return null;
  }
  public String getPreviousStateName()
  {
    return innerData.getPreviousStateName();
  }

  public String getRelationshipName()
  {
    return innerData.getFSMRelationshipName();
  }

  public com.lorvetro.compatibility.client.ObjectStateHistory getSuccessor()
  {
    if(nextObjectStateHistory == null)
    {
      try
      {
        // As in getPredecessor, a key of 0 or below means there is no successor.
        if(innerData.getNextHistoryKey() > 0l)
          nextObjectStateHistory = getServerImpl().getObjectStateHistoryManager().getObjectStateHistoryByKey(innerData.getNextHistoryKey());
      }
      catch(Exception e)
      {
        EventLog.logException(e,this,"getSuccessor()");
      }
    }

    return nextObjectStateHistory;
  }

  public com.lorvetro.compatibility.client.Transition getTransition()
  {
    // Unlike getPreviousState, this uses the FSM without a null check, so it requires
    // getFlexibleStateModel to resolve.
    return getFlexibleStateModel().getTransitionByKey(innerData.getTransitionKey());
  }

  public STAInstance getSTAInstance()
  {
    return staInstance;
  }

  public com.lorvetro.compatibility.client.State getState()
  {
    return getFlexibleStateModel().getStateByKey(innerData.getStateKey());
  }

  public int getStateVisitedCount()
  {
    return innerData.getStateVisitedCount();
  }

  public FSMConfiguration getFSMConfiguration()
  {
    try
    {
      if(fsmConfig == null)
      {
        // The configuration is fetched by class name taken from the owner type. 188 is treated as
        // 114 and 191 as 113 before the mapping, and 109 uses a fixed name instead of
        // DataTypeMapper. For example, type 188 is looked up under the name DataTypeMapper gives
        // for 114.
        short objectType = innerData.getObjectType();

        // some object types share the FSM configuration of another type
        if(objectType == 188)
          objectType = 114;
        else if (objectType == 191)
          objectType = 113;

        String className = "";
        if (objectType == 109)
          className = "ProcessBillOfMaterials";
        else
          className = DataTypeMapper.getClassNameByType(objectType);

        fsmConfig = (FSMConfiguration) getServerImpl().getFSMConfigurationManager().getObject(className);
      }
    }
    catch(MESException e)
    {
      // Only MESException is caught and logged; fsmConfig then stays null, and the next call tries
      // again.
      EventLog.logException(e,this,"getFSMConfiguration()");
    }

    return fsmConfig;
  }

  /**
   * @return The FSM that provides the template for this state history
   */
  public FlexibleStateModel getFlexibleStateModel()
  {
    try
    {
      // Fetched by key from the object manager obtained with 128 and cached; a failure is logged
      // and leaves null for a retry.
      if(fsm == null)
        fsm = (FlexibleStateModel) getServerImpl().getObjectManager((short) 128).getObject(innerData.getFSMKey());
    }
    catch(MESException e)
    {
      EventLog.logException(e,this,"getFlexibleStateModel()");
    }

    return fsm;
  }

  
  public String getClassType()
  {
    return "ObjectStateHistory";
  }

  /**
   * @return The name
   */
  public String getName()
  {
    // A null, empty or whitespace-only name falls back to a generated one; for key 15 the result
    // is ObjectStateHistory(15).
    if(innerData.getName() != null &&
              innerData.getName().trim().length() != 0)
      return innerData.getName();

    return "ObjectStateHistory(" + innerData.getKey() + ")";
  }

  public String getObjectName()
  {
    // Only a null stored name falls back to the owner's name; an empty string is returned as
    // stored, and a missing owner gives null.
    if(innerData.getObjectName() == null)
    {
      Keyed owner = getOwner();
      if(owner != null) 
        return owner.getName();
    }
    
    return innerData.getObjectName();
  }
  
  public Keyed getOwner()
  {
    // Resolved once and cached; a failed lookup is logged and retried on the next call.
    if(ownerObject == null)
    {
      try
      { // order items and order step inputs/outputs are looked up through their parent's manager

        if(innerData.getObjectType() == 112)
          ownerObject = ((ProcessOrderManager)getServerImpl().getObjectManager((short) 111)).getOrderItem(innerData.getObjectKey());
        else if(innerData.getObjectType() == 119)
          ownerObject = ((OrderStepManager)getServerImpl().getObjectManager((short) 114)).getOrderStepInput(innerData.getObjectKey());
        else if(innerData.getObjectType() == 120)
          ownerObject = ((OrderStepManager)getServerImpl().getObjectManager((short) 114)).getOrderStepOutput(innerData.getObjectKey());
        else
          ownerObject = getServerImpl().getObjectManager(innerData.getObjectType()).getObject(innerData.getObjectKey());
      }
      catch(MESException e)
      {
        EventLog.logException(e,this,"getOwner()");
      }
    }
    return ownerObject;
  }
  public long getOwnerKey()
  {
    return innerData.getObjectKey();
  }
  public short getOwnerType()
  {
    return innerData.getObjectType();
  }
  
  public String getRevision()
  {
    return innerData.getRevision();
  }
  
  public String getExtendRevision()
  {
    return innerData.getExtendedRevision();
  }
  
  public Response save(Time trxTime,String comment, AccessPrivilege accessPrivilege)
  {
    Response r = new Response();
    try
    {
      // Runs before the manager save, so a MESException from it ends the call without saving and
      // is returned as the Response.
      disallowTransactionIfHistorical();
      getServerImpl().getObjectStateHistoryManager().save(this,trxTime,comment, accessPrivilege);
    }
    catch (MESException e)
    {
      r = e.getResponse();
    }
    return r;
  }

  public void setEntryTime(Time entryTime)
  {
    try
    {
      // The old value is read before the write so the event carries both values; a null time
      // clears the field; conversion failures are logged, not thrown.
      Time oldValue = getEntryTime();
      innerData.setEntryTime(entryTime == null ? null : DataConverter.toTimestamp(entryTime.getCalendar()));
      firePropertyChange("entryTime", oldValue, getEntryTime());
    }
    catch(Exception e)
    {
      EventLog.logException(e,this,"setEntryTime");
    }
  }
  public void setEntryUser(User entryUser)
  {
    String oldValue = getEntryUserName();
    // A null user clears the stored name; only the user's name is kept, not a reference to the
    // user.
    innerData.setEntryUserName((entryUser == null) ? null : entryUser.getName());
    firePropertyChange("entryUserName", oldValue, getEntryUserName());
  }
  public void setExitTime(Time exitTime)
  {
    try
    {
      Time oldValue = getExitTime();
      innerData.setExitTime(exitTime == null ? null : DataConverter.toTimestamp(exitTime.getCalendar()));
      firePropertyChange("exitTime", oldValue, getExitTime());
    }
    catch(Exception e)
    {
      EventLog.logException(e,this,"setExitTime");
    }
  }
  public void setExitUser(User exitUser)
  {
    String oldValue = getExitUserName();
    innerData.setExitUserName((exitUser == null) ? null : exitUser.getName());
    firePropertyChange("exitUserName", oldValue, getExitUserName());
  }
  public void setState(State state)
  {
    State oldValue = getState();
    // A null state stores key -1 and a null name; the old and new values come from getState, so
    // the FSM must resolve.
    innerData.setStateKey((state == null) ? -1l : state.getKey());
    innerData.setStateName((state == null) ? null : state.getName());
    firePropertyChange("state", oldValue, getState());
  }
  public void setStateVisitedCount(int stateVisitedCount)
  {
    int oldValue = getStateVisitedCount();
    innerData.setStateVisitedCount(stateVisitedCount);
    firePropertyChange("stateVisitedCount", oldValue, getStateVisitedCount());
  }


  public Response split(Time trxTime,State successorState,String comment, AccessPrivilege accessPrivilege)
  {
    Response r = new Response();

    try
    {
      // The manager returns the history entry created by the split, and it becomes the Response
      // result.
      ObjectStateHistory splitOSH = getServerImpl().getObjectStateHistoryManager().split(this,trxTime,successorState,comment, accessPrivilege);
      r.setResult(splitOSH);
    }
    catch (MESException e)
    {
      r = e.getResponse();
    }

    return r;
  }
}
