package com.lorvetro.shopflow.common.utility;

/**
 * Private factory methods that each build and return a FilterAttributeMap for one
 * group of tables.
 */
public class FilterAttributeMapFactory {

    private static FilterAttributeMap createRuntimeConsumptionPlanMap() {

        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();

        filterAttributeMap.add((short) 2, "tbom_consumption_plan_key", "TBOM_CONSUMPTION_PLAN", (short) 2);
        filterAttributeMap.add((short) 3, "consumption_plan_name", "TBOM_CONSUMPTION_PLAN", (short) 4);
        filterAttributeMap.add((short) 4, "site_num", "TBOM_CONSUMPTION_PLAN", (short) 1);
        filterAttributeMap.add((short) 5, "tbom_part_list_key", "TBOM_CONSUMPTION_PLAN", (short) 2);
        filterAttributeMap.add((short) 6, "tbom_key", "TBOM_CONSUMPTION_PLAN", (short) 2);
        filterAttributeMap.add((short) 7, "route_step_key", "TBOM_CONSUMPTION_PLAN", (short) 2);

        return filterAttributeMap;
    }

    private static FilterAttributeMap createRuntimeProductionPlanMap() {

        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();

        filterAttributeMap.add((short) 2, "tbom_production_plan_key", "TBOM_PRODUCTION_PLAN", (short) 2);
        filterAttributeMap.add((short) 3, "production_plan_name", "TBOM_PRODUCTION_PLAN", (short) 4);
        filterAttributeMap.add((short) 4, "site_num", "TBOM_PRODUCTION_PLAN", (short) 1);
        filterAttributeMap.add((short) 5, "tbom_part_list_key", "TBOM_PRODUCTION_PLAN", (short) 2);
        filterAttributeMap.add((short) 6, "tbom_key", "TBOM_PRODUCTION_PLAN", (short) 2);
        filterAttributeMap.add((short) 7, "route_step_key", "TBOM_PRODUCTION_PLAN", (short) 2);

        return filterAttributeMap;
    }

    private static FilterAttributeMap createRuntimeBOMItemMap() {

        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();

        filterAttributeMap.add((short) 2, "tbom_part_list_key", "TBOM_PART_LIST", (short) 2);
        filterAttributeMap.add((short) 3, "bom_item_name", "TBOM_PART_LIST", (short) 4);
        filterAttributeMap.add((short) 6, "category", "TBOM_PART_LIST", (short) 4);
        filterAttributeMap.add((short) 5, "description", "TBOM_PART_LIST", (short) 4);
        filterAttributeMap.add((short) 7, "creation_time", "TBOM_PART_LIST", (short) 6);
        filterAttributeMap.add((short) 8, "last_modified_time", "TBOM_PART_LIST", (short) 6);
        filterAttributeMap.add((short) 4, "site_num", "TBOM_PART_LIST", (short) 1);
        filterAttributeMap.add((short) 9, "quantity", "TBOM_PART_LIST", (short) 3);
        filterAttributeMap.add((short) 13, "quantity_consumed", "TBOM_PART_LIST", (short) 3);
        filterAttributeMap.add((short) 14, "record_consumption", "TBOM_PART_LIST", (short) 1);
        filterAttributeMap.add((short) 15, "status", "TBOM_PART_LIST", (short) 4);
        filterAttributeMap.add((short) 16, "tobj_key", "TBOM_PART_LIST", (short) 2);
        filterAttributeMap.add((short) 17, "tobj_type", "TBOM_PART_LIST", (short) 4);

        filterAttributeMap.add((short) 10, "part_number", "PART", (short) 4);
        filterAttributeMap.add((short) 11, "part_revision", "PART", (short) 4);

        filterAttributeMap.add((short) 12, "tbom_key", "TBOM_PART_LIST", (short) 2);

        return filterAttributeMap;
    }

    private static FilterAttributeMap createTestDefinitionMap() {

        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();

        filterAttributeMap.add((short) 2, "test_definition_key", "TEST_LIST", (short) 2);
        filterAttributeMap.add((short) 3, "test_definition_name", "TEST_LIST", (short) 4);
        filterAttributeMap.add((short) 6, "category", "TEST_LIST", (short) 4);
        filterAttributeMap.add((short) 5, "description", "TEST_LIST", (short) 4);
        filterAttributeMap.add((short) 7, "creation_time", "TEST_LIST", (short) 6);
        filterAttributeMap.add((short) 8, "last_modified_time", "TEST_LIST", (short) 6);
        filterAttributeMap.add((short) 4, "site_num", "TEST_LIST", (short) 1);
        filterAttributeMap.add((short) 9, "test_result_code_list_key", "TEST_LIST", (short) 2);
        filterAttributeMap.add((short) 10, "defect_code_list_key", "TEST_LIST", (short) 2);
        filterAttributeMap.add((short) 11, "repair_code_list_key", "TEST_LIST", (short) 2);

        return filterAttributeMap;
    }

    private static FilterAttributeMap createTestInstanceMap() {

        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();

        filterAttributeMap.add((short) 9, "user_name", "TEST_INSTANCE", (short) 4);
        filterAttributeMap.add((short) 10, "route_name", "TEST_INSTANCE", (short) 4);
        filterAttributeMap.add((short) 11, "location", "TEST_INSTANCE", (short) 4);
        filterAttributeMap.add((short) 12, "route_step_name", "TEST_INSTANCE", (short) 4);
        filterAttributeMap.add((short) 13, "op_name", "TEST_INSTANCE", (short) 4);

        filterAttributeMap.add((short) 7, "creation_time", "TEST_INSTANCE", (short) 6);
        filterAttributeMap.add((short) 8, "last_modified_time", "TEST_INSTANCE", (short) 6);
        filterAttributeMap.add((short) 14, "object_key", "TEST_INSTANCE", (short) 2);

        filterAttributeMap.add((short) 2, "test_instance_key", "TEST_INSTANCE", (short) 2);
        filterAttributeMap.add((short) 15, "test_passed", "TEST_INSTANCE", (short) 1);
        filterAttributeMap.add((short) 16, "test_valid", "TEST_INSTANCE", (short) 1);
        filterAttributeMap.add((short) 17, "object_name", "TEST_INSTANCE", (short) 4);
        filterAttributeMap.add((short) 18, "object_type", "TEST_INSTANCE", (short) 4);
        filterAttributeMap.add((short) 4, "site_num", "TEST_INSTANCE", (short) 1);

        filterAttributeMap.add((short) 19, "test_end_time", "TEST_INSTANCE", (short) 6);
        filterAttributeMap.add((short) 20, "test_start_time", "TEST_INSTANCE", (short) 6);
        filterAttributeMap.add((short) 21, "test_definition_key", "TEST_INSTANCE", (short) 2);
        filterAttributeMap.add((short) 22, "dscomment", "TEST_INSTANCE", (short) 4);
        filterAttributeMap.add((short) 23, "tobj_history_key", "TEST_INSTANCE", (short) 2);
        filterAttributeMap.add((short) 24, "p_line_name", "TEST_INSTANCE", (short) 4);
        filterAttributeMap.add((short) 25, "test_equip_key", "TEST_INSTANCE", (short) 2);
        filterAttributeMap.add((short) 27, "pass_count", "TEST_INSTANCE", (short) 1);

        return filterAttributeMap;
    }

    private static FilterAttributeMap createTestResultMap() {

        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();

        filterAttributeMap.add((short) 2, "test_result_key", "TEST_RESULT", (short) 2);
        filterAttributeMap.add((short) 4, "site_num", "TEST_RESULT", (short) 1);
        filterAttributeMap.add((short) 5, "test_instance_key", "TEST_RESULT", (short) 2);
        filterAttributeMap.add((short) 6, "test_result_code", "TEST_RESULT", (short) 4);
        filterAttributeMap.add((short) 7, "test_result_comment", "TEST_RESULT", (short) 4);
        filterAttributeMap.add((short) 8, "creation_time", "TEST_RESULT", (short) 6);
        filterAttributeMap.add((short) 9, "last_modified_time", "TEST_RESULT", (short) 6);

        return filterAttributeMap;
    }

    private static FilterAttributeMap createUnitMap() {

        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();

        filterAttributeMap.add((short) 2, "unit_key", "UNIT", (short) 2);

        filterAttributeMap.add((short) 37, "serial_number", "UNIT", (short) 4);

        filterAttributeMap.add((short) 5, "description", "UNIT", (short) 4);
        filterAttributeMap.add((short) 7, "creation_time", "UNIT", (short) 6);
        filterAttributeMap.add((short) 8, "last_modified_time", "UNIT", (short) 6);

        filterAttributeMap.add((short) 9, "bill_account_key", "UNIT", (short) 2);
        filterAttributeMap.add((short) 10, "build_account_key", "UNIT", (short) 2);
        filterAttributeMap.add((short) 11, "ship_account_key", "UNIT", (short) 2);
        filterAttributeMap.add((short) 12, "user_account_0", "UNIT", (short) 2);
        filterAttributeMap.add((short) 13, "container_name", "UNIT", (short) 4);
        filterAttributeMap.add((short) 14, "container_type", "UNIT", (short) 4);
        filterAttributeMap.add((short) 15, "location", "UNIT", (short) 4);
        filterAttributeMap.add((short) 38, "finished_time", "UNIT", (short) 6);
        filterAttributeMap.add((short) 39, "lot_key", "UNIT", (short) 2);
        filterAttributeMap.add((short) 40, "lifecycle", "UNIT", (short) 4);
        filterAttributeMap.add((short) 41, "order_item_key", "UNIT", (short) 2);
        filterAttributeMap.add((short) 42, "order_key", "UNIT", (short) 2);
        filterAttributeMap.add((short) 43, "original_unit_key", "UNIT", (short) 2);
        filterAttributeMap.add((short) 44, "original_site_num", "UNIT", (short) 1);
        filterAttributeMap.add((short) 45, "parent_unit_key", "UNIT", (short) 2);
        filterAttributeMap.add((short) 46, "part_number", "UNIT", (short) 4);
        filterAttributeMap.add((short) 47, "part_revision", "UNIT", (short) 4);
        filterAttributeMap.add((short) 48, "pre_serialized_lot_key", "UNIT", (short) 2);
        filterAttributeMap.add((short) 49, "priority", "UNIT", (short) 1);
        filterAttributeMap.add((short) 50, "shipped_time", "UNIT", (short) 6);
        filterAttributeMap.add((short) 4, "site_num", "UNIT", (short) 1);
        filterAttributeMap.add((short) 51, "stand_alone", "UNIT", (short) 1);
        filterAttributeMap.add((short) 32, "tbom_key", "UNIT", (short) 2);

        filterAttributeMap.add((short) 16, "op_key", "TRACKED_OBJECT_STATUS", (short) 2);
        filterAttributeMap.add((short) 17, "op_name", "TRACKED_OBJECT_STATUS", (short) 4);
        filterAttributeMap.add((short) 18, "p_line_key", "TRACKED_OBJECT_STATUS", (short) 2);
        filterAttributeMap.add((short) 19, "p_line_name", "TRACKED_OBJECT_STATUS", (short) 4);
        filterAttributeMap.add((short) 20, "p_queue_key", "TRACKED_OBJECT_STATUS", (short) 2);
        filterAttributeMap.add((short) 21, "p_queue_name", "TRACKED_OBJECT_STATUS", (short) 4);
        filterAttributeMap.add((short) 52, "revived", "UNIT", (short) 1);
        filterAttributeMap.add((short) 22, "queue_key", "TRACKED_OBJECT_STATUS", (short) 2);
        filterAttributeMap.add((short) 23, "queue_name", "TRACKED_OBJECT_STATUS", (short) 4);
        filterAttributeMap.add((short) 26, "route_step_key", "TRACKED_OBJECT_STATUS", (short) 2);
        filterAttributeMap.add((short) 27, "route_step_name", "TRACKED_OBJECT_STATUS", (short) 4);
        filterAttributeMap.add((short) 24, "route_key", "TRACKED_OBJECT_STATUS", (short) 2);
        filterAttributeMap.add((short) 25, "route_name", "TRACKED_OBJECT_STATUS", (short) 4);
        filterAttributeMap.add((short) 28, "state", "TRACKED_OBJECT_STATUS", (short) 4);
        filterAttributeMap.add((short) 29, "status", "TRACKED_OBJECT_STATUS", (short) 4);
        filterAttributeMap.add((short) 30, "complete_time", "TRACKED_OBJECT_STATUS", (short) 6);
        filterAttributeMap.add((short) 31, "start_time", "TRACKED_OBJECT_STATUS", (short) 6);
        filterAttributeMap.add((short) 33, "tobj_status_key", "TRACKED_OBJECT_STATUS", (short) 2);
        filterAttributeMap.add((short) 34, "wc_key", "TRACKED_OBJECT_STATUS", (short) 2);
        filterAttributeMap.add((short) 35, "wc_name", "TRACKED_OBJECT_STATUS", (short) 4);
        filterAttributeMap.add((short) 36, "container_key", "UNIT", (short) 2);
        filterAttributeMap.add((short) 53, "old_lifecycle", "UNIT", (short) 1);

        return filterAttributeMap;
    }

    private static FilterAttributeMap createUnitOfMeasureMap() {

        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();

        filterAttributeMap.add((short) 2, "unit_of_measure_key", "UNIT_OF_MEASURE", (short) 2);
        filterAttributeMap.add((short) 3, "symbol", "UNIT_OF_MEASURE", (short) 4);
        filterAttributeMap.add((short) 4, "site_num", "UNIT_OF_MEASURE", (short) 1);

        filterAttributeMap.add((short) 7, "creation_time", "UNIT_OF_MEASURE", (short) 6);
        filterAttributeMap.add((short) 8, "last_modified_time", "UNIT_OF_MEASURE", (short) 6);
        filterAttributeMap.add((short) 10, "type", "UNIT_OF_MEASURE", (short) 4);
        filterAttributeMap.add((short) 11, "uom_system", "UNIT_OF_MEASURE", (short) 4);
        filterAttributeMap.add((short) 12, "system_defined", "UNIT_OF_MEASURE", (short) 1);

        return filterAttributeMap;
    }

    private static FilterAttributeMap createUoMConversionMap() {

        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();

        filterAttributeMap.add((short) 2, "uom_conversion_key", "UOM_CONVERSION", (short) 2);
        filterAttributeMap.add((short) 3, "source_uom_symbol", "UOM_CONVERSION", (short) 4);
        filterAttributeMap.add((short) 4, "site_num", "UOM_CONVERSION", (short) 1);
        filterAttributeMap.add((short) 9, "target_uom_symbol", "UOM_CONVERSION", (short) 4);

        return filterAttributeMap;
    }

    private static FilterAttributeMap createUserMap() {

        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();

        filterAttributeMap.add((short) 2, "user_key", "SYS_USER", (short) 2);

        filterAttributeMap.add((short) 3, "user_name", "SYS_USER", (short) 4);
        filterAttributeMap.add((short) 4, "site_num", "SYS_USER", (short) 1);
        filterAttributeMap.add((short) 5, "description", "SYS_USER", (short) 4);
        filterAttributeMap.add((short) 6, "category", "SYS_USER", (short) 4);
        filterAttributeMap.add((short) 7, "creation_time", "SYS_USER", (short) 6);
        filterAttributeMap.add((short) 8, "last_modified_time", "SYS_USER", (short) 6);
        filterAttributeMap.add((short) 9, "first_name", "SYS_USER", (short) 4);
        filterAttributeMap.add((short) 10, "last_name", "SYS_USER", (short) 4);
        filterAttributeMap.add((short) 11, "password_modifiable", "SYS_USER", (short) 1);
        filterAttributeMap.add((short) 12, "status", "SYS_USER", (short) 4);
        filterAttributeMap.add((short) 13, "status_change_time", "SYS_USER", (short) 6);
        filterAttributeMap.add((short) 14, "password", "SYS_USER", (short) 4);
        filterAttributeMap.add((short) 15, "form_key", "SYS_USER", (short) 2);
        filterAttributeMap.add((short) 16, "image_key", "SYS_USER", (short) 2);
        filterAttributeMap.add((short) 17, "note_key", "SYS_USER", (short) 2);
        filterAttributeMap.add((short) 18, "user_expiration", "SYS_USER", (short) 6);
        filterAttributeMap.add((short) 19, "password_expiration", "SYS_USER", (short) 6);
        filterAttributeMap.add((short) 20, "password_duration", "SYS_USER", (short) 1);
        filterAttributeMap.add((short) 21, "password_history", "SYS_USER", (short) 4);
        filterAttributeMap.add((short) 22, "login_count", "SYS_USER", (short) 1);
        filterAttributeMap.add((short) 23, "email_address", "SYS_USER", (short) 4);
        filterAttributeMap.add((short) 24, "security_mask", "SYS_USER", (short) 4);
        filterAttributeMap.add((short) 25, "failed_login_attempt_count", "SYS_USER", (short) 1);
        filterAttributeMap.add((short) 26, "security_realm", "SYS_USER", (short) 4);
        filterAttributeMap.add((short) 27, "shift_key", "SYS_USER", (short) 2);

        return filterAttributeMap;
    }

    private static FilterAttributeMap createUserGroupUserMap() {

        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();

        filterAttributeMap.add((short) 6, "app_user_group_list_key", "SYS_USER_GROUP_LIST", (short) 2);
        filterAttributeMap.add((short) 4, "group_key", "SYS_USER_GROUP_LIST", (short) 2);
        filterAttributeMap.add((short) 3, "user_key", "SYS_USER_GROUP_LIST", (short) 2);
        filterAttributeMap.add((short) 2, "site_num", "SYS_USER_GROUP_LIST", (short) 1);
        filterAttributeMap.add((short) 5, "role", "SYS_USER_GROUP_LIST", (short) 4);

        return filterAttributeMap;
    }

    private static FilterAttributeMap createWorkCenterMap() {

        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();

        filterAttributeMap.add((short) 2, "wc_key", "CELL", (short) 2);
        filterAttributeMap.add((short) 3, "wc_name", "CELL", (short) 4);

        filterAttributeMap.add((short) 6, "category", "CELL", (short) 4);
        filterAttributeMap.add((short) 5, "description", "CELL", (short) 4);
        filterAttributeMap.add((short) 7, "creation_time", "CELL", (short) 6);
        filterAttributeMap.add((short) 8, "last_modified_time", "CELL", (short) 6);
        filterAttributeMap.add((short) 4, "site_num", "CELL", (short) 1);

        filterAttributeMap.add((short) 9, "priority", "RESOURCE_OBJECT_STATUS", (short) 1);
        filterAttributeMap.add((short) 10, "status", "RESOURCE_OBJECT_STATUS", (short) 4);
        filterAttributeMap.add((short) 11, "state", "RESOURCE_OBJECT_STATUS", (short) 4);
        filterAttributeMap.add((short) 12, "start_time", "RESOURCE_OBJECT_STATUS", (short) 6);
        filterAttributeMap.add((short) 13, "complete_time", "RESOURCE_OBJECT_STATUS", (short) 6);
        filterAttributeMap.add((short) 14, "resource_route_name", "RESOURCE_OBJECT_STATUS", (short) 4);
        filterAttributeMap.add((short) 15, "resource_step_name", "RESOURCE_OBJECT_STATUS", (short) 4);
        filterAttributeMap.add((short) 16, "resource_condition_name", "RESOURCE_OBJECT_STATUS", (short) 4);

        filterAttributeMap.add((short) 20, "location_key", "CELL", (short) 2);
        filterAttributeMap.add((short) 21, "location", "LOCATION", (short) 4);
        filterAttributeMap.add((short) 24, "capacity", "CELL", (short) 10);
        filterAttributeMap.add((short) 22, "work_schedule_key", "CELL", (short) 2);

        filterAttributeMap.add((short) 25, "sublot_access_type", "CELL", (short) 1);

        return filterAttributeMap;
    }

    private static FilterAttributeMap createWorkCenterCarrierMap() {

        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();

        filterAttributeMap.add((short) 2, "parent_key", "CELL_CARRIER", (short) 2);
        filterAttributeMap.add((short) 3, "child_key", "CELL_CARRIER", (short) 2);
        filterAttributeMap.add((short) 4, "site_num", "CELL_CARRIER", (short) 1);

        return filterAttributeMap;
    }

    private static FilterAttributeMap createWorkCenterClassMap() {

        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();

        filterAttributeMap.add((short) 2, "wc_class_key", "CELL_CLASS", (short) 2);
        filterAttributeMap.add((short) 3, "wc_class_name", "CELL_CLASS", (short) 4);

        filterAttributeMap.add((short) 6, "category", "CELL_CLASS", (short) 4);
        filterAttributeMap.add((short) 5, "description", "CELL_CLASS", (short) 4);
        filterAttributeMap.add((short) 7, "creation_time", "CELL_CLASS", (short) 6);
        filterAttributeMap.add((short) 8, "last_modified_time", "CELL_CLASS", (short) 6);
        filterAttributeMap.add((short) 4, "site_num", "CELL_CLASS", (short) 1);

        return filterAttributeMap;
    }

    private static FilterAttributeMap createWorkCenterClassWorkCenterMap() {

        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();

        filterAttributeMap.add((short) 5, "cell_class_cell_key", "CELL_CLASS_CELL", (short) 2);
        filterAttributeMap.add((short) 2, "site_num", "CELL_CLASS_CELL", (short) 1);
        filterAttributeMap.add((short) 3, "wc_class_key", "CELL_CLASS_CELL", (short) 2);
        filterAttributeMap.add((short) 4, "wc_key", "CELL_CLASS_CELL", (short) 2);

        return filterAttributeMap;
    }

    private static FilterAttributeMap createWorkCenterEquipmentMap() {

        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();

        filterAttributeMap.add((short) 2, "parent_key", "CELL_EQUIPMENT", (short) 2);
        filterAttributeMap.add((short) 3, "child_key", "CELL_EQUIPMENT", (short) 2);
        filterAttributeMap.add((short) 4, "site_num", "CELL_EQUIPMENT", (short) 1);

        return filterAttributeMap;
    }

    private static FilterAttributeMap createWorkCenterStorageZoneMap() {

        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();

        filterAttributeMap.add((short) 2, "parent_key", "CELL_STORAGE_UNIT", (short) 2);
        filterAttributeMap.add((short) 3, "child_key", "CELL_STORAGE_UNIT", (short) 2);
        filterAttributeMap.add((short) 4, "site_num", "CELL_STORAGE_UNIT", (short) 1);

        return filterAttributeMap;
    }

}
