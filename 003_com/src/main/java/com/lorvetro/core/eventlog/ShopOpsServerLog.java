/*
 * Works out where the shop-ops server writes its XML log and builds the logger for it. Static
 * setup derives the default folders from CommonLogManager's common directory. getLogger joins the
 * current folder with a rotating file-name pattern and passes on the shared level, count and size
 * properties. setLogFolder and setLogConfigProperties change static state that later calls read,
 * so they must run before getLogger to affect the logger it builds.
 */
package com.lorvetro.core.eventlog;

import com.lorvetro.common.logging.CommonLogConfigFileUtils;
import com.lorvetro.common.logging.CommonLogManager;
import com.lorvetro.common.logging.XMLFormatter;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.Logger;


public class ShopOpsServerLog {
	private static final String FILE_NAME_PREFIX = "ShopOpsServerLog";
	private static final String FILE_EXT = "xml";
	/**
	 * %u and %g stay in the pattern for the logger factory; getCurrentLogFileName writes the same
	 * name with both set to 0.
	 */
	private static final String FILE_NAME = FILE_NAME_PREFIX + "%u.%g." + FILE_EXT;
	private static final String DEV_PLANTOPS_SUBFOLDER = "PlantOperations" + File.separatorChar + "bldPlantOperations" + File.separatorChar + "code";  
	private static Properties logProps = null;
	private static String shopOpsServerHome = CommonLogManager.getCommonDir(); 
	private static String defaultLogFolder = shopOpsServerHome + File.separator + ".." + File.separatorChar + "logs";
	private static String defaultApplicationLogFolder = shopOpsServerHome + File.separator + ".." + File.separatorChar + "applicationlogs";
	static {
		try {
			// Canonicalising removes the '..' segment; if it fails, the raw path with '..' is
			// kept.
			defaultLogFolder = new File(defaultLogFolder).getCanonicalPath();
		} catch (IOException e) {
		} 
		// A canonical path that contains the DEV_PLANTOPS_SUBFOLDER segment anywhere past its
		// first character switches the default to the CommonLogManager home plus the shop-ops log
		// subfolder.
		if (defaultLogFolder.indexOf(DEV_PLANTOPS_SUBFOLDER) > 0) {
		  defaultLogFolder = CommonLogManager.DEFAULT_ADVANTAGE_HOME 
		  		+ File.separatorChar + CommonLogManager.DEFAULT_LOG_SUBDIR_FOR_SHOP_OPS_SERVER;
		}
	}
	
	/**
	 * Declared after the static block, so static initialisation order gives it the already
	 * adjusted default; only setLogFolder changes it afterwards.
	 */
	private static String logFolder = defaultLogFolder; 	
	
	public static Logger getLogger() throws Exception {
		StringBuffer fileName = new StringBuffer();
		fileName.append(logFolder).append(File.separator).append(FILE_NAME);

		XMLFormatter formatter = new XMLFormatter();
		Properties props = getLogConfigProperties();

		Logger logger = CommonLogManager.getDSTopInstance("mes.shopops.server", fileName.toString(), props, formatter);

		CommonLogManager.setThirdPartyLoggers();

		return logger;
	}

	public static String getApplicationLogger() throws Exception {
		StringBuffer fileName = new StringBuffer();
		// Uses the application log folder, which is neither canonicalised nor changed by
		// setLogFolder; only a path is returned.
		fileName.append(defaultApplicationLogFolder).append(File.separator).append("ApplicationLog.txt");
		return fileName.toString();
	}

	public static File getLogFile() {
		File result = null;
		File logdir = new File(logFolder);
		File[] files = logdir.listFiles(new FileFilter() {
			public boolean accept(File pathname) {
				// Accepts names that start with the prefix and have an 'xml' extension in any
				// case, e.g. ShopOpsServerLog0.1.xml.
				return pathname.getName().startsWith(FILE_NAME_PREFIX) && FILE_EXT.equalsIgnoreCase(getExtension(pathname));
			}

			private String getExtension(File f) {
				String s = f.getName();
				int i = s.lastIndexOf('.');
				// The dot must be neither first nor last, so '.xml' or 'name.' give null, which
				// equalsIgnoreCase rejects.
				if (0 < i && i < s.length() - 1) {
					return s.substring(i + 1);
				}
				return null;
			}
		});

		// listFiles returns null for a missing or unreadable folder, so the result is then null,
		// as it is for an empty folder.
		if (files != null && files.length > 0) {
			result = files[0];
			for (int i = 1; i < files.length; i++) {
				// The strict comparison picks the newest file, and on equal timestamps it keeps
				// the one listed first.
				if (result.lastModified() < files[i].lastModified()) {
					result = files[i];
				}
			}

			return result;
		}

		return result;
	}
	
	public static String getCurrentLogFileName() {
		StringBuffer fileName = new StringBuffer();
		fileName.append(logFolder).append(File.separator).append(FILE_NAME_PREFIX).append("0.0.").append(FILE_EXT);
		return fileName.toString();
	}


	public static String getDefaultLogFolder() {
		return defaultLogFolder;
	}


	public static String getLogFolder() {
		return logFolder;
	}

	public static Properties getLogConfigProperties() throws Exception {
		// Built on first use with level SEVERE, 4 files and size 2000000; later calls return the
		// same object until setLogConfigProperties replaces it.
		if(logProps == null){
			logProps = new Properties();
			CommonLogConfigFileUtils.setDefaultValues(logProps, 
			  		"LogLevel", "SEVERE",
			  		"LogFileCount", 4,
			  		"LogFileSize", 2000000);

		}
		return logProps;
	}	

	public static void setLogConfigProperties(String logLevel, int fileSize, int fileCount) {
		logProps = new Properties();
		CommonLogConfigFileUtils.setDefaultValues(logProps, 
		  		"LogLevel", logLevel,
		  		"LogFileCount", fileCount,
		  		"LogFileSize", fileSize);
	}	

	public static void setLogFolder(String fullPathLogFolder) {
		if (fullPathLogFolder != null)
			logFolder = fullPathLogFolder;
	}
	
}
