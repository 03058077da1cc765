package com.lorvetro.compatibility.ui.objectbinderenhanced;

import com.lorvetro.activity.CComponentEvent;
import com.lorvetro.activity.CComponentEventListener;
import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.AbstractClient;
import com.lorvetro.compatibility.client.EmbeddedStep;
import com.lorvetro.compatibility.client.IBoundObject;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.MeasuredValue;
import com.lorvetro.compatibility.client.Parameter;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.CContainer;
import com.lorvetro.compatibility.ui.CControl;
import com.lorvetro.compatibility.ui.CheckBox;
import com.lorvetro.compatibility.ui.ComboBox;
import com.lorvetro.compatibility.ui.DateTimePicker;
import com.lorvetro.compatibility.ui.Edit;
import com.lorvetro.compatibility.ui.EmbeddedForm;
import com.lorvetro.compatibility.ui.FlatButton;
import com.lorvetro.compatibility.ui.FlatCheckBox;
import com.lorvetro.compatibility.ui.FlatLabel;
import com.lorvetro.compatibility.ui.FlatRadioButton;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.compatibility.ui.HTMLControl;
import com.lorvetro.compatibility.ui.INonVisualComponent;
import com.lorvetro.compatibility.ui.ListBox;
import com.lorvetro.compatibility.ui.ObjectBinder;
import com.lorvetro.compatibility.ui.PictureBox;
import com.lorvetro.compatibility.ui.ProgressBar;
import com.lorvetro.compatibility.ui.RadioButton;
import com.lorvetro.compatibility.ui.ScriptArgument;
import com.lorvetro.compatibility.ui.TextBase;
import com.lorvetro.compatibility.ui.Timer;
import com.lorvetro.compatibility.ui.TreeView;
import com.lorvetro.compatibility.ui.controls.ReportViewerControl;
import com.lorvetro.compatibility.ui.controls.ResourceRouteEditor;
import com.lorvetro.compatibility.ui.controls.RouteEditor;
import com.lorvetro.compatibility.ui.grid.DsGrid;
import com.lorvetro.compatibility.ui.propertypane.PropertyPaneControl;
import com.lorvetro.compatibility.ui.scales.ScalesControl;
import com.lorvetro.converter.ConverterRegistry;
import com.lorvetro.converter.StringConverter;
import com.lorvetro.converter.converters.LocalizedBigDecimalConverter;
import com.lorvetro.converter.converters.LocalizedDoubleConverter;
import com.lorvetro.converter.converters.LocalizedFloatConverter;
import com.lorvetro.converter.converters.LocalizedIntegerConverter;
import com.lorvetro.converter.converters.LocalizedLongConverter;
import com.lorvetro.converter.converters.LocalizedShortConverter;
import com.lorvetro.converter.converters.MeasuredValueConverter;
import com.lorvetro.converter.converters.ObjectArrayConverter;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.datadictionary.ExtendedBeanInfo;
import com.lorvetro.datadictionary.ExtendedBeanInfoFactory;
import com.lorvetro.datadictionary.ExtendedPropertyDescriptor;
import com.lorvetro.shopflow.common.measuredvalue.IMeasuredValue;
import com.lorvetro.validation.Validation;
import com.lorvetro.validation.ValidationMessage;

import java.awt.Color;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * A nonvisual component that manages a binding between a bean and UI
 * controls.
 *
 *
 * The component can manage a true two-way binding: Changes to the underlying
 * property object can alter the value of the controls and vice versa.
 */
public class ObjectBinderEnhanced extends CComponent implements
		INonVisualComponent, PropertyChangeListener, KeyedStatusListener,
		CComponentEventListener, ClientObjectListener {

	/**
	 * The event name for an object update.
	 */
	public final static String CHANGED = "changed";

	/**
	 * The event name for an object modification.
	 */
	public final static String MODIFIED = "modified";

	/**
	 * The event name when the object emits a property change.
	 */
	private final static String PROPERTY_CHANGED = "propertyChanged";

	/**
	 * The event name when the object emits an validation error.
	 */
	private final static String VALIDATION_ERROR = "validationError";

	/**
	 * a binding, that gives access to the current validation messages
	 */
	public static final String VALIDATION_MESSAGE_ARRAY = "ValidationMessageArray";

	/**
	 * A binding to the bean itself
	 */
	public static final String BEAN = "Bean";

	/**
	 * a binding, that returns "Value" under special conditions: when a control
	 * is bound to a datadictionary-UDA
	 */
	protected static final String PROPERTY_VALUE = "Value";

	protected static final String[] EXTRA_PROPERTIES = { "UDA", "UDT",
			"ContactAddress", "UserAccount", "TypedValue",
			"AllFailedTestInstances", "AllPassedTestInstances",
			"AllTestInstances", "AllValidTestInstances", "CurrentStateName",
			BEAN, VALIDATION_MESSAGE_ARRAY };

	private static final String[] events = { CHANGED,
			"formPropertyChanged", "globalPropertyChanged", MODIFIED,
			PROPERTY_CHANGED, VALIDATION_ERROR };

	private String boundClassType = "";

	private String alternativeBoundClassType = "";

	private String correctBoundClass = "";

	private Color backColorWarning = Color.yellow, backColorError = Color.red;

	private boolean useDataDictionary = true;

	private boolean twoWayBinding = true;

	private boolean useTextChangeEvent = true;

	private int mandatoryErrorLevel = 1;

	private Vector controlInfo;

	private boolean enabled;

	private boolean inRefresh;

	private Object propertyObject;

	private boolean started = false;

	private String watchFormProperty, watchGlobalProperty;

	// the control and control property whose value is currently being written
	// into the bean; used to suppress writing the same value back
	private Object cCompInRefresh;

	private String cCompPropInRefresh;

	private Hashtable comp2BindingCache, prop2BindingCache, origBackColorCache,
			origToolTipCache;

	private ExtendedBeanInfo beanInfo;

	/**
	 * hash table of prefered properties: <br>
	 * key: ccomponent class <br>
	 * value: property that should be looked for
	 */
	protected static Hashtable preferedCCompProps = null;

	private ObjectBindingEnhanced[] validBindings;

	private Validation validation;

	/**
	 * Registers default perferred cccomponent properties. <br>
	 */
	private static void registerDefaultValues() {
		registerPreferedCCompProperty(CheckBox.class, "checked");
		registerPreferedCCompProperty(ComboBox.class, "items");
		registerPreferedCCompProperty(DateTimePicker.class, "value");
		registerPreferedCCompProperty(DsGrid.class, "name");
		registerPreferedCCompProperty(EmbeddedForm.class, "FormName");
		registerPreferedCCompProperty(FlatCheckBox.class, "checked");
		registerPreferedCCompProperty(FlatRadioButton.class, "checked");
		registerPreferedCCompProperty(HTMLControl.class, "URL");
		registerPreferedCCompProperty(ListBox.class, "items");
		registerPreferedCCompProperty(ObjectBinder.class, "propertyObject");
		registerPreferedCCompProperty(ObjectBinderEnhanced.class,
				"propertyObject");
		registerPreferedCCompProperty(PictureBox.class, "image");
		registerPreferedCCompProperty(ProgressBar.class, "value");
		registerPreferedCCompProperty(PropertyPaneControl.class, "object");
		registerPreferedCCompProperty(RadioButton.class, "checked");
		registerPreferedCCompProperty(ReportViewerControl.class, "report");
		registerPreferedCCompProperty(ResourceRouteEditor.class, "object");
		registerPreferedCCompProperty(RouteEditor.class, "object");
		registerPreferedCCompProperty(ScalesControl.class, "scales");
		registerPreferedCCompProperty(TextBase.class, "text");
		registerPreferedCCompProperty(Timer.class, "interval");
		registerPreferedCCompProperty(TreeView.class, "selectedNode");
	}

	/**
	 * Register perferred cccomponent Property. <br>
	 * 
	 * @param clz
	 *            - class type of CControl
	 * @param property
	 *            - property that should be looked for
	 */
	public static void registerPreferedCCompProperty(Class clz, String property) {
		preferedCCompProps.put(clz, property);
	}

	/**
	 * Creates the component.
	 */
	public ObjectBinderEnhanced() {
		// the preferred properties are registered on first construction
		if (preferedCCompProps == null) {
			preferedCCompProps = new Hashtable();
			registerDefaultValues();
		}

		registerDefaultConverters();
		controlInfo = new Vector();
		enabled = true;
		inRefresh = false;
		resetCache();
	}

	/**
	 * Register default converters to convert string to object. <br>
	 * These are the default object converter:
	 * <ul>
	 * <li>Float, float</li>
	 * <li>Integer, int</li>
	 * <li>Short, short</li>
	 * <li>Long, long</li>
	 * <li>Double, double</li>
	 * <li>BigDecimal</li>
	 * <li>Object[]</li>
	 * <li>MeasuredValue</li>
	 * <li>IMeasuredValue</li>
	 * </ul>
	 */
	private void registerDefaultConverters() {
		ConverterRegistry.registerStringConverter(MeasuredValue.class,
				new MeasuredValueConverter(getServer()));
		ConverterRegistry.registerStringConverter(IMeasuredValue.class,
				new MeasuredValueConverter(getServer()));
		ConverterRegistry.registerStringConverter(Float.class,
				new LocalizedFloatConverter());
		ConverterRegistry.registerStringConverter(float.class,
				new LocalizedFloatConverter());
		ConverterRegistry.registerStringConverter(Integer.class,
				new LocalizedIntegerConverter());
		ConverterRegistry.registerStringConverter(int.class,
				new LocalizedIntegerConverter());
		ConverterRegistry.registerStringConverter(Short.class,
				new LocalizedShortConverter());
		ConverterRegistry.registerStringConverter(short.class,
				new LocalizedShortConverter());
		ConverterRegistry.registerStringConverter(Long.class,
				new LocalizedLongConverter());
		ConverterRegistry.registerStringConverter(long.class,
				new LocalizedLongConverter());
		ConverterRegistry.registerStringConverter(Double.class,
				new LocalizedDoubleConverter());
		ConverterRegistry.registerStringConverter(double.class,
				new LocalizedDoubleConverter());
		ConverterRegistry.registerStringConverter(BigDecimal.class,
				new LocalizedBigDecimalConverter());
		ConverterRegistry.registerStringConverter(Object[].class,
				new ObjectArrayConverter());
	}

	/**
	 * Watches controls, that are bound to this ObjectBinder, if these controls
	 * fire events.
	 *
	 * @param ev -
	 *            The event fired from the control.
	 */
	@Override
	public Object ccomponentEventFired(CComponentEvent ev) {
		// Control events are ignored when binding is one-way, when "textChanged" arrives with
		// useTextChangeEvent off, for focus "enter"/"leave", while a refresh is writing into
		// controls, and when no bean is bound.
		if (!isTwoWayBinding()
				|| !(isUseTextChangeEvent() || !ev.getEvent().equals(
						"textChanged")) || ev.getEvent().equals("enter")
				|| ev.getEvent().equals("leave") || inRefresh
				|| getPropertyObject() == null) {
			return null;
		}

		CComponent control = (CComponent) ev.getSource();
		if (control instanceof CControl) {
			CControl ctrl = (CControl) control;
			if (!ctrl.getEnabled()) {
				return null;
			}

			if (control instanceof Edit) {
				Edit edit = (Edit) control;
				if (edit.getReadOnly()) {
					return null;
				}
			}
		}

		if (control instanceof FlatButton || control instanceof FlatLabel) {
			return null; // buttons and labels carry no bound value
		}

		// The bindings are cloned because getValuesOfComponent may remove entries whose value
		// could not be read; the cached Vector must stay intact.
		Vector bindings = (Vector) comp2BindingCache.get(control);
		Vector obs = ((Vector) bindings.clone());
		// valuesOfComponent is index-aligned with obs after this call, so index i in the loop
		// below refers to the same binding in both.
		Vector valuesOfComponent = getValuesOfComponent(control, obs);
		int valid = -1;
		boolean isUserEntry = false; // if an event fired, that was not
										// intended by the ObjectBinder
		if (cCompInRefresh == null) {
			isUserEntry = true;
			cCompInRefresh = control;
		}

		for (int i = 0; i < obs.size(); i++) {
			ObjectBindingEnhanced ob = (ObjectBindingEnhanced) obs.get(i);
			// assignValue skips writing to this exact object and property, which stops the value
			// just read from the control from being written straight back into it.
			if (isUserEntry) { // saves the name of the property, that
								// changed in this control
				cCompPropInRefresh = ob.getControlProperty();
			}

			/*
			 * if there aren't any special binding conditions, then assign the
			 * value to the bean property
			 */
			if (ob.getPropertyValue() == null
					|| ob.getPropertyValue().equals(ObjectBinderEnhanced.PROPERTY_VALUE)) {
				String realPropertyName = getRealPropertyName(ob);
				String assignFailsMsg = getMessage("FORMAT_ERROR",
						realPropertyName);
				Hashtable validationMessageCache = validation.getValidationMessagesHash();

				// Result codes from assignValue: 0 assigned or skipped, -1 nothing to do
				// (unchanged value or no setter), 1 or 2 conversion or setter failure.
				int assignValueResult = assignValue(getPropertyObject(),
						ob.getPropertyName(), valuesOfComponent.get(i),
						ob.getPropertyArgument());

				if (assignValueResult == 1 || assignValueResult == 2) {
					// the value could not be assigned, so a message is generated
					valid = 1;

					// A failed assignment is stored under the real property name with error reason
					// 0, so a later successful assignment can recognise and drop it.
					ValidationMessage assignFailsValidationMessage = new ValidationMessage(
							assignFailsMsg, valid, realPropertyName,
							0);
					fireEvaluateScript(VALIDATION_ERROR,
							new ScriptArgument[] { new ScriptArgument(
									"validationMessage",
									assignFailsValidationMessage), });

					validationMessageCache.put(realPropertyName,
							assignFailsValidationMessage);
					continue;
				} else if (assignValueResult == -1) {
					continue;
				}

				// drop a previous format error of this property
				if (validationMessageCache.containsKey(realPropertyName)) {
					ValidationMessage msg = ((ValidationMessage) validationMessageCache
							.get(realPropertyName));
					// Only format errors (error reason 0) are removed here; messages produced by
					// the data dictionary validation stay until validation replaces them.
					if (msg == null
							|| msg.getErrorReason() == 0) {
						validationMessageCache.remove(realPropertyName);
					}
				}

				// if assignValue returns ==0 then the value was assigned
				// without failures
			}
		}

		if (isUserEntry) { // reset the guard set above
			cCompPropInRefresh = null;
			cCompInRefresh = null;
		}

		// This is only false when the guard belonged to an outer event, in which case validation
		// is left to that outer call.
		if (cCompInRefresh == null) {
			// validate the entire set of values of the control at once
			valid = validate(obs, valuesOfComponent);
		}

		if (control instanceof CControl) {
			CControl c = (CControl) control;
			// valid is -1 when validation was skipped, which leaves the back color untouched in
			// setVisualFeedBack.
			forceFocusToComp(c, (valid == 2));
			setVisualFeedBack(c, valid);
			updateTooltip(c, obs);
		}

		updateValidationOutput();
		return null;
	}

	/**
	 * Returns the values of the CComponents properties, that are assigned to
	 * this ObjectBinder.<br>
	 * <b>WARNING: This method might delete an element of obs!</b>
	 *
	 * @param control -
	 *            The control that is watched by the ObjectBinder
	 * @param obs -
	 *            binding, that is assigned to the CComponent
	 * @return The property value(s) of the controls property.
	 */
	private Vector getValuesOfComponent(CComponent control, Vector obs) {
		// Collects one value per binding in obs, dropping bindings whose control property cannot
		// be read (obs shrinks and i is stepped back to keep indices aligned).
		Vector valuesOfComponent = new Vector();
		Vector properties = new Vector();
		Object preferedValue = null;
		String propName = null;
		String propArg = null;

		/* Get the value(s) of the component */
		for (int i = 0; i < obs.size(); i++) {
			ObjectBindingEnhanced ob = (ObjectBindingEnhanced) obs.get(i);

			Object value;
			try {
				value = getValueOfObject(ob.getComponent(),
						ob.getControlProperty(), null);
			} catch (Exception e) {
				EventLog.logException(
						e,
						this,
						"ccomponentEventFired ==> getValueOfObject("
								+ getPropertyObject() + ", "
								+ ob.getPropertyName() + ", "
								+ ob.getPropertyArgument() + ")");
				obs.remove(ob);
				i--;
				continue;
			}

			Class compClass = ob.getComponent().getClass();
			// Walks up the class hierarchy, so a subclass of a registered control, for example of
			// TextBase, uses the preferred property of its nearest registered ancestor.
			while (compClass != null
					&& !preferedCCompProps.containsKey(compClass)) {
				compClass = compClass.getSuperclass();
			}

			// If several bindings match the preferred property, the last one wins.
			if (compClass != null
					&& preferedCCompProps.get(compClass).equals(
							ob.getControlProperty())) {
				preferedValue = value;
				propName = ob.getPropertyName(); // for later comparision with
													// obs: do all properties
													// have to be assigned with
													// the same value
				propArg = ob.getPropertyArgument(); // there are properties,
													// that can be duplicated
													// in obs - but don't mix it
													// up...
			}

			valuesOfComponent.add(value);
			properties.add(getRealPropertyName(ob)); // for comparison purposes:
														// if the same property
														// can be found more
														// than once in obs
		}

		// Every binding of this control that targets the same bean property and argument as the
		// preferred binding gets the preferred value, so one bean property is not written with
		// conflicting values from different control properties.
		for (int i = 0; i < obs.size(); i++) {
			ObjectBindingEnhanced ob = (ObjectBindingEnhanced) obs.get(i);
			// A binding without an argument matches only when propArg is null as well.
			if (ob.getPropertyName().equals(propName)
					&& ((ob.getPropertyArgument() == null && propArg == null)
							|| (ob.getPropertyArgument() != null
									&& ob.getPropertyArgument().equals(propArg)))) {
				valuesOfComponent.set(i, preferedValue);
			}
		}

		return valuesOfComponent;
	}

	/**
	 * Does nothing
	 *
	 * @param c
	 *            - the control itself
	 * @param forceFocus -
	 *            if set to true, then the focus would stay at the control
	 */
	private void forceFocusToComp(CControl c, boolean forceFocus) {
	}

	@Override
	protected void formPropertyChanged(ScriptArgument[] args) {
		propertyChanged(args, "formPropertyChanged",
				getWatchFormProperty());
		super.formPropertyChanged(args);
	}

	@Override
	protected void globalPropertyChanged(ScriptArgument[] args) {
		propertyChanged(args, "globalPropertyChanged",
				getWatchGlobalProperty());
		super.globalPropertyChanged(args);
	}

	/**
	 * Rebinds the bean when the watched form or global property changes; a new value is only taken
	 * if it is null or an instance of the bound class.
	 */
	private void propertyChanged(ScriptArgument[] args, String source,
			String watchProperty) {
		Object propName = getScriptArgument(args, "propertyName");
		if (propName != null) {
			if (watchProperty != null && propName.equals(watchProperty)) {
				Object o = getScriptArgument(args, "newValue");
				try {
					Class boundType = Class.forName(getBoundClass());
					// The null check on o is redundant after the first test; null values unbind
					// the bean.
					if (o == null || (o != null && boundType.isInstance(o))) {
						setPropertyObject(o);
					}
				} catch (ClassNotFoundException e) {
					EventLog.logException(e, this, source);
				}
			}
		}
	}

	/**
	 * Refreshes the views on a client object event.
	 */
	@Override
	public void dispatch(ClientObjectEvent e) {
		if (enabled && !inRefresh) {
			refresh();
			fireEvaluateScript(MODIFIED, null);
		}
	}

	/**
	 * Acts on property change events. <br>
	 * For Keyed's property change events this will issue modified and
	 * propertyChanged script events. <br>
	 *
	 * Two case: source is CComponent or the CComponent's property will be
	 * changed
	 *
	 * @see Keyed
	 * @see KeyedStatusEvent
	 */
	@Override
	public void propertyChange(PropertyChangeEvent e) {
		// A renamed control keeps its bindings: bindings that hold the component, or that only
		// know it by the old name, get the new name.
		if (e.getSource() instanceof CComponent) {
			if (e.getPropertyName().equals("name")) {
				Enumeration be = controlInfo.elements();
				while (be.hasMoreElements()) {
					ObjectBindingEnhanced ob = (ObjectBindingEnhanced) be.nextElement();
					String oldName = (String) e.getOldValue();
					if (ob.getComponent() != null && ob.getComponent() == e.getSource()
							|| (ob.getComponent() == null
									&& ob.getControlName() != null
									&& ob.getControlName().equals(oldName))) {
						String newName = (String) e.getNewValue();
						if (newName != null) {
							ob.setControlName(newName);
						}
					}
				}
			}
		}

		// Returns early when disabled or unbound, for control changes unless two-way binding is on
		// and no refresh is running, and for bean changes whose new and old value are the
		// identical object.
		if (!enabled || getPropertyObject() == null
				|| ((e.getSource() instanceof CComponent) // source is CComp
						&& !(isTwoWayBinding() && !inRefresh))
				|| ((!(e.getSource() instanceof CComponent))
						&& e.getNewValue() == e.getOldValue())) {
			return;
		}

		Vector bindings = null;
		if (e.getSource() instanceof CComponent) {
			// Control-originated changes are looked up by component; bean-originated changes by
			// property name, which for UDAs is "nameduda_" plus the argument as keyed in
			// addControlListeners.
			bindings = ((Vector) comp2BindingCache.get(e.getSource()));
		} else {
			bindings = ((Vector) prop2BindingCache.get(e.getPropertyName()));
		}

		if (bindings != null) {
			Enumeration enumeration = bindings.elements();
			HashSet components2BeValidated = new HashSet();
			while (enumeration.hasMoreElements()) {
				ObjectBindingEnhanced ob = (ObjectBindingEnhanced) enumeration
						.nextElement();

				// Bindings that display a data dictionary attribute instead of the property value
				// are read-only and never assigned.
				if (ob.getPropertyValue() != null && !ob.getPropertyValue().equals(PROPERTY_VALUE)) {
					continue; // assignments only happen, if no special conditions exist
				}

				if (e.getSource() instanceof CComponent) {
					if (ob.getControlProperty().equals(e.getPropertyName())) {
						assignValue(getPropertyObject(), ob.getPropertyName(),
								e.getNewValue(), ob.getPropertyArgument());
					}
				} else { // push the bean value into the control
					// Bean changes may arrive on any thread, so the control is updated on the
					// Swing event thread outside the web.
					assignValueInEDT(ob.getComponent(),
							ob.getControlProperty(), e.getNewValue());
					components2BeValidated.add(ob.getComponent());
					fireEvaluateScript(MODIFIED, null);
					fireEvaluateScript(PROPERTY_CHANGED, new ScriptArgument[] {
							new ScriptArgument("newValue", e.getNewValue()),
							new ScriptArgument("oldValue", e.getOldValue()),
							new ScriptArgument("propertyName",
									e.getPropertyName()) });
				}
			}
			// Validation runs once per control after all its bindings are updated, instead of once
			// per binding.
			Iterator it = components2BeValidated.iterator();
			while (it.hasNext()) {
				validateComponent((CComponent) it.next());
			}
		}
	}

	/**
	 * Does nothing
	 */
	@Override
	public void objectSaved(KeyedStatusEvent event) {
	}

	/**
	 * Refreshes the controls when the object was refreshed.
	 */
	@Override
	public void objectRefreshed(KeyedStatusEvent event) {
		if (enabled && !inRefresh) {
			refresh();
			fireEvaluateScript(MODIFIED, null);
		}
	}

	/**
	 * Does nothing
	 */
	@Override
	public void objectDeleted(KeyedStatusEvent event) {
	}

	@Override
	public Object getNativeComponent() {
		return null;
	}

	/**
	 * Returns an array of event names.
	 */
	@Override
	public String[] getEvents() {
		return events;
	}

	/**
	 * Removes all listeners.
	 */
	@Override
	protected void stop_() {
		// Mirror of setPropertyObject's listener registration; Keyed beans use the three Keyed
		// listener types, other beans the reflective removePropertyChangeListener.
		started = false;
		if (propertyObject != null) {
			if (propertyObject instanceof Keyed) {
				Keyed keyed = (Keyed) propertyObject;
				keyed.removePropertyChangeListener(this);
				keyed.removeKeyedStatusListener(this);
				keyed.removeClientObjectListener(this);
			} else {
				removePropertyChangeListener();
			}
		}

		removeControlListeners();
	}

	/**
	 * Find the actual component based on name and parent.
	 *
	 * @param componentBaseName
	 *            the base name of the component
	 * @param componentName
	 *            the name of the component
	 * @return the matching component or null
	 */
	private CComponent findBoundComponent(String componentBaseName,
			String componentName) {
		CComponent boundComponent = null;
		if (componentBaseName != null && componentName != null) {
			Form topParentForm = getTopParent();
			List controls = topParentForm.getAllControls();
			for (int ii = 0; ii < controls.size(); ++ii) {
				CComponent cmp = (CComponent) controls.get(ii);
				boolean found = false;
				if (componentBaseName.equals(cmp.getBaseName())
						&& componentName.equals(cmp.getName())) {
					Stack<CContainer> cmpParentStack = cmp
							.getBottomUpParentStack();
					Stack<CContainer> obParentStack = getBottomUpParentStack();
					while (!found) {
						int cmpSize = cmpParentStack.size();
						int obSize = obParentStack.size();
						// The longer parent stack is trimmed from the top until both have the same
						// depth, so containers are compared level by level from the bottom-up
						// stack.
						while (cmpSize != obSize) {
							try {
								if (cmpSize > obSize)
									cmpParentStack.pop();
								else
									obParentStack.pop();
								cmpSize = cmpParentStack.size();
								obSize = obParentStack.size();
							} catch (Exception any) {
								any.printStackTrace();
							}
						}
						while (!cmpParentStack.isEmpty()) {
							try {
								CContainer cmpContainer = cmpParentStack.pop();
								CContainer obContainer = obParentStack.pop();
								String cmpContainerName = cmpContainer.getName();
								String obContainerName = obContainer.getName();
								// Levels with an unnamed container are skipped instead of counting
								// as a mismatch.
								if (cmpContainerName == null
										|| obContainerName == null)
									continue;
								if (cmpContainerName
										.equalsIgnoreCase(obContainerName)) {
									// A match requires the last container pair to be equal by name
									// and by hash code; differently cased names at any level end
									// the comparison for this candidate.
									if (cmpParentStack.size() == 0
											&& cmpContainerName
													.equals(obContainerName)
											&& cmpContainer.hashCode() == obContainer
													.hashCode()) {
										found = true;
										break;
									}
								} else {
									break;
								}
							} catch (Exception any) {
								any.printStackTrace();
								continue;
							}
						}
						// The outer loop runs once: it either finds a match or breaks out.
						if (!found)
							break;
					}
					if (found) {
						boundComponent = cmp;
						break;
					}
				}
			}
		}
		return boundComponent;
	}

	/**
	 * Adds property change listener and starts the binder.
	 */
	@Override
	protected void start_(boolean lean) {
		started = true;
		setWeb(lean);

		// initialize the components and initial values of controlinfo based on
		// base type and name if not found.
		for (int i = 0; i < controlInfo.size(); ++i) {
			ObjectBindingEnhanced bi = (ObjectBindingEnhanced) controlInfo.get(i);
			if (bi.getComponent() == null) {
				CComponent boundCControl = null;
				if (bi.getControlType() != null) {
					boundCControl = findBoundComponent(bi.getControlType(), bi.getControlName());
				} else {
					boundCControl = getComponent(bi.getControlName());
				}
				bi.setComponent(boundCControl);
			}
			// Clearing the last value makes the refresh below treat every binding as new.
			bi.setLastValue(null);
		}

		// Valid bindings must be computed before the listeners and caches are built from them.
		updateValidBindings();

		addControlListeners();
		refresh();
	}

	/**
	 * Returns the object binder base name.
	 *
	 * @return the base name
	 */
	@Override
	public String getBaseName() {
		return "objectBinderEnhanced";
	}

	/**
	 * Adds the object binding to the list of bindings.
	 *
	 * @param bi -
	 *            The binding to add.
	 */
	public void addObjectBinding(ObjectBindingEnhanced bi) {
		// Duplicates are ignored, so adding the same binding twice neither registers it twice nor
		// refreshes.
		if (!controlInfo.contains(bi)) {
			controlInfo.addElement(bi);
			updateValidBindings();
			refresh();
		}
	}

	/**
	 * Removes the object binding to the list of bindings.
	 *
	 * @param bi -
	 *            The binding to remove.
	 */
	public void removeObjectBinding(ObjectBindingEnhanced bi) {
		if (controlInfo.contains(bi)) {
			controlInfo.remove(bi);
			updateValidBindings();
			refresh();
		}
	}

	/**
	 * Sets the object bindings.
	 *
	 * @param objectBindings -
	 *            The bindings to set.
	 */
	public void setObjectBindings(ObjectBindingEnhanced[] objectBindings) {
		// Listeners on the old bindings' controls are removed before the list is replaced, so
		// controls no longer bound stop notifying this binder.
		ObjectBindingEnhanced[] old = getObjectBindings();
		Enumeration e = controlInfo.elements();
		while (e.hasMoreElements()) {
			ObjectBindingEnhanced ob = (ObjectBindingEnhanced) e.nextElement();

			CComponent component = ob.getComponent();
			if (component == null) {
				component = getComponent(ob.getControlName());
			}

			if (component != null) {
				component.removePropertyChangeListener(this);
			}

		}
		controlInfo.removeAllElements();

		if (objectBindings != null) {
			for (int i = 0; i < objectBindings.length; i++) {
				controlInfo.add(objectBindings[i]);
			}
		}
		updateValidBindings();
		firePropertyChange("objectBinding2", old, objectBindings);
	}

	/**
	 * Gets the object bindings.
	 *
	 * @return The object bindings
	 */
	public ObjectBindingEnhanced[] getObjectBindings() {
		ObjectBindingEnhanced[] bia = new ObjectBindingEnhanced[controlInfo
				.size()];
		controlInfo.copyInto(bia);
		return bia;
	}

	/**
	 * Gets an array of valid bindings.
	 *
	 * @return - an array of valid bindings
	 */
	public ObjectBindingEnhanced[] getValidObjectBindings() {
		return validBindings;
	}

	/**
	 * Update list of valid bindings. <br>
	 *
	 * Only complete bindings are kept; this binder is registered as property
	 * change listener at their controls.
	 */
	public void updateValidBindings() {
		// An empty array rather than null is kept, since addControlListeners iterates over it
		// without a null check.
		if (controlInfo == null || controlInfo.size() == 0) {
			validBindings = new ObjectBindingEnhanced[0];
			return;
		}

		Vector obs = new Vector();
		Enumeration e = controlInfo.elements();
		while (e.hasMoreElements()) {
			ObjectBindingEnhanced ob = (ObjectBindingEnhanced) e.nextElement();

			// A binding is complete only with property name, control name and control property;
			// incomplete ones are kept in controlInfo but never read or written.
			if (isCompleteBinding(ob)) {
				obs.add(ob);

				CComponent component = ob.getComponent();
				if (component == null) {
					component = getComponent(ob.getControlName());
				}

				if (component != null) {
					component.addPropertyChangeListener(this);
				}
			}
		}

		validBindings = new ObjectBindingEnhanced[obs.size()];
		obs.copyInto(validBindings);
	}

	/**
	 * isCompleteBinding
	 *
	 * @param ob
	 *            ObjectBinding
	 * @return boolean true if complete binding otherelse false.
	 */
	private boolean isCompleteBinding(ObjectBindingEnhanced ob) {
		// One or more elements are missing in the object binding so it is
		// partially set and not complete.
		if (ob == null || ob.getPropertyName() == null
				|| ob.getControlName() == null
				|| ob.getControlProperty() == null) {
			return false; // false PropertyBinding
		}

		// The ObjectBinding is complete.
		return true;
	}

	/**
	 * Clears the control info.
	 */
	public void clearControlInfo() {
		controlInfo.removeAllElements();
	}

	/**
	 * Gets the alternativeBoundClassType property.
	 *
	 * @see #setAlternativeBoundClassType
	 * @return the alternativeBoundClassType
	 */
	public String getAlternativeBoundClassType() {
		return alternativeBoundClassType;
	}

	/**
	 * Gets the boundClassType property. If this property is set to an empty
	 * string the alternativeBoundClassType or the class of the property object
	 * itself is used.
	 *
	 * @see #setBoundClassType
	 * @return the boundClassType
	 */
	public String getBoundClassType() {
		return boundClassType;
	}

	/**
	 * Returns the <code>Class</code> name that is currently used as bound
	 * class. <br>
	 * If a class was determined by <code>setPropertyObject</code> that one is
	 * returned, otherwise <code>boundClassType</code> or, if that is empty,
	 * <code>alternativeBoundClassType</code>.
	 *
	 * @return name of bound <code>Class</code>
	 */
	protected String getBoundClass() {
		// The class found by the last setPropertyObject takes precedence over the configured class
		// names.
		if (correctBoundClass != null
				&& correctBoundClass.equalsIgnoreCase("") == false) {
			return correctBoundClass;
		} else {
			String boundClass = getBoundClassType();
			if (boundClass != null && boundClass.equals("")) {
				boundClass = getAlternativeBoundClassType();
			}
			return boundClass;
		}
	}

	/**
	 * Returns the <code>Class</code> tested by configuration and the
	 * <code>propertyObject</code> passed to this binder.
	 *
	 * @param bean
	 *            configured propertyObject that will be attched to this binder
	 * @return Bound <code>Class</code> that will be used.
	 */
	protected Class getCorrectBoundClass(Object bean) {
		// Resolution order: boundClassType, or alternativeBoundClassType when that is empty;
		// failing both, the bean's own class.
		Class boundClass = null;
		String boundClassName = getBoundClassType();
		if (boundClassName != null && boundClassName.equals("")) {
			boundClassName = getAlternativeBoundClassType();
			if (boundClassName != null) {
				try {
					boundClass = Class.forName(boundClassName);
					// check to make sure we can bind it
					if (bean != null && !boundClass.isInstance(bean)) {
						boundClass = null;
					}
				} catch (ClassNotFoundException e) {
					boundClass = null;
				}
			}
		}

		// This lookup replaces the result above, including a null set because the bean did not
		// fit; an empty or unknown name leaves boundClass as it was and prints the exception.
		try {
			boundClass = Class.forName(boundClassName);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		// With no usable class name and a null bean the previously bound class is used, or
		// Object if there is none.
		if (boundClass == null) {
			if (bean != null) {
				boundClass = bean.getClass();
			} else {
				try {
					boundClass = Class.forName(correctBoundClass);
				} catch (ClassNotFoundException e) {
					boundClass = Object.class;
				}
			}
		}

		return boundClass;
	}

	/**
	 * Gets the backColorError property.
	 *
	 * @return the backColorError
	 */
	public Color getBackColorError() {
		return backColorError;
	}

	/**
	 * Gets the backColorWarning property.
	 *
	 * @return the backColorWarning
	 */
	public Color getBackColorWarning() {
		return backColorWarning;
	}

	/**
	 * Gets the changed script property.
	 *
	 * @return the changed script property.
	 */
	public String getChangedScript() {
		return retrieve(CHANGED);
	}

	/**
	 * Gets a component by name.
	 *
	 * @param name -
	 *            The name of the component to find
	 * @return The component with the specified name
	 */
	protected CComponent getComponent(String name) {
		// Returns the first control of the top form whose name matches; null for a null name or
		// when there is no top form.
		CComponent c = null;
		if (name != null) {
			Form f = getTopParent();
			if (f != null) {
				List controls = f.getAllControls();

				for (int i = 0; i < controls.size(); i++) {
					CComponent cmp = (CComponent) controls.get(i);
					if (name.equals(cmp.getName())) {
						c = cmp;
						break;
					}
				}
			}
		}

		return c;
	}

	/**
	 * Gets the control info property.
	 *
	 * @return the controlInfo
	 */
	public Vector getControlInfo() {
		return controlInfo;
	}

	/**
	 * Gets the enabled property.
	 *
	 * @see #setEnabled
	 * @return the enabled
	 */
	public boolean getEnabled() {
		return enabled;
	}

	/**
	 * Gets the mandatory error level property. It is the severity that
	 * <code>getValidationResult</code> looks for in the validation messages.
	 *
	 * @see #setMandatoryErrorLevel
	 * @return the mandatoryErrorLevel
	 */
	public int getMandatoryErrorLevel() {
		return mandatoryErrorLevel;
	}

	/**
	 * Gets the modified script property.
	 *
	 * @return the modified script property.
	 */
	public String getModifiedScript() {
		return retrieve(MODIFIED);
	}

	/**
	 * Gets the property changed script property.
	 *
	 * @return the property changed script property.
	 */
	public String getPropertyChangedScript() {
		return retrieve(PROPERTY_CHANGED);
	}

	/**
	 * Gets the property object. This is the object that has been bound. The
	 * object may be an instance of any <code>java.lang.Object</code> type,
	 * but most commonly is an object that implements <code>Keyed</code>.
	 *
	 * @see KeyedStatusListener#objectRefreshed
	 * @see KeyedStatusListener#objectSaved
	 * @see KeyedStatusListener#objectDeleted
	 * @return the property object
	 */
	public Object getPropertyObject() {
		return propertyObject;
	}

	/**
	 * Gets the validation error script property.
	 *
	 * @return the validation error script property.
	 */
	public String getValidationErrorScript() {
		return retrieve(VALIDATION_ERROR);
	}

	/**
	 * Returns the name of the form property to use for binding the designated
	 * form property to the property object.
	 *
	 * @see #setWatchFormProperty
	 * @return the watchProperty
	 */
	public String getWatchFormProperty() {
		return watchFormProperty;
	}

	/**
	 * Returns the name of the global property to use when binding the
	 * designated global property to the property object.
	 *
	 * @see #setWatchGlobalProperty
	 * @return the watchProperty
	 */
	public String getWatchGlobalProperty() {
		return watchGlobalProperty;
	}

	/**
	 * Returns a value indicating if the binding is a true two-way binding. If
	 * <b>true</b>, changes made by controls are pushed into the property
	 * object's property. Changes to the property object are reflected in the
	 * control value. If <b>false</b> changes from the control are ignored
	 * (this can be an alternative for mutable controls such as the CheckBox
	 * which create event listeners that listen to a UI element).
	 *
	 * @return One-way or two-way dataset binding in effect.
	 */
	public boolean isTwoWayBinding() {
		return twoWayBinding;
	}

	/**
	 * Gets the <code>useDataDictionary</code> property. If true the
	 * <code>ObjectBinder</code> uses validation interface implemented by
	 * <code>propertyObject</code> to validate all updated control values. If
	 * false validation is not performed.
	 *
	 * @return <br />
	 *         <ul>
	 *         <li> <b>true</b> - Enable the <code>ObjectBinder</code> uses
	 *         datadictionary to validate the control.</li>
	 *         <li> <b>false</b> - Disable the <code>ObjectBinder</code> uses
	 *         datadictionary to validate the control.</li>
	 *         </ul>
	 */
	public boolean isUseDataDictionary() {
		return useDataDictionary;
	}

	/**
	 * Gets the <code>useTextChangeEvent</code> property. If true the
	 * <code>ObjectBinder</code> has the ability to react to changes to the
	 * TextBox by updating the state of the propertyobject.
	 *
	 * @return <br />
	 *         <ul>
	 *         <li> <b>true</b> - Enable to react to changes to the TextBox by
	 *         updating the state of the propertyobject.</li>
	 *         <li> <b>false</b> - Disable to react to changes to the TextBox
	 *         by updating the state of the propertyobject.</li>
	 *         </ul>
	 *         By default this property is set to <code>true</code>.
	 */
	public boolean isUseTextChangeEvent() {
		return useTextChangeEvent;
	}

	/**
	 * Sets the <code>alternativeBoundClassType</code> property. This has only
	 * an effect if the <code>boundClassType</code> is equal an empty string
	 * (<code>""</code>).
	 * <p>
	 * If the <code>alternativeBoundClassType</code> property is set to a
	 * name of a <code>Class</code> a non-null value of <code>propertyObject</code>
	 * is rejected by <code>setPropertyObject</code> if it is not an instance
	 * of the given <code>Class</code>.<br>
	 * The <code>alternativeBoundClassType</code> have to point to an existing
	 * <code>Class</code>.
	 *
	 * @param value- A string value
	 */
	public void setAlternativeBoundClassType(String value) {
		// The alternative type is only accepted while boundClassType is empty, and only if the
		// class can be loaded; an unknown name is logged and leaves the old value.
		String old = getAlternativeBoundClassType();
		if (value != null) {
			if (getBoundClassType().equals("")) {
				// A blank value clears the alternative type without re-checking bindings.
				if (value.trim().equals("")) {
					alternativeBoundClassType = "";
					firePropertyChange("alternativeBoundClassType", old, "");
				} else {
					try {
						Class.forName(value);
						alternativeBoundClassType = value;
						if (value == null || old == null
								|| !value.equals(old)) {
							checkAllBindings();
						}
						firePropertyChange("alternativeBoundClassType", old,
								value);
					} catch (ClassNotFoundException e) {
						EventLog.writeError("the class '" + value
								+ "' can not be found. check spelling");
					}
				}
			}
		}
	}

	/**
	 * Sets the <code>boundClassType</code> property. If you specify an
	 * alternative class type that value will be used as a type cast to the
	 * property object specified.
	 * <p>
	 * If boundClassType is not an empty string the class assignment from
	 * <code>alternativeBoundClassType</code> will be reset to empty string
	 * (<code>""</code>).
	 *
	 * @see #getBoundClassType
	 * @param value- A string value
	 */
	public void setBoundClassType(String value) {
		// A non-empty boundClassType overrides the alternative type, so the alternative is cleared
		// first.
		if (value.equals("") == false) {
			if (getAlternativeBoundClassType().equals("") == false) {
				setAlternativeBoundClassType("");
			}
		}

		String old = getBoundClassType();
		boundClassType = value;
		// re-check the bindings against the new class
		if (value == null || old == null || !value.equals(old)) {
			checkAllBindings();
		}

		firePropertyChange("boundClassType", old, value);
	}

	/**
	 * Sets the <code>backColorWarning</code> property.
	 *
	 * @see #getBackColorWarning
	 * @param value- A
	 *            <code>Color</code> value.
	 */
	public void setBackColorWarning(Color value) {
		Color old = getBackColorWarning();
		backColorWarning = value;
		firePropertyChange("backColorWarning", old, value);
	}

	/**
	 * Sets the <code>backColorError</code> property.
	 *
	 * @see #getBackColorError
	 * @param value- A
	 *            <code>Color</code> value.
	 */
	public void setBackColorError(Color value) {
		Color old = getBackColorError();
		backColorError = value;
		firePropertyChange("backColorError", old, value);
	}

	/**
	 * Sets the <code>changed</code> script for the object binder
	 *
	 * @see #getChangedScript
	 * @param value- the
	 *            script
	 */
	public void setChangedScript(String value) {
		put(CHANGED, value);
	}

	/**
	 * Sets the enabled property.
	 *
	 * @see #getEnabled
	 * @param value- <b>true</b> if the binder is enabled, otherwise <b>false</b>.
	 */
	public void setEnabled(boolean value) {
		enabled = value;
	}

	/**
	 * Sets the <code>mandatoryErrorLevel</code> property. It is the severity
	 * that <code>getValidationResult</code> looks for in the validation
	 * messages and is passed on to the {@link Validation}.
	 * <p>
	 * Set the error level as defined in {@link ValidationMessage}.
	 *
	 * @see #getMandatoryErrorLevel
	 * @param value- the new mandatory error level
	 */
	public void setMandatoryErrorLevel(int value) {
		int old = getMandatoryErrorLevel();
		mandatoryErrorLevel = value;
		firePropertyChange("mandatoryErrorLevel", old, value);
	}

	/**
	 * Sets the <code>modified</code> script for the object binder
	 *
	 * @see #getModifiedScript
	 * @param value- the
	 *            script
	 */
	public void setModifiedScript(String value) {
		put(MODIFIED, value);
	}

	/**
	 * Sets the property changed script property
	 *
	 * @see #getPropertyChangedScript
	 * @param script- the
	 *            text to set
	 */
	public void setPropertyChangedScript(String script) {
		put(PROPERTY_CHANGED, script);
	}

	/**
	 * Sets the <code>propertyObject</code> property. This is the object that
	 * will be monitored for changes and that is will be used to configure the
	 * relevant controls.
	 * <p>
	 * A non-null object must be an instance of the bound class, otherwise a
	 * <code>RuntimeException</code> is raised.
	 * <p>
	 * If the <code>propertyObject</code> is an instance of
	 * <code>Keyed</code> this binder listens to its property changes, status
	 * and client object events; other objects are only listened to if they
	 * offer an <code>addPropertyChangeListener</code> method.
	 *
	 * @see #getPropertyObject
	 * @param obj- any object but it must be an instance of the
	 *          bound class.
	 * @see Keyed
	 * @see KeyedStatusEvent
	 */
	public void setPropertyObject(Object obj) {
		// may pass back an actualClassType if relevant.
		Class boundClass = getCorrectBoundClass(obj);
		// boundClass.getName() never returns null, so this guard never returns; a null boundClass
		// has already thrown.
		correctBoundClass = boundClass.getName();
		if (correctBoundClass == null) {
			return;
		}

		// remove the listeners from the old propertyObject
		if (propertyObject != null) {
			if (propertyObject instanceof Keyed) {
				Keyed keyed = (Keyed) propertyObject;
				keyed.removePropertyChangeListener(this);
				keyed.removeKeyedStatusListener(this);
				keyed.removeClientObjectListener(this);
			} else {
				removePropertyChangeListener();
			}
		}

		ExtendedBeanInfoFactory bif = ExtendedBeanInfoFactory
				.getInstance(getServer());
		beanInfo = bif.getExtendedBeanInfo(boundClass);

		if (obj != null) {
			Class clz = null;
			try {
				clz = Class.forName(correctBoundClass);
			} catch (ClassNotFoundException e) {
				EventLog.logException(e, this, "Class.forName(" + boundClass
						+ ")");
			}

			if (clz != null && clz.isInstance(obj)) {
				if (obj instanceof Keyed) {
					Keyed keyed = (Keyed) obj;
					// Keyed objects listed as exception bindings for the bound class are rejected
					// like objects of the wrong type.
					if (!isExceptionBinding(correctBoundClass, keyed)) {
						keyed.addPropertyChangeListener(this);
						keyed.addKeyedStatusListener(this);
						keyed.addClientObjectListener(this);
					} else { // exception bindings are rejected
						obj = null;
					}
				} else {
					// Plain beans are listened to only if they have a public
					// addPropertyChangeListener(PropertyChangeListener); failures are logged and
					// the bean is still bound.
					try {
						if (hasAddPropertyChangeListenerMethod(obj)) {
							Method addPropertyChangeListener = obj.getClass()
									.getMethod("addPropertyChangeListener",
											new Class[] { PropertyChangeListener.class });
							addPropertyChangeListener.invoke(obj,
									new Object[] { this });
						}
					} catch (Exception e) {
						EventLog.logException(e, this,
								"setProeprtyObject; addPropertyChangeListener");
					}
				}
			} else {
				obj = null;
			}

			// An object that is not an instance of the bound class, or is an exception binding,
			// throws here; the previous propertyObject field is kept.
			if (obj == null) { // the object does not fit the bound class
				throw new RuntimeException(
						"The PropertyObject must match the type specified in boundClassType.");
			}
		}

		// update the validation
		validation = new Validation(obj, getServer(), beanInfo,
				getMandatoryErrorLevel());
		propertyObject = obj;

		// Listeners and caches are rebuilt because binding caches and listener registration depend
		// on the current bindings.
		removeControlListeners();
		addControlListeners();

		// Clearing the caches restores the original back colors and tooltips of controls coloured
		// for the old bean.
		resetCache();

		refresh();
		fireEvaluateScript(CHANGED, null);
	}

	/**
	 * Specifies which bindings are used in a two-way binding environment.
	 *
	 * <br />
	 * <ul>
	 * <li>If <code>true</code> then all changes to controls that set the
	 * related object properties are pushed into the object.</li>
	 * <li>If <code>false</code> then control changes are not pushed into the
	 * object and the changes are ignored (this can be an alternative for
	 * mutable controls such as the CheckBox which creates event listeners that
	 * listen to a UI element).</li>
	 * </ul>
	 *
	 * @param value -
	 *            <code>true</code> use two way binding otherelse
	 *            <code>false</code> for one way binding.
	 */
	public void setTwoWayBinding(boolean value) {
		boolean old = isTwoWayBinding();
		twoWayBinding = value;
		firePropertyChange("twoWayBinding", old, value);
	}

	/**
	 * Sets the <code>useDataDictionary</code> property.
	 *
	 * @param value -
	 *            boolean flag. Set true to enable the <code>ObjectBinder</code>
	 *            will react to validatte the control values. false to disable.
	 */
	public void setUseDataDictionary(boolean value) {
		boolean old = isUseDataDictionary();
		useDataDictionary = value;
		firePropertyChange("useDataDictionary", old, value);
	}

	/**
	 * Sets the <code>useTextChangeEvent</code> property.
	 *
	 * @param value -
	 *            boolean flag. Set true to react to changes of a TextBox.
	 */
	public void setUseTextChangeEvent(boolean value) {
		boolean old = isUseTextChangeEvent();
		useTextChangeEvent = value;
		firePropertyChange("useTextChangeEvent", old, value);
	}

	/**
	 * Sets the property validation error script <code>validationError</code>
	 * for the object binder
	 *
	 * @see #getValidationErrorScript
	 * @param script- the
	 *            script
	 */
	public void setValidationErrorScript(String script) {
		put(VALIDATION_ERROR, script);
	}

	/**
	 * Sets the <code>watchFormProperty</code> that is used to rebind to the
	 * <code>propertyObject</code> when a matching property in the form
	 * changes.
	 *
	 * @see #getWatchFormProperty
	 * @param value- any
	 *            property in the current form event <code>propertyName</code>
	 *            value
	 */
	public void setWatchFormProperty(String value) {
		String old = getWatchFormProperty();
		watchFormProperty = value;
		firePropertyChange("watchFormProperty", old, value);
	}

	/**
	 * Sets the <code>watchGlobalProperty</code> that is used to rebind to the
	 * <code>propertyObject</code> when the matching global property changes.
	 *
	 * @see #getWatchGlobalProperty
	 * @param value- any
	 *            property from the current global property event
	 *            <code>propertyName</code> value
	 */
	public void setWatchGlobalProperty(String value) {
		String old = getWatchGlobalProperty();
		watchGlobalProperty = value;
		firePropertyChange("watchGlobalProperty", old, value);
	}

	/**
	 * Checks all bindings against the controls of the form and the bound
	 * class, clears the broken parts and removes empty bindings.
	 */
	public void checkAllBindings() {
		Hashtable controlsHash = new Hashtable();

		// first collect all control names and controls
		Form f = getTopParent();
		if (f != null) {
			List controls = f.getAllControls();
			for (int i = 0; i < controls.size(); i++) {
				CComponent c = (CComponent) controls.get(i);
				// Controls without unique names overwrite each other here; the last one of a given
				// name is used for the checks.
				controlsHash.put(c.getName(), c);
			}
		}

		// now check all property bindings
		for (int i = 0; i < controlInfo.size(); i++) {
			ObjectBindingEnhanced ob = (ObjectBindingEnhanced) controlInfo.get(i);

			// check the control
			if (ob.getControlName() != null
					&& !controlsHash.containsKey(ob.getControlName())) {
				EventLog.Write("control '" + ob.getControlName()
						+ "' doesn't exist anymore");
				ob.setControlName(null);
				ob.setControlProperty(null);
			} else if (ob.getControlProperty() != null) {
				// A control property is kept if the control has either a getter or a setter for
				// it.
				CComponent comp = (CComponent) controlsHash.get(ob
						.getControlName());
				Method getter = getReadMethod(comp.getClass(), ob
						.getControlProperty(), null);
				Class returnType = Object.class;
				if (getter != null) {
					returnType = getter.getReturnType();
				}

				Method setter = getWriteMethod(comp.getClass(), ob
						.getControlProperty(), returnType, null);
				if (setter == null && getter == null) {
					EventLog.Write("The control '"
							+ ob.getControlName()
							+ "' doesn't not have the property '"
							+ ob.getControlProperty() + "'");
					ob.setControlProperty(null);
				}
			}

			// check the bean property
			if (ob.getPropertyName() != null) {
				boolean isExtraProperty = false;
				// These names are not plain getters on the bean class and are exempt from the
				// getter check.
				for (int j = 0; j < EXTRA_PROPERTIES.length; j++) {
					if (EXTRA_PROPERTIES[j].equals(ob.getPropertyName())) {
						isExtraProperty = true;
						break;
					}
				}

				if (isExtraProperty == false) {
					Method getter = null;
					try {
						Class beanClz = Class.forName(getBoundClass());
						getter = getReadMethod(beanClz, ob.getPropertyName(), ob.getPropertyArgument());
					} catch (ClassNotFoundException e) {
						EventLog.logException(e, this, "checkAllBindings");
					}
					
					if (getter == null) {
						EventLog.Write("No getter was found for bean property '"
								+ ob.getPropertyName() + "' at class '"
								+ getBoundClass() + "'");
						ob.setPropertyName(null);
						ob.setPropertyArgument(null);
					}
				}
			}

			// now check if the binding is all empty
			if (ob.getControlName() == null && ob.getPropertyName() == null) {
				EventLog.Write("control name and bean property of binding row "
						+ i
						+ " are empty and will be deleted. Objectbinding: "
						+ ob);
				controlInfo.remove(i);
				i--;
			}
		}

		updateValidBindings();
	}

	/**
	 * disables all controls controlled by this object binder
	 */
	public void disableAllBindingControls() {
		ObjectBindingEnhanced[] bindings = getObjectBindings();
		if (bindings != null && bindings.length > 0) {
			for (int i = 0; i < bindings.length; i++) {
				if (bindings[i].getComponent() instanceof CControl) {
					((CControl) bindings[i].getComponent()).setEnabled(false);
				}
			}
		}
	}

	/**
	 * Determines if the property value given as argument actually is a UDA(which
	 * is dynamic) or and ordinary property. UDA Property value ==> true, else
	 * false.
	 *
	 * @param propValue
	 *            - property value of an OBE
	 * @return true or false
	 */
	public boolean isUdaPropertyValue(String propValue) {
		// A property value is treated as a UDA name unless it is a bean property of
		// ExtendedPropertyDescriptor itself; introspection failure counts as not a UDA.
		try {
			BeanInfo beanInfo = Introspector.getBeanInfo(
					ExtendedPropertyDescriptor.class,
					java.beans.Introspector.IGNORE_ALL_BEANINFO);

			PropertyDescriptor[] propDescs = beanInfo
					.getPropertyDescriptors();

			for (int i = 0; i < propDescs.length; i++) {
				if (propDescs[i].getName().equals(propValue)) {
					return false;
				}
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Refresh all the control for their state based on the property object.
	 */
	public void refresh() {
		// skip unnecessary refresh
		if (enabled && !inRefresh) {
			// inRefresh blocks re-entry and makes control events caused by the writes below be
			// ignored in ccomponentEventFired; the finally always clears it.
			try {
				inRefresh = true;
				HashSet components2BeValidated = new HashSet();
				ObjectBindingEnhanced[] obs = getValidObjectBindings();
				if (obs == null) {
					return;
				}

				for (int i = 0; i < obs.length; i++) {
					ObjectBindingEnhanced bi = obs[i];

					// assign the extracted value to the component property
					Object value = null;
					try {
						// Bindings with a property value other than "Value" show a data dictionary
						// attribute of the bean property, read from the bean's bean info or,
						// without a bean, from the bound class.
						if (isUseDataDictionary()
								&& bi.getPropertyValue() != null
								&& bi.getPropertyValue().equals(
										ObjectBinderEnhanced.PROPERTY_VALUE) == false) {
							/*
							 * if a user has assigned a property value, then
							 * populate the control with the property value of
							 * the object the user has specified.
							 */
							if (getPropertyObject() != null) {
								ExtendedBeanInfo beanInfo = ExtendedBeanInfoFactory
										.getInstance(getServer())
										.getExtendedBeanInfo(
												getPropertyObject().getClass());

								ExtendedPropertyDescriptor epd = beanInfo
										.getExtendedPropertyDescriptor(getRealPropertyName(bi));

								String propVal = bi.getPropertyValue();
								if (isUdaPropertyValue(propVal) == true) {
									value = epd.getDataDictionaryElement()
											.getUDA(propVal);
								} else {
									value = getValueOfObject(epd, propVal, null);
								}
							} else {
								// flip through datadictionary instead
								ExtendedBeanInfo beanInfo = ExtendedBeanInfoFactory
										.getInstance(getServer())
										.getExtendedBeanInfo(
												Class.forName(getBoundClass()));

								String propVal = bi.getPropertyValue();
								if (beanInfo != null) {
									ExtendedPropertyDescriptor epd = beanInfo
											.getExtendedPropertyDescriptor(getRealPropertyName(bi));

									value = getValueOfObject(epd, propVal, null);
								}
							}
						} else {
							value = getValueOfObject(getPropertyObject(), bi
									.getPropertyName(), bi.getPropertyArgument());

							// Only property value bindings are validated afterwards; attribute
							// bindings are display only.
							components2BeValidated.add(bi.getComponent());
						}

						// For a new AbstractClient bean, a null or zero value (Integer/Long "0",
						// Float/Double "0.0") is replaced by the descriptor's default value.
						// Example: a new object with an int property of 0 shows the data
						// dictionary default instead.
						if (isUseDataDictionary()
								&& getPropertyObject() != null) {
							// Uses the bean info of the bound class set by setPropertyObject, not
							// the local one above.
							ExtendedPropertyDescriptor epd = beanInfo
									.getExtendedPropertyDescriptor(getRealPropertyName(bi));

							boolean useDfltVal = getPropertyObject() != null;
							useDfltVal = useDfltVal
									&& getPropertyObject() instanceof AbstractClient;
							// In-case of a new object set default value
							useDfltVal = useDfltVal
									&& ((AbstractClient) getPropertyObject()).isNew();
							// In-case of value is null or value is numeric and
							// equals zero.
							useDfltVal = useDfltVal
									&& (value == null
											|| (value instanceof Integer && value
													.toString().equalsIgnoreCase(
															"0"))
											|| (value instanceof Long && value
													.toString().equalsIgnoreCase(
															"0"))
											|| (value instanceof Float && value
													.toString().equalsIgnoreCase(
															"0.0")) || (value instanceof Double && value
											.toString().equalsIgnoreCase(
													"0.0")));
							// In-case of epd is based on ExtendedPropertyDescriptor
							useDfltVal = useDfltVal
									&& epd instanceof ExtendedPropertyDescriptor;

							if (useDfltVal) {
								value = epd.getDefaultValue();
							}
						}

						assignValueInEDT(bi.getComponent(), bi
								.getControlProperty(), value);
					} catch (Exception e) {
						EventLog.logException(e, this,
								"refresh ==> getValueOfObject("
										+ getPropertyObject() + ", "
										+ bi.getPropertyName() + ", "
										+ bi.getPropertyArgument() + ")");
						continue;
					}
				}

				Iterator it = components2BeValidated.iterator();
				// Caches are null until addControlListeners has run, e.g. during addObjectBinding
				// before start.
				if (comp2BindingCache != null) { // the caches are null before the listeners were added
					while (it.hasNext()) {
						validateComponent((CComponent) it.next());
					}
				}

			} catch (Exception e) {
				EventLog.logException(e, this,
						"refresh ==> validateComponent()");
			} finally {
				inRefresh = false;
			}
		}
	}

	/**
	 * Adds ccomponent listener to the controls.
	 */
	private void addControlListeners() {
		// Rebuilds both lookup caches from scratch; remove-then-add on each control avoids
		// registering this binder twice.
		prop2BindingCache = new Hashtable();
		comp2BindingCache = new Hashtable();
		ObjectBindingEnhanced[] obs = getValidObjectBindings();
		for (int i = 0; i < obs.length; i++) {
			CComponent cc = obs[i].getComponent();
			// A binding whose control is still unresolved is skipped; later bindings still get
			// listeners and cache entries.
			if (cc == null) {
				continue;
			}

			if (!comp2BindingCache.containsKey(cc)) {
				cc.removeCComponentEventListener(this);
				cc.addCComponentEventListener(this);
				cc.removePropertyChangeListener(this);
				cc.addPropertyChangeListener(this);
				comp2BindingCache.put(cc, new Vector());
			}

			Vector obVector = (Vector) comp2BindingCache.get(cc);
			obVector.add(obs[i]);

			String propName = obs[i].getPropertyName();
			// UDA bindings are keyed by "nameduda_" plus the argument, matching the property name
			// UDA change events carry.
			if (propName.equals("UDA")) {
				propName = "nameduda_" + obs[i].getPropertyArgument();
			}
			if (!prop2BindingCache.containsKey(propName)) {
				prop2BindingCache.put(propName, new Vector());
			}

			obVector = (Vector) prop2BindingCache.get(propName);
			obVector.add(obs[i]);
		}
	}

	/**
	 * Removes all controls listeners.
	 */
	private void removeControlListeners() {
		if (comp2BindingCache != null) {
			Enumeration<CComponent> obeComponentEnum = comp2BindingCache.keys();
			while (obeComponentEnum.hasMoreElements()) {
				CComponent obeComponent = obeComponentEnum.nextElement();
				obeComponent.removeCComponentEventListener(this);
				obeComponent.removePropertyChangeListener(this);
			}
		}
	}

	/**
	 * Returns true for the execption bindings, otherelse false.
	 *
	 * @param boundClassType
	 *            - see {@link ObjectBinderEnhanced}
	 * @param obj
	 *            - object to be checked
	 * @return execption: <code>true</code>, otherelse <code>false</code>.
	 */
	private boolean isExceptionBinding(String boundClassType, Keyed obj) {
		boolean value = false;
		Hashtable ebHash = new Hashtable();
		// Only the step class has an exception binding: an EmbeddedStep object is rejected when
		// bound as a step.
		ebHash.put(new String(IBoundObject.STEP_CLASS),
				new String[] { EmbeddedStep.class.getName() });

		String[] bindClass = (String[]) ebHash.get(boundClassType);
		if (bindClass != null) { // boundClassType has an exceptionbinding
			for (int i = 0; i < bindClass.length; i++) {
				if (bindClass[i].equals(obj.getClass().getName())) {
					value = true;
					break;
				}
			}
		} else {
			value = false;
		}

		return value;
	}

	/**
	 * Returns the <code>ServerImpl</code> used to read from/ write to data
	 * source.
	 * <p>
	 * In order, the following locations are checked for a
	 * <code>ServerImpl</code>:
	 * <ul>
	 * <li>current <code>propertyObject</code> implementation</li>
	 * <li>top <code>Form</code> object</li>
	 * <li>current default <code>ServerImpl</code></li>
	 * </ul>
	 *
	 * @return <code>ServerImpl</code> object used by this
	 *         <code>ObjectBinderEnhanced</code>
	 */
	protected ServerImpl getServer() {
		// The bean's own server wins for Keyed beans, then the top form's server, then the default
		// server.
		ServerImpl server = null;
		if (getPropertyObject() != null
				&& getPropertyObject() instanceof Keyed) {
			server = ((Keyed) getPropertyObject()).getServerImpl();
		} else if (getTopParent() != null) {
			server = getTopParent().getServer();
		} else {
			server = ServerImpl.getDefaultServer();
		}

		return server;
	}

	/**
	 * Gets the value of a script argument.
	 *
	 * @param args -
	 *            The script arguments
	 * @param argName -
	 *            The name of the argument value
	 * @return The value of the argument
	 */
	private Object getScriptArgument(ScriptArgument[] args, String argName) {
		for (int i = 0; i < args.length; i++) {
			if (args[i].getName().equals(argName)) {
				return args[i].getArgument();
			}
		}

		return null;
	}

	/**
	 * Returns the real property name of a <code>ObjectBinding</code>.
	 * This is taking care of the UDA naming conventions, which predefine the
	 * property name to "UDA". In order of the id of an UDA the actual
	 * propertyname is "UDA_" + id.
	 * <p>
	 * If not a UDA property is used this is nearly a trivial method returning
	 * the value of <code>PropertyName</code> from <code>ob</code>.
	 * 
	 * @see ObjectBindingEnhanced#getPropertyName()
	 * @see ObjectBindingEnhanced#getPropertyArgument()
	 * @return Name of the property.
	 */
	private String getRealPropertyName(ObjectBindingEnhanced ob) {
		String propName = ob.getPropertyName();
		if (propName.equals("UDA")) {
			propName = "UDA_" + ob.getPropertyArgument();
		}
		return propName;
	}

	/**
	 * Gets the value of a field in an object.
	 *
	 * @param object -
	 *            The containing object
	 * @param property -
	 *            The property to get
	 * @return The property value
	 */
	private Object getValueOfObject(Object object, String property, String arg)
			throws IllegalArgumentException, IllegalAccessException,
			InvocationTargetException {
		Object returnValue = null;
		if (object != null && property != null) {
			// The special names are answered only for the bound bean, so controls with a property
			// of that name are read normally.
			if (object == getPropertyObject()) { // only PropertyObject can have these special props
				if (property.equals(VALIDATION_MESSAGE_ARRAY)) {
					return validation.getValidationMessages();
				} else if (property.equals(BEAN)) { // this is the bean itself
					return getPropertyObject();
				}
			}

			Method getter = getReadMethod(object.getClass(), property, arg);
			// Without a bound bean, a missing getter is silent instead of logged.
			if (propertyObject == null && getter == null) {
				return null;
			}

			if (getter == null) {
				EventLog.writeError("assignValue: getter not found: property '"
						+ property + "' of object '" + object
						+ "' doesnt exist. Argument was '" + arg + "'");
				return null;
			}

			Object[] args = null;
			if (arg != null) {
				args = new Object[] { arg };
			}

			returnValue = getter.invoke(object, args);
			// Parameter arrays read without an argument yield the value of the first parameter, or
			// null when the array is empty.
			if (Parameter[].class.isInstance(returnValue) && arg == null) {
				Parameter[] params = (Parameter[]) returnValue;
				if (params.length == 0) {
					returnValue = null;
				} else {
					returnValue = params[0].getValue();
				}
			}
		}
		return returnValue;
	}

	/**
	 * Tests the value of a component and sets the background color.
	 *
	 * @param control -
	 *            The control to test
	 */
	private void validateComponent(CComponent control) {
		if (!isUseDataDictionary() || validation == null || control == null) {
			return;
		}

		// Assumes the control is in comp2BindingCache; callers only pass controls from bindings
		// collected after the caches were built.
		Vector bindings = (Vector) comp2BindingCache.get(control);
		Vector obs = (Vector) bindings.clone();
		Vector values = getValuesOfComponent(control, obs);

		int valid = validate(obs, values);
		if (control instanceof FlatButton || control instanceof FlatLabel) {
			return; // buttons and labels get no visual feedback
		}

		if (control instanceof CControl) {
			CControl c = (CControl) control;
			setVisualFeedBack(c, valid);
			updateTooltip(c, obs);
		}

		updateValidationOutput();
	}

	/**
	 * Assigns the value inside the EventDispatchThread. <br>
	 * Outside the web and outside the EventDispatchThread the control is
	 * updated asynchronously.
	 * 
	 * @param component
	 *            the control to update
	 * @param controlProperty
	 *            the property of the control
	 * @param newValue
	 *            the value to assign
	 */
	private void assignValueInEDT(final CComponent component, final String controlProperty, final Object newValue) {
		// In the web or already on the event thread the write is synchronous; otherwise it is
		// queued and runs after this method returns.
		if (isWeb() || SwingUtilities.isEventDispatchThread()) {
			assignValue(component, controlProperty, newValue, null);
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					assignValue(component, controlProperty, newValue, null);
				}
			});
		}

	}

	/**
	 * Retrieves the setValue method of Parameter instances.
	 * <p>
	 * A null value is returned if, for any reason, the method could not be
	 * instantiated.
	 *
	 * @return the setter of a Parameter instance
	 */
	private Method getParameterSetterMethod() {
		Method method = null;
		try {
			Parameter.class.getMethods();
			method = Parameter.class.getMethod("setValue",
					new Class[] { Object.class });
		} catch (NoSuchMethodException e) {
			// couldn't find the setValue method
		}

		return method;
	}

	/**
	 * Assigns a value to the object's property.
	 *
	 * @param object -
	 *            The containing object
	 * @param property -
	 *            The property to assign
	 * @param value -
	 *            The property avlue
	 * @return 0 if assigned or skipped, -1 if nothing was assigned, 2 if the
	 *         assignment failed
	 */
	private int assignValue(Object object, String property, Object value,
			String arg) {
			// Writing to the special names "ValidationMessageArray" and "Bean" is a no-op that
			// reports success.
			if (object == null || property == null
					|| ((object == cCompInRefresh) && (property == cCompPropInRefresh)) // the value just written from this control
					|| property.equals(ObjectBinderEnhanced.VALIDATION_MESSAGE_ARRAY)
					|| property.equals("Bean")) {
				return 0;
			}

			Method getter = null;
			Method setter = null;

			getter = getReadMethod(object.getClass(), property, arg);
			Class returnType = Object.class;
			if (getter != null) {
				returnType = getter.getReturnType();
			}

			// Edit text never receives null; null becomes an empty string, so clearing a bound
			// bean value empties the field.
			if (object instanceof Edit && property.equals("text") && value == null) {
				value = "";
			}

			// compare the old value with the new value, if they are the same do nothing
			try {
				// Unchanged values return -1 before any conversion or write, so no change events
				// are fired for them; identity and equals both count as unchanged.
				Object oldValue = getValueOfObject(object, property, arg);
				if (value == oldValue) {
					return -1;
				} else if (value != null && oldValue != null && value.equals(oldValue)) {
					return -1;
				}
			} catch (Exception e) {
				EventLog.logException(e, this, "ccomponentEventFired ==> getValueOfObject("
												+ object + ", " + property + ", " + arg + ")");
			}

			// "parameters" writes go to the first Parameter returned for the argument, via
			// Parameter.setValue(Object).
			if (property != null && property.equalsIgnoreCase("parameters")) {
				setter = getParameterSetterMethod();
				try {
					Parameter[] p = ((Keyed) object).getParameters(arg);
					object = p[0];
				} catch (Exception e) {
					Class valueClass = null;
					if (value != null) {
						valueClass = value.getClass();
					}

					EventLog.logException(e, this,
							"assignValue(" + object + ", " + property + ", "
									+ value + "[" + valueClass + "], " + arg
									+ ")");
				}
			} else {
				setter = getWriteMethod(object.getClass(), property, returnType, arg);
			}

			if (setter == null) {
				EventLog.Write("assignValue: setter not found: value '"
						+ value + "' couldn't be assigned to property '"
						+ property + "' of object '" + object
						+ "'. Argument was '" + arg + "'");
				return -1;
			} else {
				try {
					// extract the value out of a parameter instance
					if (value instanceof Parameter[]) {
						value = ((Parameter[]) value)[0].getValue();
					}

					// convert it to the type of the destination property
					if (property.equalsIgnoreCase("parameters")) {
						// A parameter value is converted to the Java class of the parameter's
						// declared data type.
						if (object != null
								&& object.getClass() == Parameter.class && !returnType.isInstance(value)) {
							short paramObjectDataType = ((Parameter) object).getType();
							Class paramType = Utility.getClass(paramObjectDataType);
							value = convert(value, paramType);
						}
					} else if (returnType != null
							&& !returnType.isInstance(value)) {
						value = convert(value, returnType);
					}
				} catch (Exception e) {
					return 2;
				}
			}

			try { // write back the value
				if (property != null && property.equalsIgnoreCase("parameters")) {
					setter.invoke(object, new Object[] { value });
				} else {
					Object[] args = { value };
					// With an argument the setter takes the value followed by the argument string,
					// matching the signature looked up in getWriteMethod.
					if (arg != null) { // properties of beans can only be
										// accessed through the standard naming
										// conventions (get/is, set)
						args = new Object[] { value, arg };
					}
					setter.invoke(object, args);
				}

				// A tooltip set through a binding becomes the new original tooltip, so validation
				// feedback restores it later instead of an older one.
				if (object instanceof CControl && property.equalsIgnoreCase("tooltiptext")) {
					if (value != null) {
						origToolTipCache.put(object, value);
					} else if (origToolTipCache.containsKey(object)) {
						origToolTipCache.remove(object);
					} else {
						return 0;
					}
				}
			} catch (Exception e) {
				// MESException causes, typically rejections by the bean, are not logged but still
				// count as failure.
				if (e.getCause() instanceof MESException == false) {
					Class valueClass = null;
					if (value != null) {
						valueClass = value.getClass();
					}

					EventLog.logException(e, this, "assignValue(" + object
							+ ", " + property + ", " + value + "["
							+ valueClass + "], " + arg + ")");
				}

				return 2;
			}

			return 0;
	}

	/**
	 * Validates the values of the given bindings.
	 *
	 * @param obs -
	 *            The bindings of a control
	 * @param values -
	 *            The values of the control for these bindings
	 * @return the highest validation result
	 */
	private int validate(Vector obs, Vector values) {
		// nothing to be done, here....
		if (!isUseDataDictionary() || values == null || values.size() == 0 || validation == null) {
			return 0;
		}

		// check all valid bindings for the given control
		int validationResult = -1;
		// The result starts at -1 so that a control whose bindings are all attribute bindings
		// reports -1 and keeps its current color.
		for (int i = 0; i < obs.size(); i++) {
			ObjectBindingEnhanced ob = (ObjectBindingEnhanced) obs.get(i);
			// skip bindings with a special property value
			if (ob.getPropertyValue() != null && ob.getPropertyValue().equals(ObjectBinderEnhanced.PROPERTY_VALUE) == false) {
				continue;
			}

			int valid = validation.validate(getRealPropertyName(ob), values.get(i));
			// report errors and warnings to the script
			if (valid == 2 || valid == 1) {
				fireEvaluateScript(VALIDATION_ERROR,
						new ScriptArgument[] { new ScriptArgument("validationMessage", validation
								.getValidationMessage(getRealPropertyName(ob))) });
			}
			// keep the most severe result
			validationResult = Math.max(validationResult, valid);
		}

		return validationResult;
	}

	/**
	 * Updates the validation output property.
	 */
	private void updateValidationOutput() {
		// Every control bound to ValidationMessageArray receives the current message list after
		// each validation.
		Vector bindings = (Vector) prop2BindingCache.get(
				ObjectBinderEnhanced.VALIDATION_MESSAGE_ARRAY);

		if (bindings == null) {
			return;
		}

		Enumeration enumeration = bindings.elements();
		while (enumeration.hasMoreElements()) {
			ObjectBindingEnhanced ob = (ObjectBindingEnhanced) enumeration.nextElement();

			assignValueInEDT(ob.getComponent(), ob.getControlProperty(), validation.getValidationMessages());
		}
	}

	/**
	 * Sets the visual feedback for of a control.
	 *
	 * @param control -
	 *            The control
	 * @param valid -
	 *            The validation result
	 */
	private void setVisualFeedBack(CControl control, int valid) {
		// The original color is captured the first time a control gets feedback, so later restores
		// return to it and not to a warning color.
		if (!origBackColorCache.containsKey(control)) {
			origBackColorCache.put(control, control.getBackColor());
		}

		switch (valid) {
		case 0:
			control.setBackColor((Color) origBackColorCache.get(control));
			break;

		case 1:
			control.setBackColor(backColorWarning);
			break;

		case 2:
			control.setBackColor(backColorError);
			break;

		default:
			break;
		}
	}

	/**
	 * Sets the tooltip of a control.
	 *
	 * @param control -
	 *            The control
	 * @param obs -
	 *            The ObjectBinding table
	 */
	private void updateTooltip(CControl control, Vector obs) {
		// The original tooltip is captured once; a null tooltip is stored as an empty string.
		if (!origToolTipCache.containsKey(control)) {
			String origToolTip = control.getToolTipText();
			if (origToolTip == null) {
				origToolTip = "";
			}
			origToolTipCache.put(control, origToolTip);
		}

		String tooltips = "";
		// Messages are looked up by property name, not by real name, so UDA bindings find messages
		// only if stored under "UDA".
		for (int i = 0; i < obs.size(); i++) {
			String property = ((ObjectBindingEnhanced) obs.get(i)).getPropertyName();
			ValidationMessage msg = validation.getValidationMessage(property);
			String tmpTooltips = msg == null ? "" : msg.toString();
			// Identical messages from several bindings are listed once.
			if (msg != null && tooltips.indexOf(tmpTooltips) < 0) {
				tooltips += msg + System.getProperty("line.separator");
			}
		}

		// Setting the tooltip may fire a property change; inRefresh keeps propertyChange from
		// treating it as a control edit, and an outer refresh's flag is preserved.
		boolean wasAlreadyInRefresh = false;
		if (inRefresh) {
			wasAlreadyInRefresh = true;
		}
		try {
			inRefresh = true;
			if (!tooltips.equals("")) {
				control.setToolTipText(tooltips);
			} else {
				control.setToolTipText((String) origToolTipCache.get(control));
			}
		} finally {
			if (!wasAlreadyInRefresh) {
				inRefresh = false;
			}
		}
	}

	/**
	 * Gets a method on an object by looking for a setXXX naming convention.
	 *
	 * @param clz -
	 *            The class of the containing object
	 * @param property -
	 *            The property name
	 * @param returnType -
	 *            The class that is the return type (for write methods)
	 * @param arg -
	 *            The property argument for duplicate properties
	 * @return The method
	 */
	private Method getWriteMethod(Class clz, String property, Class returnType, String arg) {
		// With an argument the setter signature is (value type, String).
		Class[] args = { returnType };
		if (arg != null) {
			args = new Class[] { returnType, String.class };
		}

		Method getter = getMethod(clz, "set", property, args);
		return getter;
	}

	/**
	 * Gets a method on an object by looking for a getXXX naming convention or
	 * isXXX naming convention.
	 *
	 * @param clz -
	 *            The class of the containing object
	 * @param property -
	 *            The property name
	 * @param arg -
	 *            The property argument for duplicate properties
	 * @return The method reference
	 */
	private Method getReadMethod(Class clz, String property, String arg) {
		Class[] args = null;
		if (arg != null) {
			args = new Class[] { String.class };
		}

		Method getter = getMethod(clz, "get", property, args);

		if (getter == null) {
			getter = getMethod(clz, "is", property, args);
		}

		return getter;
	}

	/**
	 * Retrieves a method based on the specified criteria.
	 *
	 * @param clz
	 *            the class containing the property
	 * @param methodPrefix
	 *            the method prefix (i.e. prefixes of set, get, etc.)
	 * @param propString
	 *            the name of the property
	 * @param args
	 *            the array of argument classes
	 * @return the method instance
	 */
	private Method getMethod(Class clz, String methodPrefix, String propString,
			Class[] args) {
		Method method = null;
		// Property names of one character are never resolved, so a single-letter property has no
		// getter or setter.
		if (propString != null && propString.length() > 1) {
			propString = propString.substring(0, 1).toUpperCase()
					+ propString.substring(1);
			try {
				method = clz.getMethod(methodPrefix + propString, args);
			} catch (NoSuchMethodException e) {
			}
		}
		return method;
	}

	/**
	 * Converts the object value to another type.
	 *
	 * @param value A value to convert
	 * @param toClz - The destination class
	 * @return An object of the desired class
	 */
	private Object convert(Object value, Class toClz) {

		// null converts to the target type's empty value: zero for numeric primitives, null for
		// wrappers and measured values, false for boolean.
		if (value == null) {

			// Return null of the required type.
			return convertStringToObject(null, toClz);
		}

		if (toClz.isInstance(value)) {
			return value;
		}

		// convert an Integer into an int using autoboxing
		if (Integer.class.isInstance(value) && int.class == toClz) {
			return ((Integer) value).intValue();
		}

		Object returnValue = null;

		// convert all values to string first
		if (!String.class.isInstance(value) && String.class != toClz) {
			returnValue = convert(convert(value, String.class), toClz);
		}

		// converts the object into a string
		if (toClz.equals(String.class)) {
			// Registered converters produce the localized string form; other types use toString.
			StringConverter converter = ConverterRegistry.findConverter(value.getClass());
			if (converter != null) {
				returnValue = converter.toString(value);
			} else {
				returnValue = value.toString();
			}
		}

		// converts a string into an object
		if (value instanceof String) {
			String stringValue = (String) value;
			returnValue = convertStringToObject(stringValue, toClz);
		}
		return returnValue;
	}

	private Object convertStringToObject(String stringValue, Class toClz) {

		Object returnValue = null;
		StringConverter converter = ConverterRegistry.findConverter(toClz);

		if (converter != null) {

			// Blank input to a numeric or measured value type gives zero for primitives and null
			// for wrappers instead of a parse failure.
			if ((stringValue == null || stringValue.trim().length() < 1)
					&& isBaseOrCasedType(toClz)) {
				return processNullValueForBaseOrCasedType(toClz);
			}

			returnValue = converter.toObject(stringValue);

		} else if (toClz.equals(boolean.class) || toClz.equals(Boolean.class)) {
			// Boolean.valueOf is true only for "true" ignoring case, so empty input and "0" both
			// give false.
			if (stringValue == null || stringValue.equals("")) { // all null
																	// values
																	// are taken
																	// to false
				stringValue = "0";
			}

			returnValue = Boolean.valueOf(stringValue);
		}

		return returnValue;
	}

	/**
	 * Removes the property change listener added during
	 * <code>setPropertyObject()</code>.
	 */
	private void removePropertyChangeListener() {
		// Counterpart of the reflective registration in setPropertyObject; failures are only
		// logged.
		try {
			if (hasRemovePropertyChangeListenerMethod(propertyObject)) {
				Method removePropertyChangeListener = propertyObject.getClass()
						.getMethod("removePropertyChangeListener",
								new Class[] { PropertyChangeListener.class });
				removePropertyChangeListener.invoke(propertyObject,
						new Object[] { this });
			}
		} catch (Exception e) {
			EventLog.logException(e, this, "removePropertyChangeListener");
		}
	}

	/**
	 * Checks whether or not the specified object has a public method named
	 * <code>addPropertyChangeListener</code>.
	 *
	 * @param obj
	 *            the object to be tested
	 * @return <b>true</b> if the specified object has a method named
	 *         <code>addPropertyChangeListener</code>, <b>false</b>
	 *         otherwise.
	 */
	private boolean hasAddPropertyChangeListenerMethod(Object obj) {
		boolean canAdd = false;
		// Matches by name only, ignoring case and parameters; getMethod in the caller can still
		// fail and is logged there.
		Method[] mds = obj.getClass().getMethods();
		for (int i = 0; i < mds.length; i++) {
			if (mds[i].getName().equalsIgnoreCase("addPropertyChangeListener")) {
				canAdd = true;
				break;
			}
		}
		return canAdd;
	}

	/**
	 * Checks whether or not the specified object has a public method named
	 * <code>removePropertyChangeListener</code>.
	 *
	 * @param obj
	 *            the object to be tested
	 * @return <b>true</b> if the specified object has a method named
	 *         <code>removePropertyChangeListener</code>, <b>false</b>
	 *         otherwise.
	 */
	private boolean hasRemovePropertyChangeListenerMethod(Object obj) {
		boolean canRemove = false;
		Method[] mds = obj.getClass().getMethods();
		for (int i = 0; i < mds.length; i++) {
			if (mds[i].getName().equalsIgnoreCase(
					"removePropertyChangeListener")) {
				canRemove = true;
				break;
			}
		}
		return canRemove;
	}

	/**
	 * Gets a UI message given the specified message key and property name. This
	 * method will return a formatted string if the message content accepts a
	 * string argument such as {0}.
	 * <p>
	 * If no message could be retrieved this method returns NULL.
	 *
	 * @param messageName
	 *            the key corresponding to a UI message
	 * @param property
	 *            the non-localized property name to be inserted into the
	 *            localized message
	 * @return the message corresponding to the key with the property name
	 *         inserted
	 */
	private String getMessage(String messageName, String property) {
		String msg = null;

		try {
			// The localized message is formatted with the property as argument {0}; a missing
			// message gives null.
			msg = getServer().getMessagesManager().getLocalizedUIMessage(
					messageName);
		} catch (MESException e) {
			EventLog.logException(e, this, "getMessage()");
		}

		if (msg == null) {
			return null;
		} else {
			return MessageFormat.format(msg, property);
		}
	}

	/**
	 * Restores the original back colors and tooltips and clears the caches.
	 */
	private void resetCache() {
		// Original colors and tooltips are restored to the controls before the caches are
		// replaced.
		if (origBackColorCache != null) {
			Enumeration e = origBackColorCache.keys();
			while (e.hasMoreElements()) {
				CControl control = (CControl) e.nextElement();
				control.setBackColor((Color) origBackColorCache.get(control));
			}
		}
		origBackColorCache = new Hashtable();

		if (origToolTipCache != null) {
			Enumeration e = origToolTipCache.keys();
			while (e.hasMoreElements()) {
				CControl control = (CControl) e.nextElement();
				control.setToolTipText((String) origToolTipCache.get(control));
			}
		}
		origToolTipCache = new Hashtable();
	}

	/**
	 * Returns the validation result of this <code>ObjectBinderEnhanced</code>
	 *
	 * @return the mandatory error level if a validation message has that
	 *         severity, otherwise 0
	 * @see ValidationMessage
	 */
	public int getValidationResult() {
		// if mandatory properties are being ignored return 0
		if (getMandatoryErrorLevel() == -1
				|| getMandatoryErrorLevel() == 0) {
			return 0;
		}

		if (validation.getValidationMessagesHash().isEmpty() == false) {
			Set validationCache = validation.getValidationMessagesHash()
					.entrySet();
			Iterator iter = validationCache.iterator();
			while (iter.hasNext()) {
				ValidationMessage msg = (ValidationMessage) ((Map.Entry) iter
						.next()).getValue();
				// Only messages whose severity equals the level count; a higher severity does not.
				if (msg.getSeverity() == getMandatoryErrorLevel()) {
					return getMandatoryErrorLevel();
				}
			}
		}

		return 0;
	}

	public Validation getValidation() {
		return validation;
	}

	/**
	 * Checks whether the type is a numeric primitive or wrapper type or a
	 * measured value type.
	 *
	 * @param type
	 *            the type to check
	 * @return true for numeric and measured value types
	 */
	private boolean isBaseOrCasedType(Class type) {

		boolean result = false;
		if (type == float.class || type == Float.class) {
			result = true;
		}
		else if (type == int.class || type == Integer.class) {
			result = true;
		}
		else if (type == short.class || type == Short.class) {
			result = true;
		}
		else if (type == long.class || type == Long.class) {
			result = true;
		}
		else if (type == double.class || type == Double.class) {
			result = true;
		}
		else if (type.isAssignableFrom(IMeasuredValue.class)) {
			result = true;
		}
		else if (type == MeasuredValue.class) {
			result = true;
		}
		return result;
	}

	/**
	 * Returns zero for numeric primitive types, otherwise null.
	 *
	 * @param type
	 *            the target type
	 * @return the value used for an empty input
	 */
	private Object processNullValueForBaseOrCasedType(Class type) {

		Object result = null;
		// Only primitive targets get a zero, since primitives cannot hold null.
		final short defaultValue = (short) 0;
		if (type == float.class) {
			result = new Float(defaultValue);
		}
		else if (type == int.class) {
			result = new Integer(defaultValue);
		}
		else if (type == short.class) {
			result = new Short(defaultValue);
		}
		else if (type == long.class) {
			result = new Long(defaultValue);
		}
		else if (type == double.class) {
			result = new Double(defaultValue);
		}
		return result;
	}
}
