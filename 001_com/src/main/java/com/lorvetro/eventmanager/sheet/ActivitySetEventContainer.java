/*
 * Wraps an activity set so it can run inside an event sheet: an ActivitySetContainer is built
 * lazily, either from a stored RuntimeActivitySet or from an activity set looked up by name
 * through the server's activity set manager, and most IActivity calls are forwarded to it. The
 * container's step, transition, property and state callbacks come back to this object, which turns
 * each into a named event and dispatches it to the sheet along with one ScriptArgument. The
 * container, rSet, activitySetName and activitySetHolder fields share the selection state:
 * setActivitySet and setRuntimeActivitySet stop and drop the current container, and stop_ drops it
 * too, so the next call that needs one rebuilds it. Creation needs the event sheet to supply an
 * Environment, since initialize fetches it before registering the listeners.
 */
package com.lorvetro.eventmanager.sheet;

import com.lorvetro.activity.ActivityStateChangeEvent;
import com.lorvetro.activity.ActivityStateChangeEventListener;
import com.lorvetro.activity.ConfigurationItem;
import com.lorvetro.activity.IActivity;
import com.lorvetro.activity.ItemDescriptor;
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
import com.lorvetro.compatibility.ui.ActivitySetHolder;
import com.lorvetro.compatibility.ui.ScriptArgument;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.transactiongrouping.UserTransaction;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Implements the four listener interfaces so that initialize can register this instance on the
 * container and receive all its callbacks.
 */
public class ActivitySetEventContainer extends EventDefinitionContainer implements IActivity, RuntimeStepEventListener, TransitionEventListener, ActivityStateChangeEventListener, PropertyChangeListener {

	public static final String ON_STEP_BEFORE_ACTIVATED="onStepBeforeActivated", ON_STEP_AFTER_ACTIVATED="onStepAfterActivated", ON_STEP_BEFORE_DEACTIVATED="onStepBeforeDeactivated", ON_STEP_AFTER_DEACTIVATED="onStepAfterDeactivated", ON_STEP_STATE_CHANGED="onStepStateChanged";
	public static final String ON_TRANSITION_BEGIN_PREPARATION="onTransitionBeginPreparation", ON_TRANSITION_END_PREPARATION="onTransitionEndPreparation", ON_TRANSITION_BEGIN_EVALUATION="onTransitionBeginEvaluation", ON_TRANSITION_END_EVALUATION="onTransitionEndEvaluation";
	public static final String ON_TRANSITION_BEGIN_EXECUTE="onTransitionBeginExecute", ON_TRANSITION_END_EXECUTE="onTransitionEndExecute", ON_TRANSITION_ACTIVATE="onTransitionActivate", ON_TRANSITION_DEACTIVATE="onTransitionDeactivate";
	public static final String ON_ACTIVITY_SET_PROPERTY_CHANGE="onActivitySetPropertyChanged";
	
	/**
	 * The first eleven names are the state events returned by getEventString; the rest are raised
	 * by the step, transition and property callbacks. fireEvent looks each name up as a child of
	 * this container, so a name with no matching child definition raises nothing.
	 */
	public static final String[] events={"onIdle", "onRunning", "onComplete", "onHolding", "onHeld", "onRestarting", "onStopping", "onStopped", "onAborting", "onAborted", "onError", ON_ACTIVITY_SET_PROPERTY_CHANGE, 
													ON_STEP_BEFORE_ACTIVATED, ON_STEP_AFTER_ACTIVATED, ON_STEP_BEFORE_DEACTIVATED, ON_STEP_AFTER_DEACTIVATED, ON_STEP_STATE_CHANGED,
													ON_TRANSITION_BEGIN_PREPARATION, ON_TRANSITION_END_PREPARATION, ON_TRANSITION_BEGIN_EVALUATION, ON_TRANSITION_END_EVALUATION,
													ON_TRANSITION_BEGIN_EXECUTE, ON_TRANSITION_END_EXECUTE, ON_TRANSITION_ACTIVATE, ON_TRANSITION_DEACTIVATE};


	/**
	 * Stays null until one of the createActivitySetContainer paths runs; stop_, setActivitySet and
	 * setRuntimeActivitySet reset it to null so it is rebuilt from the current selection.
	 */
	private ActivitySetContainer activitySetContainer=null;
	private ActivitySetHolder activitySetHolder=null;
	/**
	 * When set, this takes precedence over activitySetName the next time a container is created;
	 * the name-based setters clear it.
	 */
	private RuntimeActivitySet rSet=null;
	private String activitySetName=null;
	private Environment environment=null;
	private ConfigurationItem[] ciArray=null;
	/**
	 * Read only by start_, which starts the container automatically when this is true and the
	 * component is enabled.
	 */
	private boolean autoRun=false;

	public ActivitySetEventContainer() {
		super(ActivitySetEventDefinition.class);
	}
	
	public String getBaseName() {
		return "esActivitySet";
	}

	public String[] getEvents() {
		return events;
	} 
	@Override
	protected void start_() {
		if (activitySetContainer == null) createActivitySetContainer();
		if (activitySetContainer != null) {
			if (environment == null) getEnvironment();
			if (isAutoRun() && isEnabled()) {
				activitySetContainer.activityStart();
			}
		}
	}
	
	@Override
	protected void stop_() {
		if (activitySetContainer != null) {
			activitySetContainer.activityStop();
			activitySetContainer=null;
		}
	}

	public boolean activityAbort() {
		// Returns false when there is no container or the component is disabled; any exception
		// from the container is printed and also reported as false.
		try {
			if (activitySetContainer == null || !isEnabled()) return false;
			else return activitySetContainer.activityAbort();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}		
	}

	public Response activityExecute() {
		// Instead of returning false, failures come back as a Response carrying one Error built
		// with the sheet's server. The disabled check comes first, so a disabled component without
		// a container reports "Not Enabled" rather than the null-container message.
		if (activitySetContainer != null && isEnabled()) return activitySetContainer.activityExecute();
		else if (!isEnabled()) {
			Exception e = new Exception("Not Enabled");
			com.lorvetro.compatibility.client.Error error= new com.lorvetro.compatibility.client.Error(e, getEventSheet().getServer());
			Response r = new Response();
			r.addError(error);
			return r;
		}
		else {
			Exception e = new Exception("ActivitySetContainer cannot be null");
			com.lorvetro.compatibility.client.Error error= new com.lorvetro.compatibility.client.Error(e, getEventSheet().getServer());
			Response r = new Response();
			r.addError(error);
			return r;
		}
	}
	
	public boolean activityHold() {
		if (activitySetContainer != null && isEnabled()) return activitySetContainer.activityHold(); else return false;
		}

	public boolean activityReset() {
		// Unlike hold, restart, start and stop, reset does not check isEnabled, so it reaches an
		// existing container even when disabled.
		if (activitySetContainer != null) {
			return activitySetContainer.activityReset();
		}
		else return false;
	}

	public boolean activityRestart() {
		if (activitySetContainer != null && isEnabled()) return activitySetContainer.activityRestart();
		else return false;
	}

	public boolean activityStart() {
		// Builds the container on demand, even when disabled, then starts it only if it exists and
		// the component is enabled; false means there was no rSet or name to build from, creation
		// failed, or the component is disabled.
		try {
			if (activitySetContainer == null) createActivitySetContainer();	
		} catch (Exception ex) {
			EventLog.logException(ex, ActivitySetEventContainer.class, "createActivitySetContainer(" + activitySetName + ")");
			return false;
		}
		if (activitySetContainer != null && isEnabled()) return activitySetContainer.activityStart();
		else return false;
	}

	public boolean activityStart(UserTransaction utx) {
		// Same as activityStart() but passes the user transaction through to the container's
		// start.
		try {
			if (activitySetContainer == null) createActivitySetContainer();	
		} catch (Exception ex) {
			EventLog.logException(ex, ActivitySetEventContainer.class, "createActivitySetContainer(" + activitySetName + ")");
			return false;
		}	
		if (activitySetContainer != null && isEnabled()) return activitySetContainer.activityStart(utx);
		else return false;
	}

	public boolean activityStop() {
		if (activitySetContainer != null && isEnabled()) return activitySetContainer.activityStop();
		else return false;

	}
	public ItemDescriptor[] configurationDescriptors() {
		if (activitySetContainer != null) return activitySetContainer.configurationDescriptors();
		else return null;
	}

	public int getState() {
		// Without a container the activity reports STATE_IDLE, so callers see an idle activity
		// rather than an error.
		if (activitySetContainer != null) return activitySetContainer.getState();
		else return STATE_IDLE;
	}
	public Object getConfigurationItem(String key) {
		if (activitySetContainer != null) return activitySetContainer.getConfigurationItem(key);
		else return null;
	}

	public Object getInputItem(String key) {
		if (activitySetContainer != null) return activitySetContainer.getInputItem(key);
		else return null;
	}

	public Response getLastError() {
		if (activitySetContainer != null) return activitySetContainer.getLastError();
		else return null;
	}

	public Object getOutputItem(String key) {
		if (activitySetContainer != null) return activitySetContainer.getOutputItem(key);
		else return null;
	}

	public ItemDescriptor[] inputDescriptors() {
		if (activitySetContainer != null) return activitySetContainer.inputDescriptors();
		else return null;
	}
	public ItemDescriptor[] outputDescriptors() {
		if (activitySetContainer != null) return activitySetContainer.outputDescriptors();
		else return null;
	}
	public void setConfigurationItem(String key, Object value) {
		// The old value is read before the write so the property change carries both values;
		// nothing is set or fired when there is no container.
		Object old = getConfigurationItem(key);
		if (activitySetContainer != null) {
			activitySetContainer.setConfigurationItem(key, value);
			changes.firePropertyChange(key, old, value);
		}
	}

	public void setInputItem(String key, Object value) {
		if (activitySetContainer != null) activitySetContainer.setInputItem(key, value);
	}

	public void stateChanged(int state, Response resp) {
		if (activitySetContainer != null) activitySetContainer.stateChanged(state, resp);
	}

	public String getActivityDescription() {
		if (activitySetContainer != null) return activitySetContainer.getActivityDescription(); else return "";
	}

	public Object fireActivityEvaluateScript(String event, ScriptArgument[] args)
	{
		getEventSheet().processEvent((EventDefinition) getChild(event), args);
		return null;
	}
	
	public void addActivityStateChangeEventListener(ActivityStateChangeEventListener lsnr) {
		this.addEventListener(ActivityStateChangeEventListener.class, lsnr);
	}
	
	public void removeActivityStateChangeEventListener(ActivityStateChangeEventListener lsnr) {
		this.removeEventListener(ActivityStateChangeEventListener.class, lsnr);
	}
	
	public Environment getEnvironment() {
		// The environment is fetched from the event sheet once and cached, and pushed to an
		// already existing container at that moment. If the sheet has none, an
		// IllegalStateException is thrown, which also makes initialize fail during container
		// creation.
		if (environment == null) {
			environment = getEventSheet().getEnvironment();
			if (activitySetContainer != null && environment != null) activitySetContainer.setEnvironment(environment);
		}
		if (environment == null) throw new IllegalStateException("Environment not set.");
		return environment;
	}
	
	public void setEnvironment(Environment environment) {
		// A null environment clears the cache but is not pushed to the container, which keeps its
		// previous one.
		this.environment=environment;
		if (activitySetContainer != null && environment != null) activitySetContainer.setEnvironment(environment);
	}
	
	public ActivitySetStep getActivitySetStep() {
		return null;
	}
	public void setActivitySetStep(ActivitySetStep activitySetStep) {
		
	}
	public ConfigurationItem[] getConfiguration() {
		if (activitySetContainer != null) return activitySetContainer.getConfiguration();
		else return new ConfigurationItem[0];
	}
	public void setConfiguration(ConfigurationItem[] ciArray) {
		// The array is kept and forwarded only to an existing container; getConfiguration returns
		// an empty array rather than null when no container exists.
		this.ciArray=ciArray;
		if (activitySetContainer != null) activitySetContainer.setConfiguration(ciArray);
	}

	public String getActivitySetName() {
		return activitySetName;
	}
	
	public boolean isAutoRun() {
		return autoRun;
	}

	public void setAutoRun(boolean autoRun) {
		// The old value is captured first so the "autoRun" property change carries both values.
		boolean old=this.autoRun;
		this.autoRun = autoRun;
		changes.firePropertyChange("autoRun", old, autoRun);
	}
	
	public ActivitySetHolder getActivitySetSelected() {
		// A cached holder is discarded when its name validation is off and the current name fails
		// ActivitySetHolder.isValid. For example, with name "X", isNameValidation false and
		// isValid(false, "X") false, a new holder bound to this is created and returned.
		if (activitySetHolder!=null&&getActivitySetName()!=null) {
			if (!activitySetHolder.isNameValidation()&&!ActivitySetHolder.isValid(false,getActivitySetName())) {
				activitySetHolder=null;
			}
		}
		if (activitySetHolder==null) {
			activitySetHolder=new ActivitySetHolder(this);
		}
		return activitySetHolder;
	}
	
	public String getEventString(int state) {
		// Maps the eleven activity state constants to their event names; any other state gives
		// null, which stateChanged uses to skip firing.
		String eventStr = null;
		switch (state) {
			case STATE_IDLE:
				eventStr = "onIdle";			
				break;
			case STATE_RUNNING:
				eventStr = "onRunning";			
				break;
			case STATE_COMPLETE:
				eventStr = "onComplete";			
				break;
			case STATE_HOLDING:
				eventStr = "onHolding";			
				break;
			case STATE_HELD:
				eventStr = "onHeld";			
				break;
			case STATE_RESTARTING:
				eventStr = "onRestarting";			
				break;
			case STATE_STOPPING:
				eventStr = "onStopping";			
				break;
			case STATE_STOPPED:
				eventStr = "onStopped";			
				break;
			case STATE_ABORTING:
				eventStr = "onAborting";			
				break;
			case STATE_ABORTED:
				eventStr = "onAborted";			
				break;
			case STATE_ERROR:
				eventStr = "onError";			
				break;
			default:
				eventStr = null;
				break;
		}
		return eventStr;
	}

	/**
	 * Each runtime step and transition callback from the container is routed to the overload
	 * matching its event type, under its own event name.
	 */
	public void onAfterStepActivated(RuntimeStepEvent event) {
		fireActivitySetEvaluateScript(ON_STEP_AFTER_ACTIVATED, event);
	}

	public void onBeforeStepActivated(RuntimeStepEvent event) {
		fireActivitySetEvaluateScript(ON_STEP_BEFORE_ACTIVATED, event);
	}

	public void onAfterStepDeactivated(RuntimeStepEvent event) {
		fireActivitySetEvaluateScript(ON_STEP_AFTER_DEACTIVATED, event);
	}

	public void onBeforeStepDeactivated(RuntimeStepEvent event) {
		fireActivitySetEvaluateScript(ON_STEP_BEFORE_DEACTIVATED, event);
	}

	public void onStepStateChanged(RuntimeStepEvent event) {
		fireActivitySetEvaluateScript(ON_STEP_STATE_CHANGED, event);
	}

	public void onBeginPreparation(TransitionEvent event) {
		fireActivitySetEvaluateScript(ON_TRANSITION_BEGIN_PREPARATION, event);
	}

	public void onEndPreparation(TransitionEvent event) {
		fireActivitySetEvaluateScript(ON_TRANSITION_END_PREPARATION, event);
	}

	public void onBeginEvaluation(TransitionEvent event) {
		fireActivitySetEvaluateScript(ON_TRANSITION_BEGIN_EVALUATION, event);
	}

	public void onEndEvaluation(TransitionEvent event) {
		fireActivitySetEvaluateScript(ON_TRANSITION_END_EVALUATION, event);
	}

	public void onBeginExecute(TransitionEvent event) {
		fireActivitySetEvaluateScript(ON_TRANSITION_BEGIN_EXECUTE, event);
	}

	public void onEndExecute(TransitionEvent event) {
		fireActivitySetEvaluateScript(ON_TRANSITION_END_EXECUTE, event);		
	}

	public void onActivate(TransitionEvent event) {
		fireActivitySetEvaluateScript(ON_TRANSITION_ACTIVATE, event);		
	}

	public void onDeactivate(TransitionEvent event) {
		fireActivitySetEvaluateScript(ON_TRANSITION_DEACTIVATE, event);
	}
	
	private void fireActivitySetEvaluateScript(String eventString, RuntimeStepEvent event) {
		// Scripts receive the event under a name that depends on its type: "runtimeStepEvent",
		// "transitionEvent" or "propertyChangeEvent".
		ScriptArgument[] args = new ScriptArgument[1];
		args[0] = new ScriptArgument("runtimeStepEvent", event);
		fireEvent(eventString, args);
	}

	private void fireActivitySetEvaluateScript(String eventString, TransitionEvent event) {
		ScriptArgument[] args = new ScriptArgument[1];
		args[0] = new ScriptArgument("transitionEvent", event);
		fireEvent(eventString, args);
	}

	private void fireActivitySetEvaluateScript(String eventString, PropertyChangeEvent event) {
		ScriptArgument[] args = new ScriptArgument[1];
		args[0] = new ScriptArgument("propertyChangeEvent", event);
		fireEvent(eventString, args);
	}

	public void stateChanged(ActivityStateChangeEvent evt) {
		// Container state changes are turned into the matching state event with the Response
		// passed as "response"; states without an event name fire nothing.
		String eventString = getEventString(evt.getState());
		if (eventString != null) {
			ScriptArgument[] args = new ScriptArgument[1];
			args[0] = new ScriptArgument("response", evt.getResponse());
			fireEvent(eventString, args);
		}
	}
	
	public int getActivityType() {
		// Returns 0 when no container exists.
		if (activitySetContainer != null) return activitySetContainer.getActivityType();
		else return 0;
	}
	
	private void createActivitySetContainer() { 
		// rSet wins over the name; with neither rSet nor a non-empty name the container stays
		// null. Exceptions from the lookup or from initialize are logged and not rethrown. The
		// overloads assign the field before initialize runs, so an exception from initialize is
		// logged with the field already set.
		try {
			if (activitySetContainer == null) {
				if (rSet != null) createActivitySetContainer(rSet);
				else if (activitySetName != null && !activitySetName.equals("")) {
					ActivitySet activitySet = (ActivitySet) getEventSheet().getServer().getActivitySetManager().getObject(activitySetName);
					createActivitySetContainer(activitySet);
				}
			}
		} catch (Exception e) {
			EventLog.logException(e, this, "createActivitySetContainer()");
		}
	}
	
	private void createActivitySetContainer(ActivitySet activitySet) throws Exception {
		activitySetContainer = new ActivitySetContainer(activitySet);
		initialize();
	}
	
	private void createActivitySetContainer(RuntimeActivitySet rSet) throws Exception {
		activitySetContainer = new ActivitySetContainer(rSet);
		initialize();
	}
	
	private void initialize() throws Exception {
		// The environment is set on the container before this object registers itself for step,
		// transition, property and state events, which are the paths by which the container's
		// callbacks reach fireEvent.
		activitySetContainer.setEnvironment(getEnvironment());
		activitySetContainer.addRuntimeStepEventListener(this);
		activitySetContainer.addTransitionEventListener(this);
		activitySetContainer.addPropertyChangeListener(this);
		activitySetContainer.addActivityStateChangeEventListener(this);
	}
	

	
	public void setActivitySetSelected(ActivitySetHolder value) {
		// Copies the holder's activity set name (null when it has none) and clears rSet so the
		// next creation uses the name; an existing container is kept, so the new selection only
		// takes effect once the container is cleared, for example by stop_.
		Object old = activitySetHolder;
		activitySetHolder = value;
		if (activitySetHolder.getActivitySet()!=null) activitySetName = activitySetHolder.getActivitySet().getName();
		else activitySetName=null;
		changes.firePropertyChange("activitySet", old, value);
		rSet=null;
	}
	
	public void setActivitySetName(String activitySetName) {
		// Replaces the holder with one built from the name and clears rSet; like
		// setActivitySetSelected, it leaves any existing container running.
		this.activitySetName = activitySetName;
		Object old = activitySetHolder;	
		activitySetHolder= new ActivitySetHolder(activitySetName, this);
		changes.firePropertyChange("activitySet", old, activitySetHolder);
		rSet=null;
	}
	
	public void setActivitySet(ActivitySet activitySet) {
		// Unlike the name-based setters, this also stops and drops the current container, so the
		// next creation looks up the new activity set by name.
		Object old = activitySetHolder;	
		activitySetHolder= new ActivitySetHolder(activitySet,this);
		activitySetName = activitySet.getName();
		changes.firePropertyChange("activitySet", old, activitySetHolder);
		rSet=null;
		if (activitySetContainer != null) activitySetContainer.activityStop();
		activitySetContainer=null;
	}
	
	public void setRuntimeActivitySet(RuntimeActivitySet rSet) {
		// The runtime set is preferred at the next creation, and the name is taken from its
		// activity set so getActivitySet and logging stay consistent; the running container is
		// stopped and dropped, and no property change is fired.
		this.rSet = rSet;
		activitySetName = rSet.getActivitySet().getName();
		if (this.activitySetContainer != null) this.activitySetContainer.activityStop();
		this.activitySetContainer = null;
	}
	

	
	protected void fireEvent(String eventName, ScriptArgument[] args){
		// An event is only dispatched when its child is an ActivitySetEventDefinition and the
		// component is attached to a sheet; otherwise it is silently ignored.
		EventComponent ec = getChild(eventName);
		EventSheet es = getEventSheet();
		if (ec instanceof ActivitySetEventDefinition && es != null){
			es.processEvent((ActivitySetEventDefinition)ec, args);
		}
	}
	
	/**
	 * Enabling or disabling does not start or stop the container; the activity methods check
	 * isEnabled on each call instead.
	 */
	protected void setEnabledImpl(boolean oldValue, boolean newValue) {
	}
	
	public void firePropertyChange(String propertyName, Object oldValue,Object newValue) {
		changes.firePropertyChange(propertyName, oldValue, newValue);
	}
	
	public RuntimeActivitySet getRuntimeActivitySet() {
		// Prefers the container's runtime set and falls back to the stored rSet, which may be
		// null.
		if (activitySetContainer != null) return activitySetContainer.getRuntimeActivitySet(); else return rSet;
	}
	
	public ActivitySetContainer getActivitySetContainer() {
		return activitySetContainer;
	}


	public ActivitySet getActivitySet() {
		// Resolution order is the container, then the holder's activity set, then a lookup by a
		// non-empty name; a failed lookup gives null instead of an exception.
		if (activitySetContainer != null) return activitySetContainer.getActivitySet();
		else if (activitySetHolder != null && activitySetHolder.getActivitySet() != null) return activitySetHolder.getActivitySet();
		else if (activitySetName != null && !activitySetName.equals("")) {
				try {
					return (ActivitySet) getEventSheet().getServer().getActivitySetManager().getObject(activitySetName);
				} catch (Exception e) {
					return null;
				}
		} 
		else return null;
	}

	public AccessPrivilege getExecuteAccessPrivilege() {
		if (activitySetContainer != null) return activitySetContainer.getExecuteAccessPrivilege();
		else return null;
	}

	public int getPersistenceType() {
		if (activitySetContainer != null) return activitySetContainer.getPersistenceType();
		else return 0;
	}

	public Object getValue(String varName) {
		if (activitySetContainer != null) return activitySetContainer.getValue(varName);
		else return null;
	}

	public void setPersistenceType(int persistenceType) throws Exception {
		// These setters create the container on demand so the value can reach it; if nothing can
		// be created, the value is silently dropped.
		if (activitySetContainer == null) createActivitySetContainer();	
		if (activitySetContainer != null) activitySetContainer.setPersistenceType(persistenceType);
	}

	public void setExecuteAccessPrivilege(AccessPrivilege executeAccessPrivilege) throws Exception {
		if (activitySetContainer == null) createActivitySetContainer();	
		if (activitySetContainer != null) activitySetContainer.setExecuteAccessPrivilege(executeAccessPrivilege);
	}

	public void setValue(String varName, Object obj) throws Exception  {
		if (activitySetContainer == null) createActivitySetContainer();	
		if (activitySetContainer != null) activitySetContainer.setValue(varName, obj);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// Property changes reported by the container are re-raised as the
		// onActivitySetPropertyChanged event with the change as "propertyChangeEvent".
		fireActivitySetEvaluateScript(ON_ACTIVITY_SET_PROPERTY_CHANGE, evt);
	}

	public boolean activityRecover() {
		// Recovery needs a runtime set, taken from the container or else from rSet, whose
		// persistent state is passed along with the environment. getEnvironment can throw
		// IllegalStateException here if the sheet supplies none.
		try {
			if (activitySetContainer == null) createActivitySetContainer();	
		} catch (Exception ex) {
			EventLog.logException(ex, ActivitySetEventContainer.class, "createActivitySetContainer(" + activitySetName + ")");
			return false;
		}	
		if (activitySetContainer != null && getRuntimeActivitySet() != null) return activitySetContainer.activityRecover(getEnvironment(),getRuntimeActivitySet().getPersistentState());
		else return false;
	}

	public Environment getEnvironmentGeneral() {
		// Behaves exactly like getEnvironment, including the exception when no environment is
		// available.
		return getEnvironment();
	}
}
