package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.Calendar;

import pnuts.lang.Context;

/**
 * Script function createTimeOfDay(int hour, int minute, int second); returns today's date, in the
 * server's time zone, at the given time of day.
 */
public class createTimeOfDay
    extends PnutsFunctionEx
{
    public createTimeOfDay()
    {
        super("createTimeOfDay", new int[] {3}, "createTimeOfDay(int hour, int minute, int second)");
    }

    protected Object exec(Object[] args,
                          Context context)
    {
        if (!defined(args.length))
        {
            undefined(args, context);
            return null;
        }

        // Only the time-of-day fields are set; the date stays today's. Non-Number arguments fail
        // their casts, and any Number is truncated to int, as createTime does.
        Calendar c = Calendar.getInstance(getEnvironment(context).getCurrentTimeZone());
        // Zeroing milliseconds keeps two times built in the same second equal; otherwise the
        // current milliseconds would remain.
        c.set(java.util.Calendar.MILLISECOND, 0);
        // The calendar is lenient, so out-of-range values roll over: (25, 0, 0) gives 01:00:00
        // tomorrow, and (0, -1, 0) gives 23:59:00 yesterday.
        c.set(java.util.Calendar.HOUR_OF_DAY, ((Number) args[0]).intValue());
        c.set(java.util.Calendar.MINUTE, ((Number) args[1]).intValue());
        c.set(java.util.Calendar.SECOND, ((Number) args[2]).intValue());
        return new Time(c);
    }
}
