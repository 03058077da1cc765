/*
 * Work order keys numbered 9 through 28 for filtering and sorting, stored as short constants that
 * callers build in at compile time.
 */
package com.lorvetro.shopflow.common.constants.filtering;

/** IWorkOrderFilterAttributes */
public interface IWorkOrderFilterAttributes extends ICategoricalFilterAttributes {

  short CONTACT_PERSON = 9;
  short CUSTOMER = 10;
  short CLOSED_TIME = 11;
  short COMMENT = 12;
  short ENTERED_TIME = 13; // aka Creation Time
  short FINISHED_TIME = 14;
  short INST_LIST_KEY = 15;
  short NOTE_KEY = 16;
  short ORDER_CLOSE_TYPE = 17;
  short ORDER_STATE = 18;
  short PROMISED_TIME = 19;
  short SHIPPED_TIME = 20;
  short SHIPPING_METHOD = 21;
  short STATUS = 22;
  short STATE = 23;
  short TOBJ_STATUS_KEY = 24;

  /**
   * The account keys take 25 through 28 here but 28 through 31 in IWorkOrderItemFilterAttributes,
   * so the same name has a different value in each interface.
   */
  short BILL_ACCOUNT_KEY = 25;
  short BUILD_ACCOUNT_KEY = 26;
  short SHIP_ACCOUNT_KEY = 27;
  short USER_ACCOUNT_0 = 28;
}
