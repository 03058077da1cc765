package com.lorvetro.common.logging;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.util.Calendar;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

/**
 * This class is used by the logging subsystem to format log messages
 * in HTML format.
 *
 * @see com.lorvetro.common.logging.CommonLogManager
 */
public class HtmlFormatter extends Formatter {
	private String applicationName = "PlantOperations";
	/**
	 * Cached after the first successful parse and reused for every record.
	 */
	private Long processID = null;	// Java process id for current JVM
	
	private static final String NEW_LINE = "\r\n";
	private static final String TAB = "\t";
	private static final String TAB2 = TAB + "  ";
	private static final int CELL_WIDTH_1 = 180;
	/**
	 * A width of zero is written as is into the Message column header and cells.
	 */
	private static final int CELL_WIDTH_2 = 0;

	
    /**
     * Default constructor
     */
    public HtmlFormatter()
    {
    }

    
    /**
     * This constructor provides a way to pass in the 
     * application name of interest.
     * 
     * @param applicationName
     */
    public HtmlFormatter(String applicationName)
    {
    	this.applicationName = applicationName;
    }

	
	/* (non-Javadoc)
	 * @see java.util.logging.Formatter#format(java.util.logging.LogRecord)
	 */
	@Override
	public String format(LogRecord rec)
	{
		// Returns the error text as the record instead of throwing, since formatMessage catches
		// everything.
		LogMessage logMessage = new LogMessage(rec);

		return formatMessage(logMessage);		
	}
	
	
	/**
	 * This method formats the log message for output to a file.
	 * 
	 * @param logMessage
	 * @return String
	 */
	public String formatMessage(LogMessage logMessage)
	{
		try {
	        StringBuffer buf = new StringBuffer();
			
			String[] msg2 = new String[4];
			
			msg2[0] = "Transaction ID = " + escapeHtml(String.valueOf(logMessage.getTransactionId()));
			msg2[1] = escapeHtml(logMessage.getSourceClassName() + "." + logMessage.getSourceMethodName() +
				    "(...)");
			msg2[2] = escapeHtml(logMessage.getMessage());
			msg2[3] = getThreadInfo();
			 
			String[] msg1 = null;
			
			// The first column lists time and level, with the user and the site shown only when
			// set; a site number of zero or less counts as absent.
			if (logMessage.getUserName() == null && logMessage.getSiteNumber() <= 0)
			{	
				String[] msgNull = {
						formatTimeString(logMessage.getLogTime()),
						"Level: " + logMessage.getLogLevel(),
						""
				};
				msg1 = msgNull;
			}
			else if (logMessage.getUserName() != null && logMessage.getSiteNumber() <= 0)
			{
				String[] msgUserOnly = {
						formatTimeString(logMessage.getLogTime()),
						"Level: " + logMessage.getLogLevel(),
						"User: " + escapeHtml(String.valueOf(logMessage.getUserName()))
				};
				msg1 = msgUserOnly;
			}
			else if (logMessage.getUserName() == null && logMessage.getSiteNumber() > 0)
			{
				String[] msgSiteOnly = {
						formatTimeString(logMessage.getLogTime()),
						"Level: " + logMessage.getLogLevel(),
						"Site: " + logMessage.getSiteNumber()
				};
				msg1 = msgSiteOnly;
			}
			else
			{
				String[] msgBoth = {
						formatTimeString(logMessage.getLogTime()),
						"Level: " + logMessage.getLogLevel(),
						"User: " + escapeHtml(String.valueOf(logMessage.getUserName())),
						"Site: " + logMessage.getSiteNumber()
				};
				msg1 = msgBoth;					
			}
			
			String[] stackTrace = logMessage.getStackTrace();
			// Trace lines are escaped here, since addTableCell writes its input unchanged.
			if (stackTrace != null)
			{
				String[] escapedTrace = new String[stackTrace.length];
				for (int i=0; i<stackTrace.length; i++)
					escapedTrace[i] = escapeHtml(stackTrace[i]);
				stackTrace = escapedTrace;
			}
			
			addTableCell(buf, msg1, msg2, stackTrace);

			return buf.toString();

		} catch(Throwable t) {
			return "Error calling HtmlFormatter.format: " + t.getMessage();
		}
	}
	
	
    /**
     * Return the header string for formatter.
     * 
     * @param arg  The target handler (can be null)
     * @return   header String
     */
    public String getHead(Handler arg)
    {
		StringBuffer buf = new StringBuffer();
		// The head opens the table and adds the column headers; getTail closes it, so each record
		// is one row in between.
		addTableTag(buf);
		addTableCellHeader(buf);
        return buf.toString();
    }

    
    /**
     * Return the tail string for formatter.
     * 
     * @param arg  The target handler (can be null)
     * @return   tail String
     */
    public String getTail(Handler arg)
    {
    	return "</TABLE>" + NEW_LINE;
    }
    
	
	public static void addTableTag(StringBuffer buf)
	{
		// A null buffer is swapped for a local one, so the output is lost; callers must pass a
		// real buffer.
		if (buf == null)
			buf = new StringBuffer();
		
		buf.append("<TABLE BORDER BORDERCOLOR=\"blue\">").append(NEW_LINE);
	}
	
	
	public static void addTableTagEnd(StringBuffer buf)
	{
		if (buf == null)
			buf = new StringBuffer();
		
		buf.append("</TABLE>").append(NEW_LINE);
	}
	
	
	public static void addTableCellHeader(StringBuffer buf)
	{
		if (buf == null)
			buf = new StringBuffer();
		
		buf.append(TAB).append("<TR>").append(NEW_LINE);
		buf.append(TAB).append("<TD WIDTH=").append(CELL_WIDTH_1).append("><B>Time</B></TD>").append(NEW_LINE);
		buf.append(TAB).append("<TD WIDTH=").append(CELL_WIDTH_2).append("><B>Message</B></TD>").append(NEW_LINE);
		buf.append(TAB).append("</TR>").append(NEW_LINE);
	}
	
	
	public static void addTableCell(StringBuffer buf, String[] msg1, String[] msg2,
			                        String[] stackTrace)
	{		
		if (buf == null)
			buf = new StringBuffer();

		buf.append(TAB).append("<TR>").append(NEW_LINE);
		buf.append(TAB).append("<TD WIDTH=").append(CELL_WIDTH_1).append(">").append(NEW_LINE);

		for (int i=0; msg1 != null && i<msg1.length; i++)
		{
			if (msg1[i] != null)
				buf.append(TAB).append(msg1[i]).append("<br>").append(NEW_LINE);
		}

		buf.append(TAB).append("</TD>").append(NEW_LINE);
		buf.append(TAB).append("<TD WIDTH=").append(CELL_WIDTH_2).append(">").append(NEW_LINE);

		for (int i=0; msg2 != null && i<msg2.length; i++)
		{
			if (msg2[i] != null)
				buf.append(TAB).append(msg2[i]).append("<br>").append(NEW_LINE);
		}
		
		if (stackTrace != null && stackTrace.length > 0)
		{	
			// The paragraph opens only when there is a trace, but the closing tag below is always
			// written.
			buf.append(TAB).append("<p><B>").append("StackTrace").append("</B><br>");
			buf.append(NEW_LINE);
		}

		for (int i=0; stackTrace != null && i<stackTrace.length; i++)
		{
			// Indent lines that start with a tab
			String newLine = stackTrace[i].replaceAll("^\t", "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"); 
			buf.append(TAB2).append(newLine).append("<br>").append(NEW_LINE);
		}
		
		buf.append(TAB).append("</p>").append(NEW_LINE);
		buf.append(TAB).append("</TD>").append(NEW_LINE);
		buf.append(TAB).append("</TR>").append(NEW_LINE);
	}

	
	/**
	 * Encodes plain text for inclusion in HTML output.
	 */
	private static String escapeHtml(String text)
	{
		// Null stays null, so addTableCell then skips that cell line.
		if (text == null)
			return null;
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				// Single quotes are escaped too, so text is safe inside either attribute quote
				// style.
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	
	/**
	 * This method formats the time as a string 
	 * 
	 * @return String
	 */
	public static String formatTimeString(Calendar c)
	{
		StringBuffer timeString = new StringBuffer();
		
		// Month is zero-based in Calendar, hence the +1; date parts are not padded, and
		// milliseconds are not either, e.g. 5 ms gives ".5".
		timeString.append(c.get(Calendar.MONTH)+1).append("/").append(c.get(Calendar.DATE)).append("/")
		          .append(c.get(Calendar.YEAR)).append(" ")
		          .append((c.get(Calendar.HOUR_OF_DAY) < 10 ? "0" : "") + c.get(Calendar.HOUR_OF_DAY)).append(":")
		          .append((c.get(Calendar.MINUTE) < 10 ? "0" : "") + c.get(Calendar.MINUTE)).append(":")
		          .append((c.get(Calendar.SECOND) < 10 ? "0" : "") + c.get(Calendar.SECOND)).append(".")
		          .append(c.get(Calendar.MILLISECOND));
		
		return timeString.toString();
	}

	
	/**
	 * This method uses the new MXBean to get thread counts for the current 
	 * JVM and returns it.
	 * 
	 * @return String
	 */
	private String getThreadInfo()
	{
		ThreadMXBean threadBean = ManagementFactory.getThreadMXBean();
		
		// Really need to do something with this info.  For now, just returning it.
		int threadCount = threadBean.getThreadCount();
		
        String info = "ProcessID=" + getProcessID() +
                      ", ThreadID=" + Thread.currentThread().getId() + 
                      ", ThreadCount=" + threadCount;
        
        return info;
	}
	
	
    /**
     * This method uses the RuntimeMXBean to obtain the Java VM process id for
     * the currently executing Java program.
     * 
     * @return String
     */
    private String getProcessID()
    {
        if (processID == null)
        {
            String jvmName = ManagementFactory.getRuntimeMXBean().getName();
            // The runtime name is taken as "pid@host"; the part before '@' is parsed as the
            // process id.
            int index = jvmName.indexOf('@');

            // Without '@' the whole name is returned uncached, so it is fetched again on each
            // call.
            if (index < 0)
            	return jvmName;
            
            try {
                processID = Long.parseLong(jvmName.substring(0, index));
            } catch (NumberFormatException e) {}
        }

        // A non-numeric prefix leaves the id unset, so "0" is shown and parsing is retried on each
        // record.
        return processID == null ? "0" : processID.toString();
    }
}
