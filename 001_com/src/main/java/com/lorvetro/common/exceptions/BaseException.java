/*
 * Checked exception built around an IStatus, whose message becomes its own; when the status wraps
 * a throwable, both printStackTrace overloads print this class name and the status code, then the
 * wrapped throwable's trace in place of this exception's.
 */
package com.lorvetro.common.exceptions;

import java.io.PrintStream;
import java.io.PrintWriter;

public class BaseException extends java.lang.Exception {
	
	private IStatus status = null;

	public BaseException(IStatus pStatus){
		super(pStatus.getMessage());
		status = pStatus;
	}

/**
 * Returns the status that was passed into the exception
 */
public final IStatus getStatus() {
	return status;
}

	@Override
public void printStackTrace() {
	printStackTrace(System.err);
}

	@Override
public void printStackTrace(PrintStream output) {
	// Locking the stream keeps the prefix and the trace together against other writers that lock
	// the same stream.
	synchronized (output) {
		if(status.getException() != null){
			output.print(this.getClass().getName()+"["+status.getCode()+"]: ");
			status.getException().printStackTrace(output);
		}else{
			super.printStackTrace(output);
		}
	}
}

	@Override
public void printStackTrace(PrintWriter output) {
	synchronized (output) {
		if(status.getException() != null){
			output.print(this.getClass().getName()+"["+status.getCode()+"]: ");
			status.getException().printStackTrace(output);
		}else{
			super.printStackTrace(output);
		}
	}
}

}
