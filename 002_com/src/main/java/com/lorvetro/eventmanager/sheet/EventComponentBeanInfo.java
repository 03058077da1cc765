/*
 * Supplies JavaBeans metadata for EventComponent: a preferred bean descriptor, an empty property
 * list, and icons taken entirely from DBaseBeanInfo.
 */
package com.lorvetro.eventmanager.sheet;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class EventComponentBeanInfo extends DBaseBeanInfo
{
	private static final Class classEventComponent = EventComponent.class;

	public EventComponentBeanInfo()
	{
		super();
	}


	public BeanDescriptor getBeanDescriptor()
	{
		return(createBeanDescriptor(classEventComponent, new Object[] {
			"preferred", Boolean.TRUE, 
			"shortDescription", "EventComponent"
        }));
	}


	private PropertyDescriptor createPropertyDescriptor(String name, Object[] values)
	{
		return(super.createPropertyDescriptor(classEventComponent, name, values));
	}


	public PropertyDescriptor[] getPropertyDescriptors()
	{
		return(new PropertyDescriptor [] {});
	}


	public Image getIcon(int iconType)
	{
		// Because the switch has only a default branch, every icon type is passed through to the
		// superclass unchanged.
		switch(iconType)
		{
			default:
				return(super.getIcon(iconType));
		}
	}
}
