/*
 * Numbers access privilege group attributes 2 to 4, directly after UDA, which
 * IBaseFilterAttributes sets to 1.
 */
package com.lorvetro.shopflow.common.constants.filtering;

public interface IAccessPrivilegeGroupFilterAttributes extends IBaseFilterAttributes {
    public static final short ACCESS_PRIVILEGE_KEY = 2;
    public static final short GROUP_KEY = 3;
    public static final short GROUP_TYPE = 4;
}
