package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Describes LotHistory for JavaBeans tools, with the lot and name properties flagged debugExtra.
 */
public class LotHistoryBeanInfo extends TrackedObjectHistoryBeanInfo
{
	//---------------
	// Methods
	//---------------
	//Returns the bean class.
	@Override
	protected Class getType()
	{
		return LotHistory.class;
	}

	@Override
	public BeanDescriptor getBeanDescriptor()
	{
		// The array holds pairs of name then value, so entries must stay in pairs.
		Object[] beanDescriptorValues = 
		{	
			"preferred", Boolean.TRUE,
			
			//this bean is not a container
			"isContainer", Boolean.FALSE,
			
			//Text to display for this component on a JavaBeans control palette.
			"shortDescription", "LotHistory."
		};
   		return super.createBeanDescriptor(getType(), beanDescriptorValues);
	}
	
	//Return list of descriptions for all the Properties of this Bean
	@Override
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		return new PropertyDescriptor[]
        {
			this.createPropertyDescriptor(
				"lot",
				new Object[] {
					"debugExtra", Boolean.TRUE, 
					"shortDescription", "The Lot property."
				}),
			this.createPropertyDescriptor(
				"name",
				new Object[] {
					"debugExtra", Boolean.TRUE, 
					"shortDescription", "The Name property."
				})
		};
	}
}
