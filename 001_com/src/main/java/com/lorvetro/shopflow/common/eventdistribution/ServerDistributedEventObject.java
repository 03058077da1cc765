/*
 * Carries any payload as a distributed Java Eventing event; the manager registers an instance with
 * no payload as its subscription and casts each received payload to FTPCEvent.
 */
package com.lorvetro.shopflow.common.eventdistribution;

public class ServerDistributedEventObject implements ServerDistributedEvent {
	/**
	 * serialVersionUID <code>serialVersionUID</code>
	 */
	private static final long serialVersionUID = -1413472815788348133L;

	private Object payload; // The event carried by this distributed event.
	
	public ServerDistributedEventObject() {}
	
	public ServerDistributedEventObject(final Object payload) {
		this.payload = payload;
	}
	public Object getPayload() {
		return payload;
	}
}
