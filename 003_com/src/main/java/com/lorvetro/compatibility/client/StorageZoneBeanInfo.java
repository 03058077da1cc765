/*
 * Supplies bean-tool metadata for StorageZone: a bean descriptor naming StorageZoneCustomizer as
 * its customizer, and descriptors for three properties, built with the inherited
 * createBeanDescriptor and createPropertyDescriptor helpers.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class StorageZoneBeanInfo extends AccessResourceBeanInfo {

	protected Class getType() {
		return StorageZone.class;
	}

	public BeanDescriptor getBeanDescriptor() {
		// The array is laid out as name/value pairs: customizerClass, preferred, isContainer and
		// shortDescription, each followed by its value.
		return createBeanDescriptor(getType(), new Object[] { "customizerClass",
				StorageZoneCustomizer.class, "preferred", Boolean.TRUE, "isContainer",
				Boolean.FALSE, "shortDescription", "StorageZone." });

	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		return new PropertyDescriptor[] {
				createPropertyDescriptor("storageUnits", new Object[] { "debugExtra", Boolean.TRUE,
						"shortDescription", "The StorageUnit property." }),
				createPropertyDescriptor("location", new Object[] { "debugExtra", Boolean.TRUE,
						"shortDescription", "The Location property." }),
				createPropertyDescriptor("name", new Object[] { "shortDescription",
						"The name of the Storage Zone. Maximum 64 characters." }) };
	}
}
