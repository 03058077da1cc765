/*
 * Int codes for the two access privilege group types, performer and verifier.
 */
package com.lorvetro.shopflow.common.constants;

public interface IAccessPrivilegeGroupTypes
{
	/**
	 * Access group types.
	 */

	public static final int GROUP_TYPE_PERFORMER    =   1;
	public static final int GROUP_TYPE_VERIFIER     =   2;
}
