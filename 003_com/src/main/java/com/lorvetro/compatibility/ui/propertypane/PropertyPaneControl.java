/*
 * Wraps an l2fprod PropertySheetPanel as a CControl that shows and edits the properties of one
 * bean at a time. setObject detaches this control from the previous bean and attaches it to the
 * new one, directly for Keyed beans and reflectively otherwise. bindObject then gets bean info
 * from the server's ExtendedBeanInfoFactory, binds it through BeanBinder, applies data-dictionary
 * defaults for new clients, fires the beanSet script and builds a fresh Validation. Edits in the
 * sheet reach an inner listener that validates the property, runs the propertyChanged script on
 * result 0 and colors the editor for warning or error, caching each editor's original background.
 * Changes reported by the bean come back through propertyChange, which rebinds a different bean or
 * only refreshes the values of the same one.
 */
package com.lorvetro.compatibility.ui.propertypane;

import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertyEditorRegistry;
import com.l2fprod.common.propertysheet.PropertySheetPanel;
import com.l2fprod.common.propertysheet.PropertySheetTable;
import com.l2fprod.common.propertysheet.PropertySheetTableModel;
import com.lorvetro.activity.IActivity;
import com.lorvetro.compatibility.client.AbstractClient;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MeasuredValue;
import com.lorvetro.compatibility.client.MeasuredValueFormat;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.CControl;
import com.lorvetro.compatibility.ui.ScriptArgument;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.datadictionary.ExtendedBeanInfo;
import com.lorvetro.datadictionary.ExtendedBeanInfoFactory;
import com.lorvetro.datadictionary.ExtendedPropertyDescriptor;
import com.lorvetro.shopflow.property.BeanBinder;
import com.lorvetro.shopflow.property.editor.EditorSupport;
import com.lorvetro.validation.Validation;
import com.lorvetro.validation.ValidationMessage;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.table.TableCellEditor;

/**
 * A property pane control based on l2fprod.common.propertysheet.PropertySheetPanel
 */
public class PropertyPaneControl extends CControl implements PropertyChangeListener {

	private final static String BEAN_SET = "beanSet";

	private final static String PROPERTY_CHANGED = "propertyChanged";

	/**
	 * Returned by getEvents; BEAN_SET and PROPERTY_CHANGED also key the scripts stored with put
	 * and retrieve and run through fireEvaluateScript.
	 */
	private final static String[] events = { "formPropertyChanged", "globalPropertyChanged", BEAN_SET, PROPERTY_CHANGED };

	private boolean sorted;

	private boolean showCategories;

	private boolean showHint;

	/**
	 * The wrapped sheet, returned by getNativeComponent; almost every UI setter of this control
	 * forwards to it.
	 */
	private PropertySheetPanel m_this;

	/**
	 * Created on the first non-null bean with that bean's server and reused for all later beans;
	 * setObject unbinds it before a new bean is bound.
	 */
	private BeanBinder beanBinder;

	/**
	 * Sheet edit listener, created once on the first non-null bean; bindObject removes it before
	 * binding and adds it back afterwards, so it stays registered once.
	 */
	private PropertyChangeListener propertyChangeListener;

	/**
	 * Requested state as reported by getEnabled_; the components may still be disabled when the
	 * parent is.
	 */
	private boolean enabled = true;

	private boolean readOnly = false;

	private boolean showReadOnly = false;

	/**
	 * Reset to false by each setObject, then taken from a CComponent or IActivity bean and passed
	 * to every bind.
	 */
	private boolean inActivity;

	private boolean useDataDictionary = true; // define default as being true

	private String alternativeBoundClassType; // to be defined on selected properties
	
	private Color backColorWarning = Color.yellow;

	private Color backColorError = Color.red;

	/**
	 * Passed to each new Validation; getValidationResult treats 0 and -1 as no level set.
	 */
	private int mandatoryErrorLevel = 1;

	private Object object;

	/**
	 * Replaced on every successful bindObject, so it always belongs to the most recently bound
	 * bean.
	 */
	private Validation validation;

	/**
	 * Maps an editor component to the background it had before the first feedback color was
	 * applied.
	 */
	private Hashtable origBackColorCache;
	
	/**
	 * Last bean shown; used to remove listeners from it, to rebind it when readOnly changes, and
	 * to tell a new bean from the same one.
	 */
	private Object rememberBean = null;

	public PropertyPaneControl() {
		super();

		// The sheet is built before resetCache and the setters, which all work on it.
		this.m_this = new PropertySheetPanel();
		this.m_this.getTable().setRowHeight(22);
		setPreferredSize(new Dimension(200, 300));
		// The cache is still null here, so this only creates the empty table.
		resetCache();
	}

	protected boolean focus_() {
		m_this.requestFocus();
		return m_this.hasFocus();
	}

	protected boolean getEnabled_() {
		return this.enabled;
	}

	protected String getText_() {
		return m_this.getName();
	}

	protected boolean getFocused_() {
		return m_this.hasFocus();
	}

	protected void repaint_() {
		m_this.repaint();
	}

	@Override
	protected void select_() {
		m_this.requestFocus();
	}

	protected void setBackColor_(Color value) {
		m_this.setBackground(value);
	}

	/**
	 * Sets the background color of the property table.
	 */
	public void setTableBackColor(Color value) {
		m_this.getTable().setBackground(value);
	}

	protected void setEnabled_(boolean enabled) {
		this.enabled = enabled;
		// The effective value is false while the parent is disabled; only the requested value is
		// kept in enabled.
		boolean enable = false;
		if (isParentEnabled())
			enable = enabled;
		setEnabledRecursively(enable);
	}

	// invokes a method reflectively on a Component and all its children.
	private void invokeMethodRecursive(final Component component, final Object[] args, final Method method) {
		// A failure on one component is logged and the walk still goes on to its children.
		try {
			method.invoke(component, args);
		} catch (Exception e) {
			EventLog.logException(e, this,
					"invokeMethodRecursive(Component component, Object[] args, Method method)");
		}
		if (component instanceof Container) {
			Container container = (Container) component;
			for (int i = 0; i < container.getComponents().length; i++) {
				Component comp = container.getComponents()[i];
				invokeMethodRecursive(comp, args, method);
			}
		}
	}

	protected void disable() {
		setEnabledRecursively(false);
	}

	// enables or disables the panel and all its children
	private void setEnabledRecursively(final boolean enabled) {
		try {
			// Component.setEnabled(boolean) is looked up once and applied to the panel and every
			// descendant.
			Method method = Component.class.getMethod("setEnabled",
					new Class[] { boolean.class });
			invokeMethodRecursive(m_this, new Object[] { new Boolean(enabled) }, method);
		} catch (Exception e) {
			EventLog.logException(e, this, "setEnabled_2(boolean enabled)");
		}
	}

	protected void enable() {
		setEnabledRecursively(true);
	}

	protected void setFont_(Font value) {
		m_this.setFont(value);
		// Editors registered for the current properties get the font through EditorSupport; the
		// recursive walk then covers the components currently in the tree.
		setFontOnEditors();
		// ensure that all actually present editors get the font
		try {
			Method method = Component.class.getMethod("setFont", new Class[] { Font.class });
			invokeMethodRecursive(m_this, new Object[] { value }, method);
		} catch (Exception e) {
			EventLog.logException(e, this, "setFont_(Font value)");
		}
	}

	protected void setForeColor_(Color value) {
		m_this.setForeground(value);
		// The description pane is shown while the recursive walk runs and set invisible again once
		// the walk ends without an exception.
		m_this.setDescriptionVisible(true);
		// Property rows are colored through the table itself, separately from the component walk.
		m_this.getTable().setPropertyForeground(value);
		setForeColorOnEditors();
		// ensure that all actually present editors get the foreground
		try {
			Method method = Component.class.getMethod("setForeground",
					new Class[] { Color.class });
			invokeMethodRecursiveForeColor(m_this, new Object[] { value }, method);
			m_this.setDescriptionVisible(false);
		} catch (Exception e) {
			EventLog.logException(e, this, "setForeColor_(Color value)");
		}
	}

	protected void setText_(String value) {
		m_this.setName(value);
	}

	protected void setVisible_(boolean value) {
		m_this.setVisible(value);
	}

	protected void setToolTipText_(String text) {
		m_this.setToolTipText(text);
	}

	public String getBaseName() {
		return "propertyPane";
	}

	public Object getNativeComponent() {
		return m_this;
	}

	public String[] getEvents() {
		return events;
	}

	protected void start_(boolean lean) throws Exception {
		// The lean flag is handed to setWeb unchanged.
		setWeb(lean);
	}

	protected void stop_() {
	}

	public void setObject(Object bean) {
		// Cleared first so a bean that is not a CComponent never keeps the previous bean's
		// activity state.
		inActivity = false;
		// must clear the cache of cached colors
		// prior to bean setting
		removeOrigBackColorCache();
		// must remove binding and listeners prior to setting new bound object
		if (beanBinder != null)
			beanBinder.unbind();
		// Keyed beans are detached through their own method; other beans through
		// removePropertyChangeListener, which works reflectively on rememberBean.
		if (rememberBean != null){
			if (rememberBean instanceof Keyed){
				Keyed keyed = (Keyed)rememberBean;
				keyed.removePropertyChangeListener(this);
			}
			else
				removePropertyChangeListener();
		}
		// A null bean only empties the sheet; no binding, listener or validation is set up.
		if (bean == null) {
			m_this.setProperties(new Property[] {});
		}else {
			// The server of the top parent is needed both to create the binder and to build the
			// bean info in bindObject.
			ServerImpl server = getTopParent().getServer();
			// listen for changes of the bean so the pane can be updated
			if (bean instanceof Keyed){
				Keyed keyed = (Keyed)bean;
				keyed.addPropertyChangeListener(this);
			} else {
				// test if the class supports property change listener support if so set the
				// listener
				try {
					if (hasAddPropertyChangeListenerMethod(bean)) {
						Method addPropertyChangeListener = bean.getClass().getMethod(
								"addPropertyChangeListener", new Class[] { PropertyChangeListener.class });
						addPropertyChangeListener.invoke(bean, new Object[] { this });
					}
				} catch (Exception e) {
					EventLog.logException(e, this,
							"setProeprtyObject; addPropertyChangeListener");
				}
			}
			// A CComponent gives its own flag; an IActivity overrides it, being in activity
			// exactly when it has no activity set step.
			if (bean instanceof CComponent) {
				inActivity = ((CComponent) bean).isInActivity();
				if (bean instanceof IActivity)
					inActivity = (((IActivity) bean).getActivitySetStep() == null);
			}
			if (beanBinder == null)
				beanBinder = new BeanBinder(m_this, server);
			if (propertyChangeListener == null)
				propertyChangeListener = new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent evt) {
						Object src = evt.getSource();
						// Events whose source is not a Property keep the empty name for validation
						// and for the script.
						String propertyName = "";
						if (src instanceof Property) {
							Property pda = (Property) src;
							propertyName = pda.getName();
						}
						// Result 0 means valid; only then does the propertyChanged script run with
						// newValue, oldValue and propertyName.
						int result = validation.validate(propertyName, evt.getNewValue());
						// if the property has been successfully changed
						// run the script
						if (result == 0) {
							fireEvaluateScript(PROPERTY_CHANGED, new ScriptArgument[] {
									new ScriptArgument("newValue", evt.getNewValue()),
									new ScriptArgument("oldValue", evt.getOldValue()),
									new ScriptArgument("propertyName", propertyName) });
						}
						// Feedback is applied for every result, so a later valid edit restores the
						// editor's original background.
						setValidationOutput(propertyName, result);
					}
				};
			// Stored before binding, so a later setReadOnly can rebind the same bean.
			rememberBean = bean;
			bindObject(bean, server);
		} // end binder block
		// Runs for null beans too, so the category foreground is applied even to an emptied sheet.
		setForeColorOnEditors();
	}

	public void refresh() {
		// A null name with result -1 revalidates every row; the -1 itself is not used, since each
		// row then gets its own validate result.
		setValidationOutput(null, -1);
	}


	// force default value if necessary
	private void forceDefault(Object bean, ExtendedBeanInfo beanInfo) {
		// Works on the properties the binder has just put into the sheet, not on the bean
		// directly.
		Property[] property = m_this.getProperties();
		for (int i = 0; i < property.length; i++) {
			ExtendedPropertyDescriptor epd = (beanInfo)
					.getExtendedPropertyDescriptor(property[i].getName());
			Object value = property[i].getValue();

			boolean useDfltVal = bean != null;
			// A value counts as unset when null or numeric zero by its text: Integer or Long "0",
			// Float or Double "0.0"; for example Double 0.0 takes the default, Float -0.0 ("-0.0")
			// does not.
			useDfltVal = useDfltVal
					&& (value == null || (value instanceof Integer && value.toString()
							.equalsIgnoreCase("0")) || (value instanceof Long && value
							.toString().equalsIgnoreCase("0")) || (value instanceof Float && value
							.toString().equalsIgnoreCase("0.0")) || (value instanceof Double && value
							.toString().equalsIgnoreCase("0.0")));
			// Also false when no descriptor exists for the name, since instanceof is false for
			// null.
			useDfltVal = useDfltVal && epd instanceof ExtendedPropertyDescriptor;
			if (useDfltVal) {
				String defaultValue = epd.getDefaultValue();
				// MeasuredValue defaults are parsed with the server's format; a parse failure is
				// logged and the property keeps its value.
				if (property[i].getType().equals(MeasuredValue.class) && defaultValue != null) {
					// parse Units
					try {
						MeasuredValue measuredValue = (MeasuredValue) new MeasuredValueFormat(
								beanInfo.getServer()).parse(defaultValue);
						property[i].setValue(measuredValue);
					} catch (Exception e) {
						EventLog.logException(e, this, "MeasuredValue format is incorrect");
					}
				} else if (defaultValue != null) {
					// Other properties receive the default converted to their numeric type, or the
					// string itself for other types. Without a default they keep their value.
					try {
						property[i].setValue(toPropertyType(property[i].getType(), defaultValue));
					} catch (Exception e) {
						EventLog.logException(e, this, "default value format is incorrect");
					}
				}
			}
		}
	}

	/**
	 * Numeric types, boxed or primitive, are parsed after trimming, so an int property with " 5 "
	 * gets Integer 5; any other type gets the text untrimmed. A NumberFormatException reaches the
	 * caller, which logs it.
	 */
	private Object toPropertyType(Class type, String text) {
		if (type == Integer.class || type == Integer.TYPE) {
			return Integer.valueOf(text.trim());
		} else if (type == Long.class || type == Long.TYPE) {
			return Long.valueOf(text.trim());
		} else if (type == Float.class || type == Float.TYPE) {
			return Float.valueOf(text.trim());
		} else if (type == Double.class || type == Double.TYPE) {
			return Double.valueOf(text.trim());
		}
		return text;
	}
	

	/**
	 * Updates the visual feedback of the editor of the given property, or of
	 * all properties if propertyName is null.
	 */
	@SuppressWarnings("unchecked")
	private void setValidationOutput(String propertyName, int result) {
		// Nothing is colored when the pane is read-only or the data dictionary is off.
		if (!getReadOnly()) {
			if (isUseDataDictionary()) {
				PropertySheetTable table = m_this.getTable();
				int row = table.getRowCount();

				for (int m = 0; m < row; m++) {
					// Column 0 holds the table item; category rows have no property and are
					// skipped.
					PropertySheetTableModel.Item item = (PropertySheetTableModel.Item) table.getValueAt(m, 0);
					Property property = item.getProperty();

					if (property != null) {
						String name = property.getName();

						// Names match case-insensitively; a null name selects every row.
						if (propertyName == null || propertyName.equalsIgnoreCase(name)) {
							int valid = result;
							Object value = property.getValue();
							// With a null name each row is validated against its current value
							// instead of using the passed result.
							if (propertyName == null)
								valid = this.validate(name, value);

							// The editor of column 1 is asked for its component, and only a JPanel
							// editor is colored, through its first child.
							TableCellEditor cellEditor = table.getCellEditor(m, 1);

							if (cellEditor != null) {
								JComponent editorComponent = (JComponent) cellEditor.getTableCellEditorComponent(
										table, value, true, m, 1);
								if (editorComponent != null && editorComponent instanceof JPanel) {
									JComponent innerComponent = (JComponent) editorComponent.getComponent(0);
									if (innerComponent != null)
										setVisualFeedBack(innerComponent, valid);
								}
							}
						}
					}
				}
			}
		}
	}

	private int validate(String propertyName, Object value) {
		return validation.validate(propertyName, value);
	}

	public boolean getSorted() {
		return sorted;
	}

	public void setSorted(boolean sorted) {
		boolean old = this.sorted;
		this.sorted = sorted;
		m_this.setSorting(sorted);
		firePropertyChange("sorted", old, sorted);
	}

	public boolean getShowCategories() {
		return showCategories;
	}

	public void setShowCategories(boolean showCategories) {
		boolean old = this.showCategories;
		this.showCategories = showCategories;
		// Mode 1 is used when categories are shown, 0 otherwise.
		if (showCategories)
			m_this.setMode(1);
		else
			m_this.setMode(0);
		firePropertyChange("showCategories", old, showCategories);
	}

	public boolean getShowHint() {
		return showHint;
	}

	public void setShowHint(boolean showHint) {
		boolean old = this.showHint;
		this.showHint = showHint;
		m_this.setDescriptionVisible(showHint);
		firePropertyChange("showHint", old, showHint);
	}

	public String getPropertyChangedScript() {
		return retrieve(PROPERTY_CHANGED);
	}

	public void setPropertyChangedScript(String script) {
		put(PROPERTY_CHANGED, script);
	}

	public String getBeanSetScript() {
		return retrieve(BEAN_SET);
	}

	public void setBeanSetScript(String script) {
		put(BEAN_SET, script);
	}

	public boolean getReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		boolean old = this.readOnly;
		this.readOnly = readOnly;
		// The bean is rebound only on an actual change and only when a top parent and a remembered
		// bean exist, so the binder picks up the new read-only flag.
		if (old != readOnly && getTopParent() != null && rememberBean != null) {
			ServerImpl server = getTopParent().getServer();
			bindObject(rememberBean, server);
		}
		firePropertyChange("readOnly", old, readOnly);
	}

	public boolean getShowReadOnly() {
		return showReadOnly;
	}

	public void setShowReadOnly(boolean showReadOnly) {
		boolean old = this.showReadOnly;
		// No rebind happens here; the flag is used by the next bind.
		this.showReadOnly = showReadOnly;
		firePropertyChange("showReadOnly", old, showReadOnly);
	}

	public void setBackColorWarning(Color value) {
		Color old = this.getBackColorWarning();
		this.backColorWarning = value;
		firePropertyChange("backColorWarning", old, value);
	}

	public Color getBackColorWarning() {
		return backColorWarning;
	}

	public void setBackColorError(Color value) {
		Color old = this.getBackColorError();
		this.backColorError = value;
		firePropertyChange("backColorError", old, value);
	}

	public Color getBackColorError() {
		return backColorError;
	}

	public void setMandatoryErrorLevel(int value) {
		int old = this.getMandatoryErrorLevel();
		this.mandatoryErrorLevel = value;
		firePropertyChange("mandatoryErrorLevel", old, value);
	}

	public int getMandatoryErrorLevel() {
		return mandatoryErrorLevel;
	}

	/**
	 * Returns the level when any message has exactly that severity, else 0; with level 2 and only
	 * severity-1 messages the result is 0.
	 */
	public int getValidationResult() {
		// no mandatory error level set: nothing to report
		if (getMandatoryErrorLevel() == -1
				|| getMandatoryErrorLevel() == 0)
			return 0;

		if (!validation.getValidationMessagesHash().isEmpty()) {
			Set validationCache = validation.getValidationMessagesHash().entrySet();
			Iterator iter = validationCache.iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				ValidationMessage validationMessage = (ValidationMessage) entry.getValue();
				if (validationMessage.getSeverity() == getMandatoryErrorLevel())
					return getMandatoryErrorLevel();
			}
		}

		return 0;
	}

	public Validation getValidation() {
		return this.validation;
	}

	public void setUseDataDictionary(boolean value) {
		boolean old = this.isUseDataDictionary();
		this.useDataDictionary = value;
		firePropertyChange("useDataDictionary", old, value);
	}

	public boolean isUseDataDictionary() {
		return useDataDictionary;
	}

	public void setAlternativeBoundClassType(String value) {
		// Null is ignored and the previous value kept.
		if (value == null)
			return;
		// A blank value is stored as ""; the event still reports the value as given, so "  " fires
		// with "  " while "" is stored.
		if (value.trim().equals("")) // an empty string clears the alternative class
		{
			String old = getAlternativeBoundClassType();
			this.alternativeBoundClassType = "";
			firePropertyChange("alternativeBoundClassType", old, value);
		}else{
			try {
				// A class name that cannot be loaded is logged and the previous value stays;
				// setting a value does not rebind the current bean.
				Class.forName(value);
				String old = getAlternativeBoundClassType();
				this.alternativeBoundClassType = value;
				if (value != null && old != null && !value.equals(old)) {
				}
				firePropertyChange("alternativeBoundClassType", old, value);
			}catch (ClassNotFoundException e) {
				EventLog
						.writeError("the class '" + value + "' can not be found. check spelling");
			}
		}
	}

	public String getAlternativeBoundClassType() {
		return alternativeBoundClassType;
	}

	private void resetCache() {
		// remember to reset design backColors!
		if (origBackColorCache != null) {
			// Each cached component gets back the background it had before feedback, then the
			// table is replaced.
			Enumeration e = origBackColorCache.keys();
			while (e.hasMoreElements()) {
				JComponent control = (JComponent) e.nextElement();
				control.setBackground((Color) origBackColorCache.get(control));
			}
		}
		origBackColorCache = new Hashtable();
	}

	private void setVisualFeedBack(JComponent jcom, int valid) {
		// Only the first call records the background, so later calls can restore the true original
		// and not a feedback color.
		if (!origBackColorCache.containsKey(jcom))
			origBackColorCache.put(jcom, jcom.getBackground());
		// 0 restores the original, 1 sets the warning color, 2 the error color; any other value
		// such as -1 leaves the color as it is.
		switch (valid) {
		case 0:
			jcom.setBackground((Color) origBackColorCache.get(jcom));
			break;
		case 1:
			jcom.setBackground(backColorWarning);
			break;
		case 2:
			jcom.setBackground(backColorError);
			break;
		}
	}

	/**
	 * Shows the given bean in the pane. A different bean is bound anew, the
	 * same bean only gets its values updated.
	 */
	public void setBeanOfPropertyPane(Object newBean) {
		// A null bean always counts as changed; the short circuit keeps equals from being called
		// on null. Equality is by equals, not identity.
		boolean beanChanged = null == newBean;
		beanChanged = beanChanged || !newBean.equals(rememberBean);
		if (beanChanged){
			setObject(newBean);
			// For a null bean setObject leaves rememberBean untouched, so this is the line that
			// clears it.
			rememberBean = newBean;
		}else{		//bind the new state to the control
			//This code is mainly an excerpt of bindObject.
			//This code is intended to only update new values.
			Class boundClass = newBean.getClass();
			ExtendedBeanInfoFactory bif = ExtendedBeanInfoFactory.getInstance(getTopParent().getServer());
			ExtendedBeanInfo beanInfo = (ExtendedBeanInfo)bif.getBeanInfo(boundClass);
			Object udaBean = beanInfo.buildUdaBean(newBean);
			PropertySheetPanel propSheetPanel = (PropertySheetPanel)(Object)getJComponent();
			propSheetPanel.readFromObject(udaBean);
			PropertyEditorRegistry propEditorReg = propSheetPanel.getEditorFactory();
			Property[] properties = propSheetPanel.getProperties();
			// Editors that extend PropertyEditorSupport get the new values too, so open editors
			// show them.
			for(int idx=0;idx<properties.length;idx++){
				Property prop = properties[idx];
				PropertyEditor propEditor = propEditorReg.getEditor(prop);
				if (null!=propEditor && propEditor instanceof PropertyEditorSupport){
					((PropertyEditorSupport)propEditor).setValue(prop.getValue());
				}
			}
		}
	}

	/**
	 * Binding the supported class
	 */
	private void bindObject(Object bean, ServerImpl server) {
		Class clz = null;
		// The alternative class, when set and not empty, replaces the bean's own class as the
		// source of bean info.
		String boundClass = getAlternativeBoundClassType();
		// if no class defined.. use default
		if (boundClass == null || boundClass.equals(""))
			clz = bean.getClass();
		else {
			try {
				// On failure clz stays null and nothing is bound.
				clz = Class.forName(boundClass);
			}catch (ClassNotFoundException e) {
				EventLog.logException(e, this, "Class.forName(" + boundClass + ")");
			}
		}
		// if object is supported
		if (clz != null && clz.isInstance(bean)) {

			// Removed while binding and applying defaults, so those changes do not reach the
			// validation listener; it is added again below.
			m_this.removePropertySheetChangeListener(propertyChangeListener);

			ExtendedBeanInfoFactory bif = ExtendedBeanInfoFactory.getInstance(server);
			ExtendedBeanInfo beanInfo = (ExtendedBeanInfo) bif.getBeanInfo(clz);
			Object udaBean = beanInfo.buildUdaBean(bean);

			// Read-only, show-read-only and activity state are all applied at bind time, which is
			// why setReadOnly rebinds.
			beanBinder.bind(udaBean, beanInfo, false, getReadOnly(), getShowReadOnly(), inActivity);
			setFontOnEditors();
			// force default values if bean is new
			if (isUseDataDictionary() && bean instanceof AbstractClient && ((AbstractClient) bean).isNew()) {
				// Defaults are written into the sheet's properties, the bean is bound again, and
				// the defaults are written once more into the rebound properties.
				forceDefault(bean, beanInfo);
				beanBinder.bind(udaBean, beanInfo, false, getReadOnly(), getShowReadOnly(), inActivity);
				forceDefault(bean, beanInfo);
			}
			// The beanSet script gets the original bean, not the built bean, and runs before the
			// edit listener is back.
			this.fireEvaluateScript(BEAN_SET, new ScriptArgument[] { new ScriptArgument("bean", bean) });

			// add propertyChangeListener. this is done to force
			// validation and error highlighting when an edit is done
			m_this.addPropertySheetChangeListener(propertyChangeListener);

			// setup validation
			validation = new Validation(bean, this.getTopParent().getServer(),
					beanInfo, getMandatoryErrorLevel());
			refresh();

		}
	}

	private void setFontOnEditors() {
		// Only editors that are EditorSupport instances take the panel's font; others keep their
		// own.
		PropertySheetPanel propSheetPanel = (PropertySheetPanel) (Object) this.getJComponent();
		PropertyEditorRegistry propEditorReg = propSheetPanel
				.getEditorFactory();
		Property[] properties = propSheetPanel.getProperties();
		for (int idx = 0; idx < properties.length; idx++) {
			Property prop = properties[idx];
			PropertyEditor propEditor = propEditorReg.getEditor(prop);
			if (null != propEditor && propEditor instanceof EditorSupport) {
				((EditorSupport) propEditor).setFont(m_this.getFont());
			}
		}
	}

	private void setForeColorOnEditors() {
		PropertySheetPanel propSheetPanel = (PropertySheetPanel) (Object) this.getJComponent();
		// Category rows take the panel's foreground through the table; property editors are
		// handled below.
		propSheetPanel.getTable().setCategoryForeground(m_this
				.getForeground());
		PropertyEditorRegistry propEditorReg = propSheetPanel
				.getEditorFactory();
		Property[] properties = propSheetPanel.getProperties();
		for (int idx = 0; idx < properties.length; idx++) {
			Property prop = properties[idx];
			PropertyEditor propEditor = propEditorReg.getEditor(prop);
			if (null != propEditor && propEditor instanceof EditorSupport) {
				try {
					Method method = Component.class.getMethod("setForeground",
							new Class[] { Color.class });
					// Each EditorSupport editor's custom editor component and all its children get
					// the panel's foreground.
					invokeMethodRecursive(propEditor.getCustomEditor(),
							new Object[] { m_this.getForeground() }, method);
				} catch (Exception e) {
					EventLog.logException(e, this, "setForeColorOnEditors()");
				}
			}
		}
	}

	/**
	 * PropertyListener.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		// notifies that bean has been changed
		setBeanOfPropertyPane(evt.getSource());
	}


	private boolean hasAddPropertyChangeListenerMethod(Object obj) {
		boolean canAdd = false;
		// A match is by name only, case-insensitive and for any signature; the exact lookup in
		// setObject can still fail, and that failure is logged there.
		Method method[] = obj.getClass().getMethods();
		for (int i = 0; i < method.length; i++) {
			if (method[i].getName().equalsIgnoreCase("addPropertyChangeListener"))
				return true;
		}
		return canAdd;
	}


	private boolean hasRemovePropertyChangeListenerMethod(Object obj) {
		boolean canRemove = false;
		Method method[] = obj.getClass().getMethods();
		for (int i = 0; i < method.length; i++) {
			if (method[i].getName().equalsIgnoreCase("removePropertyChangeListener"))
				return true;
		}
		return canRemove;
	}

	public void propagateLocale(Locale newLocale) {
		// A null locale is ignored; only EditorSupport editors receive the locale.
		if (newLocale != null) {
			PropertySheetPanel propSheetPanel = (PropertySheetPanel) (Object) this.getJComponent();
			PropertyEditorRegistry propEditorReg = propSheetPanel
					.getEditorFactory();
			Property[] properties = propSheetPanel.getProperties();
			for (int idx = 0; idx < properties.length; idx++) {
				Property prop = properties[idx];
				PropertyEditor propEditor = propEditorReg.getEditor(prop);
				if (null != propEditor && propEditor instanceof EditorSupport) {
					((EditorSupport) propEditor).setLocale(newLocale);
				}
			}
		}

	}

	private void removePropertyChangeListener() {
		try {
			// test if the class supports property change listener support if so remove the
			// listener
			if (hasRemovePropertyChangeListenerMethod(rememberBean)) {
				// Works on rememberBean, so it must run before rememberBean is replaced.
				Method removePropertyChangeListener = rememberBean.getClass()
						.getMethod("removePropertyChangeListener",
								new Class[] { PropertyChangeListener.class });
				removePropertyChangeListener.invoke(rememberBean, new Object[] { this });
			}
		} catch (Exception e) {
			EventLog.logException(e, this, "removePropertyChangeListener");
		}
	}

	private void removeOrigBackColorCache() {
		// Clears without restoring backgrounds, unlike resetCache, because the old editors are
		// about to be replaced by a new bind.
		if (origBackColorCache != null)
			origBackColorCache.clear();
	}

	/**
	 * This control does not support opaque painting.
	 */
	public boolean opaqueNotSupported() {
		return true;
	}


	// invokes a method reflectively on a Component and all its children.
	// for editor panes the text color is also set in the style block
	// of the HTML code
	private void invokeMethodRecursiveForeColor(final Component component, final Object[] args,
			final Method method) {
		try {
			// For an editor pane, a body color rule is put right after the first "-->" of its
			// HTML, and one character after that marker is dropped.
			if (component instanceof JEditorPane) {
				final Color color = m_this.getForeground();
				String style = "-->";
				String htmlCode = ((JEditorPane) component).getText();
				// With text "...-->\n<rest>" and color (10,20,30) the result is "...-->" + " body
				// {color: rgb(10,20,30)} " + "<rest>".
				String beforeStyle = htmlCode.substring(0, htmlCode.indexOf(style)
						+ style.length());
				String colorStyle = " body {color: rgb(" + color.getRed() + "," + color.getGreen()
						+ "," + color.getBlue() + ")} ";
				String afterStyle = htmlCode
						.substring(htmlCode.indexOf(style) + style.length() + 1);
				String newHtmlCode = beforeStyle + colorStyle + afterStyle;
				((JEditorPane) component).setText(newHtmlCode);

			}
			// An exception while rewriting the HTML skips setForeground for that component only;
			// the walk still visits its children.
			method.invoke(component, args);
		} catch (Exception e) {
			EventLog
					.logException(e, this,
							"invokeMethodRecursiveForeColor(Component component, Object[] args, Method method)");
		}
		if (component instanceof Container) {
			Container container = (Container) component;
			for (int i = 0; i < container.getComponents().length; i++) {
				Component comp = container.getComponents()[i];
				invokeMethodRecursiveForeColor(comp, args, method);
			}
		}
	}

}
