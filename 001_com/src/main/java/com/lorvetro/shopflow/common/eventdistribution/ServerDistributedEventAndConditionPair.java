/*
 * Wraps a distributed event and its trigger condition for publishing; the random id lets the
 * publisher recognise and skip its own message when it comes back.
 */
package com.lorvetro.shopflow.common.eventdistribution;

import java.io.Serializable;
import java.util.Random;

public class ServerDistributedEventAndConditionPair implements Serializable {

	/**
	 * serialVersionUID <code>serialVersionUID</code>
	 */
	private static final long serialVersionUID = -1859439263282435211L;

	public int id = new Random().nextInt();
	
	public ServerDistributedEvent distributedEvent;
	
	public Object condition;
}
