/*
 * Numbers Lot filter attributes as a chain from TYPE at 37, each one above the last, ending with
 * ORDER_KEY at 46.
 */
package com.lorvetro.shopflow.common.constants.filtering;

//---++--------------------------------------------------++---
//--- || LOT || ---
//---++--------------------------------------------------++---
//
/**
 * Set of Lot Filter Attributes
 * 
 */
public interface ILotFilterAttributes extends ITrackableFilterAttributes {

	short TYPE = 37;

	short FINISHED_TIME = TYPE + 1; // 38

	/**
	 * Inserting a constant mid-chain shifts every later code up by one.
	 */
	short PART_NUMBER = FINISHED_TIME + 1;

	short PART_REVISION = PART_NUMBER + 1;

	short PRIORITY = PART_REVISION + 1;

	short PROMISED_TIME = PRIORITY + 1;

	short SHIPPED_TIME = PROMISED_TIME + 1;

	short STAND_ALONE = SHIPPED_TIME + 1;

	short ORDER_ITEM_KEY = STAND_ALONE + 1;

	short ORDER_KEY = ORDER_ITEM_KEY + 1;

}
