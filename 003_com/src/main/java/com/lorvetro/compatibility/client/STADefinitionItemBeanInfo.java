/*
 * Describes STADefinitionItem as a preferred, non-container JavaBean with five editable
 * properties. dataType lists its allowed values taken from the IDataTypes constants.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.IDataTypes;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class STADefinitionItemBeanInfo extends AbstractClientBeanInfo
{
    protected Class getType()
    {
        return STADefinitionItem.class;
    }
    public BeanDescriptor getBeanDescriptor()
    {
        BeanDescriptor bd = createBeanDescriptor(getType(),
            new Object[]
            {
                "preferred", Boolean.TRUE,
                "isContainer", Boolean.FALSE,
                "shortDescription","STADefinitionItem."
            }
        );
        return bd;
    }

    /**
     * Each descriptor pairs a property name with attribute pairs such as shortDescription, built
     * by the AbstractClientBeanInfo helper.
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        PropertyDescriptor[] propDesc = null;

        propDesc = new PropertyDescriptor[]
        {
            createPropertyDescriptor("dataType", new Object[]
                {"enumerationValues", getEnumValues(IDataTypes.class), "shortDescription", "The data type property." }),
            createPropertyDescriptor("listSupport", new Object[]
                { "shortDescription", "The list support of the property." }),
            createPropertyDescriptor("name", new Object[]
            {"shortDescription", "The name property."}),
            createPropertyDescriptor("objectType", new Object[]
                 {  "shortDescription", "The object type property." }),
            createPropertyDescriptor("textLength", new Object[]
                {  "shortDescription", "The textLength property." })
        };
        return propDesc;
    }
}
