/*
 * Adds identifiers 9 to 11 just past CATEGORICAL_ATTRIBUTE_COUNT, which is 8.
 */
package com.lorvetro.shopflow.common.constants.filtering;

public interface IATDefinitionFilterAttributes extends ICategoricalFilterAttributes {
    public static final short TYPE = 9;
    public static final short DATA_MANAGEMENT_TYPE = 10;
    public static final short PARENT_KEY = 11;
}
