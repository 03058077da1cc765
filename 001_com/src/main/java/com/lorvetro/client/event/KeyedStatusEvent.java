package com.lorvetro.client.event;

import java.util.EventObject;

/**
 * A high-level KeyedStatusEvent is created for a KeyedGraphicalComponent when it suffers from
 * saving or refreshes its data, or when it is saved, refreshed, or deleted by other KeyedGraphicalComponent's
 * that are listneing to its events.
 */
public class KeyedStatusEvent extends EventObject
{
    /**
     * Indicator that the saved status of a KeyedGraphicalComponent has been updated.
     */
    public static final int SAVED = 1;

    /**
     * Indicator that the refreshed status of a KeyedGraphicalComponent has been updated.
     */
    public static final int REFRESHED = 2;

    /**
     * Indicator that the removed status of a KeyedGraphicalComponent has been updated.
     */
    public static final int DELETED = 3;

    /**
     * Only ever SAVED, REFRESHED or DELETED, since the constructor rejects any other value.
     */
    private final int action;


    /**
     * Constructs a KeyedStatusEvent object.
     *
     * @param source the object that originated the event
     * @param action the action that indicates the type of status event.
     *
     * @throws IllegalArgumentException if source is null.
     * @throws IllegalArgumentException if action is not one of: SAVED, REFRESHED, DELETED
     */
    public KeyedStatusEvent(Object source, int action)
    {
        // EventObject throws IllegalArgumentException on a null source before the action is
        // checked.
        super(source);

        // Stored before the check, but the check throws out of the constructor, so an event with a
        // bad action is never handed back.
        this.action = action;

        // A new action constant has to be added to this switch, or constructing an event with it
        // will throw.
        switch (action)
        {
            case SAVED:
            case REFRESHED:
            case DELETED:
                break;
            default:
                throw new IllegalArgumentException("action " + action + " has an unexpected value");
        }
    }

    /**
     * Returns the type of action that occurred to a KeyedGraphicalComponent.
     *
     * @return the action that occurred.
     */
    public int getAction()
    {
        return action;
    }

}
