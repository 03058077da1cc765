/*
 * Wraps an activity, loaded by class name, as an event definition container. It forwards IActivity
 * calls to that activity and turns its state changes into event sheet events. Start, hold,
 * restart, stop, abort and reset run through an ActivityThread that activityStart creates on first
 * use and stop_ discards. Each state change reported to stateChanged first goes to registered
 * state-change listeners, then fires the child event definition named after that state.
 * Configuration items and the environment are cached here so they can be applied to the activity
 * once it exists.
 */
package com.lorvetro.eventmanager.sheet;

import com.lorvetro.activity.Activity;
import com.lorvetro.activity.ActivityStateChangeEvent;
import com.lorvetro.activity.ActivityStateChangeEventListener;
import com.lorvetro.activity.ActivityThread;
import com.lorvetro.activity.ConfigurationItem;
import com.lorvetro.activity.IActivity;
import com.lorvetro.activity.ItemDescriptor;
import com.lorvetro.compatibility.client.ActivitySetStep;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.ui.ScriptArgument;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.transactiongrouping.UserTransaction;

/**
 * The activity event container: an event definition container that wraps an activity
 * and maps its state changes to sheet events.
 */
public class ActivityEventContainer 
	extends EventDefinitionContainer
	implements IActivity
{
	/**
	 * Array of available events.
	 */
	public static final String[] events =
		{
			"onIdle", "onRunning", "onComplete", "onHolding", "onHeld", "onRestarting",
			"onStopping", "onStopped", "onAborting", "onAborted", "onError"
		};
	/**
	 * Null when no class has been set or when the class could not be loaded; most delegating
	 * methods then return null, false or a default.
	 */
	private Activity activity = null;
	private String activityClass = null;
	private ActivityThread activityThread = null;
	/**
	 * Cached so that setActivityClass can apply the same configuration to a newly loaded activity.
	 */
	private ConfigurationItem[] ciArray = null;
	private Environment environment = null;
	
	/**
	 * Constructor
	 */
	public ActivityEventContainer(){
		// Children of this container are ActivityEventDefinition instances; fireEvent relies on
		// that type when it looks up an event by name.
		super(ActivityEventDefinition.class);
	}
	/**
	 * General Constructor
	 */
	public ActivityEventContainer(String activityClass){
		super(ActivityEventDefinition.class);
		this.setActivityClass(activityClass);
	}
	public boolean activityAbort() {
		try {
			// No thread exists until activityStart runs, and none exists after stop_, so abort
			// then returns false. An exception thrown by the thread is printed and also reported
			// as false.
			if (activityThread == null || !isEnabled()) return false;
			return activityThread.abort();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	public Response activityExecute() {
		// The enabled check wins: a disabled container reports "Not Enabled" even when no activity
		// is loaded. Both error responses need getEventSheet() to be non-null. When the checks
		// pass, the activity executes directly on the caller's thread, not through the
		// ActivityThread.
		if (activity == null || !isEnabled()) {
			if(!isEnabled()){
				Exception e = new Exception("Not Enabled");
				com.lorvetro.compatibility.client.Error error = new com.lorvetro.compatibility.client.Error(e, getEventSheet().getServer());
				Response r = new Response();
				r.addError(error);
				return r;				
			}else{
				Exception e = new Exception("Activity cannot be null");
				com.lorvetro.compatibility.client.Error error = new com.lorvetro.compatibility.client.Error(e, getEventSheet().getServer());
				Response r = new Response();
				r.addError(error);
				return r;
			}
		}
		return this.activity.activityExecute();
	}
	public boolean activityHold() {
		if (activityThread == null || !isEnabled() ) return false;
		return activityThread.hold();
	}
	public boolean activityReset() {
		boolean result = false;
		if (activityThread == null || !isEnabled()) return false;
		// The activity's own reset runs only after the thread accepts the reset, so a refused
		// reset leaves the activity's state untouched.
		result = activityThread.reset();
		if (result == true) {
			activity.reset();
		}
		return result;
	}
	public boolean activityRestart() {
		if (activityThread == null || !isEnabled()) return false;
		return activityThread.restart();
	}
	public boolean activityStart() {
		// The thread is created only while the container is enabled, so the second check also
		// turns away a disabled container.
		if (activityThread == null && isEnabled() ){
			createActivityThread();
		}
		if (activityThread == null || !isEnabled()) return false;
		return activityThread.start();
	}
	public boolean activityStart(UserTransaction utx) {
		if (activityThread == null && isEnabled()) {
			createActivityThread();
		}		
		if (activityThread == null || !isEnabled()) return false;
		// A null transaction is not passed on, so the thread keeps whatever transaction it already
		// had.
		if (utx != null)
			activityThread.setUserTransaction(utx);
		return activityThread.start();
	}
	public boolean activityStop() {
		if (activityThread == null || !isEnabled()) return false;
		return activityThread.stop();
	}
	public ItemDescriptor[] configurationDescriptors() {
		if (activity != null) {
			return activity.configurationDescriptors();
		}
		return null;		
	}
	/**
	 * Passes the named event to the event sheet for processing.
	 */
	protected void fireEvent(String eventName, ScriptArgument[] args){
		// The event is dropped without notice if no child has that name, the child is not an
		// ActivityEventDefinition, or there is no event sheet.
		EventComponent ec = getChild(eventName);
		EventSheet es = getEventSheet();		
		if (ec instanceof ActivityEventDefinition && es!=null) {
			es.processEvent((ActivityEventDefinition)ec, args);
		}
	}
	/**
	 * Returns the class name of the wrapped activity.
	 */
	public String getActivityClass(){
		return activityClass;
	}
 	
 	/**
 	 * Returns the activity's base name, or "esActivity" when no activity is loaded.
 	 */
 	public String getBaseName(){
 		if (activity != null) {
 			return activity.getBaseName();
 		} else {
 			return "esActivity";
 		}
 	} 	
	
	/**
	 * Get Configuration Item Descriptor
	 */
	public ConfigurationItem[] getConfiguration() {
		if (activity != null) {
			return activity.getConfiguration();
		}
		// Returns an empty array rather than null, unlike the descriptor methods.
		return new ConfigurationItem[0];
	}
	
	/**
	 * Get Configuration Item by key 
	 */
	public Object getConfigurationItem(String key) {
		if (activity != null) {
			return activity.getConfigurationItem(key);
		}
		return null;
	}
	
	/**
	 * The container's 11 base events come first, followed by the activity's own events. For
	 * example, an activity reporting {"onX"} yields 12 names, with "onX" last. With no extra
	 * events, the shared static array is returned itself, not a copy.
	 */
	public String[] getEvents(){
		if (activity!=null) {
			String[] ae = activity.getActivityEvents();
			String[] array = events;
			if (ae!=null && ae.length>0) {
				array = new String[events.length + ae.length];
				System.arraycopy(events,0,array,0,events.length);
				System.arraycopy(ae,0,array,events.length, ae.length);
			}
			return array;
		}
		return events;
	}
	/**
	 * @see com.lorvetro.activity.IActivity#getInputItem(String)
	 */
	public Object getInputItem(String key) {
		if (activity != null) {
			return activity.getInputItem(key);
		}
		return null;
	}
	/**
	 * @see com.lorvetro.activity.IActivity#getLastError()
	 */
	public Response getLastError() {
		if (activity != null) {
			return activity.getLastError();
		}
		return null;
	}
	
	/**
	 * @see com.lorvetro.activity.IActivity#getOutputItem(String)
	 */
	public Object getOutputItem(String key) {
		if (activity != null) {
			return activity.getOutputItem(key);
		}
		return null;
	}
	
	/**
	 * @see com.lorvetro.activity.IActivity#inputDescriptors()
	 */
	public ItemDescriptor[] inputDescriptors() {
		if (activity != null) {
			return activity.inputDescriptors();
		}
		return null;
	}
	
	/**
	 * @see com.lorvetro.activity.IActivity#outputDescriptors()
	 */
	public ItemDescriptor[] outputDescriptors() {
		if (activity != null) {
			return activity.outputDescriptors();
		}
		return null;
	}
	
	/**
	 * Sets the ActivityClass property value.
	 * @param activityClass The new value for the property.
	 */
	public void setActivityClass(String activityClass) {
		// The class name is recorded even if loading fails; on ClassNotFoundException the activity
		// is cleared and the error is logged. A cached configuration is applied to each newly
		// loaded activity.
		this.activityClass = activityClass;
	  try {
	      activity = Activity.makeInstance(activityClass);
	      if (ciArray != null) {
	      	setConfiguration(ciArray);
	      }
	  } catch (ClassNotFoundException ex) {
	  	activity = null;
	    EventLog.logException(ex, ActivityEventContainer.class,"load("+activityClass+")");
	 }
	}
	
	
	/**
	 * Set Array of Configuration Items
	 */
	public void setConfiguration(ConfigurationItem[] ciArray) {
		// Stored even when no activity is loaded, so setActivityClass can apply it later.
		this.ciArray = ciArray;
		if (activity != null) {
			activity.setConfiguration(ciArray);
		}
	}
	
	/**
	 * Set Configuration Item by Key value
	 */
	public void setConfigurationItem(String key, Object value) {
		// The old value is read before the change, so listeners receive the previous and new
		// values. No property change fires while no activity is loaded.
		Object old = getConfigurationItem(key);
		if (activity != null) {
			activity.setConfigurationItem(key, value);
			changes.firePropertyChange(key, old, value);
		}
	}
	
	/**
	 * @see com.lorvetro.activity.IActivity#setInputItem(String, Object)
	 */
	public void setInputItem(String key, Object value) {
		if (activity != null) {
			activity.setInputItem(key, value);
		}
	}

	/**
	 * Starts the activity, resolving the environment first if needed.
	 */
	protected void start_() {
		if (activity != null) {
			if (environment==null) {
				// Called for its effect: it attaches the sheet's environment, server and parent to
				// the activity. It throws IllegalStateException when no environment is available,
				// and startup is then skipped.
				getEnvironment();
			}
			activity.startup();
		}
	}
	/**
	 * Notifies state change listeners and fires the sheet event matching the new state.
	 */
	public void stateChanged(int state, Response resp) {
		// Listeners hear about every state first, including states not listed below, which reach
		// only the listeners. Only STATE_ERROR passes an argument: the response, under the name
		// "Response".
		fireActivityStateChangeEvent(state, resp);
		switch (state) {
			case STATE_IDLE : 
					this.fireEvent("onIdle", null);
					break;
			case STATE_RUNNING :
					this.fireEvent("onRunning", null);
					break;
			case STATE_COMPLETE : 
					this.fireEvent("onComplete", null);
					break;
			case STATE_HOLDING :
					this.fireEvent("onHolding", null);
					break;
			case STATE_HELD : 
					this.fireEvent("onHeld", null);
					break;
			case STATE_RESTARTING : 
					this.fireEvent("onRestarting", null);
					break;
			case STATE_STOPPING : 
					this.fireEvent("onStopping", null);
					break;
			case STATE_STOPPED : 
					this.fireEvent("onStopped", null);
					break;
			case STATE_ABORTING : 
					this.fireEvent("onAborting", null);
					break;
			case STATE_ABORTED : 
					this.fireEvent("onAborted", null);
					break;
			case STATE_ERROR : 
					ScriptArgument[] args = new ScriptArgument[1];
					args[0] = new ScriptArgument("Response", resp); 
					this.fireEvent("onError", args);
					break;
		}
	}
	
	protected void stop_() {
		if (activity != null) {
			activity.shutdown();
		}
		// The thread reference is cleared so the next activityStart builds a fresh thread instead
		// of reusing a shut-down one.
		if (activityThread != null) activityThread.shutdown();
		activityThread = null;
	}
	/**
	 * Enabling or disabling starts and stops nothing; each activity method checks isEnabled when
	 * it is called.
	 */
	protected void setEnabledImpl(boolean oldValue, boolean newValue){
	}
	public int getState() {
		// Without a thread, the container reports idle.
		if (activityThread != null) {
			return activityThread.getState();
		}
		// idle
		return STATE_IDLE;
	}
	public String getActivityDescription() {
		if (activity != null) {
			return activity.getActivityDescription();
		}
		return null;
	}
	public Object fireActivityEvaluateScript(String event, ScriptArgument[] args) {
		// Unlike fireEvent, the child is cast to EventDefinition and passed on without a null or
		// type check, and the result is always null.
		getEventSheet().processEvent((EventDefinition)getChild(event), args);
		return null;
	}
	public void addActivityStateChangeEventListener(ActivityStateChangeEventListener lsnr) {
		addEventListener(ActivityStateChangeEventListener.class, lsnr);
		
	}
	public void removeActivityStateChangeEventListener(ActivityStateChangeEventListener lsnr) {
		removeEventListener(ActivityStateChangeEventListener.class, lsnr);
		
	}
	protected void fireActivityStateChangeEvent(int state, Response resp) {
		ActivityStateChangeEvent evt = new ActivityStateChangeEvent(this, state, resp);
	  ActivityStateChangeEventListener[] lsnrs = (ActivityStateChangeEventListener[])getListeners(ActivityStateChangeEventListener.class);
	  for (int idx = 0; idx < lsnrs.length; idx++) {
	      lsnrs[idx].stateChanged(evt);
	  } 
		
	}
	/**
	 * Returns the environment.
	 * @return Environment The environment.
	 */
	public Environment getEnvironment() {
		// The activity is wired to the environment only on this first resolution from the sheet.
		// After that, the cached value is returned without attaching it again.
		if (environment == null) {
			environment = this.getEventSheet().getEnvironment();
			if (activity != null && environment != null) {
				activity.setEnvironment(environment);
				activity.setServer(environment.getServer());
				activity.setParent(this);
			}
		}
		if (environment == null) {
			throw new java.lang.IllegalStateException("Environment not set.");
		}
		
		return environment;
	}
	/**
	 * The thread name is the base name plus "Thread"; for example, no activity gives
	 * "esActivityThread". A blank base name falls back to "ActivityThread".
	 */
	private void createActivityThread() {
		if (activityThread == null) {
			String name = this.getBaseName();
			if (name == null || name.trim().length() == 0) {	
				name = "ActivityThread";
			} else {
				name += "Thread";
			}
			activityThread = new ActivityThread(this, name);
		}
	}
	/**
	 * Sets the environment.
	 * @param environment The environment to set
	 */
	public void setEnvironment(Environment environment) {
		// Setting null clears the cache, so the next getEnvironment fetches the environment from
		// the event sheet again.
		this.environment = environment;
		if (activity != null && environment != null) {
			activity.setEnvironment(environment);
			activity.setServer(environment.getServer());
			activity.setParent(this);
		}
	}
	/**
	 * This is a required API for IActivity but is not used.
	 * @return always null
	 */
	public ActivitySetStep getActivitySetStep() {
		return null;
	}
	
	/*
	 * This stub method does nothing - required to be part of IActivity
	 * @see com.lorvetro.activity.IActivity#setActivitySetStep(com.lorvetro.compatibility.client.ActivitySetStep)
	 */
	public void setActivitySetStep(ActivitySetStep activitySetStep) {

	}
	public int getActivityType() {
		return 2;
	}
	public Environment getEnvironmentGeneral() {
		return getEnvironment();
	}
	/**
	 * @return the wrapped activity, or null if none is loaded
	 */
	public Activity getActivity() {
		return activity;
	}

}
