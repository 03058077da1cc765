package com.lorvetro.compatibility.formdesigner.toolbox;

import com.lorvetro.shopflow.property.util.BeanInfoFactory;

import java.awt.Component;
import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.Beans;

/**
 * One kind of control the toolbox can place on a form: a bean class, named, described and drawn
 * by its BeanInfo.
 */
public class ToolboxItem
{
	private final String beanName;
	private final Class beanClass;

	/**
	 * @throws ClassNotFoundException when the bean class cannot be loaded
	 */
	public ToolboxItem(String beanName) throws ClassNotFoundException
	{
		this.beanName = beanName;
		// Passing false for initialize defers the bean class's static initializers until the class
		// is first used. The class is resolved through this class's own loader, not the thread
		// context loader.
		this.beanClass = Class.forName(beanName, false, ToolboxItem.class.getClassLoader());
	}

	/**
	 * An item for the class of an existing bean.
	 */
	public ToolboxItem(Object obj, String beanName)
	{
		this.beanName = beanName;
		// The item describes the runtime class of obj, which may be a subclass of whatever
		// beanName names. beanName is stored exactly as given.
		this.beanClass = obj.getClass();
	}

	public ToolboxItem(Class cls)
	{
		this.beanName = cls.getName();
		this.beanClass = cls;
	}

	public String getBeanName()
	{
		return beanName;
	}

	private BeanDescriptor getBeanDescriptor()
	{
		BeanInfo beanInfo = BeanInfoFactory.getBeanInfo(beanClass);
		return beanInfo != null ? beanInfo.getBeanDescriptor() : null;
	}

	/** The display name of the bean, e.g. "Button". */
	public String getName()
	{
		BeanDescriptor descriptor = getBeanDescriptor();
		// Without a BeanInfo the simple class name is shown, e.g. "java.awt.Button" gives
		// "Button". For a class with no package, lastIndexOf returns -1 and the whole name is
		// used.
		return descriptor != null ? descriptor.getDisplayName() : beanClass.getName().substring(beanClass.getName().lastIndexOf('.') + 1);
	}

	public String getShortDescription()
	{
		BeanDescriptor descriptor = getBeanDescriptor();
		return descriptor != null ? descriptor.getShortDescription() : getName();
	}

	/**
	 * The bean's icon of the given BeanInfo icon type, or null when it has none.
	 */
	public Image getIcon(int iconType)
	{
		BeanInfo beanInfo = BeanInfoFactory.getBeanInfo(beanClass);
		return beanInfo != null ? beanInfo.getIcon(iconType) : null;
	}

	/**
	 * Instantiates a new bean of this item for placing on a form.
	 */
	public Object makeNewBean(Component parent) throws Exception
	{
		// The bean is created by name through the bean class's own loader. parent takes no part in
		// creating it.
		return Beans.instantiate(beanClass.getClassLoader(), beanClass.getName());
	}

	public String toString()
	{
		return getName();
	}
}
