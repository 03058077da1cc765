/*
 * Converts a Time to text. With a mask it goes through TimeFormatter and the script's current
 * locale; without a mask it uses the Time's own toString.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.TimeFormatter;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class formatTime extends PnutsFunctionEx {
    public formatTime() {
        super("formatTime", new int[] {1, 2}, "formatTime(Time time [, String mask])");
    }

    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }
        try {
            // Any first argument that is not a Time, null included, gives an empty string rather
            // than an error.
            if( !( args[0] instanceof Time ) )
            {
                return "";
            }
            Time time = (Time) args[0];
            if (args.length > 1) {
                // A mask that is not a String fails this cast and is rethrown as a PnutsException.
                String mask = (String) args[1];
                return TimeFormatter.format(time, mask, getEnvironment(context).getCurrentLocale());
            }
            return time.toString();
        } catch (Exception e) {
            throw new PnutsException(e, context);
        }
    }
}
