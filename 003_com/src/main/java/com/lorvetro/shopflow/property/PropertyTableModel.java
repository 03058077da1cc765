package com.lorvetro.shopflow.property;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.property.editor.ArrayPropertyEditor;
import com.lorvetro.shopflow.property.editor.BigDecimalPropertyEditor;
import com.lorvetro.shopflow.property.editor.BooleanPropertyEditor;
import com.lorvetro.shopflow.property.editor.CalendarPropertyEditor;
import com.lorvetro.shopflow.property.editor.CharPropertyEditor;
import com.lorvetro.shopflow.property.editor.ColorPropertyEditor;
import com.lorvetro.shopflow.property.editor.DimensionPropertyEditor;
import com.lorvetro.shopflow.property.editor.FontPropertyEditor;
import com.lorvetro.shopflow.property.editor.ImageHolderPropertyEditor;
import com.lorvetro.shopflow.property.editor.InsetsPropertyEditor;
import com.lorvetro.shopflow.property.editor.LocalePropertyEditor;
import com.lorvetro.shopflow.property.editor.NumberPropertyEditor;
import com.lorvetro.shopflow.property.editor.ObjectPropertyEditor;
import com.lorvetro.shopflow.property.editor.PointPropertyEditor;
import com.lorvetro.shopflow.property.editor.RectanglePropertyEditor;
import com.lorvetro.shopflow.property.editor.ShortPropertyEditor;
import com.lorvetro.shopflow.property.editor.StringPropertyEditor;
import com.lorvetro.shopflow.property.editor.TimePropertyEditor;
import com.lorvetro.shopflow.property.editor.VectorPropertyEditor;
import com.lorvetro.shopflow.property.util.BeanInfoFactory;
import com.lorvetro.shopflow.swing.ImageHolder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

/**
 * The base class for table models that display and edit bean properties.
 */
public abstract class PropertyTableModel extends AbstractTableModel {

    protected BeanDescriptor beanDescriptor;
    protected BeanInfo beanInfo;
    /** Cached descriptors for the properties that should be displayed. */
    protected PropertyDescriptor[] descriptors;

    private Hashtable map = new Hashtable();

    private static boolean initialized;

    /**
     * Handle the setup and cleanup when properties must be filtered before
     * displaying them.
     * @param notReadOnly true to not display read-only properties
     * @param notHidden true to not display hidden properties
     * @param notExpert true to not display expert properties
     */
    protected void filter(boolean notReadOnly, boolean notHidden, boolean notExpert){
        // With four flags, debug and extra properties are always hidden and the activity filter is
        // off.
        filter(notReadOnly, notHidden, notExpert, true, false);
    }
    /**
     * Registers the custom property editors.
     */
    protected static void initCustomEditors(){
        // Guard against repeat registration. PropertyEditorManager is global to the JVM, so these
        // mappings affect every editor lookup, not just this model's.
        if (initialized) {
            return;
        }
        // Primitive and wrapper types are registered separately because PropertyEditorManager
        // looks up the exact Class, and int.class differs from Integer.class.
        PropertyEditorManager.registerEditor(boolean.class, BooleanPropertyEditor.class);
        PropertyEditorManager.registerEditor(int.class, NumberPropertyEditor.class);
        PropertyEditorManager.registerEditor(long.class, NumberPropertyEditor.class);
        PropertyEditorManager.registerEditor(short.class, ShortPropertyEditor.class);
        PropertyEditorManager.registerEditor(double.class, NumberPropertyEditor.class);
        PropertyEditorManager.registerEditor(float.class, NumberPropertyEditor.class);
        PropertyEditorManager.registerEditor(char.class, CharPropertyEditor.class);
        PropertyEditorManager.registerEditor(Boolean.class, BooleanPropertyEditor.class);
        PropertyEditorManager.registerEditor(Integer.class, NumberPropertyEditor.class);
        PropertyEditorManager.registerEditor(Long.class, NumberPropertyEditor.class);
        PropertyEditorManager.registerEditor(Double.class, NumberPropertyEditor.class);
        PropertyEditorManager.registerEditor(Float.class, NumberPropertyEditor.class);
        PropertyEditorManager.registerEditor(Short.class, ShortPropertyEditor.class);
        PropertyEditorManager.registerEditor(Number.class, NumberPropertyEditor.class);
        // The Object mapping is the last fallback for getPropertyEditor(PropertyDescriptor). The
        // superclass walk ends there for every class type, and it is also used explicitly when
        // nothing else matched.
        PropertyEditorManager.registerEditor(Object.class, ObjectPropertyEditor.class);
        PropertyEditorManager.registerEditor(String.class, StringPropertyEditor.class);
        PropertyEditorManager.registerEditor(Character.class, CharPropertyEditor.class);
        PropertyEditorManager.registerEditor(
            BigDecimal.class, BigDecimalPropertyEditor.class);
        PropertyEditorManager.registerEditor(Color.class, ColorPropertyEditor.class);
        PropertyEditorManager.registerEditor(Dimension.class, DimensionPropertyEditor.class);
        PropertyEditorManager.registerEditor(Font.class, FontPropertyEditor.class);
        PropertyEditorManager.registerEditor(Insets.class, InsetsPropertyEditor.class);
        PropertyEditorManager.registerEditor(Point.class, PointPropertyEditor.class);
        PropertyEditorManager.registerEditor(Rectangle.class, RectanglePropertyEditor.class);
        PropertyEditorManager.registerEditor(Calendar.class, CalendarPropertyEditor.class);
        PropertyEditorManager.registerEditor(Vector.class, VectorPropertyEditor.class);
        // Only String[] gets the array editor. Other array types have no superclass chain leading
        // here, so they fall back to the Object editor.
        PropertyEditorManager.registerEditor(String[].class, ArrayPropertyEditor.class);
        PropertyEditorManager.registerEditor(ImageHolder.class, ImageHolderPropertyEditor.class);
        PropertyEditorManager.registerEditor(Time.class, TimePropertyEditor.class);
        PropertyEditorManager.registerEditor(Locale.class, LocalePropertyEditor.class);
        initialized = true;
    } 

    /**
     * Handle the setup and cleanup when properties must be filtered before
     * displaying them.
     * @param notReadOnly true to not display read-only properties
     * @param notHidden true to not display hidden properties
     * @param notExpert true to not display expert properties
     * @param inActivity true to not display In Activities Properties
     */
    protected void filter(boolean notReadOnly, boolean notHidden, boolean notExpert,
            boolean inActivity){
        // Debug and extra properties are always hidden in this overload.
        filter(notReadOnly, notHidden, notExpert, true, inActivity);
    }

    /**
     * Handle the setup and cleanup when properties must be filtered before
     * displaying them.
     * @param notReadOnly true to not display read-only properties
     * @param notHidden true to not display hidden properties
     * @param notExpert true to not display expert properties
     * @param noDebugExtra true to not display debug or extra properties
     * @param inActivity true to not display In Activities Properties
     */
    protected void filter(boolean notReadOnly, boolean notHidden, 
            boolean notExpert, boolean noDebugExtra, boolean inActivity) {
        // Filtering starts again from the full BeanInfo list, so flags from an earlier call do not
        // accumulate. Without a BeanInfo, the current descriptors are filtered further.
        if (beanInfo != null) {
            descriptors = beanInfo.getPropertyDescriptors();
        }
        descriptors = filter(descriptors, notReadOnly, notHidden, notExpert, noDebugExtra, inActivity);
    }

    /**
     * Filter a list of property descriptors according to the flags provided.
     * @param descriptors the list of properties to filter
     * @param notReadOnly true to not display read-only properties
     * @param notHidden true to not display hidden properties
     * @param notExpert true to not display expert properties
     * @param noDebugExtra true to not display debug or extra properties
     * @param inActivity true to not display In Activities Properties
     * @return the list of descriptors to display
     */
    protected PropertyDescriptor[] filter(PropertyDescriptor[] descriptors, boolean notReadOnly, 
            boolean notHidden, boolean notExpert, boolean noDebugExtra, boolean inActivity) {
        if (descriptors != null) {
            ArrayList v = new ArrayList(descriptors.length);

            for (int i = 0; i < descriptors.length; i++) {
                // Each flag only removes properties; false leaves that test out. "activityHidden"
                // and "debugExtra" count only when the descriptor value is a Boolean true.
                if     ((!inActivity || !isTrue(descriptors[i], "activityHidden")) &&
                        (!notReadOnly || descriptors[i].getWriteMethod() != null) &&
                        (!notHidden || !descriptors[i].isHidden()) &&
                        (!notExpert || !descriptors[i].isExpert()) &&
                        ( !noDebugExtra || (!isTrue(descriptors[i], "debugExtra"))
                        )) {
                    v.add(descriptors[i]);
                }
            }
            // Order of the input is kept; a null input is returned as null.
            return (PropertyDescriptor[])v.toArray(new PropertyDescriptor[v.size()]);
        }
        return descriptors;
    }

    /**
     * Keeps only writable, non-hidden properties, chosen by their "businessProperty" attribute. A
     * missing or non-Boolean attribute counts as a standard property. With both flags false the
     * list ends up empty.
     */
    protected void filterBusiness(boolean standardProperties, boolean businessProperties){
        if (beanInfo != null) {
            descriptors = beanInfo.getPropertyDescriptors();
        }
        if (descriptors != null) {
            ArrayList v = new ArrayList(descriptors.length);
            for (int i = 0; i < descriptors.length; i++) {
                Object businessProperty = descriptors[i].getValue("businessProperty");
                boolean isBusiness = false;
                if (businessProperty != null && businessProperty instanceof Boolean) {
                    isBusiness = ((Boolean)businessProperty).booleanValue();
                }
                // Business properties pass only when businessProperties is set, and standard ones
                // only when standardProperties is set.
                if ((businessProperties || !isBusiness) &&
                    (isBusiness || standardProperties) &&
                    (descriptors[i].getWriteMethod() != null) &&
                    (!descriptors[i].isHidden())) {

                    v.add(descriptors[i]);
                }

            }
            descriptors = (PropertyDescriptor[])v.toArray(new PropertyDescriptor[v.size()]);
        }
    }


    private boolean isTrue(PropertyDescriptor pd, String key) {
        Object v = pd.getValue(key);
        // Any value other than a Boolean, including null, reads as false.
        return (v instanceof Boolean) ? ((Boolean)v).booleanValue() : false;
    }

    private String formatValue(Object obj) {
        if (obj == null) {
            return "<null>";
        }
        return obj.toString();
    }

    /**
     * @return the bean's Customizer, or null.
     */
    public Component getCustomizer() {
        Component customizer = null;
        if (beanDescriptor != null) {
            Class cls = beanDescriptor.getCustomizerClass();
            if (cls != null) {
                try {
                    // A failed instantiation, or a class that is not a Component, is only logged,
                    // and null is returned as if there were no customizer.
                    customizer = (Component)cls.newInstance();
                }
                catch (Exception ex) {
                    System.out.println("PropertyTableModel: " + "Instantiation exception " + "creating Customizer");
                }
            }
        }
        return customizer;
    }

    /**
     * Get an object corresponding to a cell location. Subclasses should override
     * this to return appropriate objects.
     * @param rowIndex the zero-based index of the row to evaluate.
     * @param columnIndex the zero-based index of the column to evaluate.
     * @return the corresponding object or null if there is no corresponding object.
     */
    protected abstract Object getObject(int rowIndex, int columnIndex);
    
    /**
     * Return the value of a property of an object.
     * @param target the object whose property is being examined.
     * @param property the property to return the value of.
     * @return the value of the property or null if it could not be obtained.
     */
    protected Object getProperty(Object target, PropertyDescriptor property) {
        Method getter = property.getReadMethod();
        Object result = null;
        if (getter != null) {
            // Getters normally take no parameters. For any that do, default-constructed arguments
            // are tried; if construction fails, the remaining ones stay null.
            Class[] paramTypes = getter.getParameterTypes();
            Object[] args = new Object[paramTypes.length];
            try {
                for (int i = 0; i < paramTypes.length; i++) {
                    System.out.println("\t" + "Shouldn't happen! getValueAt " + "getter = " + getter + " parameter = " + paramTypes[i]);
                    args[i] = paramTypes[i].newInstance();
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                // Every invocation failure is printed and swallowed, so the caller gets null and
                // cannot tell it apart from a real null value.
                result = getter.invoke(target, args);
            }
            catch (IllegalArgumentException x) {
                x.printStackTrace();
            }
            catch (IllegalAccessException x) {
                x.printStackTrace();
            }
            catch (InvocationTargetException x) {
                x.printStackTrace();
            }
            catch (NoSuchMethodError x) {
                System.out.println("NoSuchMethodError for method invocation");
                System.out.println("Bean: " + target.toString());
                System.out.println("Getter: " + getter.getName());
                System.out.println("Getter args: ");
                for (int i = 0; i < args.length; i++) {
                    System.out.println("\t" + "type: " + paramTypes[i] + " value: " + args[i]);
                }
                x.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Get the PropertyDescriptor corresponding to a cell location. Subclasses must
     * override this to return appropriate property descriptors.
     * @param rowIndex the zero-based index of the row to evaluate.
     * @param columnIndex the zero-based index of the column to evaluate.
     * @return the corresponding object or null if there is no property descriptor
     * for the cell.
     */
    protected abstract PropertyDescriptor getPropertyDescriptor(int rowIndex, int columnIndex);

    private PropertyEditor getPropertyEditor(Class type) {
        // The cache is per model instance and keyed by type. Types with no editor are not cached,
        // so they are looked up again on each call.
        PropertyEditor result = (PropertyEditor)map.get(type);
        if (result == null) {
            result = PropertyEditorManager.findEditor(type);
            if (result != null) {
                map.put(type, result);
            }
        }
        return result;
    }
    
    /**
     * Return the property editor for a particular table cell.
     * @param rowIndex the zero-based index of the row to evaluate.
     * @param columnIndex the zero-based index of the column to evaluate.
     * @return the property editor.
     */
    protected PropertyEditor getPropertyEditor(int rowIndex, int columnIndex) {
        return getPropertyEditor(getPropertyDescriptor(rowIndex, columnIndex));        
    }
    
    /**
     * Return the property editor for a particular property descriptor.
     * @param property a property descriptor
     * @return the property editor for the descriptor.
     */
    protected PropertyEditor getPropertyEditor(PropertyDescriptor property) {
        Class cls = property.getPropertyEditorClass();
        PropertyEditor result = null;
        // A descriptor-specific editor class takes precedence and is created fresh on every call,
        // while type-based editors come from the shared cache.
        if (cls != null) {
            try {
                result = (PropertyEditor)cls.newInstance();
            }
            catch (Exception ex) {
                System.out.println("PropertyTableModel: " + "Instantiation exception " + "creating PropertyEditor");
            }
        }
        else {
            Class type = property.getPropertyType();
            // Walks up the superclass chain, so a subclass uses its nearest registered ancestor's
            // editor. Primitive and interface types have no superclass and go straight to the
            // Object fallback.
            while (type != null && result == null) {
                result = getPropertyEditor(type);
                type = type.getSuperclass();
            }
            if (result == null) {
                result = getPropertyEditor(Object.class);
            }
        }
        return result;
    }
    /**
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object o = getObject(rowIndex, columnIndex);
        PropertyDescriptor pd = getPropertyDescriptor(rowIndex, columnIndex);
        // A cell with no object or no descriptor shows null instead of failing.
        return ((o != null) && (pd != null)) ? getProperty(o, pd) : null;
    }

    /**
     * Indicate if there is a Customizer associated with the Bean.
     * @return true if there is a Customizer.
     */
    public boolean hasCustomizer() {
        return beanDescriptor != null ? (beanDescriptor.getCustomizerClass() != null) : false;
    }

    /**
     * Initialize the model with a new class type for editing's property sheet. This also
     * sets the beanInfo and beanDescriptor to the appropriate computed values.
     * @param type the class type of the new object to assign to this model.
     */
    protected void init(Class type) {
        beanInfo = BeanInfoFactory.getBeanInfo(type);
        if (beanInfo != null) {
            descriptors = beanInfo.getPropertyDescriptors();
            beanDescriptor = beanInfo.getBeanDescriptor();
        }
    }

    /**
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     * This models each row of the table corresponds to a property
     * descriptor. A cell should be editable if there exists an objet and
     * and a property descriptor corresponding to the location, the descriptor
     * has a write method (i.e. it can be set) and its isEditable() evaluates to true (if it exists).
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        Object o = getObject(rowIndex, columnIndex);
        if (o == null) { //There is no object, so it can't be editable
            return false;
        }
        PropertyDescriptor pd = getPropertyDescriptor(rowIndex, columnIndex);
        if (pd == null || pd.getWriteMethod() == null) {
            return false;
        }
        try {        
            // "isEditable" names a no-argument method declared directly on the object's own class;
            // inherited methods are not found by getDeclaredMethod.
            String name = (String)pd.getValue("isEditable");
            if (name == null) {
                return true;
            }
            Method m = o.getClass().getDeclaredMethod(name, null);
            Object v = m.invoke(o, null);
            // Only an explicit Boolean false makes the cell read-only. Any other result keeps it
            // editable.
            if (v instanceof Boolean && !((Boolean)v).booleanValue()) {
                return false;
            }       
            return true;
        } catch (Exception x) {
            x.printStackTrace();
        }
        // If the check method is missing or fails, the trace is printed and the cell stays
        // editable.
        return true;
    }
    
    /**
     * Calls the property's setter (or write method) with a new property value.
     * @param target the object on which to call the setter.
     * @param property the property to set.
     * @param value the new value of the property.
     */
    protected boolean setProperty(Object target, PropertyDescriptor property, Object value) {
        Method setter = property.getWriteMethod();
        if (setter != null) {
            try {
                // Each failure is reported to the user in a modal dialog and returns false. The
                // exception message is preferred when one is present.
                setter.invoke(target, value);
                return true;
            }
            catch (IllegalArgumentException x) {
                String message = "";
                if (x.getMessage() != null) {
                    message = x.getMessage();
                }
                else {
                    message = "IllegalArgumentException: " + "setting property " + property.getName() + " to " + formatValue(value);
                }
                showError(message);
                return false;
            }
            catch (IllegalAccessException x) {
                String message = "IllegalAccessException: " + "setting property " + property.getName() + " to " + formatValue(value);
                showError(message);
                return false;
            }
            catch (InvocationTargetException x) {
                String message  = "";
                if (x.getTargetException() != null) {
                    x.getTargetException().printStackTrace();
                    // The setter's own exception message is shown; it may be null.
                    message = x.getTargetException().getMessage();
                }
                else {
                    message = "InvocationTargetException: " + "setting property " + property.getName() + " to " + formatValue(value);
                }
                showError(message);
                return false;
            }
        }
        else {
            return false;
        }
    }

    /**
     * Calls the property's setter (or write method) with a new property value.
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // The editability check runs again here, so the setter is never invoked on a read-only or
        // empty cell. The boolean result of setProperty is not used.
        if (isCellEditable(rowIndex, columnIndex)) {
            Object o = getObject(rowIndex, columnIndex);
            PropertyDescriptor pd = getPropertyDescriptor(rowIndex, columnIndex);
            setProperty(o, pd, aValue);
        }
    }

    /**
     * Notify the user of an error.
     * @param parentComponent the component to make the modal dialog box dependent on.
     * @param message the error message.
     */
    protected void showError(Component parentComponent, String message) {
        JOptionPane.showMessageDialog(parentComponent, message, "Property Error", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Notify the user of an error.
     * @param message a message describing the error.
     */
    protected void showError(String message) {
    	// A null parent centres the dialog on screen with no owner frame.
    	showError(null, message);
    }
    
    static {
        // Runs the registration once when the class loads. The flag is then cleared, so the next
        // explicit call to initCustomEditors registers every editor again.
        initCustomEditors();
        initialized = false;
    }
    
}
