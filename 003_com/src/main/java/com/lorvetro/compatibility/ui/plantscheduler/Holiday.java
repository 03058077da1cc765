package com.lorvetro.compatibility.ui.plantscheduler;

import com.lorvetro.compatibility.ui.Time;

import java.io.Serializable;

/**
 * Object responsible for defining a date on which work is not to be performed.
 * 
 * 
 */

public class Holiday implements Serializable {
	private int m_year, m_month, m_day;
	/**
	 * Transient and rebuilt on demand by getTime(); the date fields are the serialized state.
	 */
	transient private Time m_time = null;

	/**
	 * Construct a holiday for the date of a new Time.
	 */
	public Holiday() {
		this(new Time());
	}
	/**
	 * Construct a holiday from the date of a Time object.
	 */
	public Holiday(Time time) {
		m_year = time.getYear();
		m_month = time.getMonth();
		m_day = time.getDay();
		m_time = time;
	}
	/**
	 * Construct a holiday from year, month, and day values.
	 */
	public Holiday(int year, int month, int day) {
		m_year = year;
		m_month = month;
		m_day = day;
		m_time = null;
	}
	/**
	 * Return true iff other object represents this day.
	 */
	public boolean equals(Object o) {
		// Also equals a Time on the same date, regardless of time of day; hashCode is not
		// overridden to match.
		if (o instanceof Time) {
			return (m_day == ((Time) o).getDay() && m_month == ((Time) o).getMonth() && m_year == ((Time) o).getYear());
		} else if (o instanceof Holiday) {
			return (
				 m_day == ((Holiday) o).m_day && m_month == ((Holiday) o).m_month && m_year == ((Holiday) o).m_year);
		} else {
			return false;
		}
	}
	public int getDay() {
		return m_day;
	}
	public int getMonth() {
		return m_month;
	}
	/**
	 * Get a Time value for this day, created from year, month and day if not already set.
	 */
	public Time getTime() {
		if (m_time == null) {
			m_time = new Time(m_year, m_month, m_day);
		}
		return m_time;
	}
	public int getYear() {
		return m_year;
	}
}
