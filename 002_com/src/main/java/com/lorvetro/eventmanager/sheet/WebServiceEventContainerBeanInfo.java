/*
 * Describes WebServiceEventContainer to a bean property editor. It gives a preferred bean
 * descriptor and exactly two properties, the event name and an expert enabled flag, each bound to
 * the class by the private helper. It also gives a 16x16 color icon with a shared fallback image.
 */
package com.lorvetro.eventmanager.sheet;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class WebServiceEventContainerBeanInfo extends DBaseBeanInfo
{
	private final static Class classWebServiceEventContainer = WebServiceEventContainer.class;

	public BeanDescriptor getBeanDescriptor()
	{
		return createBeanDescriptor(	classWebServiceEventContainer,
										new Object[] { "preferred", Boolean.TRUE,
													   "shortDescription", "WebServiceEventContainer" } );
	}

	private PropertyDescriptor createPropertyDescriptor(String propertyName, Object[] attributes)
	{
		return super.createPropertyDescriptor(classWebServiceEventContainer, propertyName, attributes);
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// The array length of 2 matches the two indexed assignments; any extra property needs both
		// a larger length and a new slot.
		PropertyDescriptor[] propertyDescriptors = new PropertyDescriptor[2];
		propertyDescriptors[0]	= createPropertyDescriptor("name", 
											new Object[] { "shortDescription", "The name of the event. Cannot contain forward or backward slash." } );
		propertyDescriptors[1]	= createPropertyDescriptor("enabled", 
											new Object[] { "expert", Boolean.TRUE, "shortDescription", "Set true to enable this event." } );
		return propertyDescriptors;
	}

	public java.awt.Image getIcon(int iconKind)
	{
		switch(iconKind)
		{
			case ICON_COLOR_16x16:
			{
				java.awt.Image awtImage = loadImage("images/WebServiceEvent.gif");
				// If the web service image is missing, the shared EventDefinition image is used.
				return (awtImage != null) ? awtImage : loadImage("images/EventDefinition.gif");
			}
			default:
				return super.getIcon(iconKind);
		}
	}
}
