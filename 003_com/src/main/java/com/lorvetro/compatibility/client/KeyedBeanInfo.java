package com.lorvetro.compatibility.client;

import java.beans.PropertyDescriptor;

/**
 * Base bean info for Keyed client objects; subclasses build on these four properties.
 */
public abstract class KeyedBeanInfo extends com.lorvetro.compatibility.client.AbstractClientBeanInfo {

	protected java.lang.Class getType() {
		return Keyed.class;
	}
	


	/**
	 * Gets the bean's <code>PropertyDescriptor</code>s.
	 * @return An array of PropertyDescriptors describing the editable properties supported by this bean
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		// Each descriptor takes a property name plus key and value pairs, here only a short
		// description.
		return new PropertyDescriptor[] {
				createPropertyDescriptor("key", new Object[] { "shortDescription", "The key property." }), 
				createPropertyDescriptor("name", new Object[] { "shortDescription", "The Name property." }),
				createPropertyDescriptor("audit", new Object[] { "shortDescription", "The Audit property." }),
				createPropertyDescriptor("historical", new Object[] { "shortDescription", "The Historical property." })
			};

	}
	

}
