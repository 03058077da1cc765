/*
 * Short codes for where an order step output comes from: system is 0, user is 1.
 */
package com.lorvetro.shopflow.common.constants;

public interface IOrderStepOutputSourceSpecifier 
{
	public static final short SYSTEM = 0;
	public static final short USER = 1;
}
