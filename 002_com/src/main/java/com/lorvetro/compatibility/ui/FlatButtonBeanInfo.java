/*
 * Supplies bean metadata for FlatButton: a preferred descriptor, property descriptors for its
 * script, image, rollover and round border settings, and a 16x16 icon. Each descriptor goes
 * through a private overload that fixes the bean class. getIcon falls from Button.gif to
 * CComponent.gif before returning null.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

/**
 * FlatButton BeanInfo
 */
public class FlatButtonBeanInfo extends DBaseBeanInfo
{
	/**
	 * Bean class shared by all descriptors created here.
	 */
	private static final Class classFlatButton = FlatButton.class;

	public FlatButtonBeanInfo()
	{
		super();
	}

	public BeanDescriptor getBeanDescriptor() {
		return createBeanDescriptor(classFlatButton,
			new Object[] {
				"preferred", Boolean.TRUE,
				"shortDescription", "An implementation of a \"push\" button."
			});
	}

	private PropertyDescriptor createPropertyDescriptor(String name, Object[] attributes) {
		return super.createPropertyDescriptor(classFlatButton, name, attributes);
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Alignment table used here for imageAlign, with a label, stored Integer and Java
		// expression per entry. The values are not consecutive, for example 33 for TOP LEFT and 34
		// for TOP CENTER.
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
		// Built fresh on each call. The two round border properties pass the name canRound as
		// their isEditable value instead of a Boolean, so both share one editability rule.
		// clickScript is flagged hidden.
		return new PropertyDescriptor[]
		{
			createPropertyDescriptor("clickScript",
				new Object[] {
					"hidden", Boolean.TRUE,
					"shortDescription", "clickScript"
				}),
			createPropertyDescriptor("iconTextGap",
				new Object[] {
					"expert", Boolean.TRUE,
					"shortDescription", "Defines the space between the text and image, if both are defined"
				}),
			createPropertyDescriptor("imageAlign",
				new Object[] {
					"enumerationValues", contentalignment,
					"shortDescription", "Select the alignment of the image within the control."
				}),
			createPropertyDescriptor("imageHolder",
				new Object[] {
					"shortDescription", "Select the image to display in the control. To set, check the checkbox."
				}),
			createPropertyDescriptor("rolloverColor",
				new Object[] {
					"expert", Boolean.TRUE,
					"shortDescription", "The rollover color of the component. Button style must be SUPERFLAT."
				}),
			createPropertyDescriptor("roundBorderSize",
				new Object[] {
					"isEditable", "canRound",
					"shortDescription", "The arc size of the Round border."
				}),
			createPropertyDescriptor("roundBorderColor",
				new Object[] {
					"isEditable", "canRound",
					"shortDescription", "The color of the Round border."
				})
		};
	}

	/**
	 * Only the 16x16 color type loads images, and it returns null when neither image loads. Other
	 * icon types go to the base class.
	 */
	public java.awt.Image getIcon(int iconType)
	{
		java.awt.Image image;

		switch (iconType)
		{
			case BeanInfo.ICON_COLOR_16x16:
				if ((image = loadImage("images/Button.gif")) != null)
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
