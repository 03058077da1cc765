package com.lorvetro.shopflow.common.constants.filtering;

/**
 * Set of Keyed Filter Attributes
 * 
 */
public interface IKeyedFilterAttributes extends IBaseFilterAttributes {

	/**
	 * KEY, NAME and SITE_NUMBER occupy 2 to 4, and subinterfaces begin their own attributes at 5.
	 */
	short KEY = 2;

	short NAME = 3;

	short SITE_NUMBER = 4;

	/**
	 * Highest attribute index defined by this interface.
	 */
	short KEYED_ATTRIBUTE_COUNT = SITE_NUMBER;

}
