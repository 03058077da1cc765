/*
 * Adds activity set effectivity start, end and revision identifiers 9 to 11 past the categorical
 * count of 8.
 */
package com.lorvetro.shopflow.common.constants.filtering;

public interface IActivitySetFilterAttributes extends ICategoricalFilterAttributes {
    public static final short EFFECTIVITY_START_TIME = 9;
    public static final short EFFECTIVITY_END_TIME = 10;
    public static final short REVISION = 11;
}
