/*
 * Short codes 0 to 3 for BOM item processing roles: input, optional, output and intermediate.
 */
package com.lorvetro.shopflow.common.constants;

public interface IBomItemProcessingTypes
{
    public static final short INPUT             =   0;
    public static final short OPTIONAL          =   1;
    public static final short OUTPUT            =   2;
    public static final short INTERMEDIATE      =   3;
}
