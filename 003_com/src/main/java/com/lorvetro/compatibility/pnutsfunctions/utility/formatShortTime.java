/*
 * Renders the time-of-day part of a Time in the short time style of the script's current locale.
 * Every exception is swallowed, leaving an empty string for a bad argument or a rejected argument
 * count.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.Time;

import java.text.DateFormat;

import pnuts.lang.Context;

public class formatShortTime extends PnutsFunctionEx {

    public formatShortTime() {
        super("formatShortTime", new int[] {1}, "formatShortTime(Time time)");
    }

    protected Object exec(Object args[], Context context) {
        String fString = new String("");
        if (!defined(args.length)) {
            undefined(args, context);
            return fString;
        }
        try {
            Time time = (Time) args[0];

            DateFormat df = DateFormat.getTimeInstance(DateFormat.SHORT, getEnvironment(context).getCurrentLocale());
            // The formatter is set to the Time's own zone so the hours shown are those of that
            // Time, not of the JVM default zone.
            df.setTimeZone(time.getTimeZone());
            fString = df.format(time.getCalendar().getTime());
        } catch (Exception e) { 
            //empty 
        }
        return fString;
    }
}
