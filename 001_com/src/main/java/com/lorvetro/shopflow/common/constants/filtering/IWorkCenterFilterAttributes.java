/*
 * Work center keys numbered 19 through 25, covering production line, location, work schedule,
 * capacity and sublot access type.
 */
package com.lorvetro.shopflow.common.constants.filtering;

/** IWorkCenterFilterAttributes */
public interface IWorkCenterFilterAttributes extends IAbstractResourceFilterAttributes {

  short PRODUCTIONLINE_KEY = 19;
  short LOCATION_KEY = 20;
  short LOCATION_NAME = 21;
  short WORK_SCHEDULE_KEY = 22;
  short WORK_SCHEDULE_NAME = 23;
  short CAPACITY = 24;
  short SUBLOT_ACCESS_TYPE = 25;
}
