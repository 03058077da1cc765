package com.lorvetro.shopflow.common.constants.filtering;

/**
 * Set of PersistentObject Filter Attributes.
 * 
 */
public interface IPersistentObjectFilterAttributes extends IKeyedFilterAttributes {

	// Note: KEY at index 2 per superclass IKeyedFilterAttributes

	// Note: NAME at index 3 per superclass IKeyedFilterAttributes

	// Note: SITE_NUMBER at index 4 per superclass IKeyedFilterAttributes

	short CREATION_TIME = 5;

	short LAST_MODIFIED_TIME = 6;

	short CLASS_NAME = 7;
	
	/**
	 * SITE_ID at 8 is a separate index from the inherited SITE_NUMBER at 4.
	 */
	short SITE_ID = 8;

}
