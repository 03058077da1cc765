/*
 * Formats a number as text in the script's current locale with no grouping separators. It returns
 * an empty string when the argument count is rejected or when formatting fails.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.text.NumberFormat;

import pnuts.lang.Context;

public class formatDouble extends PnutsFunctionEx {

    public formatDouble() {
        super("formatDouble", new int[] {1}, "formatDouble(double number)");
    }

    protected Object exec(Object args[], Context context) {
        String fString = new String("");
        if (!defined(args.length)) {
            undefined(args, context);
            return fString;
        }
        try {
            // Only a Double is accepted; an Integer or a null fails the cast or the unboxing and
            // falls through to the empty-string result.
            double number = ((Double) args[0]).doubleValue();

            NumberFormat nf = NumberFormat.getNumberInstance(getEnvironment(context).getCurrentLocale());
            nf.setGroupingUsed(false);
            fString = nf.format(number);
            return fString;
        } catch (Exception e) {
            return new String("");
         }
    }
}
