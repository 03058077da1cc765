/*
 * Describes SocketEventContainer2 to a bean property editor. A preferred bean descriptor is built
 * from name/value attribute pairs. A fresh array of ten property descriptors is also built, each
 * bound to SocketEventContainer2 through the private helper, with socketStyle offered as a fixed
 * three-choice enumeration. The 16x16 color icon request tries a socket-specific image first and
 * then a shared one. Other icon kinds go to the superclass.
 */
package com.lorvetro.eventmanager.sheet;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class SocketEventContainer2BeanInfo extends DBaseBeanInfo
{
	private final static Class classSocketEventContainer2 = SocketEventContainer2.class;

	public BeanDescriptor getBeanDescriptor()
	{
		return createBeanDescriptor(	classSocketEventContainer2,
										new Object[] { "preferred", Boolean.TRUE,
													   "shortDescription", "SocketEventContainer2" } );
	}

	/**
	 * Overloads the superclass helper with the target class fixed, so each descriptor below is
	 * created for SocketEventContainer2.
	 */
	private PropertyDescriptor createPropertyDescriptor(String propertyName, Object[] attributes)
	{
		return super.createPropertyDescriptor(classSocketEventContainer2, propertyName, attributes);
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Enumeration triples of display label, stored value and the Java expression for that
		// value: TCP/IP maps to 1, Datagram to 2 and Multicast to 4. Changing a value here without
		// changing the matching constant would show a label for the wrong setting.
		Object[] socketstyle = new Object[] { 	"TCP/IP", new Integer(1),			"SocketEventContainer2.TCPIP",
												"Datagram", new Integer(2),		"SocketEventContainer2.DATAGRAM",
												"Multicast", new Integer(4),	"SocketEventContainer2.MULTICAST"
		};

		// Each attribute array alternates attribute name and value. Only enabled is flagged
		// expert, and socketStyle is the only property given enumerationValues.
		PropertyDescriptor[] propertyDescriptors = new PropertyDescriptor[]
		{
			createPropertyDescriptor("name", 
					new Object[] { "shortDescription", "The name of the event. Cannot contain forward or backward slash." } ),
			createPropertyDescriptor("hostName", 
					new Object[] { "shortDescription", "Specify the name of the host computer." } ),
			createPropertyDescriptor("isServer", 
					new Object[] { "shortDescription", "Set to true if socket acts as a server. Set to false if socket acts as a client connection." } ),
			createPropertyDescriptor("maxMessageSize", 
					new Object[] { "shortDescription", "Specify the maximum message size for Datagram packets. Used for Datagram and Multicast socket styles." } ),
			createPropertyDescriptor("portNumber", 
					new Object[] { "shortDescription", "The port number for the connection." } ),
			createPropertyDescriptor("sendAndReceiveLines", 
					new Object[] { "shortDescription", "Set to true if messages are strings with an End of Line (EOL) character. Set to false if strings without EOL character." } ),
			createPropertyDescriptor("socketStyle", 
					new Object[] { "enumerationValues", socketstyle, "shortDescription", "Select the type of socket the control manages."  } ),
			createPropertyDescriptor("soLinger", 
					new Object[] { "shortDescription", "Set true to activate SO_LINGER functionality of the communication socket." } ),
			createPropertyDescriptor("soLingerSeconds", 
					new Object[] { "shortDescription", "Number of seconds to linger" } ),
			createPropertyDescriptor("enabled", 
					new Object[] { "expert", Boolean.TRUE, "shortDescription", "Set true to enable this event." } )
		};
		return propertyDescriptors;
	}

	public java.awt.Image getIcon(int iconKind)
	{
		switch(iconKind)
		{
			case ICON_COLOR_16x16:
			{
				java.awt.Image awtImage = loadImage("images/Socket2Event.gif");
				// Falls back to the EventDefinition image when the socket-specific image returns
				// null.
				return (awtImage != null) ? awtImage : loadImage("images/EventDefinition.gif");
			}
			default:
				return super.getIcon(iconKind);
		}
	}
}
