package com.lorvetro.admin.common.log;

import java.util.Date;

import org.apache.log4j.Level;

/**
 * The SystemOutLogger class is used to output messages to standard output.
 */
public class SystemOutLogger extends BaseLogger
{
	private Level m_level;

	/**
	 * Creates a SystemOutLogger object and specifies the logging level.
         */
	public SystemOutLogger(Level level)
	{
            // Ready at once, since writing to standard output needs no setup.
            m_inited = true;
            m_level = level;
        }

	public void setLogLevel(Level lvl)
	{
		m_level = lvl;
	}

	protected void log(Level level, String caller, String location, String msg, Throwable t, String trace)
	{
		// build a string buffer of our log message
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		sb.append(caller);
		sb.append("]");
		sb.append("@[");
		sb.append(LoggerUtils.formatDateForDisplay(new Date()));
		sb.append("]");
			// Same rule as the file logger: a trace replaces the location only when no throwable
			// is attached.
			if ((trace != null) && (t == null) && (trace.length()>0))
			{
				sb.append("@[");
				sb.append(trace);
				sb.append("]");
			} else if ((location != null) && (location.length()>0))
			{
				sb.append("@[");
				sb.append(location);
				sb.append("] ");
			}

		// write log message for this level
		System.out.println(sb.toString());
		// An empty or null message prints only the header line.
		if ((msg != null) && (msg.length()>0))
                {
  		  System.out.println(level.toString() + ": " + msg);
		}
		if ( t != null )
		{
		  System.out.print("EXCEPTION: ");
		  t.printStackTrace(System.out);
		}
	} // protected void log

	protected boolean isLoggable(Level level)
	{
        int myLevel = m_level.toInt();
        int chkLevel = level.toInt();

	// Compares log4j integer ranks, where a higher rank is more severe. For example, ERROR passes
	// a WARN threshold but INFO does not.
	return (chkLevel >= myLevel);
	}
} // class SystemOutLogger
