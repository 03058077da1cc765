/*
 * Removes rows that share object_key and site_num from the tables handled by code 2 and rebuilds
 * their constraint. It then rebuilds the indexes on the audit tables of UDA_ tables.
 * migrateUDATablesConstraint sets the order of steps: it creates a stored procedure, runs the
 * per-table pass that calls the procedure, drops the procedure, and then runs the audit-table
 * pass. For each duplicated group, the procedure copies all of the group's rows into a CR280648_
 * table, deletes them from the source, and puts back one chosen row. The copies stay in that table
 * for inspection.
 */
package com.lorvetro.shopflow.admin.dcfScripts.sql.historical.patches;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBExecute;
import com.lorvetro.shopflow.admin.dcfScripts.CommonHelperUtils;
import com.lorvetro.shopflow.admin.dcfScripts.sql.SqlRuntimeTableUtils;

import java.sql.ResultSet;
import java.sql.SQLException;

public class Migrate81208121 extends CommandFileHelper
{
  /**
   * The same name is used to create, call and drop the procedure, so all three must agree.
   */
  final String spName = "dsRemoveDuplicateData_280648";

  /**
   * The procedure must exist before process(), because processTable calls it.
   * createProcedureForSql first drops any procedure left under this name.
   */
  public void migrateUDATablesConstraint() throws SQLException, Exception
  {
    MigrateUDATables_constraint m = new MigrateUDATables_constraint(dbc);
    m.createProcedureForSql(dbc);
    m.process();
    m.dropProcedureForSql(dbc, spName);
    //rebuild the indexes of the runtime UDA audit tables
    MigrateRuntimeUDATables_constraint mr = new MigrateRuntimeUDATables_constraint(dbc);
    mr.process();
  }

  public class MigrateUDATables_constraint extends SqlRuntimeTableUtils
  {
    public MigrateUDATables_constraint(DBConnectionAdmin dbc) throws SQLException, Exception
    {
      super(dbc,(short) 2);
    }

    protected void processTable(DBConnectionAdmin dynamicDbc, String tableName) throws SQLException, Exception
    {
      // When CommonHelperUtils.checkConstraint returns true, the table is left untouched: no
      // duplicate removal and no rebuild.
      if(CommonHelperUtils.checkConstraint(dynamicDbc, logger, tableName))
        return;

      // substring(4) drops the first four characters. For UDA_Order the class name is Order and
      // the copy table is CR280648_Order.
      String className = tableName.substring(4);
      String tempTableName = "CR280648_" + className;

      //Below code is used to delete the duplicated records in table
      String stmnt = "select object_key, site_num, count(object_key) from " + tableName + " group by object_key, site_num having count(object_key) > 1";
      ResultSet rs = dbc.executeQuery(stmnt);
      if(rs.next())
      {
        logger.logInfo(StackTrace.make(this), "Find duplicate data and begin remove them in table " + tableName + ".");
        // The table name is passed as the procedure's single VARCHAR parameter, which the
        // procedure declares as VARCHAR(30).
        dbc.addParameter("VARCHAR", tableName);
        dbc.executeStoredProc("", spName);
        dbc.clearParameters();
        logger.logInfo(StackTrace.make(this), "Successfully remove the data and you can check table " + tempTableName + " for duplicate data.");
      }
      DBExecute.closeResultSet(rs);

      // The constraint is rebuilt for every table that reaches this point, whether or not
      // duplicates were found.
      rebuildUDATableConstraint(dynamicDbc, className, tableName);
    }

    //This procedure will be used to remove data in table.
    protected void createProcedureForSql(DBConnectionAdmin dbc) throws SQLException, Exception
    {
      // Dropping first keeps CREATE PROCEDURE from failing when an earlier run left the procedure
      // behind.
      dropProcedureForSql(dbc, spName);
      DBConnectionAdmin dynamicDbc = dbc.dup();
      StringBuffer createSP = new StringBuffer();
      createSP.append("CREATE PROCEDURE " + spName + " \n");
      createSP.append("    @tableName VARCHAR(30) \n");
      createSP.append("AS \n");
      createSP.append("BEGIN \n");
      createSP.append("    DECLARE @className VARCHAR (30), \n");
      createSP.append("            @objectKey NUMERIC (19, 0), \n");
      createSP.append("            @siteNumber NUMERIC (19, 0), \n");
      createSP.append("            @moveData VARCHAR (1000), \n");
      createSP.append("            @deleteData VARCHAR (1000), \n");
      createSP.append("            @insertData VARCHAR (1000), \n");
      createSP.append("            @handleTempTable VARCHAR (1000), \n");
      createSP.append("            @cursorStat VARCHAR (1000) \n");
      createSP.append("    BEGIN TRY \n");
      createSP.append("        BEGIN TRANSACTION \n");
      // SQL SUBSTRING counts from 1, so position 5 matches Java's substring(4) and gives the same
      // class name.
      createSP.append("        \tSET @className = SUBSTRING (@tableName, 5, LEN (@tableName)) \n");
      // The copy table is dropped and recreated empty with the source's columns: SELECT INTO with
      // WHERE 0=1 copies the structure but no rows.
      createSP.append("        \tIF EXISTS (SELECT 1 FROM sysobjects WHERE  xtype = 'U' AND name = 'CR280648_' + @className) \n");
      createSP.append("        \tBEGIN \n");
      createSP.append("        \t\tSET @handleTempTable = 'DROP TABLE CR280648_' + @className \n");
      createSP.append("        \t\tEXEC (@handleTempTable) \n");
      createSP.append("        \tEND \n");
      createSP.append("        \tSET @handleTempTable = 'SELECT * INTO CR280648_' + @className + ' FROM ' + @tableName + ' Where 0=1' \n");
      createSP.append("        \tEXEC (@handleTempTable) \n");
      // The cursor is declared through EXEC because the table name is only known at run time.
      createSP.append("        \tSET @cursorStat = 'DECLARE TmpCur CURSOR FOR SELECT object_key, site_num FROM ' + @tableName + ' GROUP BY object_key, site_num HAVING COUNT (object_key) > 1' \n");
      createSP.append("        \tEXEC (@cursorStat) \n");
      createSP.append("        \tOPEN TmpCur \n");
      createSP.append("        \tFETCH NEXT FROM TmpCur INTO @objectKey, @siteNumber \n");
      createSP.append("        \tWHILE @@fetch_status = 0 \n");
      createSP.append("        \tBEGIN \n");
      // Every row of the group is copied out and deleted, and then one row is inserted back. It is
      // the TOP(1) row by xfr_update_pid DESC, then last_modified_time DESC. If three rows have
      // pids 5, 9 and 9, the pid 9 row with the later last_modified_time is kept, and all three
      // stay in the copy table.
      createSP.append("        \t\tSET @moveData = 'INSERT INTO CR280648_' + @className + ' SELECT * FROM ' \n");
      createSP.append("        \t\t\t\t\t\t+ @tableName + ' WHERE object_key = ' + CAST(@objectKey AS VARCHAR) \n");
      createSP.append("        \t\t\t\t\t\t+ ' AND site_num = ' + CAST(@siteNumber AS VARCHAR) + ' ORDER by xfr_update_pid DESC, last_modified_time DESC' \n");
      createSP.append("        \t\tEXEC (@moveData) \n");
      createSP.append("        \t\tSET @deleteData = 'DELETE FROM ' + @tableName + ' WHERE object_key = '  \n");
      createSP.append("        \t\t\t\t\t\t\t+ CAST(@objectKey AS VARCHAR) + ' AND site_num = ' + CAST(@siteNumber AS VARCHAR) \n");
      createSP.append("        \t\tEXEC (@deleteData) \n");
      createSP.append("        \t\tSET @insertData = 'INSERT INTO ' + @tableName + ' SELECT TOP(1) * FROM CR280648_' \n");
      createSP.append("        \t\t\t\t\t\t+ @className + ' WHERE object_key = ' + CAST(@objectKey AS VARCHAR) \n");
      createSP.append("        \t\t\t\t\t\t+ ' AND site_num = ' + CAST(@siteNumber AS VARCHAR) + ' ORDER by xfr_update_pid DESC, last_modified_time DESC' \n");
      createSP.append("        \t\tEXEC (@insertData) \n");
      createSP.append("        \t\tFETCH NEXT FROM TmpCur INTO @objectKey, @siteNumber \n");
      createSP.append("        \tEND \n");
      createSP.append("        \tCLOSE TmpCur \n");
      createSP.append("        \tDEALLOCATE TmpCur \n");
      // All groups are handled in one transaction, which commits only when the loop finishes
      // without error.
      createSP.append("        COMMIT TRANSACTION \n");
      createSP.append("    END TRY \n");
      createSP.append("    BEGIN CATCH \n");
      // On any error the cursor is released, the transaction is rolled back and the error is raised
      // again, so the Java caller sees the failure.
      createSP.append("    \tDECLARE @errMsg NVARCHAR (4000) \n");
      createSP.append("    \tSET @errMsg = ERROR_MESSAGE() \n");
      createSP.append("    \tIF CURSOR_STATUS('global', 'TmpCur') >= 0 CLOSE TmpCur \n");
      createSP.append("    \tIF CURSOR_STATUS('global', 'TmpCur') >= -1 DEALLOCATE TmpCur \n");
      createSP.append("    \tROLLBACK TRANSACTION \n");
      createSP.append("    \tRAISERROR ('%s', 16, 1, @errMsg) \n");
      createSP.append("    END CATCH \n");
      createSP.append("END \n");
      dynamicDbc.execute(createSP.toString());
      dynamicDbc.close();
    }

    /**
     * The drop is guarded by an existence check on sysobjects type 'P', so it does nothing when
     * the procedure is absent. It runs on a duplicated connection that is closed afterward.
     */
    protected void dropProcedureForSql(DBConnectionAdmin dbc, String spName) throws SQLException, Exception
    {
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
    }
  }

  class MigrateRuntimeUDATables_constraint extends SqlRuntimeTableUtils
  {
    public MigrateRuntimeUDATables_constraint(DBConnectionAdmin dbc) throws SQLException, Exception
    {
      super(dbc, (short) 5);
    }

    protected void processTable(DBConnectionAdmin dynamicDbc, String tableName) throws SQLException, Exception
    {
      String auditTableName = getAuditTableName(tableName);
      // Only tables named with the UDA_ prefix that have an audit table are handled.
      if (auditTableName == null || !tableName.startsWith("UDA_"))
        return;

      // The audit table's existing indexes and constraints are dropped before the rebuild
      // recreates them.
      CommonHelperUtils.dropIndexesAndConstraints(dynamicDbc, logger, auditTableName);

      String className = tableName.substring(4);
      //it is used to rebuild the indexes for the audit table of UDA table
      rebuildUDAAuditTableIndexes(dynamicDbc, className, auditTableName);
    }
  }
}
