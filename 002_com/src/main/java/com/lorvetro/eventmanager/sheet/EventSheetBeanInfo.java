/*
 * Describes EventSheet to JavaBeans introspection. It supplies a preferred bean descriptor,
 * descriptors for three properties and a 16x16 color icon. Each of these is built through helpers
 * inherited from DBaseBeanInfo.
 */
package com.lorvetro.eventmanager.sheet;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;
import com.lorvetro.shopflow.property.editor.ListPropertyEditor;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;

public class EventSheetBeanInfo extends DBaseBeanInfo
{
	private static final Class classEventSheet = EventSheet.class;
	
	public BeanDescriptor getBeanDescriptor()
	{
		// Attributes are passed as one flat array of alternating attribute names and values.
		return createBeanDescriptor(classEventSheet, new Object[]
			{
				"preferred", Boolean.TRUE,
				"shortDescription", "EventSheet"
			});
	}
	
	/**
	 * Binds every property descriptor in this class to EventSheet, so callers give only a property
	 * name and its attributes.
	 */
	private java.beans.PropertyDescriptor createPropertyDescriptor(String sPropertyName, Object[] o)
	{
		return super.createPropertyDescriptor(classEventSheet, sPropertyName, o);
	}
	
	public java.beans.PropertyDescriptor[] getPropertyDescriptors()
	{
		// Only name, category and description are described; category gets a list editor fed by
		// the "Category" enumeration list, and description is flagged expert.
		return new java.beans.PropertyDescriptor[]
			{
				createPropertyDescriptor("name", new Object[]
					{
						"shortDescription", "The name of the EventSheet. Cannot contain forward or backward slash."
					}),
				createPropertyDescriptor("category", new Object[]
					{
						"propertyEditorClass", ListPropertyEditor.class, 
						"enumerationList", "Category", 
						"shortDescription", "The category for this object. Maximum 50 characters."
					}),
				createPropertyDescriptor("description", new Object[]
					{
						"expert", Boolean.TRUE,
						"shortDescription", "The description for this EventSheet. Maximum 255 characters."
					})
			};
	}
	
	public java.awt.Image getIcon(int iconKind)
	{
		// Only the 16x16 color icon is supplied here; every other icon kind falls through to the
		// superclass.
		switch (iconKind)
		{
			case BeanInfo.ICON_COLOR_16x16:
			{
				java.awt.Image img = loadImage("images/EventSheet.gif");
				return img != null ? img : loadImage("images/EventSheet.gif");
			}
		}
		return super.getIcon(iconKind);
	}
}
