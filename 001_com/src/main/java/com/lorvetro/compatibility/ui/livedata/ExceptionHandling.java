package com.lorvetro.compatibility.ui.livedata;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.livedata.FTException;

/**
 * Supporting subclass to handle exceptions.
 */
class ExceptionHandling {

	/**
	 * Handler for reported exceptions. For FTException the native file,
	 * line and HRESULT message are printed to System.err; every exception
	 * is then passed on to the EventLog.
	 *
	 * @param t The thrown exception
	 * @param target A reference to the object where the exception occurred
	 * @param method A string identifying the method where the exception occurred
	 */
	static final void dispatchException(Throwable t, Object target, String method) {
		// For FTException the native file, line and HRESULT message go to System.err before the
		// event log.
		if (t instanceof FTException) {
			FTException x = (FTException) t;
			System.err.println("" + x.getJniFilename() + "[" + x.getJniLinenum() + "]:\t" + x.getHResultMessage());
		}
		EventLog.dispatchException(t, target, method);
	}
}
