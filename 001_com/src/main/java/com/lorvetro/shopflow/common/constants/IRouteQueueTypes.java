/*
 * Short codes 0 to 2 for route queue types: normal, entry and exit.
 */
package com.lorvetro.shopflow.common.constants;

public interface IRouteQueueTypes
{
	public static final short QUEUE_TYPE_NORMAL = 0;
	public static final short QUEUE_TYPE_ENTRY = 1;
	public static final short QUEUE_TYPE_EXIT = 2;
}
