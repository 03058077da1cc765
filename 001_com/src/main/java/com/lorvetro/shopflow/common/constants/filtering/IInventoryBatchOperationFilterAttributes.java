/*
 * Gives InventoryBatchOperation filter attributes short codes from 2 to 31. They cover the
 * operation's own key, site, quantities, times and status, plus the keys and types of its source
 * and target batches, containers and sublots.
 */
package com.lorvetro.shopflow.common.constants.filtering;

/**
 * Set of InventoryBatchOperation Filter Attributes
 * 
 */

public interface IInventoryBatchOperationFilterAttributes extends IBaseFilterAttributes {

	short KEY = 2;
	short SITE_NUMBER = 3;
	
	/**
	 * The quantity and time codes start at 4, directly after KEY at 2 and SITE_NUMBER at 3; the
	 * rest continue upward.
	 */
	short ACTUAL_SOURCE_QUANTITY = 4;
	short ACTUAL_TARGET_QUANTITY = 5;
	short ACTUAL_TRANSFORM_QUANTITY = 6;
	short COMPLETE_TIME = 7;
	short GOAL_QUANTITY = 8;
	short GOAL_TRANSFORM_QUANTITY = 9;
	short NAMED_PATH_KEY = 10;
	short OPERATION_TYPE = 11;
	short ORDER_STEP_INPUT_KEY = 12;
	short ORDER_STEP_KEY = 13;
	short ORDER_STEP_OUTPUT_KEY = 14;
	short PRODUCED_SUBLOT_KEY = 15;
	short SOURCE_BATCH_KEY = 16;
	short SOURCE_BATCH_TYPE = 17;
	short SOURCE_CONTAINER_KEY = 18;
	short SOURCE_CONTAINER_TYPE = 19;
	short SOURCE_CONTRIBUTOR_ID = 20;
	short SOURCE_PART_KEY = 21;
	short SOURCE_SUBLOT_KEY = 21;
	short SOURCE_TYPE = 22;
	short START_TIME = 23;
	short STATUS = 24;
	short TARGET_BATCH_KEY = 25;
	short TARGET_BATCH_TYPE = 26;
	short TARGET_CONTAINER_KEY = 27;
	short TARGET_CONTAINER_TYPE = 28;
	short TARGET_SUBLOT_KEY = 29;
	short TARGET_TYPE = 30;
	short WITHDRAWAL_SUBLOT_KEY = 31;
	
	
}
