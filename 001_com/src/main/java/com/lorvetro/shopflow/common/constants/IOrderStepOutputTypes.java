/*
 * Integer codes 1 to 4 for order step output kinds. Intermediate is 2 here, the same number as
 * INPUT_TYPE_INTERMEDIATE.
 */
package com.lorvetro.shopflow.common.constants;

public interface IOrderStepOutputTypes
{
	public static final int OUTPUT_TYPE_OUTPUT = 1;
	public static final int OUTPUT_TYPE_INTERMEDIATE = 2;
	public static final int OUTPUT_TYPE_CO_PRODUCT = 3;
	public static final int OUTPUT_TYPE_BY_PRODUCT = 4;
}
