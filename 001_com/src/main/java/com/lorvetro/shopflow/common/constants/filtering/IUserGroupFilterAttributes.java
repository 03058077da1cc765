/*
 * Group keys 9 through 12: display name, enabled flag, privilege and shift.
 */
package com.lorvetro.shopflow.common.constants.filtering;

/** IUserGroupFilterAttributes */
public interface IUserGroupFilterAttributes extends ICategoricalFilterAttributes {

  short DISPLAY_NAME = 9;
  short ENABLED = 10;
  short PRIVILEGE = 11;
  short SHIFT_KEY = 12;
}
