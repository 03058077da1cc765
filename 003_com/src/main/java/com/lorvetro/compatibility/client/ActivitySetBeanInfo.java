/*
 * Describes ActivitySet to the JavaBeans introspection machinery: getBeanDescriptor names
 * ActivitySetCustomizer as its customizer, and getPropertyDescriptors lists the editable
 * properties. Each descriptor is built from a flat Object array of alternating attribute names and
 * values, so entries must stay in pairs.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.IActivitySetPersistenceType;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ActivitySetBeanInfo extends CategoricalBeanInfo {

/**
 * Both descriptor methods take the bean class from here.
 */
protected java.lang.Class getType() { return com.lorvetro.compatibility.client.ActivitySet.class; }

public BeanDescriptor getBeanDescriptor () {
	// The pairs mark the bean as preferred and not a container and give it a short description.
	BeanDescriptor bd = createBeanDescriptor (getType(),
		new Object[] { "customizerClass" , com.lorvetro.compatibility.client.ActivitySetCustomizer.class, "preferred",Boolean.TRUE, "isContainer",Boolean.FALSE, "shortDescription","ActivitySet." });
	return bd;
}

public PropertyDescriptor[] getPropertyDescriptors() {
	// messagePackKey and the two tag-set keys take their choices from getEnumObjectKeys on a
	// class, while persistenceType takes them from getEnumValues on a constants interface. Several
	// entries also carry a displayName that replaces the property name shown to the user, for
	// example messageId appears as textID.
	final PropertyDescriptor[] ivarPds = new PropertyDescriptor[] {
		createPropertyDescriptor("effectivityEnd",new Object[] {
			"shortDescription" , "The ending date for using this revision."
		}),
		createPropertyDescriptor("effectivityStart",new Object[] { 
			"shortDescription" , "The beginning date for using this revision."
		}),
		createPropertyDescriptor("extendedRevision",new Object[] { 
			"shortDescription" , "Extension revision"
		}),
		createPropertyDescriptor("messagePackKey",new Object[] { 
			"enumerationValues", super.getEnumObjectKeys (DsMessages.class),
			"displayName", "messagePack",
			"shortDescription" , "The message pack associated with this activity set."
		}),
		createPropertyDescriptor("name",new Object[] { 
			"shortDescription" , "The name of the activity set. Maximum 64 characters."
		}),
		createPropertyDescriptor("persistenceType",new Object[] { 
			"enumerationValues", super.getEnumValues (IActivitySetPersistenceType.class),
			"shortDescription" , "The default persistence type for the runtime activity."
		}),
		createPropertyDescriptor("revision",new Object[] { 
			"shortDescription" , "revision"
		}),
		createPropertyDescriptor("text",new Object[] { 
			"shortDescription" , "The default display name of the object."
		}),
		createPropertyDescriptor("tagSetDefinitionKey",new Object[] {
			"displayName", "FS_eventingTagSetDefinition",
			"shortDescription" , "The TagSetDefinition used to map trigger variables. (FS 2.0 property)"
			,"enumerationValues", super.getEnumObjectKeys (LDTagSetDefinition.class)
		}),
		createPropertyDescriptor("rwTagSetDefinitionKey",new Object[] {
			"displayName", "FS_readWriteTagSetDefinition",
			"shortDescription" , "The TagSetDefinition used to create LiveData Read-Write group. (FS 2.0 property)"
			,"enumerationValues", super.getEnumObjectKeys (LDTagSetDefinition.class)
		}),
		createPropertyDescriptor("autoRestart",new Object[] {
			"displayName", "FS_autoRestart",
			"shortDescription" , "The ActivitySet is automatically restarted by Foundation Server. (FS 2.0 property)"
		}),
		createPropertyDescriptor("messageId",new Object[] { 
			"isEditable", "hasMessagePack",
			"displayName", "textID",
			"shortDescription" , "The message ID of the object."
		})
	};
	// A fresh array is built on every call, so callers get their own copy.
	return ivarPds;
}
}
