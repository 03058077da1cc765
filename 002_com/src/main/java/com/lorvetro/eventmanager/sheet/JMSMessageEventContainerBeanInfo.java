/*
 * Supplies JavaBeans metadata for JMSMessageEventContainer: a preferred bean descriptor,
 * descriptors for its JNDI lookup, JMS connection, destination, security and enable settings, and
 * a 16x16 color icon. Every property descriptor is created through a private helper that fixes the
 * bean class, and additional bean info is left entirely to DBaseBeanInfo.
 */
package com.lorvetro.eventmanager.sheet;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;
import com.lorvetro.shopflow.property.editor.EncryptPasswordPropertyEditor;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class JMSMessageEventContainerBeanInfo extends DBaseBeanInfo
{
	/**
	 * The bean class that every descriptor in this class is created for.
	 */
	private static final Class classJmsMessageEventContainer = JMSMessageEventContainer.class;

	public BeanDescriptor getBeanDescriptor()
	{
		return createBeanDescriptor(classJmsMessageEventContainer, new Object[]
			{
				"preferred", Boolean.TRUE,
				"shortDescription", "JMSMessageEventContainer."
			});
	}

	/**
	 * Wraps the inherited factory so each descriptor below is bound to JMSMessageEventContainer;
	 * attributes come as alternating names and values.
	 */
	private java.beans.PropertyDescriptor createPropertyDescriptor(String sPropertyName, Object[] o)
	{
		return super.createPropertyDescriptor(classJmsMessageEventContainer, sPropertyName, o);
	}

	/**
	 * Adds nothing of its own and returns whatever DBaseBeanInfo reports.
	 */
	public java.beans.BeanInfo[] getAdditionalBeanInfo()
	{
		return super.getAdditionalBeanInfo();
	}

	public java.beans.PropertyDescriptor[] getPropertyDescriptors()
	{
		PropertyDescriptor[] ret = null;
		// Handed unchanged to the jmsDestinationType descriptor as its enumerationValues
		// attribute.
		Object[] destinationType =
		{
			"queue",
			"queue",
			null
		};
		// The securityCredentials property is edited through EncryptPasswordPropertyEditor, and
		// enabled is flagged expert. The remaining properties carry only a short description.
		ret = new java.beans.PropertyDescriptor[]
		{
			createPropertyDescriptor("name", new Object[]
			{
				"shortDescription", "The name of the event. Cannot contain forward or backward slash."
			}),

			createPropertyDescriptor("initialContextFactory", new Object[]
			{
				"shortDescription", "Fully quantified Java class name of the initial context factory."
			}),

			createPropertyDescriptor("jmsConnectionFactoryJndi", new Object[]
			{
				"shortDescription", "JNDI name of the connection factory that can be used to create connections to the JMS provider."
			}),

			createPropertyDescriptor("jmsConnectionFactoryJndiPrefix", new Object[]
			{
				"shortDescription", "Prefix prepended to the JNDI name of the connection factory by the JMS provider."
			}),

			createPropertyDescriptor("jmsDestinationJndi", new Object[]
			{
				"shortDescription", "JNDI name of the destination on which the MQ server is listening."
			}),

			createPropertyDescriptor("jmsDestinationJndiPrefix", new Object[]
			{
				"shortDescription", "Prefix prepended to the JNDI name of the destination by the JMS provider."
			}),

			createPropertyDescriptor("jmsDestinationType", new Object[]
			{
				"enumerationValues", destinationType,
				"shortDescription", "JMS destination type."
			}),

			createPropertyDescriptor("providerUrl", new Object[]
			{
				"shortDescription", "URL to the JNDI provider that stores the JMS administered objects."
			}),

			createPropertyDescriptor("receiver", new Object[]
			{
				"shortDescription", "Set true to specify the role of the JMSMessage as receiver, false as sender."
			}),

			createPropertyDescriptor("securityPrincipal", new Object[]
			{
				"shortDescription", "User name that can be authenticated with the JNDI or JMS provider when security is enabled."
			}),

			createPropertyDescriptor("securityCredentials", new Object[]
			{
				"propertyEditorClass", EncryptPasswordPropertyEditor.class,
				"shortDescription", "The password for the user. Maximum 32 characters."
			}),

			createPropertyDescriptor("enabled", new Object[]
			{
				"expert", Boolean.TRUE,
				"shortDescription", "Set true to enable this event."
			})
		};

		return ret;
	}

	public java.awt.Image getIcon(int iconKind)
	{
		// ICON_MONO_32x32 ICON_COLOR_16x16 ICON_COLOR_32x32
		switch (iconKind)
		{
			// For the 16x16 color icon, the JMS message image is tried first, and the event
			// definition image is loaded when that returns null. Other icon kinds go to the
			// superclass.
			case BeanInfo.ICON_COLOR_16x16:
			{
				java.awt.Image img = loadImage("images/JmsMessageEvent.gif");
				return img != null ? img : loadImage("images/EventDefinition.gif");
			}
		}
		return super.getIcon(iconKind);
	}
}
