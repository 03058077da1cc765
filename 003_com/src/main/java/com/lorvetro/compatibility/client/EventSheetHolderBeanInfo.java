/*
 * Supplies JavaBeans metadata for EventSheetHolder using helpers inherited from
 * CategoricalBeanInfo. getType names the described class, getBeanDescriptor builds the bean
 * descriptor from that class, and getPropertyDescriptors returns the property list.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * This class defines the properties and events exposed 
 * by the EventSheetHolder.
 *  
 */
public class EventSheetHolderBeanInfo
    extends CategoricalBeanInfo {

    @Override
    protected Class getType() {
        return EventSheetHolder.class;
    }

    @Override
    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor descriptor; 
        // Calling getType() rather than naming the class keeps the descriptor tied to whatever
        // class getType returns. The settings are preferred TRUE and isContainer FALSE.
        descriptor = 
            createBeanDescriptor(
                this.getType(),
                new Object[] {
                    "preferred",
                    Boolean.TRUE,
                    "isContainer",
                    Boolean.FALSE,
                    "shortDescription", 
                    "EventSheetHolder."});
        return descriptor;
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        // Only name is listed, so EventSheetHolder's other properties, such as author and
        // eventSheet, are not in this array.
        PropertyDescriptor[] aDescriptor =
            {        		
        		// inherited properties
                createPropertyDescriptor(
                    "name",
                    new Object[] {
                        "shortDescription",
                        "The name of the object. Maximum 64 characters."}),
                };
        return aDescriptor;
    }
}
