package com.lorvetro.shopflow.common.constants.filtering;

/**
 * Set of LDTemplate Filter Attributes
 * 
 */

public interface ILDTemplateFilterAttributes extends ICategoricalFilterAttributes {

	/**
	 * TEMPLATE_DEFINITION uses index 9, the first own index in the sibling categorical interfaces.
	 */
	short TEMPLATE_DEFINITION = 9;

}
