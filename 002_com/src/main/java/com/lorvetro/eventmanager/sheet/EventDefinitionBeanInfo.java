/*
 * Supplies JavaBeans metadata for EventDefinition: a preferred bean descriptor, the script and
 * enabled properties, and its own 16x16 colour icon. Descriptors are built by helpers inherited
 * from DBaseBeanInfo.
 */
package com.lorvetro.eventmanager.sheet;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class EventDefinitionBeanInfo extends DBaseBeanInfo
{
	private static final Class classEventDefinition = EventDefinition.class;

	public EventDefinitionBeanInfo()
	{
		super();
	}


	public BeanDescriptor getBeanDescriptor()
	{
		return(createBeanDescriptor(classEventDefinition, new Object[] {
			"preferred", Boolean.TRUE, 
			"shortDescription", "EventDefinition"
        }));
	}


	private PropertyDescriptor createPropertyDescriptor(String name, Object[] values)
	{
		return(super.createPropertyDescriptor(classEventDefinition, name, values));
	}


	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Both properties carry the hidden flag, so property sheets that honour it do not display
		// them, though they stay described for introspection.
		return(new PropertyDescriptor[]
        {
			createPropertyDescriptor("script", new Object[]
            {
				"hidden", Boolean.TRUE, 
				"shortDescription", "script"
            }),
			createPropertyDescriptor("enabled", new Object[]
            {
				"hidden", Boolean.TRUE, 
				"shortDescription", "enabled"
            })
        });
	}


	public Image getIcon(int iconType)
	{
		switch(iconType)
		{
			case BeanInfo.ICON_COLOR_16x16 :
			{
                Image image = loadImage("images/EventDefinition.gif");
                // When the first load returns null, the same image path is loaded a second time;
                // if that also fails, null is returned.
                return (image != null) ? image : loadImage("images/EventDefinition.gif");
			}

			default :
				// All other icon types are resolved by the superclass.
				return(super.getIcon(iconType));
		}
	}
}
