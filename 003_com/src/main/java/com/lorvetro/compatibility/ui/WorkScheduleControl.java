package com.lorvetro.compatibility.ui;

import com.lorvetro.compatibility.client.WorkDay;
import com.lorvetro.compatibility.client.WorkEvent;
import com.lorvetro.compatibility.client.WorkSchedule;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.workschedule.WorkScheduleEvent;
import com.lorvetro.workschedule.WorkScheduleListener;
import com.lorvetro.workschedule.WorkScheduler;

/**
 * Non-visual component that runs a WorkScheduler for the named schedule and passes its work events
 * and work days to rule scripts.
 */
public class WorkScheduleControl extends CComponent implements
		INonVisualComponent {
	private static final String FIRED_WORK_EVENT = "firedWorkEvent";
	private static final String FIRED_WORK_DAY = "firedWorkDay";
	private String workScheduleName = null;
	private WorkScheduler scheduler = null;
	/**
	 * Set by stop_ and cleared on start; while set, scheduler callbacks are dropped and
	 * startScheduler does nothing.
	 */
	private boolean shuttingDown = false;
	private boolean logEvent = false;

	private static final String[] events = new String[] {
			FIRED_WORK_EVENT, FIRED_WORK_DAY, "formPropertyChanged",
			"globalPropertyChanged" };

	/**
	 * WorkScheduleControl constructor
	 */
	public WorkScheduleControl() {
		super();
	}

	/**
	 * getBaseName()
	 * 
	 * @return java.lang.String
	 */
	public String getBaseName() {
		return "workScheduleControl";
	}

	/**
	 * getEvents()
	 * 
	 * @return java.lang.String[]
	 */
	public String[] getEvents() {
		return events;
	}

	/**
	 * getNativeComponent()
	 * 
	 * @return java.lang.Object
	 */
	public Object getNativeComponent() {
		return null;
	}

	/**
	 * restart()
	 */
	public void restart() {
		// stop_ sets shuttingDown; start_ clears it again before starting the scheduler.
		stop_();
		shuttingDown = false;
		start_(isWeb());
	}

	/**
	 * start_()
	 * 
	 * @param lean
	 *            boolean
	 */
	protected void start_(boolean lean) {
		// shuttingDown is cleared before startScheduler, so a start_ after stop_ starts the
		// scheduler again.
		setWeb(lean);
		shuttingDown = false;
		startScheduler();
	}

	/**
	 * startScheduler()
	 */
	private void startScheduler() {
		if (!shuttingDown) {
			// validate the workScheduleName
			if (workScheduleName == null
					|| workScheduleName.trim().length() == 0) {
				// A null or blank name leaves the scheduler unset and no events fire.
				return;
			}

			// get the entity from the server
			if (getWorkSchedule() != null) {
				// start the work schedule scheduler
				scheduler = new WorkScheduler(getWorkSchedule());
				scheduler
						.addWorkScheduleListener(new WorkScheduleListener() {
							public void workScheduleEvent(WorkScheduleEvent e) {
								// Sources other than WorkEvent and WorkDay are ignored.
								if (e.getSource() instanceof WorkEvent) {
									// fire the event to rule script
									fireWorkEvent((WorkEvent) e.getSource());
								} else if (e.getSource() instanceof WorkDay) {
									// fire the event to rule script
									fireWorkDay((WorkDay) e.getSource());
								}
							}
						});

				// logEvent is read only at start; a later setLogEvent has no effect until
				// restart().
				scheduler.setLogEvent(this.isLogEvent());

				// start the scheduler service
				scheduler.setStarted(true);
			}
		}
	}

	/**
	 * stop_()
	 */
	protected void stop_() {
		if (scheduler != null) {
			// The scheduler object is kept after stopping; the next start replaces it with a new
			// one.
			scheduler.setStarted(false);
		}

		shuttingDown = true;
	}

	/**
	 * Process for receiving a work event
	 * 
	 * @param workEvent
	 *            com.lorvetro.compatibility.client.WorkEvent
	 */
	protected void fireWorkEvent(WorkEvent workEvent) {
		// Events that arrive after stop_ are dropped and not passed to the script.
		if (!shuttingDown) {
			ScriptArgument[] args = new ScriptArgument[] { new ScriptArgument(
					"workEvent", workEvent) };
			fireEvaluateScript(FIRED_WORK_EVENT, args);

		}
	}

	/**
	 * Process for receiving a work day
	 * 
	 * @param workDay
	 *            com.lorvetro.compatibility.client.WorkDay
	 */
	protected void fireWorkDay(WorkDay workDay) {
		if (!shuttingDown) {
			ScriptArgument[] args = new ScriptArgument[] { new ScriptArgument(
					"workDay", workDay) };
			fireEvaluateScript(FIRED_WORK_DAY, args);

		}
	}

	/**
	 * getWorkSchedule()
	 * 
	 * @return com.lorvetro.compatibility.client.WorkSchedule
	 */
	private WorkSchedule getWorkSchedule() {
		WorkSchedule workSchedule = null;

		try {
			workSchedule = (WorkSchedule) ServerImpl.getDefaultServer()
					.getWorkScheduleManager().getObject(workScheduleName);
		} catch (Exception e) {
			// Lookup failures are logged and returned as null, so the scheduler is then not
			// started.
			EventLog.logException(e, this, "getWorkSchedule");
			workSchedule = null;
		}

		return workSchedule;
	}


	/**
	 * getFiredWorkDayScript()
	 * 
	 * @return java.lang.String
	 */
	public java.lang.String getFiredWorkDayScript() {
		return retrieve(FIRED_WORK_DAY);
	}

	/**
	 * setFiredWorkDayScript()
	 * 
	 * @param value
	 *            java.lang.String
	 */
	public void setFiredWorkDayScript(java.lang.String value) {
		put(FIRED_WORK_DAY, value);
	}

	/**
	 * getFiredWorkEventScript()
	 * 
	 * @return java.lang.String
	 */
	public java.lang.String getFiredWorkEventScript() {
		return retrieve(FIRED_WORK_EVENT);
	}

	/**
	 * setFiredWorkEventScript()
	 * 
	 * @param value
	 *            java.lang.String
	 */
	public void setFiredWorkEventScript(java.lang.String value) {
		put(FIRED_WORK_EVENT, value);
	}

	/**
	 * Gets the logEvent
	 * 
	 * @return
	 * Property type: boolean
	 */
	public boolean isLogEvent() {
		return logEvent;
	}

	/**
	 * Set the logEvent
	 * 
	 * @param value
	 *            Sets the logEvent property
	 */
	public void setLogEvent(boolean value) {
		boolean oldValue = this.isLogEvent();
		this.logEvent = value;
		firePropertyChange("logEvent", oldValue, this.logEvent);
	}

	/**
	 * getWorkScheduleName()
	 * 
	 * @return java.lang.String
	 */
	public String getWorkScheduleName() {
		return workScheduleName;
	}

	/**
	 * setWorkScheduleName()
	 * 
	 * @param workScheduleName
	 *            java.lang.String
	 */
	public void setWorkScheduleName(String workScheduleName) {
		String oldValue = this.getWorkScheduleName();
		// Changing the name does not restart a running scheduler; restart() applies it.
		this.workScheduleName = workScheduleName;
		firePropertyChange("workScheduleName", oldValue, this.workScheduleName);
	}

}
