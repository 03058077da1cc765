package com.lorvetro.shopflow.common.event;

import java.util.EventListener;

/**
 * 
 * ServerStateChangeEventListener interface
 * 
 *
 */
public interface ServerStateChangeEventListener extends EventListener {
	/**
	 * Method invoked when a ServerStateChangeEvent occurs
	 * 
	 * @param event
	 */
	public void onServerStateChangeEvent(ServerStateChangeEvent event);
}
