/*
 * Runs a database schema migration as a DatabaseActivity. It builds an XML command file document
 * that lists the patch scripts between the database's current schema version and a stop version,
 * followed by a fixed set of vendor- and usage-specific initialization files, and leaves running
 * that document to the inherited processing. Either constructor sets up the resource locator,
 * logging, the database connection and the changelog, and settles stopAtSchemaVersion. When no
 * stop argument is given, it defaults to ExpectedDBSchemaVersion's plant ops version. Around the
 * document run, the pre and post hooks drop and later reset audit triggers for usage type 1, and
 * the changelog hooks check, mark the start of and mark the completion of the migration.
 */
package com.lorvetro.shopflow.dbscripting;

import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBExecute;
import com.lorvetro.common.db.agent.DBURL;
import com.lorvetro.shopflow.coreserver.version.ExpectedDBSchemaVersion;

import java.io.StringReader;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.ListIterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class MigrateDatabase extends PlantOpsDatabaseActivity {
	
	/**
	 * Prefix of the optional stop argument; the text after its 9 characters becomes
	 * stopAtSchemaVersion, so "--stopAt:XX.XX" yields "XX.XX".
	 */
	private static final String STOPAT_ARG = "--stopAt:";

	/**
	 * End point of the migration, passed to MigrationSchemaMap; null until a constructor sets it
	 * from the arguments or from ExpectedDBSchemaVersion.
	 */
	private String stopAtSchemaVersion;
	
	/*
	 *  Command file elements appended to the activity document after the migration scripts,
	 *  one set per database vendor and usage type.
	 */
	private static final String[] sqlActiveTrailingCommandFileElements = {
		"	<CommandFile DCFName=\"sql/active/initialization/DBView.dcf\" HelperClassName=\"sql.active.initialization.DBView\"/>\n",
		"	<CommandFile DCFName=\"sql/active/initialization/DBSP.dcf\" HelperClassName=\"\"/>\n",
		"	<CommandFile DCFName=\"DBConst.dcf\" HelperClassName=\"DBConst\"/>\n",
		"	<CommandFile DCFName=\"DBTSMap.dcf\" HelperClassName=\"DBTSMap\"/>\n",
		"	<CommandFile DCFName=\"sql/active/initialization/DBTriggers.dcf\" HelperClassName=\"\"/>\n",
		"	<CommandFile DCFName=\"DBFlexibleStateModel.dcf\" HelperClassName=\"DBFlexibleStateModel\"/>\n",
		"	<CommandFile DCFName=\"DBSemanticPropertySet.dcf\" HelperClassName=\"DBSemanticPropertySet\"/>\n",
		"	<CommandFile DCFName=\"DBVPVersionConfig.dcf\" HelperClassName=\"DBVPVersionConfig\"/>\n",
		"	<CommandFile DCFName=\"DBApplicationConfigProperties.dcf\" HelperClassName=\"DBApplicationConfigProperties\"/>\n",
		"	<CommandFile DCFName=\"sql/active/initialization/DBSublotContributorView.dcf\" HelperClassName=\"\"/>\n",
		"	<CommandFile DCFName=\"DBAccessControl.dcf\" HelperClassName=\"DBAccessControl\"/>\n",
		"	<CommandFile DCFName=\"SystemMessagePack.dcf\" HelperClassName=\"SystemMessagePack\"/>\n"
	};
	/**
	 * Entries of every trailing array are appended verbatim and in array order by
	 * addTrailingCommandFileElements, so each must be a complete, well-formed element, and
	 * reordering them reorders them in the activity document.
	 */
	private static final String[] sqlHistoricalTrailingCommandFileElements = {
		"	<CommandFile DCFName=\"sql/historical/initialization/DBView.dcf\" HelperClassName=\"sql.active.initialization.DBView\"/>\n",
		"	<CommandFile DCFName=\"sql/historical/initialization/DBSP.dcf\" HelperClassName=\"\"/>\n",
		"	<CommandFile DCFName=\"sql/historical/initialization/DBSublotContributorView.dcf\" HelperClassName=\"\"/>\n",
		"	<CommandFile DCFName=\"DBConst.dcf\" HelperClassName=\"DBConst\"/>\n",
		"	<CommandFile DCFName=\"DBTSMap.dcf\" HelperClassName=\"DBTSMap\"/>\n"
	};
	private static final String[] oracleActiveTrailingCommandFileElements = {
		"	<CommandFile DCFName=\"oracle/active/initialization/DBView.dcf\" HelperClassName=\"oracle.active.initialization.DBView\"/>\n",
		"	<CommandFile DCFName=\"oracle/active/initialization/DBSP.dcf\" HelperClassName=\"oracle.active.initialization.DBSP\"/>\n",
		"	<CommandFile DCFName=\"DBConst.dcf\" HelperClassName=\"DBConst\"/>\n",
		"	<CommandFile DCFName=\"DBTSMap.dcf\" HelperClassName=\"DBTSMap\"/>\n",
		"	<CommandFile DCFName=\"oracle/active/initialization/DBTriggers.dcf\" HelperClassName=\"\"/>\n",
		"	<CommandFile DCFName=\"DBFlexibleStateModel.dcf\" HelperClassName=\"DBFlexibleStateModel\"/>\n",
		"	<CommandFile DCFName=\"DBSemanticPropertySet.dcf\" HelperClassName=\"DBSemanticPropertySet\"/>\n",
		"	<CommandFile DCFName=\"DBVPVersionConfig.dcf\" HelperClassName=\"DBVPVersionConfig\"/>\n",
		"	<CommandFile DCFName=\"DBApplicationConfigProperties.dcf\" HelperClassName=\"DBApplicationConfigProperties\"/>\n",
		"	<CommandFile DCFName=\"oracle/active/initialization/DBSublotContributorView.dcf\" HelperClassName=\"\"/>\n",
		"	<CommandFile DCFName=\"DBAccessControl.dcf\" HelperClassName=\"DBAccessControl\"/>\n",
		"	<CommandFile DCFName=\"SystemMessagePack.dcf\" HelperClassName=\"SystemMessagePack\"/>\n"
	};
	private static final String[] oracleHistoricalTrailingCommandFileElements = {
		"	<CommandFile DCFName=\"oracle/historical/initialization/DBView.dcf\" HelperClassName=\"oracle.historical.initialization.DBView\"/>\n",
		"	<CommandFile DCFName=\"oracle/historical/initialization/DBSP.dcf\" HelperClassName=\"\"/>\n",
		"	<CommandFile DCFName=\"oracle/historical/initialization/DBSublotContributorView.dcf\" HelperClassName=\"\"/>\n",
		"	<CommandFile DCFName=\"DBConst.dcf\" HelperClassName=\"DBConst\"/>\n",
		"	<CommandFile DCFName=\"DBTSMap.dcf\" HelperClassName=\"DBTSMap\"/>\n"
	};
	private static final String[] db2ActiveTrailingCommandFileElements = {
		"	<CommandFile DCFName=\"db2/active/initialization/DBView.dcf\" HelperClassName=\"db2.active.initialization.DBView\"/>\n",
		"	<CommandFile DCFName=\"db2/active/initialization/DBSP.dcf\" HelperClassName=\"db2.active.initialization.DBSP\"/>\n",
		"	<CommandFile DCFName=\"DBConst.dcf\" HelperClassName=\"DBConst\"/>\n",
		"	<CommandFile DCFName=\"DBTSMap.dcf\" HelperClassName=\"DBTSMap\"/>\n",
		"	<CommandFile DCFName=\"db2/active/initialization/DBTriggers.dcf\" HelperClassName=\"db2.active.initialization.DBTriggers\"/>\n",
		"	<CommandFile DCFName=\"SystemMessagePack.dcf\" HelperClassName=\"SystemMessagePack\"/>\n"
	};
	private static final String[] db2HistoricalTrailingCommandFileElements = {
		"	<CommandFile DCFName=\"db2/historical/initialization/DBView.dcf\" HelperClassName=\"db2.historical.initialization.DBView\"/>\n",
		"	<CommandFile DCFName=\"db2/historical/initialization/DBSP.dcf\" HelperClassName=\"db2.historical.initialization.DBSP\"/>\n",
		"	<CommandFile DCFName=\"DBConst.dcf\" HelperClassName=\"DBConst\"/>\n",
		"	<CommandFile DCFName=\"DBTSMap.dcf\" HelperClassName=\"DBTSMap\"/>\n"
	};

	//****************************************************************************
	//****************************************************************************
	//
	//                   ***** p u b l i c   m e t h o d s *****
	//
	//****************************************************************************
	//****************************************************************************
	
	//****************************************************************************
	//
	// Constructors
	//
	//****************************************************************************
	public MigrateDatabase (int dbUsageType, DBURL dbUrl) throws Exception {
		// Both typed constructors share doInit, which reads no stop argument, so these instances
		// always migrate up to the expected schema version.
		doInit (dbUsageType, dbUrl);
	}
	
	public MigrateDatabase (Integer dbUsageType, DBURL dbUrl) throws Exception {
		// Auto-unboxes dbUsageType for doInit, so a null Integer throws NullPointerException
		// before any setup.
		doInit (dbUsageType, dbUrl);
	}
	
	
	private void doInit (int dbUsageType, DBURL dbUrl) throws Exception {
		
		// The resource locator and logging are created first, so they exist even when an unknown
		// usage type is rejected below.
		rl = new ResourceLocator();
		setupLogging();
		// Only usage types 1 and 2 are accepted; 1 later selects the active script directory and
		// trailing files, and 2 the historical ones. The fields are assigned before
		// setupDBConnection and the changelog setup are called.
		switch (dbUsageType) {
		    case 1 :
		    case 2 :
		    	this.dbUsageType = dbUsageType;
		    	this.dbUrl = dbUrl;
		    	setupDBConnection();
		    	setupDatabaseChangelog(getBuildNumber());
		    	if (stopAtSchemaVersion == null) {
		    		stopAtSchemaVersion = ExpectedDBSchemaVersion.getPlantOpsSchemaVersion();
		    	}
		    	return;
		    default :
		    	throw new Exception ("unknown database usage type: " + dbUsageType);
		}
	}
	
	/**
	 * Parses the command line: args[0] is the usage type and args[1] the database URL, optionally
	 * followed by a port and/or a "--stopAt:" argument, two to four arguments in all.
	 */
	public MigrateDatabase (String[] args) throws Exception {
		
		stopAtSchemaVersion = null;
		setupLogging();
		rl = new ResourceLocator();
		// Fewer than 2 or more than 4 arguments print the usage text and fail before any
		// connection is opened.
		if ((args.length < 2) || (args.length > 4)) {
			usage();
			throw new Exception ("improper argument count");
		}
		decodeDatabaseUsageType(args[0]);
		String portStr = null;
		// A third argument is the port unless it starts with the stop prefix; for {"active", url,
		// "--stopAt:XX.XX"} portStr stays null and args[2] is read as the stop version below.
		if ((args.length >= 3) && (!args[2].startsWith(STOPAT_ARG))) {
			portStr = args[2]; 
		}
		decodeDBURL(args[1], portStr);
    	setupDBConnection();
    	setupDatabaseChangelog(getBuildNumber());
    	// The stop version comes from args[2] only when there are exactly three arguments, and
    	// from args[3] only when there are four.
    	if ((args.length == 3) && (args[2].startsWith(STOPAT_ARG))) {
    		stopAtSchemaVersion = args[2].substring(STOPAT_ARG.length());
    	}
    	if ((args.length == 4) && (args[3].startsWith(STOPAT_ARG))) {
    		stopAtSchemaVersion = args[3].substring(STOPAT_ARG.length());
    	}
    	// Without a stop argument the migration runs up to the schema version this build expects.
    	if (stopAtSchemaVersion == null) {
    		stopAtSchemaVersion = ExpectedDBSchemaVersion.getPlantOpsSchemaVersion();
    	}
	}
	
	//****************************************************************************
	//
	// Override of DatabaseActivity methods...
	//
	//****************************************************************************
	protected Document createActivityDocument () throws Exception {
		
		String migrationScriptDir = null;
		String startSchemaVersion;
		// The version reported by dbc is the migration's start point; without it no patch range
		// can be chosen, so the activity fails here.
		if ((startSchemaVersion = dbc.getSchemaVersion()) == null) {
			throw new Exception ("Unable to determine starting schema version.");
		}
		// Determine the migration script directory name...
		migrationScriptDir = dbUrl.getVendor() + "/";
		// With usage type 1 and getVendor returning "oracle", the directory becomes
		// "oracle/active/patches/"; any other usage type takes historical/ instead.
		if (dbUsageType == 1) {
			migrationScriptDir += "active/";
		}
		else {
			migrationScriptDir += "historical/";
		}
		migrationScriptDir += "patches/";
		
		// The document is assembled as text and then parsed; the root CommandFileDocument holds
		// the patch CommandFile elements first and the trailing initialization elements after
		// them.
		StringBuffer xmlSnippet = new StringBuffer(1024);
		xmlSnippet.append("<?xml version=\"1.0\"?>\n");
		xmlSnippet.append("<CommandFileDocument>\n");
		// From the start and stop versions, the script directory, the vendor code and the usage
		// type, the map supplies the patch command file elements as strings, which are appended in
		// list order.
		MigrationSchemaMap map =
			new MigrationSchemaMap (
				startSchemaVersion,
				stopAtSchemaVersion,
				migrationScriptDir,
				dbUrl.getVendorCode(),
				dbc.getDbUsageType());
		List<String> cmdFileElements = map.getCommandFileList();
		ListIterator<String> li = cmdFileElements.listIterator();
		while (li.hasNext()) {
			xmlSnippet.append(li.next());
		}
		// The trailing elements are appended after every patch element, so they always come last
		// in the document.
		addTrailingCommandFileElements (dbUrl.getVendorCode(), xmlSnippet);
		xmlSnippet.append("</CommandFileDocument>\n");
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = null;
		Document document = null;
		try {
			builder = factory.newDocumentBuilder();
			document = builder.parse(
					new InputSource (new StringReader (xmlSnippet.toString())));
		}
		catch (Exception e) {
			// Any builder or parse failure is rethrown as a plain Exception that carries only the
			// original exception's class and message.
			throw new Exception ("exception parsing document: " + e.getClass() + " : " + e.getMessage());
		}
		return document;
	}
	
	/**
	 * Picks one trailing array by vendor code and usage type and appends its entries to
	 * xmlSnippet. Code 11 selects the sql arrays, 10 the oracle arrays and 12 the db2 arrays;
	 * usage type 1 chooses the active array, and any other type the historical one.
	 */
	private void addTrailingCommandFileElements (int dbVendorCode, StringBuffer xmlSnippet) {
		
		String[] trailingElements = null;
		switch (dbVendorCode) {
	    	case 11 :
	    		trailingElements = (dbUsageType == 1) ?
	    				sqlActiveTrailingCommandFileElements : sqlHistoricalTrailingCommandFileElements;
	    		break;
	    	case 10 :
	    		trailingElements = (dbUsageType == 1) ?
	    				oracleActiveTrailingCommandFileElements : oracleHistoricalTrailingCommandFileElements;
	    		break;
	    	case 12 :
	    		trailingElements = (dbUsageType == 1) ?
	    				db2ActiveTrailingCommandFileElements : db2HistoricalTrailingCommandFileElements;
	    		break;
       	}
		// An unrecognized vendor code appends nothing, leaving only the patch elements in the
		// document.
		if (trailingElements == null) {
			return;
		}
		for (int i = 0; i < trailingElements.length; i++) {
			xmlSnippet.append(trailingElements[i]);
		}
	}

	protected void changelogStatusMarkStartOfActivity () throws Exception {
		
		// The changelog entry is written before logging; the version logged is the one read before
		// any script runs.
		databaseChangelog.logStartMigration();
		logger.logInfo (
				StackTrace.make(this),
				"Begin migration for " + dbUrl + ". Starting schema version = " + dbc.getSchemaVersion() + "." );
	}
	
	protected void changelogStatusMarkSuccessfulCompletionOfActivity () throws Exception {
		
		// Marks completion in the changelog, then logs the version dbc reports now; resetLogging
		// runs last, after both log lines.
		databaseChangelog.logCompleteMigration();
		logger.logInfo (
				StackTrace.make(this),
				"Complete migration for " + dbUrl + ". Ending schema version = " + dbc.getSchemaVersion() + "." );
		resetLogging();
	}
	
	public void usage () {
		// Prints the argument syntax to standard output; the argument-parsing constructor calls it
		// before failing on a bad argument count.
		System.out.println ("MigrateDatabase active|historical dbURL [port] [--stopAt:XX.XX]");
		System.out.println ("  where dbURL is one of the following:");
		System.out.println ("    oracle:thin:host:SID:user:pwd");
		System.out.println ("    oracle:oci8:TNSName:user:pwd");
		System.out.println ("    sql:type4:host:db:user:pwd");
		System.out.println ("    db2:type2:alias:user:pwd");
	}

	//****************************************************************************
	//
	// Main
	//
	//****************************************************************************
	public static void main (String[] args) {
		// Any exception from construction or from process() is printed to standard error and ends
		// the JVM with status 1.
		try {
			MigrateDatabase mdb = new MigrateDatabase(args);
			mdb.process();
		}
		catch (Exception e) {
			System.err.println ("caught exception: " + e.getClass() + ": " + e.getMessage());
			System.exit(1);
		}
	}
	
	//****************************************************************************
	//****************************************************************************
	//
	//                   ***** p r o t e c t e d   m e t h o d s *****
	//
	//****************************************************************************
	//****************************************************************************
	protected boolean changelogStatusValidToStartActivity() throws Exception {
		
		// A false result from the changelog check is logged as a warning and returned unchanged to
		// the caller.
		boolean rval = databaseChangelog.validateMigrationStatus();
		if (!rval) {
			logger.logWarning(
					StackTrace.make(this), 
					"Migration for " + dbUrl + " is not allowed." );
		}
		return rval;
	}

	protected void performPostActivityDocumentProcessing() throws Exception {
		
		// Parent post processing (purge and period data extension) runs before the active-only
		// steps below.
		super.performPostActivityDocumentProcessing();
		// Reset the audit triggers and object counts, then clear the template BOM tables.
		if (dbc.getDbUsageType() == 1) {
			dbc.executeStoredProc( "", "dsResetAuditTriggers" );
			dbc.executeStoredProc( "", "dsResetObjectCounts" );
			
			// Template tables are emptied after the stored procedure resets; a failure in any of
			// the nine TMPL truncations ends post processing with that exception.
			clearTemplateBoms();
		}
	}

	protected void performPreActivityDocumentProcessing() throws Exception {
		
		// Parent pre processing, which drops SQL Server automatic statistics, runs before the
		// audit triggers are dropped.
		super.performPreActivityDocumentProcessing();
		// Drop all the audit triggers...
		if (dbc.getDbUsageType() == 1) {
			// Requires an Oracle server with schema major 61 and minor below 10; for example, 61.9
			// takes the one-by-one path, while 61.10 uses dsDropAllAuditTriggers.
			if ((dbc.isOracleServer()) &&
				(dbc.getSchemaMajorVersion() == 61) && (dbc.getSchemaMinorVersion() < 10)) {
				// Older Oracle schemas: drop the audit update triggers one by one.
				handleAppTableTriggerNameIssue();
			}
			else {
				dbc.executeStoredProc("", "dsDropAllAuditTriggers");
			}
		}
	}
	
	private void clearTemplateBoms () throws Exception {
		
		// A SQLException on any TMPL truncation stops the method and propagates; the UDA
		// truncations below are each tried on their own.
		dbc.execute("truncate table TMPL_ALTERNATE_BOM_ITEM");
		dbc.execute("truncate table TMPL_CONSUMPTION_PLAN");
		dbc.execute("truncate table TMPL_PRODUCTION_PLAN");
		dbc.execute("truncate table TMPL_TBOM_PART_LIST");
		dbc.execute("truncate table TMPL_TBOM");
		dbc.execute("truncate table TMPL_TBOM_SUBSET");
		dbc.execute("truncate table TMPL_PARAMETER");
		dbc.execute("truncate table TMPL_PARAMETER_ROUTE_STEP_REL");
		dbc.execute("truncate table TMPL_SPECIFICATION");
		// Also empty the UDA tables of the template BOMs, ignoring failures
		// (e.g. when a table doesn't exist).
		try {dbc.execute("truncate table UDA_TemplateProductionPlan");} catch (SQLException se) {}
		try {dbc.execute("truncate table UDA_TemplateConsumptionPlan");} catch (SQLException se) {}
		try {dbc.execute("truncate table UDA_TemplateAlternateBomItem");} catch (SQLException se) {}
		try {dbc.execute("truncate table UDA_TMPLBillOfMaterials");} catch (SQLException se) {}
		try {dbc.execute("truncate table UDA_TMPLBomItem");} catch (SQLException se) {}
	}

	// Drops the audit update triggers of the audited schema objects and of the UDA tables.
	private void handleAppTableTriggerNameIssue() throws SQLException, Exception {
		
		// Reads the revision logging level; with no matching row, auditLevel stays 0 and the
		// method returns without dropping anything.
		String stmnt = "select item_value "
			+ "from SITE_CONFIG "
			+ "where item_name = 'logObjRevisionLevel'";
		ResultSet rs = null;
		int auditLevel = 0 ;
		
		rs = dbc.executeQuery(stmnt);
		if (rs.next()) 
			auditLevel = rs.getInt(1);
		DBExecute.closeResultSet(rs);
		
		// only do the work for revision logging levels other than 0 and 3
		if ((auditLevel == 0) || (auditLevel == 3))
			return;
		
		// get all the tables with audit settings and drop their triggers
		stmnt = "SELECT object_name FROM DM_SCHEMA_OBJECT WHERE audit_type <> 0";
		// Each audited object's name is passed as the VARCHAR parameter of
		// dsDropAuditUpdateTrigger, which runs on a duplicate of dbc while rs from dbc is still
		// being read.
		rs = dbc.executeQuery(stmnt);
		DBConnectionAdmin dynamicDbc = dbc.dup();
		while (rs.next()) {
			// Parameters are cleared on each pass, so each call carries only the current name.
			dynamicDbc.clearParameters();
			dynamicDbc.addParameter("VARCHAR", rs.getString(1));
			dynamicDbc.executeStoredProc("", "dsDropAuditUpdateTrigger");
		}
		DBExecute.closeResultSet(rs);
		dynamicDbc.close();
		
		// handle UDA tables
		stmnt = "SELECT DISTINCT object_type FROM UDA";
		// UDA table names are built as "UDA_" plus each distinct object_type; for example, "Lot"
		// becomes "UDA_Lot".
		rs = dbc.executeQuery(stmnt);
		dynamicDbc = dbc.dup();
		while (rs.next()) {
			dynamicDbc.clearParameters();
			dynamicDbc.addParameter("VARCHAR", "UDA_" + rs.getString(1));
			dynamicDbc.executeStoredProc("", "dsDropAuditUpdateTrigger");
		}
		DBExecute.closeResultSet(rs);
		dynamicDbc.close();
	}
}
