package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo for NamedFilter
 */

public class NamedFilterBeanInfo extends com.lorvetro.compatibility.client.CategoricalBeanInfo {
	
	/**
	 * Returns the java type for this class.
	 */
	protected Class getType() {
		// Property metadata applies to NamedFilter instances.
		return NamedFilter.class;
	}

	/**
	 * Returns the bean info for the <code>Class</code> type returned by 
	 * <code>getType()</code>
	 */
	public BeanDescriptor getBeanDescriptor() {
		return createBeanDescriptor(getType(), new Object[] {
			"preferred", Boolean.TRUE,
			"isContainer", Boolean.FALSE,
			"shortDescription", "NamedFilter."
		});
	}

	/** 
	* Creates the PropertyDescriptors for the bean.
	*/
	public PropertyDescriptor[] getPropertyDescriptors() {
		// Only "name" is exposed here. The 64-character limit is descriptive and is not checked by
		// this class.
		return new PropertyDescriptor[] {
			createPropertyDescriptor
			(
				"name", new Object[] {
					"shortDescription", "The name of the filter. Maximum 64 characters."
				}
			),
		};
	}


}
