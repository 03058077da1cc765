package com.lorvetro.compatibility.utility;

import com.lorvetro.compatibility.client.MeasuredValue;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * Methods for determining whether two MeasuredValue objects are equals.
 */
public class MeasuredValueUtility
{
    /**
     * Based on the specified DecimalFormat, determines the scale of the decimal part from a string.
     */
    public static int determineScale(DecimalFormat decimalFormat, String source)
    {
        int scale = 0;

        ParsePosition parPosition = new ParsePosition(0);
        // Parsing begins at index 0 and stops at the first character the format cannot read;
        // source must begin with a number, or number is null and the next line throws.
        Number number = decimalFormat.parse(source, parPosition);

        //get the BigDecimal for the parsed value
        BigDecimal bd = new BigDecimal(number.toString());
        boolean scientific = bd != null;
        // BigDecimal prints an exponent only for very small or very large values, and then scale()
        // includes those exponent digits, hence the adjustment.
        if (scientific && bd.toString().contains("E"))
        {
            //have to do this for scientific notation
            scale = Math.max(0, bd.scale() - 1);
        }
        else
        {
            //simulate getScale for DecimalFormat, only common digits are handled (zero digit though)
            DecimalFormatSymbols dfs = decimalFormat.getDecimalFormatSymbols();
            char decimalSeparator = dfs.getDecimalSeparator();
            char zero = dfs.getZeroDigit();
            int decimalSeparatorIndex = source.indexOf(decimalSeparator);
            if (decimalSeparatorIndex > -1)
            {
                // Every digit after the separator counts, trailing zeros included, so "1.50" gives
                // scale 2.
                for (int i = decimalSeparatorIndex + 1; i < source.length(); i++)
                {
                    char ch = source.charAt(i);

                    //Unfortunately, Character and DecimalFormat treat zero digit as different things
                    int d = ch - zero;
                    if (d < 0 || d > 9)
                    {
                        d = Character.digit(ch, 10);
                    }
                    if (d >= 0 && d <= 9)
                    {
                        scale++;
                    }
                }
            }
        }

        return scale;
    }

    /**
     * Determines whether two MeasuredValue objects are equals.
     *
     * @param oldMV old MeasuredValue object
     * @param newMV new MeasuredValue object
     * @return true if MeasureValues are equals false otherwise
     */
    public static boolean isEquals(MeasuredValue oldMV, MeasuredValue newMV)
    {
        boolean equals;
        if (oldMV == null)
        {
            if (newMV == null)
            {
                equals = true;
            }
            else
            {
                equals = false;
            }
        }
        else
        {
            // Relies on MeasuredValue.equals to decide equality when oldMV is present.
            equals = oldMV.equals(newMV);
        }
        return equals;
    }

    /**
     * Replace the decimal separator in a string from one locale to another.
     * Only handles using a DecimalFormat symbols decimal separator, should perform equivalent of number validation
     * before trying to replace the decimal separator.
     */
    public static String replaceDecimalSeparator(String numberString, Locale fromLocale, Locale toLocale)
    {
        if (numberString == null)
        {
            return numberString;
        }
        
        String replacedStr = numberString;

        DecimalFormat oldDecimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(fromLocale);
        char oldDecimalSeparator = oldDecimalFormat.getDecimalFormatSymbols().getDecimalSeparator();

        DecimalFormat newDecimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(toLocale);
        char newDecimalSeparator = newDecimalFormat.getDecimalFormatSymbols().getDecimalSeparator();

        // Every occurrence is replaced, so grouping characters and other symbols are left as they
        // are; "1,5" from a comma locale to a dot locale becomes "1.5".
        replacedStr = replacedStr.replace(
                oldDecimalSeparator,
                newDecimalSeparator
        );

        return replacedStr;
    }
}
