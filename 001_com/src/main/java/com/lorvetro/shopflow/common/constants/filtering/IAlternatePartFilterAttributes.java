/*
 * Numbers alternate part attributes 5 to 8 above the keyed set: parent key and type, then part
 * number and revision.
 */
package com.lorvetro.shopflow.common.constants.filtering;

public interface IAlternatePartFilterAttributes extends IKeyedFilterAttributes {
    public static final short PARENT_KEY = 5;
    public static final short PARENT_TYPE = 6;
    public static final short PART_NUMBER = 7;
    public static final short PART_REVISION = 8;
}
