/*
 * Gives bean tools the metadata for DateTimePicker: a preferred descriptor and nine properties.
 * They cover font, location, display format, the allowed date range, the none checkbox, up-down
 * selection, and a hidden value-changed script. The format choice is an enumerationValues table
 * whose CUSTOM entry works together with the customFormat property. Icon lookup uses the same
 * fallback to the generic component image as the other controls.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class DateTimePickerBeanInfo extends DBaseBeanInfo
{

	private static final Class classDateTimePicker;

	public DateTimePickerBeanInfo()
	{
	}

	public BeanDescriptor getBeanDescriptor()
	{
		return createBeanDescriptor(classDateTimePicker, new Object[] {
			"preferred", Boolean.TRUE, "shortDescription", "A control used to select and display dates or times."
		});
	}

	private PropertyDescriptor createPropertyDescriptor(String propertyName, Object args[])
	{
		// Routes every descriptor built here to the DateTimePicker class.
		return super.createPropertyDescriptor(classDateTimePicker, propertyName, args);
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Triples of label, stored Integer and code string: LONG is 0, SHORT 1, TIME 2 and CUSTOM
		// 3. The stored value is what the format property holds, and the third entry names the
		// matching DateTimePickerFormat constant.
		Object formatEnum[] = {
			"LONG", new Integer(0), "DateTimePickerFormat.LONG", "SHORT", new Integer(1), "DateTimePickerFormat.SHORT", "TIME", new Integer(2), "DateTimePickerFormat.TIME", "CUSTOM", new Integer(3), 
			"DateTimePickerFormat.CUSTOM"
		};
		// valueChangedScript is flagged hidden like the script properties of the other controls;
		// the others carry full descriptions.
		PropertyDescriptor aPropertyDescriptor[] = {
			createPropertyDescriptor("font", new Object[] {
				"expert", Boolean.TRUE, "shortDescription", "The font, size, and style used to display text associated with the component."
			}), createPropertyDescriptor("location", new Object[] {
				"expert", Boolean.TRUE, "shortDescription", "Define left and top edge positions of component relative to its container. In pixels. Left edge: X. Right edge: Y. Origin is upper left corner of container."
			}), createPropertyDescriptor("customFormat", new Object[] {
				"shortDescription", "If you set the format property to CUSTOM, then define the custom format to display date and time information."
			}), createPropertyDescriptor("format", new Object[] {
				"enumerationValues", formatEnum, "shortDescription", "Select the date and time display type. If you select CUSTOM, then you must define the customFormat property."
			}), createPropertyDescriptor("maxDate", new Object[] {
				"shortDescription", "Enter the latest date an operator is allowed to select."
			}), createPropertyDescriptor("minDate", new Object[] {
				"shortDescription", "Enter the earliest date an operator is allowed to select."
			}), createPropertyDescriptor("showNone", new Object[] {
				"shortDescription", "Set to true if you want the control to include a checkbox users can uncheck to not select a date."
			}), createPropertyDescriptor("showUpDown", new Object[] {
				"shortDescription", "Set to true if you want operators to select the date using up and down arrows. Set to false if you want them to select from a dropdown calendar."
			}), createPropertyDescriptor("valueChangedScript", new Object[] {
				"hidden", Boolean.TRUE, "shortDescription", "valueChangedScript"
			})
		};
		return aPropertyDescriptor;
	}

	public Image getIcon(int iconType)
	{
		// Type 1 tries DateTimePicker.gif, then CComponent.gif; other types defer to
		// DBaseBeanInfo.
		switch(iconType)
		{
		case 1:
			Image image = loadImage("images/DateTimePicker.gif");
			if(image == null)
				image = loadImage("images/CComponent.gif");
			return image;
		}
		return super.getIcon(iconType);
	}

	static 
	{
		classDateTimePicker = com.lorvetro.compatibility.ui.DateTimePicker.class;
	}
}
