package com.lorvetro.stylesheet.io;

import com.lorvetro.core.eventlog.EventLog;

import org.w3c.css.sac.CSSException;
import org.w3c.css.sac.CSSParseException;
import org.w3c.css.sac.ErrorHandler;

/**
 * Implements the default action to be performed when a parsing error is encountered.
 */
public class DefaultErrorHandler implements ErrorHandler {

    /**
     * Warnings (matched but malformed input), are provided as a mechanism
     * for providing additional information to the error handler.
     *
     * @param ex a CSS exception describing the warning
     */
    public void warning(CSSParseException ex) throws CSSException {

    	EventLog.logException(ex, this, "warning()");
    	// Rethrowing turns even a warning into a failure of the current parse call.
    	throw ex;
    }

    /**
     * Recoverable errors (un-matched but recoverable input), are
     * reported through the <code>error</code>method
     *
     * @param ex a CSS exception describing the error
     */
    public void error(CSSParseException ex) throws CSSException {

    	EventLog.logException(ex, this, "error()");
    	// Recoverable errors are not recovered from; the exception stops the parse.
    	throw ex;
    }

    /**
     * Non recoverable errors(un-matched and non recoverable) are reported
     * through this method.
     *
     * @param ex a CSS exception describing the error
     */
    public void fatalError(CSSParseException ex) throws CSSException {
        
    	EventLog.logException(ex, this, "fatalError()");
    	// Logged before rethrow so the message survives even if the caller discards the exception.
    	throw ex;
    }
}
