/*
 * Adapts JavaBeans properties to a Swing table: subclasses map each cell to a target object and a
 * PropertyDescriptor, and this class reads the value through the descriptor's getter, writes it
 * through its setter and picks a PropertyEditor for the cell. init loads the BeanInfo for a class,
 * and the filter and filterBusiness methods then narrow the descriptors array that subclasses
 * display. A static block registers this package's editor classes with the JVM-wide
 * PropertyEditorManager when the class loads, and editors found there are cached per model
 * instance. Errors while reading are printed to the console, while errors while writing are shown
 * to the user in a dialog.
 */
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
 * The data model for a table that displays bean properties.
 */
public abstract class PropertyTableModel extends AbstractTableModel {

    /**
     * Set by init from the BeanInfo; when null there is no customizer, so getCustomizer returns
     * null and hasCustomizer returns false.
     */
    protected BeanDescriptor beanDescriptor;
    /**
     * Source of the full descriptor list; while it is non-null, each filter call reloads from it,
     * so filters start over instead of stacking on an earlier result.
     */
    protected BeanInfo beanInfo;
    /**
     * Current, possibly filtered, list of properties that subclasses index into; may be null if
     * init found no BeanInfo.
     */
    protected PropertyDescriptor[] descriptors;
    /**
     * Per-model cache from property type to a PropertyEditor found by PropertyEditorManager, so
     * cells of the same type share one editor instance within this model.
     */
    private Hashtable map = new Hashtable();

    private static boolean initialized;

    static {
        initCustomEditors();
        initialized = false;
    }

    /**
     * Convenience form that always drops properties marked debugExtra and ignores the
     * activityHidden flag.
     */
    protected void filter(boolean notReadOnly, boolean notHidden,
            boolean notExpert) {
        filter(notReadOnly, notHidden, notExpert, true, false);
    }

    /**
     * Registers editors in the global PropertyEditorManager, which affects findEditor lookups
     * anywhere in the JVM, not just in this model; a later registration for the same type replaces
     * the earlier one.
     */
    protected static void initCustomEditors() {
        if (initialized)
            return;

        PropertyEditorManager.registerEditor(boolean.class,
                BooleanPropertyEditor.class);
        PropertyEditorManager.registerEditor(int.class,
                NumberPropertyEditor.class);
        PropertyEditorManager.registerEditor(long.class,
                NumberPropertyEditor.class);
        PropertyEditorManager.registerEditor(short.class,
                ShortPropertyEditor.class);
        PropertyEditorManager.registerEditor(double.class,
                NumberPropertyEditor.class);
        PropertyEditorManager.registerEditor(float.class,
                NumberPropertyEditor.class);
        PropertyEditorManager.registerEditor(char.class,
                CharPropertyEditor.class);
        PropertyEditorManager.registerEditor(Boolean.class,
                BooleanPropertyEditor.class);
        PropertyEditorManager.registerEditor(Integer.class,
                NumberPropertyEditor.class);
        PropertyEditorManager.registerEditor(Long.class,
                NumberPropertyEditor.class);
        PropertyEditorManager.registerEditor(Double.class,
                NumberPropertyEditor.class);
        PropertyEditorManager.registerEditor(Float.class,
                NumberPropertyEditor.class);
        PropertyEditorManager.registerEditor(Short.class,
                ShortPropertyEditor.class);
        PropertyEditorManager.registerEditor(Number.class,
                NumberPropertyEditor.class);
        PropertyEditorManager.registerEditor(Object.class,
                ObjectPropertyEditor.class);
        PropertyEditorManager.registerEditor(String.class,
                StringPropertyEditor.class);
        PropertyEditorManager.registerEditor(Character.class,
                CharPropertyEditor.class);
        PropertyEditorManager.registerEditor(BigDecimal.class,
                BigDecimalPropertyEditor.class);
        PropertyEditorManager.registerEditor(Color.class,
                ColorPropertyEditor.class);
        PropertyEditorManager.registerEditor(Dimension.class,
                DimensionPropertyEditor.class);
        PropertyEditorManager.registerEditor(Font.class,
                FontPropertyEditor.class);
        PropertyEditorManager.registerEditor(Insets.class,
                InsetsPropertyEditor.class);
        PropertyEditorManager.registerEditor(Point.class,
                PointPropertyEditor.class);
        PropertyEditorManager.registerEditor(Rectangle.class,
                RectanglePropertyEditor.class);
        PropertyEditorManager.registerEditor(Calendar.class,
                CalendarPropertyEditor.class);
        PropertyEditorManager.registerEditor(Vector.class,
                VectorPropertyEditor.class);
        PropertyEditorManager.registerEditor(String[].class,
                ArrayPropertyEditor.class);
        PropertyEditorManager.registerEditor(ImageHolder.class,
                ImageHolderPropertyEditor.class);
        PropertyEditorManager.registerEditor(Time.class,
                TimePropertyEditor.class);
        PropertyEditorManager.registerEditor(Locale.class,
                LocalePropertyEditor.class);

        initialized = true;
    }

    /**
     * Same as the five-argument form with noDebugExtra fixed to true.
     */
    protected void filter(boolean notReadOnly, boolean notHidden,
            boolean notExpert, boolean inActivity) {
        filter(notReadOnly, notHidden, notExpert, true, inActivity);
    }

    protected void filter(boolean notReadOnly, boolean notHidden,
            boolean notExpert, boolean noDebugExtra, boolean inActivity) {
        // With no BeanInfo the existing descriptors array is filtered in place, so repeated calls
        // keep narrowing it rather than starting again from the full list.
        if (beanInfo != null)
            descriptors = beanInfo.getPropertyDescriptors();
        descriptors = filter(descriptors, notReadOnly, notHidden, notExpert, noDebugExtra, inActivity);
    }

    /**
     * Returns a new array holding, in their original order, the descriptors that pass every
     * enabled test; a null input comes back as null. Example: with notReadOnly and notHidden true,
     * a property with no setter is dropped, as is a hidden one with a setter, while a writable,
     * visible expert property stays unless notExpert is also true.
     */
    protected PropertyDescriptor[] filter(PropertyDescriptor[] descriptors,
            boolean notReadOnly, boolean notHidden,
            boolean notExpert, boolean noDebugExtra, 
            boolean inActivity) {
        if (descriptors != null) {
            ArrayList v = new ArrayList(descriptors.length);
            for (int i = 0; i < descriptors.length; i++) {
                // activityHidden and debugExtra are custom descriptor attributes read through
                // isTrue, so they count only when stored as a Boolean true.
                if ( inActivity && isTrue(descriptors[i], "activityHidden"))
                    continue;

                if (notReadOnly && descriptors[i].getWriteMethod() == null)
                    continue;
                if (notHidden && descriptors[i].isHidden())
                    continue;
                if (notExpert && descriptors[i].isExpert())
                    continue;
                if (noDebugExtra && isTrue(descriptors[i], "debugExtra")) 
                    continue;
                v.add(descriptors[i]);
            }
            return (PropertyDescriptor[])
                    v.toArray(new PropertyDescriptor[v.size()]);
        }
        return descriptors;
    }

    /**
     * Keeps only writable, non-hidden properties, then chooses by the businessProperty attribute:
     * a property counts as business only if that attribute is a Boolean true, otherwise it is
     * standard. Example: standardProperties true and businessProperties false keeps a plain
     * writable property and drops one marked businessProperty=TRUE; passing both false empties the
     * list.
     */
    protected void filterBusiness(boolean standardProperties, boolean businessProperties) {
        if (beanInfo != null)
            descriptors = beanInfo.getPropertyDescriptors();
        // Unlike filter, a null descriptors array is left as null here.
        if (descriptors != null) {
            ArrayList v = new ArrayList(descriptors.length);
            for (int i = 0; i < descriptors.length; i++) {
                Object businessProperty = descriptors[i].getValue("businessProperty");
                boolean isBusiness = false;
                if (businessProperty != null && businessProperty instanceof Boolean) {
                    isBusiness = ((Boolean) businessProperty).booleanValue();
                }
                if ( (!businessProperties && isBusiness) || (!standardProperties && !isBusiness))
                    continue;
                if (descriptors[i].getWriteMethod() == null)
                    continue;
                if (descriptors[i].isHidden())
                    continue;
                v.add(descriptors[i]);
            }
            descriptors = (PropertyDescriptor[])v.toArray(new PropertyDescriptor[v.size()]);
        }
    }
    
    /**
     * A missing attribute or one of any type other than Boolean reads as false.
     */
    private boolean isTrue(PropertyDescriptor pd, String key) {
        Object v = pd.getValue(key);
        return (v instanceof Boolean) ? ((Boolean)v).booleanValue()
                : false;
    }

    /**
     * Used only to build error messages, so a null value shows as a visible placeholder instead of
     * the word null.
     */
    private String formatValue(Object obj) {
        if (obj == null)
            return "<null>";
        return obj.toString();
    }

    /**
     * Creates a fresh customizer on every call; if the class cannot be instantiated or is not a
     * Component, the failure is printed and null is returned.
     */
    public Component getCustomizer() {
        Component customizer = null;
        if (beanDescriptor != null) {
            Class cls = beanDescriptor.getCustomizerClass();
            if (cls != null) {
                try {
                    customizer = (Component) cls.newInstance();
                } catch (Exception ex) {
                    System.out.println("PropertyTableModel: " +
                            "Instantiation exception creating Customizer");
                }
            }
        }
        return customizer;
    }

    protected abstract Object getObject(int rowIndex, int columnIndex);

    /**
     * Returns the getter's result, or null if there is no getter or the call fails; a failed read
     * therefore looks the same as a property whose value is null.
     */
    protected Object getProperty(Object target,
            PropertyDescriptor property) {
        Method getter = property.getReadMethod();
        Object result = null;
        if (getter != null) {
            Class[] paramTypes = getter.getParameterTypes();
            Object[] args = new Object[paramTypes.length];
            try {
                // Bean getters normally take no parameters; if one does, each argument is built
                // with its type's no-argument constructor, and if one construction fails the rest
                // of the arguments stay null but the call is still attempted.
                for (int i = 0; i < paramTypes.length; i++) {
                    System.out.println("\tShouldn't happen! " +
                            "getValueAt getter = " + getter +
                            " parameter = " + paramTypes[i]);
                    args[i] = paramTypes[i].newInstance();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                result = getter.invoke(target, args);
            } catch (IllegalArgumentException x) {
                x.printStackTrace();
            } catch (IllegalAccessException x) {
                x.printStackTrace();
            } catch (InvocationTargetException x) {
                x.printStackTrace();
            } catch (NoSuchMethodError x) {
                System.out.println("NoSuchMethodError for method invocation");
                System.out.println("Bean: " + target.toString());
                System.out.println("Getter: " + getter.getName());
                System.out.println("Getter args: ");
                for (int i = 0; i < args.length; i++) {
                    System.out.println("\ttype: " + paramTypes[i] +
                            " value: " + args[i]);
                }
                x.printStackTrace();
            }
        }
        return result;
    }

    protected abstract PropertyDescriptor getPropertyDescriptor(int rowIndex,
            int columnIndex);

    /**
     * Only successful lookups are cached, so a type with no editor is looked up again in
     * PropertyEditorManager on every call.
     */
    private PropertyEditor getPropertyEditor(Class type) {
        PropertyEditor result = (PropertyEditor)map.get(type);
        if (result == null) {
            result = PropertyEditorManager.findEditor(type);
            if (result != null) {
                map.put(type, result);
            }
        }
        return result;
    }

    protected PropertyEditor getPropertyEditor(int rowIndex, int columnIndex) {
        return getPropertyEditor(getPropertyDescriptor(rowIndex, columnIndex));
    }

    /**
     * A descriptor's own editor class wins and is instantiated anew on each call without caching;
     * otherwise the lookup walks the property type's superclasses. Example: for a type with no
     * editor of its own, the loop tries its superclass, then that class's superclass, up to
     * Object. Primitive and interface types have no superclass, so only the type itself is tried
     * before the Object fallback, which also covers a null property type.
     */
    protected PropertyEditor getPropertyEditor(PropertyDescriptor property) {
        Class cls = property.getPropertyEditorClass();
        PropertyEditor result = null;
        if (cls != null) {
            try {
                result = (PropertyEditor) cls.newInstance();
            } catch (Exception ex) {
                System.out.println("PropertyTableModel: Instantiation "+
                        "exception creating PropertyEditor");
            }
        } else {
            // search up the superclass chain for a registered editor
            for (Class type = property.getPropertyType();
                    type != null && result == null;
                    type = type.getSuperclass()) {
                result = getPropertyEditor(type);
            }
            if (result == null)
                result = getPropertyEditor(Object.class);
        }
        return result;
    }

    /**
     * Yields null for cells with no target object or no descriptor, so empty cells render blank
     * rather than failing.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object o = getObject(rowIndex, columnIndex);
        PropertyDescriptor pd = getPropertyDescriptor(rowIndex, columnIndex);

        return (o != null && pd != null) ? getProperty(o, pd) : null;
    }

    public boolean hasCustomizer() {
        return (beanDescriptor != null) ?
                beanDescriptor.getCustomizerClass() != null :
                false;
    }

    /**
     * Must run before filter or filterBusiness for them to see the bean's properties; if
     * BeanInfoFactory returns null, the existing descriptors and beanDescriptor are kept.
     */
    protected void init(Class type) {
        beanInfo = BeanInfoFactory.getBeanInfo(type);
        if (beanInfo != null) {
            descriptors = beanInfo.getPropertyDescriptors();
            beanDescriptor = beanInfo.getBeanDescriptor();
        }
    }

    /**
     * A cell is editable only with a target and a setter; beyond that, the descriptor's isEditable
     * attribute may name a no-argument method on the target that decides per instance.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        Object o = getObject(rowIndex, columnIndex);

        if (o == null)
            return false;

        PropertyDescriptor pd = getPropertyDescriptor(rowIndex, columnIndex);

        if ((pd == null) || (pd.getWriteMethod() == null))
            return false;

        try {
            // A non-String attribute throws ClassCastException here, which the catch below turns
            // into editable.
            String name = (String)pd.getValue("isEditable");
            if (name == null)
                return true;

            // getDeclaredMethod finds only methods declared on the target's exact class, not
            // inherited ones; if the method is not found or cannot be invoked, the exception is
            // printed and the cell stays editable.
            Method m = o.getClass().getDeclaredMethod(name, (Class[])null);

            Object v = m.invoke(o, (Object[])null);

            // A method returning anything other than a Boolean leaves the cell editable.
            if (v instanceof Boolean)
                return ((Boolean)v).booleanValue();
        } catch (Exception x) {
            x.printStackTrace();
        }
        return true;
    }

    /**
     * Returns true only if the setter ran without throwing; each failure is reported to the user
     * in a modal error dialog instead of being rethrown.
     */
    protected boolean setProperty(Object target, PropertyDescriptor property,
            Object value) {
        Method setter = property.getWriteMethod();
        boolean result = false;
        if (setter != null) {
            try {
                setter.invoke(target, value);
                result = true;
            } catch (IllegalArgumentException x) {
                // Prefers the exception's own message and builds a descriptive one only when that
                // message is null.
                String message = "";
                if (x.getMessage() != null) {
                    message = x.getMessage();
                }
                else {
                    message = "IllegalArgumentException: " +
                        "setting property " +
                        property.getName() + " to " + formatValue(value);
                }
                showError(message);
            } catch (IllegalAccessException x) {
                String message = "IllegalAccessException: " +
                        "setting property " +
                        property.getName() + " to " + formatValue(value);
                showError(message);
            } catch (InvocationTargetException x) {
                String message = "";
                // The exception thrown by the setter itself carries the useful message, so it is
                // printed and shown rather than the wrapper's text.
                if (x.getTargetException() != null) {
                    x.getTargetException().printStackTrace();
                    message = x.getTargetException().getMessage();
                }
                else {
                    message = "InvocationTargetException: " +
                        "setting property " + property.getName() +
                        " to " + formatValue(value);
                }
                showError(message);
            }
        }
        return result;
    }

    /**
     * Checks editability first, which guarantees a non-null target and a setter before setProperty
     * is called; the success flag is ignored here.
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        if (isCellEditable(rowIndex, columnIndex)) {
            Object o = getObject(rowIndex, columnIndex);
            PropertyDescriptor pd = getPropertyDescriptor(rowIndex, columnIndex);

            setProperty(o, pd, aValue);
        }
    }

    /**
     * Blocks until the user dismisses the dialog; with a null parent the dialog is not attached to
     * any window of this table.
     */
    protected void showError(Component parentComponent, String message) {
        JOptionPane.showMessageDialog(parentComponent, message,
                "Property Error", JOptionPane.ERROR_MESSAGE);
    }

    protected void showError(String message) {
        showError(null, message);
    }
}
