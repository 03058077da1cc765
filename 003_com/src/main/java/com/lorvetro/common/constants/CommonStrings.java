/*
 * Shared string constants plus validateString, which turns null, empty or all-blank input into
 * NOT_DEFINED and otherwise returns the input trimmed.
 */
package com.lorvetro.common.constants;

public class CommonStrings {
	public static String NOT_DEFINED="NOTDEFINED";
	public static String UNDETERMINED="UNDETERMINED";
	public static String FALSE="False";
	public static String TRUE="True";

	public static String validateString(String strToCheck) {
		String validString = strToCheck;
		if (validString == null || validString.length() == 0 || validString.trim().length() == 0) {
			validString = NOT_DEFINED;
		} else {
			validString = validString.trim();
		}
		return validString;

	}
}
