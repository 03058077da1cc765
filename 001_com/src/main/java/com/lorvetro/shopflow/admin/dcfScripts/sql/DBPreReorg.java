/*
 * Prepares tables before a reorg: it drops foreign keys and rebuilds the tables selected by codes
 * 1 and 3. Each table is rebuilt the same way. Indexes and constraints are dropped and the CREATE
 * statement is captured. The table is then renamed to a fixed temp name, recreated on DSDCTABLE,
 * and refilled from the temp copy. Finally the temp table is dropped and the indexes are rebuilt.
 * Tables are handled one at a time.
 */
package com.lorvetro.shopflow.admin.dcfScripts.sql;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.shopflow.admin.dcfScripts.CommonHelperUtils;

import java.sql.SQLException;

public class DBPreReorg extends CommandFileHelper
{
  public void dropForeignKeys() throws Exception
  {
    CommonHelperUtils.dropForeignKeys(dbc, logger);
  }

  public void reorganizeDCTables() throws Exception
  {
    ReorganizeDCTables dct = new ReorganizeDCTables(dbc);
    dct.process();
  }
  
  public void reorganizeHNTables() throws Exception
  {
    ReorganizeHNTables hnt = new ReorganizeHNTables(dbc);
    hnt.process();
  }
  
  class ReorganizeDCTables extends SqlRuntimeTableUtils
{
    ReorganizeDCTables(DBConnectionAdmin dbc) throws SQLException, Exception
  {
      super(dbc, (short) 1);
  }
  
    protected void processTable(DBConnectionAdmin dynamicDbc, String tableName) throws SQLException, Exception
    {
      // The temp name is fixed, so a leftover table of this name from an interrupted run would
      // make the sp_rename fail.
      String       tmpTableName = "dcTmp__x_";
      // Drops the first three characters, for example "XX_FOO" becomes "FOO". A name shorter than
      // three characters throws.
      String       dcsName      = tableName.substring(3);
    
      // drop indexes
      CommonHelperUtils.dropIndexesAndConstraints(dynamicDbc, logger, tableName);
      
      // Create Tmp table
      String createTableStmnt           = getCreateTableStatement(dynamicDbc, tableName);
    
      createTableStmnt += " on DSDCTABLE";
      createTableStmnt = tmt.replace(createTableStmnt);
       
      // sp_rename takes the current name first and the new name second.
      dynamicDbc.addParameter("VARCHAR", tableName);
      dynamicDbc.addParameter("VARCHAR", tmpTableName);
      
      // rename table
      dynamicDbc.executeStoredProc(null, "sp_rename");
      // Clears the rename arguments so they don't carry over to the next call on this connection.
      dynamicDbc.clearParameters();
      
      // create table
      dynamicDbc.execute(createTableStmnt);
      
      // insert records
      dynamicDbc.execute("insert into " + tableName + " select * from " + tmpTableName + " order by dc_instance_key, site_num");
      
      // drop tmp table
      dynamicDbc.execute("drop table " + tmpTableName);
      
      // rebuild indexes
      rebuildDCSTableIndexes(dynamicDbc, tableName, dcsName);
    }
  }
    
  /**
   * Same rebuild as ReorganizeDCTables, but the copy has no ORDER BY. Index rebuilding takes the
   * name suffix first and the table name second.
   */
  public class ReorganizeHNTables extends SqlRuntimeTableUtils
    {
    ReorganizeHNTables(DBConnectionAdmin dbc) throws SQLException, Exception
      {
      super(dbc, (short) 3);
      }
    
    protected void processTable(DBConnectionAdmin dynamicDbc, String tableName)
    throws SQLException, Exception
      {
      String tmpTableName               = "hnTmp__x_";
      String hierarchyName              = tableName.substring(3);
      
      // drop indexes
      CommonHelperUtils.dropIndexesAndConstraints(dynamicDbc, logger, tableName);
      
      // Create Tmp table
      String createTableStmnt           = getCreateTableStatement(dynamicDbc, tableName);
      
      createTableStmnt += " on DSDCTABLE";
      createTableStmnt = tmt.replace(createTableStmnt);
      
      dynamicDbc.addParameter("VARCHAR", tableName);
      dynamicDbc.addParameter("VARCHAR", tmpTableName);
      
      // rename table
      dynamicDbc.executeStoredProc(null, "sp_rename");
      dynamicDbc.clearParameters();
      
      // create table
      dynamicDbc.execute(createTableStmnt);
      
      // insert records
      dynamicDbc.execute("insert into " + tableName + " select * from " + tmpTableName);
      
      // drop tmp table
      dynamicDbc.execute("drop table " + tmpTableName);
      
      // rebuild indexes
      rebuildHNTableIndexes(dynamicDbc, hierarchyName, tableName);
      }
    }
}
