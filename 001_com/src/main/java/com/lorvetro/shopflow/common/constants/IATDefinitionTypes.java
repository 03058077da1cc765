/*
 * Gives each of the three AT definition kinds a short code, 1 to 3, and a display string. The code
 * and the string are paired only by the matching suffix, as in TYPE_PARENT and TYPE_STR_PARENT.
 */
package com.lorvetro.shopflow.common.constants;

public interface IATDefinitionTypes
{
    public static final short   TYPE_DEPENDENT    = 1;
    public static final short   TYPE_PARENT       = 2;
    public static final short   TYPE_STANDALONE    = 3;

    public static final String  TYPE_STR_DEPENDENT  = "Dependent";
    public static final String  TYPE_STR_PARENT      = "Parent";
    public static final String  TYPE_STR_STANDALONE  = "Standalone";
}
