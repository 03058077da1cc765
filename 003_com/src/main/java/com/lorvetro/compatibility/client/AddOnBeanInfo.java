/*
 * Describes AddOn beans to GUI property editors. getType names AddOn as the described class,
 * getBeanDescriptor marks it as a preferred non-container bean, and getPropertyDescriptors lists
 * eight editable properties with their hints. The type property is limited to the two activity
 * kinds, and messageId is tied to whether a message pack is set.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.property.editor.ColorPropertyEditor;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * <p>
 * BeanInfo for AddOn objects describing the properties shown in GUI editors.
 * </p>
 */
public class AddOnBeanInfo extends CategoricalBeanInfo
{
	/**
	 * getBeanDescriptor passes this class to createBeanDescriptor, so a subclass can override it
	 * to describe another class.
	 */
	protected Class getType()
	{
		return AddOn.class;
	}
	public BeanDescriptor getBeanDescriptor()
	{
		return createBeanDescriptor( getType(),
			new Object[]
			{ "preferred",			Boolean.TRUE,
			  "isContainer",			Boolean.FALSE,
			  "shortDescription", "Activity"
			} );
	}
/**
 * Describes the editable properties of an AddOn.
 * @return java.beans.PropertyDescriptor[]
 */
public PropertyDescriptor[] getPropertyDescriptors()
{
	// Follows the JavaBeans enumerationValues layout of flat triples: display label, stored value
	// and Java initializer string.
	Object[] types =
	{
		"GUI Activity",		new Integer( AddOn.ADDON_TYPE_GUI_ACTIVITY ),		"AddOn.ADDON_TYPE_GUI_ACTIVITY",
		"Non-GUI Activity",	new Integer( AddOn.ADDON_TYPE_NON_GUI_ACTIVITY ),		"AddOn.ADDON_TYPE_NON_GUI_ACTIVITY",
	};

	// The messageId entry names AddOn's hasMessagePack as its isEditable value. The messagePackKey
	// entry takes its choices from getEnumObjectKeys for DsMessages, which fits
	// AddOn.setMessagePackKey, where a key of zero or less clears the pack.
	return new PropertyDescriptor[]
	{
		createPropertyDescriptor( "className", 
                   new Object[] {
                        "shortDescription","The class name of the object. Normally of the form com.lorvetro.activity.MyActivity. Note required for type = LIBRARY."} ),
		createPropertyDescriptor( "messagePackKey",
			new Object[]
			{ "enumerationValues",	getEnumObjectKeys( DsMessages.class ),
			  "displayName",		"messagePack",
			  "shortDescription",	"The message pack associated with this activity set."
			} ),
		createPropertyDescriptor( "name", 
                   new Object[] {
                        "shortDescription", "The name of the object. Maximum 64 characters."} ),
		createPropertyDescriptor( "text", 
                   new Object[] {
                        "shortDescription", "The default display name of the object."} ),
		createPropertyDescriptor( "messageId", 
                   new Object[] {
                        "isEditable",		"hasMessagePack", 
                        "displayName",		"textID",
                        "shortDescription", "The message ID of the object."} ),
		createPropertyDescriptor( "type", 
                   new Object[] {
                        "enumerationValues", types,
                        "shortDescription",		"Select the type of the Activity."} ),
		createPropertyDescriptor( "userVersion", 
                   new Object[] {
                        "shortDescription", "The user version of the object."} ),
		createPropertyDescriptor( "color", 
                       new Object[] {
                            "propertyEditorClass", ColorPropertyEditor.class,
                            "shortDescription",    "The color of the object."} )
	};
}
}
