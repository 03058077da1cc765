package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * This class defines the properties, events and methods for the LabelDataDefinition classes.
 */
public class LabelDataDefinitionBeanInfo extends com.lorvetro.compatibility.client.CategoricalBeanInfo
{

  /**
   * Returns the class that this BeanInfo represents.
   * @return The type of this BeanInfo
   * @implements AbstractBeanInfo.getType
   */
protected java.lang.Class getType() 
{
	return LabelDataDefinition.class;
}


/**
 * Returns a bean descriptor for the LabelDataDefinition type.
 * @return The bean descriptor for this BeanInfo
 * @implements BeanInfo.getBeanDescriptor
 */
public BeanDescriptor getBeanDescriptor()
{
	java.lang.Object[] att = {"customizerClass", LabelDataDefinitionCustomizer.class,
							  "preferred", Boolean.TRUE,
							  "isContainer", Boolean.FALSE,
							  "shortDescription", "LabelDataDefinition."
							 };

	// The attribute array alternates names and values, so entries must stay in pairs.
	return createBeanDescriptor(getType(), att);
}


/**
 * Returns a list of all published properties for the LabelDataDefinition type.
 * @return An array of PropertyDescriptors describing the editable
 * properties supported by this BeanInfo
 * @implements BeanInfo.getPropertyDescriptors
 */
public PropertyDescriptor[] getPropertyDescriptors()
{
	return new PropertyDescriptor[]
	{
		createPropertyDescriptor("name",
								 
 								 new java.lang.Object[] {
 								  "shortDescription", "The name of the LabelDataDefinition. Maximum 64 characters."}),
	};
}
}
