/*
 * Sets up java.util.logging loggers for named components and writes each one's records to a
 * size-limited, rotating file. getDSTopInstance turns level, file count and file size settings
 * into values, then initLogFile builds the logger and its FileHandler the first time a component
 * is seen. m_initializedComponents records which components are set up. addLogComponent lets
 * another logger name share the handlers of a component already set up, so it only acts after at
 * least one getDSTopInstance call has succeeded. setThirdPartyLoggers feeds entries from
 * log.config into addLogComponent or into system properties.
 */
package com.lorvetro.common.logging;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

public class CommonLogManager
{

    public static final String COMP_ENT_ADMIN_SERVER = "mes.admin.server";
    public static final String COMP_ENT_ADMIN_CLIENT = "mes.admin.client";
    public static final String COMP_ENT_ADMINTOOL_SERVER = "mes.admintool.server";
    public static final String COMP_PLANT_OPS_ADMIN_SERVER = "mes.shopflow.admin.server";
    public static final String COMP_PLANT_OPS_CLIENT = "mes.shopflow.client";
    public static final String COMP_PLANT_OPS_SERVER = "mes.shopflow.server";
    public static final String COMP_PLANT_OPS_XFR = "mes.shopflow.xfr";
    public static final String COMP_SHOP_OPS_SERVER = "mes.shopops.server";

    public static final String HPUX_OS_NAME = "HP-UX";
    public static final String LINUX_OS_NAME = "Linux";
    public static final String SOLARIS_OS_NAME = "Solaris";
    public static final String SUNOS_OS_NAME = "SunOS";
    public static final String WINDOWS_OS_NAME = "Windows";

    /**
     * Used as the FileHandler byte limit per file. With DEFAULT_FILE_COUNT, rotation keeps up to 4
     * files of about 2,000,000 bytes each.
     */
    public static final int DEFAULT_FILE_SIZE = 2000000; //2 MB;
    public static final int DEFAULT_FILE_COUNT = 4;
    public static final boolean DEFAULT_FILE_APPEND_MODE = true;
    public static final String DEFAULT_LOG_LEVEL = "SEVERE";
    /**
     * Evaluated once, when the class loads. Later changes to mes_client_dir or user.home do not
     * move it. CommonLogConfigFileUtils looks for logs/log.config under this folder.
     */
    public static final String DEFAULT_ADVANTAGE_HOME = getDefaultAdvancedDir();
    public static final String DEFAULT_USERAPPDATA_HOME = getUserHomeDir() +
                                                          System.getProperty("file.separator") + "Application Data" +
                                                          System.getProperty("file.separator") + "CIMIP"; 
    public static final String LOGS = "logs";
    /**
     * These subdirectories are relative paths meant to go under a home folder, for example
     * "logs/PlantOpsServer" where the separator is '/'.
     */
    public static final String DEFAULT_LOG_SUBDIR_FOR_PLANT_OPS_SERVER =
        LOGS + System.getProperty("file.separator") + "PlantOpsServer";
    public static final String DEFAULT_LOG_SUBDIR_FOR_PLANT_OPS_CLIENT =
        LOGS + System.getProperty("file.separator") + "PlantOpsClient";
    public static final String DEFAULT_LOG_SUBDIR_FOR_SHOP_OPS_SERVER =
        LOGS + System.getProperty("file.separator") + "ShopOpsServer";
    public static final String DEFAULT_LOG_SUBDIR_FOR_PLANT_OPS_XFR =
        LOGS + System.getProperty("file.separator") + "DataManagement";
    public static final String DEFAULT_LOG_SUBDIR_FOR_ENT_ADMIN_SERVER =
        LOGS + System.getProperty("file.separator") + "EnterpriseAdminServer";
    public static final String DEFAULT_LOG_SUBDIR_FOR_ENT_ADMIN_CLIENT =
        LOGS + System.getProperty("file.separator") + "EnterpriseAdminClient";
    public static final String DEFAULT_LOG_SUBDIR_FOR_PLANT_OPS_ADMIN_SERVER =
        LOGS + System.getProperty("file.separator") + "PlantOpsAdminServer";
    public static final String DEFAULT_LOG_SUBDIR_FOR_DATA_MANAGEMENT_ADMIN_SERVER =
        LOGS + System.getProperty("file.separator") + "DataManagementAdminServer";
    public static final String DEFAULT_LOG_SUBDIR_FOR_APPLICATION_LOG =
        LOGS + System.getProperty("file.separator") + "ApplicationLog";
    private static final String APPLICATION_LOG_FILE_NAME_PREFIX = "ApplicationLog";
    private static final String APPLICATION_LOG_FILE_EXT = "txt";
    /**
     * Evaluates to "ApplicationLog.txt".
     */
    public static final String APPLICATION_LOG_FILE_NAME =
        APPLICATION_LOG_FILE_NAME_PREFIX + "." + APPLICATION_LOG_FILE_EXT;

    /**
     * Names of components whose logger has been set up. A component is added only at the end of a
     * successful initLogFile, so a failure partway through leaves it absent and the next
     * getDSTopInstance call tries again.
     */
    private static List<String> m_initializedComponents = new Vector<String>();

    /**
     * Set only after setThirdPartyLoggers finishes without an exception, so a failed read is
     * retried on the next call.
     */
    private static boolean thirdPartyLoggersSet = false;
    
    // IMO Top (Domain Specific) Logger Instance
    public static Logger getDSTopInstance(String component, String fileName, Properties props,
                                          Formatter formatter)
    {
        // Normally, CommonLogConfigFileUtils.readLogConfigProperties(), which
        // returns a Properties object, is called to create the "props"
        // parameter.  Note that this object has properties named for MES
        // properties, rather than properties named using the "legacy"
        // convention, which is used in the log.config file.  See the
        // comments in the readLogConfigProperties() function in the
        // CommonLogConfigFileUtils class for details.

        String strLevel = (String) props.get(CommonLogConfigFileUtils.PROP_NAME_LOG_LEVEL);
        // A missing entry falls back to the class defaults. For example, a LogLevel of "INFO" with
        // no count or size gives INFO, 4 files and 2000000 bytes. A bad number or level name
        // throws here, outside getDSTopLogger's catch, so it reaches the caller.
        String strFileCount = (String) props.get(CommonLogConfigFileUtils.PROP_NAME_LOG_FILE_COUNT);
        String strFileSize = (String) props.get(CommonLogConfigFileUtils.PROP_NAME_LOG_FILE_SIZE);

        Level level =
            strLevel == null ? Level.parse(DEFAULT_LOG_LEVEL) : Level.parse(strLevel);
        
        int fileCount =
            strFileCount == null ? DEFAULT_FILE_COUNT : Integer.parseInt(strFileCount);
        
        int fileSize =
            strFileSize == null ? DEFAULT_FILE_SIZE : Integer.parseInt(strFileSize);
        
        return getDSTopInstance(component, fileName, fileSize, fileCount, level, formatter);
    }

    // IMO Top (Domain Specific) Logger Instance
    public static Logger getDSTopInstance(String component, String fileName, int maxFileSize,
                                          int maxFileCount, Level logLevel, Formatter formatter)
    {
        // With a null component or fileName, nothing is initialized or recorded.
        if ((component == null) || (fileName == null))
            return null;

        return getDSTopLogger(component, fileName, maxFileSize, maxFileCount, logLevel, formatter);
    }
    
    private static Logger getDSTopLogger(String component, String fileName, int maxFileSize,
                                         int maxFileCount, Level logLevel, Formatter formatter)
    {
        try
        {
            // Setup happens only the first time a component name is seen. Later calls return the
            // same logger and ignore the fileName, size, count, level and formatter passed in.
            if (!m_initializedComponents.contains(component))
                initLogFile(component, fileName, maxFileSize, maxFileCount, logLevel, formatter);

            return LogManager.getLogManager().getLogger(component);
        }
        catch (Throwable t)
        {
            // Any Throwable from setup, including reflection failures in the XML helpers, ends
            // here, so callers must handle a null logger.
            System.out.println("Could not get top logger: " + t.getMessage());

            t.printStackTrace();

            return null;
        }

    }//getDSTopLogger method...


   private static synchronized void initLogFile(String component, String fileName,
                                                int maxFileSize, int maxFileCount,
                                                Level logLevel, Formatter formatter)
       throws Exception
   {
        // The two flags are set only by the class probes below. If the vendor comes from the
        // system property, both stay false, and only the string comparisons further down react to
        // it.
        boolean isWeblogic = false;
        boolean isWebsphere = false;
        
        
        // detect the J2EE framework we are running in        
        String j2eeVendor = System.getProperty("com.lorvetro.shopflow.j2eevendor");
        // Probes run in order WebLogic, WebSphere, GlassFish, and each one runs only if the
        // previous probes failed. For example, with no property, no WebLogic class, no IBM class
        // and the GlassFish class present, the value goes "notWeblogic", then
        // "notWeblogicNotWebsphere", then "glassfish". If nothing is found, it ends as
        // "notWeblogicNotWebsphereNotGlassFish", which matches none of the branches below.
        if (j2eeVendor == null) {
            try  
            {  
                Class.forName("weblogic.utils.StringUtils");  
                j2eeVendor = "weblogic";
                isWeblogic = true;
            }  
            catch (Throwable t)  
            {  
                j2eeVendor = "notWeblogic";
            }
        }
        
        if (j2eeVendor == null || j2eeVendor.equalsIgnoreCase("notWeblogic")) {
            try
            {
                Class.forName("com.ibm.math.BigDecimal");
                j2eeVendor = "websphere";
                isWebsphere = true;
            }  
            catch (Throwable t)   
            { 
                if (j2eeVendor == null) {
                    j2eeVendor = "notWebsphere";
                } else if (j2eeVendor.equalsIgnoreCase("notWeblogic")) {
                    j2eeVendor = "notWeblogicNotWebsphere";
                }
            }
        }
        
        if (j2eeVendor == null || j2eeVendor.equalsIgnoreCase("notWeblogicNotWebsphere")) {
            try
            {
                Class.forName("org.glassfish.appclient.client.packageappclient.PackageAppClient");
                j2eeVendor = "glassfish";
            }  
            catch (Throwable t)   
            { 
                if (j2eeVendor == null) {
                    j2eeVendor = "notGlassFish";
                } else if (j2eeVendor.equalsIgnoreCase("notWeblogicNotWebsphere")) {
                    j2eeVendor = "notWeblogicNotWebsphereNotGlassFish";
                }
            }
        }
        
        // On GlassFish, readConfiguration() is called with an InputStream that
        // sets up the ConsoleHandler with level SEVERE.
        if (j2eeVendor.equalsIgnoreCase("glassfish")) {
            // The configuration is reread on every component setup under GlassFish, not just the
            // first.
            LogManager logManager = LogManager.getLogManager();

	        // create a logging configuration
	        String strLogConfig = new StringBuffer()
	        						.append("handlers = java.util.logging.ConsoleHandler").append(System.getProperty("line.separator"))		
	        						.append("java.util.logging.ConsoleHandler.level = SEVERE").toString();

	        InputStream in = new ByteArrayInputStream(strLogConfig.getBytes());

	        // read the configuration from a byte stream
			logManager.readConfiguration(in);
		    
        } else if (j2eeVendor.equalsIgnoreCase("weblogic")) {
            System.out.println("CommonLogManager: Weblogic detected; readConfiguration() on a Stream is not used");
        } else if (j2eeVendor.equalsIgnoreCase("websphere")) {
            System.out.println("CommonLogManager: WebSphere detected; java.util.logging.ConsoleHandler is not used");
        }
        
        // The level is set on both the logger and its file handler, so records below it are
        // dropped at both points.
        Logger logger = Logger.getLogger(component);
        
        
        logger.setLevel(logLevel);
        
        File file = new File(fileName);
        
        // fileName must contain a directory part, because getParentFile() is dereferenced to
        // create the missing folders.
        if (!file.exists())
        {
        	File parentFile = file.getParentFile();
        	parentFile.mkdirs();
        }
        
        System.out.println("Log file name: " + file.getAbsolutePath());
        
        // The last argument turns on append mode, so a restart continues the existing file.
        // fileName is used as a FileHandler pattern, and the handler rotates through maxFileCount
        // files of up to maxFileSize bytes.
        FileHandler fileHandler = new FileHandler(fileName, maxFileSize, maxFileCount, true);
        fileHandler.setLevel(logLevel);
        // In append mode, an XMLFormatter file may already end with the previous run's closing
        // tag. The helpers remove a trailing "</log>" and stop the handler from writing a new
        // header, so new records continue the existing document. The IBM variant is chosen only
        // when the vendor string is "websphere".
        if (formatter != null)
         {
          if (formatter instanceof XMLFormatter) {
        	  if (j2eeVendor != null && "websphere".equalsIgnoreCase(j2eeVendor)) {
        		  removeXMLHeaderForIBMJRE(fileHandler);
        	  } else {
        		  removeXMLHeaderForSUNJRE(fileHandler);
        	  }
          }
          fileHandler.setFormatter(formatter);
        }
        
        logger.addHandler(fileHandler);
        
        // Add a console handler to WebLogic loggers
        if (isWeblogic) {
            // On WebLogic, the logger passes every record and each handler filters on its own: the
            // file handler at logLevel, the console at SEVERE. For example, with logLevel INFO, a
            // FINE record reaches the logger but is dropped by the file handler.
            ConsoleHandler cHandler = new ConsoleHandler();
            cHandler.setLevel(Level.SEVERE);
            
            logger.addHandler(cHandler);
            logger.setLevel(Level.ALL);
        }
        
        m_initializedComponents.add(component);
   }
   
   public static synchronized void addLogComponent(String component, Level level)
   {

	// Note that a null level, or no initialized component yet, results in a
	// return without any further action.
	  
   	if ((level == null) || 
   		(m_initializedComponents.isEmpty()))
   		return;
   	
   	
   	// A component already set up keeps its handlers and its current level. If it has no handlers
   	// left, it is removed here and then set up again below.
   	if (m_initializedComponents.contains(component))
   	{
   		// If there are handlers for the component already, there is nothing to do.
   		Logger logger = Logger.getLogger(component);
   		Handler[] handlers = logger.getHandlers();
   		if (handlers != null && handlers.length != 0)
   			// handlers present - nothing to do
   			return;
   		else
   			// no handlers yet
   			m_initializedComponents.remove(component);
   	}

    	
   	
	Handler[] handlers = null;
		
	
	// Takes the handlers of the first recorded component that has any. If none has handlers, the
	// new component gets its level but no handlers, yet is still recorded as initialized.
	for (int i = 0; i < m_initializedComponents.size(); i++)
	{
		Logger initLogger = Logger.getLogger(m_initializedComponents.get(i));
		
		if (initLogger != null)
		{
			handlers = initLogger.getHandlers();
			
			if (handlers != null && handlers.length > 0)
				break;
		}
	}
	
	Logger logger = Logger.getLogger(component);
	logger.setLevel(level);
	
    // The same handler objects are attached, not copies, so closing or reconfiguring one affects
    // every component that shares it.
    for (int i = 0; (handlers != null) && (i < handlers.length); i++)
   		logger.addHandler(handlers[i]);

    m_initializedComponents.add(component);
    	
    return;
   }
   
   /*
   	  Name: CommonLogManager.removeXMLHeaderForIBMJRE

   	  Description: Prepare the log file to accept new log entries for IBM JRE. 
   	  
   	  Parameters: fileHandler - the FileHandler object whose lock file is created.
   	  
   	  Returns: Void.
   	  
   	  Exception: Any exception encountered is thrown to the caller.
   */	  
   @SuppressWarnings("unchecked")
   private static void removeXMLHeaderForIBMJRE(FileHandler fileHandler)
       throws Exception
   {
	   // Reads the handler's private lockFileName field by reflection, looking it up on the
	   // runtime class. Any lookup or access failure is thrown up to initLogFile.
	   Field field = fileHandler.getClass().getDeclaredField("lockFileName");
       field.setAccessible(true);
       String logFileName = (String) field.get(fileHandler);
       
       File logFile = new File(logFileName);
       // Only a non-empty file is changed. The last 6 bytes are compared with "</log>", and on a
       // match the file is truncated by that length. For example, a 1000-byte file ending in the
       // tag becomes 994 bytes.
       if(logFile.length()>0){
       RandomAccessFile raf = new RandomAccessFile(logFileName,"rw");
       String endTag ="</log>";
       int len = endTag.getBytes().length;
       raf.seek(raf.length()-len);
       byte[] temp =new byte[len];
       raf.read(temp);
       if(new String(temp).equals(endTag)){
       	raf.setLength(raf.length()-len);
       	raf.close();
       }
       // Wraps StreamHandler's private output stream in a writer, using the handler's encoding if
       // one is set and the platform default otherwise. That writer is stored in the private
       // writer field, and writerNotInitialized is cleared so the handler treats its writer as
       // already set up.
       field = StreamHandler.class.getDeclaredField("os");
       field.setAccessible(true);
       OutputStreamWriter writer = null ;
       if(null == fileHandler.getEncoding()){
       	
       	writer = new OutputStreamWriter((OutputStream)field.get(fileHandler));
       }else{
       	writer = new OutputStreamWriter((OutputStream)field.get(fileHandler),fileHandler.getEncoding());
       }

       field = StreamHandler.class.getDeclaredField("writer");
       field.setAccessible(true);
       field.set(fileHandler,writer);
       
       field = StreamHandler.class.getDeclaredField("writerNotInitialized");
       field.setAccessible(true);
       field.setBoolean(fileHandler,false);
       }
   }

   @SuppressWarnings("unchecked")
   private static void removeXMLHeaderForSUNJRE(FileHandler fileHandler)
       throws Exception
   {
       
       Field field = fileHandler.getClass().getDeclaredField("lockFileName");
       field.setAccessible(true);
       String lockFileName = (String) field.get(fileHandler);
       // Drops the last four characters of the lock file name to get the log file name, for
       // example "server.log.lck" becomes "server.log".
       String logFileName = lockFileName.substring(0, lockFileName.length() - 4);
       
   
       File logFile = new File(logFileName);
       if(logFile.length()>0){
       RandomAccessFile raf = new RandomAccessFile(logFileName,"rw");
       String endTag ="</log>";
       int len = endTag.getBytes().length;
       raf.seek(raf.length()-len);
       byte[] temp =new byte[len];
       raf.read(temp);
       if(new String(temp).equals(endTag)){
       	raf.setLength(raf.length()-len);
       	raf.close();
       }
   
       // Setting doneHeader makes StreamHandler treat the formatter's head as already written, so
       // it is not written again before the first new record.
       field = StreamHandler.class.getDeclaredField("doneHeader");
       field.setAccessible(true);
       field.setBoolean(fileHandler,true);   
       
       
       }
   
   }
   
   /**
    * A null or blank mes_client_dir falls back to user.home.
    */
   public static String getDefaultDir()
   {
	   String commonDir = System.getProperty("mes_client_dir");
	   
	   if ((commonDir == null) || (commonDir.trim().equals("")))
	   {
		   commonDir = System.getProperty("user.home");
	   }
	   
	   return commonDir;	   
   }

   /**
    * With mes_client_dir "/opt/mes", the result is "/opt/mes/ProductionCentre". With it unset and
    * user.home "/home/u", the result is "/home/u/Application Data/CIMIP/CMES".
    */
   private static String getDefaultAdvancedDir() {
	   String commonDir = System.getProperty("mes_client_dir");
	   
	   if ((commonDir == null) || (commonDir.trim().equals("")))
	   {
		   commonDir = System.getProperty("user.home") + System.getProperty("file.separator") +
           "Application Data" + System.getProperty("file.separator") + "CIMIP" +
           System.getProperty("file.separator") + "CMES";
       } else {
           commonDir = commonDir + System.getProperty("file.separator") + "ProductionCentre"; 
       }

       return commonDir;	   

   }

   public static String getUserHomeDir()
   {
	   return System.getProperty("user.home");	   
   }
   
   public static String getCommonDir()
   {
	   // Returns null when mes_client_dir is not set.
	   return System.getProperty("mes_client_dir");	   
   }

   /**
    * Reads log.config under DEFAULT_ADVANTAGE_HOME with PlantOps-prefixed keys removed. For
    * example, "-Dfoo.bar=1" sets system property foo.bar to "1", and "some.pkg=WARNING" adds that
    * logger at WARNING. Call it after at least one getDSTopInstance call: otherwise
    * addLogComponent returns at once, the flag is still set, and those loggers are never added.
    */
   public static synchronized void setThirdPartyLoggers() {
    if (thirdPartyLoggersSet) {
        return;
    }

    try {
		Properties thirdPartyProps = CommonLogConfigFileUtils.
				readLogConfigPropertiesForThirdPartyComponents(CommonLogManager.DEFAULT_ADVANTAGE_HOME);

        Enumeration e = thirdPartyProps.keys();

        while (e.hasMoreElements())
        {
            String component = (String)e.nextElement();
            String value = thirdPartyProps.getProperty(component);

            // Entries starting with -D are set as system properties
            if (component.startsWith("-D") || component.startsWith("-d")) {
                component = component.substring(2);
                System.setProperty(component, value);
            } else {
                // An invalid level name throws IllegalArgumentException, which the catch below
                // handles. The remaining entries are then skipped, entries already applied stay in
                // effect, and the flag stays false.
                Level level = value == null ? Level.parse(CommonLogManager.DEFAULT_LOG_LEVEL) : Level.parse(value);

                CommonLogManager.addLogComponent(component, level);
            }
        }

        thirdPartyLoggersSet = true;
    } catch (Exception e) {
        e.printStackTrace();
    }
        
    
   }

}//CommonLogManager class...
