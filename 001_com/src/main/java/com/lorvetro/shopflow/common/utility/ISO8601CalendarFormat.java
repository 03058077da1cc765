package com.lorvetro.shopflow.common.utility;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 *  ISO8601CalendarFormat provides methods to format and parse <code>Calendar</code> objects using ISO 8601 notation.
 *  ISO 8601 is the international standard date notation - all numeric, moving from the largest unit of time (the year) to the smallest (the second).
 *
 * <ISO8601Format> = <year> "-" <month> "-" <day><br>
 *                          "T" <hour> ":" <minute> ":" <second><br>
 *                          ( "." <millisecond> ) ? <br>
 *                          ( <zone> ; <timezone id> ) ? <br>
 *
 * <year> = "0000" ... "9999"<br>
 * <month> = "01" ... "12"<br>
 * <day> = "01" ... "31"<br>
 * <hour> = "00" ... "23"<br>
 * <minute> = "00" ... "59"<br>
 * <second> = "00" ... "59"<br>
 * <millisecond> = "000" ... "999"<br>
 * <zone> = ( "+" | "-" ) <hh> ":" <mm> | "Z"<br>
 * <hh> = <00> ... "23"<br>
 * <mm> = <00> ... "59"<br>
 *
 *  The timezone ID is the optional timezone specifier used by Java's <code>TimeZone</code>.
 *
 * @see java.util.Calendar
 * @see java.util.TimeZone
 *
 **/
public class ISO8601CalendarFormat
{
//**************************************************************
//                            Constants
//**************************************************************
static final TimeZone UTC = TimeZone.getTimeZone("UTC");

static final MessageFormat ISO8601DATE  = new MessageFormat("{0,number,0000}-{1,number,00}-{2,number,00}");
/**
 * Locale.ENGLISH keeps the '.' before the milliseconds from being read as a locale grouping or
 * decimal sign.
 */
static final MessageFormat ISO8601TIME4 = new MessageFormat("{0,number,00}:{1,number,00}:{2,number,integer}.{3,number,integer}", Locale.ENGLISH);
static final MessageFormat ISO8601TIME3 = new MessageFormat("{0,number,00}:{1,number,00}:{2,number,00}");
static final MessageFormat ISO8601TIME2 = new MessageFormat("{0,number,00}:{1,number,00}");
/**
 * The +00;-00 pattern keeps the sign on the hour, for example -5 becomes "-05".
 */
static final MessageFormat ISO8601TZ    = new MessageFormat("{0,number,+00;-00}:{1,number,00}");
static final MessageFormat ISO8601GMT   = new MessageFormat("GMT{0,number,+00;-00}:{1,number,00}");
/**
 * These formats are not final because format() puts a time-zone-aware DateFormat into argument 0
 * on each call.
 */
static       MessageFormat ISO8601Z     = new MessageFormat("{0,time}Z");
static       MessageFormat ISO8601      = new MessageFormat("{0,time}{1,number,+00;-00}:{2,number,00}");
static       MessageFormat ISO8601X     = new MessageFormat("{0,time}{1,number,+00;-00}:{2,number,00};{3}");
/**
 * This one shared DateFormat is changed by every format call, which is why format is synchronized.
 */
static       DateFormat    ISO8601DateFormat = new SimpleDateFormat ("yyyy-MM-dd'T'HH:mm:ss.SSS");

//**************************************************************
// METHODS
//**************************************************************

/**
 * static Parses an ISO 8601 string and returns the Calendar it represents.
 * The string is treated as though it came from the specified <code>TimeZone</code>.
 * The string may specify an alternate timezone.
 *
 * @param iso8601  ISO 8601 representation of the calendar.
 * @param timeZoneID  String representing the timezone ID of this calendar.
 *                    timeZoneID string must be a valid ID as recognized by <code>TimeZone.getTimeZone</code>
 *                    Can be null or an empty string ("").  If null is used, then the
 *                    ISO8601 string must end with a 'Z' signifying UTC or contain an offset from GMT.
 *
 *
 * @return Calendar represented by <code>iso8601</code>.
 *
 * @throws ParseException  Thrown if the string is not correctly formatted.
 */
public static Calendar parse(String iso8601, String timeZoneID)
    throws ParseException
{
    // A non-empty zone id is added after ';' so parseTZ can pick it up as the extended form.
    if (timeZoneID == null || timeZoneID.length() == 0)
        return parse(iso8601);
    else
        return parse(iso8601 + ";" + timeZoneID);
}

/**
 * static Parses an ISO 8601 string and returns the Calendar it represents.
 * <code>iso8601</code> must either end with 'Z' (indicating UTC) or
 *                      must contain offset information.
 *
 * @param iso8601  ISO 8601 representation of the calendar.
 *
 * @return Calendar represented by <code>iso8601</code>.
 *
 * @throws ParseException  Thrown if the string is not correctly formatted.
 */
public static Calendar parse(String iso8601)
    throws ParseException
{
    ParsePosition pos = new ParsePosition(0);
    Calendar result = parse(iso8601, pos);

    // Index 0 is the failure signal set by the private parse; a failed parse leaves the index
    // reset.
    if (pos.getIndex() == 0)
        throw new ParseException("Unparseable calendar: \"" + iso8601 + "\"", pos.getErrorIndex());

    return result;
}

/**
 * static Parses an ISO 8601 string and returns the Calendar it represents.
 *
 * @param text  <code>String</code>  A date and time specification in ISO 8601 notation.
 * @param pos   <code>ParsePosition</code>
 *
 * @return Calendar represented by <code>text</code>.  or <code>null</code> if the date cannot be parsed.
 */
private static Calendar parse(String text, ParsePosition pos)
{
    int[]     date = null;
    int[]     time = null;
    TimeZone  tz   = null;

    try {

        date = parseDate(text, pos);

        // The time part is optional; without 'T' the result is midnight.
        if ((text.length() > pos.getIndex()) && (text.charAt(pos.getIndex()) == 'T')) {
            pos.setIndex(pos.getIndex() + 1);
            time = parseTime(text, pos);
        }

        if (text.length() > pos.getIndex()) {
            // A 'Z' is not consumed, but nothing is read after it, so the position just stops
            // before it.
            if (text.charAt(pos.getIndex()) == 'Z')
                tz = UTC;
            else if (text.charAt(pos.getIndex()) == ';')
                tz = TimeZone.getTimeZone(text.substring(pos.getIndex() + 1));
            else
                tz = parseTZ(text, pos);
        }

        // Calendar.getInstance requires a non-null TimeZone.
        Calendar result = Calendar.getInstance((tz != null) ? tz : TimeZone.getDefault());

        if (date == null) {
            result.clear();
        } else if (time == null) {
            // Calendar months start at 0, so "2024-03-05" becomes month 2.
            result.set(date[0], date[1] - 1, date[2], 0, 0, 0);
            result.set(Calendar.MILLISECOND, 0);
        } else {
            result.set(date[0], date[1] - 1, date[2], time[0], time[1], time[2]);
            result.set(Calendar.MILLISECOND, time[3]);
        }

        return(result);

    } catch (ParseException x) {
        pos.setIndex(0);
    }

    return(null);
}

/**
 * static Parses the date portion of an ISO 8601 string and returns an array of ints representing the date it represents.
 *
 * @param text  <code>String</code> containing an ISO 8601 date at the index specified in <code>pos</code>.
 * @param pos   <code>ParsePosition</code> specifying where the date begins.
 *
 * @return int[3] { Year, Month, Day }.
 *
 * @throws ParseException  Thrown if the string is not correctly formatted.
 */
private static synchronized int[] parseDate(String text, ParsePosition pos)
    throws ParseException
{
    Object[] result = ISO8601DATE.parse(text, pos);

    if (result == null || result.length != 3)
        throw new ParseException("Unparseable date: \"" + text.substring(pos.getIndex()) + "\"", pos.getErrorIndex() - pos.getIndex());

    return new int[] { ((Number)result[0]).intValue(), ((Number)result[1]).intValue(), ((Number)result[2]).intValue() };
}

/**
 * static Parses the time portion of an ISO 8601 string and returns an array of ints representing the time it represents.
 *
 * @param text  <code>String</code> containing an ISO 8601 time at the index specified in <code>pos</code>.
 * @param pos   <code>ParsePosition</code> specifying where the date begins.
 *
 * @return int[4] { Hour, Minute, Second, Millisecond }, missing parts are 0.
 *
 * @throws ParseException  Thrown if the string is not correctly formatted.
 */
private static synchronized int[] parseTime(String text, ParsePosition pos)
    throws ParseException
{
    Object[] result = null;

    // The offsets check for "HH:mm:ss." (the '.' at 8) and "HH:mm:" (the ':' at 5) to choose the
    // longest format that fits.
    if (text.length() > pos.getIndex() + 8 && text.charAt(pos.getIndex() + 8) == '.') {
        result = ISO8601TIME4.parse(text, pos);
    } else if (text.length() > pos.getIndex() + 5 && text.charAt(pos.getIndex() + 5) == ':') {
        result = ISO8601TIME3.parse(text, pos);
    } else {
        result = ISO8601TIME2.parse(text, pos);
    }

    if (result != null) {
        switch (result.length) {
            case 2:
                return new int[] { ((Number)result[0]).intValue(), ((Number)result[1]).intValue(), 0, 0 };
            case 3:
                return new int[] { ((Number)result[0]).intValue(), ((Number)result[1]).intValue(), ((Number)result[2]).intValue(), 0 };
            case 4:
                // Milliseconds are taken as written, so ".5" gives 5 ms, not 500.
                return new int[] { ((Number)result[0]).intValue(), ((Number)result[1]).intValue(), ((Number)result[2]).intValue(), ((Number)result[3]).intValue() };
        }
    }

    throw new ParseException("Unparseable time: \"" + text.substring(pos.getIndex()) + "\"", pos.getErrorIndex() - pos.getIndex());
}

/**
 * static Parses ISO 8601 timezone information and returns a TimeZone object.
 *
 * @param text  <code>String</code> containing an ISO 8601 time at the index specified in <code>pos</code>.
 * @param pos   <code>ParsePosition</code> specifying where the date begins.
 *
 * @return A time zone object.
 *
 * @throws ParseException  Thrown if the string is not correctly formatted.
 */
private static synchronized TimeZone parseTZ(String text, ParsePosition pos)
    throws ParseException
{
    Object[] values = ISO8601TZ.parse(text, pos);

    if (values == null || values.length != 2)
        throw new ParseException("Unparseable timezone: \"" + text.substring(pos.getIndex()) + "\"", pos.getErrorIndex() - pos.getIndex());

    TimeZone result = null;

    // An id after ';' wins over the numeric offset; an unknown id makes getTimeZone give GMT, not
    // null.
    if (text.length() > pos.getIndex() && text.charAt(pos.getIndex()) == ';')
        result = TimeZone.getTimeZone(text.substring(pos.getIndex() + 1));

    if (result == null) {
        int hh = ((Number)values[0]).intValue();
        int mm = ((Number)values[1]).intValue();
        // Builds an id like "GMT+05:30" from hh 5 and mm 30.
        String id = ISO8601GMT.format(new Object[] { new Integer(hh), new Integer(mm) });
        result = TimeZone.getTimeZone(id);
        if (result == null) {
            // Not reached in practice because getTimeZone does not return null; note that a zero
            // hour gets a negative sign here.
            int offset = ((Math.abs(hh) * 60) + mm) * 60000 * ((hh > 0) ? +1 : -1);
            result = new SimpleTimeZone(offset, id);
        }
    }

    return result;
}

/**
 * static Returns the ISO 8601 representation of date/time specified in <code>target</code>
 * as a purely numeric, variable length, string representation.<br>
 * The date, hour, minute, second and millisecond are specified.<br>
 * The timezone is specified as an offset from UTC, or as 'Z' for UTC.
 *
 * @param target  Calendar date to represent as a string.
 *
 * @return Basic representation of the calendar date and time.<br>
 *         <code>yyyy-MM-dd'T'HH:mm:ss.SSS[+/-]HH:mm</code>
 *
 * @see java.util.Calendar
 * @see java.util.TimeZone
 */
public static String format(Calendar target) {
    return format(target, false);
}

/**
 * static Returns the ISO 8601 representation of date/time specified in <code>target</code>
 * as a purely numeric, variable length, string representation.<br>
 * The date, hour, minute, second and millisecond are specified.<br>
 * The timezone is specified as an offset from UTC, or as 'Z' for UTC.
 *
 * @param target  Calendar date to represent as a string.
 * @param extended is true extended format is used, if false normal format is used
 *
 * @return Basic representation of the calendar date and time.<br>
 *         <code>yyyy-MM-dd'T'HH:mm:ss.SSS[+/-]HH:mm[;&lt;timezone ID&gt;]</code>
 *
 * @see java.util.Calendar
 * @see java.util.TimeZone
 */
public static synchronized String format(Calendar target, boolean extended) {
    if (target == null)
        return null;

    MessageFormat iso8601;

    Object[] args;

    // A zone with zero total offset at the moment of the calendar is written with 'Z' and loses
    // its id.
    if (target.get(Calendar.ZONE_OFFSET) == 0 && target.get(Calendar.DST_OFFSET) == 0) {
        iso8601 = ISO8601Z;
        args = new Object[] { target.getTime() };
    } else {
        iso8601 = extended ? ISO8601X : ISO8601;
        int offset = target.get(Calendar.ZONE_OFFSET) + target.get(Calendar.DST_OFFSET);
        // Integer division keeps the sign on the hour; -5:30 (-19800000 ms) gives hh -5 and mm 30.
        int hh = offset / (3600000);
        int mm = Math.abs((offset % 3600000) / 60000);
        args = new Object[] { target.getTime(), new Integer(hh), new Integer(mm), target.getTimeZone().getID() };
    }
    DateFormat df = ISO8601DateFormat;
    df.setTimeZone(target.getTimeZone());
    iso8601.setFormat(0, df);
    return iso8601.format(args);
}

}
