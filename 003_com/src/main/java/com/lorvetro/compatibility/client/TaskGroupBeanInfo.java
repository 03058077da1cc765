/*
 * Describes TaskGroup to JavaBeans introspection: the bean descriptor names TaskGroupCustomizer as
 * its customizer and marks the bean as preferred and not a container. The property list gives
 * short descriptions for name, category, jumpPage, shortDescription and toolTip, and hides
 * description.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class TaskGroupBeanInfo extends CategoricalBeanInfo
{

    protected Class getType()
    {
        return( TaskGroup.class );
    }

    public BeanDescriptor getBeanDescriptor()
    {
        // Attributes are passed as alternating name and value entries in one flat array.
        return( this.createBeanDescriptor(getType(),
                new Object [] {
                    "customizerClass",              TaskGroupCustomizer.class,
                    "preferred",                    Boolean.TRUE,
                    "isContainer",                  Boolean.FALSE,
                    "shortDescription",             "TaskGroup.",
                }
        ) );
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // description is listed only so it can be flagged hidden, which keeps it out of property
        // editors that honor that flag.
        return new PropertyDescriptor[]
            {
                this.createPropertyDescriptor("name", new Object [] {
                        "shortDescription", "The name of the object.",
                    }
                ),
                this.createPropertyDescriptor("category", new Object [] {
                        "shortDescription", "The category of the object.",
                    }
                ),
                this.createPropertyDescriptor("jumpPage", new Object [] {
                        "shortDescription", "Flag that determines if this TaskGroup uses a Jump Page.",
                    }
                ),
                this.createPropertyDescriptor("shortDescription", new Object [] {
                        "shortDescription", "A short description of the object.",
                    }
                ),
                this.createPropertyDescriptor("toolTip", new Object [] {
                        "shortDescription", "The tooltip to use for this object.",
                    }
                ),
                this.createPropertyDescriptor("description", new Object [] {
                        "hidden", Boolean.TRUE,
                    }
                ),
            };
    }
}
