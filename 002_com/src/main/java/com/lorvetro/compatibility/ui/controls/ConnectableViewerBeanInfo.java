/*
 * Supplies JavaBeans metadata for the ConnectableViewer control to a visual builder: a preferred
 * bean descriptor, a fixed list of property descriptors and a 16x16 color icon. Each descriptor is
 * built by a base-class factory from this bean's class and an array of attribute names, each
 * followed by its value.
 */
package com.lorvetro.compatibility.ui.controls;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

/**
 * Describes a <code>ConnectableViewer</code> component
 */
public class ConnectableViewerBeanInfo extends DBaseBeanInfo
{
	/**
	 * Held once so that every descriptor built below is bound to ConnectableViewer.
	 */
	private static final Class classConnectableViewer = ConnectableViewer.class;

	/**
	 * Constructor
	 */
	public ConnectableViewerBeanInfo()
	{
		super();
	}

	/**
	 * Describes this bean
	 * @return descriptor
	 */
	public BeanDescriptor getBeanDescriptor()
	{
		// A new descriptor is built on each call.
		return createBeanDescriptor(classConnectableViewer, new Object[] {
			"preferred", Boolean.TRUE,
			"shortDescription", "ConnectableViewer."});
	}

	/**
	 * Narrows the inherited factory to this bean's class, so each list entry passes only a name
	 * and its attributes.
	 */
	private PropertyDescriptor createPropertyDescriptor(String name, Object[] variants)
	{
		return super.createPropertyDescriptor(classConnectableViewer, name, variants);
	}

	/**
	 * Describes this bean properties
	 * @return descriptor array
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Only elementSelectedScript is hidden. backColor, font and foreColor carry no expert
		// flag, while location and showGrid do. A fresh array is returned on each call.
		return new PropertyDescriptor[] {
			createPropertyDescriptor("elementSelectedScript", new Object[] {"hidden", Boolean.TRUE, "shortDescription", "elementSelectedScript"}),
			createPropertyDescriptor("backColor", new Object[] { "shortDescription", "The background color of the component."}),
			createPropertyDescriptor("font", new Object[] { "shortDescription", "The font for the component."}),
			createPropertyDescriptor("foreColor", new Object[] { "shortDescription", "The foreground color of the component."}),
			createPropertyDescriptor("location", new Object[] { "expert", Boolean.TRUE, "shortDescription", "Define left and top edge positions of component relative to its container. In pixels. Left edge: X. Right edge: Y. Origin is upper left corner of container."}),
			createPropertyDescriptor("showGrid", new Object[] { "expert", Boolean.TRUE, "shortDescription", "Show/Hide grid line."})
		};
	}

	/**
	 * Gets icon by its kind
	 * @return icon
	 */
	public Image getIcon(int iconKind)
	{
		// For ICON_COLOR_16x16, a null result from the bean's own gif falls back to the generic
		// CComponent image one directory up, which may also be null.
		switch (iconKind) {
			case BeanInfo.ICON_COLOR_16x16:
				Image img =  loadImage("images/ConnectableViewer.gif");
				return img != null ? img :
					loadImage("../images/CComponent.gif");
		}
		// All other icon kinds are answered by the base class.
		return super.getIcon(iconKind);
	}
}
