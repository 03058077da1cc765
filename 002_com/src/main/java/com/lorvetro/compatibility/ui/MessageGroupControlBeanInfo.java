/*
 * Supplies bean metadata for MessageGroupControl: a preferred bean descriptor, twelve property
 * descriptors and a 16x16 color icon. The group type and protocol are offered as fixed
 * enumerations whose initializer strings name constants on com.lorvetro.messaging.MessageGroup,
 * and the event script is hidden. configDsListName is edited through JGroupConfigEditor, which
 * fills a combo box with the names of shared DsList objects.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class MessageGroupControlBeanInfo extends DBaseBeanInfo
{
  /**
   * Shared by getBeanDescriptor and the private helper so both refer to MessageGroupControl.
   */
  private static final Class classMessageGroupControl = MessageGroupControl.class;

  public MessageGroupControlBeanInfo()
  {
  }

  public BeanDescriptor getBeanDescriptor()
  {
    return createBeanDescriptor(classMessageGroupControl, new Object[]
      {
        "preferred", Boolean.TRUE,
        "shortDescription", "MessageGroupControl."
      });
  }

  /**
   * Saves repeating the bean class in each descriptor; callers give a name and alternating
   * key/value attributes.
   */
  private PropertyDescriptor createPropertyDescriptor(String name, Object attributes[])
  {
    return super.createPropertyDescriptor(classMessageGroupControl, name, attributes);
  }

  public PropertyDescriptor[] getPropertyDescriptors()
  {
    // each choice: display name, value, Java initializer string
    final Object[] messagegrouptype = new Object[]
    { "MESSAGE", new Integer(1), "com.lorvetro.messaging.MessageGroup.TYPE_MESSAGE",
      "HASHTABLE", new Integer(2), "com.lorvetro.messaging.MessageGroup.TYPE_HASHTABLE",
      "QUEUE", new Integer(3), "com.lorvetro.messaging.MessageGroup.TYPE_QUEUE"
    };

    // Two triples, UDP with value 1 and TCP with value 2; like the group-type table, numbering
    // starts at 1, so a value of 0 matches no listed choice.
    final Object[] protocoltype = new Object[]
    { "UDP", new Integer(1), "com.lorvetro.messaging.MessageGroup.PROTOCOL_UDP",
      "TCP", new Integer(2), "com.lorvetro.messaging.MessageGroup.PROTOCOL_TCP"
    };

    // host1 to host3 share one description, and the UDP address and port sit beside the TCP host
    // port, so the editor shows settings for both protocols whatever protocolType holds.
    return (new PropertyDescriptor[]
    {
      createPropertyDescriptor("messageGroupType", (new Object[]
      {
        "enumerationValues", messagegrouptype,
        "shortDescription", "Specifies the type of this message group."
      }
       )),
      createPropertyDescriptor("groupName", (new Object[]
      {
        "shortDescription", "The group name is used to \"cluster\" members for sharing messages, a hashtable, or a queue"
      }
       )),
      createPropertyDescriptor("host1", (new Object[]
      {
        "shortDescription", "One of three computers to use for TCP-PING group directory services (When using TCP, one is required, but for UDP none is required"
      }
       )),
      createPropertyDescriptor("host2", (new Object[]
      {
        "shortDescription", "One of three computers to use for TCP-PING group directory services (When using TCP, one is required, but for UDP none is required"
      }
       )),
      createPropertyDescriptor("host3", (new Object[]
      {
        "shortDescription", "One of three computers to use for TCP-PING group directory services (When using TCP, one is required, but for UDP none is required"
      }
       )),
      createPropertyDescriptor("tcpHostPort", (new Object[]
      {
        "shortDescription", "The port to use for TCP-PING"
      }
       )),
      createPropertyDescriptor("udpAddr", (new Object[]
      {
        "shortDescription", "This value determines the IP address to use to configure the channel when the UDP protocol has been selected"
      }
       )),
      createPropertyDescriptor("udpPort", (new Object[]
      {
        "shortDescription", "This value determines the port to use to configure the channel when the UDP protocol has been selected"
      }
       )), 
      
      createPropertyDescriptor("messageGroupEventScript", (new Object[]
      {
        "hidden", Boolean.TRUE,
        "shortDescription", "messageGroupEventScript"
      }
       )),
      
      createPropertyDescriptor("sendLocal", (new Object[]
      {
        "shortDescription", "If true, then you receive all messages you send"
      }
       )),
      createPropertyDescriptor("protocolType", (new Object[]
      {
        "enumerationValues", protocoltype,
        "shortDescription", "Determines if the message group will uses UDP (multicast) or TCP."
      }
       )),
       createPropertyDescriptor("configDsListName", (new Object[]
       {
         "propertyEditorClass", JGroupConfigEditor.class,
         "shortDescription", "DsList object contains JGroup XML-form configuration"
       }
      ))
    });
  }

  public Image getIcon(int iconKind)
  {
    // Only ICON_COLOR_16x16 is matched with a MessageGroup image; other kinds are passed to the
    // superclass.
    switch (iconKind)
    {
      case BeanInfo.ICON_COLOR_16x16:
      {
        // A null from loadImage makes the generic CComponent image the result.
        Image image = loadImage("images/MessageGroup.gif");
        return image == null ? loadImage("images/CComponent.gif") : image;
      }
      // Same superclass call as the fall-through below, so these labels change no outcome.
      case BeanInfo.ICON_MONO_16x16:
      case BeanInfo.ICON_COLOR_32x32:
      case BeanInfo.ICON_MONO_32x32:
        return super.getIcon(iconKind);
    }
    return super.getIcon(iconKind);
  }
}
