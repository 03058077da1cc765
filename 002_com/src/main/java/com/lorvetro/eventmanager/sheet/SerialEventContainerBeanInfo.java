/*
 * Describes SerialEventContainer to a JavaBeans tool: a preferred bean descriptor, an icon, and
 * descriptors for the name, the six serial settings and the enabled flag. Each enumeration array
 * is a flat list of triples: display label, value handed to the matching setter, and the qualified
 * constant name as text. All descriptors are built through the DBaseBeanInfo helpers with this one
 * bean class.
 */
package com.lorvetro.eventmanager.sheet;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class SerialEventContainerBeanInfo extends DBaseBeanInfo {

	/**
	 * Held once so every descriptor and the bean descriptor refer to the same class.
	 */
	private static final Class classSerialEventContainer = SerialEventContainer.class;

	/**
	 * Marks the bean as preferred and uses the class name as its short description.
	 */
	public BeanDescriptor getBeanDescriptor() {
		return createBeanDescriptor(
			classSerialEventContainer, 
			new Object[] { 
				"preferred", Boolean.TRUE, 
				"shortDescription", "SerialEventContainer" }
		);
	}

	/**
	 * Fixes the bean class so each call below passes only the property name and its attribute
	 * pairs.
	 */
	private PropertyDescriptor createPropertyDescriptor(String name, Object[] props) {
		return super.createPropertyDescriptor(classSerialEventContainer, name, props);
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		// Every baud triple uses the rate string as both label and value, listed from slowest to
		// fastest; setBaudRate parses the value as an integer.
		Object[] baudrate = new Object[] {
			SerialEventContainer.BAUDRATE_75, 
				SerialEventContainer.BAUDRATE_75,
				"com.lorvetro.eventmanager.sheet.SerialEventContainer.BAUDRATE_75",
			SerialEventContainer.BAUDRATE_110, 
				SerialEventContainer.BAUDRATE_110,
				"com.lorvetro.eventmanager.sheet.SerialEventContainer.BAUDRATE_110",
			SerialEventContainer.BAUDRATE_134, 
				SerialEventContainer.BAUDRATE_134,
				"com.lorvetro.eventmanager.sheet.SerialEventContainer.BAUDRATE_134",
			SerialEventContainer.BAUDRATE_150, 
				SerialEventContainer.BAUDRATE_150,
				"com.lorvetro.eventmanager.sheet.SerialEventContainer.BAUDRATE_150",
			SerialEventContainer.BAUDRATE_300, 
				SerialEventContainer.BAUDRATE_300,
				"com.lorvetro.eventmanager.sheet.SerialEventContainer.BAUDRATE_300",
			SerialEventContainer.BAUDRATE_600, 
				SerialEventContainer.BAUDRATE_600,
				"com.lorvetro.eventmanager.sheet.SerialEventContainer.BAUDRATE_600",
			SerialEventContainer.BAUDRATE_1200,
				SerialEventContainer.BAUDRATE_1200, 
				"com.lorvetro.eventmanager.sheet.SerialEventContainer.BAUDRATE_1200",
			SerialEventContainer.BAUDRATE_1800, 
				SerialEventContainer.BAUDRATE_1800,
				"com.lorvetro.eventmanager.sheet.SerialEventContainer.BAUDRATE_1800",
			SerialEventContainer.BAUDRATE_2400, 
				SerialEventContainer.BAUDRATE_2400,
				"com.lorvetro.eventmanager.sheet.SerialEventContainer.BAUDRATE_2400",
			SerialEventContainer.BAUDRATE_4800, 
				SerialEventContainer.BAUDRATE_4800,
				"com.lorvetro.eventmanager.sheet.SerialEventContainer.BAUDRATE_4800",
			SerialEventContainer.BAUDRATE_7200, 
				SerialEventContainer.BAUDRATE_7200,
				"com.lorvetro.eventmanager.sheet.SerialEventContainer.BAUDRATE_7200",
			SerialEventContainer.BAUDRATE_9600, 
				SerialEventContainer.BAUDRATE_9600,
				"com.lorvetro.eventmanager.sheet.SerialEventContainer.BAUDRATE_9600",
			SerialEventContainer.BAUDRATE_14400,
				SerialEventContainer.BAUDRATE_14400, 
				"com.lorvetro.eventmanager.sheet.SerialEventContainer.BAUDRATE_14400",
			SerialEventContainer.BAUDRATE_19200, 
				SerialEventContainer.BAUDRATE_19200,
				"com.lorvetro.eventmanager.sheet.SerialEventContainer.BAUDRATE_19200",
			SerialEventContainer.BAUDRATE_38400, 
				SerialEventContainer.BAUDRATE_38400,
				"com.lorvetro.eventmanager.sheet.SerialEventContainer.BAUDRATE_38400",
			SerialEventContainer.BAUDRATE_57600, 
				SerialEventContainer.BAUDRATE_57600,
				"com.lorvetro.eventmanager.sheet.SerialEventContainer.BAUDRATE_57600",
			SerialEventContainer.BAUDRATE_115200, 
				SerialEventContainer.BAUDRATE_115200,
				"com.lorvetro.eventmanager.sheet.SerialEventContainer.BAUDRATE_115200",
		};
		// Labels and values are the digit strings 5 to 8 that setDataBits parses.
		Object[] databits = new Object[] {
			SerialEventContainer.DATABITS_5, 
				SerialEventContainer.DATABITS_5,
				"com.lorvetro.eventmanager.sheet.SerialEventContainer.DATABITS_5",
			SerialEventContainer.DATABITS_6, 
				SerialEventContainer.DATABITS_6,
				"com.lorvetro.eventmanager.sheet.SerialEventContainer.DATABITS_6",
			SerialEventContainer.DATABITS_7, 
				SerialEventContainer.DATABITS_7,
				"com.lorvetro.eventmanager.sheet.SerialEventContainer.DATABITS_7",
			SerialEventContainer.DATABITS_8, 
				SerialEventContainer.DATABITS_8,
				"com.lorvetro.eventmanager.sheet.SerialEventContainer.DATABITS_8",
		};
		// Labels are mixed case, but the values are the upper-case constants that key
		// mFlowControlValues, so setFlowControl finds them and getFlowControl returns the same
		// strings.
		Object[] flowcontrol = new Object[] {
			"None", 
				SerialEventContainer.FLOWCONTROL_NONE,
				"com.lorvetro.eventmanager.sheet.SerialEventContainer.FLOWCONTROL_NONE",
			"Hardware", 
				SerialEventContainer.FLOWCONTROL_HARDWARE,
				"com.lorvetro.eventmanager.sheet.SerialEventContainer.FLOWCONTROL_HARDWARE", 
			"XonXoff", 
				SerialEventContainer.FLOWCONTROL_XONXOFF,
				"com.lorvetro.eventmanager.sheet.SerialEventContainer.FLOWCONTROL_XONXOFF",
		};
		// The None entry passes the literal "No"; setParity upper-cases it to "NO", which is
		// PARITY_NONE, and getParity reports "NO".
		Object[] parity = new Object[] {
			"None", 
				"No",
				"com.lorvetro.eventmanager.sheet.SerialEventContainer.PARITY_NONE", 
			"Even", 
				SerialEventContainer.PARITY_EVEN,
				"com.lorvetro.eventmanager.sheet.SerialEventContainer.PARITY_EVEN",
			"Odd", 
				SerialEventContainer.PARITY_ODD,
				"com.lorvetro.eventmanager.sheet.SerialEventContainer.PARITY_ODD", 
			"Mark", 
				SerialEventContainer.PARITY_MARK,
				"com.lorvetro.eventmanager.sheet.SerialEventContainer.PARITY_MARK", 
			"Space", 
				SerialEventContainer.PARITY_SPACE,
				"com.lorvetro.eventmanager.sheet.SerialEventContainer.PARITY_SPACE", 
		};
		// Values are the exact keys of mStopBitsValues, including "1.5".
		Object[] stopbits = new Object[] {
			SerialEventContainer.STOPBITS_1, 
				SerialEventContainer.STOPBITS_1,
				"com.lorvetro.eventmanager.sheet.SerialEventContainer.STOPBITS_1",
			SerialEventContainer.STOPBITS_1_5,
				SerialEventContainer.STOPBITS_1_5, 
				"com.lorvetro.eventmanager.sheet.SerialEventContainer.STOPBITS_1_5", 
			SerialEventContainer.STOPBITS_2, 
				SerialEventContainer.STOPBITS_2,
				"com.lorvetro.eventmanager.sheet.SerialEventContainer.STOPBITS_2", 
		};
		// Offers COM1 to COM4 and /dev/ttyS0 to /dev/ttyS3; COM_5 to COM_8 are defined in the
		// container but not listed here.
		Object[] comports = new Object[] {
			SerialEventContainer.COM_1, SerialEventContainer.COM_1,
				"com.lorvetro.eventmanager.sheet.SerialEventContainer.COM_1",
			SerialEventContainer.COM_2, SerialEventContainer.COM_2,
				"com.lorvetro.eventmanager.sheet.SerialEventContainer.COM_2",
			SerialEventContainer.COM_3, SerialEventContainer.COM_3,
				"com.lorvetro.eventmanager.sheet.SerialEventContainer.COM_3",
			SerialEventContainer.COM_4, SerialEventContainer.COM_4,
				"com.lorvetro.eventmanager.sheet.SerialEventContainer.COM_4",
			SerialEventContainer.TTYS_0, SerialEventContainer.TTYS_0,
				"com.lorvetro.eventmanager.sheet.SerialEventContainer.TTYS_0",
			SerialEventContainer.TTYS_1, SerialEventContainer.TTYS_1,
				"com.lorvetro.eventmanager.sheet.SerialEventContainer.TTYS_1",
			SerialEventContainer.TTYS_2, SerialEventContainer.TTYS_2,
				"com.lorvetro.eventmanager.sheet.SerialEventContainer.TTYS_2",
			SerialEventContainer.TTYS_3, SerialEventContainer.TTYS_3,
				"com.lorvetro.eventmanager.sheet.SerialEventContainer.TTYS_3",
		};
		// Property names must match getter and setter pairs, e.g. "baudRate" pairs with
		// getBaudRate and setBaudRate; the order here is the order of the returned array.
		return new PropertyDescriptor[] {
				createPropertyDescriptor(
					"name",
					new Object[] {
						"shortDescription", "The name of the event. " +
						"Cannot contain forward or backward slash.",
					}
				),
				createPropertyDescriptor(
					"baudRate",
					new Object[] {
						"enumerationValues",
						baudrate,
						"shortDescription", 
						"Select the rate of information transfer through the serial port.",
					}
				),
				createPropertyDescriptor(
					"dataBits",
					new Object[] {
						"enumerationValues",
						databits,
						"shortDescription", 
						"Select the number of bits for each character." +
						" 7 or 8 is the most common setting.",
					}
				),
				createPropertyDescriptor(
					"flowControl",
					new Object[] {
						"enumerationValues",
						flowcontrol,
						"shortDescription", 
						"Select the method for controlling the data flow.",
					}
				),
				createPropertyDescriptor(
					"parity",
					new Object[] {
						"enumerationValues",
						parity,
						"shortDescription", 
						"Select a method for error checking.",
					}
				),
				createPropertyDescriptor(
					"port",
					new Object[] {
						"enumerationValues",
						comports,
						"shortDescription", 
						"Select the data entry and exit port.",
					}
				),
				createPropertyDescriptor(
					"stopBits",
					new Object[] {
						"enumerationValues",
						stopbits,
						"shortDescription", 
						"Select the amount of time between transmitted characters.",
					}
				),
				createPropertyDescriptor(
					"enabled",
					new Object[] {
						"expert", Boolean.TRUE,
						"shortDescription", "Set true to enable this event.",
					}
				),
		};
	}

	/**
	 * Only the 16x16 colour icon is custom: SerialEvent.gif is tried first, and if loadImage
	 * returns null the generic EventDefinition.gif is used. Every other icon kind is left to the
	 * superclass.
	 */
	public Image getIcon(int iconKind) {
		switch (iconKind) {
		case BeanInfo.ICON_COLOR_16x16:
			Image image = loadImage("images/SerialEvent.gif");
			if (image != null) return image;
			return loadImage("images/EventDefinition.gif");
		default:
			return super.getIcon(iconKind);
		}
	}

}
