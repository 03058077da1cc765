package com.lorvetro.datadictionary;

import com.lorvetro.compatibility.client.ClassUtility;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.dataobjects.DUDAInstanceItem;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.Calendar;

/**
 * A <code>PropertyDescriptor</code> specialized for UDAs.
 */
public class UdaPropertyDescriptor extends ExtendedPropertyDescriptor
{
	/**
	 * Prefix that marks UDA properties; getUdaName removes it to get back the UDA name.
	 */
	public static final String UDA_PROPERTY_PREFIX = "UDA_";
	private Class type;
	private short objectType;

	/**
	 * Create a property descriptor with settings based on an existing <code>DUDAInstanceItem</code>.
	 * @param uda
	 * @param parent
	 * @throws IntrospectionException
	 */
	public UdaPropertyDescriptor(DUDAInstanceItem uda, ExtendedBeanInfo parent) throws IntrospectionException
	{
		// Passing null accessors gives a property with no read or write method; values go through
		// the UDA instance, not reflection.
		super(new PropertyDescriptor(UDA_PROPERTY_PREFIX + uda.getName(), parent.getBeanDescriptor().getBeanClass(), null, null), parent);
		// Calendar is replaced right away, so getPropertyType never returns Calendar for this
		// constructor.
		type = Utility.getClass(uda.getType());
		// Calendar UDAs are exposed as Time objects.
		if (type == Calendar.class)
			type = Time.class;                 
		// The second constructor leaves objectType at 0, so its getPropertyType returns the given
		// propertyType.
		objectType = uda.getObjectType();
	}

	/**
	 * Create a property descriptor with settings based on an existing <code>PropertyDescriptor</code>.
	 * @param name
	 * @param beanClass
	 * @param readMethod
	 * @param writeMethod
	 * @param parent
	 * @param propertyType
	 * @throws IntrospectionException
	 */
	public UdaPropertyDescriptor(String name, Class beanClass, String readMethod, String writeMethod, ExtendedBeanInfo parent, Class propertyType) throws IntrospectionException
	{
		super(new PropertyDescriptor(name, beanClass, readMethod, writeMethod), parent);
		type = propertyType;
	}

	public synchronized Class getPropertyType()
	{
		Class propClass = null;

		// A positive objectType takes precedence over the stored value type.
		if (objectType > 0)
		{
			propClass = ClassUtility.toClass(objectType);
		}
		else
		{
			propClass = type;
		}

		return propClass;
	}

	public synchronized String getUdaName()
	{
		// replaceFirst treats the prefix as a regex; "UDA_" has no special characters, and only
		// the first match is removed, which is the leading prefix.
		String udaName = this.getName().replaceFirst(UDA_PROPERTY_PREFIX, "");

		return udaName;
	}

	public synchronized String getMethodName()
	{
		// Every "#" becomes "_", so two names that differ only in those characters give the same
		// method name.
		String methodName = this.getName().replaceAll("#", "_");

		return methodName;
	}

	public short getObjectType()
	{
		return objectType;
	}

}
