/*
 * Renders the date part of a Time in the long date style of the script's current locale. It
 * returns an empty string when the argument count is rejected or when anything fails, because
 * exceptions are swallowed.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.Time;

import java.text.DateFormat;

import pnuts.lang.Context;

public class formatLongDate extends PnutsFunctionEx {

    public formatLongDate() {
        super("formatLongDate", new int[] {1}, "formatLongDate(Time time)");
    }

    protected Object exec(Object args[], Context context) {
        String fString = new String("");
        if (!defined(args.length)) {
            undefined(args, context);
            return fString;
        }
        try {
            Time time = (Time) args[0];

            DateFormat df = DateFormat.getDateInstance(DateFormat.LONG, getEnvironment(context).getCurrentLocale());
            // The formatter takes the Time's own zone; without it the instant would be shown in
            // the JVM default zone and could fall on a different calendar day.
            df.setTimeZone(time.getTimeZone());
            fString = df.format(time.getCalendar().getTime());
        } catch (Exception e) {
            //empty
        }
        return fString;
    }
}
