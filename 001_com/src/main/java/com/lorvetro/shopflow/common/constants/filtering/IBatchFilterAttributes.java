/*
 * Adds batch identifiers 9 to 13, from part key through object type, just past the categorical
 * count of 8.
 */
package com.lorvetro.shopflow.common.constants.filtering;

public interface IBatchFilterAttributes extends ICategoricalFilterAttributes {
    public static final short PART_KEY = 9;
    public static final short EXPIRATION_TIME =  10;
    public static final short POTENCY =  11;
    public static final short QUANTITY =  12;
    public static final short OBJECT_TYPE =  13;
}
