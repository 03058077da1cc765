/*
 * Attribute keys for filtering and sorting test instances, as short constants numbered 9 through
 * 27, added to the keys inherited from ICategoricalFilterAttributes. As interface fields they are
 * compile-time constants, so callers build their values in and must be recompiled after any value
 * changes.
 */
package com.lorvetro.shopflow.common.constants.filtering;

/**
 * ITestInstanceFilterAttributes
 *
 * <p>attribute keys for filtering and sorting test instances
 */
public interface ITestInstanceFilterAttributes extends ICategoricalFilterAttributes {

  short USER_NAME = 9;
  short ROUTE_NAME = 10;
  short LOCATION_NAME = 11;
  short ROUTE_STEP_NAME = 12;
  short OPERATION_NAME = 13;
  short OBJECT_KEY = 14;
  short TEST_PASSED = 15;
  short TEST_VALID = 16;
  short OBJECT_NAME = 17;
  short OBJECT_TYPE = 18;
  short TEST_END_TIME = 19;
  short TEST_START_TIME = 20;
  short TEST_DEFINITION_KEY = 21;
  short COMMENT = 22;
  short TRACKED_OBJECT_HISTORY_KEY = 23;
  short PRODUCTION_LINE_NAME = 24;
  short TEST_EQUIPMENT_KEY = 25;
  short COMPLETE_COUNT = 26;
  short PASS_COUNT = 27;
}
