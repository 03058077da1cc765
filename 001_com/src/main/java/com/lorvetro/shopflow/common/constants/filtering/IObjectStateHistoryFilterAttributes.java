package com.lorvetro.shopflow.common.constants.filtering;

/**
 * Set of Object State Filter History Attributes
 * 
 */
public interface IObjectStateHistoryFilterAttributes extends IKeyedFilterAttributes {

	// Note: KEY at index 2 per superclass IKeyedFilterAttributes

	// Note: NAME at index 3 defined by superclass IKeyedFilterAttributes

	// Note: SITE_NUMBER at index 4 per superclass IKeyedFilterAttributes

	short OBJECT_TYPE = 5;

	short FSM_RELATIONSHIP_NAME = 6;

	short STATE_NAME = 7;

	short ENTRY_TIME = 8;

	short OBJECT_KEY = 9;

	short EXIT_TIME = 10;

	/**
	 * ENTRY_TIME_U is an index separate from ENTRY_TIME at 8, so each must be requested by its own
	 * value.
	 */
	short ENTRY_TIME_U = 11;

}
