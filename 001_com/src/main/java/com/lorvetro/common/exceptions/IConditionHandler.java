package com.lorvetro.common.exceptions;

/**
 * Callers report failures through one of three overloads: a status, a BaseException or any
 * Exception.
 */
public interface IConditionHandler {
	/**
	 * Handles a failure as indicated by the specified status object.
	 * 
	 * @param status the status
	 * @param sender the sender of the message
	 * @param notifyViaGUIDialog true if it should show a GUI alert
	 */
	public void handle( IStatus status, Object sender, boolean notifyViaGUIDialog );
	
	public void handle( BaseException ex, Object source, boolean notifyViaGUIDialog );
	public void handle( Exception ex, Object source, boolean notifyViaGUIDialog );
}
