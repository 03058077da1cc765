/*
 * Connects to a SQL Server or Oracle database named on the command line and writes a plain-text
 * report of its schema and configuration tables. The constructor parses the arguments in order
 * (usage type, then connection string with an optional port), opens an admin connection and
 * rejects any other vendor. print() then runs each section in a fixed sequence; each section
 * writes a banner and then its rows. All sections share the buffered writer and the connection:
 * catalog sections join each row into one string in SQL and write only column 1, while table dumps
 * go through genericRsWrite. close() must be called last to flush what follows the final banner.
 */
package com.lorvetro.shopflow.dbscripting;

import com.lorvetro.common.db.agent.DBTypes;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBConnectionFactory;
import com.lorvetro.common.db.agent.DBURL;
import com.lorvetro.shopflow.admin.dcfScripts.UDTVResult;
import com.lorvetro.shopflow.admin.dcfScripts.UserDefinedTableValidator;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.List;

public class PrintSchemaReport {
	
	/**
	 * Parsed connection target; its vendor code picks the SQL dialect in every vendor-specific
	 * section, so it must be set before any print method runs.
	 */
	private DBURL dbUrl = null;
	/**
	 * Admin connection opened once in the constructor and shared by every query and by each
	 * validator instance.
	 */
	private DBConnectionAdmin dbc;
	/**
	 * 1 for "active", 2 for "historical", as set by decodeDatabaseUsageType; handed to the
	 * connection factory.
	 */
	private int dbUsageType;
	/**
	 * Only printBanner and close flush this buffer, so rows written after the last banner reach
	 * the file only through close.
	 */
	private BufferedWriter bw;
	
	/**
	 * Expects usage type, connection string and optional port, e.g. {"historical",
	 * "sql:type4:host:db:user:pwd", "1433"} gives usage type 2 and port 1433. Argument errors
	 * print usage to standard output and throw, so no instance is returned unless parsing,
	 * connecting and the vendor check all succeed.
	 */
	public PrintSchemaReport (String [] args, FileWriter fw)
	throws Exception {
		bw = new BufferedWriter(fw);
		if (args == null || args.length < 2) {
			
			usage();
			throw (new Exception("not enough arguments specified."));
		}
		
		if (args == null || args.length < 2) {
			
			usage();
			throw (new Exception("not enough arguments specified."));
		}
		
		// The usage type is checked before the connection string, so a bad first argument is
		// reported without parsing the rest.
		decodeDatabaseUsageType(args[0]);
		String portStr = null;
		
		// A third argument is taken as the port; arguments beyond the third are ignored.
		if (args.length > 2 ) {
			portStr = args[2];
		}
		
		decodeDBURL(args[1], portStr);
		// The connection is opened here, before the vendor check below.
		setupDBConnection();
		
		// vendor code 11 is SQL Server, 10 is Oracle
		if ( dbUrl.getVendorCode() == DBTypes.SERVER_TYPE_MSSQL || dbUrl.getVendorCode() == DBTypes.SERVER_TYPE_ORACLE) {
			// okay
		} else {
			// Unlike the argument errors above, this path throws without printing usage.
			throw(new Exception("unsupported db vendor"));
		}

	}
	
	/**
	 * Writes to standard output, not to the report writer.
	 */
	private void usage ()
	{
		System.out.println("PrintSchemaReport active|historical dbURL [port]");
		System.out.println("  where dbURL is one of the following:");
		System.out.println("    oracle:thin:host:SID:user:pwd");
		System.out.println("    oracle:oci8:TNSName:user:pwd");
		System.out.println("    sql:type4:host:db:user:pwd");
		System.out.println("    db2:type2:alias:user:pwd");
	}
	
	/**
	 * Comparison ignores case, so "Active" or "HISTORICAL" are accepted; any other text, including
	 * an empty string, prints usage and throws.
	 */
	private void decodeDatabaseUsageType(String argument) throws Exception {
		if (argument.equalsIgnoreCase("active"))
		{
			dbUsageType = 1;
		}
		else if (argument.equalsIgnoreCase("historical"))
		{
			dbUsageType = 2;
		}
		else
		{
			usage();
			throw(new Exception("incorrect database usage type: "+argument));
		}
	}
	
	private void decodeDBURL(String required, String optionalPort) throws Exception {
		// -1 is the port handed to DBURL when no third argument is given.
		Integer port = new Integer(-1);
		if (optionalPort != null) {
			try {
				// A non-numeric port such as "14x3" prints usage and throws with the raw text in
				// the message.
				port = Integer.valueOf(optionalPort);
			} catch (NumberFormatException e) {
				usage();
				throw(new Exception("unable to parse port number: "+optionalPort));
			}
		}
		
		try {
			dbUrl = new DBURL(required, port);
		}
		catch (Exception e)
		{
			usage();
			// Rethrows the original exception so its message reaches main unchanged.
			throw(e);
		}
	}
	
	private void setupDBConnection() throws Exception {
		dbc = DBConnectionFactory.openAdminConnection(dbUsageType, dbUrl);
	}
	
	/**
	 * Writes separator, title, separator, then flushes, so each banner also pushes the previous
	 * section's buffered rows to the file.
	 */
	public void printBanner(String banner) throws Exception {
		String sep = "+============================================================";
		bw.write(sep);
		bw.newLine();
		bw.write(banner);
		bw.newLine();
		bw.write(sep);
		bw.newLine();
		bw.flush();
	}
	
	/**
	 * Lists every column of base tables whose name appears in DM_SCHEMA_OBJECT.object_name, one
	 * line per column, ordered by table then column.
	 */
	public void printXSOTableColumns()
	throws Exception
	{
		ResultSet rs = null;
		String stmnt = null;
		
		printBanner("XSO Table and Column Definitions");
		
		if (dbUrl.getVendorCode() == DBTypes.SERVER_TYPE_MSSQL) {
			// SQL Server form: null length, precision and scale become 0 through isnull before the
			// cast, because + with a null operand would make the whole joined string null; a
			// varchar(40) nullable column prints as "ORDERS, NAME, YES, varchar, 40, 0, 0".
			stmnt = "select "+
				"c.TABLE_NAME + ', ' + "+
				"c.COLUMN_NAME + ', ' + "+
				"c.IS_NULLABLE + ', ' + "+
				"c.DATA_TYPE + ', ' + "+
				"cast(isnull(c.CHARACTER_MAXIMUM_LENGTH, '0') as varchar(12)) + ', ' + "+
				"cast(isnull(c.NUMERIC_PRECISION, '0') as varchar(12)) + ', ' + "+
				"cast(isnull(c.NUMERIC_SCALE, '0') as varchar(12)) "+
				"from INFORMATION_SCHEMA.COLUMNS c join INFORMATION_SCHEMA.TABLES t on c.TABLE_NAME = t.TABLE_NAME and t.TABLE_TYPE = 'BASE TABLE' "+
				"join DM_SCHEMA_OBJECT xso on t.TABLE_NAME = xso.object_name order by c.TABLE_NAME, c.COLUMN_NAME";
		}
		else if (dbUrl.getVendorCode() == DBTypes.SERVER_TYPE_ORACLE) {
			// Oracle form puts the nullable flag last instead of third and has no null
			// substitution; Oracle's || treats null as empty, so a missing precision leaves an
			// empty field between two commas. USER_TABLES holds only tables, so no table-type
			// filter is needed.
			stmnt = "select "+
				"c.TABLE_NAME || ', ' || "+
				"c.COLUMN_NAME || ', ' || "+
				"c.DATA_TYPE || ', ' || "+
				"c.DATA_LENGTH || ', ' || "+
				"c.DATA_PRECISION || ', ' || "+
				"c.DATA_SCALE || ', ' || "+
				"c.NULLABLE from USER_TAB_COLUMNS c join USER_TABLES t on c.TABLE_NAME = t.TABLE_NAME " +
				"join DM_SCHEMA_OBJECT xso on t.TABLE_NAME = xso.object_name order by c.TABLE_NAME, c.COLUMN_NAME ";
		}
		// The constructor's vendor check means one of the two branches above has set the
		// statement.
		rs = dbc.executeQuery(stmnt);

		// Each row is already joined into one string by the query, so only column 1 is read.
		while (rs.next())
		{
			bw.write(rs.getString(1));
			bw.newLine();
		}
	}
	
	/**
	 * Same row format as the previous section, but for base tables whose name is not in
	 * DM_SCHEMA_OBJECT, so the two sections split the tables by that membership.
	 */
	public void printOtherTableColumns()
	throws Exception
	{
		ResultSet rs = null;
		String stmnt = null;
		
		printBanner("Other Table and Column Definitions");
		
		if (dbUrl.getVendorCode() == DBTypes.SERVER_TYPE_MSSQL) {
			stmnt = "select "+
				"c.TABLE_NAME + ', ' + "+
				"c.COLUMN_NAME + ', ' + "+
				"c.IS_NULLABLE + ', ' + "+
				"c.DATA_TYPE + ', ' + "+
				"cast(isnull(c.CHARACTER_MAXIMUM_LENGTH, '0') as varchar(12)) + ', ' + "+
				"cast(isnull(c.NUMERIC_PRECISION, '0') as varchar(12)) + ', ' + "+
				"cast(isnull(c.NUMERIC_SCALE, '0') as varchar(12)) "+
				"from INFORMATION_SCHEMA.COLUMNS c join INFORMATION_SCHEMA.TABLES t on c.TABLE_NAME = t.TABLE_NAME and t.TABLE_TYPE = 'BASE TABLE' "+
				"where t.TABLE_NAME not in (select object_name from DM_SCHEMA_OBJECT) "+
				"order by c.TABLE_NAME, c.COLUMN_NAME";
		}
		else if (dbUrl.getVendorCode() == DBTypes.SERVER_TYPE_ORACLE) {
			stmnt = "select "+
				"c.TABLE_NAME || ', ' || "+
				"c.COLUMN_NAME || ', ' || "+
				"c.DATA_TYPE || ', ' || "+
				"c.DATA_LENGTH || ', ' || "+
				"c.DATA_PRECISION || ', ' || "+
				"c.DATA_SCALE || ', ' || "+
				"c.NULLABLE from USER_TAB_COLUMNS c join USER_TABLES t on c.TABLE_NAME = t.TABLE_NAME where t.TABLE_NAME not in (select object_name from DM_SCHEMA_OBJECT) order by c.TABLE_NAME, c.COLUMN_NAME";
		}
		rs = dbc.executeQuery(stmnt);

		while (rs.next())
		{
			bw.write(rs.getString(1));
			bw.newLine();
		}
	}
	/**
	 * On SQL Server every INFORMATION_SCHEMA.TABLES entry not typed 'BASE TABLE' counts as a view;
	 * on Oracle the columns are matched against USER_VIEWS by view name.
	 */
	public void printViewColumns()
	throws Exception
	{
		ResultSet rs = null;
		String stmnt = null;
		
		printBanner("View Definitions");
		
		if (dbUrl.getVendorCode() == DBTypes.SERVER_TYPE_MSSQL) {
			stmnt = "select "+
				"c.TABLE_NAME + ', ' + "+
				"c.COLUMN_NAME + ', ' + "+
				"c.IS_NULLABLE + ', ' + "+
				"c.DATA_TYPE + ', ' + "+
				"cast(isnull(c.CHARACTER_MAXIMUM_LENGTH, '0') as varchar(12)) + ', ' + "+
				"cast(isnull(c.NUMERIC_PRECISION, '0') as varchar(12)) + ', ' + "+
				"cast(isnull(c.NUMERIC_SCALE, '0') as varchar(12)) "+
				"from INFORMATION_SCHEMA.COLUMNS c join INFORMATION_SCHEMA.TABLES t on c.TABLE_NAME = t.TABLE_NAME and t.TABLE_TYPE <> 'BASE TABLE' "+
				"order by c.TABLE_NAME, c.COLUMN_NAME";
		}
		else if (dbUrl.getVendorCode() == DBTypes.SERVER_TYPE_ORACLE) {
			stmnt = "select "+
			"c.TABLE_NAME || ', ' || "+
			"c.COLUMN_NAME || ', ' || "+
			"c.DATA_TYPE || ', ' || "+
			"c.DATA_LENGTH || ', ' || "+
			"c.DATA_PRECISION || ', ' || "+
			"c.DATA_SCALE || ', ' || "+
			"c.NULLABLE from USER_TAB_COLUMNS c join USER_VIEWS v on c.TABLE_NAME = v.VIEW_NAME order by c.TABLE_NAME, c.COLUMN_NAME";
		}
		rs = dbc.executeQuery(stmnt);

		while (rs.next())
		{
			bw.write(rs.getString(1));
			bw.newLine();
		}
	}
	/**
	 * One line per constrained column: table, column, constraint name. The Oracle branch keeps
	 * only primary, unique and foreign-key types ('P', 'U', 'R'); the SQL Server branch has no
	 * type filter. Ordering by column position keeps multi-column keys in key order.
	 */
	public void printConstraintInfo()
	throws Exception
	{
		ResultSet rs = null;
		String stmnt = null;
		
		printBanner("Constraint Definitions");
		
		if (dbUrl.getVendorCode() == DBTypes.SERVER_TYPE_MSSQL) {
			stmnt = "select "+
				"ccu.TABLE_NAME + ', ' + "+
				"ccu.COLUMN_NAME + ', ' + "+
				"ccu.CONSTRAINT_NAME "+
				"from INFORMATION_SCHEMA.CONSTRAINT_COLUMN_USAGE ccu inner join INFORMATION_SCHEMA.COLUMNS c "+
					"on ccu.TABLE_NAME = c.TABLE_NAME and ccu.COLUMN_NAME = c.COLUMN_NAME "+
					"order by c.TABLE_NAME, ccu.CONSTRAINT_NAME, c.ORDINAL_POSITION";
				
		}
		else if (dbUrl.getVendorCode() == DBTypes.SERVER_TYPE_ORACLE) {
			stmnt = "select " +
			"ucc.TABLE_NAME || ', ' || " +
			"ucc.COLUMN_NAME || ', ' || " +
			"ucc.CONSTRAINT_NAME " +
			"from USER_CONS_COLUMNS ucc, USER_CONSTRAINTS uc where ucc.CONSTRAINT_NAME = uc.CONSTRAINT_NAME and uc.CONSTRAINT_TYPE in ( 'P', 'U', 'R' )" +
			"order by ucc.TABLE_NAME, ucc.CONSTRAINT_NAME, ucc.POSITION";
		}
		rs = dbc.executeQuery(stmnt);
	
		while (rs.next())
		{
			bw.write(rs.getString(1));
			bw.newLine();
		}
	}
	/**
	 * SQL Server rows carry table, index, column and key number from sysindexkeys and sysindexes,
	 * with IsStatistics = 0 dropping statistics-only entries; keyno is cast so it can be joined
	 * with +. Oracle rows omit the position, which only drives the ordering.
	 */
	public void printIndexes()
	throws Exception
	{
		ResultSet rs = null;
		String stmnt = null;
		
		printBanner("Index Definitions");
		
		if (dbUrl.getVendorCode() == DBTypes.SERVER_TYPE_MSSQL) {

			// only indexes on base tables are listed
			stmnt = "select " +
			"object_name(sik.id) + ', ' + " +
			"si.name + ', ' + " +
			"col_name(sik.id, sik.colid) + ', ' + " +
			"cast(sik.keyno as nvarchar) " +
			"from sysindexkeys sik " +
				"join INFORMATION_SCHEMA.TABLES t on object_name(id) = t.TABLE_NAME and t.TABLE_TYPE = 'BASE TABLE' " +
				"join sysindexes si on sik.id = si.id and sik.indid = si.indid " +
			"where " +
				"indexproperty( sik.id, si.name, 'IsStatistics' ) = 0 " +
			"order by object_name(sik.id), si.name, sik.keyno";

		}
		else if (dbUrl.getVendorCode() == DBTypes.SERVER_TYPE_ORACLE) {
			stmnt = "select " +
			"TABLE_NAME || ', ' || " +
			"INDEX_NAME || ', ' || " +
			"COLUMN_NAME " +
			"from USER_IND_COLUMNS order by TABLE_NAME, INDEX_NAME, COLUMN_POSITION";
			
		}
		rs = dbc.executeQuery(stmnt);
		

		while (rs.next())
		{
			bw.write(rs.getString(1));
			bw.newLine();
		}
	}
	
	/**
	 * Each validation section builds a fresh validator on the shared connection and writes each
	 * result's toString on its own line; an empty result list leaves only the banner.
	 */
	public void printUDAValidation() throws Exception {
		List <UDTVResult> results;
		
		printBanner("UDA Validation");

		UserDefinedTableValidator udtv = new UserDefinedTableValidator(dbc);
		results = udtv.checkUDAs();
		
		for (UDTVResult result : results) {
			bw.write(result.toString());
			bw.newLine();
		}
	}

	public void printATDefValidation() throws Exception {
		List <UDTVResult> results;
		
		printBanner("ATDefinition Validation");

		UserDefinedTableValidator udtv = new UserDefinedTableValidator(dbc);
		results = udtv.checkATDefinitions();
		
		for (UDTVResult result : results) {
			bw.write(result.toString());
			bw.newLine();
		}
	}

	public void printSTADefValidation() throws Exception {
		List <UDTVResult> results;
		
		printBanner("STADefinition Validation");

		UserDefinedTableValidator udtv = new UserDefinedTableValidator(dbc);
		results = udtv.checkSTADefinitions();
		
		for (UDTVResult result : results) {
			bw.write(result.toString());
			bw.newLine();
		}
	}

	public void printDCSValidation() throws Exception {
		List <UDTVResult> results;
		
		printBanner("DCS Validation");

		UserDefinedTableValidator udtv = new UserDefinedTableValidator(dbc);
		results = udtv.checkDCSDefinitions();

		for (UDTVResult result : results) {
			bw.write(result.toString());
			bw.newLine();
		}
	}
	/**
	 * Sections run in a fixed order: table and view columns, constraints, indexes, constant
	 * tables, access control, procedures, triggers, config tables, site settings, then
	 * validations. A section without its own try/catch stops the rest by throwing; the ones that
	 * catch their query errors let the report continue. The closing banner flushes the last
	 * validation rows.
	 */
	public void print() throws Exception {
		printTableColumns();
		printViewColumns();
		printConstraintInfo();
		printIndexes();
		printDBConstInfo(); 
		printAccessControlInfo(); 
		printStoredProcs(); 
		printTriggers(); 
		printCudSupport(); 
		printFSMConfig(); 
		printObjectCount(); 
		printSystemDefinedSemanticProperties(); 
		printUnitOfMeasure(); 
		printUOMConversion();
		printVPConfig();
		printAppProperties();
		printPIDIncrementPeriod();
		printAuditingCustomization();
		printSublotRevisionConfig();
		printUDAValidation();
		printATDefValidation();
		printSTADefValidation();
		printDCSValidation();
		printBanner("End Report");

	}

	/**
	 * The report file is opened with append false, so each run overwrites the last one. Any
	 * exception prints only its message and exits with status 1, and close is reached only when
	 * print completes.
	 */
	public static void main(String[] args) {
		PrintSchemaReport psr = null;
		FileWriter fw = null;
		try {
			fw = new FileWriter("x.txt", false);
		} catch (Exception e) {
			System.err.println("Unable to open output file \"x.txt\".");
			System.exit(1);
		}
		
		try {
			psr = new PrintSchemaReport(args, fw);
			
			psr.print();
			
			psr.close();
		
		} catch (Exception e) {
			System.err.println("Exception: "+e.getMessage());
			System.exit(1);

		}
		
	}
	/**
	 * Null default values and object types are replaced by 'null' and 0 so every row prints
	 * explicit text; isnull and nvl are the SQL Server and Oracle spellings.
	 */
	public void printSystemDefinedSemanticProperties()
	throws Exception
	{
		ResultSet rs = null;
		String stmnt = null;
		printBanner("System Defined Semantic Properties");
		
		if (dbUrl.getVendorCode() == DBTypes.SERVER_TYPE_MSSQL) {
			stmnt = "select sem_prop_name, data_type, isnull(default_data_value, 'null') as default_data_value, isnull(object_type, 0) as object_type, semantic_type, used_for from SEMANTIC_PROPERTY where system_defined = 1 order by 1";
		}
		else if (dbUrl.getVendorCode() == DBTypes.SERVER_TYPE_ORACLE) {
			stmnt = "select sem_prop_name, data_type, nvl(default_data_value, 'null') as default_data_value, nvl(object_type, 0) as object_type, semantic_type, used_for from SEMANTIC_PROPERTY where system_defined = 1 order by 1";
		}

		// Any failure in the query or in writing its rows is swallowed, so a missing table leaves
		// the banner with no rows, or with the rows written before the failure, and the report
		// goes on.
		try {
			rs = dbc.executeQuery(stmnt);
			genericRsWrite (rs);
		} catch (Exception e) {
			// query errors are ignored
		}

	}

	/**
	 * Builds "select source_uom_symbol, target_uom_symbol, factor, offset from UOM_CONVERSION
	 * order by 1, 2"; query errors are ignored as in the other table dumps.
	 */
	private void printUOMConversion()
	throws Exception
	{
		ResultSet rs = null;
		String stmnt = null;

		String tablename = "UOM_CONVERSION";
		String columns = "source_uom_symbol, target_uom_symbol, factor, offset";
		String orderBy = "1, 2";

		printBanner("UOM Conversion: "+tablename);
		
		stmnt = orderedQuery (tablename, columns, orderBy);

		try {
			rs = dbc.executeQuery(stmnt);
			genericRsWrite (rs);
		} catch (Exception e) {
			// query errors are ignored
		}

	}

	/**
	 * Dumps UNIT_OF_MEASURE ordered by symbol through orderedQuery; errors leave the section
	 * empty.
	 */
	private void printUnitOfMeasure()
	throws Exception
	{
		ResultSet rs = null;
		String stmnt = null;

		String tablename = "UNIT_OF_MEASURE";
		String columns = "symbol, full_name, type, uom_system";
		String orderBy = "1";

		printBanner("Unit of Measure: "+tablename);
		
		stmnt = orderedQuery (tablename, columns, orderBy);

		try {
			rs = dbc.executeQuery(stmnt);
			genericRsWrite (rs);
		} catch (Exception e) {
			// query errors are ignored
		}

	}

	/**
	 * Lists only the object_class_name column of OBJECT_COUNT; errors leave the section empty.
	 */
	private void printObjectCount()
	throws Exception
	{
		ResultSet rs = null;
		String stmnt = null;

		String tablename = "OBJECT_COUNT";
		String columns = "object_class_name";
		String orderBy = "1";

		printBanner("Object Count: "+tablename);
		
		stmnt = orderedQuery (tablename, columns, orderBy);

		try {
			rs = dbc.executeQuery(stmnt);
			genericRsWrite (rs);
		} catch (Exception e) {
			// query errors are ignored
		}

	}

	/**
	 * Orders by column name rather than position; the SQL is the same for both vendors.
	 */
	private void printCudSupport()
	throws Exception
	{
		ResultSet rs = null;
		String stmnt = null;

		String tablename = "CUD_SUPPORT";
		String columns = "cud_name, object_type";
		String orderBy = "cud_name";

		printBanner("CUD Support: "+tablename);
		
		stmnt = orderedQuery (tablename, columns, orderBy);

		try {
			rs = dbc.executeQuery(stmnt);
			genericRsWrite (rs);
		} catch (Exception e) {
			// query errors are ignored
		}

	}

	/**
	 * Dumps FSM_CONFIG names and object types; errors leave the section empty.
	 */
	private void printFSMConfig()
	throws Exception
	{
		ResultSet rs = null;
		String stmnt = null;

		String tablename = "FSM_CONFIG";
		String columns = "fsm_config_name, object_type";
		String orderBy = "1";

		printBanner("FSM_CONFIG: "+tablename);
		
		stmnt = orderedQuery (tablename, columns, orderBy);

		try {
			rs = dbc.executeQuery(stmnt);
			genericRsWrite (rs);
		} catch (Exception e) {
			// query errors are ignored
		}

	}

	/**
	 * Dumps VPVERSION_CONFIG names and object types; errors leave the section empty.
	 */
	private void printVPConfig()
	throws Exception
	{
		ResultSet rs = null;
		String stmnt = null;

		String tablename = "VPVERSION_CONFIG";
		String columns = "vpversion_config_name, object_type";
		String orderBy = "1";

		printBanner("VP Config: "+tablename);
		
		stmnt = orderedQuery (tablename, columns, orderBy);

		try {
			rs = dbc.executeQuery(stmnt);
			genericRsWrite (rs);
		} catch (Exception e) {
			// query errors are ignored
		}

	}

	/**
	 * Dumps APP_PROPERTY names and data types; errors leave the section empty.
	 */
	private void printAppProperties()
	throws Exception
	{
		ResultSet rs = null;
		String stmnt = null;

		String tablename = "APP_PROPERTY";
		String columns = "property_prop_name, data_type";
		String orderBy = "1";

		printBanner("Applicsation Properties: "+tablename);
		
		stmnt = orderedQuery (tablename, columns, orderBy);

		try {
			rs = dbc.executeQuery(stmnt);
			genericRsWrite (rs);
		} catch (Exception e) {
			// query errors are ignored
		}

	}

	/**
	 * SQL Server finds triggers in sysobjects with xtype 'TR' and names their table from
	 * parent_obj; "order by 2, 1" groups triggers under their table. This section has no
	 * try/catch, so a query failure ends print().
	 */
	private void printTriggers()
	throws Exception
	{
		ResultSet rs = null;
		String stmnt = null;
		
		printBanner("Triggers and Tables");
		
		if (dbUrl.getVendorCode() == DBTypes.SERVER_TYPE_MSSQL) {
			stmnt = "select name as trigger_name, object_name(parent_obj) as table_name from sysobjects where xtype = 'TR' order by 2, 1";
		}
		else if (dbUrl.getVendorCode() == DBTypes.SERVER_TYPE_ORACLE) {
			stmnt = "select trigger_name, table_name from user_triggers order by 2, 1";
		}

		rs = dbc.executeQuery(stmnt);

		genericRsWrite(rs);

	}

	/**
	 * On SQL Server, types 'P' and 'FN' select stored procedures and scalar functions; Oracle
	 * selects FUNCTION and PROCEDURE from USER_OBJECTS. A failure here propagates and ends the
	 * report.
	 */
	private void printStoredProcs()
	throws Exception
	{
		ResultSet rs = null;
		String stmnt = null;
		
		printBanner("Stored Procedure Names");
		
		if (dbUrl.getVendorCode() == DBTypes.SERVER_TYPE_MSSQL) {
			stmnt = "select name, type from sys.objects where type in ('P', 'FN') order by 1";
		}
		else if (dbUrl.getVendorCode() == DBTypes.SERVER_TYPE_ORACLE) {
			stmnt = "select object_name, object_type from USER_OBJECTS where object_type in ('FUNCTION', 'PROCEDURE') order by 1";


		}

		rs = dbc.executeQuery(stmnt);
		genericRsWrite(rs);
	}

	/**
	 * Tables listed in DM_SCHEMA_OBJECT print first, then all remaining base tables.
	 */
	private void printTableColumns()
	throws Exception
	{
		printXSOTableColumns();
		printOtherTableColumns();
	}

	/**
	 * Runs the constant-table dumps in this fixed order; none of them catches errors, so the first
	 * failing query stops the whole report.
	 */
	public void printDBConstInfo() throws Exception {
		printDBConstXfrMigrateSchema();
		printDBConstXfrUpdateRelationships();
		printDBConstXfrTableMap();
		printDBConstXfrColumnMap();
		printDBConstClassTableMap();
		printDBConstDataTypeClassNameMap();
		printDBConstSchemaVersion();
		printDBConstXfrSchemaObject();
	}

	/**
	 * Site settings first, then privilege-to-group pairs, then default EJB privileges.
	 */
	public void printAccessControlInfo() throws Exception {
		printAccessControlSiteConfig();
		printAccessControlAccessPrivilege();
		printAccessControlEJBDefaultPriviliege();
	}

	/**
	 * Rows ordered by bean, method and privilege; errors leave the section empty.
	 */
	private void printAccessControlEJBDefaultPriviliege()
	throws Exception
	{
		ResultSet rs = null;
		String stmnt = null;

		String tablename = "EJB_DEFAULT_PRIVILEGE";
		String columns = "session_bean_name, method_name, access_privilege_name";
		String orderBy = "1, 2, 3";

		printBanner("Access Control: "+tablename);
		
		stmnt = orderedQuery (tablename, columns, orderBy);

		try {
			rs = dbc.executeQuery(stmnt);
			genericRsWrite (rs);
		} catch (Exception e) {
			// query errors are ignored
		}

	}

	/**
	 * The where clause rides in the table name so orderedQuery yields "select item_name,
	 * item_value from SITE_CONFIG where item_name in (...)  order by item_name"; a key missing
	 * from the table simply produces no row.
	 */
	private void printAccessControlSiteConfig()
	throws Exception
	{
		ResultSet rs = null;
		String stmnt = null;
		String tablename = "SITE_CONFIG where item_name in ('authorizationCacheTimeout', 'accessPrivilegeRequired', 'defaultUserGroupForNewUser') ";
		String columns = "item_name, item_value";
		String orderBy = "item_name";

		printBanner("Access Control: "+tablename);
		
		stmnt = orderedQuery (tablename, columns, orderBy);

		rs = dbc.executeQuery(stmnt);
		genericRsWrite (rs);
	}

	
	/**
	 * Same where-in-tablename pattern as the access-control settings, for the two activity-set
	 * auditing keys.
	 */
	private void printAuditingCustomization()
	throws Exception
	{
		ResultSet rs = null;
		String stmnt = null;
		String tablename = "SITE_CONFIG where item_name in ('createRTActivitySetHistory', 'recordTrxForRTActivitySets') ";
		String columns = "item_name, item_value";
		String orderBy = "item_name";

		printBanner("Auditing Customization: "+tablename);
		
		stmnt = orderedQuery (tablename, columns, orderBy);

		rs = dbc.executeQuery(stmnt);
		genericRsWrite (rs);
	}

	
	/**
	 * Same pattern for the single sublot revision key; the in list has one entry.
	 */
	private void printSublotRevisionConfig()
	throws Exception
	{
		ResultSet rs = null;
		String stmnt = null;
		String tablename = "SITE_CONFIG where item_name in ('enableSublotRevision') ";
		String columns = "item_name, item_value";
		String orderBy = "item_name";

		printBanner("Sublot Revisioning: "+tablename);
		
		stmnt = orderedQuery (tablename, columns, orderBy);

		rs = dbc.executeQuery(stmnt);
		genericRsWrite (rs);
	}

	/**
	 * Uses = rather than in for the single pidIncrementPeriod key; errors here are not caught.
	 */
	private void printPIDIncrementPeriod()
	throws Exception
	{
		ResultSet rs = null;
		String stmnt = null;
		String tablename = "SITE_CONFIG where item_name = 'pidIncrementPeriod' ";
		String columns = "item_name, item_value";
		String orderBy = "item_name";

		printBanner("PID Increment Period: "+tablename);
		
		stmnt = orderedQuery (tablename, columns, orderBy);

		rs = dbc.executeQuery(stmnt);
		genericRsWrite (rs);
	}

	/**
	 * Inner joins through ACCESS_PRIVILEGE_GROUP to SYS_USER_GROUP, so a privilege assigned to no
	 * group produces no row.
	 */
	private void printAccessControlAccessPrivilege()
	throws Exception
	{
		ResultSet rs = null;
		String stmnt = "select access_privilege_name, group_name from ACCESS_PRIVILEGE "+
		"join ACCESS_PRIVILEGE_GROUP on ACCESS_PRIVILEGE.access_privilege_key = ACCESS_PRIVILEGE_GROUP.access_privilege_key "+
		"join SYS_USER_GROUP on ACCESS_PRIVILEGE_GROUP.group_key = SYS_USER_GROUP.group_key "+
		"order by 1, 2";

		printBanner("Access Control: Privileges and Groups");
		
		try {
			rs = dbc.executeQuery(stmnt);
			genericRsWrite (rs);
		} catch (Exception e) {
			// query errors are ignored
		}
	}

	/**
	 * Plain concatenation with no quoting; tablename may carry a where clause, which then sits
	 * before the order by.
	 */
	private String orderedQuery(String tablename, String columns, String orderBy) {
		return ("select "+columns+" from "+tablename+" order by "+orderBy);
	}
	/**
	 * Null numeric columns become -1 and null text columns 'null', and each gets an alias so the
	 * header from genericRsWrite still shows the plain column names.
	 */
	private void printDBConstXfrColumnMap() throws Exception {
		ResultSet rs = null;
		String stmnt = null;

		String tablename = "DM_COLUMN_MAP";
		String columns = null;
		String orderBy = "xfr_column_map_key";

		printBanner("DBConst: "+tablename);
		
		if (dbUrl.getVendorCode() == DBTypes.SERVER_TYPE_MSSQL) {
			columns = "xfr_column_map_key, "+
				"isnull(xfr_migrate_schema_key, -1) as xfr_migrate_schema_key, "+
				"isnull(xfr_table_name, 'null') as xfr_table_name, "+
				"isnull(column_name, 'null') as column_name, "+
				"isnull(migrate_action, -1) as migrate_action, "+
				"isnull(migrate_type, -1) as migrate_type, "+
				"isnull(column_type, 'null') as column_type, "+
				"isnull(text_length, -1) as text_length, "+
				"isnull(migrate_value, 'null') as migrate_value";
			stmnt = orderedQuery (tablename, columns, orderBy);
		}
		else if (dbUrl.getVendorCode() == DBTypes.SERVER_TYPE_ORACLE) {
			columns = "xfr_column_map_key, "+
				"nvl(xfr_migrate_schema_key, -1) as xfr_migrate_schema_key, "+
				"nvl(xfr_table_name, 'null') as xfr_table_name, "+
				"nvl(column_name, 'null') as column_name, "+
				"nvl(migrate_action, -1) as migrate_action, "+
				"nvl(migrate_type, -1) as migrate_type, "+
				"nvl(column_type, 'null') as column_type, "+
				"nvl(text_length, -1) as text_length, "+
				"nvl(migrate_value, 'null') as migrate_value";
			stmnt = orderedQuery (tablename, columns, orderBy);
		}
		
		rs = dbc.executeQuery(stmnt);
		genericRsWrite (rs);
		
	}

	/**
	 * "*" makes the header list whatever columns the table has, in table order.
	 */
	private void printDBConstXfrSchemaObject() throws Exception {
		ResultSet rs = null;
		String stmnt = null;
		
		String tablename = "DM_SCHEMA_OBJECT";
		String columns = "*";
		String orderBy = "object_name";

		printBanner("DBConst: "+tablename);
		
		if (dbUrl.getVendorCode() == DBTypes.SERVER_TYPE_MSSQL || dbUrl.getVendorCode() == DBTypes.SERVER_TYPE_ORACLE) {
			stmnt = orderedQuery (tablename, columns, orderBy);
		}

		rs = dbc.executeQuery(stmnt);
		genericRsWrite (rs);
	}

	private void printDBConstXfrMigrateSchema() throws Exception {
		ResultSet rs = null;
		String stmnt = null;
		
		String tablename = "DM_MIGRATE_SCHEMA";
		String columns = "*";
		String orderBy = "xfr_migrate_schema_key";

		printBanner("DBConst: "+tablename);
		
		if (dbUrl.getVendorCode() == DBTypes.SERVER_TYPE_MSSQL || dbUrl.getVendorCode() == DBTypes.SERVER_TYPE_ORACLE) {
			stmnt = orderedQuery (tablename, columns, orderBy);
		}

		rs = dbc.executeQuery(stmnt);
		genericRsWrite (rs);
	}

	private void printDBConstClassTableMap() throws Exception {
		ResultSet rs = null;
		String stmnt = null;

		String tablename = "CLASS_TABLE_MAP";
		String columns = "class_name, db_table_name";
		String orderBy = "class_name";

		printBanner("DBConst: "+tablename);
		
		if (dbUrl.getVendorCode() == DBTypes.SERVER_TYPE_MSSQL || dbUrl.getVendorCode() == DBTypes.SERVER_TYPE_ORACLE) {
			stmnt = orderedQuery (tablename, columns, orderBy);
		}

		rs = dbc.executeQuery(stmnt);
		genericRsWrite (rs);
	}

	/**
	 * The where clause keeps only the three named ds_table rows; the SQL is built directly here
	 * instead of through orderedQuery.
	 */
	private void printDBConstSchemaVersion() throws Exception {
		ResultSet rs = null;
		String stmnt = null;
		
		String tablename = "SCHEMA_VERSION";
		String columns = "ds_table , revision_level";
		String orderBy = "1";	


		printBanner("DBConst: "+tablename);
		
		if (dbUrl.getVendorCode() == DBTypes.SERVER_TYPE_MSSQL || dbUrl.getVendorCode() == DBTypes.SERVER_TYPE_ORACLE) {
			stmnt = "select "+columns+" from "+tablename+" where ds_table in ( 'SCHEMA_MINOR_VERSION', 'SCHEMA_VERSION', 'PlantOps' ) order by "+orderBy;
		}

		rs = dbc.executeQuery(stmnt);
		genericRsWrite (rs);
	}

	/**
	 * Maps each data type to its class name, ordered by data type; the SQL is the same for both
	 * vendors.
	 */
	private void printDBConstDataTypeClassNameMap() throws Exception {
		ResultSet rs = null;
		String stmnt = null;
		
		String tablename = "DATA_TYPE_CLASS_NAME_MAP";
		String columns = "data_type, class_name";
		String orderBy = "data_type";


		printBanner("DBConst: "+tablename);
		
		if (dbUrl.getVendorCode() == DBTypes.SERVER_TYPE_MSSQL || dbUrl.getVendorCode() == DBTypes.SERVER_TYPE_ORACLE) {
			stmnt = orderedQuery (tablename, columns, orderBy);
		}

		rs = dbc.executeQuery(stmnt);
		genericRsWrite (rs);
	}

	/**
	 * orderBy reuses the column list, so rows sort by all eight columns left to right.
	 */
	private void printDBConstXfrUpdateRelationships() throws Exception {
		ResultSet rs = null;
		String stmnt = null;
		
		String tablename = "DM_UPDATE_RELATIONSHIPS";
		String columns = "control_table, control_table_join_col_name, parent_table, parent_table_join_col_name, parent_key_col_name, key_invalid_value, child_table, child_key_col_name";
		String orderBy = columns;

		printBanner("DBConst: "+tablename);
		
		if (dbUrl.getVendorCode() == DBTypes.SERVER_TYPE_MSSQL || dbUrl.getVendorCode() == DBTypes.SERVER_TYPE_ORACLE) {
			stmnt = orderedQuery (tablename, columns, orderBy);
		}

		rs = dbc.executeQuery(stmnt);
		genericRsWrite (rs);
	}

	/**
	 * Same null replacement as the column map: -1 for numeric columns, 'null' for text, with
	 * aliases keeping the header names.
	 */
	private void printDBConstXfrTableMap() throws Exception {
		ResultSet rs = null;
		String stmnt = null;

		String tablename = "DM_TABLE_MAP";
		String columns = null;
		String orderBy = "xfr_table_map_key";
		
		printBanner("DBConst: "+tablename);
		
		if (dbUrl.getVendorCode() == DBTypes.SERVER_TYPE_MSSQL) {
			columns = "xfr_table_map_key, "+
				"isnull(xfr_migrate_schema_key, -1) as xfr_migrate_schema_key, "+
				"isnull(xfr_table_name, 'null') as xfr_table_name, "+
				"isnull(xfr_preprocess, -1) as xfr_preprocess, "+
				"isnull(xfr_postprocess, -1) as xfr_postprocess, "+
				"isnull(src_tables, 'null') as src_tables, "+
				"isnull(joint_clause, 'null') as joint_clause, "+
				"isnull(where_clause, 'null') as where_clause";
			stmnt = orderedQuery (tablename, columns, orderBy);
		}
		else if (dbUrl.getVendorCode() == DBTypes.SERVER_TYPE_ORACLE) {
			columns = "xfr_table_map_key, "+
				"nvl(xfr_migrate_schema_key, -1) as xfr_migrate_schema_key, "+
				"nvl(xfr_table_name, 'null') as xfr_table_name, "+
				"nvl(xfr_preprocess, -1) as xfr_preprocess, "+
				"nvl(xfr_postprocess, -1) as xfr_postprocess, "+
				"nvl(src_tables, 'null') as src_tables, "+
				"nvl(joint_clause, 'null') as joint_clause, "+
				"nvl(where_clause, 'null') as where_clause";
			stmnt = orderedQuery (tablename, columns, orderBy);

		}
		
		rs = dbc.executeQuery(stmnt);
		genericRsWrite (rs);
	}

	/**
	 * Writes a header of metadata column names, then one line per row with values joined by ", ";
	 * a result with no rows prints only the header. getString returns null for SQL NULL and
	 * StringBuffer appends it as "null", so a row ('kg', 'g', 1000, NULL) prints as "kg, g, 1000,
	 * null".
	 */
	private void genericRsWrite (ResultSet rs)
	throws Exception
	{

		ResultSetMetaData metaData = rs.getMetaData();
		int numColumns = metaData.getColumnCount();
		
		StringBuffer sb = null;
		sb = new StringBuffer(1024);
		for (int i=1; i <= numColumns; i++) {
			if (i > 1) {sb.append(", ");}
			sb.append(metaData.getColumnName(i));
		}
		bw.write(sb.toString());
		bw.newLine();

		while (rs.next())
		{
			sb = new StringBuffer(1024);
			for (int i=1; i <= numColumns; i++ ) {
				if(i>1) {sb.append(", ");}
				sb.append(rs.getString(i));
			}
			bw.write(sb.toString());
			bw.newLine();
		}

	}

	/**
	 * Flushes rows written since the last banner, then closes the buffered writer, which also
	 * closes the FileWriter it wraps.
	 */
	public void close() throws Exception {
		bw.flush();
		bw.close();
	}
}
