package com.lorvetro.shopflow.admin.dcfScripts;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBConnectionFactory;
import com.lorvetro.common.db.agent.DBExecute;

import java.sql.ResultSet;

/**
 * Migration helper that rebuilds the stored child counts on BOX and CARRIER and fills new LOT,
 * LOT_A and LOT_FLOW_TRACKING columns. Updates are queued and sent in groups of BATCH_SIZE.
 */
public class Migrate61186119ActiveBase extends CommandFileHelper
{
  
  /**
   * A queued batch runs each time the row counter reaches a multiple of this, and the leftover
   * rows run after each loop. With 1,203 rows that gives batches of 500, 500 and 203.
   */
  private static final int BATCH_SIZE = 500;
  
  public Migrate61186119ActiveBase()
  {
    super();
  }
  
  /**
   * getContainerCountQuery
   * 
   * Creates and returns a query String which will retrieve the child count
   * per parent container from the given table.
   * 
   * @param dbName name of the table holding the child rows.
   * @param containerType type of container to use when counting children.
   * @return String representation of the query.
   */
  private String getContainerCountQuery(String dbName, String containerType)
  {
    StringBuffer sb = new StringBuffer(512);
    
    sb.append("select container_key, count(*) from ");
    sb.append(dbName);
    
    // On SQL Server the read takes no shared locks, so the scan does not block the updates sent on
    // the second connection.
    if (dbc.isSQLServer())
      sb.append(" with (NOLOCK)");
    
    // Rows with container_key 0 or below count as not contained and are left out, so they never
    // add to any parent.
    sb.append(" where container_key > 0 and container_type = '");
    sb.append(containerType);
    sb.append("' group by container_key");
    
    return sb.toString();
  }
  
  /**
   * initializeBoxCounts
   * 
   * Initialize BOX counts to include all currently contained Boxes, Units
   * and Lots.  All counts are reset to 0 and then rebuilt from the current
   * database state.
   * 
   * @throws Exception not anticipated.
   */
  public void initializeBoxCounts() throws Exception
  {
    // Reads use dbc and writes use a second admin connection on the same URL, so the open result
    // set is never shared with the updates. The counts must be zeroed first, because each later
    // step adds to the stored value instead of setting it.
    StringBuffer 
           stmnt = null;
    DBConnectionAdmin 
          localDbc = DBConnectionFactory.openAdminConnection(
                                              dbc.getDbUsageType(),
                                              dbc.getDbUrl());
    int   rownum = 0;
    long  boxKey = 0L;
    int   theCount = 0;
    StringBuffer q = new StringBuffer("select box_key from BOX");
    
    if (dbc.isSQLServer())
      q.append(" with (NOLOCK)");
    
    ResultSet rs = null;
    
    logger.logDebug(StackTrace.make(this),q.toString());
    
    // Initialize the count values to 0
    rs = dbc.executeQuery(q.toString());
    
    while(rs.next())
    {
      stmnt = new StringBuffer("update BOX set box_count = 0, lot_count = 0, ");
      stmnt.append("partial_lot_count = 0, unit_count = 0 where box_key = ");
      localDbc.batchUpdateStmt(stmnt.append(rs.getLong(1)));
      ++rownum;
      
      if (rownum % BATCH_SIZE == 0)
        DBExecute.executeBatchStmts(localDbc);
    }
    
    // This sends the rows left after the last full group of 500; when the row count is an exact
    // multiple, there may be nothing queued here.
    DBExecute.executeBatchStmts(localDbc);
    DBExecute.closeResultSet(rs);
    
    // 1) count the number of child boxes for each box
    rs = dbc.executeQuery(getContainerCountQuery("BOX","Box"));
    
    // Each step resets the counter so its batches start fresh. The final executeBatchStmts still
    // sends whatever is queued.
    rownum = 0;
    
    while(rs.next())
    {
      stmnt = new StringBuffer("update BOX set box_count = box_count + ");
      boxKey = rs.getLong(1);
      theCount = rs.getInt(2);
      localDbc.batchUpdateStmt(stmnt.append(theCount).append(" where box_key = ").append(boxKey));
      ++rownum;
      
      if (rownum % BATCH_SIZE == 0)
        DBExecute.executeBatchStmts(localDbc);
    }
    
    DBExecute.executeBatchStmts(localDbc);
    DBExecute.closeResultSet(rs);
    
    // 2) count the number of child units for each box
    rs = dbc.executeQuery(getContainerCountQuery("UNIT","Box"));
    
    rownum = 0;
    
    while(rs.next())
    {
      stmnt = new StringBuffer("update BOX set unit_count = unit_count + ");
      boxKey = rs.getLong(1);
      theCount = rs.getInt(2);
      localDbc.batchUpdateStmt(stmnt.append(theCount).append(" where box_key = ").append(boxKey));
      ++rownum;
      
      if (rownum % BATCH_SIZE == 0)
        DBExecute.executeBatchStmts(localDbc);
    }
    
    DBExecute.executeBatchStmts(localDbc);
    DBExecute.closeResultSet(rs);
    
    // 3) count the number of child lots for each box
    rs = dbc.executeQuery(getContainerCountQuery("LOT","Box"));
    
    rownum = 0;
    
    while(rs.next())
    {
      stmnt = new StringBuffer("update BOX set lot_count = lot_count + ");
      boxKey = rs.getLong(1);
      theCount = rs.getInt(2);
      localDbc.batchUpdateStmt(stmnt.append(theCount).append(" where box_key = ").append(boxKey));
      ++rownum;
      
      if (rownum % BATCH_SIZE == 0)
        DBExecute.executeBatchStmts(localDbc);
    }
    
    DBExecute.executeBatchStmts(localDbc);
    DBExecute.closeResultSet(rs);
  }
  
  /**
   * initializeCarrierCounts
   * 
   * Initialize Carrier level counts for Unit, Box, Lot, and Carrier.
   */
  public void initializeCarrierCounts() throws Exception
  {
    StringBuffer
           stmnt = null;
    int   rownum = 0;
    long carrierKey = 0L;
    int   theCount = 0;
    StringBuffer q = new StringBuffer("select carrier_key from CARRIER");
    
    if (dbc.isSQLServer())
      q.append(" with (NOLOCK)");
    
    ResultSet rs = dbc.executeQuery(q.toString());
    // This runs in the same order as initializeBoxCounts: zero all counts first, then add
    // per-child totals.
    DBConnectionAdmin localDbc = DBConnectionFactory.openAdminConnection(
                                              dbc.getDbUsageType(),
                                              dbc.getDbUrl());
    
    // Initialize the count values to 0
    while(rs.next())
    {
      stmnt = new StringBuffer("update CARRIER set box_count = 0, ");
      stmnt.append("carrier_count = 0, lot_count = 0, partial_lot_count = 0, ");
      stmnt.append("unit_count = 0 where carrier_key = ");
      localDbc.batchUpdateStmt(stmnt.append(rs.getLong(1)));
      ++rownum;
      
      if (rownum % BATCH_SIZE == 0)
        DBExecute.executeBatchStmts(localDbc);
    }
    
    DBExecute.executeBatchStmts(localDbc);
    DBExecute.closeResultSet(rs);
    
    // 1) count the number of child boxes for each carrier
    rs = dbc.executeQuery(getContainerCountQuery("BOX","Carrier"));
    
    rownum = 0;
    
    while(rs.next())
    {
      stmnt = new StringBuffer("update CARRIER set box_count = box_count + ");
      carrierKey = rs.getLong(1);
      theCount = rs.getInt(2);
      localDbc.batchUpdateStmt(stmnt.append(theCount).append(" where carrier_key = ").append(carrierKey));
      ++rownum;
      
      if (rownum % BATCH_SIZE == 0)
        DBExecute.executeBatchStmts(localDbc);
    }
    
    DBExecute.executeBatchStmts(localDbc);
    DBExecute.closeResultSet(rs);
    
    // 2) count the number of child units for each carrier
    rs = dbc.executeQuery(getContainerCountQuery("UNIT","Carrier"));
    
    rownum = 0;
    
    while(rs.next())
    {
      stmnt = new StringBuffer("update CARRIER set unit_count = unit_count + ");
      carrierKey = rs.getLong(1);
      theCount = rs.getInt(2);
      localDbc.batchUpdateStmt(stmnt.append(theCount).append(" where carrier_key = ").append(carrierKey));
      ++rownum;
      
      if (rownum % BATCH_SIZE == 0)
        DBExecute.executeBatchStmts(localDbc);
    }
    
    DBExecute.executeBatchStmts(localDbc);
    DBExecute.closeResultSet(rs);
    
    // 3) count the number of child lots for each carrier
    rs = dbc.executeQuery(getContainerCountQuery("LOT","Carrier"));
    
    rownum = 0;
    
    while(rs.next())
    {
      stmnt = new StringBuffer("update CARRIER set lot_count = lot_count + ");
      carrierKey = rs.getLong(1);
      theCount = rs.getInt(2);
      localDbc.batchUpdateStmt(stmnt.append(theCount).append(" where carrier_key = ").append(carrierKey));
      ++rownum;
      
      if (rownum % BATCH_SIZE == 0)
        DBExecute.executeBatchStmts(localDbc);
    }
    
    DBExecute.executeBatchStmts(localDbc);
    DBExecute.closeResultSet(rs);
    
    // 4) count the number of child carriers for each carrier
    StringBuffer carrierQuery = new StringBuffer("select parent_key, count(*) from CARRIER ");
    
    if (dbc.isSQLServer())
      carrierQuery.append(" with (NOLOCK) ");
    
    carrierQuery.append("where parent_key > 0 group by parent_key");
    
    rs = dbc.executeQuery(carrierQuery.toString());
    
    rownum = 0;
    
    while(rs.next())
    {
      stmnt = new StringBuffer("update CARRIER set carrier_count = carrier_count + ");
      carrierKey = rs.getLong(1);
      theCount = rs.getInt(2);
      localDbc.batchUpdateStmt(stmnt.append(theCount).append(" where carrier_key = ").append(carrierKey));
      ++rownum;
      
      if (rownum % BATCH_SIZE == 0)
        DBExecute.executeBatchStmts(localDbc);
    }
    
    DBExecute.executeBatchStmts(localDbc);
    DBExecute.closeResultSet(rs);
  }
  
  /**
   * initializeNewLotAttributes
   * 
   * Initialize two new LOT attributes using the LOT_FLOW_TRACKING table as
   * the source of the original data values.
   */
  public void initializeNewLotAttributes() throws Exception
  {
    StringBuffer stmnt = null;
    int   rownum = 0;
    long  lotKey = 0L;
    int   lotType = 0;
    
    DBConnectionAdmin localDbc = dbc.dup();
    
    // Query for historical lot type and set to the original_lot_type value. 
    ResultSet rs = dbc.executeQuery("select lot_key, case lot_type when 2 then 1 when 4 then 1 else lot_type end from LOT_FLOW_TRACKING where lot_type <> 5");
    
    while(rs.next())
    {
      stmnt = new StringBuffer("update LOT set original_lot_type = ");
      lotKey = rs.getLong(1);
      lotType = rs.getInt(2);
      localDbc.batchUpdateStmt(stmnt.append(lotType).append(", quantity_scrapped_consumed = 0.0 where lot_key = ").append(lotKey));
      ++rownum;
      
      if (rownum % BATCH_SIZE == 0)
        DBExecute.executeBatchStmts(localDbc);
    }
    
    DBExecute.executeBatchStmts(localDbc);
    DBExecute.closeResultSet(rs);
    
    // Pick up the lots that do not have tracking records.
    rs = dbc.executeQuery("select lot_key from LOT where original_lot_type is null");
    
    // rownum is not reset, so the batch boundaries carry on from the count of the previous loop.
    while(rs.next())
    {
      lotKey = rs.getLong(1);
      localDbc.batchUpdateStmt(stmnt = new StringBuffer("update LOT set original_lot_type = -1 where lot_key = ").append(lotKey));
      ++rownum;
      
      if (rownum % BATCH_SIZE == 0)
        DBExecute.executeBatchStmts(localDbc);
    }
    
    DBExecute.executeBatchStmts(localDbc);
    DBExecute.closeResultSet(rs);
    
    // Just in case there were any LOT's created with a null quantity.
    rs = dbc.executeQuery("select lot_key from LOT where quantity_scrapped_consumed is null");
    
    while(rs.next())
    {
      lotKey = rs.getLong(1);
      localDbc.batchUpdateStmt(stmnt = new StringBuffer("update LOT set quantity_scrapped_consumed = 0.0 where lot_key = ").append(lotKey));
      ++rownum;
      
      if (rownum % BATCH_SIZE == 0)
        DBExecute.executeBatchStmts(localDbc);
    }
    
    DBExecute.executeBatchStmts(localDbc);
    DBExecute.closeResultSet(rs);
  }
  
  /**
   * initializeNewLotAuditAttributes
   * 
   * Sets original_lot_type to -1 and quantity_scrapped_consumed to zero on
   * all LOT_A rows.
   */
  public void initializeNewLotAuditAttributes() throws Exception
  {
    StringBuffer stmnt = null;
    int   rownum = 0;
    
    DBConnectionAdmin localDbc = dbc.dup();
    
    // distinct gives one update per lot_key, and that update sets every audit row for the lot.
    ResultSet rs = dbc.executeQuery("select distinct lot_key from LOT_A");
    
    while(rs.next())
    {
      stmnt = new StringBuffer("update LOT_A set original_lot_type = -1, quantity_scrapped_consumed = 0.0 where lot_key = ");
      localDbc.batchUpdateStmt(stmnt.append(rs.getLong(1)));
      ++rownum;
      
      if (rownum % BATCH_SIZE == 0)
        DBExecute.executeBatchStmts(localDbc);
    }
    
    DBExecute.executeBatchStmts(localDbc);
    DBExecute.closeResultSet(rs);
  }
  
  /**
   * transferLotContainerAttributes
   * 
   * Generates and executes UPDATEs to set the 4 LOT container attributes on
   * the LOT_FLOW_TRACKING table for every lot that is in a container.
   * 
   * The source of the data is the LOT table value's for those attributes.
   */
  public void transferLotContainerAttributes() throws Exception
  {
    StringBuffer stmnt = null;
    int       rownum = 0;
    long  containerKey = 0L;
    String containerName = null;
    String containerType = null;
    int   containerSubType = 0;
    long  lotKey = 0L;
    
    DBConnectionAdmin localDbc = dbc.dup();
    
    StringBuffer query = new StringBuffer(256);
    
    query.append("select container_key, container_name, container_type, ");
    query.append("container_sub_type, lot_key ");
    // Only contained lots are copied. Tracking rows for lots whose container_key is 0 or below
    // keep their current container values.
    query.append("from LOT where container_key > 0");
    
    ResultSet rs = dbc.executeQuery(query.toString());
    
    while(rs.next())
    {
      stmnt = new StringBuffer("update LOT_FLOW_TRACKING set container_key = ");
      containerKey = rs.getLong(1);
      containerName = rs.getString(2);
      containerType = rs.getString(3);
      containerSubType = rs.getInt(4);
      lotKey = rs.getLong(5);
      
      stmnt.append(containerKey);
      stmnt.append(", container_name = '");
      // Names and types are written into quoted SQL literals, so embedded quotes are doubled
      // first.
      stmnt.append(escapeQuotes(containerName));
      stmnt.append("', container_type = '");
      stmnt.append(escapeQuotes(containerType));
      stmnt.append("', container_sub_type = ").append(containerSubType);
      stmnt.append(" where lot_key = ").append(lotKey);
      
      localDbc.batchUpdateStmt(stmnt);
      
      ++rownum;
      
      if (rownum % BATCH_SIZE == 0)
        DBExecute.executeBatchStmts(localDbc);
    }
    
    DBExecute.executeBatchStmts(localDbc);
    DBExecute.closeResultSet(rs);
  }
  
  // Doubles single quotes so the value can sit inside a SQL string literal.
  private static String escapeQuotes(String value)
  {
    // null stays null, and StringBuffer.append writes it as the text "null" inside the quotes.
    return value == null ? null : value.replace("'", "''");
  }
  
  
  /* (non-Javadoc)
   * @see com.lorvetro.admin.common.dbscripting.CommandFileHelper#preCommandScript()
   */
  @Override
  public void preCommandScript() throws Exception
  {
    // The delete runs before the insert, so the script can be run again and still leave exactly
    // one CloseLotWhenCompletelyConsumed row, set to 'false'.
    super.preCommandScript();
    
    // Drop the SITE_CONFIG entry
    dbc.execute("delete from SITE_CONFIG where item_name = 'CloseLotWhenCompletelyConsumed'");
    
    // Insert a row with the default value.
    dbc.execute("insert into SITE_CONFIG (item_name, item_value) values ('CloseLotWhenCompletelyConsumed', 'false')");
  }
  
}
