/*
 * Adds BOM identifiers 9 to 11 past the categorical count of 8, and ABSTRACTBOM_ATTRIBUTE_COUNT
 * repeats the highest, 11.
 */
package com.lorvetro.shopflow.common.constants.filtering;

public interface IAbstractBOMFilterAttributes extends ICategoricalFilterAttributes {
    public static final short BOM_NAME    = 9;
    public static final short REVISION    = 10;
    public static final short TYPE        = 11;

    public static final short ABSTRACTBOM_ATTRIBUTE_COUNT = 11;

}
