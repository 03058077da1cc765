/*
 * Static helpers that append an HTML log table to a caller's StringBuffer and prepare the values
 * that go into it. A well-formed table comes from calling addTableTag, then addTableCellHeader,
 * then addTableCell once per log entry, then addTableTagEnd, all on the same buffer. Message and
 * stack-trace text is HTML-escaped before it is appended. formatTimeString and formatStackTrace
 * turn a Calendar and a raw trace into the string and line array that addTableCell takes.
 */
package com.lorvetro.common.logging;

import java.util.Calendar;
import java.util.StringTokenizer;


public class HtmlFormatterSupport
{
  
  private static final String NEW_LINE = "\r\n";
  private static final String TAB      = "\t";
  private static final String TAB2     = "\t  ";
  
  // column width
  private static final int CELL_WIDTH_1 = 180;
  private static final int CELL_WIDTH_2 = 0;
  
  /**
   * Like every append helper here, a null buf is replaced by a local buffer the caller never sees,
   * so the markup is then dropped.
   */
  public static void addTableTag(StringBuffer buf)
  {
    if ( buf == null )
    {
      buf = new StringBuffer();
    }

    buf.append("<TABLE BORDER BORDERCOLOR=\"blue\">").append(NEW_LINE);
  }
  
  public static void addTableTagEnd(StringBuffer buf)
  {
    if ( buf == null )
    {
      buf = new StringBuffer();
    }

    buf.append("</TABLE>").append(NEW_LINE);
  }
  
  /**
   * The header labels match addTableCell's columns: the Time column takes msg1, and the Message
   * column takes msg2 and the stack trace.
   */
  public static void addTableCellHeader(StringBuffer buf)
  {
    if ( buf == null )
    {
      buf = new StringBuffer();
    }

    buf.append(TAB).append("<TR>").append(NEW_LINE);
    buf.append(TAB).append("<TD WIDTH=").append(CELL_WIDTH_1).append("><B>")
       .append("Time").append("</B></TD>").append(NEW_LINE);
    buf.append(TAB).append("<TD WIDTH=").append(CELL_WIDTH_2).append("><B>")
       .append("Message").append("</B></TD>").append(NEW_LINE);
    buf.append(TAB).append("</TR>").append(NEW_LINE);
  }

  /**
   * Each non-null entry of msg1 and msg2 becomes one escaped line ending in <br>. Null arrays and
   * null entries add nothing.
   */
  public static void addTableCell(StringBuffer buf, String[] msg1, String[] msg2, String[] stackTrace)
  {
    if ( buf == null )
    {
      buf = new StringBuffer();
    }

    buf.append(TAB).append("<TR>").append(NEW_LINE);
    buf.append(TAB).append("<TD WIDTH=").append(CELL_WIDTH_1).append(">")
       .append(NEW_LINE);
    for ( int i = 0; msg1 != null && i < msg1.length; i++ )
    {
      if ( msg1[i] != null )
      {
        buf.append(TAB).append(escapeHtml(msg1[i])).append("<br>").append(NEW_LINE);
      }
    }
    buf.append(TAB).append("</TD>").append(NEW_LINE);

    buf.append(TAB).append("<TD WIDTH=").append(CELL_WIDTH_2).append(">")
       .append(NEW_LINE);
    for ( int i = 0; msg2 != null && i < msg2.length; i++ )
    {
      if ( msg2[i] != null )
      {
        buf.append(TAB).append(escapeHtml(msg2[i])).append("<br>").append(NEW_LINE);
      }
    }
    // The bold StackTrace heading appears only for a non-empty trace. A null entry inside the
    // trace passes through escapeHtml as null, and StringBuffer writes it as the text null.
    if ( stackTrace != null && stackTrace.length > 0 )
    {
      buf.append(TAB).append("<p><B>").append("StackTrace").append("</B><br>")
         .append(NEW_LINE);
    }
    for ( int i = 0; stackTrace != null && i < stackTrace.length; i++ )
    {
      buf.append(TAB2).append(escapeHtml(stackTrace[i])).append("<br>").append(NEW_LINE);
    }
    buf.append(TAB).append("</p>").append(NEW_LINE);
    buf.append(TAB).append("</TD>").append(NEW_LINE);
    buf.append(TAB).append("</TR>").append(NEW_LINE);
  }

  /**
   * Escapes the five HTML-special characters so message text shows literally; for example "a<b &
   * c" becomes "a&lt;b &amp; c".
   */
  private static String escapeHtml(String s)
  {
    if ( s == null )
    {
      return null;
    }
    // Sized to the input, which is exact when no character needs expanding.
    StringBuffer out = new StringBuffer(s.length());
    for ( int i = 0; i < s.length(); i++ )
    {
      char ch = s.charAt(i);
      switch ( ch )
      {
        case '&':  out.append("&amp;");  break;
        case '<':  out.append("&lt;");   break;
        case '>':  out.append("&gt;");   break;
        case '"':  out.append("&quot;"); break;
        case '\'': out.append("&#39;");  break;
        default:   out.append(ch);
      }
    }
    return out.toString();
  }

  public static String formatTimeString(Calendar c)
  {
    StringBuffer timeString = new StringBuffer();

    // Calendar months count from zero, hence the +1. Only hour, minute and second get a leading
    // zero, so hour 9, minute 7, second 3 and millisecond 45 print as 09:07:03.45, while month,
    // day and millisecond are never padded.
    timeString.append(c.get(Calendar.MONTH) + 1)
              .append("/")
              .append(c.get(Calendar.DAY_OF_MONTH))
              .append("/")
              .append(c.get(Calendar.YEAR))
              .append(" ")
              .append((c.get(Calendar.HOUR_OF_DAY) < 10 ? "0" : "") + c.get(Calendar.HOUR_OF_DAY))
              .append(":")
              .append((c.get(Calendar.MINUTE) < 10 ? "0" : "") + c.get(Calendar.MINUTE))
              .append(":")
              .append((c.get(Calendar.SECOND) < 10 ? "0" : "") + c.get(Calendar.SECOND))
              .append(".")
              .append(c.get(Calendar.MILLISECOND));
    return timeString.toString();
  }
  
  public static String[] formatStackTrace(String stackTrace)
  {
    if ( stackTrace == null )
    {
      return null;
    }
    // Both CR and LF are delimiters and runs of them collapse, so "a\r\n\r\nb" yields only "a" and
    // "b", with no empty lines.
    String delim = "\n\r";
    StringTokenizer st = new StringTokenizer(stackTrace, delim);
    // countTokens sizes the array up front, so the loop fills exactly every slot.
    String[] stacks = new String[st.countTokens()];
    
    int count = 0;
    while (st.hasMoreTokens()) 
    {
      stacks[count++] = st.nextToken();
    }
    
    return stacks;
  }
 
}
