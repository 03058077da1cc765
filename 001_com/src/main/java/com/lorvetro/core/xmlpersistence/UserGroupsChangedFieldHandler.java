package com.lorvetro.core.xmlpersistence;

import com.lorvetro.shopflow.common.dataobjects.DUser;

import org.exolab.castor.mapping.FieldHandler;
import org.exolab.castor.mapping.ValidityException;

/**
 * Castor field handler that keeps track of when groups have been added to or deleted from a user deck object.
 */
public class UserGroupsChangedFieldHandler implements FieldHandler {	
	/**
	 * Returns the field value from an object instance.
	 * 
	 * @param object The object instance.
	 * @return The field value.
	 * @throws IllegalStateException The object instance is not the type expected by the handler.
	 */
	public Object getValue(Object object) throws IllegalStateException {
		// Always reported as unchanged; the flag is only read from the XML.
		return new Boolean(false);
	}

	/**
	 * Sets the field value on an object instance.
	 * 
	 * @param object The object instance.
	 * @param value The new field value.
	 * throws IllegalStateException The object instance is not the type expected by the handler.
	 * throws IllegalArgumentException The new value is not the type expected by the handler.
	 */
    public void setValue(Object object, Object value) throws IllegalStateException, IllegalArgumentException {
    	// A non-Boolean value or a non-DUser target is ignored silently instead of raising the
    	// declared exceptions.
    	try {
    		((DUser) object).setUserGroupUsersChanged((Boolean) value);
    	} catch (Exception e) {}
    }

	/**
	 * Resets the field value to Java's default for the primitive type.
	 * 
	 * @param object The object instance.
	 * throws IllegalStateException The object instance is not the type expected by the handler.
	 * throws IllegalArgumentException The new value is not the type expected by the handler.
	 */
    public void resetValue(Object object) throws IllegalStateException, IllegalArgumentException {
    	((DUser) object).setUserGroupUsersChanged(false);
    }

	public void checkValidity(Object target) throws ValidityException, IllegalStateException { /* Unused. */ }
	public Object newInstance(Object target) throws IllegalStateException { return null; /* Unused. */ }
}
