/*
 * Client-side model of a flexible state machine that wraps one DFlexibleStateModel data object and
 * exposes its states, transitions, transition instances (a current state plus a transition leading
 * to a next state), semantic property sets, user-defined attributes, message pack, default state
 * and optional STA definition. initialize turns the data object's arrays and keys into helper
 * objects holding client wrappers. getInnerData copies the helpers' current contents back into the
 * data object before it is written or serialized. Setters fire property change events, and save,
 * delete and refresh go through the server's flexible state model manager. A state or transition
 * cannot be removed while any transition instance still refers to it.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DFlexibleStateModel;
import com.lorvetro.shopflow.common.dataobjects.DSTADefinition;
import com.lorvetro.shopflow.common.dataobjects.DSemanticPropertyOverride;
import com.lorvetro.shopflow.common.dataobjects.DState;
import com.lorvetro.shopflow.common.dataobjects.DTransition;
import com.lorvetro.shopflow.common.dataobjects.DTransitionInstance;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class FlexibleStateModel extends Categorical 
									implements IChildren, 
											   ILinkObject,
											   INamedUDA, 
			 								   IUpdateDeleteAccessControlled, 
                                               Serializable
{
	public static final int TOTAL_UDA_COLUMN = 0;

	/**
	 * The only instance field declared here that default serialization writes; every helper below
	 * is transient and is rebuilt from this object by initialize.
	 */
	private DFlexibleStateModel dFlexibleStateModel;
    /**
     * Holds the model's semantic property sets as references built from the data object's key
     * array, not as owned copies.
     */
    private transient SemanticPropertySetListSupport     semPropSetListSupport;
	private transient StateDependentListSupport          stateListSupport;
	private transient TransitionDependentListSupport     transitionListSupport;
	private transient TransitionInstanceDependentListSupport tranInstListSupport;
    /**
     * The UDA helper that getUDA and setUDA delegate to; its contents are copied back into the
     * data object by getInnerData.
     */
    private transient UDAInstance udaSupport;
    /**
     * Set from the data object's default state key, so it is the same State instance that appears
     * in getStates; null when no default is set.
     */
    private transient State          defaultState;
	/**
	 * Null when the data object has no STA definition; at most one exists at a time (see
	 * createSTADefinition_).
	 */
	private transient STADefinition staDefinition;

	

	/**
	 * Builds an empty model. markNew must come after the delegated constructor, because that
	 * constructor ends with markUnchanged.
	 */
	protected FlexibleStateModel (Server aServer) {
		this(new DFlexibleStateModel(), aServer);
		markNew();
	}
	
	/**
	 * Wraps existing data and builds the helpers, then marks the model unchanged so that building
	 * it does not count as an edit.
	 */
	protected FlexibleStateModel(DFlexibleStateModel aInnerData, Server aServer) {
		super(aInnerData, aServer);
		dFlexibleStateModel = aInnerData;
		initialize();
		markUnchanged ();
	}

	/**
	 * Default deserialization restores only dFlexibleStateModel. initialize then rebuilds the
	 * transient helpers, which are all null at this point, so the list supports are constructed
	 * rather than refreshed. Finally the copy is registered in the default server's manager cache.
	 */
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
    {
        aInputStream.defaultReadObject();
        initialize ();
		ServerImpl.getDefaultServer().getFlexibleStateModelManager().addObjectToCache(this);		
    }
	

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException
    {
        // Called only for its side effect. It pushes edits still held in the helpers (states,
        // UDAs, default state and so on) into dFlexibleStateModel, which is the object that gets
        // written.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }
	
    /**
     * Builds or refreshes every helper from dFlexibleStateModel. It must run whenever that object
     * is replaced, which happens in the constructor, in readObject and in setInnerData.
     */
    private void initialize ()
	{
		// The UDA and semantic property set helpers are always created anew. setInnerData cleans
		// up the old ones before calling initialize.
		udaSupport 		= new UDAInstance(this, dFlexibleStateModel.getUserDefinedAttributes ());
        long[] semPropSetKeys = dFlexibleStateModel.getSemanticPropertySetKeys();
		semPropSetListSupport = new SemanticPropertySetListSupport(this, semPropSetKeys);

		// A list support that already exists is kept and only refreshed with the new array. It
		// exists only if an earlier initialize created it, because setInnerData does not discard
		// these three.
		if (stateListSupport == null)
			stateListSupport = new StateDependentListSupport (this, dFlexibleStateModel.getStates());
		else
			stateListSupport.refresh (dFlexibleStateModel.getStates());

		if (transitionListSupport == null)
			transitionListSupport = new TransitionDependentListSupport (this, dFlexibleStateModel.getTransitions());
		else
			transitionListSupport.refresh (dFlexibleStateModel.getTransitions());

		if (tranInstListSupport == null)
			tranInstListSupport = new TransitionInstanceDependentListSupport (this, dFlexibleStateModel.getTransitionInstances());
		else
			tranInstListSupport.refresh (dFlexibleStateModel.getTransitionInstances());


		// The default state is looked up by key among the State objects just built, not wrapped
		// separately, so identity checks against getStates hold. If the data has no default state,
		// defaultState keeps its earlier value, which readObject and setInnerData leave as null.
		Object obj = dFlexibleStateModel.getDefaultState();
		if (obj != null)
		{	
			defaultState = 
				(State)stateListSupport.getObject(dFlexibleStateModel.getDefaultState().getKey());
		}


		// The STA definition is wrapped only when the data carries one. Otherwise the field is
		// cleared.
		DSTADefinition staKey = dFlexibleStateModel.getSTADefinition();
		if (staKey == null)
        {
            staDefinition = null;
        }
        else
        {
            staDefinition = new STADefinition (this, dFlexibleStateModel.getSTADefinition());            
        }
		
		// unmodified models fail on a null transition instance by default
		if (dFlexibleStateModel.getModificationFlag() == 0)
			dFlexibleStateModel.setFailOnNullTransitionInstance(true);
	}

	/**
	 * Calls super first, then overwrites each field of the data object with the helpers' current
	 * contents, and returns that same object. Example: a state added through addNewState reaches
	 * the DState array only when this runs.
	 */
	protected synchronized Object getInnerData()
	{
		super.getInnerData ();		// get changes from inner objects
		dFlexibleStateModel.setUserDefinedAttributes (udaSupport.getInnerData());
		dFlexibleStateModel.setSemanticPropertySetKeys(semPropSetListSupport.getInnerData());
		dFlexibleStateModel.setStates ((DState[])stateListSupport.getInnerData());
		dFlexibleStateModel.setTransitions ((DTransition[])transitionListSupport.getInnerData());
		dFlexibleStateModel.setTransitionInstances ((DTransitionInstance[])tranInstListSupport.getInnerData());
		// A null defaultState is written as a null default, so clearing the default reaches the
		// data.
		if(defaultState != null)
			dFlexibleStateModel.setDefaultState ((DState) defaultState.getInnerData());
		else
			dFlexibleStateModel.setDefaultState (null);

		// When no STA definition is present, the data object's STA definition is left as it was
		// rather than set to null.
		if (staDefinition != null)
			dFlexibleStateModel.setSTADefinition((DSTADefinition)staDefinition.getInnerData());

        return dFlexibleStateModel;
	}
	/**
	 * Prints one line to standard output for each semantic property override of each state,
	 * showing its value and the modification flags of the override, the state and this model.
	 */
	private void debug_ ()
	{
		DState[] allStates = (DState[])stateListSupport.getInnerData();
		for (int ss = 0; ss < allStates.length; ss++)
		{
			DState dState = allStates[ss];
			DSemanticPropertyOverride[] overrideValues = dState.getOverrideValues();
			if (overrideValues != null)
			{
				for (int nn = 0; nn < overrideValues.length; nn++)
				{
					System.out.println (getClass().getName() + ".getInnerData " + overrideValues[nn].getParentKey() + " values " + overrideValues[nn].getOverrideDataValue() + " flag " + overrideValues[nn].getModificationFlag() + " state flag " + dState.getModificationFlag() + " fsm flag " + dFlexibleStateModel.getModificationFlag());
				}
			}
		}		
	}

	/**
	 * Swaps in new data. When old data exists, the UDA, semantic property set, default state and
	 * STA helpers are released first, while the three dependent list supports are kept for
	 * initialize to refresh. A null argument leaves the model with those helpers cleared and fires
	 * no refresh event.
	 */
	protected synchronized void setInnerData(DFlexibleStateModel aInnerData) {
		super.setInnerData (aInnerData);
        if (dFlexibleStateModel != null)
        {
            udaSupport.cleanup ();
            udaSupport = null;
            semPropSetListSupport.cleanup ();
    		semPropSetListSupport = null;
			defaultState = null;
			// release the STA definition listener

			this.removeKeyedStatusListener(staDefinition);
			staDefinition = null;
        }
		dFlexibleStateModel = aInnerData;
		if (dFlexibleStateModel != null)
		{
			initialize ();
			fireRefreshed ();
		}
	}
    
	
	public String getClassType() {
		return "FlexibleStateModel";
	}
    
    /**
     * A key of zero or less means no message pack, and null is returned. Lookup failures are
     * logged through EventLog, and null is returned.
     */
    public synchronized DsMessages getMessagePack ()
    {
		try
		{
			if (getMessagePackKey () <= 0)
				return null;
			else
				return (DsMessages)getServerImpl().getMessagesManager().getObject (getMessagePackKey ());
		}
		catch (Exception e)
		{
			EventLog.dispatchException(e, this, "getMessagePack()");
			return null;
		}        
    }
 
    public synchronized long getMessagePackKey ()
    {
        return dFlexibleStateModel.getMessagePackKey();
    }
    
    public synchronized void setMessagePackKey (long messagePackKey)
    {
        // Reads the old key first so that listeners receive both the old and the new value.
        long oldValue = dFlexibleStateModel.getMessagePackKey();
        dFlexibleStateModel.setMessagePackKey (messagePackKey);
        firePropertyChange ("messagePackKey", oldValue, messagePackKey);
    }
    
    /**
     * Returns null when no pack is set or when the lookup throws. The exception is logged, not
     * rethrown.
     */
    public synchronized String getMessagePackName ()
    {
        String messagePackName     = null;
		
		try
		{
			if (getMessagePackKey () > 0)
			{
				DsMessages dsMessage = (DsMessages)getServerImpl().getMessagesManager().getObject (getMessagePackKey ());
				messagePackName    = dsMessage.getName();
			}
		}
		catch (Exception e)
		{
			EventLog.dispatchException(e, this, "getMessagePackName()");
		}
        return messagePackName;
    }
    
    /**
     * A null or blank name clears the key to 0. Otherwise the pack is found by name and its key is
     * stored; any exception during that lookup is logged and the key stays as it was.
     */
    public synchronized void setMessagePackName (String messagePackName)
    {
		try
		{
			if (messagePackName != null && messagePackName.trim().length() > 0)
			{
				DsMessages dsMessage = (DsMessages)getServerImpl().getMessagesManager().getObject (messagePackName);
				setMessagePackKey (dsMessage.getKey ());
			}
			else
				setMessagePackKey (0);
		}
		catch (Exception e)
		{
			EventLog.dispatchException(e, this, "setMessagePackName()");
		}
    }		
	
	// default state methods
	public synchronized void setDefaultState(State newDefaultState)
	{
		State oldValue = defaultState;
		defaultState = newDefaultState;
		markChanged ();
		firePropertyChange ("defaultState", oldValue, defaultState);
	}
	public synchronized State getDefaultState()
	{
		return defaultState;
	}
	public boolean canChangeDefaultState()
	{
		boolean retVal = false;
		return retVal;
	}
	
	/**
	 * Deletion, refresh and save are all carried out by the server's flexible state model manager
	 * for this model.
	 */
	protected synchronized void delete_(Time trxTime, String comment, AccessPrivilege priv) throws MESException
	{
		getServerImpl().getFlexibleStateModelManager().delete(this, trxTime, comment, priv);
	}
	
	protected synchronized void refresh_() throws MESException
	{
		getServerImpl().getFlexibleStateModelManager().refresh(this);
	}
	
	protected synchronized void save_(Time trxTime, String comment, AccessPrivilege priv) throws MESException
	{
		getServerImpl().getFlexibleStateModelManager().save(this, trxTime, comment, priv);
		// Saved listeners are told only after the manager returns without throwing.
		fireSaved();
	}
	protected void deleteFromDB(Keyed currentData, Calendar trxTime, String user, AccessPrivilege args)
	throws MESException {
		
	}

	/**
	 * The second argument reaches delete_ as its comment. Deleted listeners fire only if delete_
	 * did not throw.
	 */
	public synchronized void Delete(Time Trxtime, String user, AccessPrivilege args) throws MESException{
		delete_(Trxtime, user, args);
		fireDeleted();
		
	}

    

	/**
	*	Returns the key of the default state, or -1 if no default state is set
	*	@return 	the default state key (long)
	**/
	public synchronized long getDefaultStateKey ()
	{
		// Uses -1 as the "no default state" key.
		long defaultStateKey = -1;
		if (defaultState != null)
        {
			defaultStateKey = defaultState.getKey();
		}
		return defaultStateKey;
	}
    
	// Semantic Property set methods
    public synchronized Vector getSemanticPropertySets ()
    {
        return (Vector)semPropSetListSupport.getAllObjects();
    }
	
    /**
     * Null is rejected with error 0127. A set that has not been saved yet is rejected with 0415,
     * since the list is stored as keys. Both the helper's changed flag and the data's keys-changed
     * flag are set, so the change is picked up on save.
     */
    public synchronized void addSemanticPropertySet (SemanticPropertySet newSemanticPropertySet)
		throws MESException
    {
        if (newSemanticPropertySet == null)
            throw ErrorHandling.createMESException(this, "0127", new String[]{"SemanticPropertySet"});
        if (newSemanticPropertySet.isNew())
            throw ErrorHandling.createMESException(this, "0415", new String[]{newSemanticPropertySet.toString()});            
        semPropSetListSupport.addObject(newSemanticPropertySet);
        semPropSetListSupport.setChanged(true);
        dFlexibleStateModel.setSemanticPropertySetKeysChanged (true);
    }
    
    /**
     * Marks the key list changed whether or not the set was present, and returns how many sets
     * remain.
     */
    public synchronized int removeSemanticPropertySet (SemanticPropertySet toBeRemovedSemanticPropertySet)
    {
        semPropSetListSupport.removeObject (toBeRemovedSemanticPropertySet);
        semPropSetListSupport.setChanged(true);
        dFlexibleStateModel.setSemanticPropertySetKeysChanged (true);
        return semPropSetListSupport.getAllObjects ().size();
    }
	
	public synchronized Vector getStates ()
	{
		return (Vector)stateListSupport.getAllObjects();
	}
	
	public synchronized Vector getTransitions ()
	{
		return (Vector)transitionListSupport.getAllObjects();
	}
		
	public synchronized Vector getTransitionInstances ()
	{
		return (Vector)tranInstListSupport.getAllObjects();
	}

    /**
     * A null property gives an empty Vector. Otherwise the result holds each state whose
     * findSemanticPropertyByKey finds the property's key, in list order.
     */
    public synchronized Vector getStates(SemanticProperty semanticProperty)
    {
       Vector states = new Vector();

       if (semanticProperty == null) return states;

       Vector allStates = getStates();

       for (int i=0; i<allStates.size(); i++)
       {
          State s = (State) allStates.get(i);
          if (s.findSemanticPropertyByKey(semanticProperty.getKey()) != null)
            states.add(s);
       }
       return states;
   }

   /**
    * Not synchronized itself, but getStates is. Returns the first state whose key matches, or null
    * if none does.
    */
   public State getStateByKey (long key)
   {
       Vector stateVector = getStates();
       State theState = null;

       for (int ss = 0; ss < stateVector.size() ; ss++)
       {
           State aState = (State)stateVector.get(ss);
           if (aState.getKey() == key)
           {
               theState = aState;
               break;
           }
       }
       return theState;
   }

   /**
    * Returns the first state with exactly this name (case-sensitive), or null if none matches.
    */
   public synchronized State getStateByName (String stateName)
	{
       Vector stateVector = getStates();
       State theState = null;

       for (int ss = 0; ss < stateVector.size() ; ss++)
       {
           State aState = (State)stateVector.get(ss);
           if (aState.getName().equals(stateName))
           {
               theState = aState;
               break;
           }
       }
       return theState;
	}
    
	/**
	 * Returns the first transition with this key, or null if none matches.
	 */
	public synchronized Transition getTransitionByKey (long key)
	{
		Vector transitionVector = getTransitions();
        Transition theTransition = null;

		for (int ss = 0; ss < transitionVector.size() ; ss++)
		{
			Transition aTransition = (Transition)transitionVector.get(ss);
            if (aTransition.getKey() == key)
            {
                theTransition = aTransition;
                break;
            }
		}
        return theTransition;
	}

    /**
     * Null states give null, and so do states whose data objects carry different FSM keys.
     * Otherwise it returns the transition of the first transition instance that goes from
     * currentState to nextState. The loop condition stops the scan once a match is found.
     */
    public synchronized Transition getTransition(State currentState, State nextState)
    {
        Transition returnTrans = null;

        if (currentState == null || nextState == null)
        {
            return returnTrans;
        }
        else
        {
            if (((DState)currentState.getInnerData()).getFSMKey() != ((DState)nextState.getInnerData()).getFSMKey())
                return returnTrans;
    
            Vector transInstances = getTransitionInstances();

            for (int i=0; returnTrans == null && i < transInstances.size(); i++)
            {
                TransitionInstance transIns = (TransitionInstance) transInstances.get(i);

                if (currentState.equals(transIns.getCurrentState())
                        && nextState.equals(transIns.getNextState()))
                {
                    returnTrans = transIns.getCurrentTransition();
                }
            }
        }

        return returnTrans;
    }

	public synchronized Transition getTransitionByName (String transitionName)
	{
		Vector transitionVector = getTransitions();
        Transition theTransition = null;

		for (int ss = 0; ss < transitionVector.size() ; ss++)
		{
			Transition aTransition = (Transition)transitionVector.get(ss);
            if (aTransition.getName().equals(transitionName))
            {
                theTransition = aTransition;
                break;
            }
		}
        return theTransition;
	}
			
	// State methods
	public synchronized State addNewState () {
		State newState = ManagerSupport.createState(null,this);
		for (int ii=1; ii <= getStates().size(); ii++)
		{
			String possibleName = "State_"+ii;
			if (stateListSupport.getObject(possibleName) == null)
			{
				newState.setName (possibleName);
				break;
			}
		}
		if (newState.getName() == null)
			newState.setName("State_"+(1 + getStates().size()));
		stateListSupport.addObject (newState);
		// The first state added to a model without a default becomes the default, through
		// setDefaultState, so a change event fires.
		if (defaultState == null)
		{
			setDefaultState (newState);
		}
		return newState;
	}
    
    /**
     * Returns an existing state with the same name instead of adding a duplicate. Unlike
     * addNewState, it never sets the default state.
     */
    public synchronized State createState (String stateName) {        
       State createdState = getStateByName(stateName);
       if (createdState == null) {
          createdState = ManagerSupport.createState(null, this);
          createdState.setName(stateName);
          stateListSupport.addObject (createdState);
       }
       return createdState;
        
    }
	
	/**
	 * Returns false without removing anything while any transition instance uses the state as its
	 * current or next state. The default is cleared when the removed state's key matches the
	 * default's key.
	 */
	public synchronized boolean removeState (State toBeRemovedState)
	{
        boolean removed = false;
		
		if(canStateBeRemoved(toBeRemovedState))
        {
            removed = stateListSupport.removeObject (toBeRemovedState);
			if (removed)
			{
				if ((defaultState != null) && (toBeRemovedState.getKey() == defaultState.getKey()))
					defaultState = null;
			}
        }

        return removed;
	}
    
    /**
     * Returns the state found by the name whether or not it was actually removed. The return is
     * null only when no state has that name.
     */
    public synchronized State removeState (String toBeRemovedStateName) {
        State toBeRemovedState = getStateByName(toBeRemovedStateName);
        boolean canBeRemoved = canStateBeRemoved(toBeRemovedState);
        if (canBeRemoved) {
            stateListSupport.removeObject(toBeRemovedState);
            if (toBeRemovedState != null) {
				if
				 ((defaultState != null) && (toBeRemovedState.getKey() == defaultState.getKey()))
					defaultState = null;
			}
        }
        return toBeRemovedState;
    }
    
	// Transition methods

	public synchronized Transition addNewTransition ()
	{
		Transition newTransition = ManagerSupport.createTransition(null, this);
		for (int ii=1; ii <= getTransitions().size(); ii++)
		{
			String possibleName = "Transition_"+ii;
			if (transitionListSupport.getObject(possibleName) == null)
			{
				newTransition.setName (possibleName);
				break;
			}
		}
		if (newTransition.getName() == null)
			newTransition.setName("Transition_"+(1 + getTransitions().size()));
		transitionListSupport.addObject (newTransition);
		return newTransition;
	}

    /**
     * Returns an existing transition with the same name instead of adding another.
     */
    public synchronized Transition createTransition (String transName) {
        Transition createdTrans = getTransitionByName(transName);
        if (createdTrans == null) {
            createdTrans = ManagerSupport.createTransition(null, this);
            createdTrans.setName(transName);
            transitionListSupport.addObject(createdTrans);
        }
        return createdTrans;
    }
	
	/**
	 * Null gives false. So does a transition still used as the transition of any transition
	 * instance.
	 */
	public synchronized boolean removeTransition (Transition toBeRemovedTransition)
	{
        boolean removed = false;
		if(toBeRemovedTransition != null && canTransitionBeRemoved(toBeRemovedTransition))
        {
            removed = transitionListSupport.removeObject (toBeRemovedTransition);
        }

        return removed;
	}
    
    /**
     * Returns the removed transition. Returns null when no transition has that name or when a
     * transition instance still uses it.
     */
    public synchronized Transition removeTransition (String transitionName) {
        
        Transition toBeRemovedTransition = getTransitionByName(transitionName);
        boolean canBeRemoved = false;
        if (toBeRemovedTransition != null) {
            canBeRemoved = canTransitionBeRemoved(toBeRemovedTransition);    
        }
        
        if (canBeRemoved) {
            transitionListSupport.removeObject (toBeRemovedTransition);
            return toBeRemovedTransition;
        }
        
        return null;
        
    }

	// TransitionInstance methods

    public synchronized TransitionInstance getTransitionInstanceAt(
                            State atState,Transition atTransition)
    {
        Vector transitionInstanceVector = getTransitionInstances();
        TransitionInstance transitionInstanceAt = null;

        for (int ii=0;ii<transitionInstanceVector.size();ii++)
        {
            TransitionInstance transInst = (TransitionInstance)transitionInstanceVector.get(ii);
            State currentState = transInst.getCurrentState();
            Transition transition = transInst.getCurrentTransition();
			if(currentState.getName().equals(atState.getName()) &&
                transition.getName().equals(atTransition.getName()))
            {
                transitionInstanceAt = transInst;
                break;
            }
        }

        return transitionInstanceAt;
    }

	/**
	 * The name is in the format currentState's name followed by a hyphen followed
	 * by the transition name.
	 */
	
	public synchronized TransitionInstance addTransitionInstance(String name, State currentState,
													State nextState, Transition currentTransition)
	{
		TransitionInstance createdTransitionInstance = ManagerSupport.createTransitionInstance(null, this);
		createdTransitionInstance.setReferencedData (currentState, nextState, currentTransition);
			
		tranInstListSupport.addObject (createdTransitionInstance);
		return createdTransitionInstance;
	}

    /**
     * Returns an existing instance for the same current state and transition unchanged, even if
     * its next state differs from nextState. Through this method each pair of state and transition
     * therefore gets at most one instance.
     */
    public synchronized TransitionInstance createTransitionInstance(State currentState, State nextState,
                Transition currentTransition) {
        TransitionInstance createdTranInst = getTransitionInstanceAt(currentState, currentTransition);
        if (createdTranInst == null) {
            createdTranInst = addTransitionInstance(currentState.getName()+"-"+currentTransition.getName(), currentState, nextState, currentTransition);
        }
        return createdTranInst;
    }
	
	/**
	 * Returns how many transition instances remain after the removal.
	 */
	public synchronized int removeTransitionInstance (TransitionInstance toBeRemovedTransationInstance)
	{
        tranInstListSupport.removeObject (toBeRemovedTransationInstance);
        return tranInstListSupport.getAllObjects().size();
	}
	
    /**
     * True when the property's key appears in the state's semantic property key array. A null
     * array gives false. Only the given state is read, not this model's lists.
     */
    public boolean isPropertyAssociatedToState (State state, SemanticProperty property) 
    {
		boolean retVal = false;

		long thisPropKey = property.getKey();
		long[] semPropKeys = state.getSemanticPropertyKeys();
		if (semPropKeys == null)
			return retVal;

		for (int kk = 0; kk < semPropKeys.length; kk++)
		{
			if (thisPropKey == semPropKeys[kk])
			{
				retVal = true;
				break;
			}
		}

        return retVal;
 	}
	
	/**
	 * Uses equals against each instance's current and next state. A single matching instance is
	 * enough to block removal.
	 */
	private boolean canStateBeRemoved(State toBeRemovedState)
	{
		boolean retVal = true;

		Vector transInstances = getTransitionInstances();

		for (int ii=0;ii<transInstances.size();ii++)
		{
			TransitionInstance ti=(TransitionInstance)transInstances.get(ii);
			if(ti.getCurrentState().equals(toBeRemovedState)
				|| ti.getNextState().equals(toBeRemovedState))
				{
					retVal = false;
					break;
				}
		}

		return retVal;
	}

	/**
	 * Only the instance's transition is checked; its states do not matter here.
	 */
	private boolean canTransitionBeRemoved(Transition toBeRemovedTransition)
	{
		boolean retVal = true;

		Vector transInstances = getTransitionInstances();

		for (int ii=0; ii<transInstances.size(); ii++)
		{
			TransitionInstance ti=(TransitionInstance)transInstances.get(ii);
			if (ti.getCurrentTransition().equals(toBeRemovedTransition))
			{
				retVal = false;
				break;
			}
		}

		return retVal;
	}

	protected synchronized void markChanged ()
	{
		super.markChanged ();
	}
    /**
     * Returns a three-element list whose elements are the states, transitions and transition
     * instances collections, in that order. The collections are nested, not flattened.
     */
    public synchronized java.util.List getChildren ()
	{
		java.util.List result  = new Vector();
		result.add (stateListSupport.getAllObjects());
		result.add (transitionListSupport.getAllObjects());
		result.add (tranInstListSupport.getAllObjects());
		return result;		
    }

    /**
     * Package-level access to the UDA helper itself. The public overloads below read and write
     * single attributes by key.
     */
    synchronized UDAInstance getUDA () {return udaSupport;}
    
    public synchronized Object getUDA(String key) throws MESException {
        return udaSupport.getUDA(key);    
    }

    public synchronized void setUDA(Object value, String key) throws MESException {
        udaSupport.setUDA(value, key);    
    }
    
	/**
	 * Saves with no transaction time, comment or access privilege.
	 */
	public Response save() {
		return save(null, null, null);
	}
    
     /**
      * Turns a failed delete into the exception's Response. On success a new, empty Response is
      * returned.
      */
     public Response delete(Time trxTime, String comment) {
       Response res = new Response();
       try {
            Delete(trxTime,comment, null);
       } catch (MESException exc) {
            res = exc.getResponse();
       }
       return res;
    }

	public synchronized SemanticPropertySet findSemanticPropertySetByName (String semanticPropertySetName)
	{
		return semPropSetListSupport.getObjectByName (semanticPropertySetName);
	}

	/**
	 * True when any semantic property set's property collection contains this property according
	 * to contains, which uses equals.
	 */
	public boolean isSemanticPropertyInSets (SemanticProperty property)
	{
		boolean retVal = false;

		Vector allSemPropSets = getSemanticPropertySets();
        for (int ss = 0; ss < allSemPropSets.size(); ss++)
		{
			SemanticPropertySet aSet = (SemanticPropertySet)allSemPropSets.get(ss);
			if (aSet.getSemanticProperties().contains(property))
			{
				retVal = true;
				break;
			}
		}		

        return retVal;
		
	}    
	
	public synchronized boolean isFailOnNullTransitionInstance ()
	{
		return dFlexibleStateModel.isFailOnNullTransitionInstance();
	}
	/**
	 * Fires "failOnNullTransitionInstance" with the old and new flag values.
	 */
	public synchronized void setFailOnNullTransitionInstance (boolean value)
	{
		boolean oldValue = dFlexibleStateModel.isFailOnNullTransitionInstance();
		dFlexibleStateModel.setFailOnNullTransitionInstance (value);
        firePropertyChange ("failOnNullTransitionInstance", oldValue, value);
	}

	/**
	 * Reference list that holds semantic property sets by key. getObjectByName returns the first
	 * set with exactly that name, or null.
	 */
	class SemanticPropertySetListSupport extends ReferenceListSupport
	{
		SemanticPropertySetListSupport(AbstractClient owner, long[] keys)
		{
			super(SemanticPropertySet.class, owner, keys);
		}
		SemanticPropertySet getObjectByName (String name)
		{
			SemanticPropertySet foundObject = null;

			Vector allObjects = (Vector)getAllObjects();
			for (int ss = 0; ss < allObjects.size(); ss++)
			{
				SemanticPropertySet sps = (SemanticPropertySet)allObjects.get(ss);
				if (sps.getName().equals(name))
				{
					foundObject = sps;
					break;
				}				
			}
			return foundObject;			
		}
	}
	
	/**
	 * Converts between DState data and State wrappers. Each wrapper is created with the owning
	 * model as its parent, and toInnerData is what getInnerData collects through getInnerData of
	 * the list support.
	 */
	class StateDependentListSupport extends DependentListSupport {
		
		StateDependentListSupport(AbstractClient owner, DState[] objects) {
			super(owner, objects);
		}
		protected Class getInnerType() {
			return DState.class;
		}
		protected Object toInnerData(Object target) {
			return ((State)target).getInnerData();
		}
		protected Object fromInnerData(Object data) {
			return new State ((DState)data, (Categorical)owner);
		}
		
	}
	/**
	 * The same pattern as the state list support, applied to DTransition and Transition.
	 */
	class TransitionDependentListSupport extends DependentListSupport {
		
		TransitionDependentListSupport(AbstractClient owner, DTransition[] objects) {
			super(owner, objects);
		}
		protected Class getInnerType() {
			return DTransition.class;
		}
		protected Object toInnerData(Object target) {
			return ((Transition)target).getInnerData();
		}
		protected Object fromInnerData(Object data) {
			return new Transition ((DTransition)data, (Categorical)owner);
		}
		
	}
	/**
	 * The same pattern again, for DTransitionInstance and TransitionInstance.
	 */
	class TransitionInstanceDependentListSupport extends DependentListSupport {
		
		TransitionInstanceDependentListSupport(AbstractClient owner, DTransitionInstance[] objects) {
			super(owner, objects);
		}
		protected Class getInnerType() {
			return DTransitionInstance.class;
		}
		protected Object toInnerData(Object target) {
			return ((TransitionInstance)target).getInnerData();
		}
		protected Object fromInnerData(Object data) {
			return new TransitionInstance ((DTransitionInstance)data, (Categorical)owner);
		}
		
	}
	
	/**
	 * Appends linked objects in a fixed order: message pack, semantic property sets, states,
	 * transitions, transition instances.
	 */
	public void getLinkedObject(List result)
	{
		appendLinks(result, getMessagePack());
		appendLinks(result, getSemanticPropertySets());
		appendLinks(result, getStates());
		appendLinks(result, getTransitions());
		appendLinks(result, getTransitionInstances());
	}


	/**
	 * An unsaved model (key of zero or less) equals only itself. Saved models compare by key, so
	 * two FlexibleStateModel objects that both have key 42 are equal.
	 */
	public synchronized boolean equals(Object obj)
	{
		boolean result = false;

		if (obj instanceof FlexibleStateModel)
		{
			if (getKey() <= 0)
				result = (this == (FlexibleStateModel)obj);
			else
				result = (getKey() == ((FlexibleStateModel) obj).getKey());
		}

		return result;
	}




	/**
	 * Null stores -1. Calling getInnerData here also copies all helper contents into the data
	 * object before the key is changed.
	 */
	public synchronized void setUpdatePrivilege(AccessPrivilege privilege) {
		long oldUpdatePrivlegeKey = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
		long privilegeKey= (privilege==null)? -1:privilege.getKey();
		((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(privilegeKey);
		fireAccessPrivilegeChanged("updatePrivilegeKey",oldUpdatePrivlegeKey,privilegeKey);
	}

	public synchronized void setDeletePrivilege(AccessPrivilege privilege) {
		long oldDeletePrivlegeKey = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
		long privilegeKey= (privilege==null)? -1:privilege.getKey();
		((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(privilegeKey);
		fireAccessPrivilegeChanged("deletePrivilegeKey",oldDeletePrivlegeKey,privilegeKey);
	}

	/**
	 * Looks up the privilege by the stored key. An MESException is logged, and null is returned.
	 */
	public synchronized AccessPrivilege getUpdatePrivilege() {
		AccessPrivilege privilege = null;
		try{
			privilege =(AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
		}catch(MESException e){
			EventLog.logException(e,this,"getUpdatePrivilege()");
		}
		return privilege;
	}

	/**
	 * Same lookup as getUpdatePrivilege, using the delete privilege key.
	 */
	public synchronized AccessPrivilege getDeletePrivilege() {
		AccessPrivilege privilege = null;
		try{
			privilege =(AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey());
		}catch(MESException e){
			EventLog.logException(e,this,"getDeletePrivilege()");
		}
		return privilege;
	}
	
	public synchronized boolean getLoggingEnabled ()
	{
		return dFlexibleStateModel.isLoggingEnabled();
	}
	
	/**
	 * Fires "loggingEnabled" with the old and new values.
	 */
	public synchronized void setLoggingEnabled (boolean value)
	{
		boolean oldValue =  dFlexibleStateModel.isLoggingEnabled();
		dFlexibleStateModel.setLoggingEnabled(value);
		firePropertyChange("loggingEnabled", oldValue, value);
	}
	
	/**
	 * Response wrapper around createSTADefinition_. On success the result is the new definition;
	 * on failure the Response comes from the exception.
	 */
	public synchronized Response createSTADefinition ()
	{
		Response r = new Response();
		try
		{
			createSTADefinition_();
			r.setResult(staDefinition);
		}
		catch(MESException e)
		{
			r = e.getResponse();
		}	
		return r;
	}
	
	/**
	 * A model holds at most one STA definition; a second attempt throws error 9000 with the
	 * model's name. The new definition marks the model changed, and the event carries null as the
	 * old value.
	 */
	public synchronized STADefinition createSTADefinition_ () throws MESException
	{
		if (staDefinition != null)
			throw ErrorHandling.createMESException(this, "9000", new String[] {getName()});
		
		staDefinition = new STADefinition (this);
		markChanged ();
		firePropertyChange ("staDefinition", null, staDefinition);
		return staDefinition;
	}	
	public synchronized STADefinition getSTADefinition ()
	{
		return staDefinition;
	}
	/**
	 * With no STA definition this returns a 9002 error Response instead of throwing.
	 * createSTAInstance_ throws the same error.
	 */
	public synchronized Response createSTAInstance ()
	{
		if (staDefinition == null)
			return ErrorHandling.createMESException(this, "9002", new String[] {getName()}).getResponse();
		
		return 	staDefinition.createSTAInstance ();	
	}
	public synchronized STAInstance createSTAInstance_ () throws MESException
	{
		if (staDefinition == null)
			throw ErrorHandling.createMESException(this, "9002", new String[] {getName()});
		
		return 	staDefinition.createSTAInstance_ ();	
	}
	/**
	 * Same precondition and error (9002) as createSTAInstance, returned here as a Response.
	 */
	public synchronized Response createSTAInstanceFilter()
	{
		if (staDefinition == null)
			return ErrorHandling.createMESException(this, "9002", new String[] {getName()}).getResponse();
		
		return 	staDefinition.createSTAInstanceFilter ();	

	}
	public synchronized STAInstanceFilter createSTAInstanceFilter_ () throws MESException
	{
		if (staDefinition == null)
			throw ErrorHandling.createMESException(this, "9002", new String[] {getName()});
		
		return 	staDefinition.createSTAInstanceFilter_ ();	

	}
	/**
	 * Delegates straight to the STA definition, so one must already exist, created through
	 * createSTADefinition_ or loaded with the data.
	 */
	public synchronized Vector<STAInstance> getSTAInstancesByFilter (STAInstanceFilter filter)
	{
		return staDefinition.getSTAInstancesByFilter (filter);
	}
	
}
