package com.lorvetro.admin.common.log;

import com.lorvetro.admin.common.exceptions.AdminServerException;
import com.lorvetro.admin.common.exceptions.StackTrace;

import org.apache.log4j.Level;

/**
 *This interface is used throughout the Admin Server(s) to log and write
   exceptions, warnings and informational messages.   */
public interface ILogManager
{
  /**
   * Replaces the whole set of loggers; addLogger appends one instead.
   */
  public void setLoggers(ILogger[] loggers);
  public void addLogger(ILogger logger);
  public void setFileLoggerLevelAll();
  public void setFileLoggerLevelInfo();

  // logging methods that use the AdminServerException class
  public Throwable logException(AdminServerException xe);
  /**
   * These methods return the given throwable so a caller can log and rethrow in one expression.
   */
  public Throwable logException(String msg, AdminServerException xe);

  // variants of the above logging methods that take in the more standard Throwable
  public Throwable logException(StackTrace caller, Throwable t);
  public Throwable logException(StackTrace caller, String str, Throwable t);

  // logging methods that use the AdminServerException class (warning in this case though)
  public void logWarning(StackTrace caller, String str); // use this method for just logging a message to the warning
  /**
   * Logs at WARN through every logger; a null exception writes nothing.
   */
  public void logWarning(AdminServerException xe);
  public void logWarning(String msg, AdminServerException xe);

  // variants of the above warning methods that take in the more standard Throwable
  public void logWarning(StackTrace caller, Throwable t);
  public void logWarning(StackTrace caller, String str, Throwable t);

  // common routines for logging
  public void logMsg(Level lvl, StackTrace caller, String msg); // used for WARN, ERROR and INFO messages
  public void logObject(Level lvl, StackTrace caller, Object obj);
  /**
   * Written at INFO through each logger's logMsg.
   */
  public void logInfo(StackTrace caller, String str);
  public void logSQL(StackTrace caller, String str);
  /**
   * Written at DEBUG; the level filters used by the factory never accept DEBUG as a configured
   * level.
   */
  public void logDebug(StackTrace caller, String str); // logs a message at the DEBUG level
}
