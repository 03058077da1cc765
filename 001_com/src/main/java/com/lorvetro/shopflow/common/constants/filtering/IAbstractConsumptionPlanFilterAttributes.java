/*
 * Numbers consumption plan attributes 5 to 7 above the keyed set and stores the highest, 7, as the
 * count.
 */
package com.lorvetro.shopflow.common.constants.filtering;

public interface IAbstractConsumptionPlanFilterAttributes extends IKeyedFilterAttributes {
    public static final short BOM_ITEM_KEY = 5;
    public static final short BOM_KEY = 6;
    public static final short ROUTE_STEP_KEY = 7;

    public static final short ABSTRACTCONSUMPTIONPLAN_ATTRIBUTE_COUNT = 7;

}
