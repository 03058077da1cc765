/*
 * Carries one change to an event container: the container that changed, one of three id codes, and
 * the child component that was added, removed or renamed, if any.
 */
package com.lorvetro.eventmanager.sheet;

import java.util.EventObject;

public class EventContainerEvent extends EventObject
{

    /**
     * Marks the start of this event id range and equals EVENT_DEFINITION_ADDED.
     */
    public static final int _EVENT_SHEET_FIRST = 900;
    public static final int EVENT_DEFINITION_ADDED = 900;
    public static final int EVENT_DEFINITION_REMOVED = 901;
    public static final int EVENT_OBJECT_RENAMED = 902;
    private EventComponent child;
    private int id;

    public EventContainerEvent(EventContainer source, int id, EventComponent child)
    {
        super(source);
        this.child = child;
        this.id = id;
    }

    public EventComponent getChildComponent()
    {
        return child;
    }

    public int getID()
    {
        return id;
    }

    /**
     * The cast holds because the only constructor takes an EventContainer as its source.
     */
    public EventContainer getSourceContainer()
    {
        return (EventContainer)source;
    }

    /**
     * Unknown ids still format, labelled unknown type.
     */
    public String paramString()
    {
        String typeStr;
        switch (id)
        {
            case EVENT_DEFINITION_ADDED:
                typeStr = "EVENT_DEFINITION_ADDED";
                break;
            case EVENT_DEFINITION_REMOVED:
                typeStr = "EVENT_DEFINITION_REMOVED";
                break;
            case EVENT_OBJECT_RENAMED:
                typeStr = "EVENT_OBJECT_RENAMED";
                break;
            default:
                typeStr = "unknown type";
        }
        // Container renames are fired without a child component.
        return typeStr + ",child=" + (child != null ? child.getName() : null);
    }

    /**
     * Falls back to the source's string form when the container has no name.
     */
    public String toString()
    {
        String srcName = getSourceContainer().getName();
        return getClass().getName() + "[" + paramString()
            + "] on " + (srcName != null ? srcName : String.valueOf(source));
    }
}
