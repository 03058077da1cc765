package com.lorvetro.client.event;

import java.util.EventObject;

/**
 * Holds information about check-in and check-out events related to a client object. It can signify a change back to the
 * read-write or read-only access level.
 *
 */
public class AccessControlEvent extends EventObject {
    /**
     * Signifies the object being checked-in
     */
    public final static int CHECKIN = 2;

    /**
     * Signifies the object being checked-out
     */
    public final static int CHECKOUT = 4;

    /**
     * Signifies the object being undo-checked-out
     */
    public final static int UNDOCHECKOUT = 8;

    /**
     * Signifies that access is now read-only
     */
    public final static int READONLY = 1;

    /**
     * Signifies that access is now read-write
     */
    public final static int READWRITE = 0;

    /**
     * action is a bit mask, for example CHECKOUT | READONLY = 5. The low bit gives the access
     * level.
     */
    private final int action;
    private final boolean refresh;

    /**
     * Constructs the event object.
     *
     * @param source the object whose access was changed
     * @param action one of CHECKIN, CHECKOUT, or UNDOCHECKOUT OR'd with one of READONLY or READWRITE to signify
     * the final access level of the object after the action is completed
     * @param refresh signals whether the source was refreshed unexpectedly and needs to be refreshed by the listener
     */
    public AccessControlEvent(Object source, int action, boolean refresh) {
	// action is stored as given, with no check, so callers must pass a valid combination of the
	// constants.
	super(source);
	this.action = action;
	this.refresh = refresh;
    }

    /**
     * Gets the action that generated the event
     *
     * @return the action that generated the event
     */
    public int getAction() {
	return action;
    }

    /**
     * Returns whether the source was unexpectedly refreshed and needs the listener to explicitly run Refresh on the
     * source.
     *
     * @return whether the source was unexpectedly refreshed and needs the listener to explicitly run Refresh on the
     * source.
     */
    public boolean getRefresh() {
	return refresh;
    }
}
