package com.lorvetro.compatibility.ui.plantscheduler;

/**
 * Exception thrown when circular dependencies are found. 
 *
 * 
 */
public class CircularConstraintException extends Exception {
	/**
	 * No message; getMessage() returns null.
	 */
	public CircularConstraintException() {
	}
	/**
	 * Creates the exception with the given message.
	 */
	public CircularConstraintException(String msg) {
		super(msg);
	}
}
