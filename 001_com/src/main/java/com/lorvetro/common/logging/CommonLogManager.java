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

/**
 * This class contains utility methods for initializing and updating the logging functions.
 */
public class CommonLogManager {

	//------------------------------------------------
	// Log component names
	//------------------------------------------------
	public static final String COMP_ENT_ADMIN_SERVER = "mes.admin.server";
	public static final String COMP_ENT_ADMIN_CLIENT = "mes.admin.client";
	public static final String COMP_ENT_ADMINTOOL_SERVER = "mes.admintool.server";
	public static final String COMP_PLANT_OPS_ADMIN_SERVER = "mes.shopflow.admin.server";
	public static final String COMP_PLANT_OPS_CLIENT = "mes.shopflow.client";
	public static final String COMP_PLANT_OPS_SERVER = "mes.shopflow.server";
	public static final String COMP_PLANT_OPS_XFR = "mes.shopflow.xfr";
	public static final String COMP_SHOP_OPS_SERVER = "mes.shopops.server";

	//------------------------------------------------
	// Operating systems
	//------------------------------------------------
	public static final String HPUX_OS_NAME = "HP-UX";
	public static final String LINUX_OS_NAME = "Linux";
	public static final String SOLARIS_OS_NAME = "Solaris";
	public static final String SUNOS_OS_NAME = "SunOS";
	public static final String WINDOWS_OS_NAME = "Windows";
	
	//------------------------------------------------
	// Defaults
	//------------------------------------------------
	public static final int DEFAULT_FILE_SIZE = 2000000;
	public static final int DEFAULT_FILE_COUNT = 4;
	public static final boolean DEFAULT_FILE_APPEND_MODE = true;
   public static final String DEFAULT_LOG_LEVEL = "SEVERE";
   
   public static final String DEFAULT_ADVANTAGE_HOME = getDefaultAdvancedDir();
   public static final String DEFAULT_USERAPPDATA_HOME = getUserHomeDir() +
      System.getProperty("file.separator") + "Application Data" + 
      System.getProperty("file.separator") + "CIMIP";
   public static final String LOGS = "logs";
   public static final String DEFAULT_LOG_SUBDIR_FOR_PLANT_OPS_SERVER = LOGS + System.getProperty("file.separator") + "PlantOpsServer";
   public static final String DEFAULT_LOG_SUBDIR_FOR_PLANT_OPS_CLIENT = LOGS + System.getProperty("file.separator") + "PlantOpsClient";
   public static final String DEFAULT_LOG_SUBDIR_FOR_SHOP_OPS_SERVER  = LOGS + System.getProperty("file.separator") + "ShopOpsServer";
   public static final String DEFAULT_LOG_SUBDIR_FOR_PLANT_OPS_XFR    = LOGS + System.getProperty("file.separator") + "DataManagement";
   public static final String DEFAULT_LOG_SUBDIR_FOR_ENT_ADMIN_SERVER = LOGS + System.getProperty("file.separator") + "EnterpriseAdminServer";
   public static final String DEFAULT_LOG_SUBDIR_FOR_ENT_ADMIN_CLIENT = LOGS + System.getProperty("file.separator") + "EnterpriseAdminClient";
   public static final String DEFAULT_LOG_SUBDIR_FOR_PLANT_OPS_ADMIN_SERVER = LOGS + System.getProperty("file.separator") + "PlantOpsAdminServer";
   public static final String DEFAULT_LOG_SUBDIR_FOR_DATA_MANAGEMENT_ADMIN_SERVER = LOGS + System.getProperty("file.separator") + "DataManagementAdminServer";
   public static final String DEFAULT_LOG_SUBDIR_FOR_APPLICATION_LOG = LOGS + System.getProperty("file.separator") + "ApplicationLog";
   private static final String APPLICATION_LOG_FILE_NAME_PREFIX = "ApplicationLog";
   private static final String APPLICATION_LOG_FILE_EXT = "txt";
   public static final String APPLICATION_LOG_FILE_NAME = APPLICATION_LOG_FILE_NAME_PREFIX + "." + APPLICATION_LOG_FILE_EXT;

	private static List<String> m_initializedComponents = new Vector<String>();

	private static boolean thirdPartyLoggersSet = false;


	/**
	 * This method will return a Logger for this component.  It only initializes a Java logging 
	 * Logger class. An extra aspect of this is to ensure that the specified properties for this 
	 * component have been loaded.  This is only needed for components which do their logging
	 * programatically, since Java initialization will take care of it automatically.
	 *
	 * @param component String
	 * @param fileName String
	 * @param props java.util.Properties
	 * @return java.util.logging.Logger
	 */
	public static Logger getDSTopInstance(String component, String fileName,
			                              Properties props, Formatter formatter)
	{	
		// Only these three keys are read; a missing key falls back to the defaults below, while a
		// present but unparsable value makes Level.parse or Integer.parseInt throw out of this
		// method.
		String strLevel = (String) props.get("LogLevel");
		String strFileCount = (String) props.get("LogFileCount");
		String strFileSize = (String) props.get("LogFileSize");		
		Level level = (strLevel == null ? Level.parse(DEFAULT_LOG_LEVEL) : Level.parse(strLevel));
		int fileCount = (strFileCount == null ? DEFAULT_FILE_COUNT : Integer.parseInt(strFileCount));
		int fileSize = (strFileSize == null ? DEFAULT_FILE_SIZE : Integer.parseInt(strFileSize));		

		return getDSTopInstance(component, fileName, fileSize, fileCount, level, formatter);
	}

	
	/**
	 * Returns null when component or fileName is null, so callers must check the result.
	 */
	public static Logger getDSTopInstance(String component, String fileName, int fileSize,
			int fileCount, Level level, Formatter formatter)
	{	
		if (component == null || fileName == null)
			return null;

		return getDSTopLogger(component, fileName, fileSize, fileCount, level, formatter);
	}

	
	/**
	 * This method gets a Logger.  The fundamental logic in in place here:
	 *   1) Check to see if this component has already been initialized.  If so, return the 
	 *      Logger instance.
	 *   2) Initialize the component and it's Logger instance.
	 * 
	 * @param fileName
	 * @param level
	 * @param component ( this should be the bytecode name of the class, for which the calls of getLogger is made -- for example, getLogger("com.lorvetro.shopflow.BSController"); ). This first time it is called, we create base Logger with this name. It should be the same bytecode name in the future.
	 * @return Logger
	 */
	private static Logger getDSTopLogger(String component, String fileName, int fileSize,
	                                     int fileCount, Level level, Formatter formatter)
	{
		try {
			// The check runs outside the lock, so two first calls for one component can both reach
			// initLogFile and attach two FileHandlers to the same logger.
			if (!m_initializedComponents.contains(component))
				initLogFile(component, fileName, fileSize, fileCount, level, formatter);

        	// Returns null when initialization throws, after the failure is printed to standard
        	// output.
        	return LogManager.getLogManager().getLogger(component);
		} catch(Throwable t) {
			System.out.println("Could not get top logger: " + t.getMessage());
			t.printStackTrace();
			return null;
		}
	}

	
	/**
	 * This method setups the specified log properties.  
	 * 
	 * @param componentName
	 * @param fileName
	 * @param level
	 */
	private synchronized static void initLogFile(String component, String fileName, int fileSize,
			int fileCount, Level level, Formatter formatter) throws Exception
	{
      //Detecting the app server:
      //1)The vendor is first taken from the System properties.
      //2)If not set, tries to load a Weblogic class.
      //3)If not Weblogic, tries to load a Websphere class.
      //4)If neither Weblogic nor Websphere, tries to load a Glassfish class.
      //
      //Weblogic: readConfiguration() on a Stream doesn't seem to call the Handlers
      //corresponding to that configuration and they don't seem to be GC'ed properly.
      boolean isWeblogic = false;
      boolean isWebsphere = false;
      // An explicit system property skips class probing; a value other than the probe results
      // below leaves both flags false and adds no console handler.
      String j2eeVendor = System.getProperty("com.lorvetro.shopflow.j2eevendor");
      
      if (j2eeVendor == null)
      {
         try
         {
            //If present, this class should be from the Weblogic jars.
            Class.forName("weblogic.utils.StringUtils");
         
            j2eeVendor = "weblogic";
            isWeblogic = true;
         }
         catch (Throwable t)
         {
            j2eeVendor = "notWeblogic";
         }
      }
      
      // Each probe runs only when the previous one failed, and a failure appends to the marker,
      // e.g. "notWeblogic" becomes "notWeblogicNotWebsphere".
      if (j2eeVendor == null || j2eeVendor.equalsIgnoreCase("notWeblogic"))
      {
         try
         {
            //This class should be a part of both the Websphere jars and the Rational jars.
            Class.forName("com.ibm.math.BigDecimal");
            j2eeVendor = "websphere";
            isWebsphere = true;
         }
         catch (Throwable t2)
         {
            if (j2eeVendor == null)
               j2eeVendor = "notWebsphere";
            else if (j2eeVendor.equalsIgnoreCase("notWeblogic"))
               j2eeVendor = "notWeblogicNotWebsphere";
         }
      }
      
      if (j2eeVendor == null || j2eeVendor.equalsIgnoreCase("notWeblogicNotWebsphere"))
      {
         try
         {
            //Try to load a Glassfish class.
            Class.forName("org.glassfish.appclient.client.packageappclient.PackageAppClient");
            j2eeVendor = "glassfish";
         }
         catch (Throwable t)
         {
            if (j2eeVendor == null)
               j2eeVendor = "notGlassFish";
            else if (j2eeVendor.equalsIgnoreCase("notWeblogicNotWebsphere"))
               j2eeVendor = "notWeblogicNotWebsphereNotGlassFish";
         }
      }
      
      // Reading this configuration resets the whole LogManager, not just this component, leaving
      // the root logger with one SEVERE console handler.
      if (j2eeVendor.equalsIgnoreCase("glassfish"))
      {
         LogManager logManager = LogManager.getLogManager();
         
         String strLogConfig = new StringBuffer().append("handlers = java.util.logging.ConsoleHandler").append(System.getProperty("line.separator"))
            .append("java.util.logging.ConsoleHandler.level = SEVERE").toString();
         InputStream in = new ByteArrayInputStream(strLogConfig.getBytes());
         logManager.readConfiguration(in);
      }
      else if (j2eeVendor.equalsIgnoreCase("weblogic"))
      {
         System.out.println("CommonLogManager: Weblogic detected; readConfiguration() on a Stream is not used");
      }
      else if (j2eeVendor.equalsIgnoreCase("websphere"))
      {
         System.out.println("CommonLogManager: WebSphere detected; java.util.logging.ConsoleHandler is not used");
      }
      
		Logger logger = Logger.getLogger(component);
		logger.setLevel(level);
		
		File file = new File(fileName);
		
		// The parent directory has to exist before the FileHandler is built, since FileHandler
		// does not create missing directories.
		if (!file.exists())
		{
			File parentFile = file.getParentFile();
			if (parentFile != null)
				parentFile.mkdirs();
		}

		System.out.println("Log file name: " + file.getAbsolutePath()); 

		// Append mode keeps an existing file, which is why an XML tail may need removing below
		// before the first record is written.
		FileHandler fileHandler = new FileHandler(fileName, fileSize, fileCount, DEFAULT_FILE_APPEND_MODE);
		fileHandler.setLevel(level);
		
		if (formatter != null)
		{
			//
			//Remove the trailing </log> of an existing XML log so that new
			//records are appended inside the document.
			//
			if (formatter instanceof XMLFormatter)
			{
	      		// The two JRE variants keep the file name and the header state in different
	      		// private fields, so each needs its own path.
	      		if (j2eeVendor != null && "websphere".equalsIgnoreCase(j2eeVendor))
	      			removeXMLHeaderForIBMJRE(fileHandler);
	      		else
	      			removeXMLHeaderForSUNJRE(fileHandler);
			}
			
			fileHandler.setFormatter(formatter);
		}

		logger.addHandler(fileHandler);

        // Weblogic gets a SEVERE console handler and a logger level of ALL, so the file handler's
        // own level alone decides what reaches the file.
        if(isWeblogic)
        {
        	ConsoleHandler cHandler = new ConsoleHandler();
	        cHandler.setLevel(Level.SEVERE);
	        logger.addHandler(cHandler);
	        logger.setLevel(Level.ALL);
        }
			
		// Recorded only after every handler is attached; an exception above leaves the component
		// out, so a later call tries again.
		m_initializedComponents.add(component);
	}

	
	/**
	 * This method adds the specified component to the current set of components.
	 * At least one component must already have been initialized through a call to initLogFile.
	 * 
	 * @param component
	 * @param level
	 */
	public synchronized static void addLogComponent(String component, Level level)
	{
		// Does nothing until some component has been set up by initLogFile, because the handlers
		// are borrowed from it.
		if (level == null || m_initializedComponents.isEmpty())
			return;
		
		if (m_initializedComponents.contains(component))
		{
			// See if the log file handler is null.  If so, recreate it.
			Logger logger = Logger.getLogger(component);
			Handler[] handlers = logger.getHandlers();
			
			// A component that still has handlers is left untouched, including its level.
			if (handlers != null && handlers.length != 0)
				return;  // ok - nothing to do
			
			// Component has previously been initialized but there are no 
			// more handlers.  Init it again.
			m_initializedComponents.remove(component);
			// do the processing below.
		}
		
		// The first initialized logger with handlers supplies them, so the new component writes to
		// that same file and shares its handler instances.
		Handler[] handlers = null;
		
		// The log file handlers are a global variable.
		// Therefore, lets just take them from another logging component that 
		// has been previously initialized.
		for (int i=0; i<m_initializedComponents.size(); i++)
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
		
		// If no initialized logger has handlers, the component is still recorded, with only its
		// level set.
		for (int i=0; handlers != null && i<handlers.length; i++)
			logger.addHandler(handlers[i]);
		
		m_initializedComponents.add(component);
	}
	

	/**
	 * Whenever a new XML log is appended to an existing log file, the existing end-of-file
	 * tag </log> would be left in the midst of the file. This method truncates the end tag
	 * from the existing file using RandomAccessFile and marks the handler's writer as
	 * already initialized.
	 *	
	 * @param fileHandler
	 * @throws Exception
	 */
	private static void removeXMLHeaderForIBMJRE(FileHandler fileHandler) throws Exception
	{
		// Here lockFileName is used as the log file path itself, unlike the other JRE variant.
		Field field = fileHandler.getClass().getDeclaredField("lockFileName");
		field.setAccessible(true);
		String logFileName = (String)field.get(fileHandler);
		
		File logFile = new File(logFileName);
		// An empty file has no tail to remove and its header has not been written, so the handler
		// is left to write it.
		if(logFile.length() > 0)
		{
			RandomAccessFile raf = new RandomAccessFile(logFileName, "rw");
			String endTag = "</log>";
			int len = endTag.getBytes().length;
			// The last bytes are compared with the end tag and cut only on an exact match, so
			// other trailing content is kept.
			raf.seek(raf.length() - len);
			byte[] temp = new byte[len];
			raf.read(temp);
			if (new String(temp).equals(endTag))
			{
				raf.setLength(raf.length() - len);
			}
			raf.close();
	
			field = StreamHandler.class.getDeclaredField("os");
			field.setAccessible(true);
			
			// The writer wraps the handler's own stream, using its encoding when one is set, so
			// records go to the same file.
			OutputStreamWriter writer = null;
			if(fileHandler.getEncoding() == null)
			{
				writer = new OutputStreamWriter((OutputStream)field.get(fileHandler));
			}
			else
			{
				writer = new OutputStreamWriter((OutputStream)field.get(fileHandler),
									fileHandler.getEncoding());
			}
			
			field = StreamHandler.class.getDeclaredField("writer");
			field.setAccessible(true);
			field.set(fileHandler, writer);
	
			// Marking the writer initialized stops the handler from writing the XML header again
			// into the middle of the file.
			field = StreamHandler.class.getDeclaredField("writerNotInitialized");
			field.setAccessible(true);
			field.setBoolean(fileHandler, false);
		}
	}
	

	private static void removeXMLHeaderForSUNJRE(FileHandler fileHandler) throws Exception
	{
	   // This field holds the log path plus a four-character ".lck" suffix, removed below.
	   Field field = fileHandler.getClass().getDeclaredField("lockFileName");
		field.setAccessible(true);
		String lockFileName = (String)field.get(fileHandler);
		//This is done to remove the extension '.lck'
		String logFileName = lockFileName.substring(0, (lockFileName.length()-4));
		 File logFile = new File(logFileName);
	        // As in the IBM variant, a new empty file keeps its normal header.
	        if(logFile.length() > 0)
	        {
	      	  RandomAccessFile raf = new RandomAccessFile(logFileName, "rw");
	      	  String endTag = "</log>";
	              int len = endTag.getBytes().length;
	      	  raf.seek(raf.length() - len);
	      	  byte[] temp = new byte[len];
	      	  raf.read(temp);
	      	  if(new String(temp).equals(endTag))
	      	     {
	                   raf.setLength(raf.length() - len);
	              }
	      	  raf.close();
	
	      	  // Setting doneHeader stops the formatter head from being written again into an
	      	  // existing file.
	      	  field = StreamHandler.class.getDeclaredField("doneHeader");
	              field.setAccessible(true);
	              field.setBoolean(fileHandler, true);
	            }
	}
	
	
	/**
	 * This method returns the default common directory.  It does not 
    * create the dir.  If a folder with the name "log" is needed, it
    * must be created by the calling method.
	 * 
	 * @return String
	 */
	public static String getDefaultDir()
	{
		// A missing or blank mes_client_dir falls back to the user's home directory.
		String commonDir = System.getProperty("mes_client_dir");

		if (commonDir == null || commonDir.trim().equals(""))
			commonDir = System.getProperty("user.home");
			
      return commonDir;
	}
   //Returns the "ProductionCentre" folder below mes_client_dir, or a folder
   //below the user's application data if that property is not set.
   private static String getDefaultAdvancedDir() {
      // Used to initialize DEFAULT_ADVANTAGE_HOME, so it runs once at class load and later
      // property changes have no effect on it.
      String commonDir = System.getProperty("mes_client_dir");
      if (commonDir != null && !commonDir.trim().equals("")) {
         commonDir += System.getProperty("file.separator") + "ProductionCentre";
      } else {
         commonDir = getUserHomeDir() +
            System.getProperty("file.separator") + "Application Data" + 
            System.getProperty("file.separator") + "CIMIP" +
            System.getProperty("file.separator") + "FactoryTalk ProductionCentre";
      }
      return commonDir;
   }
	public static String getUserHomeDir()
	{
		return System.getProperty("user.home");
	}
	
	
	/**
	 * Unlike getDefaultDir, this returns the property as is, which may be null.
	 */
	public static String getCommonDir()
	{
		return System.getProperty("mes_client_dir");		
	}
	
	
	/**
	 * This method retrieves the log levels from the third party log config file and
	 * sets the log levels for the third party components.   
	 * Entries starting with -D or -d are set as system properties instead.
	 */
	public static synchronized void setThirdPartyLoggers()
	{
		// Set only after a successful pass, so a failure leaves later calls free to retry.
		if (thirdPartyLoggersSet)
			return;
		
		try {
			Properties thirdPartyProps = 
				CommonLogConfigFileUtils.readLogConfigPropertiesForThirdPartyComponents(DEFAULT_ADVANTAGE_HOME);
			
			Enumeration e = thirdPartyProps.keys();
			
			while (e.hasMoreElements())
			{
				String component = (String) e.nextElement();
				String value = thirdPartyProps.getProperty(component);

				// See if the properties settings are for a system property.  If so, set them.
				if (component.startsWith("-D") || component.startsWith("-d"))
				{
					// The "-D" prefix is stripped, so "-Dfoo" sets system property "foo".
					component = component.substring(2);
					System.setProperty(component, value);
				}
				else
				{ // setup the third party java logging
					Level level = (value == null ? Level.parse(DEFAULT_LOG_LEVEL) : Level.parse(value));
					// addLogComponent ignores the entry while no component is initialized yet, yet
					// the flag is still set and the entry is not retried.
					addLogComponent(component, level);
				}
			}			
			
			thirdPartyLoggersSet = true;
			
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}
}
