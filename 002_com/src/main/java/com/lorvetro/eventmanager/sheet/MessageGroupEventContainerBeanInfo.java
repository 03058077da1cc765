/*
 * Describes MessageGroupEventContainer to a bean builder: a preferred bean descriptor, thirteen
 * described properties and a 16x16 color icon. The properties cover group type, group name,
 * TCP-PING hosts and port, UDP address and port, protocol, local echo, enabling and a JGroup XML
 * configuration list. Two of them, messageGroupType and protocolType, are limited to fixed choices
 * through enumerationValues tables. These tables are built afresh on every call to
 * getPropertyDescriptors.
 */
package com.lorvetro.eventmanager.sheet;

import com.lorvetro.compatibility.ui.JGroupConfigEditor;
import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class MessageGroupEventContainerBeanInfo extends DBaseBeanInfo {
	private final static Class classMessageGroupEventContainer = MessageGroupEventContainer.class;

	public BeanDescriptor getBeanDescriptor() {
		return createBeanDescriptor(classMessageGroupEventContainer,
									new Object[]
									{
										"preferred", Boolean.TRUE,
										"shortDescription", "MessageGroupEventContainer.",
									});
	}
    /**
     * Binds every descriptor to MessageGroupEventContainer, so each entry below supplies just a
     * property name and its attribute pairs.
     */
    private PropertyDescriptor createPropertyDescriptor(String propertyName,
        Object[] arr)
    {
        return super.createPropertyDescriptor(classMessageGroupEventContainer,
            propertyName, arr);
    }

	public PropertyDescriptor[] getPropertyDescriptors() {
        // Each choice takes three slots: the label shown in the editor, the Integer stored in the
        // property, and the Java expression a code generator writes for it. Picking QUEUE, for
        // example, sets messageGroupType to 3 and emits the TYPE_QUEUE constant.
        Object[] messagegrouptype = {
            "MESSAGE",
            new Integer(1),
            "com.lorvetro.messaging.MessageGroup.TYPE_MESSAGE",
            "HASHTABLE",
            new Integer(2),
            "com.lorvetro.messaging.MessageGroup.TYPE_HASHTABLE",
            "QUEUE",
            new Integer(3),
            "com.lorvetro.messaging.MessageGroup.TYPE_QUEUE"
        };
        // The table uses the same three-slot layout as messagegrouptype. Choosing UDP stores 1 and
        // TCP stores 2, and generated code refers to the named PROTOCOL constant instead of the
        // bare number.
        Object[] protocoltype = {
            "UDP",
            new Integer(1),
            "com.lorvetro.messaging.MessageGroup.PROTOCOL_UDP",
            "TCP",
            new Integer(2),
            "com.lorvetro.messaging.MessageGroup.PROTOCOL_TCP"
        };
        // By their descriptions, udpAddr and udpPort matter only when protocolType is UDP, while
        // host1 to host3 and tcpHostPort serve TCP-PING, where at least one host is needed.
        // configDsListName uses JGroupConfigEditor in place of the default editor. The enabled
        // property is flagged expert, so simpler views can hide it.
        return new PropertyDescriptor[] {
					createPropertyDescriptor("messageGroupType",
								   new Object[] {
									   "enumerationValues", messagegrouptype,
									   "shortDescription",
									   "Specifies the type of this message group.",
								   }),
					createPropertyDescriptor("groupName",
								   new Object[] {
									   "shortDescription",
									   "The group name is used to \"cluster\" members for sharing messages and a hashtable",
								   }),
					createPropertyDescriptor("host1",
								   new Object[] {
									   "shortDescription",
									   "One of three computers to use for TCP-PING group directory services (When using TCP, one is required, but for UDP none is required",
								   }),
					createPropertyDescriptor("host2",
								   new Object[] {
									   "shortDescription",
									   "One of three computers to use for TCP-PING group directory services (When using TCP, one is required, but for UDP none is required",
								   }),
					createPropertyDescriptor("host3",
								   new Object[] {
									   "shortDescription",
									   "One of three computers to use for TCP-PING group directory services (When using TCP, one is required, but for UDP none is required",
								   }),
					createPropertyDescriptor("tcpHostPort",
								   new Object[] {
									   "shortDescription",
									   "The port to use for TCP-PING",
								   }),
					createPropertyDescriptor("udpAddr",
								   new Object[] {
									   "shortDescription",
									   "This value determines the IP address to use to configure the channel when the UDP protocol has been selected",
								   }),
					createPropertyDescriptor("udpPort",
								   new Object[] {
									   "shortDescription",
									   "This value determines the port to use to configure the channel when the UDP protocol has been selected",
								   }),
					createPropertyDescriptor("name",
								   new Object[] {
									   "shortDescription",
									   "The name of the event. Cannot contain forward or backward slash.",
								   }),
					createPropertyDescriptor("sendLocal",
								   new Object[] {
									   "shortDescription",
									   "If true, then you receive all messages you send",
								   }),
					createPropertyDescriptor("protocolType",
								   new Object[] {
									   "enumerationValues", protocoltype,
									   "shortDescription",
									   "Determines if messaging uses UDP (multicast) or TCP.",
								   }),
					createPropertyDescriptor("enabled",
								   new Object[] {
									   "expert", Boolean.TRUE,
									   "shortDescription",
									   "Set true to enable this event."
								   }),
					createPropertyDescriptor("configDsListName",
									new Object[]
									{
										"propertyEditorClass", JGroupConfigEditor.class,
										"shortDescription", "DsList object contains JGroup XML-form configuration"
									}),
        };
    }

	public Image getIcon(int iconKind) {
		Image img = null;

		switch(iconKind) {

			case ICON_COLOR_16x16:

				// If this image cannot be loaded, loadImage yields null and the generic event
				// definition icon is returned. Other icon kinds go to the superclass.
				img = loadImage("images/MessageGroupEvent.gif");		        // $NON-NLS-1$

				if (img != null) return img;

				return loadImage("images/EventDefinition.gif");				// $NON-NLS-1$

			default:

				return super.getIcon(iconKind);

		}

    }

}
