/*
 * Supplies bean introspection for Dependent, as getType returns Dependent.class. It exposes
 * exactly one property, "parent", with a short description.
 */
package com.lorvetro.compatibility.client;

import java.beans.PropertyDescriptor;

public abstract class DependentBeanInfo extends KeyedBeanInfo {
    @Override
    protected Class getType() {
        return Dependent.class;
    }

	/**
	 * @see java.beans.BeanInfo#getPropertyDescriptors()
	 */
	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		return new PropertyDescriptor[] { createPropertyDescriptor( "parent",
				   new Object[] { "shortDescription", "The Parent property." } ) } ;
	}
}
