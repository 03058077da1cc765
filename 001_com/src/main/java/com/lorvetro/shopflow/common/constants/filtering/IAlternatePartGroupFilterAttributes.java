/*
 * Numbers the parent key and parent type as 5 and 6, above the keyed set.
 */
package com.lorvetro.shopflow.common.constants.filtering;

public interface IAlternatePartGroupFilterAttributes extends IKeyedFilterAttributes {
    public static final short PARENT_KEY = 5;
    public static final short PARENT_TYPE = 6;
}
