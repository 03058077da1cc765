/*
 * Holds the integer codes for widget styles; checkValid throws IllegalArgumentException for any
 * other value.
 */
package com.lorvetro.compatibility.ui;

public class FlatStyle {

	public static final int FLAT = 0;
	public static final int STANDARD = 1;
	public static final int SUPERFLAT = 2;
	public static final int ROUND = 3;
		
	protected static void checkValid(int value) {
		if (value != FLAT && value != STANDARD && value !=  SUPERFLAT && value != ROUND) {
	            throw new IllegalArgumentException("Invalid FlatStyle value");
		}
	}
}
