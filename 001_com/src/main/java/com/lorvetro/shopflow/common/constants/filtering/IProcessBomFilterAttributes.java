/*
 * Defines ProcessBom filter codes from 9 to 17, leaving 11 unassigned.
 */
package com.lorvetro.shopflow.common.constants.filtering;

/**
 * Set of ProcessBom Filter Attributes
 * 
 */
public interface IProcessBomFilterAttributes extends ICategoricalFilterAttributes {

	short BOM_NAME = 9;

	short REVISION = 10;

	// Index 11 is not used.

	short PRODUCED_PART_KEY = 12;

	/**
	 * Holds 12, the same value as PRODUCED_PART_KEY, though codes 13 to 17 follow it.
	 */
	short PROCESSBOM_ATTRIBUTE_COUNT = 12;

	short EFFECTIVITY_START_TIME = 13;

	short EFFECTIVITY_END_TIME = 14;

	short EXTENDED_REVISION = 15;

	short TARGET_QUANTITY = 16;

	short PROCESSORDERITEM_KEY = 17;

}
