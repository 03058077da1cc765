package com.lorvetro.compatibility.ui;

/*
 * Border styles for forms, extending the general BorderStyle values.
 */
public class FormBorderStyle extends BorderStyle {

	//form only-specific constants
	public static final int FIXED_DIALOG = 3;
	public static final int SIZABLE = 4;
	public static final int FIXED_TOOLWINDOW = 5;
	public static final int SIZABLE_TOOLWINDOW = 6;
}
