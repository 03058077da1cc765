/*
 * Shared database constants: numeric vendor codes and vendor names, database identity codes,
 * datasource JNDI names and prefixes, numeric data-transfer function codes, message-map function
 * names with numeric type codes, and names of schedule, datasource and target administration
 * functions. As interface fields they are implicitly public, static and final compile-time
 * constants, so classes using them must be recompiled when a value changes.
 */
package com.lorvetro.common.constants;

public interface IDBConfigConstants {
		//
		// DB Vendor type constants
		//
		public	static final short	ORACLE_DB_VENDOR = 10;
		public	static final short	SQL_SERVER_DB_VENDOR = 11;
		public	static final short	DB2_DB_VENDOR = 12;

		// DB Vendor names
		public	static final String	SQL_VENDOR = "sql";
		/**
		 * Hold the same values as the vendor strings in IDBURLConstants, so one input string can
		 * be compared with either set.
		 */
		public	static final String	ORACLE_VENDOR = "oracle";
		public	static final String DB2_VENDOR = "db2";

		// DB Identities
		public	static final int  DB_UNKNOWN = 0;
		/**
		 * No identity constant has the value 3, so a range check from DB_UNKNOWN to DB_DATAMART
		 * would also admit a value with no name here.
		 */
		public	static final int  DB_ACTIVE = 1;
		public	static final int  DB_HISTORICAL = 2;
		public	static final int  DB_DASHBOARD = 4;
		public 	static final int  DB_DATAMART = 5;

		// JavaComponent prefix
		public	static final String    JAVA_COMPONENT_PREFIX = "java:/";

		// Datasource Names
		public	static final String    DB_ACTIVE_DATASOURCE_JNDI_NAME = "jdbc/PlantOperationsActiveDB";
		public	static final String    DB_HISTORICAL_DATASOURCE_JNDI_NAME = "jdbc/PlantOperationsHistoricalDB";
		public 	static final String    DB_DATAMANAGEMENT_DATASOURCE_PREFIX = "PlantOperationDataManagementDB";
		/**
		 * Equals "jdbc/" plus the prefix above, written out as a separate literal, so both must
		 * change together to stay aligned.
		 */
		public 	static final String    DB_DATAMANAGEMENT_DATASOURCE_JNDI_NAME_PREFIX = "jdbc/PlantOperationDataManagementDB";


		/**
		 * Each binding constant is the same string as its JNDI name constant, so the two are
		 * interchangeable.
		 */
		public	static final String    DB_ACTIVE_DATASOURCE_BINDING = DB_ACTIVE_DATASOURCE_JNDI_NAME;
		public	static final String    DB_HISTORICAL_DATASOURCE_BINDING =
			DB_HISTORICAL_DATASOURCE_JNDI_NAME;

		public 	static final String    DB_DATAMANAGEMENT_DATASOURCE_BINDING_PREFIX =
			DB_DATAMANAGEMENT_DATASOURCE_JNDI_NAME_PREFIX;

		/**
		 * These codes reuse the numbers of the message-map types below with other meanings, e.g. 2
		 * is DS_LOAD_FUNC here but MSG_MAP_FUNCTION_EXTRACT_ONLY_TYPE there, so the two sets
		 * cannot be mixed.
		 */
		public 	static final int DS_EXTRACT_FUNC = 1;
		public 	static final int DS_LOAD_FUNC = 2;
		public 	static final int DS_PURGE_FUNC = 3;

		public 	static final int DS_EXTRACT_ONLY_FUNC = 4;
		public 	static final int DS_EXTRACT_MSG_FUNC = 5;

		// Data extractors related other datasource definitions
		public	static final String    XFR_DATASOURCE_PREFIX = "DSDB";

		// Message Map Function
		public 	static final String MSG_MAP_FUNCTION_EXTRACT = "extract";
		public 	static final String MSG_MAP_FUNCTION_EXTRACT_ONLY = "extractOnly";
		public 	static final String MSG_MAP_FUNCTION_LOAD = "load";
		public 	static final String MSG_MAP_FUNCTION_LOAD_STATUS = "loadStatus";
		public 	static final String MSG_MAP_FUNCTION_POKE = "poke";
		public 	static final String MSG_MAP_FUNCTION_INITIALIZE = "initialize";
		public 	static final String MSG_MAP_FUNCTION_RECEIPT = "receipt";
		public 	static final String MSG_MAP_FUNCTION_PING = "ping";
		public 	static final String MSG_MAP_FUNCTION_PONG = "pong";
		public 	static final String MSG_MAP_FUNCTION_TYPE = "functionType";

		/**
		 * Each type code matches the function name of the same stem above: extract 1, extractOnly
		 * 2, load 3, receipt 4, loadStatus 5, poke 99, initialize 77, ping 666, pong 777.
		 */
		public 	static final int MSG_MAP_FUNCTION_EXTRACT_TYPE = 1;
		public 	static final int MSG_MAP_FUNCTION_EXTRACT_ONLY_TYPE = 2;
		public 	static final int MSG_MAP_FUNCTION_LOAD_TYPE = 3;
		public 	static final int MSG_MAP_FUNCTION_RECEIPT_TYPE = 4;
		public 	static final int MSG_MAP_FUNCTION_LOAD_STATUS_TYPE = 5;

		public 	static final int MSG_MAP_FUNCTION_POKE_TYPE = 99;
		public 	static final int MSG_MAP_FUNCTION_INITIALIZE_TYPE = 77;
		public 	static final int MSG_MAP_FUNCTION_PING_TYPE = 666;
		public 	static final int MSG_MAP_FUNCTION_PONG_TYPE = 777;

		public 	static final String PURGE_FUNCTION = "purge";
		public 	static final String START_SCHEDULE_FUNCTION = "startSchedule";
		public 	static final String STOP_SCHEDULE_FUNCTION = "stopSchedule";
		public 	static final String ENABLE_SCHEDULE_FUNCTION = "enableSchedule";
		public 	static final String DISABLE_SCHEDULE_FUNCTION = "disableSchedule";

		public 	static final String ADD_DATASOURCE_FUNCTION = "addDatasource";
		public 	static final String ADD_SCHEDULE_FUNCTION = "addSchedule";
		public 	static final String MODIFY_DATASOURCE_FUNCTION = "modifyDatasource";
		public 	static final String MODIFY_SCHEDULE_FUNCTION = "modifySchedule";

		public 	static final String DELETE_SCHEDULE_FUNCTION = "deleteSchedule";
		public 	static final String DELETE_DATASOURCE_FUNCTION = "deleteDatasource";
		public 	static final String SET_JOBCONFIG_FUNCTION = "setJobConfig";

		public 	static final String ADD_TARGET_FUNCTION = "setXfrTarget";

		public 	static final String XFR_SITE = "TargetSite";
		public 	static final String XFR_MSG_TARGET_DS = "TargetDatasource";

		public 	static final String ADMIN_PROP_DATASOURCE = "MSG_DATASOURCE";
		/**
		 * Ends with a slash, so a datasource name appended directly gives jdbc/MESAdmin/<name>.
		 */
		public 	static final String ADMIN_DATASOURCE_PREFIX = "jdbc/MESAdmin/";
}
