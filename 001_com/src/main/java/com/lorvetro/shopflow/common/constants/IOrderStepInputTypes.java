/*
 * Integer codes for an order step input kind: input is 1, intermediate is 2.
 */
package com.lorvetro.shopflow.common.constants;

public interface IOrderStepInputTypes
{
	public static final int INPUT_TYPE_INPUT = 1;
	public static final int INPUT_TYPE_INTERMEDIATE = 2;
}
