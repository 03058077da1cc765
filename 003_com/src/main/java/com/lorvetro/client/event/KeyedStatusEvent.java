package com.lorvetro.client.event;

import java.util.EventObject;

/**
 * Holds information about the occurrence of a saved, deleted, or refreshed status of a client object.
 *
 */
public class KeyedStatusEvent extends EventObject {
    /**
     * Signifies the object being saved.
     */
    public static final int SAVED = 1;

    /**
     * Signifies the object being refreshed.
     */
    public static final int REFRESHED = 2;

    /**
     * Signifies the object being deleted.
     */
    public static final int DELETED = 3;

    private final int action;

    /**
     * Constructs the event object.
     *
     * @param source the object whose key properties changed
     * @param action a member of SAVED, REFRESHED, or DELETED
     * @exception IllegalArgumentException if action is not one of SAVED, REFRESHED, or DELETED
     */
    public KeyedStatusEvent(Object source, int action) {
	super(source);
	// Checks the action before storing it, so getAction() can only return SAVED, REFRESHED or
	// DELETED.
	switch (action) {
	case SAVED:
	case REFRESHED:
	case DELETED:
	    break;
	default:
	    throw new IllegalArgumentException("action " + action + " has an unexpected value");
	}
	this.action = action;
    }

    /**
     * Gets the action that generated the event.
     *
     * @return the action that generated the event
     */
    public int getAction() {
	return action;
    }
}
