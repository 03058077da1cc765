package com.lorvetro.shopflow.common.constants.filtering;

/**
 * ITestDefinitionFilterAttributes
 *
 * <p>attribute keys for filtering and sorting test definitions
 */
public interface ITestDefinitionFilterAttributes extends ICategoricalFilterAttributes {

  /**
   * Keys continue after the inherited categorical keys, so this set starts at 9.
   */
  short TEST_RESULT_CODE_LIST_KEY = 9;
  short DEFECT_CODE_LIST_KEY = 10;
  short REPAIR_CODE_LIST_KEY = 11;
}
