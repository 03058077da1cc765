/*
 * Adds location key, location name and work schedule key as 9 to 11 past the categorical count.
 */
package com.lorvetro.shopflow.common.constants.filtering;

public interface IAreaFilterAttributes extends ICategoricalFilterAttributes {
    public static final short LOCATION_KEY = 9;
    public static final short LOCATION_NAME = 10;
    public static final short WORK_SCHEDULE_KEY = 11;
}
