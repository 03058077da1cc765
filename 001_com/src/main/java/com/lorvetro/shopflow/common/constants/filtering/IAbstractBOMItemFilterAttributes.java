/*
 * Adds BOM item identifiers 9 to 12 past the categorical count of 8, and
 * ABSTRACTBOMITEM_ATTRIBUTE_COUNT holds the highest, 12.
 */
package com.lorvetro.shopflow.common.constants.filtering;

public interface IAbstractBOMItemFilterAttributes  extends ICategoricalFilterAttributes {
    public static final short QUANTITY = 9;
    public static final short PART_NUMBER = 10;
    public static final short PART_REVISION = 11;
    public static final short BOM_KEY = 12;

    public static final short ABSTRACTBOMITEM_ATTRIBUTE_COUNT =12;

}
