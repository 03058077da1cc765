/*
 * Ready-made DistributedEvent carrying one arbitrary payload. getPayload returns null when the
 * no-argument constructor was used.
 */
package com.lorvetro.distributedevent;

public class DistributedEventObject implements DistributedEvent {
	//Payload to distribute
	private static final long serialVersionUID = -7790840571801460404L;
	private Object payload;
	
	public DistributedEventObject(){
	}
	public DistributedEventObject(Object payload){
		this.payload = payload;
	}
	@Override
	public Object getPayload(){
		return this.payload;
	}
}
