package com.lorvetro.converter.converters;

/**
 * Converts Short values to and from the number text of the default locale.
 */
public class LocalizedShortConverter extends LocalizedNumberConverter {

    public Object toObject(String text) {
        // The range check makes the cast lossless; "40000" is rejected.
        return Short.valueOf((short) whole(text, Short.MIN_VALUE, Short.MAX_VALUE));
    }
}
