/*
 * Renders the time-of-day part of a Time in the long time style of the script's current locale.
 * Any exception is swallowed, so a bad argument or a rejected argument count gives an empty
 * string.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.Time;

import java.text.DateFormat;

import pnuts.lang.Context;

public class formatLongTime extends PnutsFunctionEx {

    public formatLongTime() {
        super("formatLongTime", new int[] {1}, "formatLongTime(Time time)");
    }

    protected Object exec(Object args[], Context context) {
        String fString = new String("");
        if (!defined(args.length)) {
            undefined(args, context);
            return fString;
        }
        try {
            Time time = (Time) args[0];

            DateFormat df = DateFormat.getTimeInstance(DateFormat.LONG, getEnvironment(context).getCurrentLocale());
            // The formatter follows the Time's own zone so the clock reading matches that Time,
            // not the JVM default zone.
            df.setTimeZone(time.getTimeZone());
            fString = df.format(time.getCalendar().getTime());
        } catch (Exception e) { 
            //empty
        }
        return fString;
    }
}
