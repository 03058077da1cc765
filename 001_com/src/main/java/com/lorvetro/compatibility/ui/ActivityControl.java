package com.lorvetro.compatibility.ui;

import com.lorvetro.activity.ActivityStateChangeEvent;
import com.lorvetro.activity.ActivityStateChangeEventListener;
import com.lorvetro.activity.ActivityThread;
import com.lorvetro.activity.ActivityUtility;
import com.lorvetro.activity.ConfigurationItem;
import com.lorvetro.activity.IActivity;
import com.lorvetro.activity.IActivityRecover;
import com.lorvetro.activity.IActivitySet;
import com.lorvetro.activity.ItemDescriptor;
import com.lorvetro.activity.ScriptItem;
import com.lorvetro.activityset.ActivitySetUtility;
import com.lorvetro.activityset.IParentRuntimeStep;
import com.lorvetro.compatibility.client.ActivitySetStep;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.RuntimeActivitySetStep;
import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.Functions;
import com.lorvetro.compatibility.pnuts.FunctionsImpl;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.ganttchart.GanttChart;
import com.lorvetro.compatibility.ui.grid.DsGrid;
import com.lorvetro.compatibility.ui.objectbinderenhanced.ObjectBinderEnhanced;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.property.util.BeanInfoFactory;
import com.lorvetro.transactiongrouping.UserTransaction;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import pnuts.lang.Context;

/**
 * Abstract class for control that supports activity interfaces.
 * 
 * @see Panel
 */
public abstract class ActivityControl extends Panel implements IActivity, IActivitySet,
		IActivityRecover, IParentRuntimeStep {

	private static final String[] events = { "formPropertyChanged",
			"globalPropertyChanged", "onIdle", "onRunning", "onComplete",
			"onHolding", "onHeld", "onRestarting", "onStopping", "onStopped",
			"onAborting", "onAborted", "onError" };

	// Used to control the activity.
	protected ActivityThread activityThread = null;

	// The hashtable to access the configuration items.
	protected Hashtable configurationItems = new Hashtable();

	// The hashtable to access the input items.
	protected Hashtable inputItems = new Hashtable();

	// Most recent error that occurred. Used by a script that needs access to
	// runtime error information.
	protected Response lastResponse = null;

	// A hashtable to access all of the activity control's output items.
	protected Hashtable outputItems = new Hashtable();

	private Functions functions = null;

	private Environment environment = null;

	protected ActivitySetStep activitySetStep;

	private RuntimeActivitySetStep parentRuntimeStep;

	/**
	 * Create a new ActivityControl with <code>borderStyle</code> None.
	 */
	public ActivityControl() {
		super();
		// 0 is the None border style.
		setBorderStyle(0);
	}

	// At the root of the passed container search the controls for the one with
	// matching activity name. If the activity name is not found the null is
	// returned.
	private CComponent _findActivityControl(CContainer container,
			String activityName) {
		CComponent dc = null;
		if (activityName != null) {
			CComponent[] ca = container.getControls();
			// The loop's update step resets dc to null after each miss, so when no control
			// matches, dc is null on exit rather than the last control tried; a break skips that
			// reset and keeps the match.
			for (int i = 0; i < ca.length; ++i, dc = null) {
				dc = ca[i];
				// Controls with no activity name never match, and the first control with the given
				// name wins when names repeat.
				if (dc.getActivityName() != null && dc.getActivityName().equals(activityName)) {
					break;
				}
			}
		}
		return dc;
	}

	@Override
	public boolean activityAbort() {
		if (getEnabled() && activityThread != null) {
			return activityThread.abort();
		}
		return false;
	}

	@Override
	public abstract Response activityExecute();

	@Override
	public boolean activityHold() {
		if (getEnabled() && activityThread != null) {
			return activityThread.hold();
		}
		return false;
	}

	public final boolean activityHoldWhenWaitingForInput() {
		if (getEnabled() && activityThread != null) {
			// Locking the thread object keeps the sign check and the hold call in one block, so
			// the sign cannot change between the test and the hold for code that takes the same
			// lock.
			synchronized (activityThread) {
				// 1: the activity set is waiting for input
				if (activityThread.getActivitySetGUISign() == 1) {
					return activityHold();
				} else {
					return false;
				}
			}
		}
		return false;
	}

	@Override
	public boolean activityReset() {
		if (getEnabled() && activityThread != null) {
			boolean result = activityThread.reset();
			// Items and the last error are cleared only when the thread accepts the reset, so read
			// getLastError before calling reset.
			if (result) {
				inputItems.clear();
				outputItems.clear();
				lastResponse = null;
			}
			return (result);
		}
		return false;
	}

	@Override
	public boolean activityRestart() {
		if (getEnabled() && activityThread != null) {
			return activityThread.restart();
		}
		return false;
	}

	@Override
	public boolean activityStart() {
		// The thread is created lazily on the first start, and only while the control is enabled.
		if (activityThread == null && getEnabled()) {
			createActivityThread();
		}
		if (activityThread != null && getEnabled()) {
			return activityThread.start();
		}
		return false;
	}

	@Override
	public boolean activityStart(UserTransaction utx) {
		if (activityThread == null && getEnabled()) {
			createActivityThread();
		}
		if (activityThread != null && getEnabled()) {
			// A null transaction leaves any transaction already set on the thread unchanged.
			if (utx != null) {
				activityThread.setUserTransaction(utx);
			}
			return activityThread.start();
		}
		return false;
	}
	
	@Override
	public boolean activityStop() {
		if (getEnabled() && activityThread != null) {
			return activityThread.stop();
		}
		return false;
	}

	/**
	 * This method is called whenever a configuration value is changed.
	 * <p>
	 * 
	 * @param key
	 *            java.lang.String
	 * @param value
	 *            java.lang.Object
	 */
	protected abstract void configurationItemSet(String key, Object value);

	/**
	 * This method is called when all of the configuration items are loaded.
	 */
	protected abstract void configurationLoaded();

	// Copies the set properties that are declared from the "get" control into
	// the
	// "set" control.
	private void copyProperties(CComponent set, CComponent get) {
		// Properties are copied only between controls of exactly the same class; subclasses do not
		// count.
		if (set.getClass() != get.getClass()) {
			return;
		}

		PropertyDescriptor[] pda = getPropertyDescriptors(set.getClass());
		if (pda == null) {
			return;
		}
		for (int i = 0; i < pda.length; ++i) {
			// A getter that fails yields null, which is then written to the target as it is.
			Object value = getProperty(get, pda[i]);
			setProperty(set, pda[i], value);
		}

		// Bindings are copied separately from the bean properties, and the plain binder check is
		// made before the enhanced one.
		if (get instanceof ObjectBinder && set instanceof ObjectBinder) {
			((ObjectBinder) set).setObjectBindings(((ObjectBinder) get).getObjectBindings());
		} else if (get instanceof ObjectBinderEnhanced && set instanceof ObjectBinderEnhanced) {
			((ObjectBinderEnhanced) set).setObjectBindings(((ObjectBinderEnhanced) get).getObjectBindings());
		}
	}

	/**
	 * Force the layout of this ActivityControl.
	 */
	protected void forceLayout() {
		JPanel jp = (JPanel) getJComponent();
		jp.setSize(jp.getPreferredSize());
		layoutContainer(jp);
	}

	/**
	 * Retrieve the events of the activity control.
	 * 
	 * @return The events of the activity control.
	 */
	protected abstract String[] getActivityEvents();

	/**
	 * Retreive the base name of the activity control.
	 * 
	 * @return the base name of the activity control.
	 */
	@Override
	public String getBaseName() {
		return "activityControl";
	}

	/**
	 * Get the ConfigurationItems as an array. This array could be directly
	 * modified.
	 * <p>
	 * 
	 * @return ConfigurationItem[]
	 */
	@Override
	public ConfigurationItem[] getConfiguration() {
		ConfigurationItem[] ciArray = new ConfigurationItem[configurationItems.size()];
		int i = 0;
		Enumeration e = configurationItems.keys();
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			Object value = configurationItems.get(key);
			ciArray[i] = new ConfigurationItem();
			ciArray[i].setName(key);
			ciArray[i].setDataObject(value);
			// Each entry is put back into the same table under its own key, so the table keeps the
			// same entries.
			ActivityUtility.putItem(configurationItems, ciArray[i].getName(),
					ciArray[i].getDataObject());
			++i;
		}
		return ciArray;
	}

	/**
	 * Find the configuration value of the provided constant.
	 * <p>
	 * 
	 * @param key
	 *            java.lang.String
	 * @return java.lang.Object
	 */
	@Override
	public Object getConfigurationItem(String key) {
		return configurationItems.get(key);
	}

	/**
	 * Get the events supported by this activity control.
	 * 
	 * @return java.lang.String[]
	 */
	@Override
	public String[] getEvents() {
		String[] ae = getActivityEvents();
		// When there are no subclass events, the shared static array is returned as it is, and
		// changes to it affect every control.
		String[] array = events;
		if (ae != null && ae.length > 0) {
			// The subclass events follow the base events; for example, 13 base events and 2
			// subclass events give an array of 15.
			array = new String[events.length + ae.length];
			System.arraycopy(events, 0, array, 0, events.length);
			System.arraycopy(ae, 0, array, events.length, ae.length);
		}
		return array;
	}

	/**
	 * Return a Functions object to run functions in the calling script's
	 * context.
	 * 
	 * @return The Functions object.
	 */
	protected Functions getFunctions() {
		if (functions == null) {
			Form form = getTopParent();
			// The form's script context is tried first, then the environment's function context,
			// then its root context. The result is cached, and when no source is found null is
			// returned and the lookup is repeated on the next call.
			if (form != null && form.getContext() != null) {
				Context context = form.getContext();
				functions = new FunctionsImpl(context);
			} else if (getEnvironmentGeneral() != null
					&& environment instanceof FormEnvironment
					&& ((FormEnvironment) environment).getFunctionContext() != null) {
				functions = new FunctionsImpl(((FormEnvironment) environment)
						.getFunctionContext());
			} else if (getEnvironmentGeneral() != null) {
				functions = new FunctionsImpl(environment.getRootContext());
			}
		}
		return functions;
	}

	/**
	 * Get the given Input item from the Activity.
	 * <p>
	 * 
	 * @return java.lang.Object
	 */
	@Override
	public Object getInputItem(String key) {
		return inputItems.get(key);
	}

	/**
	 * Get the last error object that occurred during activity execution, or
	 * null if there was no error. Get the error before calling activityReset().
	 * 
	 * @return Response
	 */
	@Override
	public Response getLastError() {
		return lastResponse;
	}

	/**
	 * Return the abort event script.
	 * <p>
	 * 
	 * @return java.lang.String
	 */
	public String getOnAbortedScript() {
		return retrieve("onAborted");
	}

	/**
	 * Return the aborting event script.
	 * <p>
	 * 
	 * @return java.lang.String
	 */
	public String getOnAbortingScript() {
		return retrieve("onAborting");
	}

	/**
	 * Return the complete event script.
	 * <p>
	 * 
	 * @return java.lang.String
	 */
	public String getOnCompleteScript() {
		return retrieve("onComplete");
	}

	/**
	 * Return the error event script.
	 * <p>
	 * 
	 * @return java.lang.String
	 */
	public String getOnErrorScript() {
		return retrieve("onError");
	}

	/**
	 * Return the heled event script.
	 * <p>
	 * 
	 * @return java.lang.String
	 */
	public String getOnHeldScript() {
		return retrieve("onHeld");
	}

	/**
	 * Return the holding event script.
	 * <p>
	 * 
	 * @return java.lang.String
	 */
	public String getOnHoldingScript() {
		return retrieve("onHolding");
	}

	/**
	 * Return the idle event script.
	 * <p>
	 * 
	 * @return java.lang.String
	 */
	public String getOnIdleScript() {
		return retrieve("onIdle");
	}

	/**
	 * Return the restarting event script.
	 * <p>
	 * 
	 * @return java.lang.String
	 */
	public String getOnRestartingScript() {
		return retrieve("onRestarting");
	}

	/**
	 * Return the run event script.
	 * <p>
	 * 
	 * @return java.lang.String
	 */
	public String getOnRunningScript() {
		return retrieve("onRunning");
	}

	/**
	 * Return the stopped event script.
	 * <p>
	 * 
	 * @return java.lang.String
	 */
	public String getOnStoppedScript() {
		return retrieve("onStopped");
	}

	/**
	 * Return the stopping event script.
	 * <p>
	 * 
	 * @return java.lang.String
	 */
	public String getOnStoppingScript() {
		return retrieve("onStopping");
	}

	/**
	 * Get the given Output item from the Activity.
	 * <p>
	 * 
	 * @return java.lang.Object
	 */
	@Override
	public Object getOutputItem(String key) {
		return outputItems.get(key);
	}

	/**
	 * Invoke the read method for the given property and return the value.
	 * Exception handler, null on error.
	 */
	protected Object getProperty(Object target, PropertyDescriptor property) {
		Method getter = property.getReadMethod();
		Object result = null;
		if (getter != null) {
			// Getter arguments are created with no-argument constructors; if one fails, its slot
			// stays null and the invoke is still tried.
			Class[] paramTypes = getter.getParameterTypes();
			Object[] args = new Object[paramTypes.length];
			try {
				for (int i = 0; i < paramTypes.length; ++i) {
					args[i] = paramTypes[i].newInstance();
				}
			} catch (Exception x) {
				EventLog.logException(x, this, "getProperty(" + property.getName() + ")");
			}

			try {
				result = getter.invoke(target, args);
			} catch (Exception x) {
				EventLog.logException(x, this, "getProperty(" + property.getName() + ")");
			}
		}
		return result;
	}

	// Return the PropertyDescriptors that are copied between controls.
	// This list is a subset of the bean's property descriptors.
	private PropertyDescriptor[] getPropertyDescriptors(Class cls) {
		BeanInfo beanInfo = BeanInfoFactory.getBeanInfo(cls);
		PropertyDescriptor[] pda = beanInfo.getPropertyDescriptors();
		if (pda != null) {
			// only writable && !hidden && !activityHidden && !debugExtra, or
			// the configuration
			ArrayList v = new ArrayList(pda.length); // initial capacity
			for (int i = 0; i < pda.length; ++i) {
				// && binds tighter than ||, so "configuration" is always copied, even when it is
				// hidden or has no setter.
				if (!isTrue(pda[i], "activityHidden") && pda[i].getWriteMethod() != null
						&& !pda[i].isHidden() && !isTrue(pda[i], "debugExtra")
						|| pda[i].getName().equals("configuration")) {
					v.add(pda[i]);
				} else if (cls == DsGrid.class && "columnDefinitions".equals(pda[i].getName())) {
					// included although excluded by the rules above
					v.add(pda[i]);
				} else if (cls == GanttChart.class && "columns".equals(pda[i].getName())) {
					v.add(pda[i]);
				}
			}
			return (PropertyDescriptor[]) v.toArray(new PropertyDescriptor[v.size()]);
		}
		return pda;
	}

	/**
	 * Get the events and scripts as an array. This array can be modified.
	 * <p>
	 * 
	 * @return ScriptItem[]
	 */
	public ScriptItem[] getScriptItems() {
		String[] sa = getActivityEvents();
		// Only the subclass events are listed here; the base events such as onIdle are left out,
		// and a null list gives an empty array.
		ScriptItem[] siArray = new ScriptItem[(sa != null ? sa.length : 0)];
		for (int i = 0; i < siArray.length; ++i) {
			siArray[i] = new ScriptItem();
			siArray[i].setName(sa[i]);
			siArray[i].setText(retrieve(sa[i]));
		}
		return siArray;
	}

	/**
	 * Retreive the server.
	 * 
	 * @return the server.
	 */
	public ServerImpl getServer() {
		ServerImpl server = null;
		// At design time the default server is always used, even when the form has a server.
		if (isInDesignTime()) {
			server = ServerImpl.getDefaultServer();
		} else {
			Form form = getTopParent();
			if (form != null) {
				server = form.getServer();
			}
			// At run time the form's server is preferred, and the default server is used when
			// there is no form or the form has no server.
			if (server == null) {
				server = ServerImpl.getDefaultServer();
			}
		}
		return server;
	}

	/**
	 * This method is called whenever an input value is changed.
	 * <p>
	 * 
	 * @param key
	 *            java.lang.String
	 * @param value
	 *            java.lang.Object
	 */
	protected abstract void inputItemSet(String key, Object value);

	/**
	 * Return true if the activity control is currently in an activity execution
	 * step and false otherwise.
	 * 
	 * @return If the activity control is currently in an activity execution
	 *         step.
	 */
	@Override
	public boolean isInActivity() {
		return false;
	}

	/**
	 * Return true if the activity control is being used in design time and
	 * false otherwise.
	 * <p>
	 * 
	 * @return whether or not the activity control is being used in design time.
	 */
	protected boolean isInDesignTime() {
		Form form = getTopParent();
		boolean result = false;
		if (form != null) {
			result = form.getDesignHosted();
		}
		return result;
	}

	private boolean isTrue(PropertyDescriptor pd, String key) {
		Object v = pd.getValue(key);
		// A missing or non-Boolean attribute value counts as false.
		return (v instanceof Boolean ? ((Boolean) v).booleanValue() : false);
	}

	/* Layout this container. */
	private void layoutContainer(Container target) {
		Component[] a = target.getComponents();
		if (a != null) {
			for (int i = 0; i < a.length; ++i) {
				// Children are laid out before their parent, depth-first.
				if (a[i] instanceof Container) {
					layoutContainer((Container) a[i]);
				}
			}
		}
		if (target.getLayout() != null)
			target.getLayout().layoutContainer(target);
	}

	/**
	 * Set the ConfigurationItems with items in the given list.
	 * <p>
	 * 
	 * @param ciArray
	 *            the configuration items
	 */
	@Override
	public void setConfiguration(ConfigurationItem[] ciArray) {
		// The old items are cleared even when the array is null, and configurationLoaded is called
		// in either case.
		configurationItems.clear();
		if (ciArray != null) {
			for (int i = 0; i < ciArray.length; ++i) {
				ActivityUtility.putItem(configurationItems,
						ciArray[i].getName(), ciArray[i].getDataObject());
			}
		}
		configurationLoaded();
	}

	/**
	 * Sets the given configuration value with the provided constant.
	 * <p>
	 * 
	 * @param key
	 *            java.lang.String
	 * @param value
	 *            java.lang.Object
	 */
	@Override
	public void setConfigurationItem(String key, Object value) {
		// The old value is read before the put, so listeners receive the real previous value;
		// subclasses are notified before the property change is fired.
		Object old = getConfigurationItem(key);
		ActivityUtility.putItem(configurationItems, key, value);
		configurationItemSet(key, value);
		firePropertyChange(key, old, value);
	}

	// Copies all set properties from the "get" control to the control with the
	// same activity name in the given parent container, recursing into
	// containers.
	protected void setControlProperties(CContainer parent, CComponent get) {

		// When no control in the parent has the same activity name, the whole subtree is skipped.
		CComponent set = _findActivityControl(parent, get.getActivityName());
		if (set == null) {
			return;
		}
		copyProperties(set, get);
		if (set instanceof CContainer) {
			// The recursion walks the source's children, looking each one up in the matching
			// target container. It assumes that when the target is a container, the source is one
			// too.
			CComponent[] dca = ((CContainer) get).getControls();
			for (int i = 0; i < dca.length; ++i) {
				setControlProperties((CContainer) set, dca[i]);
			}
		}
	}

	@Override
	public void setControls(CComponent[] dca) {
		for (int i = 0; i < dca.length; ++i) {
			setControlProperties(this, dca[i]);
		}
	}

	/**
	 * Sets the size of the given activity control.
	 * <p>
	 * 
	 * @param control
	 *            the activity control being modified.
	 * @param width
	 *            the activity control's width.
	 * @param height
	 *            the activity control's height.
	 */
	protected void setControlSize(CControl control, int width, int height) {
		Rectangle cs = control.getBounds();
		Rectangle rb = new Rectangle(cs.x, cs.y, width, height);
		control.setBounds(rb);
		Dimension d = new Dimension(width, height);
		control.setPreferredSize(d);
	}

	/**
	 * Set the given input item.
	 * <p>
	 * 
	 * @param key
	 *            java.lang.String
	 */
	@Override
	public void setInputItem(String key, Object value) {
		ActivityUtility.putItem(inputItems, key, value);
		inputItemSet(key, value);
	}

	/**
	 * Set the abort event script.
	 * <p>
	 * 
	 * @param value
	 *            java.lang.String
	 */
	public void setOnAbortedScript(String value) {
		put("onAborted", value);
	}

	/**
	 * Set the aborting event script.
	 * <p>
	 * 
	 * @param value
	 *            java.lang.String
	 */
	public void setOnAbortingScript(String value) {
		put("onAborting", value);
	}

	/**
	 * Set the run event script.
	 * <p>
	 * 
	 * @param value
	 *            java.lang.String
	 */
	public void setOnRunningScript(String value) {
		put("onRunning", value);
	}

	/**
	 * Set the complete event script.
	 * <p>
	 * 
	 * @param value
	 *            java.lang.String
	 */
	public void setOnCompleteScript(String value) {
		put("onComplete", value);
	}

	/**
	 * Set the error event script.
	 * <p>
	 * 
	 * @param value
	 *            java.lang.String
	 */
	public void setOnErrorScript(String value) {
		put("onError", value);
	}

	/**
	 * Set the held event script.
	 * <p>
	 * 
	 * @param value
	 *            java.lang.String
	 */
	public void setOnHeldScript(String value) {
		put("onHeld", value);
	}

	/**
	 * Set the holding event script.
	 * <p>
	 * 
	 * @param value
	 *            java.lang.String
	 */
	public void setOnHoldingScript(String value) {
		put("onHolding", value);
	}

	/**
	 * Set the idle event script.
	 * <p>
	 * 
	 * @param value
	 *            java.lang.String
	 */
	public void setOnIdleScript(String value) {
		put("onIdle", value);
	}

	/**
	 * Set the restarting event script.
	 * <p>
	 * 
	 * @param value
	 *            java.lang.String
	 */
	public void setOnRestartingScript(String value) {
		put("onRestarting", value);
	}

	/**
	 * Set the run event script.
	 * <p>
	 * 
	 * @param value
	 *            java.lang.String
	 */
	public void admin(String value) {
		put("onRunning", value);
	}

	/**
	 * Set the stopped event script.
	 * <p>
	 * 
	 * @param value
	 *            java.lang.String
	 */
	public void setOnStoppedScript(String value) {
		put("onStopped", value);
	}

	/**
	 * Set the stopping event script.
	 * <p>
	 * 
	 * @param value
	 *            java.lang.String
	 */
	public void setOnStoppingScript(String value) {
		put("onStopping", value);
	}

	/**
	 * Set the given Output item.
	 * <p>
	 * 
	 * @param key
	 *            java.lang.String
	 */
	protected void setOutputItem(String key, Object value) {
		ActivityUtility.putItem(outputItems, key, value);
	}

	/**
	 * Invoke the write method for the given property.
	 * <p>
	 * 
	 * @return true id successful, false on error.
	 */
	private boolean setProperty(Object target, PropertyDescriptor property, Object value) {
		Method setter = property.getWriteMethod();
		if (setter != null) {
			try {
				setter.invoke(target, value);
			} catch (Exception x) {
				EventLog.logException(x, this, "setProperty(" + property.getName() + ")");
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Set the events and scripts with the given array of items.
	 * <p>
	 * 
	 * @param siArray
	 *            ScriptItem[]
	 */
	public void setScriptItems(ScriptItem[] siArray) {
		// Existing scripts are cleared even when the array is null.
		scripts.clear();
		if (siArray == null)
			return;

		for (int i = 0; i < siArray.length; ++i) {
			put(siArray[i].getName(), siArray[i].getText());
		}
	}

	/**
	 * Start up the activity.
	 */
	protected abstract void startup();

	/**
	 * Stop the activity.
	 */
	protected abstract void shutdown();

	@Override
	protected void start_(boolean lean) {
		setWeb(lean);

		// The thread is created whether or not the control is inside an activity set.
		if (activityThread == null) {
			createActivityThread();
		}
		// inside an activity set the startup happens in activitySetStart_()
		if (getActivitySetStep() == null)
			startup();
	}

	/**
	 * Used when a state change occurs in the activity control.
	 * <p>
	 * 
	 * @param state
	 *            The new state.
	 * @param resp
	 *            The last response.
	 */
	@Override
	public void stateChanged(final int state, final Response resp) {

		// immediately notify the listeners
		fireActivityStateChangeEvent(state, resp);
		final int newState = state;
		final Response response = resp;
		// 10 is the error state
		if (state == 10 && response != null) {
			lastResponse = response;
		}

		if (isWeb()) {
			switch (newState) {
			// In web mode scripts run at once on the calling thread, and updateAfterExecute runs
			// just before the onComplete and onError scripts.
			case 0:
				fireEvaluateScript("onIdle", null);
				break;

			case 1:
				fireEvaluateScript("onRunning", null);
				break;

			case 2:
				updateAfterExecute();
				fireEvaluateScript("onComplete", null);
				break;

			case 3:
				fireEvaluateScript("onHolding", null);
				break;

			case 4:
				fireEvaluateScript("onHeld", null);
				break;

			case 5:
				fireEvaluateScript("onRestarting", null);
				break;

			case 6:
				fireEvaluateScript("onStopping", null);
				break;

			case 7:
				fireEvaluateScript("onStopped", null);
				break;

			case 8:
				fireEvaluateScript("onAborting", null);
				break;

			case 9:
				fireEvaluateScript("onAborted", null);
				break;

			case 10:
				updateAfterExecute();
				ScriptArgument[] args1 = { new ScriptArgument("Response", response) };
				fireEvaluateScript("onError", args1);
				break;
			}
		} else {
			// States 2 and 10 queue updateAfterExecute before the script runnable, and invokeLater
			// runs tasks in the order queued, so onComplete and onError scripts see the updated
			// outputs.
			if (newState == 2 || newState == 10) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						updateAfterExecute();
					}
				});
			}
			// Outside web mode, scripts are always run on the event dispatch thread, so they run
			// after stateChanged has returned, not on the activity thread that called it.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() { // fire Events in EDT
					switch (newState) {
					case 0:
						fireEvaluateScript("onIdle", null);
						break;

					case 1:
						fireEvaluateScript("onRunning", null);
						break;

					case 2:
						fireEvaluateScript("onComplete", null);
						break;

					case 3:
						fireEvaluateScript("onHolding", null);
						break;

					case 4:
						fireEvaluateScript("onHeld", null);
						break;

					case 5:
						fireEvaluateScript("onRestarting", null);
						break;

					case 6:
						fireEvaluateScript("onStopping", null);
						break;

					case 7:
						fireEvaluateScript("onStopped", null);
						break;

					case 8:
						fireEvaluateScript("onAborting", null);
						break;

					case 9:
						fireEvaluateScript("onAborted", null);
						break;

					case 10:
						ScriptArgument[] args1 = { new ScriptArgument("Response", response) };
						fireEvaluateScript("onError", args1);
						break;
					}
				}
			});
		}
	}

	/**
	 * Shutdown the activity control.
	 * <p>
	 */
	@Override
	protected void stop_() {
		// Inside an activity set, shutdown is handled by activitySetStop_, so this does nothing
		// there.
		if (getActivitySetStep() == null) {
			shutdown();
			if (activityThread != null) {
				activityThread.shutdown();
				activityThread = null;
			}
		}
	}

	/**
	 * Update the after execution information.
	 */
	protected abstract void updateAfterExecute();

	/**
	 * Retrieve the state of the control.
	 * 
	 * @return The state of the control.
	 */
	@Override
	public int getState() {
		// With no thread, the reported state is 0, the same state that triggers onIdle.
		if (activityThread == null) {
			return 0;
		} else {
			return activityThread.getState();
		}
	}

	@Override
	public abstract ItemDescriptor[] inputDescriptors();

	@Override
	public abstract ItemDescriptor[] outputDescriptors();

	/**
	 * Create an error Response for the given throwable.
	 * 
	 * @param throwable
	 *            The error subject.
	 * @return An error response.
	 */
	public Response createErrorResponse(Throwable throwable) {
		Response r = new Response();
		com.lorvetro.compatibility.client.Error error = new com.lorvetro.compatibility.client.Error(throwable, getServer());
		r.addError(error);
		return r;
	}

	@Override
	public abstract String getActivityDescription();

	/**
	 * Fire the event script.
	 * 
	 * @param event
	 *            java.lang.String
	 */
	@Override
	public Object fireActivityEvaluateScript(String event, ScriptArgument[] args) {
		return fireEvaluateScript(event, args);
	}

	/**
	 * Retrieve the last response from the server.
	 * 
	 * @return The last response from the server.
	 */
	public Response getLastResponse() {
		return lastResponse;
	}

	/**
	 * Set the last response from the server.
	 * 
	 * @param lastResponse
	 *            The new last response from the server.
	 */
	public void setLastResponse(Response lastResponse) {
		this.lastResponse = lastResponse;
	}

	/**
	 * Add an ActivityStateChangeEventListener to this ActivityControl.
	 * <p>
	 * 
	 * @see ActivityStateChangeEventListener
	 * 
	 * @param lsnr
	 *            The listener to add.
	 */
	@Override
	public void addActivityStateChangeEventListener(ActivityStateChangeEventListener lsnr) {
		addEventListener(ActivityStateChangeEventListener.class, lsnr);
	}

	/**
	 * Remove an ActivityStateChangeEventListener from this ActivityControl.
	 * <p>
	 * 
	 * @see ActivityStateChangeEventListener
	 * 
	 * @param lsnr
	 *            The listener to remove.
	 */
	@Override
	public void removeActivityStateChangeEventListener(ActivityStateChangeEventListener lsnr) {
		removeEventListener(ActivityStateChangeEventListener.class, lsnr);
	}

	/**
	 * Fire an ActivityStateChangeEvent on all registered listeners whenever
	 * the state changes.
	 * <p>
	 * 
	 * @see ActivityStateChangeEventListener
	 * 
	 * @param state
	 *            The new state of the ActivityControl.
	 * @param resp
	 *            The last response from the server.
	 */
	protected void fireActivityStateChangeEvent(int state, Response resp) {
		final ActivityStateChangeEvent evt = new ActivityStateChangeEvent(this, state, resp);
		// Listeners run on the calling thread before any script is queued, so they are notified
		// ahead of the event scripts.
		ActivityStateChangeEventListener[] lsnrs = (ActivityStateChangeEventListener[]) getListeners(ActivityStateChangeEventListener.class);
		for (int idx = 0; idx < lsnrs.length; ++idx) {
			lsnrs[idx].stateChanged(evt);
		}
	}

	/**
	 * Sets the functions object for this ActivityControl.
	 * <p>
	 * 
	 * @param functions
	 *            The functions object.
	 */
	public void setFunctions(Functions functions) {
		this.functions = functions;
	}

	/**
	 * Return the environment of the ActivityControl
	 */
	@Override
	public Environment getEnvironmentGeneral() {
		// The environment is taken from the script listener the first time it is needed and kept
		// after that; with neither set, the call throws instead of returning null.
		if (environment == null && scriptListener != null && scriptListener instanceof FormEnvironment) {
			environment = (FormEnvironment) scriptListener;
		}
		if (environment == null) {
			throw new IllegalStateException("Form environment not set.");
		}
		return environment;
	}

	/**
	 * Set the environment of the ActivityControl
	 */
	@Override
	public void setEnvironment(Environment environment) {
		this.environment = environment;
	}

	private void createActivityThread() {
		createActivityThread(0, false);
	}
	
	private void createActivityThread(int recState, boolean needsRecovery) {
		if (activityThread == null) {
			String name = getBaseName();
			// A blank or null base name gives "ActivityThread"; otherwise the suffix is added, so
			// the default base name gives "activityControlThread".
			name = (name == null || name.trim().length() == 0) ? "ActivityThread" : name
					+ "Thread";
			activityThread = new ActivityThread(this, name, recState, needsRecovery);
		}
	}
	
	/**
	 * Forces completion (if this ActivitySet is Running) 
	 */
	public void complete() {
		if (activityThread == null) {
			return;
		}

		// Inside an activity set, completion only signals the waiting thread with sign 2. Outside
		// a set, the activity runs synchronously on the calling thread, and its result replaces
		// lastResponse.
		if (getActivitySetStep() != null) {
			// 2: waiting for input is done
			activityThread
					.setActivitySetGUISign(2);
		} else {
			lastResponse = this.activityExecute();
		}
	}

	/**
	 * Forces the cancellation (if this ActivitySet is Running)
	 */
	public void cancel() {
		if (activityThread == null) {
			return;
		}

		// Cancel has an effect only inside an activity set; outside a set it does nothing.
		if (getActivitySetStep() != null) {
			// 3: waiting for input is cancelled
			activityThread
					.setActivitySetGUISign(3);
		}
	}

	/**
	 * Return the activity set step this ActivityControl belongs to.
	 */
	@Override
	public ActivitySetStep getActivitySetStep() {
		return activitySetStep;
	}

	/**
	 * Set the activity set step of this ActivityControl and of its child
	 * activities.
	 */
	@Override
	public void setActivitySetStep(ActivitySetStep activitySetStep) {
		this.activitySetStep = activitySetStep;
		CComponent[] dca = getControls();
		for (int i = 0; i < dca.length; ++i) {
			if (dca[i] != null && dca[i] instanceof IActivity) {
				((IActivity) dca[i]).setActivitySetStep(activitySetStep);
			}
		}
	}

	@Override
	public int getActivityType() {
		// Type 1 is returned unless a subclass overrides this method.
		return 1; // default
	}

	/**
	 * Sets the script listener from the environment, if available, starts up
	 * the activity and starts the child activity sets.
	 */
	@Override
	public void activitySetStart_() {
		// When getEnvironmentGeneral throws because no environment exists, the exception is
		// swallowed and startup goes ahead with the current script listener.
		try {
			setScriptListener((ScriptListener) getEnvironmentGeneral());
		} catch (Exception ex) {
		}
		startup();
		CComponent[] dca = getControls();
		for (int i = 0; i < dca.length; ++i) {
			if (dca[i] != null && dca[i] instanceof IActivitySet) {
				((IActivitySet) dca[i]).activitySetStart_();
			}
		}
	}

	@Override
	public void setScriptListener(ScriptListener l) {
		super.setScriptListener(l);
		CComponent[] dca = getControls();
		for (int i = 0; i < dca.length; ++i) {
			// Every child receives the environment, not the listener passed in, so this throws
			// IllegalStateException when no environment is available.
			dca[i].setScriptListener((ScriptListener) getEnvironmentGeneral());
		}
	}

	/**
	 * Stops the child activity sets, shuts down the activity and its thread.
	 */
	@Override
	public void activitySetStop_() {
		// Children are stopped before this control shuts down, and the thread is dropped so that a
		// later start makes a new one.
		CComponent[] dca = getControls();
		for (int i = 0; i < dca.length; ++i) {
			if (dca[i] != null && dca[i] instanceof IActivitySet) {
				((IActivitySet) dca[i]).activitySetStop_();
			}
		}
		shutdown();
		if (activityThread != null) {
			activityThread.shutdown();
			activityThread = null;
		}
	}

	@Override
	public boolean activityRecover(Environment env, int recState) {
		// A recovery with no environment first takes the given one and runs the activity set
		// start-up, so scripts and children are wired before the thread recovers.
		if (environment == null) {
			environment = env;
			activitySetStart_();
		}
		// The recovery state and flag are used only if no thread exists yet; an existing thread is
		// kept as it is.
		createActivityThread(recState, true);
		return activityThread.recover(env, recState);
	}
	
	protected FormEnvironment getEnvironment() {
		FormEnvironment env = null;
		if (scriptListener != null && scriptListener instanceof FormEnvironment) {
			env = (FormEnvironment) scriptListener;
		}
		if (env == null) {
			throw new IllegalStateException("FormEnviroment not set.");
		}
		return env;
	}

	/**
	 * If this ActivityControl is an embedded ActivityControl, then this method
	 * returns the hosting RuntimeStep.
	 */
	@Override
	public RuntimeActivitySetStep getParentRuntimeStep() {
		return parentRuntimeStep;
	}

	/**
	 * Set the hosting RuntimeStep. If it is in a terminal state its output
	 * items are copied; a propertyChangeEvent is fired.
	 */
	@Override
	public void setParentRuntimeStep(RuntimeActivitySetStep rStep) {
		Object old = this.getParentRuntimeStep();
		this.parentRuntimeStep = rStep;
		// Outputs are copied only when the hosting step has reached a terminal state; values
		// already present under other keys are kept.
		if (rStep != null && ActivitySetUtility.isTerminalState(rStep.getPersistentState())) {
			Iterator iter = rStep.getOutputItemsMap().entrySet().iterator();
			Map.Entry entry;
			while (iter.hasNext()) {
				entry = (Map.Entry) iter.next();
				this.setOutputItem((String) entry.getKey(), entry.getValue());
			}
		}
		// The event fires even when the new step is the same as the old one; whether listeners
		// receive it depends on firePropertyChange.
		firePropertyChange("parentRuntimeStep", old, this.getParentRuntimeStep());
	}

	/**
	 * Checks if the all required input items items exists or have been
	 * initialized.
	 * 
	 * @param valuesNeededItemNames
	 *            if not null only the item named in the array are checked.
	 * 
	 * @return a Response containing an Error in case a specified item is not
	 *         found.
	 */
	public Response validateInputItems(String[] valuesNeededItemNames) {
		// Validation reads the environment field directly, so it may be null here, even though
		// getEnvironmentGeneral would fill it from the script listener.
		return ActivityUtility.validateItems(false, this.environment,
				this.inputDescriptors(), this.inputItems,
				valuesNeededItemNames);
	}

	/**
	 * Checks if the all required output items items exists or have been
	 * initialized.
	 * 
	 * @param valuesNeededItemNames
	 *            if not null only the item named in the array are checked.
	 * 
	 * @return a Response containing an Error in case a specified item is not
	 *         found.
	 */
	public Response validateOutputItems(String[] valuesNeededItemNames) {
		return ActivityUtility.validateItems(false, this.environment,
				this.outputDescriptors(), this.outputItems,
				valuesNeededItemNames);
	}

	/**
	 * Checks if the all required configuration items exists or have been
	 * initialized.
	 * 
	 * @param valuesNeededItemNames
	 *            if not null only the item named in the array are checked.
	 * 
	 * @return a Response containing an Error in case a specified item is not
	 *         found.
	 */
	public Response validateConfigurationItems(String[] valuesNeededItemNames) {
		return ActivityUtility.validateItems(false, this.environment,
				this.configurationDescriptors(), this.configurationItems,
				valuesNeededItemNames);
	}

	/**
	 * Validate the data type of the required input items
	 * 
	 * @return a Response containing an Error in case a specified item is not of
	 *         the expected data type.
	 */
	public Response validateInputItemsType() {
		return ActivityUtility.validateItems(true, this.environment,
				this.inputDescriptors(), this.inputItems, null);
	}

	/**
	 * Validate the data type of the required output items
	 * 
	 * @return a Response containing an Error in case a specified item is not of
	 *         the expected data type.
	 */
	public Response validateOutputItemsType() {
		return ActivityUtility.validateItems(true, this.environment,
				this.outputDescriptors(), this.outputItems, null);
	}

	/**
	 * Validate the data type of the required configuration items
	 * 
	 * @return a Response containing an Error in case a specified item is not of
	 *         the expected data type.
	 */
	public Response validateConfigurationItemsType() {
		return ActivityUtility.validateItems(true, this.environment,
				this.configurationDescriptors(), this.configurationItems, null);
	}
}
