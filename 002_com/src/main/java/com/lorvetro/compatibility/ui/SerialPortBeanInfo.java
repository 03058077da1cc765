/*
 * Describes the serial-port component to a bean builder through a preferred bean descriptor, one
 * property descriptor per bean property and a palette icon. Pick lists are flat Object arrays in
 * the JavaBeans enumerationValues form: repeated triples of display name, stored value and a Java
 * expression that yields that value. The stored values are SerialPort's own string constants, the
 * same strings its getters return and its setters accept, so a chosen entry round-trips through
 * the component.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class SerialPortBeanInfo
	extends DBaseBeanInfo {
	/**
	 * The class being described, passed to each DBaseBeanInfo factory call.
	 */
	private static final Class classSerialPort = SerialPort.class;
	 	
public SerialPortBeanInfo() {
	super();
}

public BeanDescriptor getBeanDescriptor() {
	// Marked preferred and given a short description; the attribute array alternates attribute
	// names with their values.
	return createBeanDescriptor(
		classSerialPort, new Object[] {
			"preferred", Boolean.TRUE, 
			"shortDescription", "A control for managing a serial port."});
}
/**
 * @param propertyName java.lang.String
 * @param attributes java.lang.Object[]
 */
private PropertyDescriptor createPropertyDescriptor(String propertyName, Object[] attributes) {
	// Binds the component class, so the descriptor list below only has to name each property and
	// its attributes.
	return super.createPropertyDescriptor(classSerialPort, propertyName, attributes);
}

public PropertyDescriptor[] getPropertyDescriptors() {
	// Seventeen rates, each using the same string as label and value, for example "9600", which is
	// what getBaudRate produces through Integer.toString.
	Object[] baudrate = {
		SerialPort.BAUDRATE_75, SerialPort.BAUDRATE_75, "com.lorvetro.compatibility.ui.SerialPort.BAUDRATE_75", 
		SerialPort.BAUDRATE_110, SerialPort.BAUDRATE_110, "com.lorvetro.compatibility.ui.SerialPort.BAUDRATE_110", 
		SerialPort.BAUDRATE_134, SerialPort.BAUDRATE_134, "com.lorvetro.compatibility.ui.SerialPort.BAUDRATE_134", 
		SerialPort.BAUDRATE_150, SerialPort.BAUDRATE_150, "com.lorvetro.compatibility.ui.SerialPort.BAUDRATE_150", 
		SerialPort.BAUDRATE_300, SerialPort.BAUDRATE_300, "com.lorvetro.compatibility.ui.SerialPort.BAUDRATE_300", 
		SerialPort.BAUDRATE_600, SerialPort.BAUDRATE_600, "com.lorvetro.compatibility.ui.SerialPort.BAUDRATE_600", 
		SerialPort.BAUDRATE_1200, SerialPort.BAUDRATE_1200, "com.lorvetro.compatibility.ui.SerialPort.BAUDRATE_1200", 
		SerialPort.BAUDRATE_1800, SerialPort.BAUDRATE_1800, "com.lorvetro.compatibility.ui.SerialPort.BAUDRATE_1800", 
		SerialPort.BAUDRATE_2400, SerialPort.BAUDRATE_2400, "com.lorvetro.compatibility.ui.SerialPort.BAUDRATE_2400", 
		SerialPort.BAUDRATE_4800, SerialPort.BAUDRATE_4800, "com.lorvetro.compatibility.ui.SerialPort.BAUDRATE_4800", 
		SerialPort.BAUDRATE_7200, SerialPort.BAUDRATE_7200, "com.lorvetro.compatibility.ui.SerialPort.BAUDRATE_7200", 
		SerialPort.BAUDRATE_9600, SerialPort.BAUDRATE_9600, "com.lorvetro.compatibility.ui.SerialPort.BAUDRATE_9600", 
		SerialPort.BAUDRATE_14400, SerialPort.BAUDRATE_14400, "com.lorvetro.compatibility.ui.SerialPort.BAUDRATE_14400", 
		SerialPort.BAUDRATE_19200, SerialPort.BAUDRATE_19200, "com.lorvetro.compatibility.ui.SerialPort.BAUDRATE_19200", 
		SerialPort.BAUDRATE_38400, SerialPort.BAUDRATE_38400, "com.lorvetro.compatibility.ui.SerialPort.BAUDRATE_38400", 
		SerialPort.BAUDRATE_57600, SerialPort.BAUDRATE_57600, "com.lorvetro.compatibility.ui.SerialPort.BAUDRATE_57600", 
		SerialPort.BAUDRATE_115200, SerialPort.BAUDRATE_115200, "com.lorvetro.compatibility.ui.SerialPort.BAUDRATE_115200"};
	// Data bits 5 to 8, with labels equal to values.
	Object[] databits = {
		SerialPort.DATABITS_5, SerialPort.DATABITS_5, "com.lorvetro.compatibility.ui.SerialPort.DATABITS_5", 
		SerialPort.DATABITS_6, SerialPort.DATABITS_6, "com.lorvetro.compatibility.ui.SerialPort.DATABITS_6", 
		SerialPort.DATABITS_7, SerialPort.DATABITS_7, "com.lorvetro.compatibility.ui.SerialPort.DATABITS_7", 
		SerialPort.DATABITS_8, SerialPort.DATABITS_8, "com.lorvetro.compatibility.ui.SerialPort.DATABITS_8"};
	// Mixed-case labels map to the upper-case constants; setFlowControl upper-cases its input, so
	// either form is accepted.
	Object[] flowcontrol = {
		"None", SerialPort.FLOWCONTROL_NONE, "com.lorvetro.compatibility.ui.SerialPort.FLOWCONTROL_NONE", 
		"Hardware", SerialPort.FLOWCONTROL_HARDWARE, "com.lorvetro.compatibility.ui.SerialPort.FLOWCONTROL_HARDWARE", 
		"XonXoff", SerialPort.FLOWCONTROL_XONXOFF, "com.lorvetro.compatibility.ui.SerialPort.FLOWCONTROL_XONXOFF"};
	// Stored values are the parity constants, so they round-trip with getParity.
	Object[] parity = {
		"None", SerialPort.PARITY_NONE, "com.lorvetro.compatibility.ui.SerialPort.PARITY_NONE", 
		"Even", SerialPort.PARITY_EVEN, "com.lorvetro.compatibility.ui.SerialPort.PARITY_EVEN", 
		"Odd", SerialPort.PARITY_ODD, "com.lorvetro.compatibility.ui.SerialPort.PARITY_ODD", 
		"Mark", SerialPort.PARITY_MARK, "com.lorvetro.compatibility.ui.SerialPort.PARITY_MARK", 
		"Space", SerialPort.PARITY_SPACE, "com.lorvetro.compatibility.ui.SerialPort.PARITY_SPACE"};
	// "1", "1.5" and "2", the keys of SerialPort's stop-bit table, so getStopBits output matches
	// an entry.
	Object[] stopbits = {
		SerialPort.STOPBITS_1, SerialPort.STOPBITS_1, "com.lorvetro.compatibility.ui.SerialPort.STOPBITS_1", 
		SerialPort.STOPBITS_1_5, SerialPort.STOPBITS_1_5, "com.lorvetro.compatibility.ui.SerialPort.STOPBITS_1_5", 
		SerialPort.STOPBITS_2, SerialPort.STOPBITS_2, "com.lorvetro.compatibility.ui.SerialPort.STOPBITS_2"};
	// Eight fixed port names; setPort itself accepts any name, so other ports can still be set in
	// code.
	Object[] comports = {
		SerialPort.COM_1, SerialPort.COM_1, "com.lorvetro.compatibility.ui.SerialPort.COM_1", 
		SerialPort.COM_2, SerialPort.COM_2, "com.lorvetro.compatibility.ui.SerialPort.COM_2", 
		SerialPort.COM_3, SerialPort.COM_3, "com.lorvetro.compatibility.ui.SerialPort.COM_3", 
		SerialPort.COM_4, SerialPort.COM_4, "com.lorvetro.compatibility.ui.SerialPort.COM_4", 
		SerialPort.COM_5, SerialPort.COM_5, "com.lorvetro.compatibility.ui.SerialPort.COM_5", 
		SerialPort.COM_6, SerialPort.COM_6, "com.lorvetro.compatibility.ui.SerialPort.COM_6", 
		SerialPort.COM_7, SerialPort.COM_7, "com.lorvetro.compatibility.ui.SerialPort.COM_7", 
		SerialPort.COM_8, SerialPort.COM_8, "com.lorvetro.compatibility.ui.SerialPort.COM_8"};
	// Each name pairs with a getter and setter on SerialPort, for example baudRate with
	// getBaudRate and setBaudRate. The script property is hidden, and enabled carries
	// activityHidden, matching the tag on setEnabled.
	return new PropertyDescriptor[] {
		createPropertyDescriptor("dataReceivedScript", new Object[] {
			"hidden", Boolean.TRUE, 
			"shortDescription", "dataReceivedScript"}),
		createPropertyDescriptor("baudRate", new Object[] {
			"enumerationValues", baudrate, 
			"shortDescription", "Select the rate of information transfer through the serial port."}),
		createPropertyDescriptor("dataBits", new Object[] {
			"enumerationValues", databits, 
			"shortDescription", "Select the number of bits for each character. 7 or 8 is the most common setting."}),
		createPropertyDescriptor("enabled", new Object[] {
			"activityHidden", Boolean.TRUE, 
			"shortDescription", "Set to true to enable the serial port."}),
		createPropertyDescriptor("flowControl", new Object[] {
			"enumerationValues", flowcontrol, 
			"shortDescription", "Select the method for controlling the data flow."}),
		createPropertyDescriptor("parity", new Object[] {
			"enumerationValues", parity, 
			"shortDescription", "Select a method for error checking."}),
		createPropertyDescriptor("port", new Object[] {
			"enumerationValues", comports, 
			"shortDescription", "Select the data entry and exit port."}),
		createPropertyDescriptor("stopBits", new Object[] {
			"enumerationValues", stopbits, 
			"shortDescription", "Select the amount of time between transmitted characters."})};
}

public Image getIcon(int iconKind) {
	// Only the 16x16 colour icon is custom: the serial-port image is tried first, with the generic
	// component image as fallback if it loads as null. Every other icon kind goes to the
	// superclass.
	switch (iconKind) {
		case BeanInfo.ICON_COLOR_16x16 : {
			Image image = loadImage("images/SerialPort.gif");
			return image != null ? image : loadImage("images/CComponent.gif");
		}
	}	
	return super.getIcon(iconKind);
}
}
