package com.lorvetro.core;

/**
 * Selection event: the source is the selected object, a list of selected objects, or null when
 * nothing is selected (listeners then fall back to the edited object).
 */
public class SelectEvent
{
    private final Object source;

    /**
     * The source is kept as given; a list is not copied.
     */
    public SelectEvent(Object source)
    {
        this.source = source;
    }

    public Object getSource()
    {
        return source;
    }
}
