/*
 * Renders the date part of a Time in the short date style of the script's current locale.
 * Exceptions are swallowed, so the caller receives an empty string on failure or on a rejected
 * argument count.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.Time;

import java.text.DateFormat;

import pnuts.lang.Context;

public class formatShortDate extends PnutsFunctionEx {

    public formatShortDate() {
        super("formatShortDate", new int[] {1}, "formatShortDate(Time time)");
    }

    protected Object exec(Object args[], Context context) {
        String fString = new String("");
        if (!defined(args.length)) {
            undefined(args, context);
            return fString;
        }
        try {
            Time time = (Time) args[0];

            DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, getEnvironment(context).getCurrentLocale());
            // The formatter uses the Time's own zone; otherwise the JVM default zone could shift
            // the shown day.
            df.setTimeZone(time.getTimeZone());
            fString = df.format(time.getCalendar().getTime());
        } catch (Exception e) { 
            //empty
        }
        return fString;
    }
}
