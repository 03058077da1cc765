/*
 * Supplies java.beans metadata for TreeView: a preferred bean descriptor, nineteen property
 * descriptors and a 16x16 color icon, built through DBaseBeanInfo helpers bound to one class
 * constant. Attribute arrays alternate key and value. The properties fall into styling entries, a
 * borderStyle enumeration, behaviour flags, seven hidden script properties and two round-border
 * entries that pass a string-valued isEditable key.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class TreeViewBeanInfo extends DBaseBeanInfo {

/**
 * Shared by every helper call, so each descriptor here names TreeView.
 */
private static final Class classTreeView = TreeView.class; 

/**
 * Constructor for TreeViewBeanInfo
 */
public TreeViewBeanInfo() {
	super();
}
/**
 * getBeanDescriptor method for beaninfo
 */
public BeanDescriptor getBeanDescriptor(){
	// Two key/value pairs: preferred TRUE and the description; no isContainer key.
	return createBeanDescriptor(classTreeView, 
		new Object[] {
			"preferred", Boolean.TRUE, 
			"shortDescription", "TreeView.",
		});
}
/**
 * createPropertyDescriptor method for beaninfo
 * @param name java.lang.String
 * @param values java.lang.Object[]
 */
private PropertyDescriptor createPropertyDescriptor(String name, Object[] values) {
	// Binds the inherited helper to TreeView so entries give only a name and attribute pairs.
	return super.createPropertyDescriptor(classTreeView, name, values);
}
/**
 * getPropertyDescriptor method for beaninfo
 */
public PropertyDescriptor[] getPropertyDescriptors(){
	// Five triples numbered 0 to 4 in listed order; labels use spaces while the initializer text
	// uses underscores, so choosing FIXED 3D stores 2 and writes BorderStyle.FIXED_3D.
	Object[] borderstyleEnum = new Object[] {
			"NONE", new Integer( 0 ), "BorderStyle.NONE" ,
			"FIXED SINGLE", new Integer( 1 ), "BorderStyle.FIXED_SINGLE" ,
			"FIXED 3D", new Integer( 2 ), "BorderStyle.FIXED_3D" ,
			"RAISED 3D", new Integer( 3 ), "BorderStyle.RAISED_3D" ,
			"ROUND", new Integer( 4 ), "BorderStyle.ROUND" ,
			};

	// showLines, sorted, borderStyle and the two round-border entries lack expert TRUE; each
	// script entry is hidden and described by its own name. The round-border pair passes the
	// String canRound under isEditable instead of a Boolean, and how that is read is up to
	// DBaseBeanInfo's createPropertyDescriptor.
	PropertyDescriptor[] pds = new PropertyDescriptor[] {
		createPropertyDescriptor("backColor", new Object[] { "expert", Boolean.TRUE, "shortDescription", "The background color of the component.", }),
		createPropertyDescriptor("font", new Object[] { "expert", Boolean.TRUE, "shortDescription", "The font, size, and style used to display text associated with the component.", }),
		createPropertyDescriptor("foreColor", new Object[] { "expert", Boolean.TRUE, "shortDescription", "The foreground color of the component.", }),
		createPropertyDescriptor("location", new Object[] { "expert", Boolean.TRUE, "shortDescription", "Define left and top edge positions of component relative to its container. In pixels. Left edge: X. Right edge: Y. Origin is upper left corner of container.", }),
		createPropertyDescriptor("borderStyle", new Object[] { "enumerationValues", borderstyleEnum, "shortDescription", "Select the type of border around the component.", }),
		createPropertyDescriptor("checkBoxes", new Object[] { "expert", Boolean.TRUE, "shortDescription", "Set to true to display checkboxes.", }),
		createPropertyDescriptor("labelEdit", new Object[] { "expert", Boolean.TRUE, "shortDescription", "Set to true to allow users to edit tree node labels.", }),
		createPropertyDescriptor("showLines", new Object[] { "shortDescription", "Set to true to display hierarchy lines.", }),
		createPropertyDescriptor("showRootLines", new Object[] { "expert", Boolean.TRUE, "shortDescription", "Set to true to display connections between root nodes.", }),
		createPropertyDescriptor("sorted", new Object[] { "shortDescription", "Set to true to sort nodes alphabetically.", }),
		createPropertyDescriptor("checkedScript", new Object[] { "hidden", Boolean.TRUE, "shortDescription", "checkedScript", }),
		createPropertyDescriptor("clickScript", new Object[] { "hidden", Boolean.TRUE, "shortDescription", "clickScript", }),
		createPropertyDescriptor("collapsedScript", new Object[] { "hidden", Boolean.TRUE, "shortDescription", "collapsedScript", }),
		createPropertyDescriptor("doubleClickScript", new Object[] { "hidden", Boolean.TRUE, "shortDescription", "doubleClickScript", }),
		createPropertyDescriptor("expandedScript", new Object[] { "hidden", Boolean.TRUE, "shortDescription", "expandedScript", }),
		createPropertyDescriptor("labelEditedScript", new Object[] { "hidden", Boolean.TRUE, "shortDescription", "labelEditedScript", }),
		createPropertyDescriptor("selectedScript", new Object[] { "hidden", Boolean.TRUE, "shortDescription", "selectedScript", }),
		createPropertyDescriptor("roundBorderSize", new Object[] { "isEditable", "canRound", "shortDescription", "The arc size of the Round border.", }),
		createPropertyDescriptor("roundBorderColor", new Object[] { "isEditable", "canRound", "shortDescription", "The color of the Round border.", })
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
		// TreeView.gif is tried for the 16x16 color icon and CComponent.gif returned when that
		// load gives null.
		case java.beans.BeanInfo.ICON_COLOR_16x16:{
			java.awt.Image image = null;
			image = loadImage("images/TreeView.gif");
			if (image != null) return image;
			return loadImage("images/CComponent.gif");
		}
	default:
		// Other icon kinds defer to the base class.
		return super.getIcon(iconType);
	}
}
}
