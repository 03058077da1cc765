/*
 * Maps client object classes to the qualified database columns used to display them, through a
 * fixed table built once when the class loads and read through getDisplayColumns. Each value is an
 * array of "TABLE.column" strings in the order name column, then description, then key. Seven
 * types add a revision column right after the name, giving four entries instead of three. Nothing
 * in this class changes the table after the static block, so lookups need no setup beyond class
 * loading.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.utility.IDBSchema;

import java.util.Hashtable;

public class FilterUtility implements IDBSchema {
    /**
     * Keys are Class objects and values are String arrays; the raw Hashtable type is why
     * getDisplayColumns must cast the result. Hashtable does not accept null keys, so a lookup
     * with null throws NullPointerException instead of returning null.
     */
    static Hashtable map = new Hashtable();

    static {
        // In every entry the key column is the last element and the description is second to last,
        // so code can find both by position whether the array has three or four entries.
        map.put(AccessPrivilege.class, new String[]{"ACCESS_PRIVILEGE.access_privilege_name", "ACCESS_PRIVILEGE.description", "ACCESS_PRIVILEGE.access_privilege_key"});
        map.put(Account.class, new String[]{"ACCOUNT.account_name", "ACCOUNT.description", "ACCOUNT.account_key"});
        // AddOn and LibraryHolder both map to the LIBRARY columns, so the two types show the same
        // name, description and key.
        map.put(AddOn.class, new String[]{"LIBRARY.addon_name", "LIBRARY.description", "LIBRARY.addon_key"});
        map.put(Application.class, new String[]{"APP.app_name", "APP.description", "APP.app_key"});
        map.put(Area.class, new String[]{"WORKSHOP.area_name", "WORKSHOP.description", "WORKSHOP.area_key"});
        map.put(UTDefinition.class, new String[]{"UDT.ud_name", "UDT.description", "UDT.ud_key"});
        // This is the first four-entry row: bom_name, bom_revision, description, bom_key. Here the
        // key sits at index 3, not index 2 as in the three-entry rows, so readers should use
        // length - 1 rather than a fixed index.
        map.put(BillOfMaterials.class, new String[]{"BOM.bom_name", "BOM.bom_revision", "BOM.description", "BOM.bom_key"});
        map.put(Carrier.class, new String[]{"CARRIER.carrier", "CARRIER.description", "CARRIER.carrier_key"});
        map.put(CarrierClass.class, new String[]{"CARRIER_CLASS.carrier_class_name", "CARRIER_CLASS.description", "CARRIER_CLASS.carrier_class_key"});
        map.put(ChecklistDefinition.class, new String[]{"CHECKLIST.checklist_name", "CHECKLIST.description", "CHECKLIST.checklist_key"});
        map.put(Equipment.class, new String[]{"FACILITY.equip_name", "FACILITY.description", "FACILITY.equip_key"});
        map.put(EquipmentClass.class, new String[]{"EQUIPMENT_CLASS.equip_class_name", "EQUIPMENT_CLASS.description", "EQUIPMENT_CLASS.equip_class_key"});
        // EventSheetHolder and DeAnzaForm both read from the FORM table with identical columns.
        map.put(EventSheetHolder.class, new String[]{"FORM.form_name", "FORM.description", "FORM.form_key"});
        map.put(FlexibleStateModel.class, new String[]{"FSM.fsm_name", "FSM.description", "FSM.fsm_key"});
        // NamedFilter and DsImage share the DS_OBJECT columns.
        map.put(NamedFilter.class, new String[]{"DS_OBJECT.object_name", "DS_OBJECT.description", "DS_OBJECT.object_key"});
        map.put(DeAnzaForm.class, new String[]{"FORM.form_name", "FORM.description", "FORM.form_key"});
        map.put(Hierarchy.class, new String[]{"HIERARCHY.hierarchy_name", "HIERARCHY.description", "HIERARCHY.hierarchy_key"});
        map.put(DsImage.class, new String[]{"DS_OBJECT.object_name", "DS_OBJECT.description", "DS_OBJECT.object_key"});
        map.put(LibraryHolder.class, new String[]{"LIBRARY.addon_name", "LIBRARY.description", "LIBRARY.addon_key"});
        map.put(DsList.class, new String[]{"LIST.list_name", "LIST.description", "LIST.list_key"});
        map.put(Locale.class, new String[]{"LOCALE.locale_name", "LOCALE.description", "LOCALE.locale_key"});
        map.put(Location.class, new String[]{"LOCATION.location", "LOCATION.description", "LOCATION.location_key"});
        map.put(Lot.class, new String[]{"LOT.lot_name", "LOT.description", "LOT.lot_key"});
        map.put(MasterRecipe.class, new String[]{"MASTER_RECIPE.master_recipe_name", "MASTER_RECIPE.master_recipe_revision", "MASTER_RECIPE.description", "MASTER_RECIPE.master_recipe_key"});
        map.put(DsMessages.class, new String[]{"MESSAGE_PACK.message_pack_name", "MESSAGE_PACK.description", "MESSAGE_PACK.message_pack_key"});
        map.put(Order.class, new String[]{"WORK_ORDER.order_number", "WORK_ORDER.description", "WORK_ORDER.order_key"});
        map.put(Part.class, new String[]{"PART.part_number", "PART.part_revision", "PART.description", "PART.part_key"});
        map.put(PartClass.class, new String[]{"PART_CLASS.part_class_name", "PART_CLASS.description", "PART_CLASS.part_class_key"});
        map.put(ProcessBillOfMaterials.class, new String[]{"PROCESS_BOM.bom_name", "PROCESS_BOM.bom_revision", "PROCESS_BOM.description", "PROCESS_BOM.bom_key"});
        map.put(ProductionLine.class, new String[]{"LINE.p_line_name", "LINE.description", "LINE.p_line_key"});
        map.put(ProductionQueue.class, new String[]{"PRODUCTION_QUEUE.p_queue_name", "PRODUCTION_QUEUE.description", "PRODUCTION_QUEUE.p_queue_key"});
        map.put(ReportDataDefinition.class, new String[]{"REPORT_DATADEF.report_datadef_name", "REPORT_DATADEF.report_datadef_revision", "REPORT_DATADEF.description", "REPORT_DATADEF.report_datadef_key"});
        map.put(ReportDesign.class, new String[]{"REPORT_DESIGN.report_design_name", "REPORT_DESIGN.report_design_revision", "REPORT_DESIGN.description", "REPORT_DESIGN.report_design_key"});
        // Report uses REPORT.guid as its first column in place of a name column, so the value
        // shown first for a report is that guid.
        map.put(Report.class, new String[]{"REPORT.guid", "REPORT.description", "REPORT.report_key"});
        map.put(ResourceCondition.class, new String[]{"RESOURCE_CONDITION.resource_condition_name", "RESOURCE_CONDITION.description", "RESOURCE_CONDITION.resource_condition_key"});
        map.put(ResourceRoute.class, new String[]{"RESOURCE_ROUTE.resource_route_name", "RESOURCE_ROUTE.description", "RESOURCE_ROUTE.resource_route_key"});
        map.put(Route.class, new String[]{"ROUTE.route_name", "ROUTE.route_revision", "ROUTE.description", "ROUTE.route_key"});
        map.put(Operation.class, new String[]{"OPERATION.op_name", "OPERATION.description", "OPERATION.op_key"});
        map.put(SemanticProperty.class, new String[]{"SEMANTIC_PROPERTY.sem_prop_name", "SEMANTIC_PROPERTY.description", "SEMANTIC_PROPERTY.sem_prop_key"});
        map.put(SemanticPropertySet.class, new String[]{"SEMANTIC_PROPERTY_SET.sem_prop_set_name", "SEMANTIC_PROPERTY_SET.description", "SEMANTIC_PROPERTY_SET.sem_prop_set_key"});
        map.put(Shift.class, new String[]{"SHIFT.shift_name", "SHIFT.description", "SHIFT.shift_key"});
        map.put(Site.class, new String[]{"FACTORY.site_name", "FACTORY.description", "FACTORY.site_key"});
        map.put(Station.class, new String[]{"STATION.station", "STATION.description", "STATION.station_key"});
        map.put(StorageUnit.class, new String[]{"STORAGE_UNIT.storage_unit_name", "STORAGE_UNIT.description", "STORAGE_UNIT.storage_unit_key"});
        map.put(StorageUnitClass.class, new String[]{"STORAGE_UNIT_CLASS.storage_unit_class_name", "STORAGE_UNIT_CLASS.description", "STORAGE_UNIT_CLASS.storage_unit_class_key"});
        map.put(StorageZone.class, new String[]{"STORAGE_ZONE.storage_zone_name", "STORAGE_ZONE.description", "STORAGE_ZONE.storage_zone_key"});
        map.put(Subroutine.class, new String[]{"SUBROUTINE.subr_name", "SUBROUTINE.description", "SUBROUTINE.subr_key"});
        map.put(TestDefinition.class, new String[]{"TEST_LIST.test_definition_name", "TEST_LIST.description", "TEST_LIST.test_definition_key"});
        // As with Order's order_number and Part's part_number, the first column for Unit is an
        // identifier, here serial_number, and not a column ending in _name.
        map.put(Unit.class, new String[]{"UNIT.serial_number", "UNIT.description", "UNIT.unit_key"});
        map.put(User.class, new String[]{"SYS_USER.user_name", "SYS_USER.description", "SYS_USER.user_key"});
        map.put(UserGroup.class, new String[]{"SYS_USER_GROUP.group_name", "SYS_USER_GROUP.description", "SYS_USER_GROUP.group_key"});
        map.put(VPVersionConfiguration.class, new String[]{"VPVERSION_CONFIG.vpversion_config_name", "VPVERSION_CONFIG.description", "VPVERSION_CONFIG.vpversion_config_key"});
        map.put(WorkCenter.class, new String[]{"CELL.wc_name", "CELL.description", "CELL.wc_key"});
        map.put(WorkCenterClass.class, new String[]{"CELL_CLASS.wc_class_name", "CELL_CLASS.description", "CELL_CLASS.wc_class_key"});
        map.put(WorkInstruction.class, new String[]{"WORK_INSTRUCTION.inst_name", "WORK_INSTRUCTION.description", "WORK_INSTRUCTION.inst_key"});
        map.put(WorkSchedule.class, new String[]{"WORK_SCHEDULE.work_schedule_name", "WORK_SCHEDULE.description", "WORK_SCHEDULE.work_schedule_key"});
        // A new type added here should keep the same order, with the name first, an optional
        // revision next, then the description and the key last, so that code reading these arrays
        // by position keeps working.
        map.put(Box.class, new String[]{"BOX.box_name", "BOX.description", "BOX.box_key"});

    }

    /**
     * The lookup matches on Class equality only. A subclass of a listed type, or any class not put
     * into the table above, returns null, and a null argument throws NullPointerException. The
     * array returned is the one held in the table, so a caller that writes into it changes what
     * every later caller receives.
     */
    public static String[] getDisplayColumns(Class type) {
        return (String[]) map.get(type);
    }
}
