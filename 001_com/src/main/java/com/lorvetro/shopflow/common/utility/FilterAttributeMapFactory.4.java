package com.lorvetro.shopflow.common.utility;

public class FilterAttributeMapFactory {
    private static FilterAttributeMap createLabelVariableMap(){
        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();
        return filterAttributeMap;
    }
    private static FilterAttributeMap createLibraryMap(){
        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();
        /*
        2 "subr_key"
        3 "subr_name"
        6 "category"
        5 "description"
        7 "creation_time"
        8 "last_modified_time"
        9 "type"
         */
        filterAttributeMap.add((short)2, "subr_key", "SUBROUTINE", (short)2);
        filterAttributeMap.add((short)3, "subr_name", "SUBROUTINE", (short)4);
        filterAttributeMap.add((short)6, "category", "SUBROUTINE", (short)4);
        filterAttributeMap.add((short)5, "description", "SUBROUTINE", (short)4);
        filterAttributeMap.add((short)7, "creation_time", "SUBROUTINE", (short)6);
        filterAttributeMap.add((short)8, "last_modified_time", "SUBROUTINE", (short)6);
        filterAttributeMap.add((short)9, "type", "SUBROUTINE", (short)1);

        return filterAttributeMap;
    }
    private static FilterAttributeMap createLibraryHolderMap(){
        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();
        /*
        2 "addon_key"
        3 "addon_name"
        6 "category"
        5 "description"
        7 "creation_time"
        8 "last_modified_time"
        9 "type"
         */
        filterAttributeMap.add((short)2, "addon_key", "LIBRARY", (short)2);
        filterAttributeMap.add((short)3, "addon_name", "LIBRARY", (short)4);
        filterAttributeMap.add((short)6, "category", "LIBRARY", (short)4);
        filterAttributeMap.add((short)5, "description", "LIBRARY", (short)4);
        filterAttributeMap.add((short)7, "creation_time", "LIBRARY", (short)6);
        filterAttributeMap.add((short)8, "last_modified_time", "LIBRARY", (short)6);
        filterAttributeMap.add((short)9, "type", "LIBRARY", (short)1);

        return filterAttributeMap;
    }
    private static FilterAttributeMap createListMap(){
        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();
        /*
        2 "list_key"
        3 "list_name"
        6 "category"
        5 "description"
        7 "creation_time"
        8 "last_modified_time"
        4 "site_num"
        9 "type"
        10 "sub_type"
        11 "allow_duplicates"
         */
        filterAttributeMap.add((short)2, "list_key", "LIST", (short)2);
        filterAttributeMap.add((short)3, "list_name", "LIST", (short)4);
        filterAttributeMap.add((short)6, "category", "LIST", (short)4);
        filterAttributeMap.add((short)5, "description", "LIST", (short)4);
        filterAttributeMap.add((short)7, "creation_time", "LIST", (short)6);
        filterAttributeMap.add((short)8, "last_modified_time", "LIST", (short)6);
        filterAttributeMap.add((short)4, "site_num", "LIST", (short)1);
        filterAttributeMap.add((short)9, "type", "LIST", (short)4);
        filterAttributeMap.add((short)10, "sub_type", "LIST", (short)4);
        filterAttributeMap.add((short)11, "allow_duplicates", "LIST", (short)1);
        return filterAttributeMap;
    }
    private static FilterAttributeMap createLocationMap(){
        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();
        /*
        2 "location_key"
        3 "location"
        6 "category"
        5 "description"
        7 "creation_time"
        8 "last_modified_time"
        4 "site_num"
        9 "parent_location_key"
         */
        filterAttributeMap.add((short)2, "location_key", "LOCATION", (short)2);
        filterAttributeMap.add((short)3, "location", "LOCATION", (short)4);
        filterAttributeMap.add((short)6, "category", "LOCATION", (short)4);
        filterAttributeMap.add((short)5, "description", "LOCATION", (short)4);
        filterAttributeMap.add((short)7, "creation_time", "LOCATION", (short)6);
        filterAttributeMap.add((short)8, "last_modified_time", "LOCATION", (short)6);
        filterAttributeMap.add((short)4, "site_num", "LOCATION", (short)1);
        filterAttributeMap.add((short)9, "parent_location_key", "LOCATION", (short)2);

        return filterAttributeMap;
    }
    private static FilterAttributeMap createLotMap(){
        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();
        /*
        2 "lot_key"
        3 "lot_name"
        5 "description"
        7 "creation_time"
        8 "last_modified_time"
        4 "site_num"
        37 "lot_type"
        9 "bill_account_key"
        10 "build_account_key"
        11 "ship_account_key"
        12 "user_account_0"
        13 "container_name"
        14 "container_type"
        15 "location"
        38 "finished_time"
        45 "order_item_key"
        46 "order_key"
        39 "part_number"
        40 "part_revision"
        41 "priority"
        42 "promised_time"
        43 "shipped_time"
        4 "site_num"
        44 "stand_alone"
        32 "tbom_key"
        16 "op_key"
        17 "op_name"
        18 "p_line_key"
        19 "p_line_name"
        20 "p_queue_key"
        21 "p_queue_name"
        22 "queue_key"
        23 "queue_name"
        24 "route_key"
        25 "route_name"
        26 "route_step_key"
        27 "route_step_name"
        28 "state"
        29 "status"
        30 "complete_time"
        31 "start_time"
        33 "tobj_status_key"
        34 "wc_key"
        35 "wc_name"
        36 "container_key"
         */
        filterAttributeMap.add((short)2, "lot_key", "LOT", (short)2);
        filterAttributeMap.add((short)3, "lot_name", "LOT", (short)4);
        filterAttributeMap.add((short)5, "description", "LOT", (short)4);
        filterAttributeMap.add((short)7, "creation_time", "LOT", (short)6);
        filterAttributeMap.add((short)8, "last_modified_time", "LOT", (short)6);
        filterAttributeMap.add((short)4, "site_num", "LOT", (short)1);
        filterAttributeMap.add((short)37, "lot_type", "LOT_FLOW_TRACKING", (short)1);
        filterAttributeMap.add((short)9, "bill_account_key", "LOT", (short)2);
        filterAttributeMap.add((short)10, "build_account_key", "LOT", (short)2);
        filterAttributeMap.add((short)11, "ship_account_key", "LOT", (short)2);
        filterAttributeMap.add((short)12, "user_account_0", "LOT", (short)2);
        filterAttributeMap.add((short)13, "container_name", "LOT_FLOW_TRACKING", (short)4);
        filterAttributeMap.add((short)14, "container_type", "LOT_FLOW_TRACKING", (short)4);
        filterAttributeMap.add((short)15, "location", "LOT", (short)4);
        filterAttributeMap.add((short)38, "finished_time", "LOT", (short)6);
        filterAttributeMap.add((short)45, "order_item_key", "LOT", (short)2);
        filterAttributeMap.add((short)46, "order_key", "LOT", (short)2);
        filterAttributeMap.add((short)39, "part_number", "LOT", (short)4);
        filterAttributeMap.add((short)40, "part_revision", "LOT", (short)4);
        filterAttributeMap.add((short)41, "priority", "LOT", (short)1);
        filterAttributeMap.add((short)42, "promised_time", "LOT", (short)6);
        filterAttributeMap.add((short)43, "shipped_time", "LOT", (short)6);
        filterAttributeMap.add((short)4, "site_num", "LOT", (short)1);
        filterAttributeMap.add((short)44, "stand_alone", "LOT", (short)1);
        filterAttributeMap.add((short)32, "tbom_key", "LOT", (short)2);
        filterAttributeMap.add((short)16, "op_key", "TRACKED_OBJECT_STATUS", (short)2);
        filterAttributeMap.add((short)17, "op_name", "TRACKED_OBJECT_STATUS", (short)4);
        filterAttributeMap.add((short)18, "p_line_key", "TRACKED_OBJECT_STATUS", (short)2);
        filterAttributeMap.add((short)19, "p_line_name", "TRACKED_OBJECT_STATUS", (short)4);
        filterAttributeMap.add((short)20, "p_queue_key", "TRACKED_OBJECT_STATUS", (short)2);
        filterAttributeMap.add((short)21, "p_queue_name", "TRACKED_OBJECT_STATUS", (short)4);
        filterAttributeMap.add((short)22, "queue_key", "TRACKED_OBJECT_STATUS", (short)2);
        filterAttributeMap.add((short)23, "queue_name", "TRACKED_OBJECT_STATUS", (short)4);
        filterAttributeMap.add((short)26, "route_step_key", "TRACKED_OBJECT_STATUS", (short)2);
        filterAttributeMap.add((short)27, "route_step_name", "TRACKED_OBJECT_STATUS", (short)4);
        filterAttributeMap.add((short)24, "route_key", "TRACKED_OBJECT_STATUS", (short)2);
        filterAttributeMap.add((short)25, "route_name", "TRACKED_OBJECT_STATUS", (short)4);
        filterAttributeMap.add((short)28, "state", "TRACKED_OBJECT_STATUS", (short)4);
        filterAttributeMap.add((short)29, "status", "TRACKED_OBJECT_STATUS", (short)4);
        filterAttributeMap.add((short)30, "complete_time", "TRACKED_OBJECT_STATUS", (short)6);
        filterAttributeMap.add((short)31, "start_time", "TRACKED_OBJECT_STATUS", (short)6);
        filterAttributeMap.add((short)33,"tobj_status_key","TRACKED_OBJECT_STATUS",(short)2);
        filterAttributeMap.add((short)34, "wc_key", "TRACKED_OBJECT_STATUS", (short)2);
        filterAttributeMap.add((short)35, "wc_name", "TRACKED_OBJECT_STATUS", (short)4);
        filterAttributeMap.add((short)36, "container_key", "LOT_FLOW_TRACKING", (short)2);

        return filterAttributeMap;
    }
    private static FilterAttributeMap createLocalePackMap(){
        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();
        /*
        2 "locale_pack_key"
        7 "message_pack_key"
        4 "site_num"
        5 "font_name"
        6 "font_size"
        8 "locale_key"
         */
        filterAttributeMap.add((short)2, "locale_pack_key", "LOCALE_PACK", (short)2);
        filterAttributeMap.add((short)7, "message_pack_key", "LOCALE_PACK", (short)2);
        filterAttributeMap.add((short)4, "site_num", "LOCALE_PACK", (short)1);
        filterAttributeMap.add((short)5, "font_name", "LOCALE_PACK", (short)4);
        filterAttributeMap.add((short)6, "font_size", "LOCALE_PACK", (short)1);
        filterAttributeMap.add((short)8, "locale_key", "LOCALE_PACK", (short)2);

        return filterAttributeMap;
    }
    private static FilterAttributeMap createTemplateRecipeMap(){
        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();
        /*
        2 "template_recipe_key"
        3 "template_recipe_name"
        6 "category"
        5 "description"
        9 "route_key"
        7 "creation_time"
        8 "last_modified_time"
        4 "site_num"
         */
        filterAttributeMap.add((short)2, "template_recipe_key", "TEMPLATE_RECIPE", (short)2);
        filterAttributeMap.add((short)3, "template_recipe_name", "TEMPLATE_RECIPE", (short)4);
        filterAttributeMap.add((short)6, "category", "TEMPLATE_RECIPE", (short)4);
        filterAttributeMap.add((short)5, "description", "TEMPLATE_RECIPE", (short)4);
        filterAttributeMap.add((short)9, "route_key", "TEMPLATE_RECIPE", (short)2);
        filterAttributeMap.add((short)7, "creation_time", "TEMPLATE_RECIPE", (short)6);
        filterAttributeMap.add((short)8, "last_modified_time", "TEMPLATE_RECIPE", (short)6);
        filterAttributeMap.add((short)4, "site_num", "TEMPLATE_RECIPE", (short)1);
        return filterAttributeMap;
    }
    private static FilterAttributeMap createMasterRecipeMap(){
        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();
        /*
        2 "master_recipe_key"
        3 "master_recipe_name"
        6 "category"
        5 "description"
        14 "bom_key"
        9 "route_key"
        7 "creation_time"
        8 "last_modified_time"
        4 "site_num"
        10 "effectivity_start"
        11 "effectivity_end"
        12 "master_recipe_revision"
        13 "master_recipe_ext_revision"
         */
        filterAttributeMap.add((short)2, "master_recipe_key", "MASTER_RECIPE", (short)2);
        filterAttributeMap.add((short)3, "master_recipe_name", "MASTER_RECIPE", (short)4);
        filterAttributeMap.add((short)6, "category", "MASTER_RECIPE", (short)4);
        filterAttributeMap.add((short)5, "description", "MASTER_RECIPE", (short)4);
        filterAttributeMap.add((short)14, "bom_key", "MASTER_RECIPE", (short)2);
        filterAttributeMap.add((short)9, "route_key", "MASTER_RECIPE", (short)2);
        filterAttributeMap.add((short)7, "creation_time", "MASTER_RECIPE", (short)6);
        filterAttributeMap.add((short)8, "last_modified_time", "MASTER_RECIPE", (short)6);
        filterAttributeMap.add((short)4, "site_num", "MASTER_RECIPE", (short)1);
        filterAttributeMap.add((short)10, "effectivity_start", "MASTER_RECIPE", (short)6);
        filterAttributeMap.add((short)11, "effectivity_end", "MASTER_RECIPE", (short)6);
        filterAttributeMap.add((short)12, "master_recipe_revision", "MASTER_RECIPE", (short)4);
        filterAttributeMap.add((short)13, "master_recipe_ext_revision", "MASTER_RECIPE", (short)4);
        return filterAttributeMap;
    }
    private static FilterAttributeMap createLocaleMap(){
        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();
        /*
        2 "locale_key"
        4 "site_num"
        3 "locale_name"
        5"description"
        6 "category"
        7 "creation_time"
        8 "last_modified_time"
        10 "iso_country_code"
        9 "iso_language_code"
        11 "locale_variant"
         */
        filterAttributeMap.add((short)2, "locale_key", "LOCALE", (short)2);
        filterAttributeMap.add((short)4, "site_num", "LOCALE", (short)1);
        filterAttributeMap.add((short)3, "locale_name", "LOCALE", (short)4);
        filterAttributeMap.add((short)5, "description", "LOCALE", (short)4);
        filterAttributeMap.add((short)6, "category", "LOCALE", (short)4);
        filterAttributeMap.add((short)7, "creation_time", "LOCALE", (short)6);
        filterAttributeMap.add((short)8, "last_modified_time", "LOCALE", (short)6);
        filterAttributeMap.add((short)10, "iso_country_code", "LOCALE", (short)4);
        filterAttributeMap.add((short)9, "iso_language_code", "LOCALE", (short)4);
        filterAttributeMap.add((short)11, "locale_variant", "LOCALE", (short)4);

        return filterAttributeMap;
    }
    private static FilterAttributeMap createMessagePackMap(){
        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();
        /*
        2 "message_pack_key"
        3 "message_pack_name"
        4 "site_num"
        5 "description"
        6 "category"
        7 "creation_time"
        8 "last_modified_time"
        12 "system_defined"
         */
        filterAttributeMap.add((short)2, "message_pack_key", "MESSAGE_PACK", (short)2);
        filterAttributeMap.add((short)3, "message_pack_name", "MESSAGE_PACK", (short)4);
        filterAttributeMap.add((short)4, "site_num", "MESSAGE_PACK", (short)1);
        filterAttributeMap.add((short)5, "description", "MESSAGE_PACK", (short)4);
        filterAttributeMap.add((short)6, "category", "MESSAGE_PACK", (short)4);
        filterAttributeMap.add((short)7, "creation_time", "MESSAGE_PACK", (short)6);
        filterAttributeMap.add((short)8, "last_modified_time", "MESSAGE_PACK", (short)6);
        filterAttributeMap.add((short)12, "system_defined", "MESSAGE_PACK", (short)1);
        return filterAttributeMap;
    }
    private static FilterAttributeMap createRuntimeMFCMap(){
        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();
        /*
        2 "runtime_mfc_key"
        3 "master_recipe_mfc_name"
        6 "category"
        5 "description"
        8 "last_modified_time"
        15 "control_recipe_key"
        9 "in_route_step_key"
        10 "out_route_step_key"
        11 "part_key"
        12 "bom_item_key"
        13 "carrier_class_key"
        14 "successor_mfc_key"
        4 "site_num"
         */
        filterAttributeMap.add((short)2, "runtime_mfc_key", "RUNTIME_MFC", (short)2);
        filterAttributeMap.add((short)3, "master_recipe_mfc_name", "RUNTIME_MFC", (short)4);
        filterAttributeMap.add((short)6, "category", "RUNTIME_MFC", (short)4);
        filterAttributeMap.add((short)5, "description", "RUNTIME_MFC", (short)4);
        filterAttributeMap.add((short)8, "last_modified_time", "RUNTIME_MFC", (short)6);
        filterAttributeMap.add((short)15, "control_recipe_key", "RUNTIME_MFC", (short)2);
        filterAttributeMap.add((short)9, "in_route_step_key", "RUNTIME_MFC", (short)2);
        filterAttributeMap.add((short)10, "out_route_step_key", "RUNTIME_MFC", (short)2);
        filterAttributeMap.add((short)11, "part_key", "RUNTIME_MFC", (short)2);
        filterAttributeMap.add((short)12, "bom_item_key", "RUNTIME_MFC", (short)2);
        filterAttributeMap.add((short)13, "carrier_class_key", "RUNTIME_MFC", (short)2);
        filterAttributeMap.add((short)14, "successor_mfc_key", "RUNTIME_MFC", (short)2);
        filterAttributeMap.add((short)4, "site_num", "RUNTIME_MFC", (short)1);

        return filterAttributeMap;
    }
    private static FilterAttributeMap createMFCMap(){
        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();
        /*
        2 "mfc_key"
        3 "mfc_name"
        6 "category"
        5 "description"
        8 "last_modified_time"
        15 "master_recipe_key"
        9 "in_route_step_key"
        10 "out_route_step_key"
        11 "part_key"
        12 "bom_item_key"
        13 "carrier_class_key"
        14 "successor_mfc_key"
        4 "site_num"
         */
        filterAttributeMap.add((short)2, "mfc_key", "MFC", (short)2);
        filterAttributeMap.add((short)3, "mfc_name", "MFC", (short)4);
        filterAttributeMap.add((short)6, "category", "MFC", (short)4);
        filterAttributeMap.add((short)5, "description", "MFC", (short)4);
        filterAttributeMap.add((short)8, "last_modified_time", "MFC", (short)6);
        filterAttributeMap.add((short)15, "master_recipe_key", "MFC", (short)2);
        filterAttributeMap.add((short)9, "in_route_step_key", "MFC", (short)2);
        filterAttributeMap.add((short)10, "out_route_step_key", "MFC", (short)2);
        filterAttributeMap.add((short)11, "part_key", "MFC", (short)2);
        filterAttributeMap.add((short)12, "bom_item_key", "MFC", (short)2);
        filterAttributeMap.add((short)13, "carrier_class_key", "MFC", (short)2);
        filterAttributeMap.add((short)14, "successor_mfc_key", "MFC", (short)2);
        filterAttributeMap.add((short)4, "site_num", "MFC", (short)1);

        return filterAttributeMap;
    }
    private static FilterAttributeMap createNamedPathMap(){
        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();
        /*
        2 "np_key"
        3 "np_name"
        6 "category"
        5 "description"
        7 "creation_time"
        8 "last_modified_time"
        4 "site_num"
        12 "source_key"
        13 "destination_key"
        9 "source_type"
        10 "destination_type"
        14 "enabled"
         */
        filterAttributeMap.add((short)2, "np_key", "NAMED_PATH", (short)2);
        filterAttributeMap.add((short)3, "np_name", "NAMED_PATH", (short)4);
        filterAttributeMap.add((short)6, "category", "NAMED_PATH", (short)4);
        filterAttributeMap.add((short)5, "description", "NAMED_PATH", (short)4);
        filterAttributeMap.add((short)7, "creation_time", "NAMED_PATH", (short)6);
        filterAttributeMap.add((short)8, "last_modified_time", "NAMED_PATH", (short)6);
        filterAttributeMap.add((short)4, "site_num", "NAMED_PATH", (short)1);
        filterAttributeMap.add((short)12, "source_key", "NAMED_PATH", (short)2);
        filterAttributeMap.add((short)13, "destination_key", "NAMED_PATH", (short)4);
        filterAttributeMap.add((short)9, "source_type", "NAMED_PATH", (short)1);
        filterAttributeMap.add((short)10, "destination_type", "NAMED_PATH", (short)1);
        filterAttributeMap.add((short)14, "enabled", "NAMED_PATH", (short)1);
        return filterAttributeMap;
    }
    private static FilterAttributeMap createTemplateMFCMap(){
        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();
        /*
        2 "template_mfc_key"
        3 "template_mfc_name"
        6 "category"
        5"description"
        8 "last_modified_time"
         */
        filterAttributeMap.add((short)2, "template_mfc_key", "TEMPLATE_MFC", (short)2);
        filterAttributeMap.add((short)3, "template_mfc_name", "TEMPLATE_MFC", (short)4);
        filterAttributeMap.add((short)6, "category", "TEMPLATE_MFC", (short)4);
        filterAttributeMap.add((short)5, "description", "TEMPLATE_MFC", (short)4);
        filterAttributeMap.add((short)8, "last_modified_time", "TEMPLATE_MFC", (short)6);
        return filterAttributeMap;
    }
    private static FilterAttributeMap createOrderStepMap(){
        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();
        /*
        3 "order_step_guid"
        2 "order_step_key"
        6 "category"
        5 "description"
        7 "creation_time"
        9 "control_recipe_key"
        10 "route_step_key"
        11 "sequence_number"
        12 "sibling_number"
        4 "site_num"
        13 "object_type"
        14 "step_index"
         */
        filterAttributeMap.add((short)3, "order_step_guid", "ORDER_STEP", (short)4);
        filterAttributeMap.add((short)2, "order_step_key", "ORDER_STEP", (short)2);
        filterAttributeMap.add((short)6, "category", "ORDER_STEP", (short)4);
        filterAttributeMap.add((short)5, "description", "ORDER_STEP", (short)4);
        filterAttributeMap.add((short)7, "creation_time", "ORDER_STEP", (short)6);
        filterAttributeMap.add((short)9, "control_recipe_key", "ORDER_STEP", (short)2);
        filterAttributeMap.add((short)10, "route_step_key", "ORDER_STEP", (short)2);
        filterAttributeMap.add((short)11, "sequence_number", "ORDER_STEP", (short)1);
        filterAttributeMap.add((short)12, "sibling_number", "ORDER_STEP", (short)1);
        filterAttributeMap.add((short)4, "site_num", "ORDER_STEP", (short)1);
        filterAttributeMap.add((short)13, "object_type", "ORDER_STEP", (short)1);
        filterAttributeMap.add((short)14, "step_index", "ORDER_STEP", (short)1);
        return filterAttributeMap;
    }
    private static FilterAttributeMap createOrderStepInputMap(){
        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();
        /*
        2 "osi_key"
        5 "order_step_key"
        4 "site_num"
        6 "object_type"
        7 "runtime_mfc_key"
        8 "sublot_key"
        9 "part_key"
        10 "processing_type"
        13 "contributor_id"
        11 "planned_quantity"
        12 "actual_quantity"
         */
        filterAttributeMap.add((short)2, "osi_key", "ORDER_STEP_INPUT", (short)2);
        filterAttributeMap.add((short)5, "order_step_key", "ORDER_STEP_INPUT", (short)2);
        filterAttributeMap.add((short)4, "site_num", "ORDER_STEP_INPUT", (short)1);
        filterAttributeMap.add((short)6, "object_type", "ORDER_STEP_INPUT", (short)1);
        filterAttributeMap.add((short)7, "runtime_mfc_key", "ORDER_STEP_INPUT", (short)2);
        filterAttributeMap.add((short)8, "sublot_key", "ORDER_STEP_INPUT", (short)2);
        filterAttributeMap.add((short)9, "part_key", "ORDER_STEP_INPUT", (short)2);
        filterAttributeMap.add((short)10, "processing_type", "ORDER_STEP_INPUT", (short)1);
        filterAttributeMap.add((short)13, "contributor_id", "ORDER_STEP_INPUT", (short)4);
        filterAttributeMap.add((short)11, "planned_quantity", "ORDER_STEP_INPUT", (short)10);
        filterAttributeMap.add((short)12, "actual_quantity", "ORDER_STEP_INPUT", (short)10);
        return filterAttributeMap;
    }
    private static FilterAttributeMap createOrderStepOutputMap(){
        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();
        /*
        2 "oso_key"
        5 "order_step_key"
        4 "site_num"
        6 "object_type"
        7 "runtime_mfc_key"
        8 "planned_quantity"
        9 "actual_quantity"
        10 "part_key"
        11 "processing_type"
        12 "carrier_class_key"
        13 "storage_unit_class_key"
        14 "source_specifier"
         */
        filterAttributeMap.add((short)2, "oso_key", "ORDER_STEP_OUTPUT", (short)2);
        filterAttributeMap.add((short)5, "order_step_key", "ORDER_STEP_OUTPUT", (short)2);
        filterAttributeMap.add((short)4, "site_num", "ORDER_STEP_OUTPUT", (short)1);
        filterAttributeMap.add((short)6, "object_type", "ORDER_STEP_OUTPUT", (short)1);
        filterAttributeMap.add((short)7, "runtime_mfc_key", "ORDER_STEP_OUTPUT", (short)2);
        filterAttributeMap.add((short)8, "planned_quantity", "ORDER_STEP_OUTPUT", (short)10);
        filterAttributeMap.add((short)9, "actual_quantity", "ORDER_STEP_OUTPUT", (short)10);
        filterAttributeMap.add((short)10, "part_key", "ORDER_STEP_OUTPUT", (short)2);
        filterAttributeMap.add((short)11, "processing_type", "ORDER_STEP_OUTPUT", (short)1);
        filterAttributeMap.add((short)12, "carrier_class_key", "ORDER_STEP_OUTPUT", (short)2);
        filterAttributeMap.add((short)13, "storage_unit_class_key", "ORDER_STEP_OUTPUT", (short)2);
        filterAttributeMap.add((short)14, "source_specifier", "ORDER_STEP_OUTPUT", (short)1);
        return filterAttributeMap;
    }
    private static FilterAttributeMap createAppMessageLevelMap(){
        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();
        /*
        2 "app_log_item_key"
        3 "app_log_item_name"
        9 "app_key"
        10 "parent_key"
         */
        filterAttributeMap.add((short)2, "app_log_item_key", "APP_LOG_ITEM", (short)2);
        filterAttributeMap.add((short)3, "app_log_item_name", "APP_LOG_ITEM", (short)4);
        filterAttributeMap.add((short)9, "app_key", "APP_LOG_ITEM", (short)2);
        filterAttributeMap.add((short)10, "parent_key", "APP_LOG_ITEM", (short)2);
        return filterAttributeMap;
    }
    private static FilterAttributeMap createPalletMap(){
        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();
        /*
        2 "pallet_key"
        3 "pallet_name"
        6 "category"
        5 "description"
        7 "creation_time"
        8 "last_modified_time"
        4 "site_num"
        9 "container_key"
        10 "container_type"
        11 "pallet_type"
         */
        filterAttributeMap.add((short)2, "pallet_key", "PALLET", (short)2);
        filterAttributeMap.add((short)3, "pallet_name", "PALLET", (short)4);
        filterAttributeMap.add((short)6, "category", "PALLET", (short)4);
        filterAttributeMap.add((short)5, "description", "PALLET", (short)4);
        filterAttributeMap.add((short)7, "creation_time", "PALLET", (short)6);
        filterAttributeMap.add((short)8, "last_modified_time", "PALLET", (short)6);
        filterAttributeMap.add((short)4, "site_num", "PALLET", (short)1);
        filterAttributeMap.add((short)9, "container_key", "PALLET", (short)2);
        filterAttributeMap.add((short)10, "container_type", "PALLET", (short)4);
        filterAttributeMap.add((short)11, "pallet_type", "PALLET", (short)4);
        return filterAttributeMap;
    }
}
