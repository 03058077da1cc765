package com.lorvetro.compatibility.ui.plantscheduler;

import com.lorvetro.compatibility.ui.EventHandler;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 * Object responsible for defining valid and invalid work periods in the
 *     plant scheduler and the calendar view.
 * Current implementation:
 *   Each day of the week is flagged as working or non-working and may have its own WorkSchedule.
 *   Individual days may override the schedule of their day of week.
 * Holidays are represented by Holiday values.
 * 
 * 
 */
public class Calendar implements Serializable {
	/**
	 * Legacy shift layout, moved into the "default" WorkSchedule by convert() and then cleared.
	 */
	private WorkBlock[] m_dayWorkBlocks =
		{ new WorkBlock(8, 0, 12, 0), new WorkBlock(13, 0, 17, 0)};
	// if this variable is true, then that day of the week is a working day
	// false -> not a working day
	private boolean[] m_workDays =
		{ false, true, true, true, true, true, false };
	// vector of holidays
	private Vector m_holidays = new Vector();
	/**
	 * Null until convert() runs; the first element is the default schedule returned for any day
	 * without its own.
	 */
	private Vector m_workSchedules = null;

	// indexed by day of week; null means the default schedule is used
	private WorkSchedule[] m_dailySchedules = {(WorkSchedule) null, (WorkSchedule) null, (WorkSchedule) null, (WorkSchedule) null, (WorkSchedule) null, (WorkSchedule) null, (WorkSchedule) null};
	// key is time as a long and value is a WorkSchedule

	private Hashtable m_daySchedule = new Hashtable();

	/**
	 * Transient, so a deserialized calendar has no listener list and onObjectModified would fail
	 * until one is set.
	 */
	transient private EventListenerList m_handler = new EventListenerList();

	public Calendar() {
		super();
		// Builds the default schedule here; computeWorkEnd, computeWorkStart and duplicate call it
		// again so objects deserialized from the older format get upgraded lazily.
		convert();
	}
	/**
	 * Convert the object into the new format
	 */
	private void convert() {
		if (m_workSchedules == null) {
			m_workSchedules = new Vector();
			WorkSchedule ws = new WorkSchedule("default");
			if (m_dayWorkBlocks != null) {
				ws.setShifts(m_dayWorkBlocks);
				m_dayWorkBlocks = null;
			}
			m_workSchedules.addElement(ws);
		}
		if (m_dailySchedules == null) {
			m_dailySchedules = new WorkSchedule[7];
			m_dailySchedules[0] = null;
			m_dailySchedules[1] = null;
			m_dailySchedules[2] = null;
			m_dailySchedules[3] = null;
			m_dailySchedules[4] = null;
			m_dailySchedules[5] = null;
			m_dailySchedules[6] = null;
		}
		if (m_daySchedule == null) {
			m_daySchedule = new Hashtable();
		}
	}	
	/**
	 * Whole days land only on working days; the fractional part is added as plain time and may
	 * fall on a non-working day. Example: 2.5 days from Friday moves to Monday, then Tuesday, then
	 * adds 12 hours.
	 */
	protected Time addDays(Time st, double days) {
		Time ft = st;
		int iDays = (int) days;
		double dayRemainder = days - iDays;
		for (long i = 0; i < iDays; i++) {
			ft = nextWorkDay(ft.addDays(1));
		}
		ft = ft.addDays(dayRemainder);
		return ft;
	}
	/**
	 * Adds a daySchedule override for the given day.
	 */
	public void addDaySchedule(int year, int month, int day, WorkSchedule ws) {
		Time t = new Time(year, month, day);
		// Overrides are keyed by the midnight Time as a Long, so any time of day on that date maps
		// to the same entry.
		Long key = new Long(t.toLong());
		WorkSchedule defaultWorkSchedule = getDailySchedule(t.getDayOfWeek());
		// Setting the day's own weekday schedule removes the override rather than storing a
		// duplicate; this is an identity comparison.
		if (ws != defaultWorkSchedule) {
		  m_daySchedule.put(key, ws);
		} else {
		  m_daySchedule.remove(key);
		}
		onObjectModified();
	}
	protected Time addHours(Time st, double hours) {
		// Time works in 0.1 microsecond units; 1.5 hours gives 1.5 * 3600 * 10^7 = 54,000,000,000.
		long delta = (long) (hours * 3600.0 * 10000000.0);
		return st.add(delta);
	}
	public void addOnObjectModified(EventHandler handler) {
		m_handler.add(EventHandler.class, handler);
	}
	public Object clone() {
		return duplicate();
	}
	public Time computeWorkEnd(Time start, Duration duration) {
		convert();
		Time wt = new Time(start);
		double dayHours = getDailySchedule(wt).getHoursPerDay();
		// Turns the remainder from 0.1 microsecond units back into hours; 36,000,000,000 units
		// make one hour.
		double hours = duration.getHours() + duration.getHourRemainder() / 36000000000.0;
		// First skips whole working days by each day's scheduled hours, then walks shift by shift
		// for what is left.
		while (hours > dayHours) {
			wt = addDays(wt, 1);
			hours -= dayHours;
			dayHours = getDailySchedule(wt).getHoursPerDay();
		}
		wt = computeWorkStart(wt);
		Vector shifts = getDailySchedule(wt).getShifts();
		int shift = findBlockIndex(wt);
		while (hours > 0) {
			double length = ((WorkBlock) shifts.elementAt(shift)).getLengthToEnd(wt);
			if (length >= hours) {
				wt = addHours(wt, hours);
				hours = 0;
				break;
			} else {
				wt = addHours(wt, length);
				hours -= length;
				// When the last shift of a day is used up, moves to the first shift of the next
				// working day.
				if (shift < shifts.size() - 1) {
					shift++;
				} else {
					wt = addDays(wt, 1);
					shifts = getDailySchedule(wt).getShifts();
					shift = 0;
				}
				wt = ((WorkBlock) shifts.elementAt(shift)).makeStartTime(wt);
			}
		}
		return wt;
	}
	public Time computeWorkStart(Time time) {
		convert();
		WorkBlock shift = null;
		Time workStart = time;
		if (!isWorkDay(workStart)) {
			workStart = new Time(workStart.getYear(), workStart.getMonth(), workStart.getDay());
			workStart = nextWorkDay(workStart);
		}
		try {
			Vector shifts = getDailySchedule(workStart).getShifts();
			WorkBlock lastShift = (WorkBlock) shifts.lastElement();
			WorkBlock firstShift = (WorkBlock) shifts.firstElement();
			// Before the first shift, start at its beginning on that same day.
			if (firstShift.isBefore(workStart)) {
				shift = firstShift;
			} else if (lastShift.isAfter(workStart)) {
				do {
					workStart = workStart.addDays(1);
				} while (!isWorkDay(workStart));
				shift = (WorkBlock) getDailySchedule(workStart).getShifts().firstElement();
			} else if (lastShift.isDuring(workStart) && lastShift.getLengthToEnd(workStart) == 0) {
				do {
					workStart = workStart.addDays(1);
				} while (!isWorkDay(workStart));
				shift = (WorkBlock) getDailySchedule(workStart).getShifts().firstElement();
			} else {
				// Between two shifts, snaps to the next shift's start; inside a shift the time is
				// kept as is.
				for (int i = 0; i < shifts.size() - 1; i++) {
					WorkBlock current = (WorkBlock) shifts.elementAt(i);
					WorkBlock next = (WorkBlock) shifts.elementAt(i + 1);
					if (current.isDuring(workStart)) {
						break;
					} else if (current.isAfter(workStart) && next.isBefore(workStart)) {
						shift = next;
						break;
					}
				}
			}
		} catch (Exception e) {
			// Failures, such as an empty shift list, are logged, and the unadjusted time is
			// returned.
			EventLog.logException(e, this, "computeWorkStart(" + time.toString() + ")");
		}
		if (shift != null) {
			int year = workStart.getYear();
			int month = workStart.getMonth();
			int day = workStart.getDay();
			int hour = shift.getStartHour();
			int minute = shift.getStartMinute();
			workStart = new Time(year, month, day, hour, minute, 0);
		}
		return workStart;
	}
	/**
	 * Return a deep copy of the object.
	 */
	public Calendar duplicate() {
		convert();
		Calendar result = new Calendar();
		// Shallow copy: the arrays and collections are new, but the WorkSchedule and Holiday
		// objects are shared.
		for (int i = 0; i < m_workDays.length; i++) {
			result.m_workDays[i] = m_workDays[i];
		}
		for (int i = 0; i < m_dailySchedules.length; i++) {
			result.m_dailySchedules[i] = m_dailySchedules[i];
		}
		for (int i = 0; i < m_holidays.size(); i++) {
			result.m_holidays.addElement(m_holidays.elementAt(i));
		}
		// The fresh Calendar already has its own "default" schedule, which is removed so the
		// source list is copied exactly.
		result.m_workSchedules.removeAllElements();
		for (int i = 0; i < m_workSchedules.size(); i++) {
			result.m_workSchedules.addElement(m_workSchedules.elementAt(i));
		}
		result.m_daySchedule.clear();
		Enumeration e = m_daySchedule.keys();
		while (e.hasMoreElements()) {
			Object key = e.nextElement();
			result.m_daySchedule.put(key, m_daySchedule.get(key));
		}
		return result;
	}
	/**
	 * For a time that belongs to this day, find the work block to which it belongs.
	 */
	private int findBlockIndex(Time time) {
		Vector shifts = getDailySchedule(time).getShifts();
		for (int i = 0; i < shifts.size(); i++) {
			WorkBlock shift = (WorkBlock) shifts.elementAt(i);
			if (shift.isDuring(time)) {
				return i;
			}
		}
		// Falls back to the first shift when the time is outside all blocks.
		return 0;
	}
	private int findHoliday(Object o) {
		for (int i = 0; i < m_holidays.size(); i++) {
			// Holiday.equals accepts Time, so a Time can be looked up directly.
			if (m_holidays.elementAt(i).equals(o)) {
				return i;
			}
		}
		return -1;
	}
	public WorkSchedule[] getDailySchedule() {
		return m_dailySchedules;
	}
	/**
	 * Return the work schedule for the date represented by t.
	 */
	public WorkSchedule getDailySchedule(Time t) {
		WorkSchedule ws = getDaySchedule(t.getYear(), t.getMonth(), t.getDay());
		if (ws != null) {
			return ws;
		} else {
			return getDailySchedule(t.getDayOfWeek());
		}
	}
	/**
	 * Return the work schedule for the specified day of week.
	 * Default schedule is returned if no schedule is specified for the specified day of week.
	 */
	public WorkSchedule getDailySchedule(int dow) {
		WorkSchedule result = null;
		if (dow >= 0 && dow < m_dailySchedules.length) {
			result = m_dailySchedules[dow];
		}
		if (result == null) {
			// Throws if m_workSchedules is empty, since every lookup depends on having a first
			// element.
			result = (WorkSchedule) m_workSchedules.firstElement();
		}
		return result;
	}
	/**
	 * Return the work schedule for the specified day. If it is not overridden then null is returned.
	 */
	public WorkSchedule getDaySchedule(int year, int month, int day) {
		long t = (new Time(year, month, day)).toLong();
		return (WorkSchedule) m_daySchedule.get(new Long(t));
	}
	public Vector getWorkSchedules() {
		return m_workSchedules;
	}
	public void removeWorkSchedule(WorkSchedule ws) {
		m_workSchedules.removeElement(ws);
		for (int i = 0; i < m_dailySchedules.length; i++) {
			if (m_dailySchedules[i] == ws) {
				m_dailySchedules[i] = null;
			}
		}
		// Removal happens while enumerating keys; Hashtable enumerations do not fail fast on this.
		if (m_daySchedule.contains(ws)) {
			Enumeration e = m_daySchedule.keys();
			while (e.hasMoreElements()) {
				Object key = e.nextElement();
				if (m_daySchedule.get(key) == ws) {
					m_daySchedule.remove(key);
				}
			}
		}
		onObjectModified();
	}
	public boolean isHoliday(int year, int month, int day) {
		// "Holiday" here means any non-working day, weekends included.
		return !isWorkDay(new Time(year, month, day));
	}
	/**
	 * Returns true iff the day of the given time is a working day.
	 * A holiday entry inverts the working status of its day of week.
	 */
	public boolean isWorkDay(Time time) {
		boolean workday = worksOnDayOfWeek(time.getDayOfWeek());
		boolean exception = findHoliday(time) >= 0;
		// Works as an XOR: a holiday entry on a weekend makes it a working day.
		if (workday && !exception) {
			return true;
		} else if (!workday && exception) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Find the nearest work day on or after a specified day.
	 */
	private Time nextWorkDay(Time time) {
		// Gives up after 365 non-working days so a calendar with no work days cannot loop forever.
		int maxdays = 365;
		Time t = time;
		while (!isWorkDay(t)) {
			if (maxdays-- <= 0) {
				throw new IllegalArgumentException(
					"No workdays available between " + time.formatShortDate() + " and " + t.formatShortDate());
			}
			t = t.addDays(1);
		}
		return t;
	}
	private void invoke(EventListenerList target, EventObject e) {
		Object[] listeners = target.getListenerList();
		// process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			((EventHandler) listeners[i + 1]).dispatch(this, e);
		}
	}
	public void onObjectModified() {
		invoke(m_handler, new EventObject(this));
	}
	/**
	 * Remove a daySchedule override for the given day.
	 */
	public void removeDaySchedule(int year, int month, int day) {
		Time t = new Time(year, month, day);
		m_daySchedule.remove(new Long(t.toLong()));
		onObjectModified();
	}
	public void removeOnObjectModified(EventHandler handler) {
		m_handler.remove(EventHandler.class, handler);
	}
	public void setWorkDay(int dow, boolean works) {
		if (dow >= 0 && dow < m_workDays.length) {
			m_workDays[dow] = works;
			onObjectModified();
		}
	}
	/**
	 * Sets the work schedules for all days of the week.
	 */
	public void setDailySchedule(WorkSchedule[] dailySchedules) {
		// Keeps the caller's array with no copy or length check; index checks elsewhere use its
		// length.
		m_dailySchedules = dailySchedules;
		onObjectModified();
	}
	/**
	 * Sets the work schedule for a given day of the week.
	 */
	public void setDailySchedule(int dow, WorkSchedule ws) {
		if (dow >= 0 && dow < m_dailySchedules.length) {
			m_dailySchedules[dow] = ws;
			onObjectModified();
		}
	}
	public void setWorkSchedules(Vector values) {
		m_workSchedules = values;
		onObjectModified();
	}
	/**
	 * Toggle a holiday entry for the given day.
	 * If the day has a holiday entry, the entry is removed; otherwise one is added.
	 * Any daySchedule override for the day is removed.
	 */
	public void toggleHoliday(int year, int month, int day) {
		Holiday h = new Holiday(year, month, day);
		int i = findHoliday(h);
		if (i >= 0) {
			m_holidays.removeElementAt(i);
		} else {
			m_holidays.addElement(h);
		}
		// Whether a holiday entry is added or removed, the day's schedule override is also
		// cleared.
		removeDaySchedule(year, month, day);
	}
	/**
	 * Returns true only when the given day of week is flagged as a working day.
	 */
	public boolean worksOnDayOfWeek(int dow) {
		boolean flag = false;
		if (dow >= 0 && dow < m_workDays.length) {
			flag = m_workDays[dow];
		}
		return flag;
	}
}
