/*
 * Keys 5 through 9 for filtering and sorting test results, added to the keys of
 * IKeyedFilterAttributes.
 */
package com.lorvetro.shopflow.common.constants.filtering;

/** ITestResultFilterAttributes */
public interface ITestResultFilterAttributes extends IKeyedFilterAttributes {

  short TEST_INSTANCE_KEY = 5;
  short TEST_RESULT_CODE = 6;
  short TEST_RESULT_COMMENT = 7;
  short CREATION_TIME = 8;
  short LAST_MODIFIED_TIME = 9;
}
