/*
 * Adds step identifiers 5 to 7 for the hold and image keys, above the keyed set.
 */
package com.lorvetro.shopflow.common.constants.filtering;

public interface IActivitySetStepFilterAttributes extends IKeyedFilterAttributes {
    public static final short HOLD_ADDON_KEY = 5;
    public static final short HOLD_ACTIVITY_SET_KEY = 6;
    public static final short IMAGE_KEY = 7;
}
