/*
 * Carries one fired event: its definition, script arguments and timing data. Only the creation
 * time is set in the constructor; processed, queue and processing times and the queue size stay
 * zero until their setters are called.
 */
package com.lorvetro.eventmanager.sheet;

import com.lorvetro.compatibility.ui.ScriptArgument;

public class EMEvent {
	// Class members
    private EventDefinition source;
    private long eventTime;
    private long processedTime;
    private long queueTime;
    private long processingTime;
    private ScriptArgument[] args;
    int queueSize = 0;
    
    public EMEvent(EventDefinition source, ScriptArgument[] args) {
    	this.source = source;
    	this.args = args;
    	// Milliseconds since the epoch from the system clock, taken when the event is created.
    	eventTime = System.currentTimeMillis();
    }
    
    public ScriptArgument[] getArgs() {
    	return args;
    }
    
    public EventDefinition getEventDefinition() {
    	return source;
    }
    
    public long getEventTime() {
    	return eventTime;
    }
    
    public long getProcessedTime() {
    	return processedTime;
    }
    
    public void setProcessedTime(long value) {
    	processedTime = value;
    }
    
    public long getQueueTime() {
    	return queueTime;
    }
    
    public int getQueueSize() {
    	return queueSize;
    }
    
    public void setQueueTime(long value) {
    	queueTime = value;
    }
    
    public void setQueueSize(int value) {
    	queueSize = value;
    }
    
    public long getProcessingTime() {
    	return processingTime;
    }
    
    public void setProcessingTime(long value) {
    	processingTime = value;
    }
}
