package com.lorvetro.compatibility.pnuts;

/**
 * This class holds timing statistics for multiple executions of one function
 */
public class FunctionThreadStatistics {

	private String functionName;

	private long maxQueueTime = 0;
	private long totalQueueTime = 0;
	private long count = 0;
	private long maxRunTime = 0;
	private long totalRunTime = 0;

	/**
	 * Constructor
	 */
	public FunctionThreadStatistics(String functionName) {
		this.functionName = functionName;
	}

	/**
	 * Get the average queue time
	 */
	public float getAverageQueueTime() {
		// With a count of zero this is float division by zero, giving NaN, not an exception. The
		// same holds for the run-time average below.
		return (float) totalQueueTime / (float) count;
	}

	/**
	 * Get the average run time
	 */
	public float getAverageRunTime() {
		return (float) totalRunTime / (float) count;
	}

	/**
	 * Get the current count
	 */
	public long getCount() {
		return count;
	}

	/**
	 * Get the name of the function
	 */
	public String getFunctionName() {
		return functionName;
	}

	/**
	 * Get the maximum queued time
	 */
	public long getMaxQueueTime() {
		return maxQueueTime;
	}

	/**
	 * Get the max run time
	 */
	public long getMaxRunTime() {
		return maxRunTime;
	}

	/**
	 * Get the total queue time
	 */
	public long getTotalQueueTime() {
		return totalQueueTime;
	}

	/**
	 * Get the total run time
	 */
	public long getTotalRunTime() {
		return totalRunTime;
	}

	/**
	 * Method to be called for each execution
	 * @param timeQueued Time when the function thread was created
	 * @param timeStarted Time when the function thread started
	 * @param timeFinished Time when the function thread finished
	 */
	public synchronized void sample(
		long timeQueued,
		long timeStarted,
		long timeFinished)
	{
		// Queue time is start minus creation, and run time is finish minus start. For example,
		// times 100, 130 and 180 add 30 to the queue total and 50 to the run total. The units are
		// whatever the three timestamps use.
		count++;
		long queueTime = timeStarted - timeQueued;
		long runTime = timeFinished - timeStarted;
		totalQueueTime += queueTime;
		totalRunTime += runTime;
		// The maxima start at 0, so a negative interval never becomes a maximum, though it is
		// still added to the totals.
		maxQueueTime = Math.max(maxQueueTime, queueTime);
		maxRunTime = Math.max(maxRunTime, runTime);

	}

}
