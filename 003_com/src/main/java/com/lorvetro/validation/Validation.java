package com.lorvetro.validation;

import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.datadictionary.ExtendedBeanInfo;
import com.lorvetro.datadictionary.ExtendedPropertyDescriptor;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Validates bean properties one at a time and keeps the latest ERROR or WARNING message per
 * property, so the set of messages reflects only the last call for each property.
 */
public class Validation {
	/**
	 * Keyed by property name; an entry here means the descriptor lookup was already done, even
	 * when no validator was created for it.
	 */
	private Hashtable mandatoryCache;
	private Hashtable validatorCache;
	private Hashtable validationMessageCache;
	private Object validationObject;
	private ExtendedBeanInfo beanInfo;
	private ServerImpl server;
	private int mandatoryErrorLevel;

	public Validation(
		Object validationObject,
		ServerImpl server,
		ExtendedBeanInfo beanInfo,
		int mandatoryErrorLevel) {
			super();
			this.validationObject = validationObject;
			this.server = server;
			this.beanInfo = beanInfo;
			this.mandatoryErrorLevel = mandatoryErrorLevel;
			mandatoryCache = new Hashtable();
			validatorCache = new Hashtable();
			validationMessageCache = new Hashtable();
	}

	/**
	 * Validate the passed property, first checking a mandatory field.
	 * 
	 * @param property the propery to validate
	 * @param value the value to validate
	 * 
	 * @return the validation result (one of the Validator result constants,
	 * or the mandatory error level if a mandatory value is missing).
	 */
	public int validate(String property, Object value) {
		// With no bean to validate, every property counts as valid and no message is recorded or
		// cleared.
		if (this.validationObject == null) {
			return Validator.VALID;
		}

		Validator validator = null;
		boolean mandatory = false;
		
		// recall any validation meta data from our cache
		if (this.mandatoryCache.containsKey(property)) {
			mandatory = ((Boolean)mandatoryCache.get(property)).booleanValue();
			if (validatorCache.containsKey(property)) {
				validator = (Validator)validatorCache.get(property);
			}
		} else {
			// no cache entry was found, so find it and cache it
			ExtendedPropertyDescriptor epd = this.beanInfo.getExtendedPropertyDescriptor(property);
			if (epd != null) {
				mandatory = epd.isMandatory();
				Class validatorClass = epd.getValidatorClass();
				if (validatorClass != null) {
					String validationError = epd.getValidationErrorMessage();
					String validationWarning = epd.getValidationWarningMessage();
					String validationConfig = epd.getValidationConfiguration();
					// A null result from the factory is treated like having no validator, and is
					// not retried on later calls.
					validator = ValidatorFactory.createValidator(validatorClass, validationObject, validationConfig, validationWarning, validationError);
				}
			}
			// cache the mandatory flag and, if present, the validator
			mandatoryCache.put(property, new Boolean(mandatory));
			
			if (validator != null) {
				validatorCache.put(property, validator);
			}
		}
		
		// a missing mandatory value takes precedence over the validator
		int validationResult = Validator.NONE;
		String msg = null;
		// Stays VALIDATON_ERROR for validator results; only the mandatory branch changes the
		// reason.
		int validationReason = ValidationMessage.VALIDATON_ERROR;
		// Both null and the empty string count as missing. Any other value, including whitespace,
		// goes to the validator.
		if (mandatory && (value == null || value.equals(""))) {
			String propLabel = property;
			ExtendedPropertyDescriptor extendedPropertyDescriptor = 
				this.beanInfo.getExtendedPropertyDescriptor(property);
			if (extendedPropertyDescriptor != null) {
				propLabel = extendedPropertyDescriptor.getDisplayName();
			}
			msg = getMessage("MANDATORY_ERROR", propLabel);
			// The level comes from the constructor. It is recorded as a message only if it equals
			// ERROR or WARNING.
			validationResult = this.mandatoryErrorLevel;
			validationReason = ValidationMessage.MANDATORY_ERROR;
		} else if (validator != null) {
			validationResult = validator.validate(value, property);
			msg = validator.getValidationMessage();
		} else {
			validationResult = Validator.VALID;
			msg = null;
		}
		
		// Any other result (VALID, NONE or a custom level) removes an earlier message for this
		// property.
		if (validationResult == Validator.ERROR || validationResult == Validator.WARNING) {
			ValidationMessage validationMessage = new ValidationMessage(msg, validationResult, property, validationReason);
			validationMessageCache.put(property, validationMessage);
		} else {
			validationMessageCache.remove(property);
		}
		return validationResult;
	}
	
	/**
	 * Get a UI message from the server.
	 * 
	 * @param messageName the name of the message
	 * @param property the property to resolve with messageFormat
	 * @return a formated message
	 */
	private String getMessage(String messageName, String property) {
		String msg = null;

		try {
			msg = server.getMessagesManager().getLocalizedUIMessage(messageName);
		} catch (MESException e) {
			EventLog.logException(e, this, "getMessage()");
		}
		// A message that is absent or could not be loaded gives a null text, not an exception.
		if (msg == null) { return null; }

		return MessageFormat.format(msg, property);
	}

	/**
	 * Get a list of errors (if any).
	 * @return an array of ValidationMessage objects, empty if there are none
	 */
	public Object[] getValidationMessages() {
		// The order follows the Hashtable's keys, not the order in which the properties were
		// validated.
		Vector validationMessages = new Vector();
		Enumeration e = validationMessageCache.keys();
		while(e.hasMoreElements()) {
			validationMessages.add(validationMessageCache.get(e.nextElement()));
		}
		
		return validationMessages.toArray();
	}

	/**
	 * Return a hash containing validation messages.
	 */
	public Hashtable getValidationMessagesHash() {
		// This is the live cache, so later validate calls change what the caller sees.
		return validationMessageCache;
	}

	
	/**
	 * Get Validation message from Validation object.
	 * @param property the property of the object you want validation messages for
	 * @return the ValidationMessage set for the property, or null if there was no client side validation message.
	 */
	public ValidationMessage getValidationMessage(String property) {
		return (ValidationMessage)validationMessageCache.get(property);
	}
}
