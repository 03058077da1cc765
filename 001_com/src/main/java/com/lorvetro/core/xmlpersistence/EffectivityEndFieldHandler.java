/*
 * Castor field handler that reads and writes a part's effectivity end as text, using the base
 * class's timestamp conversions.
 */
package com.lorvetro.core.xmlpersistence;

import com.lorvetro.shopflow.common.dataobjects.DPart;

/**
 * Field handler translates between the String and DTimestamp representations of effectivity end.
 */
public class EffectivityEndFieldHandler extends TimestampFieldHandler {	
	public Object getValue(Object target) throws IllegalStateException {
		return toString(((DPart) target).getEffectivityEnd());
	}

    public void setValue(Object target, Object value)
		throws IllegalStateException, IllegalArgumentException {
    	// Any exception, such as a parse error or a non-String value, is discarded, so the end
    	// stays unchanged; an empty string clears it.
    	try {
    		((DPart) target).setEffectivityEnd(fromString((String) value));
    	} catch (Exception e) {}
    }

    public void resetValue(Object target)
		throws IllegalStateException, IllegalArgumentException {
    	((DPart) target).setEffectivityEnd(null);
    }
}
