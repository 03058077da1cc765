package com.lorvetro.compatibility.formdesigner;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

/**
 * A browser check on one bean property of a control: subclasses decide whether the value is one
 * the web client cannot show.
 */
public abstract class PropertyChecker
{
	/**
	 * Returns true when the named property of obj has a value the web client does not support.
	 */
	public abstract boolean failsCheck(Object obj, String property);

	/**
	 * Reads a bean property through its getter; null when obj has no readable property of that
	 * name or the getter fails.
	 */
	protected Object getValue(Object obj, String property)
	{
		try
		{
			// Introspects on every call; the property is matched by its bean name, such as
			// "foreground" for getForeground.
			BeanInfo info = Introspector.getBeanInfo(obj.getClass());
			PropertyDescriptor[] descriptors = info.getPropertyDescriptors();
			for (int i = 0; i < descriptors.length; i++)
			{
				Method getter = descriptors[i].getReadMethod();
				if (descriptors[i].getName().equals(property) && getter != null)
					return getter.invoke(obj, new Object[0]);
			}
		}
		catch (Exception x)
		{
		}
		// Also reached when reading failed, so callers cannot tell that from a getter returning
		// null.
		return null;
	}
}
