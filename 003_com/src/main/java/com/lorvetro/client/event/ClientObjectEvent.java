package com.lorvetro.client.event;

import java.awt.AWTEvent;

/**
 * Holds information about client, server, terminal and client terminal objects being added to or removed from the
 * MESServer.
 *
 */
public class ClientObjectEvent extends AWTEvent {
    /**
     * The first id in the range of client object event ids
     */
    public static final int CLIENTOBJECT_FIRST = 11000;

    /**
     * Signifies the event of an object being added
     */
    public static final int CLIENTOBJECT_ADDED = CLIENTOBJECT_FIRST;

    /**
     * Signifies the event of an object being removed
     */
    public static final int CLIENTOBJECT_REMOVED = CLIENTOBJECT_FIRST + 1;

    /**
     * The last id in the range of client object event ids
     */
    public static final int CLIENTOBJECT_LAST = CLIENTOBJECT_REMOVED;

    /**
     * The child may already have changed by the time the event is handled, so listeners should not
     * rely on its current state matching what was removed.
     */
    private final Object child;

    /**
     * Constructor
     *
     * @param id Can be CLIENTOBJECT_ADDED or CLIENTOBJECT_REMOVED
     * @param parent the parent object of the added item, or null if unknown.
     * @param child The object that was added or removed. In the latter case it may have been changed already,
     * potentially preventing the manager from finding it to remove an item that is treated differently depending on the
     * type of executable it is attached to (server, client, or terminal). The object type and key property method (if
     * any) can still be used on the object.
     */
    public ClientObjectEvent(Object parent, int id, Object child) {
	// The AWT source holds the parent, so the parent must not be null. The EventObject constructor
	// rejects a null source with IllegalArgumentException, even though the javadoc allows null.
	super(parent, id);
	this.child = child;
    }

    /**
     * Gets the parent for the changed child. If a parent is included for the id provided, the parent will generally be a
     * MESServer, Client, or Terminal.
     *
     * @return the parent for the changed child, or null for top level items
     */
    public Object getParent() {
	// Returns the source field directly, the parent given at construction.
	return source;
    }

    /**
     * Gets the changed child.
     *
     * @return the changed child
     */
    public Object getChild() {
	return child;
    }

    /**
     * Returns a parameter string identifying this event. This method is useful for event logging and for debugging.
     *
     * @return A string identifying the event and its attributes.
     */
    @Override
    public String paramString() {
	// Only the two ids in the range 11000–11001 have names here. Any other id falls back to
	// AWTEvent's own text.
	switch (id) {
	case CLIENTOBJECT_ADDED:
	    return "CLIENTOBJECT_ADDED";
	case CLIENTOBJECT_REMOVED:
	    return "CLIENTOBJECT_REMOVED";
	}
	return super.paramString();
    }

    /**
     * Returns a String representation of this object.
     *
     * @return a representation of this object.
     */
    @Override
    public String toString() {
	// This text includes the parent and child toString() output, so it should be used for logging
	// only.
	return "ClientObjectEvent[parent=" + source + "; " + paramString() + "; child=" + child + "]";
    }
}
