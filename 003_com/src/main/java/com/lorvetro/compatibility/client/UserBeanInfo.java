/*
 * Describes the User bean to JavaBeans tooling: which class it covers, which customizer edits it,
 * and a descriptor for each exposed property. The inherited createBeanDescriptor and
 * createPropertyDescriptor helpers build the descriptors from arrays that alternate an attribute
 * name with its value. getBeanDescriptor takes its class from getType, so overriding getType
 * changes the described class as well.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.IUserStatusConstants;
import com.lorvetro.shopflow.property.editor.PasswordPropertyEditor;
import com.lorvetro.shopflow.property.editor.SecurityMaskPropertyEditor;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class UserBeanInfo extends CategoricalBeanInfo {

	@Override
	protected Class getType() {
		// Both getBeanDescriptor and the property list apply to this class.
		return com.lorvetro.compatibility.client.User.class;
	}

	@Override
	public BeanDescriptor getBeanDescriptor() {
		// The bean is marked preferred and not a container, and UserCustomizer supplies its
		// editing panel.
		return createBeanDescriptor(getType(), new Object[] { "customizerClass", UserCustomizer.class, "preferred",
				Boolean.TRUE, "isContainer", Boolean.FALSE, "shortDescription", "User." });
	}

	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		// Seventeen properties are listed, and four of them are hidden: failedLoginAttemptCount,
		// privilege, statusChangeTime and valid. Eight carry an isEditable entry whose value is a
		// name instead of a Boolean. Six of those use isMESSecurity. password uses canSetPassword
		// and securityMask uses canSetSecurityMask, and these are the two that also name their own
		// property editor. Only status lists enumeration values, taken from the user status
		// constants.
		return new PropertyDescriptor[] {
				createPropertyDescriptor("firstName", new Object[] { "shortDescription",
						"The first name of the user. Maximum 64 characters." }),
				createPropertyDescriptor("lastName", new Object[] { "shortDescription",
						"The last name of the user. Maximum 64 characters." }),
				createPropertyDescriptor("email", new Object[] { "shortDescription",
						"The email address of the user. Maximum 255 characters." }),
				createPropertyDescriptor("failedLoginAttemptCount", new Object[] { "hidden", Boolean.TRUE,
						"shortDescription", "The failedLoginAttemptCount property." }),
				createPropertyDescriptor("loginCount", new Object[] { "shortDescription", "The loginCount property." }),
				createPropertyDescriptor("name", new Object[] { "isEditable", "isMESSecurity", "shortDescription",
						"The logon name of the user. Maximum 64 characters." }),
				createPropertyDescriptor("note", new Object[] { "shortDescription",
						"A note regarding the user. Maximum 64 characters." }),
				createPropertyDescriptor("password", new Object[] { "isEditable", "canSetPassword",
						"propertyEditorClass", PasswordPropertyEditor.class, "shortDescription",
						"The password for the user. Maximum 32 characters." }),
				createPropertyDescriptor("passwordDuration", new Object[] { "isEditable", "isMESSecurity",
						"shortDescription",
						"The number of days before the user must set a new password. If negative, the password never expires." }),
				createPropertyDescriptor("passwordExpiration", new Object[] { "isEditable", "isMESSecurity",
						"shortDescription",
						"If set to current day or previous day, the user must set a new password at next logon." }),
				createPropertyDescriptor("passwordModifiable", new Object[] { "isEditable", "isMESSecurity",
						"shortDescription", "Set to true if you want the user to be able to modify their password." }),
				createPropertyDescriptor("privilege", new Object[] { "hidden", Boolean.TRUE, "shortDescription",
						"The privilege property." }),
				createPropertyDescriptor("securityMask", new Object[] { "isEditable", "canSetSecurityMask",
						"propertyEditorClass", SecurityMaskPropertyEditor.class, "shortDescription",
						"The securityMask property." }),
				createPropertyDescriptor("status", new Object[] { "isEditable", "isMESSecurity", "enumerationValues",
						getEnumValues(IUserStatusConstants.class), "shortDescription",
						"The current status of the user. Set to _DISABLED to lock out the user." }),
				createPropertyDescriptor("userExpiration", new Object[] { "isEditable", "isMESSecurity",
						"shortDescription", "The date the user account will expire." }),
				createPropertyDescriptor("statusChangeTime", new Object[] { "hidden", Boolean.TRUE, "shortDescription",
						"The statusChangeTime property." }),
				createPropertyDescriptor("valid", new Object[] { "hidden", Boolean.TRUE, "shortDescription",
						"The valid property." }), };
	}

}
