package com.lorvetro.converter;

/**
 * Converts the values of one type to text and back, e.g. for showing a bound property in a text
 * control. toObject throws IllegalArgumentException for text that is not a value of the type.
 */
public interface StringConverter {

    /**
     * The converters shown return null text for a null value.
     */
    String toString(Object value);

    Object toObject(String text);
}
