/*
 * Creates the console logger and the rolling HTML log4j file logger from configuration strings.
 * Both methods first normalize the level name. It is upper-cased, and any value other than ALL,
 * INFO, WARN, ERROR or OFF, such as "DEBUG" or "verbose", becomes INFO before Level.toLevel.
 */
package com.lorvetro.admin.common.log;

import java.io.File;

import org.apache.log4j.Level;

/**
 *This class is used to create the loggers.  The Log4j logs are written in HTML
   format and roll over once the size limit has been reached. */
public class LoggerFactory
{
  /**
   * One console logger shared by all callers, made on the first makeSystemOutLogger call.
   */
  private static SystemOutLogger m_sysOutLogger = null;

  public static ILogger makeLog4jLogger(String loggerName,
                                        String path,
                                        String file,
                                        int fileSize,
                                        int fileCount,
                                        String strLevel)
  {
    Log4jLogger log4j = new Log4jLogger();

    File f = new File(path);
    if (!f.exists())
    {
        // The result of mkdirs is not checked. If the directory cannot be made, creating the file
        // in init fails, init catches the error and the logger stays disabled.
        f.mkdirs();
    }

    String logFilePath = path + File.separator + file;


    // A null level string throws NullPointerException here.
    strLevel = strLevel.toUpperCase();
    Level.ALL.toString();
    if (!(strLevel.equalsIgnoreCase(Level.ALL.toString()) || strLevel.equalsIgnoreCase(Level.INFO.toString()) ||
         strLevel.equalsIgnoreCase(Level.WARN.toString()) || strLevel.equalsIgnoreCase(Level.ERROR.toString()) ||
         strLevel.equalsIgnoreCase(Level.OFF.toString())))
    {
      strLevel = "INFO";
    }

    Level level = Level.toLevel(strLevel);

    log4j.init(loggerName, logFilePath, fileSize, fileCount, level);

    return log4j;
  }

  public static ILogger makeSystemOutLogger(String strLevel)
  {
    // If an instance has already been made
    // return this instance
    if (m_sysOutLogger == null)
    {
      // The level given on the first call is the only one applied; later calls ignore strLevel.
      strLevel = strLevel.toUpperCase();
      Level.ALL.toString();
      if (!(strLevel.equalsIgnoreCase(Level.ALL.toString()) || strLevel.equalsIgnoreCase(Level.INFO.toString()) ||
           strLevel.equalsIgnoreCase(Level.WARN.toString()) || strLevel.equalsIgnoreCase(Level.ERROR.toString()) ||
           strLevel.equalsIgnoreCase(Level.OFF.toString())))
      {
        strLevel = "INFO";
      }
      Level level = Level.toLevel(strLevel);

      m_sysOutLogger = new SystemOutLogger(level);
    }

    return m_sysOutLogger;
  }
}
