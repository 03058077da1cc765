package com.lorvetro.shopflow.common.constants.filtering;

/**
 * Set of OrderStepInput Filter Attributes
 * 
 */

public interface IOrderStepInputFilterAttributes extends IKeyedFilterAttributes {

	/**
	 * Own attributes run from 5 to 13, after the keyed ones. The inherited indexes are noted at
	 * the end of the interface.
	 */
	short ORDER_STEP_KEY = 5;

	short OBJECT_TYPE = 6;

	short RUNTIME_MFC_KEY = 7;

	short SUBLOT_KEY = 8;

	short PART_KEY = 9;

	short PROCESSING_TYPE = 10;

	short PLANNED_QUANTITY = 11;

	short ACTUAL_QUANTITY = 12;

	short CONTRIBUTOR_ID = 13;

	// Note: KEY at index 2 per superclass IKeyedFilterAttributes

	// Note: NAME at index 3 is defined by superclass IKeyedFilterAttributes

	// Note: SITE_NUMBER at index 4 per superclass IKeyedFilterAttributes

}
