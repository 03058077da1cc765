/*
 * Process order close types, as short codes 0 and 1 and as the matching strings BuildToOrder and
 * BuildToStock.
 */
package com.lorvetro.shopflow.common.constants;

public interface IProcessOrderTypes {

	public static final short CLOSE_TYPE_BUILD_TO_ORDER = 0;
	public static final short CLOSE_TYPE_BUILD_TO_STOCK = 1;
	
	public static final String CLOSE_TYPE_STR_BUILD_TO_ORDER = "BuildToOrder";
	public static final String CLOSE_TYPE_STR_BUILD_TO_STOCK = "BuildToStock";
}
