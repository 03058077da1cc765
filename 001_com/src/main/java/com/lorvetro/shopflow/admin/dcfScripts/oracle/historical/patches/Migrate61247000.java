/*
 * Fills new columns of an Oracle schema with default values and moves run-time reference
 * designators into their own table, and also seeds test rows for trying these steps. Each
 * default-setting method builds an "update <table> set ..." head with no where clause and passes
 * it, with a table, key column and commit size, to CommonHelperUtils.executeHAUpdate. That call
 * runs on a separate admin connection opened from the inherited dbc's usage type and URL, and the
 * method closes the connection afterwards. The debug methods write straight through dbc and mostly
 * clear their tables first. Run-time seed rows are copied from build-time rows, so build-time
 * seeding has to run first.
 */
package com.lorvetro.shopflow.admin.dcfScripts.oracle.historical.patches;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBConnectionFactory;
import com.lorvetro.common.db.agent.DBExecute;
import com.lorvetro.shopflow.admin.dcfScripts.CommonHelperUtils;

import java.sql.ResultSet;

/**
 * Command-file helper whose public methods each run one migration step; dbc and logger are not
 * declared here and come from CommandFileHelper.
 */
public class Migrate61247000 extends CommandFileHelper {
	/**
	 * Adds no work of its own and only hands the pre-script hook to the superclass.
	 */
	@Override
	public void preCommandScript() throws Exception {

		super.preCommandScript();
	}

	/**
	 * Populates test rows: build-time BOM and BOM_PART_LIST for BOM_PART_LIST, or
	 * run-time TBOM and TBOM_PART_LIST copied from them for TBOM_PART_LIST.
	 */
	private void debugPopulateBOMAndBomItems(String tableName) throws Exception {

		String bomItemCols = null;
		String s = null;

		// The table name picks the seed set; any name other than the two matched here inserts
		// nothing.
		if (tableName.equals("BOM_PART_LIST")) {
			// Clears BOM so the seeded keys start from an empty table.
			dbc.execute("delete from BOM");

			// BOM key 10 is inserted once for site 2 and again for site 3, so the same key exists
			// at both sites and rows are told apart by key plus site_num.
			s = "INSERT INTO BOM(bom_key, site_num, bom_name, bom_revision, description, category, image_key, inst_list_key, bom_type, creator_key, creation_time, last_modifier_key, last_modified_time, uda_0, uda_1, uda_2, uda_3, uda_4, xfr_insert_pid, xfr_update_pid, trx_id) VALUES(10, 2, 'bom', '1', null, null, -1, -1, 'type', 2, sysdate, 2, sysdate, null, null, null, null, null, 2, 2, 'trx_id')";

			dbc.execute(s);

			s = "INSERT INTO BOM(bom_key, site_num, bom_name, bom_revision, description, category, image_key, inst_list_key, bom_type, creator_key, creation_time, last_modifier_key, last_modified_time, uda_0, uda_1, uda_2, uda_3, uda_4, xfr_insert_pid, xfr_update_pid, trx_id) VALUES(10, 3, 'bom', '1', null, null, -1, -1, 'type', 2, sysdate, 2, sysdate, null, null, null, null, null, 2, 2, 'trx_id')";

			dbc.execute(s);

			// The table name here is always BOM_PART_LIST, because this branch is only taken for
			// that name.
			dbc.execute("delete from " + tableName);

			// Every item points at bom_key 10; site 2 gets items -1, -2 and -3, while site 3 gets
			// only item -1.
			s = "INSERT INTO BOM_PART_LIST (bom_part_list_key, site_num, bom_key, part_number, quantity, unit_of_measure, description, category, record_consumption, uda_0, uda_1, uda_2, uda_3, uda_4, xfr_insert_pid, xfr_update_pid, part_revision, reference_designator_key, enforce_effective_consumption, trx_id, last_modified_time, bom_item_name, upper_boundary_quantity, lower_boundary_quantity) VALUES(-1, 2, 10, 'part1', 1.0, 'ea', null, null, 1, null, null, null, null, null, 2, 2, null, -1, 0, 'yo', sysdate, 'bomItem1', null, null)";

			dbc.execute(s);

			s = "INSERT INTO BOM_PART_LIST (bom_part_list_key, site_num, bom_key, part_number, quantity, unit_of_measure, description, category, record_consumption, uda_0, uda_1, uda_2, uda_3, uda_4, xfr_insert_pid, xfr_update_pid, part_revision, reference_designator_key, enforce_effective_consumption, trx_id, last_modified_time, bom_item_name, upper_boundary_quantity, lower_boundary_quantity) VALUES(-1, 3, 10, 'part1', 1.0, 'ea', null, null, 1, null, null, null, null, null, 2, 2, null, -1, 0, 'yo', sysdate, 'bomItem1', null, null)";

			dbc.execute(s);

			s = "INSERT INTO BOM_PART_LIST (bom_part_list_key, site_num, bom_key, part_number, quantity, unit_of_measure, description, category, record_consumption, uda_0, uda_1, uda_2, uda_3, uda_4, xfr_insert_pid, xfr_update_pid, part_revision, reference_designator_key, enforce_effective_consumption, trx_id, last_modified_time, bom_item_name, upper_boundary_quantity, lower_boundary_quantity) VALUES(-2, 2, 10, 'part2', 1.0, 'ea', null, null, 1, null, null, null, null, null, 2, 2, null, -1, 0, 'yo', sysdate, 'bomItem2', null, null)";

			dbc.execute(s);

			s = "INSERT INTO BOM_PART_LIST (bom_part_list_key, site_num, bom_key, part_number, quantity, unit_of_measure, description, category, record_consumption, uda_0, uda_1, uda_2, uda_3, uda_4, xfr_insert_pid, xfr_update_pid, part_revision, reference_designator_key, enforce_effective_consumption, trx_id, last_modified_time, bom_item_name, upper_boundary_quantity, lower_boundary_quantity) VALUES(-3, 2, 10, 'part3', 1.0, 'ea', null, null, 1, null, null, null, null, null, 2, 2, null, -1, 0, 'yo', sysdate, 'bomItem3', null, null)";

			dbc.execute(s);

		} else if (tableName.equals("TBOM_PART_LIST")) {
			// This branch copies from whatever BOM and BOM_PART_LIST already hold, so they must be
			// seeded first, for example by calling this method with "BOM_PART_LIST".
			dbc.execute("delete from TBOM");

			// Each BOM row becomes one TBOM row with the same key and site, under a fixed tobj_key
			// of 1000.
			s = "INSERT INTO TBOM(tbom_key, site_num, bom_name, bom_revision, tobj_key, tobj_type, bom_type, creation_time, last_modified_time, xfr_insert_pid, xfr_update_pid, trx_id) select bom_key, site_num, bom_name, bom_revision, 1000, 'tobjType', 'bomType', sysdate, sysdate, 2, 2, 'trx_id' from BOM";

			dbc.execute(s);

			// tbom_key takes the item's bom_key, so each run-time item hangs under the TBOM copied
			// from its build-time BOM; its reference designator key is -1.
			s = "insert into TBOM_PART_LIST (tbom_part_list_key, site_num, tbom_key, part_key, tobj_key, tobj_type, status, consumption_type, creation_time, last_modified_time, tbom_reference_designator_key, enforce_effective_consumption, trx_id, bom_item_name) select bom_part_list_key, site_num, bom_key, 10, 1000, 'tobjType', 'status', 'consType', sysdate, sysdate, -1, 0, 'trx_id', bom_item_name from BOM_PART_LIST";

			dbc.execute(s);

		}

	}

	/**
	 * Builds an update head that sets five item columns, for example "update BOM_PART_LIST set
	 * decimal_scale = 9, max_percent_enforcement_type = 0, replacement_type = 1, processing_type =
	 * 0, alternate_change_flag = 0 ", and runs it through executeHAUpdate in chunks of the given
	 * commit size.
	 */
	public void setDefaultBomItemValues(String tableName, String pkColName, String strCommitSize) throws Exception {

		// The commit size arrives as text; a null or non-numeric value makes Integer.valueOf throw
		// NumberFormatException before any connection is opened.
		int commitSize = Integer.valueOf(strCommitSize).intValue();
		StringBuffer updateSql = new StringBuffer(1024);

		updateSql.append("update ");
		updateSql.append(tableName);
		updateSql.append(" set decimal_scale = 9, ");
		updateSql.append("max_percent_enforcement_type = ");
		updateSql.append(0);
		updateSql.append(", replacement_type = ");
		updateSql.append(1);
		updateSql.append(", processing_type = ");
		updateSql.append(0);
		// The head ends in a space and has no where clause; the only other inputs executeHAUpdate
		// gets are the table, key column and commit size passed with it.
		updateSql.append(", alternate_change_flag = 0 ");

		String uHead = updateSql.toString();

		// The update runs on its own admin connection, opened with the same usage type and URL as
		// dbc, and it is closed once executeHAUpdate returns.
		DBConnectionAdmin dynamicDbc = DBConnectionFactory.openAdminConnection(dbc.getDbUsageType(), dbc.getDbUrl());
		CommonHelperUtils.executeHAUpdate(dynamicDbc, logger, uHead, tableName, pkColName, commitSize);
		dynamicDbc.close();
	}

	/**
	 * Clears LOT and inserts six test lots: keys -1, -2 and -3 named lot1 to lot3, once for site 2
	 * and once for site 3.
	 */
	private void debugPopulateLot() throws Exception {

		dbc.execute("delete from LOT");

		// three lots for each of sites 2 and 3
		dbc.execute(
				"INSERT INTO LOT (creation_time," + " inventory_status, last_modified_time, lot_key, lot_name, "
						+ "mother_lot_key, on_hand_status, "
						+ "order_item_key, order_key, original_lot_type, "
						+ "owner_account_key, quantity_consumed, "
						+ "quantity_sampled, quantity_scrapped_consumed, quantity_serialized, "
						+ "rework_count, rework_flag, "
						+ "site_num, split_parent_lot_key, stand_alone, supplier_account_key, trx_id) "
						+ "values (sysdate, -1, sysdate, -1, 'lot1', -1, 0, -1, -1, 0, 2, 0.0, 0.0, 0.0, 0.0, 0, 0, 2, -1, 0, -1, 'trxid')");
		dbc.execute(
				"INSERT INTO LOT (creation_time," + " inventory_status, last_modified_time, lot_key, lot_name, "
						+ "mother_lot_key, on_hand_status, "
						+ "order_item_key, order_key, original_lot_type, "
						+ "owner_account_key, quantity_consumed, "
						+ "quantity_sampled, quantity_scrapped_consumed, quantity_serialized, "
						+ "rework_count, rework_flag, "
						+ "site_num, split_parent_lot_key, stand_alone, supplier_account_key, trx_id) "
						+ "values (sysdate, -1, sysdate, -2, 'lot2', -1, 0, -1, -1, 0, 2, 0.0, 0.0, 0.0, 0.0, 0, 0, 2, -1, 0, -1, 'trxid')");
		dbc.execute(
				"INSERT INTO LOT (creation_time," + " inventory_status, last_modified_time, lot_key, lot_name, "
						+ "mother_lot_key, on_hand_status, "
						+ "order_item_key, order_key, original_lot_type, "
						+ "owner_account_key, quantity_consumed, "
						+ "quantity_sampled, quantity_scrapped_consumed, quantity_serialized, "
						+ "rework_count, rework_flag, "
						+ "site_num, split_parent_lot_key, stand_alone, supplier_account_key, trx_id) "
						+ "values (sysdate, -1, sysdate, -3, 'lot3', -1, 0, -1, -1, 0, 2, 0.0, 0.0, 0.0, 0.0, 0, 0, 2, -1, 0, -1, 'trxid')");

		// From here on the same three keys and names repeat for site 3; only the site_num value
		// changes.
		dbc.execute(
				"INSERT INTO LOT (creation_time," + " inventory_status, last_modified_time, lot_key, lot_name, "
						+ "mother_lot_key, on_hand_status, "
						+ "order_item_key, order_key, original_lot_type, "
						+ "owner_account_key, quantity_consumed, "
						+ "quantity_sampled, quantity_scrapped_consumed, quantity_serialized, "
						+ "rework_count, rework_flag, "
						+ "site_num, split_parent_lot_key, stand_alone, supplier_account_key, trx_id) "
						+ "values (sysdate, -1, sysdate, -1, 'lot1', -1, 0, -1, -1, 0, 2, 0.0, 0.0, 0.0, 0.0, 0, 0, 3, -1, 0, -1, 'trxid')");
		dbc.execute(
				"INSERT INTO LOT (creation_time," + " inventory_status, last_modified_time, lot_key, lot_name, "
						+ "mother_lot_key, on_hand_status, "
						+ "order_item_key, order_key, original_lot_type, "
						+ "owner_account_key, quantity_consumed, "
						+ "quantity_sampled, quantity_scrapped_consumed, quantity_serialized, "
						+ "rework_count, rework_flag, "
						+ "site_num, split_parent_lot_key, stand_alone, supplier_account_key, trx_id) "
						+ "values (sysdate, -1, sysdate, -2, 'lot2', -1, 0, -1, -1, 0, 2, 0.0, 0.0, 0.0, 0.0, 0, 0, 3, -1, 0, -1, 'trxid')");
		dbc.execute(
				"INSERT INTO LOT (creation_time," + " inventory_status, last_modified_time, lot_key, lot_name, "
						+ "mother_lot_key, on_hand_status, "
						+ "order_item_key, order_key, original_lot_type, "
						+ "owner_account_key, quantity_consumed, "
						+ "quantity_sampled, quantity_scrapped_consumed, quantity_serialized, "
						+ "rework_count, rework_flag, "
						+ "site_num, split_parent_lot_key, stand_alone, supplier_account_key, trx_id) "
						+ "values (sysdate, -1, sysdate, -3, 'lot3', -1, 0, -1, -1, 0, 2, 0.0, 0.0, 0.0, 0.0, 0, 0, 3, -1, 0, -1, 'trxid')");
	}

	/**
	 * The key column is always lot_key, whatever table name is passed; the head sets the three
	 * output_lot_* key columns to -1 on the rows it covers.
	 */
	public void setDefaultLotValues(String tableName, String strCommitSize) throws Exception {

		// Parsed the same way as in setDefaultBomItemValues; text that is not a number fails here
		// with NumberFormatException.
		int commitSize = Integer.valueOf(strCommitSize).intValue();
		String pkColName = "lot_key";

		StringBuffer updateSql = new StringBuffer(1024);

		updateSql.append("update ");
		updateSql.append(tableName);
		updateSql.append(" set output_lot_tbom_part_list_key = -1, ");
		updateSql.append("output_lot_parent_lot_key = -1, ");
		updateSql.append("output_lot_source_lot_key = -1 ");

		String uHead = updateSql.toString();

		DBConnectionAdmin dynamicDbc = DBConnectionFactory.openAdminConnection(dbc.getDbUsageType(), dbc.getDbUrl());
		CommonHelperUtils.executeHAUpdate(dynamicDbc, logger, uHead, tableName, pkColName, commitSize);
		dynamicDbc.close();
	}

	/**
	 * Seeds a case where run-time items use designator 100 and build-time items use designator
	 * 101, with designator rows for both keys at sites 2 and 3, so that
	 * segregateReferenceDesignators has only key 100 to move.
	 */
	private void debugPopulateRefernceDesignators() throws Exception {

		// Clears both part-list tables and the designator table so that only the rows inserted
		// below are present.
		dbc.execute("delete from TBOM_PART_LIST");
		dbc.execute("delete from REFERENCE_DESIGNATOR");
		dbc.execute("delete from BOM_PART_LIST");

		// Run-time items -1 and -2 at each site both carry tbom_reference_designator_key 100, so
		// the distinct select in segregateReferenceDesignators yields (100, 2) and (100, 3) only
		// once each.
		String s = "insert into TBOM_PART_LIST (tbom_part_list_key, site_num, tbom_key, part_key, tobj_key, tobj_type, status, consumption_type, creation_time, last_modified_time , tbom_reference_designator_key, enforce_effective_consumption, trx_id, bom_item_name) values ( -1, 2, 10, 11, 12, 'TobjType', 'Status', 'ConsType', sysdate, sysdate, 100, 0, 'trx_id', 'bomItem1' )";
		dbc.execute(s);
		s = "insert into TBOM_PART_LIST (tbom_part_list_key, site_num, tbom_key, part_key, tobj_key, tobj_type, status, consumption_type, creation_time, last_modified_time , tbom_reference_designator_key, enforce_effective_consumption, trx_id, bom_item_name) values ( -1, 3, 10, 11, 12, 'TobjType', 'Status', 'ConsType', sysdate, sysdate, 100, 0, 'trx_id', 'bomItem1' )";
		dbc.execute(s);
		s = "insert into TBOM_PART_LIST (tbom_part_list_key, site_num, tbom_key, part_key, tobj_key, tobj_type, status, consumption_type, creation_time, last_modified_time , tbom_reference_designator_key, enforce_effective_consumption, trx_id, bom_item_name) values ( -2, 2, 13, 11, 14, 'TobjType', 'Status', 'ConsType', sysdate, sysdate, 100, 0, 'trx_id', 'bomItem1')";
		dbc.execute(s);
		s = "insert into TBOM_PART_LIST (tbom_part_list_key, site_num, tbom_key, part_key, tobj_key, tobj_type, status, consumption_type, creation_time, last_modified_time , tbom_reference_designator_key, enforce_effective_consumption, trx_id, bom_item_name) values ( -2, 3, 13, 11, 14, 'TobjType', 'Status', 'ConsType', sysdate, sysdate, 100, 0, 'trx_id', 'bomItem1')";
		dbc.execute(s);

		// insert in BOM
		dbc.execute("delete from BOM");

		// Build-time BOM 200 exists at both sites as the parent of the build-time items below.
		s = "INSERT INTO BOM(bom_key, site_num, bom_name, bom_revision, bom_type, creator_key, creation_time, last_modifier_key, last_modified_time, trx_id) VALUES (200, 2, 'bom', '1', 'type', 2, sysdate, 2, sysdate, 'trx_id')";
		dbc.execute(s);

		s = "INSERT INTO BOM(bom_key, site_num, bom_name, bom_revision, bom_type, creator_key, creation_time, last_modifier_key, last_modified_time, trx_id) VALUES (200, 3, 'bom', '1', 'type', 2, sysdate, 2, sysdate, 'trx_id')";
		dbc.execute(s);

		// Build-time items point at designator 101, which the segregation query never reads
		// because it only looks at run-time tables.
		s = "insert into BOM_PART_LIST (bom_part_list_key, site_num, bom_key, part_number, reference_designator_key, enforce_effective_consumption, trx_id, last_modified_time, bom_item_name, decimal_scale, processing_type, max_percent_enforcement_type, replacement_type, alternate_change_flag ) values ( -1, 2, 200, 'part1', 101, 0, 'bt_trx_id', sysdate, 'bomitem1', 0, 0, 0, 0, 0 )";
		dbc.execute(s);
		s = "insert into BOM_PART_LIST (bom_part_list_key, site_num, bom_key, part_number, reference_designator_key, enforce_effective_consumption, trx_id, last_modified_time, bom_item_name, decimal_scale, processing_type, max_percent_enforcement_type, replacement_type, alternate_change_flag ) values ( -1, 3, 200, 'part1', 101, 0, 'bt_trx_id', sysdate, 'bomitem1', 0, 0, 0, 0, 0 )";
		dbc.execute(s);

		// The insert lists no columns, so its values follow the table's column order; keys 100 and
		// 101 with sites 2 and 3 match the keys used above.
		s = "insert into REFERENCE_DESIGNATOR values (100, 2, 2, 2, 'runtime ref des', 'yo', sysdate)";
		dbc.execute(s);
		s = "insert into REFERENCE_DESIGNATOR values (100, 3, 2, 2, 'runtime ref des', 'yo', sysdate)";
		dbc.execute(s);
		s = "insert into REFERENCE_DESIGNATOR values (101, 2, 2, 2, 'buildtime ref des', 'yo', sysdate)";
		dbc.execute(s);
		s = "insert into REFERENCE_DESIGNATOR values (101, 3, 2, 2, 'buildtime ref des', 'yo', sysdate)";
		dbc.execute(s);
	}

	/**
	 * Copies every reference designator used by run-time items, in the live or the _A table, into
	 * TBOM_REFERENCE_DESIGNATOR, then deletes it from REFERENCE_DESIGNATOR.
	 */
	public void segregateReferenceDesignators() throws Exception {

		// Keys above zero are kept, so -1 and other non-positive placeholders are skipped. "union
		// all" merges both tables and "distinct" then leaves each (key, site) pair once, even when
		// many items share it.
		String query = "select distinct t.tbom_reference_designator_key, t.site_num from ( select tbom_reference_designator_key, site_num from TBOM_PART_LIST where tbom_reference_designator_key > 0 union all select tbom_reference_designator_key, site_num from TBOM_PART_LIST_A where tbom_reference_designator_key > 0 ) t";

		// Copies one designator row with an insert-select, using nvl to replace null
		// reference_designator, xfr_insert_pid and xfr_update_pid with 2. The template ends in "=
		// " so that a key and site tail can be appended.
		String iTemplate = "insert into TBOM_REFERENCE_DESIGNATOR "
				+ "(tbom_reference_designator_key, site_num, reference_designator, "
				+ "trx_id, xfr_insert_pid, xfr_update_pid ) "
				+ "select reference_designator_key, site_num, nvl(reference_designator, 2), "
				+ "trx_id, "
				+ "nvl(xfr_insert_pid, 2), "
				+ "nvl(xfr_update_pid, 2) "
				+ "from REFERENCE_DESIGNATOR where reference_designator_key = ";

		// Takes the same key and site tail as the insert, so each delete removes exactly the row
		// just copied.
		String dTemplate = "delete from REFERENCE_DESIGNATOR where reference_designator_key = ";

		// Inserts and deletes collect on separate connections so each is a batch of its own, while
		// dbc stays free to read the query result.
		DBConnectionAdmin insertDbc = DBConnectionFactory.openAdminConnection(dbc.getDbUsageType(), dbc.getDbUrl());
		DBConnectionAdmin deleteDbc = DBConnectionFactory.openAdminConnection(dbc.getDbUsageType(), dbc.getDbUrl());

		StringBuffer sbTail = null;
		ResultSet rs = dbc.executeQuery(query);
		int rowCount = 0;

		// move run-time reference designators to TBOM_REFERENCE_DESIGNATOR in batches
		while (rs.next()) {
			// For key 100 at site 2 the tail is "100 and site_num = 2", which ends both statements
			// with "where reference_designator_key = 100 and site_num = 2".
			sbTail = new StringBuffer(128);
			sbTail.append(rs.getLong(1));
			sbTail.append(" and site_num = ");
			sbTail.append(rs.getInt(2));
			insertDbc.batchUpdateStmt(iTemplate + sbTail.toString());
			deleteDbc.batchUpdateStmt(dTemplate + sbTail.toString());
			// Flushes every 1000 rows, running the insert batch before the delete batch so rows
			// are copied before their source is removed. With 2500 pairs it flushes at 1000 and
			// 2000, and the last 500 go after the loop.
			if (++rowCount % 1000 == 0) {
				DBExecute.executeBatchStmts(insertDbc);
				DBExecute.executeBatchStmts(deleteDbc);
			}
		}

		// Runs whatever was batched since the last multiple of 1000, again with inserts before
		// deletes.
		DBExecute.executeBatchStmts(insertDbc);
		DBExecute.executeBatchStmts(deleteDbc);
		DBExecute.closeResultSet(rs);
		insertDbc.close();
		deleteDbc.close();
	}

	/**
	 * Inserts build-time BOM 10 at sites 2 and 3 with items 1, 2 and 3 each, with the new columns
	 * already set (decimal_scale 9, the others 0). It does not clear the tables first;
	 * debugBomItemPartAssociation does that.
	 */
	private void debugPopulateBuildtimeBOMAndBomItems() throws Exception {

		String s = null;

		s = "INSERT INTO BOM(bom_key, site_num, bom_name, bom_revision, description, category, image_key, inst_list_key, bom_type, creator_key, creation_time, last_modifier_key, last_modified_time, uda_0, uda_1, uda_2, uda_3, uda_4, xfr_insert_pid, xfr_update_pid, trx_id) VALUES(10, 2, 'bom', '1', null, null, -1, -1, 'type', 2, sysdate, 2, sysdate, null, null, null, null, null, 2, 2, 'trx_id')";
		dbc.execute(s);
		s = "INSERT INTO BOM_PART_LIST (bom_part_list_key, site_num, bom_key, part_number, quantity, unit_of_measure, description, category, record_consumption, uda_0, uda_1, uda_2, uda_3, uda_4, xfr_insert_pid, xfr_update_pid, part_revision, reference_designator_key, enforce_effective_consumption, trx_id, last_modified_time, bom_item_name, upper_boundary_quantity, lower_boundary_quantity, decimal_scale, max_percent_enforcement_type, replacement_type, processing_type, alternate_change_flag) VALUES(1, 2, 10, 'part1', 1.0, 'ea', null, null, 1, null, null, null, null, null, 2, 2, null, -1, 0, 'yo', sysdate, 'bomItem1', null, null, 9, 0, 0, 0, 0)";

		dbc.execute(s);

		s = "INSERT INTO BOM_PART_LIST (bom_part_list_key, site_num, bom_key, part_number, quantity, unit_of_measure, description, category, record_consumption, uda_0, uda_1, uda_2, uda_3, uda_4, xfr_insert_pid, xfr_update_pid, part_revision, reference_designator_key, enforce_effective_consumption, trx_id, last_modified_time, bom_item_name, upper_boundary_quantity, lower_boundary_quantity, decimal_scale, max_percent_enforcement_type, replacement_type, processing_type, alternate_change_flag) VALUES(2, 2, 10, 'part2', 1.0, 'ea', null, null, 1, null, null, null, null, null, 2, 2, null, -1, 0, 'yo', sysdate, 'bomItem2', null, null, 9, 0, 0, 0, 0)";

		dbc.execute(s);

		s = "INSERT INTO BOM_PART_LIST (bom_part_list_key, site_num, bom_key, part_number, quantity, unit_of_measure, description, category, record_consumption, uda_0, uda_1, uda_2, uda_3, uda_4, xfr_insert_pid, xfr_update_pid, part_revision, reference_designator_key, enforce_effective_consumption, trx_id, last_modified_time, bom_item_name, upper_boundary_quantity, lower_boundary_quantity, decimal_scale, max_percent_enforcement_type, replacement_type, processing_type, alternate_change_flag) VALUES(3, 2, 10, 'part3', 1.0, 'ea', null, null, 1, null, null, null, null, null, 2, 2, null, -1, 0, 'yo', sysdate, 'bomItem3', null, null, 9, 0, 0, 0, 0)";

		dbc.execute(s);

		s = "INSERT INTO BOM(bom_key, site_num, bom_name, bom_revision, description, category, image_key, inst_list_key, bom_type, creator_key, creation_time, last_modifier_key, last_modified_time, uda_0, uda_1, uda_2, uda_3, uda_4, xfr_insert_pid, xfr_update_pid, trx_id) VALUES(10, 3, 'bom', '1', null, null, -1, -1, 'type', 2, sysdate, 2, sysdate, null, null, null, null, null, 2, 2, 'trx_id')";

		dbc.execute(s);

		s = "INSERT INTO BOM_PART_LIST (bom_part_list_key, site_num, bom_key, part_number, quantity, unit_of_measure, description, category, record_consumption, uda_0, uda_1, uda_2, uda_3, uda_4, xfr_insert_pid, xfr_update_pid, part_revision, reference_designator_key, enforce_effective_consumption, trx_id, last_modified_time, bom_item_name, upper_boundary_quantity, lower_boundary_quantity, decimal_scale, max_percent_enforcement_type, replacement_type, processing_type, alternate_change_flag) VALUES(1, 3, 10, 'part1', 1.0, 'ea', null, null, 1, null, null, null, null, null, 2, 2, null, -1, 0, 'yo', sysdate, 'bomItem1', null, null, 9, 0, 0, 0, 0)";

		dbc.execute(s);

		s = "INSERT INTO BOM_PART_LIST (bom_part_list_key, site_num, bom_key, part_number, quantity, unit_of_measure, description, category, record_consumption, uda_0, uda_1, uda_2, uda_3, uda_4, xfr_insert_pid, xfr_update_pid, part_revision, reference_designator_key, enforce_effective_consumption, trx_id, last_modified_time, bom_item_name, upper_boundary_quantity, lower_boundary_quantity, decimal_scale, max_percent_enforcement_type, replacement_type, processing_type, alternate_change_flag) VALUES(2, 3, 10, 'part2', 1.0, 'ea', null, null, 1, null, null, null, null, null, 2, 2, null, -1, 0, 'yo', sysdate, 'bomItem2', null, null, 9, 0, 0, 0, 0)";

		dbc.execute(s);

		s = "INSERT INTO BOM_PART_LIST (bom_part_list_key, site_num, bom_key, part_number, quantity, unit_of_measure, description, category, record_consumption, uda_0, uda_1, uda_2, uda_3, uda_4, xfr_insert_pid, xfr_update_pid, part_revision, reference_designator_key, enforce_effective_consumption, trx_id, last_modified_time, bom_item_name, upper_boundary_quantity, lower_boundary_quantity, decimal_scale, max_percent_enforcement_type, replacement_type, processing_type, alternate_change_flag) VALUES(3, 3, 10, 'part3', 1.0, 'ea', null, null, 1, null, null, null, null, null, 2, 2, null, -1, 0, 'yo', sysdate, 'bomItem3', null, null, 9, 0, 0, 0, 0)";

		dbc.execute(s);

	}

	/**
	 * Makes two run-time copies of every build-time BOM and item, so it needs BOM and
	 * BOM_PART_LIST to be filled first.
	 */
	private void debugPopulateRuntimeBOMAndBomItems() throws Exception {

		String s = null;

		// The first copy keeps each BOM's key and site, under tobj_key 1000.
		s = "INSERT INTO TBOM(tbom_key, site_num, bom_name, bom_revision, tobj_key, tobj_type, bom_type, creation_time, last_modified_time, xfr_insert_pid, xfr_update_pid, trx_id) select bom_key, site_num, bom_name, bom_revision, 1000, 'tobjType', 'bomType', sysdate, sysdate, 2, 2, 'trx_id' from BOM";

		dbc.execute(s);

		// First-copy items keep their keys and point at the TBOM with the same key, and the new
		// columns come across unchanged from the build-time item.
		s = "insert into TBOM_PART_LIST (tbom_part_list_key, site_num, tbom_key, part_key, tobj_key, tobj_type, status, consumption_type, creation_time, last_modified_time, tbom_reference_designator_key, enforce_effective_consumption, trx_id, bom_item_name, decimal_scale, max_percent_enforcement_type, replacement_type, processing_type, alternate_change_flag) select bom_part_list_key, site_num, bom_key, 10, 1000, 'tobjType', 'status', 'consType', sysdate, sysdate, -1, 0, 'trx_id', bom_item_name, decimal_scale, max_percent_enforcement_type, replacement_type, processing_type, alternate_change_flag from BOM_PART_LIST";

		dbc.execute(s);

		// The second copy shifts each key by one under tobj_key 1001, so BOM 10 gives TBOM 10 and
		// TBOM 11.
		s = "INSERT INTO TBOM(tbom_key, site_num, bom_name, bom_revision, tobj_key, tobj_type, bom_type, creation_time, last_modified_time, xfr_insert_pid, xfr_update_pid, trx_id) select bom_key + 1, site_num, bom_name, bom_revision, 1001, 'tobjType', 'bomType', sysdate, sysdate, 2, 2, 'trx_id' from BOM";

		dbc.execute(s);

		// Item keys move up by 3 to stay clear of the first copy: build-time items 1 to 3 become 4
		// to 6 under TBOM 11 at each site.
		s = "insert into TBOM_PART_LIST (tbom_part_list_key, site_num, tbom_key, part_key, tobj_key, tobj_type, status, consumption_type, creation_time, last_modified_time, tbom_reference_designator_key, enforce_effective_consumption, trx_id, bom_item_name, decimal_scale, max_percent_enforcement_type, replacement_type, processing_type, alternate_change_flag) select bom_part_list_key + 3, site_num, bom_key + 1, 10, 1001, 'tobjType', 'status', 'consType', sysdate, sysdate, -1, 0, 'trx_id', bom_item_name, decimal_scale, max_percent_enforcement_type, replacement_type, processing_type, alternate_change_flag from BOM_PART_LIST";

		dbc.execute(s);

	}

	/**
	 * Clears the run-time tables and then the build-time tables, then seeds build-time rows before
	 * run-time rows because the run-time rows are selected from the build-time ones.
	 */
	private void debugBomItemPartAssociation() throws Exception {

		dbc.execute("delete from TBOM_PART_LIST");
		dbc.execute("delete from TBOM");
		dbc.execute("delete from BOM_PART_LIST");
		dbc.execute("delete from BOM");

		debugPopulateBuildtimeBOMAndBomItems();
		debugPopulateRuntimeBOMAndBomItems();
	}

	/**
	 * Sets part_association_type to 0 on TBOM_PART_LIST, keyed by tbom_part_list_key, with a fixed
	 * commit size of 2000.
	 */
	public void setPartAssociationType() throws Exception {

		int commitSize = 2000;
		String tableName = "TBOM_PART_LIST";
		String pkColName = "tbom_part_list_key";

		String uHead = "update TBOM_PART_LIST " + "set part_association_type = 0 ";

		DBConnectionAdmin dynamicDbc = DBConnectionFactory.openAdminConnection(dbc.getDbUsageType(), dbc.getDbUrl());
		CommonHelperUtils.executeHAUpdate(dynamicDbc, logger, uHead, tableName, pkColName, commitSize);
		dynamicDbc.close();
	}

	/**
	 * Does the same as setPartAssociationType but on the TBOM_PART_LIST_A table, again with commit
	 * size 2000 and the same key column.
	 */
	public void setPartAssociationTypeForAudit() throws Exception {
		int commitSize = 2000;
		String tableName = "TBOM_PART_LIST_A";
		String pkColName = "tbom_part_list_key";
		String uHead = "update TBOM_PART_LIST_A " + "set part_association_type = 0 ";
		DBConnectionAdmin updateDbc = DBConnectionFactory.openAdminConnection(dbc.getDbUsageType(), dbc.getDbUrl());
		CommonHelperUtils.executeHAUpdate(updateDbc, logger, uHead, tableName, pkColName, commitSize);
		updateDbc.close();
	}

	/**
	 * Sets tbom_alternate_bom_item_key to -1 and copies each row's own quantity into
	 * scaled_quantity, so a row with quantity 2.5 ends with scaled_quantity 2.5. The key column is
	 * always consumed_part_key.
	 */
	public void setDefaultConsumedPartValues(String tableName, String strCommitSize) throws Exception {

		// A commit size that is not a number throws NumberFormatException before any connection is
		// opened.
		int commitSize = Integer.valueOf(strCommitSize).intValue();
		String pkColName = "consumed_part_key";

		String uHead = "update " + tableName + " set tbom_alternate_bom_item_key = -1, "
				+ "scaled_quantity = quantity ";

		DBConnectionAdmin updateDbc = DBConnectionFactory.openAdminConnection(dbc.getDbUsageType(), dbc.getDbUrl());
		CommonHelperUtils.executeHAUpdate(updateDbc, logger, uHead, tableName, pkColName, commitSize);
		updateDbc.close();
	}
}
