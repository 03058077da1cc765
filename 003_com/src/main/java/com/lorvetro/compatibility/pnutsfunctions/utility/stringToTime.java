/*
 * Script function that builds a Time from a date string, a time string or both, parsed with the
 * current locale's SHORT formats. The DateFormat's calendar, which parse fills in, is handed to
 * the Time constructor. Two nulls, or any parse or cast failure, give null.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.Time;

import java.text.DateFormat;

import pnuts.lang.Context;

public class stringToTime
  extends PnutsFunctionEx
{
  public stringToTime()
  {
    super( "stringToTime", new int[]{2}, "stringToTime(String date, String time)" );
  }


  protected Object exec( Object[] args, Context context )
  {
    if( !defined( args.length ) )
    {
      undefined( args, context );
      return null;
    }

    try
    {
      String sDate = (String)args[0];
      String sTime = (String)args[1];
      DateFormat df = null;
      Time time = null;

      if( sDate == null && sTime == null )
      {
        return null;
      }
      else if( sDate != null && sTime == null )
      {
        df = DateFormat.getDateInstance( DateFormat.SHORT, getEnvironment(context).getCurrentLocale() );
        df.parse( sDate );
        return new Time( df.getCalendar() );
      }
      else if( sDate == null && sTime != null )
      {
        df = DateFormat.getTimeInstance( DateFormat.SHORT, getEnvironment(context).getCurrentLocale() );
        df.parse( sTime );
        return new Time( df.getCalendar() );
      }
      else if( sDate != null && sTime != null )
      {
        df = DateFormat.getDateTimeInstance( DateFormat.SHORT, DateFormat.SHORT, getEnvironment(context).getCurrentLocale() );
        // The parts are joined with a single space so the combined SHORT date-time pattern
        // matches. The Date returned by parse is not used; the Time is built from the calendar
        // instead.
        StringBuffer sb = new StringBuffer( sDate );
        sb.append( " " );
        sb.append( sTime );
        df.parse( sb.toString() );
        return new Time( df.getCalendar() );
      }

      return time;
    }
    catch( Exception e )
    {
      return null;
    }
  }
}
