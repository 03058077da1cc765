/*
 * Adds TYPE at 9 and CLASS_NAME at 10 past the categorical count.
 */
package com.lorvetro.shopflow.common.constants.filtering;

public interface IAddOnFilterAttributes extends ICategoricalFilterAttributes {
    public static final short TYPE = 9;
    public static final short CLASS_NAME = 10;
}
