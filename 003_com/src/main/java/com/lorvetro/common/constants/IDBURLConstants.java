package com.lorvetro.common.constants;

public interface IDBURLConstants {
		// Vendor Strings
		public	static final String  ORACLE_VENDOR_STRING = "oracle";
		public	static final String  SQL_SERVER_VENDOR_STRING = "sql";
		public	static final String  DB2_VENDOR_STRING = "db2";

		// Driver Type Strings
		public	static final String  ORACLE_THIN_DRIVER_TYPE = "thin";
		public	static final String  ORACLE_THIN_RAC_DRIVER_TYPE = "thin(Oracle-RAC)";
		public	static final String  ORACLE_OCI8_DRIVER_TYPE = "oci8";

		public	static final String  SQL_SERVER_TYPE4_DRIVER_TYPE = "type4";
		public	static final String  DB2_TYPE2_DRIVER_TYPE = "type2";
		public	static final String  SQL_SERVER_MIRROR_DRIVER_TYPE = "mirroring";

		// List of DB Vendor types
		public	static final	String[]	VENDOR_TYPES = { ORACLE_VENDOR_STRING, SQL_SERVER_VENDOR_STRING };

		// List of Driver Types by Oracle
		public	static final	String[]	ORACLE_DRIVER_TYPES = { ORACLE_THIN_DRIVER_TYPE, ORACLE_THIN_RAC_DRIVER_TYPE };

		// List of Driver Types by SQL Server
		public	static final	String[]	SQL_DRIVER_TYPES = { SQL_SERVER_TYPE4_DRIVER_TYPE, SQL_SERVER_MIRROR_DRIVER_TYPE };

		// List of Driver Types by DB2
		public	static final	String[]	DB2_DRIVER_TYPES = { DB2_TYPE2_DRIVER_TYPE };

		// List of All Driver Types
		public	static final	String[]	ALL_DRIVER_TYPES = { DB2_TYPE2_DRIVER_TYPE, ORACLE_THIN_DRIVER_TYPE,
														ORACLE_OCI8_DRIVER_TYPE, SQL_SERVER_TYPE4_DRIVER_TYPE };

		// Port related
		public	static final String  DEFAULT_PORT_CODE_STR = "-1";
		public	static final String  DEFAULT_MSSQL_PORT = "1433";
		public	static final String  DEFAULT_ORACLE_PORT = "1521";
}
