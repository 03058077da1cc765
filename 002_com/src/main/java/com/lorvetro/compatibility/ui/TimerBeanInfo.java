/*
 * Supplies java.beans metadata for Timer: a preferred bean descriptor, three property descriptors
 * and a 16x16 color icon, built through DBaseBeanInfo helpers bound to one class constant, with
 * attributes passed as alternating key and value arrays.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class TimerBeanInfo extends DBaseBeanInfo {

/**
 * Resolves to the Timer class in this package, since no other Timer is imported.
 */
private static final Class classTimer = Timer.class; 

/**
 * Constructor for TimerBeanInfo
 */
public TimerBeanInfo() {
	super();
}
/**
 * getBeanDescriptor method for beaninfo
 */
public BeanDescriptor getBeanDescriptor(){
	return createBeanDescriptor(classTimer, 
		new Object[] {
			"preferred", Boolean.TRUE, 
			"shortDescription", "Timer.",
		});
}
/**
 * createPropertyDescriptor method for beaninfo
 * @param name java.lang.String
 * @param values java.lang.Object[]
 */
private PropertyDescriptor createPropertyDescriptor(String name, Object[] values) {
	return super.createPropertyDescriptor(classTimer, name, values);
}
/**
 * getPropertyDescriptor method for beaninfo
 */
public PropertyDescriptor[] getPropertyDescriptors(){
	// enabled carries activityHidden TRUE, interval is in milliseconds per its description, and
	// firedScript is hidden.
	PropertyDescriptor[] pds = new PropertyDescriptor[] {
		createPropertyDescriptor("enabled", new Object[] { "activityHidden", Boolean.TRUE, "shortDescription", "Set to true to enable the timer. If you select false, then the timer event will not trigger.", }),
		createPropertyDescriptor("interval", new Object[] { "shortDescription", "The number of milliseconds between timer events.", }),
		createPropertyDescriptor("firedScript", new Object[] { "hidden", Boolean.TRUE, "shortDescription", "firedScript", })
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
		// Timer.gif first, then CComponent.gif when that load returns null; other icon kinds defer
		// to the base class.
		case java.beans.BeanInfo.ICON_COLOR_16x16:{
			java.awt.Image image = null;
			image = loadImage("images/Timer.gif");
			if (image != null) return image;
			return loadImage("images/CComponent.gif");
		}
	default:
		return super.getIcon(iconType);
	}
}
}
