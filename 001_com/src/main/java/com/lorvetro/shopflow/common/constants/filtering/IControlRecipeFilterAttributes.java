/*
 * Adds control recipe identifiers 9 to 15 past the categorical count of 8; the two owning keys
 * come first, and the produced part, target quantity and BOM key last.
 */
package com.lorvetro.shopflow.common.constants.filtering;

public interface IControlRecipeFilterAttributes extends ICategoricalFilterAttributes{
    public static final short MASTERRECIPE_KEY = 9;
    public static final short PROCESSORDERITEM_KEY = 10;
    public static final short OBJECT_TYPE = 11;
    public static final short SEQUENCE_COUNTER = 12;
    public static final short PRODUCED_PART_KEY = 13;
    public static final short TARGET_QUANTITY = 14;
    public static final short BOM_KEY = 15;
}
