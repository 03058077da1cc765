package com.lorvetro.shopflow.common.constants.filtering;

/**
 * Set of LogItem Filter Attributes
 * 
 */
public interface ILogItemFilterAttributes extends IKeyedFilterAttributes {

	short LOG_LEVEL = 2;

	// Note: KEY at index 2 per superclass IKeyedFilterAttributes

	// Note: NAME at index 3 defined by superclass IKeyedFilterAttributes

	// Note: SITE_NUMBER at index 4 per superclass IKeyedFilterAttributes

	short SRC_ID = 3;

	/**
	 * SRC_IP_ADDRESS starts at 5, after the inherited SITE_NUMBER at 4, and the own attributes
	 * continue through 8.
	 */
	short SRC_IP_ADDRESS = 5;

	short SRC_TYPE = 6;

	short LOG_ENTRY_SEQ = 7;

	short LOG_MESSAGE = 8;

}
