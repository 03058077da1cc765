/*
 * Describes TimerEventContainer to a bean property editor. It gives a preferred bean descriptor
 * and three properties (name, interval and enabled) bound to the class through the private helper.
 * It also gives a timer-specific 16x16 color icon, with the shared EventDefinition image as a
 * fallback.
 */
package com.lorvetro.eventmanager.sheet;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class TimerEventContainerBeanInfo extends DBaseBeanInfo
{
	private final static Class classTimerEventContainer = TimerEventContainer.class;

	public BeanDescriptor getBeanDescriptor()
	{
		return createBeanDescriptor(	classTimerEventContainer,
										new Object[] { "preferred", Boolean.TRUE,
													   "shortDescription", "TimerEventContainer" } );
	}

	private PropertyDescriptor createPropertyDescriptor(String propertyName, Object[] attributes)
	{
		return super.createPropertyDescriptor(classTimerEventContainer, propertyName, attributes);
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// The length is fixed at 3 and must match the number of slots filled below; a slot left
		// unassigned would be returned as null.
		PropertyDescriptor[] propertyDescriptors = new PropertyDescriptor[3];		
		propertyDescriptors[0]	= createPropertyDescriptor("name", 
											new Object[] { "shortDescription", "The name of the event. Cannot contain forward or backward slash." } );
		propertyDescriptors[1]	= createPropertyDescriptor("interval", 
											new Object[] { "shortDescription", "The number of milliseconds between timer events." } );
		// The enabled property is flagged expert, so editors that separate expert features can
		// keep it out of the basic view.
		propertyDescriptors[2]	= createPropertyDescriptor("enabled", 
											new Object[] { "expert", Boolean.TRUE, "shortDescription", "Set true to enable this event." } );
		return propertyDescriptors;
	}

	public java.awt.Image getIcon(int iconKind)
	{
		switch(iconKind)
		{
			case ICON_COLOR_16x16:
			{
				java.awt.Image awtImage = loadImage("images/TimerEvent.gif");
				// A null from loadImage selects the generic event image instead.
				return (awtImage != null) ? awtImage : loadImage("images/EventDefinition.gif");
			}
			default:
				return super.getIcon(iconKind);
		}
	}
}
