package com.lorvetro.eventmanager.sheet;

import java.io.Serializable;

/**
 * Definition for lifecycle events; the named constructor is protected so only this package or
 * subclasses create named instances.
 */
public class SystemEventDefinition extends EventDefinition implements Serializable {

	/**
	 * This is the constant used in creating the EventDefinition to fire thses
	 * events.
	 */
	public static final String FUNCTIONS = "functions";

	/**
	 * This is the constant used in creating the EventDefinition to fire thses
	 * events.
	 */
	public static final String BEFORE_START = "beforeStart";

	/**
	 * This is the constant used in creating the EventDefinition to fire thses
	 * events.
	 */
	public static final String AFTER_START = "afterStart";

	/**
	 * This is the constant used in creating the EventDefinition to fire thses
	 * events.
	 */
	public static final String BEFORE_STOP = "beforeStop";

	/**
	 * This is the constant used in creating the EventDefinition to fire thses
	 * events.
	 */
	public static final String AFTER_STOP = "afterStop";

	/**
	 * This is just an array of the events that thse special system events can
	 * fire.
	 */
	protected static final String[] systemEvents = new String[] { FUNCTIONS, BEFORE_START, AFTER_START, BEFORE_STOP, AFTER_STOP };

	/**
	 * Creates an event definition without a name.
	 */
	public SystemEventDefinition() {
		// Creates a nameless definition; the event names listed in systemEvents are fixed and
		// cannot be extended from outside.
		super();
	}

	/**
	 * This is the method for creating an event definition.
	 * 
	 * @param eventName
	 *            the name of the event.
	 */
	protected SystemEventDefinition(String eventName) {
		super(eventName);
	}
}
