/*
 * Integer route enforcement codes 0 to 2: none, complete and all.
 */
package com.lorvetro.shopflow.common.constants;

public interface IRouteEnforcementTypes
{
	public static final int ENFORCEMENT_NONE = 0;
	public static final int ENFORCEMENT_COMPLETE = 1;
	public static final int ENFORCEMENT_ALL = 2;
}
