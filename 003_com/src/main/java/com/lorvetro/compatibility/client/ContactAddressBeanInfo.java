/*
 * Describes ContactAddress to JavaBeans introspection. The bean descriptor marks it as preferred
 * and not a container, and there is one property descriptor, with a short description, for each
 * contact property. Both are built with helpers from AbstractClientBeanInfo.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo class for ContactAddress
 *
 */
public class ContactAddressBeanInfo extends 
                        com.lorvetro.compatibility.client.AbstractClientBeanInfo {
	protected Class getType() {
		// Supplies the bean class used by getBeanDescriptor.
		return ContactAddress.class;
	}
	public BeanDescriptor getBeanDescriptor() {
		return createBeanDescriptor(getType(), new Object[] { 
										   "preferred", Boolean.TRUE, 
										   "isContainer", Boolean.FALSE,
										   "shortDescription", "ContactAddress." });
	}
	public PropertyDescriptor[] getPropertyDescriptors() {
		// The sixteen names are in alphabetical order, and each matches a getter/setter pair on
		// ContactAddress; for example, "postalCode" matches getPostalCode and setPostalCode.
		// Renaming an accessor there means changing the string here as well.
		PropertyDescriptor[] pds = {																			  
			createPropertyDescriptor("address1",new Object[] { "shortDescription", "The address1 property." }),
			createPropertyDescriptor("address2",new Object[] { "shortDescription", "The address2 property." }),
			createPropertyDescriptor("city",new Object[] { "shortDescription", "The city property." }),
			createPropertyDescriptor("company",new Object[] { "shortDescription", "The company property." }),
			createPropertyDescriptor("country",new Object[] { "shortDescription", "The country property." }),
			createPropertyDescriptor("email",new Object[] { "shortDescription", "The email property." }),
			createPropertyDescriptor("fax",new Object[] { "shortDescription", "The fax property." }),
			createPropertyDescriptor("name",new Object[] { "shortDescription", "The name property." }),
			createPropertyDescriptor("phone",new Object[] { "shortDescription", "The phone property." }),
			createPropertyDescriptor("position",new Object[] { "shortDescription", "The position property." }),
			createPropertyDescriptor("postalCode",new Object[] { "shortDescription", "The postalCode property." }),
			createPropertyDescriptor("shipFromMethod",new Object[] { "shortDescription", "The shipFromMethod property." }),
			createPropertyDescriptor("shipToMethod",new Object[] { "shortDescription", "The shipToMethod property." }),
			createPropertyDescriptor("state",new Object[] { "shortDescription", "The state property." }),
			createPropertyDescriptor("timezone",new Object[] { "shortDescription", "The timezone property." }),
			createPropertyDescriptor("website",new Object[] { "shortDescription", "The website property." })
		};
		// A new array is built on every call, so callers may change it without affecting other
		// callers.
		return pds;
	}
}
