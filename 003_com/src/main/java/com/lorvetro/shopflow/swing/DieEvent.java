/*
 * Reports which die was selected, by column and row, together with the component that fired the
 * event.
 */
package com.lorvetro.shopflow.swing;

import java.util.EventObject;

import javax.swing.JComponent;

public class DieEvent extends EventObject
{
	private int m_dieCol = -1;
	private int m_dieRow = -1;

	public DieEvent( JComponent source, int col, int row )
	{
		super( source );
		m_dieCol = col;
		m_dieRow = row;
	}

	public int getDieCol()
	{
		return m_dieCol;
	}
	
	public int getDieRow()
	{
		return m_dieRow;
	}
}
