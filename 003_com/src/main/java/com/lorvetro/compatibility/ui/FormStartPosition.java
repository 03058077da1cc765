package com.lorvetro.compatibility.ui;

/**
 * FormStartPosition enables you to define how a JFrame is positioned
 * relative to other windows.
 */
public class FormStartPosition {
	/**
	 * The Location property determines the starting position.
	 */
	public static final int MANUAL = 0;

	/**
	 * The form is centered on the current display, and has the dimensions
	 * specified in the form's size.
	 */
	public static final int CENTER_SCREEN = 1;

	/**
	 * The position is Windows default location, and the dimensions
	 * are those specified in the form's Size.
	 */
	public static final int WINDOWS_DEFAULT_LOCATION = 2;

	/**
	 * The form's Size property is set to the default size for Windows.
	 */
	public static final int WINDOWS_DEFAULT_BOUNDS = 3;
}
