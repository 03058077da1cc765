/*
 * Castor field handler that reads and writes a user's password expiration as text, using the base
 * class's timestamp conversions.
 */
package com.lorvetro.core.xmlpersistence;

import com.lorvetro.shopflow.common.dataobjects.DUser;

/**
 * Field handler translates between the String and DTimestamp representations of password expiration.
 */
public class PasswordExpirationFieldHandler extends TimestampFieldHandler {	
	public Object getValue(Object target) throws IllegalStateException {
		return toString(((DUser) target).getPasswordExpiration());
	}

    public void setValue(Object target, Object value)
		throws IllegalStateException, IllegalArgumentException {
    	// Any exception, such as a parse error or a non-String value, is discarded, so the
    	// expiration stays unchanged; an empty string clears it.
    	try {
    		((DUser) target).setPasswordExpiration(fromString((String) value));
    	} catch (Exception e) {}
    }

    public void resetValue(Object target)
		throws IllegalStateException, IllegalArgumentException {
    	((DUser) target).setPasswordExpiration(null);
    }
}
