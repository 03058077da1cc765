/*
 * Adds owner key, owner type and ENABLED as 9 to 11 past the categorical count.
 */
package com.lorvetro.shopflow.common.constants.filtering;

public interface IConnectionFilterAttributes extends ICategoricalFilterAttributes {
    public static final short OWNER_KEY = 9;
    public static final short OWNER_TYPE = 10;
    public static final short ENABLED = 11;
}
