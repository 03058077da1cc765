/*
 * Marks Card as a preferred container bean with no properties of its own and an icon that falls
 * back to the generic component image.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class CardBeanInfo extends DBaseBeanInfo
{

	private static final Class classCard;

	public CardBeanInfo()
	{
	}

	public BeanDescriptor getBeanDescriptor()
	{
		return createBeanDescriptor(classCard, new Object[] {
			"preferred", Boolean.TRUE, "isContainer", Boolean.TRUE, "shortDescription", "Card"
		});
	}

	private PropertyDescriptor createPropertyDescriptor(String propertyName, Object args[])
	{
		return super.createPropertyDescriptor(classCard, propertyName, args);
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// An empty array rather than null, so the Introspector takes this explicit empty list
		// instead of discovering properties of this class by reflection.
		PropertyDescriptor aPropertyDescriptor[] = new PropertyDescriptor[0];
		return aPropertyDescriptor;
	}

	public Image getIcon(int iconType)
	{
		switch(iconType)
		{
		case 1:
			// Falls back to CComponent.gif when Card.gif cannot be loaded.
			Image image = loadImage("images/Card.gif");
			if(image == null)
				image = loadImage("images/CComponent.gif");
			return image;
		}
		return super.getIcon(iconType);
	}

	static 
	{
		classCard = com.lorvetro.compatibility.ui.Card.class;
	}
}
