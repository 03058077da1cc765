package com.lorvetro.compatibility.client;

import java.beans.PropertyDescriptor;

/**
 * Bean descriptor for the abstract access resource. Extends abstract resource.
 */
public class AccessResourceBeanInfo extends AbstractResourceBeanInfo
{
	/**
	 * BeanInfo for the abstract access resource.
	 */
	protected Class getType()
	{
		return AccessResource.class;
	}

	/**
	 * @return	the property descriptors
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		return new PropertyDescriptor[]
		{ createPropertyDescriptor( "workInstructions"
								  , new Object[]
									{ "hidden"             , Boolean.TRUE
									, "shortDescription"   , "The WorkInstructions property."
									} )
		};
	}
}
