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
import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.ui.ScriptArgument;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.transactiongrouping.UserTransaction;

import java.lang.reflect.Array;
import java.util.EventListener;

import javax.swing.event.EventListenerList;

/**
 * Container class for an IActivity implementation.
 * <p>Responsibilities:
 * <ul>
 * <li> To wrap and hold a class-loaded IActivity implementation.
 * <li> To construct and hold an {@link ActivityThread} instance for
 *	asynchronous Activity execution.
 * <li> "Listen" to the IActivity implementation and fire corresponding
 *	ActivityStateChangeEvent to its own listeners.
 * </ul>
 *
 */
public class ActivityContainer implements
	IActivity, IActivitySet, IActivityRecover, IParentRuntimeStep
{

    /** Cache the fully-qualified name of the activity implementation
	class.
	*/
    private String activityClass = null;

    /** Concrete Activity instance contained.
	*/
    private Activity activity = null;

    /** Thread that executes the Activity.
	* Either a plain ActivityThread or an ActivityThreadWithThreadPool,
	* depending on whether thread pooling is enabled.  The state machine
	* of ActivityThread is the same in either case.
	*/
    private ActivityThread activityThread = null;

    /** Cache of configuration items used to configure Activity.
	*/
    private ConfigurationItem[] ciArray = null;

    /** Last response reported through stateChanged, returned by
	getLastError.
	*/
    private volatile Response lastResponse;

    /** The activity set step instance to which this container belongs.
	*/
    private ActivitySetStep activitySetStep;

    /** The runtime activity set step instance to which this container belongs.
    */
    private RuntimeActivitySetStep parentRuntimeStep;

    /** The collection of event listeners.
	*/
    private transient EventListenerList listeners = new EventListenerList();

    /** The activity environment.
    */
    private Environment environment = null;

    //////////////////////////
    // Construction Methods
    //////////////////////////

    /** Constructor without an activity class; the thread gets a
	placeholder name.
	*/
    public ActivityContainer() {
	// This thread is built without an initial state or replaceStateOK flag, and activity stays
	// null until setActivityClass is called.
	activityThread = new ActivityThread(this,
		"ActivitySet=?/Step=?");
    }

    /** Main constructor.
	* <p>Note the addition of activityState parameter, which is passed
	* to the thread with its "replaceStateOK" flag set to true.
	@param	className fully qualified class name of IActivity
			implementation
	@param	step activity set step this container belongs to
	@param	activityState initial state
	@throws	ClassNotFoundException failed class loading
	*/
    public ActivityContainer(String className,
	    ActivitySetStep step,
	    int activityState)
    throws ClassNotFoundException
    {
	// setActivityClass swallows ClassNotFoundException and leaves activity null, so a bad class
	// name is reported here as the declared exception.
	setActivityClass(className);
	if (activity == null) {
	    throw new ClassNotFoundException(className);
	}
	activity.setParent(this);
	activity.setServer(step.getServerImpl());
	activitySetStep = step;
	// With a step named "S1" in a set named "Set1" the name is "ActivitySet=Set1/Step=S1".
	String thdName = new StringBuilder("ActivitySet=")
	    .append(step.getParent().getName()).append("/Step=")
	    .append(step.getName()).toString();
	// Either thread type gets the initial state with replaceStateOK true; the pooling choice is
	// read once here, so later changes to the setting do not affect this container.
	if (ActivitySetContainerWithThreadPool.useThreadPooling()) {
	    activityThread = new ActivityThreadWithThreadPool(this,
		    thdName, activityState, true);
	} else {
	    activityThread = new ActivityThread(this,
		    thdName, activityState, true);
	}
    }

    //////////////////////////
    // IActivity Methods
    //////////////////////////

    @Override
    public boolean activityAbort() {
	return activityThread.abort();
    }
    @Override
    public Response activityExecute() {
	return activity.activityExecute();
    }
    @Override
    public boolean activityHold() {
	return activityThread.hold();
    }
    @Override
    public boolean activityReset() {
	// The activity's own data is reset only when the thread accepted the reset, so a refused reset
	// leaves both thread and activity unchanged.
	boolean ok = activityThread.reset();
	if (ok) {
	    activity.reset();
	}
	return ok;
    }
    @Override
    public boolean activityRestart() {
	return activityThread.restart();
    }
    @Override
    public boolean activityStart() {
	return activityStart(null);
    }
    @Override
    public boolean activityStart(UserTransaction utx) {
	/* Pass the user transaction on to the thread, if any.
	*/
	if (utx != null) {
	    // A null transaction leaves any transaction already set on the thread in place rather than
	    // clearing it.
	    activityThread.setUserTransaction(utx);
	}
	return activityThread.start();
    }
    @Override
    public boolean activityStop() {
	return activityThread.stop();
    }
    @Override
    public ItemDescriptor[] configurationDescriptors() {
	return activity.configurationDescriptors();
    }
    @Override
    public ConfigurationItem[] getConfiguration() {
	return activity.getConfiguration();
    }
    @Override
    public Object getConfigurationItem(String key) {
	return activity.getConfigurationItem(key);
    }
    @Override
    public Object getInputItem(String key) {
	return activity.getInputItem(key);
    }
    @Override
    public Response getLastError() {
	return lastResponse;
    }
    @Override
    public Object getOutputItem(String key) {
	return activity.getOutputItem(key);
    }
    @Override
    public ItemDescriptor[] inputDescriptors() {
	return activity.inputDescriptors();
    }
    @Override
    public ItemDescriptor[] outputDescriptors() {
	return activity.outputDescriptors();
    }
    /**
    * @param	ciArray array of items that replaces the configuration
		*/
    @Override
    public void setConfiguration(ConfigurationItem[] ciArray) {
	// The array is kept so setActivityClass can apply it again to a newly loaded activity.
	this.ciArray = ciArray;
	activity.setConfiguration(ciArray);
    }
    @Override
    public void setConfigurationItem(String key, Object item) {
	// The result is discarded; the call only reads the current value before the item is replaced.
	getConfigurationItem(key);
	activity.setConfigurationItem(key, item);
    }
    @Override
    public void setInputItem(String key, Object item) {
	activity.setInputItem(key, item);
    }

    @Override
    public void stateChanged(int newState, Response resp) {
	lastResponse = resp;
	// lastResponse is written before listeners run, so a listener calling getLastError sees the
	// response of the event it is handling.
	fireActivityStateChangeEvent(newState, resp);
    }

    @Override
    public int getState() {
	return activityThread.getState();
    }

    @Override
    public String getActivityDescription() {
	return activity.getActivityDescription();
    }

    @Override
    public Object fireActivityEvaluateScript(
	String script,
	ScriptArgument[] scriptArgs
	)
    {
	// Scripts are never evaluated here; callers always get null.
	return null;
    }

    public Activity getActivity() {
	return activity;
    }

    ////////////////////
    // EventListeners //
    ////////////////////

    /** Adds an event listener of the given type.
	* This method is protected so that subclasses may add more
	* specialized versions.
	* @param	clz only the class of interest can be added
	* @param	lsnr listener object to add
	*/
    protected final void addEventListener(Class clz, EventListener lsnr) {
	// The field is transient, so after deserialization it is null; it is rebuilt here on the first
	// add.
	if (listeners == null) {
	    listeners = new EventListenerList();
	}
	listeners.add(clz, lsnr);
    }

    /** Removes an event listener of the given type.
	* This method is protected so that subclasses may add more
	* specialized versions.
	* @param	clz only the class of interest can be removed
	* @param	lsnr listener object to remove
	*/
    protected final void removeEventListener(Class clz, EventListener lsnr) {
	if (listeners != null) {
	    listeners.remove(clz, lsnr);
	}
    }

    protected final Object[] getListenerList()
    {
	if (listeners == null) {
	    // With no list yet, an empty array keeps callers from handling null.
	    return new Object[0];
	}
	return listeners.getListenerList();
    }

    /** Returns all registered listeners which are instances of the
	given class.  Useful for subclasses which add their own type
	calls.
	*/
    protected final EventListener[] getListeners(Class clz)
    {
	if (listeners != null) {
	    return listeners.getListeners(clz);
	}
	// else
	return (EventListener[]) Array.newInstance(clz, 0);
    }

    @Override
    public void addActivityStateChangeEventListener(ActivityStateChangeEventListener lsnr)
    {
	addEventListener(ActivityStateChangeEventListener.class, lsnr);
    }

    @Override
    public void removeActivityStateChangeEventListener(ActivityStateChangeEventListener lsnr)
    {
	removeEventListener(ActivityStateChangeEventListener.class, lsnr);
    }

    protected void fireActivityStateChangeEvent(int newState, Response resp)
    {
	ActivityStateChangeEvent evt = new ActivityStateChangeEvent(this, newState, resp);
	// The cast holds because EventListenerList.getListeners builds an array of the requested
	// class, and the fallback in getListeners does the same through Array.newInstance.
	ActivityStateChangeEventListener[] lsnrs = (ActivityStateChangeEventListener[]) getListeners(ActivityStateChangeEventListener.class);
	// Listeners run on the calling thread, in the order EventListenerList returns them; an
	// exception from one stops delivery to the rest.
	for (int idx = 0; idx < lsnrs.length; idx++) {
	    lsnrs[idx].stateChanged(evt);
	}
    }

    public String getActivityClass() {
	return activityClass;
    }
    public void setActivityClass(String ac) {
	this.activityClass = ac;
	try {
	    // Whatever is replaced, the parent runtime step and any cached configuration are pushed
	    // into the new instance so it matches the old one; the parent, server and environment are
	    // not.
	    activity = Activity.makeInstance(ac);
	    activity.setParentRuntimeStep(getParentRuntimeStep());
	    // Calls setConfiguration, which stores the same array back into ciArray before passing it
	    // on.
	    if (ciArray != null) {
		setConfiguration(ciArray);
	    }
	} catch (ClassNotFoundException e) {
	    // After a failed load activity is null; most delegating methods here then throw
	    // NullPointerException, while setEnvironment and setParentRuntimeStep skip the activity.
	    activity = null;
	    EventLog.logException(e, ActivityContainer.class,
		new StringBuilder("load(").append(ac)
		.append(")").toString());
	}
    }

    /** Returns the ActivitySetStep instance to which this
	container belongs.
	@return	activity set step instance
	*/
    @Override
    public ActivitySetStep getActivitySetStep() {
	return activitySetStep;
    }

    /** Sets the activity set step instance to which this container belongs.
	@param	activitySetStep activity set step instance
	*/
    @Override
    public void setActivitySetStep(ActivitySetStep activitySetStep) {
	this.activitySetStep = activitySetStep;
    }

    /** Returns the activity environment.
	@return	appropriate activityEnvironment
	@throws	IllegalStateException if environment not previously set.
	*/
    public Environment getEnvironment() {
	// There is no default environment; setEnvironment must be called first or this throws.
	if (environment == null) {
	    throw new IllegalStateException("Environment not set.");
	}
	return environment;
    }

    /** Returns the activity environment as a general Environment.
	@return	appropriate activityEnvironment
	@throws	IllegalStateException if environment not previously set.
	*/
    @Override
    public Environment getEnvironmentGeneral() {
	return getEnvironment();
    }

    /** Sets the activity environment.
	@param	environment appropriate activity environment
	*/
    @Override
    public void setEnvironment(Environment environment) {
	this.environment = environment;
	if (activity != null) {
	    activity.setEnvironment(environment);
	    // The parent is set again with the environment, so an activity loaded through
	    // setActivityClass after construction also gets this container as parent.
	    activity.setParent(this);
	}
    }
    ////////////////////////
    // IActivitySet methods
    ////////////////////////

    @Override
    public int getActivityType() {
	// The type code is fixed at 2 for every container.
	return 2;
    }

    @Override
    public void activitySetStart_() {
	activity.startup();
    }

    @Override
    public void activitySetStop_() {
	// The activity is shut down before its thread, so the thread is still present while the
	// activity shuts down.
	activity.shutdown();
	activityThread.shutdown();
    }

    /** Calls on the activityThread instance to recover the Thread's
	state to the original state (before an abort).
	@param	env enclosing activity set's environment
	@param	activityState recovery state
	*/
    @Override
    public boolean activityRecover(Environment env, int activityState) {
	// Recovery goes to the thread only; the activity itself is not reset or reconfigured here.
	return activityThread.recover(env, activityState);
    }

    @Override
    public RuntimeActivitySetStep getParentRuntimeStep() {
	return parentRuntimeStep;
    }

    @Override
    public void setParentRuntimeStep(RuntimeActivitySetStep rStep) {
	parentRuntimeStep = rStep;
	// Before an activity is loaded, the step is only stored and is passed on later by
	// setActivityClass.
	if (activity != null) {
	    activity.setParentRuntimeStep(rStep);
	}
    }

}
