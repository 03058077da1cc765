/*
 * Builds one log manager per admin application on first request and caches it: the data management
 * server, the plant operations server, the enterprise admin server and the enterprise admin
 * client. Each manager writes to the standard-output logger and to a rolling HTML log4j file. The
 * static initializer reads the log configuration before any getter runs, so the size, count and
 * level lookups have values. Each getter builds its log directory from the product home plus a
 * fixed subdirectory, calls make, and registers the result with HandlerLogManager.
 */
package com.lorvetro.admin.common.log;

import com.lorvetro.admin.common.exceptions.HandlerLogManager;
import com.lorvetro.admin.common.log.config.ILogConfigConstants;
import com.lorvetro.admin.common.log.config.LogConfigFileHandler;
import com.lorvetro.common.logging.CommonLogManager;

public class LogManagerFactory implements ILogConfigConstants
{
  /**
   * Cached managers, one per application; each stays null until its getter first runs, and every
   * later call returns the same instance.
   */
  private static ILogManager s_serverLogger = null;
  private static ILogManager s_clientLogger = null;
  private static ILogManager s_dmLogger = null;
  private static ILogManager s_poLogger = null;

  // static initializer to make sure the log config file is read and available
  static
  {
      LogConfigFileHandler.readLogConfig();
  }

  private static ILogManager make(String loggerName,
                                  String path,
                                  String file,
                                  int fileSize,
                                  int fileCount,
                                  String logLevel)
  {
    ILogManager lm = new LogManager();

    // The standard-output logger is added first, so LogManager sends each entry to the console
    // before the file. makeSystemOutLogger returns one shared instance, so every manager uses the
    // same console logger, at the level of whichever manager was built first.
    lm.addLogger(LoggerFactory.makeSystemOutLogger(logLevel));
    lm.addLogger(LoggerFactory.makeLog4jLogger(loggerName, path, file, fileSize, fileCount, logLevel));

    return lm;
  }

  public static ILogManager getDMAdminServerLogManager()
  {
    if (s_dmLogger == null)
    {
      String loggerName = "DataManagement Admin Server";
      String path = LoggerUtils.getAdvantageHome() + CommonLogManager.DEFAULT_LOG_SUBDIR_FOR_DATA_MANAGEMENT_ADMIN_SERVER;
      String file = "DsDataManagementAdminServer.html";
      int fileSize =  LogConfigFileHandler.getFileSize("DataManagementAdminServerLogFileSize");
      int fileCount =  LogConfigFileHandler.getFileCount("DataManagementAdminServerLogFileCount");
      String level = LogConfigFileHandler.getLogLevel("DataManagementAdminServerLogLevel");

      s_dmLogger = make(loggerName, path, file, fileSize, fileCount, level);
      // The cast holds because make always creates a LogManager, which extends HandlerLogManager.
      HandlerLogManager.registerServerHandlerLogger((HandlerLogManager)s_dmLogger);
    }

    return s_dmLogger;
  }

  public static ILogManager getPOAdminServerLogManager()
  {
    if (s_poLogger == null)
    {
      String loggerName = "PlantOperations Admin Server";
      String path = LoggerUtils.getAdvantageHome() + CommonLogManager.DEFAULT_LOG_SUBDIR_FOR_PLANT_OPS_ADMIN_SERVER;
      String file = "DsPlantOpsAdminServer.html";
      int fileSize =  LogConfigFileHandler.getFileSize("PlantOperationsAdminServerLogFileSize");
      int fileCount =  LogConfigFileHandler.getFileCount("PlantOperationsAdminServerLogFileCount");
      String level = LogConfigFileHandler.getLogLevel("PlantOperationsAdminServerLogLevel");

      s_poLogger = make(loggerName, path, file, fileSize, fileCount, level);
      HandlerLogManager.registerServerHandlerLogger((HandlerLogManager)s_poLogger);
    }

    return s_poLogger;
  }

  /**
   * The given manager is not registered with HandlerLogManager. Later calls to
   * getPOAdminServerLogManager return it as it is, and passing null makes the next call build and
   * register a new one.
   */
  protected static void setPOAdminServerLogManager(ILogManager poLogger)
  {
      s_poLogger = poLogger;
  }

  public static ILogManager getEAServerLogManager()
  {
    if (s_serverLogger == null)
    {
      String loggerName = "EA Server";
      String path = LoggerUtils.getAdvantageHome() + CommonLogManager.DEFAULT_LOG_SUBDIR_FOR_ENT_ADMIN_SERVER;
      String file = "DsEnterpriseAdminServer.html";
      int fileSize =  LogConfigFileHandler.getFileSize("EnterpriseAdminServerLogFileSize");
      int fileCount =  LogConfigFileHandler.getFileCount("EnterpriseAdminServerLogFileCount");
      String level = LogConfigFileHandler.getLogLevel("EnterpriseAdminServerLogLevel");

      s_serverLogger = make(loggerName, path, file, fileSize, fileCount, level);
      HandlerLogManager.registerServerHandlerLogger((HandlerLogManager)s_serverLogger);
    }

    return s_serverLogger;
  }

  public static ILogManager getEAClientLogManager()
  {
    if (s_clientLogger == null)
    {
      String loggerName = "EA Client";
      String path = LoggerUtils.getAdvantageHome() + CommonLogManager.DEFAULT_LOG_SUBDIR_FOR_ENT_ADMIN_CLIENT;
      String file = "DsEnterpriseAdminClient.html";
      int fileSize =  LogConfigFileHandler.getFileSize("EnterpriseAdminClientLogFileSize");
      int fileCount =  LogConfigFileHandler.getFileCount("EnterpriseAdminClientLogFileCount");
      String level = LogConfigFileHandler.getLogLevel("EnterpriseAdminClientLogLevel");

      s_clientLogger = make(loggerName, path, file, fileSize, fileCount, level);
      // Only the client manager is registered as a client handler logger; the three server
      // managers use registerServerHandlerLogger.
      HandlerLogManager.registerClientHandlerLogger((HandlerLogManager)s_clientLogger);
    }

    return s_clientLogger;
  }
}
