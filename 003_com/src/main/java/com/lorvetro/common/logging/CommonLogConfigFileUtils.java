package com.lorvetro.common.logging;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Reads and maintains the shared log.config under <home>/logs and translates its legacy
 * per-component keys into the LogLevel, LogFileCount and LogFileSize names the log manager
 * expects.
 */
public class CommonLogConfigFileUtils
{
    private static final String NEW_LINE = "\r\n";
    private static final String PROP_NAME_PLANT_OPS_SERVER_LOG_LEVEL = "PlantOpsServerLogLevel";
    private static final String PROP_NAME_PLANT_OPS_SERVER_LOG_FILE_COUNT = "PlantOpsServerLogFileCount";
    private static final String PROP_NAME_PLANT_OPS_SERVER_LOG_FILE_SIZE = "PlantOpsServerLogFileSize";
    private static final String PROP_NAME_PLANT_OPS_CLIENT_LOG_LEVEL = "PlantOpsClientLogLevel";
    private static final String PROP_NAME_PLANT_OPS_CLIENT_LOG_FILE_COUNT = "PlantOpsClientLogFileCount";
    private static final String PROP_NAME_PLANT_OPS_CLIENT_LOG_FILE_SIZE = "PlantOpsClientLogFileSize";
    public static final String PROP_NAME_LOG_LEVEL = "LogLevel";
    public static final String PROP_NAME_LOG_FILE_COUNT = "LogFileCount";
    public static final String PROP_NAME_LOG_FILE_SIZE = "LogFileSize";
    
    public static final String LOG_CONFIG_FILE_NAME = "log.config";

    public static final String[] SYSTEM_PROP_PREFIXES = new String[]{"PlantOps"};
    
    
    public static synchronized Properties readLogConfigProperties(String advantageHome, String component) throws Exception
    {
    	return readLogConfigProperties(advantageHome, component, CommonLogManager.DEFAULT_LOG_LEVEL,
    								   CommonLogManager.DEFAULT_FILE_COUNT, CommonLogManager.DEFAULT_FILE_SIZE);
    }

    
    /*
    	Name: CommonLogConfigFileUtils.readLogConfigProperties

    	Description: Reads the log configuration for a given component from the log.config file.

    	Parameters:    advantageHome - The apps home directory.
    				   component - The log component corresponding to the desired properties.
    				   defaultLogLevel - The desired default log level.
    				   defaultFileCount - The desired default file count.
    				   defaultFileSize - The desired default file size.

    	Returns:  The properties.

    	Exception:  Any exceptions encountered in the reading of the configuration file.
    	
    	Comments:  The properties are returned in a new standard Properties object, 
    	           	with the property names corresponding to MES property names,
    	           	but not to the pre-MES property names used in the config file.
    	
    /*-----------------------------------------------------------------------------*/	
    public static synchronized Properties readLogConfigProperties(String advantageHome, String component,
    			String defaultLogLevel, int defaultFileCount, int defaultFileSize) throws Exception
    {
    	String logLevel;
    	String logFileCount;
    	String logFileSize;
    	
    	
    	// Only the plant ops client and server have entries in log.config; any other component, or
    	// null, yields null rather than defaults.
    	if (component == null)
    		return null;
    	
    	if (component.equals(CommonLogManager.COMP_PLANT_OPS_CLIENT))
    	{
    		logLevel = PROP_NAME_PLANT_OPS_CLIENT_LOG_LEVEL;
    		logFileCount = PROP_NAME_PLANT_OPS_CLIENT_LOG_FILE_COUNT;
    		logFileSize = PROP_NAME_PLANT_OPS_CLIENT_LOG_FILE_SIZE;
    	}
    	else if (component.equals(CommonLogManager.COMP_PLANT_OPS_SERVER))
    	{
    		logLevel = PROP_NAME_PLANT_OPS_SERVER_LOG_LEVEL;
    		logFileCount = PROP_NAME_PLANT_OPS_SERVER_LOG_FILE_COUNT;
    		logFileSize = PROP_NAME_PLANT_OPS_SERVER_LOG_FILE_SIZE;
    	}
    	else
    	{
    		return null;
    	}
    	
    	
    	// A null home falls back to the default directory derived from mes_client_dir or
    	// user.home.
    	if (advantageHome == null)
    		advantageHome = CommonLogManager.DEFAULT_ADVANTAGE_HOME;
    	
    	String logConfigFileName = advantageHome + File.separatorChar + CommonLogManager.LOGS +
    							   File.separatorChar + LOG_CONFIG_FILE_NAME;
    	
    	Properties savedProps = new Properties();
    	Properties returnProps = new Properties();

    //
    // Attempt to read the config file, or create a new one with default values
    // if necessary.	
    // 	
    	File file = new File(logConfigFileName);
    	
    	if (!file.exists())
    	{
    		File parentFile = file.getParentFile();
    		// mkdirs creates <home>/logs on first run; its result is not checked, so a failure
    		// shows up as an exception from storeProperties.
    		parentFile.mkdirs();
    		
    		setDefaultValues(savedProps, logLevel, defaultLogLevel, logFileCount, defaultFileCount,
    					     logFileSize, defaultFileSize);
    		// The file does not exist yet, so storeProperties writes a fresh Properties file with
    		// a comment header rather than appending.
    		storeProperties(savedProps, file);
    	}
    	else
    	{
    		FileInputStream in = new FileInputStream(file);
    		try
    		{
    			savedProps.load(in);
    		}
    		finally
    		{
    			in.close();
    		}
    		
    		// Every key except this component's three is dropped from the in-memory copy only, so
    		// a file holding only the other component's keys looks empty here.
    		cleanupUnwantedProperties(savedProps, logLevel, logFileCount, logFileSize);
    		
    		// Empty after cleanup means this component has no entries yet; its defaults are then
    		// appended to the existing file, leaving the other component's lines in place.
    		if (savedProps.isEmpty())
    		{
    			setDefaultValues(savedProps, logLevel, defaultLogLevel, logFileCount, defaultFileCount,
   					     				logFileSize, defaultFileSize);
    			storeProperties(savedProps, file);
    		}
    	}
    	
    //
    // Copy the needed properties to the return object.  This is necessary to translate
    // the properties in the config file (which are in the legacy PlantOpsServerLogLevel format)
    // into the MES format for properties (LogLevel, LogFileCount, and LogFileSize).
    //	
    	copyProperties(savedProps, returnProps, logLevel, logFileCount, logFileSize);
    	
    	return returnProps;
    }


    /**
     * Returns every entry in log.config except the PlantOps ones, so the same file can also carry
     * logger levels and -D system properties for other libraries; a missing file gives an empty
     * result and is never created.
     */
    public static synchronized Properties readLogConfigPropertiesForThirdPartyComponents(String advantageHome) throws Exception {
        if (advantageHome == null) {
            advantageHome = CommonLogManager.DEFAULT_ADVANTAGE_HOME;
        }

        String logConfigFileName = advantageHome + File.separatorChar + CommonLogManager.LOGS +
                File.separatorChar + LOG_CONFIG_FILE_NAME;

    	Properties props = new Properties();
    	
    	File file = new File(logConfigFileName);
    	if (file.exists())
    	{
    		FileInputStream in = new FileInputStream(file);
    		try
    		{
    			props.load(in);
    		}
    		finally
    		{
    			in.close();
    		}

    		// Removing PlantOps* keys keeps the component settings from being read as logger names
    		// by setThirdPartyLoggers.
    		cleanupUnwantedProperties(props, SYSTEM_PROP_PREFIXES);
    		
    	}

        return props;
    }


    //---------------------------------------------------------------------------
    // Remove those properties that are not useful.  This shouldn't generally
    // be necessary, since the config files should typically contain exactly the
    // right properties.
    //---------------------------------------------------------------------------
    private static void cleanupUnwantedProperties(Properties props, String logLevel,
    							 String logFileCount, String logFileSize)
    {
    	Enumeration e = props.keys();
    	
    	while (e.hasMoreElements())
    	{
    		Object key = e.nextElement();
    		
    		// A key survives only if it equals one of the three names; matching is exact and case
    		// sensitive.
    		if ((!key.toString().equals(logLevel)) &&
    			(!key.toString().equals(logFileCount)) &&
    			(!key.toString().equals(logFileSize)))
    			props.remove(key);
    	}
    	
    	return;
    }
    

    //---------------------------------------------------------------------------
    // Remove the properties whose names start with one of the given prefixes.
    //---------------------------------------------------------------------------
    private static void cleanupUnwantedProperties(Properties props, String[] unwantedPropertiesPrefix)
    {

        // With no prefixes there is nothing to remove and the properties are left unchanged.
        if (unwantedPropertiesPrefix == null || unwantedPropertiesPrefix.length == 0) return;

        Enumeration e = props.keys();

        while (e.hasMoreElements())
        {
            Object key = e.nextElement();

            for (String unwantedPropPrefix: unwantedPropertiesPrefix) {
                if (key.toString().startsWith(unwantedPropPrefix)) {
                    props.remove(key);
                    // One matching prefix is enough; break stops a second removal attempt for the
                    // same key.
                    break;
                }
            }

        }

        return;
    }
    

    //---------------------------------------------------------------------------
    // This is necessary because the properties names used by the config file
    // are different from the MES properties names.
    //---------------------------------------------------------------------------
    private static void copyProperties(Properties src, Properties dest, String logLevel,
    								   String logFileCount, String logFileSize)
    {
    	// Values are cast to String, so the source must hold only String values, as
    	// Properties.load produces.
    	String strLogLevel = src.get(logLevel) == null ? CommonLogManager.DEFAULT_LOG_LEVEL : (String)src.get(logLevel);
    	String strLogFileCount =  src.get(logFileCount) == null ? String.valueOf(CommonLogManager.DEFAULT_FILE_COUNT) : (String)src.get(logFileCount);
    	String strLogFileSize = src.get(logFileSize) == null ? String.valueOf(CommonLogManager.DEFAULT_FILE_SIZE) : (String)src.get(logFileSize);
    	
    	dest.put(PROP_NAME_LOG_LEVEL, strLogLevel);
    	dest.put(PROP_NAME_LOG_FILE_COUNT, strLogFileCount);
    	dest.put(PROP_NAME_LOG_FILE_SIZE, strLogFileSize);
    	
    	return;
    }

    //---------------------------------------------------------------------------
    // Populates the internal Properties object with the default values.
    //---------------------------------------------------------------------------
    public static void setDefaultValues(Properties props, String logLevel,
    					String defaultLogLevel, String logFileCount, int defaultFileCount,
    		            String logFileSize, int defaultFileSize)
    {
    	props.put(logLevel, defaultLogLevel);
    	props.put(logFileCount, String.valueOf(defaultFileCount));
    	props.put(logFileSize, String.valueOf(defaultFileSize));
    	return;
    }
    

 	private static void storeProperties(Properties props, File file) throws Exception
 	{
 	    // Append mode writes raw key=value lines with CRLF endings and no escaping, so keys and
 	    // values must not need Properties escaping.
 	    if (!file.exists())
	    {
 	    	FileOutputStream fos = new FileOutputStream(file);
 	    	try
 	    	{
 	    		props.store(fos, null);
 	    	}
 	    	finally
 	    	{
 	    		fos.close();
 	    	}
	    }
 	    else
 	    {
	    	FileWriter writer = new FileWriter(file, true);
	    	
	    	try
	    	{
	    		Enumeration e = props.keys();
	    		
	    		while (e.hasMoreElements())
	    		{
	    			// Keys and values are cast to String; only entries set through
	    			// setDefaultValues are written here.
	    			String key = (String)e.nextElement();
	    			String value = (String)props.get(key);
	    			writer.write(key + "=" + value + NEW_LINE);
	    		}
	    		
	    	}
	    	finally
	    	{
	    		writer.close();
	    	}
	    }
 	    
 	    return;
 	}


}
