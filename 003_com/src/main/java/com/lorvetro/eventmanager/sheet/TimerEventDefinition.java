package com.lorvetro.eventmanager.sheet;

import java.io.Serializable;

public class TimerEventDefinition extends EventDefinition implements Serializable {
    
	/**
	 * This is the only event that can be fired.  The firing interval can be
	 * set in the PropertySheet.
	 */
	public static final String EVENT = "fired";

	/**
	 * This is just an array of the events the Timer Event can fire.
	 */
	public static final String[] timerEvents = new String[]{EVENT};

	/**
	 * Creates an event definition without a name.
	 */
	public TimerEventDefinition() {
		super();
	}
	
	/**
	 * This is the method for creating an event definition.
	 * @param eventName the name of the event.
	 */
	public TimerEventDefinition(String eventName) {
		super(eventName);
	}
}
