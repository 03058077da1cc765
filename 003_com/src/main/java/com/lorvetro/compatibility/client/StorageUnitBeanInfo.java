/*
 * JavaBeans introspection metadata for StorageUnit. The bean descriptor names
 * StorageUnitCustomizer as the customizer and marks the bean preferred and not a container. The
 * property descriptors list the bean's properties with their descriptions, and each attribute
 * array alternates attribute names and values.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.IStorageUnitDurabilityTypes;
import com.lorvetro.shopflow.common.constants.IStorageUnitMobilityTypes;
import com.lorvetro.shopflow.common.constants.IStorageUnitSublotAccessTypes;
import com.lorvetro.shopflow.property.editor.MeasuredValuePropertyEditor;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class StorageUnitBeanInfo extends AccessResourceBeanInfo {

	protected Class getType() {
		return StorageUnit.class;
	}

	public BeanDescriptor getBeanDescriptor() {
		// The described class comes from getType, so a subclass that overrides getType gets this
		// descriptor for its own type.
		return createBeanDescriptor(this.getType(), new Object[] { "customizerClass",
				StorageUnitCustomizer.class, "preferred", Boolean.TRUE, "isContainer", Boolean.FALSE,
				"shortDescription", "StorageUnit." });
	}

	/**
	 * Describe the properties that are supported by the <code>StorageUnit</code> class.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		// Eight properties are described. The three type properties take their allowed values from
		// a constants interface through getEnumValues. The logically empty quantity and the sublot
		// capacity name MeasuredValuePropertyEditor as their editor. The two storage durations
		// declare only a description.
		return new PropertyDescriptor[] { createPropertyDescriptor("name", new Object[] {
				"shortDescription", "The name of the Storage Unit. Maximum 64 characters." }),

		// Durability Type.
				createPropertyDescriptor("durabilityType", new Object[] { "enumerationValues",
						getEnumValues(IStorageUnitDurabilityTypes.class), "shortDescription",
						"The durability type for the StorageUnit." }),

				// LogicallyEmptyQuantity.
				createPropertyDescriptor("logicallyEmptyQuantity", new Object[] {
						"propertyEditorClass", MeasuredValuePropertyEditor.class, "shortDescription",
						"The logically empty quantity." }),

				// MinimumStorageDuration.
				createPropertyDescriptor("minimumStorageDuration", new Object[] {
						"shortDescription", "The minimum storage duration." }),

				// MaximumStorageDuration.
				createPropertyDescriptor("maximumStorageDuration", new Object[] {
						"shortDescription", "The maximum storage duration." }),

				// Mobility Type.
				createPropertyDescriptor("mobilityType", new Object[] { "enumerationValues",
						getEnumValues(IStorageUnitMobilityTypes.class), "shortDescription",
						"The mobility type for the StorageUnit." }),

				// Sublot Access Type.
				createPropertyDescriptor("sublotAccessType", new Object[] { "enumerationValues",
						getEnumValues(IStorageUnitSublotAccessTypes.class), "shortDescription",
						"The sublot access type for the StorageUnit." }),

				// SublotCapacity.
				createPropertyDescriptor("sublotCapacity", new Object[] {
						"propertyEditorClass", MeasuredValuePropertyEditor.class, "shortDescription",
						"The sublot capacity." }), };
	}
}
