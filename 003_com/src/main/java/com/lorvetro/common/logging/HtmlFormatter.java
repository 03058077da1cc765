package com.lorvetro.common.logging;

import java.lang.management.ManagementFactory;
import java.util.Calendar;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

/**
 * custom formatter for Plant Operations log messages
 * Each record is written as an HTML table row.
 *
 * #sample configuration for Handler
 * handlers = java.util.logging.FileHandler
 * java.util.logging.FileHandler.formatter = com.lorvetro.common.logging.HtmlFormatter
 */
public class HtmlFormatter extends Formatter
{

	// default application name
	private String applicationName = "PlantOperations";
	/**
	 * Cached after the first successful parse in getProcessID; stays null when the runtime name
	 * has no '@' or a non-numeric prefix, so those cases are re-examined on every call.
	 */
	private Long processID = null;

	// HTML table format constants
	private static final String NEW_LINE = "\r\n";
	private static final String TAB = "\t";
	private static final String TAB2 = "\t  ";
	private static final int CELL_WIDTH_1 = 180;
	/**
	 * A width of 0 is written out literally as WIDTH=0, so this column takes whatever width the
	 * first one leaves.
	 */
	private static final int CELL_WIDTH_2 = 0; // will cause the width to spread

	/**
	 * constructor
	 * uses 'PlantOperations' as the application name
	 */
	public HtmlFormatter() {

		super();
	}

	/**
	 * constructor
	 * @param applicationName - the application name
	 */
	public HtmlFormatter( String applicationName ) {

		super();
		this.applicationName = applicationName;
	}

	/**
	 * Format the given log record and return the formatted string.
	 * @param rec The log record to be formatted.
	 * @return A formatted log record
	 */
	@Override
	public String format( LogRecord rec )
	{
		// The record is copied into a LogMessage first, so user, transaction and site come from
		// the record parameters in positions 0, 1 and 2.
		LogMessage logMessage = new LogMessage( rec );
		return formatMessage( logMessage );
	}

	public String formatMessage( LogMessage logMessage )
	{
		// Any failure while formatting becomes a one-line plain-text message instead of an
		// exception, so the handler still writes something and the table row is simply absent.
		try 
		{
			StringBuffer buf = new StringBuffer();

			String[] msg1 = null; // user|time
			// The site counts as present only when it is positive, so a site of 0 or a negative
			// site is hidden. The user counts as present when it is non-null, even if it is an
			// empty string.
			if( logMessage.getUserName() == null && logMessage.getSiteNumber() <= 0 )
			{
				String[] msgNull =  {  formatTimeString(logMessage.getLogTime()),
						"Level: " + logMessage.getLogLevel(),
						"" };
				msg1 = msgNull;
			}
			else if( logMessage.getUserName() != null && logMessage.getSiteNumber() <= 0 )
			{
				String[] msgUserOnly = {  formatTimeString(logMessage.getLogTime()),
						"Level: " + logMessage.getLogLevel(),
						"User: " + logMessage.getUserName() };
				msg1 = msgUserOnly;
			}
			else if( logMessage.getUserName() == null && logMessage.getSiteNumber() > 0 )
			{
				String[] msgSiteOnly = {  formatTimeString(logMessage.getLogTime()),
						"Level: " + logMessage.getLogLevel(),
						"Site: " + logMessage.getSiteNumber() };
				msg1 = msgSiteOnly;
			}
			else
			{
				String[] msgBoth = {  formatTimeString(logMessage.getLogTime()),
						"Level: " + logMessage.getLogLevel(),
						"User: " + logMessage.getUserName(),
						"Site: " + logMessage.getSiteNumber() };
				msg1 = msgBoth;
			}


			// A null message or source name prints as "null" by string concatenation. Only a null
			// array element would be skipped by addTableCell, and none here can be null.
			String[] msg2 =    {  "Transaction ID = " + logMessage.getTransactionId(),
					logMessage.getSourceClassName()+"."+logMessage.getSourceMethodName()+"(...)",
					logMessage.getMessage(),
					this.getThreadInfo()};


			// The time cell is always about three or four lines long; the message cell grows with
			// the stack trace.
			addTableCell( buf, msg1, msg2, logMessage.getStackTrace() );

			return buf.toString();
		}
		catch ( Throwable t )
		{
			// The text returned here is not wrapped in a row, so it lands between rows of the
			// table unescaped.
			return "Error calling HtmlFormatter.format: " + t.getMessage();
		}
	}

	/**
	 * Return the header string for a set of formatted records:
	 * the opening table tag and the header row.
	 *
	 * @param   handler  The target handler.
	 * @return  A string which must be placed at the start of the formatted
	 *          records.
	 */
	@Override
	public String getHead( Handler handler ) {

		StringBuffer buf = new StringBuffer();
		// The table tag must come before the header row; getTail closes the same table.
		addTableTag( buf );
		addTableCellHeader( buf );
		return buf.toString();
	}

	/**
	 * Return the tail string for a set of formatted records:
	 * the closing table tag.
	 *
	 * @param   handler  The target handler.
	 * @return  A string which must be placed at the end of the formatted
	 *          records.
	 */
	@Override
	public String getTail( Handler handler ) {

		// This duplicates addTableTagEnd, and the two must stay in step with addTableTag.
		return "</TABLE>" + NEW_LINE;
	}






	public static void addTableTag( StringBuffer buf )
	{
		// Reassigning a null argument only changes the local variable, so the caller still gets
		// nothing back. Passing null writes into a throwaway buffer.
		if( buf == null )
			buf = new StringBuffer();
		buf.append("<TABLE BORDER BORDERCOLOR=\"blue\">").append( NEW_LINE);
	}


	public static void addTableTagEnd( StringBuffer buf )
	{
		if( buf == null )
			buf = new StringBuffer();
		buf.append("</TABLE>").append( NEW_LINE);
	}


	public static void addTableCellHeader( StringBuffer buf ) {

		if( buf == null )
			buf = new StringBuffer();

		// The header columns use the same two widths as addTableCell, so the header lines up with
		// the data rows.
		buf.append(TAB).append("<TR>").append( NEW_LINE);
		buf.append(TAB).append("<TD WIDTH=").append(CELL_WIDTH_1).append("><B>Time</B></TD>").append( NEW_LINE);
		buf.append(TAB).append("<TD WIDTH=").append(CELL_WIDTH_2).append("><B>Message</B></TD>").append( NEW_LINE);
		buf.append(TAB).append("</TR>").append( NEW_LINE);
	}


	public static void addTableCell( StringBuffer buf, String[] msg1, String[] msg2, String[] stackTrace )
	{
		if( buf == null )
			buf = new StringBuffer();
		buf.append(TAB).append("<TR>").append( NEW_LINE);
		buf.append(TAB).append("<TD WIDTH=").append(CELL_WIDTH_1).append(">").append( NEW_LINE);

		// A null array or a null element is skipped, so a missing value leaves no empty line
		// behind.
		for( int i=0; msg1 !=null && i < msg1.length; i++)
		{
			if( msg1[i] != null )
			{
				buf.append(TAB).append(escapeHtml(msg1[i])).append("<br>").append( NEW_LINE);
			}
		}
		buf.append(TAB).append("</TD>").append( NEW_LINE);

		buf.append(TAB).append("<TD WIDTH=").append(CELL_WIDTH_2).append(">").append( NEW_LINE);
		for(int i=0; msg2 !=null && i<msg2.length; i++)
		{
			if( msg2[i] != null )
			{
				buf.append(TAB).append(escapeHtml(msg2[i])).append("<br>").append( NEW_LINE);
			}
		}
		//If there is a stack trace for this message, add the "StackTrace:" label
		if(stackTrace != null && stackTrace.length > 0)
			buf.append(TAB).append("<p><B>").append("StackTrace").append("</B><br>").append( NEW_LINE);

		for(int i=0; stackTrace != null && i<stackTrace.length; i++)
			buf.append(TAB2).append(escapeHtml(stackTrace[i]).replaceAll("^\t","&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;")).append("<br>").append( NEW_LINE);
		// This closing tag is written even when there was no stack trace and so no opening <p>.
		buf.append(TAB).append("</p>").append( NEW_LINE);

		buf.append(TAB).append("</TD>").append( NEW_LINE);
		buf.append(TAB).append("</TR>").append( NEW_LINE);
	}

	/**
	 * Quotes are escaped as well, so the text would also be safe inside an attribute value. Null
	 * passes through as null.
	 */
	private static String escapeHtml( String s )
	{
		if( s == null )
			return null;
		StringBuilder sb = new StringBuilder( s.length() );
		for( int i = 0; i < s.length(); i++ )
		{
			char c = s.charAt( i );
			switch( c )
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append( c );
			}
		}
		return sb.toString();
	}


	public static String formatTimeString( Calendar c )
	{
		StringBuffer timeString = new StringBuffer();
		// The month is zero-based in Calendar, hence the +1. Hours, minutes and seconds are
		// zero-padded; month, day and milliseconds are not. For example, 3 March 2021 at
		// 09:05:07.45 gives "3/3/2021 09:05:07.45".
		timeString.append( c.get(Calendar.MONTH)+1 ).append("/")
		.append( c.get(Calendar.DAY_OF_MONTH) ).append("/")
		.append( c.get(Calendar.YEAR)          ).append(" ")
		.append( (c.get(Calendar.HOUR_OF_DAY) < 10 ? "0" : "")
				+c.get(Calendar.HOUR_OF_DAY) ).append(":")
				.append( (c.get(Calendar.MINUTE) < 10 ? "0" : "")
						+c.get(Calendar.MINUTE) )    .append(":")
						.append( (c.get(Calendar.SECOND) < 10 ? "0" : "")
								+c.get(Calendar.SECOND) )     .append(".")
								.append( c.get(Calendar.MILLISECOND) );
		return timeString.toString();
	}

	/**
	 * Creates a Thread Info string.  <p>
	 *
	 * Thread info would look like this:<p>
	 * ProcessID=28376678, ThreadID=338, ThreadCount=*
	 *
	 * @return string containing the current Process Id, ThreadId and Thread Count
	 */
	private String getThreadInfo()
	{
		// The thread count is read fresh for every record, so it is a live JVM figure and not a
		// cached one.
		int threadCount  = java.lang.management.ManagementFactory.getThreadMXBean().getThreadCount();
		String info = "ProcessID="  + getProcessID() + ", " +
				"ThreadID="  + Thread.currentThread().getId() + ", " +
				"ThreadCount="  + threadCount;
		return info;
	}


	private String getProcessID()
	{
		if(processID == null)
		{
			// The runtime name is commonly "pid@host". For example, "1234@box" gives 1234.
			String jvmName = ManagementFactory.getRuntimeMXBean().getName();
			int index = jvmName.indexOf('@');
			if (index < 0)
			{
				// The whole name is returned without being cached, so this branch runs again on
				// the next call.
				return jvmName;
			}
			try
			{
				processID = Long.parseLong(jvmName.substring(0, index));
			}
			catch (NumberFormatException e)
			{
				// ignore
			}
		}

		// "0" means the prefix before '@' was not numeric.
		return processID == null?"0":processID.toString();
	}

}
