/*
 * Supplies java.beans metadata for SocketControl: a preferred bean descriptor, ten property
 * descriptors and a 16x16 color icon, all built through DBaseBeanInfo helpers keyed by one class
 * constant. Attribute arrays alternate key and value, and the property list is rebuilt on every
 * getPropertyDescriptors call.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class SocketControlBeanInfo extends DBaseBeanInfo {

/**
 * Passed to every descriptor helper, so the bean descriptor and its properties all name
 * SocketControl.
 */
private static final Class classSocketControl = SocketControl.class; 

/**
 * Constructor for SocketControlBeanInfo
 */
public SocketControlBeanInfo() {
	super();
}
/**
 * getBeanDescriptor method for beaninfo
 */
public BeanDescriptor getBeanDescriptor(){
	return createBeanDescriptor(classSocketControl, 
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
	// Supplies the bean class to the inherited helper so callers give only the property name and
	// its attribute pairs.
	return super.createPropertyDescriptor(classSocketControl, name, values);
}
/**
 * getPropertyDescriptor method for beaninfo
 */
public PropertyDescriptor[] getPropertyDescriptors(){
	// Each triple is display name, Integer value and the Java initializer text for that choice;
	// selecting Multicast stores 4 and yields SocketControl.MULTICAST.
	Object[] socketstyle = new Object[] {
			"TCP/IP", new Integer(1), "SocketControl.TCPIP",
			"Datagram", new Integer(2), "SocketControl.DATAGRAM",
			"Multicast", new Integer(4), "SocketControl.MULTICAST",
			};

	// The two script properties carry hidden TRUE; socketStyle is the only entry with
	// enumerationValues and activityHidden.
	PropertyDescriptor[] pds = new PropertyDescriptor[] {
		createPropertyDescriptor("connectionClosedScript", new Object[] {"hidden", Boolean.TRUE, "shortDescription", "connectionClosedScript",}),
		createPropertyDescriptor("dataReceivedScript", new Object[] {"hidden", Boolean.TRUE, "shortDescription", "dataReceivedScript",}),
		createPropertyDescriptor("hostName", new Object[] {"shortDescription", "Specify the name of the host computer.",}),
		createPropertyDescriptor("isServer", new Object[] {"shortDescription", "Set to true if socket acts as a server. Set to false if socket acts as a client connection.",}),
		createPropertyDescriptor("maxMessageSize", new Object[] {"shortDescription", "Specify the maximum message size for Datagram packets. Used for Datagram and Multicast socket styles.",}),
		createPropertyDescriptor("portNumber", new Object[] {"shortDescription", "The port number for the connection.",}),
		createPropertyDescriptor("sendAndReceiveLines", new Object[] {"shortDescription", "Set to true if messages are strings with an End of Line (EOL) character. Set to false if strings without EOL character.",}),
		createPropertyDescriptor("socketStyle", new Object[] {"enumerationValues", socketstyle, "activityHidden", Boolean.TRUE, "shortDescription", "Select the type of socket the control manages.",}),
		createPropertyDescriptor("soLinger", new Object[] {"shortDescription", "Set true to activate SO_LINGER functionality of the communication socket.",}),
		createPropertyDescriptor("soLingerSeconds", new Object[] {"shortDescription", "Number of seconds to linger",})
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
		// For the 16x16 color icon, SocketControl.gif is tried and CComponent.gif is the fallback
		// when that load returns null.
		case java.beans.BeanInfo.ICON_COLOR_16x16:{
			java.awt.Image image = null;
			image = loadImage("images/SocketControl.gif");
			if (image != null) return image;
			return loadImage("images/CComponent.gif");
		}
	default:
		// All other icon types defer to the base class.
		return super.getIcon(iconType);
	}
}
}
