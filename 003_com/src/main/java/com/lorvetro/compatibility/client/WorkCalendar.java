package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;

import java.util.Vector;

/**
 * Work schedule used to turn a start/end time pair into working seconds, excluding non-work days
 * and breaks.
 */
public class WorkCalendar implements java.io.Serializable
{
	/**
	 * Indexed by getDayOfWeek, with 0 and 6 as the weekend days left off by default.
	 */
	private boolean[] m_workdays = new boolean[7];
	private long m_startTimeLong;
	private long m_finishTimeLong;
	private Vector m_breakStart;
	private Vector m_breakEnd;
	private Vector m_stepsToIgnore;

	protected WorkCalendar ()
	{
		// Who works on Sundays, anyway
		m_workdays[0] = false;
		m_workdays[1] = true;
		m_workdays[2] = true;
		m_workdays[3] = true;
		m_workdays[4] = true;
		m_workdays[5] = true;
		m_workdays[6] = false;

		/* set the start time to 8 am */
		Time t = new Time(1999, 1, 1, 8, 0, 0);
		m_startTimeLong = t.getTimeOfDay().toLong();

		/* set the finish time to 5 pm */
		t = new Time(1999, 1, 1, 17, 0, 0);
		m_finishTimeLong = t.getTimeOfDay().toLong();

		/* create the breaks */
		m_breakStart = new Vector();
		t = new Time(1999, 1, 1, 10, 0, 0);
		// Breaks are paired by index with m_breakEnd; the defaults are 10:00-10:15, 12:00-13:00
		// and 15:00-15:15.
		m_breakStart.addElement(t.getTimeOfDay());
		t = new Time(1999, 1, 1, 12, 0, 0);
		m_breakStart.addElement(t.getTimeOfDay());
		t = new Time(1999, 1, 1, 15, 0, 0);
		m_breakStart.addElement(t.getTimeOfDay());

		m_breakEnd = new Vector();
		t = new Time(1999, 1, 1, 10, 15, 0);
		m_breakEnd.addElement(t.getTimeOfDay());
		t = new Time(1999, 1, 1, 13, 0, 0);
		m_breakEnd.addElement(t.getTimeOfDay());
		t = new Time(1999, 1, 1, 15, 15, 0);
		m_breakEnd.addElement(t.getTimeOfDay());

		m_stepsToIgnore = new Vector();
	}

	private void readObject(java.io.ObjectInputStream aInputStream)
		throws ClassNotFoundException, java.io.IOException
	{
		aInputStream.defaultReadObject();
	}

	private void writeObject(java.io.ObjectOutputStream aOutputStream)
	throws java.io.IOException
	{
		aOutputStream.defaultWriteObject();
	}

	/*
	 * This method will add the specified route/step pair to the list of steps
	 * whose duration is the plain time between the start and finish times,
	 * without applying work days and breaks.
	 */
	public void addStepToIgnore(String routeName, String stepName)
	{
		if(shouldIgnoreStep(routeName, stepName) == false)
		{
			// Route and step are joined with "~" as the key; a name containing "~" can collide
			// with another pair.
			String name = routeName + "~" + stepName;
			m_stepsToIgnore.addElement(name);
		}
	}

	public long duration(String routeName, String stepName, Time startTime, Time endTime)
	{
		int i;
		long d = 0;
		boolean forwardProgression = true;

		// Null times, or an end not after the start, give a duration of 0.
		if(startTime != null && endTime != null && startTime.compareTo(endTime) < 0)
		{
			forwardProgression = true;
		}
		else
		{
			d = 0;
			forwardProgression = false;
		}

		if(forwardProgression == true)
		{
			// If the step should be ignored then just return the difference between the
			// two passed in times.
			if(shouldIgnoreStep(routeName, stepName) == true)
				d = (endTime.toLong() - startTime.toLong()) / 10000000;

			// Next, if the same day, just return the diff between start and finish
			else if(startTime.getDate().compareTo(endTime.getDate()) == 0)
			{
				long correction = getBreakCorrection(startTime.getTimeOfDay(), endTime.getTimeOfDay());
				d = (endTime.toLong() - startTime.toLong()) / 10000000 - correction;
			}
			else
			{
				// First try -- add up all of the days in between.
				int deltaDays = 0;
				if(startTime.getYear() == endTime.getYear())
					deltaDays = endTime.getDayOfYear() - startTime.getDayOfYear();
				else
					deltaDays = 365 + endTime.getDayOfYear() - startTime.getDayOfYear();

				/* first day */
				long correction = getBreakCorrection(startTime.getTimeOfDay(), getFinishTime().getTimeOfDay());
				// First day counts from the start time up to the calendar finish time, minus
				// breaks inside that span.
				d = (m_finishTimeLong - startTime.getTimeOfDay().toLong()) / 10000000 - correction;

				/* now days in the middle */
				if(deltaDays > 1)
				{
					correction = getBreakCorrection(getStartTime().getTimeOfDay(), getFinishTime().getTimeOfDay());
					long dayTime = (m_finishTimeLong - m_startTimeLong) / 10000000 - correction;
					for(i = 1; i < deltaDays; i++)
					{

						// Weekday is taken from the actual start date plus i days.
						int dayOfWeek = new Time(startTime.toLong()).addDays(i).getDayOfWeek();
						if(m_workdays[dayOfWeek] == true)
						{
							d += dayTime;
						}
					}

				}

				/* last day */
				correction = getBreakCorrection(getStartTime().getTimeOfDay(), endTime.getTimeOfDay());
				// Last day counts from the calendar start time to the end time.
				long finalday = (endTime.getTimeOfDay().toLong() - m_startTimeLong) / 10000000 - correction;
				d += finalday;
			}
		}
		return d;
	}

	private long getBreakCorrection(Time sTime, Time eTime)
	{
		long bc = 0;
		for(int i = 0; i < m_breakStart.size(); i++)
		{
			Time breakStart = ((Time)m_breakStart.elementAt(i)).getTimeOfDay();
			Time breakEnd = ((Time)m_breakEnd.elementAt(i)).getTimeOfDay();

		// Current break lies within the range
			if(sTime.compareTo(breakStart) <= 0 && eTime.compareTo(breakEnd) > 0)
			{
				// For the default 12:00-13:00 break this subtracts 3600 seconds.
				bc += (breakEnd.toLong() - breakStart.toLong()) / 10000000;
			}
		}
		return bc;
	}

	public Vector getBreakFinishTimes()
	{
		// Returns the live Vector; edits change this calendar.
		return m_breakEnd;
	}

	public Vector getBreakStartTimes()
	{
		return m_breakStart;
	}

	public Time getFinishTime()
	{
		return new Time(m_finishTimeLong);
	}

	public Time getStartTime()
	{
		return new Time(m_startTimeLong);
	}

	public Vector getStepsToIgnore()
	{
		return m_stepsToIgnore;
	}

	public boolean getWorkDay(int index)
	{
		return m_workdays[index];
	}

	/*
	 * This method will remove a route/step pair from the collection of steps to ignore.
	 */
	public void removeStepToIgnore(String routeName, String stepName)
	{
		String name = routeName + "~" + stepName;
		int index = m_stepsToIgnore.indexOf(name);

		if(index != -1)
			m_stepsToIgnore.removeElementAt(index);
	}

	public void setBreakTimes(Vector startTimes, Vector finishTimes)
	{
		// Nulls or unequal sizes leave the current breaks unchanged, keeping start and end lists
		// paired by index.
		if((startTimes != null) && (finishTimes != null))
		{
			if(startTimes.size() != finishTimes.size())
				return;
		}
		else
			return;

		m_breakStart = startTimes;
		m_breakEnd = finishTimes;
	}

	public void setFinishTime(Time t)
	{
		// Only the time-of-day part is kept; the date is discarded.
		m_finishTimeLong = t.getTimeOfDay().toLong();
	}

	public void setStartTime(Time t)
	{
		m_startTimeLong = t.getTimeOfDay().toLong();
	}

	public void setWorkDay(int index, boolean value)
	{
		// Index must be 0-6 or an ArrayIndexOutOfBoundsException is thrown.
		m_workdays[index] = value;
	}

	/*
	 * This method will return true if the specified step should be ignored for
	 * duration calculations, and false if not.
	 */
	private boolean shouldIgnoreStep(String routeName, String stepName)
	{
		String name = routeName + "~" + stepName;
		return m_stepsToIgnore.contains(name);
	}
}
