package com.lorvetro.shopflow.admin.dcfScripts.oracle.historical.patches;

import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBExecute;
import com.lorvetro.shopflow.admin.dcfScripts.oracle.OracleRuntimeTableUtils;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Migrate to ModelObject version 82.02.90.00.
 */
public class Migrate82029000 extends com.lorvetro.shopflow.admin.dcfScripts.oracle.Migrate82029000
{
	/**
	 * Migrate the audit tables.
	 */
	public void migrateATTables() throws SQLException, Exception
	{
		// Runs over the runtime tables selected by the type code 7 given in the MigrateATTables
		// constructor; each gets the last_modified_time columns plus its AA audit twin.
		MigrateATTables m = new MigrateATTables(dbc);
		m.process();
	}

	/**
	 * Add src_xfr_update_pid to runtime tables.
	 */
	public void addPdXfrUpdatePidToRuntimeTables() throws Exception
	{
		// AT, DC and UDA tables are handled in turn; a failure in one stops the later groups, so
		// reruns hit tables whose column already exists.
		MigrateATTablesSrcXfrUpdatePid at = new MigrateATTablesSrcXfrUpdatePid(dbc);
		at.process();

		MigrateDCTablesSrcXfrUpdatePid dc = new MigrateDCTablesSrcXfrUpdatePid(dbc);
		dc.process();

		MigrateUDATablesSrcXfrUpdatePid uda = new MigrateUDATablesSrcXfrUpdatePid(dbc);
		uda.process();
	}

	/**
	 * Add the pd_xfr_update_pid and src_xfr_update_pid columns to a table and create indexes based
	 * on those columns.
	 */
	public void addSrcAndPdUpdatePidColumnsForNewTable(String tableName, String
			indexTablespace) throws Exception
	{
		// The two arrays are paired by position: pd_xfr_update_pid gets the DUPD_ index prefix and
		// src_xfr_update_pid gets DUSR_.
		String [] columnNames = { "pd_xfr_update_pid", "src_xfr_update_pid" };
		String [] indexPrefixes = { "DUPD_", "DUSR_" };
		String dataType = "NUMBER(10,0)";
		for(int i = 0; i < columnNames.length; ++i)
		{
			String columnName = columnNames[i];
			addNullableColumn(tableName, columnName, dataType);
			// A newly created table has no rows, so no fill is needed before setting not null when
			// the configuration is already populated.
			if(getPdXfrUpdatePidStatus().equals("Populated"))
			{
				alterColumnToNotNull(tableName, columnName, dataType);
			}
			// For table FOO the indexes are DUPD_FOO and DUSR_FOO, so long table names can exceed
			// the database identifier length.
			createIndex(tableName, indexPrefixes[i] + tableName, columnName, indexTablespace);
		}
	}

	/**
	 * Add the src_xfr_update_pid column to the table and populate it from the pdXfrUpdatePid if the
	 * configuration is done.  Otherwise the column is left nullable and empty.
	 */
	public void addSrcXfrUpdatePidAndIndex(String tableName, String indexTablespace, String
			pkColName, String commitSizeProperty) throws Exception
	{
		// If the configuration state is unPopulated, just add null column.
		// If the configuration is populated, then add not null column with default value
		// whichever the value the pd_xfr_update_pid has.
		if(getPdXfrUpdatePidStatus().equals("UnPopulated"))
		{
			addNullableColumn(tableName, "src_xfr_update_pid", "NUMBER(10,0)");
		}
		else
		{
			// Any status other than exactly "UnPopulated" takes the populated path, including an
			// unexpected or misspelt value.
			addPopulatedSrcXfrUpdatePid(tableName, pkColName, commitSizeProperty);
		}

		createIndex(tableName, "DUSR_" + tableName, "src_xfr_update_pid", indexTablespace);
	}

	/**
	 * Add the src_xfr_update_pid column for the 82 historical release.
	 */
	public void addSrcXfrUpdatePidAndIndexFor82Table(String tableName, String
			indexTablespace, String pkColName, String commitSizeProperty) throws Exception
	{
		// Unlike addSrcXfrUpdatePidAndIndex, this always populates and sets not null without
		// checking the configuration status.
		addPopulatedSrcXfrUpdatePid(tableName, pkColName, commitSizeProperty);
		createIndex(tableName, "DUSR_" + tableName, "src_xfr_update_pid", indexTablespace);
	}

	/**
	 * Create the named index.
	 */
	private void createIndex(String tableName, String indexName, String columnName, String
			indexTablespace) throws Exception
	{
		StringBuffer sb = new StringBuffer(256);
		sb.append("create index ");
		sb.append(indexName);
		sb.append(" on ");
		sb.append(tableName);
		sb.append(" ( ");
		sb.append(columnName);
		sb.append(" ) ");
		// A null or empty tablespace leaves the index in the default tablespace of the user.
		if(indexTablespace != null && indexTablespace.length() > 0)
		{
			sb.append(" tablespace ");
			sb.append(indexTablespace);
		}
		// Unlike the alter statements, the create index text passes through the tmt replacement
		// before running.
		String s = getTmt().replace(sb.toString());
		logger.logDebug(StackTrace.make(this), s);
		dbc.execute(s);
	}

	/**
	 * Add a nullable column.
	 */
	private void addNullableColumn(String tableName, String columnName, String dataType)
			throws Exception
	{
		StringBuffer sb = new StringBuffer(256);
		sb.append("alter table ");
		sb.append(tableName);
		sb.append(" add ( ");
		sb.append(columnName);
		sb.append(" ");
		sb.append(dataType);
		sb.append(" null )");
		logger.logDebug(StackTrace.make(this), sb.toString());
		dbc.execute(sb.toString());
	}

	/**
	 * Add a source transfer update process id column and populate it.
	 */
	private void addPopulatedSrcXfrUpdatePid(String tableName, String pkColName, String
			commitSizeProperty) throws Exception
	{
		// Emulate add not null column with default value.
		addNullableColumn(tableName, "src_xfr_update_pid", "NUMBER(10,0)");
		// Order matters: rows must be filled before the not null change or the alter fails on
		// existing null values.
		haUpdate(getSrcXfrPidUpdateStatement(tableName), tableName, pkColName, commitSizeProperty);
		alterColumnToNotNull(tableName, "src_xfr_update_pid", "NUMBER(10,0)");
	}

	/**
	 * Alter the data type of a column to not null.
	 */
	private void alterColumnToNotNull(String tableName, String columnName, String dataType)
			throws Exception
	{
		StringBuffer sb = new StringBuffer(256);
		sb.append("alter table ");
		sb.append(tableName);
		sb.append(" modify ( ");
		sb.append(columnName);
		sb.append(" ");
		sb.append(dataType);
		sb.append(" not null )");
		logger.logDebug(StackTrace.make(this), sb.toString());
		dbc.execute(sb.toString());
	}

	/**
	 * Add the last_modified_time columns.
	 */
	public class MigrateATTables extends OracleRuntimeTableUtils
	{
		public MigrateATTables(DBConnectionAdmin dbc) throws SQLException,
				Exception
		{
			// Type code 7 selects which runtime tables OracleRuntimeTableUtils hands to
			// processTable; the same code is used for the src_xfr_update_pid AT migration.
			super(dbc, (short) 7);
		}

		@Override
		protected void processTable(DBConnectionAdmin dynamicDbc, String tableName)
				throws SQLException, Exception
		{
			// The audit name swaps the first two characters for "AA", so "ATX" maps to "AAX";
			// names shorter than two characters throw.
			String  auditTableName = "AA" + tableName.substring(2);
			process(dynamicDbc, tableName);
			process(dynamicDbc, auditTableName);
		}

		private void process(DBConnectionAdmin dynamicDbc, String tableName) throws SQLException,
				Exception
		{
			// check if the table has been migrated.
			StringBuffer sb = new StringBuffer("select column_name from USER_TAB_COLS ");
			sb.append("where UPPER(TABLE_NAME) = UPPER('");
			sb.append(tableName);
			sb.append("') AND UPPER(COLUMN_NAME) = 'LAST_MODIFIED_TIME' AND ");
			sb.append("UPPER(DATA_TYPE) IN('DATE','TIMESTAMP(3)')");
			// Uses the outer dbc, not dynamicDbc, for both the check and the alter.
			ResultSet rs = dbc.executeQuery(sb.toString());
			// The check makes this step rerunnable: tables already having a DATE or TIMESTAMP(3)
			// last_modified_time are left as they are.
			if(!rs.next ())
			{
				// Put out a warning.
				logger.logInfo(StackTrace.make(this), "The last_modified_time missing in table " +
						tableName + ".");

				// Create the last_modified_time, last_modified_time_u and last_modified_time_z columns.
				StringBuffer stmntHead = new StringBuffer("alter table ");
				stmntHead.append(tableName);
				stmntHead.append(" add (last_modified_time DATE null,");
				stmntHead.append("      last_modified_time_u DATE null,");
				stmntHead.append("      last_modified_time_z VARCHAR2(64) null" );
				stmntHead.append(")");

				dbc.execute(stmntHead.toString());

				logger.logInfo(StackTrace.make(this), "Successfully add the " +
						"last_modified_time and corresponding _u, _z columns for table " +
						tableName + ".");
			}
			// Not reached if the alter throws, leaving the result set open.
			DBExecute.closeResultSet(rs);
		}
	}

	/**
	 * Add srcXfrUpdatePid to static configuration audit tables.
	 */
	public void addSrcXfrUpdatePidAndIndexToStaticAuditTables(String commitSizeProperty)
			throws Exception
	{
		MigrStaticAuditSrcXfrUpdate c = new MigrStaticAuditSrcXfrUpdate(dbc, commitSizeProperty);
		c.process();
		c.processParamterTables();
	}

	/**
	 * An object to update the static audit table with src_xfr_update_pid
	 */
	class MigrStaticAuditSrcXfrUpdate extends OracleRuntimeTableUtils
	{
		private String commitSizeProperty;
		public MigrStaticAuditSrcXfrUpdate(DBConnectionAdmin dbc, String commitSizeProperty)
			throws Exception
		{
			super(dbc, (short) 6);
			this.commitSizeProperty = commitSizeProperty;
		}

		/**
		 * Process the PARAMETER and PARAMETER_ROUTE_STEP_REL audit tables separately.
		 */
		public void processParamterTables() throws Exception
		{
			// One duplicated connection serves both parameter tables, which
			// OracleRuntimeTableUtils does not pass to processTable itself.
			DBConnectionAdmin dynamicDbc = dbc.dup();
			processTable(dynamicDbc, "PARAMETER");
			processTable(dynamicDbc, "PARAMETER_ROUTE_STEP_REL");
		}

		@Override
		protected void processTable(DBConnectionAdmin dynamicDbc, String tableName) throws Exception
		{
			//
			// Some static audit tables may not be created yet.  Check whether the auditTable
			// is created in the target schema.  If it is not created yet, do not process.
			//
			String auditTableName = getAuditTableName(tableName);
			String indexName = getAuditTableIndexName(tableName, "SrcXfrUpdPid");
			// Element 1 of the returned array is used as the index tablespace.
			String indexTablespace = getTablespacesForAuditTable(dbc, auditTableName)[1];

			// check whether the auditTable has been created.
			StringBuffer sb = new StringBuffer(256);
			sb.append("select table_name from USER_TABLES where table_name = upper('");
			sb.append(auditTableName);
			sb.append("')");
			ResultSet rs = dbc.executeQuery(sb.toString());

			boolean tableExists = false;
			if(rs.next())
			{
				tableExists = true;
			}
			DBExecute.closeResultSet(rs);
			if(!tableExists)
			{
				return;
			}

			// Add src_xfr_update_pid to the audit table.
			Migrate82029000.this.addNullableColumn(auditTableName, "src_xfr_update_pid", "NUMBER(10,0)");
			// CELL_CLASS and CELL_CLASS_CELL audit tables are always populated and made not null,
			// whatever the configuration status.
			if(Migrate82029000.this.getPdXfrUpdatePidStatus().equals("Populated") || tableName.equals("CELL_CLASS") ||
					tableName.equals("CELL_CLASS_CELL"))
			{
				String stmnt = Migrate82029000.this.getSrcXfrPidUpdateStatement(auditTableName);
				String pkColName = Migrate82029000.this.getPKColName(dynamicDbc, tableName);
				// Without a primary key there is nothing to batch by, so the whole update runs as
				// one statement.
				if(pkColName == null)
				{
					logger.logDebug(StackTrace.make(this), stmnt);
					dynamicDbc.execute(stmnt);
				}
				else
				{
					// haUpdate batches by the primary key column, with the batch size read from
					// the given property.
					Migrate82029000.this.haUpdate(stmnt, auditTableName, pkColName, commitSizeProperty);
				}
				Migrate82029000.this.alterColumnToNotNull(auditTableName, "src_xfr_update_pid", "NUMBER(10,0)");
			}

			// Now add the index for the column.
			Migrate82029000.this.createIndex(auditTableName, indexName, "src_xfr_update_pid", indexTablespace);
		}
	}

	/**
	 * Get the primary key column name of the given table.  Return null if the table does not have
	 * a primary key.
	 */
	private String getPKColName(DBConnectionAdmin dynamicDbc, String tableName)
			throws Exception
	{
		StringBuffer sb = new StringBuffer(256);
		String rval = null;

		sb.append("select USER_IND_COLUMNS.COLUMN_NAME ");
		sb.append("from USER_CONSTRAINTS ");
		sb.append("join USER_IND_COLUMNS ");
		sb.append("  on USER_CONSTRAINTS.table_name = USER_IND_COLUMNS.table_name ");
		sb.append(" and USER_CONSTRAINTS.index_name = USER_IND_COLUMNS.index_name ");
		sb.append(" and USER_CONSTRAINTS.constraint_type = 'P' ");
		// Only the first column of the key is returned, so composite keys are batched by their
		// leading column alone.
		sb.append(" and user_ind_columns.column_position = 1");
		sb.append("where USER_CONSTRAINTS.table_name = '");
		sb.append(tableName.toUpperCase());
		sb.append("'");

		ResultSet rs = dynamicDbc.executeQuery(sb.toString());
		if(rs.next())
		{
			rval = rs.getString(1);
		}
		DBExecute.closeResultSet(rs);
		return rval;
	}

	/**
	 * Add the src_xfr_update_pid column to the AT tables and populate it.
	 */
	class MigrateATTablesSrcXfrUpdatePid extends OracleRuntimeTableUtils
	{
		MigrateATTablesSrcXfrUpdatePid(DBConnectionAdmin dbc) throws Exception
		{
			super(dbc, (short) 7);
		}

		@Override
		protected void processTable(DBConnectionAdmin dynamicDbc, String tableName) throws
				Exception
		{
			// The key is read from the runtime table and reused for its audit table, which is
			// assumed to share that column.
			String pkColName = Migrate82029000.this.getPKColName(dynamicDbc, tableName);

			// Add src_xfr_update_pid to the runtime AT table.
			Migrate82029000.this.addNullableColumn(tableName, "src_xfr_update_pid", "NUMBER(10,0)");

			if(Migrate82029000.this.getPdXfrUpdatePidStatus().equals("Populated"))
			{
				String stmnt = Migrate82029000.this.getSrcXfrPidUpdateStatement(tableName);
				if(pkColName == null)
				{
					logger.logDebug(StackTrace.make(this), stmnt);
					dynamicDbc.execute(stmnt);
				}
				else
				{
					Migrate82029000.this.haUpdate(stmnt, tableName, pkColName, "82.02.90.00.SRC_XFR_UPD_PID.commit_size");
				}
				Migrate82029000.this.alterColumnToNotNull(tableName, "src_xfr_update_pid", "NUMBER(10,0)");
			}

			// For "ATXYZ" the index is "DXA6YZ": the first three characters are replaced by DXA6.
			String indexName = "DXA6" + tableName.substring(3);
			Migrate82029000.this.createIndex(tableName, indexName, "src_xfr_update_pid", "DSDCINDEX");

			// Add src_xfr_update_pid to the history AT table.
			String auditTableName = getAuditTableName(tableName);
			Migrate82029000.this.addNullableColumn(auditTableName, "src_xfr_update_pid", "NUMBER(10,0)");

			if(Migrate82029000.this.getPdXfrUpdatePidStatus().equals("Populated"))
			{
				String stmnt = Migrate82029000.this.getSrcXfrPidUpdateStatement(auditTableName);
				if(pkColName == null)
				{
					logger.logDebug(StackTrace.make(this), stmnt);
					dynamicDbc.execute(stmnt);
				}
				else
				{
					Migrate82029000.this.haUpdate(stmnt, auditTableName, pkColName, "82.02.90.00.SRC_XFR_UPD_PID_A.commit_size");
				}
				Migrate82029000.this.alterColumnToNotNull(auditTableName, "src_xfr_update_pid", "NUMBER(10,0)");
			}

			indexName = getAuditTableIndexName(tableName, "SrcXfrUpdPid");
			Migrate82029000.this.createIndex(auditTableName, indexName, "src_xfr_update_pid", "DSDCINDEX");
		}
	}

	/**
	 * Add the src_xfr_update_pid column to the DC tables and populate it.
	 */
	class MigrateDCTablesSrcXfrUpdatePid extends OracleRuntimeTableUtils
	{
		MigrateDCTablesSrcXfrUpdatePid(DBConnectionAdmin dbc) throws Exception
		{
			super(dbc, (short) 1);
		}

		@Override
		protected void processTable(DBConnectionAdmin dynamicDbc, String tableName) throws
				Exception
		{
			String pkColName = Migrate82029000.this.getPKColName(dynamicDbc, tableName);

			// Add src_xfr_update_pid to the runtime DC table.
			Migrate82029000.this.addNullableColumn(tableName, "src_xfr_update_pid", "NUMBER(10,0)");

			if(Migrate82029000.this.getPdXfrUpdatePidStatus().equals("Populated"))
			{
				String stmnt = Migrate82029000.this.getSrcXfrPidUpdateStatement(tableName);
				if(pkColName == null)
				{
					logger.logDebug(StackTrace.make(this), stmnt);
					dynamicDbc.execute(stmnt);
				}
				else
				{
					Migrate82029000.this.haUpdate(stmnt, tableName, pkColName, "82.02.90.00.SRC_XFR_UPD_PID.commit_size");
				}
				Migrate82029000.this.alterColumnToNotNull(tableName, "src_xfr_update_pid", "NUMBER(10,0)");
			}

			// For "DCXYZ" the index is "DXD5YZ", replacing the first three characters.
			String indexName = "DXD5" + tableName.substring(3);
			Migrate82029000.this.createIndex(tableName, indexName, "src_xfr_update_pid", "DSDCINDEX");

			// Add src_xfr_update_pid to the history DC table.
			String auditTableName = getAuditTableName(tableName);
			Migrate82029000.this.addNullableColumn(auditTableName, "src_xfr_update_pid", "NUMBER(10,0)");

			if(Migrate82029000.this.getPdXfrUpdatePidStatus().equals("Populated"))
			{
				String stmnt = Migrate82029000.this.getSrcXfrPidUpdateStatement(auditTableName);
				if(pkColName == null)
				{
					logger.logDebug(StackTrace.make(this), stmnt);
					dynamicDbc.execute(stmnt);
				}
				else
				{
					Migrate82029000.this.haUpdate(stmnt, auditTableName, pkColName, "82.02.90.00.SRC_XFR_UPD_PID_A.commit_size");
				}
				Migrate82029000.this.alterColumnToNotNull(auditTableName, "src_xfr_update_pid", "NUMBER(10,0)");
			}

			indexName = getAuditTableIndexName(tableName, "SrcXfrUpdPid");
			Migrate82029000.this.createIndex(auditTableName, indexName, "src_xfr_update_pid", "DSDCINDEX");
		}
	}

	/**
	 * Add the src_xfr_update_pid column to the runtime UDA tables and add the src_xfr_update_pid
	 * column to the audit tables and populate it.
	 */
	class MigrateUDATablesSrcXfrUpdatePid extends OracleRuntimeTableUtils
	{
		MigrateUDATablesSrcXfrUpdatePid(DBConnectionAdmin dbc) throws Exception
		{
			super(dbc, (short) 2);
		}

		@Override
		protected void processTable(DBConnectionAdmin dynamicDbc, String tableName) throws
				Exception
		{
			String pkColName = Migrate82029000.this.getPKColName(dynamicDbc, tableName);

			// The class name is everything after the first four characters of the table name and
			// is used for tablespace lookup and the index name.
			String className = tableName.substring(4);
			String[] tablespaceNames = getTablespacesForUDATable(dynamicDbc, className);

			Migrate82029000.this.addNullableColumn(tableName, "src_xfr_update_pid", "NUMBER(10,0)");

			if(Migrate82029000.this.getPdXfrUpdatePidStatus().equals("Populated"))
			{
				String stmnt = Migrate82029000.this.getSrcXfrPidUpdateStatement(tableName);
				if(pkColName == null)
				{
					logger.logDebug(StackTrace.make(this), stmnt);
					dynamicDbc.execute(stmnt);
				}
				else
				{
					Migrate82029000.this.haUpdate(stmnt, tableName, pkColName, "82.02.90.00.SRC_XFR_UPD_PID.commit_size");
				}
				Migrate82029000.this.alterColumnToNotNull(tableName, "src_xfr_update_pid", "NUMBER(10,0)");
			}

			String indexName = "DXU4" + className;
			Migrate82029000.this.createIndex(tableName, indexName, "src_xfr_update_pid", tablespaceNames[1]);

			// Add src_xfr_update_pid to the history UDA table, if there is one.
			String auditTableName = getAuditTableName(tableName);
			// Not every UDA table has an audit table; the runtime table is already finished when
			// this returns.
			if (auditTableName == null) {
				return;
			}

			Migrate82029000.this.addNullableColumn(auditTableName, "src_xfr_update_pid", "NUMBER(10,0)");

			if(Migrate82029000.this.getPdXfrUpdatePidStatus().equals("Populated"))
			{
				String stmnt = Migrate82029000.this.getSrcXfrPidUpdateStatement(auditTableName);
				if(pkColName == null)
				{
					logger.logDebug(StackTrace.make(this), stmnt);
					dynamicDbc.execute(stmnt);
				}
				else
				{
					Migrate82029000.this.haUpdate(stmnt, auditTableName, pkColName,
							 "82.02.90.00.SRC_XFR_UPD_PID_A.commit_size");
				}
				Migrate82029000.this.alterColumnToNotNull(auditTableName, "src_xfr_update_pid", "NUMBER(10,0)");
			}

			indexName = getAuditTableIndexName(tableName, "SrcXfrUpdPid");
			Migrate82029000.this.createIndex(auditTableName, indexName, "src_xfr_update_pid", tablespaceNames[1]);
		}
	}

	/**
	 * Re-index runtime tables.
	 */
	@Override
	public void reIndexesRuntimeTables() throws Exception
	{
		// Reindexing reuses an earlier migration step and shares this connection.
		Migrate81188200 mStep = new Migrate81188200();
		mStep.setDBConnection(dbc);
		mStep.reindexRuntimeTables();
	}
}
