/*
 * Static helpers that append an HTML log table to a caller-supplied StringBuffer, and prepare the
 * text that goes in its cells. Build a table by calling addTableTag, then addTableCellHeader, then
 * addTableCell once per record, and addTableTagEnd last. The header and the rows use the same
 * CELL_WIDTH constants, so their columns line up. formatTimeString and formatStackTrace produce
 * the time string and the stack-trace lines that addTableCell writes. Only constants are shared,
 * and nothing is kept between calls.
 */
package com.lorvetro.common.logging;

import java.util.Calendar;
import java.util.StringTokenizer;

/**
 * utility class for HtmlFormatter
 */
public class HtmlFormatterSupport {


	private static final String NEW_LINE = "\r\n";
	private static final String TAB = "\t";
	private static final String TAB2 = "\t  ";
	private static final int CELL_WIDTH_1 = 180;
	private static final int CELL_WIDTH_2 = 0; // will cause the width to spread





	public static void addTableTag( StringBuffer buf )
	{
		// A null buffer is replaced by a local one that the caller never sees, so the markup is
		// dropped instead of causing a NullPointerException; the other append methods do the same.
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

		buf.append(TAB).append("<TR>").append( NEW_LINE);
		buf.append(TAB).append("<TD WIDTH=").append(CELL_WIDTH_1).append("><B>Time</B></TD>").append( NEW_LINE);
		buf.append(TAB).append("<TD WIDTH=").append(CELL_WIDTH_2).append("><B>Message</B></TD>").append( NEW_LINE);
		buf.append(TAB).append("</TR>").append( NEW_LINE);
	}


	/**
	 * msg1 fills the left cell and msg2 the right, each entry escaped and ended by <br>; null
	 * arrays and null entries are skipped, and stackTrace lines follow msg2 in the right cell
	 * under a bold label.
	 */
	public static void addTableCell( StringBuffer buf, String[] msg1, String[] msg2, String[] stackTrace )
	{
		if( buf == null )
			buf = new StringBuffer();
		buf.append(TAB).append("<TR>").append( NEW_LINE);
		buf.append(TAB).append("<TD WIDTH=").append(CELL_WIDTH_1).append(">").append( NEW_LINE);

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
			buf.append(TAB2).append(escapeHtml(stackTrace[i])).append("<br>").append( NEW_LINE);
		//Make sure to end the paragraph
		buf.append(TAB).append("</p>").append( NEW_LINE);

		buf.append(TAB).append("</TD>").append( NEW_LINE);
		buf.append(TAB).append("</TR>").append( NEW_LINE);
	}

	/**
	 * Replaces the five HTML-special characters so log text cannot open tags; for example a<b &
	 * "c" becomes a&lt;b &amp; &quot;c&quot;.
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


	/**
	 * Month gets +1 because Calendar.MONTH counts from 0. Hour, minute and second are padded to
	 * two digits, but month, day and millisecond are not, so MONTH 0, day 5, 9:07:03 and 45 ms
	 * give 1/5/<year> 09:07:03.45.
	 */
	public static String formatTimeString( Calendar c )
	{
		StringBuffer timeString = new StringBuffer();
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
	 * Splits the stack trace string into its non-empty lines.
	 *
	 * @param stackTrace - stackTrace string
	 *
	 * @return array of stackTrace strings
	 */
	public static String[] formatStackTrace( String stackTrace )
	{
		if( stackTrace == null )
			return null;

		// Both \n and \r are delimiters and empty tokens are never returned, so "a\r\n\r\nb"
		// yields just {a, b}; countTokens sizes the array before the loop fills it.
		String delim = "\n\r";
		StringTokenizer st = new StringTokenizer( stackTrace, delim );
		String[] stacks = new String[st.countTokens()];

		int count = 0;
		while( st.hasMoreTokens() )
		{
			stacks[count++] = st.nextToken();
		}

		return stacks;
	}

}
