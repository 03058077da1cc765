/*
 * Describes TemplateMFC to bean tooling. getBeanDescriptor names TemplateMFCCustomizer as its
 * customizer, and getPropertyDescriptors lists the exposed properties, each built from a name plus
 * key-value pairs by inherited helpers. Property names are either TemplateMFC's attribute
 * constants or plain strings matching its accessors, so renaming an accessor or constant means
 * updating the matching entry here.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.property.editor.ListPropertyEditor;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Inherits the createBeanDescriptor and createPropertyDescriptor helpers used below.
 */
public class TemplateMFCBeanInfo extends DependentBeanInfo {
	/**
	 * The class both descriptor sets are built for.
	 */
	protected Class getType() {
		return TemplateMFC.class;
	}

	/*------------------------------------------------------------------------------------------------------------------------------*/
	/* (non-Javadoc)																												*/
	/* @see java.beans.BeanInfo#getBeanDescriptor()																					*/
	/*------------------------------------------------------------------------------------------------------------------------------*/
	public BeanDescriptor getBeanDescriptor() {
		// Alternating keys and values: the customizer class, marked preferred and not a container,
		// plus a short description.
		return createBeanDescriptor(getType(), new Object[] {
			"customizerClass", TemplateMFCCustomizer.class,
			"preferred", Boolean.TRUE,
			"isContainer", Boolean.FALSE,
			"shortDescription" , "TemplateMFC."
		});
	}

	/*------------------------------------------------------------------------------------------------------------------------------*/
	/* (non-Javadoc)																												*/
	/* @see java.beans.BeanInfo#getPropertyDescriptors()																			*/
	/*------------------------------------------------------------------------------------------------------------------------------*/
	public PropertyDescriptor[] getPropertyDescriptors() {
		// isEditable entries name TemplateMFC's boolean checks canSetCarrierClass,
		// configFinalProduct and canSetSuccessor, which depend on the type code and parent recipe.
		// finalProduct names isFinalProduct as its read method because that getter uses the is
		// prefix. The category entry draws its choices from a list editor fed by the Category
		// enumeration.
		return new PropertyDescriptor[] {
			createPropertyDescriptor(TemplateMFC.CARRIER_CLASS, new Object[] {
				"debugExtra", Boolean.TRUE,
                "isEditable", "canSetCarrierClass",
				"shortDescription", "The " + TemplateMFC.CARRIER_CLASS + " property."
			}),
			createPropertyDescriptor("category", new Object[] {
				"propertyEditorClass", ListPropertyEditor.class,
				"enumerationList", "Category",
				"shortDescription", "The category for this object. Maximum 50 characters."
			}),
			createPropertyDescriptor("description", new Object[] {
				"shortDescription", "The description for this object. Maximum 255 characters."
			}),
			createPropertyDescriptor(TemplateMFC.IN_STEP, new Object[] {
				"debugExtra", Boolean.TRUE,
				"shortDescription", "The in step property."
			}),
			createPropertyDescriptor("name", new Object[] {
				"shortDescription", "The name of the object. Maximum 64 characters."
			}),
			createPropertyDescriptor(TemplateMFC.OUT_STEP, new Object[] {
				"debugExtra", Boolean.TRUE,
				"shortDescription", "The out step property."
			}),
			createPropertyDescriptor(TemplateMFC.REFERENCE_TYPE, new Object[] {
				"debugExtra", Boolean.TRUE,
				"shortDescription", "The reference type property."
			}),
			createPropertyDescriptor(TemplateMFC.FINAL_PRODUCT, new Object[] {
					"isEditable", "configFinalProduct",
					"readMethod", "isFinalProduct",
					"shortDescription", "The reference type property."
			}),
			createPropertyDescriptor(TemplateMFC.SUCCESSOR, new Object[] {
                "debugExtra", Boolean.TRUE,
                "isEditable", "canSetSuccessor",
				"shortDescription", "The " + TemplateMFC.SUCCESSOR + " property."
			}),
			createPropertyDescriptor(TemplateMFC.MATCH_TARGET, new Object[] {
				"debugExtra", Boolean.TRUE,
				"shortDescription", "The " + TemplateMFC.MATCH_TARGET + " property."
			}),
			createPropertyDescriptor(TemplateMFC.MATCH_PATTERN, new Object[] {
				"debugExtra", Boolean.TRUE,
				"shortDescription", "The " + TemplateMFC.MATCH_PATTERN + " property."
			}),
			createPropertyDescriptor(TemplateMFC.MATCH_VALUE, new Object[] {
				"debugExtra", Boolean.TRUE,
				"shortDescription", "The " + TemplateMFC.MATCH_VALUE + " property."
			}),
			createPropertyDescriptor(TemplateMFC.PART_CLASS, new Object[] {
				"debugExtra", Boolean.TRUE,
				"shortDescription", "The PartClass property."
			})

		};
	}

}
