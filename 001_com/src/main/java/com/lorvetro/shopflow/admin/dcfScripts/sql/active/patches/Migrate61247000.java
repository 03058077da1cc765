/*
 * Migration step that fills defaults into new columns of bill-of-materials item, lot and
 * consumed-part tables, moves reference designators used by runtime bom items out of
 * REFERENCE_DESIGNATOR into TBOM_REFERENCE_DESIGNATOR, and derives part_association_type for
 * runtime bom items (TBOM_PART_LIST) and their audit table. Each public method opens its own admin
 * connection from the inherited dbc's usage type and URL, does its work, and closes it; several
 * hand whole-table updates to CommonHelperUtils.executeHAUpdate with a key column and commit size.
 * The private debug methods seed small fixed data sets through dbc, with keys chosen so the public
 * methods have known rows to act on.
 */
package com.lorvetro.shopflow.admin.dcfScripts.sql.active.patches;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBConnectionFactory;
import com.lorvetro.common.db.agent.DBExecute;
import com.lorvetro.shopflow.admin.dcfScripts.CommonHelperUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Keeps no fields of its own; dbc and logger come from CommandFileHelper, so methods share state
 * only through the database tables they read and write.
 */
public class Migrate61247000 extends CommandFileHelper
{

  /**
   * Delegates to the base class and adds no setup of its own.
   */
  public void preCommandScript() throws Exception
  {
    super.preCommandScript();
  }

  /**
   * Seeds one build-time BOM with three items, or copies that data into the runtime tables,
   * depending on tableName; the TBOM_PART_LIST call reads what the BOM_PART_LIST call wrote, so it
   * must come second.
   */
  private void debugPopulateBOMAndBomItems(String tableName)
    throws Exception
  {
    String bomItemCols = null;

    String sql = null;
    // Only the two exact table names do anything; any other name falls through both branches and
    // writes nothing.
    if (tableName.equals("BOM_PART_LIST"))
    {
      // BOM is emptied before key 10 is inserted so a repeat run does not hit a duplicate key; the
      // items below all point at bom_key 10.
      dbc.execute("delete from BOM");

      sql = "INSERT INTO BOM([bom_key], [site_num], [bom_name], "
          + "[bom_revision], [description], [category], "
          + "[image_key], [inst_list_key], [bom_type], "
          + "[creator_key], [creation_time], [last_modifier_key], "
          + "[last_modified_time], [uda_0], [uda_1], [uda_2], [uda_3], "
          + "[uda_4], [xfr_insert_pid], [xfr_update_pid], [trx_id]) "
          + "VALUES(10, 2, 'bom', '1', null, null, -1, "
          + "-1, 'type', 2, getdate(), 2, getdate(), "
          + "null, null, null, null, null, 2, 2, 'trx_id')";
      dbc.execute(sql);

      // The item table is cleared only after the parent BOM row exists; the three items use keys
      // -1, -2, -3, each with reference_designator_key -1.
      dbc.execute("delete from " + tableName);

      sql = "INSERT INTO BOM_PART_LIST ([bom_part_list_key], [site_num], [bom_key], "
          + "[part_number], [quantity], [unit_of_measure], [description], "
          + "[category], [record_consumption], [uda_0], [uda_1], [uda_2], "
          + "[uda_3], [uda_4], [xfr_insert_pid], [xfr_update_pid], "
          + "[part_revision], [reference_designator_key], "
          + "[enforce_effective_consumption], [trx_id], [last_modified_time], "
          + "[bom_item_name], [upper_boundary_quantity], [lower_boundary_quantity]) "
          + "VALUES(-1, 2, 10, 'part1', 1.0, 'ea', null, null, 1, null, "
          + "null, null, null, null, 2, 2, null, -1, 0, 'yo', getdate(), "
          + "'bomItem1', null, null)";
      dbc.execute(sql);

      sql = "INSERT INTO BOM_PART_LIST ([bom_part_list_key], [site_num], [bom_key], "
          + "[part_number], [quantity], [unit_of_measure], [description], "
          + "[category], [record_consumption], [uda_0], [uda_1], [uda_2], "
          + "[uda_3], [uda_4], [xfr_insert_pid], [xfr_update_pid], "
          + "[part_revision], [reference_designator_key], "
          + "[enforce_effective_consumption], [trx_id], [last_modified_time], "
          + "[bom_item_name], [upper_boundary_quantity], [lower_boundary_quantity]) "
          + "VALUES(-2, 2, 10, 'part2', 1.0, 'ea', null, null, 1, null, "
          + "null, null, null, null, 2, 2, null, -1, 0, 'yo', getdate(), "
          + "'bomItem2', null, null)";
      dbc.execute(sql);

      sql = "INSERT INTO BOM_PART_LIST ([bom_part_list_key], [site_num], [bom_key], "
          + "[part_number], [quantity], [unit_of_measure], [description], "
          + "[category], [record_consumption], [uda_0], [uda_1], [uda_2], "
          + "[uda_3], [uda_4], [xfr_insert_pid], [xfr_update_pid], "
          + "[part_revision], [reference_designator_key], "
          + "[enforce_effective_consumption], [trx_id], [last_modified_time], "
          + "[bom_item_name], [upper_boundary_quantity], [lower_boundary_quantity]) "
          + "VALUES(-3, 2, 10, 'part3', 1.0, 'ea', null, null, 1, null, "
          + "null, null, null, null, 2, 2, null, -1, 0, 'yo', getdate(), "
          + "'bomItem3', null, null)";

      dbc.execute(sql);
    }
    else if (tableName.equals("TBOM_PART_LIST"))
    {
      dbc.execute("delete from TBOM");

      sql = "INSERT INTO TBOM(tbom_key, site_num, bom_name, "
          + "bom_revision, tobj_key, tobj_type, bom_type, "
          + "creation_time, last_modified_time, xfr_insert_pid, "
          + "xfr_update_pid, trx_id) "
          + "select bom_key, site_num, bom_name, bom_revision, "
          + "1000, 'tobjType', 'bomType', getdate(), getdate(), "
          + "2, 2, 'trx_id' from BOM";
      dbc.execute(sql);

      // tbom_key is taken from bom_key, so each runtime item lands under the TBOM created just
      // above.
      sql = "insert into TBOM_PART_LIST (tbom_part_list_key, "
          + "site_num, tbom_key, part_key, tobj_key, tobj_type, "
          + "status, consumption_type, creation_time, "
          + "last_modified_time, tbom_reference_designator_key, "
          + "enforce_effective_consumption, trx_id, bom_item_name) "
          + "select bom_part_list_key, site_num, bom_key, 10, 1000, "
          + "'tobjType', 'status', 'consType', getdate(), getdate(), "
          + "-1, 0, 'trx_id', bom_item_name "
          + "from BOM_PART_LIST";
      dbc.execute(sql);
    }
  }

  /**
   * Sets the new BOM item columns to fixed defaults on every row of tableName, leaving the
   * batching by pkColName and commitSize to executeHAUpdate on a separate connection.
   */
  public void setDefaultBomItemValues(String tableName, String pkColName,
      String strCommitSize) throws Exception
  {
    // use the commit size here
    int commitSize = Integer.valueOf(strCommitSize);
    // set the update for setting certain column values to be default
    StringBuffer updateBuilder = new StringBuffer(1024);
    // strCommitSize has already been parsed above, so a non-numeric value raises
    // NumberFormatException before any connection is opened.
    updateBuilder.append("update ");
    updateBuilder.append(tableName);
    updateBuilder.append(" set decimal_scale = ");
    updateBuilder.append(9);
    updateBuilder.append(", max_percent_enforcement_type = ");
    updateBuilder.append(0);
    updateBuilder.append(", replacement_type = ");
    updateBuilder.append(1);
    updateBuilder.append(", processing_type = ");
    updateBuilder.append(0);
    updateBuilder.append(", alternate_change_flag = 0 ");
    // For BOM_PART_LIST this yields "update BOM_PART_LIST set decimal_scale = 9,
    // max_percent_enforcement_type = 0, replacement_type = 1, processing_type = 0,
    // alternate_change_flag = 0 ", with no where clause and a trailing space that separates any
    // clause appended to it.
    String uHead = updateBuilder.toString();

    // create dynamic connection that needs to be passed
    DBConnectionAdmin dynamicDbc = DBConnectionFactory.openAdminConnection(
        dbc.getDbUsageType(), dbc.getDbUrl());

    // set the values now
    CommonHelperUtils.executeHAUpdate(dynamicDbc, logger, uHead, tableName,
        pkColName, commitSize);

    // close the connection at the end
    dynamicDbc.close();

  }

  /**
   * Seeds three lots keyed -1, -2, -3 without the output_lot_* columns, giving setDefaultLotValues
   * rows to fill.
   */
  private void debugPopulateLot()
    throws Exception
  {
    dbc.execute("delete from LOT");
    
    // LOT is emptied first so the fixed negative keys cannot collide with rows from an earlier
    // run.
    dbc.execute("INSERT INTO LOT "
      + "(creation_time, inventory_status, last_modified_time, lot_key, lot_name, mother_lot_key, on_hand_status, order_item_key, order_key, original_lot_type, owner_account_key, quantity_consumed, quantity_sampled, quantity_scrapped_consumed, quantity_serialized, rework_count, rework_flag, site_num, split_parent_lot_key, stand_alone, supplier_account_key, trx_id) "
      + "values (getdate(), -1, getdate(), -1, 'lot1', -1, 0, -1, -1, 0, 2, 0.0, 0.0, 0.0, 0.0, 0, 0, 2, -1, 0, -1, 'trxid')");
    dbc.execute("INSERT INTO LOT "
      + "(creation_time, inventory_status, last_modified_time, lot_key, lot_name, mother_lot_key, on_hand_status, order_item_key, order_key, original_lot_type, owner_account_key, quantity_consumed, quantity_sampled, quantity_scrapped_consumed, quantity_serialized, rework_count, rework_flag, site_num, split_parent_lot_key, stand_alone, supplier_account_key, trx_id) "
      + "values (getdate(), -1, getdate(), -2, 'lot2', -1, 0, -1, -1, 0, 2, 0.0, 0.0, 0.0, 0.0, 0, 0, 2, -1, 0, -1, 'trxid')");
    dbc.execute("INSERT INTO LOT "
      + "(creation_time, inventory_status, last_modified_time, lot_key, lot_name, mother_lot_key, on_hand_status, order_item_key, order_key, original_lot_type, owner_account_key, quantity_consumed, quantity_sampled, quantity_scrapped_consumed, quantity_serialized, rework_count, rework_flag, site_num, split_parent_lot_key, stand_alone, supplier_account_key, trx_id) "
      + "values (getdate(), -1, getdate(), -3, 'lot3', -1, 0, -1, -1, 0, 2, 0.0, 0.0, 0.0, 0.0, 0, 0, 2, -1, 0, -1, 'trxid')");
  }

  /**
   * Sets the three output_lot_* link columns to -1 on every row of tableName.
   */
  public void setDefaultLotValues(String tableName, String strCommitSize)
    throws Exception
  {
    // use the commit size here
    int commitSize = Integer.valueOf(strCommitSize);
    // The key column is fixed to lot_key whatever tableName is passed, so the table must have that
    // column.
    String pkColName = "lot_key";

    // set the update for setting certain column values to be default
    StringBuffer updateBuilder = new StringBuffer(1024);
    updateBuilder.append("update ");
    updateBuilder.append(tableName);
    updateBuilder.append(" set output_lot_tbom_part_list_key = ");
    updateBuilder.append(-1);
    updateBuilder.append(", output_lot_parent_lot_key = ");
    updateBuilder.append(-1);
    updateBuilder.append(", output_lot_source_lot_key = ");
    updateBuilder.append(-1);
    updateBuilder.append(" ");
    // For LOT the head is "update LOT set output_lot_tbom_part_list_key = -1,
    // output_lot_parent_lot_key = -1, output_lot_source_lot_key = -1 ".
    String uHead = updateBuilder.toString();

    // create dynamic connection that needs to be passed
    DBConnectionAdmin dynamicDbc = DBConnectionFactory.openAdminConnection(
        dbc.getDbUsageType(), dbc.getDbUrl());

    // set the values now
    CommonHelperUtils.executeHAUpdate(dynamicDbc, logger, uHead, tableName,
        pkColName, commitSize);

    // close the connection at the end
    dynamicDbc.close();
  }

  /**
   * Builds data for segregateReferenceDesignators: designator 100 is used only by runtime items
   * and designator 101 only by a build-time item, so after segregation 100 should sit in
   * TBOM_REFERENCE_DESIGNATOR and 101 should remain in REFERENCE_DESIGNATOR.
   */
  private void debugPopulateRefernceDesignators()
    throws Exception
  {
    String sql = null;

    // Tables are emptied up front so the fixed keys below can be inserted again on a repeat run.
    dbc.execute("delete from TBOM_PART_LIST");
    dbc.execute("delete from REFERENCE_DESIGNATOR");
    dbc.execute("delete from BOM_PART_LIST");

    // Two runtime items (keys -1 and -2, under TBOMs 10 and 13) both reference designator 100, so
    // the distinct select in segregateReferenceDesignators yields 100 once.
    sql = "insert into TBOM_PART_LIST "
        + "(tbom_part_list_key, site_num, tbom_key, part_key, tobj_key, tobj_type, "
        + "status, consumption_type, creation_time, last_modified_time "
        + ", tbom_reference_designator_key, enforce_effective_consumption, "
        + "trx_id, bom_item_name) " + "values " + "( -1, " + "2, " + "10, "
        + "11, " + "12, " + "'TobjType', " + "'Status', " + "'ConsType', "
        + "getdate(), " + "getdate(), " + "100, " + "0," + " 'trx_id'," + " 'bomItem1' " + ")";

    dbc.execute(sql);
    sql = "insert into TBOM_PART_LIST "
      + "(tbom_part_list_key, site_num, tbom_key, part_key, tobj_key, tobj_type, "
      + "status, consumption_type, creation_time, last_modified_time "
      + ", tbom_reference_designator_key, enforce_effective_consumption, "
      + "trx_id, bom_item_name) " + "values " + "( -2, " + "2, " + "13, "
      + "11, " + "14, " + "'TobjType', " + "'Status', " + "'ConsType', "
      + "getdate(), " + "getdate(), " + "100, " + "0," + " 'trx_id'," + " 'bomItem1')";

    dbc.execute(sql);
    // BOM is cleared here, after the runtime rows, before build-time BOM 200 is inserted.
    dbc.execute("delete from BOM");

    // create build time bom item
    sql = "INSERT INTO BOM(bom_key, site_num, bom_name, "
        + "bom_revision, bom_type, creator_key, "
        + "creation_time, last_modifier_key, last_modified_time, "
        + "trx_id) " + "VALUES " + "(200, " + "2, " + "'bom', " + "'1', "
        + "'type', " + "2, " + "getdate(), " + "2, " + "getdate(), "
        + "'trx_id'" + ")";

    dbc.execute(sql);

    // The single build-time item references designator 101, which the runtime-side select never
    // returns.
    sql = "insert into BOM_PART_LIST "
        + "(bom_part_list_key, site_num, bom_key, part_number, "
        + "reference_designator_key, enforce_effective_consumption, "
        + "trx_id, last_modified_time, bom_item_name, decimal_scale, "
        + "processing_type, max_percent_enforcement_type, "
        + "replacement_type, alternate_change_flag " + ")" + " values " + "("
        + " -1, " + "2, " + "200, " + "'part1', " + "101, " + "0, "
        + "'bt_trx_id', " + "getdate(), " + "'bomitem1', " + "0, "
        + "0, " + "0, " + "0, " + "0 " + ")";

    dbc.execute(sql);

    // The insert lists no columns, so its seven values depend on the table's column order.
    sql = "insert into REFERENCE_DESIGNATOR "
        + "values (100, 2, 2, 2, 'runtime ref des', 'yo', getdate())";
    dbc.execute(sql);

    sql = "insert into REFERENCE_DESIGNATOR "
    + "values (101, 2, 2, 2, 'buildtime ref des', 'yo', getdate())";
    dbc.execute(sql);
  }

  /**
   * Moves each reference designator referenced by a runtime bom item, current or audited, from
   * REFERENCE_DESIGNATOR to TBOM_REFERENCE_DESIGNATOR, keeping its key, through batched per-key
   * insert-select and delete statements on two extra connections.
   */
  public void segregateReferenceDesignators()
    throws Exception
  {
    // select the ref designator keys from runtime bom items and their audit
    // table
    String selectSql = "select distinct t.tbom_reference_designator_key "
        + "from ( " + "select tbom_reference_designator_key "
        + "from TBOM_PART_LIST " + "where tbom_reference_designator_key > 0 "
        + "union all "
        + "select tbom_reference_designator_key "
        + "from TBOM_PART_LIST_A "
        + "where tbom_reference_designator_key > 0 " + ") t";

    // query to copy a reference designator to the TBOM_REFERENCE_DESIGNATOR table
    String iTemplate = "insert into TBOM_REFERENCE_DESIGNATOR "
        + "(tbom_reference_designator_key, site_num, reference_designator, "
        + "trx_id, xfr_insert_pid, xfr_update_pid ) "
        + "select reference_designator_key, site_num, isnull(reference_designator, 2), "
        + "trx_id, isnull(xfr_insert_pid, 2), isnull(xfr_update_pid, 2) "
        + "from REFERENCE_DESIGNATOR "
        + "where reference_designator_key = ";

    // delete query to remove the copied reference designator from the
    // REFERENCE_DESIGNATOR table
    String dTemplate = "delete from REFERENCE_DESIGNATOR where reference_designator_key = ";

    // Inserts and deletes are queued on separate connections so each batch can be run on its own,
    // with inserts always flushed first.
    DBConnectionAdmin insertDbc = DBConnectionFactory.openAdminConnection(
        dbc.getDbUsageType(), dbc.getDbUrl());

    DBConnectionAdmin deleteDbc = DBConnectionFactory.openAdminConnection(
        dbc.getDbUsageType(), dbc.getDbUrl());
    StringBuffer buffer = null;

    // Keys at or below 0 are filtered out by the select, so sentinel values such as -1 are never
    // moved.
    long refDesKey = -1;

    // Keys are read through dbc while writes go through the other two connections, so this result
    // set stays open during the loop.
    ResultSet rs = dbc.executeQuery(selectSql);
    int rowCount = 0;

    while (rs.next())
    {
      // Only the first row switches identity insert on, and only if the select returns any row at
      // all.
      if (rowCount == 0)
      {
        // IDENTITY_INSERT is a per-session SQL Server setting, so it must be issued on insertDbc,
        // the connection that runs the inserts carrying explicit key values.
        insertDbc.execute("set IDENTITY_INSERT TBOM_REFERENCE_DESIGNATOR ON");
      }
      refDesKey = rs.getLong(1);
      // Each key is appended as text to the template, producing for example "... where
      // reference_designator_key = 100".
      insertDbc.batchUpdateStmt(iTemplate + Long.toString(refDesKey));
      deleteDbc.batchUpdateStmt(dTemplate + Long.toString(refDesKey));
      rowCount = rowCount + 1;
      // Every 1000 keys the queued statements are flushed; with 2500 keys this happens at 1000 and
      // 2000, and the last 500 go in the final flush below.
      if (rowCount % 1000 == 0)
      {
        // Inserts run before deletes because each insert-select reads the REFERENCE_DESIGNATOR row
        // that the matching delete removes.
        DBExecute.executeBatchStmts(insertDbc);
        DBExecute.executeBatchStmts(deleteDbc);
      }
    }// end of while

    // Sends whatever remains after the last full block of 1000, in the same insert-then-delete
    // order.
    DBExecute.executeBatchStmts(insertDbc);
    DBExecute.executeBatchStmts(deleteDbc);

    // Identity insert is switched off only when it was switched on, that is when at least one key
    // was read.
    if (rowCount > 0)
    {
      insertDbc.execute("set IDENTITY_INSERT TBOM_REFERENCE_DESIGNATOR OFF");
    }
    DBExecute.closeResultSet(rs);

    insertDbc.close();
    deleteDbc.close();

  }// end of method

  /**
   * Seeds BOM 10 with items 1, 2, 3, all with null part_revision and the new columns already set
   * (decimal_scale 9, the others 0).
   */
  private void debugPopulateBuildtimeBOMAndBomItems() 
    throws Exception
  {
    String sql = null;
    // create BOM for buildtime strand
    sql = "INSERT INTO BOM([bom_key], [site_num], [bom_name], "
        + "[bom_revision], [description], [category], "
        + "[image_key], [inst_list_key], [bom_type], "
        + "[creator_key], [creation_time], [last_modifier_key], "
        + "[last_modified_time], [uda_0], [uda_1], [uda_2], [uda_3], "
        + "[uda_4], [xfr_insert_pid], [xfr_update_pid], [trx_id]) "
        + "VALUES(10, 2, 'bom', '1', null, null, -1, "
        + "-1, 'type', 2, getdate(), 2, getdate(), "
        + "null, null, null, null, null, 2, 2, 'trx_id')";
    // No delete precedes this insert, so BOM must already be empty; debugBomItemPartAssociation
    // clears it first.
    dbc.execute(sql);

    // create bom items for the buildtime bom
    sql = "INSERT INTO BOM_PART_LIST "
    + "([bom_part_list_key], [site_num], [bom_key], "
    + "[part_number], [quantity], [unit_of_measure], [description], "
    + "[category], [record_consumption], [uda_0], [uda_1], [uda_2], "
    + "[uda_3], [uda_4], [xfr_insert_pid], [xfr_update_pid], "
    + "[part_revision], [reference_designator_key], "
    + "[enforce_effective_consumption], [trx_id], [last_modified_time], "
    + "[bom_item_name], [upper_boundary_quantity], [lower_boundary_quantity], "
    + "decimal_scale, max_percent_enforcement_type, replacement_type, "
    + "processing_type, alternate_change_flag) "    
        + "VALUES(1, 2, 10, 'part1', 1.0, 'ea', null, null, 1, null, "
        + "null, null, null, null, 2, 2, null, -1, 0, 'yo', getdate(), "
        + "'bomItem1', null, null, 9, 0, 0, 0, 0)";
    dbc.execute(sql);

    sql = "INSERT INTO BOM_PART_LIST "
      + "([bom_part_list_key], [site_num], [bom_key], "
      + "[part_number], [quantity], [unit_of_measure], [description], "
      + "[category], [record_consumption], [uda_0], [uda_1], [uda_2], "
      + "[uda_3], [uda_4], [xfr_insert_pid], [xfr_update_pid], "
      + "[part_revision], [reference_designator_key], "
      + "[enforce_effective_consumption], [trx_id], [last_modified_time], "
      + "[bom_item_name], [upper_boundary_quantity], [lower_boundary_quantity], "
      + "decimal_scale, max_percent_enforcement_type, replacement_type, "
      + "processing_type, alternate_change_flag) "    
          + "VALUES(2, 2, 10, 'part2', 1.0, 'ea', null, null, 1, null, "
          + "null, null, null, null, 2, 2, null, -1, 0, 'yo', getdate(), "
          + "'bomItem2', null, null, 9, 0, 0, 0, 0)";
    dbc.execute(sql);

    sql = "INSERT INTO BOM_PART_LIST "
      + "([bom_part_list_key], [site_num], [bom_key], "
      + "[part_number], [quantity], [unit_of_measure], [description], "
      + "[category], [record_consumption], [uda_0], [uda_1], [uda_2], "
      + "[uda_3], [uda_4], [xfr_insert_pid], [xfr_update_pid], "
      + "[part_revision], [reference_designator_key], "
      + "[enforce_effective_consumption], [trx_id], [last_modified_time], "
      + "[bom_item_name], [upper_boundary_quantity], [lower_boundary_quantity], "
      + "decimal_scale, max_percent_enforcement_type, replacement_type, "
      + "processing_type, alternate_change_flag) "    
          + "VALUES(3, 2, 10, 'part3', 1.0, 'ea', null, null, 1, null, "
          + "null, null, null, null, 2, 2, null, -1, 0, 'yo', getdate(), "
          + "'bomItem3', null, null, 9, 0, 0, 0, 0)";
    dbc.execute(sql);
  }

  /**
   * Copies every BOM twice into the runtime tables, so each build-time item has two runtime
   * counterparts.
   */
  private void debugPopulateRuntimeBOMAndBomItems()
    throws Exception
  {
    // create runtime boms and boms items associated with the buildtime bom
    // and bom items
    String sql = null;

    // First copy keeps the keys: BOM 10 becomes TBOM 10 with tobj_key 1000.
    sql = "INSERT INTO TBOM(tbom_key, site_num, bom_name, "
        + "bom_revision, tobj_key, tobj_type, bom_type, "
        + "creation_time, last_modified_time, xfr_insert_pid, "
        + "xfr_update_pid, trx_id) "
        + "select bom_key, site_num, bom_name, bom_revision, "
        + "1000, 'tobjType', 'bomType', getdate(), getdate(), "
        + "2, 2, 'trx_id' from BOM";
    dbc.execute(sql);

    sql = "insert into TBOM_PART_LIST (tbom_part_list_key, "
        + "site_num, tbom_key, part_key, tobj_key, tobj_type, "
        + "status, consumption_type, creation_time, "
        + "last_modified_time, tbom_reference_designator_key, "
        + "enforce_effective_consumption, trx_id, bom_item_name, "
        + "decimal_scale, max_percent_enforcement_type, replacement_type, "
        + "processing_type, alternate_change_flag) "
      + "select bom_part_list_key, site_num, bom_key, 10, 1000, "
      + "'tobjType', 'status', 'consType', getdate(), getdate(), "
      + "-1, 0, 'trx_id', bom_item_name, "
      + "decimal_scale, max_percent_enforcement_type, replacement_type, "
      + "processing_type, alternate_change_flag from BOM_PART_LIST";

    // Runtime items 1, 2, 3 go under TBOM 10, carrying the build-time item's new column values.
    dbc.execute(sql);

    // Second copy shifts the key by one: BOM 10 becomes TBOM 11 with tobj_key 1001.
    sql = "INSERT INTO TBOM(tbom_key, site_num, bom_name, "
      + "bom_revision, tobj_key, tobj_type, bom_type, "
      + "creation_time, last_modified_time, xfr_insert_pid, "
      + "xfr_update_pid, trx_id) "
      + "select bom_key + 1, site_num, bom_name, bom_revision, "
      + "1001, 'tobjType', 'bomType', getdate(), getdate(), "
      + "2, 2, 'trx_id' from BOM";
    dbc.execute(sql);

    // Item keys are shifted by 3, so items 1..3 become runtime items 4..6 under TBOM 11; this
    // avoids the first copy's keys only because the build-time keys are 1..3.
    sql = "insert into TBOM_PART_LIST (tbom_part_list_key, "
        + "site_num, tbom_key, part_key, tobj_key, tobj_type, "
        + "status, consumption_type, creation_time, "
        + "last_modified_time, tbom_reference_designator_key, "
        + "enforce_effective_consumption, trx_id, bom_item_name, "
        + "decimal_scale, max_percent_enforcement_type, replacement_type, "
        + "processing_type, alternate_change_flag) "
      + "select bom_part_list_key + 3, site_num, bom_key + 1, 10, 1001, "
      + "'tobjType', 'status', 'consType', getdate(), getdate(), "
      + "-1, 0, 'trx_id', bom_item_name, "
      + "decimal_scale, max_percent_enforcement_type, replacement_type, "
      + "processing_type, alternate_change_flag from BOM_PART_LIST";

    dbc.execute(sql);
  }

  /**
   * Clears runtime tables before build-time ones and child tables before parent tables, then seeds
   * build-time data before runtime data, because the runtime copies select from BOM and
   * BOM_PART_LIST.
   */
  private void debugBomItemPartAssociation()
    throws Exception
  {
    // delete the tbom part lists
    dbc.execute("delete from TBOM_PART_LIST");
    // delete the tboms
    dbc.execute("delete from TBOM");

    // delete the bom items
    dbc.execute("delete from BOM_PART_LIST");
    // delete the boms
    dbc.execute("delete from BOM");

    // call this method to populate the data for our test
    debugPopulateBuildtimeBOMAndBomItems();
    // call this method to populate runtime data for our test
    debugPopulateRuntimeBOMAndBomItems();

  }// end of method

  /**
   * Sets part_association_type on every runtime bom item: 1 if no build-time item has a null
   * part_revision, 0 if all do, otherwise per TBOM from the MIG_PART_ASSOC_TYPE_V view; a last
   * pass then sets 0 for items whose TBOM is missing.
   */
  public void setPartAssociationType() throws Exception
  {
    // The key range is read before the branch, though only the mixed case below walks it.
    String minMaxSQL = "select min(tbom_key), max(tbom_key) from TBOM";

    long minPKValue = -1;
    long maxPKValue = -1;

    // Width of each tbom_key window in the mixed case, not a row count.
    int commitSize = 2000;

    long startTime = System.currentTimeMillis();

    int executeCount = 0;

    DBConnectionAdmin dynamicDbc = DBConnectionFactory.openAdminConnection(dbc.getDbUsageType(), dbc.getDbUrl());
    ResultSet rs = dynamicDbc.executeQuery(minMaxSQL);

    // On an empty TBOM, MIN and MAX are SQL NULL and getLong returns 0, so both bounds become 0
    // and the loop below runs one window, [0, 2000).
    if ( rs.next() )
    {
      minPKValue = rs.getLong(1);
      maxPKValue = rs.getLong(2);
    }

    rs.close();

    logger.logDebug( StackTrace.make(this), "Max key : " + maxPKValue + ", min key : " + minPKValue );

    long countOfNullPartRevision = 0;
    String countSQL = "select count(*) from BOM_PART_LIST where part_revision is null";
    rs = dynamicDbc.executeQuery( countSQL );
    if ( rs.next() )
    {
      countOfNullPartRevision = rs.getLong(1);
    }
    rs.close();
    // This branch also covers an empty BOM_PART_LIST, where the count is 0, so all runtime items
    // get 1.
    if ( countOfNullPartRevision == 0 )
    {
      String updateSQL = "update TBOM_PART_LIST set part_association_type = 1";
      dynamicDbc.execute( updateSQL );
      logger.logDebug( StackTrace.make(this), "Execute..SQL :\"" + updateSQL + "\": " + (System.currentTimeMillis() - startTime) + " ms(" + CommonHelperUtils.formatDateTimeToString(System.currentTimeMillis() - startTime) + ")" );
    }
    else
    {
      long totalCount = 0;
      String totalCountSQL = "select count(*) from BOM_PART_LIST";
      rs = dynamicDbc.executeQuery(totalCountSQL);
      if ( rs.next() )
      {
        totalCount = rs.getLong(1);
      }
      rs.close();

      // Every build-time item lacks a part revision, so every runtime item gets 0 in one
      // statement.
      if ( totalCount == countOfNullPartRevision )
      {
        String updateSQL = "update TBOM_PART_LIST set part_association_type = 0";
        dynamicDbc.execute( updateSQL );
        logger.logDebug( StackTrace.make(this), "Execute..SQL :\"" + updateSQL + "\": " + (System.currentTimeMillis() - startTime) + " ms(" + CommonHelperUtils.formatDateTimeToString(System.currentTimeMillis() - startTime) + ")" );
      }
      else
      {
        // The window is half-open, so consecutive windows [min, min+2000), [min+2000, min+4000)
        // never select a key twice.
        String querySQL = "select tbom_key from TBOM where tbom_key>= ? and tbom_key< ? ";
        // Items with no matching view row get 0 through isnull rather than NULL.
        String updateSQL = "update TBOM_PART_LIST set part_association_type = " +
                        "isnull((select MIG_PART_ASSOC_TYPE_V.associationType from MIG_PART_ASSOC_TYPE_V where MIG_PART_ASSOC_TYPE_V.tbom_part_list_key = TBOM_PART_LIST.tbom_part_list_key and MIG_PART_ASSOC_TYPE_V.tbom_key = TBOM_PART_LIST.tbom_key), 0)" +
                        " where TBOM_PART_LIST.tbom_key = ? ";
        PreparedStatement pstmtQuery = dynamicDbc.getConnection().prepareStatement(querySQL );
        PreparedStatement pstmtUpdate = dynamicDbc.getConnection().prepareStatement( updateSQL );

        // Runs while minPKValue <= maxPKValue; with min 10 and max 4500 the windows start at 10,
        // 2010 and 4010, three passes.
        while (minPKValue < maxPKValue + 1)
        {
          pstmtQuery.setLong( 1, minPKValue );
          pstmtQuery.setLong( 2, minPKValue + commitSize );

          rs = pstmtQuery.executeQuery();

          // One update per TBOM key is queued, covering all that TBOM's items in one statement.
          while (rs.next())
          {
            long tbom_key = rs.getLong(1);
            pstmtUpdate.setLong( 1, tbom_key );
            pstmtUpdate.addBatch();
            executeCount++;
          }

          // The batch is sent once per window, even when the window held no keys.
          pstmtUpdate.executeBatch();

          rs.close();

          minPKValue = minPKValue + commitSize;

          logger.logDebug( StackTrace.make(this), "execute statements count: " + executeCount + " , total execution time = " + (System.currentTimeMillis() - startTime) + " ms");

        }// end of while

        pstmtUpdate.close();
        pstmtQuery.close();
      }
    }

    // runtime bom items whose TBOM no longer exists get association type 0
    String querySQL = "select distinct tbom_key from TBOM_PART_LIST where tbom_key not in (select tbom_key from TBOM with (NOLOCK))";
    // This pass runs after any branch above, so items whose TBOM is gone end up with 0 even after
    // a whole-table update set 1.
    String updateSQL = "update TBOM_PART_LIST set part_association_type = 0 where tbom_key = ? ";

    PreparedStatement pstmtQuery = dynamicDbc.getConnection().prepareStatement(querySQL );
    PreparedStatement pstmtUpdate = dynamicDbc.getConnection().prepareStatement( updateSQL );
    rs = pstmtQuery.executeQuery();
    int tbomCount = 0;
    while (rs.next())
    {
      long tbom_key = rs.getLong(1);
      pstmtUpdate.setLong( 1, tbom_key );
      pstmtUpdate.addBatch();
      tbomCount++;

      // Orphan updates are sent every 1000 distinct keys; the remainder goes in the call after the
      // loop.
      if ( tbomCount % 1000 == 0 )
      {
        pstmtUpdate.executeBatch();
      }
    }

    pstmtUpdate.executeBatch();

    rs.close();
    pstmtQuery.close();
    pstmtUpdate.close();
    dynamicDbc.close();

    long endTime = System.currentTimeMillis();

    logger.logDebug( StackTrace.make(this), "Execution time = " + (endTime - startTime) + " ms(" + CommonHelperUtils.formatDateTimeToString(endTime - startTime) + ")");

  }

  /**
   * Sets part_association_type to 0 on every row of the audit table TBOM_PART_LIST_A, batched by
   * tbom_part_list_key in blocks of 2000 through executeHAUpdate.
   */
  public void setPartAssociationTypeForAudit() throws Exception
  {
    int commitSize = 2000;
    String tableName = "TBOM_PART_LIST_A";
    String pkColName = "tbom_part_list_key";

    // No view lookup is done here; every audit row gets 0 regardless of its build-time item.
    String uHead = "update TBOM_PART_LIST_A set part_association_type = " + 0 + " ";

    // create dynamic connection that needs to be passed
    DBConnectionAdmin updateDbc = DBConnectionFactory.openAdminConnection(dbc.getDbUsageType(), dbc.getDbUrl());

    // set the values now
    CommonHelperUtils.executeHAUpdate( updateDbc, logger, uHead, tableName, pkColName, commitSize );

    // close the connection at the end
    updateDbc.close();
  }// end of setPartAssociationTypeForAudit() method

  /**
   * Sets tbom_alternate_bom_item_key to -1 and copies each row's own quantity into
   * scaled_quantity, for every row of tableName.
   */
  public void setDefaultConsumedPartValues(String tableName, String strCommitSize)
    throws Exception
  {
    // use the commit size here
    int commitSize = Integer.valueOf(strCommitSize);
    // The key column is fixed to consumed_part_key, so tableName must have that column; a
    // non-numeric strCommitSize fails at the parse above before any connection opens.
    String pkColName = "consumed_part_key";

    // set the update for setting certain column values to be default
    String uHead = new StringBuilder().append("update ").append(tableName).append(" set tbom_alternate_bom_item_key = ").append(-1).append(", ").append("scaled_quantity = quantity ").toString();

    // create dynamic connection that needs to be passed
    DBConnectionAdmin updateDbc = DBConnectionFactory.openAdminConnection(dbc.getDbUsageType(), dbc.getDbUrl());

    // set the values now
    CommonHelperUtils.executeHAUpdate(updateDbc, logger, uHead, tableName, pkColName, commitSize);

    // close the connection at the end
    updateDbc.close();
  }

}// end of the class
