/*
 * Base type for CSS property values, tagged as single value or list.
 */
package com.lorvetro.stylesheet.elements;

public interface Value
{
	public static final short CSS_SINGLE_VALUE = 1;
	public static final short CSS_VALUE_LIST = 2;

	public short getType();
	public String toString();
}
