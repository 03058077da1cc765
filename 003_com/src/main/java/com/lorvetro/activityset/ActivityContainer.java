/*
 * Wraps one activity, loaded by class name, so it can run as a step of an activity set.
 * Configuration, input, output and descriptor calls pass to the wrapped Activity. Start, stop,
 * hold, abort, restart, reset, recovery and state queries go to an ActivityThread, pooled or not,
 * chosen at construction. stateChanged stores the response for getLastError and sends an
 * ActivityStateChangeEvent to each registered listener. The stored configuration and parent
 * runtime step are handed to a newly loaded activity, while the environment and parent runtime
 * step are handed on whenever they change.
 */
package com.lorvetro.activityset;

import com.lorvetro.activity.Activity;
import com.lorvetro.activity.ActivityStateChangeEvent;
import com.lorvetro.activity.ActivityStateChangeEventListener;
import com.lorvetro.activity.ActivityThread;
import com.lorvetro.activity.ActivityThreadWithThreadPool;
import com.lorvetro.activity.ConfigurationItem;
import com.lorvetro.activity.IActivity;
import com.lorvetro.activity.IActivityRecover;
import com.lorvetro.activity.IActivitySet;
import com.lorvetro.activity.ItemDescriptor;
import com.lorvetro.compatibility.client.ActivitySetStep;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.RuntimeActivitySetStep;
import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.ui.ScriptArgument;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.transactiongrouping.UserTransaction;

import java.lang.reflect.Array;
import java.util.EventListener;

import javax.swing.event.EventListenerList;

public class ActivityContainer 
	implements 	IActivity, 
				IActivitySet, 
				IActivityRecover,
				IParentRuntimeStep
{

	private   String 							activityClass = null;
	/**
	 * Null until setActivityClass loads a class; the delegating methods dereference it, so a class
	 * must be loaded before they are called.
	 */
	private   Activity							activity = null;
	private   ActivityThread 					activityThread = null;
	/**
	 * The last array passed to setConfiguration, reapplied by setActivityClass when the activity
	 * class changes.
	 */
	private   ConfigurationItem[] 				ciArray = null;
	/**
	 * Volatile because stateChanged writes it and getLastError reads it, possibly on different
	 * threads, and a reader must see the latest response.
	 */
	private volatile Response 					lastResponse;
	private   ActivitySetStep 					activitySetStep;
	private   RuntimeActivitySetStep			parentRuntimeStep;
	/**
	 * Transient, so it can be null after deserialisation; the listener helpers below check for
	 * null and recreate the list on add.
	 */
	private transient EventListenerList 		listeners = new EventListenerList();
	private   Environment 						environment = null;

    /**
     * Creates only a placeholder-named thread; the activity, step and class stay null until they
     * are set separately.
     */
    public ActivityContainer()
	{
		activityThread = new ActivityThread(this, "ActivitySet=?/Step=?");
	}

    /**
     * If the class cannot be loaded, setActivityClass logs the error and leaves activity null, and
     * the declared ClassNotFoundException is thrown.
     */
    public ActivityContainer(String activityClass, ActivitySetStep activitySetStep, int threadPriority) throws ClassNotFoundException
	{
		// setActivityClass logs load failures instead of throwing them, so this null check turns a
		// failure into the declared exception before the activity is used.
		this.setActivityClass(activityClass);
		if (this.activity == null)
			throw new ClassNotFoundException(activityClass);
		this.activity.setParent(this);
		// The step must be non-null. Its parent's name and its own name form the thread name, for
		// example "ActivitySet=Orders/Step=Load".
		this.activity.setServer(activitySetStep.getServerImpl());

        this.activitySetStep = activitySetStep;

		String threadName = "ActivitySet=" + activitySetStep.getParent().getName() + "/Step=" + activitySetStep.getName();
				
		// A global pooling switch picks which thread implementation runs the step; both receive
		// the same name, priority and true flag.
		if (ActivitySetContainerWithThreadPool.useThreadPooling())
		{
			this.activityThread = new ActivityThreadWithThreadPool(this, threadName, threadPriority, true);
		}
		else
		{
			this.activityThread = new ActivityThread(this, threadName, threadPriority, true);
		}
	}

    public boolean activityAbort()
        { return this.activityThread.abort(); }

    public Response activityExecute() 
        { return this.activity.activityExecute();}

    public boolean activityHold()
        { return this.activityThread.hold(); }
    
	/**
	 * The activity's own state is reset only if the thread accepted the reset, so a refused reset
	 * leaves both unchanged.
	 */
	public boolean activityReset() 
	{ 
		boolean result = this.activityThread.reset();
		if( result )
			this.activity.reset();
		return result;
	}

    public boolean activityRestart()
        { return this.activityThread.restart(); }

    public boolean activityStart() 
    { 
    	return this.activityStart(null);
    }

    /**
     * A null transaction leaves whatever transaction the thread already holds.
     */
    public boolean activityStart(UserTransaction tx) 
    { 
    	if (tx != null)
    		this.activityThread.setUserTransaction(tx);
    	return this.activityThread.start();
    }

	/**
     * Stops the activity thread.
     */
    public boolean activityStop()
    	{ return this.activityThread.stop(); }

    public ItemDescriptor [] configurationDescriptors()
        { return this.activity.configurationDescriptors(); }
    public ConfigurationItem[] getConfiguration()
        { return this.activity.getConfiguration(); }
    public Object getConfigurationItem(String cfgName)
        { return this.activity.getConfigurationItem( cfgName ); }
    public Object getInputItem(String cfgName) 
        { return this.activity.getInputItem( cfgName ); }
    public Response getLastError()
    { 
    	return lastResponse; 
    }
    
	public Object getOutputItem(String cfgName) 
		{ return this.activity.getOutputItem(cfgName); }
	
	public ItemDescriptor [] inputDescriptors()
        { return this.activity.inputDescriptors(); }

	public ItemDescriptor [] outputDescriptors()
        { return this.activity.outputDescriptors(); }

	/**
	 * The array is kept as well as applied, so a later class change can reapply it.
	 */
	public void setConfiguration(ConfigurationItem[] cfgItems) 
	{ 
		this.ciArray = cfgItems;
		this.activity.setConfiguration( cfgItems ); 
	}
	
	/**
	 * Writes straight to the activity; ciArray is not changed here.
	 */
	public void setConfigurationItem(String cfgName, Object cfgItem) 
	{
		getConfigurationItem(cfgName);
		this.activity.setConfigurationItem( cfgName, cfgItem );
	}
	
	public void setInputItem(String inputName, Object inputItem) 
		{ this.activity.setInputItem( inputName, inputItem ); }

	/**
	 * Records the last response and notifies state change listeners.
	 */
	public void stateChanged( int state, Response resp )
	{
		this.lastResponse = resp;
		fireActivityStateChangeEvent(state, resp);
	}
	
	public int getState()
	{
		return this.activityThread.getState();
	}

	public String getActivityDescription()
	{
		return this.activity.getActivityDescription();
	}

	public Object fireActivityEvaluateScript(String expr_id, com.lorvetro.compatibility.ui.ScriptArgument[] script_args)
		{return null;}
	
	public Activity getActivity()
		{return this.activity;}
	
    /**
     * Recreates the list first if it has become null.
     */
    protected final void addEventListener (Class listenerClass, 
                                           EventListener listener)
    {
        if (this.listeners == null)
            this.listeners = new EventListenerList();
    	this.listeners.add(listenerClass, listener);
    }
    protected final void removeEventListener (Class listenerClass, 
                                              EventListener listener)
       	{ if (this.listeners != null) this.listeners.remove(listenerClass, listener); }
    
    protected final Object [] getListenerList()
    {
        if (this.listeners == null)
            return new Object[0];
		return this.listeners.getListenerList();
    }

    /**
     * With no list, returns an empty array whose element type is listenerType, so the cast in
     * fireActivityStateChangeEvent still succeeds.
     */
    protected final EventListener [] getListeners(Class listenerType)
    {
       	if (this.listeners != null)
			return this.listeners.getListeners(listenerType);
		return (EventListener[])Array.newInstance(listenerType, 0);
    }

    public void addActivityStateChangeEventListener(ActivityStateChangeEventListener listener)
        { this.addEventListener(ActivityStateChangeEventListener.class, listener); }
    public void removeActivityStateChangeEventListener(ActivityStateChangeEventListener listener)
        { this.removeEventListener(ActivityStateChangeEventListener.class, listener); }
    
    /**
     * Listeners are called one by one on the calling thread; an exception from one stops delivery
     * to the rest.
     */
    protected void fireActivityStateChangeEvent(int state, Response resp)
    {
        ActivityStateChangeEvent event = new ActivityStateChangeEvent(this, state, resp);
        ActivityStateChangeEventListener [] listeners = (ActivityStateChangeEventListener[])this.getListeners(ActivityStateChangeEventListener.class);
        for (int idx=0; idx < listeners.length; idx++)
        {
            listeners[idx].stateChanged(event);
        }
    }

	public String getActivityClass() {
		return activityClass;
	}

	/**
	 * Replaces the activity with a new instance of the named class and hands it the current parent
	 * runtime step and any stored configuration. Parent, server and environment are not set here.
	 * On ClassNotFoundException the activity becomes null and the error is only logged.
	 */
	public void setActivityClass(String activityClass) {
		this.activityClass = activityClass;
		try{
			this.activity = Activity.makeInstance(activityClass);
			activity.setParentRuntimeStep(this.getParentRuntimeStep());
			if (this.ciArray != null)
				this.setConfiguration(this.ciArray);
		}
		catch(ClassNotFoundException ex)
		{
			this.activity = null;
			EventLog.logException(ex, ActivityContainer.class, "load(" + activityClass + ")");
		}
	}
	
	
	public ActivitySetStep getActivitySetStep() {
		return activitySetStep;
	}

	public void setActivitySetStep(ActivitySetStep activitySetStep) {
		this.activitySetStep = activitySetStep;
	}
	/**
	 * Throws IllegalStateException until setEnvironment has been given a non-null environment.
	 */
	public Environment getEnvironment()
	{
		if (this.environment == null)
			throw new IllegalStateException("Environment not set.");
		return this.environment;
	}
	public Environment getEnvironmentGeneral()
	{
		return this.getEnvironment();
	}

	/**
	 * A loaded activity receives the environment and has its parent reset to this container.
	 */
	public void setEnvironment(Environment environment) 
	{
		this.environment = environment;
		if (this.activity != null) {
			this.activity.setEnvironment(environment);
			this.activity.setParent(this);
		}
	}

	public int getActivityType() {
		return 2;
	}

	public void activitySetStart_() {
		activity.startup();
	}

	/**
	 * The activity shuts down before its thread does.
	 */
	public void activitySetStop_() {
		activity.shutdown();
		activityThread.shutdown();
	}
	
	public boolean activityRecover(Environment env, int recoverState)
	{
		return activityThread.recover(env, recoverState);
	}

	@Override
	public RuntimeActivitySetStep getParentRuntimeStep() {
		return parentRuntimeStep;
	}

	/**
	 * Stored even when no activity is loaded yet, so setActivityClass can pass it to an activity
	 * loaded later.
	 */
	@Override
	public void setParentRuntimeStep(RuntimeActivitySetStep rStep) {
		this.parentRuntimeStep = rStep;
		
		if( null != this.activity )
			activity.setParentRuntimeStep(rStep);
	}
	
}
