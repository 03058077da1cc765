package com.lorvetro.eventmanager.sheet;

import java.io.Serializable;

/**
 * Definition type held by ActivitySetEventContainer; its events are listed in
 * ActivitySetEventContainer.events.
 */
public class ActivitySetEventDefinition extends EventDefinition implements Serializable {

	/**
	 * Creates an event definition without a name.
	 */
	public ActivitySetEventDefinition() {
		super();
	}

	/**
	 * This is the method for creating an event definition.
	 * @param eventName the name of the event.
	 */
	public ActivitySetEventDefinition(String eventName) {
		// The name is passed to EventDefinition as it is; this type adds no state of its own.
		super(eventName);
	}
}
