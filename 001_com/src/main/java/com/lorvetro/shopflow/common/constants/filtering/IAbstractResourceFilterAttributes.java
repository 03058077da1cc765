/*
 * Adds resource identifiers 9 to 16 past the categorical count of 8, running from priority, status
 * and state through the route, step and condition names.
 */
package com.lorvetro.shopflow.common.constants.filtering;

public interface IAbstractResourceFilterAttributes extends ICategoricalFilterAttributes {
    public static final short PRIORITY = 9;
    public static final short STATUS = 10;
    public static final short STATE = 11;
    public static final short STARTTIME = 12;
    public static final short COMPLETETIME = 13;
    public static final short RESOURCEROUTE_NAME = 14;
    public static final short RESOURCESTEP_NAME = 15;
    public static final short RESOURCECONDITION_NAME = 16;

    /**
     * RESOURCE_ATTRIBUTE_COUNT is 18 rather than the highest value here, and
     * IEquipmentFilterAttributes begins its own identifiers at 19.
     */
    public static final short RESOURCE_ATTRIBUTE_COUNT = 18;

}
