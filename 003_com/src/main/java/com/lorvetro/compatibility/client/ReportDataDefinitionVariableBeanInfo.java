/*
 * Supplies JavaBeans metadata for ReportDataDefinitionVariable: a preferred, non-container bean
 * descriptor and six property descriptors, each with a short help text.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ReportDataDefinitionVariableBeanInfo extends AbstractClientBeanInfo {

    protected Class getType() {
        return ReportDataDefinitionVariable.class;
    }

    public BeanDescriptor getBeanDescriptor() {
        return createBeanDescriptor(getType(),
                new Object[] {
                        "preferred", Boolean.TRUE,
                        "isContainer", Boolean.FALSE,
                        "shortDescription", "ReportDataDefinitionVariable."
                }
        );
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        // The names follow the accessors of ReportDataDefinitionVariable. For example, globalValue
        // maps to getGlobalValue and setGlobalValue, and it is the only property given its own
        // display name, global.
        return new PropertyDescriptor[] {
                createPropertyDescriptor("name",
                        new Object[] {
                                "shortDescription", "The name property."
                        }
                ),
                createPropertyDescriptor("type",
                        new Object[] {
                                "shortDescription", "The type property."
                        }
                ),
		        createPropertyDescriptor("objectType",
		                new Object[] {
		                        "shortDescription", "The referenced object type property."
		                }
		        ),
                createPropertyDescriptor("defaultValue",
                        new Object[] {
                                "shortDescription", "The defaultValue property."
                        }
                ),
                createPropertyDescriptor("description",
                        new Object[] {
                                "shortDescription", "The description property."
                        }
                ),
                createPropertyDescriptor("globalValue",
                        new Object[] {
                                "shortDescription", "The globalValue property. " +
                                        "Defines if a variable is only set once per report",
                                "displayName", "global"
                        }
                ),
        };
    }

}
