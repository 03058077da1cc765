package com.lorvetro.core;

/**
 * An editor of one object: the object it shows is read with getObject and replaced with setObject.
 */
public interface IEditor
{
    public Object getObject();

    /**
     * Replaces the object that getObject returns.
     */
    public void setObject(Object object);
}
