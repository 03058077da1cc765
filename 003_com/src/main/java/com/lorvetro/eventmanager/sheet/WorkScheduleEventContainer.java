package com.lorvetro.eventmanager.sheet;

import com.lorvetro.compatibility.client.WorkDay;
import com.lorvetro.compatibility.client.WorkEvent;
import com.lorvetro.compatibility.client.WorkSchedule;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.ScriptArgument;
import com.lorvetro.workschedule.WorkScheduleEvent;
import com.lorvetro.workschedule.WorkScheduleListener;
import com.lorvetro.workschedule.WorkScheduler;

/**
 * Container that runs a WorkScheduler for the named work schedule, as the WorkScheduleControl
 * does on a form, and passes its work events and work days to the sheet's scripts.
 */
public class WorkScheduleEventContainer extends EventDefinitionContainer {
	private String workScheduleName = null;
	private boolean logEvent = false;
	/**
	 * Follows the sheet run: true from start_ until stop_. Enable changes start or stop the
	 * scheduler only while it is true.
	 */
	private boolean started = false;
	/**
	 * Non-null only while a scheduler runs, that is while started, enabled and the schedule was
	 * found.
	 */
	private WorkScheduler scheduler = null;

	/**
	 * Creates a new WorkScheduleEventContainer object.
	 */
	public WorkScheduleEventContainer() {
		super(WorkScheduleEventDefinition.class);
	}

	public String getBaseName() {
		return "esWorkSchedule";
	}

	public String getWorkScheduleName() {
		return workScheduleName;
	}

	/**
	 * A running scheduler keeps its schedule; the new name is used from the next start.
	 */
	public void setWorkScheduleName(String value) {
		String old = getWorkScheduleName();
		workScheduleName = value;
		changes.firePropertyChange("workScheduleName", old, value);
	}

	public boolean isLogEvent() {
		return logEvent;
	}

	/**
	 * Read when the scheduler starts; a running scheduler keeps the value it started with.
	 */
	public void setLogEvent(boolean value) {
		boolean old = isLogEvent();
		logEvent = value;
		changes.firePropertyChange("logEvent", old, value);
	}

	/**
	 * Fires the named event with one argument, when the container is on a sheet and holds a
	 * definition of that name.
	 */
	protected void fireEvent(String eventName, String argName, Object arg) {
		EventComponent ec = getChild(eventName);
		EventSheet es = getEventSheet();
		// getChild may give null or another kind of component when the container holds no
		// definition of that name. A container not on a sheet fires nothing.
		if (ec instanceof WorkScheduleEventDefinition && es != null) {
			es.processEvent((EventDefinition)ec, new ScriptArgument[] {new ScriptArgument(argName, arg)});
		}
	}

	/**
	 * Looks the schedule up on the server; a failed lookup is logged and gives null.
	 */
	private WorkSchedule getWorkSchedule() {
		try {
			return (WorkSchedule)ServerImpl.getDefaultServer().getWorkScheduleManager().getObject(workScheduleName);
		} catch (Exception e) {
			logException(e, this, "getWorkSchedule");
			return null;
		}
	}

	/**
	 * A blank name or an unknown schedule starts nothing.
	 */
	private void startScheduler() {
		// A running scheduler is kept, so a repeated start makes no second scheduler or listener.
		if (scheduler != null || workScheduleName == null || workScheduleName.trim().length() == 0) {
			return;
		}
		WorkSchedule workSchedule = getWorkSchedule();
		if (workSchedule == null) {
			logError("Work schedule '" + workScheduleName + "' not found", this, "startScheduler");
			return;
		}
		scheduler = new WorkScheduler(workSchedule);
		scheduler.addWorkScheduleListener(new WorkScheduleListener() {
			public void workScheduleEvent(WorkScheduleEvent e) {
				// Work events and work days are told apart by the event's source; any other source
				// fires nothing.
				if (e.getSource() instanceof WorkEvent) {
					fireEvent(WorkScheduleEventDefinition.FIRED_WORK_EVENT, "workEvent", e.getSource());
				} else if (e.getSource() instanceof WorkDay) {
					fireEvent(WorkScheduleEventDefinition.FIRED_WORK_DAY, "workDay", e.getSource());
				}
			}
		});
		// The listener and log setting are set before setStarted(true), so events fired once it
		// starts already reach the listener.
		scheduler.setLogEvent(isLogEvent());
		scheduler.setStarted(true);
	}

	private void stopScheduler() {
		if (scheduler != null) {
			scheduler.setStarted(false);
			// Dropping the reference lets the next start build a new scheduler, which picks up a
			// changed name or log setting.
			scheduler = null;
		}
	}

	/**
	 * While the sheet runs, enabling starts the scheduler and disabling stops it.
	 */
	protected void setEnabledImpl(boolean oldValue, boolean newValue) {
		// Outside a sheet run, enabling only records the value; start_ reads it with isEnabled.
		if (started && oldValue != newValue) {
			if (newValue) {
				startScheduler();
			} else {
				stopScheduler();
			}
		}
	}

	protected void start_() {
		// Set before starting, so enable changes from here on start or stop the scheduler.
		started = true;
		if (isEnabled()) {
			startScheduler();
		}
	}

	protected void stop_() {
		started = false;
		stopScheduler();
	}
}
