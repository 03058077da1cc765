/*
 * Supplies JavaBeans metadata for ActivitySetStep. getType names the described class, and both
 * descriptor methods build on it. getBeanDescriptor ties the class to ActivitySetStepCustomizer as
 * a preferred, non-container bean. getPropertyDescriptors lists seven properties, each with a
 * short description.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * <p>Title: ActivitySetStepBeanInfo</p>
 *
 * <p>Description:
 * This class is created for supporting customizer for ActivitySetStep object.
 * </p>
 */
public class ActivitySetStepBeanInfo extends CategoricalBeanInfo
{

	/**
	 * Constructor for ActivitySetStepBeanInfo.
	 */
	public ActivitySetStepBeanInfo()
	{
		super();
	}

	protected Class getType()
	{
		return ActivitySetStep.class;
	}

	/**
	 * @see com.lorvetro.compatibility.client.CategoricalBeanInfo#getBeanDescriptor()
	 */
	public BeanDescriptor getBeanDescriptor()
	{
		// Attributes are passed as alternating key and value entries, so an odd-length array would
		// leave the last key without a value.
		return createBeanDescriptor(
			getType(),
			new Object[] {
				"customizerClass",
				ActivitySetStepCustomizer.class,
				"preferred",
				Boolean.TRUE,
				"isContainer",
				Boolean.FALSE,
				"shortDescription",
				"ActivitySetStep."});
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// activityClassName, activitySet and addOn pass "nonEditable" under isEditable, and
		// messageId passes "hasMessagePack" plus a displayName of "textID". name, savePoint and
		// text pass only a shortDescription.
		return new PropertyDescriptor[] {
			createPropertyDescriptor(
				"activityClassName",
				new Object[] {
					"isEditable",
					"nonEditable",
					"shortDescription",
					"The name of the activity set class name." }),
			createPropertyDescriptor(
				"activitySet",
				new Object[] {
					"isEditable",
					"nonEditable",
					"shortDescription",
					"The activity set for macro step." }),
			createPropertyDescriptor(
				"addOn",
				new Object[] {
					"isEditable",
					"nonEditable",
					"shortDescription",
					"The addOn for regular step." }),
			createPropertyDescriptor(
				"name",
				new Object[] {
					"shortDescription",
					"The name of the activity set step. Maximum 64 characters." }),
			createPropertyDescriptor(
				"savePoint",
				new Object[] {
					"shortDescription",
					"Indicates if the step qualifies for persistence in save point mode." }),
			createPropertyDescriptor(
				"text",
				new Object[] {
					"shortDescription",
					"The default display name of the object." }),
			createPropertyDescriptor(
				"messageId",
				new Object[] {
					"isEditable",
					"hasMessagePack",
					"displayName",
					"textID",
					"shortDescription",
					"The message ID of the object." })};
	}

}
