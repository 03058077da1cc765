/*
 * Keys for filtering and sorting tracked-object step history, numbered 5 through 24 after those of
 * IKeyedFilterAttributes.
 */
package com.lorvetro.shopflow.common.constants.filtering;

/** ITrackedObjectStepHistoryFilterAttributes */
public interface ITrackedObjectStepHistoryFilterAttributes extends IKeyedFilterAttributes {

  short TRACKED_OBJECT_KEY = 5;
  short TRACKED_OBJECT_TYPE = 6;
  short BOX_REVISION = 7;
  short COMPLETE_COMMENT = 8;
  short COMPLETE_COUNT = 9;
  short COMPLETE_PAUSE_DURATION = 10;
  short COMPLETE_QUANTITY = 11;
  short COMPLETE_REASON = 12;
  short COMPLETE_TIME = 13;
  short COMPLETE_USER_NAME = 14;
  short OPERATION_NAME = 15;
  short PRODUCTION_LINE_NAME = 16;
  short ROUTE_NAME = 17;
  short ROUTE_STEP_NAME = 18;
  /**
   * The start fields match the complete fields for comment, count, pause duration, time and user
   * name, but only completion also has quantity and reason.
   */
  short START_COMMENT = 19;
  short START_COUNT = 20;
  short START_PAUSE_DURATION = 21;
  short START_TIME = 22;
  short START_USER_NAME = 23;
  short WORK_CENTER_NAME = 24;
}
