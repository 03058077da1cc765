package com.lorvetro.client.event;

import java.util.EventListener;

/**
 * Adds the <code>accessChanged</code> event method to be called when the check-in status of a client object changes.
 *
 */
public interface AccessControlListener extends EventListener {
    /**
     * This event will be fired each time the access of the object that the
     * listener is monitoring changes.
     *
     * @param accessControlEvent
     */
    public void accessChanged(AccessControlEvent accessControlEvent);
}
