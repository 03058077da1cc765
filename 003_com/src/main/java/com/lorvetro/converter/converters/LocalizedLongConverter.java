package com.lorvetro.converter.converters;

/**
 * Converts Long values to and from the number text of the default locale.
 */
public class LocalizedLongConverter extends LocalizedNumberConverter {

    public Object toObject(String text) {
        // Fractions such as "2.5" are rejected by whole.
        return Long.valueOf(whole(text, Long.MIN_VALUE, Long.MAX_VALUE));
    }
}
