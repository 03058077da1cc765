/*
 * Keys 2 through 6 for user-group-user rows. APP_USER_GROUP_LIST_KEY is declared first but holds
 * the highest value.
 */
package com.lorvetro.shopflow.common.constants.filtering;

/** IUserGroupUserFilterAttributes */
public interface IUserGroupUserFilterAttributes extends IBaseFilterAttributes {

  short APP_USER_GROUP_LIST_KEY = 6;
  short SITE_NUM = 2;
  short USER_KEY = 3;
  short GROUP_KEY = 4;
  short ROLE = 5;
}
