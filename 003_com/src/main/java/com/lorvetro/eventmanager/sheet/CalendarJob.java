/*
 * Quartz job run on each cron firing: reads the container stored under "CalendarEventDefinition"
 * in its job data and calls doEventFired.
 */
package com.lorvetro.eventmanager.sheet;

import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class CalendarJob implements Job {
	
	public void execute(JobExecutionContext context) throws JobExecutionException {

		JobDataMap map = context.getJobDetail().getJobDataMap();
		CalendarEventContainer ced = (CalendarEventContainer)map.get("CalendarEventDefinition");
		ced.doEventFired();
	}
}
