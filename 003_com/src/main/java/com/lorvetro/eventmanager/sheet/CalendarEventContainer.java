/*
 * Holds CalendarEventDefinition children and fires them on a cron schedule through one Quartz
 * scheduler shared by every instance. The scheduler is fetched or created lazily and left in
 * standby until start_ starts it. start_ schedules a CalendarJob, named after this container,
 * whose job data points back here; each firing runs doEventFired. The enabled flag pauses or
 * resumes that trigger, the cron expression is locked while started, and stop_ deletes the job.
 */
package com.lorvetro.eventmanager.sheet;

import java.text.ParseException;

import org.quartz.CronTrigger;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.impl.DirectSchedulerFactory;

/**
 * Calendar-based event container. Contains CalendarEventDefinitions and
 * fires them using a CRON trigger, behaving more like a scheduler.
 */

public class CalendarEventContainer extends EventDefinitionContainer {
	protected static Scheduler scheduler;	// shared scheduler
	
	protected static Scheduler getScheduler() {
		// Reuses the factory's default scheduler if one exists; otherwise the lookup throws and a
		// volatile scheduler with 10 threads is created below.
		if (scheduler == null) {
			try {
				scheduler = DirectSchedulerFactory.getInstance().getScheduler();
				
			}
			catch (Exception e) {
				// scheduler may not be created yet - ignore
			}
			try {
				if (scheduler == null) {
					DirectSchedulerFactory.getInstance().createVolatileScheduler(10);
					scheduler = DirectSchedulerFactory.getInstance().getScheduler();
				}
				// Standby keeps triggers from firing until start_ calls start().
				scheduler.standby();
			}
			catch (Exception e) {
				logException(e, CalendarEventContainer.class, "getScheduler");
			}
		}
		return scheduler;
	}
	
  	private String cronExpression = null;
  	private boolean started = false;
  	
	public CalendarEventContainer() {
		super(CalendarEventDefinition.class);
	}
	
	protected void doEventFired() {
		// Passes child 0 to the sheet with no arguments, so the container must hold at least one
		// child or Vector.get throws.
		if (getEventSheet() != null) {
			getEventSheet().processEvent(
				(EventDefinition)getChild(0), null);	// could be any child
		}
	}
	
	public String getBaseName() {
		return "esCalendar";
	}
	
    public String getCronExpression() {
    	return cronExpression;
    }
    
    public void setCronExpression(String value) {
    	if ( ! started) {
	    	// Test validity of expression
	    	CronTrigger tempTrigger = new CronTrigger();
	    	// Null or blank values skip validation; start_ schedules nothing when the value is
	    	// null or empty.
	    	if (value != null && value.trim().length() != 0) {
	    		try { tempTrigger.setCronExpression(value); } 
	    		catch(ParseException e) { throw new IllegalArgumentException(); }
	    	}
	    	
	    	// Set new value
	    	String old = cronExpression;
	    	cronExpression = value;
    		changes.firePropertyChange("cronExpression", old, value);
    	}
    	else logError("Cannot change cron expression during run",
    			this, "setCronExpression");
    }
    
	protected void setEnabledImpl(boolean oldValue, boolean newValue) {
		// Before start the trigger does not exist yet; start_ pauses it after scheduling if the
		// container is disabled.
		if (started && oldValue != newValue) {
			try {
				Scheduler scheduler = getScheduler();
				if (newValue) scheduler.resumeTrigger(getName(), null);
				else scheduler.pauseTrigger(getName(), null);
			}
			catch (Exception e) {
				logException(e, this, "setEnabledImpl");
			}
		}
	}
	
	protected void start_() {
		try {
			// Set first, so setCronExpression is refused even if scheduling below fails and is
			// only logged.
			started = true;
			Scheduler scheduler = getScheduler();	// should repeat only on first
			if (scheduler.isInStandbyMode()) scheduler.start();
				
			if (cronExpression != null && cronExpression.length() > 0) {
				// Create the cron trigger
				CronTrigger trigger = new CronTrigger(getName(), null, cronExpression);
				
				// Create and populate job detail
				JobDetail jobDetail = new JobDetail(getName(), null, CalendarJob.class);
				JobDataMap map = jobDetail.getJobDataMap();
				// The key must match the one CalendarJob reads.
				map.put("CalendarEventDefinition", this);
			
				// schedule the job
				scheduler.scheduleJob(jobDetail, trigger);
				
				if ( ! isEnabled()) scheduler.pauseTrigger(getName(), null);
			}
		}
		catch (Exception e) {
			logException(e, this, "start_");
		}
	}
	
	protected void stop_() {
		// Cleared first, so the cron expression can be changed again after stop.
		started = false;
		try {
			Scheduler scheduler = getScheduler();
			scheduler.deleteJob(getName(), null);
		}
		catch (Exception e) {
			logException(e, this, "stop_");
		}
	}
}
