/*
 * Marks rows as purged in an Oracle schema for one site. It first adds an integer purged column to
 * each user table that has a DM_UPDATE_ID column but lacks one. It then reads the site's sent,
 * cycle-zero marker candidates and sets purged to -1 on each candidate's row, choosing the target
 * table and key column through two static maps filled in the static block. A second pass walks the
 * listed runtime object types, resolves each type's UDA table through CLASS_TABLE_MAP with
 * per-instance caching, and marks the UDA rows whose owner is such a candidate. Updates are queued
 * on the inherited dbc and flushed in chunks, then once more at the end of each pass.
 */
package com.lorvetro.shopflow.admin.dcfScripts.oracle.scripts;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.common.db.agent.DBExecute;
import com.lorvetro.common.db.agent.DBTools;
import com.lorvetro.shopflow.admin.dcfScripts.ODSUpdateConverterStatus;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;

/**
 * Runs as a command-file script with preCommandScript as the entry point; all database work goes
 * through the dbc connection helper it inherits.
 */
public class Converter extends CommandFileHelper {

	/**
	 * Cache from a base table name to its UDA table name, filled by getUDATableName; it lives per
	 * instance, so a new Converter queries CLASS_TABLE_MAP again.
	 */
	Hashtable tableToUDA = new Hashtable();
	/**
	 * Base table names already found to have no CLASS_TABLE_MAP row, so getUDATableName returns
	 * null for them without querying again.
	 */
	HashSet tableUDANotAllowed = new HashSet();

	/**
	 * This maps candidate type to key name (PK).
	 */
	private static final HashMap<String, String> typeToKeyName = new HashMap();

	/**
	 * This maps candidate type to table name.
	 */
	private static final HashMap<String, String> typeToTable = new HashMap();

	private boolean stopNgo = false;

	public boolean getStopNgo(){
		return stopNgo;
	}

	public void setStopNgo(boolean value){
		this.stopNgo = value;
	}

	/**
	 * Runs the superclass setup first, then the whole conversion for the site number reported by
	 * ODSUpdateConverterStatus; any exception from converter propagates out of the script.
	 */
	public void preCommandScript() throws Exception {
		super.preCommandScript();
		// The Integer wrapper is unboxed again into the int parameter of converter.
		converter(new Integer(ODSUpdateConverterStatus.getSiteNum()));

	}

	/**
	 * The column addition comes first because every update below writes the purged column, and an
	 * update would fail on a table that lacks it. Candidates come from the per-site candidate
	 * table, filtered to this site, sent = 1 and elimination_cycle = 0, and each known type yields
	 * one batched update; the UDA pass then runs over the same candidate set.
	 */
	public void converter(int siteNum) throws Exception {
		String DATE_FORMAT_NOW = "yyyy-MM-dd HH:mm:ss";
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);

		System.out.println("==============Start========================");
		System.out.println(sdf.format(cal.getTime()));
		System.out.println("Start Alter Table to add purged column");
		// Failures inside addPurgedCol are printed rather than thrown, so the run continues even
		// if some columns could not be added.
		addPurgedCol();
		System.out.println("End Alter Table to add purged column");

		ResultSet rs = null;
		try{
			Connection conn = dbc.getConnection();
	 
			Statement stmt = null;
			stmt = conn.createStatement(ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
			// false selects the per-site table name; with siteNum 7 the query reads
			// MARKER_CANDIDATE_7 aliased as MARKER_CANDIDATE.
			rs =stmt.executeQuery(getReaperedCandidatesSQL0(siteNum, false));
			// counter measures rows read since the last flush and totalCounter all rows read; both
			// also count rows later skipped as unknown types.
			int counter = 0;
			long totalCounter = 0;
			while (rs.next()) {
				counter = counter + 1;
				totalCounter = totalCounter + 1;
				long ckey = rs.getLong("candidate_key");
				String ctype = rs.getString("candidate_type");
				// Null for types absent from typeToTable, which includes the three row types
				// handled next.
				String tableName = typeToTable.get(ctype);

				// These types take their table from the candidate row's table_name column instead
				// of typeToTable; their key names come from typeToKeyName.
				if ("ATRow".equals(ctype)|| "ParentATRow".equals(ctype)
					|| "DCInstance".equals(ctype)) {
					tableName = rs.getString("table_name");
				}

				// A candidate whose type has no table or a blank key name is reported and skipped,
				// and nothing is queued for it.
				if (tableName == null||typeToKeyName.get(ctype)==null || typeToKeyName.get(ctype).trim().length()==0 ) {
					System.out.println("!!!!!!!!!!!Can not find: " + ctype);
				} else {

					// For a Lot candidate with key 42 at site 7 this builds: update LOT set
					// purged=-1 where lot_key=42 and site_num= 7.
					StringBuffer lineUpdateSb = new StringBuffer(256);
					lineUpdateSb.append("update ");
					lineUpdateSb.append(tableName);
					lineUpdateSb.append(" set purged=");
					lineUpdateSb.append(-1 );
					lineUpdateSb.append(" where ");
					lineUpdateSb.append(typeToKeyName.get(ctype));
					lineUpdateSb.append("=");
					lineUpdateSb.append(ckey);

					lineUpdateSb.append(" and site_num= ");
					lineUpdateSb.append(siteNum);
					dbc.batchUpdateStmt(lineUpdateSb);

					// The check runs only after a queued update, so the chunk flushes on the first
					// queued row once more than 5000 rows have been read since the last flush; for
					// example, after 5001 known-type rows the batch runs and counter restarts at
					// 0.
					if (counter > 5000){
						System.out.println("Execute Batch Update Counter: " + counter);
						System.out.println("Execute Batch Update Total: " + totalCounter);

						DBExecute.executeBatchStmts(dbc);

						counter = 0;
					}
				}
			}
			// Flushes whatever was queued after the last chunk, so the tail of the candidate set
			// is written before the UDA pass starts.
			DBExecute.executeBatchStmts(dbc);
	 
			// Runs only after the candidate updates are flushed, and issues its own queries
			// against the same candidate table.
			collectUDAsDeletions(siteNum);

			// Get the current date and time again
			cal = Calendar.getInstance();
			System.out.println( sdf.format(cal.getTime()) );
			System.out.println("==============End========================");

		}finally {
			DBExecute.closeResultSet(rs);
		}
	}

	/**
	 * Marks the UDA rows of every registered runtime object type as purged.
	 *
	 * @param siteNum
	 * @throws Exception
	 */
	private void collectUDAsDeletions(int siteNum) throws Exception{
		System.out.println("Process UDA");
		// Types are handled in array order; a type with no typeToTable entry returns at once
		// inside collectUDADelitions.
		for (int i = 0; i < RUNTIME_OBJECT_NAME.length; i++){
			collectUDADelitions(siteNum, RUNTIME_OBJECT_NAME[i]);
		}
	}
	/**
	 * Reports whether the named table exists, delegating to DBTools with the inherited connection
	 * helper.
	 */
	public boolean checkTable(String tableName) throws Exception{
		return DBTools.tableExists(dbc, tableName);
	}

	/**
	 * Marks as purged the UDA rows whose owner of the given type is a sent
	 * marker candidate of the current elimination cycle.
	 *
	 * @param siteNum
	 * @param type runtime object type
	 * @throws Exception
	 */
	private void collectUDADelitions(int siteNum, String type) throws Exception{
		System.out.println("Process UDA for: " + type);


		// Same purged value, -1, as the main pass writes on candidate rows.
		int reaperId = -1;
		String originalTable = typeToTable.get(type);
		// Types without a base table, such as ATRow, ParentATRow, DCInstance, RuntimeActivitySet
		// and DsPersistentObject, have no UDA table to process here.
		if (originalTable == null){
			return;
		}
		// Returns null when CLASS_TABLE_MAP has no row for the base table, and that null is passed
		// on to checkTable.
		String udaTable = getUDATableName( originalTable);
		// Returns early when the UDA table is not in the schema, so the select below only names
		// tables that exist.
		if(!checkTable(udaTable)){
			return;
		}
		// Joins the UDA table to the per-site candidate table on candidate_key = object_key,
		// restricted to this type, sent = 1, this site and cycle 0. For type Lot at site 7 the
		// FROM part reads the UDA table aliased uda plus MARKER_CANDIDATE_7 MARKER_CANDIDATE, and
		// the type test reads MARKER_CANDIDATE.candidate_type = 'Lot'.
		String sql = "SELECT uda.object_key FROM " +  udaTable + " uda, " +
	        getMarkerCandidateTableName(siteNum, IStatusPurgeDBSchema.MARKER_CANDIDATE_TABLE_NAME, false) + " where " +
			IStatusPurgeDBSchema.MARKER_CANDIDATE_TABLE_NAME +
			"." + IStatusPurgeDBSchema.MARKER_CANDIDATE_CANDIDATE_KEY + "=uda.object_key and " +
			IStatusPurgeDBSchema.MARKER_CANDIDATE_TABLE_NAME +
	        "." + IStatusPurgeDBSchema.MARKER_CANDIDATE_CANDIDATE_TYPE + " = '"+ type + 
	        "' and " +
			IStatusPurgeDBSchema.MARKER_CANDIDATE_TABLE_NAME +
			"." + IStatusPurgeDBSchema.MARKER_CANDIDATE_SENT + "=1 and " +
			IStatusPurgeDBSchema.MARKER_CANDIDATE_TABLE_NAME +
			"." + IStatusPurgeDBSchema.MARKER_CANDIDATE_REFERENCE_SITE_NUM + "=" + siteNum + " and " +
			IStatusPurgeDBSchema.MARKER_CANDIDATE_ELIMINATION_CYCLE + "=0";


		ResultSet rs = null;
		Connection conn = dbc.getConnection();
		Statement stmt = null;
		try{
			stmt = conn.createStatement(ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
			rs =stmt.executeQuery(sql);

			int counter = 0;
			long totalCounter = 0;
			while (rs.next()){

				long key = rs.getLong("object_key");

				counter = counter + 1;
				totalCounter = totalCounter + 1;

				// Keys of zero or below are counted but produce no update.
				if (key > 0){
					// The condition names only object_key and site_num, so every UDA row for that
					// owner at this site is marked.
					String lineUpdate = "update " + udaTable + " set purged=" + reaperId
							+ "  where object_key = " + key + " and site_num= " + siteNum;
					dbc.batchUpdateStmt(new StringBuffer().append(lineUpdate));
				}
				// Same chunk size as in converter, but here the check runs on every row read,
				// whether or not it queued an update.
				if (counter > 5000){
					System.out.println("Process UDA table: " + udaTable + ", counter: " + counter);
					System.out.println("Process UDA table totalCounter: " + totalCounter);
					DBExecute.executeBatchStmts(dbc);
					counter = 0;
				}
			}
			// Flushes the updates left after the last full chunk for this UDA table.
			DBExecute.executeBatchStmts(dbc);
		   }finally{
		   	DBExecute.closeResultSet(rs);
		   }

	}

	/**
	 * Builds the candidate table reference: MARKER_CANDIDATE_<siteNum>, or MARKER_CANDIDATE_ODS
	 * when isODSODS is true, followed by a space and the alias when one is given. With siteNum 7,
	 * (7, null, false) gives MARKER_CANDIDATE_7, (7, "MARKER_CANDIDATE", false) gives
	 * MARKER_CANDIDATE_7 MARKER_CANDIDATE, and (7, "MARKER_CANDIDATE", true) gives
	 * MARKER_CANDIDATE_ODS MARKER_CANDIDATE, where siteNum plays no part.
	 */
	public static String getMarkerCandidateTableName(int siteNum, String aliasName, boolean isODSODS) {
		StringBuffer sb = new StringBuffer();
		if (isODSODS) {
			if (aliasName == null) {
				sb.append(IStatusPurgeDBSchema.MARKER_CANDIDATE_TABLE_NAME).append("_ODS");
			}
			else {
				sb.append(IStatusPurgeDBSchema.MARKER_CANDIDATE_TABLE_NAME).append("_ODS ").append(aliasName);
			}
		}
		else {
			if (aliasName == null) {
				sb.append(IStatusPurgeDBSchema.MARKER_CANDIDATE_TABLE_NAME).append("_").append(siteNum);
			}
			else {
				sb.append(IStatusPurgeDBSchema.MARKER_CANDIDATE_TABLE_NAME).append("_").append(siteNum).append(" ").append(aliasName);
			}

		}

		return sb.toString();
	}

	/**
	 * Selects all columns of the site's candidate rows that are sent and in elimination cycle 0,
	 * aliasing the table by its base name. For siteNum 7 and isODSODS false the text is: select *
	 * from MARKER_CANDIDATE_7 MARKER_CANDIDATE where site_num =7 and sent=1 and
	 * elimination_cycle=0, and converter reads candidate_key, candidate_type and table_name from
	 * the result.
	 */
	public static String getReaperedCandidatesSQL0(int siteNum, boolean isODSODS) {
		String SQL = "select * from " +
		getMarkerCandidateTableName(siteNum, IStatusPurgeDBSchema.MARKER_CANDIDATE_TABLE_NAME, isODSODS) +
		" where " +
		IStatusPurgeDBSchema.MARKER_CANDIDATE_REFERENCE_SITE_NUM +
		" =" +
		siteNum + " and " +
		IStatusPurgeDBSchema.MARKER_CANDIDATE_SENT +
		"=1 and " +
		IStatusPurgeDBSchema.MARKER_CANDIDATE_ELIMINATION_CYCLE +
		"=0 ";

		return SQL;
	}

	/**
	 * String constants naming purge-related tables, columns and indexes, from which this class
	 * builds its SQL. The MARKER_CANDIDATE_REFERENCE column constants hold the same names as their
	 * MARKER_CANDIDATE counterparts, so the REFERENCE_SITE_NUM used in the candidate queries
	 * resolves to site_num on the candidate table.
	 */
	public interface IStatusPurgeDBSchema {

	/**
	 * Purge DCS Map table definition
	 * */
	public static final String PURGE_DCS_MAP_TABLE_NAME = "PURGE_DCS_MAP";
	public static final String PURGE_DCS_MAP_OBJECT_TYPE = "object_type";
	public static final String PURGE_DCS_MAP_OBJECT_NAME = "object_name";
	public static final String PURGE_DCS_MAP_DCS_KEY = "dcs_key";
	public static final String PURGE_DCS_MAP_DCS_NAME = "dcs_name";

	/**
	 * Purged objects table definition
	 * */
	public static final String PURGE_PURGED_OBJECT_TABLE_NAME = "PURGE_PURGED_OBJECT";
	public static final String PURGE_PURGED_OBJECT_PURGE_ID = "purge_id";
	public static final String PURGE_PURGED_OBJECT_SITE_NUM = "site_num";
	public static final String PURGE_PURGED_OBJECT_OBJECT_SITE_NUM = "object_site_num";
	public static final String PURGE_PURGED_OBJECT_OBJECT_KEY = "object_key";
	public static final String PURGE_PURGED_OBJECT_TOS_KEY = "tos_key";
	public static final String PURGE_PURGED_OBJECT_OBJECT_TYPE = "object_type";
	public static final String PURGE_PURGED_OBJECT_TOP_OWNER_KEY = "top_owner_key";
	public static final String PURGE_PURGED_OBJECT_TOP_CONTAINER_KEY = "top_container_key";
	public static final String PURGE_PURGED_OBJECT_XFR_INSERT_PID = "xfr_insert_pid";

	/**
	 * Residual objects table definition
	 * */
	public static final String PURGE_RESIDUAL_OBJECT_TABLE_NAME = "PURGE_RESIDUAL_OBJECT";
	public static final String PURGE_RESIDUAL_OBJECT_PURGE_ID = "purge_id";
	public static final String PURGE_RESIDUAL_OBJECT_SITE_NUM = "site_num";
	public static final String PURGE_RESIDUAL_OBJECT_OBJECT_SITE_NUM = "object_site_num";
	public static final String PURGE_RESIDUAL_OBJECT_OBJECT_KEY = "object_key";
	public static final String PURGE_RESIDUAL_OBJECT_TOS_KEY = "tos_key";
	public static final String PURGE_RESIDUAL_OBJECT_OBJECT_TYPE = "object_type";
	public static final String PURGE_RESIDUAL_OBJECT_TOP_OWNER_KEY = "top_owner_key";
	public static final String PURGE_RESIDUAL_OBJECT_CONTAINER_KEY = "container_key";
	public static final String PURGE_RESIDUAL_OBJECT_TOP_CONTAINER_KEY = "top_container_key";
	public static final String PURGE_RESIDUAL_OBJECT_REASON_CODE = "reason_code";


	public static final String PURGE_RESIDUAL_OBJECT_XFR_INSERT_PID = "xfr_insert_pid";

	/**
	 * Purge Statistics table definition
	 * */
	public static final String PURGE_STATISTICS_TABLE_NAME = "PURGE_STATISTICS";
	public static final String PURGE_STATISTICS_SITE_NUM = "site_num";
	public static final String PURGE_STATISTICS_PURGE_ID = "purge_id";
	public static final String PURGE_STATISTICS_ITEM = "item";
	public static final String PURGE_STATISTICS_VALUE = "value";
	public static final String PURGE_STATISTICS_XFR_INSERT_PID = "xfr_insert_pid";

	public static final String PURGE_REASON_CODE_TABLE_NAME = "PURGE_REASON_CODE";
	public static final String PURGE_REASON_CODE_CODE = "code";
	public static final String PURGE_REASON_CODE_REASON = "reason";

	public static final String APP_TABLE_INSTANCE_ATR_KEY = "atr_key";
	public static final String APP_TABLE_INSTANCE_PURGE_STATUS = "purge_status";

	public static final String PURGE_OBJECT_TYPE_TABLE_NAME = "PURGE_OBJECT_TYPE";
	public static final String PURGE_OBJECT_TYPE_TYPE = "type";
	public static final String PURGE_OBJECT_TYPE_NAME = "name";

	public static final String PURGE_DSPURGEDEPENDSDCS = "dsPurgeDependsDcs";
	public static final String PURGE_DSPURGEDEPENDS = "dsPurgeDepends";

	public static final String CONSUMED_PART_DIXP1_CONSUMING_OBJ = "DIXP1_CONSUMING_OBJ";

	public static final String LOT_DIX_LOT_ORDER = "DIX_LOT_ORDER";

	public static final String DIXI_PURGE_STATISTICS = "DIXI_PURGE_STATISTICS";
 	public static final String DIXI_PURGE_PURGED_OBJECT = "DIXI_PURGE_PURGED_OBJECT";
	public static final String DIXI_PURGE_RESIDUAL_OBJECT = "DIXI_PURGE_RESIDUAL_OBJECT";

	public static final String LOT_CONTAINER_KEY = "container_key";
	public static final String LOT_CONTAINER_NAME = "container_name";
	public static final String LOT_CONTAINER_TYPE = "container_type";
	public static final String LOT_CONTAINER_SUB_TYPE = "container_sub_type";

	/**
	 * RTIME_NAMEDUDA OWNER table definition
	 * */
	public static final String RTIME_NAMEDUDA_OWNER_FULL_TABLE_NAME = "RTIME_NAMEDUDA_OWNER_FULL";
	public static final String RTIME_NAMEDUDA_OWNER_PURGE_TABLE_NAME = "RTIME_NAMEDUDA_OWNER_PURGE";
	public static final String RTIME_NAMEDUDA_NOT_PURGE_TABLE_NAME = "RTIME_NAMEDUDA_NOT_PURGE";
 
	public static final String RTIME_NAMEDUDA_OBJECT_KEY = "object_key";
	public static final String RTIME_NAMEDUDA_OBJECT_TYPE = "object_type";
	public static final String RTIME_NAMEDUDA_UDA_OWNER_KEY = "uda_owner_key";
	public static final String RTIME_NAMEDUDA_UDA_OWNER_TYPE = "uda_owner_type";

	public static final String PURGED_RTOBJECTS_LOG_TABLE_NAME = "PURGED_RTOBJECTS_LOG";
	public static final String PURGED_RTOBJECTS_LOG_SITE_NUM = "site_num";
	public static final String PURGED_RTOBJECTS_LOG_PURGE_ID = "purge_id";
	public static final String PURGED_RTOBJECTS_LOG_OBJECT_KEY = "object_key";
	public static final String PURGED_RTOBJECTS_LOG_OBJECT_TYPE = "object_type";

	/**
	 * MARKER_CANDIDATE table definition
	 * */
	public static final String MARKER_CANDIDATE_TABLE_NAME = "MARKER_CANDIDATE";
	public static final String MARKER_CANDIDATE_SITE_NUM = "site_num";
	public static final String MARKER_CANDIDATE_SENT = "sent";
	public static final String MARKER_CANDIDATE_CANDIDATE_INTTYPE = "candidate_intType";
	public static final String MARKER_CANDIDATE_ROOT_OBJECT_KEY = "root_object_key";
	public static final String MARKER_CANDIDATE_ROOT_OBJECT_TYPE = "root_object_type";

	/**
	 * The candidate queries join and filter on candidate_key and candidate_type, while converter
	 * reads the table_name column by its literal name rather than through
	 * MARKER_CANDIDATE_TABLENAME.
	 */
	public static final String MARKER_CANDIDATE_CANDIDATE_KEY = "candidate_key";
	public static final String MARKER_CANDIDATE_CANDIDATE_TYPE = "candidate_type";
	public static final String MARKER_CANDIDATE_ELIMINATION_CYCLE = "elimination_cycle";
	public static final String MARKER_CANDIDATE_CANDIDATE_DEFINITION = "candidate_definition";
	public static final String MARKER_CANDIDATE_DESCRIPTION = "description";
	public static final String MARKER_CANDIDATE_TABLENAME = "table_name";

	public static final String MARKER_CANDIDATE_REFERENCE_SITE_NUM = "site_num";
	public static final String MARKER_CANDIDATE_REFERENCE_ROOT_OBJECT_KEY = "root_object_key";
	public static final String MARKER_CANDIDATE_REFERENCE_ROOT_OBJECT_TYPE = "root_object_type";
	public static final String MARKER_CANDIDATE_REFERENCE_CANDIDATE_KEY = "candidate_key";
	public static final String MARKER_CANDIDATE_REFERENCE_CANDIDATE_TYPE = "candidate_type";
	public static final String MARKER_CANDIDATE_REFERENCE_REFERRING_OBJECT_KEY = "referring_object_key";
	public static final String MARKER_CANDIDATE_REFERENCE_REFERRING_OBJECT_TYPE = "referring_object_type";
	public static final String MARKER_CANDIDATE_REFERENCE_ELIMINATION_CYCLE = "elimination_cycle";
	public static final String MARKER_CANDIDATE_REFERENCE_DESCRIPTION = "description";



	public static final String REFERRING_TEMP_TABLE_NAME = "REFERRING_TEMP";
	public static final String REFERRING_TEMP_SITE_NUM = "site_num";
	public static final String REFERRING_TEMP_OBJECT_KEY = "object_key";
	public static final String REFERRING_TEMP_OBJECT_TYPE = "object_type";
	public static final String REFERRING_TEMP_REFERRING_KEY = "referring_key";
	public static final String REFERRING_TEMP_REFERRING_TYPE = "referring_type";
	public static final String REFERRING_TEMP_REFERRING_DESCRIPTION = "referring_desc";

	/**
	 * ODS Marker Record table definition
	 * */
	public static final String ODS_MARKER_RECORD_TABLE_NAME = "ODS_MARKER_RECORD";
	public static final String ODS_MARKER_RECORD_SITE_NUM = "site_num";
	public static final String ODS_MARKER_RECORD_REAPER_ID = "reaper_id";
	public static final String ODS_MARKER_RECORD_PURGETYPE = "purge_type";
	public static final String ODS_MARKER_RECORD_STATUS = "status";
	public static final String ODS_MARKER_RECORD_END_PID = "end_pid";
	public static final String ODS_MARKER_RECORD_IS_ODS_ODS = "ods_ods";

	/**
	 * ODS Reaper Record table definition
	 * */
	public static final String ODS_REAPER_RECORD_TABLE_NAME = "ODS_REAPER_RECORD";
	public static final String ODS_REAPER_RECORD_SITE_NUM = "site_num";
	public static final String ODS_REAPER_RECORD_REAPER_ID = "reaper_id";
	public static final String ODS_REAPER_RECORD_PURGETYPE = "purge_type";
	public static final String ODS_REAPER_RECORD_STATUS = "status";
	public static final String ODS_REAPER_RECORD_END_PID = "end_pid";
	public static final String ODS_REAPER_RECORD_IS_ODS_ODS = "ods_ods";
	public static final String ODS_REAPER_RECORD_START_TIME = "start_time";
	public static final String ODS_REAPER_RECORD_END_TIME = "end_time";
	public static final String ODS_REAPER_RECORD_CUTOFF_DATE = "cutoff_date";
	public static final String ODS_REAPER_RECORD_INTERVAL = "interval";

	/**
	 * Retention Period Record table definition
	 * */
	public static final String RETENTION_PERIOD_RECORD_TABLE_NAME = "RETENTION_PERIOD_RECORD";
	public static final String RETENTION_PERIOD_RECORD_SITE_NUM = "site_num";
	public static final String RETENTION_PERIOD_RECORD_IS_ODS_ODS = "ods_ods";
	public static final String RETENTION_PERIOD_RECORD_PURGETYPE = "purge_type";
	public static final String RETENTION_PERIOD_RECORD_RETENTIONPERIOD = "retention_period";

	/**
	 * index name
	 * */
	public static final String MARKER_CANDIDATE_INDEX = "MCINDEX";
	public static final String MARKER_CANDIDATE_REFERENCE_INDEX = "MCRINDEX";
	public static final String REFERRING_TEMP_INDEX = "MCGRINDEX";
	public static final String MARKER_CANDIDATE_ROOT_INDEX = "MCRTINDEX";
	}

	static{
		// ATRow, ParentATRow and DCInstance get key names only; converter takes their tables from
		// the candidate row's table_name column.
		typeToKeyName.put("ATRow", "atr_key");
		typeToKeyName.put("ParentATRow", "atr_key");
		typeToKeyName.put("DCInstance", "dc_instance_key");
		// Each remaining type maps to both a table and its key column, and several types share a
		// key name against different tables, for example Order and ProcessOrder both use
		// order_key.
		typeToTable.put("OBJECT_STATE", "OBJECT_STATE");
		typeToKeyName.put("OBJECT_STATE", "object_state_key");
		typeToTable.put("GUID_REFERENCE", "GUID_REFERENCE");
		typeToKeyName.put("GUID_REFERENCE", "guid_reference_key");

		typeToTable.put("PARAMETER", "PARAMETER");
		typeToKeyName.put("PARAMETER", "parameter_key");
		typeToTable.put("SPECIFICATION", "SPECIFICATION");
		typeToKeyName.put("SPECIFICATION", "specification_key");
		typeToTable.put("PARAMETER_ROUTE_STEP_REL", "PARAMETER_ROUTE_STEP_REL");
		typeToKeyName.put("PARAMETER_ROUTE_STEP_REL", "parameter_key");
		typeToTable.put("ChecklistInstanceItem", "CHECKLIST_INSTANCE_ITEM");
		typeToKeyName.put("ChecklistInstanceItem","checklist_instance_item_key");
		typeToTable.put("ChecklistInstance", "CHECKLIST_INSTANCE");
		typeToKeyName.put("ChecklistInstance","checklist_instance_key");
		typeToTable.put("TestInstance", "TEST_INSTANCE");
		typeToKeyName.put("TestInstance","test_instance_key");
		typeToTable.put("DefectRepairEntry", "DEFECT_REPAIR_ENTRY");
		typeToKeyName.put("DefectRepairEntry","defect_repair_entry_key");
		typeToTable.put("TestResult", "TEST_RESULT");
		typeToKeyName.put("TestResult","test_result_key");
		typeToTable.put("TOBJ_EQUIPMENT_USAGE", "TOBJ_EQUIPMENT_USAGE");
		typeToKeyName.put("TOBJ_EQUIPMENT_USAGE", "tobj_history_key");
		typeToTable.put("TRACKED_OBJECT_HISTORY", "TRACKED_OBJECT_HISTORY");
		typeToKeyName.put("TRACKED_OBJECT_HISTORY", "tobj_history_key");
		typeToTable.put("TOBJ_QUEUE_HISTORY", "TOBJ_QUEUE_HISTORY");
		typeToKeyName.put("TOBJ_QUEUE_HISTORY", "tobj_queue_history_key");
		typeToTable.put("TOS_STACK", "TOS_STACK");
		typeToKeyName.put("TOS_STACK", "tos_stack_key");
		typeToTable.put("TRACKED_OBJECT_STATUS", "TRACKED_OBJECT_STATUS");
		typeToKeyName.put("TRACKED_OBJECT_STATUS", "tobj_status_key");
		typeToTable.put("ConsumedPart", "CONSUMED_PART");
		typeToKeyName.put("ConsumedPart", "consumed_part_key");

		typeToTable.put("TProductionPlan", "TBOM_PRODUCTION_PLAN");
		typeToKeyName.put("TProductionPlan", "tbom_production_plan_key");
		typeToTable.put("TConsumptionPlan", "TBOM_CONSUMPTION_PLAN");
		typeToKeyName.put("TConsumptionPlan", "tbom_consumption_plan_key");
		typeToTable.put("TAlternateBomItem", "TBOM_ALTERNATE_BOM_ITEM");
		typeToKeyName.put("TAlternateBomItem","tbom_alternate_bom_item_key");
		typeToTable.put("TBomItem", "TBOM_PART_LIST");
		typeToKeyName.put("TBomItem","tbom_part_list_key");
		typeToTable.put("TBillOfMaterials", "TBOM");
		typeToKeyName.put("TBillOfMaterials","tbom_key");


		typeToTable.put("LOT_FLOW_TRACKING", "LOT_FLOW_TRACKING");
		typeToKeyName.put("LOT_FLOW_TRACKING", "lot_flow_tracking_key");

		typeToTable.put("WorkFlow", "WORK_FLOW");
		typeToKeyName.put("WorkFlow", "work_flow_key");
		typeToTable.put("WorkFlowItem", "WORK_FLOW_OBJECT_LIST");
		typeToKeyName.put("WorkFlowItem", "work_flow_key");
		typeToTable.put("Sublot", "SUBLOT");
		typeToKeyName.put("Sublot",  "sublot_key");
		typeToTable.put("Batch", "BATCH");
		typeToKeyName.put("Batch",  "batch_key");
		typeToTable.put("SUBLOT_RELATION", "SUBLOT_RELATION");
		typeToKeyName.put("SUBLOT_RELATION",  "sublot_relation_key");

		typeToTable.put("ProcessOrder", "PROCESS_ORDER");
		typeToKeyName.put("ProcessOrder", "order_key");
		typeToTable.put("ProcessOrderItem", "PROCESS_ORDER_ITEM");
		typeToKeyName.put("ProcessOrderItem", "order_item_key");

		typeToTable.put("ControlRecipe", "CONTROL_RECIPE");
		typeToKeyName.put("ControlRecipe",  "control_recipe_key");
		typeToTable.put("OrderStep", "ORDER_STEP");
		typeToKeyName.put("OrderStep",  "order_step_key");
		typeToTable.put("OrderStepInput", "ORDER_STEP_INPUT");
		typeToKeyName.put("OrderStepInput",  "osi_key");
		// Repeats the OrderStepInput entries above; each put replaces the earlier entry with an
		// equal value.
		typeToTable.put("OrderStepInput", "ORDER_STEP_INPUT");
		typeToKeyName.put("OrderStepInput",  "osi_key");
		
		typeToTable.put("OrderStepOutput", "ORDER_STEP_OUTPUT");
		typeToKeyName.put("OrderStepOutput",  "oso_key");
		typeToTable.put("PRODUCED_SUBLOT", "PRODUCED_SUBLOT");
		typeToKeyName.put("PRODUCED_SUBLOT",  "produced_sublot_key");
		typeToTable.put("PRODUCED_SUBLOT_INFO", "PRODUCED_SUBLOT_INFO");
		typeToKeyName.put("PRODUCED_SUBLOT_INFO", "produced_sublot_info_key");
		typeToTable.put("ObjectStateHistory", "OBJECT_STATE_HISTORY");
		typeToKeyName.put("ObjectStateHistory", "object_state_history_key");

		typeToTable.put("Report", "REPORT");
		typeToKeyName.put("Report", "report_key");
		// REPORT_BLOB rows are matched on report_key, the same key column used for REPORT.
		typeToTable.put("REPORT_BLOB", "REPORT_BLOB");
		typeToKeyName.put("REPORT_BLOB", "report_key");
		typeToTable.put("Label", "LABEL");
		typeToKeyName.put("Label", "label_key");
		typeToTable.put("Lot", "LOT");
		typeToKeyName.put("Lot", "lot_key");
		typeToTable.put("Box", "BOX");
		typeToKeyName.put("Box", "box_key");
		typeToTable.put("BOX_CONTENT", "BOX_CONTENT");
		typeToKeyName.put("BOX_CONTENT", "box_content_key");

		typeToTable.put("Unit", "UNIT");
		typeToKeyName.put("Unit", "unit_key");
		typeToTable.put("Order", "WORK_ORDER");
		typeToKeyName.put("Order", "order_key");
		typeToTable.put("OrderItem", "WORK_ORDER_ITEMS");
		typeToKeyName.put("OrderItem", "order_item_key");
		typeToTable.put("OrderStepRelation", "ORDER_STEP_RELATION");
		typeToKeyName.put("OrderStepRelation", "order_step_relation_key");

		// All five TRX_ types share trx_key as the key column, each in its own table.
		typeToTable.put("TRX_CARRIER", "TRX_CARRIER");
		typeToKeyName.put("TRX_CARRIER", "trx_key");
		typeToTable.put("TRX_BOX", "TRX_BOX");
		typeToKeyName.put("TRX_BOX", "trx_key");
		typeToTable.put("TRX_CONSUMPTION", "TRX_CONSUMPTION");
		typeToKeyName.put("TRX_CONSUMPTION", "trx_key");
		typeToTable.put("TRX_GENEALOGY", "TRX_GENEALOGY");
		typeToKeyName.put("TRX_GENEALOGY", "trx_key");
		typeToTable.put("TRX_BASE", "TRX_BASE");
		typeToKeyName.put("TRX_BASE", "trx_key");
	}

	/**
	 * These are the root object types whose UDA rows get processed
	 * */
	public static final String[] RUNTIME_OBJECT_NAME = {
		"DCInstance",
		"ATRow",
		"ParentATRow",
		"RuntimeActivitySet",
		"WorkFlow",
		"Order",
		"OrderItem",
		"Lot",
		"Unit",
		"Batch",
		"ProcessOrder",
		"ProcessOrderItem",
		"Label",
		"Report",
		"ControlRecipe",
		"OrderStep",
		"OrderStepInput",
		"OrderStepOutput",
		"Sublot",
		"Box",
		"ChecklistInstance",
		"ObjectStateHistory",
		"DsPersistentObject",
		"TestInstance",
		"TBillOfMaterials",
		"TBomItem",
		};

	/**
	 * Prefix placed before the CLASS_TABLE_MAP class name to form a UDA table name.
	 */
	String UDA_RT_PREFIX = "UDA_";

	/**
	 * Resolves a base table to its UDA table: a cached hit returns at once and a cached miss
	 * returns null. Otherwise CLASS_TABLE_MAP is queried, and the class_name of the first row is
	 * joined to the prefix; for example, a row with class_name Lot yields UDA_Lot. Both outcomes
	 * are cached for the life of this instance.
	 */
	public String getUDATableName( String tableName) throws Exception{

		if (tableToUDA.get(tableName)!=null){
			return (String)tableToUDA.get(tableName);
		}else if (tableUDANotAllowed.contains(tableName)){
			return null;
		}else {
			String udaTableName = null;
			String sql = " select class_name from CLASS_TABLE_MAP where db_table_name='" + tableName + "'";
			ResultSet rows = dbc.executeQuery(sql);
			// Only the first matching row is read, even if several rows map the same table.
			if (rows.next()){
				String tName = rows.getString("class_name");
				udaTableName = UDA_RT_PREFIX + tName;
				tableToUDA.put(tableName, udaTableName);
			} else {
				// Remembered here, so later calls for this table skip the query and return null.
				tableUDANotAllowed.add(tableName);
			}
			DBExecute.closeResultSet(rows);
			return udaTableName;
		}

	}

	/**
	 * Returns five quoted type names in parentheses, in the form of a SQL IN list.
	 */
	private String getTrackableType() {
		return "('Lot','Box','Order','OrderItem','Unit')";
	}

	/**
	 * Finds each user table that has a DM_UPDATE_ID column but no PURGED column, comparing names
	 * case-insensitively, and adds purged as an int column to it. An exception from the query or
	 * from any ALTER is printed and swallowed; it ends the loop, but the run continues.
	 */
	private void addPurgedCol() throws Exception{

		StringBuffer sb = new StringBuffer();
		// The left join attaches tables that already have PURGED, so keeping only rows where that
		// side is NULL leaves the tables still missing the column.
		sb.append("SELECT tt.TABLE_NAME, mtable.TABLE_NAME col from USER_TABLES tt ");
		sb.append("left outer join  ");
		sb.append("(  ");
		sb.append("select distinct t.TABLE_NAME ");
		sb.append("FROM USER_TAB_COLUMNS c  ");
		sb.append("join USER_TABLES t  ");
		sb.append("on  c.TABLE_NAME=t.TABLE_NAME and upper(c.COLUMN_NAME) ='PURGED'  ");
		sb.append("\t) mtable ");
		sb.append("on tt.TABLE_NAME = mtable.TABLE_NAME  ");
		// The inner join on DM_UPDATE_ID keeps only tables that carry that column; because this is
		// an inner join, the NULL test in its ON clause filters rows just as a WHERE clause would.
		sb.append("join USER_TAB_COLUMNS cc  ");
		sb.append("  on     cc.TABLE_NAME=tt.TABLE_NAME  ");
		sb.append("     and upper(cc.COLUMN_NAME)='DM_UPDATE_ID'  ");
		sb.append("     and mtable.TABLE_NAME is NULL  ");

		ResultSet dcrs = null;
		try {
			dcrs = dbc.executeQuery(sb.toString());
			while (dcrs.next()) {
				String indi = dcrs.getString("TABLE_NAME");
				// Oracle DDL commits implicitly, so each added column remains even if a later
				// table fails.
				String alterTable = "alter table " + indi + " add purged int ";
				long bef = System.currentTimeMillis();
				dbc.execute(alterTable);
				long after = System.currentTimeMillis();
				// Elapsed time is shown in whole minutes using integer division, so any ALTER
				// under 60000 ms prints 0.
				System.out.println("For table: " + indi + "Spending:" + (after - bef)/60000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DBExecute.closeResultSet(dcrs);
		}
	}
}
