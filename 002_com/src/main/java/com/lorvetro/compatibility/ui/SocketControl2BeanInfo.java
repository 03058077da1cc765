/*
 * Supplies java.beans metadata for SocketControl2: a preferred bean descriptor, eleven property
 * descriptors and a 16x16 color icon, each built through helpers inherited from DBaseBeanInfo.
 * Attributes travel as flat arrays of alternating key and value, and every descriptor is tied to
 * one shared class constant. getPropertyDescriptors builds new arrays on each call rather than
 * caching them.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class SocketControl2BeanInfo extends DBaseBeanInfo {

/**
 * Shared by the bean descriptor and every property descriptor, so all of them describe the same
 * bean class.
 */
private static final Class classSocketControl2 = SocketControl2.class; 

/**
 * Constructor for SocketControl2BeanInfo
 */
public SocketControl2BeanInfo() {
	super();
}
/**
 * getBeanDescriptor method for beaninfo
 */
public BeanDescriptor getBeanDescriptor(){
	// Keys and values alternate, so the array must have even length; the trailing comma adds no
	// element.
	return createBeanDescriptor(classSocketControl2, 
		new Object[] {
			"preferred", Boolean.TRUE, 
			"shortDescription", "A control for managing a TCP/IP socket.",
		});
}
/**
 * createPropertyDescriptor method for beaninfo
 * @param name java.lang.String
 * @param values java.lang.Object[]
 */
private PropertyDescriptor createPropertyDescriptor(String name, Object[] values) {
	// Fixes the bean class argument of the inherited helper, so each entry below passes only a
	// property name and its attribute pairs.
	return super.createPropertyDescriptor(classSocketControl2, name, values);
}
/**
 * getPropertyDescriptor method for beaninfo
 */
public PropertyDescriptor[] getPropertyDescriptors(){
	// Rows are triples of display name, stored Integer and Java initializer text, the
	// enumerationValues layout java.beans editors read; picking Datagram stores 2 and writes
	// SocketControl2.DATAGRAM.
	Object[] socketstyle = new Object[] {
			"TCP/IP", new Integer(1), "SocketControl2.TCPIP",
			"Datagram", new Integer(2), "SocketControl2.DATAGRAM",
			"Multicast", new Integer(4), "SocketControl2.MULTICAST",
			};

	PropertyDescriptor[] pds = new PropertyDescriptor[] {
		createPropertyDescriptor("connectionClosedScript", new Object[] { "hidden", Boolean.TRUE, "shortDescription", "connectionClosedScript", }),
		createPropertyDescriptor("dataReceivedScript", new Object[] { "hidden", Boolean.TRUE, "shortDescription", "dataReceivedScript", }),
		createPropertyDescriptor("connectsToServerScript", new Object[] { "hidden", Boolean.TRUE, "shortDescription", "connectsToServerScript", }),
		createPropertyDescriptor("hostName", new Object[] { "shortDescription", "Specify the name of the host computer.", }),
		createPropertyDescriptor("isServer", new Object[] { "shortDescription", "Set to true if socket acts as a server. Set to false if socket acts as a client connection.", }),
		createPropertyDescriptor("maxMessageSize", new Object[] { "shortDescription", "Specify the maximum message size for Datagram packets. Used for Datagram and Multicast socket styles.", }),
		createPropertyDescriptor("portNumber", new Object[] { "shortDescription", "The port number for the connection.", }),
		createPropertyDescriptor("sendAndReceiveLines", new Object[] { "shortDescription", "Set to true if messages are strings with an End of Line (EOL) character. Set to false if strings without EOL character.", }),
		createPropertyDescriptor("socketStyle", new Object[] { "enumerationValues", socketstyle, "activityHidden", Boolean.TRUE, "shortDescription", "Select the type of socket the control manages.", }),
		createPropertyDescriptor("soLinger", new Object[] { "shortDescription", "Set true to activate SO_LINGER functionality of the communication socket.", }),
		createPropertyDescriptor("soLingerSeconds", new Object[] { "shortDescription", "Number of seconds to linger", })
	};
	return pds;
}
/**
 * getIcon method for beaninfo
 * @return image
 * @param iconType int
 */
public Image getIcon(int iconType){
	switch (iconType) {
		// Tries SocketControl2.gif first and, when loadImage returns null, falls back to the
		// shared CComponent.gif, whose result is returned even if it is null too.
		case java.beans.BeanInfo.ICON_COLOR_16x16:{
			java.awt.Image image = null;
			image = loadImage("images/SocketControl2.gif");
			if (image != null) return image;
			return loadImage("images/CComponent.gif");
		}
	default:
		// Other icon kinds go to DBaseBeanInfo.
		return super.getIcon(iconType);
	}
}
}
