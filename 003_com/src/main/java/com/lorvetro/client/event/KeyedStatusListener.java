package com.lorvetro.client.event;

import java.util.EventListener;

/**
 * Adds the <code>objectSaved</code>, <code>objectRefreshed</code>, and
 * <code>objectDeleted</code> event methods to be called when the saved, refreshed, or deleted status of a client object
 * changes.
 *
 */
public interface KeyedStatusListener extends EventListener {
    /**
     * This event will be fired each time the object that this listener is
     * monitoring is saved.
     *
     * @param keyedStatusEvent
     */
    public void objectSaved(KeyedStatusEvent keyedStatusEvent);

    /**
     * This event will be fired each time the object that this listener is
     * monitoring is refreshed.
     *
     * @param keyedStatusEvent
     */
    public void objectRefreshed(KeyedStatusEvent keyedStatusEvent);

    /**
     * This event will be fired each time the object that this listener is
     * monitoring is deleted.
     *
     * @param keyedStatusEvent
     */
    public void objectDeleted(KeyedStatusEvent keyedStatusEvent);
}
