/*
 * Short codes for a process item part association: soft is 0, hard is 1.
 */
package com.lorvetro.shopflow.common.constants;

public interface IProcessItemPartAssociationType {

	public static final short SOFT = 0;
	public static final short HARD = 1;
}
