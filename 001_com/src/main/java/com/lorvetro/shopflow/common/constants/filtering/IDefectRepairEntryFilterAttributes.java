/*
 * Adds defect and repair entry identifiers 5 to 23 on the keyed set, ending with REPAIRED and the
 * two timestamps.
 */
package com.lorvetro.shopflow.common.constants.filtering;

public interface IDefectRepairEntryFilterAttributes extends IKeyedFilterAttributes {
    public static final short TEST_INSTANCE_KEY = 5;
    public static final short DEFECT_CODE = 6;
    public static final short DEFECT_COMMENT = 7;
    public static final short DEFECT_USER_NAME = 8;
    public static final short DEFECT_ROUTE_NAME = 9;
    public static final short DEFECT_ROUTE_STEP_NAME = 10;
    public static final short DEFECT_OP_NAME = 11;
    public static final short DEFECT_LOCATION = 12;
    public static final short DEFECT_SUB_LOCATION = 13;
    /**
     * Repair fields 14 to 20 follow the defect order without a sub-location, so each is its defect
     * value plus 8, like codes 6 and 14 or locations 12 and 20.
     */
    public static final short REPAIR_CODE = 14;
    public static final short REPAIR_COMMENT = 15;
    public static final short REPAIR_USER_NAME = 16;
    public static final short REPAIR_ROUTE_NAME = 17;
    public static final short REPAIR_ROUTE_STEP_NAME = 18;
    public static final short REPAIR_OP_NAME = 19;
    public static final short REPAIR_LOCATION = 20;
    public static final short REPAIRED = 21;
    public static final short CREATION_TIME = 22;
    public static final short LAST_MODIFIED_TIME = 23;
}
