package com.lorvetro.core;

/**
 * An exception dispatched through EventLog: the exception, the object it came from (null from
 * static code) and the method that raised it.
 */
public class ExceptionEvent
{
    private final Throwable exception;
    private final Object source;
    private final String method;

    /**
     * Nothing is checked or copied; the event holds the given references.
     */
    public ExceptionEvent(Throwable exception, Object src, String method)
    {
        this.exception = exception;
        this.source = src;
        this.method = method;
    }

    public Throwable getException()
    {
        return exception;
    }

    public Object getSource()
    {
        return source;
    }

    public String getMethod()
    {
        return method;
    }
}
