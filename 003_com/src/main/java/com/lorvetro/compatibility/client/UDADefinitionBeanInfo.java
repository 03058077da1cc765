package com.lorvetro.compatibility.client;

import java.beans.PropertyDescriptor;

/*
*	<b>Bean info exposing the name property of UDA definitions.</b>
*
*	<p>
*/
public class UDADefinitionBeanInfo
	extends		KeyedBeanInfo
{
	protected Class	getType() {
		return UDADefinition.class;
	}
	public PropertyDescriptor[] getPropertyDescriptors() {
		// Editability of name follows canSetName, which always returns false for this class.
		return new PropertyDescriptor[] {
			createPropertyDescriptor("name", new Object[] {
				"isEditable", "canSetName",
				"shortDescription", "The name of the object."
			})
		};
	}
}
