package com.lorvetro.common.logging;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Reads and seeds log.config under <home>/logs, keeping client and server settings apart by
 * prefixed property names.
 */
public class CommonLogConfigFileUtils
{
    /**
     * Lines appended by storeProperties use CRLF endings.
     */
    private static final String NEW_LINE = "\r\n"; //$NON-NLS-1$

    // Property names
    // These property names are used to identify the properties in the log.config file of a PlantOps instance.
    // The client and server properties are saved separately in the same file so we need unique name for them.
    private static final String PROP_NAME_PLANT_OPS_SERVER_LOG_LEVEL = "PlantOpsServerLogLevel"; //$NON-NLS-1$
    private static final String PROP_NAME_PLANT_OPS_SERVER_LOG_FILE_COUNT = "PlantOpsServerLogFileCount"; //$NON-NLS-1$
    private static final String PROP_NAME_PLANT_OPS_SERVER_LOG_FILE_SIZE = "PlantOpsServerLogFileSize"; //$NON-NLS-1$
    private static final String PROP_NAME_PLANT_OPS_CLIENT_LOG_LEVEL = "PlantOpsClientLogLevel"; //$NON-NLS-1$
    private static final String PROP_NAME_PLANT_OPS_CLIENT_LOG_FILE_COUNT = "PlantOpsClientLogFileCount"; //$NON-NLS-1$
    private static final String PROP_NAME_PLANT_OPS_CLIENT_LOG_FILE_SIZE = "PlantOpsClientLogFileSize"; //$NON-NLS-1$

    public static final String PROP_NAME_LOG_LEVEL = "LogLevel"; //$NON-NLS-1$
    public static final String PROP_NAME_LOG_FILE_COUNT = "LogFileCount"; //$NON-NLS-1$
    public static final String PROP_NAME_LOG_FILE_SIZE = "LogFileSize"; //$NON-NLS-1$
    public static final String LOG_CONFIG_FILE_NAME = "log.config"; //$NON-NLS-1$

    /**
     * All properties starting with the String listed here shall be removed from the properties list returned by readLogConfigpropertiesForThirdPartyComponents () method.
     */
    public static final String[] SYSTEM_PROP_PREFIXES = {
            "PlantOps"//$NON-NLS-1$
    };

    /**
     * Reads the contents of the log config file with default value of SEVERE for logLevel, 4 for fileCount and 2000000 for fileSize.
     * 
     * @param mesHome
     *            the DS home dir containing the logs config file. If passed as null, then it will be read from the default DS install location.
     * @param component
     *            the component whose preference needs to be read. It can be either mes.shopflow.client or mes.shopflow.server.
     * @throws Exception
     *             if the config file cannot be read or written
     * @return Properties with actual or default values for the LogFileSize, LogFileCount and LogLevel properties,
     *         or null if the component is null or not supported.
     * 
     */
    public static synchronized Properties readLogConfigProperties (String mesHome, String component)
            throws Exception
    {
        // Defaults must match those used in copyProperties so a missing key reads the same as a
        // fresh file.
        return readLogConfigProperties(mesHome, component, "SEVERE", 4, //$NON-NLS-1$
        		2000000);                
    }
    
    /**     
     * Reads the contents of the log config file with given default values for logLevel, count and size.
     * <p>
     * The client and server settings are saved in the log.config file under names prefixed with
     * 'PlantOpsClient' or 'PlantOpsServer'; the returned properties use the names LogLevel, LogFileCount and LogFileSize.
     * 
     * @param mesHome
     *            the DS home dir containing the logs config file. If passed as null, then it will be read from the default DS install location.
     * @param component
     *            the component whose preference needs to be read. It can be either mes.shopflow.client or mes.shopflow.server.
     * @throws Exception
     * @return Properties with actual or default values for the LogFileSize, LogFileCount and LogLevel properties,
     *         or null if the component is null or not supported.
     * 
     */
    public static synchronized Properties readLogConfigProperties (String mesHome, String component, 
    		String defaultLogLevel, int defaultFileCount, int defaultFileSize)
            throws Exception
    {
        String logLevel;
        String logFileCount;
        String logFileSize;

        // Null and unknown components both give null rather than an exception.
        if (component == null)
            return null;

        // Determine the appropriate prop names for the given component one for the client and other for the server will be
        // returned.
        if (component.equals("mes.shopflow.client")) { //$NON-NLS-1$
            logLevel = PROP_NAME_PLANT_OPS_CLIENT_LOG_LEVEL;
            logFileCount = PROP_NAME_PLANT_OPS_CLIENT_LOG_FILE_COUNT;
            logFileSize = PROP_NAME_PLANT_OPS_CLIENT_LOG_FILE_SIZE;
        }
        else if (component.equals("mes.shopflow.server")) { //$NON-NLS-1$
            logLevel = PROP_NAME_PLANT_OPS_SERVER_LOG_LEVEL;
            logFileCount = PROP_NAME_PLANT_OPS_SERVER_LOG_FILE_COUNT;
            logFileSize = PROP_NAME_PLANT_OPS_SERVER_LOG_FILE_SIZE;
        }
        else {
            return null;
        }

        // A null home falls back to the shared default install location.
        if (mesHome == null) {
            mesHome = CommonLogManager.DEFAULT_ADVANTAGE_HOME;
        }

        String logConfigFileName = mesHome + File.separatorChar + "logs" + File.separatorChar + LOG_CONFIG_FILE_NAME; //$NON-NLS-1$

        Properties savedProps = new Properties();
        Properties returnProps = new Properties();

        File file = new File(logConfigFileName);

        if (!file.exists()) {
            // The log.config file does not exist yet, so create it with the default property values.
            final File parentFile = file.getParentFile();
            // Creates the logs directory first, or writing the new file would fail.
            parentFile.mkdirs();
            setDefaultValues(savedProps, logLevel, defaultLogLevel, logFileCount, defaultFileCount, logFileSize, defaultFileSize);
            storeProperties(savedProps, file);
        }
        else {
            // Read the existing file contents.
            FileInputStream in = new FileInputStream(file);
            try {
                savedProps.load(in);
            } finally {
                in.close();
            }

            // Remove any props other than for those we are interested in
            cleanupUnwantedProperties(savedProps, logLevel, logFileCount, logFileSize);

            // It is possible that the log config file was empty
            // so let us populate it with defaults.
            if (savedProps.isEmpty()) {
                setDefaultValues(savedProps, logLevel, defaultLogLevel, logFileCount, defaultFileCount, logFileSize, defaultFileSize);
                storeProperties(savedProps, file);
            }
        }

        // Copies under the unprefixed names LogLevel, LogFileCount and LogFileSize, so callers
        // never see the prefixed names.
        copyProperties(savedProps, returnProps, logLevel, logFileCount, logFileSize); 

        return returnProps;
    }

    /**
     * Reads the contents of the log.config file and removes all properties starting with one of the
     * system prefixes, returning the remaining properties.
     * 
     * @param mesHome
     * @return the properties of the log.config file without the system prefixed properties.
     * @throws Exception
     */
    public static synchronized Properties readLogConfigPropertiesForThirdPartyComponents ( String mesHome )
            throws Exception
    {
        // A missing file gives an empty Properties, not null.
        if (mesHome == null) {
            mesHome = CommonLogManager.DEFAULT_ADVANTAGE_HOME;
        }

        String logConfigFileName = mesHome + File.separatorChar + "logs" + File.separatorChar + LOG_CONFIG_FILE_NAME; //$NON-NLS-1$

        Properties props = new Properties();

        File file = new File(logConfigFileName);
        if (file.exists()) {
            FileInputStream in = new FileInputStream(file);
            try {
                props.load(in);
            } finally {
                in.close();
            }
            cleanupUnwantedProperties(props, SYSTEM_PROP_PREFIXES);
        }

        return props;
    }

    /**
     * Remove any properties from properties list for all props other than
     * for those we are interested in
     * 
     * @param props
     * @param logLevel
     * @param logFileCount
     * @param logFileSize
     */
    private static void cleanupUnwantedProperties(
            Properties props,
            String logLevel,
            String logFileCount,
            String logFileSize )
    {
        Object key;
        // Removing while walking keys() works because Properties' enumeration reads a snapshot of
        // the table.
        Enumeration e = props.keys();
        while (e.hasMoreElements()) {
            key = e.nextElement();
            // Matches whole key names exactly; a key only starting with one of them is removed.
            if (!(key.toString().equals(logLevel) || key.toString().equals(logFileCount) || key.toString()
                    .equals(logFileSize)))
                props.remove(key);
        }
    }

    /**
     * The cleanUnwantedProperties(props, unWantedPropertiesPrefixes) method is a utility method that
     * removes all the properties from the passed in properties list having the prefix passed in the 2nd parameter.
     * 
     * @param props
     * @param unwantedPropertiesPrefix
     */
    private static void cleanupUnwantedProperties (
            Properties props,
            String[] unwantedPropertiesPrefix )
    {
        // Null or empty prefix list leaves the properties untouched.
        if ((unwantedPropertiesPrefix == null) || (unwantedPropertiesPrefix.length == 0))
            return;

        Object key;
        Enumeration e = props.keys();
        while (e.hasMoreElements()) {
            key = e.nextElement();
            for (String unwantedPropPrefix : unwantedPropertiesPrefix) {
                if (key.toString().startsWith(unwantedPropPrefix)) {
                    props.remove(key);
                    // One matching prefix is enough; stop checking the rest for this key.
                    break;
                }
            }
        }
    }

    /**
     * Copy properties from src to dest. If the values for the props in the source are null, then replace them
     * with the defaults.
     */
    private static void copyProperties (
            Properties src,
            Properties dest,
            String logLevel,
            String logFileCount,
            String logFileSize )
    {
        // Missing keys fall back to SEVERE, 4 and 2000000, not to the defaults passed to
        // readLogConfigProperties; values present are returned as read, without validation.
        String strLogLevel = (src.get(logLevel) == null) ? "SEVERE" : (String) src.get(logLevel); //$NON-NLS-1$
        String strLogFileCount = src.get(logFileCount) == null ? String.valueOf(4) : 
        	(String) src.get(logFileCount);
        String strLogFileSize = src.get(logFileSize) == null ? String.valueOf(2000000) :
        	(String) src.get(logFileSize);
        
        dest.put(PROP_NAME_LOG_LEVEL, strLogLevel);
        dest.put(PROP_NAME_LOG_FILE_COUNT, strLogFileCount);
        dest.put(PROP_NAME_LOG_FILE_SIZE, strLogFileSize);
    }

    /**
     * Set the given default values for the log level, file count and file size properties.
     * 
     * @param props
     *            the properties where default values are to be set
     * @param logLevel
     *            the name of the LogLevel property
     * @param defaultLogLevel
     *            the default log level
     * @param logFileCount
     *            the name of the LogFileCountProperty
     * @param defaultFileCount
     *            the default file count
     * @param logFileSize
     *            the name of the LogFileSize property
     * @param defaultFileSize
     *            the default file size
     */
    public static void setDefaultValues( Properties props, String logLevel, String defaultLogLevel, String logFileCount, int defaultFileCount, 
    		String logFileSize, int defaultFileSize ) {
        // Counts and sizes are stored as strings because Properties.store and the loader expect
        // string values.
        props.put(logLevel, defaultLogLevel);
        props.put(logFileCount, String.valueOf(defaultFileCount));
        props.put(logFileSize, String.valueOf(defaultFileSize));
    }

    private static void storeProperties (
            Properties props,
            File file )
            throws Exception
    {
        // A new file gets the standard Properties format with a timestamp header.
        if (!file.exists()) {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                props.store(fos, null);
            } finally {
                fos.close();
            }
        }
        else {
            // Append the properties to the existing file
            FileWriter writer = new FileWriter(file, true);
            String key, value;
            try {
                Enumeration e = props.keys();
                while (e.hasMoreElements()) {
                    key = (String) e.nextElement();
                    value = (String) props.get(key);
                    writer.write(key + "=" + value + NEW_LINE); //$NON-NLS-1$
                }
            } finally {
                writer.close();
            }
        }
    }
}
