/*
 * Describes ActivitySetLink to JavaBeans introspection. The bean descriptor names
 * ActivitySetLinkCustomizer as its customizer and marks the bean preferred and not a container.
 * Only the name property is exposed.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * <p>Title: ActivitySetLinkBeanInfo</p>
 *
 * <p>Description:
 * This class is created for supporting customizer for ActivitySetLink object.
 * </p>
 */
public class ActivitySetLinkBeanInfo extends CategoricalBeanInfo
{

	/**
	 * Constructor for ActivitySetLinkBeanInfo.
	 */
	public ActivitySetLinkBeanInfo()
	{
		super();
	}
	protected Class getType() {
		return ActivitySetLink.class;
	}
	
	/**
	 * @see com.lorvetro.compatibility.client.CategoricalBeanInfo#getBeanDescriptor()
	 */
	public BeanDescriptor getBeanDescriptor()
	{
			// The array alternates attribute keys and values, so entries must stay in key/value
			// pairs.
			return createBeanDescriptor(
		getType(),
		new Object[] {
			"customizerClass",
			ActivitySetLinkCustomizer.class,
			"preferred",
			Boolean.TRUE,
			"isContainer",
			Boolean.FALSE,
			"shortDescription",
			"ActivitySetLink."});	
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
	   return new PropertyDescriptor[]{
	   	    createPropertyDescriptor(
				"name",
				new Object[] {
					"shortDescription",
					"The name of the activity set link. Maximum 64 characters." })	   
	   };
	}

}
