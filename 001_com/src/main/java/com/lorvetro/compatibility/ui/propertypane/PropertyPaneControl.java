/*
 * Shows a bean's properties in an l2fprod property sheet, writes edits back through a BeanBinder,
 * and colours editors by data-dictionary validation. setObject detaches the previous bean and
 * registers this control as the new bean's change listener. bindObject then picks the bound class,
 * builds the extended bean info, binds, forces defaults for new clients, fires the beanSet script
 * and creates a fresh Validation. Each edit in the sheet is validated: a result of 0 fires the
 * propertyChanged script, and every result recolours the matching editor using a cache of original
 * backgrounds. Change events from the bean come back through propertyChange, which either rereads
 * the same bean or binds a different one.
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

public class PropertyPaneControl extends CControl implements PropertyChangeListener {

	/**
	 * Name of an event fired by this class; it is also the key under which its script is stored
	 * with put and retrieve.
	 */
	private static final String BEAN_SET = "beanSet";

	private static final String PROPERTY_CHANGED = "propertyChanged";

	/**
	 * Event names exposed through getEvents; of these, only beanSet and propertyChanged are fired
	 * in this class.
	 */
	private static final String[] events = new String[] { "formPropertyChanged", "globalPropertyChanged", BEAN_SET, PROPERTY_CHANGED };

	/**
	 * Requested enabled state, kept apart from the effective state so that a disabled parent can
	 * override it without losing the request.
	 */
	private boolean enabled = true;

	private boolean sorted;

	private boolean showCategories;

	private boolean showHint;

	private boolean readOnly = false;

	private boolean showReadOnly = false;

	/**
	 * Passed to every bind; setObject resets it to false and derives it again from each new bean.
	 */
	private boolean inActivity;

	private boolean useDataDictionary = true;

	private String alternativeBoundClassType;

	private Color backColorWarning = Color.yellow;

	private Color backColorError = Color.red;

	/**
	 * Severity that getValidationResult treats as blocking and that each new Validation receives;
	 * -1 and 0 switch the check off.
	 */
	private int mandatoryErrorLevel = 1;

	private PropertySheetPanel propertySheet;

	private BeanBinder beanBinder;

	private PropertyChangeListener propertyChangeListener;

	private Object object;

	private Validation validation;

	/**
	 * Maps each editor component to its background before validation colouring, so that a valid
	 * result can put that colour back.
	 */
	private Hashtable origBackColorCache;

	/**
	 * Bean currently shown; used to detach listeners, to rebind after a read-only change, and to
	 * tell a refresh apart from a new bean.
	 */
	private Object rememberBean = null;

	public PropertyPaneControl() {
		super();
		propertySheet = new PropertySheetPanel();
		propertySheet.getTable().setRowHeight(22);
		setPreferredSize(new Dimension(200, 300));
		resetCache();
	}

	@Override
	protected boolean focus_() {
		propertySheet.requestFocus();
		
		return propertySheet.hasFocus();
	}

	@Override
	protected boolean getEnabled_() {
		return enabled;
	}

	@Override
	protected String getText_() {
		return propertySheet.getName();
	}

	@Override
	protected boolean getFocused_() {
		return propertySheet.hasFocus();
	}

	@Override
	protected void repaint_() {
		propertySheet.repaint();
	}

	@Override
	protected void select_() {
		propertySheet.requestFocus();
	}

	@Override
	protected void setBackColor_(Color value) {
		propertySheet.setBackground(value);
	}

	public void setTableBackColor(Color value) {
		propertySheet.getTable().setBackground(value);
	}

	/**
	 * The stored flag keeps the request, but components are enabled only if the parent is enabled
	 * too; for example, enabled=true under a disabled parent applies false.
	 */
	@Override
	protected void setEnabled_(boolean enabled) {
		this.enabled = enabled;

		boolean enable = false;
		
		if (isParentEnabled()) {
			enable = enabled;
		}
		
		setEnabledOnComponents(enable);
	}

	/**
	 * Applies the method to this component, then to every descendant, depth first; a failure on
	 * one component is logged and the walk still continues into its children.
	 */
	private void invokeMethodRecursive(final Component component, final Object[] args, final Method method) {
		try {
			method.invoke(component, args);
		} catch (Exception e) {
			EventLog.logException(e, this, "invokeMethodRecursive(Component component, Object[] args, Method method)");
		}

		if (component instanceof Container) {
			final Container container = (Container) component;
			for (int i = 0; i < container.getComponents().length; i++) {
				final Component comp = container.getComponents()[i];
				invokeMethodRecursive(comp, args, method);
			}
		}
	}

	@Override
	protected void disable() {
		setEnabledOnComponents(false);
	}

	/**
	 * Looks up Component.setEnabled(boolean) by reflection and applies it to the sheet and all its
	 * nested components.
	 */
	private void setEnabledOnComponents(boolean enabled) {
		try {
			final Method method = Component.class.getMethod("setEnabled", new Class[] { Boolean.TYPE });
			invokeMethodRecursive(propertySheet, new Object[] { new Boolean(enabled) }, method);
		} catch (Exception e) {
			EventLog.logException(e, this, "setEnabled_2(boolean enabled)");
		}
	}

	@Override
	protected void enable() {
		setEnabledOnComponents(true);
	}

	/**
	 * The font goes to the sheet, to each EditorSupport editor, and then to every nested component
	 * of the sheet.
	 */
	@Override
	protected void setFont_(Font value) {
		propertySheet.setFont(value);
		setFontOnEditors();
		try {
			final Method m = Component.class.getMethod("setFont", new Class[] { Font.class });
			invokeMethodRecursive(propertySheet, new Object[] { value }, m);
		} catch (Exception e) {
			EventLog.logException(e, this, "setFont_(Font value)");
		}
	}

	/**
	 * The description area is made visible before the recursive walk and hidden after it; it stays
	 * visible only if the method lookup throws.
	 */
	@Override
	protected void setForeColor_(Color value) {
		propertySheet.setForeground(value);
		propertySheet.setDescriptionVisible(true);
		propertySheet.getTable().setPropertyForeground(value);
		setForeColorOnEditors();
		try {
			final Method m = Component.class.getMethod("setForeground", new Class[] { Color.class });
			invokeMethodRecursiveForeColor(propertySheet, new Object[] { value }, m);
			propertySheet.setDescriptionVisible(false);
		} catch (Exception e) {
			EventLog.logException(e, this, "setForeColor_(Color value)");
		}
	}

	@Override
	protected void setText_(String value) {
		propertySheet.setName(value);
	}

    @Override
	protected void setVisible_(boolean value) {
        propertySheet.setVisible(value);
    }

	@Override
	protected void setToolTipText_(String text) {
		propertySheet.setToolTipText(text);
    }

	public String getBaseName() {
		return "propertyPane";
	}

	public Object getNativeComponent() {
		return propertySheet;
	}

	public String[] getEvents() {
		return events;
	}

	protected void start_(boolean lean) throws Exception {
		setWeb(lean);
	}

	protected void stop_() {
		// nothing to do
	}

	/**
	 * Order matters: the old binding, listener and colour cache are released before the new bean
	 * is registered, remembered and bound.
	 */
	public void setObject(Object bean) {
		inActivity = false;
		// Drops the cached original backgrounds without restoring them; the next validation pass
		// caches new ones.
		removeOrigBackColorCache();
		if (beanBinder != null) {
			beanBinder.unbind();
		}
		// A Keyed bean is detached directly; any other bean is detached by reflection, and only if
		// it has a matching method.
		if (rememberBean != null) {
			if (rememberBean instanceof Keyed) {
				final Keyed keyed = (Keyed) rememberBean;
				keyed.removePropertyChangeListener(this);
			} else
				removePropertyChangeListener();
		}
		// A null bean only empties the sheet; rememberBean keeps its old value here.
		if (bean == null) {
			propertySheet.setProperties(new Property[] {});
		} else {
			ServerImpl server = getTopParent().getServer();
			if (bean instanceof Keyed) {
				((Keyed) bean).addPropertyChangeListener(this);
			} else {
				try {
					if (hasAddPropertyChangeListenerMethod(bean)) {
						final Method addPropertyChangeListener = bean.getClass().getMethod("addPropertyChangeListener", new Class[] { PropertyChangeListener.class });
						addPropertyChangeListener.invoke(bean, new Object[] { this });
					}
				} catch (Exception e) {
					EventLog.logException(e, this, "setProeprtyObject; addPropertyChangeListener");
				}
			}
			// A CComponent supplies its own activity flag; an IActivity replaces it with true only
			// when it has no activity set step.
			if (bean instanceof CComponent) {
				inActivity = ((CComponent) bean).isInActivity();
				if (bean instanceof IActivity) {
					inActivity = ((IActivity) bean).getActivitySetStep() == null;
				}
			}
			// Binder and sheet listener are created once and reused for every later bean.
			if (beanBinder == null) {
				beanBinder = new BeanBinder (propertySheet, server);
			}
			if (propertyChangeListener == null) {
				propertyChangeListener = new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent evt) {
						Object src = evt.getSource();
						String propertyName = new String("");
						// Sources other than a sheet Property leave the name empty, so validation
						// runs against an empty name.
						if (src instanceof Property) {
							final Property pda = (Property) src;
							propertyName = pda.getName();
						}
						
						// Relies on the Validation created by bindObject for the current bean.
						int result = validation.validate(propertyName, evt.getNewValue());
						
						if (result == 0) {
							fireEvaluateScript(PROPERTY_CHANGED,
									new ScriptArgument[] {
									new ScriptArgument("newValue", evt.getNewValue()),
									new ScriptArgument("oldValue", evt.getOldValue()),
									new ScriptArgument("propertyName", propertyName) });
						}
						// Runs whatever the result, so a valid value also restores the editor's
						// original colour.
						setValidationOutput(propertyName,
								result);
					}
				};
			}
			// Recorded before binding so that the next setObject can detach it and setReadOnly can
			// rebind it.
			rememberBean = bean;
			bindObject(bean, server);
		}
		// Also runs for a null bean, so the category foreground still follows the sheet's
		// foreground.
		setForeColorOnEditors();
	}

    /**
     * A null name makes setValidationOutput validate every row itself, so the -1 passed here is
     * never used.
     */
    public void refresh() {
        setValidationOutput(null, -1);
    }

	/**
	 * Fills each property that is still empty or zero on a new bean with its data-dictionary
	 * default, looked up by the property's name.
	 */
	private void forceDefault(final Object bean, final ExtendedBeanInfo beanInfo) {
		final Property[] properties = propertySheet.getProperties();

		for (int i = 0; i < properties.length; i++) {
			final ExtendedPropertyDescriptor epd = (ExtendedPropertyDescriptor) beanInfo.getExtendedPropertyDescriptor(properties[i].getName());
			final Object value = properties[i].getValue();
			boolean useDfltVal = bean != null;	
			// Zero is matched by text: Integer 0 and Long 0 print as "0", Float and Double zero as
			// "0.0", so a Double 0.0 with default "2.5" becomes 2.5 while 0.5 is kept.
			useDfltVal = useDfltVal && (value == null || (value instanceof Integer && value.toString().equalsIgnoreCase("0")) || (value instanceof Long && value.toString().equalsIgnoreCase("0")) || (value instanceof Float && value.toString().equalsIgnoreCase("0.0")) || (value instanceof Double && value.toString().equalsIgnoreCase("0.0")));
			// Also false when the dictionary has no descriptor for the name, because instanceof
			// rejects null.
			useDfltVal = useDfltVal && (epd instanceof ExtendedPropertyDescriptor );
			if(useDfltVal) {
				final String defaultValue = ((ExtendedPropertyDescriptor) epd).getDefaultValue();
				// MeasuredValue defaults are parsed with a format tied to the bean info's server;
				// a parse failure is logged and the value stays unchanged.
				if (properties[i].getType().equals(MeasuredValue.class) && defaultValue != null) {
					try {
						final MeasuredValue measuredValue = (MeasuredValue) new MeasuredValueFormat(beanInfo.getServer()).parse(defaultValue);

						properties[i].setValue(measuredValue);
					} catch (Exception e) {
						EventLog.logException(e, this, "MeasuredValue format is incorrect");
					}
				} else if (defaultValue != null) {

					// A non-MeasuredValue property receives the default converted to its numeric
					// type, or the string itself for other types. Without a default it keeps its value.
					try {
						properties[i].setValue(toPropertyType(properties[i].getType(), defaultValue));
					} catch (Exception e) {
						EventLog.logException(e, this, "default value format is incorrect");
					}
				}
			}
		}
	}

	/**
	 * Trims and parses numeric types, boxed or primitive; for example, " 12 " gives Integer 12.
	 * Any other type receives the untrimmed text, and a NumberFormatException reaches the caller,
	 * which logs it.
	 */
	private Object toPropertyType(final Class type, final String text) {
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
	 * Does nothing while read-only or without the data dictionary; otherwise it walks the table
	 * rows and colours the editor of each row selected by the property name.
	 */
	private void setValidationOutput( final String propertyName,
			final int result) {
		if (!getReadOnly() && isUseDataDictionary()) {
			final PropertySheetTable pt = (PropertySheetTable) propertySheet.getTable();

			int row = pt.getRowCount();
			for (int m = 0; m < row; m++) {
				// Column 0 holds the table model item; rows whose item has no property are
				// skipped.
				final PropertySheetTableModel.Item item = (PropertySheetTableModel.Item) pt.getValueAt(m, 0);
				final Property property = item.getProperty();
				if (property != null) {
					String name = property.getName();
					// A null name selects every row and revalidates each one; a given name matches
					// without regard to case and reuses the result passed in.
					if (propertyName == null || propertyName.equalsIgnoreCase(name)) {
						int valid = result;
						final Object value = property.getValue();
						if (propertyName == null) {
							valid = validate(name,value);
						}
						// Asks for the column 1 editor component for this row and value, then
						// colours it.
						final TableCellEditor tablecell = pt.getCellEditor(m, 1);
						if (tablecell != null) {
							JComponent jc = (JComponent) tablecell.getTableCellEditorComponent(pt, value, true, m, 1);
							// Only panel editors are handled, and only their first child is
							// coloured.
							if (jc != null && jc instanceof JPanel) {
								JComponent jcom = (JComponent) jc.getComponent(0);
								if (jcom != null) {
									setVisualFeedBack(jcom, valid);
								}
							}
						}
					}
				}

			}
		}
	}

	/**
	 * Delegates to the Validation built in bindObject; setVisualFeedBack maps the returned code to
	 * a colour.
	 */
	private int validate(String name, Object value) {
		int result = validation.validate(name,value);
		return result;
	}

	public boolean getSorted() {
		return sorted;
	}

	public void setSorted(boolean sorted) {
		boolean old = this.sorted;
		this.sorted = sorted;
		propertySheet.setSorting(sorted);
		firePropertyChange("sorted", old, sorted);
	}

	public boolean getShowCategories() {
		return showCategories;
	}

	/**
	 * l2fprod sheet mode 1 groups rows by category and mode 0 shows a flat list.
	 */
	public void setShowCategories(boolean showCategories) {
		boolean old = this.showCategories;
		this.showCategories = showCategories;
		if (showCategories) {
			propertySheet.setMode(1);
		} else {
			propertySheet.setMode(0);
		}
		firePropertyChange("showCategories", old, showCategories);
	}

	public boolean getShowHint() {
		return showHint;
	}

	public void setShowHint(boolean showHint) {
		boolean old = this.showHint;
		this.showHint = showHint;
		propertySheet.setDescriptionVisible(showHint);
		firePropertyChange("showHint", old, showHint);
	}

	/**
	 * The script is kept under the event name, the same key that fireEvaluateScript is given for
	 * this event.
	 */
	public String getPropertyChangedScript() {
		return (String) retrieve(PROPERTY_CHANGED);
	}

	public void setPropertyChangedScript(String script) {
		put(PROPERTY_CHANGED, script);
	}

	public String getBeanSetScript() {
		return (String) retrieve(BEAN_SET);
	}

	public void setBeanSetScript(String script) {
		put(BEAN_SET, script);
	}

	public boolean getReadOnly() {
		return readOnly;
	}

	/**
	 * Rebinds only when the flag actually changes and a top parent and a remembered bean exist;
	 * otherwise the new flag takes effect at the next bind.
	 */
	public void setReadOnly(boolean readOnly) {
		boolean old = this.readOnly;
		this.readOnly = readOnly;
		if (old != readOnly) {
			if (getTopParent() != null) {
				if (rememberBean != null) {
					final ServerImpl server = getTopParent().getServer();
					bindObject(rememberBean, server);
				}
			}
		}
		firePropertyChange("readOnly", old, readOnly);
	}

	public boolean getShowReadOnly() {
		return showReadOnly;
	}

	/**
	 * Only records the flag; the sheet picks it up when bindObject next runs.
	 */
	public void setShowReadOnly(boolean showReadOnly) {
		boolean old = this.showReadOnly;
		this.showReadOnly = showReadOnly;

		firePropertyChange("showReadOnly", old, showReadOnly);
	}
	
	public void setBackColorWarning(Color value) {
		Color old = getBackColorWarning();
		backColorWarning = value;
		firePropertyChange("backColorWarning", old, value);
	}

	public Color getBackColorWarning() {
		return backColorWarning;
	}
	
	public void setBackColorError(Color value) {
		Color old = getBackColorError();
		backColorError = value;
		firePropertyChange("backColorError", old, value);
	}

	public Color getBackColorError() {
		return backColorError;
	}
	public void setMandatoryErrorLevel(int value) {
		int old = getMandatoryErrorLevel();
		mandatoryErrorLevel = value;
		firePropertyChange("mandatoryErrorLevel", old, value);
	}

	public int getMandatoryErrorLevel() {
		return mandatoryErrorLevel;
	}

	/**
	 * Returns the mandatory level if any current validation message has exactly that severity,
	 * otherwise 0; levels -1 and 0 always give 0.
	 */
	public int getValidationResult() {
		if (getMandatoryErrorLevel() == -1 || getMandatoryErrorLevel() == 0) {
			return 0;
		} else {
			if (!validation.getValidationMessagesHash().isEmpty()) {
				Set<Map.Entry> validationCache = validation.getValidationMessagesHash().entrySet();
				Iterator<Map.Entry> iter = validationCache.iterator();
				while (iter.hasNext()) {	
					ValidationMessage message = (ValidationMessage) iter.next().getValue();
					// The match must be exact: with level 1, a message of severity 2 alone yields
					// 0.
					if (message.getSeverity() == getMandatoryErrorLevel()) {
						return getMandatoryErrorLevel();
					}
				}
				return 0;
			} else {
				return 0;
			}
		}
	}

	public Validation getValidation() {
		return validation;
	}

	public void setUseDataDictionary(boolean				value) {
		boolean old = isUseDataDictionary();
		useDataDictionary = value;
		firePropertyChange("useDataDictionary", old, value);
	}

	public boolean isUseDataDictionary() {
		return useDataDictionary;
	}

	/**
	 * Null is ignored; the value takes effect at the next bindObject.
	 */
	public void setAlternativeBoundClassType(String value) {
		if (value != null) {
			// A blank value is stored as an empty string, but the event carries the value as
			// passed, for example "  ".
			if (value.trim().equals("")) {
				String old = getAlternativeBoundClassType();
				alternativeBoundClassType = "";
	
				firePropertyChange("alternativeBoundClassType", old, value);
			} else {
				try {
					// A name that cannot be loaded is logged and leaves the stored value
					// unchanged.
					Class.forName(value);
					String old = getAlternativeBoundClassType();
					alternativeBoundClassType = value;
					if (value != null && old != null) {
						if (!value.equals(old)) {
						}
					}
	
					firePropertyChange("alternativeBoundClassType", old, value);
				} catch (ClassNotFoundException e) {
					EventLog.writeError("the class '" + value + "' can not be found. check spelling");
				}
			}
		}
	}

	public String getAlternativeBoundClassType() {
		return alternativeBoundClassType;
	}

	/**
	 * Puts every cached component back to its original background before starting an empty cache.
	 */
	private void resetCache() {
		if (origBackColorCache != null) {
			Enumeration e = origBackColorCache.keys();
			while (e.hasMoreElements()) {
				JComponent control = (JComponent) e.nextElement();
				control.setBackground((Color)origBackColorCache.get(control));
			}
		}
		origBackColorCache = new Hashtable();
	}
	/**
	 * The original background is cached the first time a component is coloured, so later warnings
	 * cannot overwrite it.
	 */
	private void setVisualFeedBack(JComponent jcom, int valid) {
		if (!origBackColorCache.containsKey(jcom)) {
			origBackColorCache.put(jcom, jcom.getBackground());
		}
		// 0 restores the cached colour, 1 applies the warning colour and 2 the error colour; any
		// other code leaves the background unchanged.
		switch (valid) {
		case 0: {
			jcom.setBackground((Color)origBackColorCache.get(jcom));
			break;
		}
		case 1: {
			jcom.setBackground(backColorWarning);
			break;
		}
		case 2: {
			jcom.setBackground(backColorError);
			break;
		}
		}
	}

    /**
     * A bean equal to the remembered one is only reread into the sheet; null or any other bean
     * goes through setObject.
     */
    public void setBeanOfPropertyPane (Object newBean) {
    	boolean beanChanged = newBean == null;
    	// Short-circuits on null, so equals is only called on a non-null bean.
    	beanChanged = beanChanged || !newBean.equals(rememberBean);
        
        if ( !beanChanged ) {
        	Class boundClass = newBean.getClass();
        	final ExtendedBeanInfoFactory bif = ExtendedBeanInfoFactory.getInstance(getTopParent().getServer());
			ExtendedBeanInfo beanInfo = (ExtendedBeanInfo) bif.getBeanInfo(boundClass);

            // Builds a new view bean from the current state and reads it into the sheet without
            // rebinding or revalidating.
            Object udaBean = beanInfo.buildUdaBean(newBean);
    		PropertySheetPanel  	propSheetPanel 		= (PropertySheetPanel)this.getJComponent();
    		propSheetPanel.readFromObject(udaBean);
    		PropertyEditorRegistry propEditorReg 		= (PropertyEditorRegistry) propSheetPanel.getEditorFactory();
    		Property[] 				properties 			= propSheetPanel.getProperties();
			PropertyEditor 				propEditor		= null;
			Property				prop				= null;
			int idx;
			// Pushes each reread value into its PropertyEditorSupport editor so the shown editors
			// match the sheet.
			for (idx=0; idx<properties.length; idx++) {
				prop 		= properties[idx];
				propEditor 	= propEditorReg.getEditor(prop);
				if (propEditor 	!= null && propEditor instanceof PropertyEditorSupport) {
					((PropertyEditorSupport)propEditor).setValue(prop.getValue());
				}
			}
        } else {
        	setObject(newBean);
        	// Needed for null, because setObject does not record a null bean.
        	rememberBean = newBean;
		}
    }
	/**
	 * Binds only if the bean is an instance of the chosen class; otherwise the sheet, scripts and
	 * validation keep their previous state.
	 */
	private void bindObject(Object bean, final ServerImpl server) {
		Class clz = null;
        String boundClass = getAlternativeBoundClassType();
        // A non-empty alternative class replaces the bean's own class; one that cannot be loaded
        // leaves clz null and skips the binding.
        if ( boundClass != null && !boundClass.equals("") ) {
            try {
                clz = Class.forName ( boundClass );
            } catch ( ClassNotFoundException e ) {
				EventLog.logException(e, this, "Class.forName(" + boundClass + ")");
            }
        } else {
            clz = bean.getClass();
        }
        if ( clz != null && clz.isInstance(bean) ) {
			// Detached while binding so that values written by the binder and by forceDefault do
			// not trigger validation or the propertyChanged script.
			propertySheet.removePropertySheetChangeListener(propertyChangeListener);
			final ExtendedBeanInfoFactory bif = ExtendedBeanInfoFactory.getInstance(server);
			ExtendedBeanInfo beanInfo = (ExtendedBeanInfo) bif.getBeanInfo(clz);

			Object udaBean = beanInfo.buildUdaBean(bean);

			beanBinder.bind(udaBean, beanInfo, false, getReadOnly(), getShowReadOnly(), inActivity);
			setFontOnEditors();
			// For a new client, defaults are written, the view bean is bound again, and the
			// defaults are written once more.
			if (isUseDataDictionary() && bean instanceof AbstractClient && ((AbstractClient) bean).isNew()) {
				forceDefault(bean, beanInfo);
				beanBinder.bind(udaBean, beanInfo, false, getReadOnly(), getShowReadOnly(), inActivity);
				forceDefault(bean, beanInfo);
			}
			// The beanSet script sees the original bean, not the view bean built from it.
			fireEvaluateScript(BEAN_SET, new ScriptArgument[] { new ScriptArgument("bean", bean) });
			propertySheet.addPropertySheetChangeListener(propertyChangeListener);

			// Created after the sheet listener is re-added, with the current mandatory level;
			// refresh then colours every row.
			validation = new Validation(bean, getTopParent().getServer(), beanInfo, getMandatoryErrorLevel());
            refresh();
        }
	}

	/**
	 * Only EditorSupport editors from the sheet's registry receive the sheet font.
	 */
	private void setFontOnEditors() {
		PropertySheetPanel  	propSheetPanel 		= (PropertySheetPanel)this.getJComponent();
		PropertyEditorRegistry propEditorReg 		= (PropertyEditorRegistry) propSheetPanel.getEditorFactory();
		Property[] 				properties 			= propSheetPanel.getProperties();
		PropertyEditor 			propEditor 		= null;
		Property				prop				= null;
		int idx;
		for (idx=0; idx<properties.length; idx++) {
		 prop 		= properties[idx];
		 propEditor 	= propEditorReg.getEditor(prop);
		if (propEditor 	!= null && propEditor instanceof EditorSupport) {
			((EditorSupport)propEditor).setFont(propertySheet.getFont());
		}
		}

	}
	
	/**
	 * Category rows follow the sheet foreground; each EditorSupport editor's custom component tree
	 * is recoloured by reflection.
	 */
	private void setForeColorOnEditors() {
		PropertySheetPanel  	propSheetPanel 		= (PropertySheetPanel)this.getJComponent();
		propSheetPanel.getTable().setCategoryForeground(propertySheet.getForeground());
		PropertyEditorRegistry propEditorReg 		= (PropertyEditorRegistry) propSheetPanel.getEditorFactory();
		Property[] 				properties 			= propSheetPanel.getProperties();
		PropertyEditor 			propEditor 		= null;
		Property				prop				= null;
		int idx;
		for (idx=0; idx<properties.length; idx++) {
			prop 		= properties[idx];
			propEditor 	= propEditorReg.getEditor(prop);
			if (propEditor 	!= null && propEditor instanceof EditorSupport) {
				try {
					final Method m = Component.class.getMethod("setForeground", new Class[] { Color.class });
					invokeMethodRecursive(propEditor.getCustomEditor(), new Object[] { propertySheet.getForeground() }, m);
				} catch (Exception e) {
					EventLog.logException(e, this, "setForeColorOnEditors()");
				}
			}
		}
	}

	/**
	 * The event source is treated as the bean: if it equals the remembered bean the values are
	 * reread, otherwise the source is bound instead.
	 */
	public void propertyChange(final PropertyChangeEvent evt) {
		setBeanOfPropertyPane(evt.getSource());
	}
    
	/**
	 * Matches any public method with this name, ignoring case and parameters; the later exact
	 * getMethod lookup may still fail, and that failure is logged.
	 */
	private boolean hasAddPropertyChangeListenerMethod (final Object obj) {
		boolean 				canAdd 		= false;
		final Method[] 			mds 		= obj.getClass().getMethods();
		for ( int i=0; i<mds.length; i++ ) {
			if ( mds[i].getName().equalsIgnoreCase("addPropertyChangeListener") ) {
				return true;
			}
		}
		return canAdd;
	}

	private boolean hasRemovePropertyChangeListenerMethod (final Object obj) {
		boolean 				canRemove 	= false;
		final Method[] 			mds 		= obj.getClass().getMethods();
		for ( int i=0; i<mds.length; i++ ) {
			if ( mds[i].getName().equalsIgnoreCase("removePropertyChangeListener") ) {
				return true;
			}
		}
		return canRemove;
	}
	
	/**
	 * A null locale is ignored; only EditorSupport editors receive it.
	 */
	public void propagateLocale (final Locale newLocale) {
		if ( newLocale != null ) {
			PropertySheetPanel  	propSheetPanel 		= (PropertySheetPanel)this.getJComponent();
			PropertyEditorRegistry propEditorReg 		= (PropertyEditorRegistry) propSheetPanel.getEditorFactory();
			Property[] 				properties 			= propSheetPanel.getProperties();
			PropertyEditor 			propEditor 		= null;
			Property				prop				= null;
			int idx;
			for (idx=0; idx<properties.length; idx++) {
			 prop 		= properties[idx];
			 propEditor 	= propEditorReg.getEditor(prop);
			if (propEditor 	!= null && propEditor instanceof EditorSupport) {
				((EditorSupport)propEditor).setLocale(newLocale);
			}
			}
		}
	}

	/**
	 * Detaches this control from the remembered bean by reflection; a lookup or invocation failure
	 * is logged.
	 */
	private void removePropertyChangeListener () {
		try {
			if ( hasRemovePropertyChangeListenerMethod(rememberBean) ) {
				final Method removePropertyChangeListener = rememberBean.getClass().getMethod(
					"removePropertyChangeListener",
					new Class[] {PropertyChangeListener.class}
				);
				removePropertyChangeListener.invoke ( rememberBean, new Object[] {this} );
			}
		} catch ( Exception e ) {
			EventLog.logException(e, this, "removePropertyChangeListener");
		}
	}
	
	private void removeOrigBackColorCache () {
		if ( origBackColorCache != null ) {
			origBackColorCache.clear();
		}
	}

	public boolean opaqueNotSupported () {
		return true;
	}

	/**
	 * Like invokeMethodRecursive, but each editor pane's text first gets a body colour rule
	 * inserted after its first "-->".
	 */
	private void invokeMethodRecursiveForeColor(Component component, Object[] args, Method method) {
		try {
			if (component instanceof JEditorPane) {
				// insert a body color rule right after the end of the style comment
				Color color = propertySheet.getForeground();
				String style = "-->";
				String htmlCode = ((JEditorPane) component).getText();
				// For example, with red (200,0,0) the text "a-->Xb" becomes "a--> body {color:
				// rgb(200,0,0)} b": the character right after "-->" is dropped.
				String htmlCode1 = htmlCode.substring(0, htmlCode.indexOf(style) + style.length());
				String htmlCode2 = " body {color: rgb(" + color.getRed() + ","  + color.getGreen() + ","  + color.getBlue() + ")} ";  
				String htmlCode3 = htmlCode.substring(htmlCode.indexOf(style) + style.length() + 1);		
				String newHtmlCode = htmlCode1 + htmlCode2 + htmlCode3;
				((JEditorPane) component).setText(newHtmlCode);
			}
		    method.invoke(component, args);
		} catch (Exception e) {
			EventLog.logException(e, this, "invokeMethodRecursiveForeColor(Component component, Object[] args, Method method)");
		}

		if (component instanceof Container) {
			final Container container = (Container) component;
			for (int i = 0; i < container.getComponents().length; i++) {
				final Component comp = container.getComponents()[i];
				invokeMethodRecursiveForeColor(comp, args, method);
			}
		}
	}
	
}
