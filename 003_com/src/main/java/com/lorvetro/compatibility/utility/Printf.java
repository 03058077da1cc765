package com.lorvetro.compatibility.utility;

/**
 * C style formatting of a number, such as "%8.3f" or "%8.2e".
 */
public class Printf
{
	public static String format(String format, double value)
	{
		// Formats in the default locale, so the decimal separator follows it. A mask such as "%d"
		// throws IllegalFormatConversionException.
		return String.format(format, value);
	}
}
