/*
 * Ties form controls to getter properties of one bound object and writes the property values into
 * those controls. setBoundObject accepts an object only when its class name matches boundClassType
 * or the step exception table. It then registers this binder as a property-change and keyed-status
 * listener, refreshes, and fires the "changed" script. Later property changes and object refreshes
 * trigger a refresh and the "modified" script unless the binder is disabled or already refreshing.
 * A refresh reads each property through a reflected "get" method and rewrites a control only when
 * the value differs from the copy kept on its binding. start_ resolves bindings to components and
 * clears those copies, and stop_ detaches the listeners.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.EmbeddedStep;
import com.lorvetro.compatibility.client.IBoundObject;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.ui.grid.DsGrid;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.smartedit.SmartEdit;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class ObjectBinder extends CComponent implements INonVisualComponent, PropertyChangeListener,
		KeyedStatusListener {
	/**
	 * These event names are also the keys under which the changed and modified scripts are stored
	 * by put and read by retrieve.
	 */
	public static final String CHANGED = "changed";
	public static final String MODIFIED = "modified";
	private static final String[] events = { CHANGED, "formPropertyChanged", "globalPropertyChanged", MODIFIED };

	/**
	 * The bound object's class name must equal this for setBoundObject to accept it; while it is
	 * null, setBoundObject ignores every call.
	 */
	private String boundClassType = "";
	/**
	 * Holds ObjectBinding elements, and refresh_ visits them in this order.
	 */
	private Vector controlInfo;
	private boolean enabled;
	/**
	 * True only while refresh_ runs, so listener callbacks raised while controls are being written
	 * do not start another refresh.
	 */
	private boolean inRefresh;
	/**
	 * The accepted bound object, or null when none is set or the class check rejected the last
	 * one.
	 */
	private IBoundObject propertyObject;

public ObjectBinder() {
	super();
	controlInfo = new Vector();
	enabled = true;
	inRefresh = false;
}

private boolean dump = true;

/**
 * Builds a binding from the control's own name and base name and appends it with no duplicate
 * check, unlike addObjectBinding; a null argName selects a no-argument getter.
 */
public void addControl(CComponent control, String propName, String argName) {
	final ObjectBinding bi = new ObjectBinding();
	bi.setComponent(control);
	bi.setControlName(control.getName());
	bi.setControlType(control.getBaseName());
	bi.setPropertyName(propName);
	bi.setPropertyArgument(argName);
	controlInfo.addElement(bi);
	refresh();
}

public void addObjectBinding(ObjectBinding bi) {
	// contains relies on ObjectBinding.equals, so a binding for the same control name and type
	// counts as present even when it names another property.
	if (!controlInfo.contains(bi)) {
		controlInfo.addElement(bi);
		refresh();
	}
}

public void removeObjectBinding(ObjectBinding bi) {
	if (controlInfo.contains(bi)) {
		controlInfo.remove(bi);
		refresh();
	}
}

/**
 * Order is ignored and elements match by identity: [a,b] against [b,a] gives false, [a,b] against
 * [a,c] gives true, and any length difference gives true.
 */
private boolean arraysDiffer(Object[] last, Object[] current) {
	boolean value = false;
	if (last.length == current.length) {
		for (int i = 0; i < last.length; i++) {
			boolean found = false;
			for (int j = 0; j < current.length; j++)
				if (last[i] == current[j]) {
					found = true;
					break;
				}
			if (!found) {
				value = true;
				break;
			}
		}
	} else
		value = true;
	return value;
}

/**
 * Control types not handled here are left untouched. The combo box and list box are emptied first,
 * so a null or non-collection value leaves them empty.
 */
private void assignValue(CComponent control, Object value) {
	if (control instanceof ComboBox) {
		final ComboBox cb = (ComboBox) control;
		cb.removeAll();
		if (value != null)
			if (value instanceof Vector) {
				final Object[] items = new Object[((Vector) value).size()];
				((Vector) value).copyInto(items);
				cb.setItems(items);
			} else if (value.getClass().isArray())
				cb.setItems((Object[]) value);
	} else if (control instanceof DateTimePicker) {
		final DateTimePicker dtp = (DateTimePicker) control;
		if (value instanceof Time)
			dtp.setValue((Time) value);
		else if (value instanceof java.lang.String)
			try {
				final Time t = new Time((java.lang.String) value);
				dtp.setValue(t);
			} catch (Exception e) {
			}
		else
			dtp.setValue(null);
	} else if (control instanceof Edit) {
		final Edit ed = (Edit) control;
		if (value != null)
			ed.setText(value.toString());
		else
			ed.setText("");
	} else if (control instanceof com.lorvetro.compatibility.ui.grid.DsGrid) {
		final DsGrid dsg = (DsGrid) control;
		// A non-null value that is neither a Vector nor an array leaves the grid as it was.
		if (value instanceof Vector)
			dsg.setItems((Vector) value);
		else if (value != null && value.getClass().isArray())
			dsg.setItems((java.lang.Object[]) value);
		else if (value == null)
			dsg.clearGrid();
	} else if (control instanceof HTMLControl) {
		final HTMLControl hc = (HTMLControl) control;
		if (value != null)
			hc.setURL(value.toString());
		else
			hc.setURL(null);
	} else if (control instanceof FlatLabel) {
		final FlatLabel lb = (FlatLabel) control;
		if (value != null)
			lb.setText(value.toString());
		else
			lb.setText("");
	} else if (control instanceof ListBox) {
		final ListBox lb = (ListBox) control;
		lb.removeAll();
		if (value != null)
			if (value instanceof Vector) {
				final Object[] items = new Object[((Vector) value).size()];
				((Vector) value).copyInto(items);
				lb.setItems(items);
			} else if (value.getClass().isArray())
				lb.setItems((Object[]) value);
	} else if (control instanceof ObjectBinder) {
		final ObjectBinder ob = (ObjectBinder) control;
		// A nested binder takes the value as its own bound object and refreshes its own controls.
		// A Keyed that is not an IBoundObject reaches setPropertyObject, which only logs an error.
		if (value instanceof IBoundObject)
			ob.setBoundObject((IBoundObject) value);
		else if (value instanceof com.lorvetro.compatibility.client.Keyed)
			ob.setPropertyObject((Keyed) value);
		else
			ob.setBoundObject(null);
	}
	else if (control instanceof SmartEdit) {
		final SmartEdit sEdit = (SmartEdit) control;
		// A failure here is logged with the control name and value and is not rethrown, so the
		// other bindings still refresh.
		try {
			sEdit.setValueOnly(value);
		} catch (Exception any) {
			EventLog.logException(any, this, "assignValue control " + control.getName() + " value " + value);
		}
	}
}

/**
 * No refresh follows, so the controls keep the values they last showed.
 */
public void clearControlInfo() {
	controlInfo.removeAllElements();
}

/**
 * Converts the binding's string argument to the getter's parameter type; "42" for an int parameter
 * gives Integer 42. Parse errors propagate to getPropertyValue, which logs them and returns null,
 * and any other parameter type gets null.
 */
private Object convertParameterType(Class cls, String value) {
	Object result = null;
	if (cls == java.lang.String.class)
		result = value;
	else if ((cls == java.lang.Integer.class) || (cls == Integer.TYPE))
		result = new Integer(value);
	else if ((cls == java.lang.Long.class) || (cls == Long.TYPE))
		result = new Long(value);
	else if ((cls == java.lang.Float.class) || (cls == Float.TYPE))
		result = new Float(value);
	else if ((cls == java.lang.Double.class) || (cls == Double.TYPE))
		result = new Double(value);
	else if ((cls == java.lang.Boolean.class) || (cls == Boolean.TYPE))
		result = new Boolean(value);
	return result;
}

@Override
public String getBaseName() {
	return "objectBinder";
}

/**
 * The array is new, so changing it leaves the binding list alone, but its elements are the same
 * ObjectBinding instances.
 */
public ObjectBinding[] getObjectBindings() {
	final ObjectBinding[] bia = new ObjectBinding[controlInfo.size()];
	controlInfo.copyInto(bia);
	return bia;
}

public java.lang.String getBoundClassType() {
	return boundClassType;
}

public java.lang.String getChangedScript() {
	return retrieve(CHANGED);
}

/**
 * Returns the first control in the top form with this exact name, or null when the name is null or
 * no control matches.
 */
private CComponent getComponent(java.lang.String name) {
	CComponent c = null;
	if (name != null) {
		final Form f = getTopParent();
		final List controls = f.getAllControls();
		for (int i = 0; i < controls.size(); i++) {
			final CComponent cmp = (CComponent) controls.get(i);
			if (name.equals(cmp.getName())) {
				c = cmp;
				break;
			}
		}
	}
	return c;
}

/**
 * This returns the live Vector, so a caller's changes alter the bindings directly.
 */
public Vector getControlInfo() {
	return controlInfo;
}

public boolean getEnabled() {
	return enabled;
}

@Override
public String[] getEvents() {
	return events;
}

public java.lang.String getModifiedScript() {
	return retrieve(MODIFIED);
}

@Override
public Object getNativeComponent() {
	return null;
}

/**
 * Vectors are cloned shallowly so that later in-place changes to the object's Vector still compare
 * as different; other values are kept by reference.
 */
private Object getObjectCopy(Object obj) {
	Object result = obj;
	if (obj instanceof Vector)
		result = ((Vector) obj).clone();
	return result;
}

public IBoundObject getPropertyObject() {
	return propertyObject;
}

/**
 * refresh_ calls this only while propertyObject is non-null. Any reflection or conversion failure
 * is logged and yields null, which refresh_ then writes as an empty value.
 */
private Object getPropertyValue(java.lang.String propertyName, java.lang.String arg) {
	try {
		final int numArgs = arg == null ? 0 : 1;
		final Method[] readMethods = methodExists(propertyObject.getClass(), propertyName, numArgs);
		return getValue(readMethods, arg);
	} catch (Exception e) {
		EventLog.logException(e, this, "getPropertyValue");
		e.printStackTrace();
	}
	return null;
}

/**
 * Tries each matching overload in the order getMethods listed them and keeps the first non-null
 * result. The string argument is converted separately for each overload, so "5" may reach
 * getRate(int) as 5 or getRate(String) as "5". If every overload returns null, the result is null.
 */
private Object getValue(Method[] readMethods, String arg) throws IllegalAccessException, InvocationTargetException {
	Object result = null;
	if ((propertyObject != null) && (readMethods != null)) {
		Object[] args = null;
		if (arg == null)
			args = new Object[] {};
		else
			args = new Object[1];
		for (int i = 0; i < readMethods.length; i++) {
			final Class[] types = readMethods[i].getParameterTypes();
			if ((arg != null) && (types.length == 1))
				args[0] = convertParameterType(types[0], arg);
			result = readMethods[i].invoke(propertyObject, args);
			if (result != null)
				break;
		}
	}
	return result;
}

private Method[] methodExists(Class cls, String propName, int numParams) {
	Method[] results = null;
	// "name" becomes getName. Only public methods, inherited ones included, with exactly numParams
	// parameters are collected, and the result is null when none match.
	propName = propName.substring(0, 1).toUpperCase() + propName.substring(1);
	String methodName = "get" + propName;
	Vector vr = new Vector();
	try {
		Method[] methods = cls.getMethods();
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].getName().equals(methodName))
				if (methods[i].getParameterTypes().length == numParams)
					vr.addElement(methods[i]);
		}
	} catch (Exception e) {
		EventLog.logException(e, this, "methodExists " + methodName);
		vr.removeAllElements();
	}
	if (vr.size() > 0) {
		results = new Method[vr.size()];
		vr.copyInto(results);
	}
	return results;
}

public void objectDeleted(KeyedStatusEvent event) {
}

/**
 * Reacts in the same way as propertyChange, so a reloaded object rewrites the controls that
 * changed and then runs the modified script.
 */
public void objectRefreshed(KeyedStatusEvent event) {
	if (enabled && (!inRefresh)) {
		refresh();
		fireEvaluateScript("modified", null);
	}
}

public void objectSaved(KeyedStatusEvent event) {
}

/**
 * Identity comparison, so an equal but distinct object counts as changed.
 */
private boolean objectsDiffer(Object last, Object current) {
	return last != current;
}

public void propertyChange(PropertyChangeEvent e) {
	if (enabled && (!inRefresh)) {
		refresh();
		fireEvaluateScript("modified", null);
	}
}

/**
 * In web mode this runs on the caller's thread. Otherwise it runs on the Swing event thread,
 * either at once or queued, so it can return before the controls are updated.
 */
public void refresh() {
	if (isWeb()) {
		refresh_();
		return;
	}
	if (SwingUtilities.isEventDispatchThread())
		refresh_();
	else
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				refresh_();
			}
		});
}

/**
 * A null lastValue forces an assignment, so a binding whose value is null is rewritten on every
 * refresh. Scalars compare by identity, so an equal but different object is still reassigned.
 * Without a bound object, the controls still showing a value of the previous object are cleared.
 */
private void refresh_() {
	ObjectBinding bi;
	CComponent control;
	String propName;
	String argName;
	Object lastValue;
	Object currentValue;
	inRefresh = true;
	try {

	for (int i = 0; i < controlInfo.size(); i++) {
		bi = (ObjectBinding) controlInfo.elementAt(i);
		if (propertyObject == null && bi.getLastValue() == null)
			continue;
		control = bi.getComponent();
		// A binding whose component start_ could not resolve is only logged, again on every
		// refresh.
		if (control == null)
			EventLog.writeError("ObjectBinding " + bi.getControlName() + " is NULL ");
		else {
			propName = bi.getPropertyName();
			argName = bi.getPropertyArgument();
			lastValue = bi.getLastValue();
			// With no bound object the value is null, which falls into the clearing branch below.
			currentValue = propertyObject == null ? null : getPropertyValue(propName, argName);
			if (lastValue == null) {
				assignValue(control, currentValue);
				bi.setLastValue(getObjectCopy(currentValue));
			} else if (currentValue == null) {
				assignValue(control, currentValue);
				bi.setLastValue(getObjectCopy(currentValue));
			} else if (currentValue instanceof java.util.Vector) {
				if (vectorsDiffer((Vector) lastValue, (Vector) currentValue)) {
					assignValue(control, currentValue);
					bi.setLastValue(getObjectCopy(currentValue));
				}
			} else if (currentValue.getClass().isArray()) {
				if (arraysDiffer((Object[]) lastValue, (Object[]) currentValue)) {
					assignValue(control, currentValue);
					bi.setLastValue(getObjectCopy(currentValue));
				}
			} else {
				if (objectsDiffer(lastValue, currentValue)) {
					assignValue(control, currentValue);
					bi.setLastValue(getObjectCopy(currentValue));
				}
			}
		}
	}
	} finally {
		// inRefresh is reset even if an exception escapes the loop.
		inRefresh = false;
	}
}

/**
 * Replaces every binding, and null leaves none. Duplicates are not filtered here, unlike
 * addObjectBinding. The change event carries the previous snapshot as its old value.
 */
public void setObjectBindings(ObjectBinding[] objectBindings) {
	java.lang.Object old = getObjectBindings();
	controlInfo.removeAllElements();

	if (objectBindings != null) {
		for (int i = 0; i < objectBindings.length; i++) {
			controlInfo.add(objectBindings[i]);
		}
	}

	refresh();
	
	firePropertyChange("objectBinding", old, objectBindings);
}

/**
 * Any change of the name, including to or from null, and also null replacing null, drops every
 * binding, since bindings name properties of the old class. Setting the same name keeps them. The
 * current bound object stays attached either way.
 */
public void setBoundClassType(java.lang.String value) {
	String old = getBoundClassType();

	if ((value == null && boundClassType == null)) {
		controlInfo.removeAllElements();

	} else if (value == null && boundClassType != null) {
		controlInfo.removeAllElements();
	} else if (value != null && boundClassType == null) {
		controlInfo.removeAllElements();
	} else if (value.equals(boundClassType) == false) {
		controlInfo.removeAllElements();
	}

	boundClassType = value;
	firePropertyChange("boundClassType", old, value);
}

public void setChangedScript(java.lang.String value) {
	put(CHANGED, value);
}

public void setEnabled(boolean value) {
	enabled = value;
}

public void setModifiedScript(java.lang.String value) {
	put(MODIFIED, value);
}

public void setBoundObject(IBoundObject boundObject) {

	// Listeners are removed from the old object before the swap, so its later changes no longer
	// refresh these controls.
	if (boundClassType != null) {
		if (propertyObject != null) {
			propertyObject.removePropertyChangeListener(this);
			propertyObject.removeKeyedStatusListener(this);
		}
		if (boundObject != null) {
			//---Verify the Class objects.
			if (boundClassType.equals(boundObject.getClass().getName()) == true
					|| (boundObject instanceof com.lorvetro.compatibility.client.Keyed && isExceptionBinding(boundClassType, (Keyed) boundObject) == true)) {
				propertyObject = boundObject;
				propertyObject.addPropertyChangeListener(this);
				propertyObject.addKeyedStatusListener(this);
			} else {
				//---Set the propertyObject to null.
				propertyObject = null;
			}
		} else {
			//---boundObject is null here.
			propertyObject = boundObject;
		}
		refresh();
		fireEvaluateScript(CHANGED, null);
	}
}

/**
 * Only an IBoundObject is passed on; any other Keyed is logged and the current binding is left
 * unchanged.
 */
public void setPropertyObject(com.lorvetro.compatibility.client.Keyed obj) {
	if (obj instanceof IBoundObject == true) {
		setBoundObject((IBoundObject) obj);
	} else {
		EventLog.writeError("Bound Object must implement IBoundObject interface");
	}
}

/**
 * Find the component in the form.
 * 
 * @param componentBaseName
 *            Component type, example: dsgrid, combobox, etc.
 * @param componentName
 *            Component name.
 * @return CComponent Reference to the CComponent that represent a displayable component in the form.
 */
private CComponent findBoundComponent(java.lang.String componentBaseName, java.lang.String componentName) {
	CComponent boundComponent = null;

	if (componentBaseName != null && componentName != null) {
		boolean found = false;
		Form topParentForm = this.getTopParent();
		List controls = topParentForm.getAllControls();
		for (int ii = 0; ii < controls.size(); ii++) {
			final CComponent cmp = (CComponent) controls.get(ii);

			found = false;

			// A control matching in base name and name is accepted only if its container chain
			// matches this binder's. Both parent stacks are cut to equal depth and then popped in
			// pairs. The search stops at the first pair whose names differ ignoring case, and it
			// succeeds only when the candidate's last pair has exactly equal names and equal hash
			// codes.
			if (componentBaseName.equals(cmp.getBaseName()) && componentName.equals(cmp.getName())) {

				Stack<CContainer> cmpParentStack = cmp.getBottomUpParentStack();

				Stack<CContainer> obParentStack = this.getBottomUpParentStack();

				while (found == false) {
					int cmpSize = cmpParentStack.size();
					int obSize = obParentStack.size();
					// The deeper stack is popped until both stacks have the same size, so the
					// pairwise comparison starts at matching levels.
					while (cmpSize != obSize) {
						try {
							if (cmpSize > obSize) {
								cmpParentStack.pop();
							} else {
								obParentStack.pop();
							}
							cmpSize = cmpParentStack.size();
							obSize = obParentStack.size();
						} catch (Exception any) {
							any.printStackTrace();
						}
					}
					while (cmpParentStack.isEmpty() == false) {

						try {
							CContainer cmpContainer = cmpParentStack.pop();
							CContainer obContainer = obParentStack.pop();
							String cmpContainerName = cmpContainer.getName();
							String obContainerName = obContainer.getName();

							if (cmpContainerName != null && obContainerName != null) {

								if (cmpContainerName.equalsIgnoreCase(obContainerName) == true) {

									if (cmpParentStack.size() == 0) {
										if (cmpContainerName.equals(obContainerName)) {
											if (cmpContainer.hashCode() == obContainer.hashCode()) {
												found = true;
												break;
											}
										}
									}
								} else {
									break;
								}
							}
						} catch (Exception any) {
							any.printStackTrace();
						}
					}
					// After one pass without a match the candidate is dropped, and the scan moves
					// on to the next control.
					if (found == false) {
						break;
					}
				}
				if (found == true) {
					boundComponent = cmp;
					break;
				}
			}
		}
	}
	return boundComponent;
}

@Override
protected void start_(boolean lean) {
	setWeb(lean);
	for (int i = 0; i < controlInfo.size(); i++) {
		final ObjectBinding bi = (ObjectBinding) controlInfo.get(i);

		if (bi.getComponent() == null) {
			CComponent boundCControl = findBoundComponent(bi.getControlType(), bi.getControlName());
			bi.setComponent(boundCControl);
		}

		bi.setLastValue(null);
	}
}

@Override
protected void stop_() {
	if (propertyObject != null) {
		propertyObject.removePropertyChangeListener(this);
		propertyObject.removeKeyedStatusListener(this);
	}
}

/**
 * Matches by identity (==), not by equals.
 */
private boolean vectorContains(Vector vector, Object value) {
	boolean contains = false;
	Object obj;
	for (int i = 0; i < vector.size(); i++) {
		obj = vector.elementAt(i);
		if (obj == value) {
			contains = true;
			break;
		}
	}
	return contains;
}

/**
 * Uses the same rule as arraysDiffer: [a,b] against [b,a] gives false and no rewrite, while [a,b]
 * against [a,c] or any size difference gives true.
 */
private boolean vectorsDiffer(Vector last, Vector current) {
	boolean value = false;
	if (last.size() == current.size()) {
		for (int i = 0; i < last.size(); i++) {
			Object lastObj = last.elementAt(i);
			if (vectorContains(current, lastObj) == false) {
				value = true;
				break;
			}
		}
	} else {
		value = true;
	}
	return value;
}

/**
 * Using this method to bypass the BoundObject type for step and embedded step classes.
 * 
 * @param boundClassType
 *            java.lang.String
 * @param obj
 *            Keyed object to check against the exception bindings.
 * @return value boolean
 */
private boolean isExceptionBinding(java.lang.String boundClassType, Keyed obj) {
	boolean value = false;

	Hashtable ebHash = new Hashtable();

	ebHash.put(new java.lang.String(IBoundObject.STEP_CLASS), new java.lang.String [] { EmbeddedStep.class.getName() });

	java.lang.String [] bindClass = (java.lang.String []) ebHash.get(boundClassType);

	if (bindClass != null) {
		for (int i = 0; i < bindClass.length; i++) {
			if (bindClass[i].equals(obj.getClass().getName()) == true) {
				value = true;
				break;
			}
		}
	}

	return value;
}
}
