package com.lorvetro.stylesheet.event;

import java.util.EventListener;

/**
 * Listener interface for objects wich are interested to know if a property
 * have been changed. An implementation of this interface should be notified
 * at every property modification.
 */
public interface PropertyListener extends EventListener {

	/**
	 * This method notifies the implementors, that a property is changed.
	 * 
	 * @param event
	 *            the event cotainnig the changed property
	 */
	public void onPropertyChanged(PropertyEvent event);
}
