/*
 * Callback interface through which LoggingEvent instances reach their receiver.
 */
package com.lorvetro.stylesheet.logging.event;

import java.util.EventListener;

public interface LoggingListener extends EventListener {
	
	public void proceedLogging(LoggingEvent event);
	
}
