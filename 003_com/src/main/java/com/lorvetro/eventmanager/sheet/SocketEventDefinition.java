package com.lorvetro.eventmanager.sheet;

import java.io.Serializable;

/**
 * Event definition with the single event dataReceived, sharing that name with the serial
 * definition.
 */
public class SocketEventDefinition extends EventDefinition implements Serializable {

	/**
	 * This is the only event that can be fired from the Socket Event.  When
	 * data is received at the port this fires.
	 */
	public static final String EVENT = "dataReceived";

	/**
	 * This is just an array of the events the Socket Event can fire.  In this
	 * case it is only one.
	 */
	public static final String[] socketEvents = new String[]{EVENT};

	/**
	 * Creates an event definition without a name.
	 */
	public SocketEventDefinition() {
		super();
	}

	/**
	 * This is the method for creating an event definition.
	 * @param eventName the name of the event.
	 */
	public SocketEventDefinition(String eventName) {
		super(eventName);
	}
}
