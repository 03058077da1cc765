package com.lorvetro.eventmanager.sheet;

import java.io.Serializable;

/**
 * Definition type held by ActivityEventContainer. Its events are not fixed here: they are the
 * container's state events plus those of the wrapped activity (ActivityEventContainer.getEvents).
 */
public class ActivityEventDefinition extends EventDefinition implements Serializable {

	/**
	 * Creates an event definition without a name.
	 */
	public ActivityEventDefinition() {
		super();
	}

	/**
	 * This is the method for creating an event definition.
	 * @param eventName the name of the event.
	 */
	public ActivityEventDefinition(String eventName) {
		// Only the name is kept; the events come from ActivityEventContainer.getEvents.
		super(eventName);
	}
}
