package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.math.BigDecimal;
import java.text.NumberFormat;

import pnuts.lang.Context;

/**
 * Script function that parses a locale-formatted decimal string into a BigDecimal. Any failure
 * gives 0.0.
 */
public class stringToBigDecimal extends PnutsFunctionEx {

    public stringToBigDecimal() {
        super("stringToBigDecimal", new int[]{1}, "stringToBigDecimal(String value)");
    }

    @Override
    protected Object exec(Object[] args, Context context) {

		if (!defined(args.length)) {
            undefined(args, context);  // print out a error message
            return null;
        }

        try {
            String value = (String)args[0];

            // trim white space and '+'
            value = value.trim();
            if (value.startsWith("+")) value = value.substring(1);

            /*
            ** BigDecimal parsing expects US numeric conventions.
            ** If the current locale uses ',' as the decimal
            ** separator, convert it to a '.'.
            */
            NumberFormat nf = NumberFormat.getNumberInstance(getEnvironment(context).getCurrentLocale());
            nf.setGroupingUsed(false);
            // Detects the locale's decimal separator by formatting 1.1, giving "1,1" in comma
            // locales.
            boolean useComma = (nf.format(1.1).indexOf(',') != -1);
            if (useComma)
            {
              // With grouping turned off, any comma is taken as the decimal point. For example,
              // "3,25" becomes 3.25.
              value = value.replace(',', '.');
            }
            // construct appropriate type from string and return it
            return new BigDecimal(value);
        }
        catch(Exception e)
        {
            // Null, empty or unparsable input gives 0.0 with scale 1, not BigDecimal.ZERO.
            return new BigDecimal("0.0");
        }
    }
}
