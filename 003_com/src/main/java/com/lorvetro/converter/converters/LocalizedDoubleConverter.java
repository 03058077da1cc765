package com.lorvetro.converter.converters;

/**
 * Converts Double values to and from the number text of the default locale.
 */
public class LocalizedDoubleConverter extends LocalizedNumberConverter {

    public Object toObject(String text) {
        // Any parsed number is accepted, whole or not.
        return Double.valueOf(parse(text).doubleValue());
    }
}
