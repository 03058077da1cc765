/*
 * Callback that WorkScheduler invokes synchronously for each fired WorkScheduleEvent.
 */
package com.lorvetro.workschedule;

import java.util.EventListener;

public interface WorkScheduleListener extends EventListener {
	public abstract void workScheduleEvent(WorkScheduleEvent event);
}
