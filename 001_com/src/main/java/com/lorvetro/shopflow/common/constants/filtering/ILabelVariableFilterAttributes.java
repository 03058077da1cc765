/*
 * Defines four LabelVariable filter attribute codes, 9 to 12, alongside those inherited from
 * ICategoricalFilterAttributes.
 */
package com.lorvetro.shopflow.common.constants.filtering;

/**
 * Set of LabelVariable Filter Attributes
 * 
 */

public interface ILabelVariableFilterAttributes extends ICategoricalFilterAttributes {

	short LABEL_VARIABLE_DEFAULTVALUE = 9;

	short LABEL_VARIABLE_LOCALE_KEY = 10;

	short LABEL_VARIABLE_MAXIMUMSIZE = 11;

	short LABEL_VARIABLE_TYPE = 12;

}
