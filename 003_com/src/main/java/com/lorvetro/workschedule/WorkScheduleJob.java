/*
 * Quartz job that delivers the WorkScheduler's queued events to listeners, then schedules the next
 * same-time group, or the next day once the queue is empty. The scheduler instance is read from
 * the job data map under WORK_SCHEDULER_JOB.
 */
package com.lorvetro.workschedule;

import com.lorvetro.core.eventlog.EventLog;

import java.util.List;

import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class WorkScheduleJob implements Job {
	public void execute(JobExecutionContext context)
		throws JobExecutionException {
		JobDataMap map = context.getJobDetail().getJobDataMap();
		WorkScheduler workScheduler = (WorkScheduler)map.get(WorkScheduler.WORK_SCHEDULER_JOB);
		workScheduler.fireWorkScheduleEvents();
		List<WorkScheduleEvent> events;
		try {
			events = workScheduler.getNextAwaitingWorkScheduleEventsForScheduling();
			if (events.isEmpty()) {
	        workScheduler.scheduleNextDayEvents();
			} else {
				workScheduler.scheduleEvents(events);
			}
		} catch (Exception e) {
		  EventLog.logException(e, this, "execute");
		}
	}
}
