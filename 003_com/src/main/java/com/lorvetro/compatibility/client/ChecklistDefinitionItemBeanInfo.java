/*
 * Describes ChecklistDefinitionItem to JavaBeans tools, with a bean descriptor marked as preferred
 * and not a container. It exposes dataItemName, description and itemName as properties. "name" is
 * listed but hidden because it reads the same stored name as itemName, so tools show that value
 * only once.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ChecklistDefinitionItemBeanInfo extends DependentBeanInfo
{
    /**
     * getBeanDescriptor passes this type to createBeanDescriptor.
     */
    protected Class getType()
    {
        return ChecklistDefinitionItem.class;
    }

    public BeanDescriptor getBeanDescriptor()
    {
        return createBeanDescriptor(getType(),
                                    new Object[]
                                    {
                                        "preferred", Boolean.TRUE,
                                        "isContainer", Boolean.FALSE,
                                        "shortDescription", "ChecklistDefinitionItem."
                                    }
                                    );
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // The "hidden" attribute keeps the "name" descriptor out of property sheets while it stays
        // part of the bean's introspected properties.
        return new PropertyDescriptor[]
               {
                   createPropertyDescriptor("dataItemName",
                                        new Object[]
                                        {
                                            "shortDescription", "The dataItemName property.",
                                        }),
                   createPropertyDescriptor("description",
                                        new Object[]
                                        {
                                            "shortDescription", "The description property.",
                                        }),
                   createPropertyDescriptor("itemName",
                                        new Object[]
                                        {
                                            "shortDescription", "The itemName property.",
                                        }),
               createPropertyDescriptor("name",
                                        new Object[]
                                        {
                                            "hidden", Boolean.TRUE,
                                            "shortDescription", "The name property.",
                                        }),
               };
    }
}
