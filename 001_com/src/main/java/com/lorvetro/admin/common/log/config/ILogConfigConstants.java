/*
 * Names the log configuration file and the keys under which each admin component's maximum log
 * file size, file count and log level are stored. LogConfigFileHandler writes the file as
 * key=value lines, reads it back into a table and looks values up by these keys.
 */
package com.lorvetro.admin.common.log.config;

/**
 * The constants for reading from or writing to log.config file.
 */
public interface ILogConfigConstants
{
    /**
     * The file is resolved inside the directory returned by LoggerUtils.getAdvantageLogsHome(); a
     * failed read deletes it and rewrites the defaults.
     */
    public static final String LOG_CONFIG_FILENAME = "log.config";

    /**
     * Each component uses a size/count/level triple; size and count must parse as int, otherwise
     * getFileSize returns 2000000 and getFileCount returns 4, and a missing level reads as INFO.
     */
    public static final String DM_SERVER_LOG_FILE_SIZE = "DataManagementAdminServerLogFileSize";
    public static final String DM_SERVER_LOG_FILE_COUNT = "DataManagementAdminServerLogFileCount";
    public static final String DM_SERVER_LOG_LEVEL = "DataManagementAdminServerLogLevel";

    public static final String PO_SERVER_LOG_FILE_SIZE = "PlantOperationsAdminServerLogFileSize";
    public static final String PO_SERVER_LOG_FILE_COUNT = "PlantOperationsAdminServerLogFileCount";
    public static final String PO_SERVER_LOG_LEVEL = "PlantOperationsAdminServerLogLevel";
    
    public static final String EA_SERVER_LOG_FILE_SIZE = "EnterpriseAdminServerLogFileSize";
    public static final String EA_SERVER_LOG_FILE_COUNT = "EnterpriseAdminServerLogFileCount";
    public static final String EA_SERVER_LOG_LEVEL = "EnterpriseAdminServerLogLevel";

    public static final String EA_CLIENT_LOG_FILE_SIZE = "EnterpriseAdminClientLogFileSize";
    public static final String EA_CLIENT_LOG_FILE_COUNT = "EnterpriseAdminClientLogFileCount";
    public static final String EA_CLIENT_LOG_LEVEL = "EnterpriseAdminClientLogLevel";

    /**
     * createDefaultLogConfig seeds no values for these three keys, so unless the file supplies
     * them, lookups fall back to the getters' defaults.
     */
    public static final String ADMIN_COMMON_LOG_FILE_SIZE = "AdminCommonLogFileSize";
    public static final String ADMIN_COMMON_LOG_FILE_COUNT = "AdminCommonLogFileCount";
    public static final String ADMIN_COMMON_LOG_LEVEL = "AdminCommonLogLevel";

}
