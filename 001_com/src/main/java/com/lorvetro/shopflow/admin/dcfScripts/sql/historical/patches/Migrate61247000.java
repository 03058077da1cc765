/*
 * Data migration that backfills new columns and moves rows between tables. It sets defaults on BOM
 * item, lot, consumed-part and runtime part-list rows, and moves the reference designators used by
 * runtime part lists from REFERENCE_DESIGNATOR into TBOM_REFERENCE_DESIGNATOR. Each backfill
 * builds an UPDATE with no WHERE clause and passes it to CommonHelperUtils.executeHAUpdate,
 * together with the table, key column and commit size, on a fresh admin connection that is closed
 * afterwards. The private debug methods wipe tables through the inherited dbc and fill them with
 * small fixed rows at sites 2 and 3, giving the public steps data to act on. The runtime fixtures
 * are copied from the build-time BOM rows, so those must exist first.
 */
package com.lorvetro.shopflow.admin.dcfScripts.sql.historical.patches;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBConnectionFactory;
import com.lorvetro.common.db.agent.DBExecute;
import com.lorvetro.shopflow.admin.dcfScripts.CommonHelperUtils;

import java.sql.ResultSet;

/**
 * Relies on the inherited dbc connection for reads and fixture writes, and on the inherited
 * logger, which is passed through to executeHAUpdate.
 */
public class Migrate61247000 extends CommandFileHelper
{

  /**
   * Only delegates to the base class, so whatever setup the base performs before the command
   * script runs is unchanged by this override.
   */
  @Override
  public void preCommandScript() throws Exception
  {
    super.preCommandScript();
  }

  /**
   * Rebuilds fixture rows for the table named by tablename. The match is exact and case-sensitive,
   * so any name other than BOM_PART_LIST or TBOM_PART_LIST changes nothing. A null name throws
   * NullPointerException at the first equals call.
   */
  private void debugPopulateBOMAndBomItems(String tablename) throws Exception {
  	String strInsert = null;
  	String strPreInsert = null;
  	
  	if (tablename.equals("BOM_PART_LIST")){
	  	// BOM is cleared before its part lists are rebuilt, so the two header rows inserted below
	  	// are the only BOM rows left.
	  	dbc.execute("delete from BOM");
	  		  		 	  	
	  	// Shared column list; each insert below appends its own values and closing parenthesis to
	  	// this prefix, so the values must stay in this column order.
	  	strPreInsert = "INSERT INTO BOM(" + 
	  			"[bom_key], " + 
	  			"[site_num], " + 
	  			"[bom_name], " + 
	  			"[bom_revision], " + 
	  			"[description], " + 
	  			"[category], " + 
	  			"[image_key], " + 
	  			"[inst_list_key], " + 
	  			"[bom_type], " + 
	  			"[creator_key], " + 
	  			"[creation_time], " + 
	  			"[last_modifier_key], " + 
	  			"[last_modified_time], " + 
	  			"[uda_0], " + 
	  			"[uda_1], " + 
	  			"[uda_2], " + 
	  			"[uda_3], " + 
	  			"[uda_4], " + 
	  			"[xfr_insert_pid], " + 
	  			"[xfr_update_pid], " + 
	  			"[trx_id]) " + 
	  			"VALUES(";

  		
  		// The same bom_key 10 is used at sites 2 and 3; rows are told apart by the (key, site_num)
  		// pair, a pattern the fixtures in this class repeat.
  		strInsert = strPreInsert + "10, 2, 'bom', '1', null, null, -1, -1, 'type', 2, getdate(), 2, getdate(), null, null, null, null, null, 2, 2, 'trx_id')";
  		dbc.execute(strInsert);
  		
  		strInsert = strPreInsert + "10, 3, 'bom', '1', null, null, -1, -1, 'type', 2, getdate(), 2, getdate(), null, null, null, null, null, 2, 2, 'trx_id')";
  		dbc.execute(strInsert);
  		

    	// Clears BOM_PART_LIST through tablename, which in this branch always equals that name.
    	dbc.execute("delete from " + tablename);
    	
    	strPreInsert = "INSERT INTO BOM_PART_LIST (" + 
      			"[bom_part_list_key], "+ 
      			"[site_num], "+
    			"[bom_key], "+
    			"[part_number], "+
    			"[quantity], "+
    			"[unit_of_measure], "+
    			"[description], "+
    			"[category], "+
    			"[record_consumption], "+
    			"[uda_0], "+
    			"[uda_1], "+
    			"[uda_2], "+
    			"[uda_3], "+
    			"[uda_4], "+
    			"[xfr_insert_pid], "+
    			"[xfr_update_pid], "+
    			"[part_revision], "+
    			"[reference_designator_key], "+
    			"[enforce_effective_consumption], "+
    			"[trx_id], "+
    			"[last_modified_time], "+
    			"[bom_item_name], "+
    			"[upper_boundary_quantity], "+
    			"[lower_boundary_quantity]) "+
    			"VALUES(";
    	
    	// Four items, all under bom_key 10: key -1 at sites 2 and 3, and keys -2 and -3 at site 2
    	// only, so site 3 gets a single item. Every item has reference_designator_key -1.
    	strInsert = strPreInsert + "-1, " + "2, " + "10, 'part1', 1.0, 'ea', null, null, 1, null, null, null, null, null, 2, 2, null, -1, 0, 'yo', getdate(), 'bomItem1', null, null)";
    	dbc.execute(strInsert);
    	

    	strInsert = strPreInsert + "-1, " + "3, " + "10, 'part1', 1.0, 'ea', null, null, 1, null, null, null, null, null, 2, 2, null, -1, 0, 'yo', getdate(), 'bomItem1', null, null)";
    	dbc.execute(strInsert);
    	

    	strInsert = strPreInsert + "-2, " + "2, " + "10, 'part2', 1.0, 'ea', null, null, 1, null, null, null, null, null, 2, 2, null, -1, 0, 'yo', getdate(), 'bomItem2', null, null)";
    	dbc.execute(strInsert);
    	

    	strInsert = strPreInsert + "-3, " + "2, " + "10, 'part3', 1.0, 'ea', null, null, 1, null, null, null, null, null, 2, 2, null, -1, 0, 'yo', getdate(), 'bomItem3', null, null)";
    	dbc.execute(strInsert);

  	} else if (tablename.equals("TBOM_PART_LIST")){
  		// This branch copies whatever BOM and BOM_PART_LIST currently hold, such as the rows the
  		// other branch inserts. Only TBOM is cleared beforehand.
  		dbc.execute("delete from TBOM");
  		
  		// Each BOM row becomes a TBOM row with the same key and site, with tobj_key fixed at 1000.
  		strInsert = "INSERT INTO TBOM(tbom_key, site_num, bom_name, bom_revision, tobj_key, tobj_type, bom_type, creation_time, last_modified_time, xfr_insert_pid, xfr_update_pid, trx_id) select "
  				+ "bom_key, site_num, bom_name, bom_revision, 1000, 'tobjType', 'bomType', getdate(), getdate(), 2, 2, 'trx_id' from BOM";
  		dbc.execute(strInsert);
  		
  		// Part lists keep their key, site and item name. bom_key feeds tbom_key, so each copy
  		// points at the TBOM row made from its own BOM. tbom_reference_designator_key is set to
  		// -1, which segregateReferenceDesignators skips because it only takes keys above 0.
  		strInsert = "insert into TBOM_PART_LIST (tbom_part_list_key, site_num, tbom_key, part_key, tobj_key, tobj_type, status, consumption_type, creation_time, last_modified_time, tbom_reference_designator_key, enforce_effective_consumption, trx_id, bom_item_name) select " +
  				"bom_part_list_key, site_num, bom_key, 10, 1000, 'tobjType', 'status', 'consType', getdate(), getdate(), -1, 0, 'trx_id', bom_item_name from BOM_PART_LIST";
  		dbc.execute(strInsert);

  	}
    
    	
  }

  
  /**
   * Backfills every row of tableName with decimal_scale 9, replacement_type 1 and zero for the
   * enforcement, processing and alternate-change columns. strCommitSize must parse as an int, or
   * Integer.valueOf throws NumberFormatException, null included. pkColName names the key column
   * that executeHAUpdate works through.
   */
  public void setDefaultBomItemValues(String tableName, String pkColName, String strCommitSize) throws Exception
  {
      int commitSizeAsInt = Integer.valueOf(strCommitSize);
      StringBuffer sb = new StringBuffer(1024);

      sb.append("update ");
      sb.append(tableName);
      sb.append(" set decimal_scale = 9, ");
      sb.append("max_percent_enforcement_type = ");
      sb.append(0);
      sb.append(", replacement_type = ");
      sb.append(1);
      sb.append(", processing_type = ");
      sb.append(0);
      sb.append(", alternate_change_flag = 0 ");

      // uHead carries no WHERE clause; which rows each statement touches, and how the commit size
      // splits the work, is left to executeHAUpdate.
      String uHead = sb.toString();
      // A separate admin connection is opened against the same database as dbc, using dbc's usage
      // type and URL, and it is closed once the update call returns.
      DBConnectionAdmin dbcAdmin = DBConnectionFactory.openAdminConnection(dbc.getDbUsageType(), dbc.getDbUrl());
      CommonHelperUtils.executeHAUpdate(dbcAdmin, logger, uHead, tableName, pkColName, commitSizeAsInt);
      dbcAdmin.close();
  }

  
  /**
   * Replaces LOT with six lots: keys -1, -2 and -3, named lot1 to lot3, each at site 2 and again
   * at site 3. Every link-key column is -1 and every quantity is zero.
   */
  private void debugPopulateLot() throws Exception{
  	dbc.execute("delete from LOT");
  	String s = null;
  	
  	s = "INSERT INTO LOT (creation_time, inventory_status, last_modified_time, lot_key, lot_name, mother_lot_key, on_hand_status, order_item_key, order_key, original_lot_type, owner_account_key, quantity_consumed, quantity_sampled, quantity_scrapped_consumed, quantity_serialized, rework_count, rework_flag, site_num, split_parent_lot_key, stand_alone, supplier_account_key, trx_id) values (getdate(), -1, getdate(), -1, 'lot1', -1, 0, -1, -1, 0, 2, 0.0, 0.0, 0.0, 0.0, 0, 0, 2, -1, 0, -1, 'trxid')";
    dbc.execute(s);
    
  	s = "INSERT INTO LOT (creation_time, inventory_status, last_modified_time, lot_key, lot_name, mother_lot_key, on_hand_status, order_item_key, order_key, original_lot_type, owner_account_key, quantity_consumed, quantity_sampled, quantity_scrapped_consumed, quantity_serialized, rework_count, rework_flag, site_num, split_parent_lot_key, stand_alone, supplier_account_key, trx_id) values (getdate(), -1, getdate(), -2, 'lot2', -1, 0, -1, -1, 0, 2, 0.0, 0.0, 0.0, 0.0, 0, 0, 2, -1, 0, -1, 'trxid')";
  	dbc.execute(s);
  	
  	s = "INSERT INTO LOT (creation_time, inventory_status, last_modified_time, lot_key, lot_name, mother_lot_key, on_hand_status, order_item_key, order_key, original_lot_type, owner_account_key, quantity_consumed, quantity_sampled, quantity_scrapped_consumed, quantity_serialized, rework_count, rework_flag, site_num, split_parent_lot_key, stand_alone, supplier_account_key, trx_id) values (getdate(), -1, getdate(), -3, 'lot3', -1, 0, -1, -1, 0, 2, 0.0, 0.0, 0.0, 0.0, 0, 0, 2, -1, 0, -1, 'trxid')";
  	dbc.execute(s);

  	s = "INSERT INTO LOT (creation_time, inventory_status, last_modified_time, lot_key, lot_name, mother_lot_key, on_hand_status, order_item_key, order_key, original_lot_type, owner_account_key, quantity_consumed, quantity_sampled, quantity_scrapped_consumed, quantity_serialized, rework_count, rework_flag, site_num, split_parent_lot_key, stand_alone, supplier_account_key, trx_id) values (getdate(), -1, getdate(), -1, 'lot1', -1, 0, -1, -1, 0, 2, 0.0, 0.0, 0.0, 0.0, 0, 0, 3, -1, 0, -1, 'trxid')";
    dbc.execute(s);
    
  	s = "INSERT INTO LOT (creation_time, inventory_status, last_modified_time, lot_key, lot_name, mother_lot_key, on_hand_status, order_item_key, order_key, original_lot_type, owner_account_key, quantity_consumed, quantity_sampled, quantity_scrapped_consumed, quantity_serialized, rework_count, rework_flag, site_num, split_parent_lot_key, stand_alone, supplier_account_key, trx_id) values (getdate(), -1, getdate(), -2, 'lot2', -1, 0, -1, -1, 0, 2, 0.0, 0.0, 0.0, 0.0, 0, 0, 3, -1, 0, -1, 'trxid')";
  	dbc.execute(s);

  	s = "INSERT INTO LOT (creation_time, inventory_status, last_modified_time, lot_key, lot_name, mother_lot_key, on_hand_status, order_item_key, order_key, original_lot_type, owner_account_key, quantity_consumed, quantity_sampled, quantity_scrapped_consumed, quantity_serialized, rework_count, rework_flag, site_num, split_parent_lot_key, stand_alone, supplier_account_key, trx_id) values (getdate(), -1, getdate(), -3, 'lot3', -1, 0, -1, -1, 0, 2, 0.0, 0.0, 0.0, 0.0, 0, 0, 3, -1, 0, -1, 'trxid')";
  	dbc.execute(s);
  }

  
  /**
   * Sets the three output_lot link columns to -1 on every row of tableName, walking it by lot_key.
   * strCommitSize follows the same parsing rule as in setDefaultBomItemValues.
   */
  public void setDefaultLotValues(String tableName, String strCommitSize) throws Exception
  {
      int commitSizeAsInt = Integer.valueOf(strCommitSize);
      String primaryKeyPrefix = "lot_key";
      StringBuffer sb = new StringBuffer(1024);

      sb.append("update ");
      sb.append(tableName);
      sb.append(" set output_lot_tbom_part_list_key = -1, ");
      sb.append("output_lot_parent_lot_key = -1, ");
      sb.append("output_lot_source_lot_key = -1 ");

      String uHead = sb.toString();
      DBConnectionAdmin dbcAdmin = DBConnectionFactory.openAdminConnection(dbc.getDbUsageType(), dbc.getDbUrl());
      CommonHelperUtils.executeHAUpdate(dbcAdmin, logger, uHead, tableName, primaryKeyPrefix, commitSizeAsInt);
      dbcAdmin.close();
  }

  
  /**
   * Builds a case for segregateReferenceDesignators: the runtime part lists point at reference
   * designator 100 and the build-time part lists at 101, and both designators exist at sites 2 and
   * 3. Traced through that method, the pairs (100,2) and (100,3) are copied to
   * TBOM_REFERENCE_DESIGNATOR and deleted from REFERENCE_DESIGNATOR, leaving only the 101 rows.
   * Rows already in TBOM_PART_LIST_A are not cleared here and add their own pairs.
   */
  private void debugPopulateRefernceDesignators() throws Exception{
    	String strInsert = null;
    	
    	// Part lists are cleared before REFERENCE_DESIGNATOR and BOM, the tables that their key
    	// columns point into.
    	dbc.execute("delete from TBOM_PART_LIST");
    	dbc.execute("delete from REFERENCE_DESIGNATOR");
    	dbc.execute("delete from BOM_PART_LIST");
    	
    	// Keys -1 and -2 at sites 2 and 3, with tbom_key 10 and 13; all four rows carry
    	// tbom_reference_designator_key 100.
    	strInsert = "insert into TBOM_PART_LIST (tbom_part_list_key, site_num, tbom_key, part_key, tobj_key, tobj_type, status, consumption_type, creation_time, last_modified_time , tbom_reference_designator_key, enforce_effective_consumption, trx_id, bom_item_name) values ( -1, 2, 10, 11, 12, 'TobjType', 'Status', 'ConsType', getdate(), getdate(), 100, 0, 'trx_id', 'bomItem1' )";
    	dbc.execute(strInsert);
    	
    	strInsert = "insert into TBOM_PART_LIST (tbom_part_list_key, site_num, tbom_key, part_key, tobj_key, tobj_type, status, consumption_type, creation_time, last_modified_time , tbom_reference_designator_key, enforce_effective_consumption, trx_id, bom_item_name) values ( -1, 3, 10, 11, 12, 'TobjType', 'Status', 'ConsType', getdate(), getdate(), 100, 0, 'trx_id', 'bomItem1' )";
    	dbc.execute(strInsert);
    	
    	strInsert = "insert into TBOM_PART_LIST (tbom_part_list_key, site_num, tbom_key, part_key, tobj_key, tobj_type, status, consumption_type, creation_time, last_modified_time , tbom_reference_designator_key, enforce_effective_consumption, trx_id, bom_item_name) values ( -2, 2, 13, 11, 14, 'TobjType', 'Status', 'ConsType', getdate(), getdate(), 100, 0, 'trx_id', 'bomItem1')";
    	dbc.execute(strInsert);
    	
    	strInsert = "insert into TBOM_PART_LIST (tbom_part_list_key, site_num, tbom_key, part_key, tobj_key, tobj_type, status, consumption_type, creation_time, last_modified_time , tbom_reference_designator_key, enforce_effective_consumption, trx_id, bom_item_name) values ( -2, 3, 13, 11, 14, 'TobjType', 'Status', 'ConsType', getdate(), getdate(), 100, 0, 'trx_id', 'bomItem1')";
    	dbc.execute(strInsert);
    	    	
    	// BOM is emptied only after the part lists and is refilled with a single bom_key, 200, at
    	// both sites, matching the bom_key of the build-time items below.
    	dbc.execute("delete from BOM");
    	strInsert = "INSERT INTO BOM(bom_key, site_num, bom_name, bom_revision, bom_type, creator_key, creation_time, last_modifier_key, last_modified_time, trx_id) VALUES (200, 2, 'bom', '1', 'type', 2, getdate(), 2, getdate(), 'trx_id')";
    	dbc.execute(strInsert);

    	strInsert = "INSERT INTO BOM(bom_key, site_num, bom_name, bom_revision, bom_type, creator_key, creation_time, last_modifier_key, last_modified_time, trx_id) VALUES (200, 3, 'bom', '1', 'type', 2, getdate(), 2, getdate(), 'trx_id')";
    	dbc.execute(strInsert);

    	
    	// The build-time items reference designator 101, which the segregation query never reads
    	// because it only scans the TBOM part-list tables.
    	strInsert = "insert into BOM_PART_LIST (bom_part_list_key, site_num, bom_key, part_number, reference_designator_key, enforce_effective_consumption, trx_id, last_modified_time, bom_item_name, decimal_scale, processing_type, max_percent_enforcement_type, replacement_type, alternate_change_flag ) values ( -1, 2, 200, 'part1', 101, 0, 'bt_trx_id', getdate(), 'bomitem1', 0, 0, 0, 0, 0 )";
    	dbc.execute(strInsert);
    	
    	strInsert = "insert into BOM_PART_LIST (bom_part_list_key, site_num, bom_key, part_number, reference_designator_key, enforce_effective_consumption, trx_id, last_modified_time, bom_item_name, decimal_scale, processing_type, max_percent_enforcement_type, replacement_type, alternate_change_flag ) values ( -1, 3, 200, 'part1', 101, 0, 'bt_trx_id', getdate(), 'bomitem1', 0, 0, 0, 0, 0 )";
    	dbc.execute(strInsert);

    	
    	// There is no column list, so these seven values are positional and must match the table's
    	// column order.
    	strInsert = "insert into REFERENCE_DESIGNATOR values (100, 2, 2, 2, 'runtime ref des', 'yo', getdate())";
    	dbc.execute(strInsert);
    	
    	strInsert = "insert into REFERENCE_DESIGNATOR values (100, 3, 2, 2, 'runtime ref des', 'yo', getdate())";
    	dbc.execute(strInsert);

    	strInsert = "insert into REFERENCE_DESIGNATOR values (101, 2, 2, 2, 'buildtime ref des', 'yo', getdate())";
    	dbc.execute(strInsert);
    	
    	strInsert = "insert into REFERENCE_DESIGNATOR values (101, 3, 2, 2, 'buildtime ref des', 'yo', getdate())";
    	dbc.execute(strInsert);

  }
  
  
  // Moves the reference designators used by runtime part lists into TBOM_REFERENCE_DESIGNATOR, in batches of 1000
  public void segregateReferenceDesignators() throws Exception {
  	// DISTINCT over the union of TBOM_PART_LIST and TBOM_PART_LIST_A yields each (designator key,
  	// site) pair once, even when many part lists share it. Keys of 0 or below, such as the -1
  	// default, are excluded.
  	String strQuery = "select distinct t.tbom_reference_designator_key, t.site_num from ( " + 
  			"select tbom_reference_designator_key, site_num from TBOM_PART_LIST where tbom_reference_designator_key > 0 " + 
  			"union all " + 
  			"select tbom_reference_designator_key, site_num from TBOM_PART_LIST_A where tbom_reference_designator_key > 0 " + 
  			") t";
    // Copies the designator row for one key and site, with isnull replacing a null
    // reference_designator or pid column with 2. The loop appends the key and the site predicate
    // to this prefix.
    String strPreInsert = "insert into TBOM_REFERENCE_DESIGNATOR (tbom_reference_designator_key, site_num, reference_designator, trx_id, xfr_insert_pid, xfr_update_pid ) " + 
    		"select reference_designator_key, site_num, isnull(reference_designator, 2), trx_id, isnull(xfr_insert_pid, 2), isnull(xfr_update_pid, 2) from REFERENCE_DESIGNATOR where reference_designator_key = ";
    String strPreDelete = "delete from REFERENCE_DESIGNATOR where reference_designator_key = ";
  	StringBuffer sbuffer = null;
  	// Two extra connections let inserts and deletes collect as separate batches, while dbc stays
  	// free to read the result set as they fill.
  	DBConnectionAdmin insertDbc = DBConnectionFactory.openAdminConnection(dbc.getDbUsageType(), dbc.getDbUrl());
  	DBConnectionAdmin deleteDbc = DBConnectionFactory.openAdminConnection(dbc.getDbUsageType(), dbc.getDbUrl());
    // Reads all qualifying pairs up front through dbc; the deletes go through other connections
    // and only touch REFERENCE_DESIGNATOR, not the part-list tables being scanned.
    ResultSet rs = dbc.executeQuery(strQuery);
    int rowCount = 0;
    while(rs.next()) {
      // One suffix is built per pair and shared by both statements, so the copy and the delete
      // always match the same key and site, e.g. "100 and site_num = 2".
      sbuffer = new StringBuffer(128);
      sbuffer.append(rs.getLong(1));
      sbuffer.append(" and site_num = ");
      sbuffer.append(rs.getInt(2));
      insertDbc.batchUpdateStmt(strPreInsert + sbuffer.toString());
      deleteDbc.batchUpdateStmt(strPreDelete + sbuffer.toString());
      rowCount++;
      // Every 1000 pairs both batches are run, inserts before deletes, so a designator is copied
      // before it is removed. With 2500 pairs, flushes happen at 1000 and 2000, and the flush
      // after the loop sends the last 500.
      if (rowCount % 1000 == 0) {
      	DBExecute.executeBatchStmts(insertDbc);
      	DBExecute.executeBatchStmts(deleteDbc);
      }
    }
    
  	// Sends whatever remains after the last full thousand, again running inserts ahead of deletes.
  	DBExecute.executeBatchStmts(insertDbc);
  	DBExecute.executeBatchStmts(deleteDbc);
   	// The result set is closed only after both final batches have run, and the two admin
   	// connections are closed last.
   	DBExecute.closeResultSet(rs);
  	insertDbc.close();
  	deleteDbc.close();

  }
  
  /**
   * Inserts BOM 10 with part lists 1, 2 and 3 (part1 to part3) at site 2 and again at site 3, with
   * decimal_scale 9 and the other backfilled columns at 0. Nothing is deleted first;
   * debugBomItemPartAssociation clears these tables before calling it.
   */
  private void debugPopulateBuildtimeBOMAndBomItems() throws Exception{
  	//buildtime
    String strInsert = null;
    
  	strInsert = "INSERT INTO BOM(" + 
  			"[bom_key], " + 
  			"[site_num], " + 
  			"[bom_name], " + 
  			"[bom_revision], " + 
  			"[description], " + 
  			"[category], " + 
  			"[image_key], " + 
  			"[inst_list_key], " + 
  			"[bom_type], " + 
  			"[creator_key], " + 
  			"[creation_time], " + 
  			"[last_modifier_key], " + 
  			"[last_modified_time], " + 
  			"[uda_0], " + 
  			"[uda_1], " + 
  			"[uda_2], " + 
  			"[uda_3], " + 
  			"[uda_4], " + 
  			"[xfr_insert_pid], " + 
  			"[xfr_update_pid], " + 
  			"[trx_id]) " + 
  			"VALUES(10, 2, 'bom', '1', null, null, -1, -1, 'type', 2, getdate(), 2, getdate(), null, null, null, null, null, 2, 2, 'trx_id')";
    dbc.execute(strInsert);
    	
    strInsert = "INSERT INTO BOM_PART_LIST (" + 
			"[bom_part_list_key], "+ 
			"[site_num], "+
			"[bom_key], "+
			"[part_number], "+
			"[quantity], "+
			"[unit_of_measure], "+
			"[description], "+
			"[category], "+
			"[record_consumption], "+
			"[uda_0], "+
			"[uda_1], "+
			"[uda_2], "+
			"[uda_3], "+
			"[uda_4], "+
			"[xfr_insert_pid], "+
			"[xfr_update_pid], "+
			"[part_revision], "+
			"[reference_designator_key], "+
			"[enforce_effective_consumption], "+
			"[trx_id], "+
			"[last_modified_time], "+
			"[bom_item_name], "+
			"[upper_boundary_quantity], "+
			"[lower_boundary_quantity], decimal_scale, max_percent_enforcement_type, replacement_type, processing_type, alternate_change_flag) "+
			"VALUES(1, " + "2, " + "10, 'part1', 1.0, 'ea', null, null, 1, null, null, null, null, null, 2, 2, null, -1, 0, 'yo', getdate(), 'bomItem1', null, null, 9, 0, 0, 0, 0)";
    dbc.execute(strInsert);

    strInsert = "INSERT INTO BOM_PART_LIST (" +	
			"[bom_part_list_key], "+ 
			"[site_num], "+
			"[bom_key], "+
			"[part_number], "+
			"[quantity], "+
			"[unit_of_measure], "+
			"[description], "+
			"[category], "+
			"[record_consumption], "+
			"[uda_0], "+
			"[uda_1], "+
			"[uda_2], "+
			"[uda_3], "+
			"[uda_4], "+
			"[xfr_insert_pid], "+
			"[xfr_update_pid], "+
			"[part_revision], "+
			"[reference_designator_key], "+
			"[enforce_effective_consumption], "+
			"[trx_id], "+
			"[last_modified_time], "+
			"[bom_item_name], "+
			"[upper_boundary_quantity], "+
			"[lower_boundary_quantity], decimal_scale, max_percent_enforcement_type, replacement_type, processing_type, alternate_change_flag) "+
			"VALUES(2, " + "2, " + "10, 'part2', 1.0, 'ea', null, null, 1, null, null, null, null, null, 2, 2, null, -1, 0, 'yo', getdate(), 'bomItem2', null, null, 9, 0, 0, 0, 0)";
    dbc.execute(strInsert);

    strInsert = "INSERT INTO BOM_PART_LIST (" +
			"[bom_part_list_key], "+ 
			"[site_num], "+
			"[bom_key], "+
			"[part_number], "+
			"[quantity], "+
			"[unit_of_measure], "+
			"[description], "+
			"[category], "+
			"[record_consumption], "+
			"[uda_0], "+
			"[uda_1], "+
			"[uda_2], "+
			"[uda_3], "+
			"[uda_4], "+
			"[xfr_insert_pid], "+
			"[xfr_update_pid], "+
			"[part_revision], "+
			"[reference_designator_key], "+
			"[enforce_effective_consumption], "+
			"[trx_id], "+
			"[last_modified_time], "+
			"[bom_item_name], "+
			"[upper_boundary_quantity], "+
			"[lower_boundary_quantity], decimal_scale, max_percent_enforcement_type, replacement_type, processing_type, alternate_change_flag) "+
			"VALUES(3, " + "2, " + "10, 'part3', 1.0, 'ea', null, null, 1, null, null, null, null, null, 2, 2, null, -1, 0, 'yo', getdate(), 'bomItem3', null, null, 9, 0, 0, 0, 0)";
    dbc.execute(strInsert);


	// Second header for the same bom_key 10 at site 3, followed by the same three item keys, so
	// each item key also appears once per site.
	strInsert = "INSERT INTO BOM(" + 
			"[bom_key], " + 
			"[site_num], " + 
			"[bom_name], " + 
			"[bom_revision], " + 
			"[description], " + 
			"[category], " + 
			"[image_key], " + 
			"[inst_list_key], " + 
			"[bom_type], " + 
			"[creator_key], " + 
			"[creation_time], " + 
			"[last_modifier_key], " + 
			"[last_modified_time], " + 
			"[uda_0], " + 
			"[uda_1], " + 
			"[uda_2], " + 
			"[uda_3], " + 
			"[uda_4], " + 
			"[xfr_insert_pid], " + 
			"[xfr_update_pid], " + 
			"[trx_id]) " + 
			"VALUES(10, 3, 'bom', '1', null, null, -1, -1, 'type', 2, getdate(), 2, getdate(), null, null, null, null, null, 2, 2, 'trx_id')";
    dbc.execute(strInsert);

 strInsert = "INSERT INTO BOM_PART_LIST (" +
			"[bom_part_list_key], "+ 
			"[site_num], "+
			"[bom_key], "+
			"[part_number], "+
			"[quantity], "+
			"[unit_of_measure], "+
			"[description], "+
			"[category], "+
			"[record_consumption], "+
			"[uda_0], "+
			"[uda_1], "+
			"[uda_2], "+
			"[uda_3], "+
			"[uda_4], "+
			"[xfr_insert_pid], "+
			"[xfr_update_pid], "+
			"[part_revision], "+
			"[reference_designator_key], "+
			"[enforce_effective_consumption], "+
			"[trx_id], "+
			"[last_modified_time], "+
			"[bom_item_name], "+
			"[upper_boundary_quantity], "+
			"[lower_boundary_quantity], decimal_scale, max_percent_enforcement_type, replacement_type, processing_type, alternate_change_flag) "+
			"VALUES(1, " + "3, " + "10, 'part1', 1.0, 'ea', null, null, 1, null, null, null, null, null, 2, 2, null, -1, 0, 'yo', getdate(), 'bomItem1', null, null, 9, 0, 0, 0, 0)";
 dbc.execute(strInsert);

strInsert = "INSERT INTO BOM_PART_LIST (" +
		"[bom_part_list_key], "+ 
		"[site_num], "+
		"[bom_key], "+
		"[part_number], "+
		"[quantity], "+
		"[unit_of_measure], "+
		"[description], "+
		"[category], "+
		"[record_consumption], "+
		"[uda_0], "+
		"[uda_1], "+
		"[uda_2], "+
		"[uda_3], "+
		"[uda_4], "+
		"[xfr_insert_pid], "+
		"[xfr_update_pid], "+
		"[part_revision], "+
		"[reference_designator_key], "+
		"[enforce_effective_consumption], "+
		"[trx_id], "+
		"[last_modified_time], "+
		"[bom_item_name], "+
		"[upper_boundary_quantity], "+
		"[lower_boundary_quantity], decimal_scale, max_percent_enforcement_type, replacement_type, processing_type, alternate_change_flag) "+
		"VALUES(2, " + "3, " + "10, 'part2', 1.0, 'ea', null, null, 1, null, null, null, null, null, 2, 2, null, -1, 0, 'yo', getdate(), 'bomItem2', null, null, 9, 0, 0, 0, 0)";
dbc.execute(strInsert);

strInsert = "INSERT INTO BOM_PART_LIST (" +
		"[bom_part_list_key], "+ 
		"[site_num], "+
		"[bom_key], "+
		"[part_number], "+
		"[quantity], "+
		"[unit_of_measure], "+
		"[description], "+
		"[category], "+
		"[record_consumption], "+
		"[uda_0], "+
		"[uda_1], "+
		"[uda_2], "+
		"[uda_3], "+
		"[uda_4], "+
		"[xfr_insert_pid], "+
		"[xfr_update_pid], "+
		"[part_revision], "+
		"[reference_designator_key], "+
		"[enforce_effective_consumption], "+
		"[trx_id], "+
		"[last_modified_time], "+
		"[bom_item_name], "+
		"[upper_boundary_quantity], "+
		"[lower_boundary_quantity], decimal_scale, max_percent_enforcement_type, replacement_type, processing_type, alternate_change_flag) "+
		"VALUES(3, " + "3, " + "10, 'part3', 1.0, 'ea', null, null, 1, null, null, null, null, null, 2, 2, null, -1, 0, 'yo', getdate(), 'bomItem3', null, null, 9, 0, 0, 0, 0)";
dbc.execute(strInsert);
}

  /**
   * Builds two runtime copies of every build-time BOM and its items. It reads BOM and
   * BOM_PART_LIST, so it must run after the build-time rows exist.
   */
  private void debugPopulateRuntimeBOMAndBomItems() throws Exception{
  	String strInsert = null;
  	
  	
	// The first copy keeps each bom_key as tbom_key, under tobj_key 1000.
	strInsert = "INSERT INTO TBOM(tbom_key, site_num, bom_name, bom_revision, tobj_key, tobj_type, bom_type, creation_time, last_modified_time, xfr_insert_pid, xfr_update_pid, trx_id) select "
			+ "bom_key, site_num, bom_name, bom_revision, 1000, 'tobjType', 'bomType', getdate(), getdate(), 2, 2, 'trx_id' from BOM";
	dbc.execute(strInsert);
	
	// Items keep their keys and carry over the backfilled columns, with part_key fixed at 10 and
	// tbom_reference_designator_key at -1.
	strInsert = "insert into TBOM_PART_LIST (tbom_part_list_key, site_num, tbom_key, part_key, tobj_key, tobj_type, status, consumption_type, creation_time, last_modified_time, tbom_reference_designator_key, enforce_effective_consumption, trx_id, bom_item_name, decimal_scale, max_percent_enforcement_type, replacement_type, processing_type, alternate_change_flag) select " +
			"bom_part_list_key, site_num, bom_key, 10, 1000, 'tobjType', 'status', 'consType', getdate(), getdate(), -1, 0, 'trx_id', bom_item_name, decimal_scale, max_percent_enforcement_type, replacement_type, processing_type, alternate_change_flag from BOM_PART_LIST";
	dbc.execute(strInsert);
  	
	// The second copy reads BOM again, not TBOM, so it adds exactly one row per BOM, with tbom_key
	// bom_key + 1 under tobj_key 1001; for example, BOM 10 gives TBOM 10 and 11.
	strInsert = "INSERT INTO TBOM(tbom_key, site_num, bom_name, bom_revision, tobj_key, tobj_type, bom_type, creation_time, last_modified_time, xfr_insert_pid, xfr_update_pid, trx_id) select "
			+ "bom_key + 1, site_num, bom_name, bom_revision, 1001, 'tobjType', 'bomType', getdate(), getdate(), 2, 2, 'trx_id' from BOM";
	dbc.execute(strInsert);
	
	// Offsetting the item keys by 3 keeps them apart from the first copy for build-time keys 1 to
	// 3: at each site, items 1, 2 and 3 under TBOM 10 are joined by items 4, 5 and 6 under TBOM
	// 11.
	strInsert = "insert into TBOM_PART_LIST (tbom_part_list_key, site_num, tbom_key, part_key, tobj_key, tobj_type, status, consumption_type, creation_time, last_modified_time, tbom_reference_designator_key, enforce_effective_consumption, trx_id, bom_item_name, decimal_scale, max_percent_enforcement_type, replacement_type, processing_type, alternate_change_flag) select " +
			"bom_part_list_key + 3, site_num, bom_key + 1, 10, 1001, 'tobjType', 'status', 'consType', getdate(), getdate(), -1, 0, 'trx_id', bom_item_name, decimal_scale, max_percent_enforcement_type, replacement_type, processing_type, alternate_change_flag from BOM_PART_LIST";
	dbc.execute(strInsert);

  }
  
  /**
   * Resets the four BOM tables, clearing the part lists before their headers, then builds the
   * build-time rows followed by the runtime copies made from them; swapping the two populate calls
   * would leave the runtime tables empty.
   */
  private void debugBomItemPartAssociation() throws Exception{

	dbc.execute("delete from TBOM_PART_LIST");
	dbc.execute("delete from TBOM");
	dbc.execute("delete from BOM_PART_LIST");
	dbc.execute("delete from BOM");
  	
  	debugPopulateBuildtimeBOMAndBomItems();

  	debugPopulateRuntimeBOMAndBomItems();
  }

  /**
   * Sets part_association_type to 0 on every TBOM_PART_LIST row through executeHAUpdate, keyed by
   * tbom_part_list_key, with a fixed commit size of 2000 instead of a caller-supplied string.
   */
  public void setPartAssociationType() throws Exception {
  	int commitSize = 2000;
    String tableName = "TBOM_PART_LIST";
  	String primaryKeyPrefix = "tbom_part_list_key";
  	String uHead = "update TBOM_PART_LIST set part_association_type = 0 ";
    DBConnectionAdmin dbcAdmin = DBConnectionFactory.openAdminConnection(dbc.getDbUsageType(), dbc.getDbUrl());
    CommonHelperUtils.executeHAUpdate(dbcAdmin, logger, uHead, tableName, primaryKeyPrefix, commitSize);
    dbcAdmin.close();
    	
  }

  /**
   * The same backfill for TBOM_PART_LIST_A, which is walked by the same tbom_part_list_key column
   * name and commit size.
   */
  public void setPartAssociationTypeForAudit() throws Exception {
  	int commitSize = 2000;
    String tableName = "TBOM_PART_LIST_A";
  	String primaryKeyPrefix = "tbom_part_list_key";
  	String uHead = "update TBOM_PART_LIST_A set part_association_type = 0 ";
    DBConnectionAdmin dbcAdmin = DBConnectionFactory.openAdminConnection(dbc.getDbUsageType(), dbc.getDbUrl());

    CommonHelperUtils.executeHAUpdate(dbcAdmin, logger, uHead, tableName, primaryKeyPrefix, commitSize);

    dbcAdmin.close();
  }

  /**
   * Sets tbom_alternate_bom_item_key to -1 and copies each row's own quantity into
   * scaled_quantity, so a row with quantity 5 ends with scaled_quantity 5. Rows are walked by
   * consumed_part_key, and strCommitSize must parse as an int.
   */
  public void setDefaultConsumedPartValues(String tableName, String strCommitSize) throws Exception
  {
      int commitSizeAsInt = Integer.valueOf(strCommitSize);
      String primaryKeyPrefix = "consumed_part_key";

      String uHead = "update " + tableName + " set tbom_alternate_bom_item_key = -1, " + "scaled_quantity = quantity ";

      DBConnectionAdmin dbcAdmin = DBConnectionFactory.openAdminConnection(dbc.getDbUsageType(), dbc.getDbUrl());

      CommonHelperUtils.executeHAUpdate(dbcAdmin, logger, uHead, tableName, primaryKeyPrefix, commitSizeAsInt);

      dbcAdmin.close();
  }
}
