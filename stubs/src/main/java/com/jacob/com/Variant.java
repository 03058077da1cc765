/*
 * Stand-in for JACOB's com.jacob.com.Variant (the COM VARIANT of the JACOB bridge, whose real class
 * loads the Windows library jacob.dll). Only the members the project calls: a value holder for the
 * booleans, numbers and strings passed to and read from COM properties.
 */
package com.jacob.com;

public class Variant {

    private final Object value;

    public Variant(boolean value) {
        this.value = Boolean.valueOf(value);
    }

    public Variant(int value) {
        this.value = Integer.valueOf(value);
    }

    public Variant(String value) {
        this.value = value;
    }

    /** The value as an int; a string or boolean value is not one. */
    public int getInt() {
        if (value instanceof Integer) {
            return ((Integer) value).intValue();
        }
        throw new IllegalStateException("Variant is not an int: " + value);
    }

    /** The value as a boolean: a number is true when not zero, a string when it reads "true". */
    public boolean toBoolean() {
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }
        if (value instanceof Integer) {
            return ((Integer) value).intValue() != 0;
        }
        return Boolean.parseBoolean((String) value);
    }

    public String toString() {
        return String.valueOf(value);
    }
}
