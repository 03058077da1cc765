/*
 * Acts as a non-visual form component that fronts an ActivitySetContainer. It forwards the
 * activity lifecycle, configuration, input/output and value calls to the container. When no
 * container exists it answers with defaults such as null, 0, false or an error Response. The
 * container is built lazily from a RuntimeActivitySet when one was given, otherwise from an
 * activity set looked up by name through the server's activity set manager. initialize then hands
 * the container the script environment and any stored configuration, and registers this control as
 * its step, transition, property and state listener. Those callbacks become named script events
 * that run on the caller thread in web mode, or later on the Swing event thread otherwise.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.activity.ActivityStateChangeEvent;
import com.lorvetro.activity.ActivityStateChangeEventListener;
import com.lorvetro.activity.ConfigurationItem;
import com.lorvetro.activity.IActivity;
import com.lorvetro.activity.ItemDescriptor;
import com.lorvetro.activity.ScriptItem;
import com.lorvetro.activityset.ActivitySetContainer;
import com.lorvetro.activityset.RuntimeStepEvent;
import com.lorvetro.activityset.RuntimeStepEventListener;
import com.lorvetro.activityset.TransitionEvent;
import com.lorvetro.activityset.TransitionEventListener;
import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.ActivitySetStep;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.RuntimeActivitySet;
import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.transactiongrouping.UserTransaction;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

public class ActivitySetContainerControl extends CComponent implements
		INonVisualComponent, IActivity, RuntimeStepEventListener, TransitionEventListener, ActivityStateChangeEventListener, PropertyChangeListener {
	/**
	 * Script event names for runtime step notifications; each name is also the key under which the
	 * matching setter stores script text with put and the getter reads it back with retrieve.
	 */
	static public final String ON_STEP_BEFORE_ACTIVATED = "onStepBeforeActivated";

	static public final String ON_STEP_AFTER_ACTIVATED = "onStepAfterActivated";

	static public final String ON_STEP_BEFORE_DEACTIVATED = "onStepBeforeDeactivated";

	static public final String ON_STEP_AFTER_DEACTIVATED = "onStepAfterDeactivated";

	static public final String ON_STEP_STATE_CHANGED = "onStepStateChanged";

	/**
	 * Script event names for the transition phases, paired as begin and end of preparation,
	 * evaluation and execution.
	 */
	static public final String ON_TRANSITION_BEGIN_PREPARATION = "onTransitionBeginPreparation";
	static public final String ON_TRANSITION_END_PREPARATION = "onTransitionEndPreparation";

	static public final String ON_TRANSITION_BEGIN_EVALUATION = "onTransitionBeginEvaluation";
	static public final String ON_TRANSITION_END_EVALUATION = "onTransitionEndEvaluation";

	static public final String ON_TRANSITION_BEGIN_EXECUTE = "onTransitionBeginExecute";
	static public final String ON_TRANSITION_END_EXECUTE = "onTransitionEndExecute";

	static public final String ON_TRANSITION_ACTIVATE = "onTransitionActivate";
	static public final String ON_TRANSITION_DEACTIVATE = "onTransitionDeactivate";

	/**
	 * Event raised when the container reports a bean property change through propertyChange.
	 */
	static public final String ON_ACTIVITY_SET_PROPERTY_CHANGE = "onActivitySetPropertyChanged";


	/**
	 * Returned as is by getEvents; holds 27 names, including the eleven state events that
	 * getEventString maps from codes 0 to 10.
	 */
	private static final String events[] = { "formPropertyChanged",
			"globalPropertyChanged", "onIdle", "onRunning", "onComplete",
			"onHolding", "onHeld", "onRestarting", "onStopping", "onStopped",
			"onAborting", "onAborted", "onError", ON_ACTIVITY_SET_PROPERTY_CHANGE ,
			ON_STEP_BEFORE_ACTIVATED, ON_STEP_AFTER_ACTIVATED ,
			ON_STEP_BEFORE_DEACTIVATED, ON_STEP_AFTER_DEACTIVATED ,
			ON_STEP_STATE_CHANGED ,
			ON_TRANSITION_BEGIN_PREPARATION, ON_TRANSITION_END_PREPARATION ,
			ON_TRANSITION_BEGIN_EVALUATION, ON_TRANSITION_END_EVALUATION ,
			ON_TRANSITION_BEGIN_EXECUTE, ON_TRANSITION_END_EXECUTE ,
			ON_TRANSITION_ACTIVATE , ON_TRANSITION_DEACTIVATE
	  };

	/**
	 * Built lazily and set back to null by stop_, setActivitySet and setRuntimeActivitySet, so
	 * every caller must allow for null.
	 */
	private ActivitySetContainer activitySetContainer = null;
	/**
	 * Selection shown at design time; getActivitySetSelected may replace it when its name no
	 * longer validates.
	 */
	private ActivitySetHolder activitySetHolder = null;
	/**
	 * When set, takes precedence over activitySetName the next time the container is built.
	 */
	private RuntimeActivitySet rSet = null;
	private String activitySetName = null;

	/**
	 * Cached script environment, pushed into the container whenever both are present.
	 */
	private com.lorvetro.compatibility.pnuts.Environment environment = null;
	/**
	 * Kept even while no container exists, so initialize can apply it to a container built later.
	 */
	private ConfigurationItem[] ciArray = null;
	/**
	 * When true, start_ starts the activity right after building the container and fails if none
	 * could be built.
	 */
	private boolean autoRun = false;

	/**
	 * Gates the run-control calls (start, stop, hold, abort, reset, restart, execute); the getters
	 * and setters ignore it.
	 */
	private boolean enabled = true;

	public ActivitySetContainerControl() {
		super();
	}

	@Override
	public String getBaseName() {
		return "activitySetContainerControl";
	}

	@Override
	public Object getNativeComponent() {
		// Returns null because the control has no on-screen widget.
		return null;
	}

	@Override
	public String[] getEvents() {
		return events;
	}

	@Override
	protected void start_(final boolean lean) throws Exception {
	    if(activitySetContainer == null) {
	        createActivitySetContainer();
	    }
		if (activitySetContainer != null) {
			// setWeb decides later whether script events run synchronously or through
			// SwingUtilities.invokeLater.
			setWeb(lean);

			if (environment == null)
				getEnvironment();

		}

		if (isAutoRun()) {
			// autoRun needs a container; a missing one is logged and rethrown, so the component
			// start fails.
			if (activitySetContainer == null) {
				Exception ex = new Exception(
						"Activity Set is not selected");
				EventLog.logException(ex, this, "start_()");
				throw ex;
			}
			activitySetContainer.activityStart();
		}
	}

	@Override
	protected void stop_() {
		// Only drops the reference; the next activityStart or setter that needs a container builds
		// a new one from rSet or the name.
		activitySetContainer = null;
	}

	@Override
	public boolean activityAbort() {
		try {
			if ((activitySetContainer == null) || (!getEnabled()))
				return false;

			return activitySetContainer.activityAbort();

		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

	@Override
	public Response activityExecute() {
		if ( (activitySetContainer != null) && (getEnabled()) )
			return activitySetContainer.activityExecute();

		if (!getEnabled()) {
			Exception e = new Exception("Not Enabled");
			// Wraps the exception in a client Error tied to the server chosen by getServer, so the
			// Response carries it like a container failure.
			com.lorvetro.compatibility.client.Error error = new com.lorvetro.compatibility.client.Error(
					e, getServer());
			Response r = new Response();
			r.addError(error);
			return r;

		} else {
			Exception e = new Exception("activitySetContainer cannot be null");
			com.lorvetro.compatibility.client.Error error = new com.lorvetro.compatibility.client.Error(
					e, getServer());
			Response r = new Response();
			r.addError(error);
			return r;
		}
	}

	@Override
	public boolean activityHold() {
		if ( (activitySetContainer != null) && (getEnabled()) )
			return activitySetContainer.activityHold();
		else
			return false;
	}

	@Override
	public boolean activityReset() {
		if ( (activitySetContainer != null) && (getEnabled()) ) {
			boolean result = activitySetContainer.activityReset();
			return (result);
		} else
			return false;
	}

	@Override
	public boolean activityRestart() {
		if ( (activitySetContainer != null) && (getEnabled()) )
			return activitySetContainer.activityRestart();
		else
			return false;
	}

	@Override
    public boolean activityStart() {
        try {
            if (activitySetContainer == null)
                createActivitySetContainer();

        } catch(Exception ex) {
            EventLog.logException(ex, ActivitySetContainerControl.class, "createActivitySetContainer(" + activitySetName + ")");
            return false;
        }

        if ( (activitySetContainer != null) && (getEnabled()) )
            return activitySetContainer.activityStart();

        return false;
    }

	/**
	 * Same lazy build as activityStart, then asks the container to start with a null argument.
	 */
	public boolean activityStartWithoutValidation() {
        try {
            if (activitySetContainer == null)
                createActivitySetContainer();

        } catch(Exception ex) {
            EventLog.logException(ex, ActivitySetContainerControl.class, "createActivitySetContainer(" + activitySetName + ")");
            return false;
        }

        if ( (activitySetContainer != null) && (getEnabled()) )
            return activitySetContainer.activityStartWithoutValidation(null);

        return false;
    }

    @Override
    public boolean activityStart(UserTransaction utx) {
        try {
            if (activitySetContainer == null)
                createActivitySetContainer();

        } catch(Exception ex) {
            EventLog.logException(ex, ActivitySetContainerControl.class, "createActivitySetContainer(" + activitySetName + ")");
            return false;
        }

        if ( (activitySetContainer != null) && (getEnabled()) )
            return activitySetContainer.activityStart(utx);

        return false;
    }

	@Override
	public boolean activityStop() {
		if ( (activitySetContainer != null) && (getEnabled()) )
			return activitySetContainer.activityStop();
		else
			return false;
	}

	@Override
	public ItemDescriptor[] configurationDescriptors() {
	    if(activitySetContainer != null)
	        return activitySetContainer.configurationDescriptors();
	    else
	        return null;
	}

	@Override
	public int getState() {
		// 0 when no container exists; getEventString maps that code to "onIdle".
		if (activitySetContainer != null)
			return activitySetContainer.getState();

		return 0;
	}

	@Override
	public Object getConfigurationItem(String key) {
		if (activitySetContainer != null)
			return activitySetContainer.getConfigurationItem(key);
	    else
	        return null;
	}

	@Override
	public Object getInputItem(String key) {
		if (activitySetContainer != null)
			return activitySetContainer.getInputItem(key);
	    else
	        return null;
	}

	@Override
	public Response getLastError() {
		if (activitySetContainer != null)
			return activitySetContainer.getLastError();
	    else
	        return null;
	}

	@Override
	public Object getOutputItem(String key) {
		if (activitySetContainer != null)
			return activitySetContainer.getOutputItem(key);
	    else
	        return null;
	}

	@Override
	public ItemDescriptor[] inputDescriptors() {
        if(activitySetContainer != null)
            return activitySetContainer.inputDescriptors();
        else
            return null;
	}

	@Override
	public ItemDescriptor[] outputDescriptors() {
        if(activitySetContainer != null)
            return activitySetContainer.outputDescriptors();
        else
            return null;
	}

	@Override
	public void setConfigurationItem(String key, Object value) {
		if (activitySetContainer != null)
			activitySetContainer.setConfigurationItem(key, value);
	}

	@Override
	public void setInputItem(String key, Object value) {
		if (activitySetContainer != null)
			activitySetContainer.setInputItem(key, value);
	}

	@Override
	public void stateChanged(int state, Response resp) {
		if (activitySetContainer != null)
			activitySetContainer.stateChanged(state, resp);
	}

	@Override
	public String getActivityDescription() {
		if (activitySetContainer != null)
			return activitySetContainer.getActivityDescription();
		else
			return "";
	}

	@Override
	public Object fireActivityEvaluateScript(String event, ScriptArgument[] args) {
		return fireEvaluateScript(event, args);
	}

	@Override
	public void addActivityStateChangeEventListener(
			ActivityStateChangeEventListener lsnr) {
		// Listeners are kept on this control through the inherited registry, not on the container.
		this.addEventListener(ActivityStateChangeEventListener.class, lsnr);
	}

	@Override
	public void removeActivityStateChangeEventListener(
			ActivityStateChangeEventListener lsnr) {
		this.removeEventListener(ActivityStateChangeEventListener.class, lsnr);
	}

	/**
	 * Adopts the inherited scriptListener as the environment the first time it is a
	 * FormEnvironment, and passes it on to any existing container. Throws IllegalStateException if
	 * none is found, so initialize, and with it every container build, fails without a form
	 * environment.
	 */
	public com.lorvetro.compatibility.pnuts.Environment getEnvironment() {
		if (environment == null) {
			if (scriptListener != null
					&& scriptListener instanceof FormEnvironment) {
				environment = (FormEnvironment) scriptListener;
				if (activitySetContainer != null && environment != null)
					activitySetContainer.setEnvironment(environment);
			}
		}

		if (environment == null)
			throw new IllegalStateException("Form environment not set.");

		return environment;
	}

    @Override
    public void setEnvironment(Environment environment){
        this.environment = environment;
        if (activitySetContainer != null && environment != null)
            activitySetContainer.setEnvironment(environment);
    }

	@Override
	public ActivitySetStep getActivitySetStep() {
		return null;
	}

	@Override
	public void setActivitySetStep(ActivitySetStep activitySetStep) {
		return;
	}

	@Override
	public ConfigurationItem[] getConfiguration() {
		if (activitySetContainer != null)
			return activitySetContainer.getConfiguration();
		else
			return new ConfigurationItem[0];
	}

	@Override
	public void setConfiguration(ConfigurationItem[] ciArray) {
		// Stored before forwarding, so the array survives the container being discarded and is
		// applied again in initialize.
		this.ciArray = ciArray;

		if (activitySetContainer != null)
			activitySetContainer.setConfiguration(ciArray);
	}

	// /////////// Event scripts ////////////////////////////
	public String getOnAbortedScript() {
		return retrieve("onAborted");
	}

	public String getOnAbortingScript() {
		return retrieve("onAborting");
	}

	public String getOnCompleteScript() {
		return retrieve("onComplete");
	}

	public String getOnErrorScript() {
		return retrieve("onError");
	}

	public String getOnHeldScript() {
		return retrieve("onHeld");
	}

	public String getOnHoldingScript() {
		return retrieve("onHolding");
	}

	public String getOnIdleScript() {
		return retrieve("onIdle");
	}

	public String getOnRestartingScript() {
		return retrieve("onRestarting");
	}

	public String getOnRunningScript() {
		return retrieve("onRunning");
	}

	public String getOnStoppedScript() {
		return retrieve("onStopped");
	}

	public String getOnStoppingScript() {
		return retrieve("onStopping");
	}

	public String getOnActivitySetPropertyChange() {
		return retrieve(ON_ACTIVITY_SET_PROPERTY_CHANGE);
	}

    public String getOnStepBeforeActivatedScript(){
 	   return retrieve(ON_STEP_BEFORE_ACTIVATED);
    }

    public String getOnStepAfterActivatedScript(){
 	   return retrieve(ON_STEP_AFTER_ACTIVATED);
    }

    public String getOnStepBeforeDeactivatedScript(){
 	   return retrieve(ON_STEP_BEFORE_DEACTIVATED);
    }

    public String getOnStepAfterDeactivatedScript(){
 	   return retrieve(ON_STEP_AFTER_DEACTIVATED);
    }

    public String getOnStepStateChangedScript(){
 	   return retrieve(ON_STEP_STATE_CHANGED);
    }

    public String getOnTransitionBeginPreparationScript(){
 	   return retrieve(ON_TRANSITION_BEGIN_PREPARATION);
    }

    public String getOnTransitionEndPreparationScript(){
 	   return retrieve(ON_TRANSITION_END_PREPARATION);
    }

    public String getOnTransitionBeginEvaluationScript(){
 	   return retrieve(ON_TRANSITION_BEGIN_EVALUATION);
    }

    public String getOnTransitionEndEvaluationScript(){
 	   return retrieve(ON_TRANSITION_END_EVALUATION);
    }

    public String getOnTransitionBeginExecuteScript(){
 	   return retrieve(ON_TRANSITION_BEGIN_EXECUTE);
    }

    public String getOnTransitionEndExecuteScript(){
 	   return retrieve(ON_TRANSITION_END_EXECUTE);
    }

	public String getOnTransitionActivateScript(){
   	   return retrieve(ON_TRANSITION_ACTIVATE);
	}

	public String getOnTransitionDeactivateScript(){
   	   return retrieve(ON_TRANSITION_DEACTIVATE);
	}

	public ScriptItem[] getScriptItems() {
		if (activitySetContainer != null)
			return new ScriptItem[0];
		else
			return null;
	}

	/**
	 * At design time always uses the default server. At run time it uses the top form's server and
	 * falls back to the default when there is no form or the form has none, so the result is never
	 * taken from a missing form.
	 */
	private ServerImpl getServer() {
		ServerImpl server = null;

		if (isInDesignTime()) {
			server = ServerImpl.getDefaultServer();

		} else {
			Form form = getTopParent();
			if (form != null)
				server = form.getServer();

			if (server == null)
				server = ServerImpl.getDefaultServer();
		}

		return server;

	}

	/**
	 * A control that is not yet placed in a form counts as running, not as design-hosted.
	 */
	protected boolean isInDesignTime() {
		Form form = getTopParent();
		boolean result = false;

		if (form != null)
			result = form.getDesignHosted();

		return result;
	}

	/**
	 * Each setter stores the script text under its event name; fireEvaluateScript later evaluates
	 * the text for that event.
	 */
	public void setOnAbortedScript(String value) {
		put("onAborted", value);
	}

	public void setOnAbortingScript(String value) {
		put("onAborting", value);
	}

	public void setOnCompleteScript(String value) {
		put("onComplete", value);
	}

	public void setOnErrorScript(String value) {
		put("onError", value);
	}

	public void setOnHeldScript(String value) {
		put("onHeld", value);
	}

	public void setOnHoldingScript(String value) {
		put("onHolding", value);
	}

	public void setOnIdleScript(String value) {
		put("onIdle", value);
	}

	public void setOnRestartingScript(String value) {
		put("onRestarting", value);
	}

	public void setOnRunningScript(String value) {
		put("onRunning", value);
	}

	public void setOnStoppedScript(String value) {
		put("onStopped", value);
	}

	public void setOnStoppingScript(String value) {
		put("onStopping", value);
	}

	public void setOnActivitySetPropertyChange(String value) {
		put(ON_ACTIVITY_SET_PROPERTY_CHANGE, value);
	}

	public void setOnStepBeforeActivatedScript(String value){
		put(ON_STEP_BEFORE_ACTIVATED , value);
	}

	public void setOnStepAfterActivatedScript(String value){
		put(ON_STEP_AFTER_ACTIVATED, value);
	}

	public void setOnStepBeforeDeactivatedScript(String value){
		put(ON_STEP_BEFORE_DEACTIVATED, value);
	}

	public void setOnStepAfterDeactivatedScript(String value){
		put(ON_STEP_AFTER_DEACTIVATED, value);
	}

	public void setOnStepStateChangedScript(String value){
		put(ON_STEP_STATE_CHANGED, value);
	}

	public void setOnTransitionBeginPreparationScript(String value){
		put(ON_TRANSITION_BEGIN_PREPARATION, value);
	}

	public void setOnTransitionEndPreparationScript(String value){
		put(ON_TRANSITION_END_PREPARATION, value);
	}

	public void setOnTransitionBeginEvaluationScript(String value){
		put(ON_TRANSITION_BEGIN_EVALUATION, value);
	}

	public void setOnTransitionEndEvaluationScript(String value){
		put(ON_TRANSITION_END_EVALUATION, value);
	}

	public void setOnTransitionBeginExecuteScript(String value){
		put(ON_TRANSITION_BEGIN_EXECUTE, value);
	}

	public void setOnTransitionEndExecuteScript(String value){
		put(ON_TRANSITION_END_EXECUTE, value);
	}

	public void setOnTransitionActivateScript(String value){
		put(ON_TRANSITION_ACTIVATE, value);
	}

	public void setOnTransitionDeactivateScript(String value){
		put(ON_TRANSITION_DEACTIVATE, value);
	}


	public void setScriptItems (ScriptItem siArray[]) {
		// Clears every stored script first, so passing null removes all scripts; each item's name
		// becomes the event key for its text.
		scripts.clear();

		if (siArray == null)
			return;

		for (int i = 0; i < siArray.length; i++)
			put(siArray[i].getName(), siArray[i].getText());
	}

	public String getActivitySetName() {
		return activitySetName;
	}

	public boolean isAutoRun() {
		return autoRun;
	}

	public void setAutoRun(boolean autoRun) {
		// Fires an "autoRun" property change carrying the old and new values.
		boolean old = this.autoRun;
		this.autoRun = autoRun;
		firePropertyChange("autoRun", old, autoRun);
	}

	/**
	 * Never returns null. The cached holder is checked only when it does name validation itself
	 * being off; if the holder is dropped or was never set, a fresh one is built from this
	 * control.
	 */
	public ActivitySetHolder getActivitySetSelected() {
		// Drop the holder when its activity set name no longer validates
		if (activitySetHolder != null && getActivitySetName() != null
				&& !activitySetHolder.isNameValidation())
			if (!ActivitySetHolder.isValid(true, getActivitySetName()))
				activitySetHolder = null;

		if (activitySetHolder == null)
			activitySetHolder = new ActivitySetHolder(this);

		return activitySetHolder;
	}

	// Maps an activity state code to the name of its script event
	public String getEventString(int state) {
		String eventStr = null;

		// Codes 0 to 10 map in order to the state events; any other code gives null, which makes
		// stateChanged raise no script. Example: state 7 gives "onStopped".
		switch (state) {
		case 0:
			eventStr = "onIdle";
			break;
		case 1:
			eventStr = "onRunning";
			break;
		case 2:
			eventStr = "onComplete";
			break;
		case 3:
			eventStr = "onHolding";
			break;
		case 4:
			eventStr = "onHeld";
			break;
		case 5:
			eventStr = "onRestarting";
			break;
		case 6:
			eventStr = "onStopping";
			break;
		case 7:
			eventStr = "onStopped";
			break;
		case 8:
			eventStr = "onAborting";
			break;
		case 9:
			eventStr = "onAborted";
			break;
		case 10:
			eventStr = "onError";
			break;
		default:
			eventStr = null;
		}
		return eventStr;
	}

	/**
	 * Each step callback wraps its event as the single script argument "runtimeStepEvent".
	 */
	public void onAfterStepActivated(RuntimeStepEvent evt){
	    fireActivitySetEvaluateScript(ON_STEP_AFTER_ACTIVATED, evt);
	}

	public void onBeforeStepActivated(RuntimeStepEvent evt){
        fireActivitySetEvaluateScript(ON_STEP_BEFORE_ACTIVATED, evt);
	}

	public void onAfterStepDeactivated(RuntimeStepEvent evt){
        fireActivitySetEvaluateScript(ON_STEP_AFTER_DEACTIVATED, evt);
	}

	public void onBeforeStepDeactivated(RuntimeStepEvent evt){
        fireActivitySetEvaluateScript(ON_STEP_BEFORE_DEACTIVATED, evt);
	}

	public void onStepStateChanged(RuntimeStepEvent evt){
        fireActivitySetEvaluateScript(ON_STEP_STATE_CHANGED, evt);
	}

	/**
	 * Each transition callback wraps its event as the single script argument "transitionEvent".
	 */
	public void onBeginPreparation(TransitionEvent evt){
        fireActivitySetEvaluateScript(ON_TRANSITION_BEGIN_PREPARATION, evt);
	}

	public void onEndPreparation(TransitionEvent evt){
        fireActivitySetEvaluateScript(ON_TRANSITION_END_PREPARATION, evt);
	}

	public void onBeginEvaluation(TransitionEvent evt){
        fireActivitySetEvaluateScript(ON_TRANSITION_BEGIN_EVALUATION, evt);
	}

	public void onEndEvaluation(TransitionEvent evt){
        fireActivitySetEvaluateScript(ON_TRANSITION_END_EVALUATION, evt);
	}

	public void onBeginExecute(TransitionEvent evt){
        fireActivitySetEvaluateScript(ON_TRANSITION_BEGIN_EXECUTE, evt);
	}

	public void onEndExecute(TransitionEvent evt){
        fireActivitySetEvaluateScript(ON_TRANSITION_END_EXECUTE, evt);
	}

	public void onActivate(TransitionEvent evt){
        fireActivitySetEvaluateScript(ON_TRANSITION_ACTIVATE, evt);
	}

	public void onDeactivate(TransitionEvent evt){
        fireActivitySetEvaluateScript(ON_TRANSITION_DEACTIVATE, evt);
	}

	/**
	 * In web mode the script runs synchronously on the caller's thread. Otherwise it is queued
	 * with invokeLater, so it runs on the Swing event thread after the callback returns, in
	 * posting order. The parameters are final so the anonymous Runnable can capture them.
	 */
	private void fireActivitySetEvaluateScript(final String event, final ScriptArgument[] args){
        if(isWeb())
            fireEvaluateScript(event, args);
        else
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    fireEvaluateScript(event, args);
                }
            });
	}

	/**
	 * The argument names set here are the variable names the event scripts see.
	 */
	private void fireActivitySetEvaluateScript(String eventString, RuntimeStepEvent event) {
	    ScriptArgument[] args = new ScriptArgument[1];
	    args[0] = new ScriptArgument("runtimeStepEvent", event);
	    fireActivitySetEvaluateScript(eventString, args);
	}

	private void fireActivitySetEvaluateScript(String eventString, TransitionEvent event) {
        ScriptArgument[] args = new ScriptArgument[1];
        args[0] = new ScriptArgument("transitionEvent", event);
        fireActivitySetEvaluateScript(eventString, args);
	}

	private void fireActivitySetEvaluateScript(String eventString, java.beans.PropertyChangeEvent event) {
        ScriptArgument[] args = new ScriptArgument[1];
        args[0] = new ScriptArgument("propertyChangeEvent", event);
        fireActivitySetEvaluateScript(eventString, args);
	}

	@Override
	public void stateChanged(ActivityStateChangeEvent evt) {
	    String eventString = getEventString(evt.getState());
        if (eventString != null) {
            ScriptArgument[] args = new ScriptArgument[1];
            args[0] = new ScriptArgument("response", evt.getResponse());
            fireActivitySetEvaluateScript(eventString, args);
        }
	}

    @Override
    public int getActivityType() {
        if(activitySetContainer != null)
            return activitySetContainer.getActivityType();
        else
            return 0;
    }

	// ////////////////end of events

	private void createActivitySetContainer() throws Exception {
	    if(activitySetContainer == null) {
    		    if(rSet != null) {
    		        createActivitySetContainer(rSet);

    		    } else if(activitySetName != null && !activitySetName.equals("")) {
            		ActivitySet activitySet = (ActivitySet) getServer()
            			.getActivitySetManager().getObject(activitySetName);

            		if (activitySet == null) {
            		    Exception ex =  new Exception("Invalid activity set name.");
            		    EventLog.logException(ex , this, "createActivitySetContainer()");
            		    throw ex;
            		}

            		createActivitySetContainer(activitySet);
    		    }
	    }
	}

	private void createActivitySetContainer(ActivitySet activitySet) throws Exception {
	    // Both build paths end in initialize, so a container made either way gets the same
	    // environment, listeners and configuration.
	    activitySetContainer = new ActivitySetContainer(activitySet);
	    initialize();
	}

    private void createActivitySetContainer(RuntimeActivitySet rSet) throws Exception {
        activitySetContainer = new ActivitySetContainer(rSet);
        initialize();
    }

  /**
   * Sets the environment first, and getEnvironment throws when none is available. Then it
   * registers this control for all four callback types that feed the script events. The stored
   * configuration is applied last, only when one was set.
   */
  private void initialize() throws Exception {
        activitySetContainer.setEnvironment(getEnvironment());
        activitySetContainer.addRuntimeStepEventListener(this);
        activitySetContainer.addTransitionEventListener(this);
        activitySetContainer.addPropertyChangeListener(this);
        activitySetContainer.addActivityStateChangeEventListener(this);
        if (ciArray != null)
            activitySetContainer.setConfiguration(ciArray);
  }

	/**
	 * value must not be null because its activity set is read at once. The name follows the
	 * holder's set, or is cleared when the holder has none. rSet is cleared so the next build goes
	 * by name, but an existing container is kept.
	 */
	public void setActivitySetSelected(ActivitySetHolder value) {
		Object old = activitySetHolder;
		activitySetHolder = value;

		if (activitySetHolder.getActivitySet() != null)
			activitySetName = activitySetHolder.getActivitySet().getName();
		else
			activitySetName = null;

		firePropertyChange("activitySet", old, value);

		rSet = null;

	}

	/**
	 * Replaces the holder with one built from the name and fires "activitySet". rSet is cleared,
	 * but an already-built container is kept until stop_ or another setter discards it.
	 */
	public void setActivitySetName(String activitySetName) {
		this.activitySetName = activitySetName;
		Object old = activitySetHolder;
		activitySetHolder = new ActivitySetHolder(activitySetName, this);
		firePropertyChange("activitySet", old, activitySetHolder);
		rSet = null;
	}

	/**
	 * activitySet must not be null. Unlike the name and holder setters, this fires no property
	 * change but discards the container, so the next build uses the new set.
	 */
	public void setActivitySet(ActivitySet activitySet) {
		Object old = activitySetHolder;
		activitySetHolder = new ActivitySetHolder(activitySet, this);
		activitySetName = activitySet.getName();
		rSet = null;
		activitySetContainer = null;
	}

    /**
     * The name is taken from the runtime set's activity set; the container is discarded so the
     * next build starts from this runtime set.
     */
    public void setRuntimeActivitySet(RuntimeActivitySet rSet) {
        this.rSet = rSet;
        activitySetName = rSet.getActivitySet().getName();
        activitySetContainer = null;
    }

    /**
     * Prefers the live container's runtime set and falls back to the one stored by
     * setRuntimeActivitySet.
     */
    public RuntimeActivitySet getRuntimeActivitySet() {
        if(activitySetContainer != null)
            return activitySetContainer.getRuntimeActivitySet();
        else
            return rSet;
    }

	public ActivitySetContainer getActivitySetContainer() {
		return activitySetContainer;
	}

	/**
	 * Tries the live container, then the holder, then a lookup by name through the server's
	 * manager. A failed lookup returns null instead of throwing.
	 */
	public ActivitySet getActivitySet() {
		if (activitySetContainer != null)
			return activitySetContainer.getActivitySet();

		if (activitySetHolder != null && activitySetHolder.getActivitySet() != null)
			return activitySetHolder.getActivitySet();

		if (activitySetName != null && !activitySetName.equals("")) {

			try {
				return (ActivitySet) getServer().getActivitySetManager()
						.getObject(activitySetName);
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	public AccessPrivilege getExecuteAccessPrivilege() {
		if (activitySetContainer != null)
			return activitySetContainer.getExecuteAccessPrivilege();

		return null;
	}

	public int getPersistenceType() {
		if (activitySetContainer != null)
			return activitySetContainer.getPersistenceType();
		else
			return 0;
	}

	public Object getValue(String varName) {
		if (activitySetContainer != null)
			return activitySetContainer.getValue(varName);
		else
			return null;
	}

	/**
	 * Builds the container on demand and lets build exceptions reach the caller. With no source
	 * configured, the container stays null and the value is dropped.
	 */
	public void setPersistenceType(int persistenceType) throws Exception {
	    if(activitySetContainer == null)
	        createActivitySetContainer();

		if (activitySetContainer != null)
			activitySetContainer.setPersistenceType(persistenceType);

	}

	/**
	 * Same lazy build and failure behaviour as setPersistenceType.
	 */
	public void setExecuteAccessPrivilege(AccessPrivilege executeAccessPrivilege) throws Exception {
        if(activitySetContainer == null)
            createActivitySetContainer();

		if (activitySetContainer != null)
			activitySetContainer.setExecuteAccessPrivilege(executeAccessPrivilege);
	}

	/**
	 * Same lazy build and failure behaviour as setPersistenceType.
	 */
	public void setValue(String varName, Object obj) throws Exception {
        if(activitySetContainer == null)
            createActivitySetContainer();

		if (activitySetContainer != null)
			activitySetContainer.setValue(varName, obj);
	}

	@Override
	public void propertyChange(java.beans.PropertyChangeEvent evt) {
		fireActivitySetEvaluateScript(ON_ACTIVITY_SET_PROPERTY_CHANGE, evt);
	}

    /**
     * Ignores the enabled flag. After the lazy build, getRuntimeActivitySet returns the
     * container's runtime set, whose persistent state is passed with the environment to recover. A
     * missing runtime set gives false.
     */
    public boolean activityRecover() {
        try {
            if(activitySetContainer == null)
                createActivitySetContainer();

        } catch(Exception ex) {
            EventLog.logException(ex , ActivitySetContainerControl.class, "createActivitySetContainer(" + activitySetName + ")");
            return false;
        }

        if(activitySetContainer != null && getRuntimeActivitySet() != null)
            return activitySetContainer.activityRecover(getEnvironment(), getRuntimeActivitySet().getPersistentState());

        return false;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        // Fires an "enabled" property change carrying the old and new values.
        boolean old = this.enabled;
        this.enabled = enabled;
        firePropertyChange("enabled", old, enabled);
    }

    @Override
    public Environment getEnvironmentGeneral() {
        return getEnvironment();
    }
}
