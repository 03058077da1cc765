/*
 * Event whose source is a WorkEvent or a WorkDay, delivered to listeners.
 */
package com.lorvetro.workschedule;

import java.util.EventObject;

public class WorkScheduleEvent extends EventObject {
	public WorkScheduleEvent(Object source) {
		super(source);
	}
}
