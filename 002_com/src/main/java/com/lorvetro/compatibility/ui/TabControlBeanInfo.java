/*
 * Supplies java.beans metadata for TabControl: a preferred container bean descriptor, one hidden
 * script property and a 16x16 color icon with a shared fallback, all built through DBaseBeanInfo
 * helpers bound to one class constant.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class TabControlBeanInfo extends DBaseBeanInfo {

private static final Class classTabControl = TabControl.class; 

/**
 * Constructor for TabControlBeanInfo
 */
public TabControlBeanInfo() {
	super();
}
/**
 * getBeanDescriptor method for beaninfo
 */
public BeanDescriptor getBeanDescriptor(){
	// isContainer TRUE sits beside preferred, keys and values alternating.
	return createBeanDescriptor(classTabControl, 
		new Object[] {
			"preferred", Boolean.TRUE, 
			"isContainer", Boolean.TRUE, 
			"shortDescription", "TabControl.",
		});
}
/**
 * createPropertyDescriptor method for beaninfo
 * @param name java.lang.String
 * @param values java.lang.Object[]
 */
private PropertyDescriptor createPropertyDescriptor(String name, Object[] values) {
	return super.createPropertyDescriptor(classTabControl, name, values);
}
/**
 * getPropertyDescriptor method for beaninfo
 */
public PropertyDescriptor[] getPropertyDescriptors(){
	// Only selectedIndexChangedScript is declared, flagged hidden with its own name as
	// description.
	PropertyDescriptor[] pds = new PropertyDescriptor[] {
		createPropertyDescriptor("selectedIndexChangedScript", new Object[] { "hidden", Boolean.TRUE, "shortDescription", "selectedIndexChangedScript", })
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
		// Tries TabControl.gif and returns CComponent.gif when that load gives null; other icon
		// types go to the base class.
		case java.beans.BeanInfo.ICON_COLOR_16x16:{
			java.awt.Image image = null;
			image = loadImage("images/TabControl.gif");
			if (image != null) return image;
			return loadImage("images/CComponent.gif");
		}
	default:
		return super.getIcon(iconType);
	}
}
}
