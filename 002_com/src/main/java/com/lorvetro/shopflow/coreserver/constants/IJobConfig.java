package com.lorvetro.shopflow.coreserver.constants;

import java.io.File;

/**
 * Configuration attribute names (STR_) with their default or allowed values (DEFAULT_, VAL_), all
 * kept as strings and parsed by callers.
 */
public interface IJobConfig
{
	// Message Log Attributes
	/** The config file version */
	public static final String STR_DATAMGT_CONFIG_VERSION = "DataMgtConfigVersion";
	public static final String VAL_DATAMGT_CONFIG_VERSION = "1.0";

	/** The log level of the job, valid values are FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE
	 */
	public static final String STR_LOG_LEVEL = "LogLevel";

	/** The default log level: INFO
	 */
	public static final String DEFAULT_LOG_LEVEL = "INFO";

	/** Maximum size of the log file: 50mb
	 */
	public static final String STR_LOG_FILE_SIZE = "LogFileSize";
	/**
	 * In bytes: 50000000 is 50 MB in decimal units, not 50 MiB.
	 */
	public static final String DEFAULT_LOG_FILE_SIZE = "50000000";

	/** Number of log files to keep: 50
	 */
	public static final String STR_LOG_FILE_COUNT = "LogFileCount";
	public static final String DEFAULT_LOG_FILE_COUNT = "50";

	// SMTP Attributes
	/** SMTP Server
	 */
	public static final String STR_SMTP_SERVER = "SMTPServer";
	public static final String DEFAULT_SMTP_SERVER = "smtp.company.example";

	/** SMTP Sender
	 */
	public static final String STR_SMTP_SENDER = "XfrSender";
	public static final String VAL_DATAMGT_SMTP_SENDER = "Advantage.DataMgt";
	public static final String VAL_XFR_SMTP_SENDER = "Advantage.DataMgt.Xfr";
	public static final String VAL_PURGE_SMTP_SENDER = "Advantage.DataMgt.Purge";
	public static final String VAL_SCHEDULER_SMTP_SENDER = "Advantage.DataMgt.Scheduler";
	public static final String DEFAULT_SMTP_SENDER = "Advantage.DataMgt";

	// Email Notification Attributes
	/** Email address of the Admin who will be notified of general job errors.
	 * If no e-mail address is provided, the notification e-mail will be sent to the database administration group.
	 */
	public static final String STR_DATAMGT_ADMIN_EMAIL = "DataMgtAdminEmail";
	/**
	 * Empty means no address is given, so notification falls back to the group described above.
	 */
	public static final String DEFAULT_DATAMGT_ADMIN_EMAIL = "";

	/**Email address of technical support personnel in the support team who will be notified 
	 *of XFR deadsubs caused by internal database errors
	 */
	public static final String STR_XFR_DS_MONITOR_EMAIL = "XfrDSMonitorEmail";
	public static final String DEFAULT_XFR_DS_MONITOR_EMAIL = "_XFR_MONITOR@company.example";

	/**Email address of the producer repository administrator to whom the data security violation e-mail will be sent.
	 */
	public static final String STR_XFR_PRODUCER_EMAIL = "XfrProducerEmail";
	public static final String DEFAULT_XFR_PRODUCER_EMAIL = "";

	/**Email address of the consumer repository administrator to whom the data security violation e-mail will be sent.
	 */
	public static final String STR_XFR_CONSUMER_EMAIL = "XfrConsumerEmail";
	public static final String DEFAULT_XFR_CONSUMER_EMAIL = "";

	/**
	 *Email address of the repository administrator to whom the ETL notification e-mail will be sent.
	 */
	public static final String STR_ETL_EMAIL = "EtlEmail";
	public static final String DEFAULT_ETL_EMAIL = "";
	/** Specifies if messages fragmentation is on/off.
	 */
	public static final String STR_MESSAGE_FRAGMENTATION = "MessageFragmentation";
	public static final String DEFAULT_MESSAGE_FRAGMENTATION = "True";

	/** Specifies message fragmentation threshold in bytes. When the size of a message exceeds the threshold,
	the message is fragmented. Applicable only if STR_MESSAGE_FRAGMENTATION is "True"
	 */
	public static final String STR_MESSAGE_FRAGMENTATION_THRESHOLD = "MessageFragmentationThreshold";
	/**
	 * In bytes: 1048576 is 1 MiB.
	 */
	public static final String DEFAULT_MESSAGE_FRAGMENTATION_THRESHOLD = "1048576";

	/** Specifies the length (in minutes) of the time-interval for Periodic EJB jobs e.g. Scheduler
	 */
	public static final String STR_SCHEDULE_PERIOD =  "periodJobInterval";
	/**
	 * In minutes, so the default period is one hour.
	 */
	public static final String DEFAULT_SCHEDULE_PERIOD =  "60";

	// XFR Attributes

	/** The XFR data model
	 */
	public static final String STR_XFR_DATA_MODEL = "XfrDataModel";
	public static final String VAL_XFR_DATA_MODEL_REMOTE = "Remote";
	public static final String VAL_XFR_DATA_MODEL_LOCAL = "Local";
	/**
	 * Must equal one of the two VAL_XFR_DATA_MODEL values.
	 */
	public static final String DEFAULT_XFR_DATA_MODEL = "Local";

	/** Path to directory for XFR extracts
	 */
	public static final String STR_XFR_EXTRACT_PATH = "XfrExtractPath";
	/**
	 * Built with File.separator, yet the drive prefix is Windows only.
	 */
	public static final String DEFAULT_XFR_EXTRACT_PATH = "C:" + File.separator
			+ "temp" + File.separator + "xfrExtract";

	/**Path on target system to directory where XFR extract files will be received. For secure transfers, this parameter is
	 *required since, unlike XFR_EXTRACT_PATH, it is canonical.
	 */
	public static final String STR_XFR_RECEIVE_PATH = "XfrReceivePath";
	public static final String DEFAULT_XFR_RECEIVE_PATH = "C:" + File.separator
			+ "temp" + File.separator + "xfrReceive";

	/** Determines if the extract files are removed after successful extract completion:
		 True - removes the extract files after a successful extract completion (when the data is on the server of the producer)
		 False - retains the files.
	 */
	public static final String STR_XFR_REMOVE_EXTRACT_AFTER_LOAD_COMPLETED = "XfrRemoveExtractAfterLoadCompleted";
	public static final String DEFAULT_XFR_REMOVE_EXTRACT_AFTER_LOAD_COMPLETED = "True";

	/** Determines if the receive files are removed after successful load-completion:
		 True - removes the extract files after a successful LoadXfrSubscription/LoadDeleteXfrSubscription.
		 False - retains the files.
	 */
	public static final String STR_XFR_REMOVE_RECEIVE_AFTER_LOAD_COMPLETED = "XfrRemoveReceiveAfterLoadCompleted";
	public static final String DEFAULT_XFR_REMOVE_RECEIVE_AFTER_LOAD_COMPLETED = "True";

	/** Determines if the extract files from the staging schema are removed after extract failure:
		 True - removes the staging files after an extract failure.
		 False - retains the files.
			Default removes data.
	 */
	public static final String STR_XFR_REMOVE_DATA_AFTER_EXTRACT_FAILURE = "XfrRemoveDataAfterExtractFailure";
	public static final String DEFAULT_XFR_REMOVE_DATA_AFTER_EXTRACT_FAILURE = "True";

	/**	Determines if the receive files from the staging schema are removed after load failure:
		 True - removes the staging files after a load failure.
		 False - retains the files.
			Default does not remove data.
	 */
	public static final String STR_XFR_REMOVE_DATA_AFTER_LOAD_FAILURE = "XfrRemoveDataAfterLoadFailure";
	/**
	 * Unlike the extract-failure setting, load-failure data is kept by default so it can be
	 * inspected.
	 */
	public static final String DEFAULT_XFR_REMOVE_DATA_AFTER_LOAD_FAILURE = "False";

	/**	Determines if the XFR deletion log (a.k.a. receive files) from the staging schema are removed after load-completion
		True - removes the deletion log after a successful load(LoadSubscription/LoadDeleteSubscription)
		False - retains the deletion log
			Default does not remove data.
	 */
	public static final String STR_XFR_REMOVE_XFR_DELETION_LOG_AFTER_LOAD_COMPLETED = "XfrRemoveDeletionLogAfterLoadCompleted";
	public static final String DEFAULT_XFR_REMOVE_XFR_DELETION_LOG_AFTER_LOAD_COMPLETED = "False";

	/**	Specifies the size of the extract window, by specifying the maximum transactional interval for an extract.
		An incremental XFR extract will not exceed this interval.
	 */
	public static final String STR_XFR_MAX_EXTRACT_INTERVAL = "XfrMaxExtractInterval";
	/**
	 * The unit is not stated here; callers define how the interval is counted.
	 */
	public static final String DEFAULT_MAX_EXTRACT_INTERVAL = "14";

	/** Specifies the time in minutes allowed per table-extract.
		This is applicable for extracting an entire table as well as an incremental refresh. If the value is set
		to N minutes and there are M tables, the subscriber database will automatically be extracted M times. This setting does not
		limit the duration of the extract process. If the time expires for a particular table, the next table will be
		processed, and this table will be attempted after the remaining ones. If a given table is not successfully extracted
		the advantage_XfrStatus.Status will be set to TimedOut for the subscription.
	 */
	public static final String STR_MAX_XFR_EXTRACT_TIME_OUT = "XfrMaxExtractTimeOut";
	/**
	 * In minutes per table, not for the whole extract; an expired table is retried after the
	 * others.
	 */
	public static final String DEFAULT_XFR_MAX_EXTRACT_TIME_OUT = "30";

	/**	Specifies the time in minutes allowed per table-load.
		This is applicable for loading an entire table as well as an incremental refresh. If the value is set
		to N minutes and there are M tables, the subscriber database will automatically be loaded M times. This setting does not
		limit the duration of the load process. If the time expires for a particular table, the next table will be
		processed, and this table will be attempted after the remaining ones. If a given table is not successfully loaded
		the advantage_XfrStatus.Status will be set to TimedOut for the subscription.
	 */
	public static final String STR_XFR_MAX_LOAD_TIME_OUT = "XfrLoadMaxTimeOut";
	public static final String DEFAULT_XFR_MAX_LOAD_TIME_OUT = "10";

	/**	Specifies the maximum time limit to perform a pre subscribe probe and extract or load a XFR table
		when performing XFR. Given the large number of parameters that can influence this, for example,
		the size of the row, indexing, network traffic, unique/non-unique indexes etc., the time cannot be
		estimated. This parameter is used as a query time-out.
	 */
	public static final String STR_XFR_MAX_TABLE_TIME_OUT = "XfrMaxTableTimeout";
	/**
	 * Used as the query time-out for probe, extract or load of one table.
	 */
	public static final String DEFAULT_XFR_MAX_TABLE_TIME_OUT = "10";

	/**		Specifies the time-out for executing a query for  XFR.  If not specified and not retrieved from the ini file then
			assume the default 60s
	*/
	public static final String STR_XFR_MAX_QUERY_TIME_OUT = "XfrQueryTimeout";
	/**
	 * In seconds, per the comment above.
	 */
	public static final String DEFAULT_XFR_MAX_QUERY_TIME_OUT = "60";

	/**	This parameter is the time in seconds that the routing-root sleeps before it re-starts extract
		processing for the first extractable FrXfrSubscription object, if extract processing stopped because there
		were no extractable FrXfrSubscription objects in the current xfrIntervalID.
	 */
	public static final String STR_XFR_EXTRACT_WAIT = "XfrExtractTimeWait";
	/**
	 * In seconds.
	 */
	public static final String DEFAULT_XFR_EXTRACT_WAIT = "3";

	/**	Specifies the maximum number of unloaded extract intervals that may exist at a given time. Default is 1.
		Must be a positive integer value.
	 */
	public static final String STR_XFR_MAX_OUTSTANDING_EXTRACT = "XfrExtractWindow";
	/**
	 * Must be a positive integer; 1 allows only one unloaded interval at a time.
	 */
	public static final String DEFAULT_XFR_MAX_OUTSTANDING_EXTRACT = "1";

	/** Specifies the increment by which the routing-root advances the XfrIntervalID,
	 *( changes the range [maxProcessedID+1...MaxTransactionCommitID], to extract.
	 * Default is 1.
	 */
	public static final String STR_XFR_INTERVAL_INCREMENT = "XfrIntervalIncrement";
	public static final String DEFAULT_XFR_INTERVAL_INCREMENT = "1";

	/** Specifies if the XFR tables at the producer side will be analyzed or not
	 */
	public static final String STR_XFR_ANALYZE = "XfrAnalyze";
	public static final String DEFAULT_XFR_ANALYZE = "false";

	/** Specifies the analyze estimate percent for Syb15 , used for table analyze calls
	 */
	public static final String STR_XFR_ANALYZE_PERCENT_ESTIMATE = "XfrAnalyzePercentEstimate";
	public static final String DEFAULT_XFR_ANALYZE_PERCENT_ESTIMATE = "20";

	/**	Specifies whether to use "Merge into"
		This optimized DML is supported only on 9i and up
	 */
	public static final String STR_XFR_9I_USE_MERGE = "XfrUseMergeOn9i";
	public static final String DEFAULT_XFR_9I_USE_MERGE = "false";

	public static final  String STR_FLD_SEP_CMD = "XfrFieldSepCmdLine";
	/**	Specifies the default value for the field separator for bcp out and bcp in
		to be plugged in command line while bulk copying in and out for xfr.
		Valid characters for bcp are any from the Roman alphabet, both uppercase and lowercase, numerals, and
		punctuation marks.
		Use mod sign(|) to escape characters if needed.
	*/
	public static final  String DEFAULT_COL_SEPARATOR = "`fD_sEp`";

	/**  Specifies the ASCII number in hexa equivalent to the field separator specified above which is to be written
		 in the control file used for xfr bulk copy operations (used by Oracle only).
		 The ASCII number is the actual number and not it's ASCII representation.
		 For example, ASCII for 'f' is 66, 'D' is 44.
	 */
	public static final  String STR_FLD_SEP_HEX = "XfrFieldSepControlFile";
	/**
	 * Must stay in step with DEFAULT_COL_SEPARATOR; changing one without the other breaks Oracle
	 * bulk-copy control files.
	 */
	public static final  String DEFAULT_HEX_COL_SEPARATOR = "6066445F73457060";

	/**	This attribute defines the default value for the row separator during xfr subscription,
		to be plugged in command line while bulk copying in and out for xfr.
		Valid characters for bcp are any from the Roman alphabet, both uppercase and lowercase, numerals, and
		punctuation marks.
		Use mod sign(|) to escape characters if needed.
	 */
	public static final  String STR_REC_SEP_CMD = "XfrRecSepCmdLine";
	public static final  String DEFAULT_ROW_SEPARATOR = "`rEc_sEp`";

	/** This attribute defines the ASCII number in hexa equivalent to the row separator specified above,
		to be plugged in the control file while bulk copying in and out for xfr (Oracle only).
	 */
	public static final  String STR_REC_SEP_HEX = "XfrRecSepControlFile";
	/**
	 * Must stay in step with DEFAULT_ROW_SEPARATOR for the same reason.
	 */
	public static final  String DEFAULT_HEX_ROW_SEPARATOR = "607245635F73457060";

	/**
	 * Xfr Site ID Attribute name
	 */
	public static final String STR_XFR_TARGET_SITE = "XfrTargetSite";

	/**
	 * Xfr GUID
	 */
	public static final String STR_XFR_TARGET_GUID = "XfrTargetGuid";

	/**
	 * Xfr Database ID
	 */
	public static final String STR_XFR_TARGET_DB = "XfrTargetDB";
	
	public static final String STR_XFR_SOURCE_GUID = "XfrSourceGuid";

	public static final String STR_XFR_FLD_SEP_ORACLE = "XfrFieldSepOra";

	public static final String STR_XFR_FLD_SEP_SQL = "XfrFieldSepSql";

	public static final String STR_FLD_SEP_DATA = "XfrFieldSepDataFile";
	public static final String STR_REC_SEP_DATA = "XfrRecSepDataFile";

	/**
	 * The key string is used exactly as spelled; correcting it would stop matching stored config.
	 */
	public static final String STR_SCHEMA_VERSION = "XfrSchemaVerion";
	public static final String STR_XFR_SRC_DISPLAY_NAME = "XfrSrcDisplayName";
	public static final String STR_XFR_DEST_DISPLAY_NAME = "XfrDestDisplayName";

}
