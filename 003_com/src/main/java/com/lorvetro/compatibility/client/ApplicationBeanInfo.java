/*
 * Describes Application to JavaBeans introspection through the CategoricalBeanInfo helpers, each
 * given an Object array of alternating attribute names and values.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ApplicationBeanInfo extends CategoricalBeanInfo {

	protected Class getType() {
		return Application.class;
	}

	/**
	 * Names ApplicationCustomizer as the customizer and marks the bean as preferred and not a
	 * container.
	 */
	public BeanDescriptor getBeanDescriptor() {
		return createBeanDescriptor(getType(),
						new Object[] {
							"customizerClass", ApplicationCustomizer.class,
							"preferred", Boolean.TRUE,
							"isContainer", Boolean.FALSE,
							"shortDescription", "Application."});
	}

	/**
	 * Lists six properties that carry only a short description each, so none of them is hidden or
	 * given a property editor here.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
    	return new PropertyDescriptor[] {
			createPropertyDescriptor("name", 			new Object[] {	"shortDescription","The name of the application. Maximum 64 characters."}),
			createPropertyDescriptor("versionMajor", 	new Object[] {	"shortDescription","The major version of this application."}),
			createPropertyDescriptor("versionMinor", 	new Object[] {	"shortDescription","The minor version of this application."}),
			createPropertyDescriptor("versionPatch", 	new Object[] {	"shortDescription","The patch version of this application."}),
			createPropertyDescriptor("originator", 		new Object[] {	"shortDescription","The author of this application."}),
			createPropertyDescriptor("copyright", 		new Object[] {	"shortDescription","The copyright notice for this application."})
	};
	};
}
