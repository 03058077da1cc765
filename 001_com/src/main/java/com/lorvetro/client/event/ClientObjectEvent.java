package com.lorvetro.client.event;

import java.awt.AWTEvent;

/**
 * A high-level ClientObjectEvent is created for a ClientLayoutComponent when it suffers from
 * the add and removal of ClientLayoutComponent or ClientGraphicalComponent.
 */
public class ClientObjectEvent extends AWTEvent
{
    /**
     * The first number in the ClientObject ID range.
     */
    public static final int CLIENTOBJECT_FIRST = 11000;

    /**
     * The ClientObject add event.
     */
    public static final int CLIENTOBJECT_ADDED = CLIENTOBJECT_FIRST;

    /**
     * The ClientObject remove event.
     */
    public static final int CLIENTOBJECT_REMOVED = CLIENTOBJECT_FIRST + 1;

    /**
     * The last number in the ClientObject ID range.
     */
    public static final int CLIENTOBJECT_LAST = CLIENTOBJECT_REMOVED;

    /**
     * The object which is added or removed
     */
    private final Object child;

    /**
     * Create the ClientObjectEvent
     * 
     * @param    parent    the parent object where child object is added or removed.
     * @param    id        the event type
     * @param    child    the added/removed object
     */
    public ClientObjectEvent(Object parent, int id, Object child)
    {
        // AWTEvent takes the parent as the event source, so getParent returns that same object.
        super(parent, id);
        this.child = child;
    }

    /**
     * Returns the Component which fired the event.
     * 
     * @return    the parent of this event
     */
    public Object getParent()
    {
        // Always the parent passed to the constructor, not the child that was added or removed.
        return source;
    }

    /**
     * Returns the Component which is added or removed.
     * 
     * @return    the child of this event
     */
    public Object getChild()
    {
        return child;
    }

    /**
     * Returns a parameter string identifying this event.
     * This method is useful for event-logging and for debugging.
     *
     * @return    a string identifying the event and its attributes
     */
    public String paramString()
    {
        // Ids outside CLIENTOBJECT_FIRST to CLIENTOBJECT_LAST are not rejected; they fall through
        // to the AWTEvent default text.
        switch (id)
        {
            // CLIENTOBJECT_ADDED equals CLIENTOBJECT_FIRST, 11000, and CLIENTOBJECT_REMOVED is
            // 11001; new ids must fit in and move CLIENTOBJECT_LAST.
            case CLIENTOBJECT_ADDED:
                return "CLIENTOBJECT_ADDED";

            case CLIENTOBJECT_REMOVED:
                return "CLIENTOBJECT_REMOVED";

            default:
                return super.paramString();
        }
    }

    /**
     * Returns the String representation of this ClientObjectEvent.
     *
     * @return  a String representation of this ClientObjectEvent.
     */
    public String toString()
    {
        // The child is printed with its own toString, and as "null" when no child was given.
        return "ClientObjectEvent[parent=" + source + "; " + paramString()
                + "; child=" + child + "]";
    }
}
