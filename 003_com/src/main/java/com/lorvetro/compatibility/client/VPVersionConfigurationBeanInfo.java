/*
 * Describes the bean properties of VPVersionConfiguration. Only name is exposed, with a short
 * description. Its editable attribute points at isNameEditable, which VPVersionConfiguration
 * answers with false.
 */
package com.lorvetro.compatibility.client;

import java.beans.PropertyDescriptor;

/**
 * <code>Version Configuration</code> Bean Info.
 */
public class VPVersionConfigurationBeanInfo extends KeyedBeanInfo {
    
    /** Bean Info Support */
    protected Class getType() {
        return VPVersionConfiguration.class;
    }
    
    public PropertyDescriptor[] getPropertyDescriptors() {
        
        return new PropertyDescriptor[] {    
            
            createPropertyDescriptor(
                            "name",
                            new Object[] {
                                "isEditable",
                                "isNameEditable",
                                "shortDescription",
                                "The name of the object."
                            } )
        
        };
    }
}
