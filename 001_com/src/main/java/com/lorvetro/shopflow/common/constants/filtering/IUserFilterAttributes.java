/*
 * User keys numbered 9 through 27, covering names, password settings, expiration, login counts,
 * email, security and shift.
 */
package com.lorvetro.shopflow.common.constants.filtering;

/** IUserFilterAttributes */
public interface IUserFilterAttributes extends ICategoricalFilterAttributes {

  short FIRST_NAME = 9;
  short LAST_NAME = 10;
  short PASSWORD_MODIFIABLE = 11;
  short STATUS = 12;
  short STATUS_CHANGE_TIME = 13;
  short PASSWORD = 14;
  short INITIAL_FORM_KEY = 15;
  short IMAGE_KEY = 16;
  short NOTE_KEY = 17;
  short USER_EXPIRATION = 18;
  short PASSWORD_EXPIRATION = 19;
  short PASSWORD_DURATION = 20;
  short PASSWORD_HISTORY = 21;
  short LOGIN_COUNT = 22;
  short EMAIL = 23;
  short SECURITY_MASK = 24;
  short FAILED_LOGIN_ATTEMPT_COUNT = 25;
  short SECURITY_REALM = 26;
  /**
   * SHIFT_KEY is 27 here, while IUserGroupFilterAttributes gives its SHIFT_KEY the value 12.
   */
  short SHIFT_KEY = 27;
}
