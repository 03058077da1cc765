/*
 * String names for the three BOM kinds: standard, work order and kitting.
 */
package com.lorvetro.shopflow.common.constants;

public interface IBomTypes
{
	public static final String STANDARD     = "Standard";
	public static final String WORKORDER    = "WorkOrder";
	public static final String KITTING      = "Kitting";
}
