package com.lorvetro.validation.validators;

import com.lorvetro.validation.Validator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegExValidator extends Validator {
	private String value;

	/**
	 * Regular expression validator constructor.
	 * 
	 * @param bean the bean being validated.
	 * @param validationConfig the regular expression string to validate against.
	 * @param warnMsg the message to show a user when a warning is triggered
	 * @param errorMsg the message to show a user when a error is triggered
	 */
	public RegExValidator(Object bean, String validationConfig, String warnMsg, String errorMsg) {
		super(bean, validationConfig, warnMsg, errorMsg);
	}

	@Override
	protected int _validate(Object value) {
		// No pattern configured means every value passes.
		if (validationConfig == null || validationConfig.equals("")) {
			// just return a success.
			return Validator.VALID;
		}
		
		// Values that are not strings, including null, are not checked and pass.
		if (value instanceof String) {
			String stringValue = (String)value;
			// Kept only so the message can show it as {0}. It keeps the last string value checked.
			this.value = stringValue;
			Pattern p = Pattern.compile(validationConfig);
			Matcher m = p.matcher(stringValue);
			// matches() requires the whole value to fit the pattern, not just a substring.
			if (m.matches()) {
				return Validator.VALID;
			} else { 
				return Validator.ERROR;
			}
		}
		return Validator.VALID;
	}

	@Override
	protected String getValidationMessage(String validationMessage) {
		return replacePlaceholders(validationMessage, new String[] {value});
	}
}
