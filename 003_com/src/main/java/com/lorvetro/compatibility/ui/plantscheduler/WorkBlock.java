/*
 * Stores one span within a day as start and end hour and minute. setTime keeps every value in
 * range and keeps the end at or after the start, and both constructors go through it. The
 * comparison methods read only the hour and minute of a Time, so a block matches the same clock
 * span on any date. getStartTime and getEndTime take the year, month and day from a
 * default-constructed Time.
 */
package com.lorvetro.compatibility.ui.plantscheduler;

import com.lorvetro.compatibility.ui.Time;

import java.io.Serializable;

public class WorkBlock
	implements Serializable
{
	/* Construction */

	public WorkBlock()
	{
		// A default block is an empty span from 0:00 to 0:00.
		setTime( 0, 0, 0, 0 );
	}

	public WorkBlock( int startHour, int startMinute, int endHour, int endMinute )
	{
		setTime( startHour, startMinute, endHour, endMinute );
	}

	/* Methods */

	public Object clone()
	{
		return duplicate();
	}

	protected WorkBlock duplicate()
	{
		return new WorkBlock(m_startHour, m_startMinute, m_endHour, m_endMinute);
	}

	public int getEndHour()
	{
		return m_endHour;
	}

	public int getEndMinute()
	{
		return m_endMinute;
	}

	public Time getEndTime()
	{
		Time ct = new Time();
		return new Time( ct.getYear(), ct.getMonth(), ct.getDay(), m_endHour, m_endMinute, 0 );
	}

	public double getLength()
	{
		// Gives the length in fractional hours: for 8:00 to 12:30 it is 12.5 minus 8.0, which
		// gives 4.5.
		double end = (double)m_endHour + (double)m_endMinute / 60.0;
		double start = (double)m_startHour + (double)m_startMinute / 60.0;
		return end - start;
	}

	protected double getLengthToEnd( Time time )
	{
		double remain = 0.0;
		// Returns zero when the time is outside the block. For 8:00–12:00 at 10:30 it is 12.0
		// minus 10.5, which leaves 1.5 hours.
		if ( isDuring( time ) )
		{
			double end = (double)m_endHour + (double)m_endMinute / 60.0;
			double start = (double)time.getHour() + (double)time.getMinute() / 60.0;
			remain = end - start;
		}
		return remain;
	}

	public int getStartHour()
	{
		return m_startHour;
	}

	public int getStartMinute()
	{
		return m_startMinute;
	}

	public Time getStartTime()
	{
		Time ct = new Time();
		return makeStartTime( ct );
	}

	public boolean isAfter( com.lorvetro.compatibility.ui.plantscheduler.WorkBlock wb )
	{
		boolean flag = false;
		// True only when this block starts strictly after wb ends, so a block that starts on the
		// exact minute wb ends is not after it.
		if ( m_startHour > wb.m_endHour )
			flag = true;
		else if ( m_startHour == wb.m_endHour )
		{
			if ( m_startMinute > wb.m_endMinute )
				flag = true;
		}
		return flag;
	}

	public boolean isAfter( Time time )
	{
		boolean flag = false;
		if ( time.getHour() > m_endHour )
			flag = true;
		else if ( time.getHour() == m_endHour )
		{
			if ( time.getMinute() > m_endMinute )
				flag = true;
		}
		return flag;
	}

	public boolean isBefore( Time time )
	{
		boolean flag = false;
		if ( time.getHour() < m_startHour )
			flag = true;
		else if ( time.getHour() == m_startHour )
		{
			if ( time.getMinute() < m_startMinute )
				flag = true;
		}
		return flag;
	}

	public boolean isDuring( Time time )
	{
		// Both ends are inclusive, so a time equal to the start or end minute counts as during.
		return ! isBefore( time ) && ! isAfter( time );
	}

	public boolean isOverlapping( com.lorvetro.compatibility.ui.plantscheduler.WorkBlock wb )
	{
		boolean flag = false;
		// Two blocks that only touch, where one ends on the same minute the other starts, count as
		// overlapping.
		if ( (wb.m_endHour < m_startHour) ||
			( (wb.m_endHour == m_startHour) && (wb.m_endMinute < m_startMinute) ) )
			flag = false;
		else if ( (wb.m_startHour > m_endHour) ||
			( (wb.m_startHour == m_endHour) && (wb.m_startMinute > m_endMinute) ) )
			flag = false;
		else
			flag = true;
		return flag;
	}

	protected Time makeStartTime( Time time )
	{
		return new Time( time.getYear(), time.getMonth(), time.getDay(), m_startHour, m_startMinute, 0 );
	}

	protected void setTime( int startHour, int startMinute, int endHour, int endMinute )
	{
		endHour = ( endHour < 0 ) ? 0 : endHour;
		endHour = ( endHour > 23 ) ? 23 : endHour;
		startHour = ( startHour < 0 ) ? 0 : startHour;
		startHour = ( startHour > 23 ) ? 23 : startHour;
		endMinute = ( endMinute < 0 ) ? 0 : endMinute;
		endMinute = ( endMinute > 59 ) ? 59 : endMinute;
		startMinute = ( startMinute < 0 ) ? 0 : startMinute;
		startMinute = ( startMinute > 59 ) ? 59 : startMinute;

		// After clamping, the end is raised to the start, so (10, 30, 9, 15) becomes the empty
		// span 10:30 to 10:30.
		if ( endHour < startHour )
			endHour = startHour;
		if ( endHour <= startHour )
			if ( endMinute < startMinute )
				endMinute = startMinute;

		m_startHour = startHour;
		m_startMinute = startMinute;
		m_endHour = endHour;
		m_endMinute = endMinute;
	}

	/* Properties */

	private int m_startHour;
	private int m_startMinute;
	private int m_endHour;
	private int m_endMinute;
}
