/*
 * Short codes for a route arc node: a route step is 1, a route queue is 2.
 */
package com.lorvetro.shopflow.common.constants;

public interface IRouteArcNodeTypes
{
	public static final short ROUTE_STEP = 1;
	public static final short ROUTE_QUEUE = 2;
}
