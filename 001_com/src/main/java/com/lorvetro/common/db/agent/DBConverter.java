/*
 * Turns Java values into SQL text for inline statements and into DDL fragments that differ between
 * Oracle, SQL Server and DB2. The server is picked by a server-type int or by
 * DBConnection.getServerType(). Scalar helpers quote strings, render calendars as JDBC timestamp
 * escapes and fix decimal scale. The array helpers apply these element by element, and
 * toDBStringsList joins their output into separator-delimited chunks of up to 999 items. The
 * column-type, nullability and tablespace helpers feed DBCreateTableStmt and DBCreateIndexStmt;
 * all methods are static and keep no state.
 */
package com.lorvetro.common.db.agent;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Implementing DBConstants lets the DB_SERVER_TYPE_* constants be used here without qualification.
 */
public class DBConverter implements DBConstants
{
  /**
   * Scale and rounding are applied together in toDBString(BigDecimal), so every decimal literal it
   * produces carries exactly nine fractional digits.
   */
  private static final int BD_SCALE           = 9;
  private static final int BD_ROUNDING_MODE   = BigDecimal.ROUND_HALF_UP;

  /**
   * Prefix that turns a quoted literal into a national (Unicode) string literal of the form
   * N'...'.
   */
  private static final String   UNICODE_IDENTIFIER      = "N";

  /**
   * Placed between braces to form the JDBC escape {ts '...'}, which the driver translates into the
   * server's own timestamp literal.
   */
  private static final String JDBC_TIMESTAMP_ESCAPE = " ts ";

  /**
   * Maps the sentinel NOTSET, and null, to null; any other value, including the empty string, is
   * returned unchanged.
   */
  public static String notsetStringToNull(String value)
  {
    return (value == null || value.equals("NOTSET")) ? null : value;
  }

  /**
   * Opposite direction: null or empty becomes NOTSET, so
   * notsetStringToNull(nullToNotSetString("")) yields null rather than the empty string.
   */
  public static String nullToNotSetString(String value)
  {
    return (value == null || value.length() == 0) ? "NOTSET" : value;
  }
  
  //Get the string value that can pass into db
  public static String toDBString(String value, int server_type)
  {
	    // Blank input (null, empty or whitespace only) becomes the unquoted keyword NULL, so the
	    // result can be spliced straight into SQL.
	    if (value == null || (value.trim()).length() == 0)
	    {
	      return "NULL";
	    }
	    else
	    {
	      StringBuffer sb = new StringBuffer();
	      
	      // prepend the unicode identifier for SQL Server and Oracle
	      if(server_type == DB_SERVER_TYPE_MS_SQL_SERVER || server_type == DB_SERVER_TYPE_ORACLE)
	      {
	    	sb.append(UNICODE_IDENTIFIER);
	      }
	      sb.append("'");
	      // loop thru each character
	      char[] chars = value.toCharArray();
	      int    len = chars.length;
	      for (int i = 0; i < len; ++i)
	      {
	        // double the quotes if there is any
	        sb.append(chars[i]);
	        // Each single quote is doubled as SQL requires; for it's the result is N'it''s' on SQL
	        // Server or Oracle and 'it''s' on DB2.
	        if (chars[i] == '\'')
	        {
	          sb.append('\'');
	        }
	      }
	      sb.append("'");
	      return sb.toString();
	    }	  
  }
  
	/**
	 * Reads the fields in the calendar's own time zone; MONTH is zero-based so 1 is added, and
	 * milliseconds are multiplied by 1,000,000 to give nanoseconds, so 7 ms becomes 7000000.
	 */
	private static String toTimestampString(Calendar target)
	{
		return toString(target.get(Calendar.YEAR), target.get(Calendar.MONTH) + 1,
		    target.get(Calendar.DAY_OF_MONTH), target.get(Calendar.HOUR_OF_DAY),
		    target.get(Calendar.MINUTE), target.get(Calendar.SECOND), target
		    .get(Calendar.MILLISECOND) * 1000000);
	}
	
	  
	/**
	 * Builds yyyy-mm-dd hh:mm:ss.f text with every field zero-padded; the fraction keeps only its
	 * significant digits, or is a single 0 when nano is zero.
	 */
	private static String toString(int year, int month, int day, 
			int hour, int minute, int second, int nano)
   {
		 String zeros = "000000000";
  		 String yearString;
  		 String monthString;
  		 String dayString;
  		 String hourString;
  		 String minuteString;
  		 String secondString;
  		 String nanosString;
  		 String yearZeros = "0000";
  		 
  		 // Years below 1000 are left-padded to four digits, so 987 becomes 0987.
  		 if (year < 1000)
  		 {
  			  // Add leading zeros
  			  yearString = "" + year;
  			  yearString = yearZeros.substring(0, (4 - yearString.length())) + yearString;
  		 }
  		 else
  			  yearString = "" + year;

  		 if (month < 10)
  			  monthString = "0" + month;
  		 else
  			  monthString = Integer.toString(month);

  		 if (day < 10)
  			  dayString = "0" + day;
  		 else
  			  dayString = Integer.toString(day);
  		   
  		 if (hour < 10)
  			  hourString = "0" + hour;
  		 else
  			  hourString = Integer.toString(hour);
  		   
  		 if (minute < 10)
  			  minuteString = "0" + minute;
  		 else
  			  minuteString = Integer.toString(minute);
  		   
  		 if (second < 10)
  			  secondString = "0" + second;
  		 else
  			  secondString = Integer.toString(second);
  		   
  		 // Example: nano 7000000 is padded to 007000000 and its trailing zeros are dropped,
  		 // leaving 007, so the text ends in .007.
  		 if (nano != 0)
  		 {
  			  nanosString = Integer.toString(nano);
  			 
  			  // Add leading zeros
  			  nanosString = zeros.substring(0, (9 - nanosString.length())) + nanosString;
  			  
  			  // Truncate trailing zeros
  			  char[] nanosChar = new char[nanosString.length()];
  			  nanosString.getChars(0, nanosString.length(), nanosChar, 0);
  			  // Scanning starts at the last of the nine digits; it cannot run below index 0
  			  // because nano is non-zero here, so at least one digit is not 0.
  			  int truncIndex = 8;
  			  
  			  while (nanosChar[truncIndex] == '0')
  			  {
  				  truncIndex--;
  			  }
  			  
  			  nanosString = new String(nanosChar, 0, truncIndex + 1);
  		 }
  		 else
  		 {
  			  nanosString = "0";
  		 }
  		 
  		 // Twenty characters cover the fixed part up to and including the dot, so the buffer needs
  		 // no growth.
  		 StringBuffer timestampBuf = new StringBuffer(20 + nanosString.length());
  		 timestampBuf.append(yearString);   // 4 chars
  		 timestampBuf.append("-");          // 1
  		 timestampBuf.append(monthString);  // 2
  		 timestampBuf.append("-");          // 1
  		 timestampBuf.append(dayString);    // 2
  		 timestampBuf.append(" ");          // 1
  		 timestampBuf.append(hourString);   // 2
  		 timestampBuf.append(":");          // 1
  		 timestampBuf.append(minuteString); // 2
  		 timestampBuf.append(":");          // 1
  		 timestampBuf.append(secondString); // 2
  		 timestampBuf.append(".");          // 1
  		 timestampBuf.append(nanosString);
  		 
  		 return timestampBuf.toString();
  }
  
  //Get the string value that can pass into db
  public static String toDBString(Calendar calendar, int server_type)
  {
	    if (calendar == null)
	    {
	      return "NULL";
	    }
	    else if(calendar.getTime().before(new Date(0)))
	    {
	    	// Instants before the epoch, that is before new Date(0), are also written as NULL
	    	// instead of as a timestamp.
	    	return "NULL";
	    }
	    else
	    {
	      // The result has the shape {ts 'yyyy-mm-dd hh:mm:ss.f'}, and server_type does not change
	      // it.
	      StringBuffer sb = new StringBuffer();
	      // jdbc requires the escape for timestamp data type
	      sb.append("{");
	      sb.append(JDBC_TIMESTAMP_ESCAPE);
	      sb.append("'");
	      sb.append(toTimestampString(calendar));
	      sb.append("'");
	      sb.append("}");
	      
	      return sb.toString();
	    }
  }
  
  //Get the string value that can pass into db
  public static String toDBString(BigDecimal num, int server_type)
  {
    if (num == null)
    {
      return "NULL";
    }
    else
    {
      // setScale pads or rounds to nine fractional digits with half-up rounding, so 1.5 gives
      // 1.500000000 and 2.3456789015 gives 2.345678902.
      return num.setScale(BD_SCALE, BD_ROUNDING_MODE).toString();
    }
  }
  
  //Get the string value that can pass into db
  public static String[] toDBStrings(boolean[] values, int server_type)
  {
    // A null or empty array yields null rather than an empty array, and every toDBStrings overload
    // behaves this way.
    if (values == null || (values.length == 0))
    {
      return null;
    }
    else
    {
      String[] dbStrings = new String[values.length];
      for (int i = 0; i < values.length; ++i)
      {
        // Booleans become the unquoted words true or false.
        dbStrings[i] = String.valueOf(values[i]);
      }
      return dbStrings;
    }
  }
  
  //Get the string value that can pass into db
  public static String[] toDBStrings(double[] values, int server_type)
  {
    if (values == null || (values.length == 0))
    {
      return null;
    }
    else
    {
      String[] dbStrings = new String[values.length];
      for (int i = 0; i < values.length; ++i)
      {
        // String.valueOf uses Java's double formatting, so very large or very small values appear
        // in exponent form such as 1.0E10.
        dbStrings[i] = String.valueOf(values[i]);
      }
      return dbStrings;
    }
  }
  
  //Get the string value that can pass into db
  public static String[] toDBStrings(float[] values, int server_type)
  {
    if (values == null || (values.length == 0))
    {
      return null;
    }
    else
    {
      String[] dbStrings = new String[values.length];
      for (int i = 0; i < values.length; ++i)
      {
        dbStrings[i] = String.valueOf(values[i]);
      }
      return dbStrings;
    }
  }
  
  //Get the string value that can pass into db
  public static String[] toDBStrings(int[] values, int server_type)
  {
    if (values == null || (values.length == 0))
    {
      return null;
    }
    else
    {
      String[] dbStrings = new String[values.length];
      for (int i = 0; i < values.length; ++i)
      {
        dbStrings[i] = String.valueOf(values[i]);
      }
      return dbStrings;
    }
  }
  
  //Get the string value that can pass into db
  public static String[] toDBStrings(long[] values, int server_type)
  {
    if (values == null || (values.length == 0))
    {
      return null;
    }
    else
    {
      String[] dbStrings = new String[values.length];
      for (int i = 0; i < values.length; ++i)
      {
        dbStrings[i] = String.valueOf(values[i]);
      }
      return dbStrings;
    }
  }
  
  //Get the string value that can pass into db
  public static String[] toDBStrings(Object[] values, int server_type)
  {
    if (values == null || (values.length == 0))
    {
      return null;
    }
    else
    {
      String[] dbStrings = new String[values.length];
      for (int i = 0; i < values.length; ++i)
      {
    	// Calendars and strings go through the quoting toDBString overloads; anything else,
    	// including a BigDecimal, uses its own toString, so the nine-digit scale is not applied
    	// here.
    	if(values[i] instanceof Calendar)
    	{
    		dbStrings[i] = toDBString((Calendar) values[i], server_type);
    	}
    	else if(values[i] instanceof String)
    	{
    		dbStrings[i] = toDBString((String) values[i], server_type);
    	}
    	else
    	{
    		dbStrings[i] = values[i].toString();
    	}
      }
      return dbStrings;
    }
  }

  // Joins the values into chunks of at most 999 entries each
  public static ArrayList toDBStringsList(String[] dbStrings, String separator)
  {
    // A null array gives null, while an empty array gives an empty list.
    if (dbStrings == null)
    {
      return null;
    }

    ArrayList result = new ArrayList();
    // nValuesInList counts the entries in the chunk being built; at 999 the chunk is stored and a
    // fresh buffer starts, so 2000 inputs give chunks of 999, 999 and 2 entries.
    int nValuesInList = 0;
    StringBuffer keyList = new StringBuffer();

    // iterate through the entire key list
    for (int index = 0; index < dbStrings.length; ++index)
    {
      // The separator goes only between entries, never before the first entry of a chunk.
      if (nValuesInList > 0)
      {
        keyList.append(separator);
      }
      nValuesInList++;
      keyList.append(dbStrings[index]);
      if (nValuesInList % 999 == 0)
      {
        result.add(keyList.toString());
        nValuesInList = 0;
        keyList = new StringBuffer();
      }
    }
    // Flushes the last partial chunk; a count that reached 999 was already stored and reset to 0
    // inside the loop.
    if (nValuesInList > 0 && nValuesInList % 999 != 0)
    {
      result.add(keyList.toString());
    }
    return result;
  }

  /**
   * The numeric overloads treat the value 0 as the NULL marker, while the object overloads below
   * test for null.
   */
  public static boolean isSQLNull(int value)
  {
  	if (value == 0)
    { return true; }
    return false;
  }
  
  public static boolean isSQLNull(float value)
  {
  	// The comparison with 0 is true for both 0.0f and -0.0f.
  	if (value == 0)
      { return true; }
      return false;
  }
  public static boolean isSQLNull(long  value)
  {
  	if (value == 0)
      { return true; }
      return false;
  }
  public static boolean isSQLNull(Calendar value)
  {
    if (value == null)
    { return true; }
    return false;
  }
  public static boolean isSQLNull(BigDecimal value)
  {
  	if (value == null)
      { return true; }
      return false;
  }
  public static boolean isSQLNull(String value)
  {
  	if (value == null)
      { return true; }
      return false;
  }
  
  //Convert database timestamp to Calendar object according to the timezone
  public static Calendar timestampToCalendar(Timestamp ts, String timeZoneID)
  {
	  // A null zone ID selects the JVM default zone; TimeZone.getTimeZone returns GMT for an ID it
	  // does not recognise.
	  TimeZone tz = (timeZoneID != null) ? TimeZone.getTimeZone(timeZoneID)
	                              		: TimeZone.getDefault();
		  
	  return timestampToCalendar(ts,  tz);
  }
  //Convert database timestamp to Calendar object according to the timezone
  private static Calendar timestampToCalendar(Timestamp ts, TimeZone timeZone )
  {
	  // A null timestamp gives null.
	  if (ts == null)
	  {
		return null;
	  }
	  
	  // Keeps the wall-clock reading rather than the instant: the fields are read in the default
	  // zone and then set unchanged in timeZone, so a value showing 10:00 in the default zone also
	  // shows 10:00 in the target zone, whatever its offset.
	  Calendar c = Calendar.getInstance();
	  c.setTime(ts);
	  
	  
	  Calendar result = Calendar.getInstance(timeZone);
	  // Setting the instant first supplies the millisecond field, which the six-argument set below
	  // leaves untouched.
	  result.setTimeInMillis(c.getTimeInMillis ());
	  result.set(c.get(Calendar.YEAR)
        		, c.get(Calendar.MONTH)
        		, c.get(Calendar.DAY_OF_MONTH)
        		, c.get(Calendar.HOUR_OF_DAY)
				, c.get(Calendar.MINUTE)
				, c.get(Calendar.SECOND));
	  
	  return result;
  }
  
  public static long toDBTimeFormatForDataTransfer(Calendar c,int servertype)
  {
	// Returns milliseconds since the epoch; the server type does not affect the value.
	return c.getTime().getTime();
  }
  
  public static String toDBTimeFormat(Calendar c, DBConnection conn) 
  {
	    String dbStr = null;
	    // The formatter pads a field to two digits, so 5 becomes 05; it is used only where a
	    // layout below needs fixed width.
	    NumberFormat nf = NumberFormat.getInstance();
	    nf.setMaximumIntegerDigits(2);
	    nf.setMinimumIntegerDigits(2);

	    // A server type not listed leaves dbStr null, and null is returned.
	    switch(conn.getServerType())
	    {
	    	case DBConstants.DB_SERVER_TYPE_ORACLE:
	    		// Oracle: month, day, hour, minute and second are padded and the text is wrapped
	    		// in TO_DATE with the matching mask so it parses as a DATE; milliseconds are
	    		// dropped.
	    		dbStr = String.valueOf(nf.format(c.get(Calendar.MONTH) + 1)) + "/" +
	                	String.valueOf(nf.format(c.get(Calendar.DAY_OF_MONTH)))+ "/" +
	                	c.get(Calendar.YEAR) + " " +
	                	String.valueOf(nf.format(c.get(Calendar.HOUR_OF_DAY)))+ ":" + 
	                	String.valueOf(nf.format(c.get(Calendar.MINUTE))) + ":" +
	                	String.valueOf(nf.format(c.get(Calendar.SECOND)));
	    		
	    		//Convert string to date for oracle
	    		dbStr = "TO_DATE('"+ dbStr + "','" + "MM/DD/YYYY HH24:MI:SS" + "')";
	    		
	    		break;
	    	case DBConstants.DB_SERVER_TYPE_MS_SQL_SERVER:
	    		// SQL Server: fields are not padded and milliseconds are appended, so month 3, day
	    		// 7, 9:05:02 and 123 ms give 3/7/<year> 9:5:2.123 before quoting.
	    		dbStr = c.get(Calendar.MONTH) + 1 +
                	"/" + c.get(Calendar.DAY_OF_MONTH) + 
                	"/" + c.get(Calendar.YEAR) +
                	" " + c.get(Calendar.HOUR_OF_DAY) +
                	":" + c.get(Calendar.MINUTE) +
                	":" + c.get(Calendar.SECOND) +
                	"." + c.get(Calendar.MILLISECOND);
	    		dbStr = "'"+ dbStr + "'";
	    		break;
		    case DBConstants.DB_SERVER_TYPE_DB2:
		    	// DB2: year-month-day-hour joined by dashes, then dots before a two-digit minute
		    	// and second, so hour 9, minute 5, second 2 end in -9.05.02.
		    	dbStr = (c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) +
		        	"-" + c.get(Calendar.DAY_OF_MONTH) +
		        	"-" + c.get(Calendar.HOUR_OF_DAY) +
		        	"." + String.valueOf(nf.format(c.get(Calendar.MINUTE))) +
		        	"." + String.valueOf(nf.format(c.get(Calendar.SECOND)))); 
		    	dbStr = "'"+ dbStr + "'";
		    	break;
	    }
	    
	    return dbStr;
  }
  
  public static String toDBTimeStringForSP(Calendar c, DBConnection conn) 
  {
    // Uses per-server layouts like toDBTimeFormat but without quotes or TO_DATE; a server type not
    // listed yields an empty string.
    StringBuffer sb=new StringBuffer();
    NumberFormat nf = NumberFormat.getInstance();
    nf.setMaximumIntegerDigits(2);
    nf.setMinimumIntegerDigits(2);

    switch(conn.getServerType())
    {
    	case DBConstants.DB_SERVER_TYPE_ORACLE:
    		// Oracle and SQL Server both get padded yyyy-MM-dd HH:mm:ss; only SQL Server then
    		// appends the milliseconds, unpadded.
    		sb.append(c.get(Calendar.YEAR)).append("-").
    		append(nf.format(c.get(Calendar.MONTH) + 1)).append("-").
    		append(nf.format(c.get(Calendar.DAY_OF_MONTH))).append(" ").
    		append(nf.format(c.get(Calendar.HOUR_OF_DAY))).append(":").
    		append(nf.format(c.get(Calendar.MINUTE))).append(":").
    		append(nf.format(c.get(Calendar.SECOND)));
    		break;
    	case DBConstants.DB_SERVER_TYPE_MS_SQL_SERVER:
    		sb.append(c.get(Calendar.YEAR)).append("-").
    		append(nf.format(c.get(Calendar.MONTH) + 1)).append("-").
    		append(nf.format(c.get(Calendar.DAY_OF_MONTH))).append(" ").
    		append(nf.format(c.get(Calendar.HOUR_OF_DAY))).append(":").
    		append(nf.format(c.get(Calendar.MINUTE))).append(":").
    		append(nf.format(c.get(Calendar.SECOND))).append(".").
    		append(c.get(Calendar.MILLISECOND));
    		break;
	    case DBConstants.DB_SERVER_TYPE_DB2:
	    	// DB2 keeps the dash-and-dot layout, with month, day and hour unpadded.
	    	sb.append(c.get(Calendar.YEAR)).append("-").
    		append(c.get(Calendar.MONTH) + 1).append("-").
    	    append(c.get(Calendar.DAY_OF_MONTH)).append("-").
	    	append(c.get(Calendar.HOUR_OF_DAY)).append(".").
	        append(nf.format(c.get(Calendar.MINUTE))).append(".").
	        append(nf.format(c.get(Calendar.SECOND)));
	    	break;
    }
    
    return sb.toString();
  }
  
  // Returns the column type phrase for the server, or null for an unknown data type
  public static String getColumnDataType(DBConnection conn, int dataType, int length) 
  {
	    // The outer switch picks the server and the inner one the type code; each inner branch
	    // returns, so control never falls through to the next server case. Code 5 and other
	    // unlisted codes yield null, while an unknown server type throws.
	    switch(conn.getServerType())
	    {
	    	case DBConstants.DB_SERVER_TYPE_ORACLE:
	    		switch(dataType)
	    		{
	    	        // Type codes: 1, 2 and 3 are integers of growing size, 4 is a double-precision
	    	        // float, 6 a plain float, 7 a variable-length string, 8 a fixed char and 9 a
	    	        // date-time type; length is read only for 7 and 8.
	    	        case 1:
	    	        	return " NUMBER(1, 0) ";
	    	        case 2:
	    	        	return " NUMBER (10,0) ";
	    	        case 3:
	    	        	return " NUMBER(19, 0) ";
	    	        case 4:
	    	        	return " FLOAT(53) ";
	    	        case 6:
	    	        	return " float ";
	    	        case 7:
	    	        	return " NVARCHAR2 (" + length + ") ";
	    	        case 8:
	    	        	return " char (" + length + ") ";
	    	        case 9:
	    	        	return " DATE ";
	    	        default:
	    	        	return null;
	    		}
	    	case DBConstants.DB_SERVER_TYPE_MS_SQL_SERVER:
	    		switch(dataType)
	    		{
		    	    case 1:
		    	    	return " tinyint ";
		    	    case 2:
		    	    	return " int ";
		    	    case 3:
		    	    	return " bigint ";
		    	    case 4:
		    	    	return " float ";
		    	    case 6:
		    	    	return " float ";
		    	    case 7:
		    	    	return " nvarchar (" + length + ") ";
		    	    case 8:
		    	    	return " char (" + length + ") ";
		    	    case 9:
		    	    	return " datetime ";
		    	    default:
		    	    	return null;
	    		}
		    case DBConstants.DB_SERVER_TYPE_DB2:
		    	switch(dataType)
		    	{
		    	    case 1:
		    	    	return " tinyint ";
		    	    case 2:
		    	    	return " int ";
		    	    case 3:
		    	    	return " bigint ";
		    	    case 4:
		    	    	return " float ";
		    	    case 6:
		    	    	return " float ";
		    	    case 7:
		    	    	// DB2 uses plain varchar for code 7 where the other servers use a national
		    	    	// variant.
		    	    	return " varchar (" + length + ") ";
		    	    case 8:
		    	    	return " char (" + length + ") ";
		    	    case 9:
		    	    	return " TIMESTAMP ";
		    	    default:
		    	    	return null;
		    	}
		    default:
		    	throw new IllegalArgumentException("Invalid database server type : "  
		    			+ conn.getServerType());
	    }
  }
  
  public static String getColumnDataType(DBConnection conn, int dataType) 
  {
	  // types 7 and 8 are string columns that need a length
	  if(dataType == 7 || dataType == 8)
	  {
		  throw new IllegalArgumentException("Must specify length");
	  }
	  
	  // The -1 length is never emitted, because only codes 7 and 8 read the length and they are
	  // rejected above.
	  return getColumnDataType(conn, dataType, -1);
  }
  public static String getColumnNullable(DBConnection conn, boolean isNullable )
  {
	 
    // For a nullable column DB2 gets an empty string, so the keyword is simply left out; Oracle
    // and SQL Server get an explicit null.
    switch(conn.getServerType())
    {
    	case DBConstants.DB_SERVER_TYPE_ORACLE:
    	case DBConstants.DB_SERVER_TYPE_MS_SQL_SERVER:
    		return (isNullable == false ) ? "not null" : "null";
    	case DBConstants.DB_SERVER_TYPE_DB2:
    		return (isNullable == false ) ? "not null" : "";
    	default:
    	    throw new IllegalArgumentException("Invalid database server type : "  
    	    		+ conn.getServerType());
    }
	  
  }
  public static String createIndexInTablespace(DBConnection conn, String tablespace )
  {
	    // A blank tablespace returns an empty clause before the server switch, so no exception is
	    // thrown then even for an unknown server type.
	    if(tablespace ==null || tablespace.length() == 0)
	    	return "";
	    	
	    switch(conn.getServerType())
	    {
		    case DBConstants.DB_SERVER_TYPE_ORACLE:
		    	// Oracle wraps the name in double quotes, SQL Server in brackets, and DB2 uses it
		    	// bare.
		    	return " using index tablespace \""+ tablespace + "\"";
		    case DBConstants.DB_SERVER_TYPE_MS_SQL_SERVER:
		    	return " on [" + tablespace + "]";
		    case DBConstants.DB_SERVER_TYPE_DB2:
		    	return " IN " + tablespace ;
		    default:
		    	throw new IllegalArgumentException("Invalid database server type : "  
			    		+ conn.getServerType());
	    }
		  
  }
  public static String createInTablespace(DBConnection conn, String tablespace )
  {
	  if(tablespace ==null || tablespace.length() == 0)
		  return "";
	  
	  // Gives the same clauses as createIndexInTablespace except for Oracle, which gets tablespace
	  // "name" instead of using index tablespace "name".
	  switch(conn.getServerType())
	  {
	      case DBConstants.DB_SERVER_TYPE_ORACLE:
	    	  return " tablespace \""+ tablespace + "\"";
	      case DBConstants.DB_SERVER_TYPE_MS_SQL_SERVER:
	    	  return " on [" + tablespace + "]";
	      case DBConstants.DB_SERVER_TYPE_DB2:
	    	  return " IN " + tablespace ;
	      default:
	    	  throw new IllegalArgumentException("Invalid database server type : "  
	    	    		+ conn.getServerType());
	  }
	  	  
  }
  
  
  //Get the string value that can pass into db, without escaping quotes
  public static String toDBStringDirectly(String value, int server_type)
  {
	    // Unlike toDBString, embedded quotes are copied unchanged and only SQL Server, not Oracle,
	    // gets the N prefix; blank input still becomes NULL.
	    if (value == null || (value.trim()).length() == 0)
	    {
	      return "NULL";
	    }
	    else
	    {
	      StringBuffer sb = new StringBuffer();
	      
	      // prepend the unicode identifier for SQL Server
	      if(server_type == DB_SERVER_TYPE_MS_SQL_SERVER)
	      {
	    	sb.append(UNICODE_IDENTIFIER);
	      }
	      sb.append("'");
	      sb.append(value);
	      sb.append("'");
	      return sb.toString();
	    }
 }
}
