package com.lorvetro.validation;

import java.util.regex.Matcher;

/**
 * Base class for property validators.
 */
public abstract class Validator {
  /**
   * Regex-escaped braces, so "{" + i + "}" patterns match literal placeholders such as {0}.
   */
  private final String PLACEHOLDER_START = "\\{";
  private final String PLACEHOLDER_END = "\\}";
  
	/**
	 * NONE is returned by Validation only before a result is set. Validators may return it too,
	 * and then no message is kept.
	 */
	public static final int NONE = -1;
	public static final int VALID = 0;
	public static final int WARNING = 1;
	public static final int ERROR = 2;
	
	private Validator() {
		// no default constructor
	}
	
	private String warnMsg;
	private String errorMsg;
	
	protected String validationConfig;
	protected Object bean;
	protected String property;
	protected int validationResult = VALID;

	/**
	 * Validator constructor.
	 * @param bean The bean being validated.
	 * @param validationConfig A string containing the validation configuration information for the property being validated.
	 * @param warnMsg A string containing a message to display to the user when validation results in a warning.
	 * @param errorMsg A string containing a message to display to the user when validation results in an error.
	 */
	protected Validator(Object bean, String validationConfig, String warnMsg, String errorMsg) {
		super();
		this.bean = bean;
		this.validationConfig = validationConfig;
		this.warnMsg = warnMsg;
		this.errorMsg = errorMsg;
	}

	/**
	 * Reads the result of the most recent validate call; before any call the result is VALID and
	 * this returns null.
	 */
	public final String getValidationMessage() {
		switch (validationResult) {
			case WARNING:
				return getValidationMessage(this.warnMsg);
			case ERROR:
				return getValidationMessage(this.errorMsg);
			default:
				return null;
		}
	}
	
	/**
	 * Validate the passed property.
	 * @param value the value to validate
	 * @param property the property being validated
	 * @return an int
	 */
	public final int validate(Object value, String property) {
		// The property is set before _validate so that subclasses can read it through getProperty
		// while validating.
		setProperty(property); // update the property on the object itself for reference
		int result = _validate(value);
		this.validationResult = result;
		return result;
	}

	private void setProperty(String property) {
		this.property = property;
	}
	
	protected String getProperty() {
		return this.property;
	}
	
	/**
	 * Do validation actual work here.
	 * @param value the value passed into the property
	 * @return None, Valid, Warning or Error
	 */
	protected abstract int _validate(Object value);

	/**
	 * Given the configured warning or error text, which may be null; subclasses normally fill
	 * placeholders with replacePlaceholders.
	 */
	protected abstract String getValidationMessage(String validationMessage);

  /**
   * Replace placeholders in messages with message properties.
   * 
   * The message may be null, in which case null is returned.
   */
  protected final String replacePlaceholders(String message, String[] messageProperties) {
    if (message == null) return null;
    
    // Replace placeholders {0}, {1}, etc. with the matching message property
    for(int i=0; i < messageProperties.length; i++) {
      String property = messageProperties[i];
      if (property == null) property = "";
      // quoteReplacement stops "$" or "\" in a value from being read as group references. For
      // example, "Bad {0}" with {"a$1"} gives "Bad a$1".
      message = message.replaceAll(PLACEHOLDER_START+i+PLACEHOLDER_END, Matcher.quoteReplacement(property));
    }
    
    // finally, replace any placeholders that were not substituted with nothing
    return message.replaceAll(PLACEHOLDER_START+"[0-9]+"+PLACEHOLDER_END, "");
  }
}
