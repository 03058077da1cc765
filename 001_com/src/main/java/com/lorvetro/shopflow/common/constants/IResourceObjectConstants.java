/*
 * State and status names as strings, plus short status codes for resource object history.
 */
package com.lorvetro.shopflow.common.constants;

public interface IResourceObjectConstants
{
	public static final String STATE_NORMAL = "Normal";
	public static final String STATE_PAUSE = "Pause";
	public static final String STATUS_COMPLETED = "Completed";
	public static final String STATUS_CREATED = "Created";
	public static final String STATUS_STARTED = "Started";
	public static final String STATUS_CLOSED = "Closed";


	/**
	 * The history codes jump from 0 to 4, leaving 1 to 3 unassigned. The EQ_WC_PL codes take 4 to
	 * 6 and the WORKFLOW codes take 7 to 9, each group ordered as start, complete only, complete.
	 */
	public static final short ROBJ_HISTORY_UNKNOWN_STATUS          = 0;		
	public static final short ROBJ_HISTORY_EQ_WC_PL_START          = 4;
	public static final short ROBJ_HISTORY_EQ_WC_PL_COMPLETE_ONLY  = 5;
	public static final short ROBJ_HISTORY_EQ_WC_PL_COMPLETE       = 6;
	public static final short ROBJ_HISTORY_WORKFLOW_START          = 7;
	public static final short ROBJ_HISTORY_WORKFLOW_COMPLETE_ONLY  = 8;
	public static final short ROBJ_HISTORY_WORKFLOW_COMPLETE       = 9;
}
