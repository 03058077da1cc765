/*
 * Describes the bean properties of Categorical for java.beans introspection. Each descriptor pairs
 * a property name with alternating attribute keys and values.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.property.editor.ListPropertyEditor;

import java.beans.PropertyDescriptor;

public class CategoricalBeanInfo extends KeyedBeanInfo {
	protected Class getType() {
		return Categorical.class;
	}

	/**
	 * Category is edited with ListPropertyEditor over the enumeration list named Category. Creator
	 * and lastModifier are flagged debugExtra. The others carry only a short description, and
	 * those for description and category state 255- and 50-character limits.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		return new PropertyDescriptor[] {
				createPropertyDescriptor("auditTime", new Object[] { "shortDescription", "The audit type property."}),
				createPropertyDescriptor("auditTrxId", new Object[] { "shortDescription", "The audit trxId property."}),
				createPropertyDescriptor("description", new Object[] { "shortDescription", "The description for this object. Maximum 255 characters."}),
				createPropertyDescriptor("category", new Object[] { "propertyEditorClass", ListPropertyEditor.class, "enumerationList", "Category", "shortDescription", "The category for this object. Maximum 50 characters."}),
				createPropertyDescriptor("creationTime", new Object[] { "shortDescription", "The creation time property."}),
				createPropertyDescriptor("creator", new Object[] { "debugExtra", Boolean.TRUE, "shortDescription", "The creator property."}),
				createPropertyDescriptor("creatorKey", new Object[] { "shortDescription", "The creator key property."}),
				createPropertyDescriptor("lastModifiedTime", new Object[] { "shortDescription", "The last modified time property."}),
				createPropertyDescriptor("lastModifier", new Object[] { "debugExtra", Boolean.TRUE, "shortDescription", "The last modifier property."}),
				createPropertyDescriptor("lastModifierKey", new Object[] { "shortDescription", "The last modifier key property."}), 
		};
	} // end getPropertyDescriptors
	
}
