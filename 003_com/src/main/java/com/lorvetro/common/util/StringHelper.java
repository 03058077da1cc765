package com.lorvetro.common.util;

import java.util.StringTokenizer;

/**
 * StringHelper class for useful utility routines
 *
 */

public class StringHelper
{


	/**
	 * Converts a byte array to a human readable string.
	 *
	 * @param str The array of bytes.
	 * @return The array of bytes converted and stored as a string.
	 */
	public static String byteArrayToNumberString(byte[] str)
	{

		/*
		 * Loop through and append the integers.
		 */

		String retVal = "";

		/*
		 * If the passed string is null then we are done.
		 */

		if (str == null)
		{
			return null;
		}

		for (int i = 0; i < str.length; i++)
		{

			// Java bytes are signed, so values print from -128 to 127, e.g. {1, -1} gives "1 -1".
			// An empty array gives "".
			Integer intObj = new Integer(str[i]);
			if (i != 0)
				retVal += " ";
			retVal += intObj.toString();
		}

		return retVal;

	}

	/**
	 * Convert string of separated numeric values to a byte array.  The input string should
	 * be separated by one or more spaces.
	 *
	 * @param str The String of numbers separated by one or more spaces.
	 *
	 * @return The byte array result.
	 */
	public static byte[] numberStringToByteArray(String str)
	{
		int count = 0;
		byte[] retVal = null;

		/*
		 * If we have a null string then we are done.
		 */

		if (str == null)
		{
			return null;
		}

		/*
		 * Tokenize the string.
		 */

		StringTokenizer st = new StringTokenizer(str);

		/*
		 * Allocate room for the byte array.
		 */

		retVal = new byte[st.countTokens()];

		// The array was sized by countTokens before any token was consumed, so count never passes
		// its length.
		while (st.hasMoreTokens())
		{

			/*
			 * Pull the string value we have.
			 */

			Integer intObj = new Integer(st.nextToken());

			/*
			 * Grab the byte value.
			 */

			byte byteValue = intObj.byteValue();

			/*
			 * Fill in the array.
			 */

			retVal[count] = byteValue;
			count++;

		}

		return retVal;
	}

	/**
	 * Given a string and a maximum length, return a new String that is a Zero (0)
	 * filled version of that string.  If total length of the string (including the
	 * zeroes) is more than the maxLength then, the resulting string is set to be
	 * the result of (string.substring(0, maxLength)
	 */
	public static String zeroFill(String stringIn, int maxLength)
	{

		int numZeros=0;

		/*
		 * Move on if maxLength is less than 2, this does not make sense
		 */

		if (maxLength < 2)
		{
			// A maxLength below 2 returns the input unchanged, even when it is null.
			return stringIn;
		}

		/*
		 * If the input string is null, let's fill in all zeroes
		 */

		if (stringIn == null)
		{
			// Null becomes maxLength zeros, e.g. maxLength 4 gives "0000".
			stringIn = "0";
			for (numZeros=1; numZeros < maxLength; numZeros++)
			{
				stringIn = "0" + stringIn;
			}
		}
		else  /* There is a string to be padded */
		{
			int strLength = stringIn.length();

			/*
			 * if the string is longer than the maxLength, then return a substring of
			 * it starting from 0 of maxLength long
			 */

			if (strLength > maxLength)
			{
				// Truncation keeps the left end, e.g. "12345" with maxLength 3 gives "123".
				return (stringIn.substring(0, maxLength));
			}
			else if (strLength < maxLength)  /* we need to add some zeroes */
			{
				// Zeros go on the left, e.g. "42" with maxLength 5 gives "00042".
				for (numZeros=0; numZeros < (maxLength-strLength); numZeros++)
				{
					stringIn = "0" + stringIn;
				}
			}
		}

		return stringIn;
	}

	/**
	 * Checks whether the string parses as an integer, uses <code>Integer.parseInt()</code>.
	 *
	 * @param s Input string
	 *
	 * @return true if the string is not an integer, false otherwise
	 */
	public static boolean isNaN (String s)
	{
		boolean isNaN = false;
		try
		{
			// Any exception counts as not a number. That includes null, "1.5" and values outside
			// int range such as "3000000000".
			Integer.parseInt(s);
		}
		catch (Exception e)
		{
			isNaN = true;
		}
		return isNaN;
	}


}
