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

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The ObjectStateHistory tracks the history of the changes of a business object <br>
 * The ObjectStateHistory contains information about the transition of a business object
 * through its lifecycle, by controlling the flow of the objects according to the specified
 * 'FlexibleStateModel'. The flow through the FlexibleStateModel is determined by the steps
 * performed by the users and the business objects are in a certain state which is also 
 *  stored in the ObjectStateHistory <br>
 *
 */
public class ObjectStateHistory extends Keyed implements Serializable {

	private DObjectStateHistory innerData = null;
	private FlexibleStateModel fsm = null;
	private FSMConfiguration fsmConfig = null;
	private ObjectStateHistory previousObjectStateHistory = null;
	private ObjectStateHistory nextObjectStateHistory = null;
	private Shift entryShift = null;
	private Shift exitShift = null;
	private Keyed ownerObject = null;  
	private transient STAInstance staInstance = null;
		
	/** 
	 * Initialization of ObjectStateHistory object
	 * @param server
	 */
	protected ObjectStateHistory(Server server) {
		this(new DObjectStateHistory(), server);
		this.markNew();
	}
	
	/** 
	 * Initialization of ObjectStateHistory object
	 * @param dObjectState
	 * @param server
	 */
	protected ObjectStateHistory(DObjectStateHistory dObjectState, Server server) {
		super(dObjectState, server);
		this.innerData = dObjectState;
		this.initialize(this.innerData);
	}

	/**
	 * Deserialization restores only the non-transient fields; the staInstance wrapper is then
	 * rebuilt from the form instance that travels inside innerData.
	 */
	private void readObject(ObjectInputStream aInputStream)  
	throws ClassNotFoundException, IOException  
	{  
		//always perform the default de-serialization first  
		aInputStream.defaultReadObject();  
		if (this.innerData != null) {
			this.initialize(this.innerData);
		}
	}
	 
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException  
	{  
		// Called for its side effect: it copies the current STAInstance data into innerData before
		// default serialization writes innerData, because the transient staInstance field itself
		// is not written.
		this.getInnerData();
		//perform the default serialization for all non-transient, non-static fields  
		aOutputStream.defaultWriteObject();  
	} 
	
	/**
	 * Returns the inner data of the ObjectStateHistory
	 * @see com.lorvetro.compatibility.client.Keyed#getInnerData()
	 */
	protected Object getInnerData() {
		super.getInnerData();
		if (staInstance != null) {
			// Keeps innerData holding the latest form instance data, so whoever reads the inner
			// data sees edits made through the STAInstance wrapper.
			innerData.setSTAInstance((DSTAInstance)this.staInstance.getInnerData());
		}
		return innerData;
	}

	/**
	 * @see com.lorvetro.compatibility.client.Keyed#setInnerData(java.lang.Object)
	 */
	protected void setInnerData(DObjectStateHistory innerData) {
		super.setInnerData(innerData);
		// Cached wrappers are dropped only when a previous innerData exists; on the first call
		// from a fresh object there is nothing to discard.
		if (this.innerData != null) {
			this.fsm = null;
			this.fsmConfig = null;
			this.previousObjectStateHistory = null;
			this.nextObjectStateHistory = null;
			this.staInstance = null;
			this.entryShift = null;
			this.exitShift = null;
		}
		this.innerData = innerData;
		if (this.innerData != null) {
			// A null innerData leaves the caches cleared and creates no STAInstance wrapper.
			this.initialize(innerData);
		}
	}
	
	/**
	 * Reuses an existing STAInstance wrapper when there is one, so references already handed out
	 * keep pointing at current data; when the data holds no form instance, nothing changes.
	 */
	private void initialize(DObjectStateHistory innerData) {
		if (innerData.getSTAInstance() != null) {
			if (this.staInstance == null) {
				this.staInstance = new STAInstance(innerData.getSTAInstance(),this);
			} else {
				this.staInstance.setInnerData(innerData.getSTAInstance());
			} 			
		}
	}
	
	/**
	 * Add a STAInstance to the ObjectStateHistory
	 * @param staInstance
	 * @return response
	 */
	public Response addSTAInstance(STAInstance staInstance) {
		Response r = new Response();

		try {
			if (staInstance == null) {
				throw ErrorHandling.createMESException(this, "0127", new String[] {"STAInstance"});
			}

			if (this.getSTAInstance() != null) {
				String[] args = {"ObjectStateHistory (key=" + this.getKey() + ")", "a STAInstance object" };
				throw ErrorHandling.createMESException(this, "9011", args);
			}

			DSTAInstance srcSTAInstance = (DSTAInstance) staInstance.getInnerData();
			DSTAInstance newSTAInstance = (DSTAInstance) DataObjectCopier.deepCopy(srcSTAInstance);
			// The copy starts with modification flag 0 so it is not carried over from the source
			// object.
			newSTAInstance.setModificationFlag((short) 0);  
			// Forces a negative key, for example 42 and -42 both become -42, so the copy never
			// shares the positive key of the source object.
			newSTAInstance.setKey(Math.abs(newSTAInstance.getKey()) * -1);
			newSTAInstance.setOwnerKey(this.getKey());
			this.staInstance = new STAInstance(newSTAInstance, this);
			this.markChanged();
			
		} catch (Exception e) {
			// Every failure comes back inside the Response rather than being thrown; non-MES
			// exceptions are wrapped first.
			if (e instanceof MESException) {
				r = ((MESException)e).getResponse();
			} else {
				r = ErrorHandling.createMESException(e).getResponse();
			}
		}

		return r;
	}	
		
	/**
	 * Clear all cached data
	 */
	public void clearCache() {  		 
		this.fsm = null;
		this.fsmConfig = null;
		this.previousObjectStateHistory = null;
		this.nextObjectStateHistory = null;
		this.staInstance = null;
		this.entryShift = null;
		this.exitShift = null;
	}
	
	/**
	 * Delete an object of this class
	 * @param trxTime
	 * @param comment
	 * @param accessPrivilege
	 * @return Response
	 */
	public Response delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) {
        Response r = new Response();
        try {
            this.delete_(trxTime, comment, accessPrivilege);
        } catch (MESException e) {
            r = e.getResponse();
        }        
        return r;
    }

    protected void delete_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
    	getServerImpl().getObjectStateHistoryManager().delete(this, time, comment, accessPrivilege);
    }
	
	/**
	 * Delete the STAInstance associated with the object
	 */
	public void deleteSTAInstance() {
		if (this.getSTAInstance() != null) {
			this.getSTAInstance().delete();
		}
	}
	
	/**
	 * Returns when the entry into the state occurred<br>
	 * @return Time object
	 */
	public Time getEntryTime() {
		Time t = toTime(this.innerData.getEntryTime());
		return t;
	}
	
	/**
	 * Returns when the exit from the state occurred<br>
	 * @return Time object
	 */
	public Time getExitTime() {
		Time t = toTime(this.innerData.getExitTime());
		return t;
	}
	
	/**
	 * Returns the user entering the object into the state<br>
	 * @return String
	 */
	public String getEntryUserName() {
		return this.innerData.getEntryUserName();
	}
	
	/**
	 * Returns the shift for the entry into the state<br>
	 * @return Shift
	 */
	public Shift getEntryShift() {
		try {
			// The lookup is retried on every call while it keeps returning null or failing; errors
			// are logged and null is returned.
			if (this.entryShift == null) {
				this.entryShift = (Shift) this.getServerImpl().getShiftManager().getObject(this.innerData.getEntryShiftKey());
			}
		} catch (Exception e) {
			EventLog.logException(e, this, "getEntryShift()");
		}
		return this.entryShift;
	}
	
	/**
	 * Returns the user for the exit from the state<br>
	 * @return String
	 */
	public String getExitUserName() {
		return this.innerData.getExitUserName();
	}
	
	/**
	 * Returns the shift for the exit from the state<br>
	 * @return Shift
	 */
	public Shift getExitShift() {
		try {
			if (this.exitShift == null) {
				this.exitShift = (Shift) this.getServerImpl().getShiftManager().getObject(this.innerData.getExitShiftKey());
			}
		} catch (Exception e) {
			EventLog.logException(e, this, "getExitShift()");
		}
		return this.exitShift;
	}
	
	/**
	 * Returns the ObjectStateHistory that immediately preceded this ObjectStateHistory <br>
	 * @return ObjectStateHistory object
	 */
	public ObjectStateHistory getPredecessor() {
		if (this.previousObjectStateHistory == null) {
			try {
				// Only positive keys are looked up; zero or a negative key means there is no
				// predecessor, and null is returned.
				if (this.innerData.getPrevHistoryKey() > 0) {
					this.previousObjectStateHistory = this.getServerImpl().getObjectStateHistoryManager().getObjectStateHistoryByKey(this.innerData.getPrevHistoryKey());												
				}
			} catch (Exception e) {
				EventLog.logException(e, this, "getPredecessor()");
			}
		}
		return this.previousObjectStateHistory;
	}
	
	/**
	 * Gets the state, in which the object was before entering the current state
	 * @return state object
	 */
	public State getPreviousState() {
		if (this.getFlexibleStateModel() != null) {
			return this.getFlexibleStateModel().getStateByName(this.innerData.getPreviousStateName());
		}
		return null;
	}
	
	/**
	 * Gets the state name, in which the object was before entering the current state
	 * @return state name
	 */
	public String getPreviousStateName() {
		return this.innerData.getPreviousStateName();
	}
	
	/** 
	 * Indicates the name of the last relationship that the referenced object had with another object
	 * @return Name of the relationship traversed last
	 */
	public String getRelationshipName() {
		return this.innerData.getFSMRelationshipName();
	}
	
	/**
	 * Returns the ObjectStateHistory that immediately succeeds this ObjectStateHistory <br>
	 * @return ObjectStateHistory object
	 */
	public ObjectStateHistory getSuccessor() {
		if (this.nextObjectStateHistory == null) {
			try {
				// Only positive keys are looked up; zero or a negative key means there is no
				// successor, and null is returned.
				if (this.innerData.getNextHistoryKey() > 0) {
					this.nextObjectStateHistory = this.getServerImpl().getObjectStateHistoryManager().getObjectStateHistoryByKey(this.innerData.getNextHistoryKey());												
				}
			} catch (Exception e) {
				EventLog.logException(e, this, "getSuccessor()");
			}
		}
		return this.nextObjectStateHistory;
	}
	
	/**
	 * Returns the transition executed to enter this state<br>
	 * @return Transition object
	 */
	public Transition getTransition() {
		// Throws NullPointerException when the state model cannot be loaded, unlike
		// getPreviousState, which returns null.
		return this.getFlexibleStateModel().getTransitionByKey(this.innerData.getTransitionKey());
	}
	
	/**
	 * Returns the (optional) attached form instance<br>
	 * @return STAInstance object
	 */
	public STAInstance getSTAInstance() {
		return this.staInstance;
	}
	
	/**
	 * Returns the state to which the object has moved<br>
	 * @return State object
	 */
	public State getState() {
		// Throws NullPointerException when the state model cannot be loaded.
		return this.getFlexibleStateModel().getStateByKey(this.innerData.getStateKey());
	}
	
	/**
	 * Gets the state.<br>
	 * The state.stateVisitedCount indicates the count of the usage cycles for the state.
	 * @return state visited count
	 */
	public int getStateVisitedCount() {
		return this.innerData.getStateVisitedCount();
	}
	
	/**
	 * Returns the fsm configuration for the object state history object
	 * @return fsm configuration
	 */
	public FSMConfiguration getFSMConfiguration() {
		try {
			if (this.fsmConfig == null) {
				short objectType = innerData.getObjectType();
				// some object types use the configuration of another type
				if(objectType == 188){
					objectType = 114;
				}else if (objectType == 191){
					objectType = 113;
				}
				String className = "";
				// Type 109 uses a fixed class name instead of the DataTypeMapper lookup.
				if(objectType  == 109){
					className = "ProcessBillOfMaterials";
				}else
					className = DataTypeMapper.getClassNameByType(objectType);					
			
				this.fsmConfig = (FSMConfiguration) this.getServerImpl().getFSMConfigurationManager().getObject(className);
			}
		} catch (MESException e) {
			EventLog.logException(e, this, "getFSMConfiguration()");
		}
		return this.fsmConfig;
	}
	
	/**
	 * Returns the fsm for the object state history object
	 * @return fsm
	 */
	public FlexibleStateModel getFlexibleStateModel() {
		try {
			if (this.fsm == null) {
				// The state model is fetched through the object manager for type 128, keyed by the
				// stored FSM key.
				this.fsm = (FlexibleStateModel)this.getServerImpl().getObjectManager((short) 128).getObject(this.innerData.getFSMKey());				
			}
		} catch (MESException e) {
			EventLog.logException(e, this, "getFlexibleStateModel()");
		}
		return this.fsm;
	}
	
	/**
	 * Returns the name of the class for the ObjectStateHistory object
	 * @return class name
	 */
	public String getClassType() {
		return "ObjectStateHistory";
	}
	
	
	/**
	 *  Returns the name of the ObjectStateHistory
	 *  @return name
	 */
	public String getName() {
		if ((this.innerData.getName() != null) && (this.innerData.getName().trim().length() != 0)) {
			return this.innerData.getName();
		}
		
		// A null or blank stored name falls back to a generated name, for example
		// "ObjectStateHistory(57)" for key 57.
		return "ObjectStateHistory" + "(" + this.innerData.getKey() + ")";
	}
	
	/**
	 * Returns the name of the object.<br>
	 * Is the object definition for this object still exist, the value of 
	 * the objectName property is identical to the owner object's name.
	 * When the owner object has been deleted, the value of this property
	 * is equivalent to the owner object's name of at the point in time 
	 * at which the owner object has been deleted. 
	 * @return object name
	 */
	public String getObjectName(){
		// The stored name takes precedence; the live owner's name is used only when none was
		// stored, and null is returned if the owner cannot be found.
		if(this.innerData.getObjectName() == null){
			Keyed owner = this.getOwner();
			if (owner != null)
				return owner.getName();
		}
		
		return this.innerData.getObjectName();
	}	
	
	/**
	 * Returns refered object 
	 * @return owner object
	 */
	public Keyed getOwner() {
		try {
			if (this.ownerObject == null) {
				// Types 112, 119 and 120 are not resolved through their own managers: items come
				// from the manager for type 111, and step inputs and outputs from the manager for
				// type 114.
				if (this.innerData.getObjectType() == 112) {
					this.ownerObject = ((ProcessOrderManager)this.getServerImpl().getObjectManager((short) 111)).getOrderItem(this.innerData.getObjectKey());  
				} else if (this.innerData.getObjectType() == 119) {
					this.ownerObject = ((OrderStepManager)this.getServerImpl().getObjectManager((short) 114)).getOrderStepInput(this.innerData.getObjectKey());
				} else if (this.innerData.getObjectType() == 120) {
					this.ownerObject = ((OrderStepManager)this.getServerImpl().getObjectManager((short) 114)).getOrderStepOutput(this.innerData.getObjectKey());
				} else {					
					this.ownerObject = this.getServerImpl().getObjectManager(this.innerData.getObjectType()).getObject(this.innerData.getObjectKey());
				}
			}
		} catch (MESException e) {
			EventLog.logException(e, this, "getOwner()");
		}		
		return this.ownerObject;
	}
	
	/**
	 * Returns the (optional) key of the referenced object <br>
	 * @return Key of the referenced object or zero(0)
	 */
	public long getOwnerKey() {
		return this.innerData.getObjectKey();		
	}
	
	/**
	 * Returns the (optional) type of the referenced object
	 * @return Type of the referenced object or -1
	 */
	public short getOwnerType() {
		return this.innerData.getObjectType();
	}
	
	/**
	 * Returns the revision of the referenced object<br>
	 * @return revision
	 */
	public String getRevision() {
		return this.innerData.getRevision();
	}
	
	/**
	 * Returns the extended revision of the referenced object
	 * @return extended revision
	 */
	public String getExtendRevision() {
		return this.innerData.getExtendedRevision();
	}
	
	/**
	 * Save an object of this class
	 * @param time Transaction time
	 * @param comment Comment
	 * @param accessPrivilege
	 * @return Response
	 */
	public Response save(Time time, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			// Called before the manager save so that a rejected save never reaches the manager;
			// its exception returns as the Response.
			this.disallowTransactionIfHistorical();
			this.getServerImpl().getObjectStateHistoryManager().save(this, time, comment, accessPrivilege);			
		} catch (MESException e) {
			r = e.getResponse();
		}		
		return r;
    }
	
	/**
	 * Sets the entry time for a state
	 * @param entryTime
	 */
	public void setEntryTime(Time entryTime) {
		Time oldValue; 
		try {
			oldValue = this.getEntryTime();
			this.innerData.setEntryTime((entryTime == null) ? null : DataConverter.toTimestamp(entryTime.getCalendar()));
			this.firePropertyChange("entryTime", oldValue, this.getEntryTime());
		} catch (Exception e) {
			EventLog.logException(e, this, "setEntryTime");
		}
	}
	
	/**
	 * Sets the user who is in the state
	 * @param entryUser
	 */
	public void setEntryUser(User entryUser) {
		String oldValue = this.getEntryUserName();
		this.innerData.setEntryUserName((entryUser == null) ? null : entryUser.getName());
		this.firePropertyChange("entryUserName", oldValue, this.getEntryUserName());
	}
	
	/**
	 * Sets the exit time for a state
	 * @param exitTime
	 */
	public void setExitTime(Time exitTime) {
		Time oldValue; 
		try {
			oldValue = this.getExitTime();
			this.innerData.setExitTime((exitTime == null) ? null : DataConverter.toTimestamp(exitTime.getCalendar()));
			this.firePropertyChange("exitTime", oldValue, this.getExitTime());
		} catch (Exception e) {
			EventLog.logException(e, this, "setExitTime");
		}
	}
	
	/**
	 * Sets the user who sets the state
	 * @param exitUser
	 */
	public void setExitUser(User exitUser) {
		String oldValue = this.getExitUserName();
		this.innerData.setExitUserName((exitUser == null) ? null : exitUser.getName());
		this.firePropertyChange("exitUserName", oldValue, this.getExitUserName());
	}
	
	/**
	 * Sets the state to which the object is to be moved 
	 * @param state
	 */
	public void setState(State state) {
		State oldValue = this.getState(); 
		// A null state is stored as key -1 with a null name.
		this.innerData.setStateKey((state==null) ? -1 : state.getKey());
		this.innerData.setStateName((state==null) ? null : state.getName());
		this.firePropertyChange("state", oldValue, this.getState());
	}
	
	/**
	 * Sets the count of the usage cycles for the state
	 * @param stateVisitedCount
	 */
	public void setStateVisitedCount(int stateVisitedCount) {
		int oldValue = this.getStateVisitedCount(); 
		this.innerData.setStateVisitedCount(stateVisitedCount);
		this.firePropertyChange("stateVisitedCount", oldValue, this.getStateVisitedCount());
	}

	/** 
	 * Split ObjectStateHistory into two ObjectStateHistory
	 * @param splitTime DTransactionTime to be set.
	 * @param successorState state of the first object of the split operation will move to.
	 * @param comment Comment for this operation.
	 * @param accessPrivilege The access privilege of the state to be moved.
	 * @return a response object. The result of the Response is the new
	 *         created successor ObjectStateHistory.
	 */
	public Response split(Time splitTime, State successorState, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			// On success the Response result holds the newly created successor; on failure it
			// holds the error.
			ObjectStateHistory splitOSH =  getServerImpl().getObjectStateHistoryManager().split(this, splitTime, successorState, comment, accessPrivilege);
			r.setResult(splitOSH);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	} 
}
