/*
 * Describes LiveDataEventContainer to a bean builder. It supplies a preferred bean descriptor that
 * names LiveDataEventContainerCustomizer as the customizer, four described properties and a 16x16
 * color icon. The private createPropertyDescriptor overload fixes the bean class, so each property
 * entry gives only its name and its attribute pairs.
 */
package com.lorvetro.eventmanager.sheet;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;
import com.lorvetro.shopflow.property.editor.PasswordPropertyEditor;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class LiveDataEventContainerBeanInfo extends DBaseBeanInfo {
	private final static Class classLiveDataContainer = LiveDataEventContainer.class;

	public BeanDescriptor getBeanDescriptor() {
		// Attributes go in as alternating key and value slots, so the array must keep an even
		// length. Each key is followed directly by its value.
		return createBeanDescriptor(classLiveDataContainer,
									new Object[]
									{
										"customizerClass", LiveDataEventContainerCustomizer.class,
										"preferred", Boolean.TRUE,
										"shortDescription", "LiveDataContainer",
									});
	}
    private PropertyDescriptor createPropertyDescriptor(String propertyName,
        Object[] arr)
    {
        return super.createPropertyDescriptor(classLiveDataContainer,
            propertyName, arr);
    }

	/**
	 * The password property is edited with PasswordPropertyEditor instead of a plain text field.
	 * The enabled property is flagged expert, so tools that hide expert properties list only name,
	 * userName and password.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
        return new PropertyDescriptor[] {
					createPropertyDescriptor("name",
								   new Object[] {
									   "shortDescription",
									   "The name of the event container. Cannot contain forward or backward slash.",
								   }),
					createPropertyDescriptor("userName",
								   new Object[] {
									   "shortDescription",
									   "Specify the user name for LiveData.",
								   }),
					createPropertyDescriptor("password",
								   new Object[] {
									   "propertyEditorClass", PasswordPropertyEditor.class,
									   "shortDescription",
									   "Specify the password for LiveData.",
								   }),
					createPropertyDescriptor("enabled",
								   new Object[] {
									   "expert", Boolean.TRUE,
									   "shortDescription",
									   "Set true to enable this event."
								   }),
        };
    }

	public Image getIcon(int iconKind) {
		Image img = null;

		switch(iconKind) {

			case ICON_COLOR_16x16:

				// If this image cannot be loaded, loadImage yields null and the generic event
				// definition icon is returned instead. Other icon kinds are left to the
				// superclass.
				img = loadImage("images/LiveDataEvent.gif");		        // $NON-NLS-1$

				if (img != null) return img;

				return loadImage("images/EventDefinition.gif");				// $NON-NLS-1$

			default:

				return super.getIcon(iconKind);

		}

    }

}
