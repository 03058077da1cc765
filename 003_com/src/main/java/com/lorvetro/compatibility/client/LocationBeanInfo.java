/*
 * Describes the Location bean to JavaBeans tools: it names Location as the bean type, links
 * LocationCustomizer as its editor and lists the single property it exposes.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * A class to describe the Location bean.
 */
public class LocationBeanInfo extends CategoricalBeanInfo {

    protected Class getType() {
        return Location.class;
    }

    /* (non-Javadoc)
     * @see java.beans.BeanInfo#getBeanDescriptor()
     */
    public BeanDescriptor getBeanDescriptor() {
        // The array holds alternating attribute name and value pairs, so each key must be followed
        // by its value.
        return createBeanDescriptor(getType(), new Object[]{
                "customizerClass", LocationCustomizer.class,
                "preferred", Boolean.TRUE,
                "isContainer", Boolean.FALSE,
                "shortDescription", "Location."
            } );
    }

    /* (non-Javadoc)
     * @see java.beans.BeanInfo#getPropertyDescriptors()
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // Only the name property is listed here.
        return new PropertyDescriptor[]{
            createPropertyDescriptor("name", new Object[]{
                "shortDescription", "The name of the location. Maximum 64 characters."
            })
        };
    }
}
