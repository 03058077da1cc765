/*
 * Bean metadata for Subroutine that names SubroutineCustomizer as its customizer and exposes only
 * name and author as described properties.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class SubroutineBeanInfo extends CategoricalBeanInfo
{
	protected  Class getType()
	{
		return Subroutine.class;
	}

	public BeanDescriptor getBeanDescriptor()
	{
		return createBeanDescriptor(getType(), new Object[] { "customizerClass", SubroutineCustomizer.class,
				"preferred", Boolean.TRUE, "isContainer", Boolean.FALSE, "shortDescription", "Subroutine."});
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Subroutine text and notes are not listed here, so they do not appear as editable bean
		// properties.
		return new PropertyDescriptor[] {
			createPropertyDescriptor("name", new Object[] { "shortDescription", "The name of the subroutine. Maximum 64 characters."}),
			createPropertyDescriptor("author", new Object[] { "shortDescription", "The name of the user who created the subroutine. Maximum 64 characters."})
			};
	}
}
