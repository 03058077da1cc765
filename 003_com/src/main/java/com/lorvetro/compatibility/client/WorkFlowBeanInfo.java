/*
 * Describes WorkFlow as a bean: getType names the class, getBeanDescriptor gives its class-level
 * attributes and getPropertyDescriptors lists seventeen properties. Each descriptor comes from an
 * inherited helper that takes a name and an array of alternating attribute names and values. No
 * customizer class is named.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Follows the java.beans rule of the described class name plus BeanInfo, through which
 * Introspector can find it.
 */
public class WorkFlowBeanInfo extends CategoricalBeanInfo
{

    /**
     * The class returned here is the one the bean descriptor is created for.
     */
    protected Class getType()
    {
        return WorkFlow.class;
    }

    /**
     * Pairs: preferred is true, isContainer false, and the short description is the class name
     * with a period; there is no customizerClass entry.
     */
    public BeanDescriptor getBeanDescriptor()
    {
        return createBeanDescriptor(
            getType(),
            new Object[]
                {
                    "preferred", Boolean.TRUE, "isContainer", Boolean.FALSE, "shortDescription", "WorkFlow."
                }
            );
    }

    /**
     * Builds a new array on each call, in alphabetical order by name except that
     * resourceStepStartTime precedes resourceStepCompletedTime.
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // Four entries, objects, resourceCondition, resourceRoute and resourceStep, add debugExtra
        // as true, and only workFlowHistory adds hidden as true. Each of resourceCondition,
        // resourceRoute and resourceStep sits beside a matching name property, and every entry has
        // a shortDescription. Adding a property means one more createPropertyDescriptor call whose
        // pairs array keeps names and values alternating.
        return new PropertyDescriptor[]
            {
                createPropertyDescriptor(
                    "currentResourceConditionName",
                    new Object[]
                        {
                            "shortDescription", "The current resource condition name property."
                        }
                    ),
                createPropertyDescriptor(
                    "currentStatus",
                    new Object[]
                        {
                            "shortDescription", "The current status property."
                        }
                    ),
                createPropertyDescriptor(
                    "name",
                    new Object[]
                        {
                            "shortDescription", "The name property."
                        }
                    ),
                createPropertyDescriptor(
                    "objects",
                    new Object[]
                        {
                            "debugExtra", Boolean.TRUE,
                            "shortDescription", "The Objects property."
                        }
                    ),
                createPropertyDescriptor(
                    "previousState",
                    new Object[]
                        {
                            "shortDescription", "The previousState property."
                        }
                    ),
                createPropertyDescriptor(
                    "previousStatus",
                    new Object[]
                        {
                            "shortDescription", "The previousStatus property."
                        }
                    ),
                createPropertyDescriptor(
                    "reason",
                    new Object[]
                        {
                            "shortDescription", "The reason property."
                        }
                    ),
                createPropertyDescriptor(
                    "resourceCondition",
                    new Object[]
                        {
                            "debugExtra", Boolean.TRUE,
                            "shortDescription", "The ResourceCondition property."
                        }
                    ),
                createPropertyDescriptor(
                    "resourceConditionName",
                    new Object[]
                        {
                            "shortDescription", "The ResourceConditionName property."
                        }
                    ),
                createPropertyDescriptor(
                    "resourceRoute",
                    new Object[]
                        {
                            "debugExtra", Boolean.TRUE,
                            "shortDescription", "The ResourceRoute property."
                        }
                    ),
                createPropertyDescriptor(
                    "resourceRouteName",
                    new Object[]
                        {
                            "shortDescription", "The resource route name property."
                        }
                    ),
                createPropertyDescriptor(
                    "resourceStep",
                    new Object[]
                        {
                            "debugExtra", Boolean.TRUE,
                            "shortDescription", "The ResourceStep property."
                        }
                    ),
                createPropertyDescriptor(
                    "resourceStepName",
                    new Object[]
                        {
                            "shortDescription", "The resource step name property."
                        }
                    ),
                createPropertyDescriptor(
                    "resourceStepStartTime",
                    new Object[]
                        {
                            "shortDescription", "The resource step start time property."
                        }
                    ),
                createPropertyDescriptor(
                    "resourceStepCompletedTime",
                    new Object[]
                        {
                            "shortDescription", "The resource step completed time property."
                        }
                    ),
                createPropertyDescriptor(
                    "trxState",
                    new Object[]
                        {
                            "shortDescription", "The trx state property."
                        }
                    ),
                createPropertyDescriptor(
                    "workFlowHistory",
                    new Object[]
                        {
                            "hidden", Boolean.TRUE,
                            "shortDescription", "The WorkFlowHistory property."
                        }
                    )
            };
    }

}
