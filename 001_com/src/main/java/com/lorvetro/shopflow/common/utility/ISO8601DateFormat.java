package com.lorvetro.shopflow.common.utility;

import java.text.SimpleDateFormat;

/**
 * Formats and parses dates in the ISO 8601 form CCYY-MM-DDThh:mm:ss.SSS used for dates held
 * as strings (for example "2004-06-30T14:05:00.000"), in the JVM's default time zone.
 * A string in any other form is refused with a ParseException.
 */
public class ISO8601DateFormat extends SimpleDateFormat {

    private static final long serialVersionUID = 1L;

    public ISO8601DateFormat() {
        super("yyyy-MM-dd'T'HH:mm:ss.SSS");
        // Strict parsing: out-of-range fields such as month 13 raise a ParseException instead of
        // rolling over.
        setLenient(false);
    }
}
