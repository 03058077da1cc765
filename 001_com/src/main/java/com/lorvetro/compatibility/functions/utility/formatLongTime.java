/*
 * Exposes a script function that renders a Time's clock time in the LONG time style of the
 * environment's current locale. Failures are swallowed, so a null or wrong-type argument returns
 * an empty string.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.Time;

import java.text.DateFormat;

import pnuts.lang.Context;

public class formatLongTime extends PnutsFunctionEx
{
    public formatLongTime()
    {
        super("formatLongTime", new int[] { 1 },
            "formatLongTime(Time time)");
    }

    protected Object exec(Object[] args, Context context)
    {
        String fString = new String("");

        if (!defined(args.length))
        {
            undefined(args, context);
            return fString;
        }

        try
        {
            Time time = (Time) args[0];
            DateFormat df = DateFormat.getTimeInstance(DateFormat.LONG,
                getEnvironment(context).getCurrentLocale());
            // The formatter's zone is taken from the Time, so the printed clock time is the one in
            // that Time's zone, not the JVM default.
            df.setTimeZone(time.getTimeZone());
            fString = df.format(time.getCalendar().getTime());
        }
        catch (Exception e)
        {
        }

        return fString;
    }
}
