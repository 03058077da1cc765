package com.lorvetro.eventmanager.sheet;

import java.io.Serializable;

/**
 * Definition type held by WebServiceEventContainer. A web service call names the container and
 * fires its single event (EventSheetEnvironment.processWebServiceEvent looks up
 * WebServiceEvents/name/webServiceEvent).
 */
public class WebServiceEventDefinition extends EventDefinition implements Serializable {

	/**
	 * This is the only event that can be fired.
	 */
	public static final String EVENT = "webServiceEvent";

	/**
	 * This is just an array of the events the Web Service Event can fire.
	 */
	public static final String[] webServiceEvents = new String[]{EVENT};

	/**
	 * Creates an event definition without a name.
	 */
	public WebServiceEventDefinition() {
		// The name is left unset here; only a definition named EVENT is reached by the
		// environment's lookup.
		super();
	}

	/**
	 * This is the method for creating an event definition.
	 * @param eventName the name of the event.
	 */
	public WebServiceEventDefinition(String eventName) {
		// The environment looks up only EVENT (webServiceEvent), so a definition with another name
		// is never fired by a web service call.
		super(eventName);
	}
}
