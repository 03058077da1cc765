/*
 * Short codes for whether a BOM item's maximum percent is enforced.
 */
package com.lorvetro.shopflow.common.constants;

public interface IBomItemMaxPercentEnforcementTypes
{
	public static final short NONE = 0;
	public static final short DISALLOW_OVER_REPLACEMENT = 1;
}
