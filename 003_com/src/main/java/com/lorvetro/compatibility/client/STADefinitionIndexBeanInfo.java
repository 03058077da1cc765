/*
 * Describes STADefinitionIndex as a JavaBean: a preferred, non-container bean with a hidden name
 * property and a visible description property.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class STADefinitionIndexBeanInfo extends AbstractClientBeanInfo {
	protected Class getType() {
		return STADefinitionIndex.class;
	}
	public BeanDescriptor getBeanDescriptor() {

		BeanDescriptor bd = createBeanDescriptor(getType(), 
			new Object[] {
				"preferred", Boolean.TRUE,
				"isContainer", Boolean.FALSE,
				"shortDescription", "STADefinitionIndex."
		});
		return bd;
	}
	public PropertyDescriptor[] getPropertyDescriptors() {      
		PropertyDescriptor[] propDesc = null;
   
		propDesc = new PropertyDescriptor[]
		{
			 createPropertyDescriptor("name", new Object[]
				  {"hidden", Boolean.TRUE, "shortDescription", "The name property."}),
			 createPropertyDescriptor("description", new Object[]
				  {"shortDescription", "The description property."})
		};
		return propDesc;
	}
}
