package com.lorvetro.admin.common.log;

import com.lorvetro.admin.common.exceptions.AdminServerException;
import com.lorvetro.admin.common.exceptions.StackTrace;

import org.apache.log4j.Level;

/**
 *This interface is used by the Admin Server(s) to log and write
   exceptions, warnings and informational messages to a log file.   */
public interface ILogger
{
  /**
   * Implementations decide on their own, from their level, whether to write.
   */
  public void logException(AdminServerException xe);
  public void logWarning(AdminServerException xe);
  public void logWarning(StackTrace caller, String str);
  public void logMsg(Level lvl, StackTrace caller, String msg); // used for logging informational messages
  public void logObject(Level lvl, StackTrace caller, Object obj);
  public void logSQL(StackTrace caller, String sql);
  /**
   * Takes effect on later calls only; nothing already written is changed.
   */
  public void setLogLevel(Level lvl); // used to set the level (ALL, INFO, WARN, etc.) of the logger
}
