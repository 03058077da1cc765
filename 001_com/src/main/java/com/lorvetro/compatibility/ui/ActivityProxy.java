/*
 * Wraps an Activity, created from a class name, as a non-visual form component. Configuration,
 * input/output and descriptor queries are forwarded to that activity, and fallback values (null,
 * an empty array or a fixed base name) are returned when no activity is loaded. Lifecycle commands
 * go through an ActivityThread that is created on first need, and they act only while the
 * component is enabled. State changes come back through stateChanged, which notifies listeners and
 * then runs the matching event script, either directly in web mode or on the Swing event thread.
 * start_ wires the script functions and the environment into the activity before calling startup,
 * and stop_ tears both down.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.activity.Activity;
import com.lorvetro.activity.ActivityStateChangeEvent;
import com.lorvetro.activity.ActivityStateChangeEventListener;
import com.lorvetro.activity.ActivityThread;
import com.lorvetro.activity.ConfigurationItem;
import com.lorvetro.activity.IActivity;
import com.lorvetro.activity.ItemDescriptor;
import com.lorvetro.activity.ScriptItem;
import com.lorvetro.compatibility.client.ActivitySetStep;
import com.lorvetro.compatibility.client.Error;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.FunctionsImpl;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.transactiongrouping.UserTransaction;

import pnuts.lang.Context;

public class ActivityProxy extends CComponent
                           implements INonVisualComponent, IActivity {
	/**
	 * Base script events that every proxy exposes; getEvents appends the activity's own events
	 * after them. stateChanged maps state numbers 0 to 9 onto the entries from onIdle to onAborted
	 * in this order, and state 10 onto onError.
	 */
	private static final String events[] =
	{
	"formPropertyChanged",
	"globalPropertyChanged",
	"onIdle",
	"onRunning",
	"onComplete",
	"onHolding",
	"onHeld",
	"onRestarting",
	"onStopping",
	"onStopped",
	"onAborting",
	"onAborted",
	"onError"
	};

	private Activity activity = null;
	private String activityClass = null;
	private ActivityThread activityThread = null;
	/**
	 * Last configuration given to setConfiguration, kept so that setActivityClass can reapply it
	 * to a newly made activity.
	 */
	private ConfigurationItem ciArray[] = null;
  /**
   * Cached once resolved; getEnvironment fills it from scriptListener if nothing was set
   * explicitly.
   */
  private Environment environment = null;
	/**
	 * When false, every lifecycle command returns false and activityExecute answers with an error
	 * response.
	 */
	private boolean enabled = true;

  public ActivityProxy() {
  }

  /**
   * Loads the activity at once; an unknown class leaves activity null and is only logged.
   */
  public ActivityProxy(String activityClass) {
    setActivityClass(activityClass);
  }
  public String getOnAbortedScript() { return retrieve("onAborted"); }
  public String getOnAbortingScript() { return retrieve("onAborting"); }
  public String getOnCompleteScript() { return retrieve("onComplete"); }
  public String getOnErrorScript() { return retrieve("onError"); }
  public String getOnHeldScript() { return retrieve("onHeld"); }
  public String getOnHoldingScript() { return retrieve("onHolding"); }
  public String getOnIdleScript() { return retrieve("onIdle"); }
  public String getOnRestartingScript() { return retrieve("onRestarting"); }
  public String getOnRunningScript() { return retrieve("onRunning"); }
  public String getOnStoppedScript() { return retrieve("onStopped"); }
  public String getOnStoppingScript() { return retrieve("onStopping"); }
	/**
	 * Builds one item per event the activity declares, taking the text from the stored scripts, so
	 * the base events array is not included. Returns null when no activity is loaded.
	 */
	public ScriptItem[] getScriptItems() {
  	if (activity != null) {
    	String eventArray[] = activity.getActivityEvents();
      ScriptItem siArray[] = new ScriptItem[eventArray.length];
      for (int i = 0; i < siArray.length; i++) {
        siArray[i] = new ScriptItem();
        siArray[i].setName(eventArray[i]);
        siArray[i].setText(retrieve(eventArray[i]));
      }
  		return siArray;
  	}
  	return null;
  }
  /**
   * In design time this always uses the default server. At run time it takes the top form's server
   * and falls back to the default when there is no form or the form has no server.
   */
  private ServerImpl getServer() {
  	ServerImpl server = null;
    if (isInDesignTime()) {
    	server = ServerImpl.getDefaultServer();
    } else {
      Form form = getTopParent();
      if (form != null) {
        server = form.getServer();
      }
      if (server == null) {
        server = ServerImpl.getDefaultServer();
      }
    }
    return server;
  }
  /**
   * Reports false when the component has no top form.
   */
  protected boolean isInDesignTime() {
    Form form = getTopParent();
    boolean result = false;
    if (form != null) {
        result = form.getDesignHosted();
    }
    return result;
  }
  public void setOnAbortedScript(String value) { put("onAborted",value); }
  public void setOnAbortingScript(String value) { put("onAborting",value); }
  public void setOnCompleteScript(String value) { put("onComplete",value); }
  public void setOnErrorScript(String value) { put("onError",value); }
  public void setOnHeldScript(String value) { put("onHeld",value); }
  public void setOnHoldingScript(String value) { put("onHolding",value); }
  public void setOnIdleScript(String value) { put("onIdle",value); }
  public void setOnRestartingScript(String value) { put("onRestarting",value); }
  public void setOnRunningScript(String value) { put("onRunning",value); }
  public void setOnStoppedScript(String value) { put("onStopped",value); }
  public void setOnStoppingScript(String value) { put("onStopping",value); }
  /**
   * Replaces every stored script, so passing null leaves the component with no scripts at all.
   */
  public void setScriptItems(ScriptItem siArray[]) {
    scripts.clear();
    if (siArray == null) return;
    for (int i = 0; i < siArray.length; i++) {
      put(siArray[i].getName(),siArray[i].getText());
    }
  }

  /**
   * Unlike the other commands, abort is wrapped in a try, so any exception is printed and reported
   * as false.
   */
  public boolean activityAbort() {
  	try {
    	if (activityThread == null || !getEnabled())
      	return false;
      return activityThread.abort();
    } catch (Exception e) {
    	e.printStackTrace();
    }
    return false;
  }
  /**
   * Runs the activity synchronously, not through the thread. Because the disabled check comes
   * first, a disabled proxy with no activity reports "Not Enabled". Both failure paths return a
   * Response holding one Error built against getServer().
   */
  public Response activityExecute() {
		if (activity != null && getEnabled())
    	return activity.activityExecute();
    if (!getEnabled()) {
      Exception e = new Exception("Not Enabled");
		  Error error = new Error(e,getServer());
		  Response r = new Response();
		  r.addError(error);
      return r;
    } else {
      Exception e = new Exception("activity cannot be null");
		  Error error = new Error(e,getServer());
		  Response r = new Response();
		  r.addError(error);
      return r;
    }
  }
  public boolean activityHold() {
  	if (activityThread != null && getEnabled())
    	return activityThread.hold();
    return false;
  }
  public boolean activityReset() {
  	// The activity's own reset runs only after the thread has accepted the reset.
  	if (activityThread != null && getEnabled()) {
    	boolean result = activityThread.reset();
      if (result)
        activity.reset();
      return result;
    }
    return false;
  }
  public boolean activityRestart() {
  	if (activityThread != null && getEnabled())
    	return activityThread.restart();
    return false;
  }
	/**
	 * The thread is created even when the proxy is disabled; the start is then refused and the
	 * method returns false.
	 */
	public boolean activityStart() {
  	if (activityThread == null)
    	createActivityThread();
    if (activityThread != null && getEnabled()) {
    	return activityThread.start();
    }
    return false;
	}
	public boolean activityStart(UserTransaction utx) {
  	if (activityThread == null)
    	createActivityThread();
  	if (activityThread != null && getEnabled()) {
    	// A null transaction leaves whatever transaction the thread already holds.
    	if (utx != null)
      	activityThread.setUserTransaction(utx);
      return activityThread.start();
    }
    return false;
  }
  public boolean activityStop() {
  	if (activityThread != null && getEnabled()) {
    	return activityThread.stop();
    }
    return false;
  }
  public ItemDescriptor[] configurationDescriptors() {
  	if (activity != null)
    	return activity.configurationDescriptors();
    return null;
  }
  public String getActivityClass() {
  	return activityClass;
  }
	public Activity getActivity() {
  	return activity;
  }
  /**
   * This name is also the base of the thread name used in createActivityThread.
   */
  public String getBaseName() {
  	if (activity != null)
    	return activity.getBaseName();
    return "activityProxy";
  }
  public ConfigurationItem[] getConfiguration() {
  	if (activity != null)
    	return activity.getConfiguration();
    // Returns an empty array here, not null as the other descriptor getters do.
    return new ConfigurationItem[0];
  }
  public Object getConfigurationItem(String key) {
  	if (activity != null)
      return activity.getConfigurationItem(key);
    return null;
  }
  /**
   * With 2 activity events, the result has 15 entries: the 13 base events followed by the 2
   * activity events. If the activity returns null or no events, the shared static array itself is
   * returned.
   */
  public String[] getEvents() {
    if (activity != null) {
      String ae[] = activity.getActivityEvents();
      String array[] = events;
      if (ae != null && ae.length > 0) {
        array = new String[events.length + ae.length];
        System.arraycopy(events,0,array,0,events.length);
        System.arraycopy(ae,0,array,events.length,ae.length);
      }
      return array;
    }
    return events;
  }
  public Object getInputItem(String key) {
  	if (activity != null)
      return activity.getInputItem(key);
    return null;
  }
  public Response getLastError() {
    if (activity != null) {
    	return activity.getLastError();
    }
    return null;
  }
  public Object getNativeComponent() {
  	return null;
  }
  public Object getOutputItem(String key) {
  	if (activity != null)
      return activity.getOutputItem(key);
    return null;
  }
  public ItemDescriptor[] inputDescriptors() {
  	if (activity != null)
    	return activity.inputDescriptors();
    return null;
  }
  public ItemDescriptor[] outputDescriptors() {
  	if (activity != null)
    	return activity.outputDescriptors();
    return null;
  }
  /**
   * Replaces the activity and reapplies any stored configuration to it. On ClassNotFoundException
   * the class name is still kept while activity becomes null, so every forwarding method falls
   * back to its default.
   */
  public void setActivityClass(String activityClass) {
  	this.activityClass = activityClass;
    try {
    	activity = Activity.makeInstance(activityClass);
      if (ciArray != null)
      	setConfiguration(ciArray);
    } catch (ClassNotFoundException ex) {
    	activity = null;
      EventLog.logException(ex,ActivityProxy.class,"load(" + activityClass + ")");
    }
  }
  public void setConfiguration(ConfigurationItem ciArray[]) {
  	// Stored even when no activity exists yet, so a later setActivityClass can apply it.
  	this.ciArray = ciArray;
  	if (activity != null)
    	activity.setConfiguration(ciArray);
  }
  public void setConfigurationItem(String key,Object value) {
  	// The old value is read before the change so that the property event carries it; no event
  	// fires when there is no activity.
  	Object old = getConfigurationItem(key);
  	if (activity != null) {
    	activity.setConfigurationItem(key,value);
      firePropertyChange(key,old,value);
    }
  }
  public void setInputItem(String key,Object value) {
  	if (activity != null)
    	activity.setInputItem(key,value);
  }
  /**
   * Sets the web flag, makes sure the thread exists, gives the activity functions bound to the
   * form's script context, resolves the environment, and only then calls startup.
   */
  protected void start_(boolean lean) throws Exception {
  	if (activity != null) {
    	setWeb(lean);
      if (activityThread == null) createActivityThread();
    	Form form = getTopParent();
	    if (form != null) {
  	  	Context context = form.getContext();
    		activity.setFunctions(new FunctionsImpl(context));
	    }
      if (environment == null)
        getEnvironment();
      activity.startup();
    }
  }
  /**
   * Listeners are notified synchronously on the caller's thread before any script runs. State
   * numbers outside 0 to 10 run no script. State 10 passes the response to onError as an argument
   * named "Response".
   */
  public void stateChanged(final int newState,final Response resp) {
		fireActivityStateChangeEvent(newState,resp);
    if (isWeb()) {
      switch (newState) {
      case 0:
          fireEvaluateScript("onIdle",null);
          break;
      case 1:
          fireEvaluateScript("onRunning",null);
          break;
      case 2:
          fireEvaluateScript("onComplete",null);
          break;
      case 3:
          fireEvaluateScript("onHolding",null);
          break;
      case 4:
          fireEvaluateScript("onHeld",null);
          break;
      case 5:
          fireEvaluateScript("onRestarting",null);
          break;
      case 6:
          fireEvaluateScript("onStopping",null);
          break;
      case 7:
          fireEvaluateScript("onStopped",null);
          break;
      case 8:
          fireEvaluateScript("onAborting",null);
          break;
      case 9:
          fireEvaluateScript("onAborted",null);
          break;
      case 10:
          ScriptArgument args[] = new ScriptArgument[1];
          args[0] = new ScriptArgument("Response",resp);
          fireEvaluateScript("onError",args);
          break;
      }
    } else {
      // outside the web, scripts run on the Swing event thread
      javax.swing.SwingUtilities.invokeLater(new Runnable() {
        // newState and resp are final so that this deferred runnable can still read them after
        // stateChanged returns.
        public void run() {
          switch (newState) {
          case 0:
              fireEvaluateScript("onIdle",null);
              break;
          case 1:
              fireEvaluateScript("onRunning",null);
              break;
          case 2:
              fireEvaluateScript("onComplete",null);
              break;
          case 3:
              fireEvaluateScript("onHolding",null);
              break;
          case 4:
              fireEvaluateScript("onHeld",null);
              break;
          case 5:
              fireEvaluateScript("onRestarting",null);
              break;
          case 6:
              fireEvaluateScript("onStopping",null);
              break;
          case 7:
              fireEvaluateScript("onStopped",null);
              break;
          case 8:
              fireEvaluateScript("onAborting",null);
              break;
          case 9:
              fireEvaluateScript("onAborted",null);
              break;
          case 10:
              ScriptArgument args[] = new ScriptArgument[1];
              args[0] = new ScriptArgument("Response",resp);
              fireEvaluateScript("onError",args);
              break;
          }
        }
      });
    }
  }
  protected void stop_() {
  	if (activity != null)
    	activity.shutdown();
    if (activityThread != null) {
    	// The thread is dropped so that the next start or start_ builds a fresh one.
    	activityThread.shutdown();
    	activityThread = null;
    }
	}
  public int getState() {
  	if (activityThread != null)
    	return activityThread.getState();
    // With no thread this reports 0, the same number that stateChanged maps to onIdle.
    return 0;
  }
	public String getActivityDescription() {
		if (activity != null)
			return activity.getActivityDescription();
		return null;
  }
	public Object fireActivityEvaluateScript(String event,ScriptArgument args[]) {
		return fireEvaluateScript(event,args);
  }
	public void addActivityStateChangeEventListener(ActivityStateChangeEventListener lsnr) {
  	addEventListener(ActivityStateChangeEventListener.class,lsnr);
  }
	public void removeActivityStateChangeEventListener(ActivityStateChangeEventListener lsnr) {
  	removeEventListener(ActivityStateChangeEventListener.class,lsnr);
  }
  protected void fireActivityStateChangeEvent(int state,Response resp) {
		// A single event object is shared by all listeners.
		ActivityStateChangeEvent evt = new ActivityStateChangeEvent(this,state,resp);
  	ActivityStateChangeEventListener lsnrs[] = (ActivityStateChangeEventListener[])this.getListeners(ActivityStateChangeEventListener.class);
    for (int idx = 0; idx < lsnrs.length; idx++)
    	lsnrs[idx].stateChanged(evt);
  }

  /**
   * Resolves lazily, and only when scriptListener is a FormEnvironment. On that first resolution
   * it also pushes the environment, its server and this proxy as parent into the activity.
   */
  public Environment getEnvironment() {
    if (environment == null &&
        scriptListener != null &&
        scriptListener instanceof FormEnvironment) {
      environment = (FormEnvironment)scriptListener;
      if (activity != null && environment != null) {
        activity.setEnvironment(environment);
        activity.setServer(environment.getServer());
        activity.setParent(this);
      }
    }
    if (environment == null) {
      throw new IllegalStateException("Form environment not set.");
    }
    return environment;
  }
	/**
	 * Setting null clears the cache, so the next getEnvironment call tries scriptListener again.
	 */
	public void setEnvironment(Environment environment) {
  	this.environment = environment;
    if (activity != null && environment != null) {
      activity.setEnvironment(environment);
      activity.setServer(environment.getServer());
      activity.setParent(this);
    }
  }
  /**
   * The thread name is the base name plus "Thread", for example "activityProxy" becomes
   * "activityProxyThread"; a null or blank base name gives "ActivityThread".
   */
  private void createActivityThread() {
  	if (activityThread == null) {
    	String name = getBaseName();
      name = name == null || name.trim().length() == 0 ? "ActivityThread" : name + "Thread";
      activityThread = new ActivityThread(this,name);
    }
  }
  public ActivitySetStep getActivitySetStep() {return null;}
  public void setActivitySetStep(ActivitySetStep activitySetStep) {}
  /**
   * This matches the activity type that ActivitySetHolder keeps when loadGUIType is false.
   */
  public int getActivityType() {return 2;}
  public boolean getEnabled() {
    return enabled;
  }
  public void setEnabled(boolean enabled) {
    // The old value is captured so the "enabled" property event reports both values.
    boolean old = this.enabled;
    this.enabled = enabled;
    firePropertyChange("enabled",old,enabled);
  }
  /**
   * Delegates directly, so it throws the same IllegalStateException when no environment can be
   * found.
   */
  public Environment getEnvironmentGeneral() {
    return getEnvironment();
  }
}
