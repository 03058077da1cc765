/*
 * Supplies design-time metadata for EmbeddedForm: a preferred bean descriptor, property
 * descriptors built from name/value attribute arrays, and a 16x16 icon. The private helper fixes
 * the bean class, so each entry names only the property and its attributes. getIcon tries
 * EmbeddedForm.gif, then CComponent.gif, before giving up.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

/**
 * EmbeddedForm BeanInfo
 */
public class EmbeddedFormBeanInfo extends DBaseBeanInfo {
	/**
	 * Bean class shared by the bean descriptor and every property descriptor below.
	 */
	private static final Class classEmbeddedForm = EmbeddedForm.class;
	public BeanDescriptor getBeanDescriptor() {
		return createBeanDescriptor(classEmbeddedForm,
			new Object[] {
				"preferred", Boolean.TRUE,
				"shortDescription", "EmbeddedForm."
			});
	}	
	/**
	 * Forwards to the inherited helper with classEmbeddedForm filled in.
	 */
	private PropertyDescriptor createPropertyDescriptor(String name, Object[] attributes) {
		return super.createPropertyDescriptor(classEmbeddedForm, name, attributes);
	}	
	public PropertyDescriptor[] getPropertyDescriptors() {
		// Builds a fresh array on each call. The five numbered event script properties carry the
		// hidden flag. formName is the only entry with neither the expert nor the hidden flag, so
		// it is the one basic property of this control.
		return new PropertyDescriptor[] {
			createPropertyDescriptor("backColor",
				new Object[] {
					"expert", Boolean.TRUE,
					"shortDescription", "The background color of the component."
				}),
			createPropertyDescriptor("foreColor",
				new Object[] {
					"expert", Boolean.TRUE,
					"shortDescription", "The foreground color of the component."
				}),
			createPropertyDescriptor("inheritFunctions",
				new Object[] {
					"expert", Boolean.TRUE,
					"shortDescription", "Set to true if you want the embedded form to inherit functions from its parent form."
				}),
			createPropertyDescriptor("location",
				new Object[] {
					"expert", Boolean.TRUE,
					"shortDescription", "Define left and top edge positions of component relative to its container. In pixels. Left edge: X. Right edge: Y. Origin is upper left corner of container."
				}),
			createPropertyDescriptor("event1Script",
				new Object[] {
					"hidden", Boolean.TRUE,
					"shortDescription", "event1Script"
				}),
			createPropertyDescriptor("event2Script",
				new Object[] {
					"hidden", Boolean.TRUE,
					"shortDescription", "event2Script"
				}),
			createPropertyDescriptor("event3Script",
				new Object[] {
					"hidden", Boolean.TRUE,
					"shortDescription", "event3Script"
				}),
			createPropertyDescriptor("event4Script",
				new Object[] {
					"hidden", Boolean.TRUE,
					"shortDescription", "event4Script"
				}),
			createPropertyDescriptor("event5Script",
				new Object[] {
					"hidden", Boolean.TRUE,
					"shortDescription", "event5Script"
				}),
			createPropertyDescriptor("formName",
				new Object[] {
					"shortDescription", "The name of the form to embed."
				}),
			createPropertyDescriptor("scrollable",
				new Object[] {
					"expert", Boolean.TRUE,
					"shortDescription", "Set to true to allow the user to use the scroll bars on the embedded form."
				})
		};
	}
	/**
	 * For the 16x16 color icon, a null from loadImage moves on to the generic image, and null is
	 * returned only if both images fail to load. Other icon types go to the base class.
	 */
	public java.awt.Image getIcon(int iconType) {
		java.awt.Image image;
		
		switch (iconType) {
			case BeanInfo.ICON_COLOR_16x16:
				if ((image = loadImage("images/EmbeddedForm.gif")) != null)
					return image;
				if ((image = loadImage("images/CComponent.gif")) != null)
					return image;
				break;		
			default:
				return super.getIcon(iconType);
		}
		
		return null;
	}
}
