/*
 * Describes SemanticPropertySet to JavaBeans introspection. getType supplies the class for the
 * bean descriptor, which names SemanticPropertySetCustomizer as the customizer and marks the bean
 * preferred and not a container. Only the name property is exposed.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class SemanticPropertySetBeanInfo extends CategoricalBeanInfo{

	@Override
	protected Class getType() {
		return SemanticPropertySet.class;
	}

	@Override
	public BeanDescriptor getBeanDescriptor() {
		return createBeanDescriptor(getType(), new Object[] {
				"customizerClass",
				SemanticPropertySetCustomizer.class,
			"preferred", Boolean.TRUE,
				"isContainer", Boolean.FALSE,
			"shortDescription", "SemanticPropertySet."
		});
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		return new PropertyDescriptor[] {
			createPropertyDescriptor("name", new Object[] {
			"shortDescription", "The name of the object."
			}),

		};
	}
}
