/*
 * Supplies java.beans metadata for TextBase: a preferred bean descriptor and three expert-flagged
 * property descriptors, built through DBaseBeanInfo helpers bound to one class constant. No
 * getIcon is declared, so icons are whatever the base class provides.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class TextBaseBeanInfo extends DBaseBeanInfo {

/**
 * Passed to both descriptor helpers so all metadata here names TextBase.
 */
private static final Class classTextBase = TextBase.class; 

/**
 * Constructor for TextBaseBeanInfo
 */
public TextBaseBeanInfo() {
	super();
}
/**
 * getBeanDescriptor method for beaninfo
 */
public BeanDescriptor getBeanDescriptor(){
	// Two key/value pairs only; no isContainer key is given.
	return createBeanDescriptor(classTextBase, 
		new Object[] {
			"preferred", Boolean.TRUE, 
			"shortDescription", "TextBase",
		});
}
/**
 * createPropertyDescriptor method for beaninfo
 * @param name java.lang.String
 * @param values java.lang.Object[]
 */
private PropertyDescriptor createPropertyDescriptor(String name, Object[] values) {
	return super.createPropertyDescriptor(classTextBase, name, values);
}
/**
 * getPropertyDescriptor method for beaninfo
 */
public PropertyDescriptor[] getPropertyDescriptors(){
	// All three entries carry expert TRUE; maximumSize and minimumSize take width and height in
	// pixels, per their descriptions.
	PropertyDescriptor[] pds = new PropertyDescriptor[] {
		createPropertyDescriptor("maximumSize", new Object[] { "expert", Boolean.TRUE, "shortDescription", "The maximum size of the component. Enter the width and height in pixels.", }),
		createPropertyDescriptor("minimumSize", new Object[] { "expert", Boolean.TRUE, "shortDescription", "The minimum size of the component. Enter the width and height in pixels.", }),
		createPropertyDescriptor("autoResize", new Object[] { "expert", Boolean.TRUE, "shortDescription", "Set to true to enable automatically resizing the text component.", })
	};
	return pds;
}
}
