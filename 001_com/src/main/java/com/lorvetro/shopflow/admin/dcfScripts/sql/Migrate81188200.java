package com.lorvetro.shopflow.admin.dcfScripts.sql;

import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBExecute;
import com.lorvetro.shopflow.admin.dcfScripts.CommonHelperUtils;

import java.sql.ResultSet;
import java.sql.SQLException;

public class Migrate81188200 extends com.lorvetro.shopflow.admin.dcfScripts.Migrate81188200
{
	protected static final String spName = "dsRemoveDuplicateData_280648";
	
	/**
	 * Always drop and recreate the DIXU index, on the file group it was on.
	 */
	public void reCreateDIXU(String tableName, String indexName) throws Exception
	{
		// prefix table name
		tableName = "[dbo].[" + tableName + "]";
		
		// need to know the name of the file group on which the existing index
		// is contained in order to recreate the index on the same one.
		StringBuffer sb = new StringBuffer(256);
		sb.append("select sys.filegroups.name ");
		sb.append("from sys.filegroups ");
		sb.append("join sys.indexes ");
		sb.append("  on sys.filegroups.data_space_id = sys.indexes.data_space_id ");
		sb.append("where sys.indexes.object_id = object_id('");
		sb.append(tableName);
		sb.append("') and sys.indexes.name = '");
		sb.append(indexName);
		sb.append("'");
		// Falls back to PRIMARY when the index is not found, for example because it does not exist
		// yet.
		String fileGroup = "PRIMARY";
		ResultSet rs = dbc.executeQuery(sb.toString());
		if (rs.next()) {
			fileGroup = rs.getString(1);
		}
		DBExecute.closeResultSet(rs);
		fileGroup = "[" + fileGroup + "]";
		
		// drop existing 
		sb = new StringBuffer(256);
		sb.append("drop index ");
		sb.append(indexName);
		sb.append(" on ");
		sb.append(tableName);
		// A failed drop is ignored, so a missing index does not stop the create that follows.
		try { dbc.execute(sb.toString()); }
		catch(SQLException sqle) { }
		
		// recreate
		sb = new StringBuffer(256);
		sb.append("create nonclustered index ");
		sb.append(indexName);
		sb.append(" on ");
		sb.append(tableName);
		// DIXU indexes cover only xfr_update_pid.
		sb.append(" ( xfr_update_pid ) on ");
		sb.append(fileGroup);
		logger.logDebug(StackTrace.make(this), sb.toString());
		dbc.execute(sb.toString());
		
	}
	
	public void migrateATRowTables(String isHistorical) throws Exception
	{
		MigrateATRowTables matt = new MigrateATRowTables(dbc, Boolean.valueOf(isHistorical));
		matt.process();
	}
	
	/**
	 * Add constraint to runtime UDA tables
	 */
	public void migrateUDATablesConstraint() throws SQLException, Exception
	{
		MigrateUDATables_constraint m = new MigrateUDATables_constraint(dbc);
		m.createProcedureForSql(dbc);
		m.process();
		m.dropProcedureForSql(dbc,spName);
		MigrateRuntimeUDATables_constraint mr = new MigrateRuntimeUDATables_constraint(dbc);
		mr.process();
	}
	
	
	public void addDIXUToStaticAuditTables() throws Exception
	{
		MigrateStaticAuditTables_dixu c = new MigrateStaticAuditTables_dixu(dbc);
		c.process();
	}
	
	public void reindexRuntimeTables() throws Exception {
		// The SITE_CONFIG marker ensures the full drop and rebuild of AT, DC and UDA indexes runs
		// only once per database. The marker is written only after all three passes finish without
		// an exception.
		if(!isIndexedAlready() ) {
			MigrateATTables_index a = new MigrateATTables_index(dbc);
			a.process();
			MigrateDCTables_index d = new MigrateDCTables_index(dbc);
			d.process();
			MigrateUDATables_index u = new MigrateUDATables_index(dbc);
			u.process();
			this.tagIndexedDone();
		}

	}
	protected boolean isIndexedAlready() throws Exception {
		boolean done =true;
		String stmnt = "select item_value from SITE_CONFIG where item_name = 'ReIndexesForRunTimeTables'";
		try {
			ResultSet rs = dbc.executeQuery(stmnt);
			// Only the presence of the row matters; item_value is never read. A failed query also
			// counts as not done, so the rebuild runs again.
			if (!rs.next()) {
				logger.logInfo(StackTrace.make(this), "Found runtime table indexes need rebuilding.");
				done = false;
			}
			DBExecute.closeResultSet(rs);
		} catch (Exception e) {
			done = false;
		}
		return done;
	}
	
	public void tagIndexedDone() throws Exception {
		String s = "insert into SITE_CONFIG (item_name,item_value) values('ReIndexesForRunTimeTables','true')";
		try {
			dbc.execute(s);
		}
		catch (Exception e) {
			logger.logException(StackTrace.make(this), "Failed to run SQL: " + s, e);
		}
	}
	/**
	 * This class performs the migration on all rowLevelSecurity$ tables
	 */
	protected class MigrateATRowTables extends SqlRuntimeTableUtils
	{
		private String atDefinitionName = null;
		private String tableName = null;
		private String auditTableName = null;
		private String index2Name = null;
		private String index3Name = null;
		private boolean isHistorical;
		
		public MigrateATRowTables(DBConnectionAdmin dbc, Boolean isHistorical) throws Exception
		{
			super(dbc, (short) 7);
			this.isHistorical = isHistorical.booleanValue();
		}

		@Override
		protected void processTable(DBConnectionAdmin dynamicDbc, String tableName) throws Exception
		{
			// Init common variable for this table progress
			atDefinitionName = tableName.substring(3);
			this.tableName = tableName;
			auditTableName = getAuditTableName(tableName);
			index2Name = "DAX2" + atDefinitionName;
			index3Name = "DAX3" + atDefinitionName;
			// The audit table is handled after the base table. processATRowTable always returns
			// true, so in practice both tables are migrated.
			if(processATRowTable(dynamicDbc, false)) {
				processATRowTable(dynamicDbc, true);
			}
			return;
		}
		
		// This method is used to process AR_xxxx$ table or audit table
		private boolean processATRowTable(DBConnectionAdmin dynamicDbc, boolean isAudit) throws Exception 
		{
			String targetTableName = tableName;
			if(isAudit) targetTableName = auditTableName;
			
			String s = null;
			
			// 1-Add new column to table or audit table
			s = "alter table " + targetTableName + " add parent_key bigint null";
			dbc.execute(s);
			
			// 2-Update parent_key column of current table or audit table
			s = "update " + targetTableName + " set parent_key=0";
			dbc.execute(s);
	
			// 3-Change atr_name length of this table or audit table
			s = "alter table " + targetTableName + " alter column atr_name nvarchar(64)";
			dbc.execute(s);

			// 4-Add index on this table or audit table if needed
			if(!isAudit) {
				// For AR_xxxx table, create:
				//  - index on parent_key
				//  - index on atr_name if historical is true
				s = "create index " + index2Name + " on " + targetTableName + " ( parent_key ) on ";
				StringBuffer ddl = new StringBuffer(s);
				// IMPORTANT: Add space before placeholder !
				ddl.append("DSLARGEINDEX");
				dbc.execute(tmt.replace(ddl.toString()));
				if(isHistorical) {
					s = "create index " + index3Name + " on " + targetTableName + " (atr_name) on ";
					ddl = new StringBuffer(s);
					// IMPORTANT: Add space before placeholder !
					ddl.append("DSLARGEINDEX");
					dbc.execute(tmt.replace(ddl.toString()) );
				}
			}
			
			// Done, saying that rebuild is complete
			return true;
		}
	}
	
	
	/**
	 * Removes duplicate rows from UDA tables and adds the constraint.
	 */
	protected class MigrateUDATables_constraint extends SqlRuntimeTableUtils
	{
		
		public MigrateUDATables_constraint(DBConnectionAdmin dbc) throws SQLException, Exception
		{
			super(dbc, (short) 2);
		}

		@Override
		protected void processTable(DBConnectionAdmin dynamicDbc, String tableName) throws SQLException, Exception
		{
			// Drop and rebuild indexes of this table only if they don't have the constraint
			if(!CommonHelperUtils.checkConstraint(dynamicDbc, logger, tableName)) {
				//use sp to remove duplicate data
				String className = tableName.substring(4);
				String tempTableName = "CR280648_" + className;
				// Same grouping as the procedure's cursor; the procedure is only called when at
				// least one duplicate pair exists.
				String stmnt = "select object_key, site_num, count(object_key) from " + tableName + " group by object_key, site_num " +
					"having count(object_key) > 1";
				ResultSet rs = dbc.executeQuery(stmnt);
				if (rs.next()) {          
					logger.logInfo(StackTrace.make(this), "Find duplicate data and begin remove them in table " + tableName + ".");
					dbc.addParameter("VARCHAR", tableName);
					dbc.executeStoredProc("", spName);
					dbc.clearParameters();
					// The temp table is created for every table passed to the procedure and is not
					// dropped here, so it stays for inspection.
					logger.logInfo(StackTrace.make(this), "Successfully remove the data and you can check table " + tempTableName + " for duplicate data.");
				}
				DBExecute.closeResultSet(rs);	
				rebuildUDATableConstraint(dynamicDbc, className, tableName);
			}
		}
		
		 /**
		  * Drops any earlier copy first, because CREATE PROCEDURE fails when a procedure of that
		  * name already exists; the procedure is created and executed on a duplicate of dbc, which
		  * is closed afterwards.
		  */
		 protected void createProcedureForSql(DBConnectionAdmin dbc) throws SQLException, Exception
		 {
			 dropProcedureForSql(dbc,spName);
			 DBConnectionAdmin dynamicDbc = dbc.dup();
			 StringBuffer createSP = new StringBuffer();
			 createSP.append("CREATE PROCEDURE " + spName + " \n");
			 createSP.append("    @tableName VARCHAR(30)" + " \n");
			 createSP.append("AS" + " \n");
			 createSP.append("BEGIN" + " \n");
			 createSP.append("    DECLARE @className VARCHAR (30)," + " \n");
			 createSP.append("            @objectKey NUMERIC (19, 0)," + " \n");
			 createSP.append("            @siteNumber NUMERIC (19, 0)," + " \n");
			 createSP.append("            @moveData VARCHAR (1000)," + " \n");
			 createSP.append("            @deleteData VARCHAR (1000)," + " \n");
			 createSP.append("            @insertData VARCHAR (1000)," + " \n");
			 createSP.append("            @handleTempTable VARCHAR (1000)," + " \n");
			 createSP.append("            @cursorStat VARCHAR (1000)" + " \n");
			 
			 createSP.append("    BEGIN TRY" + " \n");
			 createSP.append("        BEGIN TRANSACTION" + " \n");
			 
			 // The class name starts at character 5 (SQL is 1-based), matching
			 // tableName.substring(4) in Java; for example UDA_Foo gives Foo.
			 createSP.append("        \tSET @className = SUBSTRING (@tableName, 5, LEN (@tableName))" + " \n");
			 
			 createSP.append("        \tIF EXISTS (SELECT 1 FROM sysobjects WHERE  xtype = 'U' AND name = 'CR280648_' + @className)" + " \n");
			 
			 createSP.append("        \tBEGIN" + " \n");
			 
			 createSP.append("        \t\tSET @handleTempTable = 'DROP TABLE CR280648_' + @className" + " \n");
			 createSP.append("        \t\tEXEC (@handleTempTable)" + " \n");
			 
			 createSP.append("        \tEND" + " \n");
			 
			 // WHERE 0=1 copies the column layout with no rows, so the later SELECT * inserts line
			 // up column for column.
			 createSP.append("        \tSET @handleTempTable = 'SELECT * INTO CR280648_' + @className + ' FROM ' + @tableName + ' Where 0=1'" + " \n");
			 createSP.append("        \tEXEC (@handleTempTable)" + " \n");
			 
			 createSP.append("        \tSET @cursorStat = 'DECLARE TmpCur CURSOR FOR SELECT object_key, site_num FROM ' + @tableName + ' " +
			 		"GROUP BY object_key, site_num " + "HAVING COUNT (object_key) > 1'" + " \n");
			 createSP.append("        \tEXEC (@cursorStat)" + " \n");
			 
			 createSP.append("        \tOPEN TmpCur" + " \n");
			 
			 createSP.append("        \tFETCH NEXT FROM TmpCur INTO @objectKey, @siteNumber" + " \n");
			 
			 createSP.append("        \tWHILE @@fetch_status = 0" + " \n");
			 createSP.append("        \tBEGIN" + " \n");
			 
			 // For each duplicated (object_key, site_num) pair, all rows are copied to
			 // CR280648_<class>, then deleted from the table, then one is inserted back. The copy
			 // keeps every duplicate so it can be checked later.
			 createSP.append("        \t\tSET @moveData = 'INSERT INTO CR280648_' + @className + ' SELECT * FROM '" + " \n");
			 createSP.append("        \t\t\t\t\t\t+ @tableName + ' WHERE object_key = ' + CAST(@objectKey AS VARCHAR)" + " \n");
			 createSP.append("        \t\t\t\t\t\t+ ' AND site_num = ' + CAST(@siteNumber AS VARCHAR) + " +
			 		"' ORDER by xfr_update_pid DESC, last_modified_time DESC'" + " \n");
			 createSP.append("        \t\tEXEC (@moveData)" + " \n");
			 
			 createSP.append("        \t\tSET @deleteData = 'DELETE FROM ' + @tableName + ' WHERE object_key = ' " + " \n");
			 createSP.append("        \t\t\t\t\t\t\t+ CAST(@objectKey AS VARCHAR) + ' AND site_num = ' + CAST(@siteNumber AS VARCHAR)" + " \n");
			 createSP.append("        \t\tEXEC (@deleteData)" + " \n");
			 
			 // TOP(1) ordered by xfr_update_pid DESC, then last_modified_time DESC, keeps the row
			 // with the highest pid; last_modified_time only breaks ties.
			 createSP.append("        \t\tSET @insertData = 'INSERT INTO ' + @tableName + ' SELECT TOP(1) * FROM CR280648_'" + " \n");
			 createSP.append("        \t\t\t\t\t\t+ @className + ' WHERE object_key = ' + CAST(@objectKey AS VARCHAR)" + " \n");
			 createSP.append("        \t\t\t\t\t\t+ ' AND site_num = ' + CAST(@siteNumber AS VARCHAR) + " +
			 		"' ORDER by xfr_update_pid DESC, last_modified_time DESC'" + " \n");
			 createSP.append("        \t\tEXEC (@insertData)" + " \n");
			 
			 createSP.append("        \t\tFETCH NEXT FROM TmpCur INTO @objectKey, @siteNumber" + " \n");
			 createSP.append("        \tEND" + " \n");
			 
			 createSP.append("        \tCLOSE TmpCur" + " \n");
			 
			 createSP.append("        \tDEALLOCATE TmpCur" + " \n");
			 
			 createSP.append("        COMMIT TRANSACTION" + " \n");
			 
			 createSP.append("    END TRY" + " \n");
			 
			 // Any error releases the cursor, rolls back every delete and insert for the table and
			 // is raised again, so the Java caller sees the failure.
			 createSP.append("    BEGIN CATCH" + " \n");
			 createSP.append("    \tDECLARE @errMsg NVARCHAR (4000)" + " \n");
			 createSP.append("    \tSET @errMsg = ERROR_MESSAGE()" + " \n");
			 createSP.append("    \tIF CURSOR_STATUS('global', 'TmpCur') >= 0 CLOSE TmpCur" + " \n");
			 createSP.append("    \tIF CURSOR_STATUS('global', 'TmpCur') >= -1 DEALLOCATE TmpCur" + " \n");
			 createSP.append("    \tROLLBACK TRANSACTION" + " \n");
			 createSP.append("    \tRAISERROR ('%s', 16, 1, @errMsg)" + " \n");
			 createSP.append("    END CATCH" + " \n");
			 
			 createSP.append("END" + " \n");
			 
			 dynamicDbc.execute(createSP.toString());
			 dynamicDbc.close();
			 return;
		 }
		 
		 protected void dropProcedureForSql(DBConnectionAdmin dbc, String spName) throws SQLException, Exception
		 {
			 //drop procedure first 
			 DBConnectionAdmin dynamicDbc = dbc.dup();
			 StringBuffer checkSP = new StringBuffer();
			 checkSP.append(""); 
			 checkSP.append(" IF (EXISTS ( "); 
			 checkSP.append("  SELECT * FROM dbo.sysobjects where xtype='P' and name = '");
			 checkSP.append(spName); 
			 checkSP.append("') "); 
			 checkSP.append(" )");
			 checkSP.append("");
			 checkSP.append(" drop procedure ");
			 checkSP.append(spName);
			 dynamicDbc.execute(checkSP.toString());
			 dynamicDbc.close();
			 return;
		 }
	}	 
	/**
	 * Rebuilds the audit table indexes of runtime UDA tables.
	 */
	protected class MigrateRuntimeUDATables_constraint extends SqlRuntimeTableUtils
	{
		
		public MigrateRuntimeUDATables_constraint(DBConnectionAdmin dbc) throws SQLException, Exception
		{
			super(dbc, (short) 5);
		}

		@Override
		protected void processTable(DBConnectionAdmin dynamicDbc, String tableName) throws SQLException, Exception
		{
			// Only UDA_ tables that have an audit table are handled
			
				String auditTableName = getAuditTableName(tableName);
				// Tables without an audit table, or not prefixed UDA_, are skipped before anything
				// is dropped.
				if(auditTableName == null || !tableName.startsWith("UDA_")) 
					return;
				CommonHelperUtils.dropIndexesAndConstraints(dynamicDbc, logger, auditTableName);
				// Recreate indexes for this class
				String className = tableName.substring(4);
				rebuildUDAAuditTableIndexes(dynamicDbc, className, auditTableName);
				return;
		}
	}	 
	/**
	 * Add DIXU indexes to audit table if it doesn't exist.
	 */
	protected class MigrateStaticAuditTables_dixu extends SqlRuntimeTableUtils
	{
		
		public MigrateStaticAuditTables_dixu(DBConnectionAdmin dbc) throws Exception
		{
			super(dbc, (short) 6);
		}

		@Override
		protected void processTable(DBConnectionAdmin dynamicDbc, String tableName) throws Exception
		{
			// get audit tablename
			String auditTableName = getAuditTableName(tableName);
			String DIXUIndexName = "DIXU" + auditTableName;
			
			// check for index on xfr_update_pid in audit table
			StringBuffer sb = new StringBuffer(256);
			sb.append("select count(*) from sys.indexes where object_id = object_id('[dbo].[");
			sb.append(auditTableName);
			sb.append("]') and name = '");
			sb.append(DIXUIndexName);
			sb.append("'");
			ResultSet rs = dbc.executeQuery(sb.toString());
			// -1 means the count query returned no row; like 0, it is below 1 and leads to
			// creating the index.
			int count = -1;
			if (rs.next()) {
				count = rs.getInt(1);
			}
			DBExecute.closeResultSet(rs);
			
			// check that audit table exists
			sb = new StringBuffer(256);
			sb.append("select name from sys.objects where object_id = object_id('[dbo].[");
			sb.append(auditTableName);
			sb.append("]') and type = 'U'");
			rs = dbc.executeQuery(sb.toString());
			boolean tableExists = false;
			if (rs.next()) {
				tableExists = true;
			}
			DBExecute.closeResultSet(rs);
			
			// The index is created only when the audit table exists and has no index by that name,
			// so rerunning adds nothing.
			if(tableExists && count < 1) {
				// get tablespace for index of audit table
				String indexTablespace = getTablespacesForAuditTable(dbc, auditTableName)[1];
				
				// Define SQL to create miss DIXU index in audit table
				sb = new StringBuffer(256);
				sb.append("create nonclustered index ");
				sb.append(DIXUIndexName);
				sb.append(" on [dbo].[");
				sb.append(auditTableName);
				sb.append("] ( xfr_update_pid ) on ");
				sb.append(indexTablespace);
				String s = tmt.replace(sb.toString());
				logger.logDebug(StackTrace.make(this), s);
				dbc.execute(s);
			}
		}
	}

	/**
	 * Class to rebuild indexes for UDA_xxxx$ tables
	 */
	protected class MigrateUDATables_index extends SqlRuntimeTableUtils
	{
		public MigrateUDATables_index(DBConnectionAdmin dbc) throws Exception
		{
			super(dbc, (short) 2);
		}

		@Override
		protected void processTable(DBConnectionAdmin dynamicDbc, String tableName) throws Exception
		{
			// Rebuild indexes for this class table
			String className = tableName.substring(4);
			// Dropping indexes first
			CommonHelperUtils.dropIndexesAndConstraints(dynamicDbc, logger, tableName);
			rebuildUDATableIndexes(dynamicDbc, className, tableName);
			// And perform same task for audit table of this class
			String auditTableName = getAuditTableName(tableName);
			// Skip remaining part of process if there is no audit table
			if(auditTableName == null) return;
			// Dropping indexes first
			CommonHelperUtils.dropIndexesAndConstraints(dynamicDbc, logger, auditTableName);
			// Recreate indexes for this class
			rebuildUDAAuditTableIndexes(dynamicDbc, className, auditTableName);
			return;
		}
	}	// End of MigrateUDATables_index inner class definition

	/**
	 * Class to rebuild indexes for DC_xxxx (DCS) tables
	 */
	protected class MigrateDCTables_index extends SqlRuntimeTableUtils
	{
		public MigrateDCTables_index(DBConnectionAdmin dbc) throws Exception
		{
			super(dbc, (short) 1);
		}

		@Override
		protected void processTable(DBConnectionAdmin dynamicDbc, String tableName) throws Exception
		{
			// Rebuild indexes for this class table
			String dcsName = tableName.substring(3);
			// Dropping indexes first
			CommonHelperUtils.dropIndexesAndConstraints(dynamicDbc, logger, tableName);
			// Recreate indexes for this class
			rebuildDCSTableIndexes(dynamicDbc, tableName, dcsName);
			// And perform same task for audit table of this class
			String auditTableName = getAuditTableName(tableName);
			// Dropping indexes first
			CommonHelperUtils.dropIndexesAndConstraints(dynamicDbc, logger, auditTableName);
			// Recreate indexes for this class
			rebuildDCSAuditTableIndexes(dynamicDbc, auditTableName, dcsName);
			// Done
			return;
		}
	}	// End of MigrateDCTables_index inner class definition

	/**
	 * Class to rebuild indexes for AT_xxxx tables
	 */
	protected class MigrateATTables_index extends SqlRuntimeTableUtils
	{
		public MigrateATTables_index(DBConnectionAdmin dbc) throws Exception
		{
			super(dbc, (short) 7);
		}

		@Override
		protected void processTable(DBConnectionAdmin dynamicDbc, String tableName) throws Exception
		{
			// Rebuild indexes for this class table
			String appTableName = tableName.substring(3);
			// Dropping indexes first
			CommonHelperUtils.dropIndexesAndConstraints(dynamicDbc, logger, tableName);
			// Recreate indexes for this class
			rebuildATTableIndexes(dynamicDbc, tableName, appTableName);
			// And perform same task for audit table of this class
			String auditTableName = getAuditTableName(tableName);
			// Dropping indexes first
			CommonHelperUtils.dropIndexesAndConstraints(dynamicDbc, logger, auditTableName);
			// Recreate indexes for this class
			rebuildATAuditTableIndexes(dynamicDbc, auditTableName, appTableName);
			// Done
			return;
		}
	}	// End of MigrateATTables_index inner class definition

}
