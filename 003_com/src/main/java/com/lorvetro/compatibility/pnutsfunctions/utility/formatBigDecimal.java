/*
 * Formats a BigDecimal as text in the script's current locale with grouping turned off, so
 * 1234567.5 prints without thousands separators. A rejected argument count and every failure, such
 * as a null or non-BigDecimal argument, give an empty string instead of an exception.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.math.BigDecimal;
import java.text.NumberFormat;

import pnuts.lang.Context;

public class formatBigDecimal extends PnutsFunctionEx {

    public formatBigDecimal() {
        super("formatBigDecimal", new int[] {1}, "formatBigDecimal(BigDecimal number)");
    }

    protected Object exec(Object args[], Context context) {
        String fString = new String("");
        if (!defined(args.length)) {
            undefined(args, context);
            return fString;
        }
        try {
            BigDecimal b = (BigDecimal) args[0];

            NumberFormat nf = NumberFormat.getNumberInstance(getEnvironment(context).getCurrentLocale());
            nf.setGroupingUsed(false);
            fString = nf.format(b);
            return fString;
        } catch (Exception e) {
            return new String("");
        }
    }
}
