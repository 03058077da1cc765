/*
 * Contract for a runnable activity that also exposes the configuration, input and output items it
 * inherits from IActivityConfiguration. Callers drive it with start, hold, restart, stop, abort
 * and reset commands, read its integer state, exchange named input and output values, and register
 * listeners for state changes. It also carries the scripting Environment, the ActivitySetStep it
 * belongs to and its configuration items.
 */
package com.lorvetro.activity;

import com.lorvetro.compatibility.client.ActivitySetStep;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.ui.ScriptArgument;
import com.lorvetro.transactiongrouping.UserTransaction;

public interface IActivity extends IActivityConfiguration {

	/**
	 * States returned by getState, numbered 0 to 10; stateChanged is given the state being left.
	 */
	public static final int STATE_IDLE = 0;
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
	
	/**
	 * Sign kinds for the activity-set GUI, numbered 1 to 3 in a range separate from the states.
	 */
	public static final int ACTIVITYSET_GUI_NO_SIGN = 1;
	public static final int ACTIVITYSET_GUI_COMPLETE_SIGN = 2;
	public static final int ACTIVITYSET_GUI_CANCEL_SIGN = 3;
	
	
	/**
	 * Event names that match the STATE_ constants by suffix, for example STATE_HELD with ON_HELD.
	 */
	public static final String ON_IDLE = "onIdle";
	public static final String ON_RUNNING = "onRunning";
	public static final String ON_COMPLETE = "onComplete";
	public static final String ON_HOLDING = "onHolding";
	public static final String ON_HELD = "onHeld";
	public static final String ON_RESTARTING = "onRestarting";
	public static final String ON_STOPPING = "onStopping";
	public static final String ON_STOPPED = "onStopped";
	public static final String ON_ABORTING = "onAborting";
	public static final String ON_ABORTED = "onAborted";
	public static final String ON_ERROR = "onError";
	
	/**
	 * The commands report acceptance as a boolean, while activityExecute returns a Response, the
	 * same type that getLastError gives back.
	 */
	public boolean activityAbort();

	public Response activityExecute();

	public boolean activityHold();

	public boolean activityReset();

	public boolean activityRestart();

	public boolean activityStart();

	public boolean activityStart(UserTransaction input);

	public boolean activityStop();

	public int getState();

	public Object getInputItem(String name);

	public Response getLastError();

	public Object getOutputItem(String name);

	public void setInputItem(String name, Object value);
	

	/**
	 * Receives the previous state together with a Response.
	 */
	public void stateChanged(int oldState, Response r);

	public String getActivityDescription();
	public Object fireActivityEvaluateScript(String in1, ScriptArgument [] inScriptArgs);
	
	/**
	 * addActivityStateChangeEventListener 
	 * add activity status changed listener 
	 * 
	 */
	public void addActivityStateChangeEventListener(ActivityStateChangeEventListener listener);
	
	/**
	 * removeActivityStateChangeEventListener 
	 * remove activity status changed listener 
	 * 
	 */
	public void removeActivityStateChangeEventListener(ActivityStateChangeEventListener listener);

		/**
		 * The Environment, the activity-set step and the configuration items each have a getter
		 * and setter pair.
		 */
		public Environment getEnvironmentGeneral();
		public void setEnvironment(Environment environment);
		public ActivitySetStep  getActivitySetStep();
		public void setActivitySetStep(ActivitySetStep ass);
		
		public ConfigurationItem[] getConfiguration();
		public void setConfiguration(ConfigurationItem[] configurationItems);
		
		public int getActivityType();
}
