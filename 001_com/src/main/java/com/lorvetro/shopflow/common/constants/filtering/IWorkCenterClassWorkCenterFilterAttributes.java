/*
 * Keys 2 through 5 that link a work center class to a work center. The link's own key is declared
 * first but holds 5.
 */
package com.lorvetro.shopflow.common.constants.filtering;

/** IWorkCenterClassWorkCenterFilterAttributes */
public interface IWorkCenterClassWorkCenterFilterAttributes extends IBaseFilterAttributes {

  short WORKCENTER_CLASS_WORKCENTER_KEY = 5;
  short SITE_NUM = 2;
  short WORKCENTER_CLASS_KEY = 3;
  short WORKCENTER_KEY = 4;
}
