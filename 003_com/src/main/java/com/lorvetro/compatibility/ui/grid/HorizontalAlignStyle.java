/*
 * Integer codes for horizontal alignment, read when positioning cell images.
 */
package com.lorvetro.compatibility.ui.grid;

public interface HorizontalAlignStyle {
	public static final int LEFT = 0;
	public static final int CENTER = 1;
	public static final int RIGHT = 2;
}
