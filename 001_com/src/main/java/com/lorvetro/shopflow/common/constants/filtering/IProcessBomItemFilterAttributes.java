/*
 * Defines ProcessBomItem filter codes 10 to 17, with none at 9.
 */
package com.lorvetro.shopflow.common.constants.filtering;

/**
 * Set of ProcessBomItem Filter Attributes
 * 
 */
public interface IProcessBomItemFilterAttributes extends ICategoricalFilterAttributes {

	short PART_NUMBER = 10;

	short PART_REVISION = 11;

	short BOM_KEY = 12;

	short PROCESSING_TYPE = 13;

	short REPLACEMENT_TYPE = 14;

	short LOWER_BOUNDARY_QUANTITY = 15;

	short QUANTITY = 16;

	short UPPER_BOUNDARY_QUANTITY = 17;

	/**
	 * Set to 18, one above the highest code, UPPER_BOUNDARY_QUANTITY at 17.
	 */
	short PROCESSBOMITEM_ATTRIBUTE_COUNT = 18;

}
