package com.lorvetro.activityset;

import com.lorvetro.activity.ActivityStateChangeEvent;
import com.lorvetro.activity.ActivityStateChangeEventListener;
import com.lorvetro.activity.ConfigurationItem;
import com.lorvetro.activity.IActivity;
import com.lorvetro.activity.IActivityRecover;
import com.lorvetro.activity.ItemDescriptor;
import com.lorvetro.compatibility.client.ActivitySetStep;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.ui.ScriptArgument;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.transactiongrouping.UserTransaction;

import java.lang.reflect.Array;
import java.util.EventListener;
import java.util.concurrent.Semaphore;

import javax.swing.event.EventListenerList;

/**
 * This container as an <code>IActivity</code> is used in an <code>
 * ActivitySet</code> as a dummy for OR-, AND- and unspecified steps. 
 */
public class NullContainer implements 	IActivity, IActivityRecover
{
	/**
	 * Volatile so getState can be read without the monitor held by changeState.
	 */
	protected volatile int currentState = STATE_IDLE;

	private transient EventListenerList listeners = null;
    
    // general information used for name-placeholders
	protected Environment environment = null;
    
    /**
     * An <code>ActivitySetStep</code> object, if the <code>NullContainer</code> 
     * is part of an <code>ActivitySet</code>. 
     */
    protected ActivitySetStep activitySetStep;
	
	/**
	 * Stores the response of the last state-change. The initial value is 
	 * <code>null</code>.
	 */
	private transient Response lastResponse;

	/**
	 * A simple mutex class for state-change synchronization.
	 */
	protected Semaphore mutex = new Semaphore(1) {
		// Released as a mutex is: a release of a free mutex leaves it free (one permit at most).
		public synchronized void release() { if (availablePermits() == 0) super.release(); }
	};

    /**
     * Return the state transition matrix for the <code>NullContainer</code>.
     * Each line holds the command state, the persistent state reached after it,
     * and the legal predecessor states.
     *
     * @return The state transition matrix.
     */
    public int[][] getStateTransitionMatrix()
    {
        // Each row is command state, persistent state, then legal predecessor states. For example,
        // row {6,7,1,3,4,5} means stop is allowed from 1, 3, 4 or 5 and settles in 7. Row {5,1,4}
        // means restart from 4 returns to 1.
        int[][] result =
        {
                { 1, 2, 0 },
                { 0, 0, 2, 7, 9, 10 },
                { 6, 7, 1, 3, 4, 5 },
                { 3, 4, 1, 5 },
                { 5, 1, 4 },
                { 8, 9, 1, 3, 4, 5, 6, 7 },
        };
        
		return result;
    }

	/**
	 * Creates a simple <code>NullContainer</code>. The initial state is set
	 * to the specified state.
	 */
	public NullContainer(int state)
	{
		this.currentState = state;
	}

	/**
	 * Creates a simple <code>NullContainer</code>. The initial state is set
	 * to <code>IActivity.STATE_NOT_STARTED</code>.
	 */
	public NullContainer()
	{
        this.currentState = STATE_IDLE;
	}
	
	/* 
	 * @see com.lorvetro.activity.IActivity#activityAbort()
	 */
	public boolean activityAbort()
	{
		return changeState(STATE_ABORTING);
	}

	/* 
	 * @see com.lorvetro.activity.IActivity#activityExecute()
	 */
	public Response activityExecute()
	{
		return new Response();
	}

	/* 
	 * @see com.lorvetro.activity.IActivity#activityHold()
	 */
	public boolean activityHold()
	{
		return changeState(STATE_HOLDING);
	}

	/* 
	 * @see com.lorvetro.activity.IActivity#activityReset()
	 */
	public boolean activityReset()
	{
		return changeState(STATE_IDLE);
	}

	/* 
	 * @see com.lorvetro.activity.IActivity#activityRestart()
	 */
	public boolean activityRestart()
	{
		try
        {
			// If interrupted, the restart still proceeds and release is called without the mutex
			// having been acquired.
			mutex.acquire();
		}
        catch (InterruptedException e)
        { 
			EventLog.logException(e, this, "ActivityRestart mutex failed"); //NOI18N
		}
		
		boolean isChangeState = changeState(STATE_RESTARTING);
		mutex.release();
		
		return isChangeState;
	}

	/* 
	 * @see com.lorvetro.activity.IActivity#activityStart()
	 */
	public boolean activityStart()
	{
		return activityStart(null);
	}

	/* 
	 * @see com.lorvetro.activity.IActivity#activityStart(
     *		com.lorvetro.transactiongrouping.UserTransaction)
	 */
	public boolean activityStart(UserTransaction utx)
	{
		return changeState(STATE_RUNNING);
	}

	/* 
	 * @see com.lorvetro.activity.IActivity#activityStop()
	 */
	public boolean activityStop()
	{
		return changeState(STATE_STOPPING);
	}

	/* 
	 * @see com.lorvetro.activity.IActivity#setConfiguration(
     *		com.lorvetro.activity.ConfigurationItem[])
	 */
	public void setConfiguration(ConfigurationItem[] ciArray)
	{
	}

	/* 
	 * @see com.lorvetro.activity.IActivity#getConfiguration()
	 */
	public ConfigurationItem[] getConfiguration() 
	{
		return new ConfigurationItem[0];
	}

	/* 
	 * @see com.lorvetro.activity.IActivity#configurationDescriptors()
	 */
	public ItemDescriptor[] configurationDescriptors()
	{
		return null;
	}

	/* 
	 * @see com.lorvetro.activity.IActivity#getState()
	 */
	public int getState()
	{
		return currentState;
	}

	/* 
	 * @see com.lorvetro.activity.IActivity#getConfigurationItem(java.lang.String)
	 */
	public Object getConfigurationItem(String key) 
	{
		return null;
	}

	/* 
	 * @see com.lorvetro.activity.IActivity#getInputItem(java.lang.String)
	 */
	public Object getInputItem(String key) 
	{
		return null;
	}

	/* 
	 * @see com.lorvetro.activity.IActivity#getLastError()
	 */
	public Response getLastError() 
	{
		return lastResponse;
	}

	/* 
	 * @see com.lorvetro.activity.IActivity#getOutputItem(java.lang.String)
	 */
	public Object getOutputItem(String key) 
	{
		return null;
	}

	/* 
	 * @see com.lorvetro.activity.IActivity#inputDescriptors()
	 */
	public ItemDescriptor[] inputDescriptors() 
	{
		return null;
	}

	/* 
	 * @see com.lorvetro.activity.IActivity#outputDescriptors()
	 */
	public ItemDescriptor[] outputDescriptors() 
	{
		return null;
	}

	/* 
	 * @see com.lorvetro.activity.IActivity#setConfigurationItem(
     *		java.lang.String, java.lang.Object)
	 */
	public void setConfigurationItem(String key, Object value)
	{
	}

	/* 
	 * @see com.lorvetro.activity.IActivity#setInputItem(
     *		java.lang.String, java.lang.Object)
	 */
	public void setInputItem(String key, Object value)
	{
	}

	/* 
	 * @see com.lorvetro.activity.IActivity#stateChanged(int, com.lorvetro.compatibility.client.Response)
	 */
	public void stateChanged(int state, Response response)
	{
		synchronized (this)
        {
			this.lastResponse = response;
			currentState = state;
			
			// Listeners run inside the monitor, so a listener that blocks on another thread which
			// needs this container can deadlock.
			fireActivityStateChangeEvent(state, response);

			// Wakes threads waiting on this container for a state change.
			notifyAll();
		}	
	}

	/* 
	 * @see com.lorvetro.activity.IActivity#getActivityDescription()
	 */
	public String getActivityDescription()
	{
		return "Null Step";
	}

    /**
     * This function does nothing for a <code>NullContainer</code>.
     *
     * @param event The event to send.
     * @param args The arguments.
     * @return <code>null</code>.
     */
    public Object fireActivityEvaluateScript(String event, ScriptArgument[] args)
    {
        return null;
    }

	/**
	 * Apply the command state <i>cmdState</i> and finish the resulting
	 * null-transition immediately.
	 * 
	 * @param cmdState The command state to apply.
	 * @return <code>true</code> if the state transition did execute.
	 */
	protected boolean changeState(int cmdState)
	{
		return changeState(cmdState, true);
	}

	/**
	 * Apply the command state <i>cmdState</i>. A null-transition to the
	 * persistent state may be performed.
	 * 
	 * @param cmdState The command state to apply.
	 * @param finishImmediately The null-transition should be performed
	 * immediately.
	 * @return <code>true</code> if the state transition did execute.
	 */
	protected boolean changeState(int cmdState, boolean finishImmediately)
	{
		// The matrix is rebuilt on each call; subclasses override getStateTransitionMatrix to
		// supply their own.
		int[][] matrix = getStateTransitionMatrix();
        
        synchronized (this)
        {
            // look for command in matrix:
            for (int idx = 0; idx < matrix.length; idx++)
            {
                int[] line = matrix[idx];
                int commandState = line[0];
                
                // Only the first row with a matching command is used; a later duplicate row is
                // never reached.
                if (commandState == cmdState)
                {
                    int persistentState = line[1];
                    
                    // look for legal predecessor state in matrix:
                    for (int jdx = 2; jdx < line.length; jdx++)
                    {
                        if (currentState == line[jdx])
                        {
                            // Listeners see the command state first, then the persistent state
                            // when the two differ.
                            stateChanged(commandState, new Response());
                            
                            if (finishImmediately && commandState != persistentState)
                            {
                                stateChanged(persistentState, new Response());
                            }
                            
                            return true;
                        }
                    }
                    
                    // no legal predecessor state found in line...
                    return false;
                }
            }
        }
		
		return false;
	}
	
	/**
	 * Query if the container is in a final state.
	 * 
	 * @return The query result.
	 */
	public boolean isTerminalState()
	{
		return ActivitySetUtility.isTerminalState(getState());
	}
	
	/**
     * A method to add an event listener by class-name and listener. For
     * the event to be executed from within.
     *
     * @param type The listener type, see <code>javax.swing.event.EventListener
     * </code> and <code>javax.swing.event.EventListenerList</code>.
     * @param listener The listener object.
     */
	protected final synchronized void addEventListener(Class type, EventListener listener)
    {
		if (listeners == null) 
        {
		    listeners = new EventListenerList();
		}
		listeners.add(type, listener);
	}

    /**
     * A method to remove an event listener by class-name and listener.
     *
     * @param type The listener type, see <code>javax.swing.event.EventListener
     * </code> and <code>javax.swing.event.EventListenerList</code>.
     * @param listener The listener object.
     */
	protected final synchronized void removeEventListener(Class type, EventListener listener)
    {
        if (listeners != null)
        {
            listeners.remove(type, listener);
        }
	}
	
	/**
	 * A method to return the complete list of event listeners as an 
	 * array, instead of for a specific type.
	 * 
	 * @return The list of event listeners for all types. 
	 */
	protected final synchronized Object[] getListenerList()
    {
		if (listeners == null)
        {
			return new Object[0];
		}
        
		return listeners.getListenerList();
	}

    /**
     * A method to return the registered event listeners of the specified type.
     *
     * @param type The listener type, see <code>javax.swing.event.EventListener
     * </code> and <code>javax.swing.event.EventListenerList</code>.
     * @return The listeners of the specified type.
     */
	protected final EventListener[] getListeners(Class type)
    {
		if (listeners != null)
        {
			return listeners.getListeners(type);
		}
		
		// Creates a typed empty array so the caller's cast to the listener array type succeeds.
		return (EventListener[])Array.newInstance(type, 0);
	}
	
    /**
     * Add an <code>ActivityStateChangeEventListener</code> to the container. A 
     * container maintains a list of <code>ActivityStateChangeEventListener</code>'s 
     * to invoke ones the state of the container changes. 
     * 
     * @param lsnr The <code>ActivityStateChangeEventListener</code> that should be 
     * invoked on a state change event.
     */
	final public void addActivityStateChangeEventListener(ActivityStateChangeEventListener lsnr)
    {
		addEventListener(ActivityStateChangeEventListener.class, lsnr);
	}

	/**
	 * Remove an <code>ActivityStateChangeEventListener</code> from the container. A 
	 * container maintains a list of <code>ActivityStateChangeEventListener</code>'s 
	 * to invoke ones the state of the container changes. 
	 * 
	 * @param lsnr The <code>ActivityStateChangeEventListener</code> to remove.
	 */
	final public void removeActivityStateChangeEventListener(ActivityStateChangeEventListener lsnr)
    {
		removeEventListener(ActivityStateChangeEventListener.class, lsnr);
	}

	/**
	 * Fire an <code>ActivityStateChangeEvent</code> to notify all registered 
	 * listeners about a change of the activity's state.
	 * 
	 * @param newState The new state of the activity.
	 * @param response The response that is returned if the new state is
	 * a finishing state.
	 */
	protected void fireActivityStateChangeEvent(int newState, Response response)
    {
		ActivityStateChangeEvent evt = new ActivityStateChangeEvent(this, newState, response);
		ActivityStateChangeEventListener[] lsnrs = (ActivityStateChangeEventListener[])getListeners(ActivityStateChangeEventListener.class);
		
		for (int idx = 0; idx < lsnrs.length; idx++)
        {
			lsnrs[idx].stateChanged(evt);
		}
	}

    /**
     * Return the <code>Environment</code> object used by the step.
     *
     * @return This step's currently used <code>Environment</code>
     * object.
     */
    public Environment getEnvironment()
    {
        return environment;
    }
    
    public Environment getEnvironmentGeneral()
    {
    	return this.getEnvironment();
    }

    /**
     * Set the <code>Environment</code> object to use for file and
     * property name replacements.
     *
     * @param env The new <code>Environment</code> object.
     */
    public void setEnvironment(Environment env)
    {
        this.environment = env;
    }

	/**
	 * @return Returns the activitySetStep.
	 */
	public ActivitySetStep getActivitySetStep()
    {
    	return activitySetStep;
	}

	/**
	 * @param activitySetStep The activitySetStep to set.
	 */
	public void setActivitySetStep(ActivitySetStep activitySetStep)
    {
		this.activitySetStep = activitySetStep;
	}

    /**
     * Return the activity type code.
     *
     * @return The activity type code.
     */
	public int getActivityType() 
	{
		return 2;
	}
	
	public boolean activityRecover(Environment env, int recState)
	{
		// Recovery applies only when the persisted state equals the current state; it then
		// completes any pending command to its persistent state. It returns true even when there
		// is nothing to finish.
		if (recState != currentState)
			return false;
		int[][] matrix = getStateTransitionMatrix();
		synchronized(this)
		{
			for (int idx = 0; idx < matrix.length; idx++)
	        {
	            int transientState = matrix[idx][0];
	            int persistentState = matrix[idx][1];
	
				if (recState == transientState && transientState != persistentState)
				{
					stateChanged(persistentState, new Response());
					break;
				}
			}
			
			return true;
		}	
	}
}
