/*
 * Wraps an activity, created by class name, as a container of activity event definitions on an
 * event sheet. It forwards configuration, input, output and descriptor calls to that activity, and
 * returns null or empty defaults while none is loaded. Start, hold, restart, stop, abort and reset
 * go to an ActivityThread that is created on the first start while enabled, and each returns false
 * while the container is disabled. State codes that come back through stateChanged reach
 * registered listeners first and then run the script event child of the same name. The environment
 * is fetched from the event sheet when first needed and pushed into the activity, together with
 * its server and this container as parent.
 */
package com.lorvetro.eventmanager.sheet;

import com.lorvetro.activity.Activity;
import com.lorvetro.activity.ActivityStateChangeEvent;
import com.lorvetro.activity.ActivityStateChangeEventListener;
import com.lorvetro.activity.ActivityThread;
import com.lorvetro.activity.ConfigurationItem;
import com.lorvetro.activity.IActivity;
import com.lorvetro.activity.ItemDescriptor;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.ui.ScriptArgument;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.transactiongrouping.UserTransaction;

public class ActivityEventContainer
  extends EventDefinitionContainer
  implements IActivity
{
  /**
   * Valid events for an activity.
   */
  public static final String[] events;
  /**
   * Active activity (if any).
   */
  private Activity activity = null;
  
  /** 
   * Creates new ActivityEventContainer 
   */
  public ActivityEventContainer()
  {
    super(ActivityEventDefinition.class);
  }
  
  /** 
   * Creates new ActivityEventContainer 
   */
  public ActivityEventContainer(String activityClass)
  {
    super(ActivityEventDefinition.class);
    // Loads the activity right away, so a bad class name leaves the activity null and is only
    // logged.
    setActivityClass(activityClass);
  }
  
  /**
   * Class name of the activity.
   */
  private String activityClass = null;
  
  public boolean activityAbort()
  {
    try
    {
      // A missing thread or a disabled container yields false; any exception from the thread is
      // printed and also reported as false.
      if(this.activityThread==null || !this.isEnabled())
        return false;
      else
        return this.activityThread.abort();
    }
    catch(Exception e) { e.printStackTrace(); return false; } // TODO: Probably should return a response to say why the activity has not executed.
  }
  
  /**
   * Execute the activity in the calling thread.
   */
  public Response activityExecute()
  {
    Response r;
    com.lorvetro.compatibility.client.Error error;
    // Runs directly, without the activity thread, and always returns a Response. A disabled
    // container is reported as "Not Enabled" before a missing activity is checked, so a disabled
    // container with no activity still gets that message.
    if((this.activity != null) && this.isEnabled())
      r = this.activity.activityExecute();
    else if(!this.isEnabled()) {
      Exception e = new Exception("Not Enabled");
      error = new com.lorvetro.compatibility.client.Error(e, getEventSheet().getServer());
      r = new Response();
      r.addError(error);
    }
    else {
      Exception e = new Exception("Activity cannot be null");
      error = new com.lorvetro.compatibility.client.Error(e, getEventSheet().getServer());
      r = new Response();
      r.addError(error);
    }
    return r;
  }
  
  public boolean activityHold()
  {
    if((this.activityThread == null) || !this.isEnabled())
      return false;
    else
      return this.activityThread.hold();
  }
  
  public boolean activityReset()
  {
    if((this.activityThread == null) || !this.isEnabled())
      return false;
    
    // The activity's own reset runs only after the thread accepted the reset.
    boolean answer = this.activityThread.reset();
    if(answer)
      this.activity.reset();
    
    return answer;
  }
  
  public boolean activityRestart()
  {
    if((this.activityThread == null) || !this.isEnabled())
      return false;
    else
      return this.activityThread.restart();
  }
  
  public boolean activityStart()
  {
    // The thread is created only while enabled, so a disabled container never gets one and falls
    // through to false.
    if((this.activityThread == null) && this.isEnabled())
      createActivityThread();
    
    if((this.activityThread == null) || !this.isEnabled())
      return false;
    else
      return this.activityThread.start();
  }
  
  /** 
   * Starts an Activity with a UserTransaction.
   *
   * @param utx the UserTransaction.
   * @return true if the Activity was started; false otherwise.
   */
  public boolean activityStart(UserTransaction utx)
  {
    if((this.activityThread == null) && this.isEnabled())
      createActivityThread();
    
    if((this.activityThread != null) && this.isEnabled()) {
      // A null transaction skips the setter, so this call does not touch the thread's transaction.
      if(utx != null)
        this.activityThread.setUserTransaction(utx);
      
      return this.activityThread.start();
    } else
      return false;
  }
  
  public boolean activityStop()
  {
    if((this.activityThread == null) || !this.isEnabled())
      return false;
    else
      return this.activityThread.stop();
  }
  
  /**
   * Last array passed to setConfiguration, kept even while no activity exists, so setActivityClass
   * can apply it to a newly loaded activity.
   */
  private ConfigurationItem[] ciArray = null;

  public ItemDescriptor[] configurationDescriptors()
  {
    if(this.activity != null)
      return this.activity.configurationDescriptors();
    else
      return null;
  }
  
  protected void fireEvent(String eventName, ScriptArgument[] args)
  {
    // A name with no child, or a child that is not an ActivityEventDefinition, or a container not
    // yet on a sheet, makes this do nothing.
    EventComponent ec = this.getChild(eventName);
    EventSheet es = this.getEventSheet();
    if((ec instanceof ActivityEventDefinition) && (es != null))
      es.processEvent((ActivityEventDefinition)ec, args);
  }
  
  public String getActivityClass()
  {
    return this.activityClass;
  }
  
  public String getBaseName()
  {
    if(this.activity != null)
      return this.activity.getBaseName();
    else
      return "esActivity";
  }
  
  public ConfigurationItem[] getConfiguration()
  {
    if(this.activity != null)
      return this.activity.getConfiguration();
    else
      return new ConfigurationItem[0];
  }
  
  public Object getConfigurationItem(String key)
  {
    if(this.activity != null)
      return this.activity.getConfigurationItem(key);
    else
      return null;
  }
  
  public String[] getEvents()
  {
    if(this.activity != null) {
      // With 11 built-in events and an activity reporting 2 more, the result has 13 entries, the
      // activity's at indexes 11 and 12. With null or no extra events, the shared static array
      // itself is returned.
      String[] ae = this.activity.getActivityEvents();
      String[] array = ActivityEventContainer.events;
      if((ae != null) && (ae.length > 0)) {
        array = new String[ActivityEventContainer.events.length + ae.length];
        System.arraycopy(ActivityEventContainer.events, 0, array, 0, ActivityEventContainer.events.length);
        System.arraycopy(ae, 0, array, ActivityEventContainer.events.length, ae.length);
      }
      return array;
    } else
      return ActivityEventContainer.events;
  }
  
  public Object getInputItem(String key)
  {
    if(this.activity != null)
      return this.activity.getInputItem(key);
    else
      return null;
  }
  
  public Response getLastError()
  {
    if(this.activity != null)
      return this.activity.getLastError();
    else
      return null;
  }
  
  public Object getOutputItem(String key)
  {
    if(this.activity != null)
      return this.activity.getOutputItem(key);
    else
      return null;
  }
  
  public ItemDescriptor[] inputDescriptors()
  {
    if(this.activity != null)
      return this.activity.inputDescriptors();
    else
      return null;
  }
  
  public ItemDescriptor[] outputDescriptors()
  {
    if(this.activity != null)
      return this.activity.outputDescriptors();
    else
      return null;
  }
  
  public void setActivityClass(String activityClass)
  {
    this.activityClass = activityClass;
    try
    {
      // Reapplying the stored configuration lets setConfiguration be called before the class is
      // chosen without losing the items.
      this.activity = Activity.makeInstance(activityClass);
      if(ciArray!=null)
        this.setConfiguration(ciArray);
    }
    catch(ClassNotFoundException ex)
    {
      this.activity = null;
      EventLog.logException(ex, ActivityEventContainer.class, "load(" + activityClass + ")");
    }
  }
  
  public void setConfiguration(ConfigurationItem[] ciArray)
  {
    this.ciArray = ciArray;
    if(this.activity != null)
      this.activity.setConfiguration(ciArray);
  }
  
  public void setConfigurationItem(String key, Object value)
  {
    // The old value is read before the change so the property change event carries both; with no
    // activity nothing is set and no event fires.
    Object old = this.getConfigurationItem(key);
    if(this.activity != null) {
      this.activity.setConfigurationItem(key, value);
      this.changes.firePropertyChange(key, old, value);
    }
  }
  
  public void setInputItem(String key, Object value)
  {
    if(this.activity != null) {
      this.activity.setInputItem(key, value);
    }
  }
  
  // Overridable behavior.
  protected void start_()
  {
    if(this.activity != null) {
      // Calling getEnvironment here binds the environment, server and parent into the activity
      // before startup; it throws IllegalStateException if the sheet has no environment.
      if(this.environment==null)
        this.getEnvironment();
      this.activity.startup();
    }
  }
  
  // Listener
  public void stateChanged(int state, Response resp)
  {
    // Listeners hear every code, including unknown ones, before the script event runs. Codes 0 to
    // 10 map in order onto the names in events, so reordering either one breaks the mapping.
    this.fireActivityStateChangeEvent(state, resp);
    switch(state) {
      case 0:
        fireEvent("onIdle", null);
        break;
      case 1:
        fireEvent("onRunning", null);
        break;
      case 2:
        fireEvent("onComplete", null);
        break;
      case 3:
        fireEvent("onHolding", null);
        break;
      case 4:
        fireEvent("onHeld", null);
        break;
      case 5:
        fireEvent("onRestarting", null);
        break;
      case 6:
        fireEvent("onStopping", null);
        break;
      case 7:
        fireEvent("onStopped", null);
        break;
      case 8:
        fireEvent("onAborting", null);
        break;
      case 9:
        fireEvent("onAborted", null);
        break;
      case 10:
        // Only the error state passes an argument: the Response, under the name "Response".
        ScriptArgument[] args = new ScriptArgument[1];
        args[0] = new ScriptArgument("Response", resp);
        fireEvent("onError", args);
        break;
    }
  }
  
  // Overridable behavior.
  protected void stop_()
  {
    if(this.activity != null) {
      this.activity.shutdown();
    }
    if(this.activityThread != null) {
      this.activityThread.shutdown();
    }
    // Clearing the thread makes the next activityStart build a new one.
    this.activityThread = null;
  }
  
  // Does nothing
  protected void setEnabledImpl(boolean oldValue, boolean newValue) {}
  
  /**
   * Created by createActivityThread and dropped by stop_; every lifecycle command checks it for
   * null first.
   */
  private ActivityThread activityThread = null;
  
  public int getState()
  {
    // Without a thread this reports 0, the code stateChanged treats as idle.
    if(this.activityThread!=null)
      return this.activityThread.getState();
    else
      return 0;
  }
  
  public String getActivityDescription()
  {
    return this.activity.getActivityDescription();
  }

  public Object fireActivityEvaluateScript(String event, ScriptArgument[] args)
  {
    this.getEventSheet().processEvent((EventDefinition)this.getChild(event), args);
    return null;
  }

  public void addActivityStateChangeEventListener(ActivityStateChangeEventListener lsnr) { this.addEventListener(ActivityStateChangeEventListener.class, lsnr); }
  public void removeActivityStateChangeEventListener(ActivityStateChangeEventListener lsnr) { this.removeEventListener(ActivityStateChangeEventListener.class, lsnr); }
  
  protected void fireActivityStateChangeEvent(int state, Response resp)
  {
    ActivityStateChangeEvent evt = new ActivityStateChangeEvent(this, state, resp);
    ActivityStateChangeEventListener[] lsnrs = (ActivityStateChangeEventListener[])super.getListeners(ActivityStateChangeEventListener.class);
    for(int idx=0; idx<lsnrs.length; idx++) {
      lsnrs[idx].stateChanged(evt);
    }
  }
  
  /**
   * Cached after the first lookup; getEnvironment and setEnvironment are the only places it is
   * set.
   */
  private Environment environment = null;
  
  public Environment getEnvironment()
  {
    if(this.environment==null) {
      // Once a non-null environment is cached, later calls skip this block and do not push it into
      // the activity again.
      this.environment = this.getEventSheet().getEnvironment();
      if((this.activity!=null) && (this.environment!=null)) {
        this.activity.setEnvironment(this.environment);
        this.activity.setServer(this.environment.getServer());
        this.activity.setParent(this);
      }
    }
    
    if(this.environment==null)
      throw(new IllegalStateException("Environment not set."));
    
    return this.environment;
  }
  
  private void createActivityThread()
  {
    if(this.activityThread==null) {
      // With no activity the base name is "esActivity", giving "esActivityThread"; a blank base
      // name gives "ActivityThread".
      String name = this.getBaseName();
      if((name==null) || (name.trim().length()==0))
        name = "ActivityThread";
      else
        name += "Thread";
      this.activityThread = new ActivityThread(this, name);
    }
  }
  
  public void setEnvironment(Environment environment)
  {
    this.environment = environment;
    if((activity!=null) && (environment!=null)) {
      activity.setEnvironment(environment);
      activity.setServer(environment.getServer());
      activity.setParent(this);
    }
  }
    
  public com.lorvetro.compatibility.client.ActivitySetStep getActivitySetStep() { return null; }
  public void setActivitySetStep(com.lorvetro.compatibility.client.ActivitySetStep activitySetStep) {}  
  public int getActivityType() { return 2; }
  public Environment getEnvironmentGeneral() { return this.getEnvironment(); }

  public Activity getActivity() { return this.activity; }

  static { events = new String[] {"onIdle", "onRunning", "onComplete", "onHolding", "onHeld", "onRestarting", "onStopping", "onStopped", "onAborting", "onAborted", "onError"}; }

}
