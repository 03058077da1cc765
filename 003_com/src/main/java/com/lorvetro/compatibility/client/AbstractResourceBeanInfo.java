/*
 * Describes eleven bean properties of AbstractResource for tools that inspect it through
 * CategoricalBeanInfo; getType names the described class, and getPropertyDescriptors builds one
 * descriptor per property with a short description.
 */
package com.lorvetro.compatibility.client;

import java.beans.PropertyDescriptor;

/**
 * BeanInfo class for AbstractResource subclasses.
 */
public class AbstractResourceBeanInfo
	extends CategoricalBeanInfo
{

	/**
	 * Ties these descriptors to AbstractResource, so every subclass that inherits from this
	 * BeanInfo is described by the same property list.
	 */
	protected Class getType()
	{
		return AbstractResource.class;
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Each property name matches a getter on AbstractResource, such as priority to
		// getPriority. The attribute arrays alternate name and value, and resourceCondition,
		// resourceConditionName, resourceRoute and resourceStep also carry debugExtra.
		return new PropertyDescriptor[]
		{ createPropertyDescriptor("priority", new Object[]
		{ "shortDescription", "The priority of this object. Use scripting to enforce." }),
			createPropertyDescriptor("reason", new Object[]
			{ "shortDescription", "The reason property." }),
			createPropertyDescriptor("resourceCondition", new Object[]
			{ "debugExtra", Boolean.TRUE, "shortDescription", "The ResourceCondition property." }),
			createPropertyDescriptor("resourceConditionKey", new Object[]
			{ "shortDescription", "The ResourceConditionKey property." }),
			createPropertyDescriptor("resourceConditionName", new Object[]
			{ "debugExtra", Boolean.TRUE, "shortDescription", "The ResourceConditionName property." }),
			createPropertyDescriptor("resourceRoute", new Object[]
			{ "debugExtra", Boolean.TRUE, "shortDescription", "The ResourceRoute property." }),
			createPropertyDescriptor("resourceRouteName", new Object[]
			{ "shortDescription", "The ResourceRouteName property." }),
			createPropertyDescriptor("resourceStatusKey", new Object[]
			{ "shortDescription", "The ResourceStatusKey property." }),
			createPropertyDescriptor("resourceStep", new Object[]
			{ "debugExtra", Boolean.TRUE, "shortDescription", "The ResourceStep property." }),
			createPropertyDescriptor("resourceStepName", new Object[]
			{ "shortDescription", "The ResourceStepName property." }),
			createPropertyDescriptor("startTime", new Object[]
			{ "shortDescription", "The StartTime property." }) };
	}
}
