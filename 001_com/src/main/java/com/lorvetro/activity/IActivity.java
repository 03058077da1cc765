/*
 * Declares the contract an activity meets: integer state codes, one event name per state, user
 * input signs for GUI activity set steps, lifecycle commands, execution, and access to items,
 * configuration, environment and listeners. ActivityThread relies on stateChanged,
 * activityExecute, getEnvironmentGeneral, getActivitySetStep and getActivityType.
 */
package com.lorvetro.activity;

import com.lorvetro.compatibility.client.ActivitySetStep;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.ui.ScriptArgument;
import com.lorvetro.transactiongrouping.UserTransaction;

public interface IActivity extends IActivityConfiguration
{
	/**
	 * State codes that ActivityThread moves through; only STATE_IDLE can start, and only
	 * STATE_COMPLETE, STATE_STOPPED, STATE_ERROR and STATE_ABORTED can reset to idle.
	 */
	public static final int STATE_IDLE =  0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_COMPLETE = 2;
    public static final int STATE_HOLDING = 3;
    public static final int STATE_HELD = 4;
    public static final int STATE_RESTARTING = 5;
    public static final int STATE_STOPPING = 6;
    public static final int STATE_STOPPED = 7;
    public static final int STATE_ABORTING = 8;
    public static final int STATE_ABORTED = 9;
    public static final int STATE_ERROR = 10;
    
    public static final String ON_RUNNING = "onRunning";
    public static final String ON_COMPLETE = "onComplete";
    public static final String ON_IDLE = "onIdle";
    public static final String ON_STOPPING = "onStopping";
    public static final String ON_STOPPED = "onStopped";
    public static final String ON_RESTARTING = "onRestarting";
    public static final String ON_HOLDING = "onHolding";
    public static final String ON_HELD = "onHeld";
    public static final String ON_ABORTING = "onAborting";
    public static final String ON_ABORTED = "onAborted";
    public static final String ON_ERROR = "onError";
    
    // user input signs of a GUI activity set step
    public static final int ACTIVITYSET_GUI_NO_SIGN = 1;
    /**
     * On the complete sign ActivityThread lets the worker go on to execute, and it turns the
     * cancel sign into a "Canceled" error response.
     */
    public static final int ACTIVITYSET_GUI_COMPLETE_SIGN = 2;
    public static final int ACTIVITYSET_GUI_CANCEL_SIGN = 3;
    
	public int getState();
	
	public boolean activityStart();

	public boolean activityStop();

	public boolean activityHold();

	public boolean activityRestart();

	public boolean activityAbort();

	public boolean activityReset();
    
	public boolean activityStart(UserTransaction utx);
	
	/**
	 * Called on the worker thread; an exception is logged and turned into an error response.
	 */
	public Response activityExecute();

	public Object getInputItem(String guid);

	public Object getOutputItem(String guid);

	public Response getLastError();

	/**
	 * Called with every new state; ActivityThread passes a response only when a run ends in the
	 * complete, error or stopped state.
	 */
	public void stateChanged(int sate, Response response);
	
	public String getActivityDescription();
	
	public Object fireActivityEvaluateScript(String commandGUID, ScriptArgument[] arguments);	
	
	public void setInputItem(String guid, Object value);
	
	public void addActivityStateChangeEventListener(ActivityStateChangeEventListener eventListener);
	
	public void removeActivityStateChangeEventListener(ActivityStateChangeEventListener eventListener);
	
	public Environment getEnvironmentGeneral();
	
	public void setEnvironment(Environment env);
	
	public ActivitySetStep getActivitySetStep();
	
	public void setActivitySetStep(ActivitySetStep activitySetStep);
	
	public ConfigurationItem[] getConfiguration();
	
	public void setConfiguration(ConfigurationItem[] configuration);
	
	/**
	 * Type 1 together with a non-null activity set step makes ActivityThread wait for user input
	 * before executing.
	 */
	public int getActivityType();
}
