package com.lorvetro.admin.common.log;

import com.lorvetro.admin.common.exceptions.AdminServerException;
import com.lorvetro.admin.common.exceptions.HandlerLogManager;
import com.lorvetro.admin.common.exceptions.StackTrace;

import org.apache.log4j.Level;

public class LogManager extends HandlerLogManager implements ILogManager
{
  /**
   * Starts as an empty array so every loop is harmless before any logger is added.
   */
  private ILogger[] m_loggers = new ILogger[] {};

  public LogManager()
  {
  }

  public void setLoggers(ILogger[] loggers)
  {
    // The given array is kept as is and replaces any loggers added before.
    m_loggers = loggers;
  }

  public void setFileLoggerLevelAll( )
  {
    for (int i = 0; i < m_loggers.length; i++)
    {
      // Only file loggers change level; the console logger keeps its own level.
      if (m_loggers[i] instanceof Log4jLogger)
      {
        ((Log4jLogger)m_loggers[i]).setLevelAll();
      }
    }
  }

  public void setFileLoggerLevelInfo()
  {
    for (int i = 0; i < m_loggers.length; i++)
    {
      if (m_loggers[i] instanceof Log4jLogger)
      {
        ((Log4jLogger)m_loggers[i]).setLevelInfo();
      }
    }
  }

  public Throwable logException(String msg, AdminServerException xe)
  {
    if (xe != null)
    {
      // The new exception keeps the original's stack trace location, with its message becoming
      // "msg: original message".
      AdminServerException xe2 = new AdminServerException(xe.getDsStackTrace(), msg + ": " + xe.getMessage());
      logException(xe2);
    }

    // Returns the original exception, not the wrapper, so a rethrow keeps its type.
    return xe;
  }

  public Throwable logException(AdminServerException xe)
  {
    if (xe != null)
    {
      for (int i = 0; i < m_loggers.length; i++)
      {
        m_loggers[i].logException(xe);
      }
    }

    return xe;
  }

  /**
   * The public method exposed to the caller for logging a Throwable,
   * which is turned into an AdminServerException before logging.
   */
  public Throwable logException(StackTrace caller, Throwable t)
  {
    // A null caller or throwable logs nothing, but t is still returned.
    if (caller != null && t != null)
    {
      AdminServerException xe = new AdminServerException(caller, t);
      logException(xe);
    }

    return t;
  }

  /**
   * The public method exposed to the caller for logging a Throwable,
   * which is turned into an AdminServerException before logging.
   */
  public Throwable logException(StackTrace caller, String msg, Throwable t)
  {
    if (caller != null && t != null)
    {
      AdminServerException xe = new AdminServerException(caller, msg, t);
      logException(xe);
    }

    return t;
  }

  /**
   * Log warnings without using the AdminServerException class
   */
  public void logWarning(StackTrace caller, String msg)
  {
    // Goes straight to each logger's logMsg at WARN, without the "[WARNING]: " prefix that
    // BaseLogger.logWarning adds.
    logMsg(Level.WARN, caller, msg);
  }

  /**
   * The public method exposed to the caller for logging warning level of AdminServerExceptions
   * taken in and turned into AdminServerException before logging.
   */
  public void logWarning(String msg, AdminServerException xe)
  {
    if (xe != null)
    {
      AdminServerException xe2 = new AdminServerException(xe.getDsStackTrace(), msg + ": " + xe.getMessage());
      logWarning(xe2);
    }
  }

  /**
   * The public method exposed to the caller for logging AdminServerExceptions
   * at the warning level.
   */
  public void logWarning(AdminServerException xe)
  {
    if (xe != null)
    {
      for (int i = 0; i < m_loggers.length; i++)
      {
        m_loggers[i].logWarning(xe);
      }
    }
  }

  /**
   * The public method exposed to the caller for logging a Throwable
   * taken in and turned into AdminServerException before logging.
   */
  public void logWarning(StackTrace caller, Throwable t)
  {
    if (caller != null && t != null)
    {
      AdminServerException xe = new AdminServerException(caller, t);
      logWarning(xe);
    }
  }

  /**
   * The public method exposed to the caller for logging a Throwable
   * taken in and turned into AdminServerException before logging.
   */
  public void logWarning(StackTrace caller, String msg, Throwable t)
  {
    if (caller != null && t != null)
    {
      AdminServerException xe = new AdminServerException(caller, msg, t);
      logWarning(xe);
    }
  }

  public void logMsg(Level lvl, StackTrace caller, String msg)
  {
    for (int i = 0; i < m_loggers.length; i++)
    {
      m_loggers[i].logMsg(lvl,caller, msg);
    }
  }

  public void logObject(Level lvl, StackTrace caller, Object obj)
  {
    for (int i = 0; i < m_loggers.length; i++)
    {
      m_loggers[i].logObject(lvl, caller, obj);
    }
  }

  public void logInfo(StackTrace caller, String str)
  {
    for (int i = 0; i < m_loggers.length; i++)
    {
      m_loggers[i].logMsg(Level.INFO, caller, str);
    }
  }

  public void logSQL(StackTrace caller, String str)
  {
    for (int i = 0; i < m_loggers.length; i++)
    {
      m_loggers[i].logSQL(caller, str);
    }
  }

    public void addLogger(ILogger logger)
    {
        // Builds an array one slot longer. Adding the same logger twice makes it write every entry
        // twice.
        ILogger [] lgrs = new ILogger[m_loggers.length + 1];
        int i = 0;

        for(i = 0; i < m_loggers.length; i++)
        {
            lgrs[i] = m_loggers[i];
        }

        lgrs[i] = logger;
        m_loggers = lgrs;
    }

    public void logMsg(Class caller, String msg)
    {
        // This class-based entry point always logs at INFO.
        logMsg(Level.INFO,StackTrace.make(caller), msg);
    }

    public void logErr(Class caller, String msg, Throwable t)
    {
        StackTrace st = StackTrace.make(caller);
        AdminServerException xe = new AdminServerException(st,t);
        // t is wrapped here, and logException(caller, msg, t) wraps it once more before logging.
        logException(st,msg,xe);
    }

  public void logDebug(StackTrace caller, String str)
  {
    for (int i = 0; i < m_loggers.length; i++)
    {
      m_loggers[i].logMsg(Level.DEBUG, caller, str);
    }
  }
}
