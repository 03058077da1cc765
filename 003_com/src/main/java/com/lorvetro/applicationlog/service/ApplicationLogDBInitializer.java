/*
 * Builds the application log directory path: a base directory from system properties, then CMES,
 * logs and ApplicationLog, joined with the platform file separator.
 */
package com.lorvetro.applicationlog.service;

public class ApplicationLogDBInitializer {

	public static final String LOGS = "logs";
	/**
	 * Computed once when the class initializes, so mes_client_dir must be set before first use;
	 * later changes are not seen.
	 */
	public static final String DEFAULT_ADVANTAGE_HOME = getDefaultDir() + System.getProperty("file.separator") + "CMES";
	public static final String DEFAULT_LOG_SUBDIR_FOR_APPLICATION_LOG = LOGS + System.getProperty("file.separator")
			+ "ApplicationLog";

	public final static String applicationLogSubDir = DEFAULT_LOG_SUBDIR_FOR_APPLICATION_LOG;

	/**
	 * Uses user.home when mes_client_dir is unset or blank; e.g. with it unset and user.home
	 * /home/u, the path is /home/u/CMES/logs/ApplicationLog on Unix.
	 */
	public static String getDefaultDir() {
		String commonDir = System.getProperty("mes_client_dir");
		if (commonDir == null || commonDir.trim().equals(""))
			commonDir = System.getProperty("user.home");
		return commonDir;
	}

	public static String getApplicationLogger() throws Exception {
		String fileSeparator = System.getProperty("file.separator");

		String logFileName = new StringBuffer().append(DEFAULT_ADVANTAGE_HOME).append(fileSeparator)
				.append(applicationLogSubDir).toString();

		return logFileName;
	}
}
