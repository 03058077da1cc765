package com.lorvetro.core;

/**
 * Registration of listeners for the SelectEvents a control or editor fires.
 */
public interface ISelectEvent
{
    public void addEventListener(ISelectEventListener listener);

    public void removeEventListener(ISelectEventListener listener);
}
