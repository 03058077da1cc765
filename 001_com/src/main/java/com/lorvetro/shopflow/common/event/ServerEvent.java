package com.lorvetro.shopflow.common.event;

/**
 * A ServerEvent is the base FTPCEvent type for events
 * dispatched to server event listeners.
 *
 */
public class ServerEvent extends FTPCEvent {

	/**
	 * serialVersionUID <code>serialVersionUID</code>
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * ServerEvent constructor
	 * 
	 * @param source
	 */
	public ServerEvent(Object source) {
		// Only ServerEvent payloads are dispatched by ServerDistributedEventManager; other
		// FTPCEvents are skipped.
		super(source);
	}

}
