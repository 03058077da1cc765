package com.lorvetro.compatibility.ui;

/**
 * This is a static class defining constant indicating how tabs on a TabControl appear.
 */
public class TabAppearance
{
	/** Tabs appear normally. */
	public static final int NORMAL = 0;
	/** Tabs appear as buttons. */
	public static final int BUTTONS = 1;
	/** Tabs appear as flat buttons. */
	public static final int FLAT_BUTTONS = 2;
}
