/*
 * Adds UDA value list identifiers 9 to 17 past the categorical count of 8; string and int values
 * take 12 and 13, while decimal and measured values follow the object key and type at 16 and 17.
 */
package com.lorvetro.shopflow.common.constants.filtering;

public interface IDUDAValueListFilterAttributes extends ICategoricalFilterAttributes {
    public static final short UDA_VALUE_LIST_OWNER_TYPE     = 9;
    public static final short UDA_VALUE_LIST_COLUMN_NAME    = 10;
    public static final short UDA_VALUE_LIST_LIST_TYPE      = 11;
    public static final short UDA_VALUE_LIST_STRING_VALUE   = 12;
    public static final short UDA_VALUE_LIST_INT_VALUE      = 13;
    public static final short UDA_VALUE_LIST_OBJECT_KEY     = 14;
    public static final short UDA_VALUE_LIST_OBJECT_TYPE    = 15;
    public static final short UDA_VALUE_LIST_DECIMAL_VALUE  = 16;
    public static final short UDA_VALUE_LIST_MEASURED_VALUE = 17;

}
