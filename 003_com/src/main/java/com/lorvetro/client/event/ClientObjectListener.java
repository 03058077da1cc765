package com.lorvetro.client.event;

import java.util.EventListener;

/**
 * Adds the <code>dispatch</code> method used to respond to add and remove events for a MESSdk client object.
 *
 */
public interface ClientObjectListener extends EventListener {
    /**
     * Called when an object that was sent to the manager has been added to or removed from a sever, client, or terminal.
     * If a parent is included for the id provided, the parent will generally be a MESServer, Client, or Terminal.
     *
     * @param event the event object to dispatch
     */
    public void dispatch(ClientObjectEvent event);
}
