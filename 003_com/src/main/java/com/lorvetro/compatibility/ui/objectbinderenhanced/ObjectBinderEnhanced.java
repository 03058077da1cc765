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
 * <code>ObjectBinderEnhanced</code> is a non-visual component which binds properties of a bean to control properties,
 * optionally in both directions. The bindings are defined by <code>ObjectBindingEnhanced</code> objects. Bound values
 * can be validated using the data dictionary.
 */
public class ObjectBinderEnhanced extends CComponent implements INonVisualComponent, PropertyChangeListener, KeyedStatusListener, CComponentEventListener, ClientObjectListener {

    public static final String CHANGED = "changed";
    public static final String MODIFIED = "modified";
    private static final String PROPERTY_CHANGED = "propertyChanged";
    private static final String VALIDATION_ERROR = "validationError";
    /**
     * "ValidationMessageArray" is a special pseudo property of ObjectBinder where one can assign the array of error messages that have
     * occurred since the last validation to a control property.
     */
    public static final String VALIDATION_MESSAGE_ARRAY = "ValidationMessageArray";
    public static final String BEAN = "Bean";
    /**
     * "Value" is a special pseudo property of ObjectBinder where one can assign the property value of the data dictionary of the specific property to a control property.
     */
    protected static final String PROPERTY_VALUE = "Value";

    /**
     * The UDA, and UDT bindings are not real properties on the bean object, so they should be ignored when populating the bindings object.
     */
    protected static final String[] EXTRA_PROPERTIES = new String[]{"UDA", "UDT", "ContactAddress", "UserAccount", "TypedValue", "AllFailedTestInstances", "AllPassedTestInstances", "AllTestInstances", "AllValidTestInstances", "CurrentStateName", BEAN, VALIDATION_MESSAGE_ARRAY};
    private static final String[] events = {"changed", "formPropertyChanged", "globalPropertyChanged", "modified", "propertyChanged", "validationError"};

    /**
     * Name of the class the property object has to be an instance of.
     */
    private String boundClassType = "";
    private String alternativeBoundClassType = "";
    private String correctBoundClass = ""; // the bound class actually in use:
    /*
     * boundClassType or
     * alternativeBoundClassType
     */
    private Color backColorWarning = java.awt.Color.yellow;
    private Color backColorError = java.awt.Color.red;
    private boolean useDataDictionary = true;
    private boolean twoWayBinding = true;
    private boolean useTextChangeEvent = true;
    private int mandatoryErrorLevel = 1;
    private java.util.Vector controlInfo;
    private boolean enabled;
    private boolean inRefresh;
    private Object propertyObject;
    private boolean started = false;
    private String watchFormProperty;
    private String watchGlobalProperty;
    private Object cCompInRefresh;
    private String cCompPropInRefresh;
    /**
     * comp2BindingCache caches the <code>ObjectBindingEnhanced</code> for <code>ObjectBinderEnhanced</code>assigned to <code>CComponent</code>
     * objects in order to speed up event handling.
     */
    private java.util.Hashtable comp2BindingCache;
    /**
     * prop2BindingCache caches the <code>ObjectBindingEnhanced</code> for <code>ObjectBinderEnhanced</code> by bean property name in order
     * to speed up event handling.
     */
    private java.util.Hashtable prop2BindingCache;
    /**
     * origBackColorCache caches the original colors for <code>ObjectBinderEnhanced</code>assigned to <code>CComponent</code>
     * objects in order to speed up event handling.
     */
    private java.util.Hashtable origBackColorCache;
    private Hashtable origToolTipCache;
    /**
     * The ExtendedBeanInfo of the property object. This is retrieved in setPropertyObject().
     */
    private com.lorvetro.datadictionary.ExtendedBeanInfo beanInfo;

    protected static Hashtable preferedCCompProps = null;

    private ObjectBindingEnhanced[] validBindings;

    private Validation validation;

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
        registerPreferedCCompProperty(ObjectBinderEnhanced.class, "propertyObject");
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
     * This method allows registering a client property for a component class, that should be preferred, if it is bound. This is only used, if a component is related to more than one property, and additionally one of the properties is mentioned as preferred
     * @param clz A component class, for which this property is defined as preferred
     * @param property Name of the property, for example: "text"
     */
    public static void registerPreferedCCompProperty(Class clz, String property) {
        preferedCCompProps.put(clz, property);
    }

    /**
     * Default constructor.
     */
    public ObjectBinderEnhanced() {
        if (preferedCCompProps == null) {
            preferedCCompProps = new Hashtable();
            registerDefaultValues();
        }
        registerDefaultConverters();

        controlInfo = new java.util.Vector();
        enabled = true;
        inRefresh = false;
        resetCache();
    }

    private void registerDefaultConverters() {
        ConverterRegistry.registerStringConverter(MeasuredValue.class, new MeasuredValueConverter(getServer()));
        ConverterRegistry.registerStringConverter(IMeasuredValue.class, new MeasuredValueConverter(getServer()));
        ConverterRegistry.registerStringConverter(Float.class, new LocalizedFloatConverter());
        ConverterRegistry.registerStringConverter(float.class, new LocalizedFloatConverter());
        ConverterRegistry.registerStringConverter(Integer.class, new LocalizedIntegerConverter());
        ConverterRegistry.registerStringConverter(int.class, new LocalizedIntegerConverter());
        ConverterRegistry.registerStringConverter(Short.class, new LocalizedShortConverter());
        ConverterRegistry.registerStringConverter(short.class, new LocalizedShortConverter());
        ConverterRegistry.registerStringConverter(Long.class, new LocalizedLongConverter());
        ConverterRegistry.registerStringConverter(long.class, new LocalizedLongConverter());
        ConverterRegistry.registerStringConverter(Double.class, new LocalizedDoubleConverter());
        ConverterRegistry.registerStringConverter(double.class, new LocalizedDoubleConverter());
        ConverterRegistry.registerStringConverter(BigDecimal.class, new LocalizedBigDecimalConverter());
        ConverterRegistry.registerStringConverter(Object[].class, new ObjectArrayConverter());
    }

    @Override
    public Object ccomponentEventFired(CComponentEvent ev) {
        // Two-way binding is the only path from control to bean; "enter" and "leave" are focus
        // events that carry no new value, and events during refresh() are echoes of values this
        // binder just wrote.
        if (!isTwoWayBinding() || (!isUseTextChangeEvent() && ev.getEvent().equals("textChanged")) || ev.getEvent().equals("enter") || ev.getEvent().equals("leave") || inRefresh || getPropertyObject() == null) {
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
        // Buttons and labels can be bound for display, but their events never write back to the
        // bean.
        if ((control instanceof FlatButton) || (control instanceof FlatLabel)) {
            return null;
        }

        // the cache guarantees, that all user input for this component are
        // grouped
        // to avoid validations that lead to removing the last character, if
        // the value is not completed
        Vector bindings = (Vector) comp2BindingCache.get(control);

        // process a copy of the bindings
        Vector obs = (Vector) bindings.clone();

        // Values are read in the same order as obs, so valuesOfComponent.get(i) belongs to
        // obs.get(i); getValuesOfComponent may drop bindings from obs whose control value cannot
        // be read.
        Vector valuesOfComponent = this.getValuesOfComponent(control, obs);

        // at first priority, update!
        int valid = -1;
        // Only the outermost event for a control counts as user entry. A nested event raised while
        // the bean is being written finds cCompInRefresh already set, so it neither takes over the
        // guard nor runs validation.
        boolean isUserEntry = false;
        if (cCompInRefresh == null) {
            isUserEntry = true;
            cCompInRefresh = control;
        }
        for (int i = 0; i < obs.size(); i++) {
            ObjectBindingEnhanced ob = (ObjectBindingEnhanced) obs.get(i);
            if (isUserEntry) {
                // While set, assignValue ignores writes back to this exact control property, so a
                // bean change echoing into the control cannot overwrite what the user is typing.
                cCompPropInRefresh = ob.getControlProperty();
            }
            if (ob.getPropertyValue() == null || ob.getPropertyValue().equals(PROPERTY_VALUE)) { // if no value specified or the value is equal to Value then assign to the property being bound to
                String realPropertyName = this.getRealPropertyName(ob);
                String assignFailsMsg = this.getMessage("FORMAT_ERROR", realPropertyName);

                Hashtable validationMessageCache = this.validation.getValidationMessagesHash();

                // assignValue returns -1 when nothing changed or no setter was found, 0 on
                // success, and 2 when conversion or the setter fails. The check for 1 below never
                // matches any path in assignValue.
                int assignValueResult = assignValue(getPropertyObject(), ob.getPropertyName(), valuesOfComponent.get(i), ob.getPropertyArgument());
                if (assignValueResult != -1) { // something happened
                    if (assignValueResult == 1 || assignValueResult == 2) {
                        // A failed assignment is reported as severity 1 (warning), not as an
                        // error, and stored under the real property name so getValidationResult
                        // and tooltips can see it.
                        valid = 1;
                        ValidationMessage assignFailsValidationMessage = new ValidationMessage(assignFailsMsg, valid, realPropertyName, 0);
                        fireEvaluateScript(VALIDATION_ERROR, new ScriptArgument[]{new ScriptArgument("validationMessage", assignFailsValidationMessage)});
                        validationMessageCache.put(realPropertyName, assignFailsValidationMessage);
                    } else if (validationMessageCache.containsKey(realPropertyName)) {
                        ValidationMessage msg = (ValidationMessage) validationMessageCache.get(realPropertyName);
                        // keep messages that carry an error reason
                        if (msg == null || msg.getErrorReason() == 0) {
                            // A successful assignment clears an earlier format error for this
                            // property. Messages with a non-zero error reason come from validation
                            // and stay.
                            validationMessageCache.remove(realPropertyName);
                        }
                    }
                }
            }
        }
        // at second priority, validate!
        if (isUserEntry) {
            // The guard is cleared before validate() runs, so the check below only passes for the
            // outermost event.
            cCompPropInRefresh = null;
            cCompInRefresh = null;
        }
        if (cCompInRefresh == null) {
            // This overwrites any format warning from the assignment loop with the data dictionary
            // result. validate() returns -1 when no binding in obs is validated.
            valid = this.validate(obs, valuesOfComponent);
        }
        if (control instanceof CControl) {
            CControl c = (CControl) control;
            // Focus is forced only on an error (2); forceFocusToComp does nothing at present.
            this.forceFocusToComp(c, valid == 2);
            this.setVisualFeedBack(c, valid);
            this.updateTooltip(c, obs);
        }
        // Bindings to ValidationMessageArray are refreshed after every edit, so any control
        // showing the message list stays current.
        this.updateValidationOutput();
        return null;
    }

    /**
     * Reads the values of the bound control properties. Bindings to the same bean property as the preferred control property get the preferred value.
     * 
     * @return java.util.Vector
     * @param obs
     *             java.util.Vector
     */
    private Vector getValuesOfComponent(CComponent control, Vector obs) {
        Vector valuesOfComponent = new Vector();

        Vector properties = new Vector();
        Object preferedValue = null;
        String propName = null;
        String propArg = null;
        // get all values and properties
        for (int i = 0; i < obs.size(); i++) {
            ObjectBindingEnhanced ob = (ObjectBindingEnhanced) obs.get(i);
            Object value = null;

            try {
                value = getValueOfObject(ob.getComponent(), ob.getControlProperty(), null);
            } catch (Exception e) {
                com.lorvetro.core.eventlog.EventLog.logException(e, this, "ccomponentEventFired ==> getValueOfObject(" + getPropertyObject() + ", " + ob.getPropertyName() + ", " + ob.getPropertyArgument() + ")");
                // A binding whose control property cannot be read is removed from the caller's
                // vector. The index steps back so the next element is not skipped, and the
                // caller's value and binding lists stay aligned.
                obs.remove(ob);
                i--;
                continue;
            }

            Class compClass = ob.getComponent().getClass();
            // The preferred property is looked up along the class chain. For example, a subclass
            // of TextBase with no entry of its own uses TextBase's "text".
            while (compClass != null && !preferedCCompProps.containsKey(compClass)) {
                compClass = compClass.getSuperclass();
            }

            // If several bindings on one control match the preferred property, the last one wins.
            if (compClass != null && preferedCCompProps.get(compClass).equals(ob.getControlProperty())) {
                preferedValue = value;
                propName = ob.getPropertyName();
                propArg = ob.getPropertyArgument();
            }
            valuesOfComponent.add(value);
            properties.add(this.getRealPropertyName(ob));
        }

        // now synchronize all properties regarding to the preferedValue
        for (int i = 0; i < obs.size(); i++) {
            ObjectBindingEnhanced ob = (ObjectBindingEnhanced) obs.get(i);
            // A null propName (no preferred binding) never matches, because equals(null) is false.
            // A binding without an argument matches only when propArg is null as well.
            if (ob.getPropertyName().equals(propName) && ((ob.getPropertyArgument() == null && propArg == null) || (ob.getPropertyArgument() != null && ob.getPropertyArgument().equals(propArg)))) {
                valuesOfComponent.set(i, preferedValue);
            }
        }

        return valuesOfComponent;
    }

    private void forceFocusToComp(CControl c, boolean forceFocus) {
        // focus handling is not implemented
    }

    /**
     * Reacts on changes made to the property represented by the "watchFormProperty" property.
     */
    @Override
    protected void formPropertyChanged(ScriptArgument[] args) {
        propertyChanged(args, "formPropertyChanged", getWatchFormProperty());

        super.formPropertyChanged(args);
    }

    /**
     * Reacts on changes made to the property represented by the "watchGlobalProperty" property.
     */
    @Override
    protected void globalPropertyChanged(ScriptArgument[] args) {
        propertyChanged(args, "globalPropertyChanged", getWatchGlobalProperty());

        super.globalPropertyChanged(args);
    }

    /**
     * Receives notification of property changes in one of the two properties represented by "watchFormProperty" and "watchGlobalProperty".
     * 
     * @param    args argument array passed from system to the script
     * @param source formPropertyChanged or globalPropertyChanged
     * @param watchProperty watchFormProperty or watchGlobalProperty
     */
    private void propertyChanged(ScriptArgument[] args, String source, String watchProperty) {
        Object propName = getScriptArgument(args, "propertyName");
        // Only the configured watched property is handled; a missing propertyName argument is
        // ignored.
        if (propName != null && watchProperty != null && propName.equals(watchProperty)) {
            Object o = getScriptArgument(args, "newValue");

            try {
                Class boundType = Class.forName(getBoundClass());
                // A null newValue unbinds. A value of the wrong type is ignored silently instead
                // of letting setPropertyObject throw.
                if (o == null || (o != null && boundType.isInstance(o))) {
                    setPropertyObject(o);
                }
            } catch (ClassNotFoundException e) {
                EventLog.logException(e, this, source);
            }
        }
    }

    /**
     * Reacts on changes made to the PropertyObject.
     */
    @Override
    public void dispatch(ClientObjectEvent e) {
        // An event raised while this binder writes to the bean is its own echo, so it does not
        // trigger another refresh.
        if (enabled && !inRefresh) {
            refresh();
            fireEvaluateScript(MODIFIED, null);
        }
    }

    /**
     * Reacts on renamed controls and on property changes of bound controls and of the property object.
     */
    @Override
    public void propertyChange(PropertyChangeEvent e) {
        // Bindings keep the control name. They are renamed in place so that start_ and
        // checkAllBindings can still find the control under its new name.
        if (e.getSource() instanceof CComponent && e.getPropertyName().equals("name")) { // the control's "name" property was changed at runtime
            Enumeration be = controlInfo.elements();
            while (be.hasMoreElements()) {
                ObjectBindingEnhanced ob = (ObjectBindingEnhanced) be.nextElement();
                String oldName = (String) e.getOldValue();
                // A binding already resolved to a component is matched by identity; an unresolved
                // one is matched by the old name.
                if ((ob.getComponent() != null && ob.getComponent() == e.getSource()) || // if the ob component exists we compare it with the event source
                        (ob.getComponent() == null && ob.getControlName() != null && ob.getControlName().equals(oldName))) {// if the ob component doesn't exist we compare the control name with the old value
                    String newName = (String) e.getNewValue(); // if the control is found we replace its control name with the new value
                    if (newName != null) {
                        ob.setControlName(newName);
                    }
                }
            }
        }

        // Control events are ignored in one-way mode and during refresh. Bean events whose old and
        // new value are the same reference are ignored as no-ops.
        if (!enabled || getPropertyObject() == null || (e.getSource() instanceof CComponent && (!isTwoWayBinding() || inRefresh)) || (!(e.getSource() instanceof CComponent) && e.getNewValue() == e.getOldValue())) {
            return;
        }
        Vector bindings = null;
        if (e.getSource() instanceof CComponent) {
            bindings = (Vector) comp2BindingCache.get(e.getSource());
        } else {
            // Bean events arrive under the bean property name. UDA bindings are cached as
            // "nameduda_" plus their argument, so they are only found when the event uses that
            // key.
            bindings = (Vector) prop2BindingCache.get(e.getPropertyName());
        }
        if (bindings == null) {
            return;
        }

        Enumeration enumeration = bindings.elements();
        HashSet components2BeValidated = new HashSet();
        while (enumeration.hasMoreElements()) {
            ObjectBindingEnhanced ob = (ObjectBindingEnhanced) enumeration.nextElement();
            if ((ob.getPropertyValue() == null || ob.getPropertyValue().equals(PROPERTY_VALUE))) { // if no value specified or the value is equal to Value then transfer the value of the
                // property being bound to
                if (e.getSource() instanceof CComponent) {
                    // A control event writes back only through the binding for the property that
                    // changed, not through every binding on that control.
                    if (ob.getControlProperty().equals(e.getPropertyName())) {
                        assignValue(getPropertyObject(), ob.getPropertyName(), e.getNewValue(), ob.getPropertyArgument());
                    }
                } else {
                    assignValueInEDT(ob.getComponent(), ob.getControlProperty(), e.getNewValue());
                    // Validation runs once per control after all bindings are updated, not once
                    // per binding.
                    components2BeValidated.add(ob.getComponent());

                    // notify all script
                    fireEvaluateScript(MODIFIED, null);
                    fireEvaluateScript(PROPERTY_CHANGED, new ScriptArgument[]{new ScriptArgument("newValue", e.getNewValue()), new ScriptArgument("oldValue", e.getOldValue()), new ScriptArgument("propertyName", e.getPropertyName())});
                }
            }
        }
        Iterator it = components2BeValidated.iterator();
        while (it.hasNext()) {
            this.validateComponent((CComponent) it.next());
        }
    }

    @Override
    public void objectSaved(KeyedStatusEvent event) {
    }

    @Override
    public void objectRefreshed(KeyedStatusEvent event) {
        if (enabled && !inRefresh) {
            refresh();
            fireEvaluateScript(MODIFIED, null);
        }
    }

    @Override
    public void objectDeleted(KeyedStatusEvent event) {
    }

    /**
     * This component has no native component.
     * 
     * @see     com.lorvetro.compatibility.ui.INonVisualComponent#getNativeComponent()
     */
    @Override
    public Object getNativeComponent() {
        return null;
    }

    /**
     * Returns a list of supported events.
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
        started = false;
        if (propertyObject != null) {
            if (propertyObject instanceof Keyed) {
                Keyed keyed = (Keyed) propertyObject;
                // The same listener set is removed in setPropertyObject; both places have to
                // change together.
                keyed.removePropertyChangeListener(this);
                keyed.removeKeyedStatusListener(this);
                keyed.removeClientObjectListener(this);
            } else {
                // Beans that are not Keyed were registered through reflection and are removed the
                // same way.
                this.removePropertyChangeListener();
            }
        }
        this.removeControlListeners();
    }

    /**
     * This tries to intelligently find the correct component that matches both the component base name and component name.
     * 
     * @param componentBaseName String the component base name from the data dictionary.
     * @param componentName String the specific component instance name.
     * @return CComponent a matching component, or null if none found.
     */
    private CComponent findBoundComponent(String componentBaseName, String componentName) {
        CComponent boundComponent = null;

        // The match requires both the control type (base name) and the instance name. Among
        // controls with the same name in different containers, only the one whose parent chain
        // matches this binder's is chosen.
        if (componentBaseName != null && componentName != null) {
            // Get the top most parent so we can look at the top form.
            Form topParentForm = this.getTopParent();

            // Now get all the controls from the top most parent form.
            List controls = topParentForm.getAllControls();

            // Cycle through all the controls looking for the pertinent matching control.
            for (int ii = 0; ii < controls.size(); ii++) {
                CComponent cmp = (CComponent) controls.get(ii);

                boolean found = false;

                // Compare the component base name and component names. If they match, try
                // to walk up the tree to find a common parent. If the common parent is the top
                // most parent form then we found we want to return this control as the matching control.
                if (componentBaseName.equals(cmp.getBaseName()) && componentName.equals(cmp.getName())) {
                    // Now get the list of parents for this control and this object binder instance.
                    Stack cmpParentStack = cmp.getBottomUpParentStack();
                    Stack obParentStack = this.getBottomUpParentStack();

                    CContainer cmpContainer;
                    CContainer obContainer;
                    String cmpContainerName;
                    String obContainerName;

                    // This loop runs at most once; it always ends through found or the break
                    // below.
                    while (!found) {
                        // Make sure the stack are the same size.
                        int cmpSize = cmpParentStack.size();
                        int obSize = obParentStack.size();

                        // The two parent chains are trimmed from the top until they have the same
                        // depth, then compared level by level from that point.
                        while (cmpSize != obSize) {
                            try {
                                if (cmpSize > obSize) {
                                    // Pop out the top one from the cmp
                                    cmpParentStack.pop();
                                } else {
                                    // Pop out the top one from the object binder
                                    obParentStack.pop();
                                }

                                // Reset the sizes just in case we need to loop
                                cmpSize = cmpParentStack.size();
                                obSize = obParentStack.size();
                            } catch (Exception any) {
                                any.printStackTrace();
                            }
                        }

                        while (!(cmpParentStack.isEmpty())) {
                            try {
                                cmpContainer = (CContainer) cmpParentStack.pop();
                                obContainer = (CContainer) obParentStack.pop();
                                cmpContainerName = cmpContainer.getName();
                                obContainerName = obContainer.getName();
                                // A level with an unnamed container is skipped instead of counting
                                // as a mismatch.
                                if (cmpContainerName == null || obContainerName == null) {
                                    continue;
                                }
                                // Do a case insensitive compare
                                if (cmpContainerName.equalsIgnoreCase(obContainerName)) {
                                    // Now see if we are at the top of the stack, if we are then we have a
                                    // match. Otherwise keep walking up the tree.
                                    if (cmpParentStack.size() == 0) {
                                        // We have an exact match, hash code and name.
                                        if (cmpContainerName.equals(obContainerName) && cmpContainer.hashCode() == obContainer.hashCode()) {
                                            found = true;
                                        }
                                    }
                                    continue;
                                } // end if(cmpContainerName
                                else {
                                    // A different container name at any level rejects this
                                    // candidate.
                                    break;
                                }
                            } catch (Exception any) {
                                any.printStackTrace();
                            }
                        } // end if (!(cmpParentStack
                        if (!found) {
                            break;
                        }
                    } // end while (!found)

                    if (found) {
                        boundComponent = cmp;
                        break;
                    }
                } // end if (componentBaseName
            }
        }

        return boundComponent;
    }

    /**
     * Sets all control listeners, the PropertyObject listener and refreshes all bindings.
     */
    @Override
    protected void start_(boolean lean) {
        // The web flag is set before any bindings are assigned, because assignValueInEDT reads it
        // to decide whether to post onto the Swing thread.
        started = true;
        /*
         * Sets the web mode for quick cache reference.
         */
        setWeb(lean);
        for (int i = 0; i < controlInfo.size(); i++) {
            ObjectBindingEnhanced bi = (ObjectBindingEnhanced) controlInfo.get(i);
            // Bindings are resolved to controls only once. A binding that was already resolved
            // keeps its component even if the form changes.
            if (bi.getComponent() == null) {
                CComponent boundCControl = null;

                // First try to find the control based on the controltype, if it is set.
                if (bi.getControlType() != null) {
                    boundCControl = findBoundComponent(bi.getControlType(), bi.getControlName());
                } else {
                    // Do it the old way.
                    boundCControl = getComponent(bi.getControlName());
                }

                // Now if we have a bound control set it for the binding.
                bi.setComponent(boundCControl);
            }

            // The stored last value is cleared so the first refresh after start sees each value as
            // new.
            bi.setLastValue(null);
        }

        // Order matters: addControlListeners builds its caches from validBindings, and refresh
        // reads both.
        updateValidBindings();
        addControlListeners();
        refresh();
    }

    /**
     * Returns "objectBinderEnhanced".
     * 
     * @see com.lorvetro.compatibility.ui.CComponent#getBaseName()
     */
    @Override
    public String getBaseName() {
        return "objectBinderEnhanced";
    }

    public void addObjectBinding(ObjectBindingEnhanced bi) {
        // Duplicates are detected with contains, which uses ObjectBindingEnhanced.equals.
        if (!controlInfo.contains(bi)) {
            controlInfo.addElement(bi);
            updateValidBindings();
            refresh();
        }
    }

    public void removeObjectBinding(ObjectBindingEnhanced bi) {
        if (controlInfo.contains(bi)) {
            controlInfo.remove(bi);
            updateValidBindings();
            refresh();
        }
    }

    public void setObjectBindings(ObjectBindingEnhanced[] objectBindings) {
        ObjectBindingEnhanced[] old = this.getObjectBindings();
        // Listeners are removed from the old bindings' controls before they are replaced, so
        // replaced controls no longer notify this binder.
        Enumeration e = controlInfo.elements();
        while (e.hasMoreElements()) {
            ObjectBindingEnhanced ob = (ObjectBindingEnhanced) e.nextElement();
            CComponent component = ob.getComponent();
            if (component == null) {
                component = this.getComponent(ob.getControlName());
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
        this.updateValidBindings();
        // The event is fired under the name "objectBinding2", not under a name derived from the
        // getter.
        this.firePropertyChange("objectBinding2", old, objectBindings);
    }

    public ObjectBindingEnhanced[] getObjectBindings() {
        ObjectBindingEnhanced[] bindings = new ObjectBindingEnhanced[controlInfo.size()];
        controlInfo.copyInto(bindings);
        return bindings;
    }

    public ObjectBindingEnhanced[] getValidObjectBindings() {
        return validBindings;
    }

    /**
     * Only complete bindings count; a binding missing a property name, control name or control
     * property is left out. Each control of a complete binding gets this binder as a property
     * listener, which is also how renames are noticed.
     */
    public void updateValidBindings() {
        if (controlInfo == null || controlInfo.size() == 0) {
            validBindings = new ObjectBindingEnhanced[0];
        } else {
            Vector obs = new Vector();
            Enumeration e = controlInfo.elements();
            while (e.hasMoreElements()) {
                ObjectBindingEnhanced ob = (ObjectBindingEnhanced) e.nextElement();
                if (isCompleteBinding(ob)) {
                    obs.add(ob);
                    CComponent component = ob.getComponent();
                    if (component == null) {
                        component = this.getComponent(ob.getControlName());
                    }
                    if (component != null) {
                        component.addPropertyChangeListener(this);
                    }
                }
            }
            validBindings = new ObjectBindingEnhanced[obs.size()];
            obs.copyInto(validBindings);
        }
    }

    private boolean isCompleteBinding(ObjectBindingEnhanced ob) {
        return ob != null && ob.getPropertyName() != null && ob.getControlName() != null && ob.getControlProperty() != null;
    }

    public void clearControlInfo() {
        controlInfo.removeAllElements();
    }

    public String getAlternativeBoundClassType() {
        return alternativeBoundClassType;
    }

    public String getBoundClassType() {
        return boundClassType;
    }

    /**
     * This method asks the correct bound class from the current set bound class information.
     * 
     * @return java.lang.String
     */
    protected String getBoundClass() {
        // Until setPropertyObject has fixed the class, it falls back to boundClassType, or to
        // alternativeBoundClassType when boundClassType is empty.
        if (correctBoundClass == null || correctBoundClass.equalsIgnoreCase("")) {
            String boundClass = this.getBoundClassType();
            if (boundClass != null && this.getBoundClassType().equals("")) {
                boundClass = this.getAlternativeBoundClassType();
            }
            return boundClass;
        }
        return correctBoundClass;
    }

    /**
     * This method asks the correct bound class from the sent object.
     * 
     * In the current version, the default property "boundClassType" has the priority.
     * 
     * @return java.lang.Class
     * @param bean
     *             java.lang.Object
     */
    protected Class getCorrectBoundClass(Object bean) {

        Class boundClass = null;

        // boundClassType takes priority. The alternative is used only when boundClassType is the
        // empty string.
        String boundClassName = this.getBoundClassType();
        if (boundClassName != null && boundClassName.equals("")) {
            boundClassName = this.getAlternativeBoundClassType();
            if (boundClassName != null) {
                try {
                    boundClass = Class.forName(boundClassName);
                    if (null != bean && !boundClass.isInstance(bean)) {
                        boundClass = null;
                    }

                } catch (ClassNotFoundException e) {
                    boundClass = null;
                }
            }
        }

        // boundClassName is loaded again here whether or not the branch above applied. This result
        // replaces the one from the isInstance check.
        try {
            boundClass = Class.forName(boundClassName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // When the class cannot be loaded, the bean's own class is used. With a null bean the
        // previously bound class is used, or Object if there is none.
        if (null == boundClass) {
            if (null != bean) {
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

    public java.awt.Color getBackColorError() {
        return backColorError;
    }

    public java.awt.Color getBackColorWarning() {
        return backColorWarning;
    }

    public String getChangedScript() {
        return this.retrieve(CHANGED);
    }

    protected CComponent getComponent(String name) {
        CComponent c = null;
        if (name != null) {
            Form f = this.getTopParent();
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

    public java.util.Vector getControlInfo() {
        return controlInfo;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public int getMandatoryErrorLevel() {
        return mandatoryErrorLevel;
    }

    public String getModifiedScript() {
        return this.retrieve(MODIFIED);
    }

    public String getPropertyChangedScript() {
        return this.retrieve(PROPERTY_CHANGED);
    }

    public Object getPropertyObject() {
        return propertyObject;
    }

    public String getValidationErrorScript() {
        return this.retrieve(VALIDATION_ERROR);
    }

    public String getWatchFormProperty() {
        return watchFormProperty;
    }

    public String getWatchGlobalProperty() {
        return watchGlobalProperty;
    }

    public boolean isTwoWayBinding() {
        return twoWayBinding;
    }

    public boolean isUseDataDictionary() {
        return useDataDictionary;
    }

    public boolean isUseTextChangeEvent() {
        return useTextChangeEvent;
    }

    /**
     * Sets the alternative bound class type property This property is ignored if the bound class type property is set.
     */
    public void setAlternativeBoundClassType(String value) {
        String old = this.getAlternativeBoundClassType();
        // The alternative is accepted only while boundClassType is empty, and only when the class
        // can be loaded; otherwise the call is logged or ignored and the old value stays.
        if (value != null && this.getBoundClassType().equals("")) {
            if (value.trim().equals("")) {
                alternativeBoundClassType = "";
                firePropertyChange("alternativeBoundClassType", old, "");
                return;
            }
            try {
                Class.forName(value);
                alternativeBoundClassType = value;
                if (value == null || old == null || !(value.equals(old))) {
                    this.checkAllBindings();
                }
                firePropertyChange("alternativeBoundClassType", old, value);
            } catch (ClassNotFoundException e) {
                EventLog.writeError("the class '" + value + "' can not be found. check spelling");
            } // end try
        } // end if
    } // end setAlternativeBoundClassType() method.

    /**
     * Sets the bound class type property.
     */
    public void setBoundClassType(String value) {

        // Setting a non-empty bound class clears the alternative first, because the two are meant
        // to exclude each other. A null value throws at value.equals.
        if (!value.equals("")) {
            if (!this.getAlternativeBoundClassType().equals("")) {
                this.setAlternativeBoundClassType("");
            }
        }
        String old = this.getBoundClassType();
        boundClassType = value;
        if (value == null || old == null || !(value.equals(old))) {
            this.checkAllBindings();
        }
        firePropertyChange("boundClassType", old, value);
    }

    /**
     * Sets the backColorWarning property.
     */
    public void setBackColorWarning(java.awt.Color value) {
        java.awt.Color old = this.getBackColorWarning();
        backColorWarning = value;
        this.firePropertyChange("backColorWarning", old, value);
    }

    /**
     * Sets the backColorError property.
     */
    public void setBackColorError(java.awt.Color value) {
        java.awt.Color old = this.getBackColorError();
        backColorError = value;
        this.firePropertyChange("backColorError", old, value);
    }

    public void setChangedScript(String value) {
        this.put(CHANGED, value);
    }

    public void setEnabled(boolean value) {
        enabled = value;
    }

    public void setMandatoryErrorLevel(int value) {
        int old = this.getMandatoryErrorLevel();
        mandatoryErrorLevel = value;
        this.firePropertyChange("mandatoryErrorLevel", old, value);
    }

    public void setModifiedScript(String value) {
        this.put(MODIFIED, value);
    }

    public void setPropertyChangedScript(String script) {
        this.put(PROPERTY_CHANGED, script);
    }

    /**
     * Sets the bindingObject property. The binding options are set.
     * <p>
     * The bound class type property has priortiy.
     */
    public void setPropertyObject(Object obj) {
        // checks if the class of the object we're binding to is the expected
        // (correct) class.
        // if yes, the correct bound class is set and used during this binder
        // life.
        Class boundClass = this.getCorrectBoundClass(obj);
        // correctBoundClass is fixed to the resolved class. From here on, getBoundClass returns it
        // in place of the configured names.
        this.correctBoundClass = boundClass.getName();
        if (correctBoundClass != null) {
            // Listeners are taken off the previous bean before the new one is checked, so a
            // rejected bean still leaves the old bean detached.
            if (propertyObject != null) {
                if (propertyObject instanceof Keyed) {
                    Keyed keyed = (Keyed) propertyObject;
                    keyed.removePropertyChangeListener(this);
                    keyed.removeKeyedStatusListener(this);
                    keyed.removeClientObjectListener(this);
                } else {
                    this.removePropertyChangeListener();
                }
            }

            ExtendedBeanInfoFactory bif = ExtendedBeanInfoFactory.getInstance(getServer());
            beanInfo = bif.getExtendedBeanInfo(boundClass);

            if (obj != null) {
                Class clz = null;
                try {
                    clz = Class.forName(correctBoundClass);
                } catch (ClassNotFoundException e) {
                    EventLog.logException(e, this, "Class.forName(" + boundClass + ")");
                }
                if (clz != null && clz.isInstance(obj)) {
                    if (obj instanceof Keyed) {
                        Keyed keyed = (Keyed) obj;
                        // An EmbeddedStep bound where the step class is expected is treated as no
                        // bean, so the exception below is thrown.
                        if (!isExceptionBinding(correctBoundClass, keyed)) {
                            keyed.addPropertyChangeListener(this);
                            keyed.addKeyedStatusListener(this);
                            keyed.addClientObjectListener(this);
                        } else {
                            obj = null;
                        }
                    } else {
                        try {
                            if (hasAddPropertyChangeListenerMethod(obj)) {
                                // use reflection to invoke the
                                // "addPropertyChangeListener(PropertyChangeListener)" method.
                                Method addPropertyChangeListener = obj.getClass().getMethod("addPropertyChangeListener", new Class[]{PropertyChangeListener.class});
                                addPropertyChangeListener.invoke(obj, new Object[]{this});
                            }
                        } catch (Exception e) {
                            EventLog.logException(e, this, "setProeprtyObject; addPropertyChangeListener");
                        }
                    }
                } else {
                    obj = null;
                }
                if (obj == null) {
                    // A bean of the wrong type, or one refused by isExceptionBinding, is rejected
                    // here after the old listeners were already removed. propertyObject keeps its
                    // old value.
                    throw new java.lang.RuntimeException("The PropertyObject must match the type specified in boundClassType.");
                }
            }
            // A new Validation is created for every bean, so validation messages from the previous
            // bean are dropped. A null bean still gets a Validation instance.
            validation = new Validation(obj, this.getServer(), beanInfo, getMandatoryErrorLevel());

            propertyObject = obj;
            // Listeners are removed and added again, so each control is registered once and both
            // caches are rebuilt.
            removeControlListeners();
            this.addControlListeners();
            // The caches are reset before refresh, so colours and tooltips are restored and then
            // captured again from the reset state.
            this.resetCache();
            this.refresh();

            fireEvaluateScript(CHANGED, null);

        }
    }

    public void setTwoWayBinding(boolean value) {
        boolean old = isTwoWayBinding();
        twoWayBinding = value;
        this.firePropertyChange("twoWayBinding", old, value);
    }

    public void setUseDataDictionary(boolean value) {
        boolean old = isUseDataDictionary();
        useDataDictionary = value;
        this.firePropertyChange("useDataDictionary", old, value);
    }

    public void setUseTextChangeEvent(boolean value) {
        boolean old = isUseTextChangeEvent();
        useTextChangeEvent = value;
        this.firePropertyChange("useTextChangeEvent", old, value);
    }

    public void setValidationErrorScript(String script) {
        this.put(VALIDATION_ERROR, script);
    }

    public void setWatchFormProperty(String value) {
        String old = getWatchFormProperty();
        watchFormProperty = value;
        this.firePropertyChange("watchFormProperty", old, value);
    }

    public void setWatchGlobalProperty(String value) {
        String old = getWatchGlobalProperty();
        watchGlobalProperty = value;
        this.firePropertyChange("watchGlobalProperty", old, value);
    }

    public void checkAllBindings() {
        Hashtable controlsHash = new Hashtable();
        Form f = this.getTopParent();
        if (f != null) {
            List controls = f.getAllControls();
            for (int i = 0; i < controls.size(); i++) {
                CComponent c = (CComponent) controls.get(i);
                // Controls are keyed by name. Among controls with the same name, the last one in
                // the list wins here.
                controlsHash.put(c.getName(), c);
            }
        }
        for (int i = 0; i < controlInfo.size(); i++) {
            ObjectBindingEnhanced ob = (ObjectBindingEnhanced) controlInfo.get(i);
            if (ob.getControlName() != null && !controlsHash.containsKey(ob.getControlName())) {
                EventLog.Write("control '" + ob.getControlName() + "' doesn't exist anymore");
                // A binding to a control that no longer exists keeps only its bean side. It is
                // dropped further below when the bean side is invalid too.
                ob.setControlName(null);
                ob.setControlProperty(null);
            } else {
                if (ob.getControlProperty() != null) {
                    CComponent comp = (CComponent) controlsHash.get(ob.getControlName());
                    Method getter = getReadMethod(comp.getClass(), ob.getControlProperty(), null);

                    // A property with only a setter is still looked up, with an Object parameter.
                    Class returnType = Object.class;
                    if (getter != null) {
                        returnType = getter.getReturnType();
                    }
                    Method setter = getWriteMethod(comp.getClass(), ob.getControlProperty(), returnType, null);
                    if (setter == null && getter == null) {
                        EventLog.Write("The control '" + ob.getControlName() + "' doesn't not have the property '" + ob.getControlProperty() + "'");
                        ob.setControlProperty(null);
                    } // end if (setter==null...
                } // end if (ob.getControlProperty()...
            }
            if (ob.getPropertyName() != null) {
                boolean isExtraProperty = false;
                for (int j = 0; j < EXTRA_PROPERTIES.length; j++) {
                    // Pseudo properties such as UDA, Bean and ValidationMessageArray have no
                    // getter on the bean and must not be cleared.
                    if (EXTRA_PROPERTIES[j].equals(ob.getPropertyName())) {
                        isExtraProperty = true;
                        break;
                    }
                }
                if (!isExtraProperty) {
                    Method getter = null;
                    try {
                        Class beanClz = Class.forName(this.getBoundClass());
                        getter = getReadMethod(beanClz, ob.getPropertyName(), ob.getPropertyArgument());
                    } catch (ClassNotFoundException e) {
                        EventLog.logException(e, this, "checkAllBindings");
                    }

                    if (getter == null) {
                        EventLog.Write("No getter was found for bean property '" + ob.getPropertyName() + "' at class '" + this.getBoundClass() + "'");
                        ob.setPropertyName(null);
                        ob.setPropertyArgument(null);
                    }
                }
            }
            if (ob.getControlName() == null && ob.getPropertyName() == null) {
                EventLog.Write("control name and bean property of binding row " + i + " are empty and will be deleted. Objectbinding: " + ob);
                // i steps back because remove(i) shifts the next row into place i.
                controlInfo.remove(i);
                i--;
            }
        }
        this.updateValidBindings();
    }

    public void disableAllBindingControls() {
        // disables correctly all controls that are bound to this ob.
        ObjectBindingEnhanced[] bindings = this.getObjectBindings();
        if (bindings != null && bindings.length > 0) {
            for (int i = 0; i < bindings.length; i++) {
                if (bindings[i].getComponent() instanceof CControl) {
                    ((CControl) bindings[i].getComponent()).setEnabled(false);
                }
            }
        }
    }

    /**
     * This method takes the info of the design form and uses an extended PropertyDescriptor, and returns true if the property Value corresponds a UDA property.
     * 
     * @param propValue String the property value.
     * @return boolean true = The property value is UDA, false = No , it is one of the design form properties.
     */
    public boolean isUdaPropertyValue(String propValue) {
        try {
            // A name is treated as a UDA when it is not a bean property of
            // ExtendedPropertyDescriptor. IGNORE_ALL_BEANINFO reads the plain getters instead of
            // any BeanInfo class.
            BeanInfo beanInfo = Introspector.getBeanInfo(ExtendedPropertyDescriptor.class, Introspector.IGNORE_ALL_BEANINFO);
            PropertyDescriptor[] propDescs = beanInfo.getPropertyDescriptors();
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

    public void refresh() {
        // Reentrancy guard: a value written to a control can fire events that would call refresh
        // again.
        if (!enabled || inRefresh) {
            return;
        }
        try {
            inRefresh = true;

            HashSet components2BeValidated = new HashSet();

            ObjectBindingEnhanced[] obs = this.getValidObjectBindings();
            if (obs == null) {
                return;
            }

            for (int i = 0; i < obs.length; i++) {
                ObjectBindingEnhanced bi = obs[i];
                Object value = null;
                try {
                    // Bindings with a Value of their own show data dictionary metadata of the
                    // property (such as a descriptor property or a UDA), not the bean value. Only
                    // bean-value bindings are validated after refresh.
                    if (this.isUseDataDictionary() && (bi.getPropertyValue() != null && !bi.getPropertyValue().equals(PROPERTY_VALUE))) {// if the value is set and is not equal to Value get the value of the specified property value
                        if (getPropertyObject() != null) {
                            ExtendedBeanInfo beanInfo = ExtendedBeanInfoFactory.getInstance(getServer()).getExtendedBeanInfo(getPropertyObject().getClass());
                            ExtendedPropertyDescriptor epd = beanInfo.getExtendedPropertyDescriptor(getRealPropertyName(bi));
                            String propVal = bi.getPropertyValue();
                            if (isUdaPropertyValue(propVal)) {
                                value = epd.getDataDictionaryElement().getUDA(propVal);
                            } else {
                                value = this.getValueOfObject(epd, propVal, null);
                            }
                        } else {
                            // Without a bean, metadata is still shown from the bound class's
                            // descriptor, but no UDA lookup is done.
                            ExtendedBeanInfo beanInfo = ExtendedBeanInfoFactory.getInstance(getServer()).getExtendedBeanInfo(Class.forName(getBoundClass()));
                            String propVal = bi.getPropertyValue();
                            if (beanInfo != null) {
                                ExtendedPropertyDescriptor epd = beanInfo.getExtendedPropertyDescriptor(getRealPropertyName(bi));
                                value = this.getValueOfObject(epd, propVal, null);
                            }
                        }
                    } else {
                        value = getValueOfObject(getPropertyObject(), bi.getPropertyName(), bi.getPropertyArgument());
                        components2BeValidated.add(bi.getComponent());
                    }
                    if (this.isUseDataDictionary() && this.getPropertyObject() != null) {
                        ExtendedPropertyDescriptor epd = this.beanInfo.getExtendedPropertyDescriptor(getRealPropertyName(bi));
                        boolean useDfltVal = this.getPropertyObject() != null;
                        useDfltVal = useDfltVal && (this.getPropertyObject() instanceof AbstractClient);
                        useDfltVal = useDfltVal && ((AbstractClient) getPropertyObject()).isNew();
                        // On a new AbstractClient, an unset or zero value is shown as the data
                        // dictionary default instead. Only the strings "0" and "0.0" count; for
                        // example Double 0.0 matches, while Short 0 and BigDecimal 0 do not.
                        useDfltVal = useDfltVal && (value == null || (value instanceof Integer && value.toString().equalsIgnoreCase("0")) || (value instanceof Long && value.toString().equalsIgnoreCase("0")) || (value instanceof Float && value.toString().equalsIgnoreCase("0.0")) || (value instanceof Double && value.toString().equalsIgnoreCase("0.0")));
                        useDfltVal = useDfltVal && epd instanceof ExtendedPropertyDescriptor;
                        if (useDfltVal) {
                            value = epd.getDefaultValue();
                        }
                    }

                    // Control updates from a background thread are posted to the Swing thread, so
                    // a control may show the value later than refresh returns.
                    assignValueInEDT(bi.getComponent(), bi.getControlProperty(), value);
                } catch (Exception e) {
                    EventLog.logException(e, this, "refresh ==> getValueOfObject(" + getPropertyObject() + ", " + bi.getPropertyName() + ", " + bi.getPropertyArgument() + ")");
                }
            }

            java.util.Iterator it = components2BeValidated.iterator();
            // Validation needs comp2BindingCache, which exists only after addControlListeners has
            // run.
            if (comp2BindingCache != null) {
                while (it.hasNext()) {
                    this.validateComponent((CComponent) it.next());
                }
            }
        } catch (Exception e) {
            EventLog.logException(e, this, "refresh ==> validateComponent()");
        } finally {
            // inRefresh is always cleared, even if a binding throws, so later events are not
            // ignored for good.
            inRefresh = false;
        }
    }

    private void addControlListeners() {
        this.prop2BindingCache = new Hashtable();
        this.comp2BindingCache = new Hashtable();
        ObjectBindingEnhanced[] obs = this.getValidObjectBindings();
        for (int i = 0; i < obs.length; i++) {
            CComponent cc = obs[i].getComponent();
            if (cc == null) {// we have to skip this object
                continue;
            }
            if (!comp2BindingCache.containsKey(cc)) {
                // register this binder only once per component
                cc.removeCComponentEventListener(this);
                cc.addCComponentEventListener(this);
                cc.removePropertyChangeListener(this);
                cc.addPropertyChangeListener(this);
                comp2BindingCache.put(cc, new Vector());
            }

            // fill the cache for bindings
            // component2BindingCache
            Vector obVector = (Vector) comp2BindingCache.get(cc);
            obVector.add(obs[i]);

            // prop2BindingCache
            String propName = obs[i].getPropertyName();
            // UDA bindings are keyed by their argument, so two UDAs on one bean do not share a
            // cache entry.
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
     * This method asks if the parent is an exception binding. It's for instance the case of EmbeddedCharacteristic is bound to EmbeddedStep.
     * 
     * In switch to any bean system, and even more if the system is investigated via matadata (for instance the data dictionary), this can't be detected. The only ways to manage the exceptions are on a list base or on a flag base.
     * 
     * That's the list version.
     * 
     * @param boundClassType String the name of the bound class type.
     * @param obj com.lorvetro.compatibility.client.Keyed the object that is investigated.
     */
    private boolean isExceptionBinding(String boundClassType, com.lorvetro.compatibility.client.Keyed obj) {
        boolean value = false;

        java.util.Hashtable ebHash = new java.util.Hashtable();
        // Only one exception is known: an EmbeddedStep bound where IBoundObject.STEP_CLASS is the
        // expected class.
        ebHash.put(new String(IBoundObject.STEP_CLASS), new String[]{EmbeddedStep.class.getName()});

        String[] bindClass = (String[]) ebHash.get(boundClassType);
        if (bindClass != null) {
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
     * Returns the server of the property object, of the top parent form or the default server.
     * 
     * @return com.lorvetro.compatibility.manager.ServerImpl
     */
    protected ServerImpl getServer() {
        ServerImpl server = null;
        // A Keyed bean's own server takes priority, so converters and messages follow the bean's
        // connection.
        if (this.getPropertyObject() != null && getPropertyObject() instanceof Keyed) {
            server = ((Keyed) getPropertyObject()).getServerImpl();
        } else {
            if (this.getTopParent() != null) {
                server = this.getTopParent().getServer();
            } else {
                server = ServerImpl.getDefaultServer();
            }
        }
        return server;
    }

    /**
     * This method returns the value of a given script argument or null, if the name was not found
     * 
     * @return java.lang.Object
     * @param args
     *             com.lorvetro.compatibility.ui.ScriptArgument[]
     * @param name
     *             java.lang.String
     */
    private Object getScriptArgument(ScriptArgument[] args, String name) {
        for (int i = 0; i < args.length; i++) {
            if (args[i].getName().equals(name)) {
                return args[i].getArgument();
            }
        }
        return null;
    }

    private String getRealPropertyName(ObjectBindingEnhanced ob) {
        String propName = ob.getPropertyName();
        if (propName.equals("UDA")) {
            // UDA bindings validate and show messages under "UDA_" plus their argument. For
            // example, UDA with argument "Color" becomes "UDA_Color".
            propName = "UDA_" + ob.getPropertyArgument();
        }
        return propName;
    }

    /**
     * Reads a property of an object through its getter.
     */
    private Object getValueOfObject(Object object, String property, String arg) throws java.lang.IllegalArgumentException, java.lang.IllegalAccessException, InvocationTargetException {
        Object returnValue = null;
        if (object != null && property != null) {

            // The pseudo properties resolve only on the bound bean; on any other object they go
            // through the normal getter lookup.
            if (object == this.getPropertyObject()) { // if the object is the designated property object take it as is for values
                if (property.equals(VALIDATION_MESSAGE_ARRAY)) {
                    // retrieve the validation messages from validate() method.
                    return validation.getValidationMessages();
                } else if (property.equals(BEAN)) {
                    return getPropertyObject();
                }
            }
            Method getter = getReadMethod(object.getClass(), property, arg);
            // With no bean set, a missing getter means a binding is refreshed early, so it returns
            // null without logging.
            if (this.propertyObject == null && getter == null) { // instead of
                // reacting on
                // an
                // exception
                // when
                // no
                // searched
                // propObj
                // can
                // be
                // found,
                // we
                // assume
                // that
                // we
                // try
                // to
                // refresh
                // a
                // object
                // binding
                // linked
                // to
                // the
                // propObject
                // while
                // there
                // is
                // none
                // set.
                return null;
            }
            if (getter == null) {
                EventLog.writeError("assignValue: getter not found: property '" + property + "' of object '" + object + "' doesnt exist. Argument was '" + arg + "'");
                return null;
            }
            Object[] args = null;
            if (arg != null) {
                args = new Object[]{arg};
            }
            returnValue = getter.invoke(object, args);
        }
        // A Parameter array read without an argument is shown as its first value; an empty array
        // is shown as null.
        if (Parameter[].class.isInstance(returnValue) && arg == null) {
            Parameter[] params = (Parameter[]) returnValue;
            if (params.length == 0) {
                returnValue = null;
            } else {
                returnValue = params[0].getValue();
            }
        }

        return returnValue;
    }

    /**
     * Validates the bound values of the given control and updates its visual feedback.
     * 
     * @param control
     *             com.lorvetro.compatibility.ui.CComponent
     */
    private void validateComponent(CComponent control) {
        if (!isUseDataDictionary() || this.validation == null || control == null) {
            return;
        }
        Vector bindings = (Vector) comp2BindingCache.get(control);
        Vector obs = (Vector) bindings.clone();
        Vector values = this.getValuesOfComponent(control, obs);
        int valid = validate(obs, values);
        // Validation still runs for buttons and labels, so their messages reach the cache and the
        // scripts, but they get no colour or tooltip.
        if (control instanceof FlatButton || control instanceof FlatLabel) {
            return;
        }
        if (control instanceof CControl) {
            CControl c = (CControl) control;
            setVisualFeedBack(c, valid);
            updateTooltip(c, obs);
        }
        this.updateValidationOutput();

    }

    private void assignValueInEDT(final CComponent component, final String controlProperty, final Object newValue) {
        // if not on client event thread, put on onto it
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
     * This method retrieves the setValue(Object) method of Parameter. If it fails, it returns null.
     * 
     * @return java.lang.reflect.Method
     */
    private Method getParameterSetterMethod() {
        Method method = null;
        try {
            Parameter.class.getMethods();
            method = Parameter.class.getMethod("setValue", new Class[]{Object.class});
        } catch (NoSuchMethodException e) {
        }
        return method;
    }

    /**
     * Assigns a given value to an object property.
     * <p>
     * The return values signify different meanings
     * <ul>
     * <li>-1: no action done (value unchanged or no setter found)
     * <li>0: value successfully assigned or nothing to assign
     * <li>2: conversion or assignment failed
     * 
     * @param object
     *             java.lang.Object
     * @param property
     *             java.lang.String
     * @param value
     *             java.lang.Object
     * @param arg
     *             java.lang.String
     */
    private int assignValue(Object object, String property, Object value, String arg) {

        // This drops the echo to the control the user is editing. The check uses reference
        // identity on the property string, which works because cCompPropInRefresh holds the
        // binding's own string.
        if (object == null || property == null || (object == cCompInRefresh && property == cCompPropInRefresh) || property.equals(VALIDATION_MESSAGE_ARRAY) || property.equals(BEAN)) {
            return 0;
        }

        Method getter = null;
        Method setter = null;
        getter = this.getReadMethod(object.getClass(), property, arg);
        Class returnType = Object.class;
        if (getter != null) {
            returnType = getter.getReturnType();
        }
        // An Edit shows null as "", and that is also compared with the old text, so clearing an
        // empty field is a no-op.
        if (object instanceof Edit && property.equals("text")) {
            if (value == null) {
                value = "";
            }
        }
        try {
            Object oldValue = getValueOfObject(object, property, arg);
            // An unchanged value returns -1 so that no setter, and no listener loop, is triggered.
            if (value == oldValue) {
                return -1;
            }
            if (value != null && oldValue != null) {
                if (value.equals(oldValue)) {
                    return -1;
                }
            }
        } catch (Exception e) {
            com.lorvetro.core.eventlog.EventLog.logException(e, this, "ccomponentEventFired ==> getValueOfObject(" + object + ", " + property + ", " + arg + ")");
        }
        // The "parameters" property is written through the first Parameter's setValue.
        // getParameters(arg) must return at least one entry; otherwise object stays the bean.
        if (property != null && property.equalsIgnoreCase("parameters")) {
            // Assign the value to the parameter and do the other code for
            // setValue.
            setter = this.getParameterSetterMethod();
            try {
                Parameter[] p = ((Keyed) object).getParameters(arg);
                object = p[0];
            } catch (Exception e) {
                Class valueClass = null;
                if (value != null) {
                    valueClass = value.getClass();
                }
                com.lorvetro.core.eventlog.EventLog.logException(e, this, "assignValue(" + object + ", " + property + ", " + value + "[" + valueClass + "], "
                        + arg + ")");
            }
        } else {
            setter = this.getWriteMethod(object.getClass(), property, returnType, arg);
        }
        if (setter == null) {
            com.lorvetro.core.eventlog.EventLog.Write("assignValue: setter not found: value '" + value + "' couldn't be assigned to property '" + property + "' of object '" + object + "'. Argument was '" + arg + "'");
            return -1;
        }

        try {
            // A Parameter array value is reduced to its first element's value; an empty array
            // throws here and is reported as a conversion failure (2).
            if (value instanceof Parameter[]) {
                value = ((Parameter[]) value)[0].getValue();
            }

            if (property.equalsIgnoreCase("parameters")) {
                if (object != null) {
                    if (object.getClass() == Parameter.class) {
                        // returnType here is the getter's type (Parameter[]), so any plain value
                        // is converted to the Java type of the parameter's data type code.
                        if (!returnType.isInstance(value)) {
                            short paramObjectDataType = ((Parameter) object).getType();
                            Class paramType = Utility.getClass(paramObjectDataType);
                            value = this.convert(value, paramType);
                        }
                    }
                }
            } else {

                if (returnType != null) {
                    if (!returnType.isInstance(value)) {
                        value = this.convert(value, returnType);
                    }
                }

            }
        } catch (Exception e) {
            // the conversion failed
            return 2;
        }

        try {
            if (property != null && property.equalsIgnoreCase("parameters")) {
                setter.invoke(object, new Object[]{value});
            } else {
                Object[] args = new Object[]{value};
                if (arg != null) {
                    args = new Object[]{value, arg};
                }
                setter.invoke(object, args);
            }

            // A tooltip set through a binding becomes the original the control goes back to when
            // validation messages clear.
            if (object instanceof CControl && property.equalsIgnoreCase("tooltiptext")) {
                if (value != null) {
                    this.origToolTipCache.put(object, value);
                } else {
                    if (this.origToolTipCache.containsKey(object)) {
                        this.origToolTipCache.remove(object);
                    }
                }
            }
            return 0;
        } catch (Exception e) {
            // in Web the cause is a MESException, which is not logged
            if (!(e.getCause() instanceof MESException)) {
                Class valueClass = null;
                if (value != null) {
                    valueClass = value.getClass();
                }
                com.lorvetro.core.eventlog.EventLog.logException(e, this, "assignValue(" + object + ", " + property + ", " + value + "[" + valueClass + "], "
                        + arg + ")");
            }
            return 2;
        }
    }

    /**
     * Validates all given properties using the data dictionary of the property object and returns the highest validation result.
     * 
     * @param obs java.util.Vector
     * @param values java.util.Vector
     */
    private int validate(Vector obs, Vector values) {
        // Returns 0 when validation is turned off or there is nothing to check, and -1 when no
        // binding in obs is a bean-value binding.
        if (!isUseDataDictionary() || values == null || values.size() == 0 || validation == null) {
            return 0;
        }
        int validationResult = -1;
        for (int i = 0; i < obs.size(); i++) {
            ObjectBindingEnhanced ob = (ObjectBindingEnhanced) obs.get(i);
            if (ob.getPropertyValue() == null || ob.getPropertyValue().equals(PROPERTY_VALUE)) { // if no value specified or the value is equal to Value then validate the value of the
                // property being bound to
                int valid = validation.validate(getRealPropertyName(ob), values.get(i));
                if (valid == 2 || valid == 1) {
                    fireEvaluateScript(VALIDATION_ERROR, new ScriptArgument[]{new ScriptArgument("validationMessage", validation.getValidationMessage(getRealPropertyName(ob)))});
                }
                // The most severe result wins; for example, a warning (1) and an error (2) on one
                // control give 2.
                validationResult = Math.max(validationResult, valid);
            }
        }

        return validationResult;
    }

    /**
     * This method forces the update of any properties related to the validation messages. The benefit of doing this here is that we update only what is needed, e.g. the binding to modify, instead of rerunning the entire validation process.
     */
    private void updateValidationOutput() {
        Vector bindings = (Vector) prop2BindingCache.get(VALIDATION_MESSAGE_ARRAY);
        if (bindings == null) {
            return;
        }
        java.util.Enumeration enumeration = bindings.elements();
        while (enumeration.hasMoreElements()) {
            ObjectBindingEnhanced ob = (ObjectBindingEnhanced) enumeration.nextElement();
            assignValueInEDT(ob.getComponent(), ob.getControlProperty(), validation.getValidationMessages());
        }

    }

    private void setVisualFeedBack(CControl control, int valid) {
        // The colour is captured on first use, before any warning colour is applied, so 0 can
        // restore it.
        if (!(origBackColorCache.containsKey(control))) {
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
            // -1 (nothing validated) leaves the current colour unchanged.
            default:
                break;
        }
    }

    private void updateTooltip(CControl control, Vector obs) {
        if (!(origToolTipCache.containsKey(control))) {
            String origToolTip = control.getToolTipText();
            if (origToolTip == null) {
                origToolTip = "";
            }
            origToolTipCache.put(control, origToolTip);
        }

        String tooltips = "";
        for (int i = 0; i < obs.size(); i++) {
            String property = ((ObjectBindingEnhanced) obs.get(i)).getPropertyName();
            // Messages are looked up by plain property name, not by getRealPropertyName, so UDA
            // messages stored as "UDA_..." are not shown here.
            ValidationMessage msg = validation.getValidationMessage(property);
            String tmpTooltips = (msg == null ? "" : msg.toString());
            // Identical messages from several bindings appear only once in the tooltip.
            if (msg != null && tooltips.indexOf(tmpTooltips) < 0) {
                tooltips += msg + System.getProperty("line.separator");
            }
        }
        boolean wasAlreadyInRefresh = false;
        if (inRefresh) {
            wasAlreadyInRefresh = true;
        }
        try {
            // Setting the tooltip fires a property change on a bound control; inRefresh keeps that
            // from being written back to the bean. An outer refresh keeps its flag.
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

    private Method getWriteMethod(Class clz, String property, Class returnType, String arg) {
        // Setters take the getter's type, plus a String argument for indexed properties such as
        // UDA. For example, setUDA(Object, String).
        Class[] args = new Class[]{returnType};
        if (arg != null) {
            args = new Class[]{returnType, String.class};
        }
        // use JavaBeans standard
        return getMethod(clz, "set", property, args);
    }

    private Method getReadMethod(Class clz, String property, String arg) {
        Class[] args = null;
        if (arg != null) {
            args = new Class[]{String.class};
        }

        // use JavaBeans standard for getters
        Method getter = getMethod(clz, "get", property, args);
        if (getter == null) {
            getter = getMethod(clz, "is", property, args);
        }

        return getter;
    }

    private Method getMethod(Class clz, String methodPrefix, String propString, Class[] args) {
        Method method = null;
        // Names of one character or less are never looked up, so they always count as missing.
        if (propString != null && propString.length() > 1) {
            // Only the first letter is capitalised; for example "text" looks up getText or isText.
            propString = propString.substring(0, 1).toUpperCase() + propString.substring(1);
            try {
                method = clz.getMethod(methodPrefix + propString, args);
            } catch (NoSuchMethodException e) {
            } // don't log, if you search a method it can be a normal case
        }

        return method;
    }

    /**
     * This method converts a given value to a new value, which is an instance of the given class
     * 
     * @return java.lang.Object
     * @param value
     *             java.lang.Object
     * @param toClz
     *             java.lang.Class
     */
    private Object convert(Object value, Class toClz) {

        if (value == null) {
            return convertStringToObject(null, toClz);
        }

        if (toClz.isInstance(value)) {
            return value;
        }

        // An Integer for an int target is unboxed directly, without a round trip through localized
        // text.
        if (Integer.class.isInstance(value) && int.class == toClz) {
            return ((Integer) value).intValue();
        }

        Object returnValue = null;

        /* if given value is NOT a String, convert it to string */
        if (!(String.class.isInstance(value)) && String.class != toClz) {
            // Non-string values go through their text form; for example, Long 5 to Double is
            // converted via "5".
            returnValue = convert(convert(value, String.class), toClz);
        }

        if (toClz.equals(String.class)) {
            StringConverter converter = ConverterRegistry.findConverter(value.getClass());
            if (converter != null) {
                returnValue = converter.toString(value);
            } else {
                returnValue = value.toString();
            }
        }

        // When converting to String, value is not a String at this point, so this branch runs only
        // for string input and replaces any result from above.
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
            // Blank input for a numeric or measured-value target gives 0 for primitives and null
            // for wrapper and measured types, instead of a parse error.
            if ((stringValue == null || stringValue.trim().length() < 1) && isBaseOrCasedType(toClz)) {
                return processNullValueForBaseOrCasedType(toClz);
            }
            returnValue = converter.toObject(stringValue);
        } else if (toClz.equals(Boolean.TYPE) || toClz.equals(Boolean.class)) {
            if (stringValue == null || stringValue.equals("")) {
                // An empty string becomes "0", and Boolean.valueOf gives false for anything but
                // "true" (ignoring case).
                stringValue = "0";
            }
            returnValue = Boolean.valueOf(stringValue);
        }
        return returnValue;
    }

    /**
     * Invoke removePropertyChangeListener if exist via Java reflection.
     */
    private void removePropertyChangeListener() {
        try {
            if (hasRemovePropertyChangeListenerMethod(propertyObject)) {
                Method removePropertyChangeListener = propertyObject.getClass().getMethod("removePropertyChangeListener", new Class[]{PropertyChangeListener.class});
                removePropertyChangeListener.invoke(propertyObject, new Object[]{this});
            }
        } catch (Exception e) {
            EventLog.logException(e, this, "removePropertyChangeListener");
        }
    }

    /**
     * Check if the Object has the method addPropertyChangeListener
     * 
     * @return boolean
     * @param obj
     *             java.lang.Object
     */
    private boolean hasAddPropertyChangeListenerMethod(Object obj) {
        boolean canAdd = false;
        // Any public method with this name counts, whatever its parameters; getMethod in the
        // caller then needs the PropertyChangeListener form.
        Method mds[] = obj.getClass().getMethods();
        for (int i = 0; i < mds.length; i++) {
            if (mds[i].getName().equalsIgnoreCase("addPropertyChangeListener")) {
                return true;
            }
        }
        return canAdd;
    }

    /**
     * Check if the Object has the method removePropertyChangeListener
     * 
     * @return boolean
     * @param obj
     *             java.lang.Object
     */
    private boolean hasRemovePropertyChangeListenerMethod(Object obj) {
        boolean canRemove = false;
        Method mds[] = obj.getClass().getMethods();
        for (int i = 0; i < mds.length; i++) {
            if (mds[i].getName().equalsIgnoreCase("removePropertyChangeListener")) {
                return true;
            }
        }
        return canRemove;
    }

    private String getMessage(String messageName, String property) {
        String msg = null;
        try {
            msg = this.getServer().getMessagesManager().getLocalizedUIMessage(messageName);
        } catch (MESException e) {
            com.lorvetro.core.eventlog.EventLog.logException(e, this, "getMessage()");

        }
        if (msg == null) {
            return null;
        }
        // The localized text is a MessageFormat pattern with the property name as {0}.
        return MessageFormat.format(msg, new Object[]{property});
    }

    private void resetCache() {
        // Colours and tooltips changed by validation are put back before the caches are thrown
        // away, so no control keeps the warning state.
        if (origBackColorCache != null) {
            Enumeration e = origBackColorCache.keys();
            while (e.hasMoreElements()) {
                CControl control = (CControl) e.nextElement();
                control.setBackColor((Color) this.origBackColorCache.get(control));
            }
        }
        this.origBackColorCache = new Hashtable();

        if (origToolTipCache != null) {
            Enumeration e = origToolTipCache.keys();
            while (e.hasMoreElements()) {
                CControl control = (CControl) e.nextElement();
                control.setToolTipText((String) this.origToolTipCache.get(control));
            }
        }
        this.origToolTipCache = new Hashtable();
    }

    public int getValidationResult() {
        // Levels -1 and 0 turn mandatory checking off.
        if (getMandatoryErrorLevel() == -1 || getMandatoryErrorLevel() == 0) {
            return 0;
        }
        if (!validation.getValidationMessagesHash().isEmpty()) {
            Set<Map.Entry> validationCache = validation.getValidationMessagesHash().entrySet();
            Iterator<Map.Entry> iter = validationCache.iterator();
            while (iter.hasNext()) {
                ValidationMessage msg = (ValidationMessage) iter.next().getValue();
                // Only messages whose severity equals the mandatory level exactly count; for
                // example, with level 2 a warning (1) gives 0.
                if (msg.getSeverity() == getMandatoryErrorLevel()) {
                    return getMandatoryErrorLevel();
                }
            }
            return 0;
        }
        return 0;
    }

    public com.lorvetro.validation.Validation getValidation() {
        return validation;
    }

    private boolean isBaseOrCasedType(Class type) {
        boolean result = false;

        if (type == float.class || type == Float.class) {
            result = true;
        } else if (type == int.class || type == Integer.class) {
            result = true;
        } else if (type == short.class || type == Short.class) {
            result = true;
        } else if (type == long.class || type == Long.class) {
            result = true;
        } else if (type == double.class || type == Double.class) {
            result = true;
        } else if (type.isAssignableFrom(IMeasuredValue.class)) {
            result = true;
        } else if (type == MeasuredValue.class) {
            result = true;
        }

        return result;
    }

    private Object processNullValueForBaseOrCasedType(Class type) {
        Object result = null;
        // Primitive targets get zero, because a primitive setter cannot take null; wrapper types
        // stay null.
        short defaultValue = 0;

        if (type == float.class) {
            result = (float) defaultValue;
        } else if (type == int.class) {
            result = (int) defaultValue;
        } else if (type == short.class) {
            result = defaultValue;
        } else if (type == long.class) {
            result = (long) defaultValue;
        } else if (type == double.class) {
            result = (double) defaultValue;
        }

        return result;
    }

}
