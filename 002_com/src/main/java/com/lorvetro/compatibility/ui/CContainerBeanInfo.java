/*
 * Describes CContainer to bean tools as a preferred container bean and exposes its controlCount
 * and control properties as hidden descriptors. Each descriptor is built through base helpers
 * against the class literal set in the static initializer.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class CContainerBeanInfo extends DBaseBeanInfo
{

	private static final Class classCContainer;

	public CContainerBeanInfo()
	{
	}

	public BeanDescriptor getBeanDescriptor()
	{
		return createBeanDescriptor(classCContainer, new Object[] {
			"preferred", Boolean.TRUE, "isContainer", Boolean.TRUE, "shortDescription", "A generic lightweight container."
		});
	}

	private PropertyDescriptor createPropertyDescriptor(String propertyName, Object args[])
	{
		return super.createPropertyDescriptor(classCContainer, propertyName, args);
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		PropertyDescriptor aPropertyDescriptor[] = {
			createPropertyDescriptor("controlCount", new Object[] {
				"hidden", Boolean.TRUE, "shortDescription", "componentCount"
			}), createPropertyDescriptor("control", new Object[] {
				"hidden", Boolean.TRUE, "shortDescription", "The components contained in the container."
			})
		};
		return aPropertyDescriptor;
	}

	/**
	 * Has no icon of its own; every icon type comes from DBaseBeanInfo.
	 */
	public Image getIcon(int iconType)
	{
		return super.getIcon(iconType);
	}

	static 
	{
		// Set once at class load, before any descriptor method can run.
		classCContainer = com.lorvetro.compatibility.ui.CContainer.class;
	}
}
