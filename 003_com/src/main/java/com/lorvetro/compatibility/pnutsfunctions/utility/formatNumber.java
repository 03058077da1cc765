/*
 * Rounds a number to a given count of decimals and returns it as text. A zero count gives a whole
 * number, a negative count gives a whole number ending in .0, and a positive count gives a string
 * with exactly that many decimals. Failures are rethrown as PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class formatNumber extends PnutsFunctionEx{

    public formatNumber()
    {
        super("formatNumber", new int[] {2}, "formatNumber(double number, int decimals)");
    }

    protected Object exec(Object args[], Context context)
    {
        if(!defined(args.length))
        {
            undefined(args, context);
            return null;
        }
        try
        {
            double number = ((Number)args[0]).doubleValue();
            int decimals = ((Number)args[1]).intValue();
            String title = null;
            // For 2.5, decimals 0 gives "3" from Math.round's long, while decimals -1 casts that
            // long to double and gives "3.0".
            if (decimals <= 0) {
                if (decimals < 0)
                    title = String.valueOf((double) Math.round(number));
                else
                    title = String.valueOf(Math.round(number));
            }
            else {
                Long numberInteger = (long) Math.abs(number);
                StringBuffer sbInteger = new StringBuffer();
                StringBuffer sbDecimal = new StringBuffer();
                // The pattern needs one zero per character of the integer part, so 123.4 gives
                // "000". The minus sign of a negative value is not counted.
                for (int i = 0; i < numberInteger.toString().length(); i++) {
                    sbInteger.append("0");
                }
                for (int i = 0; i < decimals; i++) {
                    sbDecimal.append("0");
                }
                // For 12.345 with decimals 2 the pattern is "00.00". The BigDecimal is built from
                // the argument's string form rather than the double, so setScale rounds 12.345
                // half up to 12.35 instead of working on the binary value just below it.
                DecimalFormat df = new DecimalFormat(sbInteger.toString() + "." + sbDecimal.toString());
                BigDecimal big = new BigDecimal(args[0].toString());
                title = df.format(big.setScale(decimals, BigDecimal.ROUND_HALF_UP));
            }
            return title;
        }
        catch(Exception e)
        {
            throw new PnutsException(e, context);
        }
    }
}
