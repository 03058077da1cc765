package com.lorvetro.stylesheet.event;

import com.lorvetro.stylesheet.elements.StyleProperty;

import java.util.EventObject;

/**
 * The Class PropertyEvent is used as a notification mechanism
 * when a property value have been changed.
 */
public class PropertyEvent extends EventObject {

	/** The property instance. */
	private StyleProperty property = null;

	/**
	 * Class constructor.
	 * 
	 * @param source
	 *            the event source object
	 * @param changedProperty
	 *            the changed property
	 */
	public PropertyEvent(Object source, StyleProperty changedProperty) {
		// EventObject rejects a null source with IllegalArgumentException, so every event needs a
		// non-null source; the changed property itself may be null.
		super(source);

		this.property = changedProperty;
	}

	/**
	 * Retrieves the affected property.
	 * 
	 * @return the property
	 */
	public StyleProperty getProperty() {
		return property;
	}
}
