/*
 * Supplies JavaBeans design-time metadata for CComponent: a preferred bean descriptor and five
 * property descriptors, four of them flagged hidden and name flagged activityHidden. Every
 * descriptor is built by base-class helpers from the class literal fixed in the static initializer
 * and an array of alternating attribute keys and values.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class CComponentBeanInfo extends DBaseBeanInfo
{

	private static final Class classCComponent;

	public CComponentBeanInfo()
	{
	}

	public BeanDescriptor getBeanDescriptor()
	{
		return createBeanDescriptor(classCComponent, new Object[] {
			"preferred", Boolean.TRUE, "shortDescription", "CComponent"
		});
	}

	/**
	 * Binds each descriptor to CComponent, so callers pass only the property name and its
	 * attributes.
	 */
	private PropertyDescriptor createPropertyDescriptor(String propertyName, Object args[])
	{
		return super.createPropertyDescriptor(classCComponent, propertyName, args);
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		PropertyDescriptor aPropertyDescriptor[] = {
			createPropertyDescriptor("name", new Object[] {
				"activityHidden", Boolean.TRUE, "shortDescription", "The name of the component. Cannot contain forward or backward slash."
			}), createPropertyDescriptor("activityName", new Object[] {
				"hidden", Boolean.TRUE, "shortDescription", "internal component name"
			}), createPropertyDescriptor("currentEvent", new Object[] {
				"hidden", Boolean.TRUE, "shortDescription", "currentEvent script"
			}), createPropertyDescriptor("formPropertyChangedScript", new Object[] {
				"hidden", Boolean.TRUE, "shortDescription", "formPropertyChangedScript"
			}), createPropertyDescriptor("globalPropertyChangedScript", new Object[] {
				"hidden", Boolean.TRUE, "shortDescription", "globalPropertyChangedScript"
			})
		};
		return aPropertyDescriptor;
	}

	public Image getIcon(int iconType)
	{
		// Icon type 1, BeanInfo.ICON_COLOR_16x16, loads images/CComponent.gif; every other type is
		// answered by the base class.
		switch(iconType)
		{
		case 1:
			Image image = loadImage("images/CComponent.gif");
			if(image == null)
				image = loadImage("images/CComponent.gif");
			return image;
		}
		return super.getIcon(iconType);
	}

	static 
	{
		classCComponent = com.lorvetro.compatibility.ui.CComponent.class;
	}
}
