/*
 * Wraps one persisted runtime step record of an activity set and couples it to a live IActivity
 * container that runs the step. Either constructor builds the object, and initialize, which also
 * runs after deserialization, rebuilds the transient UDA support, the input and output item maps
 * decoded from the record's blob, and a state listener. Once start registers that listener,
 * container state changes flow into onStepStateChanged, which stamps times, captures outputs and
 * notifies the owning RuntimeActivitySet. getInnerData goes the other way, writing UDAs, keys and
 * the re-encoded item maps back into the record before it is saved or serialized.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.activity.ActivityStateChangeEvent;
import com.lorvetro.activity.ActivityStateChangeEventListener;
import com.lorvetro.activity.IActivity;
import com.lorvetro.activity.ItemDescriptor;
import com.lorvetro.activityset.ActivitySetContainer;
import com.lorvetro.activityset.ActivitySetContainerWithThreadPool;
import com.lorvetro.activityset.ActivitySetUtility;
import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.operationalreporting.ByteArrayUtility;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeActivitySetStep;
import com.lorvetro.transactiongrouping.UserTransaction;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * RuntimeActivitySetStep is a wrapper class for the persistent
 * DRuntimeActivitySetStep. It makes it possible to assign
 * UDAs to the persistent runtime activity set step.
 * It also provides a wrapper for the methods in the common dataobject
 * DRuntimeActivitySetStep.
 */
public class RuntimeActivitySetStep extends Keyed implements INamedUDA, Serializable {

   /* ======== Fields ======== */
   private transient UDAInstance udaSupport;
   /**
    * Persisted record; the persisted getters and setters below read or write it directly, and
    * getInnerData refreshes it from the transient state.
    */
   private DRuntimeActivitySetStep dRuntimeActivitySetStep;
   /**
    * Left null by the second constructor; getActivitySetStep then resolves it lazily by key.
    */
   private ActivitySetStep activitySetStep;
   private RuntimeActivitySet runtimeActivitySet;

   /**
    * Runs the step; stays null if the second constructor's lookup throws ClassNotFoundException,
    * and getState handles that by returning 0.
    */
   private IActivity activityContainer;

   /**
    * Transient, so it survives serialization only as the blob that getInnerData encodes and
    * initialize decodes.
    */
   private transient Map inputItemsMap;

   private transient Map outputItemsMap;
   private transient ActivityStateChangeEventListener stateChangeEventListener;
   /**
    * Cache filled by getBlockingTransition; being transient, it is looked up again after
    * deserialization.
    */
   private transient ActivitySetTransition preparedTransition = null;
   /**
    * Cleared when the container reports state 1 and set again only through setDataContextUpdated.
    */
   private transient boolean dataContextUpdated = true;

   /* ======== Constructors ======== */

   /**
    * Constructor for the RuntimeActivitySetStep object.
    */
   protected RuntimeActivitySetStep(RuntimeActivitySet activitySet,
                                    ActivitySetStep activitySetStep, IActivity step, Map inputItemsMap) {

      // create and initialize persistent object
      super(new DRuntimeActivitySetStep(), activitySetStep.getServer());
      dRuntimeActivitySetStep = (DRuntimeActivitySetStep) getInnerData();
      // Set properties of the persistent object.
      this.runtimeActivitySet = activitySet;
      // Assigned before initialize, because initialize calls getActivitySetStep to reach the
      // descriptors when the record carries a blob.
      this.activitySetStep = activitySetStep;
      this.activityContainer = step;
      this.activityContainer.setEnvironment(this.runtimeActivitySet.getEnvironment());

      setName(activitySetStep.getName());

      initialize(dRuntimeActivitySetStep);
      // Must follow initialize, which resets both maps; done earlier, the supplied input items
      // would be replaced by an empty map.
      this.inputItemsMap = inputItemsMap;

      markNew();

   }

   /**
    * Constructor for the RuntimeActivitySetStep object, using the
    * persistent DRuntimeActivitySetStep as the source.
    */
   protected RuntimeActivitySetStep(RuntimeActivitySet activitySet,
                                    DRuntimeActivitySetStep dRuntimeActivitySetStep, Server server,
                                    RuntimeActivitySet refRSet) {

      // we are instantiating an object using the basic constructor
      // but giving the dObject as the innerData instead of using
      // the default one
      super(dRuntimeActivitySetStep, server);
      this.dRuntimeActivitySetStep = dRuntimeActivitySetStep;

      // Assigned before the container lookup, since getActivitySetStep needs the runtime set to
      // find the step by key.
      this.runtimeActivitySet = activitySet;

      try {
         // Without a referenced runtime set the container comes from the runtime set for the
         // persisted state; otherwise the referenced set is wrapped in a container, the pooled
         // variant when useThreadPooling says so.
         if (refRSet == null) {
            this.activityContainer = activitySet
               .getActivityContainer(getActivitySetStep(),
               getPersistentState());
         } else {
            if (com.lorvetro.activityset.ActivitySetContainerWithThreadPool.useThreadPooling()) {
               this.activityContainer = new com.lorvetro.activityset.ActivitySetContainerWithThreadPool(refRSet);
            } else {
               this.activityContainer = new com.lorvetro.activityset.ActivitySetContainer(refRSet);
            }
         }
      } catch (ClassNotFoundException e) {
         // A missing class is only logged, leaving activityContainer null.
         com.lorvetro.core.eventlog.EventLog.logException(e, this, "RuntimeActivitySetStep");
      }

      initialize(dRuntimeActivitySetStep);

   }

   /* ======== Internal lifecycle ======== */

   private void readObject(ObjectInputStream aInputStream) throws
      ClassNotFoundException, IOException {

      aInputStream.defaultReadObject();

      // Transient fields come back null from defaultReadObject, so initialize recreates UDA
      // support, the item maps and the listener from the restored record.
      initialize(this.dRuntimeActivitySetStep);
   }

   private void writeObject(ObjectOutputStream aOutputStream)
      throws IOException {
      // Called for its side effect: it copies the transient UDAs and item maps into the record,
      // the only form in which they get written.
      getInnerData();
      aOutputStream.defaultWriteObject();
   }

   private void initialize(DRuntimeActivitySetStep dRuntimeActivitySetStep) {

      // initialize custom data support
      this.udaSupport = new UDAInstance(this,
                                        dRuntimeActivitySetStep.getUserDefinedAttributes());

      this.inputItemsMap = null;
      this.outputItemsMap = null;

      try {
         // The blob holds a two-element Map array, index 0 for inputs and index 1 for outputs,
         // each turned back into transient values with the reference activity's descriptors.
         if (null != dRuntimeActivitySetStep.getBlobItems()) {
            Map[] mapArray = (Map[]) ByteArrayUtility.byteArrayToObject(dRuntimeActivitySetStep.
               getBlobItems());
            this.inputItemsMap = ActivitySetUtility.toTransientValues(
               getServerImpl(),
               getActivitySetStep().getRefActivity().inputDescriptors(),
               mapArray[0]);

            this.outputItemsMap = ActivitySetUtility.toTransientValues(
               getServerImpl(),
               getActivitySetStep().getRefActivity().outputDescriptors(),
               mapArray[1]);

         }
      } catch (Exception exc) {
         // A decoding failure is logged rather than thrown, so the object is still built with
         // whatever maps were set.
         com.lorvetro.core.eventlog.EventLog.logException(exc, this,
                  "Error during deserialization of the input/output parameters.");
      } finally {
         // Makes both maps non-null whether the blob was absent, half decoded or failed, so later
         // iteration needs no null checks.
         this.inputItemsMap = (this.inputItemsMap == null) ?
            (Map) new HashMap() : this.inputItemsMap;
         this.outputItemsMap = (this.outputItemsMap == null) ?
            (Map) new HashMap() : this.outputItemsMap;
      }

      // onStepStateChanged removes this same instance on a terminal state, so it must be the one
      // passed to the container.
      this.stateChangeEventListener = new ActivityStateChangeEventListener() {
         public void stateChanged(ActivityStateChangeEvent evt) {
            onStepStateChanged(evt.getState());
         }
      };

   }

   /* ======== Custom data support ======== */

   public Object getUDA(String name) throws MESException {
      return udaSupport.getUDA(name);
   }

   public void setUDA(Object object, String name) throws MESException {
      udaSupport.setUDA(object, name);
   }

   public String getClassType() {
      return "RuntimeActivitySetStep";
   }


   /* ======== Basic Attributes ======== */

   public RuntimeActivitySet getRuntimeActivitySet() {
      return runtimeActivitySet;
   }

   public ActivitySetStep getActivitySetStep() {
	  
   	  // Searches the set's steps for the one whose key equals the persisted step key; if none
   	  // matches, null is returned and the search runs again on the next call.
   	  if (null == activitySetStep) {
   	  	RuntimeActivitySet rSet = getRuntimeActivitySet();
    	ActivitySet set = rSet.getActivitySet();
    	List list = set.getSteps();
   	  	Iterator iter = list.iterator();
   	  	ActivitySetStep step = null;
   	  	while (iter.hasNext()) {
   	  		step = (ActivitySetStep) iter.next();
   	  		if (this.dRuntimeActivitySetStep.getActivitySetStepKey() == step.getKey()) {
   	  		    activitySetStep = step;
   	  		    break;	
   	  		}
   	  	}
   	  }
   	  
      return activitySetStep;
   }

   /**
     * Set the input parameters of the set operation.
     */
    public void setInputItems() {
       // Pushes every entry of the input map into the container by name, so values put into the
       // map reach the container only through this call.
       Map.Entry entry;
       Iterator iter = inputItemsMap.entrySet().iterator();
       while (iter.hasNext()) {
          entry = (Map.Entry) iter.next();
          activityContainer.setInputItem((String) entry.getKey(), entry.getValue());
       }
    }

    public boolean start(UserTransaction utx) {
       // Activate listeners.
       registerActivityStateChangeEventListener();

       // A null transaction selects the container's start without a transaction.
       return (utx != null)
          ? activityContainer.activityStart(utx) : activityContainer.activityStart();
    }

    public boolean start() {
       // Activate listeners.
       return start(null);
    }

    public void registerActivityStateChangeEventListener() {
       // Steps whose persisted state is already terminal get no listener, so a finished step does
       // not record end times or outputs again.
       if (!ActivitySetUtility.isTerminalState(getPersistentState())) {
          activityContainer.addActivityStateChangeEventListener(stateChangeEventListener);
       }
    }

    public boolean stop() {
       return activityContainer.activityStop();
    }

    public boolean reset() {
       return activityContainer.activityReset();
    }

    public boolean isTerminalState() {
    	return ActivitySetUtility.isTerminalState(this.activityContainer.getState());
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

    /**
     * Live state from the container, which can differ from getPersistentState; 0 when there is no
     * container.
     */
    public int getState() {
    	if (null != activityContainer) {
    		return activityContainer.getState();
    	} else {
    		return 0;
    	}
    }

    protected void onStepStateChanged(int state) {

       // Each report of state 1 marks the data context stale until setDataContextUpdated is
       // called.
       if (1 == state) {
          this.dataContextUpdated = false;
       }

       // The start time is set only on the first report of state 1, so a later report keeps the
       // original time.
       if ((1 == state) &&
          (null == this.dRuntimeActivitySetStep.getStartTime())) {
          this.dRuntimeActivitySetStep.setStartTime(toTimestamp(new Time()));
       }
       else
          if (ActivitySetUtility.isTerminalState(state)) {
             // On a terminal state the end time is stamped, outputs are captured and the listener
             // is detached, so no later event reaches this step.
             this.dRuntimeActivitySetStep.setEndTime(toTimestamp(new Time()));
             transferOutputItemsMap();

             activityContainer.
                removeActivityStateChangeEventListener(
                stateChangeEventListener);
          }

       // Runs for every state, terminal or not: the change is queued on the runtime set and its
       // wakeup flag is raised.
       runtimeActivitySet.queueRuntimeStepChangedEvent(this, state);

       runtimeActivitySet.setWakeup(true);

    }

    protected void transferOutputItemsMap() {
       // Builds a fresh map from the container's current output items, one entry per output
       // descriptor name, replacing the old map rather than merging; with no descriptors the map
       // becomes empty.
       Map outputMap = new HashMap();
       int idx;
       String propertyName;
       ItemDescriptor[] descriptor = activityContainer.outputDescriptors();
       if (descriptor != null) {
          for (idx = 0; idx < descriptor.length; idx++) {
             propertyName = descriptor[idx].getName();
             outputMap.put(propertyName, activityContainer.getOutputItem(
                propertyName));
          }
       }
       this.outputItemsMap = outputMap;
    }

    public String toString() {
       return getName();
    }

    public boolean isDataContextUpdated() {
       return this.dataContextUpdated;
    }

    protected void setDataContextUpdated() {
       this.dataContextUpdated = true;
    }

    /* ======== MES Datamodel implementation ======== */

    protected Object getInnerData() {

       // While the record field is still unset, only the superclass data is returned and nothing
       // is copied into the record.
       if (null == this.dRuntimeActivitySetStep) {
          return super.getInnerData();
       }

       super.getInnerData();

       //Set current values
       this.dRuntimeActivitySetStep.setUserDefinedAttributes(this.udaSupport.
          getInnerData());
       this.dRuntimeActivitySetStep.setActivitySetStepKey(getActivitySetStep().
          getKey());
          
       // The station key is written only when the environment has a station; otherwise the record
       // keeps its previous value.
       if (runtimeActivitySet != null) {
          Environment env = runtimeActivitySet.getEnvironment();
          if (env != null && env.getStation() != null) {
          	Station st = env.getStation();
          	long stKey = st.getKey(); 
  	        this.dRuntimeActivitySetStep.setStationKey(stKey);
          }
       }
       
	   // Stays 0 unless the step is of type 4 and its container is an ActivitySetContainer, in
	   // which case it takes that container's runtime set key.
	   long refRSetKey = 0L;
	   
	   // type 4: the step runs a nested activity set
	   if (this.getType() == 4 &&
		   this.getActivityContainer() instanceof com.lorvetro.activityset.ActivitySetContainer) {
		   com.lorvetro.activityset.ActivitySetContainer cont = (com.lorvetro.activityset.ActivitySetContainer) this.getActivityContainer();
		   refRSetKey = cont.getRuntimeActivitySet().getKey();
	   }
	   
	   this.dRuntimeActivitySetStep.setRefRuntimeActivitySetKey(refRSetKey);       
       this.dRuntimeActivitySetStep.setRefActivityClassName(getActivitySetStep().getActivityClassName());
       
       this.dRuntimeActivitySetStep.setRuntimeActivitySetKey(getRuntimeActivitySet().getKey());
       this.dRuntimeActivitySetStep.setActivitySetStepKey(getActivitySetStep().
          getKey());


       // Reverses the decoding in initialize: index 0 inputs, index 1 outputs, each converted with
       // the step's persistence class map before being serialized into the blob.
       Map[] ser = new Map[2];
       ser[0] = ActivitySetUtility.toPersistentValues(this.inputItemsMap,
          getActivitySetStep().getInputPersistenceClassMap());
       ser[1] = ActivitySetUtility.toPersistentValues(this.outputItemsMap,
          getActivitySetStep().getOutputPersistenceClassMap());

       try {
          this.dRuntimeActivitySetStep.setBlobItems(ByteArrayUtility.
             objectToByteArray(ser));
       } catch (Exception exc) {
          // A serialization failure is logged and leaves the previous blob in place.
          com.lorvetro.core.eventlog.EventLog.logException(exc, this,
                                                       "Error on serialization");
       }

       // Only records that already have a key get modification flag 2; a record with key 0 keeps
       // its flag.
       if (this.dRuntimeActivitySetStep.getKey() != 0) {
          this.dRuntimeActivitySetStep.setModificationFlag((short) 2);
       }

       return this.dRuntimeActivitySetStep;
    }

    /* ======== Persisted Attributes ======== */

    public Time getActivationTime() {
       return toTime(this.dRuntimeActivitySetStep.getActivationTime());
    }

    public Time getDeactivationTime() {
       return toTime(this.dRuntimeActivitySetStep.getDeactivationTime());
    }

    public Time getStartTime() {
       return toTime(this.dRuntimeActivitySetStep.getStartTime());
    }

    public Time getEndTime() {
       return toTime(this.dRuntimeActivitySetStep.getEndTime());
    }

    public void deactivate() {
       // Stamped only once; later calls keep the first deactivation time.
       if (null == this.dRuntimeActivitySetStep.getDeactivationTime()) {
          this.dRuntimeActivitySetStep.setDeactivationTime(toTimestamp(new Time()));
       }
    }

    public void activate() {
       // Stamped only once; later calls keep the first activation time.
       if (null == this.dRuntimeActivitySetStep.getActivationTime()) {
          this.dRuntimeActivitySetStep.setActivationTime(toTimestamp(new Time()));
       }
    }

    public void setPersistentState(int state) {
       int oldValue = getPersistentState();
       this.dRuntimeActivitySetStep.setState(state);
       // Listeners receive the old and new persisted state under the property name
       // persistentState.
       firePropertyChange("persistentState", oldValue, getPersistentState());
    }

    public int getPersistentState() {
       return this.dRuntimeActivitySetStep.getState();
    }

	/**
	 * Returns the blocking transition; once found it is cached and reused.
	 */
	public ActivitySetTransition getBlockingTransition() {
		if (preparedTransition != null) {
			return preparedTransition;
		}
		long tK = this.dRuntimeActivitySetStep.getTransitionKey();
		
		// A transition key of zero or less means there is no blocking transition.
		if (tK <= 0) {
			return null;
		}
		
		// The step's parent set is scanned for the transition with that key; a hit is cached, a
		// miss is not, so each miss repeats the scan.
		ActivitySet set = (ActivitySet) getActivitySetStep().getParent();
		List transitions = set.getTransitions();
			
		Iterator iter = transitions.iterator();
		ActivitySetTransition trans = null;
		while (iter.hasNext()) {
		    trans = (ActivitySetTransition) iter.next();
			if (trans.getKey() == tK) {
				preparedTransition = trans;
				return trans;
			}
		}

		return null;
	}	
}
