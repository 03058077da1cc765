package com.lorvetro.core;

import java.util.EventListener;

/**
 * Receives the exceptions that EventLog dispatches.
 */
public interface IExceptionEventListener extends EventListener
{
    public void onExceptionEvent(ExceptionEvent e);
}
