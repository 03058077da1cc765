/*
 * Gives JavaBeans introspection a descriptor for Shift that names ShiftCustomizer as its
 * customizer and marks the bean preferred and not a container. The property list holds a single
 * entry, name, and its description gives the 64-character limit.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ShiftBeanInfo extends CategoricalBeanInfo{

	 protected Class getType() { return Shift.class; }
	 public BeanDescriptor getBeanDescriptor() {
		  return createBeanDescriptor(getType(), new Object[] {
				"customizerClass", ShiftCustomizer.class,
				"preferred", Boolean.TRUE,
				"isContainer", Boolean.FALSE,
				"shortDescription", "Shift."
				});
	 }

	 public PropertyDescriptor[] getPropertyDescriptors() { return new PropertyDescriptor[] {
		  createPropertyDescriptor("name", new Object[] {
				"shortDescription", "The name of the shift. Maximum 64 characters."
		  }),
	 };}

}
