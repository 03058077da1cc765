/*
 * Carries one log entry as an event object: its source, an optional exception, a message and an
 * integer priority. All of these are fixed at construction and read back through the getters.
 */
package com.lorvetro.stylesheet.logging.event;

import java.util.EventObject;

public class LoggingEvent extends EventObject {
	
	private Exception exception = null;
	private String message = null;
	private int priority;
	
	public LoggingEvent(Object source, String message, int priority) {
		this(source, null, message, priority);
	}
	
	public LoggingEvent(Object source, Exception ex, int priority) {
		// The message is read from the exception, so ex must be non-null here.
		this(source, ex, ex.getMessage(), priority);
	}
	
	public LoggingEvent(Object source, Exception ex, String message, int priority) {
		super(source);
		this.exception = ex;
		this.message = message;
		this.priority = priority;
	}
	
	/**
	 * @return Returns the exception.
	 */
	public Exception getException() {
		return exception;
	}
	
	/**
	 * @return Returns the message.
	 */
	public String getMessage() {
		return message;
	}
	
	/**
	 * @return Returns the priority.
	 */
	public int getPriority() {
		return priority;
	}
	
	
	
}
