/*
 * Integer codes for how a cell image is fitted into its cell.
 */
package com.lorvetro.compatibility.ui.grid;

public interface ImageStyle {
	public static final int ORIGINAL = 0;
	public static final int FILL = 1;
	public static final int SCALE = 2;
}
