/*
 * Extends the shared style constants with the allowed values for border-style.
 */
package com.lorvetro.stylesheet.swing;

import com.lorvetro.stylesheet.manager.GStyleConstants;

public interface SwingConstants extends GStyleConstants {
	/**
	 * A regex alternation that the Swing engine registers with the validator for border-style.
	 */
	public static final String BORDERSTYLE_VALUE_PATTERN = "(none|fixed-single|fixed-3d|raised-3d|etched)";
}
