/*
 * Supplies JavaBeans metadata for the RouteEditor component to a visual builder: a preferred bean
 * descriptor, property descriptors for colors, font, location and a step-selection script, and a
 * 16x16 color icon. Each descriptor is built by a base-class factory from this bean's class and an
 * array of attribute names, each followed by its value.
 */
package com.lorvetro.compatibility.ui.controls;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

/**
	Describes a <code>RouteEditor</code> component
*/
public class RouteEditorBeanInfo extends DBaseBeanInfo
{
	/**
	 * Held once so that every descriptor built below is bound to RouteEditor.
	 */
	private static final Class classRouteEditor = RouteEditor.class;

	/**
		Constructor
	*/
	public RouteEditorBeanInfo()
	{
		super();
	}


	/**
		Describes this bean
		@return descriptor
	*/
	public BeanDescriptor getBeanDescriptor()
	{
		return createBeanDescriptor(classRouteEditor, new Object[] {
			"preferred", Boolean.TRUE,
			"shortDescription", "RouteEditor."});
	}


	private PropertyDescriptor createPropertyDescriptor(String name, Object[] variants)
	{
		// Narrows the inherited factory to this bean's class, so each list entry passes only a
		// name and its attributes.
		return super.createPropertyDescriptor(classRouteEditor, name, variants);
	}


	/**
		Describes this bean properties
		@return descriptor array
	*/
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// The four visual properties are flagged expert, while routeStepSelectedScript is flagged
		// hidden. A fresh array is built on each call.
		return new PropertyDescriptor[]
		{
			createPropertyDescriptor("backColor", new Object[] { "expert", Boolean.TRUE, "shortDescription", "The background color of the component."}),
			createPropertyDescriptor("font", new Object[] {"expert", Boolean.TRUE, "shortDescription", "The font, size, and style used to display text associated with the component."}),
			createPropertyDescriptor("foreColor", new Object[] { "expert", Boolean.TRUE, "shortDescription", "The foreground color of the component."}),
			createPropertyDescriptor("location", new Object[] {"expert", Boolean.TRUE, "shortDescription", "Define left and top edge positions of component relative to its container. In pixels. Left edge: X. Right edge: Y. Origin is upper left corner of container."}),
			createPropertyDescriptor("routeStepSelectedScript", new Object[] {"hidden", Boolean.TRUE,"shortDescription", "routeStepSelectedScript"})
		};
	}

	/**
		Gets icon by its kind
		@return icon
	*/
	public Image getIcon(int iconKind)
	{
		// For ICON_COLOR_16x16, a null result from the bean's own gif falls back to the generic
		// CComponent image one directory up, which may also be null.
		switch (iconKind) {
			case BeanInfo.ICON_COLOR_16x16:
				Image img =  loadImage("images/RouteEditor.gif");
				return img != null ? img :
					loadImage("../images/CComponent.gif");
		}
		// All other icon kinds are answered by the base class.
		return super.getIcon(iconKind);
	}
}
