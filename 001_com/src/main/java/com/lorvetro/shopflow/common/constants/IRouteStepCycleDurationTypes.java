/*
 * Integer codes 0 to 2 for route step cycle duration types: quantity duration, work duration and
 * fixed time.
 */
package com.lorvetro.shopflow.common.constants;

public interface IRouteStepCycleDurationTypes
{
	public static final int QUANTITY_DURATION = 0;
	public static final int WORK_DURATION = 1;
	public static final int FIXED_TIME = 2;
}
