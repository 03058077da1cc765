/*
 * Two check-state constants, with a checkValid that only the package or subclasses can call and
 * that throws IllegalArgumentException for any other value.
 */
package com.lorvetro.compatibility.ui;

public class CheckState {
	public static final int UNCHECKED = 0;
	public static final int CHECKED = 1;
	protected static void checkValid(int value) {
			if(value != UNCHECKED && value != CHECKED) {
				throw new IllegalArgumentException("Invalid CheckState value");
			}
	}
}
