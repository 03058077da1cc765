/*
 * Builds a Time object in one of four ways chosen by argument count: the current instant, a parsed
 * time string, a date at midnight, or a full date and time. The Calendar-based forms use the
 * environment's current time zone.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.Time;

import java.util.Calendar;

import pnuts.lang.Context;

/**
 * This is an external PNUTS function to create a Time object
 */
public class createTime
    extends PnutsFunctionEx
{
    public createTime()
    {
        super("createTime", new int[] {0, 1, 3, 6}, "createTime() || createTime(timeString) || createTime(int year, int month, int day [, int hour, int min, int sec)");
    }

    protected Object exec(Object[] args,
                          Context context)
    {
        if (!defined(args.length))
        {
            undefined(args, context);
            return null;
        }

        // The zero-argument form keeps the milliseconds of the current clock, while the 3- and
        // 6-argument forms zero them.
        if (args.length == 0)
        {
        	Calendar c = Calendar.getInstance(getEnvironment(context).getCurrentTimeZone());
            return new Time(c);
        }
        else if (args.length == 1)
        {
            return new Time((java.lang.String) args[0]);
        }
        else if (args.length == 3)
        {
        	Calendar c = Calendar.getInstance(getEnvironment(context).getCurrentTimeZone());
        	// Milliseconds are cleared first because Calendar.set with year through second leaves
        	// the millisecond field untouched.
        	c.set(java.util.Calendar.MILLISECOND, 0);
            // Scripts give the month 1-based and Calendar counts months from 0, so a month
            // argument of 3 becomes Calendar month 2, which is March; hour, minute and second are
            // set to 0.
            c.set(((Number) args[0]).intValue(),
                  ((Number) args[1]).intValue()-1,
                  ((Number) args[2]).intValue(),
                  0,
                  0,
                  0);
            return new Time(c);
        }
        else
        {
			// Any count other than 0, 1 or 3 that passes defined lands here and reads six numeric
			// arguments.
			Calendar c = Calendar.getInstance(getEnvironment(context).getCurrentTimeZone());
        	c.set(java.util.Calendar.MILLISECOND, 0);
            c.set(((Number) args[0]).intValue(),
                  ((Number) args[1]).intValue()-1,
                  ((Number) args[2]).intValue(),
                  ((Number) args[3]).intValue(),
                  ((Number) args[4]).intValue(),
                  ((Number) args[5]).intValue());
            return new Time(c);
        }
    }
}
