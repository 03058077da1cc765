/*
 * Describes UserWebServiceEventContainer to a bean property editor. It builds a preferred bean
 * descriptor and four property descriptors: the event name, the web service interface and
 * implementation class names, and enabled. The icon lookup answers only the 16x16 color kind,
 * trying a dedicated image and then the shared one, and hands every other kind to the superclass.
 */
package com.lorvetro.eventmanager.sheet;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class UserWebServiceEventContainerBeanInfo extends DBaseBeanInfo
{
	private final static Class classUserWebServiceEventContainer = UserWebServiceEventContainer.class;

	public BeanDescriptor getBeanDescriptor()
	{
		return createBeanDescriptor(	classUserWebServiceEventContainer,
										new Object[] { "preferred", Boolean.TRUE,
													   "shortDescription", "UserWebServiceEventContainer" } );
	}

	/**
	 * Fixes UserWebServiceEventContainer as the target so the property list needs only names and
	 * attribute pairs.
	 */
	private PropertyDescriptor createPropertyDescriptor(String propertyName, Object[] attributes)
	{
		return super.createPropertyDescriptor(classUserWebServiceEventContainer, propertyName, attributes);
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// The four slots are filled by fixed index, so adding a property means growing this length
		// as well.
		PropertyDescriptor[] propertyDescriptors = new PropertyDescriptor[4];
		propertyDescriptors[0]	= createPropertyDescriptor("name", 
											new Object[] { "shortDescription", "The name of the event. Cannot contain forward or backward slash." } );
		propertyDescriptors[1]	= createPropertyDescriptor("interfaceClass", 
											new Object[] { "shortDescription", "The fully qualified class name of the web service interface." } );
		propertyDescriptors[2]	= createPropertyDescriptor("implementationClass", 
											new Object[] { "shortDescription", "The fully qualified class name of the web service implementation." } );
		// enabled is the only property here marked expert.
		propertyDescriptors[3]	= createPropertyDescriptor("enabled", 
											new Object[] { "expert", Boolean.TRUE, "shortDescription", "Set true to enable this event." } );
		return propertyDescriptors;
	}

	public java.awt.Image getIcon(int iconKind)
	{
		switch(iconKind)
		{
			case ICON_COLOR_16x16:
			{
				java.awt.Image awtImage = loadImage("images/UserWebServiceEvent.gif");
				// Uses the shared EventDefinition image if the dedicated one fails to load.
				return (awtImage != null) ? awtImage : loadImage("images/EventDefinition.gif");
			}
			default:
				return super.getIcon(iconKind);
		}
	}
}
