/*
 * Builds a Time from a date string, a time string, or both, parsing them with the SHORT style
 * formats of the environment's current locale. A null argument is left out of the parse. Both
 * arguments null, or any parse or cast failure, returns null.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.Time;

import java.text.DateFormat;

import pnuts.lang.Context;

public class stringToTime extends PnutsFunctionEx
{
  public stringToTime()
  {
    super("stringToTime",new int[] { 2 },"stringToTime(String date, String time)");
  }

  @Override
  protected Object exec(Object[] args, Context context)
  {
		if (!defined(args.length))
    {
      undefined(args,context);  // print out a error message
      return null;
    }
    try
    {
      String sDate = (String)args[0];
      String sTime = (String)args[1];
      DateFormat df = null;
      Time time = null;
  
      // quick check for nulls, avoid creating the DateFormat object
      if( sDate==null && sTime==null)
        return null;
  
      // Parse just a date
      if( sDate!=null && sTime==null)
      {
        // The Date that parse returns is discarded; the Time is built from the format's own
        // calendar after parsing.
        df = DateFormat.getDateInstance(DateFormat.SHORT,getEnvironment(context).getCurrentLocale());
        df.parse(sDate);
        return new Time(df.getCalendar());
      }
  
      // Parse just a time
      if( sDate==null && sTime!=null)
      {
        // Only the time pattern is applied here, so the calendar holds whatever date the format
        // assigns when no date is given.
        df = DateFormat.getTimeInstance(DateFormat.SHORT,getEnvironment(context).getCurrentLocale());
        df.parse(sTime);
        return new Time(df.getCalendar());
      }
  
      // Parse a date and a time
      if( sDate!=null && sTime!=null)
      {
        // The combined SHORT pattern expects the date first, so the two strings are joined in that
        // order with one space between them.
        df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT,getEnvironment(context).getCurrentLocale());
        StringBuffer sb = new StringBuffer(sDate);
        sb.append(" ");
        sb.append(sTime);
        df.parse(sb.toString());
        return new Time(df.getCalendar());
      }

      return time;
    }
    catch(Exception err)
    {
      return null;
    }
  }
}
