/*
 * Supplies JavaBeans metadata for UserGroup: the bean class, a bean descriptor that names
 * UserGroupCustomizer as its customizer, and property descriptors for the email address and the
 * name. Each descriptor is built by inherited helpers from flat arrays of alternating attribute
 * names and values.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * The UserGroupBeanInfo provides BeanInfo for UserGroup.
 */
public class UserGroupBeanInfo extends CategoricalBeanInfo
{
	/**
	 * Both getBeanDescriptor and the inherited descriptor helpers take their bean class from this
	 * method.
	 */
	protected Class getType()
	{
		return UserGroup.class;
	}

	/**
	 *  Supply a customizer class and set other bean descriptor behaviors.
	 */
	public BeanDescriptor getBeanDescriptor()
	{
		// The array is read as name/value pairs, so it must keep an even length with each
		// attribute name directly followed by its value.
		return createBeanDescriptor( getType(),
										new Object [] { "customizerClass", UserGroupCustomizer.class,
														"preferred", Boolean.TRUE,
														"isContainer", Boolean.FALSE,
														"shortDescription", "UserGroup." } );
	}
	/**
	 *  Supply PropertyDescriptors describing UserGroup properties.
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// For name, the "isEditable" value is the method name isNotDefaultUserGroup, which in
		// UserGroup returns false when the name equals one of its five default group names.
		return new PropertyDescriptor [] { createPropertyDescriptor( "emailAddress",
                                                                   new Object [] { "shortDescription",
                                                                                   "The email address of the user. Maximum 255 characters." } ),
                                           createPropertyDescriptor( "name",
                                                                   new Object [] { "isEditable",
                                                                                   "isNotDefaultUserGroup",
                                                                                   "shortDescription",
                                                                                   "The name of the user group. Maximum 64 characters." } )
		                                 };
	}
}
