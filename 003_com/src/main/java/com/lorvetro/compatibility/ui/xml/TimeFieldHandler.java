package com.lorvetro.compatibility.ui.xml;

import com.lorvetro.compatibility.ui.Time;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Writes a Time property of a control (such as the date limits of a date time picker) as
 * "milliseconds;timezone ID" and reads it back into a Time of that zone.
 */
public class TimeFieldHandler extends org.exolab.castor.mapping.GeneralizedFieldHandler {

    public Object convertUponGet(Object value) {
        if (value == null) {
            return null;
        }
        Calendar cal = ((Time) value).getCalendar();
        // For example "1000;UTC".
        return cal.getTimeInMillis() + ";" + cal.getTimeZone().getID();
    }

    public Object convertUponSet(Object value) {
        if (value == null || value.toString().trim().length() == 0) {
            return null;
        }
        String s = value.toString().trim();
        int i = s.indexOf(';');
        // Text without ';' is read in the default zone. TimeZone.getTimeZone gives GMT for an
        // unknown ID rather than failing.
        TimeZone tz = (i < 0) ? TimeZone.getDefault() : TimeZone.getTimeZone(s.substring(i + 1));
        Calendar cal = Calendar.getInstance(tz);
        // Milliseconds that are not a number throw NumberFormatException.
        cal.setTimeInMillis(Long.parseLong(i < 0 ? s : s.substring(0, i)));
        return new Time(cal, tz);
    }

    public Class getFieldType() {
        return Time.class;
    }
}
