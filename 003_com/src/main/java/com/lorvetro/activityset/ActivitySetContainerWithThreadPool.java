package com.lorvetro.activityset;

import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.RuntimeActivitySet;
import com.lorvetro.core.eventlog.EventLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the state machine as short tasks on one shared fixed-size pool instead of a thread per set,
 * so a long-running set cannot take over a pool thread.
 */
public class ActivitySetContainerWithThreadPool extends ActivitySetContainer {

    // We use thread pools for execution of the thread run methods
    public static final String NUMBER_OF_THREADS_SYSTEM_PROPERTY = "ActivitySetContainerWithThreadPool.numberOfThreads"; 
    
    /**
     * The pool size is read once, when the class loads; a missing or non-integer property gives 1
     * thread.
     */
    private static final ExecutorService THREAD_POOL = Executors.newFixedThreadPool(numberOfThreads());

    private Response activityExecuteResult = null;
    
    public ActivitySetContainerWithThreadPool(ActivitySet activitySet) {
        super(activitySet);
    }

    public ActivitySetContainerWithThreadPool(RuntimeActivitySet runtimeActivitySet) {
        super(runtimeActivitySet);
    }
    
    public static boolean useThreadPooling() {
        return System.getProperty(NUMBER_OF_THREADS_SYSTEM_PROPERTY) != null;
    }
    
    public static int numberOfThreads() {
        try {
            return Integer.valueOf(System.getProperty(NUMBER_OF_THREADS_SYSTEM_PROPERTY));
        } catch (NumberFormatException nfe) {
            // This happens if the system property NUMBER_OF_THREADS_SYSTEM_PROPERTY is missing or not an integer.
            return 1;
        }
    }

    /**
     * Clears the cached result so the next running pass evaluates again, then hands the work to
     * the pool and returns at once.
     */
    public synchronized void run() {
        // Without activityExecuteResult lines activity will run for too long and never ever finish
        // e.g. looping Activity will make other activities not to run in a reasonable time
        activityExecuteResult = null;
        THREAD_POOL.submit(new RunStateChanges());
    }
    
	private class RunStateChanges implements Runnable {
	    
	    public void run() {
	        // In state 1 with no cached result, execution goes to its own task; every other case
	        // does one state pass and then either schedules itself again or releases the mutex
	        // once the thread is cleared.
	        if (getState() == STATE_RUNNING && activityExecuteResult == null) {
	            // The execution (activityExecute) is submitted as a separate task.
	            // Otherwise if loops are executed the thread would be blocked for too long 
	            // and no other activity would ever run.
	            THREAD_POOL.submit(new RunActivityExecute());
	        } else { 
	            // here we are executing some other state so existence time should be kept low, no need to be separate
    	        try {
                    runStateChanges();
                } catch (Exception e) {
                    EventLog.logException(e, this, "run()");
                    mutex.release();
                    return;
                }
                
                if (isThreadAvailable()) {
                    // Final states run a pass again right away so the shutdown and the clearing of
                    // the thread happen without going back into the pool.
                    if (getState() == STATE_COMPLETE || getState() == STATE_STOPPED
                            || getState() == STATE_ABORTED || getState() == STATE_ERROR) {
                        // Terminal states call the run method recursively
                        run();
                    } else {
                        THREAD_POOL.submit(this);
                    }
                } else {
                    mutex.release();
                }
	        }
	    }
	}
    
	private class RunActivityExecute implements Runnable {
	    
        public void run() {
            // A null result with the state still 1 means unfinished, so the task puts itself back
            // in the pool, letting other sets run between rounds.
            Response result = activityExecute();
            if (result == null && getState() == STATE_RUNNING) {
                THREAD_POOL.submit(this);
            } else { 
                // Execution has ended (see ActivitySetContainer.activityExecute), so the
                // state changes are processed again.
                new RunStateChanges().run();
            }
        }
    }

	/**
	 * Caches the first non-null result, so one round of evaluation is done per call and a finished
	 * result is not run again until run() clears it.
	 */
	public synchronized Response activityExecute() {
        if (activityExecuteResult == null) {
            activityExecuteResult = runActivityExecute();
        }
        return activityExecuteResult;
    }

	/**
	 * Always waits in 1 ms slices, whatever period is asked for, so a pooled task never blocks
	 * waiting for a wakeup.
	 */
	protected void waitForWakeup(long millis) {
	    synchronized (this) {
	        super.waitForWakeup(1);
	    }
	}
	
}
