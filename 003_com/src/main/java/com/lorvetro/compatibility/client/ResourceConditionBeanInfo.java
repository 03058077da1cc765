/*
 * Supplies JavaBeans metadata for ResourceCondition. getType names the described class, and
 * getBeanDescriptor links the bean to ResourceConditionCustomizer and marks it preferred and not a
 * container. getPropertyDescriptors lists six properties with their descriptions and hides the two
 * collection-valued ones. Both descriptor kinds are built by inherited helpers from flat arrays in
 * which each attribute name is followed by its value.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * A <code>BeanInfo</code> definition for <code>ResourceCondition</code>.
 */
public class ResourceConditionBeanInfo extends CategoricalBeanInfo {
public ResourceConditionBeanInfo() {
	super();
}
/**
 * Returns the object type this <code>BeanInfo</code> represents.
 * @return Class
 */
protected Class getType() {
	return ResourceCondition.class;
}
/**
 * Returns the BeanDescriptor for <code>ResourceCondition</code>.
 * @return java.beans.BeanDescriptor
 */
public BeanDescriptor getBeanDescriptor() {
	// The customizerClass entry is what makes design tools open ResourceConditionCustomizer for
	// this bean.
	return createBeanDescriptor(getType(), new Object[] {
		"customizerClass", ResourceConditionCustomizer.class,
		"preferred", Boolean.TRUE,
		"isContainer", Boolean.FALSE,
		"shortDescription", "ResourceCondition."
	});
}
/**
 * Returns the PropertyDescriptor's for <code>ResourceCondition</code>.
 * @return java.beans.PropertyDescriptor[]
 */
public PropertyDescriptor[] getPropertyDescriptors() {
	// The names follow ResourceCondition's accessors, for example allowProcessing to
	// getAllowProcessing and setAllowProcessing. collections and workInstructions return Vectors
	// there and are marked hidden.
	return new PropertyDescriptor[] {

			createPropertyDescriptor(
			"allowProcessing",
			new Object[] {
					"shortDescription", "Set to true if equipment can be processed at this resource condition. Use scripting to enforce."}),

			createPropertyDescriptor(
			"collections",
			new Object[] {
					"hidden", Boolean.TRUE,
					"shortDescription", "The Collections property."}),

			createPropertyDescriptor(
			"failure",
			new Object[] {
					"shortDescription", "Set to true if this resource condition should be tracked for failure analysis. Use scripting to perform failure analysis."}),

			createPropertyDescriptor(
			"name",
			new Object[] {
					"shortDescription", "The name of the resource condition. Maximum 64 characters."}),

			createPropertyDescriptor(
			"repair",
			new Object[] {
					"shortDescription", "Set to true if this resource condition should be tracked for repair analysis. Use scripting to perform repair analysis."}),

			createPropertyDescriptor(
			"workInstructions",
			new Object[] {
					"hidden", Boolean.TRUE,
					"shortDescription", "The WorkInstructions property."})
	};
}
}
