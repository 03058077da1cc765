/*
 * Adds bean name, name space, category and message pack identifiers as 10 to 13 on top of the
 * categorical set.
 */
package com.lorvetro.shopflow.common.constants.filtering;

public interface IDataDictionaryClassFilterAttributes extends ICategoricalFilterAttributes {
    public static final short BEAN_NAME = 10;
    public static final short NAME_SPACE = 11;
    public static final short CATEGORY_ID = 12;
    public static final short MESSAGE_PACK_ID = 13;
}
