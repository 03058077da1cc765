package com.lorvetro.converter.converters;

/**
 * Converts Float values to and from the number text of the default locale.
 */
public class LocalizedFloatConverter extends LocalizedNumberConverter {

    public Object toObject(String text) {
        // Digits beyond float precision are rounded.
        return Float.valueOf(parse(text).floatValue());
    }
}
