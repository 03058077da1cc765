package com.lorvetro.compatibility.ui.grid;

/**
 * Holds the border effect codes as int constants, NONE through INSET, in one contiguous range.
 */
public class BorderEffect
{
	/**
	 * The no borders effect.
	 */
	public static final int NONE = -1;
	
	/**
	 * The raised borders effect.
	 */
	public static final int RAISED = 0;
	
	/**
	 * The normal raised border effect.
	 */
	public static final int NORMAL = 1;
	
	/**
	 * The inset borders effect.
	 */
	public static final int INSET = 2;

	/**
	 * Relies on the constants being contiguous from NONE (-1) to INSET (2), so a code added
	 * outside that range is rejected until this check is widened.
	 */
	public static boolean valid(int value)
	{
		return NONE <= value && value <= INSET;
	}
}
