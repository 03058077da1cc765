/*
 * Exposes a script function that renders a Double as text, using the number format of the
 * environment's current locale with grouping separators turned off. Undefined argument counts and
 * all failures yield an empty string instead of an error.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.text.NumberFormat;

import pnuts.lang.Context;

public class formatDouble extends PnutsFunctionEx
{
    public formatDouble()
    {
        super("formatDouble", new int[] { 1 },
            "formatDouble(double number)");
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
            // The argument must be a Double; an Integer or other Number fails the cast and yields
            // an empty string.
            double number = ((Double) args[0]).doubleValue();
            NumberFormat nf = NumberFormat.getNumberInstance(getEnvironment(
                context).getCurrentLocale());
            // Without grouping, 1234.5 prints as "1234.5" rather than "1,234.5" under an English
            // locale.
            nf.setGroupingUsed(false);
            fString = nf.format(number);
        }
        catch (Exception e)
        {
            return new String("");
        }

        return fString;
    }
}
