/*
 * Pairs four box type codes, 0 to 3, with display strings through matching suffixes, such as
 * BOX_TYPE_REUSABLE (2) and "Reusable". Multi-word strings are joined with no space, as in
 * "TrackedReusable".
 */
package com.lorvetro.shopflow.common.constants;

public interface IBoxTypes
{
    public static final short   BOX_TYPE_NORMAL          = 0;
    public static final short   BOX_TYPE_GROUP           = 1;
    public static final short   BOX_TYPE_REUSABLE        = 2;
    public static final short   BOX_TYPE_TRACKED_REUSABLE = 3;

    public static final String  BOX_TYPE_STR_NORMAL           = "Normal";
    public static final String  BOX_TYPE_STR_GROUP            = "Group";
    public static final String  BOX_TYPE_STR_REUSABLE         = "Reusable";
    public static final String  BOX_TYPE_STR_TRACKED_REUSABLE = "TrackedReusable";
}
