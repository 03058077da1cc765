/*
 * Static helpers for the product home and log directories, timestamp text for log entries, and
 * level names.
 */
package com.lorvetro.admin.common.log;

import com.lorvetro.common.constants.AppConfigNamingManager;
import com.lorvetro.common.logging.CommonLogManager;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Level;

public class LoggerUtils
{
  public static String getAdvantageHome()
  {
    // Falls back to the common default home when the lookup finds nothing. A trailing separator is
    // appended so callers can concatenate a subdirectory directly.
    return AppConfigNamingManager.lookupNoWarning(AppConfigNamingManager.getAdvantageHomeJndiName(),CommonLogManager.DEFAULT_ADVANTAGE_HOME) + File.separator ;
  }

  public static String getAdvantageLogsHome()
  {
    return getAdvantageHome() + "logs";
  }

   /**
     format a date for display.
   */
  public static String formatDateForDisplay(Date date)
  {
    if (date == null)
      {
        return null;
      }

    Calendar d = Calendar.getInstance();
    d.setTime(date);

    StringBuffer buf =  new StringBuffer();
    buf.append(d.get(Calendar.YEAR));
    buf.append("-");
    // Calendar months start at zero, hence the +1. No field is zero-padded, so 9:07:03 in the
    // default time zone prints as 9:7:3.
    buf.append(d.get(Calendar.MONTH) + 1);
    buf.append("-");
    buf.append(d.get(Calendar.DAY_OF_MONTH));
    buf.append(" ");
    buf.append(d.get(Calendar.HOUR_OF_DAY));
    buf.append(":");
    buf.append(d.get(Calendar.MINUTE));
    buf.append(":");
    buf.append(d.get(Calendar.SECOND));

    return buf.toString();

  }

  public static String getLevelName( Level lvl )
  {
    // Identity comparison works because log4j levels are shared constants. Any other level,
    // including DEBUG and OFF, falls through to "ALL".
    if ( lvl == Level.ALL ) return "ALL";
    if ( lvl == Level.INFO ) return "INFO";
    if ( lvl == Level.WARN ) return "WARN";
    if ( lvl == Level.ERROR ) return "ERROR";
    return "ALL";
  }
} // class LoggerUtils
