package com.lorvetro.converter.converters;

import com.lorvetro.converter.StringConverter;

import java.text.NumberFormat;
import java.text.ParsePosition;

/**
 * Base of the number converters: numbers are written and read in the form of the default locale
 * (e.g. "1,234.5" in English, "1.234,5" in German). The whole text must be a number.
 */
abstract class LocalizedNumberConverter implements StringConverter {

    protected NumberFormat createFormat() {
        // A new format on each call; NumberFormat instances are not shared between threads.
        NumberFormat format = NumberFormat.getNumberInstance();
        // Raises the default limit of three fraction digits, so toString keeps the fraction
        // instead of rounding it.
        format.setMaximumFractionDigits(340);
        return format;
    }

    public String toString(Object value) {
        return value == null ? null : createFormat().format(value);
    }

    /** The number of the text, in the format's own type (a Long or a Double, or a BigDecimal). */
    protected Number parse(String text) {
        if (text == null)
            throw new IllegalArgumentException("No number");
        // Blanks around the number are allowed.
        String trimmed = text.trim();
        ParsePosition position = new ParsePosition(0);
        Number number = createFormat().parse(trimmed, position);
        // The parse must reach the end of the text, so "12abc" is rejected instead of read as 12.
        if (number == null || position.getIndex() != trimmed.length())
            throw new IllegalArgumentException("Not a number: " + text);
        return number;
    }

    /** The number as a long, when it is a whole number between min and max. */
    protected long whole(String text, long min, long max) {
        Number number = parse(text);
        double d = number.doubleValue();
        // "2.5" fails here, and so does any value outside min and max.
        if (d != Math.rint(d) || d < min || d > max)
            throw new IllegalArgumentException("Not a whole number between " + min + " and " + max + ": " + text);
        return number.longValue();
    }
}
