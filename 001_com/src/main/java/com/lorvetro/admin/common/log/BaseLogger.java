package com.lorvetro.admin.common.log;

import com.lorvetro.admin.common.exceptions.AdminServerException;
import com.lorvetro.admin.common.exceptions.StackTrace;

import java.util.Date;

import org.apache.log4j.Level;

/**
 *The BaseLogger class serves as a base implementation for the many different
   logging mechanisms necessary for ADM applications.  */
public abstract class BaseLogger implements ILogger
{
  /**
   * Set true only once a subclass can actually write; the exception and warning entry points check
   * it before building a message.
   */
  protected boolean m_inited = false;

  /**
   *Package-private so only loggers in this package can extend BaseLogger */
  BaseLogger()
  {

  }

  /**
   *Subclasses must implement methods that perform the actual writing to the log file */
  protected abstract void log(Level lvl,
                              String caller,
                              String location,
                              String msg,
                              Throwable t,
                              String trace);

  /**
   *Subclasses must implement methods that checks whether to write the log entry or not based on level */
  protected abstract boolean isLoggable(Level lvl);

  /**
   *Return the current time in milliseconds */
  protected long getTime()
  {
    return (new Date()).getTime();
  }

  /**
   *Log exceptions of the class AdminServerException */
  public void logException(AdminServerException e)
  {
    // The exception always goes to both standard output and standard error, even when this logger
    // is not initialized or its level filters it out.
    System.out.println( e.getMessage());
    e.printStackTrace(System.out);
    System.err.println( e.getMessage());
    e.printStackTrace(System.err);
    // make sure nobody has blown away the logger (null pointers when calling logs)
    if(m_inited && (isLoggable(Level.ERROR) ||isLoggable(Level.INFO)))
    {
      // This is written at ERROR even when only INFO is enabled, because the guard accepts either
      // level. The message reads "[EXCEPTION].[class name]: message".
      String msg = "[EXCEPTION]." + "[" + e.getClass().getName() + "]: " + e.getMessage();
      // The trace is passed separately. When a base exception is present, the writers show that
      // throwable instead of this text.
      String trace = e.getExceptionTrace().trim();
      Throwable baseException = e.getBaseException();

      log(Level.ERROR, e.getDsStackTrace().getCallerName(), e.getDsStackTrace().getLocation(), msg, baseException, trace);
    }
  }

  /**
   *Log warning exceptions of the class AdminServerException */
  public void logWarning(AdminServerException e)
  {
    if(m_inited && (isLoggable(Level.WARN) ||isLoggable(Level.INFO)))
    {
      String msg = "[WARNING]." + "[" + e.getClass().getName() + "]: " + e.getMessage();
      String trace = e.getExceptionTrace().trim();
      if (trace.length() >0)
      {
         // Warnings carry the trace inside the message text, so it still shows when a base
         // exception causes the writer to skip the separate trace.
         msg = msg + "\nStack Trace:\n" + trace;
      }
      Throwable baseException = e.getBaseException();

      log(Level.WARN, e.getDsStackTrace().getCallerName(), e.getDsStackTrace().getLocation(), msg, baseException, trace);
    }
  }

  /**
   *Log warning exceptions without using the class exception AdminServerException */
  public void logWarning(StackTrace caller, String str)
  {
    if(m_inited && (isLoggable(Level.WARN) ||isLoggable(Level.INFO)))
    {
      String msg = "[WARNING]: " + str;

      // logMsg checks the WARN level again. The outer check is what adds the m_inited requirement.
      logMsg(Level.WARN, caller, msg);
    }
  }

  /**
   *Log a message */
  public void logMsg(Level lvl, StackTrace caller, String msg)
  {
    // This path does not check m_inited, so a subclass's isLoggable must return false while it
    // cannot write. caller must not be null.
    if(isLoggable(lvl))
      {
        log(lvl, caller.getCallerName(), caller.getLocation(), msg, null, null);
      }
  }

  /**
   *Used to log an object as a string */
  public void logObject(Level lvl, StackTrace caller, Object obj)
  {
    if(isLoggable(lvl))
      {
        // obj must not be null, since its class name is read before the message is built.
        String msg = "[OBJECT]." + "[" + obj.getClass().getName() + "]: " + obj.toString();

        log(lvl, caller.getCallerName(), caller.getLocation(), msg, null, null);
      }
  }

  /**
   *Log an SQL statement at the INFO level */
  public void logSQL(StackTrace caller, String sql)
  {
    if(isLoggable(Level.INFO))
      {
        // There is no space after the colon, unlike the warning prefix.
        String msg = "[SQL]:" + sql;
        log(Level.INFO, caller.getCallerName(), caller.getLocation(), msg, null, null);
      }
  }

}
