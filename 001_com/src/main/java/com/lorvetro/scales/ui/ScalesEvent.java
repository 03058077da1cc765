package com.lorvetro.scales.ui;

import com.lorvetro.scales.driver.ScalesDriverException;
import com.lorvetro.shopflow.common.measuredvalue.IMeasuredValue;

import java.util.EventObject;

/**
 * Result of one scales command (see IScalesCommands), sent by Scales to its ScalesListeners and
 * returned by the sync... commands. It holds the value the command produced (a weight or a text
 * such as the serial number) or the driver exception that made it fail.
 */
public class ScalesEvent extends EventObject
{
    /**
     * Each constructor sets at most one of value, measuredValue and exception; the others stay
     * null.
     */
    private final int command;
    private String value;
    private IMeasuredValue measuredValue;
    private ScalesDriverException exception;

    /**
     * Carries neither a result nor an exception, so all three getters return null.
     */
    public ScalesEvent(Object source, int command)
    {
        super(source);
        this.command = command;
    }

    public ScalesEvent(Object source, int command, String value)
    {
        this(source, command);
        this.value = value;
    }

    public ScalesEvent(Object source, int command, IMeasuredValue measuredValue)
    {
        this(source, command);
        this.measuredValue = measuredValue;
    }

    /**
     * An event built here marks the command as failed through getException.
     */
    public ScalesEvent(Object source, int command, ScalesDriverException exception)
    {
        this(source, command);
        this.exception = exception;
    }

    public int getCommand()
    {
        return command;
    }

    /**
     * The text result of the command, e.g. the serial number read by GET_ID; null otherwise.
     */
    public String getValue()
    {
        return value;
    }

    /**
     * The weight the command produced (tare, weigh, adjust, calibrate); null otherwise.
     */
    public IMeasuredValue getMeasuredValue()
    {
        return measuredValue;
    }

    /**
     * The driver exception of a failed command; null when the command succeeded.
     */
    public ScalesDriverException getException()
    {
        return exception;
    }
}
