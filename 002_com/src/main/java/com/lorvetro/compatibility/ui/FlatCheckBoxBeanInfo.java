/*
 * Describes FlatCheckBox to bean tools with a preferred descriptor, six property descriptors and a
 * 16x16 icon. Property descriptors are built through a private overload that fixes the bean class.
 * getIcon tries CheckBox.gif, then CComponent.gif.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

/**
 * FlatCheckBox BeanInfo
 */
public class FlatCheckBoxBeanInfo
	extends DBaseBeanInfo
{
	/**
	 * Bean class for every descriptor in this class.
	 */
	private static final Class classFlatCheckBox = FlatCheckBox.class;

	public FlatCheckBoxBeanInfo()
	{
		super();
	}

	public BeanDescriptor getBeanDescriptor()
	{
		return createBeanDescriptor(classFlatCheckBox,
			new Object[] {
				"preferred", Boolean.TRUE,
				"shortDescription", "An implementation of a checkbox."
			});
	}

	private PropertyDescriptor createPropertyDescriptor(String name, Object[] attributes)
	{
		return super.createPropertyDescriptor(classFlatCheckBox, name, attributes);
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Alignment triples for checkAlign, each with a label, stored Integer and Java expression.
		// The stored values skip numbers, so any edit must keep each label paired with its own
		// Integer.
		Object[]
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
		// Fresh array on each call. style, the two round border properties and the two scripts are
		// all flagged hidden, which leaves checkAlign as the only property without a flag.
		return new PropertyDescriptor[] {
			createPropertyDescriptor("checkAlign",
				new Object[] {
					"enumerationValues", contentalignment,
					"shortDescription", "Select the alignment of the checkmark on the control."
				}),
			createPropertyDescriptor("clickScript",
				new Object[] {
					"hidden", Boolean.TRUE,
					"shortDescription", "clickScript"
				}),
			createPropertyDescriptor("doubleClickScript",
				new Object[] {
					"hidden", Boolean.TRUE,
					"shortDescription", "doubleClickScript"
				}),
			createPropertyDescriptor("style",
				new Object[] {
					"hidden", Boolean.TRUE,
					"shortDescription", "Select the style of the component."
				}),
			createPropertyDescriptor("roundBorderSize",
				new Object[] {
					"hidden", Boolean.TRUE,
					"shortDescription", "The arc size of the Round border."
				}),
			createPropertyDescriptor("roundBorderColor",
				new Object[] {
					"hidden", Boolean.TRUE,
					"shortDescription", "The color of the Round border."
				})
		};
	}

	/**
	 * For 16x16 color, a failed load of CheckBox.gif falls back to CComponent.gif and then to
	 * null. Other icon types go to the base class.
	 */
	public java.awt.Image getIcon(int iconType)
	{
		java.awt.Image image;

		switch (iconType)
		{
			case BeanInfo.ICON_COLOR_16x16:
				if ((image = loadImage("images/CheckBox.gif")) != null)
					return image;
				if ((image = loadImage("images/CComponent.gif")) != null)
					return image;
				break;
			default:
				return super.getIcon(iconType);
		}

		return null;
	}

}
