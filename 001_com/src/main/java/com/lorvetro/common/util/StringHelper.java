package com.lorvetro.common.util;

import java.util.StringTokenizer;

public class StringHelper {
	/**
	 * Convert a byte array to a text representation to be saved or transported.
	 *@param byteArray - the byte array to convert
	 *@return a number representation of a byte array, in the form of
	 *<num1> <num2> <num3> ...<br>
	 */
	public static String byteArrayToNumberString(byte[] byteArray) {
		// Each byte is written as a signed decimal, so {1, -1, 127} gives "1 -1 127". An empty
		// array gives "" and null gives null.
		String retVal = "";
		byte currentByte;
		Integer ben;
		if(byteArray==null)
			return null;
		for(int i=0; i<byteArray.length; i++) {
			currentByte = byteArray[i];
			ben = new Integer(currentByte);
			if(i!=0)
				retVal += " ";
			retVal += ben.toString();
		}
		return retVal;
	}
	
	/**
	 * Convert a string representation to a proper byte array.
	 *@param str - the string to convert to a byte array
	 *@return a byte array, if given a proper string representation
	 *@see byteArrayToNumberString
	 */
	public static byte[] numberStringToByteArray(String str) {
		StringTokenizer st;
		Integer integ;
		byte[] retVal = null;
		byte b;
		int count;
		if(str==null)
			return null;
		st = new StringTokenizer(str);
		// Tokens are split on whitespace. byteValue keeps only the low byte, so "200" becomes -56.
		// A token that is not a number throws NumberFormatException.
		retVal = new byte[st.countTokens()];
		count = 0;
		while(st.hasMoreTokens()) {
			integ = new Integer(st.nextToken());
			b = integ.byteValue();
			retVal[count] = b;
			count++;
		}
		return retVal;
	}
	
	/**
	 * Adds leading '0'-s.
	 *@param str - the string to be fixed, can be null;
	 *@param strLength - the desired length
	 *@return the padded string. 
	 */
	public static String zeroFill(String str, int strLength) {
		// A length below 2 returns the input unchanged, null included.
		if(strLength<2)
			return str;
		int len;
		
		if(str==null) {
			str = "0";
			for(int i=1; i<strLength; i++)
				str = "0"+str;
		}
		else {
		    len = str.length();
		    // Longer input is cut, not padded, so ("12345", 3) gives "123".
		    if(len>strLength) {
		    	return str.substring(0, strLength);
		    }
		    else if(len<strLength) {
		    	for(int i=0; i<(strLength-len); i++)
		    		str = "0"+str;
		    }
		}
		return str;
	}

	public static boolean isNaN(String s) {
		// True for anything parseInt rejects, such as null, "3.5" or a value beyond int range.
		boolean retVal = false;
		try {
			Integer.parseInt(s);
		}
		catch(Exception e) {
			retVal = true;
		}
		return retVal;
	}
}
