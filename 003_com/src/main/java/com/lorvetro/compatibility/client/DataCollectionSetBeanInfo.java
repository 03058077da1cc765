/*
 * Describes DataCollectionSet for JavaBeans introspection. The bean descriptor names
 * DataCollectionSetCustomizer as its customizer and marks the bean as preferred and not a
 * container, and the property list exposes the author, dataCollectionItems, name, static and
 * workInstructions properties.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class DataCollectionSetBeanInfo extends CategoricalBeanInfo {

	protected Class getType() {
		return DataCollectionSet.class;
	}

	public BeanDescriptor getBeanDescriptor() {
		return createBeanDescriptor(getType(), new Object[] { "customizerClass", DataCollectionSetCustomizer.class,
				"preferred", Boolean.TRUE, "isContainer", Boolean.FALSE, "shortDescription", "DataCollectionSet."
		});
	}

	/**
	 * For name, the descriptor points isEditable at canSetName, which is true only for new sets.
	 * Author and workInstructions are hidden here; the customizer's References tab edits work
	 * instructions.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		return new PropertyDescriptor[] {
				createPropertyDescriptor("author", new Object[] {
						"hidden",
						Boolean.TRUE,
						"shortDescription",
						"The Author property."
				}),
				createPropertyDescriptor("dataCollectionItems", new Object[] {
						"shortDescription",
						"The DataCollectionItems property."
				}),
				createPropertyDescriptor("name", new Object[] {
						"isEditable",
						"canSetName",
						"shortDescription",
						"The name of the DCS definition. Maximum 26 characters."
				}),
				createPropertyDescriptor("static", new Object[] {
						"shortDescription",
						"Set to true if you do NOT want scheduled database purge jobs to delete runtime data for this DCS."
				}), createPropertyDescriptor("workInstructions", new Object[] { "hidden", Boolean.TRUE,
						"shortDescription", "The WorkInstructions property."
				}),
		};
	}

}
