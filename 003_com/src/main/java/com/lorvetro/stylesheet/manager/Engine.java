/*
 * Vendor hooks the style manager needs to walk a component tree and identify components; every
 * engine also receives property events.
 */
package com.lorvetro.stylesheet.manager;

import com.lorvetro.stylesheet.event.PropertyListener;

public interface Engine extends PropertyListener {
	
	public boolean isContainer(Object component);
	
	public boolean isComponent(Object component);
	
	public Object[] listComponentsOfContainer(Object container);
	
	public String getComponentID(Object component);
	
	public void specifyCustomProperties();
	
}
