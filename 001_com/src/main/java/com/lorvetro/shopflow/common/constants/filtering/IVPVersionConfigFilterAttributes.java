/*
 * Adds OBJECT_TYPE, with value 9, to the categorical filter keys.
 */
package com.lorvetro.shopflow.common.constants.filtering;

/** IVPVersionConfigFilterAttributes */
public interface IVPVersionConfigFilterAttributes extends ICategoricalFilterAttributes {

  short OBJECT_TYPE = 9;
}
