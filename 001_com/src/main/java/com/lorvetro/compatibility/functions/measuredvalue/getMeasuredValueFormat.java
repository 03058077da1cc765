/*
 * Returns a new MeasuredValueFormat bound to the script's server. With one argument it uses that
 * Locale, and with none it uses the current locale of the script environment.
 */
package com.lorvetro.compatibility.functions.measuredvalue;

import com.lorvetro.compatibility.client.MeasuredValueFormat;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.util.Locale;

import pnuts.lang.Context;

public class getMeasuredValueFormat extends PnutsFunctionEx {

    public getMeasuredValueFormat() {
        super("getMeasuredValueFormat", new int[]{0, 1}, "getMeasuredValueFormat([Locale inLocale) ");
    }

    protected Object exec(Object[] args, Context c) {

        if (!defined(args.length)) {
            undefined(args, c);
            return null;
        }

        if (args.length == 1) {
            // The single argument is cast to Locale, and this call is not inside a try block.
            return new MeasuredValueFormat((Locale) args[0], getServer(c));
        } else {
            return new MeasuredValueFormat((getEnvironment(c)).getCurrentLocale(), getServer(c));
        }
    } // exec
} // getMeasuredValueFormat
