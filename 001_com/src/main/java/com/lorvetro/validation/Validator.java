package com.lorvetro.validation;

import java.util.regex.Matcher;

public abstract class Validator
{
    /**
     * Escaped braces, so that PLACEHOLDER_START + i + PLACEHOLDER_END forms the regular expression
     * \{i\} matching the literal "{i}".
     */
    private final String PLACEHOLDER_START = "\\{";

    private final String PLACEHOLDER_END = "\\}";

    /**
     * Validation result values.
     */
    public final static int NONE = -1; // no changes

    public final static int VALID = 0; // value is valid

    public final static int WARNING = 1; // value is invalid but allowed to continue

    public final static int ERROR = 2;

    protected Object bean;

    protected String validationConfig;

    private String warnMsg;

    private String errorMsg;

    protected String property;

    protected int validationResult = VALID;

    private Validator()
    {

    }

    protected Validator(Object bean, String validationConfig, String warnMsg, String errorMsg)
    {
        this.bean = bean;
        this.validationConfig = validationConfig;
        this.warnMsg = warnMsg;
        this.errorMsg = errorMsg;
    }

    /**
     * Returns validation message.
     * 
     * @return message. Null is returned in case of valid value.
     */
    public final String getValidationMessage()
    {
        switch (validationResult)
        {
        case WARNING:
            return getValidationMessage(warnMsg);
        case ERROR:
            return getValidationMessage(errorMsg);
        default:
            return null;
        }
    }

    /**
     * Validates
     * 
     * @param value
     *            - property value
     * @param property
     *            - property name
     */
    public final int validate(Object value, String property)
    {
        setProperty(property);
        // The result is kept, so getValidationMessage reflects the last validate call.
        validationResult = _validate(value);
        return validationResult;
    }

    private void setProperty(String property)
    {
        this.property = property;

    }

    protected String getProperty()
    {
        return property;
    }

    /**
     * Replaces placeholders of message with actual values. This method might be used by getValidationMessage() method to get parametrized message.
     * 
     * @param message
     *            message template
     * @param args
     *            array of parameters
     * @return parametrized message
     */
    protected final String replacePlaceholders(String message, String[] args)
    {
        // Null templates give null; args must not be null.
        if (message == null)
            return null;

        for (int i = 0; i < args.length; i++)
        {
            String arg = args[i];
            if (arg == null)
                arg = "";
            // quoteReplacement keeps '$' and '\' in arguments from being read as group references;
            // a null argument becomes empty text.
            message = message.replaceAll(PLACEHOLDER_START + i + PLACEHOLDER_END, Matcher.quoteReplacement(arg));
        }

        // Placeholders without a matching argument are removed, e.g. "{0} of {1}" with one
        // argument "a" gives "a of ".
        return message.replaceAll("\\{[0-9]+\\}", "");
    }

    protected abstract String getValidationMessage(String msg);

    protected abstract int _validate(Object value);

}
