/*
 * Supplies the plant-operations client's logging setup. It builds the client logger through
 * CommonLogManager with an HTML formatter and properties read from the home directory. It also
 * derives paths for the log folder, the application log directory and a classpath of database
 * jars. getLogFile reads the log folder directly and picks the newest matching log file. Each
 * method rebuilds its paths from system properties at call time, and the class holds no mutable
 * state.
 */
package com.lorvetro.core.eventlog;

import com.lorvetro.common.logging.CommonLogConfigFileUtils;
import com.lorvetro.common.logging.CommonLogManager;
import com.lorvetro.common.logging.HtmlFormatter;

import java.io.File;
import java.io.FileFilter;
import java.util.Properties;
import java.util.logging.Logger;

public class PlantOpsClientLog 
{
	private static final String FILE_NAME_PREFIX = "plantOpsClientLog";
	private static final String FILE_EXT = "html";
	/**
	 * The %u and %g placeholders are left unexpanded in the path handed to CommonLogManager;
	 * getLogFile matches names only by prefix and html extension.
	 */
	private static final String FILE_NAME = FILE_NAME_PREFIX + "%u" + "." + "%g" + "." + FILE_EXT;
	
	public static final String advantageHome = CommonLogManager.DEFAULT_ADVANTAGE_HOME;
	public static final String logSubDir = CommonLogManager.DEFAULT_LOG_SUBDIR_FOR_PLANT_OPS_CLIENT;
	public static final String applicationLogSubDir = CommonLogManager.DEFAULT_LOG_SUBDIR_FOR_APPLICATION_LOG;

	public static Logger getLogger() throws Exception
	{
		String fileSeparator = System.getProperty("file.separator");
		String logFileName = new StringBuffer().append(advantageHome).append(fileSeparator).append(logSubDir)
			.append(fileSeparator).append(FILE_NAME).toString();

		HtmlFormatter formatter = new HtmlFormatter();
		Properties props = CommonLogConfigFileUtils.readLogConfigProperties(advantageHome, "mes.shopflow.client");
		
		Logger clientLogger = CommonLogManager.getDSTopInstance("mes.shopflow.client", logFileName, props, formatter);
		CommonLogManager.setThirdPartyLoggers();
		return clientLogger;
	}

	/**
	 * Returns a directory path string under the home directory, not a logger object.
	 */
	public static String getApplicationLogger() throws Exception
	{
		String fileSeparator = System.getProperty("file.separator");
		String logFileName = new StringBuffer().append(advantageHome).append(fileSeparator).append(applicationLogSubDir).toString();
		
		return logFileName;
	}
	
	/**
	 * Uses mes_client_dir plus ProductionCentre when that property is set and not blank, otherwise
	 * a CIMIP folder under the user's Application Data. For example, with mes_client_dir "C:\mes"
	 * on Windows the result is
	 * C:\mes\ProductionCentre\ProcessDesigner\<jar>;C:\mes\ProductionCentre\ShopOperation\<jar>;
	 * with a trailing semicolon.
	 */
	public static String getApplicationLogJarDirectory()  throws Exception
	{
		String commonDir = System.getProperty( "mes_client_dir" );
		if (commonDir != null && !commonDir.trim().equals("")) 
		{
			commonDir = commonDir + System.getProperty( "file.separator" ) + "ProductionCentre"; 
		} 
		else 
		{
			commonDir = System.getProperty("user.home") + System.getProperty("file.separator")
				+ "Application Data" + System.getProperty("file.separator") +
				"CIMIP" + System.getProperty("file.separator");
		}
		String hsqldb = "hsqldb-1.8.0-10.jar";
		String classpathForHsqlDb = commonDir + System.getProperty( "file.separator" ) + "ProcessDesigner"+ System.getProperty( "file.separator" ) + hsqldb +";"
		+ commonDir + System.getProperty( "file.separator" ) + "ShopOperation"+ System.getProperty( "file.separator" ) + hsqldb + ";";
		return classpathForHsqlDb;
	}
	
	public static File getLogFile() 
	{
		String fileSeparator = System.getProperty("file.separator");
		String logFileLocation = advantageHome + fileSeparator + PlantOpsClientLog.logSubDir;

		File result = null;
		File logdir = new File(logFileLocation);
		// listFiles returns null when the folder is missing or unreadable, and that case falls
		// through to a null result.
		File[] files = logdir.listFiles(new FileFilter() 
			{
				public boolean accept(File pathname) 
				{
					return pathname.getName().startsWith(FILE_NAME_PREFIX) 
						&& FILE_EXT.equalsIgnoreCase(getExtension(pathname));
				}

				// Returns null for names with no dot, whose only dot is the first character, or
				// that end in a dot; equalsIgnoreCase(null) is false, so such files are rejected.
				private String getExtension(File f)
				{
					String s = f.getName();
					int i = s.lastIndexOf('.');
					if (0 < i && i < s.length()-1) 
						return s.substring(i+1);
					return null;
				}
			}
		);
		
		if( files != null && files.length > 0 )
		{
			result = files[0];
			// Keeps the file with the greatest lastModified; on ties the earlier one in listing
			// order wins.
			for( int i = 1; i < files.length; i++)
			{
				if( result.lastModified() < files[i].lastModified() )
					result = files[i];
			}
			return result;
		}
		return result;
	}
	
	public static String getLogFolder() 
	{
		return advantageHome + File.separatorChar + PlantOpsClientLog.logSubDir;
	}
}
