/*
 * Gives alternate BOM item attributes identifiers 5 to 8 and records the highest one, 8, as
 * ABSTRACTALTERNATEBOMITEM_ATTRIBUTE_COUNT.
 */
package com.lorvetro.shopflow.common.constants.filtering;

public interface IAbstractAlternateBomItemFilterAttributes extends IKeyedFilterAttributes {
    public static final short BOM_ITEM_KEY = 5;
    public static final short BOM_KEY = 6;
    public static final short PART_NUMBER = 7;
    public static final short PART_REVISION = 8;

    public static final short ABSTRACTALTERNATEBOMITEM_ATTRIBUTE_COUNT = 8;

}
