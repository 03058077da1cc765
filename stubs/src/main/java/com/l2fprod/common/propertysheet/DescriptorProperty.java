/*
 * Part of the stand-in for the property sheet of l2fprod-common-sheet 6.9.1 (not served by Maven
 * Central): the Property made from a java.beans.PropertyDescriptor.
 */
package com.l2fprod.common.propertysheet;

import com.l2fprod.common.beans.ExtendedPropertyDescriptor;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A property backed by a bean property descriptor: readFromObject calls the getter and
 * writeToObject the setter. A failing setter is reported as a RuntimeException whose cause is the
 * exception the setter threw (a PropertyVetoException, for instance) or the
 * InvocationTargetException itself.
 */
class DescriptorProperty implements Property {

    private final PropertyDescriptor descriptor;
    private final PropertyChangeSupport support = new PropertyChangeSupport(this);
    private Object value;

    DescriptorProperty(PropertyDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    PropertyDescriptor getDescriptor() {
        return descriptor;
    }

    public String getName() {
        return descriptor.getName();
    }

    public String getDisplayName() {
        return descriptor.getDisplayName();
    }

    public String getShortDescription() {
        return descriptor.getShortDescription();
    }

    public String getCategory() {
        if (descriptor instanceof ExtendedPropertyDescriptor)
            return ((ExtendedPropertyDescriptor) descriptor).getCategory();
        Object category = descriptor.getValue("category");
        return category instanceof String ? (String) category : null;
    }

    public Class getType() {
        return descriptor.getPropertyType();
    }

    public boolean isEditable() {
        return descriptor.getWriteMethod() != null;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object newValue) {
        Object old = value;
        value = newValue;
        if (old != newValue && (old == null || !old.equals(newValue)))
            support.firePropertyChange(getName(), old, newValue);
    }

    public void readFromObject(Object object) {
        Method getter = descriptor.getReadMethod();
        if (getter == null)
            return;
        try {
            // The value is taken over without notifying, as loading is not an edit.
            value = getter.invoke(object);
        } catch (InvocationTargetException e) {
            throw new RuntimeException("Cannot read " + getName(), e.getTargetException());
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Cannot read " + getName(), e);
        }
    }

    public void writeToObject(Object object) {
        Method setter = descriptor.getWriteMethod();
        if (setter == null)
            return;
        try {
            setter.invoke(object, value);
        } catch (InvocationTargetException e) {
            Throwable target = e.getTargetException();
            throw new RuntimeException("Cannot write " + getName(),
                    target instanceof java.beans.PropertyVetoException ? target : e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Cannot write " + getName(), e);
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        support.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        support.removePropertyChangeListener(listener);
    }

    public String toString() {
        return getDisplayName();
    }
}
