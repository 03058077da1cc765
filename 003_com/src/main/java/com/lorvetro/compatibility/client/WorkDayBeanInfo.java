/*
 * Supplies JavaBeans metadata for WorkDay: getType names the described class, getBeanDescriptor
 * builds its descriptor from custom attributes, and getPropertyDescriptors exposes only the name
 * property.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class WorkDayBeanInfo extends CategoricalBeanInfo {

    protected Class getType()
    {
        return com.lorvetro.compatibility.client.WorkDay.class;
    }

    public BeanDescriptor getBeanDescriptor()
    {
        // Entries alternate between an attribute name and its value, so each key is followed by
        // exactly one value.
        Object customValues[] = {
            "preferred", Boolean.TRUE, 
            "isContainer", Boolean.FALSE, 
            "shortDescription", "WorkDay."
        };
        return createBeanDescriptor(getType(), customValues);
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        return (new PropertyDescriptor[] {
            createPropertyDescriptor("name", new Object[] {
                "shortDescription", "The name of the work day. Maximum 64 characters."
            })
        });
    }
}
