/*
 * Adds only PARENT_KEY at 5, the same value the transition interface uses.
 */
package com.lorvetro.shopflow.common.constants.filtering;

public interface IActivitySetVariableFilterAttributes extends IKeyedFilterAttributes {
    public static final short PARENT_KEY = 5;
}
