/*
 * Short codes for part association: soft is 0 and hard is 1.
 */
package com.lorvetro.shopflow.common.constants;

public interface IBomItemPartAssociationTypes
{
    public static final short SOFT =   0;
    public static final short HARD =   1;
}
