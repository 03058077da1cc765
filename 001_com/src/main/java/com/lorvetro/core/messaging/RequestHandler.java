/*
 * Waits a bounded time for one BroadCastMessage reply. The thread sleeps for the timeout while a
 * responder calls putResult, which queues the first result and interrupts the sleep. A caller
 * blocked in getResult then takes that result. If nothing arrived in time, run queues a
 * DummyMessage so that getResult wakes up and returns null.
 */
package com.lorvetro.core.messaging;

import com.lorvetro.core.eventlog.EventLog;

import java.util.concurrent.LinkedBlockingQueue;

public class RequestHandler extends Thread {
	
	public static final long DEFAULT_MILLI_SECOND_TIMEOUT = 200l;
	private LinkedBlockingQueue<BroadCastMessage> queue;
	private long milliSecondTimeout  ;
	public boolean timeoutExpired;
	private boolean badReturned = false;
	
	
	public RequestHandler (long milliSeconds){		
			if(milliSeconds < 200l){
				milliSecondTimeout = milliSeconds;
			}else {
				this.milliSecondTimeout = milliSeconds;
			}
			
			queue = new LinkedBlockingQueue<BroadCastMessage>();
	}
	
	
	
public void run() {
 try{
	 sleep(milliSecondTimeout);
	 // Locking on this makes the empty check and the dummy insert atomic with respect to
	 // putResult, so a late real result and the dummy are never both queued.
	 synchronized (this) {
		if (queue.isEmpty()) {
				badReturned = true;
				putResult(new DummyMessage());
		}
	}	 
 }
 catch(InterruptedException interruptedExc ){
	 
 }	
    EventLog.Write(this.getName() + " time out after " + milliSecondTimeout + " milliseconds");
	timeoutExpired = true;
	
 }
	
 public synchronized void putResult(BroadCastMessage resultHashMap){
 	try{	
 	 EventLog.Write("RequestHandler::putResult ");
 	// Only the first result is kept; any later ones are discarded.
 	if(queue.isEmpty()){
 	this.queue.put(resultHashMap);
 	}
 	 interrupt();
 	 
 	}catch(Exception anyExc){
 		EventLog.writeError(anyExc.getMessage(), this, "putResult");
 	}
 	
 	
   }
 
 
 public BroadCastMessage getResult(){
 	BroadCastMessage resultMap = null;
 	
 	try{
 	resultMap = queue.take();
 	// badReturned marks a timeout, so the dummy is turned into null and the flag is reset for the
 	// next wait.
 	if(!badReturned)
 	return resultMap;
 	else{
 		badReturned = false;
 		return null;
 	}
 	}catch(Exception anyExc){
 		EventLog.writeError(anyExc.getMessage(), this, "getResult");
 		return resultMap;
 	}
 	
 }
 

}
