/*
 * Provides design-time bean metadata for ComboBox: a preferred descriptor and thirteen property
 * descriptors for appearance, hidden event scripts, list behaviour, style and text. The style
 * choice is an enumerationValues table. The text property is linked to style through its
 * isEditable attribute, which names canSetText for the base class to resolve. The icon falls back
 * to the generic component image.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ComboBoxBeanInfo extends DBaseBeanInfo
{

	private static final Class classComboBox;

	public ComboBoxBeanInfo()
	{
	}

	public BeanDescriptor getBeanDescriptor()
	{
		return createBeanDescriptor(classComboBox, new Object[] {
			"preferred", Boolean.TRUE, "shortDescription", "A combination of a text field and a drop-down list."
		});
	}

	private PropertyDescriptor createPropertyDescriptor(String propertyName, Object args[])
	{
		// Fixes ComboBox as the bean class for every property descriptor this class builds.
		return super.createPropertyDescriptor(classComboBox, propertyName, args);
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Two choices as label, Integer value and code string triples: DROP DOWN stores 1 and DROP
		// DOWN LIST stores 2.
		Object comboboxstyle[] = {
			"DROP DOWN", new Integer(1), "ComboBoxStyle.DROPDOWN", "DROP DOWN LIST", new Integer(2), "ComboBoxStyle.DROPDOWNLIST"
		};
		// The three script properties are hidden and use their own names as descriptions; the
		// other properties carry full sentences as their shortDescription.
		PropertyDescriptor aPropertyDescriptor[] = {
			createPropertyDescriptor("backColor", new Object[] {
				"expert", Boolean.TRUE, "shortDescription", "The background color of the component."
			}), createPropertyDescriptor("font", new Object[] {
				"expert", Boolean.TRUE, "shortDescription", "The font, size, and style used to display text associated with the component."
			}), createPropertyDescriptor("foreColor", new Object[] {
				"expert", Boolean.TRUE, "shortDescription", "The foreground color of the component."
			}), createPropertyDescriptor("location", new Object[] {
				"expert", Boolean.TRUE, "shortDescription", "Define left and top edge positions of component relative to its container. In pixels. Left edge: X. Right edge: Y. Origin is upper left corner of container."
			}), createPropertyDescriptor("clickScript", new Object[] {
				"hidden", Boolean.TRUE, "shortDescription", "clickScript"
			}), createPropertyDescriptor("selectedIndexChangedScript", new Object[] {
				"hidden", Boolean.TRUE, "shortDescription", "selectedIndexChangedScript"
			}), createPropertyDescriptor("textChangedScript", new Object[] {
				"hidden", Boolean.TRUE, "shortDescription", "textChangedScript"
			}), createPropertyDescriptor("maxDropDownItems", new Object[] {
				"expert", Boolean.TRUE, "shortDescription", "The maximum number of entries to display in the dropdown list. A scrollbar appears if the number exceeds the space."
			}), createPropertyDescriptor("sorted", new Object[] {
				"shortDescription", "Select true if you want the list items sorted alphabetically."
			}), createPropertyDescriptor("stringVector", new Object[] {
				"shortDescription", "Click the ellipses to specify string elements for the combobox."
			}), createPropertyDescriptor("style", new Object[] {
				"enumerationValues", comboboxstyle, "shortDescription", "Select DROP DOWN LIST to allow selection from list only. Select DROP DOWN to allow selection or text entry."
			}), createPropertyDescriptor("text", new Object[] {
				"isEditable", "canSetText", "shortDescription", "Enter default text to appear in the combobox. You can only set if the style property is set to DROP DOWN."
			}), createPropertyDescriptor("textId", new Object[] {
				"expert", Boolean.TRUE, "shortDescription", "If the messages property has been set, then select the messageId used for localized text."
			})
		};
		return aPropertyDescriptor;
	}

	public Image getIcon(int iconType)
	{
		// Icon type 1, BeanInfo.ICON_COLOR_16x16, tries ComboBox.gif and falls back to
		// CComponent.gif when loadImage returns null; any other type goes to the base class.
		switch(iconType)
		{
		case 1:
			Image image = loadImage("images/ComboBox.gif");
			if(image == null)
				image = loadImage("images/CComponent.gif");
			return image;
		}
		return super.getIcon(iconType);
	}

	static 
	{
		// ComboBox.class is stored at class load, so the descriptor helpers can reference it.
		classComboBox = com.lorvetro.compatibility.ui.ComboBox.class;
	}
}
