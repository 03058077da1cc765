package com.lorvetro.compatibility.ui;

import java.awt.Image;
import java.beans.SimpleBeanInfo;

/**
 * FlatRadioButton BeanInfo: only the toolbox icon, the generic component image; its properties, events and
 * methods are found by introspection.
 */
public class FlatRadioButtonBeanInfo extends SimpleBeanInfo
{
	public Image getIcon(int iconType)
	{
		// Only the 16x16 colour icon is given; SimpleBeanInfo.loadImage resolves the path next to
		// this class.
		return iconType == ICON_COLOR_16x16 ? loadImage("images/CComponent.gif") : null;
	}
}
