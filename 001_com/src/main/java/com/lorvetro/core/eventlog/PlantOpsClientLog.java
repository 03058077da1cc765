/*
 * Supplies the client-side logging setup for EventLog. It builds a logger named
 * "mes.shopflow.client" that writes HTML-formatted files under a log subdirectory of the common
 * home, using configuration read for that name. It also computes the application-log directory and
 * a list of two database jar paths, and finds the most recently modified client log file. Every
 * method recomputes its result on each call; EventLog does the caching.
 */
package com.lorvetro.core.eventlog;

import com.lorvetro.common.logging.CommonLogConfigFileUtils;
import com.lorvetro.common.logging.CommonLogManager;
import com.lorvetro.common.logging.HtmlFormatter;

import java.io.File;
import java.io.FileFilter;
import java.util.Properties;
import java.util.logging.Logger;

public class PlantOpsClientLog {
	private static final String FILE_NAME_PREFIX = "plantOpsClientLog";
	private static final String FILE_EXT = "html";
	/**
	 * The %u and %g tokens are left in the pattern for the log manager to fill; getLogFile finds
	 * the resulting files only by their prefix and html extension.
	 */
	private static final String FILE_NAME = FILE_NAME_PREFIX + "%u.%g.html";
	
	public static final String advantageHome= CommonLogManager.DEFAULT_ADVANTAGE_HOME; 
	public static final String logSubDir= CommonLogManager.DEFAULT_LOG_SUBDIR_FOR_PLANT_OPS_CLIENT; 
	public static final String applicationLogSubDir = CommonLogManager.DEFAULT_LOG_SUBDIR_FOR_APPLICATION_LOG;
	
	
	/**
	 * Creates a new logger on each call, and also configures third-party loggers after creating
	 * it; EventLog calls this once per type and keeps the result.
	 */
	public static Logger getLogger() throws Exception{
		
		String fileSeparator= System.getProperty("file.separator");		
		String logFileName= new StringBuffer().append(advantageHome).append(fileSeparator).append(logSubDir).append(fileSeparator).append(FILE_NAME).toString();
		HtmlFormatter h = new HtmlFormatter();
		Properties props = CommonLogConfigFileUtils.readLogConfigProperties(advantageHome, "mes.shopflow.client");
		java.util.logging.Logger l= CommonLogManager.getDSTopInstance("mes.shopflow.client", logFileName, props, h);
		CommonLogManager.setThirdPartyLoggers();
		return l;		
			
	}

	/**
	 * Returns a directory path, home plus the application-log subdirectory, with no trailing
	 * separator.
	 */
	public static String getApplicationLogger() throws Exception {
		String fileSeparator = System.getProperty("file.separator");
		String logFileName = new StringBuffer().append(advantageHome).append(
																				fileSeparator).append(applicationLogSubDir)
																				.toString();
		return logFileName;
	}
	
	
	/**
	 * The base directory is the mes_client_dir system property plus ProductionCentre, or a fixed
	 * folder under user.home when that property is unset or blank. The result is two jar paths,
	 * one under ProcessDesigner and one under ShopOperation, each followed by ';'.
	 */
	public static String getApplicationLogJarDirectory() throws Exception {
		String commonDir= System.getProperty("mes_client_dir");
		
		if(commonDir == null || commonDir.trim().equals("") ){
			commonDir= System.getProperty("user.home")+ System.getProperty("file.separator") + "Application Data" + System.getProperty("file.separator") + "CIMIP" + System.getProperty("file.separator");
		}
		else{
			commonDir= commonDir + System.getProperty("file.separator") + "ProductionCentre";
		}
		
		String hsqldb= "hsqldb-1.8.0-10.jar";
		String classpathForHsqlDb= commonDir  +  System.getProperty("file.separator") + "ProcessDesigner" + System.getProperty("file.separator") + hsqldb + ";" +
		commonDir  +  System.getProperty("file.separator") + "ShopOperation" + System.getProperty("file.separator") + hsqldb + ";";
		
		return classpathForHsqlDb;
    }
	
	
	
	/**
	 * Returns the matching file with the newest modification time, or null when the directory
	 * cannot be listed or nothing matches. When times tie, the file listed earlier is kept.
	 */
	public static File getLogFile() {		
		
		String fileSeparator = System.getProperty("file.separator");		
		String logFileLocation= advantageHome + fileSeparator + logSubDir; 
		
		File result= null;				
		File logdir= null;		
		
        logdir= new File(logFileLocation);		
        File files[]= logdir.listFiles(new FileFilter() {
			public boolean accept(File pathname) {
				
				if ((pathname.getName().startsWith(FILE_NAME_PREFIX)) &&
				     (FILE_EXT.equalsIgnoreCase(getExtension(pathname)))){				
					return true;
				}
				return false;
			}
			private String getExtension(File f) {
				String s = f.getName();
				// A dot at the start or at the end of the name yields no extension, so ".html" and
				// "log." are both rejected.
				int i = s.lastIndexOf('.');

				if (i > 0 && i < s.length() - 1) {
					return s.substring(i + 1);
				}
				return null;
			}			
        });		
		
        if ((files!= null) && (files.length > 0)) {
        	result= files[0];
        	for (int i=1; i< files.length; i++) {
        		if (result.lastModified() < files[i].lastModified()) {
        			result= files[i];
        		}
        	}
        	return result;
        }		
		return result;
	}
	

	
	/**
	 * File.separatorChar gives the same separator as getLogFile uses, so this is the directory
	 * that getLogFile searches.
	 */
	public static String getLogFolder() {		
		String logFileLocation= advantageHome + File.separatorChar + logSubDir;
		return logFileLocation;
	}
}
