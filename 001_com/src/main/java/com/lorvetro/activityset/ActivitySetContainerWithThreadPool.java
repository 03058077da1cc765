package com.lorvetro.activityset;

import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.RuntimeActivitySet;
import com.lorvetro.core.eventlog.EventLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Add thread pooling to the ActivitySetContainer.
 * If the system property ActivitySetContainerWithThreadPool.numberOfThreads
 * is set then the container should use thread pooling and the number of
 * threads will be specified with this property.
 * The thread pool will be limited to this number.
 */
public class ActivitySetContainerWithThreadPool extends ActivitySetContainer {
	
	/**
	 * If this property is set at all, pooling is enabled, and its value is the fixed pool size.
	 */
	public static final String NUMBER_OF_THREADS_SYSTEM_PROPERTY = "ActivitySetContainerWithThreadPool.numberOfThreads";
	
	/** The thread pool */
	private static final ExecutorService THREAD_POOL = Executors.newFixedThreadPool(ActivitySetContainerWithThreadPool.numberOfThreads());
	
	/** The result of activityExecute() */
	private Response activityExecuteResult = null;

	/** 
	 * Create a new activity set container with 
	 * the activity set as parameter
	 * @param activitySet
	 */
	public ActivitySetContainerWithThreadPool(ActivitySet activitySet) {
		super(activitySet);
	}
	
	/** 
	 * Create a new activity set container with 
	 * the runtime activity set as parameter
	 * @param runtimeActivitySet
	 */
	public ActivitySetContainerWithThreadPool(RuntimeActivitySet runtimeActivitySet) {
		super(runtimeActivitySet);
	}
	
	/**
	 * Should the ActivitySetContainer to use thread pooling.
	 * @return true for use thread pooling, false for don't use thread pooling
	 */
	public static boolean useThreadPooling() {
		String useThreadPooling = System.getProperty(ActivitySetContainerWithThreadPool.NUMBER_OF_THREADS_SYSTEM_PROPERTY);
		if (useThreadPooling != null) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Returns the system property ActivitySetContainerWithThreadPool.numberOfThreads.
	 * the integer value of this property or 1 if it
	 * has an incorrect format.
	 * @return the number of threads to use
	 */
	public static int numberOfThreads() {
		int numberOfThreads;
		try {
			numberOfThreads = Integer.valueOf(System.getProperty(ActivitySetContainerWithThreadPool.NUMBER_OF_THREADS_SYSTEM_PROPERTY));
		} catch (NumberFormatException e) {
			numberOfThreads = 1;
		}
		return numberOfThreads;
	}

	/**
	 * Submit run to the thread pool.
	 */
	public synchronized void run() {
		this.activityExecuteResult = null;
		ActivitySetContainerWithThreadPool.THREAD_POOL.submit(new RunStateChanges());
	}
	

	/**
	 * Runnable implementation to execute a ActivitySetContainerWithThreadPool.runStateChanges().
	 */
	private class RunStateChanges implements Runnable {
		
		/**
		 * Run ActivitySetContainerWithThreadPool.runStateChanges().
		 * While executing without a result of activityExecute() yet, it
		 * submits activityExecute() to the thread pool instead.
		 */
		public void run() {
			// Execution is run as a separate pooled task, so that this task can return and free
			// its thread.
			if (ActivitySetContainerWithThreadPool.this.getState() == 1 && ActivitySetContainerWithThreadPool.this.activityExecuteResult == null) {
				// Execute activityExecute() on the thread pool.
				ActivitySetContainerWithThreadPool.THREAD_POOL.submit(new RunActivityExecute());
				// return to free the thread.
				return;
			}
			try {
				runStateChanges();
			} catch (Exception e) {
				EventLog.logException(e, this, "run()");
				mutex.release();
				return;
			}
			
			// Terminal states run the shutdown pass straight away. Other live states are
			// resubmitted to the pool instead of looping on one thread.
			if (isThreadAvailable()) {
				if (ActivitySetContainerWithThreadPool.this.getState() == 2 ||
						ActivitySetContainerWithThreadPool.this.getState() == 7 ||
						ActivitySetContainerWithThreadPool.this.getState() == 9 ||
						ActivitySetContainerWithThreadPool.this.getState() == 10) {
				
					// Let the completed activity set finish his shutdown on this thread.
					run();
				} else {
					// submit again the RunStateChanges thread to check the exit condition.					
					ActivitySetContainerWithThreadPool.THREAD_POOL.submit(this);
				}
			} else {
				// nothing to do we can release the mutex.
				mutex.release();				
			}
		}
	}
	
	
	
	/**
	 * Runnable implementation to execute a ActivitySetContainerWithThreadPool.activityExecute().
	 */
	private class RunActivityExecute implements Runnable {
		
		/**
		 * Run ActivitySetContainerWithThreadPool.activityExecute().
		 * If the result is null and the state is EXECUTING then it will resubmit this thread again.
		 * Otherwise it runs RunStateChanges on this thread.
		 */
		public void run() {
			Response result = activityExecute();
			// A non-null result or a change of state ends the execution loop. The state step then
			// runs on the same pool thread.
			if (result != null || ActivitySetContainerWithThreadPool.this.getState() != 1) {
				new RunStateChanges().run();
			} else {
				// resubmit when activity set is still executing		
				ActivitySetContainerWithThreadPool.THREAD_POOL.submit(this);
			}			
		}
	}
	

	/**
	 * Execute activityExecute() if the activityExecuteResult is null.
	 * Prevents multiple concurrent execution of activityExecute().
	 */
	public synchronized Response activityExecute() {
		if (this.activityExecuteResult == null) {
			this.activityExecuteResult = runActivityExecute();
		}
		return this.activityExecuteResult;
	}
	
	
	/**
	 * Waits for a wakeup for at most 1 ms, whatever timeout is requested.
	 */
	protected void waitForWakeup(long timeout) {
		
		// synchronize this activity set container so the call to notify from 
		// waitForWakeup will work.
		synchronized (this) {
			super.waitForWakeup(1);
		}
	}
}
