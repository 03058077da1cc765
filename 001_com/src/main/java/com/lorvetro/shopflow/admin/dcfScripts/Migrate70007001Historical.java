/*
 * Supplies the historical-database hooks that Migrate70007001Base's duplicate-key repair calls.
 * Detection counts (tbom_part_list_key, site_num) groups in TBOM_PART_LIST that have more than one
 * row. Each row the base loop flags is renumbered to a negative key, starting at -1 and counting
 * down. Every renumbered row queues two batched updates on fixDbc: one moves the TBOM_PART_LIST
 * row and one moves the matching CONSUMED_PART rows to the same new key. It reports that count so
 * the base can decide when to flush. Key persistence and pid tracking are no-ops here, and
 * debugPopulateTBPLAndCP rebuilds both tables with a small fixture holding one duplicated key per
 * site.
 */
package com.lorvetro.shopflow.admin.dcfScripts;

import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBExecute;

import java.sql.ResultSet;

/**
 * Migrate70007001 class for Historical DB.
 */
public class Migrate70007001Historical extends Migrate70007001Base
{
  //================================================================================
  //    Methods
  //================================================================================
  /**
   * returns true if the PTR #22512 has taken place in the database
   * (there are duplicates tbom_part_list_key values in TBOM_PART_LIST)
   *
   */
  @Override
  protected boolean detectPTR22512Problem() throws Exception
  {
    // Stays false when the count is zero. The count is of duplicated groups, not of surplus rows,
    // so the fixture's shared key 20 at site 2 and again at site 3 gives 2.
    boolean tbplDuplicatesExist = false;

    // look for group by unique on tbom_part_list_key and site num -- anything greater than 1
    //  identifies a bad case
    String s = "select count(*) from " +
                  "( select tbom_part_list_key, site_num " +
                    "from TBOM_PART_LIST group by tbom_part_list_key, site_num " +
                        "having count(*) > 1 ) t";

    ResultSet rs = dbc.executeQuery(s);

    // A count(*) query answers with one row; if none comes back the method throws rather than
    // report that no duplicates exist.
    if (rs.next())
    {
      if (rs.getInt(1) > 0)
      {
        tbplDuplicatesExist = true;
      }
    }
    else
    {
      throw new Exception("Exception determining if duplicate tbom_part_list_key values exist.");
    }

    DBExecute.closeResultSet(rs);

    return tbplDuplicatesExist;
  }

  @Override
  protected void debugPopulateTBPLAndCP() throws Exception
  {
    String timeFunc = null;

    // Both time columns take the current server time, using SYSDATE on Oracle and getdate() on SQL
    // Server; timeVals is spliced in as two literal SQL expressions.
    if (dbc.isOracleServer())
    {
      timeFunc = "SYSDATE";
    }
    else if (dbc.isSQLServer())
    {
      timeFunc = "getdate()";
    }

    String timeVals = timeFunc + ", " + timeFunc;

    // TBPL contains a foreign key to TBOM... that table should get some populating as well
    String tbplHead = "insert into TBOM_PART_LIST (tbom_part_list_key, site_num, tbom_key, part_key, " +
                                                  "tobj_key, tobj_type, status, consumption_type, " +
                                                  "creation_time, last_modified_time, " +
                                                  "tbom_reference_designator_key, " +
                                                  "enforce_effective_consumption, " +
                                                  "trx_id, bom_item_name, decimal_scale, " +
                                                  "processing_type, max_percent_enforcement_type, " +
                                                  "replacement_type, part_association_type, " +
                                                  "alternate_change_flag)";

    String cpHead = "insert into CONSUMED_PART (consumed_part_key, site_num, tobj_type, tobj_key, " +
                                               "creation_time, last_modified_time, status, " +
                                               "tbom_part_list_key, consumption_type, trx_id, " +
                                               "creator_name, last_modifier_name, " +
                                               "tbom_alternate_bom_item_key, scaled_quantity, " +
                                               "quantity)";

    // CONSUMED_PART is cleared first because its tbom_part_list_key refers to TBOM_PART_LIST rows.
    dbc.execute("delete from CONSUMED_PART");
    dbc.execute("delete from TBOM_PART_LIST");

    // siteNum\ 2        tbomKey\ 100  tbomPartListKey\ 10   objKey\ 1000
    String v = " values (10, 2, 100, 1, 1000, 'Unit', 'status', 'consType', " + timeVals + ", -1, 0, " +
                                      "'trxId', 'bomItem1', 5, 0, 0, 0, 0, 0)";
    dbc.execute(tbplHead + v);

    // siteNum\ 2        tbomKey\ 100  tbomPartListKey\ 11   objKey\ 1000
    v = " values (11, 2, 100, 2, 1000, 'Unit', 'status', 'consType', " + timeVals + ", -1, 0, " +
                  "'trxId', 'bomItem2', 5, 0, 0, 0, 0, 0)";
    dbc.execute(tbplHead + v);

    // siteNum\ 2            cpKey\ 10000        objKey\ 1000       tbomPartListKey\ 10
    v = " values (10000, 2, 'Unit', 1000, " + timeVals + ", 'status', 10, 1, 'trxId', " +
                          "'cName', 'lmName', -1, 1.0, 1.0)";
    dbc.execute(cpHead + v);

    // siteNum\ 2           cpKey\ 10001       objKey\ 1000         tbomPartListKey\ 10
    v = " values (10001, 2, 'Unit', 1000, " + timeVals + ", 'status', 10, 1, 'trxId', " +
                          "'cName', 'lmName', -1, 1.0, 1.0)";
    dbc.execute(cpHead + v);

    // siteNum\ 2           cpKey\ 10002       objKey\ 1000         tbomPartListKey\ 11
    v = " values (10002, 2, 'Unit', 1000, " + timeVals + ", 'status', 11, 1, 'trxId', " +
                          "'cName', 'lmName', -1, 1.0, 1.0)";
    dbc.execute(cpHead + v);

    // siteNum\ 2        tbomKey\ 101  tbomPartListKey\ 20    objKey\ 1001
    v = " values (20, 2, 101, 1, 1001, 'Unit', 'status', 'consType', " + timeVals + ", -1, 0, " +
                                      "'trxId', 'bomItem1', 5, 0, 0, 0, 0, 0)";
    dbc.execute(tbplHead + v);

    // siteNum\ 2        tbomKey\ 101  tbomPartListKey\ 21    objKey\ 1001
    v = " values (21, 2, 101, 2, 1001, 'Unit', 'status', 'consType', " + timeVals + ", -1, 0, " +
                                      "'trxId', 'bomItem2', 5, 0, 0, 0, 0, 0)";
    dbc.execute(tbplHead + v);

    // siteNum\ 2        tbomKey\ 102  tbomPartListKey\ 20    objKey\ 1002
    v = " values (20, 2, 102, 1, 1002, 'Unit', 'status', 'consType', " + timeVals + ", -1, 0, " +
                                      "'trxId', 'bomItem1', 5, 0, 0, 0, 0, 0)";
    // Reuses key 20 at site 2 with a higher tbom_key, producing the duplicate group the repair
    // targets. min(tbom_key) is 101, so this tbom_key 102 row is the one that gets renumbered.
    dbc.execute(tbplHead + v);

    // siteNum\ 2        tbomKey\ 102  tbomPartListKey\ 22    objKey\ 1002
    v = " values (22, 2, 102, 2, 1002, 'Unit', 'status', 'consType', " + timeVals + ", -1, 0, " +
                                      "'trxId', 'bomItem2', 5, 0, 0, 0, 0, 0)";
    dbc.execute(tbplHead + v);

    // siteNum\ 2           cpKey\ 20000        objKey\ 1001       tbomPartListKey\ 20
    v = " values (20000, 2, 'Unit', 1001, " + timeVals + ", 'status', 20, 1, 'trxId', " +
                          "'cName', 'lmName', -1, 1.0, 1.0)";
    dbc.execute(cpHead + v);

    // siteNum\ 2           cpKey\ 20001       objKey\ 1001         tbomPartListKey\ 20
    v = " values (20001, 2, 'Unit', 1001, " + timeVals + ", 'status', 20, 1, 'trxId', " +
                          "'cName', 'lmName', -1, 1.0, 1.0)";
    dbc.execute(cpHead + v);

    // siteNum\ 2           cpKey\ 20002       objKey\ 1002       tbomPartListKey\ 20
    v = " values (20002, 2, 'Unit', 1002, " + timeVals + ", 'status', 20, 1, 'trxId', " +
                          "'cName', 'lmName', -1, 1.0, 1.0)";
    // These two rows point at key 20 but belong to tobj_key 1002, the object of the duplicate row,
    // so the repair moves them along with it. Rows 20000 and 20001, under tobj_key 1001, keep key
    // 20.
    dbc.execute(cpHead + v);

    // siteNum\ 2           cpKey\ 20003       objKey\ 1002         tbomPartListKey\ 20
    v = " values (20003, 2, 'Unit', 1002, " + timeVals + ", 'status', 20, 1, 'trxId', " +
                          "'cName', 'lmName', -1, 1.0, 1.0)";
    dbc.execute(cpHead + v);

    // siteNum\ 3        tbomKey\ 100  tbomPartListKey\ 10   objKey\ 1000
    v = " values (10, 3, 100, 1, 1000, 'Unit', 'status', 'consType', " + timeVals + ", -1, 0, " +
                                      "'trxId', 'bomItem1', 5, 0, 0, 0, 0, 0)";
    // The same set is repeated for site 3. Because duplicates are grouped by key and site_num, it
    // forms a second, separate group, and the base's order by site_num then key handles it after
    // site 2.
    dbc.execute(tbplHead + v);

    // siteNum\ 3        tbomKey\ 100  tbomPartListKey\ 11   objKey\ 1000
    v = " values (11, 3, 100, 2, 1000, 'Unit', 'status', 'consType', " + timeVals + ", -1, 0, " +
                  "'trxId', 'bomItem2', 5, 0, 0, 0, 0, 0)";
    dbc.execute(tbplHead + v);

    // siteNum\ 3            cpKey\ 10000        objKey\ 1000       tbomPartListKey\ 10
    v = " values (10000, 3, 'Unit', 1000, " + timeVals + ", 'status', 10, 1, 'trxId', " +
                          "'cName', 'lmName', -1, 1.0, 1.0)";
    dbc.execute(cpHead + v);

    // siteNum\ 3           cpKey\ 10001       objKey\ 1000         tbomPartListKey\ 10
    v = " values (10001, 3, 'Unit', 1000, " + timeVals + ", 'status', 10, 1, 'trxId', " +
                          "'cName', 'lmName', -1, 1.0, 1.0)";
    dbc.execute(cpHead + v);

    // siteNum\ 3           cpKey\ 10002       objKey\ 1000         tbomPartListKey\ 11
    v = " values (10002, 3, 'Unit', 1000, " + timeVals + ", 'status', 11, 1, 'trxId', " +
                          "'cName', 'lmName', -1, 1.0, 1.0)";
    dbc.execute(cpHead + v);

    // siteNum\ 3        tbomKey\ 101  tbomPartListKey\ 20    objKey\ 1001
    v = " values (20, 3, 101, 1, 1001, 'Unit', 'status', 'consType', " + timeVals + ", -1, 0, " +
                                      "'trxId', 'bomItem1', 5, 0, 0, 0, 0, 0)";
    dbc.execute(tbplHead + v);

    // siteNum\ 3        tbomKey\ 101  tbomPartListKey\ 21    objKey\ 1001
    v = " values (21, 3, 101, 2, 1001, 'Unit', 'status', 'consType', " + timeVals + ", -1, 0, " +
                                      "'trxId', 'bomItem2', 5, 0, 0, 0, 0, 0)";
    dbc.execute(tbplHead + v);

    // siteNum\ 3        tbomKey\ 102  tbomPartListKey\ 20    objKey\ 1002
    v = " values (20, 3, 102, 1, 1002, 'Unit', 'status', 'consType', " + timeVals + ", -1, 0, " +
                                      "'trxId', 'bomItem1', 5, 0, 0, 0, 0, 0)";
    dbc.execute(tbplHead + v);

    // siteNum\ 3        tbomKey\ 102  tbomPartListKey\ 22    objKey\ 1002
    v = " values (22, 3, 102, 2, 1002, 'Unit', 'status', 'consType', " + timeVals + ", -1, 0, " +
                                      "'trxId', 'bomItem2', 5, 0, 0, 0, 0, 0)";
    dbc.execute(tbplHead + v);

    // siteNum\ 3           cpKey\ 20000        objKey\ 1001       tbomPartListKey\ 20
    v = " values (20000, 3, 'Unit', 1001, " + timeVals + ", 'status', 20, 1, 'trxId', " +
                          "'cName', 'lmName', -1, 1.0, 1.0)";
    dbc.execute(cpHead + v);

    // siteNum\ 3           cpKey\ 20001       objKey\ 1001         tbomPartListKey\ 20
    v = " values (20001, 3, 'Unit', 1001, " + timeVals + ", 'status', 20, 1, 'trxId', " +
                          "'cName', 'lmName', -1, 1.0, 1.0)";
    dbc.execute(cpHead + v);

    // siteNum\ 3           cpKey\ 20002       objKey\ 1002       tbomPartListKey\ 20
    v = " values (20002, 3, 'Unit', 1002, " + timeVals + ", 'status', 20, 1, 'trxId', " +
                          "'cName', 'lmName', -1, 1.0, 1.0)";
    dbc.execute(cpHead + v);

    // siteNum\ 3           cpKey\ 20003       objKey\ 1002         tbomPartListKey\ 20
    v = " values (20003, 3, 'Unit', 1002, " + timeVals + ", 'status', 20, 1, 'trxId', " +
                          "'cName', 'lmName', -1, 1.0, 1.0)";
    dbc.execute(cpHead + v);
  }

  /**
   * With the base loop, the first bad row gets -1 and later ones get -2, -3 and so on. In the
   * fixture, the site 2 row with tbom_key 102 gets -1 and the site 3 one gets -2.
   */
  @Override
  protected long getTBPLKeyInitialValue() throws Exception
  {
    return -1L;
  }

  /**
   * Left empty because the sequence always restarts at the constant -1, so the final value the
   * base passes in has no further use.
   */
  @Override
  protected void saveTBPLKeyFinalValue(long newTbplKey) throws Exception
  {
    // unnecessary in historical database
  }

  /**
   * The pre-decrement returns the lowered value, so -1 gives -2.
   */
  @Override
  protected long nextTBPLKeyValue(long currTbplKeyVal) throws Exception
  {
    // repaired keys count downwards from -1 in a historical db
    return --currTbplKeyVal;
  }

  /**
   * Queues the TBOM_PART_LIST and CONSUMED_PART updates for one bad row without executing them.
   * The returned 2 feeds the base's numStatements, which is flushed once it exceeds 20. A batch
   * therefore runs after every eleventh row (22 statements) and again after each duplicate group.
   */
  @Override
  protected int repairDataForOneTBPLRecord(DBConnectionAdmin fixDbc,
                                           long newTblpKeyVal,
                                           long tbplKeyVal_to_fix,
                                           long tbom_key_toKeep,
                                           long tobj_key,
                                           int siteNum,
                                           int pid)
    throws Exception
  {
    updateSpecificTBPLRecord(fixDbc, newTblpKeyVal, tbplKeyVal_to_fix, tbom_key_toKeep, siteNum);

    updateCP(fixDbc, newTblpKeyVal, tbplKeyVal_to_fix, tobj_key, siteNum);

    // number of statements added to the batch
    return 2;
  }

  //
  // update the keys
  //
  private void updateSpecificTBPLRecord(DBConnectionAdmin fixDbc,
                                          long newTblpKeyVal,
                                          long oldTbplKeyVal,
                                          long tbom_key_toKeep,
                                          int siteNum)

  {
    // add the update to the batch here
    StringBuffer sb = new StringBuffer(512);

    // Narrows by key, tbom_key and site_num, so only the row whose tbom_key was passed in changes;
    // the other row sharing the old key at that site keeps it. The base loop passes the tbom_key
    // of the row it is renumbering.
    sb.append("update TBOM_PART_LIST set tbom_part_list_key = ");
    sb.append(newTblpKeyVal);
    sb.append(" where tbom_part_list_key = ");
    sb.append(oldTbplKeyVal);
    sb.append(" and tbom_key = ");
    sb.append(tbom_key_toKeep);
    sb.append(" and site_num = ");
    sb.append(siteNum);

    // Queued on fixDbc; it takes effect only when the base calls DBExecute.executeBatchStmts.
    fixDbc.batchUpdateStmt(sb.toString());
  }

  private void updateCP(DBConnectionAdmin fixDbc,
                        long newTblpKeyVal,
                        long oldTbplKeyVal,
                        long tobj_key,
                        int siteNum)

  {
    // add the update to the batch here
    StringBuffer sb = new StringBuffer(512);

    // Matches consumed parts by tobj_key as well as old key and site, since the CONSUMED_PART
    // update has no tbom_key to narrow on. In the fixture, new key -1 at site 2 reaches only cpKey
    // 20002 and 20003 (tobj_key 1002).
    sb.append("update CONSUMED_PART set tbom_part_list_key = ");
    sb.append(newTblpKeyVal);
    sb.append(" where tobj_key = ");
    sb.append(tobj_key);
    sb.append(" and tbom_part_list_key = ");
    sb.append(oldTbplKeyVal);
    sb.append(" and site_num = ");
    sb.append(siteNum);

    fixDbc.batchUpdateStmt(sb.toString());
  }

  // stubs for the historical script -- pid handling is not used here
  @Override
  protected int getAvgNumOfBomItemsPerBom() throws Exception
  {
    // Returning 0 makes the base add 0 to affectedBomItems on each row, and since 0 > 0 is false
    // the pid never advances.
    return 0;
  }
  @Override
  protected int getAvgNumOfBomItemsPerPID() throws Exception
  {
    return 0;
  }
  @Override
  protected int getCurrentPid() throws Exception
  {
    // The base starts from this pid, so every repair call receives 0, which
    // repairDataForOneTBPLRecord here ignores.
    return 0;
  }
}
