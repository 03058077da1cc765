/*
 * After the command script runs, finds LOT_FLOW_TRACKING rows with a negative container_key whose
 * container_name is the literal text 'null'. It queues one update per row that clears both
 * container columns. Rows are read on dbc while the updates go through a duplicate connection,
 * flushed every 500 rows and once more at the end.
 */
package com.lorvetro.shopflow.admin.dcfScripts;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBExecute;

import java.sql.ResultSet;

public class Migrate70017002 extends CommandFileHelper
{
  private static final int BATCH_SIZE = 500;
  
  @Override
  public void postCommandScript() throws Exception {
    super.postCommandScript();
    
    // find the entries with bad null handling and fix them
    fixLotContainerAttributes();
  }
  
  /**
   * Fix the lot_flow_tracking entries whose container_name holds the string 'null'
   * instead of a null value; container_name and container_type are reset to null.
   */
  public void fixLotContainerAttributes() throws Exception
  {
    long lotKey = 0;
    long tobjStatusKey = 0;
    int siteNum = 0;
    int rownum = 0;
    
    // Batches on a second connection so that batching does not touch dbc, whose result set is
    // still being read.
    DBConnectionAdmin localDbc = dbc.dup();
    
    StringBuffer query = new StringBuffer(256);
    query.append("select lot_key, tobj_status_key ");
    // usage type 2: historical database
    if (dbc.getDbUsageType() == 2)
    {
      // Historical rows are also keyed by site_num, so it is selected here and later added to the
      // where clause.
      query.append(", site_num ");
    }
    query.append("from LOT_FLOW_TRACKING where container_key < 0 and container_name = 'null'");

    ResultSet rs = dbc.executeQuery(query.toString());

    while (rs.next())
    {
      lotKey = rs.getLong(1);
      tobjStatusKey = rs.getLong(2);
      if (dbc.getDbUsageType() == 2)
      {
        siteNum = rs.getInt(3);
      }
  
      StringBuffer stmnt = new StringBuffer("update LOT_FLOW_TRACKING set container_name = null, ");
      stmnt.append("container_type = null ");
      stmnt.append("where lot_key = ");
      stmnt.append(lotKey);
      stmnt.append(" and tobj_status_key = ");
      stmnt.append(tobjStatusKey);
      if (dbc.getDbUsageType() == 2)
      {
        stmnt.append(" and site_num = ");
        stmnt.append(siteNum);
      }
      localDbc.batchUpdateStmt(stmnt.toString());
        
      rownum++;
      if (rownum % BATCH_SIZE == 0)
      {
        DBExecute.executeBatchStmts(localDbc);
      }
    }
    
    // Flushes the remainder, so 1203 rows are sent as 500, 500 and then 203 here.
    DBExecute.executeBatchStmts(localDbc);
    
    DBExecute.closeResultSet(rs);
  }
}
