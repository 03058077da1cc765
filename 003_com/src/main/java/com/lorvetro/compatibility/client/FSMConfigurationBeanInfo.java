/*
 * Supplies JavaBeans metadata for FSMConfiguration through KeyedBeanInfo. Unlike the other
 * BeanInfo classes here, it declares no bean descriptor of its own.
 */
package com.lorvetro.compatibility.client;

import java.beans.PropertyDescriptor;

/**
 * This class defines the properties and events exposed 
 * by the FSM Configuration object.
 *  
 */
public class FSMConfigurationBeanInfo
    extends KeyedBeanInfo {

    @Override
    protected Class getType() {
        return FSMConfiguration.class;
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        // The isEditable entry names isNameEditable, which in FSMConfiguration always returns
        // false.
        PropertyDescriptor[] aDescriptor =
            {
                createPropertyDescriptor(
                    "name",
                    new Object[] {
                        "isEditable",
                        "isNameEditable",
                        "shortDescription",
                        "The name of the object."})};
        return aDescriptor;
    }
}
