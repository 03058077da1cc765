package com.lorvetro.converter.converters;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Converts BigDecimal values to and from the number text of the default locale, keeping every
 * digit.
 */
public class LocalizedBigDecimalConverter extends LocalizedNumberConverter {

    protected NumberFormat createFormat() {
        NumberFormat format = super.createFormat();
        if (format instanceof DecimalFormat)
            ((DecimalFormat) format).setParseBigDecimal(true);
        return format;
    }

    public Object toObject(String text) {
        Number number = parse(text);
        // Other formats yield Long or Double, which are converted through their text.
        return number instanceof BigDecimal ? number : new BigDecimal(number.toString());
    }
}
