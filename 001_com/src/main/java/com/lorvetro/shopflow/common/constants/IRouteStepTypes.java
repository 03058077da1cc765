/*
 * Short codes for route step types: normal is 1, embedded is 2.
 */
package com.lorvetro.shopflow.common.constants;

public interface IRouteStepTypes
{
	public static final short STEP_TYPE_NORMAL = 1;
	public static final short STEP_TYPE_EMBEDDED = 2;
}
