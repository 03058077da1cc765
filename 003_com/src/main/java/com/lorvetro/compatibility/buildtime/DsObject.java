/*
 * Hands out one EditFrame per runtime class of the wrapped object, kept in a static map and reused
 * until that frame is closed; each call then rebinds the frame to the current object.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.shopflow.property.util.BeanInfoFactory;
import com.lorvetro.shopflow.property.util.BeanIntrospector;

import java.awt.Component;
import java.util.Hashtable;

class DsObject extends AbstractObject
{
	public DsObject(Object object)
	{
		super(object);
	}
	static Hashtable map = new Hashtable();
	public Component getEditor()
	{
		Class type = m_object.getClass();
		EditFrame result = (EditFrame) map.get(type);
		// Reset the ActivitySet bean info before an existing editor is reused
		if (result != null && m_object instanceof ActivitySet)
		{
			BeanInfoFactory.substitute(ActivitySet.class, null);
			BeanIntrospector.flushFromCaches(ActivitySet.class);
		}
		// A missing or closed frame is replaced under the same class key; only a newly created
		// ActivitySet frame gets the 800 by 600 size.
		if (result == null || result.isClosed())
		{
			result = new EditFrame();
			map.put(type, result);

			if(type == ActivitySet.class)
			{
				result.setSize(800, 600);
			}
		}
		result.setObject(m_object);
		return result;
	}
}
