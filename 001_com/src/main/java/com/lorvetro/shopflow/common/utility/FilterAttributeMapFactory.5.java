package com.lorvetro.shopflow.common.utility;

public class FilterAttributeMapFactory {

    private static FilterAttributeMap createPartMap() {
        FilterAttributeMap fpm = new FilterAttributeMap();
        fpm.add((short)2, "part_key", "PART", (short)2);
        fpm.add((short)9, "part_number", "PART", (short)4);
        fpm.add((short)10, "part_revision", "PART", (short)4);
        fpm.add((short)6, "category", "PART", (short)4);
        fpm.add((short)5, "description", "PART", (short)4);
        fpm.add((short)7, "creation_time", "PART", (short)6);
        fpm.add((short)8, "last_modified_time", "PART", (short)6);
        fpm.add((short)4, "site_num", "PART", (short)1);
        fpm.add((short)11, "bom_name", "PART", (short)4);
        fpm.add((short)12, "bom_revision", "PART", (short)4);
        fpm.add((short)13, "bom_tracked_mode", "PART", (short)1);
        fpm.add((short)14, "quantity", "PART", (short)1);
        fpm.add((short)15, "consumption_duration", "PART", (short)1);
        fpm.add((short)16, "consumption_type", "PART", (short)4);
        fpm.add((short)17, "effectivity_start", "PART", (short)6);
        fpm.add((short)18, "effectivity_end", "PART", (short)6);
        fpm.add((short)19, "bill_account_key", "PART", (short)2);
        fpm.add((short)20, "build_account_key", "PART", (short)2);
        fpm.add((short)21, "ship_account_key", "PART", (short)2);
        fpm.add((short)22, "user_account_0", "PART", (short)2);
        fpm.add((short)25, "part_ext_revision", "PART", (short)4);
        fpm.add((short)26, "replacement_type", "PART", (short)4);
        fpm.add((short)27, "mixing_type", "PART", (short)1);
        fpm.add((short)28, "carrier_class_key", "PART", (short)2);
        fpm.add((short)29, "storage_class_enforced", "PART", (short)1);
        return fpm;
    }

    private static FilterAttributeMap createPartClassMap() {
        FilterAttributeMap fpm = new FilterAttributeMap();
        fpm.add((short)2, "part_class_key", "PART_CLASS", (short)2);
        fpm.add((short)3, "part_class_name", "PART_CLASS", (short)4);
        fpm.add((short)6, "category", "PART_CLASS", (short)4);
        fpm.add((short)5, "description", "PART_CLASS", (short)4);
        fpm.add((short)7, "creation_time", "PART_CLASS", (short)6);
        fpm.add((short)8, "last_modified_time", "PART_CLASS", (short)6);
        fpm.add((short)4, "site_num", "PART_CLASS", (short)1);
        return fpm;
    }

    private static FilterAttributeMap createPartClassPartMap() {
        FilterAttributeMap fpm = new FilterAttributeMap();
        fpm.add((short)5, "part_class_part_key", "PART_CLASS_PART", (short)2);
        fpm.add((short)2, "site_num", "PART_CLASS_PART", (short)1);
        fpm.add((short)3, "part_class_key", "PART_CLASS_PART", (short)2);
        fpm.add((short)4, "part_key", "PART_CLASS_PART", (short)2);
        return fpm;
    }

    private static FilterAttributeMap createParameterMap() {
        FilterAttributeMap fpm = new FilterAttributeMap();
        fpm.add((short)2, "parameter_key", "PARAMETER", (short)2);
        fpm.add((short)3, "parameter_name", "PARAMETER", (short)4);
        fpm.add((short)6, "category", "PARAMETER", (short)4);
        fpm.add((short)5, "description", "PARAMETER", (short)4);
        fpm.add((short)7, "creation_time", "PARAMETER", (short)6);
        fpm.add((short)8, "last_modified_time", "PARAMETER", (short)6);
        fpm.add((short)4, "site_num", "PARAMETER", (short)1);
        fpm.add((short)9, "owner_key", "PARAMETER", (short)2);
        fpm.add((short)10, "owner_type", "PARAMETER", (short)1);
        fpm.add((short)12, "dcs_name", "PARAMETER", (short)4);
        fpm.add((short)13, "specification_key", "PARAMETER", (short)2);
        fpm.add((short)14, "unit_of_measure", "PARAMETER", (short)4);
        fpm.add((short)15, "data_type", "PARAMETER", (short)1);
        fpm.add((short)16, "string_value", "PARAMETER", (short)4);
        fpm.add((short)17, "decimal_value", "PARAMETER", (short)5);
        fpm.add((short)18, "decimal_scale", "PARAMETER", (short)1);
        fpm.add((short)19, "time_value", "PARAMETER", (short)6);
        fpm.add((short)20, "int_value", "PARAMETER", (short)2);
        fpm.add((short)21, "boolean_value", "PARAMETER", (short)9);
        fpm.add((short)22, "object_key", "PARAMETER", (short)2);
        fpm.add((short)24, "measured_value", "PARAMETER", (short)10);
        return fpm;
    }

    private static FilterAttributeMap createParameterRouteStepMap() {
        FilterAttributeMap fpm = new FilterAttributeMap();
        fpm.add((short)7, "site_num", "PARAMETER_ROUTE_STEP_REL", (short)1);
        fpm.add((short)2, "parameter_key", "PARAMETER_ROUTE_STEP_REL", (short)2);
        fpm.add((short)3, "parameter_name", "PARAMETER_ROUTE_STEP_REL", (short)4);
        fpm.add((short)4, "owner_key", "PARAMETER_ROUTE_STEP_REL", (short)2);
        fpm.add((short)5, "owner_type", "PARAMETER_ROUTE_STEP_REL", (short)1);
        fpm.add((short)6, "route_step_key", "PARAMETER_ROUTE_STEP_REL", (short)2);
        return fpm;
    }

    private static FilterAttributeMap createPortMap() {
        FilterAttributeMap fpm = new FilterAttributeMap();
        fpm.add((short)2, "port_key", "PORT", (short)2);
        fpm.add((short)3, "port_name", "PORT", (short)4);
        fpm.add((short)6, "category", "PORT", (short)4);
        fpm.add((short)5, "description", "PORT", (short)4);
        fpm.add((short)7, "creation_time", "PORT", (short)6);
        fpm.add((short)8, "last_modified_time", "PORT", (short)6);
        fpm.add((short)4, "site_num", "PORT", (short)1);
        fpm.add((short)9, "owner_key", "PORT", (short)2);
        fpm.add((short)10, "owner_type", "PORT", (short)1);
        fpm.add((short)11, "enabled", "PORT", (short)1);
        return fpm;
    }

    private static FilterAttributeMap createProductionLineMap() {
        FilterAttributeMap fpm = new FilterAttributeMap();
        fpm.add((short)2, "p_line_key", "LINE", (short)2);
        fpm.add((short)3, "p_line_name", "LINE", (short)4);
        fpm.add((short)6, "category", "LINE", (short)4);
        fpm.add((short)5, "description", "LINE", (short)4);
        fpm.add((short)7, "creation_time", "LINE", (short)6);
        fpm.add((short)8, "last_modified_time", "LINE", (short)6);
        fpm.add((short)4, "site_num", "LINE", (short)1);
        fpm.add((short)9, "priority", "RESOURCE_OBJECT_STATUS", (short)1);
        fpm.add((short)10, "status", "RESOURCE_OBJECT_STATUS", (short)4);
        fpm.add((short)11, "state", "RESOURCE_OBJECT_STATUS", (short)4);
        fpm.add((short)12, "start_time", "RESOURCE_OBJECT_STATUS", (short)6);
        fpm.add((short)13, "complete_time", "RESOURCE_OBJECT_STATUS", (short)6);
        fpm.add((short)14, "resource_route_name", "RESOURCE_OBJECT_STATUS", (short)4);
        fpm.add((short)15, "resource_step_name", "RESOURCE_OBJECT_STATUS", (short)4);
        fpm.add((short)16, "resource_condition_name", "RESOURCE_OBJECT_STATUS", (short)4);
        fpm.add((short)19, "location_key", "LINE", (short)2);
        fpm.add((short)20, "location", "LOCATION", (short)4);
        fpm.add((short)25, "work_schedule_key", "LINE", (short)2);
        fpm.add((short)26, "capacity", "LINE", (short)10);
        fpm.add((short)27, "sublot_access_type", "LINE", (short)1);
        return fpm;
    }

    private static FilterAttributeMap createProductionLineCarrierMap() {
        FilterAttributeMap fpm = new FilterAttributeMap();
        fpm.add((short)2, "parent_key", "PROD_LINE_CARRIER", (short)2);
        fpm.add((short)3, "child_key", "PROD_LINE_CARRIER", (short)2);
        fpm.add((short)4, "site_num", "PROD_LINE_CARRIER", (short)1);
        return fpm;
    }

    private static FilterAttributeMap createProductionLineProductionQueueMap() {
        FilterAttributeMap fpm = new FilterAttributeMap();
        fpm.add((short)2, "parent_key", "P_LINE_PRODUCTION_QUEUE", (short)2);
        fpm.add((short)3, "child_key", "P_LINE_PRODUCTION_QUEUE", (short)2);
        fpm.add((short)4, "site_num", "P_LINE_PRODUCTION_QUEUE", (short)1);
        return fpm;
    }

    private static FilterAttributeMap createProductionLineWorkCenterMap() {
        FilterAttributeMap fpm = new FilterAttributeMap();
        fpm.add((short)2, "parent_key", "P_LINE_CELL", (short)2);
        fpm.add((short)3, "child_key", "P_LINE_CELL", (short)2);
        fpm.add((short)4, "site_num", "P_LINE_CELL", (short)1);
        return fpm;
    }

    private static FilterAttributeMap createProductionQueueMap() {
        FilterAttributeMap fpm = new FilterAttributeMap();
        fpm.add((short)2, "p_queue_key", "PRODUCTION_QUEUE", (short)2);
        fpm.add((short)3, "p_queue_name", "PRODUCTION_QUEUE", (short)4);
        fpm.add((short)6, "category", "PRODUCTION_QUEUE", (short)4);
        fpm.add((short)5, "description", "PRODUCTION_QUEUE", (short)4);
        fpm.add((short)7, "creation_time", "PRODUCTION_QUEUE", (short)6);
        fpm.add((short)8, "last_modified_time", "PRODUCTION_QUEUE", (short)6);
        fpm.add((short)4, "site_num", "PRODUCTION_QUEUE", (short)1);
        fpm.add((short)9, "location_key", "PRODUCTION_QUEUE", (short)2);
        return fpm;
    }

    private static FilterAttributeMap createProductionLineStorageUnitMap() {
        FilterAttributeMap fpm = new FilterAttributeMap();
        fpm.add((short)2, "parent_key", "PROD_LINE_STORAGE_UNIT", (short)2);
        fpm.add((short)3, "child_key", "PROD_LINE_STORAGE_UNIT", (short)2);
        fpm.add((short)4, "site_num", "PROD_LINE_STORAGE_UNIT", (short)1);
        return fpm;
    }

    private static FilterAttributeMap createReportDataDefinitionMap() {
        FilterAttributeMap fpm = new FilterAttributeMap();
        fpm.add((short)2, "report_datadef_key", "REPORT_DATADEF", (short)2);
        fpm.add((short)6, "category", "REPORT_DATADEF", (short)4);
        fpm.add((short)5, "description", "REPORT_DATADEF", (short)4);
        fpm.add((short)9, "report_datadef_name", "REPORT_DATADEF", (short)4);
        fpm.add((short)10, "report_datadef_revision", "REPORT_DATADEF", (short)4);
        fpm.add((short)7, "creation_time", "REPORT_DATADEF", (short)6);
        fpm.add((short)8, "last_modified_time", "REPORT_DATADEF", (short)6);
        fpm.add((short)4, "site_num", "REPORT_DATADEF", (short)1);
        return fpm;
    }

    private static FilterAttributeMap createReportDesignMap() {
        FilterAttributeMap fpm = new FilterAttributeMap();
        fpm.add((short)2, "report_design_key", "REPORT_DESIGN", (short)2);
        fpm.add((short)6, "category", "REPORT_DESIGN", (short)4);
        fpm.add((short)5, "description", "REPORT_DESIGN", (short)4);
        fpm.add((short)12, "locale_key", "REPORT_DESIGN", (short)4);
        fpm.add((short)9, "report_design_name", "REPORT_DESIGN", (short)4);
        fpm.add((short)10, "report_design_revision", "REPORT_DESIGN", (short)4);
        fpm.add((short)11, "report_datadef_key", "REPORT_DESIGN", (short)2);
        fpm.add((short)7, "creation_time", "REPORT_DESIGN", (short)6);
        fpm.add((short)8, "last_modified_time", "REPORT_DESIGN", (short)6);
        fpm.add((short)4, "site_num", "REPORT_DESIGN", (short)1);
        return fpm;
    }

    private static FilterAttributeMap createReportMap() {
        FilterAttributeMap fpm = new FilterAttributeMap();
        fpm.add((short)6, "category", "REPORT", (short)4);
        fpm.add((short)2, "report_key", "REPORT", (short)2);
        fpm.add((short)3, "report_key", "REPORT", (short)4);
        fpm.add((short)5, "description", "REPORT", (short)4);
        fpm.add((short)11, "guid", "REPORT", (short)4);
        fpm.add((short)9, "report_design_key", "REPORT", (short)2);
        fpm.add((short)10, "report_super_key", "REPORT", (short)2);
        fpm.add((short)7, "creation_time", "REPORT", (short)6);
        fpm.add((short)8, "last_modified_time", "REPORT", (short)6);
        fpm.add((short)4, "site_num", "REPORT", (short)1);
        fpm.add((short)16, "number_printouts", "REPORT", (short)1);
        fpm.add((short)15, "format_type", "REPORT", (short)1);
        fpm.add((short)14, "report_kind", "REPORT", (short)1);
        fpm.add((short)13, "printed_by_user_name", "REPORT", (short)4);
        fpm.add((short)12, "printed_on_station", "REPORT", (short)4);
        return fpm;
    }

    private static FilterAttributeMap createResourceConditionMap() {
        FilterAttributeMap fpm = new FilterAttributeMap();
        fpm.add((short)2, "resource_condition_key", "RESOURCE_CONDITION", (short)2);
        fpm.add((short)3, "resource_condition_name", "RESOURCE_CONDITION", (short)4);
        fpm.add((short)6, "category", "RESOURCE_CONDITION", (short)4);
        fpm.add((short)5, "description", "RESOURCE_CONDITION", (short)4);
        fpm.add((short)7, "creation_time", "RESOURCE_CONDITION", (short)6);
        fpm.add((short)8, "last_modified_time", "RESOURCE_CONDITION", (short)6);
        fpm.add((short)4, "site_num", "RESOURCE_CONDITION", (short)1);
        fpm.add((short)9, "form_key", "RESOURCE_CONDITION", (short)2);
        fpm.add((short)10, "image_key", "RESOURCE_CONDITION", (short)2);
        return fpm;
    }

    private static FilterAttributeMap createResourceObjectHistoryMap() {
        FilterAttributeMap fpm = new FilterAttributeMap();
        fpm.add((short)2, "robj_history_key", "RESOURCE_OBJECT_HISTORY", (short)2);
        fpm.add((short)4, "site_num", "RESOURCE_OBJECT_HISTORY", (short)1);
        fpm.add((short)5, "robj_key", "RESOURCE_OBJECT_HISTORY", (short)2);
        fpm.add((short)6, "robj_type", "RESOURCE_OBJECT_HISTORY", (short)4);
        fpm.add((short)7, "complete_comment", "RESOURCE_OBJECT_HISTORY", (short)4);
        fpm.add((short)8, "complete_count", "RESOURCE_OBJECT_HISTORY", (short)1);
        fpm.add((short)9, "complete_reason", "RESOURCE_OBJECT_HISTORY", (short)4);
        fpm.add((short)10, "complete_time", "RESOURCE_OBJECT_HISTORY", (short)6);
        fpm.add((short)11, "complete_user_name", "RESOURCE_OBJECT_HISTORY", (short)4);
        fpm.add((short)12, "resource_condition_name", "RESOURCE_OBJECT_HISTORY", (short)4);
        fpm.add((short)13, "resource_route_name", "RESOURCE_OBJECT_HISTORY", (short)4);
        fpm.add((short)14, "resource_step_name", "RESOURCE_OBJECT_HISTORY", (short)4);
        fpm.add((short)15, "queue_time", "RESOURCE_OBJECT_HISTORY", (short)6);
        fpm.add((short)16, "start_comment", "RESOURCE_OBJECT_HISTORY", (short)4);
        fpm.add((short)17, "start_time", "RESOURCE_OBJECT_HISTORY", (short)6);
        fpm.add((short)18, "start_user_name", "RESOURCE_OBJECT_HISTORY", (short)4);
        return fpm;
    }

    private static FilterAttributeMap createResourceRouteMap() {
        FilterAttributeMap fpm = new FilterAttributeMap();
        fpm.add((short)2, "resource_route_key", "RESOURCE_ROUTE", (short)2);
        fpm.add((short)3, "resource_route_name", "RESOURCE_ROUTE", (short)4);
        fpm.add((short)6, "category", "RESOURCE_ROUTE", (short)4);
        fpm.add((short)5, "description", "RESOURCE_ROUTE", (short)4);
        fpm.add((short)7, "creation_time", "RESOURCE_ROUTE", (short)6);
        fpm.add((short)8, "last_modified_time", "RESOURCE_ROUTE", (short)6);
        fpm.add((short)4, "site_num", "RESOURCE_ROUTE", (short)1);
        fpm.add((short)9, "form_key", "RESOURCE_ROUTE", (short)2);
        return fpm;
    }

    private static FilterAttributeMap createResourceStepMap() {
        FilterAttributeMap fpm = new FilterAttributeMap();
        fpm.add((short)2, "resource_step_key", "RESOURCE_STEP", (short)2);
        fpm.add((short)3, "resource_step_name", "RESOURCE_STEP", (short)4);
        fpm.add((short)4, "site_num", "RESOURCE_STEP", (short)1);
        return fpm;
    }

    private static FilterAttributeMap createUDAListMap() {
        FilterAttributeMap fpm = new FilterAttributeMap();
        fpm.add((short)9, "owner_type", "UDA_VALUE_LIST", (short)1);
        fpm.add((short)10, "column_name", "UDA_VALUE_LIST", (short)4);
        fpm.add((short)11, "list_type", "UDA_VALUE_LIST", (short)1);
        fpm.add((short)12, "string_value", "UDA_VALUE_LIST", (short)4);
        fpm.add((short)13, "int_value", "UDA_VALUE_LIST", (short)1);
        fpm.add((short)14, "object_key", "UDA_VALUE_LIST", (short)2);
        fpm.add((short)15, "object_type", "UDA_VALUE_LIST", (short)1);
        fpm.add((short)16, "decimal_value", "UDA_VALUE_LIST", (short)5);
        fpm.add((short)17, "measured_value", "UDA_VALUE_LIST", (short)4);
        fpm.add((short)4, "site_num", "UDA_VALUE_LIST", (short)1);
        return fpm;
    }

    private static FilterAttributeMap createRouteMap() {
        FilterAttributeMap fpm = new FilterAttributeMap();
        fpm.add((short)2, "route_key", "ROUTE", (short)2);
        fpm.add((short)3, "route_name", "ROUTE", (short)4);
        fpm.add((short)6, "category", "ROUTE", (short)4);
        fpm.add((short)5, "description", "ROUTE", (short)4);
        fpm.add((short)7, "creation_time", "ROUTE", (short)6);
        fpm.add((short)8, "last_modified_time", "ROUTE", (short)6);
        fpm.add((short)4, "site_num", "ROUTE", (short)1);
        fpm.add((short)9, "form_key", "ROUTE", (short)2);
        fpm.add((short)10, "effectivity_start", "ROUTE", (short)6);
        fpm.add((short)11, "effectivity_end", "ROUTE", (short)6);
        fpm.add((short)12, "route_revision", "ROUTE", (short)4);
        fpm.add((short)13, "route_ext_revision", "ROUTE", (short)4);
        return fpm;
    }
}
