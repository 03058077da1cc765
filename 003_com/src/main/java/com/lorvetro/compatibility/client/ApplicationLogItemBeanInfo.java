package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean information for ApplicationLogItem.
 */
public class ApplicationLogItemBeanInfo extends CategoricalBeanInfo
{

	/**
	 * Get the ApplicationLogItem class.
	 * @return java.lang.Class with the ApplicationLogItem type
	 */
	protected Class getType()
	{
		// The bean introspection and the customizer are tied to this class through this type.
		return ApplicationLogItem.class;
	}

	/**
	 * Get bean information about ApplicationLogItem.
	 * @return A non-null reference of the ApplicationLogItem bean information.
	 */
	@Override
	public BeanDescriptor getBeanDescriptor()
	{
		return createBeanDescriptor(getType(),
			new Object[] {
				"preferred", Boolean.TRUE,
				"isContainer", Boolean.FALSE,
				"shortDescription", "ApplicationLogItem."
				});
	}

	/**
	 * Get information about the ApplicationLogItem properties.
	 * @return A non-null reference of the ApplicationLogItem property information.
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		return new PropertyDescriptor[] {
			
			createPropertyDescriptor(
					"name",
					new Object[] {
						"shortDescription", "The name of the port. Maximum 80 characters."
						}),
				createPropertyDescriptor("logEnabled",
					new Object[] {
							"shortDescription", "The enabled property."
					}
				) 
	
		};
	}

}
