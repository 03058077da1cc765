/*
 * Describes ATIndexDefinition to JavaBeans introspection as a preferred, non-container bean with
 * three properties, name, description and unique, each given a short description; the base class
 * helpers build the descriptors.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ATIndexDefinitionBeanInfo extends AbstractClientBeanInfo {
	protected Class getType() {
		return ATIndexDefinition.class;
	}

	public BeanDescriptor getBeanDescriptor() {
		return createBeanDescriptor(getType(), new Object[] { "preferred", Boolean.TRUE, "isContainer", Boolean.FALSE, "shortDescription", "ATIndexDefinition." });
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		return new PropertyDescriptor[] { createPropertyDescriptor("name", new Object[] { "shortDescription", "The name property." }),
				createPropertyDescriptor("description", new Object[] { "shortDescription", "The description property." }),
				createPropertyDescriptor("unique", new Object[] { "shortDescription", "The unique constraint type property." }) };
	}
}
