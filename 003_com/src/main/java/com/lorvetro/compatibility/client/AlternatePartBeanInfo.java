/*
 * Describes AlternatePart for JavaBeans tooling; getType feeds both the bean descriptor, which
 * names AlternatePartCustomizer, and the six property descriptors built from key/value option
 * arrays.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class AlternatePartBeanInfo extends KeyedBeanInfo {

	/**
	 * Single source of the bean class for both descriptor builders.
	 */
	protected Class getType() {
		return AlternatePart.class;
	}

	public BeanDescriptor getBeanDescriptor() {
		return createBeanDescriptor(getType(), new Object[]{
         "customizerClass", AlternatePartCustomizer.class,
         "preferred", true,
         "isContainer", false,
         "shortDescription", "AlternatePart."
		});
	}

	public PropertyDescriptor[] getPropertyDescriptors() {

		// The plain name property is hidden and alternatePartName borrows its label, so edits go
		// through setAlternatePartName, which rejects a name another alternate part under the same
		// Part or ProcessBomItem already uses.
		PropertyDescriptor[] pds = new PropertyDescriptor[] {
         createPropertyDescriptor("alternatePartName", new Object[]{
            "isHidden", "isParentAlternatePartGroup",
            "displayName", "name",
            "shortDescription", "The alternate part name of the object."
         }),
         createPropertyDescriptor("conversionFactor", new Object[] { 
            "propertyEditorClass", com.lorvetro.shopflow.property.editor.UoMConversionPropertyEditor.class,
            "shortDescription", "The conversion factor property."
         }),
         createPropertyDescriptor("maxReplacementPercent", new Object[]{
            "isHidden","isParentAlternatePartGroup",
            "propertyEditorClass", com.lorvetro.shopflow.property.editor.MeasuredValuePropertyEditor.class,
            "shortDescription", "The maxReplacementPercent property."
         }),
         createPropertyDescriptor("name", new Object[]{
            "hidden", true,
            "shortDescription", "The name of the object."
         }),
         createPropertyDescriptor("partNumber", new Object[]{
            "shortDescription", "The partNumber property."
         }),
         createPropertyDescriptor("partRevision", new Object[]{
            "shortDescription", "The partRevision property."
         })
		};
		return pds;

	}

}
