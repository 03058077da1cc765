package com.lorvetro.activityset;

import com.lorvetro.activity.ActivityStateChangeEvent;
import com.lorvetro.activity.ActivityStateChangeEventListener;
import com.lorvetro.activity.ConfigurationItem;
import com.lorvetro.activity.IActivity;
import com.lorvetro.activity.IActivityRecover;
import com.lorvetro.activity.ItemDescriptor;
import com.lorvetro.compatibility.client.ActivitySetStep;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.ui.ScriptArgument;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.transactiongrouping.UserTransaction;
import com.sun.corba.se.impl.orbutil.concurrent.Mutex;

import java.lang.reflect.Array;
import java.util.EventListener;

import javax.swing.event.EventListenerList;

/**
 * The class handles an activity's commands and state transitions according to the
 * state transition matrix. 
 * @see com.lorvetro.activityset.ActivityContainer
 */
public class NullContainer implements IActivity, IActivityRecover
{
	/**
	 * This is volatile so getState sees updates without locking, while writes happen under the
	 * instance lock.
	 */
	protected volatile int currentState = 0;
	private transient EventListenerList listeners = null;
	
	protected Environment environment = null;
	
	protected ActivitySetStep activitySetStep;
	private transient Response lastResponse;
	
	/**
	 * Mutex is an internal JDK CORBA class, which ties this class to JDKs that still ship it.
	 */
	protected Mutex mutex = new Mutex();
	
	/**
	 * Carries all allowed transitions to and from states for this class. <br>
	 * Each line contains the command state, the persistent state the command leads to,
	 * and the states from which the command is allowed.
	 */
	public int[][] getStateTransitionMatrix()
	{
		// Each row holds a command state, then the persistent state it settles in, then the states
		// it may be issued from. For example, {3, 4, 1, 5} means command 3 from state 1 or 5
		// passes through 3 and ends in 4. The matrix is rebuilt on each call, so subclasses may
		// override it.
		int[][] stateTransitions = {
			// CHG ST, persistent state, allowed current states
			{ 1, 2, 0 },
			{ 0, 0, 2, 7, 9, 10 },
			{ 6, 7, 1, 3, 4, 5 },
			{ 3, 4, 1, 5 },
			{ 5, 1, 4 },
			{ 8, 9, 1, 3, 4, 5, 6, 7 },
		};
		
		return stateTransitions;
	}
	
	public NullContainer(int state) {
		this.currentState = state;
	}
	public NullContainer() {
		this.currentState = 0;
	}


	/**
	 * Manually aborts the container.
	 */
	public boolean activityAbort() {
		return changeState(8);
	}
	/**
	 * Does nothing, as we have no execution for our null activity(s).
	 * @return a valid Response object
	 */
	public Response activityExecute() {
		return new com.lorvetro.compatibility.client.Response();
	}
	/**
	 * Holds the container.
	 */
	public boolean activityHold() {
		return changeState(3);
	}
	/**
	 * Resets the container.
	 */
	public boolean activityReset() {
		return changeState(0);
	}
	/**
	 * Restarts the container.
	 */
	public boolean activityRestart() {
		try
		{
			// If acquire is interrupted, the code still goes on and releases a mutex it may not
			// hold.
			mutex.acquire();
		}
		catch (InterruptedException exc)
		{
			EventLog.logException(exc, this, "ActivityRestart mutex failed");
		}
		boolean isChangeState = changeState(5);
		mutex.release();
		return isChangeState;
	}
	/**
	 * Runs the null container.
	 */
	public boolean activityStart() {
		return activityStart(null);
	}
	/**
	 * Null container has no execution.
	 * @param utx The UserTransaction in which the execution is to perform.
	 * @return <code>true</code> if the execution was launched successfully, otherwise <code>false</code>.
	 */
	public boolean activityStart(UserTransaction utx)
	{
		return changeState(1);
	}

	/**
	 * Stop the null container.
	 */
	public boolean activityStop() {
		return changeState(6);
	}

	/**
	 * Don't do anything.	
	 * @param ciArray values to set to the container.
	 */
	public void setConfiguration(ConfigurationItem[] ciArray) {		
	}

	/**
	 * Don't do anything.
	 * @return an empty array.
	 */
	public ConfigurationItem[] getConfiguration() {
		return new ConfigurationItem[] {};
	}

	/**
	 * Nothing to configure.   
	 * @return null
	 */
	public ItemDescriptor[] configurationDescriptors() {
		return null;
	}

	/**
	 * The current state of the null container.
	 * @return the current state.
	 */
	public int getState() {
		return currentState;
	}

	/**
	 * Nothing to configure.   
	 * @return null
	 */
	public Object getConfigurationItem(String key) {
		return null;
	}

	/**
	 * The null container has no input values.
	 * @param key an opaque name for the desired item.
	 * @return null
	 */
	public Object getInputItem(String key) {
		return null;
	}

	/**
	 * gets the last Response object that was passed to stateChanged
	 */
	public Response getLastError() {
		return lastResponse;
	}

	/**
	 * The null container has no output values.
	 * @param key an opaque name for the desired item.
	 * @return null
	 */
	public Object getOutputItem(String key) {
		return null;
	}

	/**
	 * Nothing to input with the null container.
	 * @return null
	 */
	public ItemDescriptor[] inputDescriptors() {
		return null;
	}

	/**
	 * Nothing to output with the null container.
	 * @return null
	 */
	public ItemDescriptor[] outputDescriptors() {
		return null;
	}

	/**
	 * Don't do anything.   
	 * @param key an opaque name for the desired item.
	 * @param value the value of the desired item.
	 */
	public void setConfigurationItem(String key, Object value) {
		
	}

	/**
	 * Don't do anything.   
	 * @param key an opaque name for the desired item.
	 * @param value the value of the desired item.
	 */
	public void setInputItem(String key, Object value) {
		
		
	}

	/**
	 * The only input to an IActivity is the current state. 
 	 * @param state the new state
	 * @param resp the response belonging to the state change
	 */
	public void stateChanged(int state, Response resp) {
		// notify any listeners!
		synchronized(this)
		{
			// Listeners fire while this object's lock is held, so a listener that blocks on
			// another thread locking this container can deadlock. notifyAll wakes threads waiting
			// on this container for a state change.
			this.lastResponse = resp;
	    	this.currentState = state;
			fireActivityStateChangeEvent(state, resp);
			notifyAll();
		}
	}

	/**
	 * describes this particular container.
	 * @return a text description of this activity.
	 */
	public String getActivityDescription() {
		return "Null Step";
	}
	

	/**
	 * Does nothing for the null container.
 	 * @param eventAction the name of the event to fire
	 * @param args as needed
	 * @return null
	 */
	public Object fireActivityEvaluateScript(String eventAction,ScriptArgument[] args) {
		return null;
	}
	
	/**
	 * Changes the state of this container by executing the given command
	 * based upon the transition matrix and the current state.
	 * @param cmdState the command to invoke.  
	 * @return <code>true</code> if successful, <code>false</code> otherwise.
	 * 
	 */
	protected boolean changeState(int cmdState)
	{
		return changeState(cmdState, true);
	}

	/**
	 * Changes the state of this container by executing the given command
	 * based upon the transition matrix and the current state.
	 * @param cmdState the command to invoke.  
	 * @param finishImmediately if <code>true</code>, also changes to the persistent state of the command.
	 * @return <code>true</code> if successful, <code>false</code> otherwise.
	 * 
	 */
	protected boolean changeState(int cmdState, boolean finishImmediately)
	{
		// changeState runs the command's state and then its persistent state, firing two events.
		// For example, start (1) from 0 fires 1 and then 2.
		int[][] stateTransitionsV = getStateTransitionMatrix();
		int i;
		synchronized(this)
		{
			// search stateTransitionsV[] for ''action'', use FROM and TO transitions to determine if transition is legal
			for(i = 0; i < stateTransitionsV.length; i++)
			{
				int[] aTransition = stateTransitionsV[i];
				// Only the first row whose command matches is used. A command with no row, or
				// issued from a state not listed, returns false with no event fired.
				if(aTransition[0] == cmdState)
				{
					int persistedState = aTransition[1];

					//
					// Warning!  Only change if the currentState is in the transition matrix.
					//
					for(int j = 2; j < aTransition.length; j++) 
					{
						if(currentState == aTransition[j]) 
						{
							// The transition is valid, change the state(s) and return.
							stateChanged(cmdState, new Response());	
							if(finishImmediately)
							{
								// Rows whose command equals the persistent state, such as reset
								// {0, 0, ...}, fire a single event.
								if(cmdState!=persistedState)
								{
									stateChanged(persistedState, new Response());	
								}								
							}
							return true;
						}
					}
					
					return false;
				}
			}
			
			return false;
		}
	}
	
	//--------------------------------------------------------------------------
	// Following are required for the Observer pattern.  
	// If an object is monitoring this process, notify them of events and errors.


	/**
	 * Determines if activity is one of the final states.
	 * @return true or false.
	 */
	public boolean isTerminalState()
	{
		return ActivitySetUtility.isTerminalState(getState());
	}
	
	/**
	 * Add Listeners to activity events that happen as class attempts to run.
	 * @param type event type
	 * @param listener listener
	 */
	protected final synchronized void addEventListener(Class type, EventListener listener)
	{
		if(listeners == null)
		{
			listeners = new EventListenerList();
		}
		listeners.add(type, listener);
	}

	/**
	 * Remove event Listeners from activity events that happen as class attempts to run.
	 * @param type event type
	 * @param listener listener
	 */
	protected final synchronized void removeEventListener(Class type, EventListener listener)
	{
		if(listeners != null)
		{
			listeners.remove(type, listener);
		}
	}

	/**
	 * Only freezes activity long enough to get the current set of listeners.
	 * @return a list of Object array with EventListener objects.
	 */
	protected final synchronized Object[] getListenerList() {
		if(listeners == null) {
			return new Object[] { };
		}
		return listeners.getListenerList();
	}

	/**
	 * Returns the registered listeners of the given type.
	 * @param type type of listener
	 * @return array of EventListener objects, all with the same class type.
	 */
	protected final EventListener[] getListeners(Class type) 
	{
		if(listeners != null)
		{
			return listeners.getListeners(type);
		}
		// Returns an empty array of the requested type, so the caller's array cast still succeeds
		// when no listener was ever added.
		return (EventListener[])Array.newInstance(type, 0); 
	}

	public final void addActivityStateChangeEventListener(ActivityStateChangeEventListener lsnr) {
		addEventListener(ActivityStateChangeEventListener.class, lsnr);
	}

	public final void removeActivityStateChangeEventListener(ActivityStateChangeEventListener lsnr) {
		removeEventListener(ActivityStateChangeEventListener.class, lsnr);
	}
	
	
	/**
	 * Fires a state change event to the registered listeners.
	 * @param state new state
	 * @param resp response
	 */
	protected void fireActivityStateChangeEvent(int state, Response resp) {
		final ActivityStateChangeEvent evt = new ActivityStateChangeEvent(this, state, resp);
		final ActivityStateChangeEventListener[] lsnrs = (ActivityStateChangeEventListener[])getListeners(ActivityStateChangeEventListener.class);
		for(int idx=0; idx < lsnrs.length; ++idx)
		{
			lsnrs[idx].stateChanged(evt);
		}
	}

	/* (non-Javadoc)
	 * @see com.lorvetro.activity.IActivity#getEnvironment()
	 */
	public com.lorvetro.compatibility.function.Environment getEnvironment() {
		return environment;
	}

	/* (non-Javadoc)
	 * @see com.lorvetro.activity.IActivity#getEnvironmentGeneral()
	 */
	public Environment getEnvironmentGeneral()
	{
		return getEnvironment();
	}
	
	/* (non-Javadoc)
	 * @see com.lorvetro.activity.IActivity#setEnvironment(com.lorvetro.compatibility.function.Environment)
	 */
	public void setEnvironment(com.lorvetro.compatibility.function.Environment environment) {
		this.environment = environment;
	}
	/* (non-Javadoc)
	 * @see com.lorvetro.activity.IActivity#getActivitySetStep()
	 */
	public ActivitySetStep getActivitySetStep()
	{
		return activitySetStep;
	}

	/* (non-Javadoc)
	 * @see com.lorvetro.activity.IActivity#setActivitySetStep(com.lorvetro.compatibility.client.ActivitySetStep)
	 */
	public void setActivitySetStep(ActivitySetStep activitySetStep)
	{
		this.activitySetStep = activitySetStep;
	}
	/* (non-Javadoc)
	 * @see com.lorvetro.activity.IActivity#getActivityType()
	 */
	public int getActivityType()
	{
		return 2;
	}
	
	/* (non-Javadoc)
	 * @see com.lorvetro.activity.IActivityRecover#activityRecover(com.lorvetro.compatibility.function.Environment, int)
	 */
	public boolean activityRecover(Environment environment, int state)
	{
		// Recovery succeeds only when the given state equals the current state. If that state is a
		// transient command state, it is advanced to its persistent state.
		if (state != currentState)
			return false;
		
		int[][] stateTransitionsV = getStateTransitionMatrix();
		
		synchronized(this)
		{
			for(int i = 0; i < stateTransitionsV.length; i++)
			{
				int cmdSt = stateTransitionsV[i][0];
				int persSt = stateTransitionsV[i][1];
				if (state == cmdSt && cmdSt != persSt)
				{
					stateChanged(persSt, new Response());
					break;
				}
			}
			
			return true;
		}
	}
}
