/*
 * Rebuilds the container counters on BOX and CARRIER rows, and fills the new original_lot_type,
 * quantity_scrapped_consumed and container columns on LOT, LOT_A and LOT_FLOW_TRACKING. Each
 * public method reads keys through the shared dbc connection and queues one literal UPDATE per row
 * on a second connection. It flushes that connection every BATCH_SIZE statements and once more
 * after each loop. The count methods first zero every counter and then add grouped counts, so each
 * phase's final flush must land before the next phase's increments. The methods share no fields of
 * their own beyond the batch constant.
 */
package com.lorvetro.shopflow.admin.dcfScripts;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBConnectionFactory;
import com.lorvetro.common.db.agent.DBExecute;

import java.sql.ResultSet;

/**
 * Migrate61186119HistoricalBase
 * Upgrade of database with mig_packages 6118 - 6119.
 * Recomputes the container count values in the BOX and CARRIER
 * tables and initializes the new LOT, LOT_A and LOT_FLOW_TRACKING
 * attributes. Every statement is issued per record, so the methods
 * are lengthy on large databases.
 */
public class Migrate61186119HistoricalBase
    extends CommandFileHelper
{

  // Number of batched statements sent to the database at a time
  private final static int BATCH_SIZE = 500;

  /**
   * Builds a count of the rows of the given table whose container_type equals the given literal,
   * grouped per container. For example, ("UNIT","Box") yields one row per site_num and box key,
   * holding the number of units in that box. Columns come back as site_num, container_key and
   * count, and callers read them in that order. Rows with a container_key of 0 or less are left
   * out as not contained.
   */
  private String getContainerCountQuery(String table, String containerType)
  {
    StringBuffer sb = new StringBuffer(512);
    sb.append("select site_num, container_key, count(*) from ");
    sb.append(table);
    // On SQL Server the NOLOCK hint reads without taking shared locks, so the scan neither waits
    // on nor blocks concurrent writers.
    if(dbc.isSQLServer())
    {
      sb.append(" with (NOLOCK)");
    }
    sb.append(" where container_key > 0 and container_type = '");
    sb.append(containerType);
    sb.append("' group by site_num, container_key");
    return sb.toString();
  }

  public void initializeBoxCounts()
    throws Exception
  {
    StringBuffer stmnt = null;
    // Updates are queued on a separate admin connection because dbc is still streaming the open
    // ResultSet that drives each loop.
    DBConnectionAdmin localDbc = DBConnectionFactory.openAdminConnection(dbc.getDbUsageType(), dbc.getDbUrl());
    int rownum = 0;

    // initialize box counts.
    StringBuffer q = new StringBuffer("select box_key, site_num from BOX");
    if(dbc.isSQLServer())
    {
      q.append(" with (NOLOCK)");
    }
    ResultSet rs = dbc.executeQuery(q.toString());
    while(rs.next())
    {
      long boxKey = rs.getLong(1);
      int siteNum = rs.getInt(2);
      // Zeroing every counter first is what makes the later "count + n" increments correct. A box
      // with nothing inside keeps 0, and partial_lot_count stays at zero because nothing in this
      // method adds to it.
      stmnt = new StringBuffer("update BOX set box_count = 0, lot_count = 0, ");
      stmnt.append("partial_lot_count = 0, unit_count = 0 where box_key = ");
      stmnt.append(boxKey);
      stmnt.append(" and site_num = ");
      stmnt.append(siteNum);
      localDbc.batchUpdateStmt(stmnt);
      rownum++;
      // Flushes after every 500th queued statement. For example, 1234 boxes flush at 500 and 1000,
      // and the remaining 234 go out after the loop.
      if((rownum % BATCH_SIZE) == 0)
      {
        DBExecute.executeBatchStmts(localDbc);
      }
    }
    // This final flush sends the remainder and must run before the increment phase. Otherwise an
    // increment could reach a row before the zeroing update still waiting in the batch.
    DBExecute.executeBatchStmts(localDbc);
    DBExecute.closeResultSet(rs);
    // Adds the number of boxes directly inside each box; only one level of nesting is counted.
    rs = dbc.executeQuery(getContainerCountQuery("BOX","Box"));
    // Each phase restarts the counter so that its flush points follow its own rows.
    rownum = 0;
    while(rs.next())
    {
      stmnt = new StringBuffer("update BOX set box_count = box_count + ");
      int siteNum = rs.getInt(1);
      long boxKey = rs.getLong(2);
      int theCount = rs.getInt(3);
      stmnt.append(theCount);
      stmnt.append(" where box_key = ");
      stmnt.append(boxKey);
      stmnt.append(" and site_num = ");
      stmnt.append(siteNum);
      localDbc.batchUpdateStmt(stmnt);
      rownum++;
      if((rownum % BATCH_SIZE) == 0)
      {
        DBExecute.executeBatchStmts(localDbc);
      }
    }
    DBExecute.executeBatchStmts(localDbc);
    DBExecute.closeResultSet(rs);
    // unit_count gains the UNIT rows whose container is this box.
    rs = dbc.executeQuery(getContainerCountQuery("UNIT","Box"));
    rownum = 0;
    while(rs.next())
    {
      stmnt = new StringBuffer("update BOX set unit_count = unit_count + ");
      int siteNum = rs.getInt(1);
      long boxKey = rs.getLong(2);
      int theCount = rs.getInt(3);
      stmnt.append(theCount);
      stmnt.append(" where box_key = ");
      stmnt.append(boxKey);
      stmnt.append(" and site_num = ");
      stmnt.append(siteNum);
      localDbc.batchUpdateStmt(stmnt);
      rownum++;
      if((rownum % BATCH_SIZE) == 0)
      {
        DBExecute.executeBatchStmts(localDbc);
      }
    }
    DBExecute.executeBatchStmts(localDbc);
    DBExecute.closeResultSet(rs);
    // lot_count gains the LOT rows whose container is this box.
    rs = dbc.executeQuery(getContainerCountQuery("LOT","Box"));
    rownum = 0;
    while(rs.next())
    {
      stmnt = new StringBuffer("update BOX set lot_count = lot_count + ");
      int siteNum = rs.getInt(1);
      long boxKey = rs.getLong(2);
      int theCount = rs.getInt(3);
      stmnt.append(theCount);
      stmnt.append(" where box_key = ");
      stmnt.append(boxKey);
      stmnt.append(" and site_num = ");
      stmnt.append(siteNum);
      localDbc.batchUpdateStmt(stmnt);
      rownum++;
      if((rownum % BATCH_SIZE) == 0)
      {
        DBExecute.executeBatchStmts(localDbc);
      }
    }
    DBExecute.executeBatchStmts(localDbc);
    DBExecute.closeResultSet(rs);
  }

  public void initializeCarrierCounts()
    throws Exception
  {
    StringBuffer stmnt = null;
    int rownum = 0;
    // initialize carrier counts.
    StringBuffer q = new StringBuffer("select carrier_key, site_num from CARRIER");
    if(dbc.isSQLServer())
    {
      q.append(" with (NOLOCK)");
    }
    ResultSet rs = dbc.executeQuery(q.toString());
    // Opened after the first query has started, and kept separate from dbc, which holds the result
    // set being read.
    DBConnectionAdmin localDbc = DBConnectionFactory.openAdminConnection(dbc.getDbUsageType(), dbc.getDbUrl());
    while(rs.next())
    {
      long carrierKey = rs.getLong(1);
      int siteNum = rs.getInt(2);
      // Uses the same zero-then-add scheme as the box counts, plus carrier_count for carriers
      // nested inside a carrier.
      stmnt = new StringBuffer("update CARRIER set box_count = 0, carrier_count = 0, ");
      stmnt.append("lot_count = 0, partial_lot_count = 0, unit_count = 0 where carrier_key = ");
      stmnt.append(carrierKey);
      stmnt.append(" and site_num = ");
      stmnt.append(siteNum);
      localDbc.batchUpdateStmt(stmnt);
      rownum++;
      if((rownum % BATCH_SIZE) == 0)
      {
        DBExecute.executeBatchStmts(localDbc);
      }
    }
    DBExecute.executeBatchStmts(localDbc);
    DBExecute.closeResultSet(rs);
    // The box, unit and lot counts for carriers reuse the container query with the type 'Carrier'.
    rs = dbc.executeQuery(getContainerCountQuery("BOX","Carrier"));
    rownum = 0;
    while(rs.next())
    {
      stmnt = new StringBuffer("update CARRIER set box_count = box_count + ");
      int siteNum = rs.getInt(1);
      long carrierKey = rs.getLong(2);
      int theCount = rs.getInt(3);
      stmnt.append(theCount);
      stmnt.append(" where carrier_key = ");
      stmnt.append(carrierKey);
      stmnt.append(" and site_num = ");
      stmnt.append(siteNum);
      localDbc.batchUpdateStmt(stmnt);
      rownum++;
      if((rownum % BATCH_SIZE) == 0)
      {
        DBExecute.executeBatchStmts(localDbc);
      }
    }
    DBExecute.executeBatchStmts(localDbc);
    DBExecute.closeResultSet(rs);
    rs = dbc.executeQuery(getContainerCountQuery("UNIT","Carrier"));
    rownum = 0;
    while(rs.next())
    {
      stmnt = new StringBuffer("update CARRIER set unit_count = unit_count + ");
      int siteNum = rs.getInt(1);
      long carrierKey = rs.getLong(2);
      int theCount = rs.getInt(3);
      stmnt.append(theCount);
      stmnt.append(" where carrier_key = ");
      stmnt.append(carrierKey);
      stmnt.append(" and site_num = ");
      stmnt.append(siteNum);
      localDbc.batchUpdateStmt(stmnt);
      rownum++;
      if((rownum % BATCH_SIZE) == 0)
      {
        DBExecute.executeBatchStmts(localDbc);
      }
    }
    DBExecute.executeBatchStmts(localDbc);
    DBExecute.closeResultSet(rs);
    rs = dbc.executeQuery(getContainerCountQuery("LOT","Carrier"));
    rownum = 0;
    while(rs.next())
    {
      stmnt = new StringBuffer("update CARRIER set lot_count = lot_count + ");
      int siteNum = rs.getInt(1);
      long carrierKey = rs.getLong(2);
      int theCount = rs.getInt(3);
      stmnt.append(theCount);
      stmnt.append(" where carrier_key = ");
      stmnt.append(carrierKey);
      stmnt.append(" and site_num = ");
      stmnt.append(siteNum);
      localDbc.batchUpdateStmt(stmnt);
      rownum++;
      if((rownum % BATCH_SIZE) == 0)
      {
        DBExecute.executeBatchStmts(localDbc);
      }
    }
    DBExecute.executeBatchStmts(localDbc);
    DBExecute.closeResultSet(rs);
    // Nested carriers are found through parent_key rather than container_key, so each parent
    // carrier counts its direct children.
    StringBuffer carrierQuery = new StringBuffer("select parent_key, site_num, count(*) from CARRIER ");
    if(dbc.isSQLServer())
    {
      carrierQuery.append(" with (NOLOCK) ");
    }
    carrierQuery.append("where parent_key > 0 group by parent_key, site_num");

    rs = dbc.executeQuery(carrierQuery.toString());
    rownum = 0;
    while(rs.next())
    {
      stmnt = new StringBuffer("update CARRIER set carrier_count = carrier_count + ");
      // Columns here come back as parent_key then site_num, the reverse of the container query, so
      // the indices differ from the loops above. For example, a carrier with three child carriers
      // ends with carrier_count 0 + 3.
      long carrierKey = rs.getLong(1);
      int siteNum = rs.getInt(2);
      int theCount = rs.getInt(3);
      stmnt.append(theCount);
      stmnt.append(" where carrier_key = ");
      stmnt.append(carrierKey);
      stmnt.append(" and site_num = ");
      stmnt.append(siteNum);
      localDbc.batchUpdateStmt(stmnt);
      rownum++;
      if((rownum % BATCH_SIZE) == 0)
      {
        DBExecute.executeBatchStmts(localDbc);
      }
    }
    DBExecute.executeBatchStmts(localDbc);
    DBExecute.closeResultSet(rs);
  }


  public void initializeNewLotAttributes()
    throws Exception
  {
    int rownum = 0;
    // initialize new lot attributes (quantity scrapped consumed and original lot type).
    DBConnectionAdmin localDbc = dbc.dup();
    // Maps lot_type 2 and 4 to 1, keeps other types and skips type 5. A tracking row of type 4
    // sets original_lot_type to 1, and one of type 3 sets 3. The same lots get
    // quantity_scrapped_consumed 0.0.
    ResultSet rs = dbc.executeQuery("select lot_key, site_num, case lot_type when 2 then 1 when 4 then 1 else lot_type end from LOT_FLOW_TRACKING where lot_type <> 5");
    while(rs.next())
    {
      StringBuffer stmnt = new StringBuffer("update LOT set original_lot_type = ");
      long lotKey = rs.getLong(1);
      int siteNum = rs.getInt(2);
      int lotType = rs.getInt(3);
      stmnt.append(lotType);
      stmnt.append(", quantity_scrapped_consumed = 0.0 where lot_key = ");
      stmnt.append(lotKey);
      stmnt.append(" and site_num = ");
      stmnt.append(siteNum);
      localDbc.batchUpdateStmt(stmnt);
      rownum++;
      if((rownum % BATCH_SIZE) == 0)
      {
        DBExecute.executeBatchStmts(localDbc);
      }
    }
    DBExecute.executeBatchStmts(localDbc);
    DBExecute.closeResultSet(rs); 
    // LOT rows that the first pass did not set and that are still null get -1. This query depends
    // on the first pass having been flushed.
    rs = dbc.executeQuery("select lot_key, site_num from LOT where original_lot_type is null");
    while(rs.next())
    {
      long lotKey = rs.getLong(1);
      int siteNum = rs.getInt(2);
      StringBuffer stmnt;
      stmnt = new StringBuffer("update LOT set original_lot_type = -1 where lot_key = ");
      stmnt.append(lotKey);
      stmnt.append(" and site_num = ");
      stmnt.append(siteNum);
      localDbc.batchUpdateStmt(stmnt);
      // rownum is not reset between passes here, so flush points fall at running totals across all
      // three loops. Each loop still ends with its own flush.
      rownum++;
      if((rownum % BATCH_SIZE) == 0)
      {
        DBExecute.executeBatchStmts(localDbc);
      }
    }
    DBExecute.executeBatchStmts(localDbc);
    DBExecute.closeResultSet(rs);
    // Catches lots the first pass did not touch, so every LOT row ends with a non-null
    // quantity_scrapped_consumed.
    rs = dbc.executeQuery("select lot_key, site_num from LOT where quantity_scrapped_consumed is null");
    while(rs.next())
    {
      long lotKey = rs.getLong(1);
      int siteNum = rs.getInt(2);
      StringBuffer stmnt;
      stmnt = new StringBuffer("update LOT set quantity_scrapped_consumed = 0.0 where lot_key = ");
      stmnt.append(lotKey);
      stmnt.append(" and site_num = ");
      stmnt.append(siteNum);
      localDbc.batchUpdateStmt(stmnt);
      rownum++;
      if((rownum % BATCH_SIZE) == 0)
      {
        DBExecute.executeBatchStmts(localDbc);
      }
    }
    DBExecute.executeBatchStmts(localDbc);
    DBExecute.closeResultSet(rs);
  }

  public void initializeNewLotAuditAttributes()
    throws Exception
  {
    int rownum = 0;
    // initialize new lot attributes (quantity scrapped consumed and original lot type).
    // do it in-place and not based on lot type.
    DBConnectionAdmin localDbc = dbc.dup();
    // distinct yields one UPDATE per lot and site, and that single statement sets every LOT_A row
    // of the lot.
    ResultSet rs = dbc.executeQuery("select distinct lot_key, site_num from LOT_A");
    while(rs.next())
    {
      long lotKey = rs.getLong(1);
      int siteNum = rs.getInt(2);
      // Audit rows get -1 whatever their lot type, unlike the mapping applied to LOT.
      StringBuffer stmnt = new StringBuffer("update LOT_A set original_lot_type = -1, quantity_scrapped_consumed = 0.0 where lot_key = ");
      stmnt.append(lotKey);
      stmnt.append(" and site_num = ");
      stmnt.append(siteNum);
      localDbc.batchUpdateStmt(stmnt);
      rownum++;
      if((rownum % BATCH_SIZE) == 0)
      {
        DBExecute.executeBatchStmts(localDbc);
      }
    }
    DBExecute.executeBatchStmts(localDbc);
    DBExecute.closeResultSet(rs);
  }

  public void transferLotContainerAttributes()
    throws Exception
  {
    int rownum = 0;
    // initialize container_key, container_name, container_type, and container_sub_type
    DBConnectionAdmin localDbc = dbc.dup();
    StringBuffer query = new StringBuffer(256);
    query.append("select container_key, container_name, container_type, ");
    query.append("container_sub_type, lot_key, site_num ");
    // Only contained lots are copied; tracking rows of lots with container_key 0 or less keep
    // their container columns.
    query.append("from LOT where container_key > 0");
    ResultSet rs = dbc.executeQuery(query.toString());
    while(rs.next())
    {
      StringBuffer stmnt = new StringBuffer("update LOT_FLOW_TRACKING set container_key = ");
      long containerKey = rs.getLong(1);
      String containerName = rs.getString(2);
      String containerType = rs.getString(3);
      // getInt returns 0 when container_sub_type is SQL NULL, so such lots are written with sub
      // type 0.
      int containerSubType = rs.getInt(4);
      long lotKey = rs.getLong(5);
      int siteNum = rs.getInt(6);
      stmnt.append(containerKey);
      stmnt.append(", container_name = '");
      // quotes inside the values are doubled to keep the SQL literal intact
      stmnt.append(containerName == null ? null : containerName.replace("'", "''"));
      stmnt.append("', container_type = '");
      stmnt.append(containerType == null ? null : containerType.replace("'", "''"));
      stmnt.append("', container_sub_type = ");
      stmnt.append(containerSubType);
      // The update matches on lot and site, so every tracking row of that lot receives the same
      // container values.
      stmnt.append(" where lot_key = ");
      stmnt.append(lotKey);
      stmnt.append(" and site_num = ");
      stmnt.append(siteNum);
      localDbc.batchUpdateStmt(stmnt);
      rownum++;
      if((rownum % BATCH_SIZE) == 0)
      {
        DBExecute.executeBatchStmts(localDbc);
      }
    }
    DBExecute.executeBatchStmts(localDbc);
    DBExecute.closeResultSet(rs); 
  }


}
