/*
 * Builds a Time from the current moment, from a string, or from year, month and day with or
 * without hour, minute and second. The numeric forms use a Calendar in the environment's current
 * time zone. The milliseconds are cleared before the fields are set.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.Time;

import java.util.Calendar;

import pnuts.lang.Context;

public class createTime extends PnutsFunctionEx {
    public createTime() {
        super("createTime", new int[] { 0, 1, 3, 6 }, "createTime() || createTime(timeString) || createTime(int year, int month, int day [, int hour, int min, int sec)");
    }
    
    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }
        
        if (args.length == 0) {
            // With no arguments, the result carries the current instant in the environment's time
            // zone, including milliseconds.
            Calendar c = Calendar.getInstance(getEnvironment(context).getCurrentTimeZone());
            return new Time(c);
        }
        else if (args.length == 1) {            
            // The single argument is cast to String, so a non-String argument throws
            // ClassCastException.
            return new Time((String)args[0]);
        }
        
        if (args.length == 3) {
            Calendar c = Calendar.getInstance(getEnvironment(context).getCurrentTimeZone());
            // Calendar.set with date fields leaves MILLISECOND untouched, so it is zeroed here to
            // drop the current millisecond count.
            c.set(Calendar.MILLISECOND, 0);
            
            // Script months are 1-based while Calendar months are 0-based, so a month argument of
            // 3 becomes Calendar month 2, which is March. The time of day is set to midnight.
            c.set(
                ((Number)args[0]).intValue(), 
                ((Number)args[1]).intValue() - 1, 
                ((Number)args[2]).intValue(), 
                0, 0, 0);
            
            return new Time(c);
        }
        
        // Every count other than 0, 1 or 3 reaches this point, and args[3] through args[5] are
        // read as hour, minute and second.
        Calendar c = Calendar.getInstance(getEnvironment(context).getCurrentTimeZone());
        
        c.set(Calendar.MILLISECOND, 0);
        
        c.set(
            ((Number)args[0]).intValue(), 
            ((Number)args[1]).intValue() - 1, 
            ((Number)args[2]).intValue(),
            ((Number)args[3]).intValue(), 
            ((Number)args[4]).intValue(),
            ((Number)args[5]).intValue());

        return new Time(c);
    }
}
