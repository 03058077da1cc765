package com.lorvetro.eventmanager.sheet;

import java.io.Serializable;

/**
 * Definition type held by SerialEventContainer; its one event fires whenever data arrives at the
 * port.
 */
public class SerialEventDefinition extends EventDefinition implements Serializable {
	/**
	 * This is the only event that can be fired from the Serial Event.  When
	 * data is received at the port this fires.
	 */
	public static final String EVENT = "dataReceived";

	/**
	 * This is just an array of the events the Serial Event can fire.  In this
	 * case it is only one.
	 */
	public static final String[] serialEvents = new String[]{EVENT};

	/**
	 * Creates an event definition without a name.
	 */
	public SerialEventDefinition() {
		super();
	}

	/**
	 * This is the method for creating an event definition.
	 * @param eventName the name of the event.
	 */
	public SerialEventDefinition(String eventName) {
		super(eventName);
	}
}
