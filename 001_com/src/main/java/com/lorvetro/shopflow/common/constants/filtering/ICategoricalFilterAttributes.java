/*
 * Adds description, category, creation and last-modified identifiers 5 to 8 above the keyed set;
 * CATEGORICAL_ATTRIBUTE_COUNT equals 8, and most interfaces extending it begin at 9.
 */
package com.lorvetro.shopflow.common.constants.filtering;

public interface ICategoricalFilterAttributes extends IKeyedFilterAttributes {
    public static final short DESCRIPTION = 5;
    public static final short CATEGORY = 6;
    public static final short CREATIONTIME = 7;
    public static final short LASTMODIFIEDTIME = 8;

    public static final short CATEGORICAL_ATTRIBUTE_COUNT = 8;

}
