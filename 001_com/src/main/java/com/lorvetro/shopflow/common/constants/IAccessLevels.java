/*
 * Two int access levels: read-write is 0 and read-only is 1.
 */
package com.lorvetro.shopflow.common.constants;

public interface IAccessLevels
{
	public static final int ACCESS_READ_WRITE	=   0;
	public static final int ACCESS_READ_ONLY	=   1;
}
