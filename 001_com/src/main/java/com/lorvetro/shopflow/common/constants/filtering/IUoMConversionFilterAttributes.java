/*
 * Adds one key, TARGET_SYMBOL with value 9, to the categorical filter keys.
 */
package com.lorvetro.shopflow.common.constants.filtering;

/** IUoMConversionFilterAttributes */
public interface IUoMConversionFilterAttributes extends ICategoricalFilterAttributes {

  short TARGET_SYMBOL = 9;
}
