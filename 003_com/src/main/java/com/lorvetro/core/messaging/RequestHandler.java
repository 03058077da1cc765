package com.lorvetro.core.messaging;

import com.lorvetro.core.eventlog.EventLog;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * This entity can be called when a thread object is waiting for a result.  If
 * a timeout is defined on the instance, the thread will be returned if a "timeout"
 * is expired.
 *
 */
public class RequestHandler extends Thread {
	/**
	 * Default timeout in milliseconds.
	 */
	public static final long DEFAULT_MILLI_SECOND_TIMEOUT = 200;
	
	private LinkedBlockingQueue <BroadCastMessage> queue;
	private long milliSecondTimeout;
	/**
	 * Set once run ends, whether by timeout or by a result interrupting the sleep.
	 */
	public boolean timeoutExpired;
	private boolean badReturned = false;
	
	/**
	 * Creates an instance of this entity.
	 * @param milliSeconds long.
	 */
	public RequestHandler(long milliSeconds) {
		super();
		
		// The given timeout is used in both cases.
		if (milliSeconds < DEFAULT_MILLI_SECOND_TIMEOUT) {
			milliSecondTimeout = milliSeconds;
		} else {
			milliSecondTimeout = milliSeconds;
		}
		queue = new LinkedBlockingQueue<BroadCastMessage>();
	}

	/**
	 * Waits for the timeout and puts a dummy message if no result arrived.
	 */ 
	@Override
	public void run() {
		//put dummy message to queue if no result arrived in time.
		try {
			// putResult interrupts this sleep, so the wait ends early when a result arrives.
			sleep(milliSecondTimeout);
			// Shares the lock with putResult, so the dummy is queued only when no real result came
			// first. badReturned marks the dummy for getResult.
			synchronized(this) {
				if (queue.isEmpty()) {
					badReturned = true;
					putResult(new DummyMessage());
				}
			}			
		} catch (InterruptedException ignore) {
		}	
		EventLog.Write(getName()+" time out after "+milliSecondTimeout+" milliseconds");		
		timeoutExpired = true;
	}

	/**
	 * Save result
	 * @param resultHashMap BroadCastMessage
	 */
	public synchronized void putResult(BroadCastMessage resultHashMap) {
		try {
			EventLog.Write("RequestHandler::putResult ");
			
			// The queue holds at most one result, and later ones are dropped.
			if (queue.isEmpty()) {
				queue.put(resultHashMap);
			}
			
			//kill thread 
			interrupt();
		} catch (Exception any) {
			EventLog.writeError(any.getMessage(), this, "putResult");
		}
	}
	/**
	 * This method tries to get results.  
	 * @return BroadCastMessage. It returns null if take a bad result
	 */
	public BroadCastMessage  getResult() {
		BroadCastMessage resultMap = null;
		
		try {
			// Blocks until a real result or the timeout dummy is queued. If the thread was never
			// started and putResult is never called, this waits forever.
			resultMap= queue.take();
			if (badReturned) {
				badReturned = false;
				return null;
			} else {
				return resultMap;
			}
		} catch (Exception any) {
			EventLog.writeError(any.getMessage(), this, "getResult");
		}
		return resultMap;
	}
}
