/*
 * Describes EquipmentHistory to the JavaBeans introspector. getType supplies the class, and both
 * descriptor methods build their results through inherited helpers keyed by that type.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class EquipmentHistoryBeanInfo extends ResourceObjectHistoryBeanInfo 
{

    protected Class getType()
    {
        return EquipmentHistory.class;
    }

    public BeanDescriptor getBeanDescriptor() 
    {
        return createBeanDescriptor(getType(), new Object[]
            { "preferred",Boolean.TRUE, 
              "isContainer",Boolean.FALSE,
              "shortDescription","EquipmentHistory." });
    }

    /** 
    * Return information about the properties.
    */
    public PropertyDescriptor[] getPropertyDescriptors() 
    {
        // Only equipment and equipmentName are listed, and only equipment carries the debugExtra
        // flag.
        return new PropertyDescriptor[] {

            createPropertyDescriptor("equipment", new Object[]
		       { "debugExtra",Boolean.TRUE, 
                 "shortDescription", "The Equipment property." }),
            createPropertyDescriptor("equipmentName", new Object[]
		       { "shortDescription", "The equipmentName property." }),
            };
    }

}
