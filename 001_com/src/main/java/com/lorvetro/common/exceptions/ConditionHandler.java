package com.lorvetro.common.exceptions;

import java.io.PrintStream;

/**
 * Default handler that only prints; the source and GUI flag are accepted but ignored.
 */
public class ConditionHandler implements IConditionHandler {
	
	private static ConditionHandler defaultHandler = null;

static public IConditionHandler getInstance() {
	if (defaultHandler == null)
	{
		defaultHandler = new ConditionHandler();
	}

	return defaultHandler;
}

/**
 * Prints the status to standard output if it carries an exception.
 */
@Override
public void handle( IStatus status, Object source, boolean notifyViaGUIDialog ) {
	
	// Statuses without an exception print nothing.
	print(System.out, status);
}

/**
 * Handles the status of a base exception.
 */
@Override
public void handle( BaseException ex, Object source, boolean notifyViaGUIDialog) {
	handle(ex.getStatus(), source, notifyViaGUIDialog);
}

/**
 * Converts a generic exception to a severe base exception and handles the baseexception.
 */
@Override
public void handle( Exception ex, Object source, boolean notifyViaGUIDialog) {

	BaseException baseException = null;
	if ( ex instanceof BaseException )
		baseException = (BaseException) ex;
	else
		baseException = ConditionFactory.getInstance().createBaseExceptionSevere(IStatusMessageCodes.DYNAMIC_MESSAGE_CODE, ex, ex.getMessage());
	
	this.handle(baseException, source, notifyViaGUIDialog);
}

private void print(PrintStream output, IStatus status) {

	// Locks the stream so one status string is written as a unit.
	synchronized (output) {
		if (status.getException() != null)
			output.print(status.toStringEx());
	}
}

static public void setInstance( ConditionHandler handler ) {
	defaultHandler = handler;
}
}
