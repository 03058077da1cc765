/*
 * Enforcement codes 0 and 2, the same numbers as ENFORCEMENT_NONE and ENFORCEMENT_ALL in
 * IRouteEnforcementTypes.
 */
package com.lorvetro.shopflow.common.constants;

public interface IResourceRouteEnforcementTypes
{
	public static final int ENFORCEMENT_NONE = 0;
    public static final int ENFORCEMENT_ALL = 2;
}
