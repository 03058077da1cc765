/*
 * Adds the unit-of-measure keys TYPE, SYSTEM and SYSTEM_DEFINED, with values 10 through 12.
 */
package com.lorvetro.shopflow.common.constants.filtering;

/** IUnitOfMeasureFilterAttributes */
public interface IUnitOfMeasureFilterAttributes extends ICategoricalFilterAttributes {

  short TYPE = 10;
  short SYSTEM = 11;
  short SYSTEM_DEFINED = 12;
}
