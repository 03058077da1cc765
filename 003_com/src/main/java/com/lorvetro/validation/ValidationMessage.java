package com.lorvetro.validation;

/**
 * Equality compares reason, severity, message and property, with null texts equal only to null.
 * hashCode is not overridden, so equal messages are not guaranteed to hash alike.
 */
public class ValidationMessage {
	public static final int FORMAT_ERROR = 0;
	/**
	 * This spelling is part of the public API and is used by Validation.
	 */
	public static final int VALIDATON_ERROR = 1;
	public static final int MANDATORY_ERROR = 2;
	
	private String message;
	private int severity;
	private String property;
	private int errorReason;

	public ValidationMessage(String message, int servity, String property, int errorReason) {
		this.message = message;
		this.severity = servity;
		this.property = property;
		this.errorReason = errorReason;
	}

	public int getErrorReason() {
		return errorReason;
	}
	
	/**
	 * Get the message to display to the user.
	 * 
	 * @return Returns the message.
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * Get the property that caused the validation error.
	 * 
	 * @return Returns the property.
	 */
	public String getProperty() {
		return property;
	}

	/**
	 * Get the severity of this error. This correlates to the values set and defined in the Validator object.
	 * @return an int value representing the severity.
	 */
	public int getSeverity() {
		return severity;
	}

	@Override
	public String toString() {
		return this.message;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ValidationMessage) {
			ValidationMessage vm = (ValidationMessage)obj;
			return ((vm.getErrorReason() == this.getErrorReason())
					&& (stringEquals(vm.getMessage(), this.getMessage()))
					&& (stringEquals(vm.getProperty(), this.getProperty()))
					&& (vm.getSeverity() == this.getSeverity()));
		}
		return false;
	}
	
	private boolean stringEquals(String str1, String str2) {
		return (str1 == null ? str2 == null : str1.equals(str2));
	}
}
