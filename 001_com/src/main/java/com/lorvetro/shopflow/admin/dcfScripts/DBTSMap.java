/*
 * Fills the DM_SCHEMA_OBJECT table with one row per database table, giving each its transfer
 * action, range, selection, method, bookmark, object order, purge type and audit type.
 * preCommandScript empties the table and then makes one helper call per table; each helper copies
 * the shared insert prefix built by the constructor, appends the ten values and executes the
 * statement at once. After those calls it adds four rows with fixed values.
 * updateXSOTablespaceMapForAuditTables is a separate step that rewrites the tablespace columns of
 * rows already in the table using vendor-specific SQL.
 */
package com.lorvetro.shopflow.admin.dcfScripts;

import com.lorvetro.common.db.agent.DBTypes;
import com.lorvetro.admin.common.dbscripting.CommandFileHelper;

/**
 * Every statement goes through the inherited dbc connection. Each helper call issues its insert
 * immediately, so rows are written in the order of the calls.
 */
public class DBTSMap extends CommandFileHelper
{
	/**
	 * Insert prefix shared by every row: target table and ten-column list, ending in an open
	 * parenthesis. Each helper appends exactly ten values in this column order plus the closing
	 * parenthesis, so a change to this list needs the same change in all four builders.
	 */
	private String xsoHead = null;

	public DBTSMap()
	{
		// Set once here and only read afterwards; each builder copies it into a new StringBuffer,
		// so the prefix itself is never altered.
		xsoHead = "insert into DM_SCHEMA_OBJECT "
			+ "(object_name, object_type, xfr_action, xfr_range, "
			+ "xfr_selection, xfr_method, xfr_bookmark, object_order, purge_type, audit_type) values (";
	}

	@Override
	public void preCommandScript() throws Exception
	{
		// Runs the inherited setup before any statement here is issued, since every call below
		// uses dbc.
		super.preCommandScript();

		// These purge_type values are written as quoted SQL literals; the transaction tables
		// further down pass the literal "Transaction" directly instead of a constant.
		final String TEST_AND_DATA = "test&data";
		final String RUNTIME = "runtime";

		// clear out all entries
		dbc.execute("delete from DM_SCHEMA_OBJECT");

		// ACCESS CONTROL tables
		xsoTableWithUpdates("ACCESS_PRIVILEGE", 100, null, 2);
		// Traced example: ACCESS_PRIVILEGE_GROUP, 100, null, 2 becomes values
		// ('ACCESS_PRIVILEGE_GROUP', 'Table', 'Dual', 'Interval', 'Insert', 'DTS', 'Dual', 100,
		// null, 2).
		xsoInsertOnlyTable("ACCESS_PRIVILEGE_GROUP", 100, null, 2);
		xsoTableWithUpdates("ACCOUNT", 100, null, 2);
		// The un-transferred builder takes no object order and always writes 100, so only purge
		// type and audit type vary among these rows.
		xsoUnTransferredTable("LIBRARY", null, 1);
		xsoUnTransferredTable("LIBRARY_BLOB", null, 1);
		xsoTableWithUpdates("ALTERNATE_BOM_ITEM", 100, null, 2);
		xsoTableWithUpdates("ALTERNATE_PART", 100, null, 2);
		xsoTableWithUpdates("ALTERNATE_PART_GROUP", 100, null, 2);
		xsoTableWithUpdates("SYS_USER_GROUP", 100, null, 2);
		xsoTableWithUpdates("UDT", 100, null, 2);
		xsoInsertOnlyTable("UDT_COLUMN", 100, null, 2);
		xsoInsertOnlyTable("UDT_INDEX", 100, null, 2);
		// Passing true switches xfr_method from 'DTS' to 'ADO', giving ('UDT_BLOB', 'Table',
		// 'Dual', 'Interval', 'Insert', 'ADO', 'Dual', 100, 'test&data', 3).
		xsoInsertOnlyTable("UDT_BLOB", 100, TEST_AND_DATA, 3, true);

		// add Activity log table.
		xsoTableWithUpdates("APP_LOG_ITEM", 100, null, 2);

		xsoTableWithUpdates("SYS_USER", 100, null, 2);
		// Audit type ranges from 0 to 3 across these calls; each value is stored exactly as
		// passed.
		xsoUnTransferredTable("SYS_USER_ACTIVE_SESSION", null, 0);
		xsoInsertOnlyTable("SYS_USER_GROUP_LIST", 100, null, 2);
		xsoTableWithUpdates("APP", 100, null, 2);
		xsoTableWithUpdates("APP_ITEM", 100, null, 2);
		xsoUnTransferredTable("APP_PROPERTY", null, 0);

		// add Workshop/Storagezone tables.
		xsoTableWithUpdates("WORKSHOP", 100, null, 2);
		xsoTableWithUpdates("WORKSHOP_WORKSHOP", 100, null, 2);
		xsoTableWithUpdates("WORKSHOP_PRODUCTION_LINE", 100, null, 2);
		xsoTableWithUpdates("WORKSHOP_STORAGE_ZONE", 100, null, 2);

		// BOM tables.
		xsoTableWithUpdates("BATCH", 100, RUNTIME, 3);
		xsoTableWithUpdates("BOM", 100, null, 2);
		xsoTableWithUpdates("BOM_PART_LIST", 100, null, 2);
		
		// BOX tables.
		xsoTableWithUpdates("BOX", 50, RUNTIME, 3);
		xsoTableWithUpdates("BOX_CONTENT", 100, RUNTIME, 3);

		// CARRIER classification tables
		xsoTableWithUpdates("CARRIER", 50, null, 2);
		xsoTableWithUpdates("CARRIER_CLASS", 100, null, 2);
		xsoInsertOnlyTable("CARRIER_CLASS_CARRIER", 100, null, 2);

		// CHECKLIST tables
		xsoTableWithUpdates("CHECKLIST", 100, null, 2);
		xsoTableWithUpdates("CHECKLIST_INSTANCE", 100, RUNTIME, 3);
		xsoInsertOnlyTable("CHECKLIST_INSTANCE_ITEM", 100, RUNTIME, 3);
		xsoInsertOnlyTable("CHECKLIST_ITEM", 100, null, 2);

		xsoUnTransferredTable("CLASS_TABLE_MAP", null, 0);
		xsoTableWithUpdates("CONFIGURATION_PROPERTY", 100, null, 2);
		xsoTableWithUpdates("CONNECTABLE_GRAPH_INFO", 100, null, 2);
		xsoTableWithUpdates("CONNECTION", 100, null, 2);
		xsoTableWithUpdates("CONNECTION_DIRECTION", 100, null, 2);
		xsoUnTransferredTable("CONSOLIDATED_LOG", null, 0);
		xsoTableWithUpdates("CONSUMED_PART", 90, RUNTIME, 3);
		xsoTableWithUpdates("CONSUMPTION_PLAN", 100, null, 2);
		xsoTableWithUpdates("CONTROL_RECIPE", 100, null, 3);
		// Insert-only rows can combine a runtime purge type with audit type 0. The builders apply
		// no rule linking the two values.
		xsoInsertOnlyTable("CREW_USER", 100, RUNTIME, 0);
		xsoUnTransferredTable("CUD_SUPPORT", null, 0);
		xsoUnTransferredTable("DATA_TYPE_CLASS_NAME_MAP", null, 0);
		xsoUnTransferredTable("DATABASE_CHANGELOG", null, 0);
		xsoUnTransferredTable("MES_CODES", null, 0);
		xsoUnTransferredTable("MES_SEQUENCE", null, 0);
		xsoUnTransferredTable("DBPS", null, 0);

		xsoInsertOnlyTable("DC_BLOB", 100, TEST_AND_DATA, 3, true);
		xsoTableWithUpdates("DEFECT_REPAIR_ENTRY", 100, TEST_AND_DATA, 3);
		xsoUnTransferredTable("DISPLAY_ITEM", null, 0);
		xsoUnTransferredTable("DS_ADMIN_LOG", null, 0);
		xsoUnTransferredTable("DS_CFG_SERVER", null, 0);
		xsoUnTransferredTable("DS_LICENSE_USAGE", null, 0);
		xsoTableWithUpdates("LIST", 100, null, 2);
		xsoInsertOnlyTable("LIST_ITEM", 100, null, 2);
		// Even un-transferred rows keep their own purge type and audit type, here audit type 2.
		xsoUnTransferredTable("DS_OBJECT", null, 2);
		xsoUnTransferredTable("DS_OBJECT_BLOB", null, 2);
		// An un-transferred row can still carry a purge type; here 'test&data' is written into
		// purge_type while action and range stay null.
		xsoUnTransferredTable("DS_PERSISTENT_OBJECT", TEST_AND_DATA, 3);
		xsoUnTransferredTable("DS_TABLESPACE_MAP", null, 0);
		xsoUnTransferredTable("EJB_DEFAULT_PRIVILEGE", null, 0);
		xsoInsertOnlyTable("EMBEDDED_ROUTE_LIST", 100, null, 2);
		xsoTableWithUpdates("FACILITY", 100, null, 2);
		xsoTableWithUpdates("EQUIPMENT_CLASS", 100, null, 2);
		xsoInsertOnlyTable("EQUIPMENT_CLASS_EQUIP", 100, null, 2);
		xsoTableWithUpdates("EQUIPMENT_EQUIPMENT", 100, null, 2);
		xsoTableWithUpdates("ESIGNATURE_DEFINITION", 100, null, 2);
		xsoTableWithUpdates("EXCEPTION_DAY", 100, null, 2);
		xsoUnTransferredTable("FORM", null, 1);
		xsoUnTransferredTable("FORM_BLOB", null, 1);
		xsoTableWithUpdates("FSM", 100, null, 2);
		xsoTableWithUpdates("FSM_CONFIG", 100, null, 2);
		xsoTableWithUpdates("FSM_CONFIG_ITEM", 100, null, 2);
		xsoTableWithUpdates("GUID_REFERENCE", 100, null, 3);
		xsoUnTransferredTable("HOLD_RESERVATION", null, 3);
		xsoUnTransferredTable("IMAGE_BLOB", null, 2);
		xsoTableWithUpdates("WORK_INSTRUCTION", 100, null, 2);
		// This blob table uses the 'ADO' method with a null purge type; the blob flag affects only
		// xfr_method.
		xsoInsertOnlyTable("WORK_INSTRUCTION_BLOB", 100, null, 2, true);
		// Insert-only with runtime purge but audit type 2, unlike most runtime rows, which use 3.
		xsoInsertOnlyTable("WORK_INSTRUCTION_LIST", 100, RUNTIME, 2);
		xsoTableWithUpdates("INV_CONTAINER_HISTORY", 100, null, 0);
		xsoTableWithUpdates("INVENTORY_BATCH_OPERATION", 100, null, 0);

		xsoUnTransferredTable("JOB_CONFIG", null, 0);
		xsoUnTransferredTable("JOB_SCHEDULE", null, 0);
		xsoUnTransferredTable("LOCALE", null, 0);
		xsoUnTransferredTable("LOCALE_MESSAGE", null, 2);
		xsoUnTransferredTable("LOCALE_PACK", null, 2);
		xsoUnTransferredTable("LOCALE_VARIANT", null, 0);
		xsoTableWithUpdates("LOCATION", 100, null, 2);
		xsoTableWithUpdates("LOT", 50, RUNTIME, 3);
		xsoTableWithUpdates("LOT_FLOW_TRACKING", 60, RUNTIME, 3);
		xsoUnTransferredTable("LT_EXTRACT_TABLE_LOG", null, 0);
		xsoTableWithUpdates("MASTER_RECIPE", 100, null, 2);
		xsoUnTransferredTable("MESSAGE_ID", null, 2);
		xsoUnTransferredTable("MESSAGE_PACK", null, 2);
		xsoTableWithUpdates("MFC", 100, null, 2);
		xsoTableWithUpdates("RUNTIME_MFC", 100, RUNTIME, 3);
		xsoInsertOnlyTable("NOTE_BLOB", 100, RUNTIME, 2, true);
		xsoUnTransferredTable("OBJECT_COUNT", null, 0);
		xsoTableWithUpdates("OBJECT_STATE", 100, null, 2);
		xsoTableWithUpdates("OBJECT_STATE_HISTORY", 100, null, 0);
		xsoTableWithUpdates("OPERATION", 30, null, 2);
		xsoTableWithUpdates("ORDER_STEP", 100, null, 3);
		xsoTableWithUpdates("ORDER_STEP_INPUT", 100, null, 3);
		xsoTableWithUpdates("ORDER_STEP_OUTPUT", 100, null, 3);
		xsoTableWithUpdates("ORDER_STEP_RELATION", 100, null, 3);
		xsoTableWithUpdates("PALLET", 100, null, 2);
		xsoTableWithUpdates("PARAMETER", 100, null, 0);
		xsoInsertOnlyTable("PARAMETER_ROUTE_STEP_REL", 100, null, 0);
		xsoTableWithUpdates("PART", 60, null, 2);
		xsoTableWithUpdates("PART_CLASS", 100, null, 2);
		xsoInsertOnlyTable("PART_CLASS_PART", 100, null, 2);
		xsoUnTransferredTable("PERIOD", null, 0);
		xsoTableWithUpdates("PORT", 100, null, 2);
		xsoTableWithUpdates("PROCESS_BOM", 100, null, 2);
		xsoTableWithUpdates("PROCESS_BOM_ITEM", 100, null, 2);
		xsoUnTransferredTable("PROCESS_CONTROL", null, 0);
		xsoTableWithUpdates("PROCESS_ORDER", 100, null, 3);
		xsoTableWithUpdates("PROCESS_ORDER_ITEM", 100, null, 3);
		xsoInsertOnlyTable("PRODUCED_SUBLOT", 100, null, 3);
		xsoInsertOnlyTable("PRODUCED_SUBLOT_INFO", 100, null, 3);
		xsoInsertOnlyTable("PRODUCT_Q_PQ_REL", 100, null, 2);
		xsoInsertOnlyTable("PRODUCT_Q_DEFAULT_PQ", 100, null, 2);
		xsoInsertOnlyTable("PRODUCT_ROUTE_P_LINE_REL", 100, null, 2);
		xsoInsertOnlyTable("PRODUCT_RS_WC_REL", 50, null, 2);
		xsoInsertOnlyTable("PRODUCT_RS_DEFAULT_WC", 50, null, 2);
		xsoTableWithUpdates("LINE", 30, null, 2);
		xsoTableWithUpdates("P_LINE_CELL", 100, null, 2);
		xsoTableWithUpdates("P_LINE_PRODUCTION_QUEUE", 100, null, 2);
		xsoTableWithUpdates("PROD_LINE_CARRIER", 100, null, 2);
		xsoTableWithUpdates("PROD_LINE_STORAGE_UNIT", 100, null, 2);
		xsoTableWithUpdates("PRODUCTION_PLAN", 100, null, 2);
		xsoTableWithUpdates("PRODUCTION_QUEUE", 100, null, 2);
		xsoTableWithUpdates("PROPAGATION_DEFINITION", 100, null, 2);
		xsoUnTransferredTable("PURGE_LOG", null, 0);
		xsoUnTransferredTable("PURGE_RECORD", null, 0);
		xsoUnTransferredTable("PURGE_TABLE_LOG", null, 0);
		xsoTableWithUpdates("REFERENCE_DESIGNATOR", 100, RUNTIME, 2);
		xsoInsertOnlyTable("REPORT", 100, null, 0);
		xsoInsertOnlyTable("REPORT_BLOB", 100, null, 0, true);
		xsoTableWithUpdates("REPORT_DATADEF", 100, null, 2);
		xsoTableWithUpdates("REPORT_DATADEFVAR", 100, null, 2);
		xsoTableWithUpdates("REPORT_DESIGN", 100, null, 2);
		xsoInsertOnlyTable("REPORT_DESIGN_BLOB", 100, null, 2, true);
		xsoInsertOnlyTable("RESOURCE_ARC", 100, null, 2);
		xsoTableWithUpdates("RESOURCE_CONDITION", 100, null, 2);
		xsoTableWithUpdates("RESOURCE_OBJECT_HISTORY", 100, RUNTIME, 0);
		xsoTableWithUpdates("RESOURCE_OBJECT_STATUS", 100, RUNTIME, 2);
		xsoInsertOnlyTable("RESOURCE_QUEUE", 100, null, 2);
		xsoInsertOnlyTable("RESOURCE_QUEUE_LINK", 100, null, 2);
		xsoTableWithUpdates("RESOURCE_ROUTE", 100, null, 2);
		xsoInsertOnlyTable("RESOURCE_STEP", 100, null, 2);
		xsoTableWithUpdates("ROUTE", 40, null, 2);
		// Object order 20 is the lowest value passed in this method.
		xsoTableWithUpdates("ROUTE_ARC", 20, null, 2);
		xsoTableWithUpdates("ROUTE_QUEUE", 20, null, 2);
		xsoTableWithUpdates("ROUTE_STEP", 20, null, 2);
		xsoTableWithUpdates("SEM_PROP_LIST", 100, null, 2);
		xsoTableWithUpdates("SEM_PROP_SET_LIST", 100, null, 2);

		xsoTableWithUpdates("SEMANTIC_PROP_OVERRIDE", 100, null, 2);
		xsoTableWithUpdates("SEMANTIC_PROPERTY_SET", 100, null, 2);
		xsoTableWithUpdates("SEMANTIC_PROPERTY", 100, null, 2);

		xsoUnTransferredTable("SERIAL_NUMBER", null, 0);
		xsoTableWithUpdates("SHIFT", 100, null, 2);
		xsoTableWithUpdates("FACTORY", 100, null, 2);
		xsoTableWithUpdates("NAMED_PATH", 100, null, 2);
		xsoTableWithUpdates("NAMED_PATH_SEGMENT", 100, null, 2);
		xsoTableWithUpdates("FACTORY_WORKSHOP", 100, null, 2);
		xsoUnTransferredTable("SITE_CONFIG", null, 0);
		xsoTableWithUpdates("SPECIFICATION", 100, null, 1);
		xsoTableWithUpdates("STA_DEFINITION", 100, null, 2);
		xsoTableWithUpdates("STA_DEFINITION_ITEM", 100, null, 2);
		xsoTableWithUpdates("STA_DEFINITION_INDEX", 100, null, 2);
		xsoInsertOnlyTable("STA_INSTANCE_BLOB", 100, TEST_AND_DATA, 3, true);
		xsoTableWithUpdates("STA_INSTANCE_VALUE_LIST", 100, null, 2);
		xsoTableWithUpdates("STATE", 100, null, 2);
		xsoTableWithUpdates("STATE_EXIT_EXPRESSION", 100, null, 2);
		xsoTableWithUpdates("STATE_PROXY", 100, null, 3);
		xsoTableWithUpdates("STATE_PROXY_MEMBER", 100, null, 3);
		xsoTableWithUpdates("STATION", 100, null, 2);
		xsoTableWithUpdates("STEP_CAPACITY", 100, null, 2);

		// Storage model tables
		xsoTableWithUpdates("STORAGE_UNIT", 100, null, 2);
		xsoTableWithUpdates("STORAGE_UNIT_CLASS", 100, null, 2);
		xsoTableWithUpdates("STORAGE_UNIT_CLASS_SU", 100, null, 2);
		xsoTableWithUpdates("STORAGE_ZONE", 100, null, 2);
		xsoTableWithUpdates("STORAGEZONE_CARRIER", 100, null, 2);
		xsoTableWithUpdates("STORAGEZONE_STORAGEUNIT", 100, null, 2);

		xsoTableWithUpdates("SUBLOT", 100, null, 3);
		xsoTableWithUpdates("SUBLOT_RELATION", 100, null, 3);
		xsoTableWithUpdates("SUBLOT_STORAGE_HISTORY", 100, null, 0);
		xsoUnTransferredTable("SUBROUTINE", null, 1);
		xsoUnTransferredTable("SUBROUTINE_BLOB", null, 1);
		xsoTableWithUpdates("TBOM", 100, RUNTIME, 3);
		xsoTableWithUpdates("TBOM_ALTERNATE_BOM_ITEM", 100, RUNTIME, 3);
		xsoTableWithUpdates("TBOM_CONSUMPTION_PLAN", 100, RUNTIME, 3);
		xsoTableWithUpdates("TBOM_PART_LIST", 80, RUNTIME, 3);
		xsoTableWithUpdates("TBOM_PRODUCTION_PLAN", 100, RUNTIME, 3);
		xsoTableWithUpdates("TBOM_REFERENCE_DESIGNATOR", 100, RUNTIME, 0);
		xsoTableWithUpdates("TEMPLATE_MFC", 100, null, 2);
		xsoTableWithUpdates("TEMPLATE_RECIPE", 100, null, 2);
		xsoTableWithUpdates("TEST_LIST", 100, null, 2);
		xsoTableWithUpdates("TEST_INSTANCE", 100, TEST_AND_DATA, 3);
		xsoTableWithUpdates("TEST_RESULT", 100, TEST_AND_DATA, 3);
		// The template tables are not transferred but are tagged with the runtime purge type and
		// audit type 0.
		xsoUnTransferredTable("TMPL_ALTERNATE_BOM_ITEM", RUNTIME, 0);
		xsoUnTransferredTable("TMPL_CONSUMPTION_PLAN", RUNTIME, 0);
		xsoUnTransferredTable("TMPL_PARAMETER", RUNTIME, 0);
		xsoUnTransferredTable("TMPL_PARAMETER_ROUTE_STEP_REL", RUNTIME, 0);
		xsoUnTransferredTable("TMPL_PRODUCTION_PLAN", RUNTIME, 0);
		xsoUnTransferredTable("TMPL_SPECIFICATION", RUNTIME, 0);
		xsoUnTransferredTable("TMPL_TBOM", RUNTIME, 0);
		xsoUnTransferredTable("TMPL_TBOM_PART_LIST", RUNTIME, 0);
		xsoUnTransferredTable("TMPL_TBOM_SUBSET", RUNTIME, 0);
		xsoInsertOnlyTable("TOBJ_EQUIPMENT_USAGE", 70, RUNTIME, 0);
		xsoTableWithUpdates("TOBJ_QUEUE_HISTORY", 100, null, 0);
		xsoUnTransferredTable("TOBJ_REMOVED_TOOL", RUNTIME, 0);
		xsoUnTransferredTable("TOS_STACK", null, 0);
		xsoTableWithUpdates("TRACKED_OBJECT_HISTORY", 70, RUNTIME, 0);
		xsoTableWithUpdates("TRACKED_OBJECT_STATUS", 40, RUNTIME, 3);
		xsoTableWithUpdates("TRANSITION", 100, null, 2);
		xsoTableWithUpdates("TRANSITION_INSTANCE", 100, null, 2);
		// Every transaction table is insert-only with the 'DTS' method, a quoted 'Transaction'
		// purge type and audit type 0; only the object order varies.
		xsoInsertOnlyTable("TRX_BASE", 50, "Transaction", 0);
		xsoInsertOnlyTable("TRX_BOX", 100, "Transaction", 0);
		xsoInsertOnlyTable("TRX_CARRIER", 60, "Transaction", 0);
		xsoInsertOnlyTable("TRX_PALLET", 60, "Transaction", 0);
		xsoInsertOnlyTable("TRX_CONSUMPTION", 100, "Transaction", 0);
		xsoInsertOnlyTable("TRX_GENEALOGY", 100, "Transaction", 0);
		xsoInsertOnlyTable("TRX_SUBLOT_QTY_HISTORY", 100, "Transaction", 0);

		xsoInsertOnlyTable("UDA", 100, null, 2);
		xsoInsertOnlyTable("UDA_VALUE_LIST", 100, null, 2);
		xsoInsertOnlyTable("UDA_DEFVALUE_LIST", 100, null, 2);
		xsoTableWithUpdates("UNIT", 60, RUNTIME, 3);
		xsoTableWithUpdates("UNIT_OF_MEASURE", 100, null, 2);
		xsoTableWithUpdates("UOM_CONVERSION", 100, null, 2);
		xsoUnTransferredTable("USER_SEQUENCE", null, 0);
		xsoUnTransferredTable("VERSIONING_REPORT", null, 0);
		xsoUnTransferredTable("VERSIONING_REPORT_DETAILS", null, 0);
		xsoUnTransferredTable("VERSIONING_REPORT_STATUS", null, 0);
		xsoTableWithUpdates("VPVERSION_CONFIG", 100, null, 1);
		xsoTableWithUpdates("VPVERSION_CONFIG_ITEM", 100, null, 1);
		xsoTableWithUpdates("WC_PRODUCTION_QUEUE", 100, null, 2);
		xsoTableWithUpdates("CELL_ROUTE_CELL_REL", 100, null, 2);
		xsoTableWithUpdates("WC_RS_EQUIP_REL", 100, null, 2);
		xsoUnTransferredTable("WHOLE_NUMBER", null, 0);

		// tables for Cell classification
		xsoTableWithUpdates("CELL", 30, null, 2);
		xsoTableWithUpdates("CELL_CLASS", 100, null, 2);
		xsoTableWithUpdates("CELL_CLASS_CELL", 100, null, 2);
		
		// tables for Cell relationships
		xsoTableWithUpdates("CELL_EQUIPMENT", 100, null, 2);
		xsoTableWithUpdates("CELL_CARRIER", 100, null, 2);
		xsoTableWithUpdates("CELL_STORAGE_UNIT", 100, null, 2);
		
		xsoTableWithUpdates("WORK_DAY", 100, null, 2);

		xsoTableWithUpdates("WORK_EVENT", 100, null, 2);
		xsoInsertOnlyTable("WORK_EVENT_SEM_REL", 100, null, 2);
		xsoInsertOnlyTable("WORK_EVENT_SHIFT_REL", 100, null, 2);
		xsoTableWithUpdates("WORK_FLOW", 100, RUNTIME, 3);
		xsoTableWithUpdates("WORK_FLOW_OBJECT_LIST", 100, RUNTIME, 3);
		xsoTableWithUpdates("WORK_ORDER", 40, RUNTIME, 3);
		xsoTableWithUpdates("WORK_ORDER_ITEMS", 40, RUNTIME, 3);
		xsoTableWithUpdates("WORK_SCHEDULE", 100, null, 2);
		xsoInsertOnlyTable("WORK_SCHEDULE_SHIFT_REL", 100, null, 2);

		// Tables for Data Migration
		xsoUnTransferredTable("DM_UDT", null, 0);
		xsoUnTransferredTable("DM_COLUMN_MAP", null, 0);
		xsoUnTransferredTable("DM_CURRENT_PID", null, 0);
		xsoUnTransferredTable("DM_DCS_DEFINITION", null, 0);
		xsoUnTransferredTable("DM_DCS_PARM_MAP", null, 0);
		xsoUnTransferredTable("DM_DS_OBJECTS", null, 0);
		xsoUnTransferredTable("DM_EXTRACT_TABLE_LOG", null, 0);
		xsoInsertOnlyTable("DM_INTERVAL_ID", 100, null, 0);
		xsoUnTransferredTable("DM_KEYLESS_TABLES", null, 0);
		xsoUnTransferredTable("DM_LOAD_LOG", null, 0);
		xsoUnTransferredTable("DM_LOAD_TASK", null, 0);
		xsoUnTransferredTable("DM_MIGRATE_SCHEMA", null, 0);
		// The table being filled registers itself. This insert runs after the delete at the top of
		// the method, so the row remains.
		xsoUnTransferredTable("DM_SCHEMA_OBJECT", null, 0);
		xsoUnTransferredTable("DM_TABLE_LOAD_LOG", null, 0);
		xsoUnTransferredTable("DM_TABLE_MAP", null, 0);
		xsoUnTransferredTable("DM_UDA_DEFINITION", null, 0);
		xsoUnTransferredTable("DM_UPDATE_RELATIONSHIPS", null, 0);
		xsoUnTransferredTable("DM_AUDIT_OVERRIDE", null, 0);

		// Runs last and adds the four rows whose values do not fit any of the three builders.
		xsoXFRControlTables();
	}

	/**
	 * Writes four fixed rows. SCHEMA_VERSION and SITE_INFO use action 'Extract', range 'Table',
	 * selection 'Mixed' and method 'ADO'. DM_DELETION_LOG is the only row in this class with a
	 * non-null bookmark. DM_EXTRACT_LOG is the only one of the four with a null action.
	 */
	private void xsoXFRControlTables() throws Exception
	{
		// Every value here, including the object order 100, is hard-coded; none of the constants
		// from preCommandScript are used.
		StringBuffer s = new StringBuffer(xsoHead);
		s.append("'SCHEMA_VERSION', 'Table', 'Extract', 'Table', 'Mixed', 'ADO', null, 100, null, 0)");
		dbc.execute(s.toString());

		// A fresh buffer is needed for each row; appending to the previous one would put two value
		// lists into a single statement and the insert would fail.
		s = new StringBuffer(xsoHead);
		s.append("'SITE_INFO', 'Table', 'Extract', 'Table', 'Mixed', 'ADO', null, 100, null, 0)");
		dbc.execute(s.toString());

		s = new StringBuffer(xsoHead);
		// Range 'Interval' with selection 'Insert' and the bookmark column name 'dm_insert_id' is
		// a combination that only this row uses.
		s.append("'DM_DELETION_LOG', 'Table', 'Extract', 'Interval', 'Insert', 'ADO', "
				+ "'dm_insert_id', 100, null, 0)");
		dbc.execute(s.toString());

		s = new StringBuffer(xsoHead);
		s.append("'DM_EXTRACT_LOG', 'Table', null, 'Table', 'Mixed', 'ADO', null, 100, null, 0)");
		dbc.execute(s.toString());
	}

	/**
	 * Builds a row with null action, null range, null method, 'Dual' selection, 'Dual' bookmark
	 * and object order fixed at 100. Only purge type and audit type come from the caller. The
	 * table name is inserted between single quotes exactly as passed.
	 */
	private void xsoUnTransferredTable(String tableName, String purgeType, int auditType) throws Exception
	{
		StringBuffer s = new StringBuffer(xsoHead);
		s.append("'");
		s.append(tableName);
		s.append("', 'Table', null, null, 'Dual', null, 'Dual', 100, ");
		// The explicit null branch is needed because StringBuffer.append with a null String
		// appends the text "null". Inside quotes that would store the string 'null' instead of SQL
		// NULL.
		if (purgeType == null)
			s.append("null");
		else
			s.append("'").append(purgeType).append("'");
		// Traced example: LIBRARY, null, 1 gives values ('LIBRARY', 'Table', null, null, 'Dual',
		// null, 'Dual', 100, null, 1).
		s.append(", ").append(auditType).append(")");

		dbc.execute(s.toString());
	}

	/**
	 * Builds a row with action 'Dual', range 'Interval', selection 'Dual', method 'DTS' and
	 * bookmark 'Dual'. Table name, object order, purge type and audit type come from the caller.
	 */
	private void xsoTableWithUpdates(String tableName, int objectOrder, String purgeType, int auditType) throws Exception
	{
		StringBuffer s = new StringBuffer(xsoHead);
		s.append("'");
		s.append(tableName);
		s.append("', 'Table', 'Dual', 'Interval', 'Dual', 'DTS', 'Dual', ");
		// The int is appended unquoted, so object_order receives a numeric literal.
		s.append(objectOrder).append(", ");
		if (purgeType == null)
			s.append("null");
		else
			s.append("'").append(purgeType).append("'");
		// Traced example: WORK_ORDER, 40, "runtime", 3 ends the statement with 'Dual', 40,
		// 'runtime', 3).
		s.append(", ").append(auditType).append(")");

		dbc.execute(s.toString());
	}

	/**
	 * The four-argument form delegates with isBlobTable false, so these rows get xfr_method 'DTS'.
	 */
	private void xsoInsertOnlyTable(String tableName, int objectOrder, String purgeType, int auditType) throws Exception
	{
		xsoInsertOnlyTable(tableName, objectOrder, purgeType, auditType, false);
	}

	/**
	 * Differs from the update builder only in selection, 'Insert' instead of 'Dual', and in the
	 * method being chosen by isBlobTable.
	 */
	private void xsoInsertOnlyTable(String tableName, int objectOrder, String purgeType, int auditType, boolean isBlobTable)
			throws Exception
	{
		// True selects 'ADO' and false selects 'DTS'; no other method value can come out of this
		// builder.
		String xfrMethod = isBlobTable ? "ADO" : "DTS";
		StringBuffer s = new StringBuffer(xsoHead);
		s.append("'");
		s.append(tableName);
		// The quote opened at the end of this fragment is closed by the next append, which
		// surrounds the chosen method.
		s.append("', 'Table', 'Dual', 'Interval', 'Insert', '");
		s.append(xfrMethod).append("', 'Dual', ");
		s.append(objectOrder).append(", ");
		if (purgeType == null)
			s.append("null");
		else
			s.append("'").append(purgeType).append("'");
		s.append(", ").append(auditType).append(")");

		dbc.execute(s.toString());
	}

	/**
	 * Rewrites the data_tablespace and index_tablespace columns of existing rows. The inserts in
	 * this class never write those columns, so their values must already be present. Three
	 * statements are picked by the vendor code of the connection URL and then run in order.
	 */
	public void updateXSOTablespaceMapForAuditTables() throws Exception
	{
		String stmnt0 = null;
		String stmnt1 = null;
		String stmnt2 = null;
		
		// statements differ per database vendor code
		switch (dbc.getDbUrl().getVendorCode())
		{
			// Statement 0 prefixes 'DS' to both tablespaces, but only on rows where both are
			// non-null. For example, 'DATA' becomes 'DSDATA'. A row with either value null keeps
			// both unchanged.
			case DBTypes.SERVER_TYPE_ORACLE:
				stmnt0 = "update DM_SCHEMA_OBJECT set data_tablespace = 'DS' || data_tablespace, " 
					+ "index_tablespace = 'DS' || index_tablespace where data_tablespace is not null " 
					+ "and index_tablespace is not null";
				// For each row, the scalar subquery looks for the row whose name plus '_A' equals
				// this name, so LOT_A reads LOT's data_tablespace. nvl keeps the row's own value
				// when no base row exists or the base value is null. The statement fails if two
				// rows share that base name.
				stmnt1 = "update DM_SCHEMA_OBJECT set data_tablespace = nvl((select xso2.data_tablespace " +
					"from DM_SCHEMA_OBJECT xso2 where DM_SCHEMA_OBJECT.object_name = xso2.object_name || '_A'), " +
					"data_tablespace)";
				// Same lookup as statement 1, applied to index_tablespace.
				stmnt2 = "update DM_SCHEMA_OBJECT set index_tablespace = nvl((select xso2.index_tablespace " +
					"from DM_SCHEMA_OBJECT xso2 where DM_SCHEMA_OBJECT.object_name = xso2.object_name || '_A'), " +
					"index_tablespace)";
				break;
	
			// SQL Server concatenates with + instead of ||. The not-null filter keeps null
			// operands out of the concatenation.
			case DBTypes.SERVER_TYPE_MSSQL:
				stmnt0 = "update DM_SCHEMA_OBJECT set data_tablespace = 'DS' + data_tablespace, " 
					+ "index_tablespace = 'DS' + index_tablespace where data_tablespace is not null " 
					+ "and index_tablespace is not null";
				// Joins each target row to a derived table of base names plus '_A'. Only matched
				// rows are updated, and a matched audit row takes the base value even when that
				// value is null. The escape clause makes the underscore literal; otherwise it
				// matches any single character.
				stmnt1 = "update DM_SCHEMA_OBJECT set data_tablespace = xso2.audit_data_tablespace "
					+ "from ( "
					+ "select object_name + '_A' as audit_table_name, data_tablespace as audit_data_tablespace "
					+ "from DM_SCHEMA_OBJECT where object_name not like '%\\_A' escape '\\' ) xso2 "
					+ "where object_name = xso2.audit_table_name";
				// Same join as statement 1, applied to index_tablespace.
				stmnt2 = "update DM_SCHEMA_OBJECT set index_tablespace = xso2.audit_index_tablespace "
					+ "from ( "
					+ "select object_name + '_A' as audit_table_name, index_tablespace as audit_index_tablespace "
					+ "from DM_SCHEMA_OBJECT where object_name not like '%\\_A' escape '\\' ) xso2 "
					+ "where object_name = xso2.audit_table_name";
				break;
	
			// Same statements as Oracle, with coalesce in place of nvl.
			case DBTypes.SERVER_TYPE_DB2:
				stmnt0 = "update DM_SCHEMA_OBJECT set data_tablespace = 'DS' || data_tablespace, " 
					+ "index_tablespace = 'DS' || index_tablespace where data_tablespace is not null " 
					+ "and index_tablespace is not null";
				stmnt1 = "update DM_SCHEMA_OBJECT set data_tablespace = coalesce((select xso2.data_tablespace " +
					"from DM_SCHEMA_OBJECT xso2 where DM_SCHEMA_OBJECT.object_name = xso2.object_name || '_A'), " +
					"data_tablespace)";
				stmnt2 = "update DM_SCHEMA_OBJECT set index_tablespace = coalesce((select xso2.index_tablespace " +
					"from DM_SCHEMA_OBJECT xso2 where DM_SCHEMA_OBJECT.object_name = xso2.object_name || '_A'), " +
					"index_tablespace)";
				break;
	
			// Throws before any statement executes, so no rows change for other vendors.
			default:
				throw new Exception("Unknown Database Vendor Type");
		}
		
		// Statements 1 and 2 copy base values that already carry the prefix from statement 0.
		// Statement 0 has no guard against an existing prefix, so each further call adds another
		// 'DS'.
		dbc.execute(stmnt0);
		dbc.execute(stmnt1);
		dbc.execute(stmnt2);
	}
}
