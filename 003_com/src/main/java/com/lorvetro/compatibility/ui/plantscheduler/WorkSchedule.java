/*
 * Names a daily schedule that holds an ordered Vector of WorkBlock shifts. It starts with
 * 8:00–12:00 and 13:00–17:00, which getHoursPerDay sums to 8.0. getShifts creates the Vector
 * lazily, so passing null to setShifts(Vector) gives an empty list on the next access.
 */
package com.lorvetro.compatibility.ui.plantscheduler;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public class WorkSchedule
	implements Serializable
{
	/* Construction */

	public WorkSchedule( String name )
	{
		setName( name );
		setShifts( new WorkBlock[] { new WorkBlock( 8, 0, 12, 0 ), new WorkBlock( 13, 0, 17, 0 ) } );
	}

	/* Public Methods */

	public Object clone()
	{
		return duplicate();
	}

	public WorkSchedule duplicate()
	{
		WorkSchedule result = new WorkSchedule(m_name);
		// The constructor has already added the default shifts, so they are removed before each
		// block is copied with its own duplicate.
		result.getShifts().removeAllElements();
		Enumeration e = getShifts().elements();
		while ( e.hasMoreElements() )
			result.getShifts().addElement( ((WorkBlock)( e.nextElement() )).duplicate() );
		return result;
	}

	public double getHoursPerDay()
	{
		double hpd = 0.0;
		Enumeration e = getShifts().elements();
		while ( e.hasMoreElements() )
			hpd += ( (WorkBlock)( e.nextElement() ) ).getLength();
		return hpd;
	}

	public String getName()
	{
		return m_name;
	}

	public Vector getShifts()
	{
		if ( m_shifts == null )
			m_shifts = new Vector();
		return m_shifts;
	}

	public void setName( String value )
	{
		m_name = value;
	}

	public void setShifts( WorkBlock shifts[] )
	{
		getShifts().removeAllElements();
		// Puts the given blocks themselves into the existing Vector, not copies of them.
		for ( int i = 0; i < shifts.length; i++ )
			getShifts().addElement( shifts[i] );
	}

	public void setShifts( Vector shifts )
	{
		m_shifts = shifts;
	}

	public String toString()
	{
		return getName();
	}

	/* Properties */

	private	String m_name;
	private Vector m_shifts;
}
