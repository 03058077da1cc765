/*
 * Short codes for constraint kinds: 0 is a plain index and 1 is unique.
 */
package com.lorvetro.shopflow.common.constants;

public interface IConstraintTypes
{
	public static final short INDEX     = 0;
	public static final short UNIQUE    = 1;
}
