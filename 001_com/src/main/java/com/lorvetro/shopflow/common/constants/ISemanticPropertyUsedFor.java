/*
 * Short codes for what a semantic property is used for. Code 3 covers both state and transition.
 */
package com.lorvetro.shopflow.common.constants;

public interface ISemanticPropertyUsedFor
{
    public static final short USED_FOR_STATE = 1;
    public static final short USED_FOR_TRANSITION = 2;
    public static final short USED_FOR_BOTH = 3;
}
