/*
 * Declares bean property metadata for DataDictionary, marking category and description hidden and
 * giving name a nonEditable editability check and a short description.
 */
package com.lorvetro.compatibility.client;

import java.beans.PropertyDescriptor;

public class DataDictionaryBeanInfo extends KeyedBeanInfo {

@Override
protected Class getType() {
	return(DataDictionary.class);
}

@Override
public PropertyDescriptor[] getPropertyDescriptors() {
	// The nonEditable entry names the DataDictionary predicate of that name, which always returns
	// false.
	return (
		new PropertyDescriptor[] {
			createPropertyDescriptor("category", new Object[] {
				"hidden", 
				Boolean.TRUE
			}),
			createPropertyDescriptor("description", new Object[] {
				"hidden",
				Boolean.TRUE
			}),
			createPropertyDescriptor("name", new Object[] {
				"isEditable",
				"nonEditable",
				"shortDescription",
				"The name of the data dictionary. Maximum 64 characters."
			})
		}
	);
}
}
