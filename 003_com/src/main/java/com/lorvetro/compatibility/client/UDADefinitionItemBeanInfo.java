/*
 * Supplies JavaBeans metadata for UDADefinitionItem. It provides a bean descriptor marking the
 * class preferred and not a container, and descriptors for its editable properties, with the type
 * property offered the constants of IDataTypes as enumeration values. Both factory helpers come
 * from AbstractClientBeanInfo and take attributes as alternating name and value entries in one
 * array.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.IDataTypes;

import java.beans.PropertyDescriptor;

public class UDADefinitionItemBeanInfo extends
        com.lorvetro.compatibility.client.AbstractClientBeanInfo{

    /**
     * Names the bean class whose accessors the inherited descriptor helpers work against.
     */
    protected Class getType() {
        return UDADefinitionItem.class;
    }

    public java.beans.BeanDescriptor getBeanDescriptor() {
        return createBeanDescriptor(getType(),new Object[] {
                "preferred", Boolean.TRUE,
                "isContainer", Boolean.FALSE,
                "shortDescription", "UDADefinitionItem."
                });
    }

    /**
     * Each name maps to accessors of UDADefinitionItem; for example, listSupport goes through
     * isListSupport and setListSupport. The parent, the referred object id and the audit flags are
     * not listed, so they are not exposed as properties here.
     */
    public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
        return new PropertyDescriptor[] {
           createPropertyDescriptor("category",new Object[] {
                "shortDescription", "The category property."
                }),
          createPropertyDescriptor("description",new Object[] {
                "shortDescription", "The description property."
                }),
          createPropertyDescriptor("name",new Object[] {
                "shortDescription", "The name property."
                }),
          createPropertyDescriptor("objectType",new Object[] {
                "shortDescription", "The object type property."
                }),
          createPropertyDescriptor("textLength",new Object[] {
                "shortDescription", "The textLength property."
                }),
          createPropertyDescriptor("type",new Object[] {
                "enumerationValues",getEnumValues(IDataTypes.class),
                "shortDescription", "The type property."
                }),
          createPropertyDescriptor("defaultValue",new Object[] {
                "shortDescription", "The default value of the property."
                }),
          createPropertyDescriptor("definitionName",new Object[] {
                "shortDescription", "The refered object definition name."
                }),
          createPropertyDescriptor("listSupport",new Object[] {
                "shortDescription", "The list support of the property."
                })   
            
        };
    }
    
    
}
