/*
 * Describes AlternatePartGroup to JavaBeans introspection through the KeyedBeanInfo helpers, each
 * given an Object array of alternating attribute names and values.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.property.editor.MeasuredValuePropertyEditor;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * AlternatePartGroupBeanInfo
 *
 * Names AlternatePartGroupCustomizer as the customizer for AlternatePartGroup.
 */

public class AlternatePartGroupBeanInfo extends KeyedBeanInfo {

	protected Class getType() {
		return AlternatePartGroup.class;
	}

	/**
	 * Names AlternatePartGroupCustomizer as the customizer and marks the bean as preferred and not
	 * a container.
	 */
	public BeanDescriptor getBeanDescriptor() {
		return createBeanDescriptor(getType(),
						new Object[] {
							"customizerClass", AlternatePartGroupCustomizer.class,
							"preferred", Boolean.TRUE,
							"isContainer", Boolean.FALSE,
							"shortDescription", "AlternatePartGroup."});
	}


	/**
	 * The visible property labelled "name" is really alternatePartName, while the actual name
	 * property is hidden; maxReplacementPercent is edited through MeasuredValuePropertyEditor.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
    	return new PropertyDescriptor[] {
    				createPropertyDescriptor("alternatePartName", 	new Object[] {	"displayName", "name",
																			"shortDescription", "The alternate part name of the object."}),
    				createPropertyDescriptor("maxReplacementPercent", 	new Object[] {	"propertyEditorClass", MeasuredValuePropertyEditor.class,
																			"shortDescription", "The maxReplacementPercent property."}),
    				createPropertyDescriptor("name",	new Object[] {	"hidden", Boolean.TRUE,
																		"shortDescription", "The name of the object."})
	};
	};
}
