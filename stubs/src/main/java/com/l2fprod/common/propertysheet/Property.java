/*
 * Stand-in for com.l2fprod.common.propertysheet.Property of l2fprod-common-sheet 6.9.1, which is
 * not served by Maven Central. The project calls getName, getType, getValue, setValue and
 * writeToObject; the other members are what the stand-in sheet itself needs to show a property.
 */
package com.l2fprod.common.propertysheet;

import java.beans.PropertyChangeListener;

/**
 * One row of a property sheet: a named, typed value that can be read from and written to a bean.
 * Changing the value with setValue notifies the listeners, with the property as the event source.
 */
public interface Property {

    String getName();

    String getDisplayName();

    String getShortDescription();

    String getCategory();

    Class getType();

    boolean isEditable();

    Object getValue();

    void setValue(Object value);

    void readFromObject(Object object);

    void writeToObject(Object object);

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);
}
