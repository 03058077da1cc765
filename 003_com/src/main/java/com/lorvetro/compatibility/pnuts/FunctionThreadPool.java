package com.lorvetro.compatibility.pnuts;

import EDU.oswego.cs.dl.util.concurrent.LinkedQueue;

import java.util.Hashtable;

/**
 * This class manages a pool of threads for invoking functions.
 * This helps in a few cases:
 * <UL>
 * <LI>Asynchronous function execution</LI>
 * <LI>Function call profiling</LI>
 * </UL>
 * The thread pool uses the LinkedQueue class as its work queue.
 */
public class FunctionThreadPool {

	/**
	 * Only read by the static accessors below; the work queue created on the next line is an
	 * unbounded LinkedQueue and never consults this value.
	 */
	private static int ASSIGNMENT_QUEUE_SIZE = 250;

	private LinkedQueue assignments = new LinkedQueue();
	private int numDeadThreads = 0;
	private boolean running = true;
	private boolean statisticsEnabled = false;
	private Hashtable statisticsHash = new Hashtable();

	protected Thread[] threads = null;  //created when pool is created

	/**
	 * Constructor.
	 */
	public FunctionThreadPool(int size) {
		threads = new FunctionThreadWorker[size];
		for (int i = 0; i < threads.length; i++) {
			threads[i] = new FunctionThreadWorker(this);
			threads[i].setName("FunctionThreadWorker" + (i + 1));
			threads[i].start();
		}
	}

	public static void setAssignmentQueueSize(int size) {
		ASSIGNMENT_QUEUE_SIZE = size;
	}

	public static int getAssignmentQueueSize() {
		return ASSIGNMENT_QUEUE_SIZE;
	}

	/**
	 * Assign a function to be executed to one of the threads.  This will wait
	 * until there is a slot available
	 * @param ft the function thread to be executed
	 */
	public void assign(FunctionThread ft) {
		// Keeps offering in 100 ms slices until accepted. An interrupt is swallowed and the loop
		// simply retries, so this call never returns without queuing the function.
		boolean assigned = false;
		while (!assigned) {
			try {
				assigned = assignments.offer(ft, 100);
			}
			catch (InterruptedException ie) {}
		}
	}

	/**
	 * Get the next function to be executed
	 */
	public FunctionThread getAssignment() {
		// Polls in 100 ms slices so that a cleared running flag is seen within about 100 ms.
		// Returning null is the signal that makes a worker leave its loop.
		while (running) {
			try {
				FunctionThread ft = (FunctionThread) assignments.poll(100);
				if (ft == null)
					continue;
				else
					return ft;
			}
			catch (InterruptedException ie) {}
		}
		return null;
	}

	/**
	 * Get the list of statistics
	 */
	public synchronized FunctionThreadStatistics[] getStatistics() {
		FunctionThreadStatistics[] results = null;
		if (statisticsEnabled) {
			// one copy under the table's lock: a worker may add an entry meanwhile
			results = (FunctionThreadStatistics[]) statisticsHash.values().toArray(new FunctionThreadStatistics[0]);
		}
		else {
			//this is done for the case where the caller does foreach on
			//the results without checking for null
			results = new FunctionThreadStatistics[0];
		}
		return results;
	}

	/**
	 * Get the internal Hashtable of statistics
	 */
	protected Hashtable getStatisticsHash() {
		return statisticsHash;
	}

	/**
	 * Get the statisticsEnabled flag
	 */
	public boolean isStatisticsEnabled() {
		return statisticsEnabled;
	}

	/**
	 * Set the statisticsEnabled flag
	 */
	public void setStatisticsEnabled(boolean statisticsEnabled) {
		// Only a real change acts. Turning statistics off discards every collected sample, so
		// turning them back on starts from zero.
		if (this.statisticsEnabled != statisticsEnabled) {
			this.statisticsEnabled = statisticsEnabled;
			if (!statisticsEnabled) {
				statisticsHash.clear();
			}
		}
	}

	/**
	 * Stop the pool
	 */
	protected void stop()
	{
		// The flag is cleared before interrupting so that a worker woken inside poll sees it and
		// gets null. A worker in the middle of a function still finishes that function first.
		running = false;

		for(int i = 0; i < threads.length; i++) {
			try{
				threads[i].interrupt();
			} catch (Exception ex) {}
		}
	}

	// Helper method for waiting
	private void waitUntilDone(long wait) {
		long start = System.currentTimeMillis();
		// Gives up after `wait` milliseconds even if some workers are still alive, checking every
		// 100 ms.
		while(numDeadThreads != threads.length &&
			System.currentTimeMillis() < start + wait)
			try { Thread.sleep(100); } catch (InterruptedException ie) {}
	}

	/**
	 * Called by a worker thread when is has died
	 */
	protected void workerDied() {
		// Called from each worker thread without synchronization.
		numDeadThreads++;
	}
}
