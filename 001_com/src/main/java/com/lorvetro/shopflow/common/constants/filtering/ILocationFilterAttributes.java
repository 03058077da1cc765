package com.lorvetro.shopflow.common.constants.filtering;

/**
 * Set of Location Filter Attributes
 * 
 */

public interface ILocationFilterAttributes extends ICategoricalFilterAttributes {

	// Key of the parent location, used to filter by parent/child relationship
	short PARENT_LOCATION_KEY = 9;

}
