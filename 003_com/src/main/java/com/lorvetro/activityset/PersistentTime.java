package com.lorvetro.activityset;

import com.lorvetro.compatibility.ui.Time;

/**
 * special PersistentValue for Time objects
 */
public class PersistentTime extends PersistentValue
{
    /**
     * time serialized as a string to avoid class version problems
     */
    private String value;

    /**
     * {@inheritDoc}
     */
    public void setValue(final Object transientValue)
    {
        // Only the string form is kept; a null transientValue throws NullPointerException here.
        value = transientValue.toString();
    }

    /**
     * {@inheritDoc}
     */
    public Object getValue()
    {
        // Every call builds a new Time from the stored string, so callers get a fresh copy each
        // time.
        return fromString(null, value);
    }

    /**
     * {@inheritDoc}
     */
    public Object fromString(final Class cls, final String strValue)
    {
        // The class argument is ignored, since this type only ever produces Time.
        return new Time(strValue);
    }

    /**
     * {@inheritDoc}
     */
    public String toString()
    {
        return value == null ? "" : value;
    }

    /**
     * {@inheritDoc}
     */
    public boolean supportsClass(final Class cls)
    {
        // Exact match only; subclasses of Time are not accepted.
        return Time.class.equals(cls);
    }

}
