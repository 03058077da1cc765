/*
 * Describes STADefinitionIndexColumn as a preferred, non-container JavaBean whose only listed
 * property is column.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Supplies the bean descriptor and a single property descriptor built by the
 * AbstractClientBeanInfo helpers.
 */
public class STADefinitionIndexColumnBeanInfo extends AbstractClientBeanInfo {
	protected Class getType() {
		return STADefinitionIndexColumn.class;
	}
	public BeanDescriptor getBeanDescriptor() {

		BeanDescriptor bd = createBeanDescriptor(getType(), 
			new Object[] {
				"preferred", Boolean.TRUE,
				"isContainer", Boolean.FALSE,
				"shortDescription", "STADefinitionIndexColumn."
		});
		return bd;
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		PropertyDescriptor[] propDesc = null;

		propDesc = new PropertyDescriptor[]
		{
			 createPropertyDescriptor("column", new Object[]
				  { "shortDescription", "The column property." })
		};
		return propDesc;
	}
}
