package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class PartClassBeanInfo extends CategoricalBeanInfo
{

	protected Class getType() {
		return PartClass.class;
	}

	public BeanDescriptor getBeanDescriptor() {
		// Same bean settings as Part, but pointing to the PartClass customizer.
		return createBeanDescriptor(getType(), new Object[]
				{"customizerClass", PartClassCustomizer.class,
					"preferred", Boolean.TRUE,
					"isContainer", Boolean.FALSE, 
					"shortDescription", "PartClass."
				} );
	}

	/**
	 * This method is called by the introspection machinery 
	 * to help it to analyze a bean's properties.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		// Only the name is shown in the property sheet.
		return new PropertyDescriptor[]{
			createPropertyDescriptor("name", new Object[]
				{"shortDescription", "The name of the PartClass. Maximum 64 characters."} )
		};
	}

}
