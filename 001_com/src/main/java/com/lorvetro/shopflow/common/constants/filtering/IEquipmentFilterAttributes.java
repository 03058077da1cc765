/*
 * Adds equipment identifiers 19 to 31, one past RESOURCE_ATTRIBUTE_COUNT of 18, so they stay clear
 * of the inherited resource identifiers 9 to 16.
 */
package com.lorvetro.shopflow.common.constants.filtering;

public interface IEquipmentFilterAttributes extends IAbstractResourceFilterAttributes {
    public static final short TOOL                       = 19;
    public static final short WORKCENTER_KEY             = 20;
    public static final short PRODUCTIONLINE_KEY         = 21;
    public static final short LOCATION_KEY               = 22;
    public static final short LOCATION_NAME              = 23;
    /**
     * The four validity identifiers take 24 to 27, between the location pair and the work schedule
     * pair.
     */
    public static final short VALIDITY_START_TIME        = 24;
    public static final short VALIDITY_END_TIME          = 25;
    public static final short VALIDITY_FIRST_VPVERSION_LEVEL    = 26;
    public static final short VALIDITY_VPVERSION_STRING  = 27;
    public static final short WORK_SCHEDULE_KEY          = 28;
    public static final short WORK_SCHEDULE_NAME         = 29;
    public static final short CAPACITY                   = 30;
    public static final short SUBLOT_ACCESS_TYPE         = 31;
}
