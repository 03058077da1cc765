/*
 * Reads every LOT_FLOW_TRACKING row whose container_key is negative or null and queues one update
 * per row. Each update sets container_sub_type to -1, and also sets container_key to -1 when it
 * was null. Updates are batched on a duplicate connection while the query's result set is read
 * from dbc, flushed every 500 rows and at the end.
 */
package com.lorvetro.shopflow.admin.dcfScripts;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBExecute;

import java.sql.ResultSet;

/**
 * Purpose: restores -1 as the null marker in CONTAINER_KEY and CONTAINER_SUB_TYPE
 *   of LOT_FLOW_TRACKING where null values were stored instead.
 *
 */
public class Migrate70047005 extends CommandFileHelper
{
  private static final int BATCH_SIZE = 500;

  /**
   * Rows with container_key -1 get container_sub_type -1; rows with a null
   * container_key get both container_key and container_sub_type set to -1.
   * Any other negative container_key is rejected.
   */
  public void repairLotContainerAttributes() throws Exception 
  {
    int rownum = 0;

    DBConnectionAdmin localDbc = dbc.dup();

    StringBuffer query = new StringBuffer(256);
    boolean isHistorical = dbc.getDbUsageType() == 2;
    
    query.append("select ");
    // The database's null-replacement function turns a null container_key into -2. That lets such
    // rows pass the < 0 filter and be told apart from a stored -1.
    query.append(dbc.getIsNullFunction());
    query.append("( container_key, -2 ), container_sub_type, lot_key, tobj_status_key, site_num ");
    query.append("from LOT_FLOW_TRACKING where ");
    query.append(dbc.getIsNullFunction());
    query.append("( container_key, -2 ) < 0");

    ResultSet rs = dbc.executeQuery(query.toString());

    while (rs.next()) 
    {
      long containerKey = rs.getLong(1);
      int containerSubType = rs.getInt(2);
      long lotKey = rs.getLong(3);
      long tobjStatusKey = rs.getLong(4);
      int siteNum = rs.getInt(5);
      
      StringBuffer stmnt;
      
      if (containerKey == -1) 
      {
        stmnt = new StringBuffer("update LOT_FLOW_TRACKING set " +
        		                     "container_sub_type = -1 ");
      }
      else if (containerKey == -2)
      {
        // -2 stands for a null container_key
        stmnt = new StringBuffer("update LOT_FLOW_TRACKING set container_key = -1, " +
                                   "container_sub_type = -1 ");
      }
      else
      {
        // Thrown mid-scan, so statements queued since the last flush of 500 are not executed by
        // this method, while batches flushed earlier stay applied.
        throw new Exception("repairLotContainerAttributes: invalid container_key. lot_key=" + lotKey);
      }

      stmnt.append("where lot_key = ");
      stmnt.append(lotKey);
      stmnt.append(" and tobj_status_key = ");
      stmnt.append(tobjStatusKey);

      // site_num is always selected but only narrows the update on historical databases (usage
      // type 2).
      if (isHistorical) {
        stmnt.append(" and site_num = ");
        stmnt.append(siteNum);
      }
      
      localDbc.batchUpdateStmt(stmnt.toString());

      rownum++;
      
      if (rownum % BATCH_SIZE == 0) {
        DBExecute.executeBatchStmts(localDbc);
      }
    }

    DBExecute.executeBatchStmts(localDbc);

    DBExecute.closeResultSet(rs);
  }
}
