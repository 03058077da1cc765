package com.lorvetro.admin.common.log;

import com.lorvetro.admin.common.exceptions.StackTrace;

import java.io.File;
import java.util.Date;
import java.util.Hashtable;
import java.util.logging.Level;

import org.apache.log4j.HTMLLayout;
import org.apache.log4j.Logger;
import org.apache.log4j.RollingFileAppender;

/**
 *The Log4jLogger class uses the open source 3rd party code Log4j for creating logs.  */
public class Log4jLogger extends BaseLogger
{
  Logger m_logger = null;

  /**
   * Maps java.util.logging levels to log4j levels. FINE and finer map to ALL, CONFIG maps to
   * DEBUG, and any unmapped level yields null from getLog4jLevel.
   */
  protected static Hashtable LEVEL_MAP = null;
  static
  {
    LEVEL_MAP = new Hashtable();

    LEVEL_MAP.put(Level.ALL, org.apache.log4j.Level.ALL);
    LEVEL_MAP.put(Level.CONFIG, org.apache.log4j.Level.DEBUG);
    LEVEL_MAP.put(Level.FINE, org.apache.log4j.Level.ALL);
    LEVEL_MAP.put(Level.FINER, org.apache.log4j.Level.ALL);
    LEVEL_MAP.put(Level.FINEST, org.apache.log4j.Level.ALL);
    LEVEL_MAP.put(Level.INFO, org.apache.log4j.Level.INFO);
    LEVEL_MAP.put(Level.OFF, org.apache.log4j.Level.OFF);
    LEVEL_MAP.put(Level.SEVERE, org.apache.log4j.Level.ERROR);
    LEVEL_MAP.put(Level.WARNING, org.apache.log4j.Level.WARN);
  }

  /**
   *Creates an uninitialized logger; init must be called before anything is logged */
  public Log4jLogger()
  {
    m_inited = false;
  }

  /**
   *Use to set the level so the only the desired exceptions appear to the log like WARN, INFO, ALL, etc. */
  public void setLogLevel(org.apache.log4j.Level lvl)
  {
    // Requires a successful init, because m_logger stays null until then.
    m_logger.setLevel(lvl);
  }

  /**
   *Called by LoggerFactory to properly setup the log for the log4j Logger
   */
  public void init(String loggerName, String logFileName, int fileSize, int fileCount, org.apache.log4j.Level level)
  {
    try
    {
      File file = new File(logFileName);
      // The file is created up front so that a bad path or missing permission lands in the catch
      // and disables this logger.
      if (!file.exists())
      {
        file.createNewFile();
      }

      // Append mode keeps earlier entries across restarts. Entries are written as HTML.
      RollingFileAppender rfa = new RollingFileAppender(new HTMLLayout(),
                                                        logFileName,
                                                        true);
      rfa.setImmediateFlush(true);
      // fileSize is in bytes. fileCount is how many rolled backups are kept beside the current
      // file.
      rfa.setMaximumFileSize(fileSize);
      rfa.setMaxBackupIndex(fileCount);
      // Log4j returns the same instance for the same name, so managers that share a name share its
      // level and appenders.
      m_logger = Logger.getLogger(loggerName);
      m_logger.setLevel(level);
      m_logger.addAppender(rfa);
      // This is set last so that a failure at any step above leaves the logger disabled.
      m_inited = true;
    }
    catch( Exception e)
    {
      System.out.println(StackTrace.make(this).getLocation()
                         + ": " + "Error initializing log4j logger: " + e);
      System.out.println(StackTrace.make(this).getLocation()
                         + ": " + "Logging through log4j will be disabled for log file: " + logFileName);
      m_inited = false;
    }
  }

  /**
   *Called by the class Log4jLogger to check whether a level exception should be logged to the file or not */
  protected boolean isLoggable(org.apache.log4j.Level level)
  {
    if (m_inited)
      return m_logger.isEnabledFor(level);

    return false;
  }

  /**
   *Called by the class Log4jLogger to log messages to the file */
  protected void log(org.apache.log4j.Level level, String caller, String location, String msg, Throwable t, String trace)
  {
    // in case something has gone wrong and the logger has been closed
    if (!m_inited)
    {
        return;
    }

    // build a string buffer of our log message
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    sb.append(caller);
    sb.append("]");
    sb.append("@[");
    sb.append(LoggerUtils.formatDateForDisplay(new Date()));
    sb.append("]");
    // A trace replaces the location only when no throwable is attached, since log4j renders the
    // throwable's own stack.
    if (((trace != null) && (t == null)) && (trace.length()>0))
    {
      sb.append("@[");
      sb.append(trace);
      sb.append("]:");
    } else
     if ((location != null) && (location.length()>0))
    {
      sb.append("@[");
      sb.append(location);
      sb.append("]: ");
    }
    sb.append(msg);

    // write out the log
    m_logger.log(caller, level, sb.toString(), t);
  } // log

  public void setLevelAll()
  {
    m_logger.setLevel(org.apache.log4j.Level.ALL);
  }

  public void setLevelInfo()
  {
    m_logger.setLevel(org.apache.log4j.Level.INFO);
  }

  protected org.apache.log4j.Level getLog4jLevel(Level level)
  {
    return (org.apache.log4j.Level)LEVEL_MAP.get(level);
  }
}
