package com.lorvetro.eventmanager.sheet;

import java.io.Serializable;

/**
 * Definition type held by WorkScheduleEventContainer: one event for a fired work event and one
 * for a fired work day, as the WorkScheduleControl has.
 */
public class WorkScheduleEventDefinition extends EventDefinition implements Serializable {

	/**
	 * Fired when a work event of the schedule comes due; the script gets it as workEvent.
	 */
	public static final String FIRED_WORK_EVENT = "firedWorkEvent";

	/**
	 * Fired when a new work day of the schedule starts; the script gets it as workDay.
	 */
	public static final String FIRED_WORK_DAY = "firedWorkDay";

	/**
	 * This is just an array of the events the Work Schedule Event can fire.
	 */
	public static final String[] workScheduleEvents = new String[]{FIRED_WORK_EVENT, FIRED_WORK_DAY};

	/**
	 * Creates an event definition without a name.
	 */
	public WorkScheduleEventDefinition() {
		super();
	}

	/**
	 * This is the method for creating an event definition.
	 * @param eventName the name of the event.
	 */
	public WorkScheduleEventDefinition(String eventName) {
		// Use FIRED_WORK_EVENT or FIRED_WORK_DAY. The container fires its children by those two
		// names only, so a definition with another name never fires.
		super(eventName);
	}
}
