/*
 * Keys 2 through 4 that relate a work schedule to a shift, with the site number first.
 */
package com.lorvetro.shopflow.common.constants.filtering;

/** IWorkScheduleShiftRelationFilterAttributes */
public interface IWorkScheduleShiftRelationFilterAttributes extends IBaseFilterAttributes {

  short SITE_NUM = 2;
  short WORK_SCHEDULE_KEY = 3;
  short SHIFT_KEY = 4;
}
