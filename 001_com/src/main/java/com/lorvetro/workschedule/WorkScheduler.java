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

/**
 * This class schedules the WorkDay and WorkEvent objects of a work schedule.
 */
public class WorkScheduler
{
    /**
     * Key under which the scheduler stores itself in each job's data map so the job can call back
     * into it.
     */
    protected final static String WORK_SCHEDULER_JOB = "WorkSchedulerJob";
    protected final static String DEFAULT_JOB_NAME = "DEFAULT_JOB";

    /**
     * Listeners are kept without duplicates; Vectors are used for their synchronized methods.
     */
    private Vector<WorkScheduleListener> listeners = new Vector<WorkScheduleListener>();
    private Vector<WorkScheduleEvent> eventContainer = new Vector<WorkScheduleEvent>();
    private Vector<WorkScheduleEvent> awaitingWorkScheduleEvents = new Vector<WorkScheduleEvent>();

    private boolean started = false;
    private WorkSchedule workSchedule = null;
    protected Scheduler scheduler = null;
    boolean logEvent = false;
    private String currentJobName = null;
    private Time startDay = null;

    /**
     * Creates a new work scheduler without running the scheduler.
     */
    public WorkScheduler(WorkSchedule workSchedule)
    {
        this.workSchedule = workSchedule;
    }

    protected void addWorkScheduleEvent(WorkScheduleEvent event)
    {
        eventContainer.add(event);
    }

    public void addWorkScheduleListener(WorkScheduleListener listener)
    {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    protected void fireWorkScheduleEvents()
    {
        for (int i = 0; i < eventContainer.size(); i++)
            fireWorkScheduleEvent(eventContainer.get(i));

        // Events are cleared only after every listener has been notified.
        eventContainer.removeAllElements();
    }

    protected void fireWorkScheduleEvent(WorkScheduleEvent event)
    {
        for (int i = 0; i < listeners.size(); i++)
        {
            WorkScheduleListener listener = listeners.get(i);
            listener.workScheduleEvent(event);
        }
    }

    public Time getStartDay()
    {
        return this.startDay;
    }

    /**
     * Returns the next fire time by Quartz trigger.
     * @return Time - The event time of the next job.
     */
    public Time getNextFireTime()
    {
        try
        {
            if (!started || scheduler == null)
                   return null;
            // Looks up the trigger by the job name in the default group, because each trigger is
            // created with the same name as its job.
            Trigger t = this.getScheduler().getTrigger(currentJobName,null);
            Date d = t.getNextFireTime();
            // Date counts years from 1900 and months from 0, so they are shifted to calendar
            // values; e.g. year 124 and month 0 become 2024 and 1.
            Time eventTime = new Time(d.getYear() + 1900,d.getMonth() + 1,d.getDate(),d.getHours(),d.getMinutes(),d.getSeconds());
            return eventTime;
        }
        catch(Exception e)
        {
            EventLog.logException(e, this, "getNextFireTime");
            return null;
        }
    }

    /**
     * Sets the start day of the scheduler to today, or to the schedule start day if that is later.
     */
    public void setInitialStartDay()
    {
        Time today = new Time();
        startDay = new Time(today.getYear(),today.getMonth(),today.getDay());
        Time scheduleStartDay = workSchedule.getScheduleStartDay();
        
        // The schedule start wins only when it is strictly later than today.
        if (scheduleStartDay != null && scheduleStartDay.compareTo(startDay) > 0)
        {
            startDay = workSchedule.getScheduleStartDay();
        }
    }

    /**
     * Sets the start day to the next day
     */
    public void setStartDayToNextDay()
    {
        if(startDay == null)
            setInitialStartDay();
        startDay = startDay.addDays(1);
    }

    /**
     * Get the current work schedule.
     * @return The current work schedule
     */
    public WorkSchedule getWorkSchedule()
    {
        return workSchedule;
    }

    /**
     * Return true if the scheduler has started.
     * @return (a.) true if the scheduler has started, (b.) false if not
     */
    public boolean isStarted()
    {
        return started;
    }

    protected void removeWorkScheduleEvent(WorkScheduleEvent event)
    {
        eventContainer.remove(event);
    }

    public void removeWorkScheduleListener(WorkScheduleListener listener)
    {
        listeners.remove(listener);
    }

    /**
     * Sets the running status of the scheduler. If the value is true, the scheduler starts running.
     * @param value : The new running status of the scheduler
     */
    public void setStarted(boolean value)
    {
        boolean old = isStarted();
        // Startup and shutdown run only when the state actually changes, so repeated calls do
        // nothing.
        if (old != value)
        {
            started = value;
            if (started)
                startup();
            else
                shutdown();
        }
    }

    protected void shutdown()
    {
        try
        {
            if (currentJobName != null)
            {
                Scheduler scheduler = getScheduler();
                // Deleting the job removes its trigger too, so only the job name is needed.
                scheduler.deleteJob(currentJobName, Scheduler.DEFAULT_GROUP);
                // Trigger will be deleted automatically
            }

            eventContainer.removeAllElements();
            awaitingWorkScheduleEvents.removeAllElements();
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "shutdown");
        }
    }

    protected void startup()
    {
        try
        {
            if (workSchedule == null)
                return;

            Scheduler scheduler = getScheduler();
            if (scheduler.isInStandbyMode())
            {
                scheduler.start();
            }
            scheduleInitialWorkEvents();
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "startup");
        }
    }

    protected Scheduler getScheduler()
    {
        if (scheduler == null)
        {
            try
            {
                // The first getScheduler call throws while no scheduler exists; that exception is
                // ignored and a new one is created below.
                scheduler = DirectSchedulerFactory.getInstance().getScheduler();
            }
            catch (Exception e)
            {}

            try
            {
                if (scheduler == null)
                {
                    // First time
                    // We instantiate a volatile instance of the scheduler (no persistence at all)
                    // with 10 worker threads.
                    DirectSchedulerFactory.getInstance().createVolatileScheduler(10);
                    scheduler = DirectSchedulerFactory.getInstance().getScheduler();
                }
                // A newly created or looked-up scheduler is put in standby; startup starts it.
                scheduler.standby();
            }
            catch (Exception e)
            {
                EventLog.logException(e, WorkScheduler.class, "getScheduler");
            }
        }
        return scheduler;
    }

    /**
     * Prepares the events to be scheduled from the start.
     * @throws Exception
     */
    protected void scheduleInitialWorkEvents() throws Exception
    {
        setInitialStartDay();
    	WorkDay workDay = workSchedule.getWorkDayForTime(startDay);
        prepareWorkScheduleEventsForScheduling(workDay);
        List<WorkScheduleEvent> workScheduleEvents = getNextAwaitingWorkScheduleEventsForScheduling();
        scheduleEvents(workScheduleEvents);
    }

    /**
     * Prepares the events to be scheduled from the next work day.
     * @throws Exception
     */
    protected void scheduleNextDayEvents() throws Exception
    {
        setStartDayToNextDay();
        WorkDay workDay = workSchedule.getWorkDayForTime(startDay);
        prepareWorkScheduleEventsForScheduling(workDay);
        List<WorkScheduleEvent> workScheduleEvents = getNextAwaitingWorkScheduleEventsForScheduling();
        scheduleEvents(workScheduleEvents);
    }

    /**
     * Adds the WorkEvents of a WorkDay to the array containig the scheduling events. Adds a new metaevent to
     * schedule (for the end of the day) a new WorkDay event.
     *
     * @param workDay from which the events to be added.
     * @throws Exception
     */
    private void prepareWorkScheduleEventsForScheduling(WorkDay workDay) throws Exception
    {
        List<WorkEvent> workEvents = workDay.getWorkEvents();

        Time now = new Time();
        Time today = new Time(now.getYear(),now.getMonth(),now.getDay());

        awaitingWorkScheduleEvents.clear();

        for (int i = 0; i < workEvents.size(); i++)
        {
            WorkEvent workEvent = workEvents.get(i);
            // Events of today that already lie in the past are skipped
            if (!(startDay.compareTo(today) == 0 && (workEvent.getHour() < now.getHour() ||
                (workEvent.getHour() == now.getHour() && workEvent.getMinute() < now.getMinute()))))
            {
                WorkScheduleEvent wse = new WorkScheduleEvent(workEvent);
                awaitingWorkScheduleEvents.add(wse);
            }
        }

        // A WorkDay marker is always added last; when it fires, the next day's events are
        // scheduled.
        WorkDay nextWorkDay = workSchedule.getWorkDayForTime(startDay.addDays(1));
        WorkScheduleEvent wse = new WorkScheduleEvent(nextWorkDay);
        awaitingWorkScheduleEvents.add(wse);
    }

    /**
     * Returns the next events from the awaiting events array to be scheduled. The events scheduled at the
     * same time comes in the same array.
     *
     * @return a list containing the next events to be scheduled
     */
    protected List<WorkScheduleEvent> getNextAwaitingWorkScheduleEventsForScheduling() throws Exception
    {
        if (awaitingWorkScheduleEvents.isEmpty())
            return awaitingWorkScheduleEvents;

        ArrayList<WorkScheduleEvent> nextScheduledEvents = new ArrayList<WorkScheduleEvent>();
        WorkScheduleEvent eventObject = awaitingWorkScheduleEvents.get(0);
        nextScheduledEvents.add(eventObject);

        // A WorkDay marker is scheduled by itself; WorkEvents are grouped with every later
        // WorkEvent that has the same hour and minute.
        if (eventObject.getSource() instanceof WorkEvent)
        {
            WorkEvent workEvent = (WorkEvent)eventObject.getSource();

            for (int i = 1; i < awaitingWorkScheduleEvents.size(); i++)
            {
                eventObject = awaitingWorkScheduleEvents.get(i);

                if (!(eventObject.getSource() instanceof WorkEvent))
                    continue;

                WorkEvent sameTimeWorkEvent = (WorkEvent)eventObject.getSource();

                if (sameTimeWorkEvent.getHour() == workEvent.getHour() && sameTimeWorkEvent.getMinute() == workEvent.getMinute())
                    nextScheduledEvents.add(eventObject);
            }
        }

        // removeAll relies on WorkScheduleEvent equality; grouped events are taken out so the next
        // call continues with what remains.
        awaitingWorkScheduleEvents.removeAll(nextScheduledEvents);
        return nextScheduledEvents;
    }

    /**
     * Schedules the events of an array.
     *
     * @param workScheduleEvents : an array of WorkScheduleEvents
     * @throws Exception
     */
    protected void scheduleEvents(List<WorkScheduleEvent> workScheduleEvents) throws Exception
    {
    	for (int i = 0; i < workScheduleEvents.size(); i++)
            addWorkScheduleEvent(workScheduleEvents.get(i));

        // Remove the previously scheduled job
        if (currentJobName != null)
        {
            // Only one job is pending at a time; the previous one is deleted before the next one
            // is scheduled.
            scheduler.deleteJob(currentJobName, Scheduler.DEFAULT_GROUP);      
        }

    	Time scheduleTime = null;

        if (workScheduleEvents.isEmpty())
        {
            // With nothing left for this day, scheduling moves on to the next day and recurses
            // through this method again.
            scheduleNextDayEvents();
            return;
        }

        WorkScheduleEvent eventObject = workScheduleEvents.get(0);
        if (eventObject.getSource() instanceof WorkEvent)
        {
            WorkEvent workEvent = (WorkEvent)eventObject.getSource();
            scheduleTime = new Time(startDay.getYear(), startDay.getMonth(), startDay.getDay(), workEvent.getHour(), workEvent.getMinute(), 0);
            currentJobName = (workEvent == null) ? DEFAULT_JOB_NAME : workSchedule.getName() + "_" + workEvent.getParent().getName() + "_" + workEvent.getName();
        }
        else
        {
            WorkDay workDay = (WorkDay) eventObject.getSource();
            // The day marker fires at the configured work-day start hour and minute on startDay
            // plus one day; Time is expected to handle month overflow.
            scheduleTime = new Time(startDay.getYear(), startDay.getMonth(), startDay.getDay()+1
        	    , workSchedule.getWorkDayStartHour(), workSchedule.getWorkDayStartMinute(), 0);
        	currentJobName = (workDay == null) ? DEFAULT_JOB_NAME : workSchedule.getName() + "_" + workDay.getName();
        }

        Time now = new Time();

        // If the target falls in the current minute, the time is pushed to the current second plus
        // 5, so a cron time that has already passed does not skip its one firing; e.g. now at
        // second 40 moves second 0 to 45.
        if (scheduleTime.getMinute() == now.getMinute())
        {
            scheduleTime = scheduleTime.addSeconds(now.getSecond() + 5);
        }

        // Format: "second minute hour day month ? year"
        StringBuffer cronExpression = new StringBuffer();
        // Cron fields with a fixed year make the trigger fire only once.
        cronExpression.append(scheduleTime.getSecond());
        cronExpression.append(" ");
        cronExpression.append(scheduleTime.getMinute());
        cronExpression.append(" ");
        cronExpression.append(scheduleTime.getHour());
        cronExpression.append(" ");
        cronExpression.append(scheduleTime.getDay());
        cronExpression.append(" ");
        cronExpression.append(scheduleTime.getMonth());
        cronExpression.append(" ");
        cronExpression.append("?"); // day of the week
        cronExpression.append(" ");
        cronExpression.append(scheduleTime.getYear());

        // create the trigger
        CronTrigger trigger = new CronTrigger(currentJobName, null, cronExpression.toString());

        // create the job
        JobDetail jobDetail = new JobDetail (currentJobName, null, WorkScheduleJob.class);
        JobDataMap map = jobDetail.getJobDataMap();
        // The job receives this scheduler instance through its data map.
        map.put(WORK_SCHEDULER_JOB, this);

        // store and schedule the job and trigger
        scheduler.scheduleJob(jobDetail, trigger);

        Time nextFireTime = getNextFireTime();
        if(logEvent && (nextFireTime != null))
          EventLog.Write("The next job (name=" + currentJobName + ") will be fired at this time: " + nextFireTime.toString());
    }

    /**
     * Sets true if logging is necessary.
     * @param value : Logging status.
     */
    public void setLogEvent(boolean value)
    {
      logEvent = value;
    }
}
