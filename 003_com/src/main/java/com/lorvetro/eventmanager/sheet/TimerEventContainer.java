package com.lorvetro.eventmanager.sheet;

import com.lorvetro.core.eventlog.EventLog;

import java.util.Timer;
import java.util.TimerTask;

/**
 *
 *	This component fires its event repeatedly at a configurable interval.
 */
public class TimerEventContainer extends EventDefinitionContainer {
	/**
	 * This is the timer task for the TimerEvent.  This goes off on the
	 * configured interval.  This starts a new EventTimerThread and
	 * then blocks until the EventTimerThread finishes.  This mean that
	 * the TimerEvent cannot be used for time sensitive polling.
	 */
	class EventTimerTask extends TimerTask {
		public EventTimerTask() {
			super();
		}

		/**
		 * Blocks the shared Timer thread until the handler ends, so slow handlers delay every
		 * timer container and late runs are bunched.
		 */
		public void run() {
			EventTimerThread ett = new EventTimerThread();
			// Daemon so a handler still running cannot keep the JVM alive.
			ett.setDaemon(true);
			ett.start();
			while(ett.isAlive()) {
				try { Thread.sleep(10); }catch(Exception e){}
			}
		}
	}

	/**
	 * This is the thread that gets started by the EventTimerTask.
	 * This just calls the doEventFired() method
	 */
	public class EventTimerThread extends Thread {
		public EventTimerThread() {
			super();
		}

		public void run() {
			doEventFired();
		}
	}
	
	private static Timer eventTimer = null;
	
	protected static Timer getTimer() {
		// Lazily creates one Timer shared by all containers; not synchronized.
		if(eventTimer == null) {
			eventTimer = new Timer();
		}
		
		return eventTimer;
	}
	
	/**
	 * Cancelling the shared Timer drops every scheduled task of every container.
	 */
	protected static void clearTimer() {
		if (eventTimer != null) {
			eventTimer.cancel();
		}
		eventTimer = null;
	}

	private int interval = 10000;
	private boolean started = false;
	private TimerTask timertask = null;

	/**
	 * Creates a new TimerEventContainer object.
	 */
	public TimerEventContainer() {
		super(TimerEventDefinition.class);
	}
	
	protected void doEventFired() {
		if (getEventSheet() != null) {
			getEventSheet().processEvent((EventDefinition) getChild(0), null);
		}
		
	}
	
	public String getBaseName() {
		return "esTimer";
	}

	/**
	 * Gets the interval to use to fire the Timer Event.
	 * @return the interval to use to fire the Timer Event.
	 */
	public int getInterval() {
		return interval;
	}
    
	/**
	 * This method will change the value of enabled.  When it is set to true
	 * the EventTimerTask is added to the eventTimer.
	 * When it changes to false the Task is cancelled.
	 */
	protected void setEnabledImpl(boolean oldValue,boolean newValue) {
		if (started) {
			// Schedules only once; the first run comes one full interval after enabling, e.g.
			// 10000 ms later by default.
			if (newValue && (timertask == null)) {
				timertask = new EventTimerTask();
				getTimer().schedule(timertask, interval, interval);
			}
			else if (!newValue && (timertask != null)) {
				timertask.cancel();
				timertask = null;
			}
		}
	}

	/**
	 * Sets the interval to use to fire the Timer Event.  If the specified
	 * value is <= 0, the error is logged and the interval is left unchanged.
	 * @param value the interval to use (in milliseconds).
	 */
	public synchronized void setInterval(int value) {
		try {
			if (value <= 0) {
				throw new IllegalArgumentException("Interval value must be greater than 0!");
			}

			if (interval != value) {
				int old = interval;
				boolean running = false;

				interval = value;
				// Rescheduled only when already running so the new interval takes effect at once.
				if (timertask != null) {
					timertask.cancel();
					timertask = new EventTimerTask();
					getTimer().schedule(timertask, interval, interval);
				}

				changes.firePropertyChange("interval", old, value);
			}
		}
		catch(IllegalArgumentException ex) {
			EventLog.logException(ex,this, "setInterval(" + value + ")");
		}
	}


	/**
	 * Marks the container as started and, if it is enabled, schedules the
	 * EventTimerTask on the eventTimer using the configured interval.
	 */
	protected void start_() {
		started = true;
		// Reuses setEnabled so scheduling logic lives in one place.
		if (isEnabled()) {
			setEnabled(true);
		}
	}

	/**
	 * Marks the container as stopped.  If the EventTimerTask has been
	 * scheduled it cancels this task.
	 */
	protected void stop_() {
		started = false;
		if (timertask != null) {
			timertask.cancel();
			timertask = null;
		}
	}
}
