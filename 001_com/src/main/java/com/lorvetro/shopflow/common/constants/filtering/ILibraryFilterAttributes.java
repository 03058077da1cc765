package com.lorvetro.shopflow.common.constants.filtering;

/**
 * Set of Library Filter Attributes
 * 
 */

public interface ILibraryFilterAttributes extends ICategoricalFilterAttributes {

	/**
	 * TYPE takes index 9, where the sibling categorical interfaces also place their first own
	 * attribute.
	 */
	short TYPE = 9;

}
