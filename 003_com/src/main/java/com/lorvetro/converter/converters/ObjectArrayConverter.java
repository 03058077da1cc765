package com.lorvetro.converter.converters;

import com.lorvetro.converter.StringConverter;

/**
 * Converts arrays to and from a comma separated list: the elements' text joined by ", ", and read
 * back as a String array of the trimmed pieces. Empty text is an empty array.
 */
public class ObjectArrayConverter implements StringConverter {

    public String toString(Object value) {
        if (value == null)
            return null;
        // An array of primitives fails this cast.
        Object[] array = (Object[]) value;
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < array.length; i++) {
            if (i > 0)
                text.append(", ");
            // A null element is written as "null".
            text.append(array[i]);
        }
        return text.toString();
    }

    public Object toObject(String text) {
        if (text == null || text.trim().length() == 0)
            return new String[0];
        // Elements holding commas do not round trip: "a,b" comes back as two pieces. Trailing
        // empty pieces are dropped, so "a," gives one element. Every piece comes back as a String.
        String[] pieces = text.split(",");
        for (int i = 0; i < pieces.length; i++)
            pieces[i] = pieces[i].trim();
        return pieces;
    }
}
