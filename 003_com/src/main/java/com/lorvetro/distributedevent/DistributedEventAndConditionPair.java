/*
 * Serializable wrapper sent over the topic. It pairs an event with its condition and a random id.
 */
package com.lorvetro.distributedevent;

import java.io.Serializable;
import java.util.Random;

public class DistributedEventAndConditionPair implements Serializable{
	private static final long serialVersionUID = -1859439263282435211L;
	public int id = new Random().nextInt();
	public DistributedEvent distributedEvent;
	public Object condition;
}
