/*
 * Defines the two hour-format codes and rejects any other int with an IllegalArgumentException.
 */
package com.lorvetro.shopflow.swing;

public class HourFormat {
	public static final int HOUR_FORMAT_12 = 0;
	public static final int HOUR_FORMAT_24 = 1;

	public static void checkValid(int value) {
		switch(value) {
			case HOUR_FORMAT_12:
			case HOUR_FORMAT_24:
				break;
			default:
				throw new IllegalArgumentException("Invalid HourFormat value");
		}
	}
}
