package com.lorvetro.shopflow.common.event;

import java.util.EventListener;

/**
 * 
 * ServerEventListener interface
 * 
 *
 */
public interface ServerEventListener extends EventListener {

	/**
	 * Method invoked when a ServerEvent occurs
	 * 
	 * @param event
	 */
	public void onServerEvent(FTPCEvent event);
	
	/**
	 * Method invoked to return the event class
	 * handled by the ServerEventListener.
	 */
	public Class getEventClass();
}
