/*
 * Builds Validator instances by reflection. The String overload resolves the class by name and
 * delegates to the Class overload, which looks up a constructor taking (Object, String, String,
 * String) and calls it with the bean, configuration, warning message and error message. Every
 * reflective failure is logged and ends in a null return, so callers must treat null as "no
 * validator".
 */
package com.lorvetro.validation;

import com.lorvetro.core.eventlog.EventLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class ValidatorFactory {
	public static Validator createValidator(String validatorClassString, Object bean, String validationConfig, String warnMsg, String errorMsg) {
		Class validatorClass;
		try {
			validatorClass = Class.forName(validatorClassString);
			return createValidator(validatorClass, bean, validationConfig, warnMsg, errorMsg);
		} catch (ClassNotFoundException e) {
			EventLog.logException(e, ValidatorFactory.class, "createValidator");
		}
		return null;
	}

	public static Validator createValidator(Class validatorClass, Object bean, String validationConfig, String warnMsg, String errorMsg) {
		Exception ex = null;
		try {
			// A validator class without exactly this four-argument constructor fails here with
			// NoSuchMethodException and yields null.
			Constructor constructor = validatorClass.getDeclaredConstructor(new Class[] {Object.class, String.class, String.class, String.class});
			return (Validator)constructor.newInstance(new Object[] {bean, validationConfig, warnMsg, errorMsg});
		} catch (SecurityException e) {
			ex = e;
		} catch (NoSuchMethodException e) {
			ex = e;
		} catch (IllegalArgumentException e) {
			ex = e;
		} catch (InstantiationException e) {
			ex = e;
		} catch (IllegalAccessException e) {
			ex = e;
		} catch (InvocationTargetException e) {
			ex = e;
		}
		
		if (ex != null) {
			EventLog.logException(ex, ValidatorFactory.class, "createValidator(Class, ...)");
		}
		return null;
	}
}
