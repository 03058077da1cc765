/*
 * Describes MessageGroupEventDefinition to a bean builder as a preferred bean with no listed
 * properties. Its 16x16 color icon is the EventSheetScript image also used by
 * LiveDataEventDefinitionBeanInfo.
 */
package com.lorvetro.eventmanager.sheet;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class MessageGroupEventDefinitionBeanInfo extends DBaseBeanInfo {
	private final static Class classMessageGroupEventDefinition = MessageGroupEventDefinition.class;

	public BeanDescriptor getBeanDescriptor() {
		return createBeanDescriptor(classMessageGroupEventDefinition,
									new Object[]
									{
										"preferred", Boolean.TRUE,
										"shortDescription", "MessageGroupEventDefinition",
									});
	}
    private PropertyDescriptor createPropertyDescriptor(String propertyName,
        Object[] arr)
    {
        return super.createPropertyDescriptor(classMessageGroupEventDefinition,
            propertyName, arr);
    }

	public PropertyDescriptor[] getPropertyDescriptors() {
        // An empty array rather than null keeps the Introspector from discovering properties by
        // reflection, so a property sheet shows none for this bean.
        return new PropertyDescriptor[] {


        };
    }

	public Image getIcon(int iconKind) {
		Image img = null;

		switch(iconKind) {

			case ICON_COLOR_16x16:

				// Falls back to the generic event definition image when this one cannot be loaded
				// and loadImage returns null.
				img = loadImage("images/EventSheetScript.gif");				// $NON-NLS-1$

				if (img != null) return img;

				return loadImage("images/EventDefinition.gif");				// $NON-NLS-1$

			default:

				return super.getIcon(iconKind);

		}

    }

}
