package com.lorvetro.datadictionary;

import com.lorvetro.compatibility.client.ClassUtility;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.dataobjects.DUDAInstanceItem;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.Calendar;

/**
 * The <code>UdaPropertyDescriptor</code> represents a user defined attribute.
 */
public class UdaPropertyDescriptor extends ExtendedPropertyDescriptor {

	public static final String UDA_PROPERTY_PREFIX = "UDA_";

	private Class type;

	private short objectType;

	
	/**
	 * @param uda the user defined attribute
	 * @param parent the owning bean info
	 * @throws IntrospectionException
	 */
	public UdaPropertyDescriptor(DUDAInstanceItem uda, ExtendedBeanInfo parent)
			throws IntrospectionException {
		// The property name carries the UDA_ prefix
		super(new PropertyDescriptor(UDA_PROPERTY_PREFIX + 
						uda.getName(),
						parent.getBeanDescriptor().getBeanClass(), 
						null, null), parent);

		// Calendar values are represented by Time
		type = Utility.getClass(uda.getType());
		// Calendar types are exposed as Time.
		if (type == Calendar.class) {
			type = Time.class;
		}
		objectType = uda.getObjectType();
	}

	/**
	 * objectType stays 0 here, so getPropertyType returns the given type.
	 */
	public UdaPropertyDescriptor(String name, Class beanClass,
			String readMethodName, String writeMethodName, ExtendedBeanInfo parent, Class propertyType)
			throws IntrospectionException {
		super(new PropertyDescriptor(name, beanClass, readMethodName,
				writeMethodName), parent);
		type = propertyType;
	}

	public synchronized Class getPropertyType() {
		Class propClass = null;
		// A positive object type overrides the stored class.
		if (objectType > 0) {
			propClass = ClassUtility.toClass(objectType);
		} else {
			propClass = type;
		}
		return propClass;
	}

	/**
	 * @return UDA name (no prefix)
	 */
	public synchronized String getUdaName() {
		// replaceFirst takes a regex; "UDA_" has no special characters, so it removes the first
		// occurrence of the prefix.
		return getName().replaceFirst(UDA_PROPERTY_PREFIX, "");
	}

	/**
	 * @return Method name (property name with # replaced by _ )
	 */
	public synchronized String getMethodName() {
		return getName().replaceAll("#", "_");
	}

	/**
	 * @return the objectType
	 */
	public short getObjectType() {
		return objectType;
	}

}
