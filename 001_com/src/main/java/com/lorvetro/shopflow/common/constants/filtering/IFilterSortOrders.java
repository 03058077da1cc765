package com.lorvetro.shopflow.common.constants.filtering;

/**
 * Sort order attributes used in Filters
 * 
 */

public interface IFilterSortOrders {

	/**
	 * There are only two sort orders. A value other than 1 or 2 matches neither constant.
	 */
	short ASCENDING = 1;

	short DESCENDING = 2;

}
