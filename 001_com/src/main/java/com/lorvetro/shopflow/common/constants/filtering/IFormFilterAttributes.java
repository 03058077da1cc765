package com.lorvetro.shopflow.common.constants.filtering;

/**
 * Set of Form Filter Attributes
 * 
 */

public interface IFormFilterAttributes extends ICategoricalFilterAttributes {

	/**
	 * TYPE takes index 9, where the sibling categorical interfaces also place their first own
	 * attribute.
	 */
	short TYPE = 9;

}
