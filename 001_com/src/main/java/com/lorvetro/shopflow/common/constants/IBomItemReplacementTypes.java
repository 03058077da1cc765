/*
 * Short codes for BOM item replacement: all-or-none is 0 and mixed is 1.
 */
package com.lorvetro.shopflow.common.constants;

public interface IBomItemReplacementTypes
{
	public static final short ALL_OR_NONE = 0;
	public static final short MIXED = 1;
}
