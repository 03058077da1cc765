package com.lorvetro.shopflow.common.constants.filtering;

/**
 * Own attributes start at 5, just after KEYED_ATTRIBUTE_COUNT (4), so KEY, NAME and SITE_NUMBER
 * keep their inherited indexes 2 to 4.
 */
public interface IInventoryContainerHistoryFilterAttributes extends IKeyedFilterAttributes {

	// Note: KEY at index 2 
	
	// Note: NAME at index 3 
	
	// Note: SITE_NUMBER at index 4
	
	short INVENTORY_CONTAINER_KEY = 5;
	
	short INVENTORY_CONTAINER_TYPE = 6;
	
	
	short INVENTORY_CONTAINER_PARENT_KEY = 7;

	short INVENTORY_CONTAINER_PARENT_TYPE = 8;
	
	
	short ENTRY_SHIFT_KEY = 9;
	
	short ENTRY_TIME = 10;
	
	short ENTRY_USER_NAME = 11;
	
	
	short EXIT_SHIFT_KEY = 12;
	
	short EXIT_TIME = 13;
	
	short EXIT_USER_NAME = 14;
	
}
