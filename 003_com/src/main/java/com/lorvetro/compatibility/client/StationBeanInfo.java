/*
 * Describes Station to JavaBeans tools. getBeanDescriptor names StationCustomizer as the
 * customizer and marks the bean preferred and not a container. getPropertyDescriptors lists four
 * properties: location and workInstructions are hidden, and workCenter is flagged debugExtra.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
    Bean Info for the Station object.
*/
public class StationBeanInfo extends CategoricalBeanInfo {
    
    protected Class getType() {
        return Station.class;
    }

    /**
     * The object array is read as alternating attribute name and value pairs, so each key must be
     * followed directly by its value. The described class comes from getType rather than a
     * literal, so the descriptor follows that method.
     */
    public BeanDescriptor getBeanDescriptor() {
        return createBeanDescriptor(
            getType(),
        new Object [] {
            "customizerClass", com.lorvetro.compatibility.client.StationCustomizer.class,
            "preferred", Boolean.TRUE,
            "isContainer", Boolean.FALSE,
            "shortDescription", "Station.",
    } );
    }
  
    public PropertyDescriptor [] getPropertyDescriptors()
    {       
        return new PropertyDescriptor[]
        {
            createPropertyDescriptor(
            "location",
            new Object [] {
                "hidden", Boolean.TRUE,
                "shortDescription", "The Location property.",
        } ),
            createPropertyDescriptor(
            "name",
            new Object [] {
                "shortDescription", "The name of the station. Maximum 64 characters.",
        } ),
            createPropertyDescriptor(
            "workCenter",
            new Object [] {
                "debugExtra", Boolean.TRUE,
                "shortDescription", "The WorkCenter property.",
            } ),
            createPropertyDescriptor(
            "workInstructions",
            new Object [] {
                "hidden", Boolean.TRUE,
                "shortDescription", "The WorkInstructions property.",
        } )
    };
    }

}
