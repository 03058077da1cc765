/*
 * Supplies JavaBeans metadata for ATColumnDefinition. getType names the bean class and
 * getBeanDescriptor builds the class-level descriptor from it. getPropertyDescriptors lists the
 * eight properties shown to bean tools, two of them limited to enumeration values taken from
 * constant interfaces.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.IDataTypes;
import com.lorvetro.shopflow.common.constants.IObjectTypes;

public class ATColumnDefinitionBeanInfo extends AbstractClientBeanInfo {
    /**
     * getBeanDescriptor passes this class to createBeanDescriptor.
     */
    protected Class getType() {
        return ATColumnDefinition.class;
    }

    public java.beans.BeanDescriptor getBeanDescriptor() {
        // Each Object array lists attribute names, each followed by its value; here the bean is
        // marked preferred and not a container.
        return createBeanDescriptor(getType(),
            new Object[]{
                "preferred", Boolean.TRUE,
                "isContainer", Boolean.FALSE,
                "shortDescription", "ATColumnDefinition."
        });
    }

    public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
        // The property named type maps to getType and setType, which reach setColumnType; a code
        // with no case in getColumnDataType, such as 11, makes it throw IllegalArgumentException.
        // Allowed type values come from IDataTypes, and objectType values come from IObjectTypes.
        return new java.beans.PropertyDescriptor[] {
            createPropertyDescriptor("applicationTable",
                new Object[]{
                    "shortDescription", "The referenced application table property."
                }),
            createPropertyDescriptor("defaultValue",
                new Object[]{
                    "shortDescription", "The defaultValue property."
                }),
            createPropertyDescriptor("description",
                new Object[]{
                    "shortDescription", "The description property."
                }),
            createPropertyDescriptor("name",
                new Object[]{
                    "shortDescription", "The name property."
                }),
            createPropertyDescriptor("nullable",
                new Object[]{
                    "shortDescription", "The nullable property."
                }),
            createPropertyDescriptor("objectType",
                new Object[]{
                    "enumerationValues", getEnumValues(IObjectTypes.class),
                    "shortDescription", "The referenced object type property."
                }),
            createPropertyDescriptor("textLength",
                new Object[]{
                    "shortDescription", "The textLength property."
                }),
            createPropertyDescriptor("type",
                new Object[]{
                    "enumerationValues", getEnumValues(IDataTypes.class),
                    "shortDescription", "The type property."
                }),
        };
    }
}
