package com.lorvetro.compatibility.pnuts;

import java.util.Hashtable;

/**
 * This is the thread that does the actual work invoking functions
 * This will be instantiated directly by the FunctionThreadPool class
 */

public class FunctionThreadWorker extends Thread {

	/**
	 * Set only around a single function call, and cleared again once its statistics are recorded.
	 */
	protected boolean busy = false;
	protected boolean finished = false;
	public FunctionThreadPool owner;

	/**
	 * Constructor
	 */
	FunctionThreadWorker(FunctionThreadPool o) {
		owner = o;
	}

	/**
	 * Runs assigned functions and records their timing
	 * statistics in the owning pool
	 */
	public void run() {

		FunctionThread target = null; 

		// The loop ends only when getAssignment returns null, which happens after the pool stops
		// running.
		do {
			target = owner.getAssignment();
			if (target != null)
			{
				// Mark busy while the function runs
				busy = true;
				// If run throws, the worker thread dies here without reaching workerDied, so the
				// pool's dead count never reaches the thread total.
				target.run();
				target.setFinished();
				if (owner.isStatisticsEnabled()) {
					String functionName = target.getFunctionName();
					// Update the statistics
					Hashtable hash = owner.getStatisticsHash();
					FunctionThreadStatistics fs;
					synchronized (hash) {
						fs = (FunctionThreadStatistics) hash.get(functionName);
						if (fs == null) {
							// create the new object
							fs = new FunctionThreadStatistics(functionName);
							hash.put(functionName, fs);
						}
					}
					fs.sample(target.getCreationTime(), target.getStartTime(), target.getFinishedTime());
				}
				busy = false;
			}

		} while (target != null);

		owner.workerDied();
		finished = true;
	}
}
