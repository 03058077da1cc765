package com.lorvetro.compatibility.ui;

import com.lorvetro.shopflow.common.utility.DataConverter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.DateFormatSymbols;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class Time implements Serializable
{
	// The value the class had before hashCode was added, so stored and exchanged Times still read.
	private static final long serialVersionUID = 7734332743074369528L;

	/**
	 * One day is 24 * 60 * 60 * 1000 * 10,000 = 864,000,000,000 units, the factor used by every
	 * day-based conversion below.
	 */
	public static final long UNITS_PER_MILLISECOND  =		      		10000L;
	public static final long UNITS_PER_SECOND       =	(1000 	* 	UNITS_PER_MILLISECOND);
  	public static final long UNITS_PER_MINUTE       =	(60 	* 	UNITS_PER_SECOND);
  	public static final long UNITS_PER_HOUR         =	(60 	* 	UNITS_PER_MINUTE);
  	public static final long UNITS_PER_DAY          =	(24 	* 	UNITS_PER_HOUR);
	
	private static final long MILLIS_PER_DAY		=	8640000000000000L;
	private static final long MIN_YEAR      	  	=		100;
	private static final long MAX_YEAR	            =	9999 + 1;
    private static final long DAYS_TO_1601          = 	548229L;
    private static final long DAYS_TO_1899          = 	657434L;
    private static final long DAYS_TO_10000         = 	3615900L;

	private static final long FILETIME_OFFSET      = 	(DAYS_TO_1601  * UNITS_PER_DAY);
	private static final long DOUBLE_OFFSET        = 	(DAYS_TO_1899  * UNITS_PER_DAY);
	
    public static final long MIN_UNITS            = 		0;
    public static final long MIN_SYSTEM_UNITS      = 	FILETIME_OFFSET;
    /**
     * The largest unit value is one unit below the start of day DAYS_TO_10000.
     */
    public static final long MAX_UNITS            = 	((DAYS_TO_10000 * UNITS_PER_DAY) - 1);
	
    private static final double MIN_DOUBLE          = 	-657434;
    private static final double MAX_DOUBLE          = 	2958466;

    private static final int VAR_TIMEVALUEONLY    = 		1;
    private static final int VAR_DATEVALUEONLY    = 		2;
    private static final int VAR_VALIDATE         = 		4;
	
	private static final long JAVA_MILLIS_TO_1970	=	59011632000000L;
	private static final long WFC_MILLIS_TO_1970	=	59011459200000L;
	private static final long JAVA_WFC_OFFSET      = 	(JAVA_MILLIS_TO_1970 - WFC_MILLIS_TO_1970);
	
	private static final long OFFSET_1_SEC_MILLIS  = 	1000;                               				// 1 second in milliseconds
	
    /**
     * Holds the value and the zone it is read in. The public Calendar constructor stores the
     * caller's calendar as given, so later changes the caller makes to that object show up here.
     * getCalendar hands out clones instead.
     */
    Calendar m_cal = null;
    /**
     * The two zones are set only by the constructor that takes a Calendar and a TimeZone, or by
     * copying. Each derived Time passes them on unchanged. When null, toOriginatorTime and
     * toLocalTime fall back to the default zone.
     */
    TimeZone m_tzOriginator = null;
    TimeZone m_tzLocal = null;

    public Time()
    {
        this(Calendar.getInstance());
    }

	/**
	 * Takes a fractional day count. Zero and negative values, and values at or above MAX_DOUBLE,
	 * are rejected. Accepted values go through units into a default-zone calendar.
	 */
	private Time(double oleTime)
	{
		if (oleTime
              <= 0.0 || oleTime >= MAX_DOUBLE)
          {
            throw new IllegalArgumentException("The time must be between " +
                                               MIN_DOUBLE + " and " + MAX_DOUBLE + ".");
          }
          long units = oleTimeToWfcTime(oleTime);
          m_cal = wfcTimeToJavaTime(units);
        }

      public Time(Calendar cal)
      {
          if(cal == null)
          {
              throw new IllegalArgumentException("Calendar cannot be null");
          }
          m_cal = cal;
      }

      public Time(Calendar cal, TimeZone tz)
      {
          if(cal == null)
          {
              throw new IllegalArgumentException("Calendar cannot be null");
          }
          // Builds a fresh calendar in tz at the same instant, or in the default zone when tz is
          // null. The caller's own zone is kept as the originator zone.
          m_cal = Calendar.getInstance((tz != null) ? tz : TimeZone.getDefault());
          m_cal.setTimeInMillis(cal.getTimeInMillis());
          m_tzOriginator = cal.getTimeZone();
          m_tzLocal = tz;
      }

      /**
       * The private constructor used by every derived Time. It stores the calendar without copying
       * it, so callers pass it a clone or a new calendar.
       */
      private Time(Calendar cal, TimeZone tzOriginator, TimeZone tzLocal)
      {
          if(cal == null)
          {
              throw new IllegalArgumentException("Calendar cannot be null");
          }
          m_cal = cal;
          m_tzOriginator = tzOriginator;
          m_tzLocal = tzLocal;
      }

      private static long WFC_TIME_1900 = 568024704000000000L;

      public Time(long units)
      {
      	// Unit counts at or below WFC_TIME_1900 are rejected before conversion.
      	if (units <= WFC_TIME_1900)
        {
            throw new IllegalArgumentException("The time must be after 1/01/1900 12:00:00 AM.");
        }
      	
		m_cal = wfcTimeToJavaTime(units);
      }

	/**
	 * The inverse of toLong. The units become Java epoch milliseconds, and the default zone's
	 * offsets are then removed. That way the count is read as a local wall-clock reading, not as a
	 * UTC instant.
	 */
	private Calendar wfcTimeToJavaTime(long units)
	{
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.MILLISECOND, 0);

		// Integer division drops sub-millisecond units. For example, 15,000 units give 1 ms.
		// WFC_MILLIS_TO_1970 is then subtracted to move the count onto the Java epoch.
		long javaTime = (units / UNITS_PER_MILLISECOND) - WFC_MILLIS_TO_1970;
		Date date = new Date(javaTime);

		cal.setTime(date);

		// toLong adds ZONE_OFFSET and DST_OFFSET, so subtracting them here makes the calendar's
		// wall clock show the same reading. The offsets are read at the unshifted instant.
		int offset = 0 - cal.get(Calendar.ZONE_OFFSET) - cal.get(Calendar.DST_OFFSET);
		cal.add(Calendar.MILLISECOND, offset);

          return cal;
      }

      /**
       * The day count is scaled to units and truncated toward zero, then DOUBLE_OFFSET is added.
       * For example, 1.5 days gives 1,296,000,000,000 units plus DOUBLE_OFFSET.
       */
      private static long oleTimeToWfcTime(double oleTime)
      {
          Double d = new Double(oleTime * UNITS_PER_DAY);
          long wfcTimeUnits = (d.longValue() + DOUBLE_OFFSET);
          return wfcTimeUnits;
      }

      /**
       * The value is split into whole days since DOUBLE_OFFSET and a remainder, and each part is
       * divided separately. For example, DOUBLE_OFFSET + 1,296,000,000,000 gives 1 day and a
       * remainder of 432,000,000,000. That remainder is 0.5 of 864,000,000,000, for a result of
       * 1.5.
       */
      private static double wfcTimeToOleTime(long wfcTime)
      {
          long daysFrom1900 = (wfcTime - DOUBLE_OFFSET) / UNITS_PER_DAY;
          Double d1 = new Double(wfcTime - (daysFrom1900 * UNITS_PER_DAY) - DOUBLE_OFFSET);
          Double d2 = new Double(UNITS_PER_DAY);
          double fractionalDay = d1 / d2;
          double oleTimeUnits = daysFrom1900 + fractionalDay;
          return oleTimeUnits;
      }

      public Calendar getCalendar()
      {
          return (Calendar)m_cal.clone();
      }

      public Calendar getCalendar(TimeZone tz)
      {
          // The result shows the same instant in tz, or in the default zone when tz is null. The
          // fields read from it differ by zone.
          Calendar result = Calendar.getInstance((tz != null) ? tz : TimeZone.getDefault());
          result.setTimeInMillis(m_cal.getTimeInMillis());
          return result;
      }

      public Time(Time t)
      {
          // A null argument reaches the private constructor as a null calendar, which throws
          // IllegalArgumentException.
          this((t != null) ? t.getCalendar() : null,
               (t != null) ? t.m_tzOriginator : null,
               (t != null) ? t.m_tzLocal : null
               );
      }

      public Time(String s)
      {
          if(s == null)
          {
              throw new IllegalArgumentException("String cannot be null");
          }
          if(s.length() == 0)
          {
              throw new IllegalArgumentException("String cannot be empty");
          }

          boolean isISO8601 = false;
          // If DataConverter.toCalendar returns without throwing, its calendar is used as is. Any
          // exception from it falls through to the pattern guesses below.
          try
          {
              m_cal = DataConverter.toCalendar(s);
              isISO8601 = true;
          }
          catch(Exception e)
          {
              isISO8601 = false;
          }
          if (! isISO8601)
          {
              boolean comma = (s.indexOf(",") != -1);
              boolean colon = (s.indexOf(":") != -1);
              boolean slash = (s.indexOf("/") != -1);

              // AM/PM markers come from the default locale and are matched in their given, lower
              // and upper case. Their presence picks between 12-hour and 24-hour patterns.
              String[] ampms = new DateFormatSymbols().getAmPmStrings();
              boolean ampm = false;
              for(int i=0; i<ampms.length; i++)
              {
                  if((s.indexOf(ampms[i]) != -1) ||
                     (s.indexOf(ampms[i].toLowerCase()) != -1) ||
                     (s.indexOf(ampms[i].toUpperCase()) != -1))
                  {
                      ampm =true;
                      break;
                  }
              }

              try
              {
                  SimpleDateFormat formatter;

                  // The pattern is chosen only by which of comma, colon, slash and an AM/PM marker
                  // appear in the string. Combinations not listed, such as a comma together with a
                  // slash, end in "Invalid format.".
                  if(comma && colon && ampm)
                  {
                      // "February 1, 2011 4:55:00 AM"
                      formatter = new SimpleDateFormat("MMMMMMMMMM dd, yyyy h:mm:ss a");
                  }
                  else if(comma && colon && !ampm)
                  {
                      // "February 1, 2011 16:55:00"
                      formatter = new SimpleDateFormat("MMMMMMMMMM dd, yyyy HH:mm:ss");
                  }
                  else if(comma && !colon && !ampm)
                  {
                      // "February 1, 2011"
                      formatter = new SimpleDateFormat("MMMMMMMMMM dd, yyyy");
                  }
                  else if(slash && colon && ampm)
                  {
                      // "2/1/2011 4:55:00 AM"
                      if(s.indexOf("/") == 4)
                          formatter = new SimpleDateFormat("yyyy/MM/dd h:mm:ss a");
                      else
                          formatter = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a");
                  }
                  else if(slash && colon && !ampm)
                  {
                      // "2/1/2011 16:55:00"
                      if(s.indexOf("/") == 4)
                          formatter = new SimpleDateFormat("yyyy/MM/dd H:mm:ss");
                      else
                          formatter = new SimpleDateFormat("MM/dd/yyyy H:mm:ss");
                  }
                  else if(slash && !colon && !ampm)
                  {
                      // "2/1/2011"
                      if(s.indexOf("/") == 4)
                          formatter = new SimpleDateFormat("yyyy/MM/dd");
                      else
                          formatter = new SimpleDateFormat("MM/dd/yyyy");
                  }
                  else if(!slash && !comma && colon && ampm)
                  {
                      // "4:55:00 AM"
                      formatter = new SimpleDateFormat("h:mm:ss a");
                  }
                  else if(!slash && !comma && colon && !ampm)
                  {
                      // "16:55:00"
                      formatter = new SimpleDateFormat("H:mm:ss");
                  }
                  else
                  {
                      throw new IllegalArgumentException("Invalid format.");
                  }
                  ParsePosition pos = new ParsePosition(0);
                  // parse returns null when nothing matches at position 0. setTime then throws,
                  // and the catch below turns that into IllegalArgumentException.
                  Date date = formatter.parse(s, pos);
                  Calendar cal = Calendar.getInstance();
                  cal.setTime(date);
                  // A string with a time but no date is pinned to 30 December 1899. getTimeOfDay
                  // uses the same day, so the two forms agree.
                  if(! slash && ! comma)
                  {
                      // time only
                      cal.set(Calendar.YEAR, 1899);
                      cal.set(Calendar.MONTH, Calendar.DECEMBER);
                      cal.set(Calendar.DAY_OF_MONTH, 30);
                  }
                  m_cal = cal;
              }
              catch(Exception e)
              {
                  throw new IllegalArgumentException("Invalid format.");
              }
          }
      }

      public Time(int year, int month, int day)
      {
          this(year, month, day, 0, 0, 0);
      }

      /**
       * month is 1-based and shifted to Calendar's 0-based month. For example, (2011, 2, 1) gives
       * 1 February 2011 at midnight in the default zone. Milliseconds are zeroed because
       * getInstance starts from the current time.
       */
      public Time(int year, int month, int day, int hour, int min, int sec)
      {
          m_cal = Calendar.getInstance();
          m_cal.set(Calendar.MILLISECOND, 0);
          m_cal.set(year, month - 1, day, hour, min, sec);
      }

      private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
      {
          aInputStream.defaultReadObject();
      }

      private void writeObject(ObjectOutputStream aOutputStream) throws IOException
      {
          aOutputStream.defaultWriteObject();
      }

      /**
       * interval is in units and is truncated to whole milliseconds before being added.
       */
      public Time add(long interval)
      {
          long addMillis = interval / UNITS_PER_MILLISECOND;
          Calendar cal = getCalendar();
          cal.setTimeInMillis(cal.getTimeInMillis() + addMillis);
          return new Time(cal, m_tzOriginator, m_tzLocal);
      }

      public Time addDays(double interval)
      {
          // interval * 864,000,000,000 / 10,000 gives milliseconds. For example, 1.5 gives
          // 129,600,000 ms, which is 36 hours, and any fraction of a millisecond is dropped.
          long addMillis = (new Double(interval * UNITS_PER_DAY / UNITS_PER_MILLISECOND)).longValue();
          Calendar cal = getCalendar();
          cal.setTimeInMillis(cal.getTimeInMillis() + addMillis);
          return new Time(cal, m_tzOriginator, m_tzLocal);
      }

      public Time addDays(int interval)
      {
          return addMillis(UNITS_PER_DAY / UNITS_PER_MILLISECOND, interval);
      }

      public Time addHours(long interval)
      {
          return addMillis(UNITS_PER_HOUR / UNITS_PER_MILLISECOND , interval);
      }

      public Time addMillis(long interval)
      {
          return addMillis(UNITS_PER_MILLISECOND / UNITS_PER_MILLISECOND , interval);
      }

      public Time addMinutes(long interval)
      {
          return addMillis(UNITS_PER_MINUTE / UNITS_PER_MILLISECOND , interval);
      }

      /**
       * Unlike the fixed-length adds, this moves the calendar's month field. The wall-clock time
       * is kept and the day is clamped to the target month's length by Calendar.add.
       */
      public Time addMonths(int interval)
      {
          Calendar cal = getCalendar();
          cal.add(Calendar.MONTH, interval);
          return new Time(cal, m_tzOriginator, m_tzLocal);
      }

      public Time addSeconds(long interval)
      {
          return addMillis(UNITS_PER_SECOND / UNITS_PER_MILLISECOND , interval);
      }

      /**
       * Every fixed-length add ends here. The count is multiplied by milliseconds per unit of
       * interval, for example 86,400,000 per day, and added to the instant. A day added across a
       * DST change therefore shifts the wall-clock hour.
       */
      private Time addMillis(long millisPerIntervalUnit, long interval)
      {
          long addMillis = ((long) interval) * millisPerIntervalUnit;
          Calendar cal = getCalendar();
          cal.setTimeInMillis(cal.getTimeInMillis() + addMillis);
          return new Time(cal, m_tzOriginator, m_tzLocal);
      }

      public Time addYears(int interval)
      {
          Calendar cal = getCalendar();
          cal.add(Calendar.YEAR, interval);
          return new Time(cal, m_tzOriginator, m_tzLocal);
      }

      /**
       * Both values are moved to UTC before their unit counts are compared, so the same instant in
       * two zones compares as 0. A null sorts before any Time, and two nulls are equal.
       */
      public static int compare(Time t1, Time t2)
      {
          int val = 0;
          if ((t1 != null) && (t2 != null))
          {
              Time t1_utc = t1.toUniversalTime();
              Time t2_utc = t2.toUniversalTime();
              long t1time = t1_utc.toLong();
              long t2time = t2_utc.toLong();
              if (t1time > t2time)
              {
                  val = 1;
              }
              else if (t1time < t2time)
              {
                  val = -1;
              }
          }
          else if ((t1 != null) && (t2 == null))
          {
              val = 1;
          }
          else if ((t1 == null) && (t2 != null))
          {
              val = -1;
          }
          return val;
      }

      public int compareTo(Time t)
      {
          return compare(this, t);
      }

      @Override
      public boolean equals(Object object)
      {
          if(object == null) return false;
          boolean equals = false;
          // Only exact class matches can be equal. Equality uses the wall-clock unit count in each
          // value's own zone, so the same instant held in different zones is not equal.
          if( object.getClass() == this.getClass() )
          {
              equals = (toLong() == ((Time)object).toLong());
          }

          return equals;
      }

      @Override
      public int hashCode()
      {
          long l = toLong();
          // Folds the high 32 bits into the low 32 bits of the same value that equals compares, so
          // equal Times hash alike.
          return (int)(l ^ (l >>> 32));
      }

      private String format(String pattern)
      {
          SimpleDateFormat formatter = new SimpleDateFormat(pattern);
          // Formatting uses the calendar's zone rather than the default zone. A Time from
          // toTimeZone therefore prints its own wall-clock reading.
          formatter.setTimeZone(m_cal.getTimeZone());
          return formatter.format(m_cal.getTime());
      }

      public String formatLongDate()
      {
          return format("EEEEEEEEE, MMMMMMMMMM dd, yyyy");
      }

      public String formatLongTime()
      {
          return format("h:mm:ss a");
      }

      public String formatShortDate()
      {
          return format("M/dd/yyyy");
      }

      public String formatShortTime()
      {
          return format("H:mm");
      }

      public Time getDate()
      {
          // Keeps the date in the calendar's zone and moves the time to midnight.
          Calendar cal = getCalendar();
          cal.set(Calendar.HOUR_OF_DAY, 0);
          cal.clear(Calendar.MINUTE);
          cal.clear(Calendar.SECOND);
          cal.clear(Calendar.MILLISECOND);
          return new Time(cal, m_tzOriginator, m_tzLocal);
      }

      public int getDay()
      {
          int day = getCalendar().get(Calendar.DAY_OF_MONTH);
          return day;
      }

      public int getDayOfWeek()
      {
          // Calendar numbers Sunday as 1, so this returns 0 for Sunday through 6 for Saturday.
          int day = getCalendar().get(Calendar.DAY_OF_WEEK) - 1;
          return day;
      }

      public int getDayOfYear()
      {
          int day = getCalendar().get(Calendar.DAY_OF_YEAR);
          return day;
      }

      public int getHour()
      {
          int hour = getCalendar().get(Calendar.HOUR_OF_DAY);
          return hour;
      }

      public int getMillis()
      {
          int millis = getCalendar().get(Calendar.MILLISECOND);
          return millis;
      }

      public int getMinute()
      {
          int min = getCalendar().get(Calendar.MINUTE);
          return min;
      }

      public int getMonth()
      {
          // Converts Calendar's 0-based month to 1 through 12.
          int month = getCalendar().get(Calendar.MONTH) + 1;
          return month;
      }

      public int getSecond()
      {
          int second = getCalendar().get(Calendar.SECOND);
          return second;
      }

      public Time getTimeOfDay()
      {
          Calendar cal = getCalendar();
          // Month 11 is December in Calendar, so the date becomes 30 December 1899 while hour,
          // minute and second are kept. This set call does not touch the millisecond field.
          cal.set(1899, 11, 30, getHour(), getMinute(), getSecond());
          return new Time(cal, m_tzOriginator, m_tzLocal);
      }

      public TimeZone getTimeZone()
      {
          return m_cal.getTimeZone();
      }

      public int getYear()
      {
          int year = getCalendar().get(Calendar.YEAR);
          return year;
      }

      private static long getMs(long aTime)
      {
          return aTime / UNITS_PER_MILLISECOND - aTime / UNITS_PER_SECOND * (1000);
      }

      public Time setDate(Time date)
      {
          Calendar cal = getCalendar();
          // The month is turned back to 0-based for Calendar. A null date throws on its first
          // getter call.
          cal.set(Calendar.YEAR, date.getYear());
          cal.set(Calendar.MONTH, date.getMonth() - 1);
          cal.set(Calendar.DAY_OF_MONTH, date.getDay());
          return new Time(cal, m_tzOriginator, m_tzLocal);
      }

      public Time setTimeOfDay(Time timeOfDay)
      {
          Calendar cal = getCalendar();
          // Copies the clock fields down to the millisecond and keeps this value's date and zone.
          cal.set(Calendar.HOUR_OF_DAY, timeOfDay.getHour());
          cal.set(Calendar.MINUTE, timeOfDay.getMinute());
          cal.set(Calendar.SECOND, timeOfDay.getSecond());
          cal.set(Calendar.MILLISECOND, timeOfDay.getMillis());
          return new Time(cal, m_tzOriginator, m_tzLocal);
      }

      public double toDouble()
      {
          return wfcTimeToOleTime(toLong());
      }

      public Time toLocalTime()
      {
          return toTimeZone((m_tzLocal != null) ? m_tzLocal : TimeZone.getDefault());
      }

      public Time toOriginatorTime()
      {
          return toTimeZone((m_tzOriginator != null) ? m_tzOriginator : TimeZone.getDefault());
      }

      public long toLong()
      {
          // Adds the zone and DST offsets at this instant to epoch milliseconds, shifts by
          // WFC_MILLIS_TO_1970 and scales by 10,000. The result is a wall-clock reading in the
          // calendar's zone, not a UTC instant.
          long ms = (m_cal.getTimeInMillis() +
                  WFC_MILLIS_TO_1970 +
                  m_cal.get(Calendar.ZONE_OFFSET) +
                  m_cal.get(Calendar.DST_OFFSET)) *
            UNITS_PER_MILLISECOND;
          return ms;
      }

      public String formatRemoveTimeZone()
      {
          return format("M/d/yyyy h:mm:ss a");
      }

      @Override
      public String toString()
      {
          return format("yyyy-MM-dd hh:mm:ss");
      }

      public Time toTimeZone(TimeZone tz)
      {
          // The instant is kept and only the zone used to read fields and format changes. Both
          // remembered zones pass through unchanged.
          return new Time(getCalendar(tz), m_tzOriginator, m_tzLocal);
      }

    public Time toUniversalTime()
    {
        return toTimeZone(TimeZone.getTimeZone("UTC"));
    }
}
