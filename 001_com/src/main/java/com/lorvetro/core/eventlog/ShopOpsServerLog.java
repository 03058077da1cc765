package com.lorvetro.core.eventlog;

import com.lorvetro.common.logging.CommonLogConfigFileUtils;
import com.lorvetro.common.logging.CommonLogManager;
import com.lorvetro.common.logging.XMLFormatter;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * This class is responsible for 
 * 1.	Creating and configuring dstop loggers,
 * 2.	Providing the log folder.
 */
public class ShopOpsServerLog
{
  /** The log file base name for shopops server */
  private static final String FILE_NAME_PREFIX = "ShopOpsServerLog";
  private static final String FILE_EXT = "xml";
  /**
   * The %u and %g placeholders give the unique number and the generation, so rotation yields names
   * like ShopOpsServerLog0.0.xml, ShopOpsServerLog0.1.xml.
   */
  private static final String FILE_NAME = FILE_NAME_PREFIX + "%u.%g" + "." + FILE_EXT;
  private static final String DEV_PLANTOPS_SUBFOLDER = "PlantOperations" + File.separatorChar + "bldPlantOperations" + File.separatorChar + "code";

  private static Properties logProps;
  private static String shopOpsServerHome = CommonLogManager.getCommonDir();
  private static String defaultLogFolder = shopOpsServerHome + File.separator + ".." + File.separatorChar + "logs";
  private static String defaultApplicationLogFolder = shopOpsServerHome + File.separator + ".." + File.separatorChar + "applicationlogs";
  private static String logFolder;
  
  static {
    try{
      // Resolving the canonical path turns the ".." segment into a real folder, so the dev check
      // and logged paths see the resolved name.
      defaultLogFolder = (new File(defaultLogFolder)).getCanonicalPath();
    }catch(IOException ex){
      //Keep the non-canonical path
    } 
    // The dev check needs a match past position 0, so a path that starts with the subfolder string
    // is not redirected.
    if (defaultLogFolder.indexOf(DEV_PLANTOPS_SUBFOLDER) > 0){
      defaultLogFolder = CommonLogManager.DEFAULT_ADVANTAGE_HOME + File.separatorChar + CommonLogManager.DEFAULT_LOG_SUBDIR_FOR_SHOP_OPS_SERVER;     
    }
    // Until setLogFolder is called with a non-null path, every logger and file lookup uses this
    // default.
    logFolder = defaultLogFolder;
  
    
  }
  
  
  /**
   * This get logger will write to the current log folder.  To set 
   * a defined folder, call setLogFolder(shopOpsServerLogfolder);
   * @return logger 
   * @throws Exception
   */
  public static Logger getLogger() throws Exception
  {
    // The folder is read on each call, so a logger obtained before setLogFolder keeps the old
    // folder in its template.
    StringBuffer fileNameTemplate=new StringBuffer();
    fileNameTemplate.append(logFolder);
    fileNameTemplate.append(File.separator);
    fileNameTemplate.append(FILE_NAME);
    String logFileName = fileNameTemplate.toString();
    XMLFormatter formatter=new XMLFormatter();
    Properties props=getLogConfigProperties();
    Logger logger = CommonLogManager.getDSTopInstance("mes.shopops.server", logFileName, props, formatter);
    // Runs on every call, after the named logger is obtained.
    CommonLogManager.setThirdPartyLoggers();
    return logger;
  }
  
  public static String getApplicationLogger() throws Exception
  {
    StringBuffer fileNameTemplate=new StringBuffer();
    fileNameTemplate.append(defaultApplicationLogFolder);
    fileNameTemplate.append(File.separator);
    fileNameTemplate.append("ApplicationLog.txt");
    String logFileName = fileNameTemplate.toString();
    return logFileName;
  }
  
  /**
   * Get the most recently modified ShopOpsServerLog xml file in the log folder.
   * @return File - The last modified ShopOpsServerLog file or null if none exists
  **/
  public static File getLogFile(){
         File result = null;
         File logdir=new File(logFolder);
         // listFiles returns null when the folder is missing or unreadable; the null check below
         // then yields a null result.
         File[] files = logdir.listFiles(new FileFilter() {
              public boolean accept(File pathname) {
                  if (pathname.getName().startsWith(FILE_NAME_PREFIX) && "xml".equalsIgnoreCase(getExtension(pathname)))
                      return true;
                   else
                      return false;
              }
              private String getExtension(File f) {
                  String ext = null;
                  String s = f.getName();
                  int i = s.lastIndexOf('.');
                  // A leading dot (hidden file) or a trailing dot gives no extension, so such
                  // names are rejected.
                  if (i > 0 &&  i < s.length() - 1) {
                      ext = s.substring(i+1);
                  }
                  return ext;
              }
          });
          // Ties on lastModified keep the earlier file in listing order, which is not a fixed
          // order.
          if (files != null && files.length > 0){
              result = files[0];
              for (int i=1; i < files.length; i++) {
                if (result.lastModified() < files[i].lastModified())
                  result = files[i];
              }
              return result;
          }
          return result;
      }
  
  
  /**
   * 
   * @return current log file name
   */
  public static String getCurrentLogFileName(){
	  StringBuffer fileName = new StringBuffer();
	  fileName.append(logFolder);
	  fileName.append(java.io.File.separator);
	  fileName.append(FILE_NAME_PREFIX);
	  // Generation 0 with unique number 0 is the file the handler writes first, so this name holds
	  // only while no second handler instance holds the lock.
	  fileName.append("0.0.");
	  fileName.append(FILE_EXT);	  
	  return fileName.toString();
  }
  
  public static String getDefaultLogFolder(){
    return defaultLogFolder;
  }
  public static String getLogFolder(){
    return logFolder;
  }
  
  public static Properties getLogConfigProperties() throws Exception{
    // Built lazily once; setLogConfigProperties replaces it, and only loggers created afterwards
    // see the new values.
    if(logProps==null){
      logProps=new Properties();
      // Defaults: SEVERE level, 4 rotated files of 2000000 bytes each.
      CommonLogConfigFileUtils.setDefaultValues(logProps,"LogLevel","SEVERE","LogFileCount",4, "LogFileSize",2000000);
    }
    return logProps;
  }

  public static void setLogConfigProperties(String logLevel,int fileSize,int fileCount){
    logProps=new Properties();
    CommonLogConfigFileUtils.setDefaultValues(logProps,"LogLevel",logLevel,"LogFileCount",fileCount, "LogFileSize",fileSize);
  }
  
  /**
   * This would allow the calling agent to set a log folder for the ShopOpsServerLogger.
   * If this is never called then the logFolder would be the default log folder.
   * A null folder is ignored.
   * @param fullPathLogFolder -The fully qualified path to write the log files
   */
  public static void setLogFolder(String fullPathLogFolder){
    if (fullPathLogFolder != null)
      logFolder = fullPathLogFolder;
  }
}
