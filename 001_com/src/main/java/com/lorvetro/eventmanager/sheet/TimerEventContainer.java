/*
 * Fires the first child event definition on a fixed period, using one Timer shared by all
 * instances. An EventTimerTask is scheduled only while the container is both started and enabled.
 * setInterval replaces a running task, and stop_ or disabling cancels it. Each tick runs the
 * handler on a daemon thread and waits for it to finish.
 */
package com.lorvetro.eventmanager.sheet;

import com.lorvetro.core.eventlog.EventLog;

import java.util.Timer;
import java.util.TimerTask;

public class TimerEventContainer extends EventDefinitionContainer {
    public class EventTimerThread extends Thread {

        public void run() {
            doEventFired();
        }
    }

    class EventTimerTask extends TimerTask {

        /**
         * Polls every 10 ms until the handler finishes, ignoring interruptions. A slow handler
         * therefore delays the next tick of this and every other task on the shared Timer.
         */
        public void run() {
            EventTimerThread ett = new EventTimerThread();
            ett.setDaemon(true);
            ett.start();
            // wait until the fired event has been handled
            while (ett.isAlive())
                try {
                    Thread.sleep(10);
                } catch (Exception e) {
                }
        }
    }

    /**
     * One Timer for all instances, created lazily; clearTimer cancels every task scheduled on it
     * and lets the next getTimer create a new one.
     */
    private static Timer eventTimer = null;

    protected static Timer getTimer() {
        if (eventTimer == null)
            eventTimer = new Timer();
        return eventTimer;
    }

    protected static void clearTimer() {
        if (eventTimer != null)
            eventTimer.cancel();
        eventTimer = null;
    }

    // *******************************************************************
    // Members
    // *******************************************************************

    private int interval = 10000;

    private boolean started = false;

    private TimerTask timertask = null;

    public TimerEventContainer() {
        super(TimerEventDefinition.class);
    }

    /**
     * Does nothing while no event sheet is attached.
     */
    protected void doEventFired() {
        if (getEventSheet() != null)
            getEventSheet().processEvent((EventDefinition) getChild(0), null);
    }

    public String getBaseName() {
        return "esTimer";
    }

    public int getInterval() {
        return interval;
    }

    /**
     * Acts only while started. Enabling schedules a task that first runs one interval later and
     * then repeats every interval ms; disabling cancels it. The null checks make a repeated enable
     * or disable a no-op, so one instance holds at most one task.
     */
    protected void setEnabledImpl(boolean oldValue, boolean newValue) {
        if (started)
            if (newValue && timertask == null) {
                timertask = new EventTimerTask();
                getTimer().schedule(timertask, interval, interval);
            } else if (!newValue && timertask != null) {
                timertask.cancel();
                timertask = null;
            }
    }

    /**
     * A value of 0 or below is logged and ignored instead of thrown, and the old interval stays. A
     * changed value replaces a running task, so the next tick comes a full new interval later; for
     * example, changing 10000 to 2000 fires 2 s after the call.
     */
    public synchronized void setInterval(int interval) {
        try {
            if (interval <= 0) {
                throw new IllegalArgumentException(
                        "Interval value must be greater than 0!");
            }

            if (this.interval != interval) {
                int oldInterval = this.interval;
                boolean oldState = false;

                this.interval = interval;

                if (this.timertask != null) {
                    timertask.cancel();

                    timertask = new EventTimerTask();
                    getTimer().schedule(timertask, this.interval, this.interval);
                }

                changes.firePropertyChange("interval", oldInterval, interval);
            }
        } catch (IllegalArgumentException ex) {
            EventLog.logException(ex, this, "setInterval(" + interval + ")");
        }
    }

    /**
     * Marks started first; if enabled it calls setEnabled(true), and otherwise nothing is
     * scheduled.
     */
    protected void start_() {
        started = true;
        if (isEnabled())
            setEnabled(true);
    }

    /**
     * Cancels only this instance's task; the shared Timer keeps serving the others.
     */
    protected void stop_() {
        started = false;

        if (timertask != null) {
            timertask.cancel();
            timertask = null;
        }
    }
}
