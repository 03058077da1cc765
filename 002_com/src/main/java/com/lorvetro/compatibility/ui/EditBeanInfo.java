/*
 * Describes the Edit control to bean-aware design tools with a bean descriptor marked preferred, a
 * fixed list of property descriptors with editor hints, and a 16x16 color icon. Every descriptor
 * is built through the DBaseBeanInfo helpers. Each helper receives the bean class and a flat array
 * of alternating attribute names and values. The private two-argument helper supplies that class,
 * so each property entry gives only its name and attributes. getIcon tries a control-specific
 * image before a shared fallback and hands other icon types to the base class.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

/**
 * Edit BeanInfo
 */
public class EditBeanInfo extends DBaseBeanInfo {
	/**
	 * Bean class that every descriptor in this class is created against, so the bean descriptor
	 * and all property descriptors point at the same type.
	 */
	private static final Class classEdit = Edit.class;
	public BeanDescriptor getBeanDescriptor() {
		// The array alternates attribute name and value, the same layout every attributes array in
		// this class uses.
		return createBeanDescriptor(classEdit,
			new Object[] {
				"preferred", Boolean.TRUE,
				"shortDescription", "A control used to edit text."
			});
	}	
	/**
	 * Overload without the class argument that passes classEdit to the inherited three-argument
	 * version, which keeps the long list below short.
	 */
	private PropertyDescriptor createPropertyDescriptor(String name, Object[] attributes) {
		return super.createPropertyDescriptor(classEdit, name, attributes);
	}	
	public PropertyDescriptor[] getPropertyDescriptors() {
		// Each enumeration table is a run of triples: the label shown in a chooser, the Integer
		// stored in the property, and the Java expression text for that constant. For example,
		// choosing "FIXED 3D" stores 2 and corresponds to BorderStyle.FIXED_3D. Adding a constant
		// means adding all three items, or every later triple shifts out of step.
		Object[]
			borderstyleEnum = new Object[] {
				"NONE", new Integer(0), "BorderStyle.NONE",
				"FIXED SINGLE", new Integer(1), "BorderStyle.FIXED_SINGLE",
				"FIXED 3D", new Integer(2), "BorderStyle.FIXED_3D",
				"RAISED 3D", new Integer(3), "BorderStyle.RAISED_3D",
				"ROUND", new Integer(4), "BorderStyle.ROUND"
			},
			horizontalalignmentEnum = new Object[] {
				"LEFT", new Integer(0), "HorizontalAlignment.LEFT",
				"RIGHT", new Integer(1), "HorizontalAlignment.RIGHT",
				"CENTER", new Integer(2), "HorizontalAlignment.CENTER"
			},
			characterCasingEnum = new Object[] {
				"NORMAL", new Integer(0), "CharacterCasing.NORMAL",
				"UPPER", new Integer(1), "CharacterCasing.UPPER",
				"LOWER", new Integer(2), "CharacterCasing.LOWER"
			},
			scrollBarsEnum = new Object[] {
				"NONE", new Integer(0), "ScrollBars.NONE",
				"HORIZONTAL", new Integer(1), "ScrollBars.HORIZONTAL",
				"VERTICAL", new Integer(2), "ScrollBars.VERTICAL",
				"BOTH", new Integer(3), "ScrollBars.BOTH",
				"AUTO", new Integer(4), "ScrollBars.AUTO"
			};
		// A new descriptor array is built on each call, so callers never share one cached array.
		// Properties flagged expert are set apart from the basic set. The script properties carry
		// the hidden flag, which tools use to keep a property out of ordinary property lists.
		return new PropertyDescriptor[] {
			createPropertyDescriptor("backColor",
				new Object[] {
					"expert", Boolean.TRUE,
					"shortDescription", "The background color of the component."
				}),
			createPropertyDescriptor("borderColor",
				new Object[] {
					"isEditable", "canSetBorderColor",
					"shortDescription", "The border color of the edit control. It is editable when the border style is FIXED SINGLE."
				}),
			createPropertyDescriptor("font",
				new Object[] {
					"expert", Boolean.TRUE,
					"shortDescription", "The font, size and style used to display text associated with the component."
				}),
			createPropertyDescriptor("foreColor",
				new Object[] {
					"expert", Boolean.TRUE,
					"shortDescription", "The foreground color of the component."
				}),
			createPropertyDescriptor("location",
				new Object[] {
					"expert", Boolean.TRUE,
					"shortDescription", "Define left and top edge positions of component relative to its container. In pixels. Left edge: X. Right edge: Y. Origin is upper left corner of container."
				}),
			createPropertyDescriptor("acceptsReturn",
				new Object[] {
					"expert", Boolean.TRUE,
					"shortDescription", "Set to true to allow return characters as input. The multiline property must be set to true."
				}),
			createPropertyDescriptor("borderStyle",
				new Object[] {
					"enumerationValues", borderstyleEnum,
					"shortDescription", "Select the type of border around the component."
				}),
			createPropertyDescriptor("characterCasing",
				new Object[] {
					"expert", Boolean.TRUE,
					"enumerationValues", characterCasingEnum,
					"shortDescription", "Set to NORMAL to display text as entered by the user. Set to UPPER to convert text to uppercase. Set to LOWER to convert text to lower case."
				}),
			createPropertyDescriptor("maxLength",
				new Object[] {
					"shortDescription", "Set the maximum number of characters accepted by the control, set to 0 to allow any number of characters."
				}),
			createPropertyDescriptor("multiline",
				new Object[] {
					"shortDescription", "Set to true if you want the user to be able to enter multiple lines of text."
				}),
			createPropertyDescriptor("hideSelection",
				new Object[] {
					"expert", Boolean.TRUE,
					"shortDescription", "Set to true to hide sub-selected text when the control loses focus."
				}),
			createPropertyDescriptor("passwordChar",
				new Object[] {
					"shortDescription", "The character to display in place of text entered by user. For example, use to hide text for password entry."
				}),
			createPropertyDescriptor("readOnly",
				new Object[] {
					"shortDescription", "Set to true to make text in edit control read-only. The text can be selected, but not changed."
				}),
			createPropertyDescriptor("scrollBars",
				new Object[] {
					"expert", Boolean.TRUE,
					"enumerationValues", scrollBarsEnum,
					"shortDescription", "Select the scrollbar type. The multiline property must be set to true."
				}),
			createPropertyDescriptor("text",
				new Object[] {
					"shortDescription", "Enter default text to appear in the edit box."
				}),
			createPropertyDescriptor("textAlign",
				new Object[] {
					"enumerationValues", horizontalalignmentEnum,
					"shortDescription", "Select the alignment for text entered in the edit control."
				}),
			createPropertyDescriptor("textId",
				new Object[] {
					"shortDescription", "The messageId used for localized text"
				}),
			createPropertyDescriptor("wordWrap",
				new Object[] {
					"expert", Boolean.TRUE,
					"shortDescription", "Set to true to automatically wrap lines. The multiline property must be set to true."
				}),
			createPropertyDescriptor("doubleClickScript",
				new Object[] {
					"hidden", Boolean.TRUE,
					"shortDescription", "doubleClickScript"
				}),
			createPropertyDescriptor("enterScript",
				new Object[] {
					"hidden", Boolean.TRUE,
					"shortDescription", "enterScript"
				}),
			createPropertyDescriptor("leaveScript",
				new Object[] {
					"hidden", Boolean.TRUE,
					"shortDescription", "leaveScript"
				}),
			createPropertyDescriptor("returnPressedScript",
				new Object[] {
					"hidden", Boolean.TRUE,
					"shortDescription", "returnPressedScript"
				}),
			createPropertyDescriptor("textChangedScript",
				new Object[] {
					"hidden", Boolean.TRUE,
					"shortDescription", "textChangedScript"
				}),
			createPropertyDescriptor("roundBorderSize",
				new Object[] {
					"isEditable", "canRound",
					"shortDescription", "The arc size of the Round border."
				}),
			createPropertyDescriptor("roundBorderColor",
				new Object[] {
					"isEditable", "canRound",
					"shortDescription", "The color of the Round border."
				})
		};
	}
	/**
	 * Only the 16x16 color icon has a control-specific image, and any other icon type is answered
	 * by the base class.
	 */
	public java.awt.Image getIcon(int iconType) {
		java.awt.Image image;
		
		switch (iconType) {
			case BeanInfo.ICON_COLOR_16x16:
				// A null from loadImage moves on to the next candidate, so a missing Edit.gif
				// falls back to the generic CComponent.gif.
				if ((image = loadImage("images/Edit.gif")) != null)
					return image;
				if ((image = loadImage("images/CComponent.gif")) != null)
					return image;
				break;		
			default:
				return super.getIcon(iconType);
		}
		
		// Reached only when both 16x16 images fail to load, in which case no icon is offered.
		return null;
	}
}
