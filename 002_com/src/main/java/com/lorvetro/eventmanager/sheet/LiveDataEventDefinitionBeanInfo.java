/*
 * Describes LiveDataEventDefinition to a bean builder as a preferred bean with a short description
 * and no listed properties. It also gives a 16x16 color icon that falls back to the generic event
 * definition image when EventSheetScript.gif cannot be loaded.
 */
package com.lorvetro.eventmanager.sheet;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class LiveDataEventDefinitionBeanInfo extends DBaseBeanInfo {
	private final static Class classLiveDataEventDefinition = LiveDataEventDefinition.class;

	public BeanDescriptor getBeanDescriptor() {
		return createBeanDescriptor(classLiveDataEventDefinition,
									new Object[]
									{
										"preferred", Boolean.TRUE,
										"shortDescription", "LiveDataEventDefinition",
									});
	}
    private PropertyDescriptor createPropertyDescriptor(String propertyName,
        Object[] arr)
    {
        return super.createPropertyDescriptor(classLiveDataEventDefinition,
            propertyName, arr);
    }

	/**
	 * A non-null empty array tells the java.beans Introspector that the bean exposes no
	 * properties. Returning null instead would let it discover properties from the class by
	 * reflection.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
        return new PropertyDescriptor[] {


        };
    }

	public Image getIcon(int iconKind) {
		Image img = null;

		switch(iconKind) {

			case ICON_COLOR_16x16:

				img = loadImage("images/EventSheetScript.gif");				// $NON-NLS-1$

				if (img != null) return img;

				return loadImage("images/EventDefinition.gif");				// $NON-NLS-1$

			default:

				return super.getIcon(iconKind);

		}

    }

}
