/*
 * Marks EventManager events that are also published to other processes.
 */
package com.lorvetro.distributedevent;

import javaEventing.EventManager;

public interface DistributedEvent extends EventManager.Event{
}
