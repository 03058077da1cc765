/*
 * Holds one validation result: its text, a severity, the property it concerns and a reason code.
 * All four are fixed at construction and exposed only through getters. Two messages are equal when
 * all four fields match, and a null text or property name equals only null.
 */
package com.lorvetro.validation;

/**
 * Container for warning/error message.
 *
 */
public class ValidationMessage
{
    /**
     * Reason codes for the errorReason argument.
     */
    public static final int FORMAT_ERROR = 0;
    public static final int VALIDATON_ERROR = 1;
    public static final int MANDATORY_ERROR = 2;

    private String message;
    private int severity;
    private String property;
    private int errorReason;

    public ValidationMessage(String message, int servity, String property, int errorReason)
    {
        this.message = message;
        this.severity = servity;
        this.property = property;
        this.errorReason = errorReason;
    }

    public int getErrorReason()
    {
        return errorReason;
    }

    public String getMessage()
    {
        return message;
    }

    public String getProperty()
    {
        return property;
    }

    public int getSeverity()
    {
        return severity;
    }

    public String toString()
    {
        // Only the message text is returned, so this is null when the message was constructed as
        // null.
        return message;
    }

    public boolean equals(Object obj)
    {
        if (obj instanceof ValidationMessage)
        {
            ValidationMessage vm = (ValidationMessage) obj;
            if (vm.getErrorReason() == getErrorReason() && stringEquals(vm.getMessage(), getMessage()) 
                    && stringEquals(vm.getProperty(), getProperty()) && vm.getSeverity() == getSeverity())
            {
                return true;
            }
        }
        return false;
    }

    private boolean stringEquals(String str1, String str2)
    {
        // Two nulls count as equal; a null against a non-null string, in either order, does not.
        if (str1 == null && str2 == null || str1 != null && str1.equals(str2))
        {
            return true;
        }
        return false;
    }

}
