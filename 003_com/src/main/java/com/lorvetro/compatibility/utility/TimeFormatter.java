package com.lorvetro.compatibility.utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import com.lorvetro.compatibility.ui.Time;

/**
 * Formats a Time with a mask of letters, the form used by grid columns, date time pickers, the
 * plant scheduler and the formatTime function:
 * Y year (4 digits), y year (2 digits), M month (2 digits), m month, N month name, n short month
 * name, D day (2 digits), d day, W weekday name, w short weekday name, H hour (1-12, 2 digits),
 * Z hour (0-23, 2 digits), T minute (2 digits), S second (2 digits), A AM/PM.
 * Every other character is copied as it is.
 */
public class TimeFormatter
{
	public static String format(Time time, String mask)
	{
		return format(time, mask, Locale.getDefault());
	}

	public static String format(Time time, String mask, Locale locale)
	{
		// A null time or mask gives empty text, not an exception.
		if (time == null || mask == null)
		{
			return "";
		}
		Calendar cal = time.getCalendar();
		// A new SimpleDateFormat on each call keeps calls independent, since instances are not
		// thread safe. The Time's own zone is used, so fields show its local time.
		SimpleDateFormat formatter = new SimpleDateFormat(toPattern(mask), locale == null ? Locale.getDefault() : locale);
		formatter.setTimeZone(cal.getTimeZone());
		return formatter.format(cal.getTime());
	}

	/**
	 * Maps each mask letter to a SimpleDateFormat field; for example "D.M.Y Z:T" becomes
	 * "dd'.'MM'.'yyyy' 'HH':'mm".
	 */
	private static String toPattern(String mask)
	{
		StringBuffer pattern = new StringBuffer();
		StringBuffer literal = new StringBuffer();
		for (int i = 0; i < mask.length(); i++)
		{
			char c = mask.charAt(i);
			String field = null;
			switch (c)
			{
				case 'Y': field = "yyyy"; break;
				case 'y': field = "yy"; break;
				case 'M': field = "MM"; break;
				case 'm': field = "M"; break;
				case 'N': field = "MMMM"; break;
				case 'n': field = "MMM"; break;
				case 'D': field = "dd"; break;
				case 'd': field = "d"; break;
				case 'W': field = "EEEE"; break;
				case 'w': field = "EEE"; break;
				case 'H': field = "hh"; break;
				case 'Z': field = "HH"; break;
				case 'T': field = "mm"; break;
				case 'S': field = "ss"; break;
				case 'A': field = "a"; break;
			}
			if (field == null)
			{
				// Other characters are gathered and quoted as one run, so letters such as 'h'
				// print as text instead of being read as pattern fields.
				literal.append(c);
				continue;
			}
			appendLiteral(pattern, literal);
			pattern.append(field);
		}
		// Flushes any text that follows the last letter.
		appendLiteral(pattern, literal);
		return pattern.toString();
	}

	private static void appendLiteral(StringBuffer pattern, StringBuffer literal)
	{
		if (literal.length() > 0)
		{
			// A quote in the mask is doubled, which SimpleDateFormat reads as one literal quote.
			pattern.append('\'').append(literal.toString().replace("'", "''")).append('\'');
			literal.setLength(0);
		}
	}
}
