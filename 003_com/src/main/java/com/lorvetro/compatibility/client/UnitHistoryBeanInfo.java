/*
 * Describes UnitHistory to JavaBeans introspection by overriding the inherited descriptor
 * factories. getType supplies the described class, and every descriptor takes its attributes as an
 * Object array of alternating names and values.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Provides introspection information for the UnitHistory class.
 */
public class UnitHistoryBeanInfo extends TrackedObjectHistoryBeanInfo {

    @Override
    protected Class getType() {
        return UnitHistory.class;
    }
    
    @Override
    public BeanDescriptor getBeanDescriptor() {
        // Marks the bean as preferred and as not a container.
        return createBeanDescriptor( getType(), 
                                 new Object[] { 
                                    "preferred",            Boolean.TRUE,
                                    "isContainer",          Boolean.FALSE,
                                    "shortDescription",     "UnitHistory." } );
    }
    
    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        // Lists serialNumber, stepMode and unit, matching UnitHistory's getSerialNumber,
        // getStepMode/setStepMode and getUnit. Only serialNumber and unit set debugExtra to TRUE,
        // and the trailing comma in the array initializer is legal Java.
        return new PropertyDescriptor[] {
            createPropertyDescriptor("serialNumber",
                                 new Object[] { 
                                    "debugExtra",          Boolean.TRUE,
                                    "shortDescription",   "The SerialNumber property." } ),
            createPropertyDescriptor("stepMode",
                                 new Object[] { 
                                    "shortDescription",   "The stepMode property." } ),    
            createPropertyDescriptor("unit",
                                 new Object[] { 
                                    "debugExtra",          Boolean.TRUE,
                                    "shortDescription",   "The Unit property." } ),
                                    
        };
    }
}
