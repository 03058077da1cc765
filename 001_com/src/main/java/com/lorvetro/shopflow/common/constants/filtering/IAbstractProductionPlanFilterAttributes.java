/*
 * Uses the same names and numbers 5 to 7 as the consumption plan interface, with a count of 7.
 */
package com.lorvetro.shopflow.common.constants.filtering;

public interface IAbstractProductionPlanFilterAttributes extends IKeyedFilterAttributes {
    public static final short BOM_ITEM_KEY = 5;
    public static final short BOM_KEY = 6;
    public static final short ROUTE_STEP_KEY = 7;

    public static final short ABSTRACTPRODUCTIONPLAN_ATTRIBUTE_COUNT=7;
}
