/*
 * Defines ProcessOrderItem filter codes 9 to 13 for the parent order key, the part's number,
 * revision and association type, and the quantity.
 */
package com.lorvetro.shopflow.common.constants.filtering;

/**
 * Set of ProcessOrderItem Filter Attributes
 * 
 */

public interface IProcessOrderItemFilterAttributes extends ICategoricalFilterAttributes {

	//
	// ++--------------------------------------------------++
	// || SPECIFIC ATTRIBUTES ||
	// ++--------------------------------------------------++
	//
	short ORDER_KEY = 9;

	short PART_NUMBER = 10;

	short PART_REVISION = 11;

	short PART_ASSOCIATION_TYPE = 12;

	short QUANTITY = 13;

}
