/*
 * Runs one step of a runtime activity set and keeps its persistent record in sync. A step pairs a
 * DRuntimeActivitySetStep data object with an IActivity container that does the work, and it holds
 * input and output item maps. initialize rebuilds the transient maps, UDA support and listener
 * from the data object's blob, and getInnerData writes them back. Callers push inputs with
 * setInputItems and then call start, which registers a listener. Container state changes flow
 * through onStepStateChanged, which stamps times, captures outputs on a terminal state and
 * notifies the owning RuntimeActivitySet.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.activity.ActivityStateChangeEvent;
import com.lorvetro.activity.ActivityStateChangeEventListener;
import com.lorvetro.activity.IActivity;
import com.lorvetro.activity.ItemDescriptor;
import com.lorvetro.activityset.ActivitySetContainer;
import com.lorvetro.activityset.ActivitySetContainerWithThreadPool;
import com.lorvetro.activityset.ActivitySetUtility;
import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.operationalreporting.ByteArrayUtility;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeActivitySetStep;
import com.lorvetro.transactiongrouping.UserTransaction;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RuntimeActivitySetStep extends com.lorvetro.compatibility.client.Keyed 
									implements com.lorvetro.compatibility.client.INamedUDA, java.io.Serializable {
	private transient UDAInstance udaSupport;
									
	private DRuntimeActivitySetStep dRuntimeActivitySetStep;
								 
	private ActivitySetStep activitySetStep;
	
	private RuntimeActivitySet runtimeActivitySet;
	
	private IActivity activityContainer;
	
	/**
	 * Keyed by item name. initialize always leaves it non-null, but the first constructor then
	 * replaces it with the caller's map.
	 */
	private transient Map inputItemsMap;
	
	private transient  Map outputItemsMap;
	
	private transient ActivityStateChangeEventListener stateChangeEventListener;
	
	/**
	 * Cache for getBlockingTransition; being transient, it is null again after deserialization.
	 */
	private transient ActivitySetTransition preparedTransition = null;
	
	/** 
	 * Cleared when the step becomes active and set again once the data context has been updated.
	 * This flag is transient and therefore not kept in the persistent storage.
	 */
	private transient boolean dataContextUpdated = true;
	
	/**
	 * For protected use only.
	 */
	protected RuntimeActivitySetStep(RuntimeActivitySet raSet, ActivitySetStep step, IActivity activityContainer, Map inputMap) {
		super(new DRuntimeActivitySetStep(), step.getServer());
		// getInnerData runs here while dRuntimeActivitySetStep is still null, so the override's
		// guard returns the base class's data, which is the object just passed to super.
		dRuntimeActivitySetStep = (DRuntimeActivitySetStep) getInnerData();
		runtimeActivitySet = raSet;
		activitySetStep = step;
		this.activityContainer = activityContainer;
		// The container shares the set's environment; getInnerData reads the station key from that
		// same environment.
		this.activityContainer.setEnvironment(this.runtimeActivitySet.getEnvironment());
		setName(step.getName());
		initialize(dRuntimeActivitySetStep);
		// Must follow initialize, which resets both maps; assigning earlier would lose the
		// caller's inputs.
		inputItemsMap = inputMap;
		markNew();
	}

	/**
	 * For protected use only.
	 */
	protected RuntimeActivitySetStep(RuntimeActivitySet raSet, DRuntimeActivitySetStep innerObject, Server server, RuntimeActivitySet refRSet) {
		super(innerObject, server);
		dRuntimeActivitySetStep = innerObject;
		runtimeActivitySet = raSet;
		// activitySetStep is null in this constructor, so getActivitySetStep resolves it lazily by
		// key through runtimeActivitySet, which is why that field is assigned first.
		try {
			// With no referenced set, the container comes from the owning set for this step and
			// its stored state; otherwise it wraps the referenced runtime set, using the
			// thread-pooled container when pooling is enabled.
			if (refRSet == null) {
				activityContainer = raSet.getActivityContainer(getActivitySetStep(), getPersistentState());
			} else {
				if (ActivitySetContainerWithThreadPool.useThreadPooling()) {
					activityContainer = new ActivitySetContainerWithThreadPool(refRSet);
				} else {
					activityContainer = new ActivitySetContainer(refRSet);
				}
			}
		} catch (ClassNotFoundException e) {
			// The failure is only logged; activityContainer then stays null and getState reports
			// 0.
			EventLog.logException(e, this, "RuntimeActivitySetStep");
		}
		initialize(innerObject);
	}

	private void readObject(java.io.ObjectInputStream aInputStream)
				throws ClassNotFoundException, java.io.IOException {
		aInputStream.defaultReadObject();
		// Restores the transient members from the deserialized data object; dataContextUpdated and
		// preparedTransition keep Java's defaults for fields skipped by deserialization, false and
		// null.
		initialize(dRuntimeActivitySetStep);
	}
	
	private void writeObject(java.io.ObjectOutputStream aOutputStream)
			throws java.io.IOException {
			// The return value is unused; the call refreshes the data object with current UDAs,
			// keys and serialized item maps so defaultWriteObject writes current values.
			getInnerData();
			aOutputStream.defaultWriteObject();
	}
	
	private void initialize(DRuntimeActivitySetStep innerObject) {
		this.udaSupport = new UDAInstance(this, innerObject.getUserDefinedAttributes());
		inputItemsMap = null;
		outputItemsMap = null;
	    try {
	    	
	    	// The blob holds a two-element Map array, inputs at index 0 and outputs at index 1, as
	    	// getInnerData writes it; each map is converted using the referenced activity's
	    	// matching descriptors.
	    	if (innerObject.getBlobItems() != null) {
	    		Map[] mapArray =
				(Map[]) ByteArrayUtility.byteArrayToObject(innerObject.getBlobItems());
	    		inputItemsMap =
	    			ActivitySetUtility.toTransientValues(getServerImpl(), 
	    					getActivitySetStep().getRefActivity().inputDescriptors(), 
	    					mapArray[0]);
	    		outputItemsMap = 
	    			ActivitySetUtility.toTransientValues(getServerImpl(), 
	    					getActivitySetStep().getRefActivity().outputDescriptors(), 
	    					mapArray[1]);
	    	}
	    } catch (Exception exc) {
		   // Failures are logged and swallowed; the finally block substitutes an empty HashMap for
		   // any map still null, so a null blob or a failed read leaves both maps empty.
		   EventLog.logException(exc, this, "Error during deserialization of the input/output parameters."); 
	    } finally {
	      inputItemsMap = inputItemsMap == null ? new HashMap() : inputItemsMap;	
		  outputItemsMap = outputItemsMap == null ? new HashMap() : outputItemsMap;
	    }
	    
	    // One listener instance per initialize, so the object added at start is the same one
	    // removed in onStepStateChanged.
	    this.stateChangeEventListener = new ActivityStateChangeEventListener() {
	    	public void stateChanged(ActivityStateChangeEvent evt) {
	    		onStepStateChanged(evt.getState());
	    	}
		};
	}
	
	/**
	 * @see com.lorvetro.compatibility.client.INamedUDA
	 */
	public Object getUDA(String column) throws MESException {
		return udaSupport.getUDA(column);
	}

	/**
	 * @see com.lorvetro.compatibility.client.INamedUDA
	 */
	public void setUDA(Object value, String key) throws MESException {
		udaSupport.setUDA(value, key);
	}

	public String getClassType() {
		return "RuntimeActivitySetStep";
	}
	
	public RuntimeActivitySet getRuntimeActivitySet() {
		return runtimeActivitySet;
	}
	
	public ActivitySetStep getActivitySetStep() {
		// If no step matches the stored key the result is null, and the search repeats on the next
		// call.
		if (activitySetStep == null) {
			RuntimeActivitySet rSet = getRuntimeActivitySet();
			ActivitySet set = rSet.getActivitySet();
			Iterator iter = set.getSteps().iterator();
			while (iter.hasNext()) {
				 ActivitySetStep step = (ActivitySetStep) iter.next();
				 if (dRuntimeActivitySetStep.getActivitySetStepKey() == step.getKey()) {
					 activitySetStep = step;
					 break;
				 }
			}
		}
		return activitySetStep;
	}

	public void setInputItems()  {
	   Iterator iter  = inputItemsMap.entrySet().iterator();

	   while (iter.hasNext()) {
		  Map.Entry entry = (Map.Entry) iter.next();
		  activityContainer.setInputItem((String) entry.getKey(), entry.getValue());
	   }
	}
	
	public boolean start(UserTransaction utx) {
		// Attached before starting, so state changes fired during start still reach
		// onStepStateChanged.
		registerActivityStateChangeEventListener();
		return utx != null ? activityContainer.activityStart(utx) : activityContainer.activityStart();
	}
	public boolean start() {
		return start(null);
	}

	public void registerActivityStateChangeEventListener() {
		// Checks the stored persistent state, not the live container state, so a step whose record
		// is already terminal gets no listener.
		if (!ActivitySetUtility.isTerminalState(getPersistentState())) {
			activityContainer.addActivityStateChangeEventListener(this.stateChangeEventListener);
		}
	}
	
	public boolean stop() {
		return activityContainer.activityStop();
	}

	public boolean reset() {
	  return activityContainer.activityReset();
	}	
	
	public boolean isTerminalState() {
	  return ActivitySetUtility.isTerminalState(activityContainer.getState());      	
	}
		
	public IActivity getActivityContainer() {
		return activityContainer;
	}
	
	public Map getOutputItemsMap() {
		return outputItemsMap;
	}
	
	public Map getInputItemsMap() {
		return inputItemsMap;
	}
	
	public int getType() {
		return getActivitySetStep().getType();
	}
	
	public int getState() {
		if (activityContainer != null) {
			return activityContainer.getState();
		} else {
			return 0;
		}
	}

	protected void onStepStateChanged(int state) {
		// State 1 clears dataContextUpdated; the start time is stamped only the first time state 1
		// is seen.
		if (1 == state) {
			dataContextUpdated = false;
		}
		if (1 == state && dRuntimeActivitySetStep.getStartTime() == null) {
		  dRuntimeActivitySetStep.setStartTime(toTimestamp(new Time()));
		} else if (ActivitySetUtility.isTerminalState(state)) {
		  dRuntimeActivitySetStep.setEndTime(toTimestamp(new Time()));
		  transferOutputItemsMap();
		  activityContainer.removeActivityStateChangeEventListener(stateChangeEventListener);
		}
		// Every reported state is queued on the owning set, even ones that changed nothing above.
		runtimeActivitySet.queueRuntimeStepChangedEvent(this, state);
		runtimeActivitySet.setWakeup(true);
	}
	
	protected void transferOutputItemsMap() {
          // Builds a fresh map rather than merging; with descriptors a and b it holds exactly
          // those two entries, and with null descriptors it is empty.
          Map outputMap = new HashMap();

          ItemDescriptor[] descriptor = activityContainer.outputDescriptors();

          if (descriptor != null) {
            for (int idx = 0; idx < descriptor.length; idx++) {
               String propertyName = descriptor[idx].getName();
               outputMap.put(propertyName, activityContainer.getOutputItem(propertyName));
            }
          }
          outputItemsMap = outputMap;
	}
	
    public String toString() {
      return getName();
    } 
    
    /**
     * @see #dataContextUpdated
     */
    public boolean isDataContextUpdated() {
    	return dataContextUpdated;
    }
    
    /**
     * @see #dataContextUpdated.
     */
    protected void setDataContextUpdated() {
    	dataContextUpdated = true;
    }
	
    protected Object getInnerData() {
		if (dRuntimeActivitySetStep == null) {
			return super.getInnerData();
		}
		
		super.getInnerData();
		dRuntimeActivitySetStep.setUserDefinedAttributes(udaSupport.getInnerData());
		dRuntimeActivitySetStep.setActivitySetStepKey(getActivitySetStep().getKey());
		
		// set the station key
		if (runtimeActivitySet != null) {
			Environment env = runtimeActivitySet.getEnvironment();
			if (env != null && env.getStation() != null) {
				dRuntimeActivitySetStep.setStationKey(env.getStation().getKey());
			}
		}
		
		// Stays 0 unless the step type is 4 and the container is an ActivitySetContainer, in which
		// case the wrapped set's key is stored.
		long refRSetKey = 0;
		if (getType() == 4 
				&& getActivityContainer() instanceof ActivitySetContainer) {
			ActivitySetContainer cont = (ActivitySetContainer)getActivityContainer();
			refRSetKey = cont.getRuntimeActivitySet().getKey();
		}
		
		dRuntimeActivitySetStep.setRefRuntimeActivitySetKey(refRSetKey);
		dRuntimeActivitySetStep.setRefActivityClassName(getActivitySetStep().getActivityClassName());
	    dRuntimeActivitySetStep.setRuntimeActivitySetKey(getRuntimeActivitySet().getKey());
	    dRuntimeActivitySetStep.setActivitySetStepKey(getActivitySetStep().getKey());
	    
	    // Inputs then outputs, the layout initialize reads back. If serialization fails, the blob
	    // keeps its earlier contents.
	    Map[] ser = new Map[2];
	    ser[0] = ActivitySetUtility.toPersistentValues(inputItemsMap, getActivitySetStep().getInputPersistenceClassMap());
	    ser[1] = ActivitySetUtility.toPersistentValues(outputItemsMap, getActivitySetStep().getOutputPersistenceClassMap());
	    try {
	       dRuntimeActivitySetStep.setBlobItems(ByteArrayUtility.objectToByteArray(ser));
	    } catch (Exception exc) {
	    	EventLog.logException(exc, this, "Error on serialization");
	    }
			
		// Flag 2 is set only on records that already have a nonzero key.
		if (dRuntimeActivitySetStep.getKey() != 0) {
			dRuntimeActivitySetStep.setModificationFlag((short) 2);
		}
		return dRuntimeActivitySetStep;
	}

    public Time getActivationTime() {
        return toTime(dRuntimeActivitySetStep.getActivationTime());
    }
    
    public Time getDeactivationTime() {
        return toTime(dRuntimeActivitySetStep.getDeactivationTime());
    }
    
    public Time getStartTime() {
        return toTime(dRuntimeActivitySetStep.getStartTime());
    }
    
    public Time getEndTime() {
        return toTime(dRuntimeActivitySetStep.getEndTime());
    }

    public void deactivate() {
        // Only the first call stamps a time; activate follows the same rule.
        if (dRuntimeActivitySetStep.getDeactivationTime() == null)
            dRuntimeActivitySetStep.setDeactivationTime(toTimestamp(new Time()));
    }

    public void activate() {
        if (dRuntimeActivitySetStep.getActivationTime() == null)
            dRuntimeActivitySetStep.setActivationTime(toTimestamp(new Time()));
    }
    
	public void setPersistentState(int state) {
		int oldValue = getPersistentState();
		dRuntimeActivitySetStep.setState(state);
		// The state is read back after setting, so listeners receive the value the data object now
		// holds.
		firePropertyChange("persistentState", oldValue, getPersistentState());
	}
	
	public int getPersistentState() {
		return dRuntimeActivitySetStep.getState();
	}
	
	public ActivitySetTransition getBlockingTransition() {
		// A transition once found is returned without rechecking the stored key.
		if (preparedTransition != null) {
			return preparedTransition;
		}
		long transKey =  dRuntimeActivitySetStep.getTransitionKey();
		// A key of 0 or less means no blocking transition; otherwise the parent set's transitions
		// are searched by key, giving null when none matches.
		if (transKey <= 0) {
			return null;
		}
		ActivitySet set = (ActivitySet) getActivitySetStep().getParent();
		Iterator iter = set.getTransitions().iterator();
		while (iter.hasNext()) {
			ActivitySetTransition trans = (ActivitySetTransition) iter.next();
			if (trans.getKey() == transKey) {
				preparedTransition = trans;
				return trans;
			}
		}
		return null;
	}
}
