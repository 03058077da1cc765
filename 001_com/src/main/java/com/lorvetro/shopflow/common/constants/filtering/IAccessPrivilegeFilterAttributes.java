/*
 * Adds effectivity start and end time identifiers 9 and 10 past the categorical count of 8.
 */
package com.lorvetro.shopflow.common.constants.filtering;

public interface IAccessPrivilegeFilterAttributes extends ICategoricalFilterAttributes {
    public static final short EFFECTIVITYSTARTTIME = 9;
    public static final short EFFECTIVITYENDTIME = 10;
}
