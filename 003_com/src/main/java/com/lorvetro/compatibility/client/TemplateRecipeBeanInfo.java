/*
 * Describes TemplateRecipe to bean tooling. It names TemplateRecipeCustomizer as the customizer
 * and exposes only the name property, using descriptor helpers inherited from CategoricalBeanInfo.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class TemplateRecipeBeanInfo extends CategoricalBeanInfo {

	protected Class getType() {
		return TemplateRecipe.class;
	}

	/*------------------------------------------------------------------------------------------------------------------------------*/
	/* (non-Javadoc)																												*/
	/* @see java.beans.BeanInfo#getBeanDescriptor()																					*/
	/*------------------------------------------------------------------------------------------------------------------------------*/
	public BeanDescriptor getBeanDescriptor() {
		// Alternating keys and values: the customizer class, marked preferred and not a container,
		// plus a short description.
		return createBeanDescriptor(getType(), new Object[] {
			"customizerClass", TemplateRecipeCustomizer.class,
			"preferred", Boolean.TRUE,
			"isContainer", Boolean.FALSE,
			"shortDescription" , "TemplateRecipe."
		});
	}

	/*------------------------------------------------------------------------------------------------------------------------------*/
	/* (non-Javadoc)																												*/
	/* @see java.beans.BeanInfo#getPropertyDescriptors()																			*/
	/*------------------------------------------------------------------------------------------------------------------------------*/
	public PropertyDescriptor[] getPropertyDescriptors() {
		// Only name is listed, so it is the single property these descriptors expose for a recipe.
		return new PropertyDescriptor[] {
			createPropertyDescriptor("name", new Object[] {
				"shortDescription", "The name of the object. Maximum 64 characters."
			})

		};
	}

}
