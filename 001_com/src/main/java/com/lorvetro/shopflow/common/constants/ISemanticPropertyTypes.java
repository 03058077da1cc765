/*
 * Short codes 1 to 3 for semantic property types: action, permission and value.
 */
package com.lorvetro.shopflow.common.constants;

public interface ISemanticPropertyTypes 
{
    public static final short TYPE_ACTION = 1;
    public static final short TYPE_PERMISSION = 2;
    public static final short TYPE_VALUE = 3;
}
