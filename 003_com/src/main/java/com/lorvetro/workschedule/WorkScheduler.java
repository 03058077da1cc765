/*
 * Turns a WorkSchedule into a chain of one-shot Quartz cron jobs. setStarted(true) starts the
 * scheduler, picks startDay, and fills an awaiting queue with that day's WorkEvents plus a final
 * WorkDay marker for the next day. It then takes the first same-time group, queues it in
 * eventContainer and registers one job named currentJobName for that time. When the job runs,
 * WorkScheduleJob fires the queued events and schedules the next group, and the marker rolls the
 * chain into the next day. shutdown deletes the job and clears both queues.
 */
package com.lorvetro.workschedule;

import com.lorvetro.compatibility.client.WorkDay;
import com.lorvetro.compatibility.client.WorkEvent;
import com.lorvetro.compatibility.client.WorkSchedule;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.quartz.CronTrigger;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.Trigger;
import org.quartz.impl.DirectSchedulerFactory;

public class WorkScheduler {
	/**
	 * Key under which scheduleEvents stores this instance in each job's data map; WorkScheduleJob
	 * reads it back with the same key.
	 */
	protected static final String WORK_SCHEDULER_JOB = "WorkSchedulerJob";
	protected static final String DEFAULT_JOB_NAME   = "DEFAULT_JOB";

	private Vector<WorkScheduleListener> listeners = new Vector<WorkScheduleListener>();
	/**
	 * Events handed to the current job; they are fired and emptied when that job runs.
	 */
	private Vector<WorkScheduleEvent> eventContainer = new Vector<WorkScheduleEvent>();
	/**
	 * The current day's events not yet given a job, always ending with the next-day WorkDay marker
	 * after prepareWorkScheduleEventsForScheduling.
	 */
	private Vector<WorkScheduleEvent> awaitingWorkScheduleEvents = new Vector<WorkScheduleEvent>();
	private boolean started = false;
	private WorkSchedule workSchedule = null;
	protected Scheduler scheduler = null;
	/**
	 * When true, scheduleEvents writes the next fire time to the event log.
	 */
	boolean logEvent=false;
	/**
	 * Name shared by the single job and trigger this instance keeps registered; the old job is
	 * deleted before a new one is scheduled.
	 */
	private String currentJobName = null;
	/**
	 * Date at midnight whose events are being scheduled, advanced one day at a time.
	 */
	private Time startDay = null;

	public WorkScheduler(WorkSchedule workSchedule) {
		this.workSchedule = workSchedule;
	}

	protected void addWorkScheduleEvent(WorkScheduleEvent event) {
		eventContainer.add(event);
	}

	/**
	 * Duplicates are ignored, so a listener receives each event once.
	 */
	public void addWorkScheduleListener(WorkScheduleListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * Every queued event goes to every listener in order, and then the queue is emptied so no
	 * event fires twice.
	 */
	protected void fireWorkScheduleEvents() {
	  for (int i = 0; i < eventContainer.size(); i++) {
			fireWorkScheduleEvent(eventContainer.get(i));
		}
		eventContainer.removeAllElements();		
	}
	
	protected void fireWorkScheduleEvent(WorkScheduleEvent event) {
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).workScheduleEvent(event);
		}
	}

	public Time getStartDay() {
		return startDay;
	}
	
	/**
	 * Returns null until started. Date.getYear() counts years since 1900 and getMonth() is
	 * zero-based, hence the +1900 and +1 when building the Time.
	 */
	public Time getNextFireTime() {
		try {
			if (!started || scheduler == null) {
				return null;
			}
			Trigger trigger = getScheduler().getTrigger(currentJobName, null);
			Date date = trigger.getNextFireTime();
			Time eventTime = new Time(date.getYear() + 1900, date.getMonth() + 1, date.getDate(), date.getHours(), date.getMinutes(), date.getSeconds());
			return eventTime;
		} catch (Exception e) {
			 EventLog.logException(e, this, "getNextFireTime");
		}
		return null;
	}
	
	/**
	 * Truncates now to midnight, then moves to the schedule's own start day if that day is later.
	 */
	public void setInitialStartDay() {
		Time today = new Time();
    startDay = new Time(today.getYear(), today.getMonth(), today.getDay());
		Time scheduleStartDay = workSchedule.getScheduleStartDay();
		if (scheduleStartDay != null && scheduleStartDay.compareTo(startDay) > 0) {
			startDay = workSchedule.getScheduleStartDay();
		}
	}

	/**
	 * Initialises startDay first if needed, so the first call yields the day after the initial
	 * start day.
	 */
	public void setStartDayToNextDay() {
		if (startDay == null) {
			setInitialStartDay();
		}
		startDay = startDay.addDays(1);
	}
	
	public WorkSchedule getWorkSchedule()	{
		return workSchedule;
	}

	public boolean isStarted() {
		return started;
	}

	protected void removeWorkScheduleEvent(WorkScheduleEvent event) {
		eventContainer.remove(event);
	}

	public void removeWorkScheduleListener(WorkScheduleListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Only acts on a change: true runs startup and false runs shutdown, so repeating the same
	 * value does nothing.
	 */
	public void setStarted(boolean value) {
		boolean old = isStarted();
		if (old != value) {
			started = value;
			if (started) {
				startup();
			} else {
				shutdown();
			}
		}
	}
	
	/**
	 * Deleting the job stops further firing; clearing both queues lets a later startup rebuild
	 * them from scratch.
	 */
	protected void shutdown() {
		try {
			if (currentJobName != null) {
				Scheduler scheduler = getScheduler();
				scheduler.deleteJob(currentJobName, Scheduler.DEFAULT_GROUP);
			}
			eventContainer.removeAllElements();
			awaitingWorkScheduleEvents.removeAllElements();
		} catch (Exception e) {
			EventLog.logException(e, this, "shutdown");
		}
	}
	
	/**
	 * getScheduler leaves the scheduler in standby, so it is started here before the first job is
	 * registered.
	 */
	protected void startup() {
		try {
			if (workSchedule == null) {
				return;
			}
			Scheduler scheduler = getScheduler();
			if (scheduler.isInStandbyMode()) {
				scheduler.start();
			}		
			scheduleInitialWorkEvents();
		} catch (Exception e) {
			EventLog.logException(e, this, "startup");
		}
	}
	
	/**
	 * Lazily obtains the factory's default scheduler, or creates a volatile one with at most 10
	 * threads. The scheduler is put into standby either way, and it stays null if creation fails.
	 */
	protected Scheduler getScheduler() {
		if (scheduler == null) {
			try {
				scheduler = DirectSchedulerFactory.getInstance().getScheduler();
			} catch (Exception e) {
				// no scheduler yet, a volatile one is created below
			}
			try {
				if (scheduler == null) {
					DirectSchedulerFactory.getInstance().createVolatileScheduler(10);
					scheduler = DirectSchedulerFactory.getInstance().getScheduler();
				}
				scheduler.standby();
			} catch (Exception e) {
				EventLog.logException(e, WorkScheduler.class, "getScheduler");
			} 
		}
		return scheduler;
	}	
	
	/**
	 * startDay must be set first, because the day lookup and the past-event filter both depend on
	 * it.
	 */
	protected void scheduleInitialWorkEvents() throws Exception {
			setInitialStartDay();
	    WorkDay workDay = workSchedule.getWorkDayForTime(startDay);
	    prepareWorkScheduleEventsForScheduling(workDay);
	    List<WorkScheduleEvent> workScheduleEvents = getNextAwaitingWorkScheduleEventsForScheduling();
	    scheduleEvents(workScheduleEvents);  
	}
	
	/**
	 * Same steps as the initial scheduling, one day later; reached when a day's awaiting queue
	 * runs out.
	 */
	protected void scheduleNextDayEvents() throws Exception {
		setStartDayToNextDay();
    WorkDay workDay = workSchedule.getWorkDayForTime(startDay);
    prepareWorkScheduleEventsForScheduling(workDay);
    List<WorkScheduleEvent> workScheduleEvents = getNextAwaitingWorkScheduleEventsForScheduling();
    scheduleEvents(workScheduleEvents);
	}
	
	/**
	 * Rebuilds the awaiting queue. On any day other than today all events are kept; on today only
	 * those at or after the current hour and minute are kept. For example, at 10:30 the 10:30 and
	 * 11:00 events are kept, while 10:29 and 09:45 are dropped.
	 */
	private void prepareWorkScheduleEventsForScheduling(WorkDay workDay) throws Exception {
		List<WorkEvent> workEvents = workDay.getWorkEvents();		
		Time now = new Time();
		Time today = new Time(now.getYear(), now.getMonth(), now.getDay());
		awaitingWorkScheduleEvents.clear();
		for (int i = 0; i < workEvents.size(); i++) {
			WorkEvent workEvent = workEvents.get(i);
			// on the current day, skip events that are already in the past
			if (startDay.compareTo(today) != 0 ||
					  workEvent.getHour() >= now.getHour() &&
					  (workEvent.getHour() != now.getHour() || workEvent.getMinute() >= now.getMinute())) {
				WorkScheduleEvent wse = new WorkScheduleEvent(workEvent);
				awaitingWorkScheduleEvents.add(wse);
			}
		}
		// The trailing WorkDay marker makes the last job of the day switch scheduling to the next
		// day.
		WorkDay nextWorkDay = workSchedule.getWorkDayForTime(startDay.addDays(1));		
  	WorkScheduleEvent wse = new WorkScheduleEvent(nextWorkDay);
		awaitingWorkScheduleEvents.add(wse);
	}

	/**
	 * Removes and returns the first awaiting event together with every later WorkEvent of the same
	 * hour and minute. For example, [A 8:00, B 8:00, C 12:00, marker] returns [A, B] and leaves
	 * [C, marker]. A leading WorkDay marker is returned alone. When the queue is empty, the queue
	 * itself is returned.
	 */
	protected List<WorkScheduleEvent> getNextAwaitingWorkScheduleEventsForScheduling() throws Exception {
		if (awaitingWorkScheduleEvents.isEmpty()) {
			return awaitingWorkScheduleEvents;
		}
		List<WorkScheduleEvent> nextScheduledEvents = new ArrayList<WorkScheduleEvent>();
		WorkScheduleEvent eventObject = awaitingWorkScheduleEvents.get(0);
		nextScheduledEvents.add(eventObject);
		if (eventObject.getSource() instanceof WorkEvent) {
			WorkEvent workEvent = (WorkEvent)eventObject.getSource();
			for (int i = 1; i < awaitingWorkScheduleEvents.size(); i++) {
				eventObject = awaitingWorkScheduleEvents.get(i);
				if (eventObject.getSource() instanceof WorkEvent) {
					WorkEvent sameTimeWorkEvent = (WorkEvent)eventObject.getSource();
					if (sameTimeWorkEvent.getHour() == workEvent.getHour() && sameTimeWorkEvent.getMinute() == workEvent.getMinute()) {
						nextScheduledEvents.add(eventObject);
					}
				}
			}
		}
		awaitingWorkScheduleEvents.removeAll(nextScheduledEvents);
		return nextScheduledEvents;
	}	
	
	/**
	 * Queues the events for the next firing and replaces the previous job. An empty list moves on
	 * to the next day instead.
	 */
	protected void scheduleEvents(List<WorkScheduleEvent> workScheduleEvents) throws Exception {		
		for (int i = 0; i < workScheduleEvents.size(); i++) {
			addWorkScheduleEvent(workScheduleEvents.get(i));
		}
		if (currentJobName != null) {
			scheduler.deleteJob(currentJobName, Scheduler.DEFAULT_GROUP);
		}
		Time scheduleTime = null;
		if (workScheduleEvents.isEmpty()) {
			scheduleNextDayEvents();
			return;
		}
		WorkScheduleEvent eventObject = workScheduleEvents.get(0);
		if (eventObject.getSource() instanceof WorkEvent) {
			WorkEvent workEvent = (WorkEvent)eventObject.getSource();
			// A WorkEvent is scheduled at its hour and minute, zero seconds, on startDay.
			scheduleTime = new Time(startDay.getYear(), startDay.getMonth(), startDay.getDay(), workEvent.getHour(), workEvent.getMinute(), 0);
			currentJobName = workEvent == null ? DEFAULT_JOB_NAME : workSchedule.getName()+"_"+workEvent.getParent().getName()+"_"+workEvent.getName();
		} else {
			WorkDay workDay = (WorkDay)eventObject.getSource();
			// The marker is scheduled at the schedule's work-day start hour and minute, using
			// startDay's day field plus one.
			scheduleTime = new Time(startDay.getYear(), startDay.getMonth(), startDay.getDay() + 1, workSchedule.getWorkDayStartHour(), workSchedule.getWorkDayStartMinute(), 0);
			currentJobName = workDay == null ? DEFAULT_JOB_NAME : workSchedule.getName()+"_"+workDay.getName();
		}
		Time now = new Time();
		// Only the minute fields are compared. On a match the time is pushed past the current
		// second. For example, a 10:30:00 target at 10:30:12 becomes 10:30:17.
		if (scheduleTime.getMinute() == now.getMinute()) {
			scheduleTime = scheduleTime.addSeconds(now.getSecond() + 5);
		}
		// Quartz cron fields are second, minute, hour, day-of-month, month, ? and year, so
		// 10:30:17 on day d of month m in year y gives "17 30 10 d m ? y", which fires once.
		StringBuffer cronExpression = new StringBuffer();
		cronExpression.append(scheduleTime.getSecond()).append(" ").append(scheduleTime.getMinute()).append(" ")
				 .append(scheduleTime.getHour()).append(" ").append(scheduleTime.getDay()).append(" ").append(scheduleTime.getMonth())
				 .append(" ").append("?").append(" ").append(scheduleTime.getYear());
		// A null group means Quartz's default group, which matches the DEFAULT_GROUP used by
		// deleteJob and the lookup in getNextFireTime.
		CronTrigger trigger = new CronTrigger(currentJobName, null, cronExpression.toString());		
		JobDetail jobDetail = new JobDetail(currentJobName, null, WorkScheduleJob.class);
		JobDataMap map = jobDetail.getJobDataMap();
		// Stores this instance so WorkScheduleJob can call back into it when the trigger fires.
		map.put(WORK_SCHEDULER_JOB, this);
		scheduler.scheduleJob(jobDetail, trigger);
		Time nextFireTime = getNextFireTime();
		if (logEvent && nextFireTime != null) {
			EventLog.Write("The next job (name="+currentJobName+") will be fired at this time: "+nextFireTime.toString());
		}		
	}

	public void setLogEvent(boolean value) {
		logEvent = value;
	}	
}
