/*
 * Unit keys extend ITrackableFilterAttributes and start at 37, one past its
 * TRACKABLE_ATTRIBUTE_COUNT of 36. They run from 37 through 53, so none shares a value with a
 * trackable key.
 */
package com.lorvetro.shopflow.common.constants.filtering;

/** IUnitFilterAttributes */
public interface IUnitFilterAttributes extends ITrackableFilterAttributes {

  short SERIAL_NUMBER = 37;
  short FINISHED_TIME = 38;
  short LOT_KEY = 39;
  short LIFECYCLE = 40;
  short ORDER_ITEM_KEY = 41;
  short ORDER_KEY = 42;
  short ORIGINAL_UNIT_KEY = 43;
  short ORIGINAL_UNIT_SITE_NUMBER = 44;
  short PARENT_UNIT_KEY = 45;
  short PART_NUMBER = 46;
  short PART_REVISION = 47;
  short PRESERIALIZED_LOT_KEY = 48;
  short PRIORITY = 49;
  short SHIPPED_TIME = 50;
  short STAND_ALONE = 51;
  short REVIVED_COUNT = 52;
  short OLD_LIFECYCLE = 53;
}
