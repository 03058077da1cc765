/*
 * Short codes for how two order steps are linked: finish-to-start is 1, start-to-start is 2.
 */
package com.lorvetro.shopflow.common.constants;

public interface IOrderStepRelationshipTypes
{
	public static final short FINISH_TO_START = 1;
	public static final short START_TO_START = 2;
}
