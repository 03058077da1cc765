/*
 * Describes FlatBase for bean tools with a preferred bean descriptor, a property list with
 * enumerated choices for style and text alignment, and whatever icon the base class supplies.
 * Descriptors come from the DBaseBeanInfo helpers through a private overload that fixes the bean
 * class.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * FlatBase BeanInfo
 */
public class FlatBaseBeanInfo
	extends DBaseBeanInfo
{
	/**
	 * Bean class used for every descriptor built here.
	 */
	private static final Class classFlatBase = FlatBase.class;

	public FlatBaseBeanInfo()
	{
		super();
	}

	public BeanDescriptor getBeanDescriptor()
	{
		return createBeanDescriptor(classFlatBase,
			new Object[] {
				"preferred", Boolean.TRUE,
				"shortDescription", "FlatBase."
			});
	}

	private PropertyDescriptor createPropertyDescriptor(String name, Object[] attributes)
	{
		return super.createPropertyDescriptor(classFlatBase, name, attributes);
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Enumeration triples of label, stored Integer and Java expression. The content alignment
		// values are not consecutive, so code that stores or compares textAlign must use these
		// exact Integers. For example, "MIDDLE CENTER" stores 18, not its list position 4.
		Object[]
			flatstyle = new Object[] {
				"FLAT", new Integer(0), "FlatStyle.FLAT",
				"STANDARD", new Integer(1), "FlatStyle.STANDARD", 
				"SUPERFLAT", new Integer(2), "FlatStyle.SUPERFLAT",
				"ROUND", new Integer(3), "FlatStyle.ROUND"
			},
			contentalignment = new Object[] {
				"TOP LEFT", new Integer(33), "ContentAlignment.TOPLEFT",  
				"TOP CENTER", new Integer(34), "ContentAlignment.TOPCENTER",
				"TOP RIGHT", new Integer(36), "ContentAlignment.TOPRIGHT",
				"MIDDLE LEFT", new Integer(17), "ContentAlignment.MIDDLELEFT",
				"MIDDLE CENTER", new Integer(18), "ContentAlignment.MIDDLECENTER",
				"MIDDLE RIGHT", new Integer(20), "ContentAlignment.MIDDLERIGHT",
				"BOTTOM LEFT", new Integer(65), "ContentAlignment.BOTTOMLEFT",
				"BOTTOM CENTER", new Integer(66), "ContentAlignment.BOTTOMCENTER",
				"BOTTOM RIGHT", new Integer(68), "ContentAlignment.BOTTOMRIGHT"
			};
		// A fresh array is built on every call. style and textAlign take their chooser values from
		// the tables above. style, text, textAlign and textId are the entries without the expert
		// flag.
		return new PropertyDescriptor[] {
			createPropertyDescriptor("backColor",
				new Object[] {
					"expert", Boolean.TRUE,
					"shortDescription", "The background color of the component."
				}),
			createPropertyDescriptor("font",
				new Object[] {
					"expert", Boolean.TRUE,
					"shortDescription", "The font, size, and style used to display text associated with the component."
				}),
			createPropertyDescriptor("foreColor",
				new Object[] {
					"expert", Boolean.TRUE,
					"shortDescription", "The foreground color of the component."
				}),
			createPropertyDescriptor("location",
				new Object[] {
					"expert", Boolean.TRUE,
					"shortDescription", "Define left and top edge positions of component relative to its container. In pixels. Left edge: X. Right edge: Y. Origin is upper left corner of container."
				}),
			createPropertyDescriptor("style",
				new Object[] {
					"enumerationValues", flatstyle,
					"shortDescription", "Select the style of the component."
				}),
			createPropertyDescriptor("text",
				new Object[] {
					"shortDescription", "The text associated with the component."
				}),
			createPropertyDescriptor("textAlign",
				new Object[] {
					"enumerationValues", contentalignment,
					"shortDescription", "Select the alignment of the text on the component."
				}),
			createPropertyDescriptor("textId",
				new Object[] {
					"shortDescription", "The messageId used for localized text"
				})
		};
	}

	/**
	 * No control-specific image exists, so every icon type, including 16x16 color, is answered by
	 * the base class.
	 */
	public java.awt.Image getIcon(int iconType)
	{
		return super.getIcon(iconType);
	}

}
