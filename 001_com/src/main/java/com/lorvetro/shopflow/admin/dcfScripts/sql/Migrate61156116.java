/*
 * Before the command files run, each table selected by code 1 is checked for an index DXD0 plus
 * the table-name suffix, and for where xfr_update_pid sits in it. If the index or column is
 * missing, all indexes are dropped and rebuilt. If xfr_update_pid is the leading key, nothing
 * changes. Otherwise only that index is recreated as (xfr_update_pid, xfr_insert_pid) on
 * DSDCINDEX.
 */
package com.lorvetro.shopflow.admin.dcfScripts.sql;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBExecute;
import com.lorvetro.shopflow.admin.dcfScripts.CommonHelperUtils;

import java.sql.ResultSet;
import java.sql.SQLException;

public class Migrate61156116 extends CommandFileHelper
{
  public void preCommandScript() throws Exception
  {
    super.preCommandScript();
    MigrateDCTables mdct = new MigrateDCTables(dbc);
    mdct.process();
  }
  
  class MigrateDCTables extends SqlRuntimeTableUtils
  {
    MigrateDCTables(DBConnectionAdmin dbc) throws SQLException, Exception
    {
      super(dbc, (short) 1);
    }
    
    protected void processTable(DBConnectionAdmin dynamicDbc, String tableName) throws SQLException, Exception
    {
      // For example, "XX_FOO" gives "FOO", so the index looked up is DXD0FOO.
      String dcsName = tableName.substring(3);
      StringBuffer sb = new StringBuffer(1024);
      // keyno is the column's position within the index key. Position 1 means it is the leading
      // column.
      sb.append("select isnull( sysindexkeys.keyno, -1 ) ");
      sb.append("from sysindexkeys ");
      sb.append("join sysindexes ");
      sb.append("on sysindexkeys.indid = sysindexes.indid ");
      sb.append("and sysindexkeys.id = sysindexes.id ");
      sb.append("join syscolumns ");
      sb.append("on sysindexkeys.id = syscolumns.id ");
      sb.append("and sysindexkeys.colid = syscolumns.colid ");
      sb.append("where sysindexkeys.id = object_id( '");
      sb.append(tableName);
      sb.append("' ) ");
      sb.append("and sysindexes.name = '");
      sb.append("DXD0");
      sb.append(dcsName);
      sb.append("' ");
      sb.append("and syscolumns.name = '");
      sb.append("xfr_update_pid");
      sb.append("' ");
      String stmnt = sb.toString();
      logger.logDebug(StackTrace.make(this), stmnt);
      ResultSet rs = dbc.executeQuery(stmnt);
      // Stays -1 when no row comes back, that is, when the index does not exist or does not
      // contain xfr_update_pid. Both cases take the full rebuild path.
      int colNum = -1;
      if(rs.next())
      {
        colNum = rs.getInt(1);
      }
      DBExecute.closeResultSet(rs);
      if(colNum == -1) // no existing index
      {
        CommonHelperUtils.dropIndexesAndConstraints(dynamicDbc, logger, tableName);
        rebuildDCSTableIndexes(dynamicDbc, tableName, dcsName);
        return;
      }
      if(colNum == 1) // already correct
      {
        return;
      }
      // Index exists, but incorrect - adjust
      stmnt = "drop index " + tableName + ".DXD0" + dcsName;
      logger.logDebug(StackTrace.make(this), stmnt);
      // drop the existing index
      dynamicDbc.execute(stmnt);
      sb = new StringBuffer(1024);
      sb.append("create index ");
      sb.append("DXD0");
      sb.append(dcsName);
      sb.append(" on ");
      sb.append(tableName);
      sb.append(" (");
      sb.append("xfr_update_pid");
      sb.append(", ");
      sb.append("xfr_insert_pid");
      sb.append(") on ");
      sb.append("DSDCINDEX");
      stmnt = tmt.replace(sb.toString());
      logger.logDebug(StackTrace.make(this), stmnt);
      dynamicDbc.execute(stmnt);
    }
  }
}
