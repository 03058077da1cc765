/*
 * Supplies JavaBeans metadata for CalendarEventDefinition: a preferred bean descriptor, no
 * described properties and a 16x16 colour icon.
 */
package com.lorvetro.eventmanager.sheet;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class CalendarEventDefinitionBeanInfo extends DBaseBeanInfo
{
	private static final Class classCalendarEventDefinition = CalendarEventDefinition.class;

	public CalendarEventDefinitionBeanInfo()
	{
		super();
	}


	public BeanDescriptor getBeanDescriptor()
	{
		return(createBeanDescriptor(classCalendarEventDefinition, new Object[] {
			"preferred", Boolean.TRUE, 
			"shortDescription", "CalendarEventDefinition"
        }));
	}


	private PropertyDescriptor createPropertyDescriptor(String name, Object[] values)
	{
		return(super.createPropertyDescriptor(classCalendarEventDefinition, name, values));
	}


	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// The empty array means introspection through this BeanInfo reports no properties for the
		// bean.
		return(new PropertyDescriptor [] {});
	}


	public Image getIcon(int iconType)
	{
		switch(iconType)
		{
            case BeanInfo.ICON_COLOR_16x16 :
            {
                Image image = loadImage("images/EventSheetScript.gif");
                // A null from the script icon load falls back to the generic event definition
                // image, which may also be null.
                return (image != null) ? image : loadImage("images/EventDefinition.gif");
            }

            default :
                // Every icon type except 16x16 colour is resolved by the superclass.
                return(super.getIcon(iconType));
		}
	}
}
