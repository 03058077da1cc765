/*
 * Exposes a script function that renders a BigDecimal as text, using the number format of the
 * environment's current locale with grouping separators turned off. It never throws: an undefined
 * argument count, or any failure such as a non-BigDecimal argument, yields an empty string.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.math.BigDecimal;
import java.text.NumberFormat;

import pnuts.lang.Context;

public class formatBigDecimal extends PnutsFunctionEx
{
    public formatBigDecimal()
    {
        super("formatBigDecimal", new int[] { 1 },
            "formatBigDecimal(BigDecimal number)");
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
            BigDecimal b = (BigDecimal) args[0];
            NumberFormat nf = NumberFormat.getNumberInstance(getEnvironment(
                context).getCurrentLocale());
            // Turning grouping off gives "1234567.5" instead of "1,234,567.5" under an English
            // locale.
            nf.setGroupingUsed(false);
            fString = nf.format(b);
        }
        catch (Exception e)
        {
            return new String("");
        }

        return fString;
    }
}
