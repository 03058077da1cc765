/*
 * Attribute keys for filtering and sorting trackable objects, numbered 9 through 36 with no gaps
 * or repeats. Each key is a short constant that callers build in at compile time.
 */
package com.lorvetro.shopflow.common.constants.filtering;

/**
 * ITrackableFilterAttributes
 *
 * <p>attributes for sorting and filtering trackable objects
 */
public interface ITrackableFilterAttributes extends ICategoricalFilterAttributes {

  short BILL_ACCOUNT_KEY = 9;
  short BUILD_ACCOUNT_KEY = 10;
  short SHIP_ACCOUNT_KEY = 11;
  short USER_ACCOUNT_KEY = 12;
  short CONTAINER_NAME = 13;
  short CONTAINER_TYPE = 14;
  short LOCATION_NAME = 15;
  short ROUTE_OPERATION_KEY = 16;
  short ROUTE_OPERATION_NAME = 17;
  short PRODUCTION_LINE_KEY = 18;
  short PRODUCTION_LINE_NAME = 19;
  short PRODUCTION_QUEUE_KEY = 20;
  short PRODUCTION_QUEUE_NAME = 21;
  short ROUTE_QUEUE_KEY = 22;
  short ROUTE_QUEUE_NAME = 23;
  short ROUTE_KEY = 24;
  short ROUTE_NAME = 25;
  short ROUTE_STEP_KEY = 26;
  short ROUTE_STEP_NAME = 27;
  short STATE = 28;
  short STATUS = 29;
  short STEP_COMPLETE_TIME = 30;
  short STEP_START_TIME = 31;
  short TBOM_KEY = 32;
  short TRACKED_OBJECT_STATUS_KEY = 33;
  short WORK_CENTER_KEY = 34;
  short WORK_CENTER_NAME = 35;
  /**
   * CONTAINER_KEY holds 36, the highest value here, and TRACKABLE_ATTRIBUTE_COUNT below copies it.
   * IUnitFilterAttributes starts at 37, so a new key here given 37 would share its value with
   * SERIAL_NUMBER there.
   */
  short CONTAINER_KEY = 36;

  // This is the last predefined attribute key.
  short TRACKABLE_ATTRIBUTE_COUNT = CONTAINER_KEY;
}
