/*
 * Adds only PARENT_KEY, at 5, to the keyed identifiers.
 */
package com.lorvetro.shopflow.common.constants.filtering;

public interface IActivitySetTransitionFilterAttributes extends IKeyedFilterAttributes {
    public static final short PARENT_KEY = 5;
}
