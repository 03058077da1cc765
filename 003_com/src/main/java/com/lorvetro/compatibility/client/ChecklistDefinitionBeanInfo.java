/*
 * Describes ChecklistDefinition to JavaBeans tools. The bean descriptor names AbstractCustomizer
 * as its customizer and marks the bean as preferred and as not a container. The property
 * descriptors list the editable properties with short descriptions, and the two count properties
 * get fixed choice lists. Both factory methods inherited from CategoricalBeanInfo take flat arrays
 * of alternating attribute names and values.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ChecklistDefinitionBeanInfo extends CategoricalBeanInfo
{
    /**
     * getBeanDescriptor passes this type to createBeanDescriptor.
     */
    protected Class getType()
    {
        return ChecklistDefinition.class;
    }

    public BeanDescriptor getBeanDescriptor()
    {
        return createBeanDescriptor(getType(),
                                    new Object[]
                                    {
                                        "customizerClass", AbstractCustomizer.class,
                                        "preferred", Boolean.TRUE,
                                        "isContainer", Boolean.FALSE,
                                        "shortDescription", "ChecklistDefinition."
                                    }
                                    );
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // enumerationValues entries come in triples of display name, value and Java initializer
        // string. The checkbox choices run 0..2, matching MAX_CHECKBOXHEADING.
        Object[] checkboxCount =
        {
            "0", new Integer(0), "0",
            "1", new Integer(1), "1",
            "2", new Integer(2), "2",
        };

        // The data item choices run 0..5, matching MAX_DATAITEMHEADING.
        Object[] dataItemCount =
        {
            "0", new Integer(0), "0",
            "1", new Integer(1), "1",
            "2", new Integer(2), "2",
            "3", new Integer(3), "3",
            "4", new Integer(4), "4",
            "5", new Integer(5), "5",
        };

        // The description texts concatenate the MAX constants, so changing a constant updates its
        // text but not the choice arrays above.
        return new PropertyDescriptor[]
               {
               createPropertyDescriptor("name",
                                        new Object[]
                                        {
                                            "shortDescription", "The name of the checklist definition. Maximum "
                                            + "64 characters.",
                                        }),
                   createPropertyDescriptor("checkboxCount",
                                        new Object[]
                                        {
                                            "enumerationValues", checkboxCount,
                                            "shortDescription", "The number of checkboxes to include in the checklist. "
                                            + "Maximum " + ChecklistDefinition.MAX_CHECKBOXHEADING + ".",
                                        }),
                   createPropertyDescriptor("checkboxHeadings",
                                        new Object[]
                                        {
                                            "shortDescription", "The text that appears in the heading of the checkbox "
                                            + "column(s).",
                                        }),
                   createPropertyDescriptor("commentHeading",
                                        new Object[]
                                        {
                                            "shortDescription", "The text that appears in the heading of the comment "
                                            + "column.",
                                        }),
                   createPropertyDescriptor("dataItemCount",
                                        new Object[]
                                        {
                                            "enumerationValues", dataItemCount,
                                            "shortDescription", "The number of data item columns to include in the checklist "
                                            + "for text entry. Maximum " + ChecklistDefinition.MAX_DATAITEMHEADING + ".",
                                        }),
                   createPropertyDescriptor("dataItemHeadings",
                                        new Object[]
                                        {
                                            "shortDescription", "The text that appears in the heading of the data item "
                                            + "column(s).",
                                        }),
                   createPropertyDescriptor("descriptionHeading",
                                        new Object[]
                                        {
                                            "shortDescription", "The text that appears in the heading of the description "
                                            + "column.",
                                        }),
                   createPropertyDescriptor("itemHeading",
                                        new Object[]
                                        {
                                            "shortDescription", "The text that appears in the heading of the item "
                                            + "column.",
                                        })
               };
    }
}
