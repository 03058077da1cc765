/*
 * Declares Deck to bean tools as a preferred container with no properties of its own. Its icon is
 * Deck.gif or, if that fails to load, the generic CComponent.gif.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class DeckBeanInfo extends DBaseBeanInfo
{

	private static final Class classDeck;

	public DeckBeanInfo()
	{
	}

	public BeanDescriptor getBeanDescriptor()
	{
		return createBeanDescriptor(classDeck, new Object[] {
			"preferred", Boolean.TRUE, "isContainer", Boolean.TRUE, "shortDescription", "Deck"
		});
	}

	private PropertyDescriptor createPropertyDescriptor(String propertyName, Object args[])
	{
		return super.createPropertyDescriptor(classDeck, propertyName, args);
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// A non-null empty array lists no properties explicitly, rather than letting the
		// Introspector reflect over Deck.
		PropertyDescriptor aPropertyDescriptor[] = new PropertyDescriptor[0];
		return aPropertyDescriptor;
	}

	public Image getIcon(int iconType)
	{
		switch(iconType)
		{
		case 1:
			Image image = loadImage("images/Deck.gif");
			if(image == null)
				image = loadImage("images/CComponent.gif");
			return image;
		}
		return super.getIcon(iconType);
	}

	static 
	{
		// Set at class load, before any descriptor is requested.
		classDeck = com.lorvetro.compatibility.ui.Deck.class;
	}
}
