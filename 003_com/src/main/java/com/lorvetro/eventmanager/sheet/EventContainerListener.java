package com.lorvetro.eventmanager.sheet;

import java.util.EventListener;

/**
 * Receives add, remove and rename events fired through an event sheet.
 */
public interface EventContainerListener extends EventListener {
    /**
     * Component has been added to the container.
     */
	public void eventComponentAdded(EventContainerEvent ece);
    
    /**
     * Component has been removed from the container.
     */
	public void eventComponentRemoved(EventContainerEvent ece);
	
    /**
     * Component has been renamed in the event sheet
     */
	public void eventComponentRenamed(EventContainerEvent ece);
}
