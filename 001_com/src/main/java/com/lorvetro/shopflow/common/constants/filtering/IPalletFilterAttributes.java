package com.lorvetro.shopflow.common.constants.filtering;

/**
 * Set of Pallet Filter Attributes
 * 
 */

public interface IPalletFilterAttributes extends ICategoricalFilterAttributes {

	/**
	 * Own attributes run from 9 to 11.
	 */
	short CONTAINER_KEY = 9;

	short CONTAINER_TYPE = 10;

	short PALLET_TYPE = 11;

}
