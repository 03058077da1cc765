/*
 * Holds integer weight codes from 100 to 900, and convert turns any int into one of the
 * TextAttribute weight constants.
 */
package com.lorvetro.compatibility.ui;

import java.awt.font.TextAttribute;

public class FontWeight {

	// Windows-style weights (100 through 900); convert maps any weight
	// onto the nearest java TextAttribute weight.
	public static final int THIN = 100;
	public static final int EXTRALIGHT = 200;
	public static final int LIGHT = 300;
	public static final int NORMAL = 400;
	public static final int MEDIUM = 500;
	public static final int SEMIBOLD = 600;
	public static final int BOLD = 700;
	public static final int EXTRABOLD = 800;
	public static final int HEAVY = 900;

	protected static Float convert(int weight) {

		// Each branch below overwrites this default, so every int ends up in exactly one band.
		Float value = TextAttribute.WEIGHT_REGULAR;

		// Example: 650 is above 600 and at most 800, so it gives WEIGHT_BOLD. 50 and negative
		// weights give WEIGHT_EXTRA_LIGHT, and 1000 gives WEIGHT_EXTRABOLD.
		if (weight <= THIN) value = TextAttribute.WEIGHT_EXTRA_LIGHT;
		else if (weight > THIN && weight <= EXTRALIGHT) value = TextAttribute.WEIGHT_LIGHT;
		else if (weight > EXTRALIGHT && weight <= LIGHT) value = TextAttribute.WEIGHT_DEMILIGHT;
		else if (weight > LIGHT && weight <= NORMAL) value = TextAttribute.WEIGHT_REGULAR;
		else if (weight > NORMAL && weight <= MEDIUM) value = TextAttribute.WEIGHT_SEMIBOLD;
		else if (weight > MEDIUM && weight <=SEMIBOLD) value = TextAttribute.WEIGHT_MEDIUM;
		else if (weight > SEMIBOLD && weight <= EXTRABOLD) value = TextAttribute.WEIGHT_BOLD;
		else if (weight > EXTRABOLD && weight <= HEAVY) value = TextAttribute.WEIGHT_HEAVY;
		else if (weight > HEAVY) value = TextAttribute.WEIGHT_EXTRABOLD;

		return value;
	}
}
