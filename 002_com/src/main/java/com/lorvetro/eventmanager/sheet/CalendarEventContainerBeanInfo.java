/*
 * Supplies JavaBeans introspection metadata for CalendarEventContainer: a preferred bean
 * descriptor, three described properties and a 16x16 colour icon. Each descriptor comes from
 * factory helpers inherited from DBaseBeanInfo, which take the bean class and an array of
 * alternating attribute names and values.
 */
package com.lorvetro.eventmanager.sheet;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;
import com.lorvetro.shopflow.property.editor.CronPropertyEditor;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class CalendarEventContainerBeanInfo extends DBaseBeanInfo
{
	private static final Class classCalendarEventContainer = CalendarEventContainer.class;

	public CalendarEventContainerBeanInfo()
	{
		super();
	}


	public BeanDescriptor getBeanDescriptor()
	{
		return(createBeanDescriptor(classCalendarEventContainer, new Object[] {
			"preferred", Boolean.TRUE, 
			"shortDescription", "CalendarEventContainer"
        }));
	}


	/**
	 * Binds every property descriptor built here to CalendarEventContainer, so each call needs
	 * only the property name and attribute pairs.
	 */
	private PropertyDescriptor createPropertyDescriptor(String name, Object[] values)
	{
		return(super.createPropertyDescriptor(classCalendarEventContainer, name, values));
	}


	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// The cronExpression property is edited through CronPropertyEditor, and enabled is flagged
		// expert.
		return(new PropertyDescriptor [] {
			createPropertyDescriptor("name", new Object[] {
				"shortDescription", "The name of the event. Cannot contain forward or backward slash."
            }),
			createPropertyDescriptor("cronExpression", new Object[] {
				"shortDescription", "A Cron Expression string, specifying event triggering times.",
				"propertyEditorClass", CronPropertyEditor.class
            }),
			createPropertyDescriptor("enabled", new Object[] {
				"expert", Boolean.TRUE,
				"shortDescription", "Set true to enable this event."
            })
        });
	}


	public Image getIcon(int iconType)
	{
		switch(iconType)
		{
            case BeanInfo.ICON_COLOR_16x16 :
            {
                Image image = loadImage("images/CalendarEvent.gif");
                // If the calendar image is not found, the generic event definition image is tried
                // instead; null results if both loads fail.
                return (image != null) ? image : loadImage("images/EventDefinition.gif");
            }

            default :
                return (super.getIcon(iconType));
		}
	}
}
