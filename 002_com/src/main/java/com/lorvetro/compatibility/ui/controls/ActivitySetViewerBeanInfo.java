/*
 * Supplies JavaBeans metadata for the ActivitySetViewer control to a visual builder: a bean
 * descriptor, a fixed list of property descriptors and a 16x16 color icon. Each descriptor comes
 * from a base-class factory given this bean's class and an array of attribute names, each followed
 * by its value. Icon kinds other than 16x16 color fall through to the base class.
 */
package com.lorvetro.compatibility.ui.controls;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

/**
 * Describes a <code>ActivitySetViewer</code> component
 */
public class ActivitySetViewerBeanInfo extends DBaseBeanInfo
{
	/**
	 * Held once so that every descriptor built below is bound to ActivitySetViewer rather than to
	 * another control.
	 */
	private static final Class classActivitySetViewer = ActivitySetViewer.class;

	/**
	 * Constructor
	 */
	public ActivitySetViewerBeanInfo()
	{
		super();
	}

	/**
	 * Describes this bean
	 * @return descriptor
	 */
	public BeanDescriptor getBeanDescriptor()
	{
		// The bean carries the "preferred" flag and a short description. A new descriptor is built
		// on each call.
		return createBeanDescriptor(classActivitySetViewer, new Object[] {
			"preferred", Boolean.TRUE,
			"shortDescription", "ActivitySetViewer."});
	}

	/**
	 * Narrows the inherited factory to this bean's class, so each entry in the property list
	 * passes only a name and its attributes.
	 */
	private PropertyDescriptor createPropertyDescriptor(String name, Object[] variants)
	{
		return super.createPropertyDescriptor(classActivitySetViewer, name, variants);
	}

	/**
	 * Describes this bean properties
	 * @return descriptor array
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// elementSelectedScript is flagged hidden and every other entry is flagged expert. A new
		// array is built on each call, so callers can change it without affecting later calls.
		return new PropertyDescriptor[] {
			createPropertyDescriptor("elementSelectedScript", new Object[] {"hidden", Boolean.TRUE, "shortDescription", "elementSelectedScript"}),
			createPropertyDescriptor("gridSize", new Object[] { "expert", Boolean.TRUE, "shortDescription", "Grid size."}),
			createPropertyDescriptor("location", new Object[] { "expert", Boolean.TRUE, "shortDescription", "Define left and top edge positions of component relative to its container. In pixels. Left edge: X. Right edge: Y. Origin is upper left corner of container."}),
			createPropertyDescriptor("showGrid", new Object[] { "expert", Boolean.TRUE, "shortDescription", "Show/Hide grid line."}),
			createPropertyDescriptor("showStepName",  new Object[] {"expert", Boolean.TRUE, "shortDescription", "Show/Hide ActivitySetStep name."} ),
			createPropertyDescriptor("showTransitionCondition",  new Object[] {"expert", Boolean.TRUE, "shortDescription", "Show/Hide ActivitySetTransition condition."} ),
			createPropertyDescriptor("showTransitionName",  new Object[] {"expert", Boolean.TRUE, "shortDescription", "Show/Hide ActivitySetTransition name."} ),
			createPropertyDescriptor("textWidth", new Object[] { "expert", Boolean.TRUE, "shortDescription", "Maximum width (in pixels) for text, default is 0 for no limitation."})
		};
	}

	/**
	 * Gets icon by its kind
	 * @return icon
	 */
	public Image getIcon(int iconKind)
	{
		// Only ICON_COLOR_16x16 gets a custom image. If the bean's own gif loads as null, the
		// generic CComponent image one directory up is tried instead, and that result is returned
		// even if it is also null.
		switch (iconKind) {
			case BeanInfo.ICON_COLOR_16x16:
				Image img =  loadImage("images/ActivitySetViewer.gif");
				return img != null ? img :
					loadImage("../images/CComponent.gif");
		}
		// Monochrome icons, 32x32 icons and unknown kinds are answered by the base class.
		return super.getIcon(iconKind);
	}
}
