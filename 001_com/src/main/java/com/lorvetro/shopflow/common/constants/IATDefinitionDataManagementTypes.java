/*
 * Short codes 0 to 2 for how AT definition data is kept: purgeable, static or exportable.
 */
package com.lorvetro.shopflow.common.constants;

public interface IATDefinitionDataManagementTypes
{
    public static final short TYPE_PURGEABLE  = 0;
    public static final short TYPE_STATIC     = 1;
    public static final short TYPE_EXPORTABLE = 2;
}
