package com.lorvetro.shopflow.common.utility;

public class FilterAttributeMapFactory
{
    private static FilterAttributeMap createAccountMap()
    {
        // New Filter Attributes
        FilterAttributeMap afm = new FilterAttributeMap();

        // Filter Attributes
        afm.add((short) 2,     "account_key",          "ACCOUNT",  (short) 2);
        afm.add((short) 3,     "account_name",         "ACCOUNT",  (short) 4);
        afm.add((short) 6,     "category",             "ACCOUNT",  (short) 4);
        afm.add((short) 5,     "description",          "ACCOUNT",  (short) 4);
        afm.add((short) 7,     "creation_time",        "ACCOUNT",  (short) 6);
        afm.add((short) 8,     "last_modified_time",   "ACCOUNT",  (short) 6);
        afm.add((short) 4,     "site_num",             "ACCOUNT",  (short) 1);

        afm.add((short) 9,     "account_id",               "ACCOUNT",  (short) 4 );
        afm.add((short) 10,    "ca0_person_name",          "ACCOUNT",  (short) 4 );
        afm.add((short) 11,    "ca0_person_position",      "ACCOUNT",  (short) 4 );
        afm.add((short) 12,    "ca0_addr_name",            "ACCOUNT",  (short) 4 );
        afm.add((short) 13,    "ca0_addr1",                "ACCOUNT",  (short) 4 );
        afm.add((short) 14,    "ca0_addr2",                "ACCOUNT",  (short) 4 );
        afm.add((short) 15,    "ca0_city",                 "ACCOUNT",  (short) 4 );
        afm.add((short) 16,    "ca0_state",                "ACCOUNT",  (short) 4 );
        afm.add((short) 17,    "ca0_postal_code",          "ACCOUNT",  (short) 4 );
        afm.add((short) 18,    "ca0_country",              "ACCOUNT",  (short) 4 );
        afm.add((short) 19,    "ca0_phone",                "ACCOUNT",  (short) 4 );
        afm.add((short) 20,    "ca0_fax",                  "ACCOUNT",  (short) 4 );
        afm.add((short) 21,    "ca0_timezone",             "ACCOUNT",  (short) 4 );
        afm.add((short) 22,    "ca0_email",                "ACCOUNT",  (short) 4 );
        afm.add((short) 23,    "ca0_website",              "ACCOUNT",  (short) 4 );
        afm.add((short) 24,    "ca0_ship_to_method",       "ACCOUNT",  (short) 4 );
        afm.add((short) 25,    "ca0_ship_from_method",     "ACCOUNT",  (short) 4 );

        afm.add((short) 26,    "ca1_person_name",          "ACCOUNT",  (short) 4 );
        afm.add((short) 27,    "ca1_person_position",      "ACCOUNT",  (short) 4 );
        afm.add((short) 28,    "ca1_addr_name",            "ACCOUNT",  (short) 4 );
        afm.add((short) 29,    "ca1_addr1",                "ACCOUNT",  (short) 4 );
        afm.add((short) 30,    "ca1_addr2",                "ACCOUNT",  (short) 4 );
        afm.add((short) 31,    "ca1_city",                 "ACCOUNT",  (short) 4 );
        afm.add((short) 32,    "ca1_state",                "ACCOUNT",  (short) 4 );
        afm.add((short) 33,    "ca1_postal_code",          "ACCOUNT",  (short) 4 );
        afm.add((short) 34,    "ca1_country",              "ACCOUNT",  (short) 4 );
        afm.add((short) 35,    "ca1_phone",                "ACCOUNT",  (short) 4 );
        afm.add((short) 36,    "ca1_fax",                  "ACCOUNT",  (short) 4 );
        afm.add((short) 37,    "ca1_timezone",             "ACCOUNT",  (short) 4 );
        afm.add((short) 38,    "ca1_email",                "ACCOUNT",  (short) 4 );
        afm.add((short) 39,    "ca1_website",              "ACCOUNT",  (short) 4 );
        afm.add((short) 40,    "ca1_ship_to_method",       "ACCOUNT",  (short) 4 );
        afm.add((short) 41,    "ca1_ship_from_method",     "ACCOUNT",  (short) 4 );

        afm.add((short) 42,    "ca2_person_name",          "ACCOUNT",  (short) 4 );
        afm.add((short) 43,    "ca2_person_position",      "ACCOUNT",  (short) 4 );
        afm.add((short) 44,    "ca2_addr_name",            "ACCOUNT",  (short) 4 );
        afm.add((short) 45,    "ca2_addr1",                "ACCOUNT",  (short) 4 );
        afm.add((short) 46,    "ca2_addr2",                "ACCOUNT",  (short) 4 );
        afm.add((short) 47,    "ca2_city",                 "ACCOUNT",  (short) 4 );
        afm.add((short) 48,    "ca2_state",                "ACCOUNT",  (short) 4 );
        afm.add((short) 49,    "ca2_postal_code",          "ACCOUNT",  (short) 4 );
        afm.add((short) 50,    "ca2_country",              "ACCOUNT",  (short) 4 );
        afm.add((short) 51,    "ca2_phone",                "ACCOUNT",  (short) 4 );
        afm.add((short) 52,    "ca2_fax",                  "ACCOUNT",  (short) 4 );
        afm.add((short) 53,    "ca2_timezone",             "ACCOUNT",  (short) 4 );
        afm.add((short) 54,    "ca2_email",                "ACCOUNT",  (short) 4 );
        afm.add((short) 55,    "ca2_website",              "ACCOUNT",  (short) 4 );
        afm.add((short) 56,    "ca2_ship_to_method",       "ACCOUNT",  (short) 4 );
        afm.add((short) 57,    "ca2_ship_from_method",     "ACCOUNT",  (short) 4 );

        return afm;
    }

    private static FilterAttributeMap createAddOnMap()
    {
        FilterAttributeMap map = new FilterAttributeMap();

        map.add((short) 2,     "addon_key",                    "LIBRARY",  (short) 2);
        map.add((short) 3,     "addon_name",                   "LIBRARY",  (short) 4);
        map.add((short) 6,     "category",                     "LIBRARY",  (short) 4);
        map.add((short) 5,     "description",                  "LIBRARY",  (short) 4);
        map.add((short) 7,     "creation_time",                "LIBRARY",  (short) 6);
        map.add((short) 8,     "last_modified_time",           "LIBRARY",  (short) 6);
        map.add((short) 9,     "type",                         "LIBRARY",  (short) 1);
        map.add((short) 10,    "class_name",                   "LIBRARY",  (short) 4);

        return map;
    }

    // No filter attributes are registered for activity sets.
    private static FilterAttributeMap createActivitySetMap()
    {
        FilterAttributeMap map = new FilterAttributeMap();

        return map;
    }

    private static FilterAttributeMap createActivitySetStepMap()
    {
        FilterAttributeMap map = new FilterAttributeMap();

        return map;
    }

    private static FilterAttributeMap createActivitySetLinkMap()
    {
        FilterAttributeMap map = new FilterAttributeMap();

        return map;
    }

    private static FilterAttributeMap createActivitySetTransitionMap()
    {
        FilterAttributeMap map = new FilterAttributeMap();

        return map;
    }

    private static FilterAttributeMap createActivitySetVariableMap()
    {
        FilterAttributeMap map = new FilterAttributeMap();

        return map;
    }

    private static FilterAttributeMap createAlternateBomItemMap()
    {
        FilterAttributeMap  afm = new FilterAttributeMap();

        // Filter Attributes
        afm.add((short) 2,     "alternate_bom_item_key",                    "ALTERNATE_BOM_ITEM",  (short) 2);
        afm.add((short) 3,     "alternate_bom_item_name",                   "ALTERNATE_BOM_ITEM",  (short) 4);
        afm.add((short) 4,     "site_num",                                  "ALTERNATE_BOM_ITEM",  (short) 1);
        afm.add((short) 5,     "bom_part_list_key",                         "ALTERNATE_BOM_ITEM",  (short) 2);
        afm.add((short) 6,     "bom_key",                                   "ALTERNATE_BOM_ITEM",  (short) 2);
        afm.add((short) 7,     "part_number",                               "ALTERNATE_BOM_ITEM",  (short) 4);
        afm.add((short) 8,     "part_revision",                             "ALTERNATE_BOM_ITEM",  (short) 4);

        return afm;
    }

    private static FilterAttributeMap createAlternatePartMap()
    {
        FilterAttributeMap  afm = new FilterAttributeMap();

        // Filter Attributes
        afm.add((short) 2,     "alternate_part_key",                        "ALTERNATE_PART",  (short) 2);
        afm.add((short) 3,     "alternate_part_name",                       "ALTERNATE_PART",  (short) 4);
        afm.add((short) 4,     "site_num",                                  "ALTERNATE_PART",  (short) 1);
        afm.add((short) 5,     "parent_key",                                "ALTERNATE_PART",  (short) 2);
        afm.add((short) 6,     "parent_type",                               "ALTERNATE_PART",  (short) 1);
        afm.add((short) 7,     "part_number",                               "ALTERNATE_PART",  (short) 4);
        afm.add((short) 8,     "part_revision",                             "ALTERNATE_PART",  (short) 4);

        return afm;
    }

    private static FilterAttributeMap createAlternatePartGroupMap()
    {
        FilterAttributeMap  afm = new FilterAttributeMap();

        // Filter Attributes
        afm.add((short) 2,     "alternate_part_group_key",                  "ALTERNATE_PART_GROUP",  (short) 2);
        afm.add((short) 3,     "alternate_part_group_name",                 "ALTERNATE_PART_GROUP",  (short) 4);
        afm.add((short) 4,     "site_num",                                  "ALTERNATE_PART_GROUP",  (short) 1);
        afm.add((short) 5,     "parent_key",                                "ALTERNATE_PART_GROUP",  (short) 2);
        afm.add((short) 6,     "parent_type",                               "ALTERNATE_PART_GROUP",  (short) 1);

        return afm;
    }

    private static FilterAttributeMap createApplicationMap()
    {
        FilterAttributeMap  afm = new FilterAttributeMap();
        afm.add((short) 2,     "app_key",               "APP",  (short) 2);
        afm.add((short) 3,     "app_name",              "APP",  (short) 4);
        afm.add((short) 6,     "category",              "APP",  (short) 4);
        afm.add((short) 5,     "description",           "APP",  (short) 4);
        afm.add((short) 7,     "creation_time",         "APP",  (short) 6);
        afm.add((short) 8,     "last_modified_time",    "APP",  (short) 6);
        afm.add((short) 4,     "site_num",              "APP",  (short) 1);
        return afm;
    }

    private static FilterAttributeMap createAreaMap()
    {
        FilterAttributeMap afm = new FilterAttributeMap();

        afm.add((short) 2,     "area_key",               "WORKSHOP",  (short) 2);
        afm.add((short) 3,     "area_name",              "WORKSHOP",  (short) 4);
        afm.add((short) 6,     "category",               "WORKSHOP",  (short) 4);
        afm.add((short) 5,     "description",            "WORKSHOP",  (short) 4);
        afm.add((short) 7,     "creation_time",          "WORKSHOP",  (short) 6);
        afm.add((short) 8,     "last_modified_time",     "WORKSHOP",  (short) 6);
        afm.add((short) 4,     "site_num",               "WORKSHOP",  (short) 1);
        afm.add((short) 9,     "location_key",           "WORKSHOP",  (short) 2);
        afm.add((short) 10,    "location",               "LOCATION",  (short) 4);
        afm.add((short) 11,    "work_schedule_key",      "WORKSHOP",  (short) 2);

        return afm;
    }

    private static FilterAttributeMap createAreaAreaMap()
    {
        FilterAttributeMap  afm = new FilterAttributeMap();

        afm.add((short) 2,     "parent_key",           "WORKSHOP_WORKSHOP",  (short) 2);
        afm.add((short) 3,     "child_key",            "WORKSHOP_WORKSHOP",  (short) 2);
        afm.add((short) 4,     "site_num",             "WORKSHOP_WORKSHOP",  (short) 1);

        return afm;
    }

    private static FilterAttributeMap createAreaProductionLineMap()
    {
        FilterAttributeMap  afm = new FilterAttributeMap();

        afm.add((short) 2,     "parent_key",                 "WORKSHOP_PRODUCTION_LINE",  (short) 2);
        afm.add((short) 3,     "child_key",                  "WORKSHOP_PRODUCTION_LINE",  (short) 2);
        afm.add((short) 4,     "site_num",                   "WORKSHOP_PRODUCTION_LINE",  (short) 1);

        return afm;
    }

    private static FilterAttributeMap createAreaStorageZoneMap()
    {
        FilterAttributeMap  afm = new FilterAttributeMap();

        afm.add((short) 2,     "parent_key",         "WORKSHOP_STORAGE_ZONE",  (short) 2);
        afm.add((short) 3,     "child_key",          "WORKSHOP_STORAGE_ZONE",  (short) 2);
        afm.add((short) 4,     "site_num",           "WORKSHOP_STORAGE_ZONE",  (short) 1);

        return afm;
    }

    private static FilterAttributeMap createConsumptionPlanMap()
    {
        FilterAttributeMap afm = new FilterAttributeMap();

        afm.add((short) 2,     "consumption_plan_key",  "CONSUMPTION_PLAN",  (short) 2);
        afm.add((short) 3,     "consumption_plan_name", "CONSUMPTION_PLAN",  (short) 4);
        afm.add((short) 4,     "site_num",              "CONSUMPTION_PLAN",  (short) 1);
        afm.add((short) 5,     "bom_part_list_key",     "CONSUMPTION_PLAN",  (short) 2);
        afm.add((short) 6,     "bom_key",               "CONSUMPTION_PLAN",  (short) 2);
        afm.add((short) 7,     "route_step_key",        "CONSUMPTION_PLAN",  (short) 2);

        return afm;
    }

    private static FilterAttributeMap createProductionPlanMap()
    {
        FilterAttributeMap afm = new FilterAttributeMap();

        afm.add((short) 2,     "production_plan_key",      "PRODUCTION_PLAN",  (short) 2);
        afm.add((short) 3,     "production_plan_name",     "PRODUCTION_PLAN",  (short) 4);
        afm.add((short) 4,     "site_num",                 "PRODUCTION_PLAN",  (short) 1);
        afm.add((short) 5,     "bom_part_list_key",        "PRODUCTION_PLAN",  (short) 2);
        afm.add((short) 6,     "bom_key",                  "PRODUCTION_PLAN",  (short) 2);
        afm.add((short) 7,     "route_step_key",           "PRODUCTION_PLAN",  (short) 2);

        return afm;
    }

    private static FilterAttributeMap createProcessBomMap()
    {
        FilterAttributeMap  afm = new FilterAttributeMap();

        afm.add( (short) 2,    "bom_key",                 "PROCESS_BOM",  (short) 2 );
        afm.add( (short) 9,    "bom_name",                "PROCESS_BOM",  (short) 4 );
        afm.add( (short) 15,   "bom_ext_revision",        "PROCESS_BOM",  (short) 4 );
        afm.add( (short) 10,   "bom_revision",            "PROCESS_BOM",  (short) 4 );
        afm.add( (short) 6,    "category",                "PROCESS_BOM",  (short) 4 );
        afm.add( (short) 5,    "description",             "PROCESS_BOM",  (short) 4 );
        afm.add( (short) 12,   "produced_part_key",       "PROCESS_BOM",  (short) 2 );
        afm.add( (short) 7,    "creation_time",           "PROCESS_BOM",  (short) 6 );
        afm.add( (short) 8,    "last_modified_time",      "PROCESS_BOM",  (short) 6 );
        afm.add( (short) 4,    "site_num",                "PROCESS_BOM",  (short) 1 );
        afm.add( (short) 13,   "effectivity_start",       "PROCESS_BOM",  (short) 6 );
        afm.add( (short) 14,   "effectivity_end",         "PROCESS_BOM",  (short) 6 );
        afm.add( (short) 16,   "target_quantity",         "PROCESS_BOM",  (short) 10);
        afm.add( (short) 17,   "order_item_key",          "PROCESS_BOM",  (short) 2);

        return afm;
    }

    private static FilterAttributeMap createProcessOrderMap()
    {
        FilterAttributeMap  afm = new FilterAttributeMap();

        afm.add((short) 6,     "category",              "PROCESS_ORDER",  (short) 4);
        afm.add((short) 5,     "description",           "PROCESS_ORDER",  (short) 4);
        afm.add((short) 2,     "order_key",             "PROCESS_ORDER",  (short) 2);
        afm.add((short) 3,     "order_number",          "PROCESS_ORDER",  (short) 4);
        afm.add((short) 4,     "site_num",              "PROCESS_ORDER",  (short) 1);
        afm.add((short) 7,     "creation_time",         "PROCESS_ORDER",  (short) 6);
        afm.add((short) 8,     "last_modified_time",    "PROCESS_ORDER",  (short) 6);

        return afm;
    }

    private static FilterAttributeMap createProcessOrderItemMap()
    {
        FilterAttributeMap  afm = new FilterAttributeMap();

        afm.add((short) 6,     "category",                 "PROCESS_ORDER_ITEM",  (short) 4);
        afm.add((short) 5,     "description",              "PROCESS_ORDER_ITEM",  (short) 4);
        afm.add((short) 2,     "order_item_key",           "PROCESS_ORDER_ITEM",  (short) 2);
        afm.add((short) 8,     "last_modified_time",       "PROCESS_ORDER_ITEM",  (short) 6);
        afm.add((short) 9,     "order_key",                "PROCESS_ORDER_ITEM",  (short) 2);
        afm.add((short) 12,    "part_association_type",    "PROCESS_ORDER_ITEM",  (short) 1);
        afm.add((short) 10,    "part_number",              "PROCESS_ORDER_ITEM",  (short) 4);
        afm.add((short) 11,    "part_revision",            "PROCESS_ORDER_ITEM",  (short) 4);
        afm.add((short) 4,     "site_num",                 "PROCESS_ORDER_ITEM",  (short) 1);
        afm.add((short) 13,    "quantity",                 "PROCESS_ORDER_ITEM",  (short) 10);
        afm.add((short) 3,     "order_item_name",          "PROCESS_ORDER_ITEM",  (short) 4);

        return afm;
    }

    private static FilterAttributeMap createProcessBomItemMap()
    {
        FilterAttributeMap afm = new FilterAttributeMap();

        afm.add((short) 2,     "bom_item_key",                 "PROCESS_BOM_ITEM",  (short) 2);
        afm.add((short) 3,     "bom_item_name",                "PROCESS_BOM_ITEM",  (short) 4);
        afm.add((short) 6,     "category",                     "PROCESS_BOM_ITEM",  (short) 4);
        afm.add((short) 5,     "description",                  "PROCESS_BOM_ITEM",  (short) 4);
        afm.add((short) 8,     "last_modified_time",           "PROCESS_BOM_ITEM",  (short) 6);
        afm.add((short) 4,     "site_num",                     "PROCESS_BOM_ITEM",  (short) 1);
        afm.add((short) 10,    "part_number",                  "PROCESS_BOM_ITEM",  (short) 4);
        afm.add((short) 11,    "part_revision",                "PROCESS_BOM_ITEM",  (short) 4);
        afm.add((short) 12,    "bom_key",                      "PROCESS_BOM_ITEM",  (short) 2);
        afm.add((short) 13,    "processing_type",              "PROCESS_BOM_ITEM",  (short) 1);
        afm.add((short) 14,    "replacement_type",             "PROCESS_BOM_ITEM",  (short) 4);
        afm.add((short) 15,    "lower_boundary_quantity",      "PROCESS_BOM_ITEM",  (short) 10);
        afm.add((short) 16,    "quantity",                     "PROCESS_BOM_ITEM",  (short) 10);
        afm.add((short) 17,    "upper_boundary_quantity",      "PROCESS_BOM_ITEM",  (short) 10);

        return afm;
    }

    private static FilterAttributeMap createPersistentObjectMap()
    {
        FilterAttributeMap  afm = new FilterAttributeMap();
        afm.add((short) 2,     "object_key",               "DS_PERSISTENT_OBJECT",  (short) 2);
        afm.add((short) 3,     "object_name",              "DS_PERSISTENT_OBJECT",  (short) 4);
        afm.add((short) 8,     "site_id",                  "DS_PERSISTENT_OBJECT",  (short) 4);
        afm.add((short) 6,     "last_modified_time",       "DS_PERSISTENT_OBJECT",  (short) 6);
        afm.add((short) 7,     "class_name",               "DS_PERSISTENT_OBJECT",  (short) 4);

        return afm;
    }

    private static FilterAttributeMap createUserSequenceMap()
    {
        FilterAttributeMap afm = new FilterAttributeMap();

        afm.add((short) 2,     "user_seq_key",               "USER_SEQUENCE",  (short) 2);
        afm.add((short) 3,     "user_seq_name",              "USER_SEQUENCE",  (short) 4);
        afm.add((short) 5,     "description",                "USER_SEQUENCE",  (short) 4);
        afm.add((short) 4,     "site_num",                   "USER_SEQUENCE",  (short) 1);

        return afm;
    }

    private static FilterAttributeMap createTrackedObjectQueueHistoryMap()
    {
        FilterAttributeMap afm = new FilterAttributeMap();

        afm.add((short) 2,     "tobj_queue_history_key",   "TOBJ_QUEUE_HISTORY",  (short) 2);
        afm.add((short) 4,     "site_num",                 "TOBJ_QUEUE_HISTORY",  (short) 1);
        afm.add((short) 5,     "tobj_key",                 "TOBJ_QUEUE_HISTORY",  (short) 2);
        afm.add((short) 6,     "tobj_type",                "TOBJ_QUEUE_HISTORY",  (short) 4);
        afm.add((short) 7,     "begin_comment",            "TOBJ_QUEUE_HISTORY",  (short) 4);
        afm.add((short) 8,     "begin_time",               "TOBJ_QUEUE_HISTORY",  (short) 6);
        afm.add((short) 9,     "begin_user_name",          "TOBJ_QUEUE_HISTORY",  (short) 4);
        afm.add((short) 10,    "box_revision",             "TOBJ_QUEUE_HISTORY",  (short) 1);
        afm.add((short) 11,    "end_comment",              "TOBJ_QUEUE_HISTORY",  (short) 4);
        afm.add((short) 12,    "end_time",                 "TOBJ_QUEUE_HISTORY",  (short) 6);
        afm.add((short) 13,    "end_user_name",            "TOBJ_QUEUE_HISTORY",  (short) 4);
        afm.add((short) 14,    "tobj_queue_history_key",   "TOBJ_QUEUE_HISTORY",  (short) 2);
        afm.add((short) 15,    "pause_duration",           "TOBJ_QUEUE_HISTORY",  (short) 1);
        afm.add((short) 16,    "p_queue_name",             "TOBJ_QUEUE_HISTORY",  (short) 4);
        afm.add((short) 17,    "queue_name",               "TOBJ_QUEUE_HISTORY",  (short) 4);
        afm.add((short) 18,    "route_name",               "TOBJ_QUEUE_HISTORY",  (short) 4);

        return afm;
    }

}
