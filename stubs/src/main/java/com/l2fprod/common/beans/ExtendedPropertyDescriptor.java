/*
 * Stand-in for com.l2fprod.common.beans.ExtendedPropertyDescriptor of l2fprod-common-sheet 6.9.1,
 * which is not served by Maven Central. Only the members the project calls.
 */
package com.l2fprod.common.beans;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * A property descriptor that also carries the category the property sheet groups it under.
 */
public class ExtendedPropertyDescriptor extends PropertyDescriptor {

    private String category = "";

    public ExtendedPropertyDescriptor(String propertyName, Class beanClass, String readMethod,
                                      String writeMethod) throws IntrospectionException {
        super(propertyName, beanClass, readMethod, writeMethod);
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /** Drops the write method, so the property can be read but not written. */
    public void setReadOnly() {
        try {
            setWriteMethod(null);
        } catch (IntrospectionException e) {
            throw new IllegalStateException(e);
        }
    }
}
