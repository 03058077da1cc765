/*
 * Holds a fixed lookup from client object classes to arrays of qualified database column names,
 * written as TABLE.column, used when such objects are displayed. A static initializer fills one
 * shared Hashtable once, when the class is initialized, and getDisplayColumns is the only read
 * path, returning the stored array for an exact class match. Most arrays list an identifying
 * column, then the description, then the key column. Entries for revisioned objects put a revision
 * column right after the identifying one, and RuntimeActivitySet lists only a name and a key.
 * Several classes point at the same table's columns.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.utility.IDBSchema;

import java.util.Hashtable;

/**
 * Maps client object classes to the database columns used to display them.
 */
public class FilterUtility implements IDBSchema {

    /**
     * Keys are Class objects and values are String arrays. Class does not override equals, so
     * lookups match by identity: a subclass of a mapped class, or the same class loaded by a
     * different class loader, finds no entry. The field is static and package-visible, so any code
     * in this package can add or replace entries. Hashtable's synchronized methods keep such
     * writes consistent with concurrent lookups.
     */
    static Hashtable map = new Hashtable();
    static {
        // The static block runs once, when FilterUtility is initialized, so every entry exists
        // before getDisplayColumns can run. Each put stores a new array literal, and a later put
        // for the same class would replace the earlier array. In every entry the key column is the
        // last element, here ACCESS_PRIVILEGE.access_privilege_key at index 2.
        map.put(com.lorvetro.compatibility.client.AccessPrivilege.class,
                new String[] {"ACCESS_PRIVILEGE.access_privilege_name", 
                "ACCESS_PRIVILEGE.description", 
                "ACCESS_PRIVILEGE.access_privilege_key"});
        map.put(com.lorvetro.compatibility.client.Account.class, 
                new String[] {"ACCOUNT.account_name", 
                "ACCOUNT.description", 
                "ACCOUNT.account_key"});
        // A revision column sits between name and description, so this array has four elements and
        // the key is at index 3, not 2. A caller must find the key through the array's length
        // rather than a fixed index.
        map.put(com.lorvetro.compatibility.client.ActivitySet.class, 
                new String[] {"ACTIVITY_SET.activity_set_name", 
                "ACTIVITY_SET.activity_set_revision", 
                "ACTIVITY_SET.description",
                "ACTIVITY_SET.activity_set_key"});
        map.put(com.lorvetro.compatibility.client.AddOn.class, 
                new String[] {"ADDON.addon_name", 
                "ADDON.description", 
                "ADDON.addon_key"});
        map.put(com.lorvetro.compatibility.client.Application.class,
                new String[] {"APPLICATION.application_name", 
                "APPLICATION.description",
                "APPLICATION.application_key"});
        map.put(com.lorvetro.compatibility.client.Area.class, 
                new String[] {"AREA.area_name", 
                "AREA.description", 
                "AREA.area_key"});
        // The table prefix, APP_TABLE, does not follow the class name. The column prefix must
        // match the table actually queried, not the Java type.
        map.put(com.lorvetro.compatibility.client.ATDefinition.class, 
                new String[] {"APP_TABLE.at_name", 
                "APP_TABLE.description", 
                "APP_TABLE.at_key"});
        // BillOfMaterials is another four-column entry: name, revision, description, key.
        map.put(com.lorvetro.compatibility.client.BillOfMaterials.class, 
                new String[] {"BOM.bom_name", 
                "BOM.bom_revision", 
                "BOM.description",
                "BOM.bom_key"});        
        // The identifying column is CARRIER.carrier, without a _name suffix. Code that builds a
        // label should therefore take element 0 by position, not search for a column ending in
        // _name.
        map.put(com.lorvetro.compatibility.client.Carrier.class, 
                new String[] {"CARRIER.carrier", 
                "CARRIER.description", 
                "CARRIER.carrier_key"});
        map.put(com.lorvetro.compatibility.client.CarrierClass.class, 
                new String[] {"CARRIER_CLASS.carrier_class_name", 
                "CARRIER_CLASS.description", 
                "CARRIER_CLASS.carrier_class_key"});
        map.put(com.lorvetro.compatibility.client.ChecklistDefinition.class, 
                new String[] {"CHECKLIST.checklist_name", 
                "CHECKLIST.description", 
                "CHECKLIST.checklist_key"});
        // The identifying column here is called simply name, another case where only the position
        // marks it as the display name.
        map.put(com.lorvetro.compatibility.client.DataDictionaryClass.class, 
                new String[] {"DATA_DICT_CLASS.name", 
                "DATA_DICT_CLASS.description", 
                "DATA_DICT_CLASS.data_dict_class_key"});
        map.put(com.lorvetro.compatibility.client.DataCollectionSet.class, 
                new String[] {"DCS.dcs_name", 
                "DCS.description", 
                "DCS.dcs_key"});
        map.put(com.lorvetro.compatibility.client.Equipment.class, 
                new String[] {"EQUIPMENT.equip_name", 
                "EQUIPMENT.description", 
                "EQUIPMENT.equip_key"});
        map.put(com.lorvetro.compatibility.client.EquipmentClass.class, 
                new String[] {"EQUIPMENT_CLASS.equip_class_name", 
                "EQUIPMENT_CLASS.description", 
                "EQUIPMENT_CLASS.equip_class_key"});
        // EventSheetHolder shares all three FORM columns with DeAnzaForm below. Both types
        // therefore display the same fields from the same table.
        map.put(com.lorvetro.compatibility.client.EventSheetHolder.class, 
                new String[] {"FORM.form_name", 
                "FORM.description", 
                "FORM.form_key"});
        map.put(com.lorvetro.compatibility.client.FlexibleStateModel.class, 
                new String[] {"FSM.fsm_name", 
                "FSM.description", 
                "FSM.fsm_key"});  
        // NamedFilter and DsImage below both read the generic DS_OBJECT table with identical
        // column arrays. They are still separate array instances, so changing one does not affect
        // the other.
        map.put(com.lorvetro.compatibility.client.NamedFilter.class, 
                new String[] {"DS_OBJECT.object_name", 
                "DS_OBJECT.description", 
                "DS_OBJECT.object_key"});        
        // This entry repeats the FORM columns used for EventSheetHolder, in the same order.
        map.put(com.lorvetro.compatibility.client.DeAnzaForm.class, 
                new String[] {"FORM.form_name", 
                "FORM.description", 
                "FORM.form_key"});
        map.put(com.lorvetro.compatibility.client.Hierarchy.class, 
                new String[] {"HIERARCHY.hierarchy_name", 
                "HIERARCHY.description", 
                "HIERARCHY.hierarchy_key"});
        // These are the same DS_OBJECT columns as NamedFilter, stored as a separate array.
        map.put(com.lorvetro.compatibility.client.DsImage.class, 
                new String[] {"DS_OBJECT.object_name", 
                "DS_OBJECT.description", 
                "DS_OBJECT.object_key"});
        map.put(com.lorvetro.compatibility.client.LabelDesign.class, 
                new String[] {"LABEL_DESIGN.label_design_name", 
                "LABEL_DESIGN.label_design_revision", 
                "LABEL_DESIGN.description",
                "LABEL_DESIGN.label_design_key"});
        map.put(com.lorvetro.compatibility.client.LabelDataDefinition.class, 
                new String[] {"LABEL_DATA_DEFINITION.label_data_definition_name", 
                "LABEL_DATA_DEFINITION.description", 
                "LABEL_DATA_DEFINITION.label_data_definition_key"});
        // LibraryHolder reuses the ADDON columns registered for AddOn, so both types resolve to
        // addon_name, description and addon_key.
        map.put(com.lorvetro.compatibility.client.LibraryHolder.class, 
                new String[] {"ADDON.addon_name", 
                "ADDON.description", 
                "ADDON.addon_key"});        
        map.put(com.lorvetro.compatibility.client.DsList.class, 
                new String[] {"DS_LIST.list_name", 
                "DS_LIST.description", 
                "DS_LIST.list_key"});
        map.put(com.lorvetro.compatibility.client.Locale.class, 
                new String[] {"LOCALE.locale_name", 
                "LOCALE.description", 
                "LOCALE.locale_key"});
        map.put(com.lorvetro.compatibility.client.Location.class, 
                new String[] {"LOCATION.location", 
                "LOCATION.description", 
                "LOCATION.location_key"});
        map.put(com.lorvetro.compatibility.client.Lot.class, 
                new String[] {"LOT.lot_name", 
                "LOT.description", 
                "LOT.lot_key"});
        map.put(com.lorvetro.compatibility.client.MasterRecipe.class, 
                new String[] {"MASTER_RECIPE.master_recipe_name", 
                "MASTER_RECIPE.master_recipe_revision", 
                "MASTER_RECIPE.description",
                "MASTER_RECIPE.master_recipe_key"});
        map.put(com.lorvetro.compatibility.client.DsMessages.class, 
                new String[] {"MESSAGE_PACK.message_pack_name", 
                "MESSAGE_PACK.description", 
                "MESSAGE_PACK.message_pack_key"});        
        // Order displays from WORK_ORDER, and its identifying column is an order number rather
        // than a name.
        map.put(com.lorvetro.compatibility.client.Order.class, 
                new String[] {"WORK_ORDER.order_number",
                "WORK_ORDER.description",
                "WORK_ORDER.order_key"});
        // Part combines a number-style identifier with a revision. That makes four elements, with
        // the key at index 3.
        map.put(com.lorvetro.compatibility.client.Part.class, 
                new String[] {"PART.part_number", 
                "PART.part_revision", 
                "PART.description",
                "PART.part_key"});
        map.put(com.lorvetro.compatibility.client.PartClass.class, 
                new String[] {"PART_CLASS.part_class_name", 
                "PART_CLASS.description", 
                "PART_CLASS.part_class_key"});
        // ProcessBillOfMaterials uses its own PROCESS_BOM table. Its column names match BOM's
        // apart from the prefix, so the two entries are not interchangeable.
        map.put(com.lorvetro.compatibility.client.ProcessBillOfMaterials.class, 
                new String[] {"PROCESS_BOM.bom_name", 
                "PROCESS_BOM.bom_revision", 
                "PROCESS_BOM.description",
                "PROCESS_BOM.bom_key"});        
        map.put(com.lorvetro.compatibility.client.ProductionLine.class, 
                new String[] {"PRODUCTION_LINE.p_line_name", 
                "PRODUCTION_LINE.description", 
                "PRODUCTION_LINE.p_line_key"});
        map.put(com.lorvetro.compatibility.client.ProductionQueue.class, 
                new String[] {"PRODUCTION_QUEUE.p_queue_name", 
                "PRODUCTION_QUEUE.description", 
                "PRODUCTION_QUEUE.p_queue_key"});
        map.put(com.lorvetro.compatibility.client.ReportDataDefinition.class, 
                new String[] {"REPORT_DATADEF.report_datadef_name", 
                "REPORT_DATADEF.report_datadef_revision", 
                "REPORT_DATADEF.description",
                "REPORT_DATADEF.report_datadef_key"});
        map.put(com.lorvetro.compatibility.client.ReportDesign.class, 
                new String[] {"REPORT_DESIGN.report_design_name", 
                "REPORT_DESIGN.report_design_revision", 
                "REPORT_DESIGN.description",
                "REPORT_DESIGN.report_design_key"});
        // Report is identified by its guid column. Its description and key follow in the usual
        // positions 1 and 2.
        map.put(com.lorvetro.compatibility.client.Report.class, 
                new String[] {"REPORT.guid", 
                "REPORT.description",
                "REPORT.report_key"});
        map.put(com.lorvetro.compatibility.client.ResourceCondition.class, 
                new String[] {"RESOURCE_CONDITION.resource_condition_name", 
                "RESOURCE_CONDITION.description", 
                "RESOURCE_CONDITION.resource_condition_key"});
        map.put(com.lorvetro.compatibility.client.ResourceRoute.class, 
                new String[] {"RESOURCE_ROUTE.resource_route_name", 
                "RESOURCE_ROUTE.description", 
                "RESOURCE_ROUTE.resource_route_key"});
        map.put(com.lorvetro.compatibility.client.Route.class, 
                new String[] {"ROUTE.route_name", 
                "ROUTE.route_revision", 
                "ROUTE.description",
                "ROUTE.route_key"});         
        // This is the only two-element entry, with no description column. Index 1 is already the
        // key, and reading index 2 would throw ArrayIndexOutOfBoundsException.
        map.put(com.lorvetro.compatibility.client.RuntimeActivitySet.class, 
                new String[] {"RT_ACTIVITY_SET.name", 
                "RT_ACTIVITY_SET.rt_activity_set_key"});
        map.put(com.lorvetro.compatibility.client.Operation.class, 
                new String[] {"OPERATION.op_name", 
                "OPERATION.description", 
                "OPERATION.op_key"});        
        map.put(com.lorvetro.compatibility.client.SemanticProperty.class, 
                new String[] {"SEMANTIC_PROPERTY.sem_prop_name", 
                "SEMANTIC_PROPERTY.description", 
                "SEMANTIC_PROPERTY.sem_prop_key"});
        map.put(com.lorvetro.compatibility.client.SemanticPropertySet.class, 
                new String[] {"SEMANTIC_PROPERTY_SET.sem_prop_set_name", 
                "SEMANTIC_PROPERTY_SET.description", 
                "SEMANTIC_PROPERTY_SET.sem_prop_set_key"});        
        map.put(com.lorvetro.compatibility.client.Shift.class, 
                new String[] {"SHIFT.shift_name", 
                "SHIFT.description", 
                "SHIFT.shift_key"});
        map.put(com.lorvetro.compatibility.client.Site.class, 
                new String[] {"SITE.site_name", 
                "SITE.description", 
                "SITE.site_key"});
        map.put(com.lorvetro.compatibility.client.Station.class, 
                new String[] {"STATION.station", 
                "STATION.description", 
                "STATION.station_key"});
        map.put(com.lorvetro.compatibility.client.StorageUnit.class, 
                new String[] {"STORAGE_UNIT.storage_unit_name", 
                "STORAGE_UNIT.description", 
                "STORAGE_UNIT.storage_unit_key"});
        map.put(com.lorvetro.compatibility.client.StorageUnitClass.class, 
                new String[] {"STORAGE_UNIT_CLASS.storage_unit_class_name", 
                "STORAGE_UNIT_CLASS.description", 
                "STORAGE_UNIT_CLASS.storage_unit_class_key"});
        map.put(com.lorvetro.compatibility.client.StorageZone.class, 
                new String[] {"STORAGE_ZONE.storage_zone_name", 
                "STORAGE_ZONE.description", 
                "STORAGE_ZONE.storage_zone_key"});
        map.put(com.lorvetro.compatibility.client.Subroutine.class, 
                new String[] {"SUBROUTINE.subr_name", 
                "SUBROUTINE.description", 
                "SUBROUTINE.subr_key"});
        map.put(com.lorvetro.compatibility.client.TestDefinition.class, 
                new String[] {"TEST_DEFINITION.test_definition_name", 
                "TEST_DEFINITION.description", 
                "TEST_DEFINITION.test_definition_key"});
        // A unit is identified by its serial number in position 0.
        map.put(com.lorvetro.compatibility.client.Unit.class, 
                new String[] {"UNIT.serial_number", 
                "UNIT.description", 
                "UNIT.unit_key"});
        // User maps to APP_USER and UserGroup maps to APP_GROUP, so table prefixes differ from the
        // class names here too.
        map.put(com.lorvetro.compatibility.client.User.class, 
                new String[] {"APP_USER.user_name", 
                "APP_USER.description", 
                "APP_USER.user_key"});  
        map.put(com.lorvetro.compatibility.client.UserGroup.class, 
                new String[] {"APP_GROUP.group_name", 
                "APP_GROUP.description", 
                "APP_GROUP.group_key"});       
        map.put(com.lorvetro.compatibility.client.VPVersionConfiguration.class, 
                new String[] {"VPVERSION_CONFIG.vpversion_config_name", 
                "VPVERSION_CONFIG.description", 
                "VPVERSION_CONFIG.vpversion_config_key"});
        map.put(com.lorvetro.compatibility.client.WorkCenter.class, 
                new String[] {"WORK_CENTER.wc_name", 
                "WORK_CENTER.description", 
                "WORK_CENTER.wc_key"});
        map.put(com.lorvetro.compatibility.client.WorkCenterClass.class, 
                new String[] {"WORK_CENTER_CLASS.wc_class_name", 
                "WORK_CENTER_CLASS.description", 
                "WORK_CENTER_CLASS.wc_class_key"});
        map.put(com.lorvetro.compatibility.client.WorkInstruction.class, 
                new String[] {"INSTRUCTION.inst_name", 
                "INSTRUCTION.description", 
                "INSTRUCTION.inst_key"});        
        map.put(com.lorvetro.compatibility.client.WorkSchedule.class, 
                new String[] {"WORK_SCHEDULE.work_schedule_name", 
                "WORK_SCHEDULE.description", 
                "WORK_SCHEDULE.work_schedule_key"});
        map.put(com.lorvetro.compatibility.client.Box.class, 
                new String[] {"BOX.box_name", 
                "BOX.description", 
                "BOX.box_key"});
        map.put(com.lorvetro.compatibility.client.LDTagSetDefinition.class, 
                new String[] {"LD_TAGSET_DEFINITION.tagset_definition_name", 
                "LD_TAGSET_DEFINITION.description", 
                "LD_TAGSET_DEFINITION.tagset_definition_key"});
    }

    /**
     * Return an array of Strings representing the field names that can be used for
     * display purposes for the given type of object.
     * @param type The Class for which to get the list of display fields.
     * @return An array containing the names of fields that can be used for display purposes.
     */
    public static String[] getDisplayColumns(Class type) {
        // Hashtable.get returns null when type has no entry, so callers must handle null, and a
        // null type makes Hashtable.get throw NullPointerException. The array returned is the one
        // stored in the map, so writing into it changes what every later caller receives. Lengths
        // vary: 2 for RuntimeActivitySet, 4 for the revisioned types and 3 for the rest.
        return (String[])map.get(type);
    }
}
