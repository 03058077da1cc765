/*
 * Describes MasterRecipe objects to JavaBeans tools. It names MasterRecipeCustomizer as the editor
 * and lists five properties, each with only a short description and none of the editability or
 * debug hints used for MFC.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class MasterRecipeBeanInfo extends CategoricalBeanInfo {
	/**
	 * Gets the class that is the UI data.
	 */
	protected Class getType() {
		return MasterRecipe.class;
	}
	/**
	 * Gets a description of this special bean.
	 */
	public BeanDescriptor getBeanDescriptor() {
		// Key and value pairs are read in order, so each name must be followed directly by its
		// value.
		return createBeanDescriptor(getType(), new Object[] {
			"customizerClass",		MasterRecipeCustomizer.class,
			"preferred",			Boolean.TRUE,
			"isContainer",			Boolean.FALSE,
			"shortDescription",	"MasterRecipe."
		});
	}
	/**
	 * Gets the property descriptors for the bean.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		// The effectivity start and end describe the dates between which this revision is used,
		// and extendedRevision describes a version extension beside the plain revision.
		PropertyDescriptor[] descriptors = new PropertyDescriptor[] {
			createPropertyDescriptor("name", new Object[] {
				"shortDescription",	"The name of the object. Maximum 64 characters."
			}),
			createPropertyDescriptor("effectivityStart", new Object[] {
			    "shortDescription",          "The beginning date for using this revision."
			}),
			createPropertyDescriptor("effectivityEnd", new Object[] {
			    "shortDescription",          "The ending date for using this revision."
			}),
			createPropertyDescriptor("extendedRevision", new Object[] {
			    "shortDescription",          "Version Extension"
			}),
			createPropertyDescriptor("revision", new Object[] {
			    "shortDescription",          "revision"
			}),
		};
		
		return descriptors;
	}
					
}
