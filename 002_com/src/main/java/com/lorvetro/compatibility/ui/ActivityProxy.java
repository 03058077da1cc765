/*
 * Wraps an Activity, created by class name, as a non-visual form component and forwards the
 * IActivity calls to it, answering with null, empty or false values while no activity exists.
 * Control calls such as start, hold, stop and abort go through a lazily created ActivityThread and
 * are refused while the enabled flag is false. State changes reported back through stateChanged
 * first notify registered listeners, then run the script stored for the matching event, either
 * directly in web mode or on the Swing event thread otherwise. Scripts are kept in the inherited
 * scripts map under event names, and the form environment and server are handed to the activity
 * before startup.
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
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.FormEnvironment;
import com.lorvetro.compatibility.function.FunctionsImpl;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.transactiongrouping.UserTransaction;

import javax.swing.SwingUtilities;

import pnuts.lang.Context;

public class ActivityProxy extends CComponent implements INonVisualComponent, IActivity {
  /**
   * Fixed events offered by every proxy. States 0 to 10 in stateChanged map, in order, to the
   * entries from "onIdle" to "onError"; getEvents appends the activity's own event names after
   * these.
   */
  private static final String[] events = {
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
    "onError",
  };

  private Activity activity = null;
  private String activityClass = null;
  private ActivityThread activityThread = null;
  /**
   * Remembers the last configuration even while no activity exists, so that setActivityClass can
   * apply it to a newly created activity.
   */
  private ConfigurationItem[] ciArray = null;
  private Environment environment = null;
  private boolean enabled = true;

  public ActivityProxy() {
    super();
  }

  public ActivityProxy(String activityClass) {
    super();
    this.setActivityClass(activityClass);
  }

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

  /**
   * Builds one ScriptItem per event the wrapped activity declares, filled with the script text
   * stored under that name. The fixed events are not included, and the result is null when there
   * is no activity.
   */
  public ScriptItem[] getScriptItems() {
    if (activity != null) {
      String[] eventArray = activity.getActivityEvents();
      ScriptItem[] siArray = new ScriptItem[eventArray.length];
      for (int i =0; i < siArray.length; i++) {
        siArray[i] = new ScriptItem();
        siArray[i].setName(eventArray[i]);
        siArray[i].setText(retrieve(eventArray[i]));
      }
      return siArray;
    }
    return null;
  }

  private ServerImpl getServer() {

    ServerImpl server = null;

    // In design time the default server is used; at run time the top form's server is used, with
    // the default server as the fallback when there is no form or it has no server.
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

  protected boolean isInDesignTime() {
    Form form = getTopParent();
    boolean result = false;
    // A proxy that is not yet inside a form is treated as being at run time.
    if (form != null) {
      result = form.getDesignHosted();
    }
    return result;
  }

  public void setOnAbortedScript(String value) {
    put("onAborted",value);
  }

  public void setOnAbortingScript(String value) {
    put("onAborting",value);
  }

  public void setOnCompleteScript(String value) {
    put("onComplete",value);
  }

  public void setOnErrorScript(String value) {
    put("onError",value);
  }

  public void setOnHeldScript(String value) {
    put("onHeld",value);
  }

  public void setOnHoldingScript(String value) {
    put("onHolding",value);
  }

  public void setOnIdleScript(String value) {
    put("onIdle",value);
  }

  public void setOnRestartingScript(String value) {
    put("onRestarting",value);
  }

  public void setOnRunningScript(String value) {
    put("onRunning",value);
  }

  public void setOnStoppedScript(String value) {
    put("onStopped",value);
  }

  public void setOnStoppingScript(String value) {
    put("onStopping",value);
  }

  public void setScriptItems(ScriptItem[] siArray) {
    // Every stored script is cleared first, including those set through the setOn...Script
    // methods, so a null array leaves the proxy with no scripts at all.
    scripts.clear();
    if (siArray == null)
      return;
    for (int i =0; i < siArray.length; i++) {
      put(siArray[i].getName(), siArray[i].getText());
    }
  }

  public boolean activityAbort() {

    boolean result = true;

    // Any exception thrown by the thread's abort is printed and reported as false, so callers only
    // ever see a boolean.
    try {
      if (this.activityThread == null || !this.getEnabled()) {
        result = false;
      }
      else {
        result = this.activityThread.abort();
      }
    }
    catch(Exception e) {
      e.printStackTrace();
      result = false;
    }
    return result;
  }

  public Response activityExecute() {
    // Execution calls the activity directly rather than going through activityThread. Errors are
    // returned inside a Response rather than thrown: when the proxy is disabled, the "Not Enabled"
    // error is reported even if activity is also null.
    if (activity != null && this.getEnabled()) {
      return activity.activityExecute();
    } else {
      if (!this.getEnabled()) {
        Exception e = new Exception("Not Enabled");
        com.lorvetro.compatibility.client.Error error = new com.lorvetro.compatibility.client.Error(e, this.getServer());
        Response r = new Response();
        r.addError(error);
        return r;
      } else {
        Exception e = new Exception("activity cannot be null");
        com.lorvetro.compatibility.client.Error error = new com.lorvetro.compatibility.client.Error(e, this.getServer());
        Response r = new Response();
        r.addError(error);
        return r;
      }
    }
  }

  public boolean activityHold() {
    if (this.activityThread != null && this.getEnabled()) {
      return this.activityThread.hold();
    }
    return false;
  }

  public boolean activityReset() {
    if (this.activityThread != null && this.getEnabled()) {
      boolean result = this.activityThread.reset();
      // The activity's own state is reset only after the thread reports a successful reset.
      if (result) {
        activity.reset();
      }
      return result;
    }
    return false;
  }

  public boolean activityRestart() {
    if (this.activityThread != null && this.getEnabled()) {
      return this.activityThread.restart();
    }
    return false;
  }

  public boolean activityStart() {
    // The thread is created even when the proxy is disabled, but it is started only while enabled.
    if (activityThread == null) {
      createActivityThread();
    }
    if (activityThread != null && this.getEnabled()) {
      return activityThread.start();
    }
    return false;
  }

  public boolean activityStart(UserTransaction utx) {
    if (activityThread == null) {
      createActivityThread();
    }
    if (activityThread != null && this.getEnabled()) {
      // A null transaction leaves any transaction already set on the thread in place.
      if (utx != null) {
        this.activityThread.setUserTransaction(utx);
      }
      return activityThread.start();
    }
    return false;
  }

  public boolean activityStop() {

    if (this.activityThread != null && this.getEnabled()) {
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
    return this.activityClass;
  }

  public Activity getActivity() {
    return this.activity;
  }

  public String getBaseName() {
    if (this.activity != null) {
      return this.activity.getBaseName();
    }

    // Fallback name when no activity is loaded; createActivityThread then names the thread
    // "activityProxyThread".
    return "activityProxy";

  }

  public ConfigurationItem[] getConfiguration(){

    if (this.activity != null) {
      return this.activity.getConfiguration();
    }

    // Returns an empty array rather than null here, unlike the descriptor methods, which return
    // null without an activity.
    return new ConfigurationItem[0];
  }

  public Object getConfigurationItem(String key) {

    if (this.activity != null) {
      return this.activity.getConfigurationItem(key);
    }
    return null;
  }

  public String[] getEvents() {
    if (activity != null) {
      String[] ae = activity.getActivityEvents();
      String[] array = events;
      // Example: with the 13 fixed events and an activity declaring two events, the result has 15
      // entries, with the fixed ones first. When the activity declares none, the static events
      // array itself is returned.
      if (ae != null && ae.length > 0) {
        array = new String[events.length + ae.length];
        System.arraycopy(events, 0, array, 0, events.length);
        System.arraycopy(ae, 0, array, events.length, ae.length);
      }
      return array;
    } else {
      return events;
    }
  }

  public Object getInputItem(String key){

    if (this.activity != null) {
      return this.activity.getInputItem(key);
    }
    return null;
  }

  public Response getLastError(){
    if (this.activity != null) {
      return this.activity.getLastError();
    }
    return null;
  }

  public Object getNativeComponent() {
    return null;
  }
  public Object getOutputItem(String key) {

    if (this.activity != null) {
      return this.activity.getOutputItem(key);
    }
    return null;
  }

  public ItemDescriptor[] inputDescriptors() {

    if (this.activity != null) {
      return this.activity.inputDescriptors();
    }

    return null;
  }

  public ItemDescriptor[] outputDescriptors() {

    if (this.activity != null) {
      return this.activity.outputDescriptors();
    }

    return null;
  }

  public void setActivityClass(String activityClass) {
    this.activityClass = activityClass;

    try {
      // On ClassNotFoundException the class name stays stored but activity becomes null, so every
      // delegating method falls back to its null answer. The stored configuration is applied only
      // when creation succeeds.
      this.activity = Activity.makeInstance(activityClass);
      if (this.ciArray != null) {
        this.setConfiguration(ciArray);
      }
    } catch (ClassNotFoundException ex) {
      activity = null;
      EventLog.logException(ex,ActivityProxy.class,"load(" + activityClass + ")");
    }

  }

  public void setConfiguration(ConfigurationItem[] ciArray){
    // Stored first, so that configuration given before an activity class is chosen is not lost.
    this.ciArray = ciArray;
    if (activity != null) {
        activity.setConfiguration(ciArray);
    }
  }

  public void setConfigurationItem (String key, Object value) {
    // The old value is read before the change so that the property change event carries both
    // values. Without an activity, the new value is dropped and no event is fired.
    Object old = getConfigurationItem(key);
    if (activity != null) {
      activity.setConfigurationItem(key,value);
      this.firePropertyChange(key, old, value);
    }
  }

  public void setInputItem(String key, Object value) {

    if (activity != null) {
      this.activity.setInputItem(key,value);
    }
  }

  protected void start_(boolean lean) throws Exception {
    if (activity != null) {
      // The order matters: the thread and the script functions bound to the form's pnuts context
      // are set up, then the environment is resolved, which wires the environment, server and
      // parent into the activity, and only then is startup called. getEnvironment throws
      // IllegalStateException if no form environment can be found.
      setWeb(lean);
      if (activityThread == null) {
        createActivityThread();
      }       
      Form form = getTopParent();
      if(form != null) {
      	Context context = form.getContext();
    		activity.setFunctions(new FunctionsImpl(context));
      }

      if (environment == null) {
        this.getEnvironment();
      }
      activity.startup();
    }
  }

  public void stateChanged(int state, final Response resp) {
    // Listeners are notified synchronously on the calling thread before any script runs.
    fireActivityStateChangeEvent(state, resp);

    // Copies are final so that the anonymous Runnable below can capture them.
    final int newState = state;

    final Response response = resp;

      if (isWeb()) {
        switch(newState) {
          case 0:
            this.fireEvaluateScript("onIdle", null);
            break;
          case 1:
            this.fireEvaluateScript("onRunning", null);
            break;
          case 2:
            this.fireEvaluateScript("onComplete", null);
            break;
          case 3:
            this.fireEvaluateScript("onHolding", null);
            break;
          case 4:
            this.fireEvaluateScript("onHeld", null);
            break;
          case 5:
            this.fireEvaluateScript("onRestarting", null);
            break;
          case 6:
            this.fireEvaluateScript("onStopping", null);
            break;
          case 7:
            this.fireEvaluateScript("onStopped", null);
            break;
          case 8:
            this.fireEvaluateScript("onAborting", null);
            break;
          case 9:
            this.fireEvaluateScript("onAborted", null);
            break;
          // Only the error state passes an argument: the Response, under the name "Response".
          // Unknown state numbers run no script.
          case 10:
            ScriptArgument[] args = new ScriptArgument[1];
            args[0] = new ScriptArgument("Response", response);
            this.fireEvaluateScript("onError", args);
            break;
          default:
             break;
        }
      } else {
        // Outside web mode the script is evaluated later on the Swing event dispatch thread, so
        // the caller does not wait for it.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            switch(newState) {
              case 0:
                ActivityProxy.this.fireEvaluateScript("onIdle", null);
                break;
              case 1:
                ActivityProxy.this.fireEvaluateScript("onRunning", null);
                break;
              case 2:
                ActivityProxy.this.fireEvaluateScript("onComplete", null);
                break;
              case 3:
                ActivityProxy.this.fireEvaluateScript("onHolding", null);
                break;
              case 4:
                ActivityProxy.this.fireEvaluateScript("onHeld", null);
                break;
              case 5:
                ActivityProxy.this.fireEvaluateScript("onRestarting", null);
                break;
              case 6:
                ActivityProxy.this.fireEvaluateScript("onStopping", null);
                break;
              case 7:
                ActivityProxy.this.fireEvaluateScript("onStopped", null);
                break;
              case 8:
                ActivityProxy.this.fireEvaluateScript("onAborting", null);
                break;
              case 9:
                ActivityProxy.this.fireEvaluateScript("onAborted", null);
                break;
              case 10:
                ScriptArgument[] args = new ScriptArgument[1];
                args[0] = new ScriptArgument("Response", response);
                ActivityProxy.this.fireEvaluateScript("onError", args);
                break;
              default:
                 break;
            }
          }
        });
      }
  }

  protected void stop_() {
    // The activity is shut down before its thread, and the thread reference is cleared so that the
    // next start builds a new one.
    if (activity != null) {
      activity.shutdown();
    }

    if (activityThread != null) {
      activityThread.shutdown();
      activityThread = null;
    }
  }

  public int getState() {
    if (activityThread != null) {
      return activityThread.getState();
    }
    // Without a thread the state reads as 0, which stateChanged treats as idle.
    return 0;
  }

  public String getActivityDescription() {
    return this.activity.getActivityDescription();
  }

  public Object fireActivityEvaluateScript(String event, ScriptArgument[] args) {
    return fireEvaluateScript(event, args);
  }

  public void addActivityStateChangeEventListener(ActivityStateChangeEventListener lsnr) {
    this.addEventListener(ActivityStateChangeEventListener.class, lsnr);
  }

  public void removeActivityStateChangeEventListener(ActivityStateChangeEventListener lsnr) {
    this.removeEventListener(ActivityStateChangeEventListener.class, lsnr);
  }

  protected void fireActivityStateChangeEvent(int state, Response resp) {
    // A single event object is shared by every listener registered for
    // ActivityStateChangeEventListener.
    ActivityStateChangeEvent evt = new ActivityStateChangeEvent(this, state, resp);
    ActivityStateChangeEventListener[] lsnrs = (ActivityStateChangeEventListener[])getListeners(ActivityStateChangeEventListener.class);
    for(int idx=0;idx<lsnrs.length;idx++) {
      lsnrs[idx].stateChanged(evt);
    }
  }

  public Environment getEnvironment() {
    // The environment is taken lazily from the script listener when that listener is a
    // FormEnvironment, and it is passed on to the activity at the same time. Afterwards the cached
    // value is reused without checking the listener again.
    if (environment == null) {
      if (scriptListener != null && scriptListener instanceof FormEnvironment) {
        this.environment = (FormEnvironment)this.scriptListener;
        if (activity != null && environment != null) {
          activity.setEnvironment(environment);
          activity.setServer(environment.getServer());
          activity.setParent(this);
        }
      }
    }

    if (environment == null) {
      // Callers such as start_ and getEnvironmentGeneral get this exception when the proxy is not
      // attached to a form environment.
      throw new IllegalStateException("Form environment not set.");
    }

    return environment;
  }

  public void setEnvironment(Environment environment) {

    this.environment = environment;

    // A null environment clears the cached value, which lets getEnvironment look it up again, but
    // leaves the activity's previous environment untouched.
    if (activity != null && environment != null) {
      activity.setEnvironment(environment);
      activity.setServer(environment.getServer());
      activity.setParent(this);
    }
  }

  private void createActivityThread() {
    if (activityThread == null) {
      String name = getBaseName();
      // Example: a base name of "mixer" gives "mixerThread", while a null or blank base name gives
      // "ActivityThread".
      name = (name == null || name.trim().length() == 0 ? "ActivityThread" : name+"Thread");
      activityThread = new ActivityThread(this,name);
    }
  }

  public ActivitySetStep getActivitySetStep() {
    // The proxy has no set step: the getter always returns null and the setter ignores its
    // argument.
    return null;
  }

  public void setActivitySetStep(ActivitySetStep activitySetStep) {
    return;
  }

  public int getActivityType() {
    return 2;
  }

  public boolean getEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    boolean old = this.enabled;
    this.enabled = enabled;
    // Fires an "enabled" change event even when the value does not change; firePropertyChange may
    // drop events whose old and new values are equal.
    this.firePropertyChange("enabled", old, enabled);
  }

  public Environment getEnvironmentGeneral() {
    // Behaves exactly like getEnvironment, including the IllegalStateException when no environment
    // is available.
    return this.getEnvironment();
  }

}
