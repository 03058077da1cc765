package com.lorvetro.shopflow.common.eventdistribution;

/**
 * This interface is for the ServerDistributedEvent related constants
 * 
 *
 */
public interface IServerDistributedEventConstants {
	/**
	 * The same topic name is used both to publish and to subscribe in
	 * ServerDistributedEventManagerExtension.
	 */
	public static final String distributedEventTopic = "FTPCEventDistribution";
	
	public static final int activeMQ = 1;
}
