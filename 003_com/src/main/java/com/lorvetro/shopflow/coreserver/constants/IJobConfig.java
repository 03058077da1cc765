/*
 * Defines configuration keys and their fallback values for data-management and transfer jobs. STR_
 * constants hold key names, DEFAULT_ constants hold the fallback for the matching key, and VAL_
 * constants hold fixed choices that some defaults point to. Every value, numbers and flags
 * included, is a String, so callers receive text such as 60 or True and have to parse it. Most
 * values are compile-time constants copied into the classes that use them. The two path defaults
 * are the exception, because File.separator is only known at run time.
 */
package com.lorvetro.shopflow.coreserver.constants;

import java.io.File;

public interface IJobConfig
{
   public static final String STR_DATAMGT_CONFIG_VERSION  = "DataMgtConfigVersion";
   public static final String VAL_DATAMGT_CONFIG_VERSION  = "1.0";
   public static final String STR_LOG_LEVEL               = "LogLevel";
   public static final String DEFAULT_LOG_LEVEL           = "INFO";
   /**
    * The size and count defaults are text; 50000000 is still below the int maximum of 2147483647,
    * so parsing it as an int works.
    */
   public static final String STR_LOG_FILE_SIZE           = "LogFileSize";
   public static final String DEFAULT_LOG_FILE_SIZE       = "50000000";
   public static final String STR_LOG_FILE_COUNT          = "LogFileCount";
   public static final String DEFAULT_LOG_FILE_COUNT      = "50";
   public static final String STR_SMTP_SERVER             = "SMTPServer";
   public static final String DEFAULT_SMTP_SERVER         = "smtp.company.example";
   /**
    * The key text is XfrSender. The VAL_ constants give one sender name per job family, and
    * DEFAULT_SMTP_SENDER simply aliases the data-management one, so editing
    * VAL_DATAMGT_SMTP_SENDER changes both.
    */
   public static final String STR_SMTP_SENDER             = "XfrSender";
   public static final String VAL_DATAMGT_SMTP_SENDER     = "Advantage.DataMgt";
   public static final String VAL_XFR_SMTP_SENDER         = "Advantage.DataMgt.Xfr";   
   public static final String VAL_PURGE_SMTP_SENDER       = "Advantage.DataMgt.Purge"; 
   public static final String VAL_SCHEDULER_SMTP_SENDER   = "Advantage.DataMgt.Scheduler";   
   public static final String DEFAULT_SMTP_SENDER         = VAL_DATAMGT_SMTP_SENDER;      
   public static final String STR_DATAMGT_ADMIN_EMAIL     = "DataMgtAdminEmail";
   public static final String DEFAULT_DATAMGT_ADMIN_EMAIL = "";
   public static final String STR_XFR_DS_MONITOR_EMAIL    = "XfrDSMonitorEmail";
   public static final String DEFAULT_XFR_DS_MONITOR_EMAIL= "_XFR_MONITOR@company.example";
   public static final String STR_XFR_PRODUCER_EMAIL      = "XfrProducerEmail";
   public static final String DEFAULT_XFR_PRODUCER_EMAIL  = "";
   public static final String STR_XFR_CONSUMER_EMAIL      = "XfrConsumerEmail";
   public static final String DEFAULT_XFR_CONSUMER_EMAIL  = "";
   public static final String STR_ETL_EMAIL               = "EtlEmail";
   public static final String DEFAULT_ETL_EMAIL           = "";
   /**
    * Fragmentation defaults to True. The threshold default is also text, and at seven digits it
    * fits an int.
    */
   public static final String STR_MESSAGE_FRAGMENTATION   = "MessageFragmentation";
   public static final String DEFAULT_MESSAGE_FRAGMENTATION  = "True";
   public static final String STR_MESSAGE_FRAGMENTATION_THRESHOLD = "MessageFragmentationThreshold";
   public static final String DEFAULT_MESSAGE_FRAGMENTATION_THRESHOLD  = "1048576";  
   /**
    * The key text periodJobInterval starts in lower case, unlike the other keys, so a
    * case-sensitive lookup must use this exact spelling.
    */
   public static final String STR_SCHEDULE_PERIOD           = "periodJobInterval";
   public static final String DEFAULT_SCHEDULE_PERIOD       = "60";
   
   /**
    * DEFAULT_XFR_DATA_MODEL aliases the Local choice; Remote and Local are the only two data-model
    * values given here.
    */
   public static final String STR_XFR_DATA_MODEL            = "XfrDataModel";
   public static final String VAL_XFR_DATA_MODEL_REMOTE     = "Remote";
   public static final String VAL_XFR_DATA_MODEL_LOCAL      = "Local";
   public static final String DEFAULT_XFR_DATA_MODEL        = VAL_XFR_DATA_MODEL_LOCAL;
   public static final String STR_XFR_EXTRACT_PATH          = "XfrExtractPath";
   /**
    * Built when the interface initialises, from File.separator, giving C:\temp\xfrExtract on
    * Windows and C:/temp/xfrExtract elsewhere; the C: drive prefix is kept on every platform.
    */
   public static final String DEFAULT_XFR_EXTRACT_PATH      = "C:" + File.separator + "temp" + File.separator + "xfrExtract";
   public static final String STR_XFR_RECEIVE_PATH          = "XfrReceivePath";
   public static final String DEFAULT_XFR_RECEIVE_PATH      = "C:" + File.separator + "temp"  + File.separator  + "xfrReceive";
   /**
    * Of the five removal flags, extract data, receive data and data after extract failure default
    * to True, while data after load failure and the deletion log default to False.
    */
   public static final String STR_XFR_REMOVE_EXTRACT_AFTER_LOAD_COMPLETED = "XfrRemoveExtractAfterLoadCompleted";
   public static final String DEFAULT_XFR_REMOVE_EXTRACT_AFTER_LOAD_COMPLETED = "True";
   public static final String STR_XFR_REMOVE_RECEIVE_AFTER_LOAD_COMPLETED     = "XfrRemoveReceiveAfterLoadCompleted";
   public static final String DEFAULT_XFR_REMOVE_RECEIVE_AFTER_LOAD_COMPLETED = "True";
   public static final String STR_XFR_REMOVE_DATA_AFTER_EXTRACT_FAILURE = "XfrRemoveDataAfterExtractFailure";
   public static final String DEFAULT_XFR_REMOVE_DATA_AFTER_EXTRACT_FAILURE = "True";
   public static final String STR_XFR_REMOVE_DATA_AFTER_LOAD_FAILURE = "XfrRemoveDataAfterLoadFailure";
   public static final String DEFAULT_XFR_REMOVE_DATA_AFTER_LOAD_FAILURE = "False";   
   public static final String STR_XFR_REMOVE_XFR_DELETION_LOG_AFTER_LOAD_COMPLETED = "XfrRemoveDeletionLogAfterLoadCompleted";
   public static final String DEFAULT_XFR_REMOVE_XFR_DELETION_LOG_AFTER_LOAD_COMPLETED = "False";
   public static final String STR_XFR_MAX_EXTRACT_INTERVAL              = "XfrMaxExtractInterval";
   public static final String DEFAULT_MAX_EXTRACT_INTERVAL              = "14";
   /**
    * Constant names and key text do not always line up: this constant holds XfrMaxExtractTimeOut,
    * and STR_XFR_MAX_LOAD_TIME_OUT holds XfrLoadMaxTimeOut, so search by the constant when tracing
    * a key.
    */
   public static final String STR_MAX_XFR_EXTRACT_TIME_OUT              = "XfrMaxExtractTimeOut";
   public static final String DEFAULT_XFR_MAX_EXTRACT_TIME_OUT          = "30";
   public static final String STR_XFR_MAX_LOAD_TIME_OUT                 = "XfrLoadMaxTimeOut";
   public static final String DEFAULT_XFR_MAX_LOAD_TIME_OUT             = "10";
   public static final String STR_XFR_MAX_TABLE_TIME_OUT                = "XfrMaxTableTimeout";
   public static final String DEFAULT_XFR_MAX_TABLE_TIME_OUT            = "10";
   public static final String STR_XFR_MAX_QUERY_TIME_OUT                = "XfrQueryTimeout";
   public static final String DEFAULT_XFR_MAX_QUERY_TIME_OUT            = "60";
   public static final String STR_XFR_EXTRACT_WAIT                      = "XfrExtractTimeWait";
   public static final String DEFAULT_XFR_EXTRACT_WAIT                  = "3";
   /**
    * The constant speaks of outstanding extracts but the key text is XfrExtractWindow; its default
    * is 1.
    */
   public static final String STR_XFR_MAX_OUTSTANDING_EXTRACT           = "XfrExtractWindow";
   public static final String DEFAULT_XFR_MAX_OUTSTANDING_EXTRACT       = "1";
   public static final String STR_XFR_INTERVAL_INCREMENT                = "XfrIntervalIncrement";
   public static final String DEFAULT_XFR_INTERVAL_INCREMENT            = "1";   
   /**
    * Analyze defaults to false, and the percent estimate default of 20 is text like the other
    * numbers.
    */
   public static final String STR_XFR_ANALYZE                           = "XfrAnalyze";
   public static final String DEFAULT_XFR_ANALYZE                       = "false";
   public static final String STR_XFR_ANALYZE_PERCENT_ESTIMATE          = "XfrAnalyzePercentEstimate";
   public static final String DEFAULT_XFR_ANALYZE_PERCENT_ESTIMATE      = "20";
   public static final String STR_XFR_9I_USE_MERGE                      = "XfrUseMergeOn9i";
   public static final String DEFAULT_XFR_9I_USE_MERGE                  = "false";
   
   /**
    * Each separator has a command-line key whose default is a plain text marker and a control-file
    * key whose default is a hexadecimal digit string. The two are separate constants, so changing
    * one default leaves the other untouched.
    */
   public static final String STR_FLD_SEP_CMD               = "XfrFieldSepCmdLine";
   public static final String DEFAULT_COL_SEPARATOR         = "`fD_sEp`";  
   public static final String STR_FLD_SEP_HEX               = "XfrFieldSepControlFile";
   public static final String DEFAULT_HEX_COL_SEPARATOR     = "6066445F73457060";
   public static final String STR_REC_SEP_CMD               = "XfrRecSepCmdLine";
   public static final String DEFAULT_ROW_SEPARATOR         = "`rEc_sEp`";
   public static final String STR_REC_SEP_HEX               = "XfrRecSepControlFile";
   public static final String DEFAULT_HEX_ROW_SEPARATOR     = "607245635F73457060";   
   
   /**
    * These keys come without a DEFAULT_ constant in this interface, unlike most keys above.
    */
   public static final String STR_XFR_TARGET_SITE           = "XfrTargetSite";
   public static final String STR_XFR_TARGET_GUID           = "XfrTargetGuid";
   public static final String STR_XFR_TARGET_DB             = "XfrTargetDB";
   public static final String STR_XFR_SOURCE_GUID           = "XfrSourceGuid";
   public static final String STR_XFR_FLD_SEP_ORACLE        = "XfrFieldSepOra";
   public static final String STR_XFR_FLD_SEP_SQL           = "XfrFieldSepSql";
   public static final String STR_FLD_SEP_DATA              = "XfrFieldSepDataFile";
   public static final String STR_REC_SEP_DATA              = "XfrRecSepDataFile";
   public static final String STR_SCHEMA_VERSION            = "XfrSchemaVerion";
   public static final String STR_XFR_SRC_DISPLAY_NAME      = "XfrSrcDisplayName";
   public static final String STR_XFR_DEST_DISPLAY_NAME     = "XfrDestDisplayName";
   
}
