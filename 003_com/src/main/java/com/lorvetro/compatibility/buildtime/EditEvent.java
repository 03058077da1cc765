/*
 * An event that carries an integer edit type, chosen from the constants below and read back
 * through getType.
 */
package com.lorvetro.compatibility.buildtime;

import java.util.EventObject;

class EditEvent extends EventObject
{
	public EditEvent(Object source, int type)
	{
		super(source);
		m_type = type;
	}
	public static final int OPEN = 0;
	public static final int SAVE = 1;
	public static final int RESTORE = 2;
	/**
	 * Unlike OPEN, SAVE and RESTORE, which are 0 to 2, these values start at 16.
	 */
	public static final int CLOSE = 16;
	public static final int CHANGE_TITLE = 17;
	public int getType()
	{
		return m_type;
	}
	private int m_type;
}
