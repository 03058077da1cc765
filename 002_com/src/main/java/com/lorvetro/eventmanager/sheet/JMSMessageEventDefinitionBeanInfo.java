/*
 * Gives JavaBeans metadata for JMSMessageEventDefinition: a preferred bean descriptor, an empty
 * set of property descriptors and a 16x16 color icon with a fallback image.
 */
package com.lorvetro.eventmanager.sheet;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;

public class JMSMessageEventDefinitionBeanInfo extends DBaseBeanInfo
{
	private static final Class classJMSMessageEventDefinition = JMSMessageEventDefinition.class;
	
	public BeanDescriptor getBeanDescriptor()
	{
		return createBeanDescriptor(classJMSMessageEventDefinition, new Object[]
			{
				"preferred", Boolean.TRUE,
				"shortDescription", "JMSMessageEventDefinition"
			});
	}
	
	private java.beans.PropertyDescriptor createPropertyDescriptor(String sPropertyName, Object[] o)
	{
		return super.createPropertyDescriptor(classJMSMessageEventDefinition, sPropertyName, o);
	}
	
	public java.beans.PropertyDescriptor[] getPropertyDescriptors()
	{
		// Returns an empty array rather than null, so this class itself lists no properties.
		return new java.beans.PropertyDescriptor[]
			{
			};
	}
	
	public java.awt.Image getIcon(int iconKind)
	{
		// ICON_MONO_32x32 ICON_COLOR_16x16 ICON_COLOR_32x32
		switch (iconKind)
		{
			// The script image is tried first, and the event definition image is used when it
			// loads as null; other kinds use the superclass.
			case BeanInfo.ICON_COLOR_16x16:
			{
				java.awt.Image img = loadImage("images/EventSheetScript.gif");
				return img != null ? img : loadImage("images/EventDefinition.gif");
			}
		}
		return super.getIcon(iconKind);
	}
}
