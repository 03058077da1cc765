/*
 * Supplies the bean and property descriptors for WorkEvent, naming WorkEventCustomizer as its
 * customizer and exposing hour, minute and name, each with a short description.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class WorkEventBeanInfo extends CategoricalBeanInfo
{
protected Class getType()
{
	return WorkEvent.class;
}
public BeanDescriptor getBeanDescriptor()
{
	// Attributes are passed as alternating name and value pairs.
	return createBeanDescriptor(
		getType(), 
		new Object[] 
			{
				"customizerClass", 			WorkEventCustomizer.class,
				"preferred", 			Boolean.TRUE,
				"isContainer",			Boolean.FALSE,
				"shortDescription", "WorkEvent."
			}
		);
}
public PropertyDescriptor[] getPropertyDescriptors()
{
	return new PropertyDescriptor[] {
		createPropertyDescriptor("hour",
			new Object[] 	{
								"shortDescription", "The hour of the work event."
							}
			),
		createPropertyDescriptor("minute",
			new Object[] 	{
								"shortDescription", "The minute of the work event."
							}
			),
		createPropertyDescriptor("name",
			new Object[] 	{
								"shortDescription", "The name of the work event. Maximum 64 characters."
							}
			)
	};
}
}
