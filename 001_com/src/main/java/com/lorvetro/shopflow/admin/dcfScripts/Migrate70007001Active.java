/*
 * Supplies the database steps that Migrate70007001Base calls to repair TBOM_PART_LIST rows sharing
 * a tbom_part_list_key. These cover detecting duplicates, handing out replacement keys, queueing
 * the repair statements, and reporting table averages and the production PID. Replacement keys
 * come from MES_SEQUENCE row seq_num_id 4: the start is read from it, each next key is the
 * previous one plus one, and the last key used plus one is written back. Repair statements are
 * only queued on the connection passed in, never executed here. A debug method resets both tables
 * to a small sample that contains one duplicated key.
 */
package com.lorvetro.shopflow.admin.dcfScripts;

import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBExecute;

import java.sql.ResultSet;

public class Migrate70007001Active
  extends Migrate70007001Base
{

  /**
   * detectPTR22512Problem
   *
   * Returns true if duplicate tbom_part_list_key values
   * exist in TBOM_PART_LIST.
   *
   */
  @Override
  protected boolean detectPTR22512Problem()
    throws Exception
  {
    // The inner query keeps one row per key used more than once, so the outer count is the number
    // of duplicated keys. The debug data has key 20 under both tbom 101 and tbom 102, giving 1 and
    // therefore true. SQL Server requires an alias such as t on the derived table.
    String s = "select count(*) from ( select tbom_part_list_key from TBOM_PART_LIST group by tbom_part_list_key having count(*) > 1 ) t";
    ResultSet rs = dbc.executeQuery(s);
    boolean tbplDuplicatesExist = false;
    if(rs.next())
    {
      if(rs.getInt(1) > 0)
      {
        tbplDuplicatesExist = true;
      }
    }
    else
    {
      // A count query returns a row even when nothing matches, so reaching here means the query
      // itself misbehaved.
      throw new Exception("Exception determining if duplicate tbom_part_list_key values exist.");
    }
    DBExecute.closeResultSet(rs);
    return(tbplDuplicatesExist);
  }


  /**
   * debugPopulateTBPLAndCP
   *
   * For debugging only. Populates tables with sample values.
   */
  @Override
  protected void debugPopulateTBPLAndCP()
    throws Exception
  {
    // MES DB is Oracle or MS SqlServer
    String timeFunc = null;
    // Picks the current-time expression per server type, and it fills both the creation and
    // modification columns.
    if(dbc.isOracleServer())
    {
      timeFunc = "SYSDATE";
    }
    else if(dbc.isSQLServer())
    {
      timeFunc = "getdate()";
    }
    String timeVals = timeFunc + ", " + timeFunc;
    String tbplHead = "insert into TBOM_PART_LIST (tbom_part_list_key, site_num, tbom_key, part_key, tobj_key, tobj_type, status, consumption_type, creation_time, last_modified_time, tbom_reference_designator_key, enforce_effective_consumption, trx_id, bom_item_name, decimal_scale, processing_type, max_percent_enforcement_type, replacement_type, part_association_type, alternate_change_flag)";
    String cpHead = "insert into CONSUMED_PART (consumed_part_key, site_num, tobj_type, tobj_key, creation_time, last_modified_time, status, tbom_part_list_key, consumption_type, trx_id, creator_name, last_modifier_name, tbom_alternate_bom_item_key, scaled_quantity, quantity)";
    // Empties both tables outright, removing consumed parts before the part list rows they point
    // at.
    dbc.execute("delete from CONSUMED_PART");
    dbc.execute("delete from TBOM_PART_LIST");
    String v = " values (10, 2, 100, 1, 1000, 'Unit', 'status', 'consType', " + timeVals + ", -1, 0, 'trxId', 'bomItem1', 5, 0, 0, 0, 0, 0)";
    dbc.execute(tbplHead + v);
    v = " values (11, 2, 100, 2, 1000, 'Unit', 'status', 'consType', " + timeVals + ", -1, 0, 'trxId', 'bomItem2', 5, 0, 0, 0, 0, 0)";
    dbc.execute(tbplHead + v);
    v = " values (10000, 2, 'Unit', 1000, " + timeVals + ", 'status', 10, 1, 'trxId', 'cName', 'lmName', -1, 1.0, 1.0)";
    dbc.execute(cpHead +v);
    v = " values (10001, 2, 'Unit', 1000, " + timeVals + ", 'status', 10, 1, 'trxId', 'cName', 'lmName', -1, 1.0, 1.0)";
    dbc.execute(cpHead +v);
    v = " values (10002, 2, 'Unit', 1000, " + timeVals + ", 'status', 11, 1, 'trxId', 'cName', 'lmName', -1, 1.0, 1.0)";
    dbc.execute(cpHead +v);
    // tbom 101 and tbom 102 both get key 20, while keys 10, 11, 21 and 22 are unique, so detection
    // finds exactly one duplicated key.
    v = " values (20, 2, 101, 1, 1001, 'Unit', 'status', 'consType', " + timeVals + ", -1, 0, 'trxId', 'bomItem1', 5, 0, 0, 0, 0, 0)";
    dbc.execute(tbplHead + v);
    v = " values (21, 2, 101, 2, 1001, 'Unit', 'status', 'consType', " + timeVals + ", -1, 0, 'trxId', 'bomItem2', 5, 0, 0, 0, 0, 0)";
    dbc.execute(tbplHead + v);
    v = " values (20, 2, 102, 1, 1002, 'Unit', 'status', 'consType', " + timeVals + ", -1, 0, 'trxId', 'bomItem1', 5, 0, 0, 0, 0, 0)";
    dbc.execute(tbplHead + v);
    v = " values (22, 2, 102, 2, 1002, 'Unit', 'status', 'consType', " + timeVals + ", -1, 0, 'trxId', 'bomItem2', 5, 0, 0, 0, 0, 0)";
    dbc.execute(tbplHead + v);
    // Consumed parts 20000 and 20001 point at key 20 through tobj 1001, and 20002 and 20003
    // through tobj 1002. The tobj_key therefore tells which duplicate each consumed part belongs
    // to.
    v = " values (20000, 2, 'Unit', 1001, " + timeVals + ", 'status', 20, 1, 'trxId', 'cName', 'lmName', -1, 1.0, 1.0)";
    dbc.execute(cpHead +v);
    v = " values (20001, 2, 'Unit', 1001, " + timeVals + ", 'status', 20, 1, 'trxId', 'cName', 'lmName', -1, 1.0, 1.0)";
    dbc.execute(cpHead +v);
    v = " values (20002, 2, 'Unit', 1002, " + timeVals + ", 'status', 20, 1, 'trxId', 'cName', 'lmName', -1, 1.0, 1.0)";
    dbc.execute(cpHead +v);
    v = " values (20003, 2, 'Unit', 1002, " + timeVals + ", 'status', 20, 1, 'trxId', 'cName', 'lmName', -1, 1.0, 1.0)";
    dbc.execute(cpHead +v);
    // Setting the sequence to 30 places replacement keys above every sample key, the largest of
    // which is 22.
    dbc.execute("update MES_SEQUENCE set sequence_number = 30 where seq_num_id = 4");
  }


  /**
   * getTBPLKeyInitialValue
   *
   * Retrieves and returns the current value of sequence
   * from which new tbom_part_list_key is relinquished.
   *
   */
  @Override
  protected long getTBPLKeyInitialValue()
    throws Exception
  {
    long rval = -1;
    String s = "select sequence_number from MES_SEQUENCE where seq_num_id = 4";
    ResultSet rs = dbc.executeQuery(s);
    // A missing sequence row throws, so the -1 default is never returned.
    if(rs.next())
    {
      rval = rs.getLong(1);
    }
    else
    {
      throw new Exception("Error fetching tbom_part_list_key starting value.");
    }
    DBExecute.closeResultSet(rs);
    return(rval);
  }


  /**
   * saveTBPLKeyFinalValue
   *
   * Update value in MES_SEQUENCE to the value following
   * the last tbom_part_list_key used.
   *
   */
  @Override
  protected void saveTBPLKeyFinalValue(long tbplKey)
    throws Exception
  {
    // A negative key writes nothing and leaves the sequence unchanged.
    if(tbplKey < 0)
    {
      return;
    }
    // Stores the value after the last key used; a last key of 32 saves 33.
    tbplKey++;
    StringBuffer sb = new StringBuffer(256);
    sb.append("update MES_SEQUENCE set sequence_number = ");
    sb.append(tbplKey);
    sb.append(" where seq_num_id = 4");
    dbc.execute(sb.toString());
  }

  @Override
  protected long nextTBPLKeyValue(long tbplKey)
    throws Exception
  {
    // Pure arithmetic with no database access; saveTBPLKeyFinalValue persists the value
    // separately.
    tbplKey++;
    return(tbplKey);
  }


  /**
   * repairDataForOneTBPLRecord
   *
   * Queues the statements that log the deletion of the BOM's
   * TBOM_PART_LIST records in XFR_DELETION_LOG, mark those records
   * as inserts, move the one record to its new tbom_part_list_key
   * and update the referencing CONSUMED_PART entries. Returns the
   * number of statements queued.
   * 
   */
  @Override
  protected int repairDataForOneTBPLRecord(DBConnectionAdmin fixDbc, long tbplKey, long oldTbplKey, long tbomKey, long tobjKey, int siteNum, int pid)
    throws Exception
  {
    // With the debug data, tbplKey 30, old key 20, tbom 102 and tobj 1002 move that part list row
    // and consumed parts 20002 and 20003 to key 30. The rows of tbom 101 stay on key 20.
    logDeletion(fixDbc, tbomKey, siteNum, pid);
    updateTBPLAsInserts(fixDbc, tbomKey, pid);
    updateSpecificTBPLRecord(fixDbc, tbplKey, oldTbplKey, tbomKey);
    updateCP(fixDbc, tbplKey, oldTbplKey, tobjKey, pid);
    // Equals the four statements queued above, so it must change if a statement is added or
    // removed.
    return(4);
  }

  private void logDeletion(DBConnectionAdmin fixDbc, long tbomKey, int siteNum, int pid)
    throws Exception
  {
    StringBuffer sb = new StringBuffer(512);
    // Logs a deletion of the BOM's TBOM_PART_LIST rows, identified by tbom_key, with pid used as
    // both the insert pid and the update pid.
    sb.append("insert into XFR_DELETION_LOG (dstable_name, site_num, key_column, key_value, xfr_insert_pid, xfr_update_pid) ");
    sb.append(" values ( 'TBOM_PART_LIST', ");
    sb.append(siteNum);
    sb.append(", 'tbom_key', ");
    sb.append(tbomKey);
    sb.append(", ");
    sb.append(pid);
    sb.append(", ");
    sb.append(pid);
    sb.append(" )");
    fixDbc.batchUpdateStmt(sb.toString());
  }

  private void updateTBPLAsInserts(DBConnectionAdmin fixDbc, long tbomKey, int pid)
    throws Exception
  {
    StringBuffer sb = new StringBuffer(512);
    // Marks every row of the BOM, not only the duplicate, with pid in both columns. The match is
    // on tbom_key alone, without site_num.
    sb.append("update TBOM_PART_LIST set xfr_insert_pid = ");
    sb.append(pid);
    sb.append(", xfr_update_pid = ");
    sb.append(pid);
    sb.append(" where tbom_key = ");
    sb.append(tbomKey);
    fixDbc.batchUpdateStmt(sb.toString());
  }

  private void updateSpecificTBPLRecord(DBConnectionAdmin fixDbc, long tbplKey, long oldTbplKey, long tbomKey)
  {
    StringBuffer sb = new StringBuffer(512);
    sb.append("update TBOM_PART_LIST set tbom_part_list_key = ");
    sb.append(tbplKey);
    // The old key alone matches several rows, so tbom_key picks out the one being renumbered.
    sb.append(" where tbom_part_list_key = ");
    sb.append(oldTbplKey);
    sb.append(" and tbom_key = ");
    sb.append(tbomKey);
    fixDbc.batchUpdateStmt(sb.toString());
  }

  private void updateCP(DBConnectionAdmin fixDbc, long tbplKey, long oldTbplKey, long tobjKey, int pid)
  {
    StringBuffer sb = new StringBuffer(512);
    sb.append("update CONSUMED_PART set tbom_part_list_key = ");
    sb.append(tbplKey);
    sb.append(", xfr_update_pid = ");
    sb.append(pid);
    // tobj_key selects this BOM's consumed parts, because consumed parts of the other duplicate
    // share the old key.
    sb.append(" where tobj_key = ");
    sb.append(tobjKey);
    sb.append(" and tbom_part_list_key = ");
    sb.append(oldTbplKey);
    fixDbc.batchUpdateStmt(sb.toString());
  }


  /**
   * getAvgNumOfBomItemsPerBom
   *
   * Retrieves from TBOM_PART_LIST average number of BOM items
   * per top level BOM and returns it.
   *
   */
  @Override
  protected int getAvgNumOfBomItemsPerBom()
    throws Exception
  {
    int rval = -1;
    StringBuffer sb = new StringBuffer(512);
    // Averages the per-BOM row counts; three BOMs with 2 items each give 2. An aggregate without
    // GROUP BY returns one row, and getInt reads SQL NULL from an empty table as 0.
    sb.append("select avg(theCount) from ( ");
    sb.append("select tbom_key, count(*) as theCount from TBOM_PART_LIST ");
    sb.append("group by tbom_key ) t");
    ResultSet rs = dbc.executeQuery(sb.toString());
    while(rs.next())
    {
      rval = rs.getInt(1);
    }
    DBExecute.closeResultSet(rs);
    return(rval);
  }


  /**
   * getAvgNumOfBomItemsPerPID
   *
   * Retrieves from TBOM_PART_LIST average number of BOM items
   * per xfr_update_pid and returns it.
   */
  @Override
  protected int getAvgNumOfBomItemsPerPID()
    throws Exception
  {
    int rval = -1;
    StringBuffer sb = new StringBuffer(512);
    // Uses the same averaging grouped by xfr_update_pid, and SQL places rows with a NULL pid in
    // one group.
    sb.append("select avg(theCount) from ( ");
    sb.append("select xfr_update_pid, count(*) as theCount from TBOM_PART_LIST ");
    sb.append("group by xfr_update_pid ) t");
    ResultSet rs = dbc.executeQuery(sb.toString());
    while(rs.next())
    {
      rval = rs.getInt(1);
    }
    DBExecute.closeResultSet(rs);
    return(rval);
  }


  /**
   * getCurrentPid
   *
   * Returns the current PID of the production database
   * (usage type 1). In any other database it throws an exception.
   *
   */
  @Override
  protected int getCurrentPid()
    throws Exception
  {
    int rval = 0;
    // Usage type 1 is treated as production; any other usage type throws instead of reading a PID.
    if(dbc.getDbUsageType() == 1)
    {
      rval = CommonHelperUtils.getCurrentPid(dbc);
    }
    else
    {
      throw new Exception("Attempting to retrieve current PID in a non-production database.");
    }
    return(rval);
  }

}
