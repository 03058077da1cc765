/*
 * Short codes for a relationship direction: successor is 0, predecessor is 1.
 */
package com.lorvetro.shopflow.common.constants;

public interface IRelationshipDirection
{
	public static final short SUCCESSOR = 0;
	public static final short PREDECESSOR = 1;
}
