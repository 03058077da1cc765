package com.lorvetro.shopflow.admin.dcfScripts.oracle;

import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.shopflow.admin.dcfScripts.CommonHelperUtils;

import java.sql.SQLException;

/*
 **************************************************************************************************
 *** Reorganizes UDA tables: each table is renamed to a temporary table,  recreated,  filled
 *** again from the temporary table ordered by object_key and site_num,  and its indexes are
 *** rebuilt after the temporary table has been dropped.
 **************************************************************************************************
 */
public class ReorganizeUDATables extends OracleRuntimeTableUtils
{
  public ReorganizeUDATables(DBConnectionAdmin dbc) throws SQLException, Exception
  {
    super(dbc, (short) 2);
  }


  /* *
  ** Processes a single table.
  */
  public void processOneTable(String tableName) throws SQLException, Exception
  {
    processTable(dbc.dup(), tableName);
  }


  @Override
  protected void processTable(DBConnectionAdmin dynamicDbc, String tableName) throws SQLException, Exception
  {
    //
    // Get the temp and the "base" table naming convention for UDAS tables.
    //
    String className = tableName.substring(4);
    String tmpTableName = "TMP_" + className;
    String[] tablespaceNames = getTablespacesForUDATable(dynamicDbc, className);
    String dataTablespaceName = tablespaceNames[0];
    String indexTablespaceName = tablespaceNames[1];

    //
    // The first step is to drop all indexes/constraints for the table.
    //
    CommonHelperUtils.dropIndexesAndConstraints(dynamicDbc, logger, tableName);

    //
    // Now get the create table statement for this table.
    //
    String stmnt = getCreateTableStatement(dynamicDbc, tableName);

    //
    // Add the tablespace to this CREATE TABLE statement.
    //
    stmnt = stmnt + " tablespace " + dataTablespaceName;
    //
    // Now replace any tokens in the statement.
    //
    stmnt = tmt.replace(stmnt);

    //
    // Now rename the table to be the temp table name.
    //
    dynamicDbc.execute("alter table " + tableName + " rename to " + tmpTableName);

    //
    // Now run the create table statement.
    //
    logger.logDebug(StackTrace.make(this), stmnt);
    dynamicDbc.execute(stmnt);

    //
    // Now copy the rows from the old table into the new one ordered by object_key and site_num.
    //
    String columns = getTableColumns(dynamicDbc, tableName);

    stmnt = "INSERT INTO " + tableName +
            "( " + columns + " ) " +
            "SELECT " + columns + " FROM " + tmpTableName +
            " order by object_key, site_num";
    logger.logDebug(StackTrace.make(this), stmnt);
    dynamicDbc.execute(stmnt);

    //
    // Now I can drop the temp table.
    //
    dynamicDbc.execute("drop table " + tmpTableName);

    //
    // Now finish the table migration by rebuilding the indexes.
    //
    rebuildUDATableIndexes(dynamicDbc, className, tableName);
  }
}
