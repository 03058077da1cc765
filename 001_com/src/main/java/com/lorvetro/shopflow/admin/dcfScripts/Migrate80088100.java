/*
 * Runs migration commands from command scripts. It sets up the default flexible state model,
 * copies each PART row's revision into its extended revision, adds OBJECT_STATE and
 * OBJECT_STATE_HISTORY rows for every PART or PROCESS_BOM row, and reassigns route keys where
 * ROUTE holds the same name more than once at a site. Each object-state entry sets objectType
 * first, then calls the shared installer. The installer loads the versioning FSM, state and admin
 * name into instance fields. It reads object rows on one connection and batches inserts on
 * another, taking keys from a static counter that is written back to MES_SEQUENCE at the end.
 */
package com.lorvetro.shopflow.admin.dcfScripts;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBConnectionFactory;
import com.lorvetro.common.db.agent.DBConverter;
import com.lorvetro.common.db.agent.DBExecute;
import com.lorvetro.shopflow.common.utility.VersioningRulesCheckingUtil;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;

public class Migrate80088100 extends CommandFileHelper
{
  /**
   * Written as a quoted literal into the trx_id column of every OBJECT_STATE and
   * OBJECT_STATE_HISTORY row this class inserts.
   */
  private static final String TRX_ID = "PART + PBOM Migration";
  /**
   * The fields from here to adminName are set by installObjectStateInfo(String, String) before any
   * insert is built, and both insert builders read them for every row; pid, taken from
   * STATE.xfr_insert_pid, fills both the insert and update pid columns.
   */
  private long fsmConfigItemKey;
  private long fsmKey;
  private long stateKey;
  private int siteNum;
  private int pid;
  private String stateName;
  /**
   * 21 when called from the PART entry, 109 from the PROCESS_BOM entry; it must be set before the
   * shared installer runs, because the FSM lookup filters on it and every inserted row stores it.
   */
  private int objectType;
  private String adminName;
  /**
   * -1 means the MES_SEQUENCE value has not been read yet; being static, once loaded it keeps
   * counting in memory across calls and instances instead of re-reading the table.
   */
  private static long defaultSeqVal = -1;
  
  
  /**
  * Process default flexible state model configuration.
  */
  public void ensureFlexibleStateModelDefaultConfiguration() throws Exception
  {
    // All the configuration work is done by FlexibleStateModelDefaultConfig on this helper's
    // connection; installPartAndBomCompatibilityFSM below goes through the same class.
    FlexibleStateModelDefaultConfig spdc = new FlexibleStateModelDefaultConfig(dbc);
    spdc.process();
  }
 
  
  /**
  * Install PBOM/Part Compatibility default fsm.
  */
  public void installPartAndBomCompatibilityFSM() throws Exception
  {
    FlexibleStateModelDefaultConfig fsmdc = new FlexibleStateModelDefaultConfig(dbc);
    fsmdc.installPartAndBomCompatibilityFSM();
  }
  
  
  /**
  * Set part extended revision.  Extended revision is the same as the
  * current part revision.
  * Syntax:
  *   processSQL("setPartExtendedRevision(<table name>, <primary key column name>, <commit size>)");
  *   table name = PART
  *   primary key column name = part_key
  *   commit size: number of rows to update before commit
  */
  public void setPartExtendedRevision(String tableName,
                                      String pkColName,
                                      String strCommitSize)
    throws Exception
  {
    // Integer.valueOf throws NumberFormatException if the script passes text that is not a whole
    // number.
    int commitSize = Integer.valueOf(strCommitSize).intValue();
    StringBuffer sql = new StringBuffer(1024);
    sql.append("update ");
    // No where clause is added, so every row of the named table gets part_ext_revision set to its
    // own part_revision; the table must have both columns.
    sql.append(tableName).append(" set part_ext_revision = part_revision ");
    
    // A second admin connection on the same usage type and URL as dbc, so the update runs apart
    // from dbc.
    DBConnectionAdmin dynamicDbc = DBConnectionFactory.openAdminConnection(
      dbc.getDbUsageType(), dbc.getDbUrl());
    // The statement goes in together with the table, key column and commit size, which the doc
    // comment describes as the number of rows updated before each commit.
    CommonHelperUtils.executeHAUpdate(dynamicDbc,
                                      logger,
                                      sql.toString(),
                                      tableName,
                                      pkColName,
                                      commitSize);
    dynamicDbc.close();
  }


  /**
  * Install part object state info.  This insert the object state and object state
  * history information for versioning.
  * Syntax:
  *   processSQL("installPartObjectStateInfo(<commit size>)");
  *   commit size: number of rows to update before commit
  */
  public void installPartObjectStateInfo(String strCommitSize)
    throws Exception
  {
    objectType = 21;
    // Column order matters: the per-row installer reads key, name, revision and extended revision
    // by position 1 to 4.
    String objInfoQuery = "select part_key, part_number, part_revision, "
                        + "part_ext_revision from PART";
    installObjectStateInfo(strCommitSize, objInfoQuery);
  }


  /**
   * Handles one object row. The history row is inserted first because its key is returned and
   * stored in the object state row.
   */
  private void installObjectStateInfo(DBConnectionAdmin idbc,
                                      ResultSet rs)
    throws Exception
  {
    long objKey = rs.getLong(1);
    String name = rs.getString(2);
    String revision = rs.getString(3);
    String extendedRevision = rs.getString(4);
    long objStateHistoryKey = insertObjectStateHistory(idbc, objKey, name, revision, extendedRevision);
    insertObjectState(idbc, objKey, objStateHistoryKey);
  }


  private void insertObjectState(DBConnectionAdmin idbc,
                                 long key,
                                 long objStateHistoryKey)
    throws Exception
  {
    // Each key comes from getNextDefaultSequenceValue as the text is built; after the history row
    // takes 1002, this row takes 1003. The time columns use getdate() when dbc is SQL Server and
    // sysdate otherwise, while the statement itself runs on idbc, which is opened on the same URL.
    StringBuffer sb = new StringBuffer(1024);
    sb.append("insert into OBJECT_STATE ( ");
    sb.append("object_state_key, ");
    sb.append("site_num, ");
    sb.append("object_key, ");
    sb.append("object_type, ");
    sb.append("fsm_config_item_key, ");
    sb.append("fsm_key, ");
    sb.append("state_key, ");
    sb.append("entry_time, ");
    sb.append("object_state_history_key, ");
    sb.append("xfr_insert_pid, ");
    sb.append("xfr_update_pid, ");
    sb.append("trx_id, ");
    sb.append("last_modified_time");
    sb.append(" ) values (");

    // object state key
    sb.append(getNextDefaultSequenceValue());
    sb.append(", ");
    // site_num
    sb.append(siteNum);
    sb.append(", ");
    // object key
    sb.append(key);
    sb.append(", ");
    // object type
    sb.append(objectType);
    sb.append(", ");
    // fsm config item key
    sb.append(fsmConfigItemKey);
    sb.append(", ");
    // fsm key
    sb.append(fsmKey);
    sb.append(", ");
    // state key
    sb.append(stateKey);
    sb.append(", ");
    // entry time
    sb.append(dbc.isSQLServer() ? "getdate()" : "sysdate");
    sb.append(", ");
    // object state history key
    sb.append(objStateHistoryKey);
    sb.append(", ");
    // xfr insert pid
    sb.append(pid);
    sb.append(", ");
    // xfr update pid
    sb.append(pid);
    sb.append(", ");
    // trx id
    sb.append("'").append(TRX_ID).append("'");
    sb.append(", ");
    // last modified time
    sb.append(dbc.isSQLServer() ? "getdate()" : "sysdate");
    sb.append(")");
    // Only queued on idbc; nothing reaches the database until DBExecute.executeBatchStmts runs in
    // the shared installer.
    idbc.batchUpdateStmt(sb.toString());
  }


  private long insertObjectStateHistory(DBConnectionAdmin idbc,
                                        long key,
                                        String name,
                                        String revision,
                                        String extendedRevision)
    throws Exception
  {
    // The key is taken before the text is built, so the same value can be inserted and returned
    // for the object state row.
    long rKey = getNextDefaultSequenceValue();
    // Name, revision and extended revision become literals through DBConverter.toDBString for
    // idbc's server type, while stateName and adminName are wrapped in single quotes directly. The
    // transition key and the previous and next history keys are written as the fixed values -1, 0
    // and 0 for every row.
    StringBuffer sb = new StringBuffer(1024);
    sb.append("insert into OBJECT_STATE_HISTORY (");
    sb.append("object_state_history_key, ");
    sb.append("site_num, ");
    sb.append("object_key, ");
    sb.append("object_name, ");
    sb.append("object_type, ");
    sb.append("fsm_key, ");
    sb.append("transition_key, ");
    sb.append("state_key, ");
    sb.append("state_name, ");
    sb.append("fsm_config_item_key, ");
    sb.append("fsm_relationship_name, ");
    sb.append("entry_time, ");
    sb.append("entry_user_name, ");
    sb.append("prev_history_key, ");
    sb.append("next_history_key, ");
    sb.append("xfr_insert_pid, ");
    sb.append("xfr_update_pid, ");
    sb.append("trx_id, ");
    sb.append("last_modified_time, ");
    sb.append("revision, ");
    sb.append("ext_revision");
    sb.append(" ) values (");

    // object state history key
    sb.append(rKey);
    sb.append(", ");
    // site_num
    sb.append(siteNum);
    sb.append(", ");
    // object key
    sb.append(key);
    sb.append(", ");
    // object name
    sb.append(DBConverter.toDBString(name, idbc.getServerType()));
    sb.append(", ");
    // object type
    sb.append(objectType);
    sb.append(", ");
    // fsm key
    sb.append(fsmKey);
    sb.append(", ");
    // transition key
    sb.append(-1);
    sb.append(", ");
    // state key
    sb.append(stateKey);
    sb.append(", ");
    // state name
    sb.append("'" + stateName + "'");
    sb.append(", ");
    // fsm config item key
    sb.append(fsmConfigItemKey);
    // The following value is the reserved versioning relationship name, the same one the FSM
    // lookup in the shared installer filters on.
    sb.append(", ");
    // fsm relationship name
    sb.append("'" + VersioningRulesCheckingUtil.VERSIONING_RESERVED_RELATIONSHIP_NAME + "'");
    sb.append(", ");
    // entry time
    sb.append(dbc.isSQLServer() ? "getdate()" : "sysdate");
    sb.append(", ");
    // entry user name
    sb.append("'" + adminName + "'");
    sb.append(", ");
    // prev and next history key
    sb.append("0, 0");
    sb.append(", ");
    // xfr insert id
    sb.append(pid);
    sb.append(", ");
    // xfr update id
    sb.append(pid);
    sb.append(", ");
    // trx id
    sb.append("'" + TRX_ID + "'");
    sb.append(", ");
    // last modified time
    sb.append(dbc.isSQLServer() ? "getdate()" : "sysdate");
    sb.append(", ");
    // revision
    sb.append(DBConverter.toDBString(revision, idbc.getServerType()));
    sb.append(", ");
    // extended revision
    sb.append(DBConverter.toDBString(extendedRevision, idbc.getServerType()));
    sb.append(")");
    // Queued like the object state insert; the caller uses the returned key to link the two rows.
    idbc.batchUpdateStmt(sb.toString());
    return rKey;
  }


  /**
   * Reads MES_SEQUENCE row seq_num_id = 0 once, adds one, then pre-increments on each call. If the
   * stored value is 1000, the first call returns 1002 and the next 1003. A missing row throws
   * before any key is handed out.
   */
  private long getNextDefaultSequenceValue()
    throws Exception
  {
    if (defaultSeqVal < 0)
    {
      ResultSet rs = dbc.executeQuery
        ("select sequence_number from MES_SEQUENCE where seq_num_id = 0");
      if (!rs.next())
        throw new Exception("Unable to get default sequence value.");
      defaultSeqVal = rs.getLong(1);
      DBExecute.closeResultSet(rs);
      defaultSeqVal++;
    }
    return ++defaultSeqVal;
  }


  /**
   * Writes the counter back one past the last key handed out; if the last key was 1500, it stores
   * 1501.
   */
  private void saveDefaultSequenceValue()
    throws Exception
  {
    // If the counter was never loaded it is still -1, so nothing is written.
    if (defaultSeqVal > 0)
    {
      defaultSeqVal++;
      dbc.execute("update MES_SEQUENCE set "
        + "sequence_number = " + defaultSeqVal
        + " where seq_num_id = 0");
    }
  }


  /**
  * Install process bom object state info.  This insert the object state and object state
  * history information for versioning.
  * Syntax:
  *   processSQL("installProcessBOMObjectStateInfo(<commit size>)");
  *   commit size: number of rows to update before commit
  */
  public void installProcessBOMObjectStateInfo(String strCommitSize)
    throws Exception
  {
    // Same flow as the PART entry, with object type 109 and the PROCESS_BOM columns in the same
    // positions.
    objectType = 109;
    String objInfoQuery = "select bom_key, bom_name, bom_revision, "
                        + "bom_ext_revision from PROCESS_BOM";
    installObjectStateInfo(strCommitSize, objInfoQuery);
  }


  /**
   * Shared driver for both object-state entries; objectType must already be set by the caller.
   */
  private void installObjectStateInfo(String strCommitSize,
                                      String objInfoQuery)
    throws Exception
  {
    // A commit size of 0 makes the modulo in the loop throw ArithmeticException on the first
    // object row.
    int commitSize = Integer.valueOf(strCommitSize).intValue();
    // Two extra connections: objInfoDbc keeps the object result set open while insertDbc collects
    // and runs the batched inserts, so running a batch does not touch the open cursor.
    DBConnectionAdmin objInfoDbc = DBConnectionFactory.openAdminConnection(
      dbc.getDbUsageType(), dbc.getDbUrl());
    DBConnectionAdmin insertDbc = DBConnectionFactory.openAdminConnection(
      dbc.getDbUsageType(), dbc.getDbUrl());

    // get fsm config and state info
    StringBuffer stmnt = new StringBuffer(1024);
    // Joins the FSM configuration items, configs and states for this object type and the reserved
    // versioning relationship. Only the first row returned is read, so that one state is recorded
    // for every object.
    stmnt.append("select FSM_CONFIG_ITEM.fsm_config_item_key, ");
    stmnt.append("FSM_CONFIG_ITEM.fsm_key, ");
    stmnt.append("STATE.state_key, ");
    stmnt.append("STATE.site_num, ");
    stmnt.append("STATE.xfr_insert_pid, ");
    stmnt.append("STATE.state_name ");
    stmnt.append("from FSM_CONFIG_ITEM join FSM_CONFIG on ");
    stmnt.append("FSM_CONFIG_ITEM.fsm_config_key ");
    stmnt.append("= FSM_CONFIG.fsm_config_key join STATE on ");
    stmnt.append("FSM_CONFIG_ITEM.fsm_key ");
    stmnt.append("= STATE.fsm_key where FSM_CONFIG.object_type = ");
    stmnt.append(objectType);
    stmnt.append(" and FSM_CONFIG_ITEM.fsm_relationship_name = '");
    stmnt.append(VersioningRulesCheckingUtil.VERSIONING_RESERVED_RELATIONSHIP_NAME);
    stmnt.append("'");
    ResultSet rs = dbc.executeQuery(stmnt.toString());
    // With no versioning configuration the method throws before any row is queued.
    if (!rs.next())
      throw new Exception ("Unable to select versioning FSM configration");
    fsmConfigItemKey = rs.getLong(1);
    fsmKey = rs.getLong(2);
    stateKey = rs.getLong(3);
    siteNum = rs.getInt(4);
    pid = rs.getInt(5);
    stateName = rs.getString(6);
    DBExecute.closeResultSet(rs);

    // save the admin name
    long adminKey = CommonHelperUtils.getAdminUserKey(dbc);
    // The admin user's key is turned into a user_name, which becomes entry_user_name on every
    // history row.
    rs = dbc.executeQuery(
      "select user_name from SYS_USER where user_key = " + adminKey);
    if (!rs.next())
      throw new Exception ("Unable to select admin user name.");
    adminName = rs.getString(1);
    DBExecute.closeResultSet(rs);

    // get object infos
    ResultSet rsObjInfo = objInfoDbc.executeQuery(objInfoQuery);
    int objCount = 0;
    // Each object row queues two statements, one history insert and one state insert, on
    // insertDbc.
    while (rsObjInfo.next())
    {
      installObjectStateInfo(insertDbc, rsObjInfo);
      // With commitSize 500 and 1,234 objects, batches run after rows 500 and 1000, and the final
      // call below sends the remaining 234 rows' statements.
      if ((++objCount % commitSize) == 0)
        DBExecute.executeBatchStmts(insertDbc);
    }
    DBExecute.executeBatchStmts(insertDbc);
    DBExecute.closeResultSet(rsObjInfo);
    insertDbc.close();
    objInfoDbc.close();
    // Runs only after every insert has been sent, so the stored value moves past all keys used
    // above and later allocations do not reuse them.
    saveDefaultSequenceValue();
  }

   /**
  * Update routeKeys for the given table
  *
  * Syntax:
  *   processSQL("updateRouteKeyForTable(<tableName>, <routeKeyColumnName>, <routeNameColumnName>)");
  *
  */
  public void updateRouteKeyForTable(String tableName, String keyColumn, String nameColumn)
    throws Exception
  {
    // Finds route name and site pairs with more than one ROUTE row. Where the target table
    // references such a name, its key column is reassigned by creation time windows.
    DBConnectionAdmin dynamicDbc = DBConnectionFactory.openAdminConnection(
      dbc.getDbUsageType(), dbc.getDbUrl());

    // Returns one row per name and site pair that appears more than once in ROUTE.
    String sql = "SELECT DISTINCT route_name, site_num FROM ROUTE GROUP BY route_name, site_num HAVING COUNT(*) > 1";
    ResultSet rs = dynamicDbc.executeQuery(sql);

    while (rs.next())
    {
      String routeName = rs.getString(1);
      int siteNum = rs.getInt(2);

      // Pairs that the target table never references are skipped, so their rows are left
      // untouched.
      if ( isDuplicatedRouteUsed(tableName, nameColumn, routeName, siteNum, dynamicDbc) )
      {
        updateRouteKeyByCreationTime(tableName, keyColumn, nameColumn, routeName, siteNum, dynamicDbc);
      }
    }
    DBExecute.closeResultSet(rs);

    dynamicDbc.close();
  }

  /**
   * Only checks whether at least one row exists; the count of matching rows is not read.
   */
  private boolean isDuplicatedRouteUsed (String tableName, String nameColumn,
      String routeName, int siteNum, DBConnectionAdmin idbc) throws Exception
  {
    boolean isUsed = false;

    StringBuffer sql = new StringBuffer();
    sql.append("SELECT 1 FROM ");
    sql.append(tableName);
    sql.append(" WHERE ");
    sql.append(nameColumn);
    sql.append(" = ");
    sql.append(DBConverter.toDBString(routeName, idbc.getServerType()));
    sql.append(" AND site_num = ");
    sql.append(siteNum);

    ResultSet rs = idbc.executeQuery( sql.toString() );
    if ( rs.next() )
    {
      isUsed = true;
    }
    DBExecute.closeResultSet(rs);

    return isUsed;
  }

  /**
   * Lists the duplicate routes oldest first and gives each route the referencing rows created from
   * its own creation time up to the next route's. With routes A at 09:00 and B at 12:00, a row
   * created at 10:00 gets A's key and one at 13:00 gets B's; rows created before 09:00 are left
   * unchanged.
   */
  private void updateRouteKeyByCreationTime (String tableName, String keyColumn,
      String nameColumn, String routeName, int siteNum, DBConnectionAdmin idbc) throws Exception
  {
    StringBuffer sql = new StringBuffer();
    sql.append("SELECT route_key, creation_time ");
    sql.append(" FROM ROUTE WHERE route_name = ");
    sql.append(DBConverter.toDBString(routeName, idbc.getServerType()));
    sql.append(" AND site_num = ");
    sql.append(siteNum);
    // Ascending order is what makes the windows consecutive and non-overlapping.
    sql.append(" ORDER BY creation_time ASC");

    ResultSet rs = idbc.executeQuery( sql.toString() );

    ArrayList<Calendar> timeList = new ArrayList<Calendar>();
    ArrayList<Long> keyList = new ArrayList<Long>();
    int size = 0;

    while (rs.next())
    {
      long routeKey = rs.getLong(1);
      Calendar creationTime = DBConverter.timestampToCalendar( rs.getTimestamp(2), null );

      keyList.add(routeKey);
      timeList.add(creationTime);
      size++;
    }
    DBExecute.closeResultSet(rs);
    // add an extra time as the upper bound of the last route
    timeList.add( Calendar.getInstance() );

    // The current time added to timeList makes it one entry longer than keyList, so
    // timeList.get(i+1) is valid and caps the newest route's window.
    for (int i = 0; i < size; i++)
    {
      long routeKey = keyList.get(i);
      Calendar timeBegin = timeList.get(i);
      Calendar timeNext = timeList.get(i+1);

      StringBuffer updateSQL = new StringBuffer();
      updateSQL.append("UPDATE ");
      updateSQL.append(tableName);
      updateSQL.append(" SET ");
      updateSQL.append( keyColumn);
      updateSQL.append(" = ");
      updateSQL.append(routeKey);
      updateSQL.append(" WHERE ");
      updateSQL.append(nameColumn);
      updateSQL.append(" = ");
      updateSQL.append(DBConverter.toDBString(routeName, idbc.getServerType()));
      updateSQL.append(" AND site_num = ");
      updateSQL.append(siteNum);
      // The half-open range sends a row created exactly at a boundary to the later route; the
      // target table must have creation_time and site_num columns.
      updateSQL.append(" AND creation_time >= ");
      updateSQL.append( DBConverter.toDBString(timeBegin, idbc.getServerType()) );
      updateSQL.append(" AND creation_time < ");
      updateSQL.append( DBConverter.toDBString(timeNext, idbc.getServerType()) );

      // Each route's update runs at once on idbc rather than being batched.
      idbc.execute( updateSQL.toString() );
    }
  }
}
