package com.lorvetro.compatibility.ui;

import com.lorvetro.shopflow.common.utility.DataConverter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Wraps a Calendar and converts it to and from VB/OLE day-based doubles and 100-nanosecond tick
 * counts. Arithmetic methods return new instances and copy the originator and local zones onto the
 * result.
 */
public class Time implements Serializable {
	// The value the class had before hashCode was added, so stored and exchanged Times still read.
	private static final long serialVersionUID = 7734332743074369528L;
	///////////////////////////////////////////////////////
	// VB Date/Time Constants
	///////////////////////////////////////////////////////
	// The Java Date class stores time and date as a long type, in milliseconds since January 1, 1970. 
	// VB/VBScript stores the Date as a double, where the integer portion is the number of days (positive or negative)
	// and the fractional portion is the percentage of the entire day (25.5/24 hours = 1 day 1.5 hours).
	// Units used here are 100-nanosecond ticks.
	public static final long UNITS_PER_MILLISECOND = 10000;
	public static final long UNITS_PER_SECOND = 1000 * UNITS_PER_MILLISECOND;
	public static final long UNITS_PER_MINUTE = 60 * UNITS_PER_SECOND;
	public static final long UNITS_PER_HOUR = 60 * UNITS_PER_MINUTE;
	public static final long UNITS_PER_DAY = 24 * UNITS_PER_HOUR;
	private final static long MILLIS_PER_DAY  = 8640000000000000L;
	private static final long MIN_YEAR = 100;
	private static final long MAX_YEAR = 10000;
	private static final long DAYS_TO_1601 = 548229;
	private static final long DAYS_TO_1899 = 657434;
	private static final long DAYS_TO_10000 = 3615900;
	private static final long FILETIME_OFFSET = DAYS_TO_1601 * UNITS_PER_DAY;
	/**
	 * Example: 657434 days * 864,000,000,000 ticks per day gives the tick count at VB date 0.0.
	 */
	private static final long DOUBLE_OFFSET = DAYS_TO_1899 * UNITS_PER_DAY;  // units at VB date 0.0
	public static final long MIN_UNITS = 0;
	public static final long MIN_SYSTEM_UNITS = DAYS_TO_1601 * UNITS_PER_DAY;
	public static final long MAX_UNITS = (DAYS_TO_10000 * UNITS_PER_DAY) - 1;
	private static final double MIN_DOUBLE = -657434.0;
	private static final double MAX_DOUBLE = 2958466.0;
	// GlobalFormat flags 
	private static final int VAR_TIMEVALUEONLY = 1;
	private static final int VAR_DATEVALUEONLY = 2;
	private static final int VAR_VALIDATE = 4; // Throw error if can't create date
	private static final long JAVA_MILLIS_TO_1970 = 59011632000000L;
	private static final long WFC_MILLIS_TO_1970 = 59011459200000L;
	private static final long JAVA_WFC_OFFSET = 172800000L; // 2 days
	private static final long OFFSET_1_SEC_MILLIS = 1000L;
	
	///////////////////////////////////////////////////////
	// Instance Variables
	///////////////////////////////////////////////////////
	Calendar m_cal = null;
	TimeZone m_tzOriginator = null;
	TimeZone m_tzLocal = null;
    
	/////////////////////////////////////////////////////////////////////////////////////
	// Constructors
	/////////////////////////////////////////////////////////////////////////////////////
	/**
	 * This constructor initializes the time to the current time.
	 */
	public Time() {
		this(Calendar.getInstance());
	}
	
	/**
	 * This method creates a new <code>Time</code> object from a VB <code>Date</code>.
	 */
	private Time(double d) {
		// Zero and negative VB dates are rejected here, even though the message names MIN_DOUBLE
		// as the lower bound.
		if (d <= 0.0 || d >= MAX_DOUBLE) {
			throw new IllegalArgumentException("The time must be between " + MIN_DOUBLE + " and " + MAX_DOUBLE + ".");
		}
		long units = oleTimeToWfcTime(d);
		m_cal = wfcTimeToJavaTime(units);
	}

	/**
	 * This method creates a new <code>Time</code> object from a Java <code>Calendar</code>.
	 */
	public Time(Calendar cal) {
		if (cal == null) {
			throw new IllegalArgumentException("Calendar cannot be null");
		}
		m_cal = cal;
	}

	/**
	 * This method creates a new <code>Time</code> object from a Java <code>Calendar</code>.
	 */
	public Time(Calendar cal, TimeZone tz) {
		if (cal == null) {
			throw new IllegalArgumentException("Calendar cannot be null");
		}
		// The caller's instant is copied into a new Calendar in the target zone, so the caller's
		// Calendar is not shared. The caller's zone is recorded as the originator zone.
		m_cal = Calendar.getInstance(tz == null ? TimeZone.getDefault() : tz);
		m_cal.setTimeInMillis(cal.getTimeInMillis());
		m_tzOriginator = cal.getTimeZone();
		m_tzLocal = tz;
	}

	/**
	 * This method creates a new <code>Time</code> object from a Java <code>Calendar</code>.
	 */
	private Time(Calendar cal, TimeZone tzOriginator, TimeZone tzLocal) {
		if (cal == null) {
			throw new IllegalArgumentException("Calendar cannot be null");
		}
		m_cal = cal;
		m_tzOriginator = tzOriginator;
		m_tzLocal = tzLocal;
	}
	
	private static long WFC_TIME_1900 = 568024704000000000L;

	/**
	 * This method creates a new <code>Time</code> object from 100-nanosecond units.
	 */
	public Time(long units) {
		// Any tick count at or before WFC_TIME_1900 is rejected.
		if (units <= WFC_TIME_1900) { // <= 1/1/1900, 12:00:00 AM
			throw new IllegalArgumentException("The time must be after 1/01/1900 12:00:00 AM.");
		}
		m_cal = wfcTimeToJavaTime(units);
	}
	
	/* 
	 * Return a java Calendar for the given 100-nanosecond units.
	 */
	private Calendar wfcTimeToJavaTime(long units) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.MILLISECOND, 0);
		// Convert to millis by dividing by 10,000, then subtract milliseconds to the Java epoch 1/1/1970
		long millisFromJavaEpoch = (units / UNITS_PER_MILLISECOND) - WFC_MILLIS_TO_1970;
		Date date = new Date(millisFromJavaEpoch);
		cal.setTime(date);
		// remove the zone and daylight saving offsets
		int tzOffset = 0 - cal.get(Calendar.ZONE_OFFSET) - cal.get(Calendar.DST_OFFSET);
		cal.add(Calendar.MILLISECOND, tzOffset);
		return cal;
	}

	private static long oleTimeToWfcTime(double oleTime) {
		// Example: 1.5 VB days becomes 1.5 * UNITS_PER_DAY ticks, plus DOUBLE_OFFSET. Any fraction
		// below one tick is truncated by longValue.
		long unitsToJanuary1601 = new Double(oleTime * UNITS_PER_DAY).longValue() + DOUBLE_OFFSET;
		return unitsToJanuary1601;
	}
	
	private static double wfcTimeToOleTime(long units) {
		// The whole-day part comes from integer division and the fraction from the leftover ticks.
		// Example: 1.25 days past DOUBLE_OFFSET gives numDays 1 and remainder 0.25.
		long numDays = (units - DOUBLE_OFFSET) / UNITS_PER_DAY;
		double remainder = new Double((units - (numDays * UNITS_PER_DAY)) - DOUBLE_OFFSET) / new Double(UNITS_PER_DAY);
		return numDays + remainder;
	}

	/**
	 * This method returns a Java <code>Calendar</code> object based on the current <code>Time</code>.
	 */
	public Calendar getCalendar() {
		// Returns a clone, so callers cannot change this instance's Calendar.
		return (Calendar) m_cal.clone();
	}
	
	/**
	 * This method returns a Java <code>Calendar</code> object based on the current <code>Time</code>.
	 */
	public Calendar getCalendar(TimeZone tz) {
		// A null zone falls back to the JVM default zone. The instant is kept; only the field view
		// changes.
		Calendar cal = Calendar.getInstance(tz == null ? TimeZone.getDefault() : tz);
		cal.setTimeInMillis(m_cal.getTimeInMillis());
		return cal;
	}
	
	/**
	 * This is the 'copy constructor'
	 */
	public Time(Time time) {
		// A null argument is passed on as a null Calendar, which makes the target constructor
		// throw IllegalArgumentException.
		this(
				time != null ? time.getCalendar() : null,
				time != null ? time.m_tzOriginator : null,
				time != null ? time.m_tzLocal : null
		);
	}	
	
	/**
	 * This method creates a new <code>Time</code> object from a string.
	 */
	public Time(String str) {
		if (str == null) {
			throw new IllegalArgumentException("String cannot be null");
		}
		if (str.length() == 0) {
			throw new IllegalArgumentException("String cannot be empty");
		}

		boolean isISO8601 = false;
		try {
		  // ISO 8601 parsing through DataConverter is tried first. Any exception from it falls
		  // through to the pattern guesses below.
		  m_cal = DataConverter.toCalendar(str);
		  isISO8601 = true;
		}
		catch (Exception e) {
			isISO8601 = false;
		}
		if (!isISO8601) {
			boolean comma = (str.indexOf(",") != -1);
			boolean colon = (str.indexOf(":") != -1);
			boolean slash = (str.indexOf("/") != -1);
			// AM/PM markers come from the default locale and are matched in their given, lower and
			// upper case.
			String[] ampms = new java.text.DateFormatSymbols().getAmPmStrings();
			boolean ampm = false;
			for (int i = 0; i < ampms.length; i++) {
				if (str.indexOf(ampms[i]) != -1 || str.indexOf(ampms[i].toLowerCase()) != -1 || str.indexOf(ampms[i].toUpperCase()) != -1) {
					ampm = true;
					break;
				}
			}
			try {
				java.text.SimpleDateFormat formatter;
				if (comma && colon && ampm) {
					formatter = new java.text.SimpleDateFormat("MMMMMMMMMM dd, yyyy h:mm:ss a");
				}
				else if (comma && colon && !ampm) {
					formatter = new java.text.SimpleDateFormat("MMMMMMMMMM dd, yyyy HH:mm:ss");
				}
				else if (comma && !colon && !ampm) {
					formatter = new java.text.SimpleDateFormat("MMMMMMMMMM dd, yyyy");
				}
				else if (slash && colon && ampm) {
					// A slash at index 4 means the string starts with a four-digit year.
					if (str.indexOf("/") == 4) {
						formatter = new java.text.SimpleDateFormat("yyyy/MM/dd h:mm:ss a");
					}
					else {
						formatter = new java.text.SimpleDateFormat("MM/dd/yyyy h:mm:ss a");
					}
				}
				else if (slash && colon && !ampm) {
					if (str.indexOf("/") == 4) {
						formatter = new java.text.SimpleDateFormat("yyyy/MM/dd H:mm:ss");
					}
					else {
						formatter = new java.text.SimpleDateFormat("MM/dd/yyyy H:mm:ss");
					}
				}
				else if (slash && !colon && !ampm) {
					if (str.indexOf("/") == 4) {
						formatter = new java.text.SimpleDateFormat("yyyy/MM/dd");
					}
					else {
						formatter = new java.text.SimpleDateFormat("MM/dd/yyyy");
					}
				}
				else if (!slash && !comma && colon && ampm) {
					formatter = new java.text.SimpleDateFormat("h:mm:ss a");
				}
				else if (slash || comma || !colon || ampm) {
					throw new IllegalArgumentException("Invalid format.");
				}
				else {
					formatter = new java.text.SimpleDateFormat("H:mm:ss");
				}
				java.text.ParsePosition pos = new java.text.ParsePosition(0);
				// If parsing fails, parse returns null and setTime throws. The catch below then
				// reports "Invalid format.".
				java.util.Date date = formatter.parse(str, pos);
				Calendar cal = Calendar.getInstance();
				cal.setTime(date);
				// A time-only string is placed on VB date zero, 12/30/1899, to match the OLE
				// convention for time values.
				if (!slash && !comma) {
					cal.set(Calendar.YEAR, 1899);
					cal.set(Calendar.MONTH, 11);
					cal.set(Calendar.DAY_OF_MONTH, 30);
				}
				m_cal = cal;
				return;
			}
			catch (Exception e) {
				throw new IllegalArgumentException("Invalid format.");
			}
		}
	}
	
	/**
	 * This method creates a new <code>Time</code> object from year, month, and day.
	 */
	public Time(int year, int month, int day) {
		this(year, month, day, 0, 0, 0);
	}

	/**
	 * This method creates a new <code>Time</code> object from year, month, day, hour, minute, and second.
	 */
	public Time(int year, int month, int day, int hour, int min, int sec) {
		m_cal = Calendar.getInstance();
		m_cal.set(Calendar.MILLISECOND, 0);
		// The month argument is 1-based. Calendar months are 0-based, hence the subtraction.
		m_cal.set(year, month - 1, day, hour, min, sec);
	}
	
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		//always perform the default de-serialization first
		aInputStream.defaultReadObject();
	}

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
		aOutputStream.defaultWriteObject();
	}
	
	/**
	 * This method adds a number of 100-nanosecond units to the current <code>Time</code>.
	 */
	public Time add(long addval) {
		// Ticks below one millisecond are dropped. Example: 15,000 ticks adds 1 ms.
		long addMillis = addval / UNITS_PER_MILLISECOND;
		Calendar cal = getCalendar();
		cal.setTimeInMillis(cal.getTimeInMillis() + addMillis);
		return new Time(cal, m_tzOriginator, m_tzLocal);
	}

	/**
	 * This method adds days to the current <code>Time</code>.
	 */
	public Time addDays(double addval) {
		// Fractional days are converted through ticks to milliseconds. Example: 0.5 days adds
		// 43,200,000 ms.
		long addMillis = new Double((addval * UNITS_PER_DAY) / UNITS_PER_MILLISECOND).longValue();
		Calendar cal = getCalendar();
		cal.setTimeInMillis(cal.getTimeInMillis() + addMillis);
		return new Time(cal, m_tzOriginator, m_tzLocal);
	}

	/**
	 * This method adds days to the current <code>Time</code>.
	 */
	public Time addDays(int addval) {
		// Adds a fixed 24 hours of milliseconds, so the wall-clock hour can shift across a DST
		// change. addMonths and addYears use calendar fields instead.
		return addMillis(86400000L, addval);
	}

	/**
	 * This method adds hours to the current <code>Time</code>.
	 */
	public Time addHours(long addval) {
		return addMillis(3600000L, addval);
	}

	/**
	 * This method adds milliseconds to the current <code>Time</code>.
	 */
	public Time addMillis(long addval) {
		return addMillis(1, addval);
	}

	/**
	 * This method adds minutes to the current <code>Time</code>.
	 */
	public Time addMinutes(long addval) {
		return addMillis(60000L, addval);
	}
	
	
	/**
	 * This method adds months to the current <code>Time</code>.
	 */
	public Time addMonths(int addval) {

		Calendar cal = getCalendar();
		cal.add(Calendar.MONTH, addval);
		return new Time(cal, m_tzOriginator, m_tzLocal);
	}

	/**
	 * This method adds seconds to the current <code>Time</code>.
	 */
	public Time addSeconds(long addval) {
		return addMillis(OFFSET_1_SEC_MILLIS, addval);
	}
	
	private Time addMillis(long millisPerIntervalUnit, long intervals) {
		// The multiplication is not checked for long overflow.
		long addMillis = intervals * millisPerIntervalUnit;
		Calendar cal = getCalendar();
		cal.setTimeInMillis(cal.getTimeInMillis() + addMillis);
		return new Time(cal, m_tzOriginator, m_tzLocal);
	}
	
	/**
	 * This method adds years to the current <code>Time</code>.
	 */
	public Time addYears(int addval) {
		Calendar cal = getCalendar();
		cal.add(Calendar.YEAR, addval);
		return new Time(cal, m_tzOriginator, m_tzLocal);
	}

	/**
	 * This method compares two <code>Time</code> objects.
	 */
	public static int compare(Time time1, Time time2) {
		int val = 0;
		// Both values are compared in UTC ticks, so equal instants in different zones compare as
		// equal. A null value sorts before any non-null value, and two nulls are equal.
		if (time1 != null && time2 != null) {
			Time t1_utc = time1.toUniversalTime();
			Time t2_utc = time2.toUniversalTime();
			long t1 = t1_utc.toLong();
			long t2 = t2_utc.toLong();
			if (t1 > t2) {
				val = 1;
			}
			else if (t1 < t2) {
				val = -1;
			}
		}
		else if (time1 != null && time2 == null) {
			val = 1;
		}
		else if (time1 == null && time2 != null) {
			val = -1;
		}
		return val;
	}

	/**
	 * This method compares the current <code>Time</code> with another <code>Time</code>.
	 */
	public int compareTo(Time val) {
		return compare(this, val);
	}

	/**
	 * This method determines if the current <code>Time</code> object is equal to another object.
	 */
	public boolean equals(Object dt) {
		if (dt == null) return false;
		boolean equals = false;
		// Equality uses toLong, which adds the zone offset. The same instant held in different
		// zones is therefore not equal, even though compare returns 0 for it.
		if (dt.getClass() == this.getClass() && toLong() == ((Time) dt).toLong()) {
			equals = true;
		}
		return equals;
	}

	@Override
	public int hashCode() {
		long l = toLong();
		return (int)(l ^ (l >>> 32));
	}

	private String format(String pattern) {
		SimpleDateFormat formatter = new SimpleDateFormat(pattern);
		// Formats in the Calendar's own zone rather than the JVM default zone.
		formatter.setTimeZone(m_cal.getTimeZone());
		return  formatter.format(m_cal.getTime());
	}

	/**
	 * This method gets a long formatted date.
	 */
	public String formatLongDate() {
		return format("EEEEEEEEE, MMMMMMMMMM dd, yyyy");
	}

	/**
	 * This method gets a long formatted time.
	 */
	public String formatLongTime() {
		return format("h:mm:ss a");
	}

	/**
	 * This method gets a short formatted date.
	 */
	public String formatShortDate() {
		return format("M/dd/yyyy");
	}

	/**
	 * This method gets a short formatted time.
	 */
	public String formatShortTime() {
		return format("H:mm");
	}

	/**
	 * This method gets the date part of the current <code>Time</code>.
	 */
	public Time getDate() {
		Calendar cal = getCalendar();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		// clear() leaves those fields unset, so they fall back to their defaults when the time is
		// next computed.
		cal.clear(Calendar.MINUTE);
		cal.clear(Calendar.SECOND);
		cal.clear(Calendar.MILLISECOND);
		return new Time(cal, m_tzOriginator, m_tzLocal);
	}

	/**
	 * This method gets the day part of the current <code>Time</code>.
	 */
	public int getDay() 	{
		return getCalendar().get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * This method gets the day of the week.
	 */
	public int getDayOfWeek() {
		// Calendar counts days of the week from 1 = Sunday. After this shift, Sunday is 0.
		int day = getCalendar().get(Calendar.DAY_OF_WEEK) - 1; // 1 = Sunday
		return day;
	}

	/**
	 * This method gets the day of year.
	 */
	public int getDayOfYear() {
		return getCalendar().get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * This method gets the hour of the day.
	 */
	public int getHour() 	{
		return getCalendar().get(Calendar.HOUR_OF_DAY);
	}
	
	/**
	 * This method gets the milliseconds part of the current <code>Time</code>.
	 */
	public int getMillis() 	{
		return getCalendar().get(Calendar.MILLISECOND);
	}

	/**
	 * This method gets the minute of the current <code>Time</code>.
	 */
	public int getMinute() 	{
		return getCalendar().get(Calendar.MINUTE);
	}

	/**
	 * This method gets the month part of the current <code>Time</code>.
	 */
	public int getMonth() 	{
		return getCalendar().get(Calendar.MONTH) + 1;
	}

	/**
	 * This method gets the second part of the current <code>Time</code>.
	 */
	public int getSecond() 	{
		return getCalendar().get(Calendar.SECOND);
	}

	/**
	 * This method gets the time of day part of the current <code>Time</code>.
	 */
	public Time getTimeOfDay() 	{
		Calendar cal = getCalendar();
		// Keeps the time of day but moves the date to VB date zero. The millisecond field is kept
		// from the original.
		cal.set(1899, Calendar.DECEMBER, 30, getHour(), getMinute(), getSecond()); // VB date zero (12/30/1899)
		return new Time(cal, m_tzOriginator, m_tzLocal);
	}
	
	/**
	 * This method gets the time zone of the current <code>Time</code>.
	 */
	public TimeZone getTimeZone() {
		return m_cal.getTimeZone();
	}

	/**
	 * This method gets the year part of the current <code>Time</code>.
	 */
	public int getYear() 	{
		return getCalendar().get(Calendar.YEAR);
	}
	/**
	 * This method gets the milliseconds part of a 100-nanosecond unit value.
	 */
	private static long getMs(long aTime) {
		// Milliseconds within the second. Example: 12,345,678 ticks gives 1234 - 1000 = 234.
		return (aTime/10000) - (aTime/10000000)*1000;
	}

	public Time setDate(Time date) {
		//set month, day, year
		Calendar cal = getCalendar();
		cal.set(Calendar.YEAR, date.getYear());
		cal.set(Calendar.MONTH, date.getMonth() - 1);
		cal.set(Calendar.DAY_OF_MONTH, date.getDay());
		return new Time(cal, m_tzOriginator, m_tzLocal);
	}
	
	public Time setTimeOfDay(Time timeOfDay) {
		//set hours, minutes, seconds, and milliseconds
		Calendar cal = getCalendar();
		cal.set(Calendar.HOUR_OF_DAY, timeOfDay.getHour());
		cal.set(Calendar.MINUTE, timeOfDay.getMinute());
		cal.set(Calendar.SECOND, timeOfDay.getSecond());
		cal.set(Calendar.MILLISECOND, timeOfDay.getMillis());
		return new Time(cal, m_tzOriginator, m_tzLocal);
	}
	
	/**
	 * This method gets the OLE date time value for the current <code>Time</code>.
	 */
	public double toDouble() 	{
		// Converts through local wall-clock ticks, so the result reflects this Time's zone and not
		// UTC.
		return wfcTimeToOleTime(toLong());
	}
	
	/**
	 * This method gets the local time of the current <code>Time</code>.
	 */
	public Time toLocalTime() {
		return toTimeZone(m_tzLocal == null ? TimeZone.getDefault() : m_tzLocal);
	}
	
	/**
	 * This method gets the original time of the current <code>Time</code>.
	 */
	public Time toOriginatorTime() {
		return toTimeZone(m_tzOriginator == null ? TimeZone.getDefault() : m_tzOriginator);
	}
	
	/**
	 * This method gets the long tick value for the current <code>Time</code>.
	 */
	public long toLong() {
		// The zone and DST offsets are added, so the ticks show wall-clock time, the inverse of
		// wfcTimeToJavaTime.
		long ms = 
			(m_cal.getTimeInMillis() + WFC_MILLIS_TO_1970 + m_cal.get(Calendar.ZONE_OFFSET) + m_cal.get(Calendar.DST_OFFSET)) * 10000L;
		return ms;
	}	
	
	public String formatRemoveTimeZone() {
		return format("M/d/yyyy h:mm:ss a");
	}

	public String toString() {
		return format("M/d/yyyy h:mm:ss a z") ;
	}

	public Time toTimeZone(TimeZone tzTo) {
		return new Time(getCalendar(tzTo), m_tzOriginator, m_tzLocal);
	}

	public Time toUniversalTime() {
		return toTimeZone(TimeZone.getTimeZone("UTC"));
	}
}
