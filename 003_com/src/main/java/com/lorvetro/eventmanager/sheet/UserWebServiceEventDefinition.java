package com.lorvetro.eventmanager.sheet;

import java.io.Serializable;

/**
 * Definition type held by UserWebServiceEventContainer with the single event serviceInvoked.
 */
public class UserWebServiceEventDefinition extends EventDefinition implements Serializable {
    
	/**
	 * This is the only event that can be fired.
	 */
	public static final String EVENT = "serviceInvoked";

	/**
	 * This is just an array of the events the User Web Service can fire.
	 */
	public static final String[] serviceEvents = new String[]{EVENT};

	/**
	 * Creates an event definition without a name.
	 */
	public UserWebServiceEventDefinition() {
		super();
	}
	
	/**
	 * This is the method for creating an event definition.
	 * @param eventName the name of the event.
	 */
	public UserWebServiceEventDefinition(String eventName) {
		// The name is passed to EventDefinition unchanged.
		super(eventName);
	}
}
