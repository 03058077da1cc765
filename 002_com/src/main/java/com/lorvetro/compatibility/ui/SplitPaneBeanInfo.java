/*
 * Supplies java.beans metadata for SplitPane: a preferred bean descriptor, twelve expert-flagged
 * property descriptors and a 16x16 color icon, built through DBaseBeanInfo helpers bound to one
 * class constant. Attribute arrays alternate key and value, and the orientation property alone
 * gets an enumeration table.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class SplitPaneBeanInfo extends DBaseBeanInfo {

/**
 * Single class reference fed to every descriptor helper, so all metadata here names SplitPane.
 */
private static final Class classSplitPane = SplitPane.class; 

/**
 * Constructor for SplitPaneBeanInfo
 */
public SplitPaneBeanInfo() {
	super();
}
/**
 * getBeanDescriptor method for beaninfo
 */
public BeanDescriptor getBeanDescriptor(){
	// Two key/value pairs: preferred set to TRUE and a one-word description.
	return createBeanDescriptor(classSplitPane, 
		new Object[] {
			"preferred", Boolean.TRUE, 
			"shortDescription", "SplitPane.",
		});
}
/**
 * createPropertyDescriptor method for beaninfo
 * @param name java.lang.String
 * @param values java.lang.Object[]
 */
private PropertyDescriptor createPropertyDescriptor(String name, Object[] values) {
	// Binds the inherited helper to SplitPane so each entry below passes only a name and its
	// attribute pairs.
	return super.createPropertyDescriptor(classSplitPane, name, values);
}
/**
 * getPropertyDescriptor method for beaninfo
 */
public PropertyDescriptor[] getPropertyDescriptors(){
	// Triples of label, Integer value and initializer text; the values are not in label order, so
	// Horizontal stores 1 and Vertical stores 0, and any reordering must keep each label with its
	// own value.
	Object[] enumOrientation = new Object[] {
			"Horizontal", new Integer(1), "SplitPane.HORIZONTAL_SPLIT",
			"Vertical", new Integer(0), "SplitPane.VERTICAL_SPLIT",
			};

	// Every entry here carries expert TRUE; the last one ends in a trailing comma, which Java
	// accepts without adding a null element, so the array holds twelve descriptors.
	PropertyDescriptor[] pds = new PropertyDescriptor[] {
		createPropertyDescriptor("backColor", new Object[] { "expert", Boolean.TRUE, "shortDescription", "The background color of the component.", }),
		createPropertyDescriptor("font", new Object[] { "expert", Boolean.TRUE, "shortDescription", "The font, size, and style used to display text associated with the component.", }),
		createPropertyDescriptor("foreColor", new Object[] { "expert", Boolean.TRUE, "shortDescription", "The foreground color of the component.", }),
		createPropertyDescriptor("location", new Object[] { "expert", Boolean.TRUE, "shortDescription", "Define left and top edge positions of component relative to its container. In pixels. Left edge: X. Right edge: Y. Origin is upper left corner of container.", }),
		createPropertyDescriptor("dividerLocation", new Object[] { "expert", Boolean.TRUE, "shortDescription", "The divider location.", }),
		createPropertyDescriptor("dividerSize", new Object[] { "expert", Boolean.TRUE, "shortDescription", "The divider size.", }),
		createPropertyDescriptor("lastDividerLocation", new Object[] { "expert", Boolean.TRUE, "shortDescription", "The last divider location.", }),
		createPropertyDescriptor("maximumDividerLocation", new Object[] { "expert", Boolean.TRUE, "shortDescription", "The maximum divider location.", }),
		createPropertyDescriptor("minimumDividerLocation", new Object[] { "expert", Boolean.TRUE, "shortDescription", "The minimum divider location.", }),
		createPropertyDescriptor("orientation", new Object[] { "expert", Boolean.TRUE, "enumerationValues", enumOrientation, "shortDescription", "The orientation.", }),
		createPropertyDescriptor("resizeWeight", new Object[] { "expert", Boolean.TRUE, "shortDescription", "The resize weight.", }),
		createPropertyDescriptor("oneTouchExpandable", new Object[] { "expert", Boolean.TRUE, "shortDescription", "The one touch expandable property.", }),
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
		// Loads SplitPane.gif for the 16x16 color icon, falling back to CComponent.gif when that
		// returns null.
		case java.beans.BeanInfo.ICON_COLOR_16x16:{
			java.awt.Image image = null;
			image = loadImage("images/SplitPane.gif");
			if (image != null) return image;
			return loadImage("images/CComponent.gif");
		}
	default:
		return super.getIcon(iconType);
	}
}
}
