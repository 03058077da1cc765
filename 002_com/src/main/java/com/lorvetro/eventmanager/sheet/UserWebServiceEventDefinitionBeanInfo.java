/*
 * Builds JavaBeans metadata for UserWebServiceEventDefinition with the DBaseBeanInfo helpers: a
 * preferred bean descriptor labelled with the class name, an empty property list, and a 16x16
 * color icon that falls back to a shared image.
 */
package com.lorvetro.eventmanager.sheet;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class UserWebServiceEventDefinitionBeanInfo extends DBaseBeanInfo
{
	private final static Class classUserWebServiceEventDefinition = UserWebServiceEventDefinition.class;

	public BeanDescriptor getBeanDescriptor()
	{
		return createBeanDescriptor(	classUserWebServiceEventDefinition,
										new Object[] { "preferred", Boolean.TRUE,
													   "shortDescription", "UserWebServiceEventDefinition" } );
	}

	private PropertyDescriptor createPropertyDescriptor(String propertyName, Object[] attributes)
	{
		return super.createPropertyDescriptor(classUserWebServiceEventDefinition, propertyName, attributes);
	}

	/**
	 * An empty array means no properties appear and none are discovered automatically, which null
	 * would allow.
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		return new PropertyDescriptor[0];
	}

	public java.awt.Image getIcon(int iconKind)
	{
		switch(iconKind)
		{
			case ICON_COLOR_16x16:
			{
				java.awt.Image awtImage = loadImage("images/EventSheetScript.gif");
				// The generic image is the fallback when the first load returns null.
				return (awtImage != null) ? awtImage : loadImage("images/EventDefinition.gif");
			}
			default:
				return super.getIcon(iconKind);
		}
	}
}
