/*
 * Supplies java.beans metadata for TabPage: a preferred container bean descriptor, two plain
 * property descriptors and a 16x16 color icon, built with DBaseBeanInfo helpers keyed to one class
 * constant.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class TabPageBeanInfo extends DBaseBeanInfo {

/**
 * Shared by every helper call so all descriptors here describe TabPage.
 */
private static final Class classTabPage = TabPage.class; 

/**
 * Constructor for TabPageBeanInfo
 */
public TabPageBeanInfo() {
	super();
}
/**
 * getBeanDescriptor method for beaninfo
 */
public BeanDescriptor getBeanDescriptor(){
	return createBeanDescriptor(classTabPage, 
		new Object[] {
			"preferred", Boolean.TRUE, 
			"isContainer", Boolean.TRUE, 
			"shortDescription", "TabPage.",
		});
}
/**
 * createPropertyDescriptor method for beaninfo
 * @param name java.lang.String
 * @param values java.lang.Object[]
 */
private PropertyDescriptor createPropertyDescriptor(String name, Object[] values) {
	return super.createPropertyDescriptor(classTabPage, name, values);
}
/**
 * getPropertyDescriptor method for beaninfo
 */
public PropertyDescriptor[] getPropertyDescriptors(){
	// Neither entry sets hidden or expert, so each carries just a shortDescription pair; text
	// holds the tab label and textId the message id for localized text.
	PropertyDescriptor[] pds = new PropertyDescriptor[] {
		createPropertyDescriptor("text", new Object[] { "shortDescription", "The text to appear on the tab.", }),
		createPropertyDescriptor("textId", new Object[] { "shortDescription", "The messageId used for localized text", })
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
		case java.beans.BeanInfo.ICON_COLOR_16x16:{
			// TabPage.gif is tried for the 16x16 color icon, with CComponent.gif returned if that
			// load gives null.
			java.awt.Image image = null;
			image = loadImage("images/TabPage.gif");
			if (image != null) return image;
			return loadImage("images/CComponent.gif");
		}
	default:
		return super.getIcon(iconType);
	}
}
}
