/*
 * Shared base for the Castor handlers that store a DTimestamp field as text. Subclasses pick the
 * field; getValue goes through toString, and setValue goes through fromString, which parses ISO
 * 8601 text into a Calendar and splits it into a formatted timestamp and a zone ID.
 */
package com.lorvetro.core.xmlpersistence;

import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.utility.ISO8601CalendarFormat;

import java.text.ParseException;
import java.util.Calendar;

import org.exolab.castor.mapping.FieldHandler;
import org.exolab.castor.mapping.ValidityException;

/**
 * Field handler translates between the String and DTimestamp representations of (effectivity and password) expiration.
 */
abstract class TimestampFieldHandler implements FieldHandler {	
	protected String toString(DTimestamp target) {
    	if (target == null)
    		return null;

    	if (target.getTimestamp() == null || target.getTimestamp().length() == 0)
    		return null;
    	
    	// With no timezone, only the bare timestamp is written.
    	if (target.getTimezone() == null || target.getTimezone().length() == 0)
    		return target.getTimestamp();
    		
    	// For example, timestamp "T" and timezone "UTC" become "T;UTC".
    	return target.getTimestamp() + ";" + target.getTimezone();
    }

	protected DTimestamp fromString(String target) throws ParseException {
    	if (target == null || target.length() <= 0)
    		return null;

    	// The stored timestamp is re-formatted from the parsed Calendar rather than copied from
    	// the input, and the zone is kept as its ID.
    	Calendar c = ISO8601CalendarFormat.parse(target);
    	
    	DTimestamp result = null;
    	// A null Calendar from the parser yields a null DTimestamp.
    	if (c != null) {
    		result = new DTimestamp();
    		result.setTimestamp(ISO8601CalendarFormat.format(c));
    		result.setTimezone(c.getTimeZone().getID());
    	}
    
    	return result;
    }
    
    public void checkValidity(Object target) throws ValidityException, IllegalStateException { /* Unused. */ }
	public Object newInstance(Object target) throws IllegalStateException { return null; /* Unused. */ }
}
