package com.lorvetro.compatibility.ui.plantscheduler;

import java.util.EventListener;

/**
 * Receives the item selected and schedule changed events of the plant scheduler.
 */
public interface ScheduleEventHandler extends EventListener {

	/**
	 * getItem gives the selected item or the changed job, depending on the event.
	 */
	void dispatch(ScheduleEvent e);
}
