/*
 * Supplies bean metadata for JMSMessageControl: a preferred bean descriptor, ten property
 * descriptors and a 16x16 color icon. The properties cover JNDI lookup of the connection factory
 * and destination, the send or receive role, and credentials. Each descriptor is built through a
 * private helper that fixes the bean class, with attributes given as alternating key/value
 * entries. The destination type is offered as an enumeration with one choice, and the credentials
 * property names EncryptPasswordPropertyEditor as its editor instead of a plain text field.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;
import com.lorvetro.shopflow.property.editor.EncryptPasswordPropertyEditor;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class JMSMessageControlBeanInfo extends DBaseBeanInfo
{
  /**
   * Shared by getBeanDescriptor and the helper so both describe the same class.
   */
  private static final Class classJmsMessageControl = JMSMessageControl.class;

  public JMSMessageControlBeanInfo()
  {
  }

  public BeanDescriptor getBeanDescriptor()
  {
    return createBeanDescriptor(classJmsMessageControl, new Object[]
      {
        "preferred", Boolean.TRUE,
        "shortDescription", "JmsMessageControl."
      });
  }

  /**
   * Hides the superclass overload that takes the bean class, so every property here is resolved
   * against JMSMessageControl.
   */
  private PropertyDescriptor createPropertyDescriptor(String name, Object attributes[])
  {
    return super.createPropertyDescriptor(classJmsMessageControl, name, attributes);
  }

  public PropertyDescriptor[] getPropertyDescriptors()
  {
    // display name, value and Java initializer string of the single choice
    final Object[] destinationType = new Object[] 
      { "queue", "queue", null };

    // jmsDestinationType draws on the one-entry destinationType table, so "queue" is the only
    // choice an editor can show, while securityCredentials names its own editor class.
    return (new PropertyDescriptor[]
      {
        createPropertyDescriptor("initialContextFactory", (new Object[]
          {
            "shortDescription", "Fully quantified Java class name of the initial context factory."
          }
        )),
        createPropertyDescriptor("jmsConnectionFactoryJndi", (new Object[]
          {
            "shortDescription", "JNDI name of the connection factory that can be used to create connections to the JMS provider."
          }
        )),
        createPropertyDescriptor("jmsConnectionFactoryJndiPrefix", (new Object[]
          {
            "shortDescription", "Prefix prepended to the JNDI name of the connection factory by the JMS provider."
          }
        )),
        createPropertyDescriptor("jmsDestinationJndi", (new Object[]
          {
            "shortDescription", "JNDI name of the destination on which the MQ server is listening."
          }
        )),
        createPropertyDescriptor("jmsDestinationJndiPrefix", (new Object[]
          {
            "shortDescription", "Prefix prepended to the JNDI name of the destination by the JMS provider."
          }
        )),
        createPropertyDescriptor("jmsDestinationType", (new Object[]
          {
            "enumerationValues", destinationType, "shortDescription", "JMS destination type."
          }
        )),
        createPropertyDescriptor("providerUrl", (new Object[]
          {
            "shortDescription", "URL to the JNDI provider that stores the JMS administered objects."
          }
        )),
        createPropertyDescriptor("receiver", (new Object[]
          {
            "shortDescription", "Set true to specify the role of the JMSMessage as receiver, false as sender."
          }
        )),
        createPropertyDescriptor("securityPrincipal", (new Object[]
          {
            "shortDescription", "User name that can be authenticated with the JNDI or JMS provider when security is enabled."
          }
        )),
        createPropertyDescriptor("securityCredentials", (new Object[]
          {
            "propertyEditorClass", EncryptPasswordPropertyEditor.class,
            "shortDescription", "The password for the user. Maximum 32 characters."
          }
        ))
      });
  }

  public Image getIcon(int iconKind)
  {
    switch (iconKind)
    {
      // Only the 16x16 color icon is specific to this control; when its image comes back null, the
      // generic CComponent image stands in.
      case BeanInfo.ICON_COLOR_16x16:
      {
        Image image = loadImage("images/JmsMessage.gif");
        return image == null ? loadImage("images/CComponent.gif") : image;
      }
      // These sizes and any other kind take the same superclass path as the fall-through after the
      // switch, so listing them changes no result.
      case BeanInfo.ICON_MONO_16x16:
      case BeanInfo.ICON_COLOR_32x32:
      case BeanInfo.ICON_MONO_32x32:
        return super.getIcon(iconKind);
    }
    return super.getIcon(iconKind);
  }
}
