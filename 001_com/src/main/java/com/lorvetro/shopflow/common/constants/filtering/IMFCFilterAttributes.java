/*
 * Defines MFC filter attribute codes 9 to 15, mostly keys of linked steps, parts, BOM items,
 * carriers and recipes.
 */
package com.lorvetro.shopflow.common.constants.filtering;

/**
 * Set of MFC Filter Attributes
 * 
 */

public interface IMFCFilterAttributes extends ICategoricalFilterAttributes {

	short IN_STEP_KEY = 9;

	short OUT_STEP_KEY = 10;

	short PART_KEY = 11;

	short BOM_ITEM_KEY = 12;

	short CARRIER_CLASS_KEY = 13;

	short SUCCESSOR_MFC_KEY = 14;

	short MASTER_RECIPE_KEY = 15;

}
