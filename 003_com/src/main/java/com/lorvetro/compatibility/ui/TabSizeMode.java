package com.lorvetro.compatibility.ui;

/**
 * This is a static class defining constants indicating how tabs on a TabControl are sized.
 */
public class TabSizeMode
{
	/**
	 * Only NORMAL is used; TabBase ignores size mode settings.
	 */
	public static final int NORMAL = 0; // (Default). The width of the tabs is sized to fit the tab content.
	public static final int FILL_TO_RIGHT = 1; // The tabs are sized to fill a row in the tab strip.
	public static final int FIXED = 2; // The tabs are all sized to be the same size.
}
