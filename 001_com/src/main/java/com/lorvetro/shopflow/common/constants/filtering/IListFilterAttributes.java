package com.lorvetro.shopflow.common.constants.filtering;

/**
 * Set of List Filter Attributes
 * 
 */

public interface IListFilterAttributes extends ICategoricalFilterAttributes {

	/**
	 * TYPE, OBJECT_TYPE and ALLOW_DUPLICATES take 9 to 11, after the categorical attributes.
	 */
	short TYPE = 9;

	short OBJECT_TYPE = 10;

	short ALLOW_DUPLICATES = 11;

}
