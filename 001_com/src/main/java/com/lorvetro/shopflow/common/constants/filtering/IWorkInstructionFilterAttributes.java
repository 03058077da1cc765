/*
 * Work instruction keys 9 through 12, each describing validity by start time, end time, first
 * VPVERSION level or VPVERSION string.
 */
package com.lorvetro.shopflow.common.constants.filtering;

/** IWorkInstructionFilterAttributes */
public interface IWorkInstructionFilterAttributes extends ICategoricalFilterAttributes {

  short VALIDITY_START_TIME = 9;
  short VALIDITY_END_TIME = 10;
  short VALIDITY_FIRST_VPVERSION_LEVEL = 11;
  short VALIDITY_VPVERSION_STRING = 12;
}
