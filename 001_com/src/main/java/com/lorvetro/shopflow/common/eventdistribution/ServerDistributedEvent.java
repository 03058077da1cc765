package com.lorvetro.shopflow.common.eventdistribution;

import javaEventing.EventManager;

/**
 * This interface is for the ServerDistributedEvent
 * 
 *
 */
public interface ServerDistributedEvent extends EventManager.Event {
}
