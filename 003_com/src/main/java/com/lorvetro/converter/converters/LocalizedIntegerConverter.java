package com.lorvetro.converter.converters;

/**
 * Converts Integer values to and from the number text of the default locale.
 */
public class LocalizedIntegerConverter extends LocalizedNumberConverter {

    public Object toObject(String text) {
        // The range check in whole makes the cast lossless; "1.5" and "3000000000" are rejected.
        return Integer.valueOf((int) whole(text, Integer.MIN_VALUE, Integer.MAX_VALUE));
    }
}
