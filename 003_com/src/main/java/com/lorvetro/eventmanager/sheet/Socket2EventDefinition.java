package com.lorvetro.eventmanager.sheet;

import java.io.Serializable;

/**
 * Event definition whose single event, dataReceived, carries the same name as the serial and
 * socket ones.
 */
public class Socket2EventDefinition extends EventDefinition implements Serializable{

/**
	 * This is the only event that can be fired from the Socket Event.  When
	 * data is received at the port this fires.
	 */
	public static final String EVENT = "dataReceived";

	/**
	 * This is just an array of the events the Socket Event can fire.  In this
	 * case it is only one.
	 */
	public static final String[] socket2Events = new String[]{EVENT};
    public Socket2EventDefinition() {
    	super();
    }
    
    /**
	 * This is the method for creating an event definition.
	 * @param eventName the name of the event.
	 */
	public Socket2EventDefinition(String eventName) {
		super(eventName);
	}
}
