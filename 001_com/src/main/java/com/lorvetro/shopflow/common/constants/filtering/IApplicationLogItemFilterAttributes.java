/*
 * Adds application key at 9 and parent key at 10 past the categorical count.
 */
package com.lorvetro.shopflow.common.constants.filtering;

public interface IApplicationLogItemFilterAttributes extends ICategoricalFilterAttributes {
    public static final short APPLICATION_KEY = 9;
    public static final short PARENT_KEY = 10;
}
