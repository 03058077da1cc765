/*
 * Supplies JavaBeans metadata for Operation. getBeanDescriptor ties the class to
 * OperationCustomizer and marks it preferred and not a container. getPropertyDescriptors lists six
 * properties with short descriptions and hides the two list-valued ones. Each descriptor is built
 * by a helper inherited from CategoricalBeanInfo, from an array of names and values.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean information for the <code>Operation</code> object.
 * 
 */
public class OperationBeanInfo extends CategoricalBeanInfo {

    @Override
    protected Class getType() {
        return Operation.class;
    }
    
    @Override
    public BeanDescriptor getBeanDescriptor() {
        // The array alternates attribute names and their values, so every name must be directly
        // followed by its value.
        return createBeanDescriptor(getType(), new Object[] {
            "customizerClass", OperationCustomizer.class,
            "preferred", Boolean.TRUE,
            "isContainer", Boolean.FALSE,
            "shortDescription", "Operation."
        });
    }
    
    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        // collections and workInstructions are hidden. In Operation, getCollections returns the
        // same vector as getDataCollections, and both lists are edited through the customizer's
        // References rows instead.
        return new PropertyDescriptor[] {
            createPropertyDescriptor("collections", new Object[] {
                "hidden", Boolean.TRUE,
                "shortDescription", "The Collections property."
            }),
            createPropertyDescriptor("cycleDuration", new Object[] {
                "shortDescription", "The anticipated number of minutes it takes to complete this route operation. Use scripting to enforce."
            }),
            createPropertyDescriptor("failure", new Object[] {
                "shortDescription", "Set to true if this route operation should be tracked for failure analysis. Use scripting to perform failure analysis."
            }),
            createPropertyDescriptor("name", new Object[] {
                "shortDescription", "The name of the route operation. Maximum 64 characters."
            }),
            createPropertyDescriptor("valueAdded", new Object[] {
                "shortDescription", "Set to true to enable value added analysis. Use scripting to perform value added analysis."
            }),
            createPropertyDescriptor("workInstructions", new Object[] {
                "hidden", Boolean.TRUE,
                "shortDescription", "The WorkInstructions property."
            })
        };
    }
}
