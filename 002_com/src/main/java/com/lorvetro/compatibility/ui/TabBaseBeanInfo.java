/*
 * Supplies java.beans metadata for TabBase: a preferred bean descriptor that also sets
 * isContainer, and seven property descriptors built through DBaseBeanInfo helpers tied to one
 * class constant. Attribute arrays alternate key and value, and alignment and sizeMode receive
 * enumeration tables of label, Integer value and initializer text. Icons come entirely from the
 * base class.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class TabBaseBeanInfo extends DBaseBeanInfo {

/**
 * Every descriptor helper call passes this, so all metadata here targets TabBase.
 */
private static final Class classTabBase = TabBase.class; 

/**
 * Constructor for TabBaseBeanInfo
 */
public TabBaseBeanInfo() {
	super();
}
/**
 * getBeanDescriptor method for beaninfo
 */
public BeanDescriptor getBeanDescriptor(){
	// Three key/value pairs; isContainer TRUE is added beside preferred and the description.
	return createBeanDescriptor(classTabBase, 
		new Object[] {
			"preferred", Boolean.TRUE, 
			"isContainer", Boolean.TRUE, 
			"shortDescription", "TabBase.",
		});
}
/**
 * createPropertyDescriptor method for beaninfo
 * @param name java.lang.String
 * @param values java.lang.Object[]
 */
private PropertyDescriptor createPropertyDescriptor(String name, Object[] values) {
	// Binds the inherited helper to TabBase so each entry passes only a name and attribute pairs.
	return super.createPropertyDescriptor(classTabBase, name, values);
}
/**
 * getPropertyDescriptor method for beaninfo
 */
public PropertyDescriptor[] getPropertyDescriptors(){
	// Four triples numbered 0 to 3 in listed order; choosing LEFT stores 2 and writes
	// TabAlignment.LEFT.
	Object[] tabalignment = new Object[] {
			"TOP", new Integer( 0 ), "TabAlignment.TOP" ,
			"BOTTOM", new Integer( 1 ), "TabAlignment.BOTTOM" ,
			"LEFT", new Integer( 2 ), "TabAlignment.LEFT" ,
			"RIGHT", new Integer( 3 ), "TabAlignment.RIGHT" ,
			};
	Object[] tabappearance = new Object[] {
			"NORMAL", new Integer( 0 ), "TabAppearance.NORMAL" ,
			"BUTTONS", new Integer( 1 ), "TabAppearance.BUTTONS" ,
			"FLAT_BUTTONS", new Integer( 2 ), "TabAppearance.FLAT_BUTTONS" ,
			};
	// Used by sizeMode; FIXED stores 2 and writes TabSizeMode.FIXED.
	Object[] tabsizemode = new Object[] {
			"NORMAL", new Integer( 0 ), "TabSizeMode.NORMAL" ,
			"FILL_TO_RIGHT", new Integer( 1 ), "TabSizeMode.FILL_TO_RIGHT" ,
			"FIXED", new Integer( 2 ), "TabSizeMode.FIXED" ,
			};

	// alignment is the only entry without expert TRUE; sizeMode combines the expert flag with its
	// enumeration table.
	PropertyDescriptor[] pds = new PropertyDescriptor[] {
		createPropertyDescriptor("backColor", new Object[] { "expert", Boolean.TRUE, "shortDescription", "The background color of the component.", }),
		createPropertyDescriptor("font", new Object[] { "expert", Boolean.TRUE, "shortDescription", "The font, size, and style used to display text associated with the component.", }),
		createPropertyDescriptor("foreColor", new Object[] { "expert", Boolean.TRUE, "shortDescription", "The foreground color of the component.", }),
		createPropertyDescriptor("location", new Object[] { "expert", Boolean.TRUE, "shortDescription", "Define left and top edge positions of component relative to its container. In pixels. Left edge: X. Right edge: Y. Origin is upper left corner of container.", }),
		createPropertyDescriptor("alignment", new Object[] { "enumerationValues", tabalignment, "shortDescription", "Select where the tabs appear on the control.", }),
		createPropertyDescriptor("multiline", new Object[] { "expert", Boolean.TRUE, "shortDescription", "Set to true if the text on the tab can span more than one line.", }),
		createPropertyDescriptor("sizeMode", new Object[] { "expert", Boolean.TRUE, "enumerationValues", tabsizemode, "shortDescription", "Select how tabs are sized. See TabSizeMode in the API for details.", })
	};
	return pds;
}
/**
 * getIcon method for beaninfo
 * @return image
 * @param iconType int
 */
public Image getIcon(int iconType){
	// No icon of its own: every icon type, the 16x16 color one included, is whatever DBaseBeanInfo
	// returns.
	return super.getIcon(iconType);
}
}
