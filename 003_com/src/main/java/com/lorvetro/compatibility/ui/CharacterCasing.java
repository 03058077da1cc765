/*
 * Integer casing modes, with checkValid throwing IllegalArgumentException for any other value.
 */
package com.lorvetro.compatibility.ui;

public class CharacterCasing {
	public static final int NORMAL = 0;
	public static final int UPPER = 1;
	public static final int LOWER = 2;
	public static void checkValid(int value) {
		if(value != NORMAL && value != UPPER && value != LOWER) {
			throw new IllegalArgumentException("Invalid CharacterCasing value");
		}
	}
}
