package com.lorvetro.shopflow.admin.dcfScripts;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBConnectionFactory;
import com.lorvetro.common.db.agent.DBExecute;

import java.sql.ResultSet;

/**
 * Runs the PTR #22512 repair before the command script, and only when duplicate tbom_part_list_key
 * values are found.
 */
public abstract class Migrate70007001Base extends CommandFileHelper
{
  @Override
  public void preCommandScript() throws Exception
  {
    super.preCommandScript();

    // Detection comes first, so the key sequence, temp table and extra connections are touched
    // only when duplicates exist.
    if (detectPTR22512Problem())
    {
      repairPTR22512Data();
    }
  }

  //================================================================================
  //      Abstract:  database specific methods
  //================================================================================
  /**
   * returns true if the PTR #22512 has taken place in the database
   * (there are duplicates tbom_part_list_key values in TBOM_PART_LIST)
   *
   */
  protected abstract boolean detectPTR22512Problem() throws Exception;

  /**
   * Fills TBOM_PART_LIST and CONSUMED_PART with a small sample that contains duplicates, for
   * trying out the repair.
   */
  protected abstract void debugPopulateTBPLAndCP() throws Exception;

  /**
   * First key given to a repaired TBOM_PART_LIST row; it is asked for only after the first
   * duplicate row is read.
   */
  protected abstract long getTBPLKeyInitialValue() throws Exception;

  /**
   * Receives the next unused key after the last repaired row.
   */
  protected abstract void saveTBPLKeyFinalValue(long newTbplKeyVal) throws Exception;
  /**
   * Returns the key after currTbplKeyVal; each repaired row must get a different key.
   */
  protected abstract long nextTBPLKeyValue(long currTbplKeyVal) throws Exception;

  /**
   * Adds the statements for one repaired row to the fixDbc batch and returns how many it added, so
   * the caller can decide when to flush.
   */
  protected abstract int repairDataForOneTBPLRecord(DBConnectionAdmin fixDbc,
                                                    long newTblpKeyVal,
                                                    long tbplKeyVal_to_fix,
                                                    long tbom_key_toKeep,
                                                    long tobj_key,
                                                    int siteNum,
                                                    int pid)
    throws Exception;

  /**
   * Average BOM item count per BOM; each repaired row adds this much to the count that decides
   * when pid advances.
   */
  protected abstract int getAvgNumOfBomItemsPerBom()
    throws Exception;

  // average number of BOM items that fit into one pid
  protected abstract int getAvgNumOfBomItemsPerPID()
    throws Exception;

  /**
   * Starting pid; the repair loop raises it as repaired rows build up.
   */
  protected abstract int getCurrentPid() 
    throws Exception;

  //================================================================================
  //    Methods
  //================================================================================
  /**
   * Repairs the data corruption caused by PTR #22512.
   *
   * Data Corruption Issue:
   *
   * PTR #22512 causes duplicate tbom_part_list_key values to be inserted
   * into TBOM_PART_LIST. The tbom_part_list_key is used as a foreign key in
   * CONSUMED_PART as well. Data therefore must be corrected by updating both
   * TBOM_PART_LIST and CONSUMED_PART accordingly.
   *
   * The approach being taken here is to:
   *
   * 0) detect if the data corruption problem exists
   * 1) utilize the unique tbom_part_list/site_num pair to know which TBOM_PART_LIST
   *     records are guilty
   * 2) repair the new TBOM_PART_LIST entries and set them to a range that is currently
   *     untouched
   * 3) update the tbom_part_list_key of the affected CONSUMED_PART rows accordingly
   */
  private void repairPTR22512Data() throws Exception
  {
    // -1 marks the values as not yet set
    long oldTbplKey     = -1L;
    long tbomKey        = -1L;
    long tobjKey        = -1L;
    long tbplKey        = -1L;

    int  siteNum        = -1;

    int  numStatements                = 0;
    int  avgNumOfBomItemsPerTBOM      = 0;
    int  avgNumOfBomItemsPerExtract   = 0;
    int  affectedBomItems             = 0;

    // pid is passed to every repaired row and goes up by one whenever the affected item count
    // passes the per-pid average.
    int pid = getCurrentPid();

    ResultSet rsBadTBPLRows = null;

    // DBConnection to update necessary fields... commands added to batch as they are generated
    DBConnectionAdmin fixDbc = DBConnectionFactory.openAdminConnection(dbc.getDbUsageType(), dbc.getDbUrl());

    // separate connection for reading the bad rows while the duplicate list is still open on dbc
    DBConnectionAdmin tbplQueryDbc = DBConnectionFactory.openAdminConnection(dbc.getDbUsageType(), dbc.getDbUrl());

    String qBadTBPLRows = null;

    // list of definite bom_part_list_key duplicates: tbom_part_list_key, min_tbom_key, site_num
    ResultSet rsProblemTBPLKeyValues = generateDupTBPLKeyList();

    //
    // Fix the Data and drop the duplicate list
    //
    while (rsProblemTBPLKeyValues.next())
    {
      // initial setup happens only once a duplicate has been found
      if (tbplKey == -1L)
      {
        // Setup happens only if the duplicate list returns at least one row, so an empty list
        // never reads the key sequence.
        tbplKey                  = getTBPLKeyInitialValue();
        avgNumOfBomItemsPerTBOM  = getAvgNumOfBomItemsPerBom();
        avgNumOfBomItemsPerExtract = getAvgNumOfBomItemsPerPID();
      }

      // select all bad TBPL rows for the specific tbom_part_list_key, min_tbom_key, site_num triplet
      // presume for this combination, all non-min_tbom_key records need to be cleaned up
      qBadTBPLRows = selectBadTBPLRows(rsProblemTBPLKeyValues.getLong(1),
                                       rsProblemTBPLKeyValues.getLong(2),
                                       rsProblemTBPLKeyValues.getInt(3));

      // Uses its own connection because rsProblemTBPLKeyValues is still open on dbc.
      rsBadTBPLRows = tbplQueryDbc.executeQuery(qBadTBPLRows);

      while (rsBadTBPLRows.next())
      {
        oldTbplKey  = rsBadTBPLRows.getLong(1);
        tbomKey     = rsBadTBPLRows.getLong(2);
        tobjKey     = rsBadTBPLRows.getLong(3);
        siteNum     = rsBadTBPLRows.getInt(4);

        // tbplKey should be unique per db
        numStatements += repairDataForOneTBPLRecord(fixDbc, tbplKey, oldTbplKey, tbomKey, tobjKey, siteNum, pid);

        // Advanced after every repaired row, so no two repaired rows share a new key.
        tbplKey = nextTBPLKeyValue(tbplKey);

        // arbitrary batch size. since this query can potentially 
        //  grab several thousand records, the batching will have to happen within
        //  the resultset loop and again at the end 
        if (numStatements > 20)
        {
          // The counter goes back to zero only when the batch is sent, so it always matches the
          // statements waiting in fixDbc.
          numStatements = 0;
          DBExecute.executeBatchStmts(fixDbc);
        }

        // advance to the next pid once the affected BOM items exceed
        //  the average number of BOM items per pid
        affectedBomItems += avgNumOfBomItemsPerTBOM;
        // Each repaired row counts as a whole BOM. For example, with 10 items per BOM and 35 per
        // pid, the fourth row brings the count to 40, which is over 35, so pid goes up by one and
        // the count restarts at 0.
        if (affectedBomItems > avgNumOfBomItemsPerExtract)
        {
          affectedBomItems = 0;
          ++pid;
        }
      }

      // Sends what is left for this duplicate group before its result set is closed, so no group's
      // updates wait on the next group.
      DBExecute.executeBatchStmts(fixDbc);

      DBExecute.closeResultSet(rsBadTBPLRows);

    }  // while (rsProblemTBPLKeyValues.next

    // After the loop, tbplKey is the next unused value. If no row was repaired, it is still -1.
    DBExecute.closeResultSet(rsProblemTBPLKeyValues);

    // save the next TBPL key value
    saveTBPLKeyFinalValue(tbplKey);

    // drop the dup list
    dropDupTBPLKeyList();
  }

  /**
   * Builds PTR22583_DUP_TBPL_KEY with one row per duplicated tbom_part_list_key/site_num pair and
   * returns those rows ordered by site_num, then key.
   */
  private ResultSet generateDupTBPLKeyList() throws Exception
  {
    String s = null;

    // drop the temp table if it is left over
    dropDupTBPLKeyList();

    // initialize results
    if (dbc.isSQLServer())
    {
      // Column types are given per database: SQL Server and Oracle have their own create
      // statements.
      s = "create table PTR22583_DUP_TBPL_KEY ( tbom_part_list_key bigint not null, " +
                                                          "min_tbom_key bigint not null, " +
                                                          "site_num int not null )";
    }
    else if (dbc.isOracleServer())
    {
      s = "create table PTR22583_DUP_TBPL_KEY ( tbom_part_list_key NUMBER(19,0) not null, " +
                                                          "min_tbom_key NUMBER(19,0) not null, " +
                                                          "site_num NUMBER(10,0) not null )";
    }

    dbc.execute(s);

    // ok to do a group by on the tpbl_key/site_num combination, because the select will
    //  exclude duplicates based on the group by function
    s = "insert into PTR22583_DUP_TBPL_KEY(tbom_part_list_key, min_tbom_key, site_num) " +
              "select tbom_part_list_key, min(tbom_key), site_num " +
                "from TBOM_PART_LIST group BY tbom_part_list_key, site_num having count(*)>=2";

    // Only pairs that occur at least twice go in. min(tbom_key) marks the row that keeps its
    // current key.
    dbc.execute(s);

    // create the index on tbom_part_list_key
    s = "create index PTR22583_DUP_TBPL_KEY_IDX on PTR22583_DUP_TBPL_KEY ( tbom_part_list_key )";

    dbc.execute(s);

    // The result set stays open on dbc for the whole repair loop.
    s = "select tbom_part_list_key, min_tbom_key, site_num from PTR22583_DUP_TBPL_KEY order by 3, 1";

    return dbc.executeQuery(s);
  }

  /**
   * Also called before the table is created, to clear a copy left by an earlier run.
   */
  private void dropDupTBPLKeyList() throws Exception
  {
    // silently drop the temp table
    CommonHelperUtils.dropTableIfPresent(dbc, logger, "PTR22583_DUP_TBPL_KEY");
  }

  /**
   * Selects every row of the pair except the one whose tbom_key is the kept minimum; each selected
   * row gets a new key.
   */
  private String selectBadTBPLRows(long tkplKey, long tbomKey, int siteNum)
  {
    //select the bad data using the min(tbom_key) in the list as the entry that needs to be kept
    String qBadTBPLRowsHead = "select tbom_part_list_key, tbom_key, tobj_key, site_num " +
                                  "from TBOM_PART_LIST where tbom_part_list_key = ";

    StringBuffer qBadTBPLRows = new StringBuffer(1024);

    qBadTBPLRows.append(qBadTBPLRowsHead);
    qBadTBPLRows.append(tkplKey);
    qBadTBPLRows.append(" and tbom_key <> ");
    qBadTBPLRows.append(tbomKey);
    qBadTBPLRows.append(" and site_num = ");
    qBadTBPLRows.append(siteNum);

    return qBadTBPLRows.toString();
  }

}
