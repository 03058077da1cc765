/*
 * Runs data-migration steps for BOM, lot, consumed-part and reference-designator tables, plus
 * private methods that seed small fixtures for trying those steps. The inherited dbc connection
 * and logger are the shared state: most steps open extra admin connections with dbc's usage type
 * and URL and close them when done. The default-value steps build an update head and hand it to
 * CommonHelperUtils.executeHAUpdate with a key column and commit size. recreateTBOMSequence
 * restarts the sequence from the largest key in TBOM_REFERENCE_DESIGNATOR, so it reflects the keys
 * copied by segregateReferenceDesignators only when run after it.
 */
package com.lorvetro.shopflow.admin.dcfScripts.oracle.active.patches;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBConnectionFactory;
import com.lorvetro.common.db.agent.DBExecute;
import com.lorvetro.shopflow.admin.dcfScripts.CommonHelperUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class Migrate61247000
  extends CommandFileHelper
{
  public Migrate61247000() {}
  
  /**
   * Adds no work of its own to the inherited pre-command hook; it only delegates.
   */
  public void preCommandScript()
    throws Exception
  {
    super.preCommandScript();
  }
  
  /**
   * Seeds test rows for one table name. "BOM_PART_LIST" replaces BOM and BOM_PART_LIST with BOM 10
   * and three items keyed -1 to -3. "TBOM_PART_LIST" rebuilds TBOM from BOM and copies every
   * build-time item into TBOM_PART_LIST. Any other name does nothing. The second form reads the
   * rows of the first, so call it with "BOM_PART_LIST" first.
   */
  private void debugPopulateBOMAndBomItems(String tableName)
    throws Exception
  {
    String sql = null;
    if (tableName.equals("BOM_PART_LIST"))
    {
      dbc.execute("delete from BOM");
      
      sql = "INSERT INTO BOM(bom_key, site_num, bom_name, bom_revision, description, category, image_key, inst_list_key, bom_type, creator_key, creation_time, last_modifier_key, last_modified_time, uda_0, uda_1, uda_2, uda_3, uda_4, xfr_insert_pid, xfr_update_pid, trx_id) VALUES(10, 2, 'bom', '1', null, null, -1, -1, 'type', 2, sysdate, 2, sysdate, null, null, null, null, null, 2, 2, 'trx_id')";
      dbc.execute(sql);
      
      dbc.execute("delete from " + tableName);
      
      // The three items share bom_key 10 from the row above and reference_designator_key -1, and
      // differ only in key, part number and bom_item_name.
      sql = "INSERT INTO BOM_PART_LIST (bom_part_list_key, site_num, bom_key, part_number, quantity, unit_of_measure, description, category, record_consumption, uda_0, uda_1, uda_2, uda_3, uda_4, xfr_insert_pid, xfr_update_pid, part_revision, reference_designator_key, enforce_effective_consumption, trx_id, last_modified_time, bom_item_name, upper_boundary_quantity, lower_boundary_quantity) VALUES(-1, 2, 10, 'part1', 1.0, 'ea', null, null, 1, null, null, null, null, null, 2, 2, null, -1, 0, 'yo', sysdate, 'bomItem1', null, null)";
      dbc.execute(sql);
      

      sql = "INSERT INTO BOM_PART_LIST (bom_part_list_key, site_num, bom_key, part_number, quantity, unit_of_measure, description, category, record_consumption, uda_0, uda_1, uda_2, uda_3, uda_4, xfr_insert_pid, xfr_update_pid, part_revision, reference_designator_key, enforce_effective_consumption, trx_id, last_modified_time, bom_item_name, upper_boundary_quantity, lower_boundary_quantity) VALUES(-2, 2, 10, 'part2', 1.0, 'ea', null, null, 1, null, null, null, null, null, 2, 2, null, -1, 0, 'yo', sysdate, 'bomItem2', null, null)";
      dbc.execute(sql);
      
      sql = "INSERT INTO BOM_PART_LIST (bom_part_list_key, site_num, bom_key, part_number, quantity, unit_of_measure, description, category, record_consumption, uda_0, uda_1, uda_2, uda_3, uda_4, xfr_insert_pid, xfr_update_pid, part_revision, reference_designator_key, enforce_effective_consumption, trx_id, last_modified_time, bom_item_name, upper_boundary_quantity, lower_boundary_quantity) VALUES(-3, 2, 10, 'part3', 1.0, 'ea', null, null, 1, null, null, null, null, null, 2, 2, null, -1, 0, 'yo', sysdate, 'bomItem3', null, null)";
      dbc.execute(sql);
    }
    else if (tableName.equals("TBOM_PART_LIST"))
    {
      dbc.execute("delete from TBOM");
      
      // Each TBOM row reuses its BOM's key as tbom_key, so the item copy below can keep bom_key as
      // tbom_key; tobj_key is fixed at 1000.
      sql = "INSERT INTO TBOM(tbom_key, site_num, bom_name, bom_revision, tobj_key, tobj_type, bom_type, creation_time, last_modified_time, xfr_insert_pid, xfr_update_pid, trx_id) select bom_key, site_num, bom_name, bom_revision, 1000, 'tobjType', 'bomType', sysdate, sysdate, 2, 2, 'trx_id' from BOM";
      dbc.execute(sql);
      
      // Item keys and names carry over unchanged, while part_key is fixed at 10 and the runtime
      // reference designator at -1.
      sql = "insert into TBOM_PART_LIST (tbom_part_list_key, site_num, tbom_key, part_key, tobj_key, tobj_type, status, consumption_type, creation_time, last_modified_time, tbom_reference_designator_key, enforce_effective_consumption, trx_id, bom_item_name) select bom_part_list_key, site_num, bom_key, 10, 1000, 'tobjType', 'status', 'consType', sysdate, sysdate, -1, 0, 'trx_id', bom_item_name from BOM_PART_LIST";
      dbc.execute(sql);
    }
  }
  
  /**
   * Sets fixed defaults on the new BOM item columns of the given table, using a caller-chosen key
   * column and commit size. The update head has no where clause and is passed whole to
   * CommonHelperUtils.executeHAUpdate.
   */
  public void setDefaultBomItemValues(String tableName, String pkColName, String strCommitSize)
    throws Exception
  {
    // strCommitSize must be a decimal integer such as "500"; null or other text makes
    // Integer.valueOf throw NumberFormatException before any connection is opened.
    int commitSize = Integer.valueOf(strCommitSize).intValue();
    StringBuffer sqlBuilder = new StringBuffer(1024);
    sqlBuilder.append("update ");
    sqlBuilder.append(tableName);
    sqlBuilder.append(" set ");
    sqlBuilder.append("decimal_scale = " + 9 + ", ");
    sqlBuilder.append("max_percent_enforcement_type = " + 0 + ", ");
    sqlBuilder.append("replacement_type = " + 1 + ", ");
    sqlBuilder.append("processing_type = " + 0 + ", ");
    sqlBuilder.append("alternate_change_flag = 0 ");
    // For tableName "BOM_PART_LIST" the head reads "update BOM_PART_LIST set decimal_scale = 9,
    // max_percent_enforcement_type = 0, replacement_type = 1, processing_type = 0,
    // alternate_change_flag = 0 ".
    String uHead = sqlBuilder.toString();
    
    // Uses a second connection with dbc's usage type and URL rather than dbc itself, and closes it
    // once the update returns.
    DBConnectionAdmin dynamicDbc = DBConnectionFactory.openAdminConnection(dbc.getDbUsageType(), 
      dbc.getDbUrl());
    CommonHelperUtils.executeHAUpdate(dynamicDbc, logger, uHead, tableName, pkColName, commitSize);
    dynamicDbc.close();
  }
  
  /**
   * Replaces the contents of LOT with three lots keyed -1 to -3, named 'lot1' to 'lot3', all at
   * site 2 with zero quantities, as input for setDefaultLotValues.
   */
  private void debugPopulateLot() throws Exception
  {
    dbc.execute("delete from LOT");
    
    dbc.execute("INSERT INTO LOT (creation_time, inventory_status, last_modified_time, lot_key, lot_name, mother_lot_key, on_hand_status, order_item_key, order_key, original_lot_type, owner_account_key, quantity_consumed, quantity_sampled, quantity_scrapped_consumed, quantity_serialized, rework_count, rework_flag, site_num, split_parent_lot_key, stand_alone, supplier_account_key, trx_id) values (sysdate, -1, sysdate, -1, 'lot1', -1, 0, -1, -1, 0, 2, 0.0, 0.0, 0.0, 0.0, 0, 0, 2, -1, 0, -1, 'trxid')");
    dbc.execute("INSERT INTO LOT (creation_time, inventory_status, last_modified_time, lot_key, lot_name, mother_lot_key, on_hand_status, order_item_key, order_key, original_lot_type, owner_account_key, quantity_consumed, quantity_sampled, quantity_scrapped_consumed, quantity_serialized, rework_count, rework_flag, site_num, split_parent_lot_key, stand_alone, supplier_account_key, trx_id) values (sysdate, -1, sysdate, -2, 'lot2', -1, 0, -1, -1, 0, 2, 0.0, 0.0, 0.0, 0.0, 0, 0, 2, -1, 0, -1, 'trxid')");
    dbc.execute("INSERT INTO LOT (creation_time, inventory_status, last_modified_time, lot_key, lot_name, mother_lot_key, on_hand_status, order_item_key, order_key, original_lot_type, owner_account_key, quantity_consumed, quantity_sampled, quantity_scrapped_consumed, quantity_serialized, rework_count, rework_flag, site_num, split_parent_lot_key, stand_alone, supplier_account_key, trx_id) values (sysdate, -1, sysdate, -3, 'lot3', -1, 0, -1, -1, 0, 2, 0.0, 0.0, 0.0, 0.0, 0, 0, 2, -1, 0, -1, 'trxid')");
  }
  
  /**
   * Follows the same pattern as setDefaultBomItemValues, with lot_key fixed as the key column, and
   * sets the three output_lot reference columns to -1.
   */
  public void setDefaultLotValues(String tableName, String strCommitSize)
    throws Exception
  {
    int commitSize = Integer.valueOf(strCommitSize).intValue();
    String pkColName = "lot_key";
    
    StringBuffer sqlBuilder = new StringBuffer(1024);
    sqlBuilder.append("update ");
    sqlBuilder.append(tableName);
    sqlBuilder.append(" set ");
    sqlBuilder.append("output_lot_tbom_part_list_key = -1, ");
    sqlBuilder.append("output_lot_parent_lot_key = -1, ");
    sqlBuilder.append("output_lot_source_lot_key = -1 ");
    String uHead = sqlBuilder.toString();
    
    DBConnectionAdmin dynamicDbc = DBConnectionFactory.openAdminConnection(dbc.getDbUsageType(), dbc.getDbUrl());
    CommonHelperUtils.executeHAUpdate(dynamicDbc, logger, uHead, tableName, pkColName, commitSize);
    dynamicDbc.close();
  }
  
  /**
   * Restarts DS_TBOM_SEQ one past the largest key in TBOM_REFERENCE_DESIGNATOR. A largest key of
   * 57 gives a start of 58, and an empty table gives 2 because nvl turns the null max into 1.
   */
  public void recreateTBOMSequence()
    throws Exception
  {
    String sql = "select nvl(max(tbom_reference_designator_key), 1) from TBOM_REFERENCE_DESIGNATOR";
    ResultSet rs = dbc.executeQuery(sql);
    long startVal = -1L;
    if (rs.next()) {
      startVal = rs.getLong(1);
    }
    DBExecute.closeResultSet(rs);
    
    // A max of zero or below, or no row at all, leaves startVal at or below 0 and throws before
    // the drop, so the existing sequence is left as it was.
    if (startVal <= 0L) {
      throw new Exception("Error re-creating DS_TBOM_SEQ.");
    }
    // The drop must come first because the sequence is recreated under the same name.
    sql = "drop sequence DS_TBOM_SEQ";
    dbc.execute(sql);
    
    startVal += 1L;
    sql = "create sequence DS_TBOM_SEQ start with " + 
    
      Long.toString(startVal) + " increment by 1";
    
    dbc.execute(sql);
  }
  
  /**
   * Builds a fixture for segregateReferenceDesignators. Two runtime items point at designator 100,
   * one build-time item points at 101, and both designator rows are inserted. Key 100 is positive
   * in TBOM_PART_LIST, so the segregation copies and deletes it, while 101 is not picked up from
   * these rows.
   */
  private void debugPopulateRefernceDesignators()
    throws Exception
  {
    dbc.execute("delete from TBOM_PART_LIST");
    dbc.execute("delete from REFERENCE_DESIGNATOR");
    dbc.execute("delete from BOM_PART_LIST");
    String sql = "insert into TBOM_PART_LIST (tbom_part_list_key, site_num, tbom_key, part_key, tobj_key, tobj_type, status, consumption_type, creation_time, last_modified_time , tbom_reference_designator_key, enforce_effective_consumption, trx_id, bom_item_name) values ( -1, 2, 10, 11, 12, 'TobjType', 'Status', 'ConsType', sysdate, sysdate, 100, 0, 'trx_id', 'bomItem1' )";
    dbc.execute(sql);
    sql = "insert into TBOM_PART_LIST (tbom_part_list_key, site_num, tbom_key, part_key, tobj_key, tobj_type, status, consumption_type, creation_time, last_modified_time , tbom_reference_designator_key, enforce_effective_consumption, trx_id, bom_item_name) values ( -2, 2, 13, 11, 14, 'TobjType', 'Status', 'ConsType', sysdate, sysdate, 100, 0, 'trx_id', 'bomItem1')";
    dbc.execute(sql);
    
    dbc.execute("delete from BOM");
    sql = "INSERT INTO BOM(bom_key, site_num, bom_name, bom_revision, bom_type, creator_key, creation_time, last_modifier_key, last_modified_time, trx_id) VALUES (200, 2, 'bom', '1', 'type', 2, sysdate, 2, sysdate, 'trx_id')";
    dbc.execute(sql);
    sql = "insert into BOM_PART_LIST (bom_part_list_key, site_num, bom_key, part_number, reference_designator_key, enforce_effective_consumption, trx_id, last_modified_time, bom_item_name, decimal_scale, processing_type, max_percent_enforcement_type, replacement_type, alternate_change_flag ) values ( -1, 2, 200, 'part1', 101, 0, 'bt_trx_id', sysdate, 'bomitem1', 0, 0, 0, 0, 0 )";
    dbc.execute(sql);
    sql = "insert into REFERENCE_DESIGNATOR values (100, 2, 2, 2, 'runtime ref des', 'yo', sysdate)";
    dbc.execute(sql);
    
    sql = "insert into REFERENCE_DESIGNATOR values (101, 2, 2, 2, 'buildtime ref des', 'yo', sysdate)";
    dbc.execute(sql);
  }
  
  /**
   * Moves the reference designators used by runtime items out of REFERENCE_DESIGNATOR into
   * TBOM_REFERENCE_DESIGNATOR. Each distinct key gets an insert-select copy and a delete, queued
   * on two separate admin connections.
   */
  public void segregateReferenceDesignators()
    throws Exception
  {
    // The union all takes keys from both the current and the audit runtime item tables. Keys of 0
    // or below are left out, and distinct collapses duplicates so each designator is copied and
    // deleted once.
    String distinctKeysSql = "select distinct t.tbom_reference_designator_key from ( select tbom_reference_designator_key from TBOM_PART_LIST where tbom_reference_designator_key > 0 union all select tbom_reference_designator_key from TBOM_PART_LIST_A where tbom_reference_designator_key > 0 ) t";
    
    // The key is appended as a literal. In the copy, a null designator text and null xfr pids
    // become 2, and the other columns carry over as they are.
    String iTemplate = "insert into TBOM_REFERENCE_DESIGNATOR (tbom_reference_designator_key, site_num, reference_designator, trx_id, xfr_insert_pid, xfr_update_pid ) select reference_designator_key, site_num, nvl(reference_designator, 2), trx_id, nvl(xfr_insert_pid, 2), nvl(xfr_update_pid, 2) from REFERENCE_DESIGNATOR where reference_designator_key = ";
    
    String dTemplate = "delete from REFERENCE_DESIGNATOR where reference_designator_key = ";
    
    DBConnectionAdmin insertDbc = DBConnectionFactory.openAdminConnection(dbc.getDbUsageType(), 
      dbc.getDbUrl());
    DBConnectionAdmin deleteDbc = DBConnectionFactory.openAdminConnection(dbc.getDbUsageType(), 
      dbc.getDbUrl());
    
    StringBuffer insertBuilder = null;
    long refDesKey = -1L;
    ResultSet rs = dbc.executeQuery(distinctKeysSql);
    int rowCount = 0;
    while (rs.next())
    {
      refDesKey = rs.getLong(1);
      insertDbc.batchUpdateStmt(iTemplate + Long.toString(refDesKey));
      deleteDbc.batchUpdateStmt(dTemplate + Long.toString(refDesKey));
      
      rowCount++;
      // Both batches are flushed every 1000 keys, inserts before deletes, so each designator row
      // is copied before the delete for it runs. For example, 2500 keys flush at 1000 and 2000,
      // and after the loop for the last 500.
      if (rowCount % 1000 == 0)
      {
        DBExecute.executeBatchStmts(insertDbc);
        
        DBExecute.executeBatchStmts(deleteDbc);
      }
    }
    // This final flush sends the remainder below 1000, and it also runs when no keys were found.
    DBExecute.executeBatchStmts(insertDbc);
    
    DBExecute.executeBatchStmts(deleteDbc);
    DBExecute.closeResultSet(rs);
    insertDbc.close();
    deleteDbc.close();
  }
  




  /**
   * Inserts BOM 10 and three items keyed 1 to 3, with null part_revision and the new item columns
   * filled in (decimal_scale 9, the others 0). It clears nothing first;
   * debugBomItemPartAssociation does that.
   */
  private void debugPopulateBuildtimeBOMAndBomItems()
    throws Exception
  {
    String sql = null;
    
    sql = "INSERT INTO BOM(bom_key, site_num, bom_name, bom_revision, description, category, image_key, inst_list_key, bom_type, creator_key, creation_time, last_modifier_key, last_modified_time, uda_0, uda_1, uda_2, uda_3, uda_4, xfr_insert_pid, xfr_update_pid, trx_id) VALUES(10, 2, 'bom', '1', null, null, -1, -1, 'type', 2, sysdate, 2, sysdate, null, null, null, null, null, 2, 2, 'trx_id')";
    dbc.execute(sql);
    
    sql = "INSERT INTO BOM_PART_LIST (bom_part_list_key, site_num, bom_key, part_number, quantity, unit_of_measure, description, category, record_consumption, uda_0, uda_1, uda_2, uda_3, uda_4, xfr_insert_pid, xfr_update_pid, part_revision, reference_designator_key, enforce_effective_consumption, trx_id, last_modified_time, bom_item_name, upper_boundary_quantity, lower_boundary_quantity, decimal_scale, max_percent_enforcement_type, replacement_type, processing_type, alternate_change_flag) VALUES(1, 2, 10, 'part1', 1.0, 'ea', null, null, 1, null, null, null, null, null, 2, 2, null, -1, 0, 'yo', sysdate, 'bomItem1', null, null, 9, 0, 0, 0, 0)";
    dbc.execute(sql);
    sql = "INSERT INTO BOM_PART_LIST (bom_part_list_key, site_num, bom_key, part_number, quantity, unit_of_measure, description, category, record_consumption, uda_0, uda_1, uda_2, uda_3, uda_4, xfr_insert_pid, xfr_update_pid, part_revision, reference_designator_key, enforce_effective_consumption, trx_id, last_modified_time, bom_item_name, upper_boundary_quantity, lower_boundary_quantity, decimal_scale, max_percent_enforcement_type, replacement_type, processing_type, alternate_change_flag) VALUES(2, 2, 10, 'part2', 1.0, 'ea', null, null, 1, null, null, null, null, null, 2, 2, null, -1, 0, 'yo', sysdate, 'bomItem2', null, null, 9, 0, 0, 0, 0)";
    dbc.execute(sql);
    sql = "INSERT INTO BOM_PART_LIST (bom_part_list_key, site_num, bom_key, part_number, quantity, unit_of_measure, description, category, record_consumption, uda_0, uda_1, uda_2, uda_3, uda_4, xfr_insert_pid, xfr_update_pid, part_revision, reference_designator_key, enforce_effective_consumption, trx_id, last_modified_time, bom_item_name, upper_boundary_quantity, lower_boundary_quantity, decimal_scale, max_percent_enforcement_type, replacement_type, processing_type, alternate_change_flag) VALUES(3, 2, 10, 'part3', 1.0, 'ea', null, null, 1, null, null, null, null, null, 2, 2, null, -1, 0, 'yo', sysdate, 'bomItem3', null, null, 9, 0, 0, 0, 0)";
    dbc.execute(sql); }
  
  /**
   * Makes two runtime copies of each build-time BOM. The first reuses the BOM and item keys with
   * tobj_key 1000. The second adds 1 to tbom_key and uses tobj_key 1001. It needs the build-time
   * rows to be in place already.
   */
  private void debugPopulateRuntimeBOMAndBomItems() throws Exception {
    String sql = null;
    

    sql = "INSERT INTO TBOM(tbom_key, site_num, bom_name, bom_revision, tobj_key, tobj_type, bom_type, creation_time, last_modified_time, xfr_insert_pid, xfr_update_pid, trx_id) select bom_key, site_num, bom_name, bom_revision, 1000, 'tobjType', 'bomType', sysdate, sysdate, 2, 2, 'trx_id' from BOM";
    dbc.execute(sql);
    sql = "insert into TBOM_PART_LIST (tbom_part_list_key, site_num, tbom_key, part_key, tobj_key, tobj_type, status, consumption_type, creation_time, last_modified_time, tbom_reference_designator_key, enforce_effective_consumption, trx_id, bom_item_name, decimal_scale, max_percent_enforcement_type, replacement_type, processing_type, alternate_change_flag) select bom_part_list_key, site_num, bom_key, 10, 1000, 'tobjType', 'status', 'consType', sysdate, sysdate, -1, 0, 'trx_id', bom_item_name, decimal_scale, max_percent_enforcement_type, replacement_type, processing_type, alternate_change_flag from BOM_PART_LIST";
    dbc.execute(sql);
    


    sql = "INSERT INTO TBOM(tbom_key, site_num, bom_name, bom_revision, tobj_key, tobj_type, bom_type, creation_time, last_modified_time, xfr_insert_pid, xfr_update_pid, trx_id) select bom_key + 1, site_num, bom_name, bom_revision, 1001, 'tobjType', 'bomType', sysdate, sysdate, 2, 2, 'trx_id' from BOM";
    dbc.execute(sql);
    // The +3 offset matches the three seeded build-time items: runtime items 1 to 3 belong to TBOM
    // 10 and items 4 to 6 to TBOM 11, so keys do not overlap.
    sql = "insert into TBOM_PART_LIST (tbom_part_list_key, site_num, tbom_key, part_key, tobj_key, tobj_type, status, consumption_type, creation_time, last_modified_time, tbom_reference_designator_key, enforce_effective_consumption, trx_id, bom_item_name, decimal_scale, max_percent_enforcement_type, replacement_type, processing_type, alternate_change_flag) select bom_part_list_key + 3, site_num, bom_key + 1, 10, 1001, 'tobjType', 'status', 'consType', sysdate, sysdate, -1, 0, 'trx_id', bom_item_name, decimal_scale, max_percent_enforcement_type, replacement_type, processing_type, alternate_change_flag from BOM_PART_LIST";
    dbc.execute(sql);
  }
  


  /**
   * Clears the item tables before their parents, then seeds build-time data before runtime data
   * because the runtime copies select from BOM and BOM_PART_LIST. All three seeded items have null
   * part_revision, so setPartAssociationType on this data takes the branch that sets every type to
   * 0.
   */
  private void debugBomItemPartAssociation()
    throws Exception
  {
    dbc.execute("delete from TBOM_PART_LIST");
    dbc.execute("delete from TBOM");
    
    dbc.execute("delete from BOM_PART_LIST");
    dbc.execute("delete from BOM");
    debugPopulateBuildtimeBOMAndBomItems();
    debugPopulateRuntimeBOMAndBomItems();
  }
  
  /**
   * Sets part_association_type on TBOM_PART_LIST according to how many build-time items lack
   * part_revision. With none, every runtime item gets 1; with all, every item gets 0; with a mix,
   * each row takes its value from MIG_PART_ASSOC_TYPE_V, one tbom_key window at a time. An empty
   * BOM_PART_LIST counts as none, which gives 1.
   */
  public void setPartAssociationType()
    throws Exception
  {
    // On an empty TBOM the min and max are null, and getLong returns 0 for SQL NULL. Both bounds
    // then become 0, so the windowed loop still runs once over [0, 2000).
    String minMaxSQL = "select min(tbom_key), max(tbom_key) from TBOM";
    long minPKValue = -1L;
    long maxPKValue = -1L;
    int commitSize = 2000;
    long startTime = System.currentTimeMillis();
    int executeCount = 0;
    DBConnectionAdmin dynamicDbc = DBConnectionFactory.openAdminConnection(dbc
      .getDbUsageType(), dbc.getDbUrl());
    ResultSet rs = dynamicDbc.executeQuery(minMaxSQL);
    if (rs.next())
    {
      minPKValue = rs.getLong(1);
      maxPKValue = rs.getLong(2);
    }
    rs.close();
    
    logger.logDebug(StackTrace.make(this), "Max key : " + maxPKValue + ", min key : " + minPKValue);
    
    long countOfNullPartRevision = 0L;
    String countSQL = "select count(*) from BOM_PART_LIST where part_revision is null";
    
    rs = dynamicDbc.executeQuery(countSQL);
    if (rs.next())
      countOfNullPartRevision = rs.getLong(1);
    rs.close();
    
    if (countOfNullPartRevision == 0L)
    {
      String updateSQL = "update TBOM_PART_LIST set part_association_type = 1";
      dynamicDbc.execute(updateSQL);
      logger.logDebug(StackTrace.make(this), 
        "Execute..SQL :\"" + updateSQL + "\": " + (System.currentTimeMillis() - startTime) + " ms(" + 
        CommonHelperUtils.formatDateTimeToString(System.currentTimeMillis() - startTime) + ")");
    }
    else
    {
      long totalCount = 0L;
      String totalCountSQL = "select count(*) from BOM_PART_LIST";
      rs = dynamicDbc.executeQuery(totalCountSQL);
      if (rs.next()) {
        totalCount = rs.getLong(1);
      }
      rs.close();
      
      // This point is reached only when some part_revision values are null. If every item is null,
      // the count equals the total.
      if (totalCount == countOfNullPartRevision)
      {
        String updateSQL = "update TBOM_PART_LIST set part_association_type = 0";
        dynamicDbc.execute(updateSQL);
        logger.logDebug(StackTrace.make(this), 
          "Execute..SQL :\"" + updateSQL + "\": " + (System.currentTimeMillis() - startTime) + " ms(" + 
          CommonHelperUtils.formatDateTimeToString(System.currentTimeMillis() - startTime) + ")");
      }
      else
      {
        String querySQL = "select tbom_key from TBOM where tbom_key>= ? and tbom_key< ? ";
        // For each tbom_key, every item row takes the view's associationType matched on both item
        // key and tbom_key, or 0 when the view has no matching row.
        String updateSQL = "update TBOM_PART_LIST set (part_association_type) = nvl((select MIG_PART_ASSOC_TYPE_V.associationType from MIG_PART_ASSOC_TYPE_V where MIG_PART_ASSOC_TYPE_V.tbom_part_list_key = TBOM_PART_LIST.tbom_part_list_key and MIG_PART_ASSOC_TYPE_V.tbom_key = TBOM_PART_LIST.tbom_key), 0) where TBOM_PART_LIST.tbom_key = ? ";
        
        // Auto-commit is switched off only in this branch, so the windowed batches stay pending
        // until the commit after the orphan pass.
        dynamicDbc.getConnection().setAutoCommit(false);
        
        PreparedStatement pstmtQuery = dynamicDbc.getConnection().prepareStatement(querySQL);
        PreparedStatement pstmtUpdate = dynamicDbc.getConnection().prepareStatement(updateSQL);
        // Walks keys in windows of commitSize starting at the minimum. With min 5 and max 4100,
        // the windows are [5,2005), [2005,4005) and [4005,6005), and then 6005 < 4101 fails. Each
        // window's batch runs even when the window holds no keys.
        while (minPKValue < maxPKValue + 1L)
        {
          pstmtQuery.setLong(1, minPKValue);
          pstmtQuery.setLong(2, minPKValue + commitSize);
          
          rs = pstmtQuery.executeQuery();
          while (rs.next())
          {
            long tbom_key = rs.getLong(1);
            
            pstmtUpdate.setLong(1, tbom_key);
            pstmtUpdate.addBatch();
            executeCount++;
          }
          pstmtUpdate.executeBatch();
          rs.close();
          minPKValue += commitSize;
          
          logger.logDebug(StackTrace.make(this), 
            "execute statements count: " + executeCount + " time(s), total execution time = " + (
            System.currentTimeMillis() - startTime) + " ms");
        }
        
        pstmtUpdate.close();
        pstmtQuery.close();
      }
    }
    
    // Part list rows whose runtime BOM no longer exists get association type 0
    String querySQL = "select distinct tbom_key from TBOM_PART_LIST where tbom_key not in (select tbom_key from TBOM)";
    
    // This pass runs after whichever branch was taken, so items with no TBOM parent end at 0 even
    // where the blanket update set them to 1.
    String updateSQL = "update TBOM_PART_LIST set part_association_type = 0 where tbom_key = ? ";
    
    PreparedStatement pstmtQuery = dynamicDbc.getConnection().prepareStatement(querySQL);
    PreparedStatement pstmtUpdate = dynamicDbc.getConnection().prepareStatement(updateSQL);
    rs = pstmtQuery.executeQuery();
    int tbomCount = 0;
    while (rs.next())
    {
      long tbom_key = rs.getLong(1);
      pstmtUpdate.setLong(1, tbom_key);
      pstmtUpdate.addBatch();
      tbomCount++;
      
      // The batch is flushed every 1000 orphan keys; the remainder goes out after the loop.
      if (tbomCount % 1000 == 0)
        pstmtUpdate.executeBatch();
    }
    pstmtUpdate.executeBatch();
    
    rs.close();
    pstmtQuery.close();
    pstmtUpdate.close();
    
    // Commits when auto-commit is off, which the mixed branch ensures, so its batched updates and
    // the orphan updates are committed together.
    if (!dynamicDbc.getConnection().getAutoCommit())
      dynamicDbc.getConnection().commit();
    dynamicDbc.close();
    
    long endTime = System.currentTimeMillis();
    
    logger.logDebug(StackTrace.make(this), 
      "Execution time = " + (endTime - startTime) + 
      " ms(" + CommonHelperUtils.formatDateTimeToString(endTime - startTime) + ")");
  }
  
  /**
   * Sets part_association_type to 0 on every row handed over by executeHAUpdate for
   * TBOM_PART_LIST_A, using tbom_part_list_key as the key and a fixed commit size of 2000. It does
   * none of the part_revision analysis that setPartAssociationType does.
   */
  public void setPartAssociationTypeForAudit()
    throws Exception
  {
    int commitSize = 2000;
    String tableName = "TBOM_PART_LIST_A";
    String pkColName = "tbom_part_list_key";
    
    String uHead = "update TBOM_PART_LIST_A set part_association_type = 0 ";
    
    DBConnectionAdmin updateDbc = DBConnectionFactory.openAdminConnection(dbc.getDbUsageType(), 
      dbc.getDbUrl());
    CommonHelperUtils.executeHAUpdate(updateDbc, logger, uHead, tableName, pkColName, commitSize);
    updateDbc.close();
  }
  
  /**
   * Sets tbom_alternate_bom_item_key to -1 and copies each row's quantity into scaled_quantity.
   * The table name comes from the caller, while consumed_part_key is fixed as the key column.
   */
  public void setDefaultConsumedPartValues(String tableName, String strCommitSize)
    throws Exception
  {
    // As in the other default-value steps, a null or non-numeric strCommitSize throws
    // NumberFormatException before the connection opens.
    int commitSize = Integer.valueOf(strCommitSize).intValue();
    String pkColName = "consumed_part_key";
    
    String uHead = "update " + tableName + 
      " set tbom_alternate_bom_item_key = -1, scaled_quantity = quantity ";
    
    DBConnectionAdmin updateDbc = DBConnectionFactory.openAdminConnection(dbc.getDbUsageType(), 
      dbc.getDbUrl());
    CommonHelperUtils.executeHAUpdate(updateDbc, logger, uHead, tableName, pkColName, commitSize);
    updateDbc.close();
  }
}
