/*
 * Holds public, mutable state for one die: grid column and row, existence and validity flags,
 * colour, text, numeric value, origin and screen rectangle. Only code in this package can
 * construct one.
 */
package com.lorvetro.shopflow.swing;

import java.awt.Color;
import java.awt.Rectangle;

public class Die
{
	public Color m_color = Color.lightGray;
	public byte m_dieCol = 0;
	public byte m_dieRow = 0;
	public boolean m_exists = false;
	public String m_text = null;
	public Rectangle m_screenRect = null;
	public double m_originX = 0.0;
	public double m_originY = 0.0;
	public double m_value = 0.0;
	public boolean m_valid = true;

	Die()
	{
	}
}
