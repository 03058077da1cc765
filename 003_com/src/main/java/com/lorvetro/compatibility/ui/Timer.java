/*
 * Runs the script stored under "fired" each interval, either from a Swing timer (desktop) or from
 * a shared java.util.Timer task that starts a daemon TimerThread (web). Both paths end in doFired,
 * which fires only while enabled and started are both true. start_ picks the mode and marks the
 * timer started, setEnabled starts or cancels that mode's timer, and stop_ tears it down.
 */
package com.lorvetro.compatibility.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TimerTask;

public class Timer extends CComponent implements INonVisualComponent, ActionListener {
    
    // Events
    public static final String FIRED = "fired";
    
    /**
     * Names returned by getEvents; FIRED is also the key under which setFiredScript stores the
     * script.
     */
    private static final String[] events = { 
        FIRED,
        "formPropertyChanged",
        "globalPropertyChanged"
    };
    
    // Core Timer
    private javax.swing.Timer jtimer;
    
    // Properties
    private int delay = 1000;
    /**
     * setEnabled only starts or stops a real timer while started is true; start_ and start set
     * started, and stop_ clears it.
     */
    private boolean enabled = false;
    private boolean started = false;
    
    // Server Timer 
    private java.util.Timer sessionTimer = null;
    private TimerTask timertask = null;
    
    public Timer() {
        jtimer = new javax.swing.Timer(delay, this);
        jtimer.stop();
        enabled = false;
    }
    
    protected void start_(boolean lean) {
        setWeb(lean);
        started = true;
        // An already enabled timer goes through start, so setEnabled creates or schedules the
        // mode's timer.
        if (enabled) start();
    }
    
    protected void stop_() {
        started = false;
        if (isWeb()) {
            if (timertask != null) {
                timertask.cancel();
                timertask = null;
            }
        } else {
            // The Swing timer is dropped, not just stopped; setEnabled builds a new one when it
            // finds jtimer null.
            if (jtimer != null) {
                jtimer.stop();
                jtimer = null;
            }
        }
    }
       
    public void actionPerformed(ActionEvent evt) {
        // In web mode firing comes only from TmrTsk, so Swing callbacks are ignored.
        if (!isWeb()) doFired();
    }
    
    protected void doFired() {
        if (enabled && started) {
        	fireEvaluateScript("fired", null);
        }
    }
    
    public String getBaseName() {
        return "timer";
    }
    
    public String[] getEvents() {
        return events;
    }
    
    public String getFiredScript() {
        return retrieve(FIRED);
    }
    
    public void setFiredScript(String value) {
        put(FIRED, value);
    }
    
    public Object getNativeComponent() {
        return jtimer;
    }
    
    // Properties
    public final boolean getEnabled() {
        return enabled;
    }
    
    public final int getInterval() {
        return delay;
    }
    
    public final synchronized void setEnabled(boolean value) {
        boolean old = getEnabled();
        enabled = value;
        if (started) {
            if (isWeb()) {
                // sessionTimer must already be set through setSessionTimer; a task is scheduled
                // only when none exists, so repeated enables do not stack tasks.
                if (enabled && timertask == null) {
                   timertask = new TmrTsk();
                   sessionTimer.schedule(timertask, delay, delay);
                } else if (!enabled && timertask != null) {
                   timertask.cancel();
                   timertask = null;
                }
            } else {
               if (jtimer == null) {
                   jtimer = new javax.swing.Timer(delay, this);
                   jtimer.stop();
               }
               if (jtimer != null) {
            	   // The Swing timer runs only when this timer and its parent are both enabled.
            	   if (this.isParentEnabled()) {
            		   if (enabled) {
            			   jtimer.start();
            		   } else {
            			   jtimer.stop();
            		   }
            	   } else {
            		   jtimer.stop();
            	   }
               }
            }
        }
        firePropertyChange("enabled", old, value);
    }
    
    public final synchronized void enable(){
    	setEnabled(true);
    }
    
    
    public final synchronized void disable(){
    	setEnabled(false);
    }
    
    public final synchronized void setInterval(int value) {
        // Zero, negative or unchanged intervals are ignored.
        if (delay != value && value > 0) {
            int old = delay;
            boolean running = false;
            if (isWeb()) {
               delay = value;
               if (timertask != null) {
                  timertask.cancel();
                  timertask = new TmrTsk();
                  sessionTimer.schedule(timertask, delay, delay);
               }
            } else {
                // For example, running at 1000 ms, setInterval(500) records running, stop_ drops
                // the timer, a 500 ms timer is built, and start_ restarts it through
                // setEnabled(true).
                if (jtimer != null) running = jtimer.isRunning();
                stop_();
                delay = value;
                jtimer = new javax.swing.Timer(delay, this);
                if (running) start_(isWeb());
            }
            firePropertyChange("interval", old, value);
        }
    }
     
    public final void start() {
        started = true;
        setEnabled(true);
    }
 
    
    public final void stop() {
        setEnabled(false);
    }
    
    public void setSessionTimer(java.util.Timer sessionTimer) {
        this.sessionTimer = sessionTimer;
    }
    
	 /* As timer task for Web Interactive Mode, starts the actual event
	 * to prevent timer from blocking
	 */
	class TmrTsk extends TimerTask {
		public void run() {
			TimerThread tt = new TimerThread();
			tt.setDaemon(true);
			tt.start();
			// Polls every 10 ms until the script thread ends, so the next run on the shared timer
			// waits behind the script; interruptions are ignored.
			while(tt.isAlive()){
				try {
					Thread.sleep(10);
				} catch (Exception exc) {
					continue;
				}
			}
		}
	 }
	 
	 /* Timer thread for Web Interactive Mode */
	 public class TimerThread extends Thread {
	
		 public void run() {
			 doFired();
		 }
	 }
    
}
