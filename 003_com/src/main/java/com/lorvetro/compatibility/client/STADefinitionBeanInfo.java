/*
 * Describes STADefinition to JavaBeans introspection and exposes a single property, name, with a
 * short description.
 */
package com.lorvetro.compatibility.client;

public class STADefinitionBeanInfo extends KeyedBeanInfo
{
	protected Class getType()
	{
		return STADefinition.class;
	}

	public java.beans.PropertyDescriptor[] getPropertyDescriptors()
	{
                return new java.beans.PropertyDescriptor[]
        	{
                	createPropertyDescriptor( "name",
                        new Object[]
                        {
                               "shortDescription", "The name of the object."
                        } )
                };
	}
}
