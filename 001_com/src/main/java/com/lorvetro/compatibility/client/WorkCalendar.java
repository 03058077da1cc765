/*
 * Holds a weekly work schedule (working weekdays, a daily start and finish time, and paired break
 * periods) and measures the working time between two moments. duration subtracts breaks and skips
 * non-working days between the first and last day, except for route and step pairs on the ignore
 * list, which get the raw span. Start and finish are stored, and breaks compared, as times of day
 * only, so the date part of any Time passed in is dropped.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class WorkCalendar implements Serializable
{
	/**
	 * Indexed by the value of getDayOfWeek; by default indexes 1 to 5 are working days and 0 and 6
	 * are not.
	 */
	private boolean[]	m_workdays;
	private long m_startTimeLong;
	private long m_finishTimeLong;
	/**
	 * m_breakStart and m_breakEnd are paired by index, so both must hold Time values and have the
	 * same size.
	 */
	private Vector m_breakStart;
	private Vector m_breakEnd;
	private Vector m_stepsToIgnore;

	protected WorkCalendar()
	{
		m_workdays = new boolean[7];

		m_workdays[0] = false;
		m_workdays[1] = true;
		m_workdays[2] = true;
		m_workdays[3] = true;
		m_workdays[4] = true;
		m_workdays[5] = true;
		m_workdays[6] = false;

		Time t = new Time(1999, 1, 1, 8, 0,0);
		m_startTimeLong = t.getTimeOfDay().toLong();
		t = new Time(1999, 1, 1, 17, 0,0);
		m_finishTimeLong = t.getTimeOfDay().toLong();

		m_breakStart = new Vector();

		t = new Time(1999, 1, 1, 10, 0,0);
		m_breakStart.addElement(t.getTimeOfDay());
		t = new Time(1999, 1, 1, 12, 0,0);
		m_breakStart.addElement(t.getTimeOfDay());
		t = new Time(1999, 1, 1, 15, 0,0);
		m_breakStart.addElement(t.getTimeOfDay());

		m_breakEnd = new Vector();

		t = new Time(1999, 1, 1, 10, 15,0);
		m_breakEnd.addElement(t.getTimeOfDay());
		t = new Time(1999, 1, 1, 13, 0,0);
		m_breakEnd.addElement(t.getTimeOfDay());
		t = new Time(1999, 1, 1, 15, 15,0);
		m_breakEnd.addElement(t.getTimeOfDay());

		m_stepsToIgnore = new Vector();
	}

	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
	{
		aInputStream.defaultReadObject();
	}

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException
	{
		aOutputStream.defaultWriteObject();
	}

	public void addStepToIgnore(String routeName, String stepName)
	{
		if (!shouldIgnoreStep(routeName, stepName))
		{
			// Entries are keyed as route and step names joined by "~", and the check above keeps
			// each key once.
			String name = routeName + "~" + stepName;
			m_stepsToIgnore.addElement(name);
		}
	}

	// Working time between the two times; breaks and non-working days are left out unless the step is ignored.
	public long duration(String routeName, String stepName, Time startTime, Time endTime)
	{
		long d = 0;
		// A null time, or a start not before the end, gives 0.
		if (startTime != null && endTime != null && startTime.compareTo(endTime) < 0)
		{
			if (shouldIgnoreStep(routeName, stepName))
			{
				// Ignored steps get the plain difference with nothing taken out; every span here
				// uses the same divisor, so all results share one unit.
				d = (endTime.toLong() - startTime.toLong()) / 10000000L;
			}
			else
			{
				if (startTime.getDate().compareTo(endTime.getDate()) == 0)
				{
					long correction = getBreakCorrection(startTime.getTimeOfDay(), endTime.getTimeOfDay());
					d = (endTime.toLong() - startTime.toLong()) / 10000000L - correction;
				}
				else
				{
					int deltaDays = 0;
					if (startTime.getYear() == endTime.getYear())
					{
						deltaDays = endTime.getDayOfYear() - startTime.getDayOfYear();
					}
					else
					{
						deltaDays = 365 + endTime.getDayOfYear() - startTime.getDayOfYear();
					}

					// Split into first day, whole days between and last day; with the defaults,
					// 09:00 to 11:00 two days later counts 09:00 to 17:00 less 1.5 hours of breaks
					// (6.5), one full day of 7.5 if its weekday works, and 08:00 to 11:00 less the
					// 10:00 break (2.75), in hours of clock time.
					long correction = getBreakCorrection(startTime.getTimeOfDay(), getFinishTime().getTimeOfDay());
					d = (m_finishTimeLong - startTime.getTimeOfDay().toLong()) / 10000000L - correction;
					if (deltaDays > 1)
					{
						correction = getBreakCorrection(getStartTime().getTimeOfDay(), getFinishTime().getTimeOfDay());
						long dayTime = (m_finishTimeLong - m_startTimeLong) / 10000000L - correction;
						for (int i = 1; i < deltaDays; i++)
						{
							// Weekdays are counted from startTime's date plus i days.
							int dayOfWeek = new Time(startTime.toLong()).addDays(i).getDayOfWeek();
							if (m_workdays[dayOfWeek])
							{
								d += dayTime;
							}
						}
					}
					correction = getBreakCorrection(getStartTime().getTimeOfDay(), endTime.getTimeOfDay());
					long finalday = (endTime.getTimeOfDay().toLong() - m_startTimeLong) / 10000000L - correction;
					d += finalday;
				}
			}
		}
		else
		{
			d = 0;
		}
		return d;
	}

	private long getBreakCorrection(Time sTime, Time eTime)
	{
		long bc = 0;
		for (int i = 0; i < m_breakStart.size(); i++)
		{
			Time breakStart = ((Time) m_breakStart.elementAt(i)).getTimeOfDay();
			Time breakEnd = ((Time) m_breakEnd.elementAt(i)).getTimeOfDay();
			// A break counts only when it lies wholly inside the span and the span ends after it:
			// with the defaults, 09:00 to 13:00 subtracts only the 10:00 break, since 13:00 is not
			// after the lunch break's end.
			if (sTime.compareTo(breakStart) <= 0 && eTime.compareTo(breakEnd) > 0)
			{
				bc += (breakEnd.toLong() - breakStart.toLong()) / 10000000L;
			}
		}
		return bc;
	}

	public Vector getBreakFinishTimes()
	{
		// Returns the stored Vector itself, so changes made to it change the calendar.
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

	public void removeStepToIgnore(String routeName, String stepName)
	{
		String name = routeName + "~" + stepName;
		int index = m_stepsToIgnore.indexOf(name);
		if (index != (-1))
		{
			m_stepsToIgnore.removeElementAt(index);
		}
	}

	public void setBreakTimes(Vector startTimes, Vector finishTimes)
	{
		if (startTimes == null || finishTimes == null || startTimes.size() != finishTimes.size())
		{
			// Null or unequal lists are ignored and the old breaks kept; accepted Vectors are
			// stored as given, not copied.
			return;
		}
		m_breakStart = startTimes;
		m_breakEnd = finishTimes;
	}

	public void setFinishTime(Time t)
	{
		// Only the time of day is kept, so the date of t does not matter.
		m_finishTimeLong = t.getTimeOfDay().toLong();
	}

	public void setStartTime(Time t)
	{
		m_startTimeLong = t.getTimeOfDay().toLong();
	}

	public void setWorkDay(int index, boolean value)
	{
		m_workdays[index] = value;
	}

	private boolean shouldIgnoreStep(String routeName, String stepName)
	{
		String name = routeName + "~" + stepName;
		return m_stepsToIgnore.contains(name);
	}
}
