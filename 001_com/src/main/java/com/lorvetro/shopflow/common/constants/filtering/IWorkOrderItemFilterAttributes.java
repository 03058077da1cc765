/*
 * Work order item keys numbered 5 through 31 after those of IKeyedFilterAttributes, covering BOM,
 * part, planned times, line and route, quantities, state and status.
 */
package com.lorvetro.shopflow.common.constants.filtering;

/** IWorkOrderItemFilterAttributes */
public interface IWorkOrderItemFilterAttributes extends IKeyedFilterAttributes {

  short BOM_NAME = 5;
  short BOM_REVISION = 6;
  short CREATION_TIME = 7; // aka Entered Time
  short FINISHED_TIME = 8;
  short LAST_MODIFIED_TIME = 9;
  short NOTE_KEY = 10;
  short ORDER_KEY = 11;
  short ORDER_STATE = 12;
  short PART_NUMBER = 13;
  short PART_REVISION = 14;
  short PLANNED_FINISH_TIME = 15;
  short PLANNED_LINE = 16;
  short PLANNED_ROUTE = 17;
  short PLANNED_START_TIME = 18;
  /**
   * Five quantity keys, 19 through 23, filter ordered, in-progress, finished, closed and shipped
   * quantities separately.
   */
  short QUANTITY_CLOSED = 19;
  short QUANTITY_FINISHED = 20;
  short QUANTITY_IN_PROGRESS = 21;
  short QUANTITY_ORDERED = 22;
  short QUANTITY_SHIPPED = 23;
  short SHIPPED_TIME = 24;
  short STATE = 25;
  short STATUS = 26;
  short TOBJ_STATUS_KEY = 27;

  /**
   * The account keys follow TOBJ_STATUS_KEY as 28 through 31, three higher than the matching keys
   * in IWorkOrderFilterAttributes.
   */
  short BILL_ACCOUNT_KEY = 28;
  short BUILD_ACCOUNT_KEY = 29;
  short SHIP_ACCOUNT_KEY = 30;
  short USER_ACCOUNT_0 = 31;
}
