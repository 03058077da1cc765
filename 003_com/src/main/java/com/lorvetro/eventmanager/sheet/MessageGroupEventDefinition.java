/*
 * Defines the message group event definition; EVENT gives its name and messageGroupEvents lists it
 * as the only entry.
 */
package com.lorvetro.eventmanager.sheet;

import java.io.Serializable;

public class MessageGroupEventDefinition extends EventDefinition implements Serializable {

	public static final String EVENT = "messageGroupEvent";

	public static final String[] messageGroupEvents = { EVENT };

	public MessageGroupEventDefinition() {
		super();
	}

	public MessageGroupEventDefinition(String eventName) {
		super(eventName);
	}

}
