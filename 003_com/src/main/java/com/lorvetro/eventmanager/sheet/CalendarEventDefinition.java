/*
 * Event definition type that CalendarEventContainer accepts as a child; its first child goes to
 * the event sheet on each firing.
 */
package com.lorvetro.eventmanager.sheet;

import java.io.Serializable;

public class CalendarEventDefinition extends EventDefinition
        implements Serializable {
    /** Event name for CalendarEventDefinition event */
    public static final String EVENT = "calendarEvent";
  
    public static final String[] calendarEvents = { EVENT };

	public CalendarEventDefinition() {
	}
	
	public CalendarEventDefinition(String eventName) {
		super(eventName);
	}
}
