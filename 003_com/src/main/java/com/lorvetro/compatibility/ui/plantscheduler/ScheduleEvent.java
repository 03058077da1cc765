package com.lorvetro.compatibility.ui.plantscheduler;

import java.util.EventObject;

/**
 * Tells the plant scheduler's handlers about an item: the one selected in the chart, or the job
 * whose schedule was changed by moving a task. The source is the chart.
 */
public class ScheduleEvent extends EventObject {

	/**
	 * Held as given. It may be null.
	 */
	private final Object item;

	public ScheduleEvent(Object source, Object item) {
		super(source);
		this.item = item;
	}

	/** The selected item or the changed job. */
	public Object getItem() {
		return item;
	}
}
