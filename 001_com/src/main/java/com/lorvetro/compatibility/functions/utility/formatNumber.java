/*
 * Exposes a script function that formats a number with a given count of decimals. A positive count
 * builds a DecimalFormat pattern and rounds half-up through BigDecimal. Zero returns the rounded
 * whole number, and a negative count returns the rounded value as a double string.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class formatNumber extends PnutsFunctionEx
{
    public formatNumber()
    {
        super("formatNumber", new int[] { 2 },
            "formatNumber(double number, int decimals)");
    }

    protected Object exec(Object[] args, Context context)
    {
        if (!defined(args.length))
        {
            undefined(args, context);
            return null;
        }

        String title;

        try
        {
            double number = ((Number) args[0]).doubleValue();
            int decimals = ((Number) args[1]).intValue();
            title = null;
            if (decimals > 0)
            {
                // The integer part of the pattern gets one zero per digit of the absolute integer
                // part, so 12.345 with 2 decimals gives the pattern "00.00". The minimum width
                // equals the real width, so no padding is added.
                Long numberInteger = (long) Math.abs(number);
                StringBuffer sbInteger = new StringBuffer();
                StringBuffer sbDecimal = new StringBuffer();
                for (int i = 0; i < numberInteger.toString().length(); i++)
                    sbInteger.append("0");
                for (int i = 0; i < decimals; i++)
                    sbDecimal.append("0");
                DecimalFormat df = new DecimalFormat(sbInteger.toString() + "."
                    + sbDecimal.toString());
                // The BigDecimal is built from the argument's string form, so a Double 2.675
                // rounds half-up to "2.68", whereas the exact binary value of that double would
                // round to 2.67.
                BigDecimal big = new BigDecimal(args[0].toString());
                title = df.format(big.setScale(decimals, BigDecimal.ROUND_HALF_UP));
            }
            else if (decimals < 0)
                title = String.valueOf((double) Math.round(number));
            else
                title = String.valueOf(Math.round(number));
        }
        catch (Exception e)
        {
            throw new PnutsException(e, context);
        }

        return title;
    }
}
