/*
 * Keys for filtering and sorting tracked-object queue history, numbered 5 through 18 after those
 * of IKeyedFilterAttributes. Begin and end fields come in matching sets of comment, time and user
 * name.
 */
package com.lorvetro.shopflow.common.constants.filtering;

/** ITrackedObjectQueueHistoryFilterAttributes */
public interface ITrackedObjectQueueHistoryFilterAttributes extends IKeyedFilterAttributes {

  short TRACKED_OBJECT_KEY = 5;
  short TRACKED_OBJECT_TYPE = 6;
  short BEGIN_COMMENT = 7;
  short BEGIN_TIME = 8;
  short BEGIN_USER_NAME = 9;
  short BOX_REVISION = 10;
  short END_COMMENT = 11;
  short END_TIME = 12;
  short END_USER_NAME = 13;
  short PAUSE_DURATION = 14;
  short PRODUCTION_LINE_NAME = 15;
  short PRODUCTION_QUEUE_NAME = 16;
  short QUEUE_NAME = 17;
  short ROUTE_NAME = 18;
}
