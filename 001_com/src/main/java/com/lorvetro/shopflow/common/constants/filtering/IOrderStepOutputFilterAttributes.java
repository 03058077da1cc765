package com.lorvetro.shopflow.common.constants.filtering;

/**
 * Set of OrderStepOutput Filter Attributes
 * 
 */
public interface IOrderStepOutputFilterAttributes extends IKeyedFilterAttributes {

	/**
	 * Own attributes run from 5 to 14. The first three match OrderStepInput's values, but later
	 * ones differ: PART_KEY is 10 here and 9 there.
	 */
	short ORDER_STEP_KEY = 5;

	short OBJECT_TYPE = 6;

	short RUNTIME_MFC_KEY = 7;

	short PLANNED_QUANTITY = 8;

	short ACTUAL_QUANTITY = 9;

	short PART_KEY = 10;

	short PROCESSING_TYPE = 11;

	short CARRIER_CLASS_KEY = 12;

	short STORAGE_UNIT_CLASS_KEY = 13;

	short SOURCE_SPECIFIER = 14;

	// Note: KEY at index 2 defined by superclass IKeyedFilterAttributes

	// Note: NAME at index 3 defined by superclass IKeyedFilterAttributes

	// Note: SITE_NUMBER at index 4 defined by superclass IKeyedFilterAttributes

}
